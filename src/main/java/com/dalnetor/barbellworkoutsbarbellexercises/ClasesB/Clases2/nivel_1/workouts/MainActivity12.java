/*
 * Runs one timed exercise screen: it shows the exercise title, an animated GIF loaded from assets
 * and a 35-second countdown. The countdown updates a seconds label and a progress bar. Pausing
 * works through the shared isPaused and isCanceled flags, which make the running timer cancel
 * itself on its next tick, while timeRemaining keeps the last ticked value so the play button can
 * start a fresh timer from there. When the timer ends, or the user skips forward or back, the
 * screen optionally speaks a cue and opens the matching Pause screen, then finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.Clase2ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity12 extends AppCompatActivity {

    /**
     * Name, description, GIF asset file name and video id of this exercise, all set in onCreate
     * and passed to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Title of the following exercise, spoken when moving forward or when the countdown ends.
     */
    String ejercicioNext;

    private GifImageView gifImageView;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView; // timer view
    private TTSManager ttsManager = null;
    /**
     * Read on every timer tick; setting either flag to true makes the current timer cancel itself
     * at its next tick, so the pause, skip and close actions never touch the timer object
     * directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick; the play button restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1"; // id del dispositivo de prueba para los anuncios

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";

        // Spoken after the pause cue by the forward button and by onCountdownFinish.
        ejercicioNext = getResources().getString(R.string.barra_m2_12);


        ImageView imagenDia_1_principiante = (ImageView) findViewById(R.id.image);
        imagenDia_1_principiante.setImageResource(R.drawable.clases_b_02);

        TextView tituloDia = (TextView) findViewById(R.id.titulo);
        tituloDia.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array because GifImageView takes its frames from
        // bytes; if the asset cannot be opened, the screen runs without animation.
        InputStream imageStream = null;
        try {
            imageStream = getAssets().open(ejercicioGif);

            byte[] imageBytes = IOUtils.toByteArray(imageStream);
            gifImageView.setBytes(imageBytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        // Final copies so the click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView iconoEjercicio = (ImageView) findViewById(R.id.ejer12);
        iconoEjercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen pauses the animation and the countdown first.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length in seconds; onTick divides by duration * 10, so a value of 0 would
        // divide by zero.
        duration = Integer.parseInt("35");

        ImageView dialog_weider = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the info dialog and pauses the countdown; it stays paused until the play button is
        // tapped.
        dialog_weider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoWeider(MainActivity12.this);

            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes by building a new timer from timeRemaining instead of restarting the old
                // one, since a paused timer has already cancelled itself.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long millisInFuture = timeRemaining;
                long countDownInterval = 100;
                // Cancels any earlier timer so two timers never tick against the same flags.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

                    public void onTick(long millisUntilFinished) {

                        // The timer checks the flags itself; when paused it stops here, leaving
                        // timeRemaining at the previous tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            // Whole seconds left, rounded down: 34900 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Scales the remaining time to a percentage: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int calculacion = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(calculacion);
                            timeRemaining = millisUntilFinished;
                        }

                    }

                    public void onFinish() {
                        onCountdownFinish();

                    }

                }.start();

                // The voice cue plays only when the "voz" preference is on; it is on if the
                // preference was never set.
                if (sharedPref.getBoolean("voz", true)) {
                    String first = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(first);

                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag; the timer stops itself on its next tick.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String first = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(first);

                }
                isPaused = true;
            }
        });

        //-----------------------------------------------------------------//
        // atras

        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer stops at its next tick, even after this activity
                // finishes, and onCountdownFinish never fires a second navigation.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String first = getResources().getString(R.string.pausa); //pausa
                    String next = ejercicioName;
                    ttsManager.initQueue(first + next);
                }

                // Back goes to Pause_12 and forward to Pause_13; with overridePendingTransition(0,
                // 0) there is no animation, and finish() takes this screen off the back stack.
                Intent k = new Intent(MainActivity12.this, Pause_12.class);
                startActivity(k);
                MainActivity12.this.overridePendingTransition(0, 0);
                finish();



            }
        });

        //-----------------------------------------------------------------//
        // adelante

        ImageView adelante = (ImageView) findViewById(R.id.right);
        adelante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String first = getResources().getString(R.string.pausa); //pausa
                    String next = ejercicioNext;
                    ttsManager.initQueue(first + next);
                }

                Intent k = new Intent(MainActivity12.this, Pause_13.class);
                startActivity(k);
                MainActivity12.this.overridePendingTransition(0, 0);
                finish();



            }
        });

        //-----------------------------------------------------------------//
        // Cerrar

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close asks for confirmation and pauses; cancelling the dialog leaves the
                // countdown paused.
                new DialogCerrarRutina(MainActivity12.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //-----------------------------------------------------------------//
        // compartir aplication

        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Opens a chooser to share a plain-text store link for the app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //-----------------------------------------------------------------//

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees, so the shrinking progress value empties the bar from the opposite
        // end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // Created before the first timer starts because the button handlers and onCountdownFinish
        // queue speech through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First run: 35 seconds in milliseconds, ticking every 100 ms; later runs are built by the
        // play button from timeRemaining.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {


            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int calculacion = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(calculacion);
                    timeRemaining = millisUntilFinished;
                }

            }

            public void onFinish() {
                onCountdownFinish();

            }

        }.start();
    }

    /**
     * The GIF plays only while the activity is visible.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();

    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    /**
     * Back asks for confirmation through the close dialog instead of leaving at once, and pauses
     * the exercise.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Confirmation dialog for leaving the routine; building the object shows it, and as an inner
     * class it sets the activity's isCanceled flag and finishes the activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The dialog can be dismissed with back or an outside tap; like the close and continue
            // buttons, that only dismisses it and leaves the exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //init views
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancels the timer and opens the class screen.
                    isCanceled = true;

                    // Goes back to the level screen, and finish() removes this exercise screen.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_1.class));
                    dialog.dismiss();
                    finish();


                }
            });

            // Continue only closes the dialog; the countdown resumes only after the play button is
            // tapped.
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
     * Called when the timer ends without being cancelled: it clears the bar, plays the whistle if
     * "pito" is on (default on), speaks the pause cue plus the next exercise if "voz" is on, then
     * opens Pause_13.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());

        }

        if (sharedPref.getBoolean("voz", true)) {
            String first = getResources().getString(R.string.pausa); //pausa
            String next = ejercicioNext;
            ttsManager.initQueue(first + next);
        }

        Intent i = new Intent(MainActivity12.this, Pause_13.class);
        startActivity(i);
        MainActivity12.this.overridePendingTransition(0, 0);
        finish();


    }


    /**
     * Loads the bottom banner; the device id marks that device as a test device for ad requests.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so load and close events have no effect here.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }

        });

    }

    /**
     * The banner's resume, pause and destroy calls follow the activity's lifecycle; the null check
     * guards calls made before onCreate has found the view.
     */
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
