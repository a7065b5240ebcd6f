/*
 * Runs one timed exercise screen of a workout: it shows the exercise's title and animated GIF,
 * then counts 35 seconds down on a text view and a progress bar, starting as soon as the screen is
 * created. Pause, info, share, close and back all set isPaused, which the running CountDownTimer
 * checks on its next tick to cancel itself, leaving timeRemaining at the last shown value. The
 * continue button builds a new timer from timeRemaining. When the countdown ends, or the user
 * steps left or right, the screen may whistle or speak via TTSManager, depending on the "pito" and
 * "voz" preferences, and then opens a pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {
    /**
     * Passed to AdRequest.Builder.addTestDevice when the bottom banner's request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set once in onCreate; ejercicioNext is spoken when moving on to Pause_16, and ejercicioName
     * when going back to Pause_15.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * isPaused stops the current timer at its next tick but keeps timeRemaining, so continue can
     * resume; it is cleared again only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * isCanceled is set by leaving the screen (left, right, or exit in the close dialog) so that
     * no timer still running can reach onFinish and open Pause_16 a second time.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still left, written on every active tick; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; also the divisor base for the progress percentage.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private GifImageView gifImageView;

    /**
     * Does not call super, so back never closes the screen directly; it freezes the GIF and timer
     * and asks through the exit dialog instead.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina (this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * The GIF animation follows visibility: it starts when the screen becomes visible and stops in
     * onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m6_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_4);
        ejercicioGif = "barra_m6_4.gif";
        ejercicioVideo = "gOW7JYrP3xw";
        ejercicioNext = getResources().getString(R.string.barra_m6_9);


        final ImageView imagenView = (ImageView) findViewById(R.id.image);
        imagenView.setImageResource(R.drawable.clases_b_07);

        final TextView t=(TextView) findViewById(R.id.titulo);
        t.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read from assets into a byte array; if the asset can't be opened, the view is
        // left without an image and setup carries on.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies let the anonymous click listener below put these values into the detail
        // screen's intent.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        ImageView ejer = (ImageView) findViewById(R.id.ejer15);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info= (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the timer; it stays paused after returning until the
        // continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;

                Intent i=new Intent (MainActivity15.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, later turned into 35000 ms for the first timer.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;

                DialogInfoSuperSet dialog=new DialogInfoSuperSet (MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonGo = (ImageView) findViewById(R.id.continuar);
        // Restarts the GIF and the countdown after any pause. Both flags must be cleared before
        // the new timer starts, or its first tick would cancel it at once.
        buttonGo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millis = timeRemaining;
                // Resumes from timeRemaining, the last tick value saved by either timer; the
                // previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            int percentage = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percentage);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Both preference flags default to true, so the cue is spoken unless "voz" was
                // saved as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String go = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(go);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the running timer stops itself within about 100 ms, at its next
        // tick.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pauseT = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseT);
                }
                isPaused = true;
            }
        });

        ImageView buttonLeft= (ImageView) findViewById(R.id.left);
        // Leaving backward opens Pause_15 with no transition animation and finishes this screen;
        // both flags are set first so the timer can't fire onFinish afterward.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String diaa = ejercicioName;
                    ttsManager.initQueue(pausa + diaa);
                }
                Intent i = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonRight= (ImageView) findViewById(R.id.right);
        // Same as the left button but goes forward to Pause_16, announcing the next exercise's
        // name.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String diaa = ejercicioNext;
                    ttsManager.initQueue(pausa + diaa);
                }
                Intent i = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // The dialog only pauses; choosing continue in it just dismisses it, so the timer stays
        // stopped until the continue button is pressed.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina=new DialogCerrarRutina (MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the countdown and offers the store link as plain text through the system
        // chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser (sendIntent, ("Share with")));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so as progress falls from 100 to 0 the fill shrinks from
        // the other end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are attached, but before any of them can run, since they
        // fire only on later clicks.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35000 ms, ticked every 100 ms.
        long millis = duration*1000;
        countDownTimer = new CountDownTimer(millis, 100) {
            public void onTick(long millisUntilFinished) {

                // Pause and cancel are polled here rather than stopping the timer directly, so the
                // tick that notices a flag cancels the timer without updating the UI or
                // timeRemaining.
                if (isPaused||isCanceled) {
                    cancel();
                } else {
                    textView.setText(""+millisUntilFinished / 1000);
                    // Maps time left to 0–100: the divisor is 35 × 10 = 350, so 35000 ms gives
                    // 100, 17500 ms gives 50 and 349 ms gives 0.
                    int percentage = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(percentage);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * Shared by both timers: it zeroes the bar, plays the whistle and speaks the next exercise if
     * those preferences allow it, then moves on to Pause_16 and finishes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String dia = ejercicioNext;
            ttsManager.initQueue(pausa + dia);
        }

        final Intent i = new Intent (MainActivity15.this, Pause_16.class);
        startActivity(i);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Builds one ad request with the test device added and loads it into the bottom banner; the
     * listener callbacks take no action.
     */
    private void setUpBottomBanner() {
        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        //for testing
        adRequestBuilder.addTestDevice(DEVICE_ID);
        AdRequest adRequest = adRequestBuilder.build();
        // Start loading the ad.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed
            }
        });
    }

    /**
     * The banner's resume, pause and destroy follow the activity's lifecycle; the null checks
     * cover calls made before onCreate has looked the banner up.
     */
    @Override
    public void onResume(){
        super.onResume();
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
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    /**
     * Its constructor builds the exit confirmation, wires it up and shows it, so callers only
     * create it and keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina (Context c){
            final Dialog dialog=new Dialog(c);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses it like the close icon, with no
            // flag changed.
            dialog.setCancelable(true);
            // A color of 0 is fully transparent, so only the custom layout's own shapes show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonS = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonC = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Cierra el box
                    dialog.dismiss();
                }
            });

            // Leaving sets the cancel flag so the paused timer can't finish, then opens the class
            // list.
            buttonS.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isCanceled=true;

                    Intent i = new Intent(getApplicationContext(), Clase7ActivityNivel_2.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });

            // Continuing only dismisses the dialog; the timer stays paused until the screen's
            // continue button is pressed.
            buttonC.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Cierra el box
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
