/*
 * Runs a timed rest screen between two workout exercises. It shows the next exercise's GIF and
 * name and counts down 70 seconds on a text timer and progress bar. When the countdown ends, it
 * can whistle and speak the next exercise's name, depending on preferences, then opens
 * MainActivity21. Every pause-type action (info, share, close dialog, back, pause button) sets the
 * shared isPaused flag, and the running timer cancels itself on its next tick. The play button
 * then builds a fresh timer from the saved timeRemaining. The left and right buttons set
 * isCanceled and jump straight to the previous or next workout screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * All timer, voice and navigation logic is wired up inside onCreate through anonymous listeners
 * and timers that share the fields below.
 */
public class Pause_21 extends AppCompatActivity {
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;
    /**
     * ejercicioName and ejercicioDesc describe the exercise that follows this rest; ejercicio0Name
     * is the one spoken when going back to MainActivity20.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo,ejercicio0Name;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private int duration;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * The timers never stop themselves when a flag is set; each onTick checks these flags and
     * calls cancel() on its own timer once either is true.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds seen by a running tick, used as the length of the next
     * timer on resume.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m9_6);
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be read, the exception is swallowed and the screen keeps working
        // without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ImageView img_ejer21 = (ImageView) findViewById(R.id.ejer21);
        img_ejer21.setImageResource(R.drawable.ic_ejercicios);
        img_ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);
        ImageView imageView21 = (ImageView) findViewById(R.id.image);
        imageView21.setImageResource(R.drawable.clases_b_06);

        // habilitar informacion de los ejercicios
        final String titu = ejercicioName;
        // Final copies are needed because the anonymous click listener below captures them.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout imageButton23 = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; it only restarts when the play button is
        // pressed, not on return.
        imageButton23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_21.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView ready = (TextView) findViewById(R.id.textPausa);
        ready.setText(R.string.preparate);
        
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds; every timer and the progress formula below depend on it.
        duration = Integer.parseInt("70");
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it visibly drain in the opposite direction as the
        // progress value falls.
        this.progressBar.setRotation(180);
        this.textView = (TextView) this.findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Converts to milliseconds for the timer: 70 becomes 70000.
        int POMODORO_DURATION = duration * 1000;

        // Cuadro de info de super set
        ImageView info_dialogo = (ImageView) findViewById(R.id.buttonInfoClases);
        info_dialogo.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_21.this);
            }
        });

        // Ticks every 100 ms. The value passed to onTick is treated as the remaining milliseconds.
        countDownTimer = new CountDownTimer(POMODORO_DURATION, 100) {
            @Override
            public void onTick(long l) {
                // Uses non-short-circuit & on booleans, so both flags are read. The result equals
                // that of &&.
                if (!isPaused&!isCanceled){
                    // remaining time as a percentage of the full duration
                    int finished = (int) (l / (duration * 10));
                    // For example, l = 35000 gives finished = 35000 / 700 = 50 and seconds = 35,
                    // so the text shows 35 and the bar sits at half of 100.
                    int seconds = (int) (l / 1000);
                    textView.setText(String.valueOf(seconds));
                    progressBar.setProgress(finished);
                    // Saved only while running. After a pause, the value is the one from the last
                    // tick before the flag was seen.
                    timeRemaining = l;
                }else{
                    // Cancelling here, rather than in the pause handlers, keeps all timer stopping
                    // inside the timer itself.
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                // Both preferences default to true when they have never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so back from MainActivity21 does not return here.
                finishAffinity();
            }
        }.start();

        ImageView close_dialogo = (ImageView) findViewById(R.id.buttonClose);
        // The dialog is shown first, then the GIF and timer are paused. Dismissing the dialog
        // leaves them paused until play is pressed.
        close_dialogo.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageViewShare = (ImageView)findViewById(R.id.buttonShare);
        // Pauses the countdown and opens the system chooser with a fixed text to share.
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });

        ImageView play = (ImageView) findViewById(R.id.continuar);
        // Resume handler. It can run at any time, including while a timer is still running; the
        // old timer is cancelled before a new one starts.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // For example, pausing at 42.3 s left gives a new 42300 ms timer. The progress
                // formula still divides by duration * 10, so the bar resumes at 60.
                long newRemaining = timeRemaining;
                // A new timer starts from the last saved remaining time. The previous timer is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Only the voice preference is checked in this timer's onFinish; there is no
                // whistle call here, unlike the first timer.
                countDownTimer = new CountDownTimer(newRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        if (!isPaused&!isCanceled){
                            int finished = (int) (l / (duration * 10));
                            int seconds = (int) (l / 1000);
                            textView.setText(String.valueOf(seconds));
                            progressBar.setProgress(finished);
                            timeRemaining = l;
                        }else{
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Setting isPaused is enough to stop the countdown; the running timer cancels itself on
        // its next tick.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView previous = (ImageView) findViewById(R.id.left);
        // isCanceled is set along with isPaused so any running timer cancels on its next tick and
        // never reaches onFinish after leaving.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish here, unlike finishAffinity on timer completion, so activities
                // below this one stay in the task.
                finish();
            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and goes straight to the exercise that would follow it.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart(){
        super.onStart();
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Building an instance shows the dialog at once; the object itself is not kept anywhere.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            // Removes the title bar; the transparent background set below lets the layout's own
            // shape show.
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView close_dialogo = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close_dialogo.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v){
                    dialog.dismiss();
                }
            });
            // Exit leaves the routine. isCanceled stops any running timer, and the level screen
            // Clase6ActivityNivel_2 is opened.
            salir.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v){
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase6ActivityNivel_2.class));
                }
            });

            // Continue only closes the dialog; the countdown stays paused until the play button is
            // used.
            continuar.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v){
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
            new DialogCerrarRutina(Pause_21.this);
            gifImageView.stopAnimation();
            isPaused = true;
    }
    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener callbacks are empty.
     */
    private void setUpBottomBanner() {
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
    @Override
    public void onResume() {
        super.onResume();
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
}
