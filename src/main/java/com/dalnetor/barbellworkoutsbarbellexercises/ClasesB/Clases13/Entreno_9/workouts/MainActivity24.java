/*
 * Runs one timed exercise step of a workout: it shows the exercise title and a looping GIF from
 * assets, counts down 35 seconds with a text readout and a progress bar, and signals the end with
 * an optional whistle and spoken text. Pausing works through shared flags. The pause, info, share
 * and close handlers set isPaused, the running timer's onTick sees it and cancels itself, and
 * timeRemaining keeps the last ticked value so the continue handler can start a fresh timer for
 * the rest. Voice and whistle follow the "voz" and "pito" default preferences, which count as on
 * when unset. The left arrow and the close dialog leave the screen, and banner and interstitial
 * ads load alongside.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. It is also the base of the progress divisor, so it must stay
     * above zero.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Both flags are read in every onTick, and if either is set the timer cancels itself at its
     * next tick. The continue handler clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick of a running timer. Continue restarts from this value, so
     * a pause loses at most the 100 ms between ticks.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set once the countdown ends. After that the continue handler returns at once, so a finished
     * step cannot be restarted.
     */
    private boolean isFinished = false;
    /**
     * Shown when the user quits through the close dialog, and reloaded each time it is closed.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Test-device identifier passed to both the banner and the interstitial ad requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The title and description come from string resources and the GIF is an asset file name.
        // All four values are later handed to the detail screen as extras.
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A missing or unreadable asset is swallowed, leaving the GIF view empty while the timer
        // still runs.
        try {
             InputStream inputStream = getAssets().open(ejercicioGif);
             byte[] bytes = IOUtils.toByteArray(inputStream);
             gifImageView.setBytes(bytes);
             gifImageView.startAnimation();
        } catch (IOException ex)
        {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        LinearLayout Info = (LinearLayout) findViewById(R.id.info);
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                // Pauses the countdown while the detail screen is open. Nothing resumes it on
                // return; the user must press continue.
                isPaused = true;

                Intent intent = new Intent(MainActivity24.this,DetailActivityClases.class);
                intent.putExtra("titulo",title);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);

            }
        });

        ImageView ejer = (ImageView) findViewById(R.id.ejer24);
        ejer.setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed step length of 35 seconds, parsed from a literal.
        duration = Integer.parseInt("35");

        // Info
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The info dialog is opened with the timer paused, and only the continue button
                // resumes it.
                isPaused = true;
                new DialogInfoClase13Entreno9(MainActivity24.this);
            }
        });

        // Initiate a Google Ads Banner.
        this.mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        // Continuar
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks restarting after onCountdownFinish has run.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The paused timer has already cancelled itself in onTick, so a new timer is built
                // for the remaining time.
                long intervalo = timeRemaining;

                // Cancels any earlier timer so two timers never update the readout at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(intervalo, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Converts the time left to a 0–100 value. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and under
                            // 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else cancel();
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Check if voice is activated in the "sharedPref" menu.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn);
                }
            }
        });

        // Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn);
                }

                isPaused = true;
            }
        });

        // Volver
        ImageView toLeft = (ImageView) findViewById(R.id.left);
        toLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isCanceled as well as isPaused, so the timer stops at its next tick even after
                // this activity finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken text is the pause string followed directly by the exercise name,
                    // with no separator added.
                    String sn = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(sn);
                }
                // Moves to the pause screen with no transition animation and finishes this
                // activity, so back will not return here.
                Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                MainActivity24.this.finish();
            }
        });

        // Continuar
        ImageView toRight = (ImageView) findViewById(R.id.right);
        // This step offers no forward arrow.
        toRight.setVisibility(View.GONE);

        // Cerrar Rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instance-qualified creation is needed because DialogCerrarRutina is an inner
                // class; its constructor builds and shows the dialog.
                MainActivity24.this.new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Simple Share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Opens a chooser so the user picks the app that receives the plain-text share.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the view makes the bar drain from the opposite side as the value falls.
        progressBar.setRotation(180); // rotate 180°
        textView = (TextView) findViewById(R.id.timer);

        // TTS is set up here; the earlier handlers only use it on click, after onCreate has
        // finished.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // This local long shadows the field, which is why the first timer's onTick reaches the
        // seconds value through MainActivity24.this.duration.
        long duration = this.duration * 1000;

        // Countdown
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (MainActivity24.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else cancel();
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();



        // INTERSTITIAL AD
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        if (!mInterstitialAd.isLoaded()){}

        // Reloading on close keeps an ad ready for the next quit through the close dialog.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override public void onAdClosed() {
                requestNewInterstitial();
            }
        });


        requestNewInterstitial();
    }



    // Start animation
    @Override
    protected void onStart() {
        super.onStart();
        // Animation follows visibility: it resumes on start and stops on stop, while the countdown
        // is not touched here.
        gifImageView.startAnimation();
    }

    // Stop animation
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // To prevent the execution of the workout with the back slider
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, which would finish the activity, with the
        // confirmation dialog, and pauses the timer meanwhile.
        MainActivity24.this.new DialogCerrarRutina(MainActivity24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // onCountDownFinish
    private void onCountdownFinish() {
        // Set first so the continue handler is blocked. Progress 0 and the end text then overwrite
        // whatever the last tick showed.
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);

        gifImageView.stopAnimation();


        // Check if whistle is activated in the "sharedPref" menu.
        if (sharedPref.getBoolean("pito", true)) {
           SoundPool.playWhistle(getApplicationContext());
        }


        // Check if voice is activated in the "sharedPref" menu.
        if (sharedPref.getBoolean("voz", true)) {
            String sn = getResources().getString(R.string.end);
            ttsManager.initQueue(sn);
        }

    }

    /**
     * Builds a request tagged with the test device and loads it. This runs once at creation and
     * again after each close of the interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the bottom banner once. The listener callbacks are empty, so loading and closing
     * trigger nothing here.
     */
    private void setUpBottomBanner()
    {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        this.mBottomBanner.loadAd(adRequest);

        this.mBottomBanner.setAdListener( new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdClosed()
            {
            }
        } );
    }


    /**
     * Has no state of its own. Creating it builds and shows the quit confirmation dialog, reaching
     * the outer activity's fields and methods directly.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            //DialogCerrar
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog like the close icon does, leaving the
            // timer paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Buttons
            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button listo = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Listeners
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the workout's class screen, shows the interstitial, marks the timer
                    // cancelled, then finishes this activity.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno9.class));
                    mInterstitialAd.show();
                    isCanceled=true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Dismisses only. The timer stays paused until the user presses continue.
            listo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();


                }
            });

            dialog.show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The banner is paused and resumed with the activity and destroyed with it; the null
        // checks cover calls before it is bound.
        if ( this.mBottomBanner != null ) { this.mBottomBanner.resume(); }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if ( this.mBottomBanner != null ) { this.mBottomBanner.pause(); }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if ( this.mBottomBanner != null ) { this.mBottomBanner.destroy(); }
    }
}
