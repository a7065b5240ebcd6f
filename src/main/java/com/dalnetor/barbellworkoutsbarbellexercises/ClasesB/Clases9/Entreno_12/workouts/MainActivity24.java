/*
 * Runs one timed exercise screen: it plays the exercise gif from the app assets and runs a
 * 35-second countdown that updates a seconds label and a progress bar every 100 ms, with spoken
 * cues and a whistle switched by default shared preferences. The pause, info, share, quit and back
 * handlers only set isPaused or isCanceled. Each timer tick checks those flags and cancels itself
 * if either is set; otherwise it records timeRemaining, which the continue button uses to start a
 * fresh timer. When the countdown ends, isFinished blocks any restart. The left button hands over
 * to Pause_24 and closes this screen, while banner and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    // TTS Manager object to support text-to-speech function
    private TTSManager ttsManager = null;

    // Flag defined to indicate whether the timer is paused or being canceled forever.
    private boolean isPaused = false;
    /**
     * isCanceled is set when the screen is left for good (next activity or quit), so a timer still
     * ticking after finish() stops on its next tick.
     */
    private boolean isCanceled = false;

    /**
     * Only timer ticks and onCountdownFinish write to the bar and the label.
     */
    private ProgressBar progressBar;
    private TextView textView;

    // Data of exercise
    String titulo;
    /**
     * desc, gif and video are passed as extras to DetailActivityClases; gif is also the asset file
     * name read in onCreate.
     */
    String desc;
    String gif;
    String video;

    // Test device ID registered with every ad request
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    ImageView ejerImage;

    // gifImageView will load gif image, sharedPref is used to store user preference,
    // duration is the working time of the exercise in seconds
    private GifImageView gifImageView;
    /**
     * The keys "voz" (spoken cues) and "pito" (whistle) are always read with default true, so both
     * stay on until false is stored.
     */
    private SharedPreferences sharedPref;
    /**
     * Sets both the timer length (duration*1000 ms) and the progress divisor (duration*10), so the
     * bar runs from 100 down to 0 whatever the value.
     */
    private int duration;

    // Elements that are used to show ad in banners and full screen
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set; it starts at 0
     * and is the length of the timer built by the continue button.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set once in onCountdownFinish and never cleared, so continue does nothing after the end.
     */
    private boolean isFinished = false;

    @Override
    protected void onStart() {
        super.onStart();
        // gifImageView is assigned in onCreate, which runs before onStart, so this restarts the
        // animation whenever the screen becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the gif stops here; the countdown keeps its own state and is not touched.
        gifImageView.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The statement bellow can make the screen display only in portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Get the information of exercise and set image for exercise and set the name for it
        titulo = getResources().getString(R.string.barra_m6_8);
        desc = getResources().getString(R.string.Desc_barra_m6_8);
        gif = "barra_m6_8.gif";
        video = "w8tq3-9aLWc";
        ((TextView) findViewById(R.id.titulo)).setText(titulo);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_09);

        // Load the gif image
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole asset into memory as bytes, hands them to the gif view and starts
        // playback.
        try {
            InputStream inputStream = getAssets().open(gif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException e) {
        }

        // Final copies so the anonymous listener below can capture them.
        final String tit = titulo;
        final String des = desc;
        final String gifi = gif;
        final String vid = video;

        // Show the exercise information, but stop gif image and timer first
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                // The running timer cancels itself on its next tick; the user resumes with the
                // continue button, which restarts from timeRemaining.
                isPaused = true;
                Intent EjerciciosDetalles = new Intent(MainActivity24.this, DetailActivityClases.class);
                EjerciciosDetalles.putExtra("titulo", tit);
                EjerciciosDetalles.putExtra("desc", des);
                EjerciciosDetalles.putExtra("gif", gifi);
                EjerciciosDetalles.putExtra("video", vid);
                MainActivity24.this.startActivity(EjerciciosDetalles);
            }
        });

        // Show the exercise icon
        ejerImage = (ImageView) findViewById(R.id.ejer24);
        ejerImage.setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Set working duration for the activity
        duration = Integer.parseInt("35");

        // Show the exercise information
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Same pause as the info area: the timer stops on its next tick and waits for
                // continue.
                isPaused = true;
                DialogInfoClase9Entreno12 infoclase = new DialogInfoClase9Entreno12(MainActivity24.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Set functional continue button
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Once the countdown has ended, continue returns here, so no new timer starts from
                // the last recorded time.
                if (isFinished) {
                    return;
                }
                /* Start the stopped animation, reset pause flags, restart the timer from
                   the remaining time and play tts voice. */
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copied before cancelling so the new timer starts from the last unpaused tick,
                // e.g. about 20400 ms if paused at 20 seconds shown.
                long trs = timeRemaining;
                // Cancels the old timer before replacing it: the flags were just cleared, so the
                // old timer would otherwise keep ticking alongside the new one and write to the
                // same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(trs, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Number format of seconds
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration 35 gives divisor 350, so 35000 ms gives 100, 17500 ms gives
                            // 50 and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // The tick that sees a flag cancels the timer, and timeRemaining keeps
                            // the value from the tick before.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String p = getResources().getString(
                            R.string.sn_weiter);
                    ttsManager.initQueue(p);
                }
            }
        });

        // Set functional pause button
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                /* Stop the animation, announce the pause by tts and pause the
                   working timer */
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String p = getResources().getString(
                            R.string.sn_pause);
                    ttsManager.initQueue(p);
                }


                // The timer stops on its next tick, leaving timeRemaining for the continue button
                // to resume from.
                isPaused = true;

            }
        });

        // Set function for the button that forward to next activity
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity24.this, Pause_24.class);

                // Both flags are set because finish() below does not cancel the timer; the next
                // tick stops it.
                isPaused = true;
                isCanceled = true;

                // play tts to announce the instruction before forward
                if (sharedPref.getBoolean("voz", true)) {

                    String p = getResources().getString(
                            R.string.pausa);
                    String s = titulo;
                    // The spoken text is the pause string followed directly by the exercise title.
                    ttsManager.initQueue(p + s);
                }

                startActivity(i);
                // Passing 0 for both animations turns off the transition, so the switch to
                // Pause_24 shows no animation.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Hide the right button
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setVisibility(View.GONE);

        // Set functional quit button
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor; pausing here keeps the
                // timer stopped while it is open.
                DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Load progressBar and simple TextView
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so it empties from the opposite end as progress
        // falls.
        progressBar.setRotation(180);
        // Both views are assigned before the initial timer below starts, because its ticks write
        // to them; the continue handler's timer also uses them, but only after a click.
        textView = (TextView) findViewById(R.id.timer);

        // Initialize TTS manager object to support TTS function
        ttsManager = new TTSManager();
        // The listeners set up earlier call this manager only when clicked, so initializing it
        // here is early enough.
        ttsManager.init(this);

        // Set count time of the timer
        long timeInMilliseconds = duration*1000;

        // Define timer event
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Number format of seconds
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        // Full screen ad init and set listener for it to request new ad if the old one is closed
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Each closed interstitial triggers a new load, so one can be ready the next time the user
        // quits.
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    public void onBackPressed() {
        // The back key behaves like the close button: it opens the quit dialog and pauses, without
        // leaving the screen.
        DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The working is finish, set the progressBar to 0, set text as "end"
        // stop the animation, play the whistle, play tts voice instruction
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);

        gifImageView.stopAnimation();

        // The whistle plays unless "pito" is stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            // User preferred voice
            String s = getResources().getString(
                    R.string.end);
            ttsManager.initQueue(s);
        }
    }

    private void requestNewInterstitial() {
        // Register the test device
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so the banner's loading and closing change nothing on this
        // screen.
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
        // The banner follows the activity lifecycle through resume, pause and destroy; the null
        // checks cover calls made before the banner is found.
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

    // Dialog to show user a confirm window to quit current exercise
    private class DialogCerrarRutina {

        /**
         * Builds, wires and shows the whole dialog inside the constructor, so callers only create
         * an instance.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the shape of the layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView ImageViewCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            ImageViewCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Leaving returns to Clase9ActivityEntreno12, shows the interstitial and sets
                    // isCanceled so any remaining tick stops the timer before this activity
                    // finishes.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon and this button only dismiss the dialog; isPaused stays true,
                    // so the timer waits for the main continue button.
                    dialog.dismiss();
                }
            }));
            dialog.show();
        }
    }
}
