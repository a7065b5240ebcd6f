/*
 * Runs one timed exercise screen. It loads the exercise GIF from assets, counts down 35 seconds
 * while showing the seconds left and a shrinking progress bar, then whistles, speaks and moves on
 * to the next pause screen. The fields isPaused, isCanceled and timeRemaining carry the timer
 * state: pause, info, share and close actions set a flag that makes the running timer cancel
 * itself on its next tick, and the continue button builds a new timer from the last recorded
 * remaining time. The left and right arrows leave early for the previous or next pause screen.
 * Voice prompts and the whistle depend on the "voz" and "pito" preferences, and a banner and an
 * interstitial ad are loaded, with the interstitial shown when the user quits through the close
 * dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity13 extends AppCompatActivity {

    /**
     * Read only for the "voz" and "pito" toggles, each treated as on when the preference was never
     * stored.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the countdown in seconds; it also scales the progress value, since dividing
     * milliseconds by duration * 10 gives 100 at the start.
     */
    private int duration;
    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Set by every action that stops or leaves the screen; the running timer checks it on each
     * tick and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set only by actions that leave the screen (arrows, quitting), together with isPaused where
     * the arrows are concerned; the continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick; continue restarts from this value, and it
     * stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * ejercicioName is spoken by the left arrow, and ejercicioNext by the right arrow and on
     * finish.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m2_4);
        // Final copies let the info button's anonymous listener capture the values passed to the
        // detail screen.
        final String titulo = ejercicioName;
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_4);
        final String desc = ejercicioDesc;
        ejercicioGif = "barra_m2_4.gif";
        final String gif = ejercicioGif;
        ejercicioVideo = "lnQN-X_h2qE";
        final String video = ejercicioVideo;
        ejercicioNext = getResources().getString(R.string. barra_m2_4);

        ImageView image = (ImageView) findViewById(R.id.image);

        image.setImageResource(R.drawable.clases_b_11);

        TextView titleView = (TextView) findViewById(R.id.titulo);
        titleView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read from assets into memory before it is handed to the view; on
        // IOException the view simply stays empty and the timer still runs.
        byte[] bytes = null;
        try {
            bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        ImageView ejer13= (ImageView)findViewById(R.id.ejer13);
        ejer13.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info=(LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Leaving the timer paused means that, after returning from the detail screen, it
                // stays stopped until continue is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity13.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Get sharedPref and read duration
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed here and does not come from sharedPref.
        String duration_setting = "35";
        duration = Integer.parseInt(duration_setting);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is enough to display it; the reference is not used
                // afterwards.
                DialogInfoGiantSet cdd = new DialogInfoGiantSet(MainActivity13.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continuar button
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Remaining time is taken before the old timer is cancelled, so the new timer
                // resumes from the last tick's value.
                long remaining = timeRemaining;
                // Cancelling any existing timer keeps two timers from ticking at once when
                // continue is pressed while the countdown is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) { // fields for total time and interval
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Example with duration 35: the divisor is 350, so 35,000 ms gives
                            // 100, 17,500 ms gives 50 and 349 ms gives 0.
                            int i = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                if(sharedPref.getBoolean("voz", true)) {
                    // Voz
                    String vozText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(vozText);
                }

            }
        });

        // Pause button
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pause does not cancel the timer itself; the next tick, at most 100 ms later,
                // sees isPaused and cancels.
                if(sharedPref.getBoolean("voz", true)) {
                    // Voz
                    String vozText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(vozText);
                }
                isPaused = true;
            }
        });

        // Flecha izquierda
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so that the timer, which may still tick before the activity
                // is gone, cancels itself instead of updating views.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    // Voz
                    String vozText = getResources().getString(R.string.pausa);
                    String vozEjercicio = ejercicioName;
                    ttsManager.initQueue(vozText + vozEjercicio);
                }
                // Left goes back to the pause screen before this exercise (Pause_13); right and
                // normal completion both go to Pause_14.
                Intent intent = new Intent(MainActivity13.this, Pause_13.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen immediate.
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so Back on the pause screen
                // does not return to a stopped timer.
                finish();
            }
        });

        // Flecha derecha
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    // Voz
                    String vozText = getResources().getString(R.string.pausa);
                    String vozEjercicio = ejercicioNext;
                    ttsManager.initQueue(vozText + vozEjercicio);
                }
                Intent intent = new Intent(MainActivity13.this, Pause_14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // _Dialog Cerrar Rutina (click)
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog decides between quitting and staying; the timer is paused either way,
                // and only continue restarts it.
                DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Botón Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, so the user must press continue after returning
                // from the chooser.
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // Progressbar rotation
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The rotation makes the bar drain in the opposite visual direction as the progress value
        // falls toward 0.
        progressBar.setRotation(180); //makes ProgressBar rotate

        // Get TextView
        textView = (TextView) findViewById(R.id.timer);

        // Text-to-Speech
        ttsManager = new TTSManager();
        // The TTS manager is created here, before any click handler can call initQueue, because
        // handlers only run after onCreate returns.
        ttsManager.init(this);

        // Duration * 1000 because duration is in sec and countdown counts in ms
        long durationMillis = duration * 1000;

        // CountDownTimer
        countDownTimer = new CountDownTimer(durationMillis, 100) { // fields for total time and interval
            @Override
            public void onTick(long millisUntilFinished) {
                // Any button that leaves or pauses the screen sets one of these flags. This is how
                // it stops the countdown; only continue cancels the timer through countDownTimer.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Same scaling as in the continue timer: milliseconds divided by duration *
                    // 10, so the value falls from 100 toward 0.
                    int i = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        // The interstitial is shown only from the quit button in the close dialog.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.isLoaded();
        // A new ad is loaded after each close, so one is ready if the screen shows it again.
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
        // The GIF animation follows the activity's visibility: it starts in onStart and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back opens the quit confirmation and pauses the
        // timer instead of leaving.
        DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity13.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    private void onCountdownFinish() {
        // The bar is reset explicitly because the last tick can leave it above 0; for example, 300
        // ms left gives 0 only through integer division, but 400 ms gives 1.
        progressBar.setProgress(0);
        // The whistle plays before the voice prompt, and both run before the next screen starts.
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            // Voz
            String vozText = getResources().getString(R.string.pausa);
            String vozEjercicio = ejercicioNext;
            ttsManager.initQueue(vozText + vozEjercicio);
        }

        // Completion leads to the same screen as the right arrow, without flags, because the timer
        // has already finished.
        startActivity(new Intent(MainActivity13.this, Pause_14.class));
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Sets up banner ad at the bottom of the screen.
     */
    private void setUpBottomBanner() {
        // The banner request is marked with DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Nothing happens when banner ad is closed
            }

            @Override
            public void onAdLoaded() {
                // Nothing happens when banner ad loaded
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: it resumes here, pauses in onPause and is
        // destroyed in onDestroy.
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
     * Dialog Cerrar Rutina
     */
    private class DialogCerrarRutina {

        /**
         * The constructor builds, wires and shows the dialog, so creating an instance is the whole
         * use.
         */
        private DialogCerrarRutina (Context context) {
            final Dialog dialog = new Dialog (context);
            dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, touching outside it or pressing Back dismisses it
            // just like the close icon, and the timer stays paused.
            dialog.setCancelable (true);
            dialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
            dialog.setContentView (R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Dismissing only hides the dialog; isPaused stays true, so the countdown
                    // resumes only through the continue button.
                    dialog.dismiss();
                }

            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Quitting starts the workout screen, shows the interstitial over it, marks
                    // the timer canceled and then closes this screen.
                    startActivity(new Intent(getApplicationContext(),  Clase11ActivityEntreno3.class));
                    mInterstitialAd.show();
                    // isCanceled keeps any tick that still arrives before finish() completes from
                    // touching the views.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // "Continue" here only closes the dialog; it does not restart the timer.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });

            dialog.show ();
        }
    }
    /**
     * Used both at creation and after every close of the interstitial, each time with the same
     * test-device request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
