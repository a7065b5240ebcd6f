/*
 * Shows a ten-second rest countdown for one exercise, with its title, an animated GIF read from
 * assets, and a bottom ad banner, and then opens MainActivity27. The time shows as seconds in a
 * TextView and as a progress bar. When it runs out, a whistle and the spoken exercise name can
 * play, depending on preferences. Pause, info, share, close and back all set isPaused, and the
 * running timer then cancels itself on its next tick. Continue builds a new timer from
 * timeRemaining, while the left and right arrows jump to MainActivity26 or MainActivity27 at once.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity27;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_27 extends AppCompatActivity {

    /**
     * ejercicio0Name is the name spoken when the left arrow leads back to MainActivity26. The
     * other four hold the current exercise's title, description, GIF asset file name and video id,
     * which go to the detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioGif,  ejercicio0Name;
    private AdView mBottomBanner;
    /**
     * Registered with every ad request from setUpBottomBanner as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private int duration;
    /**
     * Each timer's onTick reads both flags, so setting either one stops whichever countdown is
     * running within about 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the milliseconds left at the last tick, so continue can restart from that point. It
     * stays 0 until the first tick.
     */
    private long timeRemaining = 0L;
    private CountDownTimer countDownTimer;
    private TextView textView;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m3_21);
        ejercicioName = getResources().getString(R.string.barra_m3_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_5);
        ejercicioGif = "barra_m3_5.gif";
        ejercicioVideo = "_aokq5sk1fw";

        // These final locals are captured by the info listener below and passed to the detail
        // screen as extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory before GifImageView gets it. If the asset can't
            // be read, the IOException is swallowed and the view shows no animation, but the
            // countdown still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView imageClases = (ImageView)findViewById(R.id.ejer27);
        imageClases.setImageResource(R.drawable.ic_ejercicios);
        imageClases.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_11);


        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing before opening the detail screen means that after returning the
                // countdown stays stopped until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_27.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        // Ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Ads
        setUpBottomBanner();


        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);



        // for time counter
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds. It is the divisor for the progress value and gives the 10,000 ms
        // start value.
        duration = Integer.parseInt("10");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees flips the bar, so it empties in the opposite direction as time runs
        // down.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);



        // for voice
        ttsManager = new TTSManager();
        // ttsManager is shared by the finish, pause, continue and arrow handlers, which queue
        // speech on it.
        ttsManager.init(this);


        // The multiplication is done in int and then widened to long, so 10 becomes 10,000 ms.
        long millisInFuture = duration * 1000;

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_27.this);
            }
        });


        // Ticks every 100 ms. cancel() inside onTick stops the timer without reaching onFinish, so
        // a paused countdown never navigates.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 9,950 ms left shows 9 and the final second
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millisUntilFinished / (duration * 10) with duration 10 divides by 100. So
                    // 10,000 ms gives 100 and 5,000 ms gives 50, falling to 0 at the end.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                // The "pito" and "voz" preferences both default to true when unset, so a fresh
                // install whistles and speaks.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio_nombre = ejercicioName;
                    ttsManager.initQueue(ejercicio_nombre);
                }

                progressBar.setProgress(0);
                Intent i = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those beneath it in the task, so
                // MainActivity27 is left as the root. The arrow buttons use finish, which closes
                // only this screen.
                Pause_27.this.finishAffinity();
            }
        }.start();

        // boutton to close workout
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the timer is paused. Dismissing it leaves isPaused
                // set, so the countdown stays stopped until continue is pressed.
                new Pause_27.DialogCerrarRutina(Pause_27.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // boutton to share app
        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View pArg0) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        // boutton to continue workout

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaking happens before the flags are cleared. The new timer below is what
                // actually resumes the count.
                if(sharedPref.getBoolean("voz", true)) {
                    String ejercicio_continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejercicio_continuar);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resuming restarts from the last tick value. For example, pausing at 6,300 ms
                // gives a new 6,300 ms timer whose first tick shows 6 and progress 63.
                long millisInFuture2 = timeRemaining;


                // Each press of continue cancels the previous timer and starts a new one, so only
                // one reaches onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture2, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    // The resumed timer only speaks the exercise name and plays no whistle, then
                    // navigates just as the first timer does.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio_nombre = ejercicioName;
                            ttsManager.initQueue(ejercicio_nombre);
                        }


                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_27.this, MainActivity27.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });


        //button pause
        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The running timer cancels itself on its next tick, and timeRemaining keeps the
                // value from the tick before.
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String ejercicio_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejercicio_pause);
                }

            }
        });


        //button left go back
        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Setting both flags makes the still-running timer cancel itself on its next tick
                // instead of reaching onFinish after this screen is gone.
                isCanceled = true;


                if(sharedPref.getBoolean("voz", true)) {
                    String ejercicio_back = ejercicio0Name;
                    ttsManager.initQueue(ejercicio_back);
                }


                // The screen for the exercise before this one opens with no transition animation,
                // and only this activity is finished.
                Intent intent = new Intent(Pause_27.this, MainActivity26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_27.this.finish();
            }
        });


        //button right go next
        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Jumps to MainActivity27 right away, the same target the countdown would reach.
                // Setting the flags keeps the old timer from opening it a second time.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String ejercicio_next = ejercicioName;
                    ttsManager.initQueue(ejercicio_next);
                }


                Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_27.this.finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts on every return to the foreground, even while isPaused keeps the
        // countdown stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back shows the close-workout dialog instead of leaving, and pauses the countdown as the
        // close button does.
        new Pause_27.DialogCerrarRutina(Pause_27.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * An inner class, so its listeners can set isCanceled and call finish and startActivity on the
     * enclosing activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable lets a back press or an outside tap dismiss the dialog. Like the close
            // icon and the continue button, this leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buottonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buottonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // isCanceled stops the timer on its next tick, so it can't open MainActivity27
                    // after the user has left for the workout screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
                }

            });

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
     * This sets up our bottom {@link AdView}.
     */
    private void setUpBottomBanner() {
        // The request is built and loaded once per onCreate, and the listener is attached after
        // loadAd.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            // Both callbacks are empty, so ad load and close events have no effect on the
            // countdown.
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
        // The banner is resumed, paused and destroyed together with the activity lifecycle. The
        // null checks cover calls made before onCreate assigns the field.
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
