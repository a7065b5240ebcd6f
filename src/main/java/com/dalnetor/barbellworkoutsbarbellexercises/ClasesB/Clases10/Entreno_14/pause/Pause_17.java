/*
 * Shows a 60-second rest screen before the next exercise: it displays the exercise title and an
 * animated GIF read from assets, counts down on a progress bar and a seconds label, and then opens
 * MainActivity17. The countdown and the buttons share the isPaused, isCanceled and timeRemaining
 * fields. The info, detail, share, close and pause actions raise isPaused, so the running timer
 * cancels itself on its next tick; the play button then builds a new timer from the saved
 * timeRemaining. Voice and whistle cues follow the "voz" and "pito" preferences, and the left and
 * right buttons jump to MainActivity16 or MainActivity17. A bottom banner ad follows the
 * activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device identifier in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TTSManager ttsManager;
    /**
     * Milliseconds left as of the last tick that ran while not paused; the play button starts its
     * new timer from this value, so it is what carries a pause over.
     */
    private long timeRemaining;
    private CountDownTimer countDownTimer;
    /**
     * isPaused and isCanceled are both checked on every tick; either one being true makes the
     * timer cancel itself instead of updating the display.
     */
    private boolean isPaused;
    private boolean isCanceled;
    /**
     * Spoken by the previous-exercise button; it reads the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are reset so a freshly created screen starts counting straight away.
        isPaused = false;
        isCanceled = false;
        timeRemaining = 0;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m2_7);
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        // Asset file name that is read below into a byte array for the GIF view, and also passed
        // to the detail screen.
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be opened or read, the IOException is swallowed and no animation is
        // shown; the rest of the setup still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        //ICONOS
        ImageView image3 = (ImageView) findViewById(R.id.ejer17);
        image3.setImageResource(R.drawable.ic_ejercicios);
        image3.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ImageView image1 = (ImageView) findViewById(R.id.image);
        image1.setImageResource(R.drawable.clases_b_10);

        // Final copies let the anonymous click listener capture these values.
        final String finalTitulo = ejercicioName;
        final String finalDesc = ejercicioDesc;
        final String finalGif = ejercicioGif;
        final String finalVideo = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here. The countdown stops itself on its next tick, so after
                // returning from the detail screen the user must press play to resume.
                isPaused = true;

                Intent i = new Intent(Pause_17.this, DetailActivityClases.class);
                i.putExtra("titulo", finalTitulo);
                i.putExtra("desc", finalDesc);
                i.putExtra("gif", finalGif);
                i.putExtra("video", finalVideo);
                startActivity(i);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        //----PUBLICIDAD----
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds, 60, giving 60 × 1000 = 60000 ms for the timer below.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips the direction in which it fills.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // Created before the timer so that onFinish and the buttons can queue speech through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millis;
        millis = duration * 1000;

        //DETALLE
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno14(Pause_17.this);

            }

        });

        //TIMER
        countDownTimer = new CountDownTimer(millis, 100) {
            // Ticks every 100 ms. The label shows whole seconds, so 59999 ms displays 59. Progress
            // is millis / (duration × 10), which is millis divided by 600, so 60000 ms maps to
            // 100, 30000 ms to 50 and the last ticks to 0.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Once paused or canceled, the timer stops itself and leaves timeRemaining at
                    // the value from the last unpaused tick.
                    cancel();
                }

            }

            // Runs when the countdown completes. It plays the whistle and speaks the exercise name
            // when those preferences are on, then opens the next exercise. finishAffinity closes
            // every activity in this task's affinity, not just this one, so nothing stays on the
            // back stack under the new screen.
            public void onFinish() {
                //SONIDO
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String utteranceId = ejercicioName;
                    ttsManager.initQueue(utteranceId);
                }

                progressBar.setProgress(0);

                //NUEVO EJERCICIO
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                // Passing 0 for both animations switches screens without a transition.
                overridePendingTransition(0, 0);
                //FINISH ACTIVITIES
                finishAffinity();
            }
        }.start();

        //CERRAR RUTINA
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing the dialog is enough to display it, because its constructor calls
                // show.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_17.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }

        });

        //SHARE
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;


                // A store listing link for this app's package is shared as plain text through the
                // system chooser.
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, url);

                startActivity(Intent.createChooser(share, "Share with"));

            }

        });


        //BOTÓN CONTINUAR
        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks a resume cue when voice is enabled.
                    String utteranceId = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(utteranceId);
                }

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer is built, so its ticks update the
                // display instead of cancelling.
                isPaused = false;
                isCanceled = false;

                //TIMER
                if (countDownTimer != null) {
                    // Any timer still running is cancelled first so that two timers never drive
                    // the label at once, for example when play is pressed without pausing.
                    countDownTimer.cancel();
                }
                // Starts from the saved timeRemaining rather than the full 60000 ms. With 25400 ms
                // left, the label resumes at 25 and the bar at 42 (25400 / 600).
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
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

                    // Same ending as the first timer, except that no whistle is played here.
                    public void onFinish() {
                        //VOZ
                        if (sharedPref.getBoolean("voz", true)) {
                            String utteranceId = ejercicioName;
                            ttsManager.initQueue(utteranceId);
                        }

                        progressBar.setProgress(0);

                        //NUEVO EJERCICIO
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        //FINISH ACTIVITIES
                        finishAffinity();
                    }
                }.start();
            }

        });


        //BOTÓN PAUSA
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only raises the flag; the timer halts on its next 100 ms tick, and the
                // value kept in timeRemaining is where play resumes.
                isPaused = true;

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String utteranceId = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(utteranceId);
                }
            }

        });

        //BOTÓN EJERCICIO ANTERIOR
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the old timer cancel itself on its next tick instead of
                // carrying on after the jump. Plain finish closes only this screen, unlike
                // finishAffinity in onFinish.
                isPaused = true;
                isCanceled = true;
                //VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String utteranceId = ejercicio0Name;
                    ttsManager.initQueue(utteranceId);
                }
                //NUEVO EJERCICIO
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                //FINISH ACTIVITIES
                finish();
            }

        });

        //BOTÓN EJERCICIO PRÓXIMO
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the upcoming exercise, the same name that is spoken when the
                    // countdown ends.
                    String utteranceId = ejercicioName;
                    ttsManager.initQueue(utteranceId);
                }
                //NUEVO EJERCICIO
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                //FINISH ACTIVITIES
                finish();
            }

        });

    }

    protected void onStart() {
        super.onStart();
        // Starts the GIF whenever the screen becomes visible, whatever the value of isPaused.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is not visible.
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; like the close button, it shows the
        // close-workout dialog and pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    //PUBLICIDAD
    private void setUpBottomBanner() {
        // Ads are requested with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so loading or closing an ad changes nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each banner lifecycle call is guarded by the same null check in onResume, onPause and
        // onDestroy.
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

    //DIALOG CERRAR RUTINA
    private class DialogCerrarRutina {

        /**
         * Builds a dialog with no title and a transparent background, then shows it at once. It
         * works on the outer activity's isCanceled flag and lifecycle. Neither the close button
         * nor the continue button resumes the timer, so after dismissing the dialog the user has
         * to press play.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it the same way the close and continue buttons
            // do.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The countdown is stopped through the flag before this screen finishes, and
                    // then Clase10ActivityEntreno14 is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno14.class));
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

}
