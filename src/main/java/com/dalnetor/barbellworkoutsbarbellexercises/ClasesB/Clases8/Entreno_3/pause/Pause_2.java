/*
 * Runs a ten-second countdown screen that shows the next exercise's title and animated GIF, then
 * opens MainActivity2 when time runs out. onCreate wires everything: a CountDownTimer updates the
 * timer text and progress bar, while the pause, info, share, close and back controls only set the
 * shared isPaused or isCanceled flags. Each timer reads those flags on its next tick and cancels
 * itself. The continue button builds a fresh timer from timeRemaining, the value the last tick
 * stored. The left and right arrows jump straight to MainActivity1 or MainActivity2, and a private
 * dialog lets the user leave for Clase8ActivityEntreno3 with an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {

    /**
     * Passed to every AdRequest.Builder.addTestDevice call below, so ad requests from the matching
     * device are marked as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It is also the base of the progress divisor, so both timers
     * expect it to stay fixed after onCreate.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Written by the click handlers and read only by the timers' onTick; setting it is how every
     * control stops the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left, so a timer that is still running cancels itself
     * instead of reaching onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last; the continue button cancels this reference before
     * replacing it.
     */
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    /**
     * Strings for the next exercise: title, description, GIF asset name and video id.
     * ejercicio0Name is spoken only when going back with the left arrow.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc,  ejercicioGif,ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //bloqueo de la orientación de la pantalla
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m3_1);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF Animado
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream gifInputStream = null;

        // The whole asset is read into memory because GifImageView takes a byte array. On
        // IOException the view is left without an image and the countdown still runs.
        try {
            gifInputStream = getAssets().open(ejercicioGif);
            byte[] gifAsBytes = IOUtils.toByteArray(gifInputStream);
            gifImageView.setBytes(gifAsBytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        final ImageView ejercicios = (ImageView) findViewById(R.id.ejer2);
        // The SRC_IN tint stays on the view, so it also colours the drawable set on the next line.
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);

        final ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_08);


        // Copied into final locals so the anonymous click listener below can capture them.
        final String Desc_textInfo = ejercicioDesc;
        final String title_detail = ejercicioName;
        final String gif_detail = ejercicioGif;
        final String video_detail = ejercicioVideo;

        final LinearLayout textInfo = (LinearLayout) findViewById(R.id.info);
        textInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing before the detail screen opens keeps the countdown from finishing while
                // the user reads. Coming back does not restart it; only the continue button starts
                // a new timer.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent mIntent = new Intent(Pause_2.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", title_detail);
                mIntent.putExtra("desc", Desc_textInfo);
                mIntent.putExtra("gif", gif_detail);
                mIntent.putExtra("video", video_detail);
                startActivity(mIntent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a constant, so duration is always 10 here.
        duration = Integer.parseInt("10");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation flips the bar, so it fills from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        ttsManager = new TTSManager();
        // The same manager queues every spoken phrase on this screen.
        ttsManager.init(this);

        // 10 s × 1000 = 10000 ms, the length of the first timer.
        long startTime = duration * 1000;


        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown is marked paused before the info dialog is built and shown.
                new DialogInfoGiantSet(Pause_2.this);

            }
        });


        countDownTimer = new CountDownTimer(startTime, 100) {
            public void onTick(long millisUntilFinished) {

                // Pausing never stops the timer from outside; every button but continue only sets
                // the flags, and the timer cancels itself on its next tick, up to 100 ms later.
                // timeRemaining keeps the last value shown so a resume can start from there.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    // With duration 10 the divisor is 100. So 7450 ms left gives progress 74 and
                    // timer text 7, and a full 10000 ms gives 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }

            }


            public void onFinish() {
                // Both preferences default to true when unset, so the whistle and the spoken
                // exercise name stay on unless they are turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textoInicio = ejercicioName;

                    ttsManager.initQueue(textoInicio);
                }

                progressBar.setProgress(0);
                Intent intent1 = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent1);
                overridePendingTransition(0, 0);

                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity. Back from MainActivity2 therefore does not return
                // here.
                finishAffinity();

            }
        }.start();


        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever the user picks, the timer stops on its next tick. Cerrar and Continuar
                // in the dialog only dismiss it, so the continue button must be pressed to resume.
                new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                gifImageView.stopAnimation();

                // Pausing keeps the countdown from finishing and leaving the screen while the
                // share chooser is open.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        final ImageView boton_continuar = (ImageView) findViewById(R.id.continuar);
        boton_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Speaks a resume cue only when the voice preference is on.
                if (sharedPref.getBoolean("voz", true)) {

                    String textweiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textweiter);

                }

                gifImageView.startAnimation();

                // Both flags are cleared before the new timer starts, so its first tick does not
                // cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Resumes from the last value a tick stored. For example, paused at 6200 ms, the
                // new timer starts at 6200 ms and the bar continues from 62.
                long startTime = timeRemaining;

                // A new timer is started on every press. The previous timer is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }

                    }


                    // Ends the same way as the first timer, but only the voice preference is
                    // checked and no whistle plays.
                    public void onFinish() {

                        String textoInicio = ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(textoInicio);
                        }
                        progressBar.setProgress(0);
                        Intent intent1 = new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);

                        finishAffinity();

                    }
                }.start();
            }
        });

        final ImageView pausando = (ImageView) findViewById(R.id.pausa);
        pausando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                // There is no cancel call here; the running timer sees the flag and cancels itself
                // within 100 ms.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String textstop = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(textstop);

                }

            }
        });

        final ImageView button_left = (ImageView) findViewById(R.id.left);
        button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes the running timer cancel itself rather than reach
                // onFinish and open MainActivity2 as well.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoInicio = ejercicio0Name;
                    ttsManager.initQueue(textoInicio);
                }

                Intent intent1 = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent1);
                overridePendingTransition(0, 0);

                // finish, unlike finishAffinity, leaves the activities below this one in place.
                finish();
            }
        });

        final ImageView button_right = (ImageView) findViewById(R.id.right);
        button_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the countdown and goes on to MainActivity2 as onFinish would,
                // but with no whistle and with finish instead of finishAffinity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoInicio = ejercicioName;
                    ttsManager.initQueue(textoInicio);
                }

                Intent intent1 = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent1);
                overridePendingTransition(0, 0);

                finish();
            }
        });


        /*ADS*/

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // Loads a new ad after each close, so a later show has a fresh ad available.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // The first load starts in onCreate, so an ad can be ready by the time the user leaves
        // through the dialog.
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, even when the countdown is
        // still paused; the timer itself is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the same confirm dialog as the close button and
        // pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A new request is built on every call; this runs once at start and again after each close of
     * the ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


        // The ad is requested before the listener is attached, and both listener callbacks are
        // empty.
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pausing, resuming and destroying the banner with the activity keeps it from running
        // while the screen is hidden or gone.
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
     * Its constructor builds and shows the confirm dialog, and the instance is never kept. The
     * button handlers act on the outer activity's fields and methods.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog, and the countdown stays stopped.
            dialog.setCancelable(true);

            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The exercise list is started first, and show() is then called so the
                    // interstitial can appear over it. The ads library displays it only if it has
                    // finished loading.
                    Intent intentMainActivity = new Intent(getApplicationContext(), Clase8ActivityEntreno3.class);
                    startActivity(intentMainActivity);

                    mInterstitialAd.show();

                    // Marks the timer cancelled so it cannot reach onFinish and open MainActivity2
                    // after this activity has finished.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();


                }
            });

            dialog.show();

        }
    }
}
