/*
 * Runs a rest countdown before the next exercise of a level-two workout. It shows the exercise
 * title, description and GIF, then counts 70 seconds down on a text view and a reversed progress
 * bar. When the count ends it can whistle and speak the exercise name, then opens MainActivity17.
 * The flags isPaused and isCanceled link the click handlers and the timer: handlers set them, and
 * the running timer's next tick cancels it, leaving timeRemaining as the resume point. The
 * continue button clears both flags and starts a new timer from that point.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Its state lives in fields so that the anonymous listeners and both timer instances can read and
 * change it after onCreate returns.
 */
public class Pause_17 extends AppCompatActivity {

    // propagandas
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Assigned in onCreate, so the lifecycle methods below check it for null before using it.
     */
    private AdView mBottomBanner;

    /**
     * Total rest length in seconds. It is used for the first timer's length and as the divisor
     * that turns remaining milliseconds into progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    /**
     * Set by every handler that interrupts the rest. Only the continue button clears it, so a
     * pause lasts until that button is pressed.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, by an arrow or by the exit button, so that a running
     * timer stops on its next tick.
     */
    private boolean isCanceled = false;
    private TextView textView;
    /**
     * Last remaining time seen by a tick that was not stopped. Continue resumes from it. It stays
     * 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last. Continue cancels it before it replaces it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Name of the previous exercise. It is spoken only when the left arrow goes back to
     * MainActivity16.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    /**
     * Created and initialized in onCreate, before any handler or timer can queue speech on it.
     */
    private TTSManager ttsManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the screen in portrait, so rotation does not recreate the activity and start a
        // second countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView (R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = (getResources().getString(R.string.barra_m2_1));
        ejercicioName = (getResources().getString(R.string.barra_m2_6));
        ejercicioDesc = (getResources().getString(R.string.Desc_barra_m2_6));
        ejercicioGif = ("barra_m2_6.gif");
        ejercicioVideo = ("5HB0bc4sGpQ");

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView=(GifImageView)findViewById(R.id.gifImageView);
        // The GIF bytes are read from assets into the view. If the read fails, the exception is
        // dropped and the screen works without an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex) {}

        // Tints the exercise icon red with SRC_IN, so the icon's shape keeps only the red color.
        ImageView ejer17 = findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_ejercicios);
        ejer17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagenEjercicio = findViewById(R.id.image);
        imagenEjercicio.setImageResource(R.drawable.clases_b_02);

        // Final copies let the anonymous click listener below capture the current values.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //////////////////////////// INFO DETALLE DE PENDIENTE EJERCICIO ////////////////////////////
        LinearLayout openDetalleEjercicio = findViewById(R.id.info);
        // Opens the exercise detail screen. It pauses first, so the countdown stops on its next
        // tick while the user reads.
        openDetalleEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo2);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);

                startActivity(intent);
            }
        });

        ///propaganda //////////////////////////////////////////////////////////////////////////////
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length comes from a fixed string and not from sharedPref: "70" parses to 70
        // seconds.
        String durationPref = "70";
        duration = Integer.parseInt(durationPref);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it fill from the other end as the time runs down.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 70 * 1000 gives 70000 ms. The multiplication is in int and is then widened to long.
        long millisInFuture = duration * 1000;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Only pausing happens here. The dialog object itself is not kept.
                DialogInfoSuperSet alert = new DialogInfoSuperSet(Pause_17.this);
            }
        });

        // Ticks every 100 ms. Pausing has no direct effect on the timer; the next tick cancels it
        // instead.
        countDownTimer = new CountDownTimer(millisInFuture, 100){
            public void onTick(long millisUntilFinished){
                // Once cancelled, this timer is never restarted. Continue always builds a new one.
                if(isPaused || isCanceled) {
                    this.cancel();
                }else{
                    // Integer division shows whole seconds, so 69950 ms shows as 69.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Gives a 0–100 scale when duration is 70: 70000 / 700 = 100, 35000 / 700 =
                    // 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish(){

                // Both "pito" and "voz" default to true, so the whistle and the voice are on until
                // those preferences are turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                // When the full rest ends, it moves on to the exercise screen. finishAffinity then
                // closes this activity and the activities below it in the same task.
                Intent intent = new Intent (Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition (0, 0);
                finishAffinity();
            }
        }.start();

        ImageView cerrarTodo = findViewById(R.id.buttonClose);
        cerrarTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor. The flags set next stop
                // the timer on its next tick while the dialog is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ///////////////////////////////////// SHARE /////////////////////////////////////
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sends plain text through a chooser, so the user picks the target app. The rest
                // is paused first, because the share may leave the screen.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // Resume button. It restarts the GIF, clears both flags and counts on from timeRemaining.
        ImageView boton = findViewById(R.id.continuar);
        boton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                /////////////////// vOZ //////////////////////
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Restarts from the last saved remainder in a new timer. The old timer is cancelled
                // first, so only one is counting.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. Progress still divides by duration, so the
                // bar continues from where it stopped and does not refill.
                countDownTimer = new CountDownTimer(millisInFuture, 100){
                    public void onTick(long millisUntilFinished){
                        if (isPaused || isCanceled) {
                            this.cancel();
                        }else{
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer, this finish plays no whistle. It only speaks the
                    // exercise name before moving on.
                    public void onFinish(){
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent (Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition (0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pauses without cancelling. The current timer stops on its next tick, and only the
        // continue button can resume.
        ImageView botonPausa = findViewById(R.id.pausa);
        botonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });
        ////flehca/////////////////////////////////////////
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set, so the running timer cancels on its next tick and cannot
                // start MainActivity17 after this screen is left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicio0Name;
                    ttsManager.initQueue(ejercicio);
                }
                Intent intent = new Intent (Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition (0, 0);
                // Only this activity is finished, so the back stack below stays in place, unlike
                // after the timer ends.
                finish();
            }
        });
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the pause. The timer is stopped first, so it cannot start
                // MainActivity17 a second time.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }
                Intent intent = new Intent (Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition (0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, even if the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden. The countdown is not paused here.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. It pauses and asks for confirmation through the
        // same dialog as the close button.
        final DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(Pause_17.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }
    ////////////// cuadro cerrar rutina ///////////////////////////////////////////
    private class DialogCerrarRutina {

        /**
         * Shows a modal confirm dialog as soon as it is constructed. The caller sets isPaused, so
         * dismissing the dialog leaves the rest paused until continue is pressed.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A tap outside or the back key dismisses the dialog, just like the X button and the
            // continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeX            = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir          = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar      = dialog.findViewById(R.id.buttonContinuar);

            ///////////// boton cerrar (x)////////////////////////////////
            closeX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops any running timer on its next tick, so it cannot open MainActivity17
                    // after exiting.
                    isCanceled = true;

                    // This activity finishes and the level screen opens. The whole workout is
                    // left, not just the pause.
                    Pause_17.this.finish();
                    Intent returnIntent = new Intent(getApplicationContext(),Clase2ActivityNivel_2.class);
                    startActivity(returnIntent);
                }
            });
            ///////////////// boton continuar //////////////////////////
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                // Despite its name, this button only closes the dialog. The countdown stays
                // paused.
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //////// banner bottom ads ///////////////////////////////////
    private void setUpBottomBanner() {

        // The request is marked for the test device ID in DEVICE_ID.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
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
        // The banner's state follows the activity lifecycle: resumed here, paused in onPause, and
        // released in onDestroy.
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
