/*
 * Runs a 95-second countdown screen that shows an exercise title and an animated GIF read from the
 * app's assets, then opens MainActivity19 when time runs out. A CountDownTimer ticking every 100
 * ms updates the seconds label and the progress bar and records timeRemaining. The isPaused and
 * isCanceled flags are set by the pause, info, share, close, back and navigation controls, and
 * they make the next tick cancel the timer. The continue button builds a new timer from
 * timeRemaining, so pause and resume depend on that shared field. Whistle and spoken cues depend
 * on the "pito" and "voz" preferences, and the bottom banner ad follows the activity's resume,
 * pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * ejercicioName is shown as the title and spoken when moving forward, while ejercicio0Name is
     * spoken only when the left control returns to MainActivity18.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Neither flag stops a timer directly: onTick checks them, so a timer runs for at most one
     * more 100 ms tick before it cancels itself. Only the continue button clears both flags.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Duration in seconds, used both for the starting milliseconds and as the divisor for
     * progress.
     */
    private int duration;
    /**
     * Written only by ticks that are not paused, so it holds the milliseconds left when the last
     * pause or cancel took effect.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);


        ejercicio0Name=getResources().getString(R.string.barra_m8_1);
        ejercicioName=getResources().getString(R.string.barra_m8_10);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif="barra_m8_10.gif";
        ejercicioVideo="rfYorR_LMs4";

        TextView titulo=(TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // loading bytes from asset
        byte[] bytes;
        try {
            // Reads the whole asset into memory before handing it to the GIF view. If the read
            // fails, the view gets no bytes and the rest of onCreate still runs.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        final ImageView icono=(ImageView)findViewById(R.id.ejer19);
        icono.setImageResource(R.drawable.ic_ejercicios);

        // SRC_IN keeps the icon's shape from its alpha and fills it with the red color.
        icono.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView superset=(ImageView)findViewById(R.id.image);
        superset.setImageResource(R.drawable.clases_b_05);

        LinearLayout info=(LinearLayout)findViewById(R.id.info);

        // Final copies so the anonymous listener can read them; they hold the values set just
        // above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pausing here stops the countdown while the detail screen is open. Coming back
                // restarts only the GIF (in onStart), so the timer waits for the continue button.
                gifImageView.stopAnimation();
                isPaused = true;


                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        //Banner Inferior
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        final TextView textPausa=(TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Gives 95, so the countdown starts at 95 * 1000 = 95000 ms.
        duration = Integer.parseInt("95");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees mirrors it, so it empties toward the opposite side as the
        // progress value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before any timer or button callback calls initQueue.
        ttsManager.init(this);

        long millisReloj=duration*1000;

        ImageView ButtonInfo=(ImageView)findViewById(R.id.buttonInfoClases);
        ButtonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The countdown is paused first, so it does not run on while the dialog is shown.
                new DialogInfoSuperSet(Pause_19.this);

            }
        });

        countDownTimer = new CountDownTimer(millisReloj, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // cancel() is called from inside the tick. timeRemaining keeps the previous tick's
                // value, which is what continue resumes from.
                if(isPaused || isCanceled){
                    cancel();
                } else {
                    // Integer division drops the fraction, so 94950 ms shows "94".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //Progress in percent of the full duration
                    int i = (int) (millisUntilFinished / (duration * 10));
                    // With a duration of 95 the divisor is 950: 95000 ms gives 100, 47500 gives
                    // 50, and anything under 950 gives 0.
                    progressBar.setProgress(i);

                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // The whistle plays when "pito" is true or has never been set, because the default
                // is true.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String textEjercicio = ejercicioName;
                    ttsManager.initQueue(textEjercicio);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so back from MainActivity19 does not land here.
                finishAffinity();

            }
        }.start();

        ImageView buttonCerrar=(ImageView)findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag set just below stops the countdown while the dialog is open. Dismissing
                // the dialog does not restart it.
                new DialogCerrarRutina(Pause_19.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare=(ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share of the store link through a chooser. The countdown is paused
                // while the chooser or the target app is in front.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));


            }
        });

        // Resume. It is only meaningful after a pause, because it replaces the timer with a
        // new one from timeRemaining.
        ImageView continuar=(ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Spoken before the timer restarts, but only when "voz" is true or unset.
                    String textWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textWeiter);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // This local shadows the one in onCreate and resumes from the last recorded tick,
                // for example 40000 ms if the pause came with 40 seconds left.
                long millisReloj=timeRemaining;

                if (countDownTimer != null) {
                    // Cancelling the old timer first prevents two timers from ticking at once and
                    // each one opening MainActivity19.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisReloj, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            //Progress in percent of the full duration
                            int i = (int) (millisUntilFinished / (duration * 10));
                            // duration is unchanged, so the bar continues from the percentage it
                            // had when paused.
                            progressBar.setProgress(i);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This timer's onFinish queues only the voice cue; it contains no whistle
                        // call.
                        if (sharedPref.getBoolean("voz", true)) {
                            String textEjercicio = ejercicioName;
                            ttsManager.initQueue(textEjercicio);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();


            }
        });

        ImageView pausa=(ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only the flag is set here; the running timer cancels itself on its next tick.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textPause);
                }

            }
        });

        ImageView left=(ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer's next tick cancels it before it can reach
                // onFinish after this screen is gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textEjercicio = ejercicio0Name;
                    ttsManager.initQueue(textEjercicio);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() closes only this screen, so activities below it stay in the task,
                // unlike the finishAffinity used when time runs out.
                finish();
            }
        });

        ImageView right=(ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the countdown and goes to MainActivity19, the same screen the
                // timer opens when it ends.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textEjercicio = ejercicioName;
                    ttsManager.initQueue(textEjercicio);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });





    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs after onCreate and every time the screen becomes visible again, so the GIF restarts
        // even while the countdown is still paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the animation whenever the screen is no longer visible.
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. It asks for confirmation
        // and pauses the countdown, just like the close button.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance creates and shows the dialog right away, and no reference to it is
     * kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside the dialog dismisses it without resuming the countdown.
            dialog.setCancelable(true);
            // A transparent window background lets only the shape drawn by the layout show.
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
                    // Setting isCanceled makes any tick that still arrives cancel the timer. Then
                    // this screen closes and Clase5ActivityNivel_2 is opened.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_2.class));

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses the dialog; the countdown stays paused until the screen's
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner.
     */
    private void setUpBottomBanner(){
        final AdRequest adRequestBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequestBottom);

        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // The banner is forwarded the activity's resume, pause and destroy events; the null check
        // covers a layout with no banner view.
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

}
