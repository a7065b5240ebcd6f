/*
 * Runs one timed exercise screen. It shows the exercise title, an animated GIF read from the app
 * assets, and a 35-second countdown whose seconds text and progress bar update every 100 ms. The
 * pause, continue, skip, close and info controls share two flags, isPaused and isCanceled. Each
 * timer checks these on every tick and cancels itself when either is set, while timeRemaining
 * keeps the last running time so continuing can start a fresh timer from there. When the countdown
 * ends or the user skips, optional whistle and spoken cues from the default shared preferences
 * play and the Pause_2 screen opens. Banner and interstitial ads load alongside, and leaving
 * through the exit dialog shows the interstitial.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in whole seconds. It sets the initial timer (duration * 1000 ms) and
     * the divisor for the progress value on each tick.
     */
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Exercise text, asset file name and video identifier, set once in onCreate and passed to the
     * detail screen or spoken by the voice cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    private TTSManager ttsManager = null;
        public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * When true, the next tick of the running timer cancels it without touching the display, so
     * timeRemaining freezes at its last value. Every interrupting control sets it, and only the
     * continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Also stops the timer on its next tick. The exit paths and skip set it, and the continue
     * button resets it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set; the continue
     * button builds its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Timer currently counting. The continue button cancels it before replacing it, so two timers
     * never write to the screen at once.
     */
    private CountDownTimer countDownTimer;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

            // ejercicioNext is the text appended to the spoken pause cue when this exercise ends
            // or is skipped.
            ejercicioName = getResources().getString(R.string.barra_m7_1);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_1);
            ejercicioGif = "barra_m7_1.gif";
            ejercicioVideo = "mpffm4_mJKE";
            ejercicioNext = getResources().getString(R.string.barra_m7_1);

            ImageView imageView = (ImageView) findViewById(R.id.image);
            imageView.setImageResource(R.drawable.clases_b_09);

            TextView titulo = (TextView) findViewById(R.id.titulo);
            titulo.setText(ejercicioName);

            gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            // The GIF is read whole from the assets folder into a byte array and handed to the
            // view. If the asset can't be opened, the exception is caught and the screen stays
            // without animation.
            try {
                InputStream inputStream = getAssets().open(ejercicioGif);
                byte[] bytes = IOUtils.toByteArray(inputStream);
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException ex) {
            }

            // Final copies that the info listener below reads when building the detail intent.
            final String ejercicio1  = ejercicioName;
            final String ejercicio1Desc = ejercicioDesc;
            final String ejercicio1Gif = ejercicioGif;
            final String ejercicio1Video = ejercicioVideo;

            ImageView ejer = (ImageView) findViewById(R.id.ejer1);
            ejer.setImageResource(R.drawable.ic_tool_8);

            LinearLayout info = (LinearLayout) findViewById(R.id.info);
            info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opening the detail screen stops the animation and sets isPaused, so the
                    // countdown cancels itself on its next tick and waits for the continue button.
                    gifImageView.stopAnimation();
                    isPaused = true;

                    Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
                    intent.putExtra("titulo", ejercicio1);
                    intent.putExtra("desc", ejercicio1Desc);
                    intent.putExtra("gif", ejercicio1Gif);
                    intent.putExtra("video", ejercicio1Video);
                    startActivity(intent);
                }
            });

            // get preference setting
            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            // Fixed at 35 seconds; parseInt turns it into the int used for both the timer length
            // and the progress divisor.
            final String value = "35";
            duration = Integer.parseInt(value);

            // set up click event for info button
            final ImageView buttonInfoCont = (ImageView) findViewById(R.id.buttonInfoClases);
            buttonInfoCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Showing the info dialog pauses the same way; the dialog instance isn't kept.
                    gifImageView.stopAnimation();
                    isPaused = true;
                    DialogInfoClase9Entreno8 dialogInfoClase9Entreno8 = new DialogInfoClase9Entreno8(MainActivity1.this);
                }
            });

            mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
            setUpBottomBanner();

        ImageView buttonGreen = (ImageView) findViewById(R.id.continuar);
        buttonGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue resumes the animation and clears both flags before the new timer
                // starts, because a set flag would make its first tick cancel it again.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false; // reset cancel flag

                // Create the countdown timer with the remaining time
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts counting from timeRemaining with a 100 ms tick. For example, paused at
                // 20 400 ms left, the new timer runs 20.4 s more and first shows 20 with progress
                // 58.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is millisUntilFinished divided by duration*10, which is 350
                            // ms for 35 s. That gives 100 at the full 35 000 ms and 50 at 17 500
                            // ms, so the bar stays a share of the whole exercise even after
                            // resuming.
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
                }.start();

                // Voice cues default to on when the "voz" preference was never saved. ttsManager
                // is assigned later in onCreate, but click handlers only run once onCreate has
                // returned.
                boolean isVoz = sharedPref.getBoolean("voz", true);
                if (isVoz) {
                    String toSpeak3 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSpeak3);
                }
            }
        });

        // set up click event for pause button
        ImageView buttonYellow = (ImageView) findViewById(R.id.pausa);
        buttonYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause stops the animation and sets isPaused. No timer call is needed because the
                // running timer cancels itself on its next tick.
                gifImageView.stopAnimation();

                boolean isVoz = sharedPref.getBoolean("voz", true);
                if (isVoz) {
                    String toSpeak2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak2);
                }
                isPaused = true; // set pause flag
            }
        });

        // media controller buttons
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button opens the exit confirmation and also sets isCanceled. If the
                // user stays, the timer remains stopped until the continue button clears both
                // flags.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

            // set up the skip button
            ImageView buttonSkip = (ImageView) findViewById(R.id.right);
            buttonSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip stops the timer through the flags, speaks the pause cue followed by
                    // ejercicioNext, and opens Pause_2 with no transition animation. It does not
                    // call finish, unlike onCountdownFinish, so this activity stays on the back
                    // stack.
                    isPaused = true;
                    isCanceled = true;

                        boolean isVoz = sharedPref.getBoolean("voz", true);
                        if (isVoz) {
                            String toSpeak64 = getResources().getString(R.string.pausa);
                            toSpeak64 = toSpeak64 + ejercicioNext;
                            ttsManager.initQueue(toSpeak64);
                        }

                    // Start the next activity
                    Intent intent = new Intent(MainActivity1.this, Pause_2.class);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                }
            });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close asks for confirmation like the back key. It sets only isPaused, which is
                // enough for the timer to stop on its next tick.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity1.this);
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
                // Share sends a plain-text link through the system chooser. It pauses first so the
                // countdown doesn't run out while another app is in front.
                Intent sendIntent = new Intent();
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // The progress bar and timer text must be bound before the first timer starts at the end
        // of onCreate, since its ticks write to them. The bar is rotated 180 degrees.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setRotation(180);
            textView = (TextView) findViewById(R.id.timer);

        // initialize TTS manager
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity1.this);

        // 35 s becomes 35 000 ms for the initial timer.
        long duration1 = duration * 1000;

        // Create the countdown timer with the initial duration
        countDownTimer = new CountDownTimer(duration1, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the continue button's timer: update the views and
                // timeRemaining only while running, otherwise cancel.
                if (!isPaused && !isCanceled
                ) {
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
                onCountdownFinish();
            }
        }.start();

        //Creating Interstitial Ads
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // Loads a fresh interstitial whenever one is closed, so another is ready the next time the
        // exit dialog shows it.
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: it starts when the activity becomes visible and stops
        // when it is hidden. The countdown is not tied to these callbacks.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of closing the screen, and pauses the countdown while
        // the user decides.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    // class for the dialog asking whether to leave the routine
    private class DialogCerrarRutina {
        /**
         * Builds, wires and shows a borderless, transparent-backed confirmation dialog as soon as
         * it is constructed, so callers only create it. The close and continue buttons just
         * dismiss it, leaving the exercise paused. The exit button opens Clase9ActivityEntreno8,
         * shows the interstitial and finishes this activity.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno8.class);
                    startActivity(intent);
                    mInterstitialAd.show();

                    // isCanceled keeps any tick still scheduled from updating the views after the
                    // activity finishes.
                    isCanceled = true;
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

    private void onCountdownFinish() {
        // Called from a timer's onFinish. It clears the bar and plays the whistle and voice cues
        // if their preferences allow; both default to true. It then replaces this screen with
        // Pause_2 with no transition.
        progressBar.setProgress(0);

            boolean isPito = sharedPref.getBoolean("pito", true);
            if (isPito) {
                SoundPool.playWhistle(getApplicationContext());
            }

            boolean isVoz = sharedPref.getBoolean("voz", true);
            if (isVoz) {
                String toSpeak34 = getResources().getString(R.string.pausa);
                toSpeak34 = toSpeak34 + ejercicioNext;
                ttsManager.initQueue(toSpeak34);
            }

            // Start the next activity
            Intent intent = new Intent(MainActivity1.this, Pause_2.class);
            startActivity(intent);
            overridePendingTransition(0,0);
            // finish removes this exercise from the back stack, so going back from the pause
            // screen does not return here.
            finish();
    }

    // setup bottom admob banner
    private void setUpBottomBanner() {
        // Both the banner and interstitial requests register the same test device constant.
        String deviceId = MainActivity1.DEVICE_ID;
        AdRequest adRequest3 = new AdRequest.Builder()
                .addTestDevice(deviceId)
                .build();
        mBottomBanner.loadAd(adRequest3);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdClosed() {
            }

            public void onAdLoaded() {
            }
        });
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // Banner lifecycle calls are forwarded so the ad view pauses, resumes and is released
        // along with the activity.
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
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called when the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    // Load a new interstitial ad
    private void requestNewInterstitial() {
        // A new request is built on each call because an interstitial has to be loaded again after
        // it has been shown. It is called once from onCreate and again from onAdClosed.
        String deviceId = MainActivity1.DEVICE_ID;
        com.google.android.gms.ads.AdRequest adRequestSplash = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(deviceId)
                .build();
        mInterstitialAd.loadAd(adRequestSplash);
    }
}
