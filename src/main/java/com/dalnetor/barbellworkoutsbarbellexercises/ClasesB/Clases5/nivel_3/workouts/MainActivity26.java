/*
 * Runs one timed exercise screen: it shows the exercise's name and looping animation, counts down
 * 35 seconds with a progress bar and on-screen seconds, and then moves on to the Pause_27 screen.
 * Every control that pauses or leaves only sets the shared isPaused and isCanceled flags, and the
 * running timer stops itself on its next 100 ms tick. timeRemaining is saved on each tick and is
 * what a timer started by the continue button counts down from. Spoken cues and the whistle play
 * only when the "voz" and "pito" preferences allow them; both default to true. The left and right
 * buttons, the end of the countdown and the exit button in the close dialog each start another
 * screen and finish this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity26 extends AppCompatActivity {


    /**
     * Exercise texts for this screen, filled once in onCreate. ejercicioNext is spoken when moving
     * forward, and ejercicioName when moving back.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by the info, pause, close, share and back actions and cleared only by the continue
     * button; a timer that sees it true cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left through the left or right button or the exit button, so a
     * running timer cannot later call onCountdownFinish and open a second pause screen.
     */
    private boolean isCanceled = false;

    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds. It is both the starting time (times 1000) and the divisor
     * that turns the milliseconds left into a percentage.
     */
    private int duration;
    private TextView textView;
    /**
     * Milliseconds left at the last tick that was not paused. It stays 0 until the first such
     * tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    /**
     * AdMob
     */

    private AdView mBottomBanner;


    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The layout must hold every view id looked up below, or the findViewById calls return
        // null and the setup fails.
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";
        ejercicioNext = getResources().getString(R.string.barra_m8_5);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_05);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory for GifImageView. If the file cannot be opened,
            // the exception is swallowed and the rest of the screen still works without the
            // animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous info listener can pass them as extras.
        final String titulo_text =  ejercicioName;
        final String desc_text =    ejercicioDesc;
        final String gif_name =     ejercicioGif;
        final String video_name =   ejercicioVideo;


        ImageView target = (ImageView) findViewById(R.id.ejer26);
        target.setImageResource(R.drawable.ic_tool_8);

        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the detail screen stops both the animation and the timer. Nothing
                // restarts them on return until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity26.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_text);
                intent.putExtra("desc", desc_text);
                intent.putExtra("gif", gif_name);
                intent.putExtra("video", video_name);

                startActivity(intent);
            }
        });

        this.sharedPref     = PreferenceManager.getDefaultSharedPreferences(this);

        // Gives 35 seconds, so the first timer below runs 35000 ms.
        duration = Integer.parseInt("35");

        /** Boton Info Ginat Set */

        ImageView  btNext_giant_info = (ImageView) findViewById(R.id.buttonInfoClases);
        btNext_giant_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog object is only constructed, but the timer is already flagged to stop,
                // as with the other pausing actions.
                new DialogInfoGiantSet(MainActivity26.this);
            }
        });

        /** AdMob */

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The previous timer is cancelled first, so only one runs.
                gifImageView.startAnimation();
                isPaused = false;
                // Clearing isCanceled here lets the new timer run; the timer that was cancelled
                // earlier stays stopped.
                isCanceled = false;

                // This local shadows the field; the tick formula below uses
                // MainActivity26.this.duration so the percentage is still taken against the full
                // 35 s. For example, resuming at 20000 ms gives 20000 / 350 = 57.
                long   duration = MainActivity26.this.timeRemaining;

                // Cancelling the old timer before starting a new one means two timers never update
                // the bar or call onCountdownFinish together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration , 100) {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {

                        // Each tick checks the flags and cancels the timer itself; pausing or
                        // leaving therefore takes effect within about 100 ms.
                        if (isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Milliseconds divided by duration times 10 gives the percentage left:
                            // with 35 s, 35000 / 350 = 100 at the start and 17500 / 350 = 50
                            // halfway.
                            int progress = (int) (millisUntilFinished / (MainActivity26.this.duration * 10));
                            progressBar.setProgress(progress);
                            // Saved so the next press of continue resumes from here, not from the
                            // start.
                            MainActivity26.this.timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish()
                    {

                        // Reaching the end of a resumed countdown takes the same path as the first
                        // timer.
                        onCountdownFinish();

                    }
                }.start();

                // "voz" defaults to true, so cues are spoken unless the user has turned them off.
                if (sharedPref.getBoolean("voz",true))
                {
                    String aufWiedersehen = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(aufWiedersehen);
                }

            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // The cue is queued before isPaused is set, and the running timer stops within one
                // tick.
                if (sharedPref.getBoolean("voz",true)){
                    String abgehen = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(abgehen);
                }

                isPaused = true;

            }
        });


        ImageView btleft = (ImageView) findViewById(R.id.left);
        btleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before the new screen starts, so the old timer stops at its
                // next tick rather than running into onCountdownFinish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String schonVorbei = getResources().getString(R.string.pausa);
                    String pushlow = MainActivity26.this.ejercicioName;
                    // The spoken text is the pausa string joined directly to the current
                    // exercise's name.
                    ttsManager.initQueue(schonVorbei+pushlow);
                }


                Intent pause_prev = new Intent(MainActivity26.this, Pause_26.class);
                startActivity(pause_prev);
                // Passing 0 and 0 turns off the transition animation, so the screens swap at once.
                overridePendingTransition(0, 0);
                // Finishing means going back from the pause screen does not return to this
                // exercise.
                finish();
            }
        });



        ImageView btRight = (ImageView) findViewById(R.id.right);
        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String schonVorbei = getResources().getString(R.string.pausa);
                    String pushnex = MainActivity26.this.ejercicioNext;
                    // Moving forward speaks the next exercise's name, the same cue as when the
                    // countdown ends.
                    ttsManager.initQueue(schonVorbei+pushnex);
                }

                Intent pause_next = new Intent(MainActivity26.this, Pause_27.class);
                startActivity(pause_next);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before the animation stops. If it is dismissed, the timer
                // stays stopped until continue is pressed.
                new DialogCerrarRutina(MainActivity26.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing pauses the exercise like the info button, and resuming again needs the
                // continue button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String appstore = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, appstore);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        // Progress Bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar empty from the other side as the progress value
        // drops from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts and before any listener can run, so ttsManager is
        // set whenever a click handler uses it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds times 1000 gives 35000 ms. The tick interval of 100 ms sets how quickly the
        // pause and cancel flags take effect.
        long   duration = this.duration * 1000;

        countDownTimer = new CountDownTimer(duration , 100) {
            @Override
            public void onTick(long millisUntilFinished)
            {

                if (isPaused || isCanceled)
                {
                    cancel();
                }
                else
                {
                    // Whole seconds are rounded down: 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (MainActivity26.this.duration * 10));
                    progressBar.setProgress(progress);
                    MainActivity26.this.timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish()
            {

                onCountdownFinish();

            }
        }.start();

    }


    @Override
    protected void onStart() {

        super.onStart();
        // Only the animation restarts here. If the exercise was paused, the timer stays stopped
        // until continue is pressed.
        gifImageView.startAnimation();

    }


    @Override
    protected void onStop() {

        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back does not leave right away. It opens the confirmation dialog and pauses the timer,
        // just like the close button.
        new DialogCerrarRutina(MainActivity26.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A one-shot helper whose constructor builds and shows the dialog. Callers do not keep the
     * instance.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancellable dialog can also be dismissed with back or an outside touch, which only
            // dismisses it, like the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close     = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button exit         = (Button) dialog.findViewById(R.id.buttonSalir);
            Button   volver     = (Button) dialog.findViewById(R.id.buttonContinuar);



            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops the timer so onCountdownFinish cannot later push a pause screen on top
                    // of the level screen.
                    isCanceled = true;

                    // getApplicationContext works for the class-based Intent. The level screen is
                    // started before this activity finishes.
                    Intent ss = new Intent(getApplicationContext(), Clase5ActivityNivel_3.class);
                    startActivity(ss);
                    dialog.dismiss();
                    finish();
                }
            });

            volver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog and leaves isPaused set, so the timer resumes only
                    // after the continue button is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }


    /**
     * Called from onFinish of whichever timer ran out. It zeroes the bar, plays the optional
     * whistle and voice cue, then goes to the Pause_27 screen without animation and finishes this
     * activity.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        /** PLay whistle sound */
        if (sharedPref.getBoolean("pito",true))
        {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz",true))
        {
            String schonVorbei = getResources().getString(R.string.pausa);
            String pushnex = MainActivity26.this.ejercicioNext;
            ttsManager.initQueue(schonVorbei+pushnex);
        }

        Intent pause_next = new Intent(this, Pause_27.class);
        startActivity(pause_next);
        overridePendingTransition(0, 0);
        finish();

    }


    /**
     * AdMob configuraciones y funciones
     */

    private void setUpBottomBanner() {
        // The request is built with the test device id, then loaded into the banner found in
        // onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad loading and closing do not change the exercise state.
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

        // The null check covers the banner not having been assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    @Override
    public void onPause () {
        super.onPause();

        if (mBottomBanner != null) {
            // Pauses only the ad. The exercise timer is not affected by leaving the activity.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy () {

        super.onDestroy();

        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed, after super.onDestroy has run.
            mBottomBanner.destroy();
        }

    }



}
