/*
 * Runs a timed rest screen before the next exercise. It shows that exercise's title and animated
 * gif, then counts down 60 seconds in a text view and a progress bar. When the countdown ends it
 * optionally whistles and speaks the exercise name, then opens MainActivity19 and clears this
 * task's stack. Three fields tie the buttons to the countdown. isPaused or isCanceled makes the
 * running timer cancel itself on its next tick, and timeRemaining keeps the last ticked value so
 * the continue button can start a fresh timer from there. The arrows, the close button and the
 * back key leave through the next or previous exercise screen or a confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Read for the "pito" (whistle) and "voz" (voice) switches, both treated as on when the key is
     * absent.
     */
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Full countdown length in seconds; also the divisor that scales remaining milliseconds to
     * progress.
     */
    private int duration;

    private GifImageView gifImageView;

    /**
     * Polled by every timer's onTick; pausing takes effect on the next tick, up to 100 ms later,
     * not at the click.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen, so a timer that is still running stops instead of firing
     * onFinish after navigation.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining milliseconds from a tick that was not cancelled; stays 0 until the first
     * tick, and the continue button restarts from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;


    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * ejercicio0Name is spoken when going back with the left arrow; ejercicioName is the title and
     * is spoken on finish and on the right arrow.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";

        //titulo
        TextView titleView = (TextView) findViewById(R.id.titulo);
        titleView.setText(ejercicioName);

        //gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the gif view stays empty and the rest of setup still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //iconos
        ImageView iconoEjercicios = findViewById(R.id.ejer19);
        iconoEjercicios.setImageResource(R.drawable.ic_ejercicios);
        iconoEjercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_15);


        // Final local copies captured by the info listener below and passed as extras to the
        // detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayoutInfo = findViewById(R.id.info);
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen halts the countdown; it only restarts when the
                // continue button is pressed.
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        // Find the bottom banner ad view.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Set up AdMob.
        setUpBottomBanner();

        TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed 60-second rest, parsed from a literal.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees draws the bar mirrored, so it shrinks from the opposite side as
        // time runs out.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms total countdown.
        final long timeInterval = duration * 1000;

        //dialog de info sobre la clase
        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused= true;
                new DialogInfoClase15(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_19.this);
            }
        });

        // Ticks every 100 ms so the progress bar moves smoothly while the text shows whole
        // seconds.
        countDownTimer = new CountDownTimer(timeInterval,100) {


            @Override
            public void onTick(long millisUntilFinished) {
                // Cancelling here rather than in the click handlers keeps timeRemaining at the
                // value from the last uncancelled tick.
                if (isPaused||isCanceled){
                    cancel();
                }else{
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales to 0–100: 60000 / (60 * 10) = 100 at start, 30000 / 600 = 50 at half
                    // time, integer division rounding down.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }


            }

            @Override
            public void onFinish() {

                // Whistle and spoken exercise name each depend on their own preference.
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz",true)) {
                    String valueOfText = ejercicioName;
                    ttsManager.initQueue(valueOfText);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and those below it in the task, so back from
                // the workout screen does not return here.
                finishAffinity();
            }
        }.start();

        // Cerrar la rutina
        ImageView cerrarRutina = findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown and the countdown paused together; closing the dialog does
                // not resume it.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //share
        ImageView imageViewShare = findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused= true;
                // Plain-text share of the store link through the system chooser; the countdown is
                // paused first.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with" ));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Speaks the resume phrase before restarting, when voice is enabled.
                if (sharedPref.getBoolean("voz",true)) {
                    String valueOfText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(valueOfText);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Remaining time captured once; the new timer runs from it, not from the full 60
                // seconds.
                final long timeIntervals = timeRemaining;

                // The old timer may still be running if continue is pressed without a pause, and
                // both would tick and both would reach onFinish without this cancel.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeIntervals, 100) {


                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused||isCanceled){
                            cancel();
                        }else{
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }


                    }

                    @Override
                    public void onFinish() {

                        // This finish path checks only the voice setting; no whistle is played
                        // here.
                        if (sharedPref.getBoolean("voz", true)) {
                            String valueOfText = ejercicioName;
                            ttsManager.initQueue(valueOfText);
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

        // Only sets the flag and stops the gif; the running timer cancels itself on its next tick.
        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String valueOfText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(valueOfText);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer stops instead of finishing after this
                // screen closes.
                isPaused = true;
                isCanceled= true;
                if (sharedPref.getBoolean("voz",true)) {
                    String valueOfText = ejercicio0Name;
                    ttsManager.initQueue(valueOfText);
                }
                // Uses finish rather than finishAffinity, so earlier activities in the task stay
                // below the previous exercise screen.
                Intent intent = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled= true;
                if (sharedPref.getBoolean("voz",true)) {
                    String valueOfText = ejercicioName;
                    ttsManager.initQueue(valueOfText);
                }
                // Skips the rest of the countdown and goes straight to the exercise, speaking its
                // name first.
                Intent intent = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The gif plays while the screen is visible and stops in onStop; this runs even when the
        // countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with the close-routine dialog and pauses the countdown.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;



    }



    /**
     * Sets up the bottom banner.
     */
    private void setUpBottomBanner() {
        // Banner request registered with the DEVICE_ID test device; the listener callbacks do
        // nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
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

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // Null checks keep these lifecycle hooks from failing if the banner view was not found.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //DIALOGO PARA VOLVER
    private class DialogCerrarRutina {


        /**
         * Built and shown entirely in the constructor; the caller only needs to create the object.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside also dismisses it, leaving the countdown paused
            // until continue is pressed.
            dialog.setCancelable(true);
            // Transparent window background so only the layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);

            Button salir = dialog.findViewById(R.id.buttonSalir);

            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the routine cancelled, closes this screen and opens ClaseB_15Activity.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), ClaseB_15Activity.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses; the countdown stays paused until the screen's continue
                    // button is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

}
