/*
 * Runs one timed exercise step of a workout sequence: it shows the exercise title and an animated
 * GIF read from assets, counts down 35 seconds with a progress bar and a seconds label, and then
 * moves to the next pause screen. The flags isPaused and isCanceled are shared by the click
 * listeners and both timer instances. Each tick checks them and cancels its own timer once either
 * is set, while timeRemaining keeps the last ticked value so the resume icon can start a fresh
 * timer from there. Voice prompts through the TTS helper and a whistle play when the "voz" and
 * "pito" preferences allow, both defaulting to on. Icons jump to the previous or next pause
 * screen, a close dialog can leave the workout, and a bottom banner and an interstitial ad are
 * loaded and follow the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Keeps one exercise's countdown state in fields so the anonymous listeners, both timer instances
 * and the nested dialog can all read and change it.
 */
public class MainActivity9 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Setting this does not stop a timer directly; the next tick sees it and cancels, so a pause
     * takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the exercise, so any still-running timer cancels itself; only the resume
     * icon clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while unpaused; stays 0 until the first such
     * tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Length of the exercise in seconds; used both for the timer length and as the progress
     * divisor.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    /**
     * Filled once in onCreate; the name and next name feed the TTS prompts, and name, description,
     * GIF and video go to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_5);

        ejercicioGif = "barra_m1_5.gif";
        ejercicioVideo = "hkuK253k2YA";

        ejercicioNext = getResources().getString(R.string.barra_m1_8);

        ImageView  workoutItem =(ImageView) findViewById(R.id.image);
        workoutItem .setImageResource(R.drawable.clases_b_10);

        TextView  titulo =(TextView) findViewById(R.id.titulo);
        titulo .setText(ejercicioName);

        gifImageView =(GifImageView)findViewById(R.id.gifImageView);

        // The whole asset is read into memory before being handed to the GIF view; if reading
        // fails nothing is shown, but the countdown still starts.
        try  {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView  ej9 =(ImageView) findViewById(R.id.ejer9);
        ej9 .setImageResource(R.drawable.ic_tool_8);

        //Ventana info
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen stops the animation and pauses the countdown, which only
        // restarts when the resume icon is tapped.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity9.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultValue = "35";
        // Parsed from the fixed string, so duration is 35 here; preferences are not read for it.
        duration = Integer.parseInt(defaultValue);

        ImageView  infoSequence =(ImageView) findViewById(R.id.buttonInfoClases);
        infoSequence .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops the animation and pauses the countdown before the sequence info dialog is
                // created.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno14(MainActivity9.this);

            }
        });

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView  continuar =(ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // A new timer is built from the saved remainder; the old one is cancelled first so
                // two timers never update the same views. Example: paused at 20400 ms, the new
                // timer runs 20400 ms more.
                final long futureTime = timeRemaining;

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(futureTime, 100) {

                        public void onTick(long millisUntilFinished) {
                            // Same pause check as the first timer: once either flag is set, this
                            // timer cancels itself and leaves timeRemaining untouched.
                            if (!isPaused && !isCanceled) {

                                textView.setText("" + millisUntilFinished / 1000);
                                // Remaining time as a share of the full length: with duration 35
                                // the divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and
                                // 0 ms gives 0.
                                int progress = (int) (millisUntilFinished / (duration * 10));

                                progressBar.setProgress(progress);
                                timeRemaining = millisUntilFinished;

                            } else {
                                cancel();
                            }

                        }

                        public void onFinish() {

                            onCountdownFinish();

                        }

                    }.start();

                // Announces the resume only when voice prompts are on, the default when the
                // preference is unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSpeak);
                }

            }
        });

        ImageView  pauseButton =(ImageView) findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }

                // Only the flag is set here; the running timer cancels at its next tick, and the
                // label and bar keep their last values.
                isPaused = true;

            }
        });


        ImageView  left =(ImageView) findViewById(R.id.left);
        left .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both flags are set so the timer cannot fire onCountdownFinish and open a second
                // pause screen after this one.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String toSpeak1 = ejercicioName;
                    // The current exercise's name is spoken, while the right icon and the natural
                    // finish speak the next one.
                    ttsManager.initQueue(toSpeak+toSpeak1);
                }

                Intent intent = new Intent(MainActivity9.this, Pause_9.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch instant, and finish() removes
                // this screen so Back does not return to it.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView  right =(ImageView) findViewById(R.id.right);
        right .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Skipping forward does the same as letting the countdown finish, except the
                // whistle is not played.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String toSpeak1 = ejercicioNext;
                    ttsManager.initQueue(toSpeak+toSpeak1);
                }

                Intent intent = new Intent(MainActivity9.this, Pause_10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //close
        ImageView  close =(ImageView) findViewById(R.id.buttonClose);
        close .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {



                // The dialog shows itself from its constructor, so the instance does not need to
                // be kept; the countdown is paused while it is open.
                MainActivity9.DialogCerrarRutina dialog_about = new MainActivity9.DialogCerrarRutina(MainActivity9.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView  share =(ImageView) findViewById(R.id.buttonShare);
        share .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser, pausing the exercise
                // first.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the opposite side as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms; ticks arrive every 100 ms.
        long duracion = (duration*1000);
        countDownTimer = new CountDownTimer(duracion, 100) { //////////TIEMPO de timer


            // 100 means, onTick function will be called at every 100
            // milliseconds

            @Override
            public void onTick(long leftTimeInMilliseconds) {

                if(!isPaused && !isCanceled) {

                    // Integer division truncates, so the label shows 34 while anywhere from 34999
                    // to 34000 ms remain.
                    textView.setText("" + leftTimeInMilliseconds / 1000);
                    int progress = (int) (leftTimeInMilliseconds / (duration * 10));

                    progressBar.setProgress(progress);
                    timeRemaining = leftTimeInMilliseconds;

                }else{

                    cancel();

                }

            }

            @Override
            public void onFinish() {

                onCountdownFinish();

            }
        }.start();

        // The listener below requests a fresh ad after each one is closed, so a loaded ad can be
        // ready for the next show.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {

                requestNewInterstitial();

            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Animation runs only while the activity is visible; onStop halts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly; it opens the same confirm dialog as the close icon and
        // pauses the countdown.
        MainActivity9.DialogCerrarRutina dialog_about = new MainActivity9.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Runs when a timer reaches zero without being cancelled: it empties the bar, plays optional
     * sounds, then hands over to the next pause screen and finishes this one.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String toSpeak = getResources().getString(R.string.pausa);
            String toSpeak1 = ejercicioNext;
            ttsManager.initQueue(toSpeak+toSpeak1);
        }


        Intent intent = new Intent(MainActivity9.this, Pause_10.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Both ad requests use DEVICE_ID as the test device; the banner listener's callbacks do
     * nothing.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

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
        // Banner pause, resume and destroy follow the activity lifecycle; the null checks guard
        // against callbacks before the banner is assigned.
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
     * Loads a new interstitial into the single shared instance, replacing any earlier request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds a confirm dialog for quitting the workout; it only affects the enclosing activity's
     * flags and lifecycle.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView CerrarD = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonS = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonC = (Button) dialog.findViewById(R.id.buttonContinuar);

            CerrarD.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            buttonS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Leaving opens the workout screen, shows the interstitial, and sets
                    // isCanceled so the timer cannot fire onCountdownFinish before this activity
                    // finishes.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno14.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            // Dismissing, here or through the close image, leaves isPaused set, so the countdown
            // stays stopped until the resume icon is tapped.
            buttonC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            dialog.show();

        }
    }
}
