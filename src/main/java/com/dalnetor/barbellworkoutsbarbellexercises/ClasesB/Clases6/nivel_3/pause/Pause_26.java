/*
 * Shows a ten-second "get ready" countdown before a workout exercise screen. It displays the
 * exercise name, an animated GIF read from assets and a bottom ad banner. The shared flags
 * isPaused and isCanceled, with timeRemaining, link the timer callbacks to the buttons. Pausing
 * makes the running timer cancel itself on its next tick, and Continue starts a new timer from the
 * last recorded remaining time. When the countdown ends, the screen plays a whistle or speaks the
 * exercise name, as the stored preferences allow, then opens MainActivity26 and closes the task's
 * activity stack.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Sets up every view, listener and the timer in onCreate, so the fields below are non-null only
 * after it has run.
 */
public class Pause_26 extends AppCompatActivity {

    /*Información de introducción de Activity a configuración de actividad*/

    /*Introducir nombre de ejercicios en minusculas*/
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    /**
     * Started and stopped by the lifecycle methods and by every button that pauses or leaves the
     * screen.
     */
    private GifImageView gifImageView;

    /*Banner*/
    private AdView mBottomBanner;
    /**
     * Registered with the ad request as a test device, so that device gets test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /*Preferencias*/
    private SharedPreferences sharedPref;

    /*Barra de progreso*/
    private ProgressBar progressBar;
    /**
     * Shows whole seconds left, taken from each timer tick.
     */
    private TextView textView;
    /**
     * Countdown length in seconds; it also scales the progress bar value in onTick.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read by each onTick; when true, the timer cancels itself instead of updating the UI.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running stops at its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value seen by onTick; Continue starts the new timer from it.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer so Continue can cancel it before creating another.
     */
    private CountDownTimer countDownTimer;

    /*Fin de información de configuración de actividad*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fixes portrait orientation, so a rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        /*Información de introducción de Activity a configuración de actividad*/

        /*Ejercicio de referencia*/
        ejercicio0Name = getResources().getString(R.string.barra_m9_6);

