/*
 * Runs a 60-second rest countdown before the next exercise of a workout sequence, showing that
 * exercise's name and GIF, a draining progress bar and the seconds left. When the countdown
 * finishes, or the user taps right, it moves on to MainActivity10; tapping left goes back to
 * MainActivity9. The listeners and timer callbacks coordinate through isPaused, isCanceled and
 * timeRemaining. Several buttons set isPaused, so the running timer cancels itself on its next
 * tick and keeps the last remaining time; continue then starts a fresh timer from that value.
 * Whistle and speech cues are gated by the "pito" and "voz" preferences, and banner and
 * interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity{

    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It is also the base of the progress divisor, so it must not be
     * zero.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    /**
     * When true, the next tick cancels the running timer instead of updating the screen. Only the
     * continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen by left, right or the exit dialog, so a timer that is still
     * scheduled stops instead of reaching onFinish and navigating again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; continue restarts the countdown from
     * this value. It stays 0 until the first tick stores a value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    String ejercicio0Name;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is the previous exercise and is spoken only by the left button. The other
        // fields describe the upcoming exercise, which is shown here and passed to the detail
        // screen.
        ejercicio0Name = getResources().getString(R.string.barra_m7_5);
        ejercicioName = getResources().getString(R.string.barra_m7_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_8);
        ejercicioGif= "barra_m7_8.gif";
        ejercicioVideo = "I4uDAyk25nw";

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be read, the exception is swallowed and the GIF view stays empty
        // while the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer10 = (ImageView) findViewById(R.id.ejer10);
        ejer10.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN recolours only the icon's opaque pixels with the red colour resource.
        ejer10.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView mImageView = (ImageView) findViewById(R.id.image);
        mImageView.setImageResource(R.drawable.clases_b_11);

        // These final copies exist so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the detail screen halts the countdown on its next tick. Returning does
                // not resume it; only the continue button starts a new timer.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i0 = new Intent(Pause_10.this, DetailActivityClases.class);
                i0.putExtra("titulo", title);
                i0.putExtra("desc", description);
                i0.putExtra("gif", gif);
                i0.putExtra("video", video);
                startActivity(i0);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //PAUSE-TIMER

        final TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        // Preferences are read inside each callback rather than cached, so a setting changed
        // elsewhere applies to the next cue.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        duration = Integer.parseInt("60");

        //START TIMER

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips it, so it drains in the opposite direction as the
        // progress value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // A single TTS manager is created here and reused by every spoken cue on this screen.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 is computed in int and then widened to long, giving 60000 ms; this is well
        // within int range for any realistic duration.
        long milisegundos = duration * 1000;

        //INFO

        ImageView infoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Constructing the dialog is enough to display it; the reference is not needed
                // afterwards.
                DialogInfoClase11Entreno5 mdialog = new DialogInfoClase11Entreno5(Pause_10.this);
            }
        });

        // The timer counts down from 60000 ms in 100 ms steps. Every tick checks the shared flags
        // before touching the UI.
        countDownTimer = new CountDownTimer(milisegundos, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Worked example with a 60-second duration: the divisor is 600, so 45000 ms
                    // left gives 75. The bar therefore moves from 100 at the start down to 0 at
                    // the end.
                    int completed = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(completed);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer cancels itself instead of updating, which leaves timeRemaining at
                    // the last unpaused value so continue can pick up from there.
                    cancel();
                }
            }

            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {

                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {

                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }

                progressBar.setProgress(0);

                // finishAffinity closes this screen along with the activities beneath it that
                // share its task affinity, so back from the next exercise does not return to this
                // rest screen.
                Intent i = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finishAffinity();
            }

        }.start();

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close asks for confirmation and pauses the countdown while the dialog is open.
                DialogCerrarRutina mdialog = new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //COMPARTIR

        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // A fixed plain-text link is shared through the system chooser. Sharing also
                // pauses the countdown.
                String playstore = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent mShare = new Intent(Intent.ACTION_SEND);
                mShare.setType("text/plain");
                mShare.putExtra(Intent.EXTRA_TEXT, playstore);
                startActivity(Intent.createChooser(mShare, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {

                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }

                // Continue clears both flags, so ticks from the new timer update the screen again.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling the existing timer first prevents two timers from ticking at once
                // when continue is tapped while the countdown is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer covers only the time left, but the progress formula still divides
                // by the full duration, so the bar resumes where it stopped. For example, pausing
                // at 30000 ms restarts at 30000 / 600 = 50.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + (millisUntilFinished / 1000));
                            int completed = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(completed);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String textToSpeech = ejercicioName;
                            ttsManager.initQueue(textToSpeech);
                        }

                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        //PAUSA

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timer is stopped at its next tick, within about 100 ms, and timeRemaining
                // keeps the last value for continue.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }
            }
        });

        //LEFT

        final ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so a tick still scheduled cancels the timer
                // rather than letting onFinish open MainActivity10 after this screen has gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String textToSpeech = ejercicio0Name;
                    ttsManager.initQueue(textToSpeech);
                }

                Intent i = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finish() closes only this screen, unlike the finishAffinity call used when the
                // countdown completes.
                finish();
            }

        });

        //RIGHT

        final ImageView right = (ImageView) findViewById(R.id.right);

        // Right skips the rest of the pause and goes to the same next screen as a finished
        // countdown.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }

                Intent i = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        //INTERSTITIAL AD

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();

        // A new interstitial is requested each time one is closed, so another is loading for the
        // next exit from the routine.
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
        // The GIF restarts whenever the screen becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back opens the exit confirmation instead of leaving directly, and it pauses the
        // countdown like the close icon does.
        DialogCerrarRutina mdialog = new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //INTERSTITIAL AD

    private void requestNewInterstitial() {
        // Loading is asynchronous; the ad is only shown later, from the exit button of the
        // confirmation dialog.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so banner load and close events have no effect here.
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
        // The banner is forwarded each lifecycle event so it pauses, resumes and releases together
        // with the screen.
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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

    /////////////////////////////////////////Dialog-Cerrar Rutina//////////////////////////////////////////////////////////

    private class DialogCerrarRutina {

        /**
         * As an inner class it can reach the activity's startActivity, finish, mInterstitialAd and
         * isCanceled. Its close icon and continue button only dismiss the dialog and leave the
         * countdown paused.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The routine screen is started first and the interstitial is shown next; then
                    // this screen is closed.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno5.class));
                    mInterstitialAd.show();
                    // Marks the timer canceled so it stops on its next tick instead of navigating
                    // onward.
                    isCanceled =true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not resume the timer; the user still has to press continue
                    // on the screen.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
