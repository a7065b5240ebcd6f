/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and a looping
 * GIF read from assets, then counts down 35 seconds with a reversed progress bar and a seconds
 * label. When the count ends it plays a whistle and a spoken cue and hands over to the next pause
 * screen. Two shared flags, isPaused and isCanceled, are how the buttons stop the countdown: each
 * running timer checks them on every tick and cancels itself. timeRemaining keeps the last ticked
 * value, so the continue button can build a fresh timer from where the old one stopped.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device id.
     */
    public static  final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, set to 35 in onCreate. It drives both the initial timer length
     * and the progress scaling, so changing it here keeps the two consistent.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set true by pause, info, share, close and back, and cleared only by continue. A ticking
     * timer cancels itself on its next tick when this flag or isCanceled is true.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick. It stays 0 until the first tick, so pressing continue
     * before then starts the new countdown from 0.
     */
    private long timeRemaining = 0;
    /**
     * The timer most recently started. Continue cancels it before replacing it, so an older timer
     * cannot keep ticking into the same views.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // Name and next both come from the same string resource, so the finish cue and the right
        // button announce this same text.
        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";
        ejercicioNext = getResources().getString(R.string.barra_m8_7);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes;
        try {
            // The whole asset is read into memory and handed to the GIF view. If reading fails,
            // the exception is dropped and the view shows no animation while the timer still runs.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);

            gifImageView.startAnimation();


        } catch (IOException ex) {

        }

        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        ((ImageView) findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        gifImageView.stopAnimation();
                        isPaused = true;

                        // Opening details only sets isPaused. The timer cancels itself on its next
                        // tick, and the user must press continue on return to resume from
                        // timeRemaining.
                        final Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                        intent.putExtra("titulo",titu);
                        intent.putExtra("desc",des);
                        intent.putExtra("gif",g);
                        intent.putExtra("video", v);
                        startActivity(intent);

                    }
                });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity17.this);

        // Parsed from a fixed literal, giving 35 seconds.
        duration = Integer.parseInt("35");


        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        gifImageView.stopAnimation();
                        isPaused = true;

                        // The timer is paused before the info dialog is built, and nothing here
                        // resumes it when the dialog closes.
                        DialogInfoClase13Entreno1 infoClase13Entreno1 = new DialogInfoClase13Entreno1(MainActivity17.this);

                    }
                });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner view must be found first, because setUpBottomBanner calls loadAd on it.
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;

                        // Restart point for the new timer. Example: paused with 12400 ms left, the
                        // new timer counts down from 12400, the label first shows 12, and progress
                        // is 12400 / 350 = 35.
                        long continueTime = timeRemaining;


                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(continueTime, 100) {
                            public void onTick(long millisUntilFinished) {

                                if (isPaused  || isCanceled ) {
                                    cancel();
                                } else {

                                    // Integer division floors the seconds, so 999 ms shows 0.
                                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                                    // remaining time as a percentage of the full duration
                                    int progress = (int) ((millisUntilFinished / (duration * 10)));
                                    // The full duration maps to 100. With duration 35 the divisor
                                    // is 350, so 35000 ms gives 100 and 17500 ms gives 50; the
                                    // integer division truncates.
                                    progressBar.setProgress(progress);
                                    timeRemaining = millisUntilFinished;



                                }
                            }

                            public void onFinish() {

                                onCountdownFinish();

                            }


                        }.start();


                        // The cue is spoken only when the "voz" preference is true or unset, since
                        // the default is true.
                        if (sharedPref.getBoolean("voz", true)){
                            String text = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(text);
                        }
                    }


                });
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Pausing stops only the animation and sets the flag. The timer ends on
                        // its next tick rather than here, and timeRemaining keeps its last value.
                        gifImageView.stopAnimation();
                        if (sharedPref.getBoolean("voz", true)){
                            String text = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(text);
                        }
                        isPaused = true;


                    }


                });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Both flags are set so the running timer cancels on its next tick while
                        // this activity finishes.
                        isPaused = true;
                        isCanceled = true;

                        if (sharedPref.getBoolean("voz", true)){
                            String text = getResources().getString(R.string.pausa);
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(text + ejercicio);
                        }
                        // The left arrow leads to Pause_17 and announces this exercise's own name.
                        // The right arrow and the normal finish go to Pause_18 with ejercicioNext.
                        Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // finish() removes this screen so screens do not stack up, and
                        // overridePendingTransition(0, 0) suppresses the transition animation.
                        finish();
                    }


                });
        ((ImageView) findViewById(R.id.right)).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        isPaused = true;
                        isCanceled = true;

                        if (sharedPref.getBoolean("voz", true)){
                            String text = getResources().getString(R.string.pausa);
                            String ejercicio = ejercicioNext;
                            ttsManager.initQueue(text + ejercicio);
                        }

                        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }


                });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Same handling as the back button: shows the exit dialog and pauses.
                        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }


                });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        gifImageView.stopAnimation();
                        isPaused = true;

                        // Shares plain text through the system chooser; it only pauses, so
                        // continue is needed afterwards.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                        startActivity(Intent.createChooser(sharingIntent, "Share with"));
                    }


                });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar, whose progress falls from 100 to 0, empties in the
        // reversed direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // Created before the first timer starts, because onCountdownFinish and the buttons call
        // initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity17.this);

        // 35 * 1000 = 35000 ms, computed in int arithmetic and then widened.
        long millisInFuture = duration * 1000;

        // Ticks are requested every 100 ms. The tick body matches the continue button's timer, so
        // both keep the label, bar and timeRemaining in step.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // remaining time as a percentage of the full duration
                    int progress = (int) ((millisUntilFinished / (duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                }
            }

            public void onFinish() {

                onCountdownFinish();

            }

        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation whenever the activity becomes visible, regardless of isPaused;
        // the countdown is not affected.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back opens the exit dialog instead of leaving, and
        // the countdown pauses meanwhile.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ad lifecycle calls are guarded in case the banner view was not found.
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
     * Reached from either timer's onFinish. It zeroes the bar because the last tick can leave it
     * above 0, and the whistle plays only when "pito" is true or unset.
     */
    private void onCountdownFinish()
    {

        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)){
            String text = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(text + ejercicio);
        }

        // The finish path always leads to Pause_18, the same target as the right arrow.
        startActivity(new Intent(this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Constructing it builds and shows the exit dialog, and callers do not keep the instance.
     * Cerrar and Continuar only dismiss, leaving isPaused true, so the user must press continue on
     * the main screen.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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

                    // isCanceled stops any timer on its next tick before the routine screen is
                    // opened and this one finishes.
                    isCanceled = true;

                    startActivity(new Intent(MainActivity17.this.getApplicationContext(), Clase13ActivityEntreno1.class));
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


    private void setUpBottomBanner() {

        // Builds the request with DEVICE_ID marked as a test device. The listener callbacks are
        // empty, so load and close events change nothing.
        final AdRequest adRequest = new AdRequest.Builder()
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

}
