/*
 * Runs one timed barbell exercise screen: it shows the exercise title, a looping GIF read from
 * assets and a 35-second countdown with a progress bar, and it speaks cues through TTS when the
 * "voz" preference is on. Button handlers and the countdown share the isPaused, isCanceled and
 * timeRemaining fields. Pausing only sets a flag, and the running timer cancels itself on its next
 * tick. Play builds a fresh timer from the last saved remaining time. When time runs out, or the
 * right arrow is pressed, the screen goes to Pause_3. The left arrow goes to Pause_2, and the
 * close dialog returns to Clase10ActivityEntreno6.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity {

    /**
     * Set by every button that stops the workout. The next timer tick sees it and cancels that
     * timer, so pausing takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds still left, saved on each active tick; Play restarts a new timer from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds, not milliseconds; the progress formula depends on this unit.
     */
    private int duration;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    String ejercicioName,ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private SharedPreferences sharedPref;

    //  AdBottom
    private AdView mBottomBanner;
    /**
     * Registered as a test device on every banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        // Passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "0O0t3Ajkv4A";
        // Name spoken after the pause message when moving forward, either from the right arrow or
        // when the countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m1_1);


//        Portada
        ImageView ejF = findViewById(R.id.image);
        ejF.setImageResource(R.drawable.clases_b_10);

//        Nombre Ejercicio
        TextView myTextView = findViewById(R.id.titulo);
        myTextView.setText(ejercicioName);


//        Gif
        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole asset into memory because the GIF view takes a byte array. An
        // IOException is swallowed, leaving the view without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }



//        Boton para abrir DetailActivity
       final String titulo = ejercicioName;
        // Final copies so the anonymous click listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        //      Icono
        ImageView ej = findViewById(R.id.ejer2);
        ej.setImageResource(R.drawable.ic_tool_8);


        final LinearLayout Info = findViewById(R.id.info);
    Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and flags a pause before leaving, so the timer stops on its next
                // tick while the detail screen is open.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent a = new Intent(MainActivity2.this, DetailActivityClases.class);
                a.putExtra("titulo", titulo);
                a.putExtra("desc", desc);
                a.putExtra("gif", gif);
                a.putExtra("video", video);
                startActivity(a);
            }

        });

        //      Duración fija del ejercicio en segundos
       sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
       String startV = "35";
       // Parsed from a fixed string, so the value is always 35; sharedPref is read here and used
       // later by the click handlers.
       duration = Integer.parseInt(startV);



        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Flags a pause before showing the info dialog; the instance is not kept.
                DialogInfoClase10Entreno6 dialog = new DialogInfoClase10Entreno6(MainActivity2.this);

            }
        });


//          Anuncios
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is looked up, or loadAd would be called on null.
        setUpBottomBanner();




        // Botón Play/Continuar
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any earlier timer so two timers never tick against the same fields.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved remaining time with a 100 ms interval, matching the first
                // timer in onCreate.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining ms onto a 0–100 scale: with duration 35 the divisor
                            // is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // ttsManager is created near the end of onCreate, before any click can be handled,
                // so it is set by the time this runs.
                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensaje);

                }
            }
        });

//Botón Pausa
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }
                // The timer is not cancelled here; onTick cancels it when it sees this flag, and
                // timeRemaining keeps the last ticked value for Play.
                isPaused = true;
            }
        });


        //Botones Siguiente/Anterior

        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the current timer cancels itself on its next tick while
                // this screen is finishing.
                isCanceled = true;

                // Anunciar por voz la pausa y el ejercicio actual
                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String mensaje2 = ejercicioName;
                    ttsManager.initQueue(mensaje + mensaje2);
                }

                Intent intent = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(intent);
                // Turns off the transition animation so the pause screen replaces this one without
                // a visible slide; finish removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;


                // Anunciar por voz la pausa y el siguiente ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String mensaje2 = ejercicioNext;
                    ttsManager.initQueue(mensaje + mensaje2);
                }

                // Goes to the same screen the countdown opens when it finishes, so skipping
                // forward acts like completing the exercise.
                Intent intent = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //    Salir de la rutina
        ImageView buttonSalir = findViewById(R.id.buttonClose);
        buttonSalir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor; the countdown is flagged
                // paused while it is open.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //    Compartir
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses before the chooser appears, so the countdown does not keep running while
                // the user shares.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar visually drain the other way as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity2.this);
        // This local variable hides the field and holds milliseconds (35 → 35000), which is why
        // the tick below reaches the field through MainActivity2.this.duration.
        long duration = this.duration * 1000;
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) ((millisUntilFinished) / (MainActivity2.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

//    Animacion
    @Override
    protected void onStart() {
        super.onStart();
        // Ties the GIF animation to visibility: it restarts on start and stops in onStop.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with the exit confirmation, so back alone never closes
        // the workout.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Forces the bar to zero, because the last tick may leave a small positive value.
        progressBar.setProgress(0); // Establecer el progreso a 0 cuando el tiempo haya terminado
        // The whistle plays unless the "pito" preference is false; a missing key counts as true.
        if (sharedPref.getBoolean("pito", true)) {
            // Reproducir el sonido de pito
            SoundPool.playWhistle(getApplicationContext());
        }


        if (sharedPref.getBoolean("voz", true)) {
            String mensaje = getResources().getString(R.string.pausa);
            String mensaje1 = ejercicioNext;
            // Announces the pause followed by the next exercise name, the same message the right
            // arrow speaks.
            ttsManager.initQueue(mensaje + mensaje1);
        }



        Intent intent = new Intent(this, Pause_3.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


//    Dialog cerrar rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog inside the constructor, so callers only create the object.
         * Close and Continue only dismiss it; they do not restart the timer, and the user must
         * press Play to resume.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cerrar el diálogo
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags the countdown to stop and opens the workout screen.
                    isCanceled = true;
                    // Volver a la pantalla del entrenamiento
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno6.class);
                    startActivity(intent);
                    dialog.dismiss();
                    // finish after starting the workout screen, so back does not return to this
                    // exercise.
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cerrar el diálogo
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }



    // Anuncio inferior
    private void setUpBottomBanner() {
        // Build an ad request and add test devices
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        //Load the ad
        mBottomBanner.loadAd(adRequest);
        //Add ad listener
        mBottomBanner.setAdListener(new AdListener() {
            // Listener callbacks are empty; loading and closing the ad change nothing on this
            // screen.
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
        // Forwards lifecycle changes to the AdView as the ads SDK expects; the null check guards
        // the case where onCreate did not get as far as the lookup.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is not in the foreground stops its background
            // ad work.
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the AdView's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
