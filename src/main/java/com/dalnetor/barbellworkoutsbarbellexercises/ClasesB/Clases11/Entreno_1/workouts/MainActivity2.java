/*
 * Runs one timed exercise screen. A 35-second countdown drives a seconds readout and a progress
 * bar while a GIF loaded from assets plays, voice cues go through TTSManager, and a banner ad
 * loads. The pause button, info, share, the close dialog and back only stop the GIF and set
 * isPaused; the running timer then cancels itself on its next tick, and continuar builds a fresh
 * timer from timeRemaining. The screen moves to Pause_3 when the countdown ends or the right arrow
 * is pressed, and to Pause_2 from the left arrow; the close dialog can return to
 * Clase11ActivityEntreno1, and each of these exits finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.Clase11ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity{

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds; it sets the first timer's millis and is also the divisor
     * that scales ticks onto the progress bar.
     */
    private int duration;

    private GifImageView gifImageView;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    //ads
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;

    //voz

    private TTSManager ttsManager = null;

    String ejercicioNext;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Read by every onTick of whichever timer is live; once true, that timer cancels itself on its
     * next tick, so pausing really stops counting until continuar builds a new timer.
     */
    private boolean isPaused = false;
    /**
     * Set by the exits (arrows, salir) so that a timer still ticking after finish() cancels itself
     * instead of writing to the views; continuar clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished written by an unpaused tick; it stays 0 until the first such tick,
     * and continuar restarts from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the single live timer so continuar can cancel it before replacing it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Fixed to portrait, so rotation does not recreate the activity and restart the 35-second
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        // Spoken after the "pausa" string when the screen moves on to Pause_3; it is read from the
        // same resource as ejercicioName.
        ejercicioNext = getResources().getString(R.string.barra_m1_1);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_11);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        // Load a GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory and handed to the view; if the asset can't be
        // opened, the exception is swallowed, no bytes are set, and the rest of the setup still
        // runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ((ImageView) findViewById(R.id.ejer2)).setImageResource(R.drawable.ic_tool_8);

        // Final copies let the anonymous listener below capture the current strings as extras.
        final String titulo = ejercicioName, desc = ejercicioDesc, gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout layoutGif = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen only pauses; returning does not resume, so the user has to
        // press continuar.
        layoutGif.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v){
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity2.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        //shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed from a fixed string, so duration is always 35 here.
        duration = Integer.parseInt("35");

        //dialog info weider
        ImageView info_dialog = (ImageView) findViewById(R.id.buttonInfoClases);
        info_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoWeider(MainActivity2.this);
            }
        });

        //ADS

        // Initialize the AdView to load banner ads.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Runs after mBottomBanner is looked up, since setUpBottomBanner loads straight into that
        // field.
        setUpBottomBanner();

        ImageView continuarButton = (ImageView)findViewById(R.id.continuar);

        continuarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // Resume GIF animation
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resume countdown timer
                long remaining = timeRemaining;

                // Each press of continuar builds a new timer from the last saved timeRemaining;
                // the paused timer cancelled itself on its next tick, and one still running is
                // cancelled first, so only one keeps counting.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same guard as the first timer, so a paused or cancelled timer never
                        // writes a stale value into timeRemaining.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Same arithmetic as the first timer: with duration 35, 17500 ms left
                            // gives 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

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

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
            }
        });

        ImageView pausaButton = (ImageView)findViewById(R.id.pausa);

        pausaButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // Pause GIF animation
                gifImageView.stopAnimation();
                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }
                // Only sets the flag; the live timer notices it within one 100 ms tick and cancels
                // itself, keeping timeRemaining from its last unpaused tick.
                isPaused = true;
            }
        });

        ImageView leftButton = (ImageView)findViewById(R.id.left);

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // Both flags are set so that the running timer stops on its next tick even though
                // the activity is finishing.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // Cue text is the "pausa" string followed directly by the exercise name, with
                    // no separator added here.
                    ttsManager.initQueue(speech + ejercicio);
                }
                Intent intent = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(intent);
                // Zero animations make the move to the pause screen look like an in-place change.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView rightButton = (ImageView)findViewById(R.id.right);

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // Same exit as onCountdownFinish but without the whistle or the progress reset, so
                // skipping ahead leads to the same Pause_3 screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(speech + ejercicio);
                }
                Intent intent = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Dialog cerrar rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // The constructor builds and shows the dialog itself, so nothing else is done with
                // the object.
                DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the workout like the other overlays; the chooser lets the user
                // pick any app that accepts plain text.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                // Añade el contenido compartido a continuación.
                String contenidoCompartido = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, contenidoCompartido);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // Initialize the progress bar and text view
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so that, as progress falls from 100 toward 0, the bar empties from
        // the flipped side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created only now, but the listeners above can use it because no click is delivered
        // before onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Set up the countdown timer
        long timeInMillis = duration * 1000;
        timer = new CountDownTimer(timeInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division floors the seconds: 34999 ms shows 34, and the last second
                    // left shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Maps remaining time onto 0..100: duration * 10 is 350 here, so 35000 ms
                    // gives 100, 17500 ms gives 50 and 349 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    // A paused or cancelled timer stops itself here instead of being stopped by
                    // the click handlers.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The countdown starts straight from onCreate, before the screen becomes visible.
        timer.start();
    }

    @Override
    protected void onStart() {
        // Restarts the GIF each time the screen becomes visible, but the countdown is not resumed
        // here.
        super.onStart();
        // Start GIF animation
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop GIF animation
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed(){
        // super is not called, so back never leaves directly; it pauses and asks through the close
        // dialog instead.
        DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Handles the actions when the countdown ends
    private void onCountdownFinish() {
        // Sets the bar to 0 on finish, since the last tick can leave it above 0.
        progressBar.setProgress(0);
        // Whistle is controlled by the "pito" preference, which also defaults to on.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        //voz
        if (sharedPref.getBoolean("voz", true)) {
            String speech = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(speech + ejercicio);
        }
        Intent intent = new Intent(MainActivity2.this, Pause_3.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            // Uses no title and a transparent background so the custom layout supplies the whole
            // look; setCancelable(true) lets back or an outside tap close it.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Regresar a la pantalla del entreno
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks the timer cancelled before leaving, so a timer still running stops on
                    // its next tick instead of calling onCountdownFinish after the user has left.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Cerrar dialog
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only dismisses, so the timer stays paused; the user still has to press
                    // continuar to resume counting.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    //ADS
    /** Set up the bottom banner ad **/
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID
        // to
        // get test ads on a physical device, e.g.,
        // "Use
        // AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on
        // this device."

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();
        // Load banner ad.
        mBottomBanner.loadAd(adRequest);
        // Set an ad listener if need be.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }

        };
        // The listener is attached after loadAd and both callbacks are empty, so ad events change
        // nothing on this screen.
        mBottomBanner.setAdListener(adListener);
    }

    /** Called when resuming the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the banner; the null check guards calls that come before the
        // banner is found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }



    }

    /** Called when pausing the activity */


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner whenever the activity leaves the foreground, including when a pause
        // screen or detail screen starts.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.

        super.onDestroy();
        // Releases the banner's resources once the activity is destroyed, after any of the
        // finish() exits.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

}
