/*
 * Runs one timed exercise step of a workout: it shows the exercise title and animated GIF, counts
 * down 35 seconds on a progress bar and a text label, and then moves on to a pause screen when the
 * time runs out or the user skips. A single CountDownTimer held in cdt drives the views. The
 * handlers never stop that timer directly; they set isPaused or isCanceled, and the next tick
 * cancels the timer. timeRemaining keeps the last ticked value, so the continue button can start a
 * fresh timer from that point. Spoken cues go through TTSManager and a whistle through SoundPool,
 * and each depends on the "voz" or "pito" preference, both of which default to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * A paused or canceled timer notices its flag on the next tick, at most 100 ms later, and cancels
 * itself, so the views keep their last values.
 */
public class MainActivity17 extends AppCompatActivity {

    /**
     * These five exercise strings are set once in onCreate; ejercicioNext is the name spoken by
     * the right button and by the finish path.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * The exercise length in seconds, which also scales the progress value, so it must be set and
     * nonzero before the first tick runs.
     */
    private int duration;
    /**
     * This stays null until near the end of onCreate, while click handlers call it; that works
     * because clicks can only arrive after onCreate returns.
     */
    private TTSManager ttsManager = null;
    /**
     * Both flags are read in onTick, and only the continue button clears them; isCanceled is also
     * set on every path that leaves the screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; on resume, any time that passed since that tick
     * is counted again.
     */
    private long timeRemaining = 0;
    /**
     * The timer that currently drives the views; the continue button cancels it before replacing
     * it, so two timers never update the views at once.
     */
    private CountDownTimer cdt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        //VARIABLES

        ejercicioName =  getResources().getString(R.string.barra_m1_4);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m1_4);
        ejercicioGif =  "barra_m1_4.gif";
        ejercicioVideo ="8MSIKTs9b24";
        // The name of the following exercise, used only for speech.
        ejercicioNext =  getResources().getString(R.string.barra_m1_1);


        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_08);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        //INSERTAR GIF desde assets para id gifImageView
        InputStream inputStream;
        // The GIF is read from assets into a byte array for the view; if the read throws an
        // IOException, the screen simply shows without the animation.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // These final copies are what the anonymous info listener below captures.
        final String finalTitulo = ejercicioName;
        final String finalDesc = ejercicioDesc;
        final String finalgif = ejercicioGif;
        final String finalVideo = ejercicioVideo;

        ImageView imageView18 = (ImageView) findViewById(R.id.ejer17);
        imageView18.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = findViewById(R.id.info);
        // Info pauses first, so the countdown stops on its next tick and waits for the continue
        // button after the detail screen closes.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo",finalTitulo);
                intent.putExtra("desc", finalDesc);
                intent.putExtra("gif", finalgif);
                intent.putExtra("video", finalVideo);
                MainActivity17.this.startActivity(intent);
            }
        });



        //BARRA PROGRESO
        //*****************
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            // The duration is fixed at 35 seconds, so totalMillis below becomes 35000.
            duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoSuperSet DialogInfoSuperSet = new DialogInfoSuperSet(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long interval = 100; // update every 1/10 second

                // Resumes from the last recorded timeRemaining rather than the full duration; the
                // previous timer is cancelled first, so only one timer drives the views after
                // resume.
                if (cdt != null) {
                    cdt.cancel();
                }
                cdt = new CountDownTimer(timeRemaining, interval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates the seconds, so 34999 ms displays as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500
                            // gives 50, and anything under 350 gives 0; the bar falls from 100
                            // toward 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // When paused, the timer cancels itself and leaves timeRemaining at
                            // the previous tick, which is the point a later resume starts from.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                cdt.start();



                if(sharedPref.getBoolean("voz",true)){
                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }

            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz",true)){
                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }

                // Pause only sets the flag; the timer then stops on its own next tick.
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set before leaving, so the old timer's next tick cancels it
                // instead of updating the views of a finished screen.
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String textToSpeech = getResources().getString(R.string.pausa);
                    // The spoken text is the pausa string followed directly by the current
                    // exercise name; the left button goes to Pause_17, while the right button and
                    // the finish path speak ejercicioNext and go to Pause_18.
                    textToSpeech = textToSpeech + ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Passing 0, 0 turns off the switch animation, and finish removes this screen, so
                // back from the pause screen does not return here.
                overridePendingTransition( 0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String textToSpeech = getResources().getString(R.string.pausa);
                    textToSpeech = textToSpeech + ejercicioNext;
                    ttsManager.initQueue(textToSpeech);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();


            }
        });



        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The close button behaves like the back key: it opens the confirm dialog and
                // pauses the exercise.
                DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses, then offers a plain-text share through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees draws it mirrored, so it drains from the opposite end as
        // the progress value drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Gives 35 × 1000 = 35000 ms, updated every 100 ms, which is about 350 ticks.
        int totalMillis =  1000 * this.duration;
        long interval = 100; // update every 1/10 second

        // The first timer's tick body matches the resume timer in the continue handler, so both
        // update the label, the bar and timeRemaining in the same way.
        cdt = new CountDownTimer(totalMillis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        cdt.start();
    }

    /**
     * Back does not call the superclass, so it never leaves directly; it only pauses and shows the
     * close dialog, and its exit button is the way out.
     */
    public void onBackPressed(){
        DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows the activity's visibility, starting in onStart and stopping in onStop,
        // no matter what the pause flags say.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Runs when the timer runs out: the bar is cleared in case the last tick left it above 0, and
     * this then leads to the same Pause_18 screen as the right button, plus a whistle.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle plays unless the "pito" preference has been set to false.
        if(sharedPref.getBoolean("pito",true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz",true)){
            String textToSpeech = getResources().getString(R.string.pausa);
            textToSpeech = textToSpeech + ejercicioNext;
            ttsManager.initQueue(textToSpeech);
        }

        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition( 0, 0);
        finish();

    }

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private void setUpBottomBanner() {
        // Builds a request that registers DEVICE_ID as a test device, then loads it into the
        // bottom banner.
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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }




    /**
     * Constructing this class builds and shows the confirm dialog, and callers need nothing more
     * from it. It is an inner class so its listeners can set isCanceled and finish the activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina (Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or a touch outside dismisses it, like the
            // close and continue buttons do. The exercise stays paused until the activity's
            // continue button is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This only dismisses the dialog; isPaused stays true, so the countdown does
                    // not restart here.
                    dialog.dismiss();

                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown canceled before leaving so a later tick stops the timer
                    // instead of advancing.
                    isCanceled = true;
                    // Exit opens Clase8ActivityEntreno1, then dismisses the dialog and finishes
                    // this screen.
                    Intent intent = new Intent(getApplicationContext(),  Clase8ActivityEntreno1.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Like the close icon, this only dismisses; the countdown stays paused until
                    // the activity's continue button clears isPaused.
                    dialog.dismiss();

                }
            });

            dialog.show();

        }

    }




}
