/*
 * Runs one timed exercise screen in a barbell workout: it loads the exercise's name, description
 * and animated GIF, then counts down a fixed duration while updating a progress bar and seconds
 * label. The countdown timer shares state with the buttons through the isPaused, isCanceled and
 * timeRemaining fields. Pause or dialog buttons set a flag, the running timer cancels itself on
 * its next tick, and the continue button builds a fresh timer from timeRemaining. When time runs
 * out, or the user skips ahead, it can play a whistle and speak the next exercise. It then opens
 * the Pause_2 rest screen, and banner and interstitial ads are loaded alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set true by every control that interrupts the exercise and cleared only by the continue
     * button; tick callbacks check it to stop the timer.
     */
    private boolean isPaused = false;
    /**
     * Set by the skip, left-arrow and exit actions so that a timer already running cancels itself
     * rather than continuing to update the view.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused, and the starting point for the
     * timer the continue button creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private InterstitialAd mInterstitialAd;
    /**
     * Registered as a test device on both the banner and the interstitial ad requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Length of the exercise in seconds, and the divisor base that turns remaining milliseconds
     * into a 0–100 progress value.
     */
    private int duration;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The next-exercise text is read from the same string resource as the current name, so the
        // spoken announcement repeats this exercise's name.
        ejercicioName= this.getResources().getString(R.string.barra_m1_1);
        ejercicioDesc= this.getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif= "barra_m1_1.gif";
        ejercicioVideo= "0O0t3Ajkv4A";
        ejercicioNext= this.getResources().getString(R.string.barra_m1_1);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);


        TextView myTitle = (TextView) findViewById(R.id.titulo);
        myTitle.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read fully from assets into a byte array before it is handed to the view; if
        // the asset cannot be opened, the view is left without an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // Final copies let the anonymous click listener below capture the exercise data for the
        // detail screen.
        final String title=ejercicioName;
        final String description=ejercicioDesc;
        final String gifName=ejercicioGif;
        final String videoId=ejercicioVideo;

        ImageView ejercicio1 = (ImageView) findViewById(R.id.ejer1);
        ejercicio1.setImageResource(R.drawable.ic_tool_8);



        LinearLayout detalleEjercicio = (LinearLayout) findViewById(R.id.info);
        detalleEjercicio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening the detail screen pauses the countdown. The user must press continue
                // afterwards to restart it.
                gifImageView.stopAnimation();
                isPaused = true;

                // The detail screen receives the title, description, GIF asset name and video id
                // under these four extra keys.
                Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);


            }

        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity1.this);

        // A 35-second exercise, so the first timer starts at 35 × 1000 = 35000 ms.
        duration = Integer.parseInt("35");


        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Building the dialog object is what displays it, so the reference is not used
                // afterwards.
                DialogInfoClase8Entreno7 dialogInfoClase8Entreno7=new DialogInfoClase8Entreno7(MainActivity1.this);



            }

        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar= (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // resume from where the paused countdown stopped
                long totalMilliSeconds = timeRemaining;
                // Any previous timer is cancelled first so that two timers never tick into the
                // same label and progress bar at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A new timer is started from the saved remaining time and ticks every 100 ms. Its
                // callbacks mirror those of the first timer in onCreate, so a pause and resume
                // cycle behaves the same as the original run.
                countDownTimer = new CountDownTimer(totalMilliSeconds, 100) {
                    public void onTick(long millisUntilFinished) {

                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Progress is measured against the full duration, not against the
                            // resumed span. For example, 17500 ms left gives 17500 / 350 = 50, and
                            // 35000 ms gives 100.
                            int progress=(int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        }
                        else{
                            // A paused or cancelled flag makes the timer stop itself, so a pause
                            // takes effect within one 100 ms tick.
                            this.cancel();
                        }

                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // Voice prompts are on unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String TTSString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(TTSString);
                }
            }

        });

        ImageView buttonPausa= (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String TTSString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(TTSString);
                }

                isPaused = true;

            }

        });

        ImageView buttonLeft= (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The exit-confirmation dialog pauses and cancels the timer. Its own close and
                // continue buttons only dismiss it, so the countdown stays stopped until the
                // continue button here is pressed.
                MainActivity1.DialogCerrarRutina cuadroDialogoCerrarRutina= new MainActivity1.DialogCerrarRutina(MainActivity1.this);

                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;

            }

        });

        ImageView buttonNext= (ImageView) findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both flags are set before the rest screen is launched, so the still-running
                // timer cancels on its next tick instead of also reaching onCountdownFinish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String TTSString = getResources().getString(R.string.pausa);
                    TTSString = TTSString + ejercicioNext;
                    ttsManager.initQueue(TTSString);
                }


                // Unlike onCountdownFinish, this activity is not finished here and stays on the
                // back stack beneath the rest screen.
                Intent pause= new Intent(MainActivity1.this, Pause_2.class);
                startActivity(pause);
                overridePendingTransition(0,0);

            }
        });

        ImageView buttonCerrar= (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity1.DialogCerrarRutina cuadroDialogoCerrarRutina= new MainActivity1.DialogCerrarRutina(MainActivity1.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }

        });

        ImageView buttonCompartir= (ImageView) findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;


                // A plain-text share intent carrying the app's store link is offered through the
                // system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }

        });



        // These views must be assigned before the timer starts, because every tick writes to them.
        // The rotation makes the bar drain in the opposite visual direction.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The speech helper is initialised here in onCreate. Because click callbacks only arrive
        // after onCreate returns, the button handlers that speak can rely on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first run starts from duration × 1000 = 35000 ms and ticks every 100 ms. The
        // displayed seconds are truncated, so 34999 ms shows as 34.
        long totalMilliSeconds = duration * 1000;
        countDownTimer = new CountDownTimer(totalMilliSeconds, 100) {
            public void onTick(long millisUntilFinished) {

                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress=(int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
                else{
                    this.cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();


        // The interstitial ad is shown only from the exit dialog's leave button. Once it is
        // closed, onAdClosed loads another one.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        boolean isLoaded= mInterstitialAd.isLoaded();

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
        // The GIF animation follows the activity's visibility and restarts each time the screen
        // becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly. It opens the exit-confirmation dialog and pauses the
     * countdown, but leaves isCanceled untouched.
     */
    @Override
    public void onBackPressed() {

        MainActivity1.DialogCerrarRutina dialogCerrarRutina= new MainActivity1.DialogCerrarRutina(MainActivity1.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds, wires and shows its dialog entirely in the constructor, so creating an instance is
     * the whole call.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means Back or a tap outside dismisses the dialog just like the close and
            // continue buttons do.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir= (Button) dialog.findViewById(R.id.buttonSalir);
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

                    // Leaving opens the workout's activity, shows the interstitial, marks the
                    // timer cancelled and finishes this screen, so it does not remain on the back
                    // stack.
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno7.class));
                    mInterstitialAd.show();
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

    /**
     * Reached when the timer completes without being cancelled. It empties the progress bar,
     * optionally whistles and announces, and then replaces this screen with the rest screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The whistle is controlled by the "pito" preference and plays unless that value has been
        // stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String TTSString = getResources().getString(R.string.pausa);
            TTSString = TTSString + ejercicioNext;
            ttsManager.initQueue(TTSString);
        }

        // A zero transition, together with finish(), swaps this screen for the rest screen with no
        // animation and no way back.
        startActivity(new Intent(this, Pause_2.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds the banner request and starts loading it. The listener callbacks that follow do
        // nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(MainActivity1.DEVICE_ID).build();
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
        // The null check covers lifecycle calls that arrive before onCreate has assigned the
        // banner.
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
     * Loads a fresh interstitial, both at startup and each time the previous one is closed, so one
     * is ready for the exit dialog.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(MainActivity1.DEVICE_ID).build();

        mInterstitialAd.loadAd(adRequest);
    }

}
