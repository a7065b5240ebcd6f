/*
 * Runs one timed exercise step of a barbell workout. It shows the exercise title and an animated
 * GIF loaded from assets, counts down 35 seconds on a text view and a reversed progress bar, and,
 * depending on settings, speaks cues and plays a whistle. The countdown is a CountDownTimer that
 * shares the isPaused, isCanceled and timeRemaining fields with the click handlers: handlers only
 * set flags, and the running timer cancels itself on its next tick. Continue starts a fresh timer
 * from timeRemaining. When time runs out or a side arrow is tapped, the screen opens a pause
 * screen and finishes itself; the close button and the back key first show a confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in whole seconds. It sets the starting timer length (times 1000) and is the
     * divisor base for progress, so it must be non-zero.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Checked by every onTick; setting it true makes the running timer cancel itself within about
     * one 100 ms tick, without any handler holding a reference to cancel it directly.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows, exit dialog) so any timer still ticking stops;
     * continue clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continue uses it as the length of
     * the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice so that device gets test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the pause phrase when the step ends or the right arrow is used.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set screen orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set to content view
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        ejercicioNext = getResources().getString(R.string.barra_m3_18);
        ImageView ejercicioBackground = (ImageView) findViewById(R.id.image);
        ejercicioBackground.setImageResource(R.drawable.clases_b_10);
        TextView ejercicioTitulo = (TextView) findViewById(R.id.titulo);
        ejercicioTitulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory because GifImageView takes raw bytes; an
            // IOException skips setBytes and startAnimation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // The info listener reads these local final copies of the exercise fields, so the detail
        // screen gets the values set just above.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Set image to image view
        ImageView image = (ImageView) findViewById(R.id.ejer15);
        image.setImageResource(R.drawable.ic_tool_8);

        // Show exercise info button
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View buttonView) {
                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is shown; onStart restarts only the
                // GIF on return, so the timer stays paused until continue is tapped.
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Get shared preferences to use
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise duration in seconds
        String sec = "35";
        // 35 seconds here becomes a 35000 ms timer below and 350 as the progress divisor (duration
        // * 10).
        duration = Integer.parseInt(sec);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Building the dialog object shows it; isPaused keeps the countdown stopped until
                // continue is tapped.
                new DialogInfoClase10Entreno18(MainActivity15.this);
            }
        });

        // initialize the bottom banner ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // now search for an ad to show at bottom
        setUpBottomBanner();

        // continue button
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last stored remaining time rather than from the full duration.
                long newDuration = timeRemaining;
                if (countDownTimer != null) {
                    // Cancels any timer still held before it is replaced, so two timers never
                    // update the same views at once.
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer in onCreate. Any change to the display,
                // progress or stored time has to be made in both places.
                countDownTimer = new CountDownTimer(newDuration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Detect whether the timer is paused or canceled
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Show the remaining time
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Calculate the remaining progress to update the progress bar
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);

                            // Store the remaining time
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Call the countdown finish method
                        onCountdownFinish();
                    }
                }.start();
                // Announce if voice is on in settings
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but clicks are handled only after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(text);
                }
            }
        });

        // pause button
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                gifImageView.stopAnimation();
                // Announce if voice is on in settings
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                // Only sets the flag; the timer cancels itself on its next tick and timeRemaining
                // keeps the last stored value.
                isPaused = true;
            }
        });

        // Left previous button
        ImageView nextLeft = (ImageView) findViewById(R.id.left);
        nextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                isPaused = true;
                // Both flags stop the timer in case it ticks again before finish takes effect.
                isCanceled = true;
                // Announce if voice is on in settings
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String proxEjercicio = ejercicioName;
                    ttsManager.initQueue(pausa + proxEjercicio);
                }
                // The left arrow goes to Pause_15 and the right arrow and normal completion go to
                // Pause_16; each call is followed by finish, so back does not return to this step.
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                // Passing 0 for both animations switches off the transition between the two
                // screens.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Right next button
        ImageView nextRight = (ImageView) findViewById(R.id.right);
        nextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                isPaused = true;
                isCanceled = true;
                // Announce if voice is on in settings
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String proxEjercicio = ejercicioNext;
                    ttsManager.initQueue(pausa + proxEjercicio);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Close workout button
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                // Opens the exit confirmation; the countdown stays paused while it is up and
                // afterwards unless continue is tapped.
                new MainActivity15.DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share button
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                gifImageView.stopAnimation();
                // Pausing keeps the countdown from running while the share chooser is shown.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Find progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain from the other side as the value falls from 100
        // to 0.
        progressBar.setRotation(180);

        // Find text view
        textView = (TextView) findViewById(R.id.timer);

        // Initialize the text to speech
        ttsManager = new TTSManager();
        // Must run before the first timer starts, because onCountdownFinish and the handlers call
        // initQueue on it.
        ttsManager.init(this);

        // Convert duration from second to milli second
        long newDuration = duration * 1000;
        // Ticks every 100 ms; the first tick sets the text and progress to their start values.
        countDownTimer = new CountDownTimer(newDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Detect whether the timer is paused or canceled
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Show the remaining time
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Calculate the remaining progress to update the progress bar
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);

                    // Store the remaining time
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Call the countdown finish method
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example back from the
        // detail or share screen; the countdown is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden.
        gifImageView.stopAnimation();
    }

    // Show dialog before attemption to close workout
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss(); // cerrar dialogo
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the paused timer for good before leaving for the workout's overview
                    // screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno18.class);
                    startActivity(intent);
                    dialog.dismiss();
                    // Ends this step so it is not left on the back stack under the overview
                    // screen.
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses; the countdown stays paused until the screen's continue
                    // button is tapped.
                    dialog.dismiss(); // cerrar dialogo
                }
            });
            dialog.show();
        }
    }

    // Customize the back button
    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves directly; it shows the same confirmation as
        // the close button and pauses the timer.
        new MainActivity15.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Countdown finish method
    private void onCountdownFinish() {
        // Set the progress bar to 0
        progressBar.setProgress(0);

        // Whistle cheer if whistle is checked in settings
        if (sharedPref.getBoolean("pito", true)) {
            // Use whistle cheer sound
            SoundPool.playWhistle(getApplicationContext());
        }
        // Announce the next exercise if voice is on in settings
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String proxEjercicio = ejercicioNext;
            ttsManager.initQueue(pausa + proxEjercicio);
        }
        // Go to next activity
        Intent intent = new Intent(this, Pause_16.class);
        // Normal completion takes the same route as the right arrow, to Pause_16.
        startActivity(intent);

        overridePendingTransition(0, 0);

        // End current activity
        finish();
    }

    private void setUpBottomBanner(){
        String deviceId = DEVICE_ID;
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(deviceId)
                .build();
        // Load the bottom banner
        mBottomBanner.loadAd(adRequest);

        final AdListener bottomBannerAdListener = new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
            }
        };
        mBottomBanner.setAdListener(bottomBannerAdListener);
    }

    public void onResume() {
        super.onResume();
        // The null checks guard the case where the banner view was never found in the layout.
        if (mBottomBanner != null) {
            // Forwards the activity lifecycle to the AdView, which expects resume, pause and
            // destroy to follow the host screen.
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Frees the banner's resources when the activity is destroyed, including after finish
            // in the navigation handlers.
            mBottomBanner.destroy();
        }
    }
}
