/*
 * Runs a 60-second rest countdown before an exercise, showing the exercise title, its looping GIF
 * and a progress sweep, then speaks the exercise name and opens MainActivity24 when time runs out.
 * The countdown is steered by the shared fields isPaused, isCanceled and timeRemaining. Buttons
 * and dialogs set the flags, the next timer tick sees them and cancels the timer, and the
 * Continuar button builds a new timer from the saved remaining time. Whistle and voice cues are
 * read from the default shared preferences. The left and right buttons jump to MainActivity23 or
 * MainActivity24, and a close dialog can leave for Clase13ActivityEntreno12; the bottom banner's
 * pause, resume and destroy follow the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * GIF view, started in onStart and by Continuar, and stopped in onStop and by every action
     * that pauses the countdown.
     */
    private GifImageView gifImageView;
    // Add the test device ID of your device to ensure it always gets a test ad.
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Spoken only by the left button; it is loaded from the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name, read into the GIF view here and also passed to the detail screen.
     */
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it also sets the progress divisor, so changing it rescales both
     * the timer and the sweep.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by each pausing action and cleared only by Continuar; a running timer checks it on every
     * tick and cancels itself while it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the left or right buttons or the dialog's exit button; like
     * isPaused it makes the next tick cancel the timer, and only Continuar clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick, and the starting length of the timer that
     * Continuar builds; it is still 0 if no tick has run yet.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently counting; Continuar cancels it and replaces it with a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = this.getResources().getString(R.string.barra_m3_14);
        ejercicioName = this.getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";

        // Title
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);
        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory; on IOException the view simply shows no animation
            // and the rest of the setup still runs.
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
            // ignored
        }
        //Icono
        ImageView ejercicio = (ImageView) findViewById(R.id.ejer24);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //Imagen de entreno
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        //Info
        //Lanza un activity con toda la info del ejercicio
        final String title2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout ejercicios = (LinearLayout) findViewById(R.id.info);
        ejercicios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown, and only the Continuar button
                // resumes it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", title2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //-------------------
        //Banner
        // Look up the AdView as a resource and load a request.
        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //-------------------
        //Texto Prepárate
        TextView textApreparate = (TextView) findViewById(R.id.textPausa);
        textApreparate.setText(R.string.preparate);
        //-------------------
        // Set up shared settings
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60, which gives totalTime = 60 * 1000 = 60000 ms below.
        duration = Integer.parseInt("60"); //Set default duration 60 sec
        //-------------------
        // Initialize views
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Draws the bar rotated by 180 degrees, so its filled part sits at the opposite end from
        // the default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        //-------------------
        // Initialize TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);
        //-------------------
        // Convert duration to milliseconds
        final long totalTime = duration * 1000;
        //-------------------
        //Dialog info clase
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown is paused before the info dialog is created; as with the other
                // pausing actions, it resumes only through Continuar.
                isPaused = true;
                DialogInfoClase13Entreno12 infoClase = new DialogInfoClase13Entreno12(Pause_24.this);
            }
        });
        //-------------------


        // Start the timer
        countDownTimer = new CountDownTimer(totalTime, 100) {
            public void onTick(long millisUntilFinished) {
                // Check is paused or not
                if (!isPaused && !isCanceled) {
                    // Display remaining time in seconds
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //Sweep
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; //Mantiene el tiempo restante cuando pausa
                } else {
                    // Cancels without updating timeRemaining, so the value kept is the one from
                    // the last unpaused tick.
                    cancel();
                }
            }

            public void onFinish() {
                // Both the "pito" and "voz" cues default to on when the key has never been stored.
                // Only this first timer plays the whistle; the timer built by Continuar only
                // speaks.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext()); //== play whistle
                }
                if(sharedPref.getBoolean("voz", true)) {// get Preferences
                    String text = ejercicioName;
                    ttsManager.initQueue(text); //== Text to speak
                }
                progressBar.setProgress(0);
                // Opens the next exercise with no transition animation; finishAffinity closes this
                // activity and the ones below it in the task that share its affinity.
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();
        //Boton Close
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the close dialog and pauses the countdown and the GIF, as the back key
                // does.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //Boton Share
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text message through the system chooser; the countdown stays
                // paused when the user returns.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
        //Boton Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activar Voz
                if(sharedPref.getBoolean("voz", true)) {// get Preferences
                    // Speaks the resume phrase before the timer restarts.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text); //== Text to speak
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Takes a snapshot of the remaining time before the old timer is cancelled and
                // replaced. For example, a pause at 42300 ms resumes with a 42300 ms timer.
                long remainingTime = timeRemaining;
                // Each press of Continuar starts a fresh timer from timeRemaining. The previous
                // one is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but the progress is still computed against
                // the full duration, so the sweep continues from where it stopped rather than
                // refilling.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Check is paused or not
                        if (!isPaused && !isCanceled) {
                            // Display remaining time in seconds
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //Sweep
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; //Mantiene el tiempo restante cuando pausa
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one plays no whistle; it only speaks
                    // the name and moves on.
                    public void onFinish() {
                        if(sharedPref.getBoolean("voz", true)) {// get Preferences
                            String txtDesc = ejercicioName;
                            ttsManager.initQueue(txtDesc); //== Text to speak
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        //Boton Pausa.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets only the flag; the timer stops itself on its next tick, within about 100
                // ms.
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)) {// get Preferences
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text); //== Text to speak
                }
            }
        });
        //Boton Izquierdo.
        ImageView izquierdo = (ImageView) findViewById(R.id.left);
        izquierdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel itself on its next tick.
                // finish() closes only this screen, unlike the finishAffinity used when the timer
                // ends.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {// get Preferences
                    String txtDesc2 = ejercicio0Name;
                    ttsManager.initQueue(txtDesc2); //== Text to speak
                }
                Intent anterior = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(anterior);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //Boton Derecho.
        ImageView derecho = (ImageView) findViewById(R.id.right);
        derecho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause and opens MainActivity24 at once, speaking the same
                // name the timer would speak on finishing.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {// get Preferences
                    String txtRepeat = ejercicioName;
                    ttsManager.initQueue(txtRepeat); //== Text to speak
                }
                Intent siguiente = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the screen becomes visible again; the countdown itself is not
        // resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave directly; it opens the confirmation dialog and pauses the
        // countdown.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the confirmation dialog from its constructor; the created instance is not
     * kept by the callers.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key can dismiss it. Like the close and continue buttons,
            // this leaves isPaused set, so the countdown stays stopped until Continuar.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the timer at its next tick, closes this screen and returns to
                    // Clase13ActivityEntreno12.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno12.class));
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
     * Sets up the banner anchored to the bottom of the screen.
     */
    private void setUpBottomBanner() {
        // Set an AdListener to listen to ad events that occur
        // during the ad's lifecycle.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad events have no effect on the countdown or the screen.
        mBottomBanner.setAdListener(new AdListener() {
            /**
             * Called when the user returns back to the app after an ad has been clicked.
             */
            @Override
            public void onAdClosed() {
            }

            /**
             * Called when an ad is loaded.
             */
            @Override
            public void onAdLoaded() {
            }
        });
    }

    /* Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the banner only when the layout lookup produced one; onResume and
        // onDestroy apply the same check.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /* Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /* Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
