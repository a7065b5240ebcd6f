/*
 * A rest screen shown before barbell exercise 14. It shows the exercise title, its GIF from assets
 * and a 60-second countdown with a progress bar, then opens MainActivity14 when time runs out.
 * Every control that stops the countdown only sets isPaused or isCanceled; the running timer
 * checks both flags on each 100 ms tick and cancels itself. timeRemaining keeps the last shown
 * value, so the play button can start a fresh timer for the rest. The close button and back press
 * both go through a confirm dialog, and a banner and an interstitial ad are loaded alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_14 extends AppCompatActivity {

    /**
     * Rest length in seconds, fixed at 60 in onCreate; both timers use it as the base for
     * progress, so the bar keeps one scale across pauses.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView, textInfo;
    private TTSManager ttsManager = null;
    /**
     * Title, description, GIF asset name and video id of the coming exercise, passed to the detail
     * screen and spoken by text-to-speech; ejercicio0Name is what the previous-exercise button
     * speaks.
     */
    String ejercicioName, ejercicioDesc;
    String ejercicio0Name, ejercicioGif, ejercicioVideo;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    /**
     * Read on every timer tick. Either flag set makes the running timer cancel itself at its next
     * tick, and play clears both before it starts a new timer.
     */
    private boolean isPaused=false, isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; it stays frozen after a pause because
     * no more ticks arrive.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_1);
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read whole into a byte array; if the asset can't be opened or read, the
        // exception is swallowed and the view gets no GIF data.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }


        ImageView ejer14 = (ImageView) findViewById(R.id.ejer14);
        ejer14.setImageResource(R.drawable.ic_ejercicios);
        ejer14.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_14);
        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown stops within a tick and stays
        // stopped on return until play is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent = new Intent(Pause_14.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", ejercicioName);
                detailIntent.putExtra("desc", ejercicioDesc);
                detailIntent.putExtra("gif", ejercicioGif);
                detailIntent.putExtra("video", ejercicioVideo);
                startActivity(detailIntent);
            }
        });

        //Banner view z Google Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Texto z countdownem "preparate"
        textInfo = (TextView)findViewById(R.id.textPausa);
        textInfo.setText(R.string.preparate);

        // Rest length is the parsed constant "60", not a stored setting; sharedPref is only read
        // later for the "pito" and "voz" switches, both defaulting to true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultValue = "60";
        int duration = Integer.parseInt(defaultValue);
        this.duration = duration;
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips the side from which it empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Text-to-speech is set up before any timer starts, because the timer's finish and the
        // buttons queue speech through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // This holds milliseconds: 60 becomes 60000.
        int millisInFuture = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Like the other info control, this stops the GIF and sets isPaused before building the
        // info dialog, so the countdown halts at its next tick.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase14 dialog = new DialogInfoClase14(Pause_14.this);
            }
        });

        // Ticks every 100 ms. With 45 999 ms left the text shows 45 (integer division) and
        // progress is 45999 / 600 = 76; the full 60 000 ms gives 100.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused  && !isCanceled){
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else{
                    // Cancelling from inside the tick ends the timer for good; resuming needs a
                    // new timer built from timeRemaining.
                    cancel();
                }
            }
            // Whistle if "pito" is on, speak the exercise name if "voz" is on, empty the bar, then
            // open the exercise screen with no transition.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) SoundPool.playWhistle(getApplicationContext());
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity ends this activity and those below it in the task with the same
                // affinity, so back from the exercise screen won't return to this rest or earlier
                // screens.
                finishAffinity();
            }
        }.start();

        //Zamknij rutyną
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        // Only sets isPaused; if the dialog is dismissed, the countdown stays stopped until play
        // is pressed.
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_14.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Podziel się linkiem do aplikacji
        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        // Sharing pauses first, because the chooser covers the screen while the timer would
        // otherwise keep running.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks the resume phrase when "voz" is on, before the timer restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Snapshot of the time left. Example: paused at 23 400 ms, the new timer runs 23
                // 400 ms and the bar resumes at 23400 / 600 = 39.
                final long remaining = timeRemaining;
                // A new timer for whatever time was left. The old one is cancelled first, so only
                // one runs at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining,100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by the full duration, not by remaining, makes the bar
                            // continue from where it stopped instead of refilling.
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;


                        } else {
                            cancel();
                        }

                    }
                    // Same hand-off as the first timer's finish, except that no whistle is played
                    // here.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();




            }
        });

        //Pause GIF and countdown
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Sets only the flag: the timer cancels itself at its next tick, at most about 100 ms
        // later, and timeRemaining keeps the last shown second.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Previous exercise
        ImageView left = (ImageView) findViewById(R.id.left);
        // Setting both flags stops the countdown before leaving, so its finish can't open
        // MainActivity14 after MainActivity13 is shown; plain finish() closes only this screen.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicio0Name);
                }
                Intent intent = new Intent(Pause_14.this, MainActivity13.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Next exercise
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and goes straight to exercise 14, speaking its name when
        // "voz" is on.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }
                Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Umieść reklamę interstetial Google Admob
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // After each close the listener loads a new interstitial, so one can be ready for the next
        // show.
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                requestNewInterstitial();
            }
        });

        // First load, so an ad may be ready before the user confirms leaving in the close dialog.
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the screen becomes visible again; the countdown is not
        // resumed here, only play restarts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't leave directly: it pauses and asks for confirmation through the same dialog
        // as the close button.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_14.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds a request flagged with DEVICE_ID as a test device and loads it into the shared
     * interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest tac = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(tac);
    }

    /**
     * Builds and shows its dialog entirely in the constructor; callers don't keep the instance,
     * only the dialog's own listeners act later.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the shape drawn by the dialog layout show
            // without a default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button ok = (Button) dialog.findViewById(R.id.buttonSalir);
            Button cancel = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Close and cancel only dismiss; the countdown stays stopped because the caller
            // already set isPaused.
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Leaving opens the class overview, shows the interstitial, sets isCanceled so
                    // the cancelled timer can't later open the exercise screen, then finishes this
                    // activity.
                    startActivity(new Intent(getApplicationContext(), ClaseB_14Activity.class));
                    mInterstitialAd.show();
                    // Only the flag stops the countdown.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads the bottom banner with the same test-device request as the interstitial; the
     * listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest tac = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(tac);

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
        // The banner is paused, resumed and destroyed together with the activity, each call
        // guarded against a null banner.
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
