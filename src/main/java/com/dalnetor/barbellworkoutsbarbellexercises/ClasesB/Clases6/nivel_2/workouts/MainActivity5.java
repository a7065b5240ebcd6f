/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, an animated
 * GIF read from the app's assets, and a 35-second countdown drawn as seconds text and a progress
 * bar. The countdown state lives in isPaused, isCanceled and timeRemaining. Pausing and the info,
 * share and close actions set isPaused, the running timer cancels itself at its next tick, and
 * play starts a new timer from the stored remainder. When the count ends, or an arrow is pressed,
 * it can speak an announcement and then replaces itself with a pause screen. A bottom banner and
 * an interstitial ad are loaded alongside it, and the interstitial is shown on exit through the
 * close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity5 extends AppCompatActivity {
    /**
     * Holds whichever timer was started last, so play can cancel it before creating its
     * replacement.
     */
    private CountDownTimer countDownTimer;
        /**
         * Read on every tick; when true, the running timer cancels itself and the time it had
         * reached stays in timeRemaining.
         */
        private boolean isPaused=false;
        /**
         * Set when the screen is being left; like isPaused, it stops the timer at its next tick,
         * and only play clears it again.
         */
        private boolean isCanceled=false;
        private TTSManager ttsManager = null;
        private SharedPreferences sharedPref;
        private ProgressBar progressBar;
        private TextView textView;
        /**
         * Exercise length in seconds, 35 after onCreate; it sets the starting milliseconds and the
         * progress divisor.
         */
        private int duration;
        private AdView mBottomBanner;
        /**
         * Milliseconds left at the last tick that ran unpaused; play restarts the countdown from
         * this value.
         */
        private long timeRemaining=0;
        private InterstitialAd mInterstitialAd;
        private GifImageView gifImageView;
        public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";
        /**
         * Exercise details sent to the detail screen; ejercicioNext is the name spoken when moving
         * on to the following exercise.
         */
        String ejercicioName;
        String ejercicioDesc;
        String ejercicioGif;
        String ejercicioVideo;
        String ejercicioNext;

    @Override
        protected void onCreate ( final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Evitar que se rote la pantalla con el movil//
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);
        ejercicioName = getString(R.string.barra_m9_2);
        ejercicioDesc = getString(R.string.Desc_barra_m9_2);
        // Asset file name, opened below through the asset manager and also passed to the detail
        // screen.
        ejercicioGif = "barra_m9_2.gif";
        ejercicioVideo = "47O2YtExQQg";
        ejercicioNext = getString(R.string.barra_m9_3);
            ImageView img = (ImageView) findViewById(R.id.image);
            img.setImageResource(R.drawable.clases_b_06);
        TextView ejer1 = (TextView) findViewById(R.id.titulo);
        ejer1.setText(ejercicioName);
            //Gif//
            gifImageView = (GifImageView) findViewById(R.id.gifImageView);

            // The whole GIF is read into memory because the view takes raw bytes; if the asset
            // cannot be opened the view stays empty and the rest of the screen still loads.
            try {
                InputStream inputStream = getAssets().open(ejercicioGif);
                byte[] bytes = IOUtils.toByteArray(inputStream);
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException ex) {

            }
            // Final copies so the anonymous listener below can capture them.
            final String titu = ejercicioName;
            final String des = ejercicioDesc;
            final String g = ejercicioGif;
            final String v = ejercicioVideo;
        ImageView ejer5 = (ImageView) findViewById(R.id.ejer5);
        ejer5.setImageResource(R.drawable.ic_tool_8);

            LinearLayout info = (LinearLayout) findViewById(R.id.info);
            // Opening the detail screen stops the GIF and sets isPaused, so the countdown halts at
            // its next tick and waits for play after returning.
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    gifImageView.stopAnimation();
                    isPaused = true;
                    Intent clase_ejercicio = new Intent(MainActivity5.this, DetailActivityClases.class);
                    clase_ejercicio.putExtra("titulo", titu);
                    clase_ejercicio.putExtra("desc", des);
                    clase_ejercicio.putExtra("gif", g);
                    clase_ejercicio.putExtra("video", v);
                    startActivity(clase_ejercicio);
                }
            });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed as the exercise length; 35 becomes a 35000 ms countdown further down.
        String e = ("35");
        duration = Integer.parseInt(e);

            ImageView info_rutina = (ImageView) findViewById(R.id.buttonInfoClases);
            // Showing the superset info dialog pauses the GIF and the countdown the same way the
            // detail screen does.
            info_rutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    gifImageView.stopAnimation();
                    isPaused = true;
                    new DialogInfoSuperSet(MainActivity5.this);
                }
            });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //// Comienza el CountDownTimer ////

        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Each press of play starts a new timer from the last stored timeRemaining, so the
                // count resumes where the last tick left it. Any timer still running is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // For example, with timeRemaining at 12000 the new timer counts from 12 seconds
                // and its first progress is about 12000 / 350 = 34.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Converts milliseconds to a percentage of the full length: with
                            // duration 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms
                            // gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else
                            cancel();
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Voice prompts are on unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String start = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(start);

                    }

            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Only the flag is set here; the timer is cancelled by its own next tick, which leaves
        // timeRemaining at the last value shown.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String start = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(start);

                }

                    isPaused = true;
                }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        // Moves to the Pause_5 screen; both flags are set first so the running timer stops rather
        // than reaching onCountdownFinish after this screen has closed.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String start = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(start);

                }
                Intent clase_5 = new Intent(MainActivity5.this, Pause_5.class);
                startActivity(clase_5);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Moves on to Pause_6, the same screen a finished countdown opens, announcing the next
        // exercise.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String start = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(start);

                }
                Intent clase_7 = new Intent(MainActivity5.this, Pause_6.class);
                startActivity(clase_7);
                overridePendingTransition(0, 0);
                finish();
            }
        });


            ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
            // The confirmation dialog opens while the exercise is paused; choosing to continue
            // leaves it paused until play is pressed.
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    MainActivity5 activity = MainActivity5.this;
                    new DialogCerrarRutina(MainActivity5.this);
                    gifImageView.stopAnimation();
                    isPaused=true;
                }
            });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the exercise and offers the app's store link as plain text through the system
        // share chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gifImageView.stopAnimation();
            isPaused = true;
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent, "Share with"));

        }
    });

        // Rotated 180 degrees, which flips the end of the bar that fills and empties as progress
        // falls.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The click listeners only run after onCreate returns, by which point ttsManager is
        // initialised here.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        int time = duration * 1000;
        // The first countdown starts on its own at the full 35000 ms; timeRemaining stays 0 until
        // its first tick records a value.
        countDownTimer = new CountDownTimer(time, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else

                    cancel();

            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
        //AD//
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // Each time the interstitial is closed a fresh one is requested, so a later exit has one
        // ready to show.
        mInterstitialAd.setAdListener(new AdListener() {

        @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

        /**
         * The GIF animates only while the activity is visible, restarting on each return to the
         * foreground.
         */
        protected void onStart () {
        super.onStart();
        gifImageView.startAnimation();
}
        protected void onStop () {
        super.onStop();
        gifImageView.stopAnimation();
}
        @Override
        public void onBackPressed () {
        new DialogCerrarRutina(MainActivity5.this);
            gifImageView.stopAnimation();
            isPaused=true;
        }


        /**
         * The dialog is built and shown entirely inside the constructor, so callers only construct
         * it and keep no reference.
         */
        private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cancelable, so tapping outside or pressing back dismisses it like the close icon,
            // with the exercise still paused.
            dialog.setCancelable(true);

            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog; the countdown
            // resumes only when play is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exiting returns to the level's class list and shows the interstitial, which is
                // shown only if one has finished loading.
                startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_2.class));
                mInterstitialAd.show();
                // Leaving sets isCanceled so the countdown stops at its next tick and cannot reach
                // onCountdownFinish.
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
         * Called from onFinish of whichever timer reaches zero without being cancelled; it resets
         * the bar and hands over to Pause_6.
         */
        private void onCountdownFinish () {
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference has been stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String start = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(start);

        }
        // finish removes this screen so the back stack does not return to a completed exercise.
        Intent clase_2 = new Intent(this, Pause_6.class);
        startActivity(clase_2);
        overridePendingTransition(0, 0);
        finish();
    }
        private void setUpBottomBanner () {
        // The banner request marks DEVICE_ID's value as a test device, and the ad loads once when
        // onCreate calls this method.
        AdRequest adrequest = new AdRequest.Builder().addTestDevice("90F7571BD35A8779DEA586669D495918").build();
        mBottomBanner.loadAd(adrequest);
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
    public void onResume () {
        super.onResume();
        // The banner follows the activity lifecycle; the null check covers a banner that has not
        // been assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
        @Override
        public void onPause () {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
}
        @Override
        public void onDestroy () {
        super.onDestroy();

        // Destroying the banner with the activity releases the ad view's resources.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
        /**
         * Used both at startup and after each interstitial closes, always with the same
         * test-device request.
         */
        private void requestNewInterstitial () {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
