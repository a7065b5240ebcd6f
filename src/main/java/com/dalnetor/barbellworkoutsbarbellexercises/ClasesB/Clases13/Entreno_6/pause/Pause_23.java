/*
 * Runs a 60-second "get ready" countdown that shows an exercise's name, an animated GIF from
 * assets and a class image. When the countdown ends it plays a whistle and speaks the exercise
 * name if the preferences allow, then opens MainActivity23. Pausing works by polling. Handlers for
 * info, share, close, back and pause set isPaused, and left, right and the exit dialog also set
 * isCanceled. The timer's next tick sees a flag and cancels itself, keeping timeRemaining.
 * Continue clears both flags and starts a fresh timer from timeRemaining. A bottom ad banner is
 * resumed, paused and destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Variables del nombre del ejercicio, su descripción y el video que le corresponde
     *
     */
    String ejercicio0Name;
    /**
     * Filled from string resources and literals in onCreate. Copied into the info screen's intent
     * extras and read aloud by text-to-speech.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    /**
     * Variables de la vista de las imagenes
     */
    private GifImageView gifImageView;


    /**
     * Variables para el tiempo
     */
    private int duration;
    /**
     * Both views are updated from every tick that is not paused. The progress bar is set to 0 when
     * the countdown finishes.
     */
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;


    /**
     * Text to speech
     */
    private TTSManager ttsManager = null;


    /**
     * Banner
     */
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice, so ad requests from the matching device are
     * served as test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    /**
     * Variable cuando se cancela el temporizador
     */
    private boolean isPaused = false;
    /**
     * The flags are written by the UI handlers and read by whichever timer is running; both run on
     * the main thread. timeRemaining starts at 0 and is overwritten on each tick that is not
     * paused, so it holds the milliseconds left when the last pause took effect.
     */
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        /**
         * Carga los datos del ejercicio actual y del anterior
         */
        ejercicio0Name = getResources().getString(R.string.barra_m8_8);

        ejercicioName = getResources().getString(R.string.barra_m8_8);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);

        // Asset file name, opened through getAssets() below and also passed on as the "gif" extra.
        ejercicioGif = "barra_m8_8.gif";

        // Not used here beyond being sent as the "video" extra to DetailActivityClases.
        ejercicioVideo = "ZtCjsJIunA4";


        /**
         * Muestra en la activity el nombre del ejercicio
         */
        final TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        /**
         * Muestra en la activity el gif del ejercicio
         */
        gifImageView = findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // Reads the whole asset into memory and hands the bytes to the GIF view. If the asset
            // cannot be read, the IOException is ignored and the view keeps no image while the
            // rest of onCreate carries on.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Swallow exception
        }


        /**
         * Muestra la imagen referente al ejercicio en la activity
         */
        ImageView img= findViewById(R.id.ejer23);
        img.setImageResource(R.drawable.ic_ejercicios);
        img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        /**
         * Muestra la imagen de la clase en la activity
         */
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);


        /**
         * Activity designada al pulsar en las info del ejercicio
         */
        final String titu = ejercicioName;
        // Copies taken at this point for the anonymous listener, which sends them as the "titulo",
        // "desc", "gif" and "video" extras.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the GIF and sets isPaused, so the countdown
                // halts on its next tick. It only runs again after continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        /*
         * Configura el Ad Banner
         */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        /**
         * Cambia el texto del  layout vertical de la activity
         */
        final TextView titulo_parte = findViewById(R.id.textPausa);
        titulo_parte.setText(R.string.preparate);


        /**
         * Agrupa las preferencias de la activity
         */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        /**
         * Muestra el tiempo restante del ejercicio en el progressBar y el TextView
         */
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar shrinks from the opposite end as the remaining time
        // drops.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);


        /**
         * Método para la voz que guía el ejercicio
         */

        ttsManager = new TTSManager();
        // Created once and reused by the finish, continue, pause, left and right handlers, which
        // all queue speech through initQueue.
        ttsManager.init(this);


        /**
         * Botón de la intormación de la Clase
         */
        ImageView info2 = findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase13Entreno6(Pause_23.this);
            }
        });


        /**
         * Método del contador del tiempo que se visualiza en los TextView y llama a los TTS
         */
        long millisInFuture = duration * 1000;
        // 60 seconds becomes 60000 ms with a 100 ms tick interval. On each tick the label shows
        // whole seconds by integer division, so 59999 ms shows 59. Progress is millisUntilFinished
        // / (duration * 10), that is / 600, so 60000 ms gives 100 and 30000 ms gives 50.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pause and cancel are polled here: the first tick after isPaused or isCanceled
                // is set cancels the timer and leaves timeRemaining at the last shown value.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true when unset, so a whistle and the spoken name
                // happen unless the user turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }

                progressBar.setProgress(0);

                // Leaves with no transition animation. finishAffinity then finishes this activity
                // along with those below it in the task that share its affinity, so back does not
                // return to this pause screen.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finishAffinity();
            }
        };
        // Starts immediately in onCreate, so the countdown begins as soon as the screen is
        // created.
        countDownTimer.start();



        /**
         * Método del botón cerrar activity
         */
        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows right away, but the timer is only stopped by the isPaused flag
                // on its next tick. Dismissing the dialog leaves the countdown paused until
                // continue is pressed.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        /**
         * Métdoo del botón compartir - resumen de la aplicación
         */
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text share through the system chooser. The countdown stays paused
                // after returning from it.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        /**
         * Método para que cuando pulses el botón continuar se reinicie el ejercicio
         */
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Speaks the resume phrase before restarting, if voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToRead = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToRead);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last value stored by a tick. For example, pausing at 42300 ms
                // restarts a 42300 ms timer, and the progress formula still divides by 600, so the
                // bar continues from 70 rather than refilling. If no tick has stored a value yet,
                // this is 0.
                long millisInFuture = timeRemaining;
                // Each press of continue starts a new timer; any earlier timer is cancelled first,
                // so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. On finish it speaks the exercise name when
                // voice is on and moves to MainActivity23 the same way; no whistle is played here.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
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

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToSpeech = ejercicioName;
                            ttsManager.initQueue(textToSpeech);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        /**
         * Pulsar el botón pausa
         */
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only sets the flag. The running timer cancels itself on its next tick, about 100
                // ms later at most, and the label keeps its last value.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToRead = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToRead);
                }
            }
        });


        /**
         * Método del botón del anterior ejercicio
         */
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the still-running timer cancel on its next tick, so its
                // onFinish cannot start MainActivity23 after this screen has left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = ejercicio0Name;
                    ttsManager.initQueue(textToSpeech);
                }

                // Goes to MainActivity22 without animation. finish closes only this activity,
                // unlike finishAffinity in the timer's onFinish.
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });


        /**
         * Método del botón del siguiente ejercicio
         */
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flag handling as the left button, so the old countdown cannot fire after
                // the jump.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }

                // Skips the rest of the pause and goes straight to MainActivity23, which is also
                // where the countdown leads.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the activity becomes visible, whatever isPaused holds; the
        // countdown's state is unaffected.
        gifImageView.startAnimation();


    }


    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();

    } //Para el gif cuando sales de la aplicación.


    @Override
    public void onBackPressed() {

        // Back shows the exit dialog and pauses instead of leaving directly. super.onBackPressed
        // is not called, so leaving only happens through the dialog.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Cuadro de diálogo para cerrar el ejercicio
     */
    private class DialogCerrarRutina {
        /**
         * Builds and shows an untitled dialog with a transparent window background. Tapping
         * outside it or pressing back dismisses it because it is cancelable.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            /**
             * MÉTODOS CERRAR DIÁLOG
             */
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled stops any timer on its next tick, so it cannot open
                    // MainActivity23 after this screen is gone. The activity is finished, then
                    // Clase13ActivityEntreno6 is started.
                    isCanceled = true;


                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno6.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing does not clear isPaused, so the countdown stays stopped until the
                    // continue button restarts it.
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }


    /**
     * Builds one ad request, marks DEVICE_ID as a test device and loads it into the banner found
     * in onCreate. Called once from onCreate.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing an ad changes nothing on this screen.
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
        // The null checks here and in onPause and onDestroy guard the banner field, which is only
        // assigned in onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {

        super.onPause();
        // Pauses the banner while the activity is not in the foreground, matching the resume in
        // onResume.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }


    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }


    }

}
