/*
 * Shows a 60-second rest screen between two exercises of a workout. It displays the next
 * exercise's name, its animated GIF from assets, and a countdown with a progress bar. A
 * CountDownTimer drives these views. The pause, info, share and close actions set isPaused, and
 * the running timer checks that flag on its next tick and cancels itself; the continue button then
 * builds a fresh timer from the last saved remaining time. When a countdown ends it optionally
 * whistles and speaks the exercise name, depending on the "pito" and "voz" preferences, then opens
 * MainActivity2 and finishes this activity together with those below it that share its affinity. A
 * bottom banner and an interstitial ad are loaded, and the interstitial is shown when the user
 * quits through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {

    /**
     * Shows the whole seconds left on the countdown.
     */
    private TextView textView;
    /**
     * Rest length in seconds, used both to build the timer and as the divisor that turns remaining
     * milliseconds into a percentage.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Set by every action that interrupts the rest; each timer's onTick checks it and cancels
     * itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left through the arrows or the quit button, so a timer that is still
     * pending stops instead of updating views.
     */
    private boolean isCanceled  = false;
    /**
     * Last millisUntilFinished recorded by an uninterrupted tick; the continue button restarts
     * from this value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Always refers to the most recent timer, so the continue button can cancel it before
     * replacing it.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    /**
     * Passed to addTestDevice in both ad requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same resource; the left arrow speaks ejercicio0Name, while the
        // finish handlers and the right arrow speak ejercicioName.
        ejercicio0Name = this.getResources().getString(R.string.barra_m7_1);
        ejercicioName = this.getResources().getString(R.string.barra_m7_1);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m7_1);
        ejercicioGif = "barra_m7_1.gif";
        ejercicioVideo = "mpffm4_mJKE";

        TextView tvEjercicioName = (TextView) findViewById(R.id.titulo);
        tvEjercicioName.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory; on IOException the view is left without an
            // animation and the rest of setup still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView imageView = (ImageView) findViewById(R.id.ejer2);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's own shape and fills it with the colorRojo resource color.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Final copies let the anonymous click listener below capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer cancels on its next tick while the detail screen is open, and the user
                // resumes later with the continue button.
                isPaused = true;

                Intent intent = new Intent(Pause_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //SharedPref
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is the literal 60. The preferences object is read later only for the
        // "pito" and "voz" switches, and a missing key counts as true in each check.
        String timeSeconds = "60";
        duration = Integer.parseInt(timeSeconds);

        //View
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        // Rotating by 180 degrees draws the bar mirrored, so it drains from the opposite end.
        progressBar.setRotation(180);
        textView = ((TextView) findViewById(R.id.timer));

        //Voz
        ttsManager = new TTSManager();
        // Initialised here with this activity, before any initQueue call from the timers or
        // buttons.
        ttsManager.init(this);

        // The int product is widened to long, so 60 becomes 60000 milliseconds.
        final long millisInFuture = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pauses the countdown before opening the info dialog for this workout.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno17 infoClase10Entreno17 = new DialogInfoClase10Entreno17(Pause_2.this);
            }
        });

        //Contador Timer
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {

                // A flag set by another action stops the timer here, leaving timeRemaining at the
                // value from the previous uninterrupted tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 45900 ms displays as 45.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The result is a percentage of the full rest: with duration 60 the divisor is
                    // 600, so 45000 ms left gives 75 and 6000 ms gives 10.
                    long progress = (millisUntilFinished / (duration * 10));
                    progressBar.setProgress((int) progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String queue = ejercicioName;
                    ttsManager.initQueue(queue);
                }

                // Empties the bar before switching screens, because the final tick may not have
                // reached zero.
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishes this activity and those beneath it with the same affinity, so back from
                // MainActivity2 does not return to this rest screen.
                finishAffinity();

            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the quit confirmation and pauses the countdown while it is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the rest while the share chooser is in front.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the app's store page address as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        //BUTTON CONTINUAR
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Announces the resume with the sn_weiter string when voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String queue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(queue);
                }

                gifImageView.startAnimation();
                // Both flags must be cleared, or the new timer would cancel itself on its first
                // tick.
                isPaused = false;
                isCanceled = false;
                // Resumes from the last saved tick. A timer that is still running is cancelled
                // first, so only one drives the views.
                long millisInfuture = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInfuture, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor still uses the full duration, so the bar continues on
                            // the same scale: 30000 ms left gives 50.
                            long progress = (millisUntilFinished / (duration * 10));
                            progressBar.setProgress((int) progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String queue = ejercicioName;
                            ttsManager.initQueue(queue);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        //BUTTON PAUSE
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Only sets the flag; the timer stops itself on its next tick, after which
                // timeRemaining holds the value to resume from.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String queue = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(queue);
                }
            }
        });

        //BUTTON LEFT
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the pending timer cancels instead of updating views or
                // navigating after this screen has closed.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String queue = ejercicio0Name;
                    ttsManager.initQueue(queue);
                }

                // Returns to the previous exercise. Plain finish() is used here, so only this
                // activity closes.
                Intent intent = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //BUTTON RIGHT
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the pause and goes straight to the next exercise, stopping the
                // countdown the same way as the left arrow.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String queue = ejercicioName;

                    ttsManager.initQueue(queue);
                }
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Created with the application context rather than this activity.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();

        // Requests a fresh ad after each close, so a later show has one loaded.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });
        // First load, so an ad can be ready before the quit dialog's exit button is pressed.
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the animation restarts when the screen becomes visible; the countdown stays as
        // isPaused left it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
         // Back is not passed to the superclass, so instead of closing the screen it opens the
         // quit dialog and pauses the countdown.
         new DialogCerrarRutina(Pause_2.this );
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the
     * interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the bottom banner with the same test-device request; its listener callbacks are empty.
     */
    private void setUpBottomBanner() {

        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {

            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    public void onResume() {
        super.onResume();
        // Forwards lifecycle changes to the banner so it pauses, resumes and is released together
        // with the activity.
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

    //Dialog cerrar con Alerta rutina
    private class DialogCerrarRutina {

        /**
         * Builds the dialog and shows it at once, so callers only need to construct it. The close
         * and continue buttons only dismiss it; the exit button leaves the workout.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside dismisses the dialog without resuming; the countdown stays
            // paused until the screen's continue button is used.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing does not restart the timer, since the caller has already set
                    // isPaused.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the workout's main screen and shows the interstitial on top before
                    // this activity finishes.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno17.class));
                    mInterstitialAd.show();
                    // Cancels the countdown so it cannot navigate away after leaving.
                    isCanceled  = true;
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like the close icon, this only hides the dialog; the rest stays paused until
                    // the main continue button is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
