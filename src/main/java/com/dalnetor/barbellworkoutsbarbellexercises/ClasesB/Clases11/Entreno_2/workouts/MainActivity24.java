/*
 * Runs one timed exercise screen inside a workout sequence: it shows the exercise title, an
 * animated GIF loaded from assets, a seconds countdown and a progress bar, plus a banner ad.
 * Timing is driven by a CountDownTimer that ticks every 100 ms and reads two shared flags,
 * isPaused and isCanceled, on each tick, so every control only sets those flags rather than
 * stopping the timer directly. The continue button rebuilds the timer from timeRemaining, the last
 * value a live tick stored. Finishing the countdown or pressing next moves to Pause_25, previous
 * moves to Pause_24, and closing via the confirm dialog returns to Clase11ActivityEntreno2. Spoken
 * cues go through TTSManager and a whistle through SoundPool, each gated by the "voz" and "pito"
 * preferences, which default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    /**
     * Assigned near the end of onCreate, before the first timer starts, so every onTick can use
     * it.
     */
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Exercise length in seconds; it scales both the starting milliseconds and the progress value.
     */
    private int duration;

    /**
     * Created in onCreate after all click listeners are registered; the listeners only run once
     * onCreate has returned, by which point it is set.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every interrupting control; a running timer sees it on its next tick and cancels
     * itself, leaving timeRemaining at the last shown value.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a timer still ticking neither updates views nor
     * reaches onCountdownFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last live tick; continue starts a new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Display and navigation data for this exercise; ejercicioNext is the name spoken before
     * moving to the next pause screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*For portrait orientation as default*/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_5);
        ejercicioGif = "barra_m3_5.gif";
        ejercicioVideo = "_aokq5sk1fw";
        ejercicioNext = getResources().getString(R.string.barra_m3_16);

        ImageView imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11);

        TextView titleView = (TextView) findViewById(R.id.titulo);
        titleView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF is read into memory and handed to the view as bytes; on an IOException
            // the screen keeps working with no animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ignored){}

        // Final copies of the current exercise data, captured for the info listener's detail
        // intent.
        final String  titu = ejercicioName;
        final String  des = ejercicioDesc;
        final String  g = ejercicioGif;
        final String  v = ejercicioVideo;

        ImageView imageView2 = (ImageView)findViewById(R.id.ejer24);
        imageView2.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Opening the detail screen stops the GIF and pauses the countdown; onStart later
                // restarts the GIF, but the timer stays paused until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent detailIntent2 = new Intent(MainActivity24.this, DetailActivityClases.class);
                detailIntent2.putExtra("titulo", titu);
                detailIntent2.putExtra("desc", des);
                detailIntent2.putExtra("gif", g);
                detailIntent2.putExtra("video", v);
                startActivity(detailIntent2);

            }
        });

        // Get access to the app preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Yields 35, so the countdown below starts at 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Pauses like the info row, then builds a DialogInfoGiantSet for this activity.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet cdd=new DialogInfoGiantSet(MainActivity24.this);
            }
        });

        //ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, because setUpBottomBanner loads into mBottomBanner.
        setUpBottomBanner();

        /*Continuar con la actividad, interrumpido desde control*/
        ImageView buttonPlay = (ImageView)findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                // Clearing both flags before building the new timer lets its ticks update the
                // views again.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long timeLeft = timeRemaining;

                // Cancels any earlier timer so that two timers never drive the same views at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeLeft, 100) { // Execute every 100 ms

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Apart from continue, a CountDownTimer is not stopped from outside here.
                        // The pause and cancel flags are read on each tick, and the timer cancels
                        // itself on the first tick after either flag is set. A pause can therefore
                        // lag by up to 100 ms.
                        if(!isPaused && !isCanceled){

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Progress value equals remaining milliseconds divided by duration *
                            // 10; with duration 35, 35000 ms gives 100, 17500 gives 50 and 350
                            // gives 1, so it runs from 100 down to 0.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);

                            timeRemaining = millisUntilFinished;

                        }else{

                            // cancel the CountDownTimer
                            cancel();
                        }

                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();
                    }

                }.start();

                // The voice cue is queued after the timer has started, so speech does not delay
                // the countdown.
                if(sharedPref.getBoolean("voz", true)){
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView buttonPause = (ImageView)findViewById(R.id.pausa) ;
        buttonPause.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                // Pausing keeps the screen open; only the flag is set, and the running timer stops
                // itself on its next tick.
                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)){
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }

                // cancel the CountDownTimer
                isPaused = true;
            }
        });

        ImageView buttonPrevious = (ImageView)findViewById(R.id.left);
        buttonPrevious.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Both flags are set so that the old timer neither updates the finished screen nor
                // calls onCountdownFinish.
                isPaused = true;
                // cancel the CountDownTimer
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String pausa = getResources().getString(R.string.pausa);
                    String pause = ejercicioName;
                    // The spoken prompt joins the pausa string with this screen's own exercise
                    // name.
                    ttsManager.initQueue(pausa + pause);
                }

                Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the pause screen instant;
                // finish removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonNext = (ImageView) findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                isPaused = true;
                // cancel the CountDownTimer
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String pausa = getResources().getString(R.string.pausa);
                    String pause = ejercicioNext;
                    // Unlike previous, this speaks the name of the following exercise, matching
                    // what onCountdownFinish says.
                    ttsManager.initQueue(pausa + pause);
                }

                Intent intent = new Intent(MainActivity24.this, Pause_25.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The dialog builds and shows itself in its constructor, so creating it is enough;
                // the countdown is paused while it is open.
                new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                // cancel the CountDownTimer
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Shares a fixed plain-text store link through the system chooser, pausing the
                // screen first.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar fill and drain from the opposite side as progress
        // falls.
        progressBar.setRotation(180);

        // The timer text shows whole seconds by integer division, for example 12850 ms displays as
        // "12".
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Must run before any voice cue is queued, including the ones queued from button listeners
        // and onCountdownFinish.
        ttsManager.init(this);

        long timeLeft = duration * 1000;

        // Starts the countdown right away when the screen is created; its tick logic matches the
        // one rebuilt by continue.
        countDownTimer = new CountDownTimer(timeLeft, 100) { // Execute every 100 ms

            @Override
            public void onTick(long millisUntilFinished) {

                if(!isPaused && !isCanceled){
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);

                    timeRemaining = millisUntilFinished;
                }else{
                    // cancel the CountDownTimer
                    cancel();
                }

            }

            @Override
            public void onFinish() {

                // Reached only when the timer counts down without cancelling itself, since a set
                // flag cancels it on the next tick first.
                onCountdownFinish();
            }

        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows screen visibility, but the countdown does not; it keeps
        // running while the activity is stopped unless a flag was set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour: instead of closing, it asks for confirmation and
        // pauses the countdown meanwhile.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /**
     * Confirm-exit dialog with three controls; the close icon and the continue button both just
     * dismiss it, leaving the countdown paused until the user presses the screen's continue
     * control.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside touch dismisses it like the close icon, with the
            // timer still paused.
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout supply its own shape and
            // background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonYes = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonNo  = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            buttonYes.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Setting isCanceled stops the timer from reaching onCountdownFinish and
                    // opening the next pause screen after the user has chosen to leave.
                    isCanceled = true;
                    // Goes back to the workout's class screen and finishes this one, so back does
                    // not return to this exercise.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttonNo.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void onCountdownFinish(){

        // Resets the bar, since the last tick before finishing may have left a small non-zero
        // value.
        progressBar.setProgress(0);
        // The whistle and the voice cue are checked independently, so either, both or neither can
        // play.
        if(sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }if(sharedPref.getBoolean("voz", true)){
            String pausa = getResources().getString(R.string.pausa);
            String pause = ejercicioNext;
            ttsManager.initQueue(pausa + pause);
        }
        // A finished countdown leads to the same pause screen as the next button.
        Intent intent = new Intent(MainActivity24.this, Pause_25.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Enable test mode.
        adRequestBuilder.addTestDevice(DEVICE_ID);

        // Get an ad request.
        AdRequest adRequest = adRequestBuilder.build();

        // Load an ad request.
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so ad events have no effect on the screen.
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
        // Resume the AdView.
        if (mBottomBanner != null) {
            // Forwards the activity lifecycle to the banner; the null check covers a layout
            // without the view.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Pause the AdView.
        super.onPause();

        if (mBottomBanner != null) {
            // Pausing the banner while the activity is paused; the countdown is not affected by
            // this.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        super.onDestroy();

        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
