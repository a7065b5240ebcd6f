/*
 * Shows one timed exercise of a workout sequence: its title, a looping GIF read from the app's
 * assets, and a fixed-length countdown with a progress bar and a seconds label. Every button
 * handler sets the isPaused or isCanceled flag, and each timer tick reads both flags and cancels
 * itself when either is on. Otherwise the tick stores the time left in timeRemaining, which the
 * continue button reads to start a fresh timer. When the countdown ends, or the user steps left or
 * right, optional whistle and spoken cues play and the screen replaces itself with a rest screen.
 * A dialog guards leaving the routine, and a bottom ad banner follows the activity's lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    /**
     * Exercise data is set once in onCreate. The name is spoken when stepping back, and
     * ejercicioNext is spoken when moving forward or when the countdown ends.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that halts the exercise, and a running timer sees it on its next tick
     * and cancels itself. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Marks a stop for good, from stepping away or leaving the routine. The timer checks it like
     * isPaused, and the continue button also clears it.
     */
    private boolean isCanceled = false;
    private TextView textView;
    /**
     * Full exercise length in seconds; it sizes the first timer and is the base of the divisor for
     * the progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    /**
     * Milliseconds left as of the last tick that ran unpaused; it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onStart() {
        super.onStart();
        // gifImageView is assigned in onCreate, which runs before onStart, so the view exists
        // here; the animation restarts each time the activity becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly and the dialog decides.
        // The timer stops on its next tick because isPaused is set.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);


        Resources resources = getResources();
        ejercicioName = resources.getString(R.string.barra_m1_1);
        ejercicioDesc = resources.getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = resources.getString(R.string.barra_m1_10);

        ImageView imgImagen = (ImageView) findViewById(R.id.image);
        imgImagen.setImageResource(R.drawable.clases_b_08);

        TextView txTitulo = (TextView) findViewById(R.id.titulo);
        txTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        // If the asset cannot be opened or read, the exception is dropped and the view is left
        // without frames, while the rest of the screen still works.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            //ignored
        }

        // Final local copies so the anonymous listener below can capture them and pass them as
        // extras to the detail screen.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId  =  ejercicioVideo;

        ImageView image = (ImageView) findViewById(R.id.ejer18);
        image.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening details halts the exercise, and nothing resumes it on return, so the
                // user must press continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The length is parsed from a fixed string: "35" gives 35 seconds, which becomes 35000 ms
        // for the first timer.
        String value = "35";
        duration = Integer.parseInt(value);

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The info dialog also sets isPaused, so the countdown stops behind it until
                // continue is pressed.
                new DialogInfoSuperSet(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, since setUpBottomBanner loads into mBottomBanner.
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are cleared before the new timer starts, so its first tick is not
                // cancelled at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last stored remaining time; for example, pausing at 20300 ms
                // gives a 20300 ms timer. If no tick had run yet, timeRemaining is still 0.
                long duracion = timeRemaining;
                // Starts a fresh timer for the time left. The earlier timer is cancelled first, so
                // only one timer drives the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duracion, 100) {
                    public void onTick(long millis) {

                        // Same tick logic as the first timer below: a raised flag cancels this
                        // timer, otherwise the label, the bar and timeRemaining are updated.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millis / 1000));
                            int time = (int) (millis / (duration * 10));
                            progressBar.setProgress(time);
                            timeRemaining = millis;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when unset, so voice cues play unless the
                // user turned them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Speaks the pause cue before raising the flag; the timer then cancels on its next
                // tick, within about 100 ms.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so the timer cancels on its next tick instead of running on
                // after this screen is finished.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNombre = ejercicioName;
                    // Stepping back names this same exercise and opens Pause_18, while the right
                    // button names ejercicioNext and opens Pause_19.
                    ttsManager.initQueue(pausa + ejercicioNombre);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                MainActivity18.this.startActivity(intent);
                // Zero animations make the switch to the rest screen instant, and finish removes
                // this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView rigth = (ImageView) findViewById(R.id.right);
        rigth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNombre = ejercicioNext;

                    ttsManager.initQueue(pausa + ejercicioNombre);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                MainActivity18.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the Back key: the dialog opens and the countdown halts.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a fixed text through the system chooser, and the exercise stays paused
                // afterward.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar so it empties toward the other end as the value
        // falls.
        progressBar.setRotation (180);
        textView = (TextView) findViewById(R.id.timer);
        // TTS is created after the listeners are set, but onCreate ends before any click can run,
        // so handlers find it initialised.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The int product is widened to long: 35 * 1000 = 35000 ms.
        long duracion = duration * 1000;

        // Ticks every 100 ms, and this first timer starts as soon as the screen is created.
        countDownTimer = new CountDownTimer(duracion, 100) {
            public void onTick(long millis) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34999 ms shows 34.
                    textView.setText(String.valueOf(millis / 1000));
                    // Progress is the share of the full length left, on a 0 to 100 scale. With
                    // duration 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                    int time = (int) (millis / (duration * 10));
                    progressBar.setProgress(time);
                    timeRemaining = millis;
                }
            }

            public void onFinish() {
                // Runs the same exit path as the right button, with the whistle added.
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * Builds and shows the leave-routine dialog in its constructor, so creating an instance is all
     * a caller needs. As an inner class, it can set isCanceled and finish the activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a touch outside simply dismisses it, like the close and
            // continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Closing only dismisses the dialog; isPaused stays set, so the countdown resumes only
            // through the screen's continue button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes any running timer cancel on its next tick. The
                    // workout list then opens and this screen finishes.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase8ActivityEntreno1.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like closing, this leaves the exercise paused until the screen's own
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Ends the exercise and clears the bar. It plays the whistle when "pito" is on (default true)
     * and speaks the pause cue with the next exercise name when "voz" is on. It then swaps to
     * Pause_19 without animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {

            String pausa = getResources().getString(R.string.pausa);
            String ejercicioNombre = ejercicioNext;

            ttsManager.initQueue(pausa + ejercicioNombre);
        }
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        MainActivity18.this.startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The fixed device id marks that device as a test device for ad requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events change nothing on screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the banner so it pauses and resumes with the screen; the null
        // check covers a banner the layout did not supply.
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
            // Releases the banner's resources when the screen is destroyed.
            mBottomBanner.destroy();
        }
    }
}
