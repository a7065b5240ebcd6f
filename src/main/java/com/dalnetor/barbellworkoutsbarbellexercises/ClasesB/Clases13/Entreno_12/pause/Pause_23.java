/*
 * Runs a 60-second rest countdown that shows an exercise's title, looping gif and an ad banner,
 * then opens the exercise screen it leads into. A CountDownTimer ticking every 100 ms updates a
 * seconds label and a progress bar and saves the time left. Pause-type actions only set isPaused
 * or isCanceled, and the running timer cancels itself on its next tick. Continuing builds a fresh
 * timer from the saved time left. When a countdown ends, or the user steps left or right, the
 * activity may whistle or speak depending on preferences, then starts the neighbouring activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * All click listeners and both timers run on the UI thread and share the flags, the saved time and
 * the timer field below. That shared state is what lets a click stop or restart the countdown.
 */
public class Pause_23 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise data set once in onCreate and handed to the detail screen and to speech.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;

    String ejercicioDesc;

    String ejercicio0Name;

    /**
     * Rest length in seconds. It sets both the initial timer length and the progress scale.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * isPaused is set by every action that halts the countdown. isCanceled is set only when
     * leaving the screen. Continuar clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. Continuar uses it as the new timer
     * length.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on every continue, so it always refers to the newest timer.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_14);
        ejercicioName = getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";

        //Asignar nombre ejercicio a la activdad actual
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Un nuevo gif
        gifImageView = findViewById(R.id.gifImageView);
        try{
            // Reads the whole gif asset into memory for the view. If the asset cannot be opened,
            // the exception is swallowed, and the gif stays blank while the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ex){}

        ImageView iEjer = findViewById(R.id.ejer23);
        iEjer.setImageResource(R.drawable.ic_ejercicios);
        iEjer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView greenClase = findViewById(R.id.image);
        greenClase.setImageResource(R.drawable.clases_b_13);

        // These final copies let the anonymous listener below capture the current exercise values.
        final String titulo_ = ejercicioName;
        final String desc_ = ejercicioDesc;
        final String gif_ = ejercicioGif;
        final String video_ = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the detail screen freezes both the gif and the countdown. Coming back
                // restarts the gif in onStart, but the countdown stays paused until continuar is
                // tapped.
                gifImageView.stopAnimation();
                isPaused = true;

                final Intent i = new Intent(Pause_23.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo_);
                i.putExtra("desc", desc_);
                i.putExtra("gif", gif_);
                i.putExtra("video", video_);
                startActivity(i);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        final TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //tiempo de pausa
        final String interval_noti_set = "60";
        // Parsing the fixed string gives 60, so the rest always lasts one minute here.
        duration = Integer.parseInt(interval_noti_set);

        //Progress bar
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it shrink from the opposite end as the value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Speech is set up before the timer starts, because every timer callback and most buttons
        // may queue speech.
        ttsManager.init(this);


        // Multiplies seconds by 1000 to get milliseconds. For example, 60 becomes 60,000.
        final long time = duration * 1000;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog shows itself from its constructor, so creating it is all that is
                // needed.
                DialogInfoClase13Entreno12 mCustomDialog = new DialogInfoClase13Entreno12(Pause_23.this);

            }
        });

        countDownTimer = new CountDownTimer(time, 100) {
            public void onTick(long millisUntilFinished) {

                // A pause takes effect at the next 100 ms tick, not at the click. That tick
                // updates nothing and cancels the timer, so timeRemaining keeps the value from the
                // last unpaused tick.
                if(!(isPaused || isCanceled)){
                    // Whole seconds left, rounded down. For example, 42,300 ms shows as 42.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides the time left by duration times 10, which is 600, using long
                    // division. So 60,000 ms gives 100, 30,000 gives 50, and 599 gives 0.
                    final float progress =  (millisUntilFinished / (duration * 10));
                    progressBar.setProgress((int) progress);
                    timeRemaining =  millisUntilFinished;
                }else{
                    cancel();
                }

            }

            public void onFinish() {

                // Both preferences default to true when they have never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String textinicio = ejercicioName;
                    ttsManager.initQueue(textinicio);
                }
                progressBar.setProgress(0);


                final Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity. Back from the next exercise therefore does not return to this
                // pause screen.
                finishAffinity();


            }

        }.start();



        //Close
        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Showing the exit dialog also pauses the countdown. Dismissing it does not resume
                // the countdown.
                DialogCerrarRutina mCustomDialog = new DialogCerrarRutina(Pause_23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Sharing pauses the countdown, then opens the system chooser with a plain-text
                // message.
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Continuar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String textinicio = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textinicio);
                }

                // Both flags are cleared before the new timer starts, so its first tick is not
                // cancelled immediately.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The previous timer is cancelled first, so only one runs.
                long remaining = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved time. For example, pausing at 42,300 ms gives a 42,300 ms
                // timer that shows 42 and puts the bar at 42,300 / 600 = 70. This continues from
                // where the first timer stopped.
                countDownTimer = new CountDownTimer(remaining, 100) {
                    public void onTick(long millisUntilFinished) {

                        if(!(isPaused || isCanceled)){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            final float progress = (millisUntilFinished / (duration * 10));
                            progressBar.setProgress((int) progress);
                            timeRemaining = millisUntilFinished;
                        }else{

                            cancel();

                        }
                    }

                    // Unlike the first timer's finish, this one only speaks and never plays the
                    // whistle. After that it moves on to the same next screen.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String textoNameEjercicio = ejercicioName;
                            ttsManager.initQueue(textoNameEjercicio);
                        }
                        progressBar.setProgress(0);

                        final Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();


                    }

                }.start();

            }
        });

        //Pausa
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The timer stops itself within one tick. The spoken pause message is queued only
                // when voice is enabled.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textpause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textpause);
                }


            }
        });

        //Izquierda
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes any timer that is still running cancel itself on its
                // next tick instead of reaching onFinish.
                isPaused = true;
                isCanceled =  true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoNameEjercicio = ejercicio0Name;
                    ttsManager.initQueue(textoNameEjercicio);
                }

                // Steps back to the previous exercise screen. finish() closes only this activity,
                // not the task below it.
                final Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();


            }
        });

        //Derecha
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as the left button, but it jumps straight to the next exercise. The
                // leftover rest time is skipped.
                isPaused = true;
                isCanceled =  true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoNameEjercicio = ejercicioName;
                    ttsManager.initQueue(textoNameEjercicio);
                }


                final Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();


            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The gif plays only while the activity is visible. The countdown state is not touched
        // here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly. It always opens the exit dialog and pauses the
        // countdown.
        DialogCerrarRutina mCustomDialog = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds a transparent, titleless, cancelable dialog and shows it at once. The close and
     * continue buttons only dismiss it, while exit ends the routine.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context activity) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the countdown cancelled before finishing, so a timer still ticking
                    // cannot reach onFinish and open the next exercise. Then it returns to the
                    // workout's class screen.
                    isCanceled =  true;
                    finish();

                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, Clase13ActivityEntreno12.class);
                    startActivity(intent);

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the user must tap continuar to restart
                    // the timer.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device. The listener callbacks are empty, so
        // ad events have no effect on this screen.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // Passes the activity's lifecycle to the banner. The null checks guard against the banner
        // view being missing from the layout.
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
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }


}
