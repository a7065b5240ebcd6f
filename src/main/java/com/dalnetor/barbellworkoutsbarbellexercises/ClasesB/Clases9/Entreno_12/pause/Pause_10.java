/*
 * Runs the rest screen that comes before one exercise of a routine. It shows the upcoming
 * exercise's name and GIF, counts 60 seconds down on a text and a progress bar, then optionally
 * whistles and speaks the exercise name and opens MainActivity10. The pause, info, share, close
 * and navigation buttons set the shared flags isPaused and isCanceled, which make the running
 * CountDownTimer cancel itself on its next tick. timeRemaining keeps the last ticked value, so the
 * continue button can start a fresh timer from where the old one stopped. The back key or close
 * icon opens a dialog that can leave to Clase9ActivityEntreno12, while banner and interstitial ads
 * load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity  {

    /**
     * The GIF animation is stopped and restarted in step with the timer: pausing actions stop it,
     * continue and onStart start it.
     */
    private com.felipecsl.gifimageview.library.GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * When true, the next timer tick cancels the timer instead of updating the display. Only the
     * continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is left for another, so a timer still running stops on its next tick
     * instead of reaching onFinish and opening MainActivity10.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button uses it as
     * the length of its new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countTimer;
    /**
     * Full rest length in seconds. Progress is always computed against it, even for a resumed
     * timer.
     */
    private int duration;

    /**
     * The previous exercise's name, spoken when the left button goes back. ejercicioName is the
     * upcoming one, spoken on finish or on the right button.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotation cannot recreate the activity and start a second
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // These values tie the screen to one place in the routine: barra_m7_5 before it and
        // barra_m7_8 next, the same order as rows 03 and 04 of DialogInfoClase9Entreno12.
        ejercicio0Name = getResources().getString(R.string.barra_m7_5);
        ejercicioName = getResources().getString(R.string.barra_m7_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_8);
        ejercicioGif = "barra_m7_8.gif";
        ejercicioVideo = "I4uDAyk25nw";

        textView = (TextView)findViewById(R.id.titulo);
        textView.setText(ejercicioName);
        //exercise gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Same loading as the info dialog: on a missing or unreadable asset the exception is
            // ignored and the view stays empty.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        //pick icons
        ImageView ejer10 = (ImageView)findViewById(R.id.ejer10);
        ejer10.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colour with the red from resources.
        ejer10.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;
        LinearLayout clickInfo = (LinearLayout) findViewById(R.id.info);
        clickInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses before opening the detail screen, so the countdown stops instead of
                // moving on to the next exercise while the user reads.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_10.this,DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });
        /////////////////////////// bottom banner ///////////////////
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        //setting up ADB
        setUpBottomBanner();
        //rest text
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        //get settings
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //get timer duration
        String timerDuration = "60";
        int timerDurationInSec = Integer.parseInt(timerDuration);
        duration = timerDurationInSec;
        //get timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains in the opposite direction to its default fill.
        progressBar.setRotation(180);
        // textView is reassigned here from the title view to the timer view. Every later write,
        // including each tick, goes to the timer, and the title keeps the text set earlier.
        textView = (TextView) findViewById(R.id.timer);
        //start voice engine _________________________________________
        ttsManager = new TTSManager();
        // The speech engine is set up before the timer exists; every initQueue call comes from a
        // listener or a timer callback that runs later.
        ttsManager.init(this);

        // The value is widened to long before multiplying, so the product is computed in long: 60
        // * 1000 = 60000 ms.
        long MILLIS_IN_FUTURE = (long) timerDurationInSec * 1000;
        //info button open excercise window
        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is what shows it. The timer is paused first and stays
                // paused after the dialog closes, until continue is pressed.
                new DialogInfoClase9Entreno12(Pause_10.this);

            }
        });

        //countdowntimer
        countTimer = new CountDownTimer(MILLIS_IN_FUTURE, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Gives a 0 to 100 value from the time left. With duration 60 the divisor is
                    // 600, so 60000 ms gives 100, 30000 gives 50 and 599 gives 0.
                    int progre = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progre);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Once either flag is set the timer stops itself; timeRemaining keeps its last
                    // value for a later resume.
                    cancel();
                }
            }
            public void onFinish() {
                // playing alert sound _____________________
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // say next Exercise _______________________
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                // go to next session ______________________
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                Pause_10.this.startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so going back from MainActivity10 does not return to this rest
                // screen.
                finishAffinity();
            }
        }.start();

        //close button open close exercises windows
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses as well as asking, so the countdown cannot finish while the leave dialog
                // is open.
                new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //share button
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text send intent with a fixed store link, offered through a chooser; the
                // rest is paused while the share target is in front.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //button weiter
        ImageView btnweiter = (ImageView) findViewById(R.id.continuar);
        btnweiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz",true)){
                    // Speaks the resume cue before the new timer starts, only when the "voz"
                    // preference is on.
                    String textV = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textV);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If continue is pressed with no pause, timeRemaining reflects the running timer.
                // That timer is cancelled first, so only one runs.
                long MILLIS_IN_FUTURE= timeRemaining;
                if (countTimer != null) {
                    countTimer.cancel();
                }
                // The replacement timer runs from the saved remaining time, and its progress still
                // divides by the full duration, so the bar resumes at the same level: 30000 ms
                // left on a 60 s rest gives 50.
                countTimer = new CountDownTimer(MILLIS_IN_FUTURE, 100) {

                    public void onFinish() {

                        // say next Exercise _______________________
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        // go to next session ______________________
                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        Pause_10.this.startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progre =  (int) (millisUntilFinished /(duration*10));
                            progressBar.setProgress(progre);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                }.start();

            }
        });
        //button pausa
        ImageView btnpausa = (ImageView) findViewById(R.id.pausa);
        btnpausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only sets the flag. The running timer cancels itself on its next tick, and the
                // display keeps the last value shown.
                isPaused = true;
                if(sharedPref.getBoolean("voz",true)){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });


        //button new side navigation R00
        ImageView btnrchts = (ImageView) findViewById(R.id.left);
        btnrchts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //change value
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)) {
                    String textL = ejercicio0Name;
                    ttsManager.initQueue(textL);
                }
                // go to previous session ______________________
                Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                Pause_10.this.startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //button new side navigation R0
        ImageView btnlechts = (ImageView) findViewById(R.id.right);
        btnlechts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //change value
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)) {
                    String textR = ejercicioName;
                    ttsManager.initQueue(textR);
                }

                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                Pause_10.this.startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
        // add inrestistial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // The ad unit id is fixed here; the first load is made by the requestNewInterstitial call
        // at the end of onCreate.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();

        // After each interstitial is closed a new one is requested, so one can be ready the next
        // time show is called.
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
        // Restarts the animation each time the activity becomes visible. It does not clear
        // isPaused, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action: the leave dialog is shown and the timer paused, so
        // back alone never leaves the screen.
        new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Dialog asking whether to leave the routine.
     **/
    private class DialogCerrarRutina {
        /**
         * Inner class, so its listeners can reach the activity's interstitial, flags and finish.
         * Like the info dialog, constructing it shows it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonAcept = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Closing the dialog leaves the timer paused; resuming needs the continue button.
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Leaving opens Clase9ActivityEntreno12 and tries to show the interstitial. isCanceled
            // stops the countdown on its next tick, so it cannot move on to MainActivity10.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent goMAlin = new Intent(getApplicationContext(), Clase9ActivityEntreno12.class);
                    startActivity(goMAlin);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            buttonAcept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Staying only dismisses the dialog. isPaused was set by the caller, so the
                    // countdown resumes only when continue is pressed.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    //adb interstitial
    private void requestNewInterstitial() {
        // Each request is built with the test device id and then loaded into the interstitial. It
        // is called once at startup and again after every close.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Used by both ad requests through addTestDevice.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Loads the bottom banner; both listener callbacks are empty, so loading and closing have no
     * further effect.
     */
    private void setUpBottomBanner() {
        AdRequest adRequestbottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestbottom);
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
        // The banner follows the activity's lifecycle: resumed here, paused in onPause and
        // destroyed in onDestroy, each after a null check.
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


}
