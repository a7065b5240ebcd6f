/*
 * Runs one timed exercise step of a workout sequence. It shows the exercise's GIF from assets and
 * counts down 35 seconds with a progress bar and a seconds label, then moves on to the Pause_8
 * screen. A CountDownTimer ticking every 100 ms shares the isPaused and isCanceled flags and
 * timeRemaining with the button handlers: pausing only sets a flag, and the next tick cancels the
 * timer, while the continue button builds a new timer from the saved remaining time. Voice prompts
 * through TTSManager and a whistle depend on the "voz" and "pito" preferences, both on by default.
 * Banner and interstitial ads load during onCreate, and the interstitial is shown when the user
 * leaves through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity7   extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, close, share and back handlers and cleared only by the continue
     * button, so the countdown stays stopped until the user presses continue.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, exit), so a tick that still arrives cancels the
     * timer instead of updating views of a finishing activity.
     */
    private boolean isCanceled = false;
    /**
     * Holds the last millisUntilFinished seen by a tick that ran while neither flag was set. It
     * starts at 0, and the continue button restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in both the banner and the interstitial requests.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    String ejercicioName;
    String ejercicioDesc;
    /**
     * Name of the following exercise, spoken after the "pausa" prompt when the countdown ends or
     * the right arrow is pressed.
     */
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioGif = "barra_m2_1.gif";
        // Sent to DetailActivityClases as the "video" extra together with the title, description
        // and GIF file name.
        ejercicioVideo = "yrEfR4WEiRk";
        ejercicioNext = getResources().getString(R.string.barra_m2_2);

        int iddrawable = R.drawable.clases_b_02;
        ImageView backgroundImage = (ImageView) findViewById(R.id.image);
        backgroundImage.setImageResource(iddrawable);

        TextView ejerName = (TextView) findViewById(R.id.titulo);
        ejerName.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array before it is given to the view. An IOException
        // is swallowed, so a missing asset leaves the view without frames rather than stopping the
        // activity.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // Final copies so that the anonymous info listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;



        ImageView ejerciciotool = (ImageView) findViewById(R.id.ejer7);
        int draweqp = R.drawable.ic_tool_8;
        ejerciciotool.setImageResource(draweqp);



        LinearLayout infoClases = (LinearLayout) findViewById(R.id.info);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opening the detail screen stops the GIF and pauses the countdown. Coming back
                // does not resume it, and the user has to press continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent goInfo = new Intent(MainActivity7.this, DetailActivityClases.class);
                goInfo.putExtra("titulo", titulo);
                goInfo.putExtra("desc", desc);
                goInfo.putExtra("gif", gif);
                goInfo.putExtra("video", video);
                startActivity(goInfo);
            }

        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds. It sets the initial timer length (35 × 1000 ms) and the
        // divisor used to scale progress.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet cuadroInfo = new DialogInfoGiantSet(MainActivity7.this);
            }
        });

        // Banner ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner field must be assigned on the line above, because setUpBottomBanner loads the
        // ad into it.
        setUpBottomBanner();


        ImageView startButton = (ImageView) findViewById(R.id.continuar);

        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // The flags were just cleared, so an old timer that had not yet cancelled itself
                // would start updating again. It is cancelled here so two timers never tick and
                // never both reach onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the remaining time saved by the last unpaused tick rather than from
                // the full duration, with the same 100 ms tick and tick/finish logic as the first
                // timer.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled)
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining ms to the bar: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            // The tick that sees a set flag stops the timer without touching
                            // timeRemaining, so the value saved for resuming is the last one
                            // shown.
                            cancel();
                        }
                    }
                    public void onFinish()
                    {
                        onCountdownFinish();
                    }
                }.start();
                if (sharedPref.getBoolean("voz", true)){
                    String sweiter = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(sweiter);
                }
            }
        });



        ImageView pauseButton = (ImageView) findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(text);
                }
                // The timer is not cancelled directly. Its next tick, within about 100 ms, sees
                // this flag and cancels itself.
                isPaused = true;

            }
        });

        //left

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set before navigating so the running timer cancels on its next
                // tick rather than calling onCountdownFinish after this screen has handed off.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.pausa);
                    String nextEjer = ejercicioName;

                    // The left arrow announces the current exercise's name, while the right arrow
                    // announces the next one.
                    ttsManager.initQueue(text + nextEjer);
                }

                // Going back leads to Pause_7. The zero transition makes the swap instant, and
                // finish removes this step from the back stack.
                Intent ini = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(ini);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //finleft

        //right

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.pausa);
                    String nextEjer = ejercicioNext;

                    ttsManager.initQueue(text + nextEjer);
                }

                // Skipping forward leads to Pause_8, the same screen the countdown reaches when it
                // ends.
                Intent iniright = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(iniright);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //finright

        // Close Button

        ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog builds and shows itself in its constructor. The countdown is paused
                // while it is open.
                DialogCerrarRutina cerrar = new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // fin close Button

        //Share Button
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sharing pauses the countdown and the GIF, and the chooser sends a plain-text
                // store link.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //fin share Button

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees flips the bar, so it empties toward the opposite side as progress
        // falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The manager is created before onCreate returns, so it already exists when any click
        // handler or timer callback uses it.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // The first countdown runs 35 × 1000 = 35000 ms and ticks every 100 ms. It starts as soon
        // as the activity is created.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled)
                {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


        // Inicializamos el intersticial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // Definimos la id única que obtuvimos al registrarnos en AdMob
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        mInterstitialAd.isLoaded();

        // Evento que se ejecutará al cerrar el intersticial
        mInterstitialAd.setAdListener(new AdListener() {
            // A new interstitial is requested after each one is closed, so a later show has an ad
            // to display.
            public void onAdClosed() {
                requestNewInterstitial();
            }

        });

        // Loads the first interstitial so it can be shown when the user exits through the close
        // dialog.
        requestNewInterstitial();
    }

    //dialog cerrar rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows a borderless, titleless dialog with a transparent background. The close
         * icon and the continue button only dismiss it and leave the countdown paused.
         */
        private DialogCerrarRutina(Context context1)
        {
            final Dialog dialog = new Dialog(context1);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir      = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar      = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting opens the level screen, shows the interstitial and marks the
                    // countdown canceled before finishing this activity.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible. onStart restarts it even when the
        // countdown is paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed(){
        // Back does not finish the activity directly. It opens the same exit dialog as the close
        // button and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    private void onCountdownFinish()
    {
        // The bar is set to 0 explicitly, because the last tick can leave a small nonzero value
        // before the finish callback runs.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)){
            // The whistle plays only when the "pito" preference is on, which is the default.
            SoundPool.playWhistle(getApplicationContext());

        }

        if (sharedPref.getBoolean("voz", true)){
            String text = getResources().getString(R.string.pausa);
            String nextEjer = ejercicioNext;
            ttsManager.initQueue(text + nextEjer);
        }
        // Reaching the end of the countdown moves to Pause_8 with no transition animation and
        // removes this step from the back stack.
        Intent ini = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(ini);
        overridePendingTransition(0,0);
        finish();

    }
    //Banner ad
    private void setUpBottomBanner()
    {
        // Builds an AdRequest that registers DEVICE_ID as a test device and loads it into the
        // bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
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
        // The banner follows the activity lifecycle. It is paused in onPause, resumed in onResume
        // and destroyed in onDestroy.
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

    //fin Banner ad

    //Intersticial

    private void requestNewInterstitial() {
        // Requests a new interstitial with the same test device setting as the banner. It is
        // called once from onCreate and again after each ad is closed.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
