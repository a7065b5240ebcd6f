/*
 * Runs one timed exercise of a giant set: it shows the exercise title and looping GIF, counts down
 * 35 seconds with a text readout and a progress bar, and then moves to the next pause screen. The
 * first timer and any timer created on resume share the isPaused, isCanceled and timeRemaining
 * fields. A pausing action sets a flag, the running timer cancels itself on its next tick, and the
 * resume button starts a fresh timer from the last stored remaining time. Spoken cues through
 * TTSManager and a whistle through SoundPool depend on the "voz" and "pito" preferences. The left
 * and right arrows, the finish callback and the exit dialog each start another activity and end
 * this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Exercise length in seconds, set in onCreate and also used as the base of the progress
     * divisor.
     */
    private int duration;
    /**
     * Set by any action that halts the exercise; a running timer sees it on its next tick and
     * cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still ticking after finish stops instead of reaching
     * onFinish and opening Pause_21 again; only the resume button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last active tick; it starts at 0 and is the length of the timer
     * the resume button creates.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the resume button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;


    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Exercise data: the name and description come from string resources, the GIF is an asset file
     * name, the video value is only passed on to the detail screen, and the next name is announced
     * when moving forward.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = this.getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";
        ejercicioNext = this.getResources().getString(R.string.barra_m6_5);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_07);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);



        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory because GifImageView takes raw bytes; if the file
        // can't be read the view stays empty and the rest of the screen still loads.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        ImageView ejer = (ImageView) findViewById(R.id.ejer20);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoDetail = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the exercise, which continues only when the resume
        // button is pressed after returning.
        infoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, so the first timer runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog shows itself from its constructor; the timer stays paused after it
                // closes.
                new DialogInfoGiantSet(MainActivity20.this);
            }
        });

        // Load an ad into the AdMob banner view.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


            ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts, so its first tick isn't
                // cancelled at once.
                isPaused = false;
                isCanceled = false;


                // Resumes from timeRemaining rather than the full duration: pausing at 20400 ms
                // starts a 20400 ms timer, so the readout picks up at 20.
                long timeRemainingCount = timeRemaining;
                // The old timer is cancelled first so two timers never write to the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemainingCount, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

            }
        });



           ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pau = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pau);
                }

                // Only the flag is set here; the timer keeps running until its next tick, about
                // 100 ms later at most, sees the flag and cancels itself, leaving timeRemaining at
                // the last active value.
                isPaused = true;
            }
        });



                    ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back opens Pause_20 and announces the current exercise. Both flags are set
                // first so the abandoned timer stops.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pau = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(pau + ejercicioName);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                MainActivity20.this.startActivity(intent);
                // Passing zero for both animations swaps screens without a transition.
                MainActivity20.this.overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });

                            ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping ahead matches a finished countdown without the whistle: it announces
                // the next exercise and opens Pause_21.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pau = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(pau + ejercicioNext);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                MainActivity20.this.startActivity(intent);
                MainActivity20.this.overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });



                        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close opens the same exit dialog as Back and pauses the exercise while it is
                // shown.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

                   ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing pauses the exercise like the other actions that leave the screen.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // The views used by the timer callbacks are bound here, before the first timer starts at
        // the end of onCreate, so its first tick finds them set.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar reverses the direction in which it drains.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        int duration1 = duration * 1000;
        countDownTimer = new CountDownTimer(duration1, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // progress = remaining / (duration * 10). With 35 s the divisor is 350, so
                    // 35000 ms gives 100 and 17500 ms gives 50, mapping the countdown onto 0 to
                    // 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A pause or exit ends this timer rather than skipping ticks, so resuming
                    // always needs a new timer.
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows the activity's visibility and restarts here even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of leaving directly, and pauses the exercise.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Natural end of the countdown: it empties the bar, whistles and announces the next exercise
     * if the preferences allow, and then replaces this screen with Pause_21.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            ttsManager.initQueue(pausa + ejercicioNext);
        }

        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        MainActivity20.this.startActivity(intent);
        MainActivity20.this.overridePendingTransition(0, 0);
        MainActivity20.this.finish();
    }



    // Set up the bottom banner ad.
    private void setUpBottomBanner() {
        // The request adds DEVICE_ID as a test device. Both listener callbacks are empty, so ad
        // loading does not affect the exercise.
        AdRequest adRequestAdmob = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestAdmob);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {

            }
        });
    }


    /**
     * Builds and shows the exit-confirmation dialog in its constructor; callers only create an
     * instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cancelable, so Back also dismisses it, with the same effect as the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Closing only dismisses the dialog; the exercise stays paused until the resume button
            // is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled is set before finishing so the paused timer can't restart
                    // navigation, and the user returns to Clase7ActivityNivel_3.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continuing only dismisses the dialog; the countdown still needs the resume button.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }

    }


    /**
     * Resume, pause and destroy are forwarded to the banner so ad work follows the activity
     * lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



}
