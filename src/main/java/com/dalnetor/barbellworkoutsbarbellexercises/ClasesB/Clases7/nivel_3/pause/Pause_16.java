/*
 * Runs the 70-second rest countdown that comes before one exercise in a workout sequence. It shows
 * that exercise's name and animated GIF, counts down with a text timer and progress bar, and when
 * time runs out it announces the exercise and opens MainActivity16 while clearing the task. The
 * timer cancels itself on its next tick whenever isPaused or isCanceled is set, and the info,
 * share, pause, close, back and navigation actions all set one of these flags. timeRemaining keeps
 * the last ticked value so the continue button can start a new timer from that point. A bottom
 * banner ad follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    /**
     * Rest length in seconds. It sets the timer's starting milliseconds and also scales the
     * progress value in each onTick.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;

    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;

    /**
     * The two flags are only read inside the timers' onTick, so a running timer stops on its next
     * 100 ms tick rather than at the moment a flag is set.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Starts at 0 and is overwritten on every tick that is neither paused nor canceled. The
     * continue button reads it as the length of the replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer that is currently running. The continue button cancels it and stores a new
     * one here.
     */
    private CountDownTimer countDownTimer;

    /*Insert Ads*/
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*Fixed Portrait Mode*/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Name of the previous exercise. Only the left button uses it, speaking it before going
        // back to MainActivity15.
        ejercicio0Name = (getResources().getString(R.string.barra_m6_10));

        ejercicioName =(getResources().getString(R.string.barra_m6_8));
        ejercicioDesc =(getResources().getString(R.string.Desc_barra_m6_8));
        // Asset file name that is read into the GIF view below and passed on to the detail screen.
        ejercicioGif = "barra_m6_8.gif";
        // Sent to the detail screen as the "video" extra.
        ejercicioVideo = "w8tq3-9aLWc";

        //Display the current exercise name
        TextView titlePause = (TextView) findViewById(R.id.titulo);
        titlePause.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole asset into memory because GifImageView takes raw bytes. If an
        // IOException occurs it is ignored, and the screen still works without the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer16 = (ImageView) findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the drawable's shape but fills it entirely with the red color.
        ejer16.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN );

        //Display Level 7 Image;
        ImageView imageClases = (ImageView) findViewById(R.id.image);
        imageClases.setImageResource(R.drawable.clases_b_07);

        // The click listener below captures these local copies and puts them into the detail
        // intent.
        final String titulo = ejercicioName;
        final String desc =  ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Open the exercise detail
        LinearLayout infoDetail = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen sets isPaused. The countdown is not resumed automatically when
        // the user returns, because only the continue button builds a new timer.
        infoDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_16.this, DetailActivityClases.class);
                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);
            }
        });

        /*Insert Bottom Banner*/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Display Text: "Get ready"
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Read with the keys "pito" (whistle) and "voz" (voice). Both default to true when the
        // user has never set them.
        sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Always 70. With this value millisInFuture is 70 * 1000 = 70000 ms, and the timer ticks
        // every 100 ms.
        int NumberPause = Integer.parseInt("70"); //70 seconds duration all the time
        duration = NumberPause;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180); //Rotate the progressbar 180 degrees
        textView = (TextView) findViewById(R.id.timer);

        //Initialize Text To Speech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisInFuture = duration * 1000;
        long countDownInterval = 100;


        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown first, so the timer stops on its next tick while the info
                // dialog is in use.
                new DialogInfoGiantSet(Pause_16.this);
            }
        });

        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration*10, which is 700 here, so the value runs on a 0–100
                    // scale. For example 70000 ms gives 100, 35000 ms gives 50, and 69999 ms gives
                    // 99 through integer division.
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);

                    //Store the remaining time in a variable
                    timeRemaining = millisUntilFinished;
                } else {
                    // Both the label and the bar stay frozen at their last values, and
                    // timeRemaining keeps the point where a restart will begin.
                    cancel();
                }
            }

            // Plays the whistle and speaks the name when those preferences allow it. It then opens
            // the exercise screen without a transition animation and calls finishAffinity, which
            // closes this activity and the ones below it in the task.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                //Speak current exercise name
                String theExerciseName = ejercicioName;
                ttsManager.initQueue(theExerciseName);
                }
                progressBar.setProgress(0);

                Intent i = new Intent(Pause_16.this,
                        MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                //Finish all activities
                finishAffinity();
            }
        }.start();

        //Close App or Go to Dashboard
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog's constructor shows the dialog itself, so the local variable is never
                // used afterwards. isPaused stops the countdown while the dialog is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares the store link as plain text through the system chooser. The countdown is
                // paused first.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String appPackageName = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                String strShareMessage = appPackageName;

                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, strShareMessage);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        //Pressing Continue
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                   // Speaks a "continue" prompt when voice is enabled, then restarts the countdown
                   // from timeRemaining.
                   if (sharedPref.getBoolean("voz", true)) {
                   //Speak "Continue"
                  String continuouslyText = getResources().getString(R.string.sn_weiter);
                  ttsManager.initQueue(continuouslyText);
            }


        gifImageView.startAnimation(); //start gif animation
        // Both flags have to be cleared here, otherwise the new timer would cancel itself on its
        // first tick.
        isPaused = false;
        isCanceled = false;
        long millisInFuture = timeRemaining;
        long countDownInterval = 100;
        // Cancels the old timer before replacing it, so two timers never update the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Uses the same tick logic as the first timer. Its onFinish only speaks the exercise name;
        // the whistle check appears only in the first timer's onFinish.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);

                    //Store the remaining time in a variable
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            public void onFinish() {
                //Speak current exercise name
                if (sharedPref.getBoolean("voz", true)) {
                    String theExerciseName = ejercicioName;
                    ttsManager.initQueue(theExerciseName);
                }
                progressBar.setProgress(0);

                Intent i = new Intent(Pause_16.this,
                        MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                //Finish all activities
                finishAffinity();
            }
        }.start();
            }

        });

        /*Action when we press "Ⅱ" button*/
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
            // Pauses by stopping the GIF and setting isPaused, and the running timer then cancels
            // itself on its next tick. The screen's continue button resumes it.
            pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            /*Stop GifImageView*/
            gifImageView.stopAnimation();
            isPaused = true;

            //Speak "Pause"
             if (sharedPref.getBoolean("voz", true)) {
             String pauseText = getResources().getString(R.string.sn_pause);
             ttsManager.initQueue(pauseText);
                }
            }
        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags stops the countdown before the screen changes. finish closes
                // only this activity, whereas the timer's onFinish calls finishAffinity.
                isPaused = true;
                isCanceled = true;
            //Speak previous exercise name
            if (sharedPref.getBoolean("voz", true)) {
                String theExerciseName = ejercicio0Name;
                ttsManager.initQueue(theExerciseName);
            }

            Intent i = new Intent(Pause_16.this,
                    MainActivity15.class);
            startActivity(i);
            overridePendingTransition(0, 0);
            finish();
            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips the rest of the countdown and opens the same exercise screen that the
                // timer would open when it finishes.
                isPaused = true;
                isCanceled = true;
                //Speak current exercise name
                if (sharedPref.getBoolean("voz", true)) {
                    String theExerciseName = ejercicioName;
                    ttsManager.initQueue(theExerciseName);
                }
                Intent i = new Intent(Pause_16.this,
                        MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows the activity's visibility: it starts in onStart and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. It pauses the countdown and asks through the
        // close dialog instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * All the work happens in the constructor, which builds, wires up and shows the dialog, so
     * callers do not need to keep the instance.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context ctx) {
            // Build the close-routine dialog
            final Dialog dialog = new Dialog(ctx);
            // Removing the title bar and using a color-0 (transparent) background leaves only the
            // drawing from the custom layout.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closing the dialog with this icon, with the continue button, or by
                    // cancelling it leaves isPaused set, so the countdown stays stopped until the
                    // screen's continue button is pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes sure the timer cannot reach onFinish and open the exercise
                    // screen after the user has chosen to leave for the level's activity.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Show admob ads banner bottom of the screen
     **/
    private void setUpBottomBanner(){
        //define an ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        //load the banner with the ad request
        mBottomBanner.loadAd(adRequest);
        // Both ad callbacks are empty, so loading and closing the ad do not affect the countdown.
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Resume the ad when coming back to the activity
     **/
    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle callback checks for null before forwarding the event to the banner.
        if(mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }

    /**
     * Pause the ad if we go away from the activity
     **/
    @Override
    public void onPause(){
        super.onPause();
        if(mBottomBanner!=null){
            mBottomBanner.pause();
        }
    }

    /**
     * Destroy the ad if we leave the activity completely
     **/
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mBottomBanner!=null){
            mBottomBanner.destroy();
        }
    }

}
