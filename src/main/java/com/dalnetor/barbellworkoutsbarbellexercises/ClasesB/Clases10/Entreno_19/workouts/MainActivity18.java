/*
 * Runs one timed exercise screen of a workout. It shows the exercise name and an animated GIF from
 * assets, counts down 35 seconds on a text label and a reversed progress bar, then whistles,
 * speaks the next exercise's name and moves to Pause_19. One countdown timer is held in
 * countDownTimer; the pause, info, detail, share, close and back actions only set isPaused, and
 * the running timer's onTick sees the flag and cancels itself. The continue icon starts a
 * replacement timer from timeRemaining, the value saved by the last unpaused tick. Spoken cues and
 * the whistle follow the default shared preferences "voz" and "pito", both treated as on when
 * unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private ProgressBar progressBar;

    private TextView textView;


    /**
     * Exercise data filled in onCreate: name, description, GIF asset name and video id are sent to
     * the detail screen, and ejercicioNext is spoken when moving forward.
     */
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    /**
     * Exercise length in seconds, also the base of the divisor that turns remaining milliseconds
     * into a 0 to 100 progress value.
     */
    private int duration;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    /** Test device for ad requests */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Set by every action that halts the exercise and read by the timer on each tick rather than
     * stopping the timer directly; only the continue icon clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left, so a timer still ticking cancels itself; the continue
     * icon also clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue icon restarts from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the live timer so a resume can cancel it before starting another one.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is locked to portrait, so rotation does not recreate the activity and start a
        // second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_7);
        ejercicioGif = "barra_m1_7.gif";
        ejercicioVideo = "ECw9noQZVXE";

        ejercicioNext = getResources().getString(R.string.barra_m1_10);

        ImageView imageRect = (ImageView) findViewById(R.id.image);
        imageRect.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is read whole from assets into bytes; if the asset cannot be read, the
            // exception is dropped and the view is left without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // These final copies are what the detail listener sends as intent extras.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio18 = (ImageView) findViewById(R.id.ejer18);
        ejercicio18.setImageResource(R.drawable.ic_tool_8);

        LinearLayout detail = (LinearLayout) findViewById(R.id.info);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // The countdown stops on its next tick while the detail screen is open and
                // restarts only through the continue icon.
                isPaused = true;
                Intent intent=new Intent( com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo2);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);


            }
        });

        /** Shared preference */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The length is parsed from a string: "35" gives 35 seconds, so the first timer runs 35000
        // ms.
        String numberOfExercise = "35";
        duration = Integer.parseInt(numberOfExercise);

        ImageView eject_details = (ImageView) findViewById(R.id.buttonInfoClases);
        eject_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // The countdown is paused before the info dialog opens, so time does not run while
                // it is read.
                isPaused = true;
                new DialogInfoClase10Entreno19(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity18.this);
            }
        });

        /** Banner */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner view must be looked up before setUpBottomBanner, which loads an ad into it.
        setUpBottomBanner();

        /** Top action bar icons */
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();


                isPaused = false;
                isCanceled = false;
                // Resume starts a fresh timer from the saved remaining time; the old one is
                // cancelled first, so only one ticks.
                long timeout = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms, the same rate as the first timer, so the display updates ten
                // times a second.
                countDownTimer = new CountDownTimer(timeout, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // A pause does not stop the CountDownTimer from outside, so each timer
                        // polls the flags on every tick and cancels itself.
                        // A pause therefore takes effect within one 100 ms tick, not at once.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division floors the seconds: 34950 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 gives
                            // 50, and anything under 350 gives 0, so the bar runs from full to
                            // empty.
                            int per = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(per);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Speaks the resume cue only when the "voz" preference is on or unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts);
                }
            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }
                // Only the flag changes here; the timer cancels itself on its next tick, and
                // timeRemaining keeps the last ticked value for resume.
                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set because this screen is finishing, so the running timer
                // cancels itself and cannot fire onCountdownFinish later.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.pausa);
                    String s2 = ejercicioName;
                    // The "pausa" string and the exercise name are joined with no separator before
                    // being spoken.
                    ttsManager.initQueue(s + s2);
                }

                // Moves to Pause_18 with no transition animation and finishes this activity so it
                // is not left on the back stack.
                Intent mintent18 = new Intent( com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity18.this, Pause_18.class);
                startActivity(mintent18);
                overridePendingTransition(0,0);
                finish();

                }

        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the left icon, except that it speaks ejercicioNext and opens
                // Pause_19, the same screen the countdown reaches when it ends.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.pausa);
                    String s2 = ejercicioNext;
                    ttsManager.initQueue(s + s2);
                }

                Intent mintent19 = new Intent( com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity18.this, Pause_19.class);
                startActivity(mintent19);
                overridePendingTransition(0,0);
                finish();

            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is built and shown from its constructor, so no reference is kept.
                new DialogCerrarRutina(

                        com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity18.this);

                gifImageView.stopAnimation();

                isPaused = true;

            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                gifImageView.stopAnimation();

                // Sharing pauses the countdown while the chooser is open; it restarts only through
                // the continue icon.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));


            }
        });

        /** Progress bar and timer */
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction as progress
        // falls from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The click listeners above call ttsManager, but clicks are only delivered after onCreate
        // returns, by which point it has been created here.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        /** Start timer */
        long milis = duration * 1000;
        // The first timer starts as soon as the screen is created, with no press of continue.
        countDownTimer = new CountDownTimer(milis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Same self-cancel check as the resumed timer: a pause takes effect within one 100
                // ms tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int per = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(per);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation is tied to visibility: started in onStart and stopped in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back opens the same close dialog as the close icon instead of leaving the screen at
        // once.
        new DialogCerrarRutina(
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity18.this);

        gifImageView.stopAnimation();

        isPaused = true;

    }

    /**
     * Shared end step of both timers: zeroes the bar, plays the whistle if "pito" is on, speaks
     * "pausa" joined to the next exercise name if "voz" is on, and then moves to Pause_19 and
     * finishes this activity.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String s = getResources().getString(R.string.pausa);
            String s2 = ejercicioNext;
            ttsManager.initQueue(s + s2);
        }
        Intent intent = new Intent( com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device; the listener callbacks below do nothing.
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

    /** Click on close button */
    private class DialogCerrarRutina {

        /**
         * Builds and shows the close dialog at once; the caller pauses the countdown around it.
         */
        private DialogCerrarRutina(Context c) {

            final Dialog dialog1 = new Dialog(c);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setCancelable(true);
            // A transparent window background lets the layout's own shape show.
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog1.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog1.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog1.findViewById(R.id.buttonContinuar);

            /** if button is clicked, close the dialog menu */
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until
                    // continue is pressed.
                    dialog1.dismiss();
                }
            });

            /** if button is clicked, stop the routine and go back to the workout screen */
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled keeps the already paused timer from running again before this
                    // activity finishes and Clase10ActivityEntreno19 opens.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno19.class));
                    dialog1.dismiss();
                    finish();
                }
            });

            /** if button is clicked, close the dialog menu */
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the close icon, this only dismisses; the workout resumes through the
                    // continue icon, not here.
                    dialog1.dismiss();
                }
            });

            dialog1.show();
        }
    }

    /**
     * Pause, resume and destroy the banner together with the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle call checks for null, because the banner comes from findViewById and the
        // layout may not contain it.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
