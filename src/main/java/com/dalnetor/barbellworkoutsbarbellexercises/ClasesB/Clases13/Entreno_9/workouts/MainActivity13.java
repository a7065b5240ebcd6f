/*
 * Runs one timed barbell exercise screen. It shows an animated GIF from assets, counts down 35
 * seconds on a text timer and a reversed progress bar, and speaks cues through TTSManager when the
 * "voz" preference is on. Handlers that interrupt the exercise stop the GIF and set isPaused
 * instead of touching the timer directly. The running CountDownTimer sees that flag on its next
 * 100 ms tick, cancels itself and keeps the last remaining time in timeRemaining, so the continue
 * button can start a fresh timer from that point. When the countdown ends, or an arrow is pressed,
 * the activity opens a pause screen and finishes; a bottom banner and an interstitial ad follow
 * the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity13 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in both the banner and the interstitial requests, so the matching
     * device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds, set once in onCreate. It sets the first timer's length
     * (35 * 1000 = 35000 ms) and is also the divisor that scales ticks to progress.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Each tick cancels its timer when either flag is true. isPaused is set by every interrupting
     * handler, while isCanceled is set only when the screen is being left; only the continue
     * button clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not cancelled. It stays 0 until the first tick
     * runs, and continue builds its new timer from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private GifImageView gifImageView;
    /**
     * Filled in onCreate. ejercicioNext is the text spoken before the Pause_14 screen.
     */
    String ejercicioName;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo="oqsJHWUQLtI";
        ejercicioNext = getResources().getString(R.string.barra_m6_3);

        ImageView image= (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        TextView titu = (TextView) findViewById(R.id.titulo);
        titu.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // GifImageView takes raw bytes, so the whole asset is read into memory first. An
        // IOException is swallowed, so the GIF area stays blank and the countdown still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies let the anonymous click listener below read these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gi = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer13= (ImageView) findViewById(R.id.ejer13);
        ejer13.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info=(LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Pausing here means the countdown is still stopped when the detail screen
                // returns; only the continue button restarts it.
                isPaused = true;

                Intent intent = new Intent(MainActivity13.this
                        , DetailActivityClases.class);
                // Passing the exercise details to DetailActivityClases
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gi);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35, the exercise length in seconds.
        duration = Integer.parseInt("35");

        ImageView buttonInfo=findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown before the info dialog opens, the same way the detail link
                // does.
                new DialogInfoClase13Entreno9(MainActivity13.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonController = findViewById(R.id.continuar);
        buttonController.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    // Both flags must be cleared before the new timer
                                                    // starts; otherwise its first tick would see them
                                                    // and cancel it at once.
                                                    gifImageView.startAnimation();
                                                    isPaused = false;
                                                    isCanceled = false;

                                                    long time = timeRemaining;
                                                    if (countDownTimer != null) {
                                                        // Stops any earlier timer, so two timers cannot tick
                                                        // over the same views or both reach
                                                        // onCountdownFinish.
                                                        countDownTimer.cancel();
                                                    }
                                                    // The timer restarts from the saved time. For
                                                    // example, a pause at 20400 ms gives a 20.4 s timer
                                                    // whose first tick shows 20.
                                                    countDownTimer = new CountDownTimer(time, 100) {
                                                        public void onTick(long millisUntilFinished) {

                                                            if(isPaused || isCanceled) {
                                                                cancel();
                                                            } else {
                                                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                                                // duration * 10 is 350 for 35 seconds, so 35000 ms
                                                                // gives 100 and 17500 ms gives 50: the bar shows the
                                                                // share of time left on a 0 to 100 scale.
                                                                int progress = (int) (millisUntilFinished / (duration * 10));
                                                                progressBar.setProgress(progress);
                                                                timeRemaining = millisUntilFinished;
                                                            }
                                                        }

                                                        public void onFinish() {
                                                            onCountdownFinish();
                                                        }

                                                    }.start();

                                                    // The "voz" key defaults to true when unset, so
                                                    // speech is on until the user turns it off.
                                                    if(sharedPref.getBoolean("voz", true)) {
                                                        String weiter = getResources().getString(R.string.sn_weiter);
                                                        ttsManager.initQueue(weiter);
                                                    }
                                                }
                                            }
        );

        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               // The timer is not cancelled here; setting isPaused
                                               // below lets its next tick cancel it and keep
                                               // timeRemaining.
                                               gifImageView.stopAnimation();

                                               if(sharedPref.getBoolean("voz", true)) {
                                                   String pause = getResources().getString(R.string.sn_pause);
                                                   ttsManager.initQueue(pause);
                                               }

                                               isPaused = true;
                                           }
                                       }
        );

        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                          // Both flags are set so any tick that fires before
                                          // finish() takes effect cancels the timer instead of
                                          // updating views or reaching onCountdownFinish.
                                          isPaused = true;
                                          isCanceled = true;

                                              if(sharedPref.getBoolean("voz", true)) {
                                                  String pause = getResources().getString(R.string.pausa);
                                                  String exNext = ejercicioName;
                                                  // Speaks the pause text followed by the current
                                                  // exercise name as one utterance.
                                                  ttsManager.initQueue(pause + exNext);
                                              }

                                              Intent pauseIntent = new Intent(MainActivity13.this, Pause_13.class);
                                              startActivity(pauseIntent);
                                              // Passing 0, 0 turns off the transition animation,
                                              // so the pause screen replaces this one without a
                                              // visible switch.
                                              overridePendingTransition(0, 0);

                                              finish();
                                          }
                                      }
        );

        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                           // Takes the same path as the natural end in
                                           // onCountdownFinish: the next exercise name is spoken
                                           // and Pause_14 opens. The difference is that the flags
                                           // stop the timer first.
                                           isPaused = true;
                                           isCanceled = true;

                                               if(sharedPref.getBoolean("voz", true)) {
                                               String pause = getResources().getString(R.string.pausa);
                                               String exNext = ejercicioNext;
                                               ttsManager.initQueue(pause + exNext);
                                               }

                                               Intent pauseIntent = new Intent(MainActivity13.this, Pause_14.class);
                                               startActivity(pauseIntent);
                                               overridePendingTransition(0, 0);

                                               finish();
                                           }
                                       }
        );

        ImageView cross = (ImageView) findViewById(R.id.buttonClose);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's constructor builds and shows it; the countdown and GIF are paused
                // behind it.
                new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Sharing pauses the exercise, so the timer is still stopped when the user returns
                // from the chooser.
                isPaused = true;

                // Create a new Intent to send data to another application
                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                // Put extra data for target application
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Plain text type lets any app that accepts text offer itself in the chooser.
                sendIntent.setType("text/plain");
                // Start the target application with your data
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar makes it drain from the opposite side as progress falls toward 0.
        progressBar.setRotation( 180 );
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is created before onCreate returns, so every click handler and the
        // timer's onFinish can use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 fits in an int before widening, giving 35000 ms.
        long time = duration * 1000;

        // First run of the countdown, started as soon as the screen is created. It ticks every 100
        // ms with the same pause check as the timer built by continue.
        countDownTimer = new CountDownTimer(time, 100) {
            public void onTick(long millisUntilFinished) {

                if(isPaused || isCanceled) {
                    // cancel() ends this timer for good; a later resume always creates a new one
                    // from timeRemaining.
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();

        // Built on the application context so the ad does not hold this activity.
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();

        // Each closed interstitial triggers a new load, so one can be ready the next time show()
        // is called.
        mInterstitialAd.setAdListener(new AdListener() {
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
        // The GIF restarts whenever the screen becomes visible, even while the countdown stays
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    /**
     * Back does not leave directly. It opens the same confirm dialog as the close button and
     * pauses the exercise.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(MainActivity13.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds, wires and shows the dialog, so creating an instance is the whole
     * call. Callers keep no reference to it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context ctx) {
            final Dialog d = new Dialog(ctx);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Back or an outside tap dismisses the dialog the same way as the close icon and
            // continue button. None of these resume the countdown, so the user must press continue
            // on the screen.
            d.setCancelable(true);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar=(ImageView) d.findViewById(R.id.buttonCerrar);
            Button buttonSalir= (Button) d.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) d.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes back to the exercise list for this workout before the interstitial is
                    // shown over it.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno9.class);
                    startActivity(intent);

                    // Show interstitial ads
                    mInterstitialAd.show();
                    // This leaves via the exercise list. isCanceled keeps its timer from running on
                    // into onCountdownFinish.
                    isCanceled = true;
                    d.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only closes the dialog; isPaused stays true until the screen's continue
                    // button is pressed.
                    d.dismiss();
                }
            });
            d.show();
        }

    }

    /**
     * Called from onFinish of whichever timer ran to zero. The last tick can leave the bar above 0
     * because ticks come every 100 ms, so it is zeroed here.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // The "pito" preference also defaults to true, so the whistle plays unless it was turned
        // off.
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String exNext = ejercicioNext;
            ttsManager.initQueue(pause + exNext);
        }

        // Ends the same way as the right arrow: the next exercise name is spoken, then Pause_14
        // opens without animation and this activity finishes.
        Intent pauseIntent = new Intent(MainActivity13.this, Pause_14.class);
        startActivity(pauseIntent);
        overridePendingTransition(0, 0);

        finish();
    }

    /**
     * Loads the bottom banner once from onCreate. The listener callbacks are empty, so ad events
     * have no effect on the workout.
     */
    private void setUpBottomBanner() {

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()

                // Add a test device to show Test Ads
                .addTestDevice(DEVICE_ID)
                .build();

        // Load ads into Banner Ads
        mBottomBanner.loadAd(adRequest);

        // Setup Listener for Ad events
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
        // Resume Adview
        super.onResume();
        // The null checks guard the lifecycle callbacks; the banner is looked up in onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Pause Adview
        super.onPause();
        // Pausing the banner with the activity stops its ad work while the screen is not in front.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy Adview
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed, including after finish() on the
            // way to a pause screen.
            mBottomBanner.destroy();
        }
    }

    // Request for interstitial ad
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


        mInterstitialAd.loadAd(adRequest);
    }
}