        /*Información del ejercicio*/
        ejercicioName = getResources().getString(R.string.barra_m9_9);
        // Name, description, GIF file and video below are also passed to the detail screen when
        // the info area is tapped.
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_9);
        // Asset file name opened through getAssets() further down.
        ejercicioGif = "barra_m9_9.gif";
        // Passed unchanged to the detail screen under the key "video".
        ejercicioVideo = "Jg9cQ-UTT_w";

        /*Fin de información de configuración de actividad*/

        /*Cargar nombre de ejercicio*/
        final TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        /*Cargar Gif en ImageView gif*/
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;
        // If the asset cannot be read, the exception is swallowed and the view stays empty; the
        // rest of the screen still works.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {
        }

        /*Color de icono ejercicio*/
        final ImageView ie = (ImageView) findViewById(R.id.ejer26);
        ie.setImageResource(R.drawable.ic_ejercicios);
        // Tints the icon with SRC_IN, so only its shape is kept, filled with the red colour.
        ie.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        /*Cargar imagen en ImageView*/
        final ImageView iv = (ImageView) findViewById(R.id.image);
        iv.setImageResource(R.drawable.clases_b_06);


        /*Información de ejercicio*/
        final String titulo      = ejercicioName;
        // Final copies are needed because the anonymous listener below captures them.
        final String desc        = ejercicioDesc;
        final String gif         = ejercicioGif;
        final String video       = ejercicioVideo;
        final LinearLayout info  = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the GIF and sets isPaused, so the countdown stops at
        // its next tick and does not jump ahead.
        info.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent intent;
                intent = new Intent(Pause_26.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        /*Fin Información de ejercicio*/

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        /*Set up Bottom Banner*/
        setUpBottomBanner();

        /*Cambio de texto*/

        final TextView tx = (TextView) findViewById(R.id.textPausa);
        // Replaces the layout's label with the "get ready" text for this pause screen.
        tx.setText(R.string.preparate);

        /*Cargar preferencias*/
        sharedPref   = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a constant, so duration is always 10 and the countdown is 10000 ms.
        duration     = Integer.parseInt("10");

        /*Barra de proceso*/
        progressBar  = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as progress falls
        // toward zero.
        progressBar.setRotation(180);
        /*Asignar el TextView*/
        textView     = (TextView) findViewById(R.id.timer);

        /*Initialize TTS Manager*/
        ttsManager   = new TTSManager();
        // Initialised before the timer starts, because onFinish and the buttons queue speech
        // through it.
        ttsManager.init(this);

        /*Convertir a mili segundos*/
        long millisInput = duration * 1000;

        /*Ir a dialog cuadro de información giant set*/
        ImageView helpbutton = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the giant-set info dialog and sets isPaused, which stops the countdown until
        // Continue is pressed.
        helpbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_26.this);
            }
        });

        /*Barra de proceso*/
        countDownTimer = new CountDownTimer(millisInput, 100) {
            // Ticks every 100 ms; each tick updates the text and bar, or cancels the timer when a
            // flag is set.
            public void onTick(long millisUntilFinished) {
                // The timer is never paused itself; it is cancelled here, and Continue builds a
                // replacement.
                if (!isPaused && !isCanceled) {
                    long millis = millisUntilFinished;
                    /*Mostrar cuenta atras*/
                    textView.setText(String.valueOf(millis / 1000));
                    /*Progreso*/
                    int progress = (int) (millis / (duration * 10));
                    // Divides by duration*10, so 10000 ms maps to 100 and 7300 ms to 73; the bar
                    // runs from 100 to 0 over the countdown.
                    progressBar.setProgress(progress);
                    timeRemaining = millis;
                } else {
                    // Once cancelled, timeRemaining keeps the value from the last active tick.
                    cancel();
                }
            }

            // Runs when the countdown ends; the "pito" and "voz" preferences default to true when
            // unset.
            public void onFinish() {
                // Plays through the application context, so the sound does not depend on this
                // activity surviving.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_26.this.getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_26.this, MainActivity26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this and related activities in the task, so Back from the exercise screen
                // does not return to this countdown.
                finishAffinity();
            }
        }.start();

        /*Cerrar Rutina*/
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the close-routine dialog and pauses; dismissing the dialog does not restart the
        // countdown, only Continue does.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before pausing, but isPaused is still set in the same click,
                // before any further tick.
                new DialogCerrarRutina(Pause_26.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /*Compartir*/
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses first, because the chooser covers the screen and the countdown should not end
        // behind it.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        /*Continuar*/
        ImageView btnContinue = (ImageView) findViewById(R.id.continuar);
        // Resumes from the remaining time; it can be pressed while already running, because the
        // old timer is cancelled first.
        btnContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If no tick has run yet, this is 0 and the new timer has nothing left to count.
                long millisInput = timeRemaining;
                /*Barra de proceso*/
                if (countDownTimer != null) {
                    // Cancelling the previous timer keeps two timers from both reaching onFinish
                    // and opening the next screen twice.
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so progress keeps the same 0 to 100 scale
                // measured from the full duration.
                countDownTimer = new CountDownTimer(millisInput, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            long millis = millisUntilFinished;
                            /*Mostrar cuenta atras*/
                            textView.setText(String.valueOf(millis / 1000));
                            /*Progreso*/
                            int progress = (int) (millis / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millis;
                        } else {
                            cancel();
                        }

                    }

                    // This finish path speaks the name if allowed but has no whistle step, then
                    // opens the same exercise screen.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_26.this, MainActivity26.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        /*Pausar*/
        ImageView btnPause = (ImageView) findViewById(R.id.pausa);
        // Sets isPaused but does not cancel the timer here; the next onTick cancels it, within
        // about 100 ms.
        btnPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                gifImageView.stopAnimation();
                // Set after the GIF stops, so both the animation and the countdown halt.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);

                }

            }
        });

        /*Ejercicio izquierdo*/
        final ImageView left  = (ImageView) findViewById(R.id.left);
        // Goes back to MainActivity25 and speaks that exercise name, which is held in
        // ejercicio0Name.
        left.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                isPaused = true;
                // Both flags are set so the running timer cancels at its next tick and does not
                // also open MainActivity26.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_26.this, MainActivity25.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish() rather than finishAffinity(), so earlier activities in the task
                // are kept.
                finish();
            }
        });

        /*Ejercicio derecho*/
        final ImageView right = (ImageView) findViewById(R.id.right);
        // Skips the remaining countdown and opens MainActivity26 at once, speaking its name if
        // voice is on.
        right.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);

                }

                Intent intent = new Intent(Pause_26.this, MainActivity26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Restarts the GIF when the activity becomes visible again; the countdown stays as the flags
     * leave it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops the animation while hidden; the timer is not touched here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /*Boton salir*/
    @Override
    public void onBackPressed() {
        // Back does not leave at once: it opens the confirmation dialog and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /*Cuadro de dialogo cerrar rutina*/
    private class DialogCerrarRutina {

        /**
         * Building the object creates and shows the dialog; the instance itself is not kept.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it, which has the same
            // effect as Continue.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView img_cerrar_cuadroImagen = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            /*Boton de salir*/
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            /*Boton de continuar*/
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            img_cerrar_cuadroImagen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    dialog.dismiss();

                }
            });

            // Exit marks the timer as cancelled and returns to the level's class list.
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Without this flag a timer still running could reach onFinish and open the
                    // exercise screen after exit.
                    isCanceled = true;
                    // finish() is called before startActivity; the class list still opens, because
                    // the intent uses the application context.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_3.class));

                }
            });

            // Only dismisses the dialog; the countdown stays paused until the Continue icon is
            // pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    dialog.dismiss();

                }
            });
            // Shown last, after all three listeners are attached.
            dialog.show();
        }
    }

    /*Banner*/

    private void setUpBottomBanner() {

        /*Cargar AdView con un AdRequest*/
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The request is built once per onCreate; the listener is attached after loading has
        // begun.
        mBottomBanner.loadAd(adRequest);

        /*Listener de eventos en el adView*/
        mBottomBanner.setAdListener(new AdListener(){

            // Empty callbacks; ad events have no effect on the countdown or the UI.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Forwards lifecycle events to the banner, guarded in case it was not found.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pausing the banner does not pause the countdown, which depends only on the flags.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner's resources when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
