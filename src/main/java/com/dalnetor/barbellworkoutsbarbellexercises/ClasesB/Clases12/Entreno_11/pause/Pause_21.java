/*
 * Runs a timed rest screen between two exercises of a workout. It shows the next exercise's title
 * and GIF, counts down 60 seconds, then opens MainActivity21. onCreate loads the GIF from assets,
 * starts a timer that ticks every 100 ms, and sets up the click handlers. The timer and the
 * handlers share isPaused, isCanceled and timeRemaining. A handler that pauses or leaves sets a
 * flag, the running timer stops itself on its next tick, and the continue button starts a new
 * timer from timeRemaining. A bottom banner ad is loaded and follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. It is also the divisor base for the progress bar value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that leaves the screen, opens something over it or pauses. Only the
     * continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left for good. Like isPaused it makes the timer cancel itself, and it
     * is cleared only by the continue button.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds that an uncancelled tick recorded. The continue button
     * restarts from this value; it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Name, description, GIF asset file and video value of the exercise shown; these are passed on
     * to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken by the back button before returning to the previous workout screen.
     */
    String ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // PRIMER EJERCICIO
        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        // SEGUNDO EJERCICIO
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        TextView t = findViewById(R.id.titulo);
        t.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory. If the file cannot be opened, the exception is
            // swallowed and the screen works without an animation.
            byte[] imageBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(imageBytes);
            gifImageView.startAnimation();
        }
        catch (final IOException e) {}

        ImageView form = findViewById(R.id.ejer21);
        form.setImageResource(R.drawable.ic_ejercicios);
        form.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout infoEjercicio = findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. It does not resume on return;
                // only the continue button restarts it.
                isPaused = true;

                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pausa = findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        // CUENTA ATRAS

        // Get duration
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds, so the first timer below gets 60 * 1000 = 60000 ms; no preference
        // is read for it.
        duration = Integer.parseInt("60");

        // Get layout elements
        progressBar = findViewById(R.id.progressBar);
        // Rotating 180 degrees draws the bar mirrored, so it empties toward the opposite side as
        // the value drops.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);


        // TTS
        ttsManager = new TTSManager();
        // The same TTS manager serves every spoken cue on this screen, queued with initQueue.
        ttsManager.init(this);

        // Set countdown length
        long longCT = duration * 1000;

        // Button Info
        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        // The class info button pauses the GIF and the countdown before creating the info dialog.
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Custom dialog
                DialogInfoClase12Entreno11 dialog = new DialogInfoClase12Entreno11(Pause_21.this);
            }
        });


        // CONTADOR ATRAS
        // Start countdown
        countDownTimer = new CountDownTimer(longCT, 100) {
            public void onTick(long millisUntilFinished) {
                // Pause and cancel do not stop the timer from outside, so it cancels itself on its
                // next tick once a flag is set. That can be up to 100 ms after the click, and no
                // text or progress update is made in that tick.
                if (isPaused||isCanceled){
                    cancel();
                }
                else {
                    // Integer division truncates, so 59900 ms shows "59" and anything under 1000
                    // ms shows "0".
                    String currentTime = String.valueOf(millisUntilFinished / 1000);
                    textView.setText(currentTime);
                    // For 60 seconds the divisor is 600. So 60000 ms gives 100, 30000 ms gives 50
                    // and 599 ms gives 0, which makes the value run from 100 down to 0.
                    int seconds = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(seconds);

                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // Both "pito" and "voz" default to true when they have never been stored, so the
                // whistle and the voice are on by default.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the same task, so
                // MainActivity21 starts a fresh stack. The back and next buttons use plain finish
                // instead.
                finishAffinity();
            }
        }.start();

        //CERAR RUTINA
        ImageView buttonCerrarRutina = findViewById(R.id.buttonClose);
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom dialog
                DialogCerrarRutina dialogCerrarRunita = new DialogCerrarRutina(Pause_21.this);
                // The dialog is shown by its own constructor. Pausing here stops the countdown
                // while it is open.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //COMPARTIR APP
        ImageView buttonShare = findViewById(R.id.buttonShare);
        // Share pauses the countdown and opens a chooser with a plain-text store listing for the
        // app.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // BOTON PARA CONTINUAR
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Announces the resume first, then restarts the GIF and clears both flags.
                // Clearing them is what lets the new timer's ticks run instead of cancelling at
                // once.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The time between the last recorded tick and the pause is not subtracted, so the
                // count resumes at most one tick interval earlier than where it stopped.
                Long millisUntilFinished = timeRemaining;

                // This builds a second timer that ticks exactly like the first. The previous timer
                // is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused||isCanceled){
                            cancel();
                        }
                        else {
                            String currentTime = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(currentTime);
                            // Same mapping as the first timer: remaining ms / 600 for a 60-second
                            // duration.
                            int seconds = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(seconds);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer's finish, this one plays no whistle; it only speaks
                    // the name and moves on.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String texto = ejercicioName;
                            ttsManager.initQueue(texto);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //BOTON PAUSA
        ImageView b_pausa = findViewById(R.id.pausa);
        // Pause only sets the flag and stops the GIF; the timer does its own cancelling on its
        // next tick, so the display may lag by up to 100 ms.
        b_pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
            }
        });

        //BOTON ATRAS
        ImageView atras = findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the still-running timer stops counting after this screen
                // is left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicio0Name;
                    ttsManager.initQueue(texto);
                }
                // Goes back to the previous workout screen and finishes only this activity.
                Intent i = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTON SIGUIENTE
        ImageView siguiente = findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel countdown
                isPaused = true;
                // Skips the rest of the countdown and goes straight to MainActivity21. Both flags
                // keep the old timer from counting on.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }
                Intent i = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart(){
        super.onStart();
        // The GIF animates only while the activity is visible. It is started here and stopped in
        // onStop.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Builds and shows an exit confirmation in its constructor; callers just create it and keep no
     * reference. Closing it with either the close or the continue button leaves isPaused set, so
     * the countdown stays stopped until the main continue button.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(final Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also just closes it, with the same
            // paused state.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            //cerrar dialogo
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //salir de la rutina
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marking the screen cancelled stops the timer on its next tick, so its finish
                    // handler does not open the next exercise after leaving.
                    isCanceled = true;
                    finish();
                    // Returns to the class screen; a new task stack is not requested here, unlike
                    // the timer's finish path.
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno11.class);
                    startActivity(intent);
                }
            });

            //cerrar dialogo
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Back does not close the activity; it opens the exit dialog and pauses the countdown like the
     * close button.
     */
    @Override
    public void onBackPressed(){
        DialogCerrarRutina dialogCerrarRunita = new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //ADS
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device. The listener's callbacks are empty, so
        // loading or closing the ad changes nothing on screen.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
        // Guarded because onCreate may not have assigned the banner. The same check is made in
        // onPause and onDestroy, which forward the lifecycle to the ad view.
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

    /**
     * Identifier passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
}
