/*
 * Runs one timed exercise step of a workout. It shows the exercise GIF from assets and its title,
 * then counts down from duration seconds with a seconds label and a progress bar. When the count
 * ends it plays a whistle, speaks, and moves on to Pause_24. The isPaused and isCanceled flags are
 * shared by every click handler and both countdown timers: handlers set the flags, and the next
 * tick sees them and cancels the timer. Continue then builds a new timer from timeRemaining. The
 * left and right arrows leave early for Pause_23 or Pause_24, and the "voz" and "pito"
 * preferences, both defaulting to true, turn speech and whistle on or off.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * These five fields are filled once in onCreate. Name, description, GIF and video go to the
     * detail screen as extras, and ejercicioNext is spoken when moving on to Pause_24.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    private GifImageView gifImageView;

    /**
     * Exercise length in seconds, set in onCreate to 35. It gives both the countdown start (35 000
     * ms) and the progress divisor duration * 10 (350), so changing it rescales the bar as well.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    // ANUNCIO
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    /**
     * Both flags are read on every tick. isCanceled is set only when leaving the screen, and only
     * the continue button clears it again.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while unpaused. Continue restarts the
     * countdown from this value, which is how pausing keeps its place.
     */
    private long timeRemaining = 0; // Variable para almacenar el tiempo restante
    /**
     * The current countdown. Continue cancels it before replacing it, so two timers never update
     * the label at the same time.
     */
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";

        ejercicioNext = getResources().getString(R.string.barra_m3_12);

        /// TOP GIF
        ////// ELEGIR ENTRENO
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the exception is dropped and the GIF view stays
        // empty, while the rest of the screen still sets up.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Local copies that the detail-screen click listener captures and passes as intent extras.
        String titu = ejercicioName;
        String des = ejercicioDesc;
        String g = ejercicioGif;
        String v = ejercicioVideo;


        /// ICONO ejercicio
        ////// ELEGIR ENTRENO
        ((ImageView) findViewById(R.id.ejer23)).setImageResource(R.drawable.ic_tool_8);

        /// CUADRO TEXTO
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and sets isPaused, so the next tick cancels the
        // countdown. Time runs again only through the continue button.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        /// SUPERIOR SHARED OFF - ON TEXTO
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        /// SUPERIOR TIEMPO ALER
        ////// ELEGIR ENTRENO
        duration = Integer.parseInt("35");

        /// BOTON INFO
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The countdown is paused before the info dialog object is created, so it does not
                // run on behind it.
                DialogInfoClase13Entreno18 infoClase13Entreno18 = new DialogInfoClase13Entreno18(MainActivity23.this);
            }
        });


        /////////////// ANUNCIO
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        /// SUPERIOR SHARED OFF - ON BOTON CONTINUAR
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Continue builds a fresh timer instead of resuming the old one, because a paused
                // timer has already cancelled itself on its tick.
                long millisUntilFinished = timeRemaining;

                if (timer != null) {
                    timer.cancel();
                }
                // Example: paused with 20 400 ms left, the new timer starts at 20 400. The label
                // shows 20 and the bar 20400 / 350 = 58, and it ticks every 100 ms from there.
                timer = new CountDownTimer(millisUntilFinished, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same rule as the first timer: a tick that sees either flag cancels the
                        // timer instead of updating the views. This is how pause takes effect
                        // within one tick step.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Actualizar el tiempo restante
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // "voz" defaults to true, so speech stays on unless the preference has been stored
                // as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String mTextTitle = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mTextTitle);
                }
            }
        });


        /// SUPERIOR SHARED OFF - ON BOTON PAUSA
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause only sets the flag. The timer is stopped by its own next tick, and
                // timeRemaining keeps the last value written before that.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String mTextTitle = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mTextTitle);
                }
                isPaused = true;
            }
        });


        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so any further tick cancels the countdown
                // instead of updating views or reaching onFinish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String mTextTitle = getResources().getString(R.string.pausa);
                    String content = ejercicioName;
                    ttsManager.initQueue(mTextTitle + content);
                }

                // Left goes to Pause_23, while right and a natural finish go to Pause_24.
                // overridePendingTransition(0, 0) removes the transition animation, and finish
                // drops this screen from the back stack.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String mTextTitle = getResources().getString(R.string.pausa);  // Pausa el ejercicio siguiente
                    String content = ejercicioNext;
                    ttsManager.initQueue(mTextTitle + content);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        /// SUPERIOR BOTON CERRAR
        ////// ELEGIR ENTRENO
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button and the system back button share the same confirmation dialog
                // and both pause the countdown. Choosing Continuar in the dialog only dismisses
                // it, so the on-screen continue button is still needed to restart the timer.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /// BOTON COMPARTIR
        ////// ELEGIR ENTRENO
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown and sends plain text through the system chooser.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
                startActivity(shareIntent);
            }
        });


        /// BARRA TIEMPO PROGRESSBAR
        // Initialize progressBar and textView
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180f); // Rotates the progress counterclockwise
        textView = findViewById(R.id.timer);
        // Enables speaking queue
        ttsManager = new TTSManager();
        // The TTS manager is created after the listeners are attached. Those listeners only run on
        // later clicks, by which time it exists.
        ttsManager.init(this);

        // CountdownTimer runs from duration down to 0
        long millisUntilFinished = duration * 1000;

        // Initial countdown from duration * 1000 ms, ticking every 100 ms. With 35 000 ms left the
        // bar value is 35000 / 350 = 100, at 17 500 ms it is 50, and it approaches 0 at the end.
        timer = new CountDownTimer(millisUntilFinished, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Actualizar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The same finish path is shared with any timer rebuilt by the continue button.
                onCountdownFinish();
            }
        };
        timer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible. onStop stops the animation but does
        // not set isPaused, so the countdown keeps running.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() { /// BOTON ATRAS ANDROID
        // Back does not leave the screen. It opens the confirmation dialog and pauses the
        // countdown.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }


    // FUNCTION COUNTDOWNTIMER
    private void onCountdownFinish() {
        // The bar is forced to 0 because the last tick may have left a small nonzero value.
        progressBar.setProgress(0);

        // The whistle and the speech are gated separately by "pito" and "voz", each defaulting to
        // true.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String mTextTitle = getResources().getString(R.string.pausa);  // Pausa el ejercicio siguiente
            String content = ejercicioNext;
            ttsManager.initQueue(mTextTitle + content);
        }
        // clase siguiente segun Entreno
        ////// ELEGIR ENTRENO
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);

        overridePendingTransition(0, 0);
        finish();
    }

    /////////////////////// ANUNCIO

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device. Both listener callbacks are empty, so
        // banner loading has no effect on the workout.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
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
        // The banner follows the activity lifecycle. The null checks cover any call made before
        // the banner field is assigned in onCreate.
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


    /// CUADRO DE DIALOGO cerrar rutina
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog, and callers do not keep the instance, so
         * creating one is what opens it.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or a touch outside dismisses it just like
            // Continuar, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

                    ////// IR A ESTA CLASE
                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno18.class));
                    dialog.dismiss();
                    finish();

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
