/*
 * Runs a 60-second rest countdown before an exercise, showing that exercise's name, GIF and a
 * draining progress bar, then opens its screen when time runs out. The controls share two flags,
 * isPaused and isCanceled. Setting either one makes the running CountDownTimer cancel itself on
 * its next tick, and timeRemaining keeps the last ticked value so Continuar can start a fresh
 * timer from there. Left and right jump to neighbouring exercise screens, while close and back
 * open a confirmation dialog. Whistle and spoken cues follow the "pito" and "voz" preferences, and
 * a banner and an interstitial ad load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity{

    /**
     * Passed to addTestDevice in every ad request built below, for both the banner and the
     * interstitial.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * The countdown length in seconds. It is also the base of the progress divisor (duration *
     * 10), so it must stay non-zero.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Checked on every tick; once true, the running timer cancels itself. This is how pause, info,
     * share, close and back all freeze the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen (left, right, Salir), so that the running timer cancels on its
     * next tick instead of reaching onFinish and opening another screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick, and Continuar restarts from this value. It
     * stays 0 until the first tick runs, so resuming before any tick starts a zero-length timer.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time Continuar is pressed.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;

    private AdView mBottomBanner;

    /**
     * ejercicio0Name is spoken when going left to the previous screen. ejercicioName is the
     * upcoming exercise: it is used for the title, the detail screen and the spoken cue when
     * moving forward or finishing.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m7_5);
        ejercicioName  = getResources().getString(R.string.barra_m7_8);
        ejercicioDesc  = getResources().getString(R.string.Desc_barra_m7_8);
        // The GIF asset name and video id are passed unchanged to DetailActivityClases by the info
        // listener.
        ejercicioGif   = "barra_m7_8.gif";
        ejercicioVideo = "I4uDAyk25nw";

        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // The same load pattern as the info dialog: if the asset fails to open or read, the
            // exception is swallowed and the GIF area stays empty.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        ImageView ejer10ImageView = findViewById(R.id.ejer10);
        ejer10ImageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape (its alpha) and fills it with colorRojo.
        ejer10ImageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);

        // Final local copies captured by the info listener, which sends them as the "titulo",
        // "desc", "gif" and "video" extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details pauses the countdown, and coming back does not resume it;
                // the user has to press Continuar. onStart will still restart the GIF on return.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_10.this, DetailActivityClases.class);
                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);
            }
        });

        // Google AdView
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // This must run after mBottomBanner is assigned on the line above.
        setUpBottomBanner();

        ((TextView)findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Always 60 seconds; sharedPref is not consulted for the length.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the falling progress value drains the bar in the reversed
        // direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before the timer and listeners exist, since any of them may queue speech.
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms for the first timer.
        final long millisecondsInFuture = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog's close icon only dismisses it, so the countdown stays paused until
                // Continuar is pressed.
                new DialogInfoClase13Entreno9(Pause_10.this);
            }
        });

        countDownTimer = new CountDownTimer(millisecondsInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if(!isPaused && !isCanceled){

                    // Integer division truncates, so 59999 ms left shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // progress = ms / (duration * 10). With duration 60 the divisor is 600, so
                    // 60000 ms gives 100, 30000 ms gives 50, and anything under 600 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Stored only on unpaused ticks, so it matches what was on screen when the
                    // pause happened.
                    timeRemaining = millisUntilFinished;

                }else {
                    // Cancelling from inside onTick is how every pause takes effect: the flag is
                    // set elsewhere and picked up here on the next tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Both whistle and speech default to on when the preference has never been
                // written.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so back from the next screen does not return here.
                finishAffinity();

            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close behaves like back: it shows the confirmation dialog and pauses. Choosing
                // to continue in the dialog leaves the countdown paused.
                new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses, then offers a fixed plain-text message through the system chooser;
                // returning leaves the timer paused.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share,"Share with"));

            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }

                // Clears both flags before starting the new timer; any timer still running is
                // cancelled first, so only one runs.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last unpaused tick, not from the full 60 seconds. With 23400 ms
                // saved, the new timer starts there and the display picks up at 23.
                long millisecondsInFuture = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisecondsInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if(!isPaused && !isCanceled){

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        }else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Unlike the first timer, this onFinish plays no whistle, only the spoken
                        // name when "voz" is enabled.
                        if (sharedPref.getBoolean("voz", true)) {
                            String speech = ejercicioName;
                            ttsManager.initQueue(speech);
                        }

                        progressBar.setProgress(0);

                        // The same exit as the first timer: it opens the upcoming exercise screen
                        // and closes the affinity stack beneath it.
                        Intent i = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();


                    }
                }.start();
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // Only the flag changes here; the timer notices it on its next tick, cancels
                // itself and keeps timeRemaining for Continuar.
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }
            }
        });

        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops on its next tick rather than
                // reaching onFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicio0Name;
                    ttsManager.initQueue(speech);
                }

                // Goes to the previous screen. Plain finish() removes only this activity, unlike
                // the finishAffinity used when the countdown completes.
                Intent i = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }

                // Skips the rest of the pause and opens the same screen the countdown would have
                // opened.
                Intent i = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //Google AdView Intersticial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();

        // Reloads after every close, so a fresh ad can be ready for the next Salir.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // The first load; the ad is shown only from the close dialog's Salir button.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even while the countdown
        // remains paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while hidden; the countdown itself is not touched here.
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same confirmation dialog as the close button
        // and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds a new request each time; it is called once from onCreate and again from onAdClosed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void setUpBottomBanner() {

        //Initiate a generic request to load bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The listener is attached after loadAd, and its callbacks are empty, so banner events
        // change nothing here.
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener on the AdView to respond to lifecycle events
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume ads
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause ads
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy ads
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * The confirmation dialog for leaving the routine. As an inner class it uses the activity's
     * startActivity, finish, isCanceled and interstitial directly, and it is shown as soon as it
     * is constructed.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button botonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and Continuar only dismiss the dialog. The countdown stays paused, so
            // the user resumes with the screen's own Continuar button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Salir opens the workout overview and shows the interstitial, and if no ad
                    // has loaded yet, show does nothing. isCanceled stops the countdown so it
                    // cannot navigate onward afterwards.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno9.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    // Closes only this screen, leaving the newly started Clase13ActivityEntreno9
                    // on top.
                    finish();
                }
            });

            botonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
