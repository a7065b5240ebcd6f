/*
 * Shows a 60-second rest countdown before an exercise, then opens MainActivity19 for the workout.
 * It loads the exercise name, description and an animated gif from resources and assets. A 100 ms
 * countdown timer updates a number and a progress bar. Every button that interrupts the rest sets
 * the shared isPaused or isCanceled flags, and the timer cancels itself on its next tick. The
 * continue button builds a new timer from the saved timeRemaining. Whistle and spoken cues depend
 * on the "pito" and "voz" preferences, and lifecycle callbacks drive the gif animation and the
 * bottom ad banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Read for the "pito" (whistle) and "voz" (voice) toggles, both treated as on when the key is
     * unset.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Set by every button that interrupts the rest; the timer is never stopped directly but checks
     * this flag on each tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog; like isPaused, it makes the next
     * tick cancel the timer, and only the continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Rest length in seconds; it also scales the progress value computed in onTick.
     */
    private int duration;
    /**
     * Last millisecond count seen by a running tick; continue restarts from it, so a pause loses
     * at most one 100 ms tick interval.
     */
    private long timeRemaining;
    /**
     * Holds the current timer so continue can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;

    private TextView textView;
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    String ejercicio0Name;



    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //el telefono est√† bloquedo una sola orientacion
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The previous exercise's name, spoken only when the left arrow goes back to
        // MainActivity18; moving forward speaks ejercicioName instead.
        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";

        // NAME EJERCICIO
        TextView nombreEjercicio = (TextView) findViewById(R.id.titulo);
        nombreEjercicio.setText(ejercicioName);

        //GIF EJERCICIO
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole gif asset is read into a byte array; if it cannot be opened, the IOException
        // is caught and ignored and the screen continues without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        };


        ImageView imagendetalle = (ImageView) findViewById(R.id.ejer19);
        imagendetalle.setImageResource(R.drawable.ic_ejercicios);
        // pongo color a la imagen detalle (lapicito)
        imagendetalle.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        // imagen clases
        ImageView imagenEntreno0Muestreo = (ImageView) findViewById(R.id.image);
        imagenEntreno0Muestreo.setImageResource(R.drawable.clases_b_09);


        // IBINFO DETALLE
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout ibinfo = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the gif and pauses the countdown first, so the rest does
        // not run out while the description is open.
        ibinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                //Intent para ir a la descripción del ejercicio
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        this.mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView pause = (TextView) findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // timer
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it drains toward the opposite side as progress
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // The speech engine is set up here, before any timer callback or button calls initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long totalMillis;

        // The product is computed as an int and then widened to long; with duration 60 it gives 60
        // 000 ms.
        totalMillis = duration * 1000;

        //BOTON INFO CLASES
        ImageView botonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        botonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog shows it; no reference is kept.
                new DialogInfoClase9Entreno8(Pause_19.this);
            }
        });



        //CountDownTimer
        countDownTimer = new CountDownTimer(totalMillis, 100) {
            public void onTick(long millisUntilFinished) {
                // Every tick checks the flags and cancels itself, so pausing takes effect on the
                // next tick, within about 100 ms.
                if (!isPaused && !isCanceled) {
                    // Integer division floors the value, so 59 999 ms shows as 59 and the final
                    // second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Remaining ms is divided by duration*10, giving the percent of time left: 60
                    // 000/600 = 100 at the start, 30 000/600 = 50 halfway, and 0 at the end.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling leaves timeRemaining at the last running value, which is where
                    // continue resumes.
                    cancel();
                }
            }

            public void onFinish() {


                // The whistle plays only when the countdown runs out on its own, not when an arrow
                // skips the rest.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textToBeSpoken = ejercicioName;
                    ttsManager.initQueue(textToBeSpoken);
                }



                progressBar.setProgress(0);

                // start workout

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();

            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown first, then the flag is set, so the timer stops on its next
                // tick while the dialog is open.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shared as plain text through the system chooser; the countdown stays paused
                // afterwards until continue is pressed.
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (sharedPref.getBoolean("voz", true)) {
                    String sonido = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sonido);
                }


                // Clearing both flags lets the new timer tick; if the countdown was paused, the
                // old timer has already cancelled itself.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // A new timer is built from the last saved remaining time; the previous timer is
                // cancelled first, so only one runs.
                long continueTime = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Mirrors the first timer, but its onFinish does not check the whistle preference;
                // it speaks the exercise name and opens MainActivity19.
                countDownTimer = new CountDownTimer(continueTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same 60-second scale, so resuming at 30 000 ms shows 50
                            // again instead of restarting at 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String textToBeSpoken = ejercicioName;
                            ttsManager.initQueue(textToBeSpoken);
                        }

                        progressBar.setProgress(0);

                        // start workout
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Pausing only sets the flag and stops the gif; the timer ends itself on the next
                // tick and keeps timeRemaining for continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sonido = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sonido);
                }
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the timer stops on its next tick and cannot reach onFinish
                // after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToBeSpoken = ejercicio0Name;
                    ttsManager.initQueue(textToBeSpoken);
                }

                // A plain finish keeps the earlier activities in the back stack, unlike the
                // finishAffinity used when the countdown ends.
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the countdown and goes straight to MainActivity19, speaking
                // the exercise name when voice is on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToBeSpoken = ejercicioName;
                    ttsManager.initQueue(textToBeSpoken);
                }


                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });



    }


        /**
         * Restarts the gif whenever the activity becomes visible again, for example after
         * returning from the detail screen; the countdown stays paused until continue.
         */
        @Override
        protected void onStart() {
            super.onStart();
            gifImageView.startAnimation();
        }

        /**
         * Stops the animation while the activity is hidden.
         */
        @Override
        protected void onStop() {
            super.onStop();
            gifImageView.stopAnimation();
        }

        @Override
        public void onBackPressed() {

            new DialogCerrarRutina(this);
            gifImageView.stopAnimation();
            isPaused = true;
        }


        // Dialog cerrar o continuar
        private class DialogCerrarRutina{
            private DialogCerrarRutina(Context context){

                //dialogo cerrar o continuar rutina
                //instancio y construyo el cuadro dialogo

                final Dialog dialogo = new Dialog(context);

                // Quitar el titulo de la ventana
                dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // Tapping outside or pressing back dismisses it, which leaves the countdown
                // paused.
                dialogo.setCancelable(true);

                // Fondo transparente de la ventana
                dialogo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Dar contenido al cuadrado de dialogo
                dialogo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


                // Referencia al componente de la ventana emergente
                final ImageView buttonCerrar = (ImageView) dialogo.findViewById(R.id.buttonCerrar);
                final Button buttonSalir = (Button) dialogo.findViewById(R.id.buttonSalir);
                final Button buttonContinuar = (Button) dialogo.findViewById(R.id.buttonContinuar);

                // Cerrar ventana
                buttonCerrar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes only the dialog; the countdown stays paused until the continue
                        // arrow is pressed.
                        dialogo.dismiss();
                    }
                });

                buttonSalir.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Marks the countdown canceled, ends this screen and opens
                            // Clase9ActivityEntreno8.
                            isCanceled = true;
                            Pause_19.this.finish();
                            startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno8.class));

                        }
                    });


                    buttonContinuar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same as the close icon: it dismisses the dialog without restarting
                            // the timer.
                            dialogo.dismiss();
                        }
                    });

                // Mostrar ventana (CADRO DIALOGO)
                dialogo.show();
            }

    }



    //ADMOB
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device; the listener callbacks below do
        // nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Pause_19.DEVICE_ID).build();
        this.mBottomBanner.loadAd(adRequest);
        this.mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards the banner lifecycle calls here and in onPause and onDestroy.
        if (this.mBottomBanner != null) {
            this.mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner's resources when the activity is destroyed.
        super.onDestroy();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.destroy();
        }
    }



}
