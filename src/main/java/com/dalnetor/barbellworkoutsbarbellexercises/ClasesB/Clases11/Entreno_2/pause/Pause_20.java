/*
 * Shows a ten-second get-ready countdown before an exercise in a workout sequence, with the
 * exercise's animated GIF, its title and a link to its details, then opens the next exercise
 * screen when the countdown ends. A CountDownTimer drives the progress bar and the seconds label.
 * The pause, info, share, close and back actions set isPaused, which makes the running timer
 * cancel itself on its next tick, while timeRemaining keeps the last time shown. The continue
 * button builds a fresh timer from timeRemaining, and the left and right arrows jump to the
 * previous or next exercise activity. An ad banner follows the activity's resume, pause and
 * destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Read at the start of each tick; once it is true, that tick calls cancel() instead of
     * updating the display, so a pause takes effect at the next tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the exit button, which leave this screen; continue resets it to
     * false together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the display; continue restarts from this
     * value, and it is still 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * These four fields describe the exercise this pause leads into; they are passed to the detail
     * screen, and the name is spoken when the countdown ends or right is tapped.
     */
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioName;
    String ejercicioVideo;
    /**
     * Name of the preceding exercise, spoken when the left arrow goes back to it.
     */
    String ejercicio0Name;
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name= this.getResources().getString(R.string.barra_m3_16);

        ejercicioName= this.getResources().getString(R.string.barra_m3_21);
        ejercicioDesc= this.getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo="c92QRrBHM30";
        TextView titulo =  findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // The GIF is read whole from the assets folder into a byte array and handed to the view;
        // if the asset cannot be read, the exception is dropped and the view is left without an
        // animation.
        try {
            byte[] imageAsBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(imageAsBytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }

        ImageView ejer=findViewById(R.id.ejer20);

        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image= findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);

        // Final copies so the anonymous click listener below can capture them.
        final String  titu = ejercicioName;
        final String  des = ejercicioDesc;
        final String  g = ejercicioGif;
        final String  v = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation stops and the countdown pauses before the detail screen opens, so
                // the timer cannot finish and navigate away while the details are shown.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed at 10 seconds, which gives totalTime = 10 * 1000 = 10000 ms below.
        duration = Integer.parseInt("10");

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips its direction, so it drains from the other side as
        // the progress falls toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(Pause_20.this);

        long totalTime = duration * 1000;

        ImageView ImageInfoClases = findViewById(R.id.buttonInfoClases);
        ImageInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(Pause_20.this);
            }
        });

        countDownTimer = new CountDownTimer(totalTime, 100) {
            @Override
            public void onTick(long timeLeft) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(timeLeft / 1000));
                    // The divisor is duration * 10 = 100, so the progress is the percentage of the
                    // total time left: 10000 ms gives 100, 7350 ms gives 73 and the label shows
                    // 7350 / 1000 = 7.
                    int progress = (int) (timeLeft / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on ticks that update the display, so continue restarts from the
                    // value the user last saw.
                    timeRemaining = timeLeft;
                }
            }

            @Override
            public void onFinish() {

                // The whistle and the voice both default to on when the "pito" or "voz" preference
                // has never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);

                (Pause_20.this).overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, so the next exercise screen opens without earlier screens
                // behind it.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView ImageButtonClose = findViewById(R.id.buttonClose);
        ImageButtonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor; the countdown is paused
                // so it does not move on while the dialog is open.
                DialogCerrarRutina cuadrodialogo = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView ImageButtonShare = findViewById(R.id.buttonShare);
        ImageButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown before handing a plain-text link to the system
                // chooser.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView conti = findViewById(R.id.continuar);
        conti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue announces the resume if voice is on, restarts the GIF and clears both
                // flags before building the new timer.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // For example, if the countdown was paused at 6400 ms, the new timer starts at
                // 6400 ms and the bar resumes at 64.
                long totalTime1 = timeRemaining;

                // Every tap on continue creates another timer, so a timer that is still running is
                // cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(totalTime1, 100) {
                    @Override
                    public void onTick(long timeLeft) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(timeLeft / 1000));
                            int progress = (int) (timeLeft / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = timeLeft;
                        }
                    }

                    @Override
                        public void onFinish() {

                                 // Announces the next exercise if voice is on, then resets the
                                 // bar, opens MainActivity20 and finishes the affinity stack, as
                                 // the first timer does.
                                 if (sharedPref.getBoolean("voz", true)) {
                                String textToSpeech = ejercicioName;
                                     ttsManager.initQueue(textToSpeech);
                                 }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                            (Pause_20.this).overridePendingTransition(0, 0);
                            finishAffinity();

                    }
                };
                countDownTimer.start();
            }
        });

        ImageView pausar=  findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pause only sets the flag; the timer cancels itself on its next tick, and
                // timeRemaining keeps the last value for continue.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView ImageButtonLeft  = findViewById(R.id.left);
        ImageButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself at its next tick.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = ejercicio0Name;
                    ttsManager.initQueue(textToSpeech);
                }

                // Left goes back to the previous exercise's screen; only this activity is
                // finished, not the affinity stack as at the end of the countdown.
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                (Pause_20.this).overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView ImageButtonRigth  =  findViewById(R.id.right);
        ImageButtonRigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Right skips the rest of the pause and opens the next exercise at once,
                // announcing its name if voice is on.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                (Pause_20.this).overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart () {
        super.onStart();
        // The GIF animation follows visibility: it starts in onStart and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop () {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it opens the close-routine dialog and pauses the
        // countdown.
        DialogCerrarRutina cuadrodialogo = new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a confirmation dialog for ending the routine; an instance exists only for
     * this side effect of its constructor.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed with back or an outside tap; dismissing it
            // leaves isPaused set, so the countdown stays stopped until continue is tapped.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close =dialog.findViewById(R.id.buttonCerrar);
            Button exit = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button both only dismiss the dialog; neither one
            // restarts the timer.
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit marks the countdown as canceled, finishes this activity and opens
                    // Clase11ActivityEntreno2.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase11ActivityEntreno2.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads a banner ad with a request that registers a test device; both listener callbacks are
     * empty.
     */
    private void setUpBottomBanner(){

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("90F7571BD35A8779DEA586669D495918").build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){

            }
            @Override
            public void onAdClosed(){

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards each lifecycle call to the banner, which is assigned in onCreate.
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
        // Destroying the banner releases the ad view's resources together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
