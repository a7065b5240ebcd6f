/*
 * Runs one timed step of a giant-set workout. It shows the exercise's animated GIF from assets,
 * counts 35 seconds down on a text label and a progress bar, and then moves on to a pause screen.
 * Click handlers stop the countdown only by setting the shared flags isPaused and isCanceled; each
 * timer checks them on every tick and cancels itself, and while running it stores the milliseconds
 * left. The resume button builds a fresh timer from that stored value. The left and right buttons,
 * the timer's end and the close dialog each start another activity and finish this one, with
 * whistle and voice cues switched by the "pito" and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, set to 35 in onCreate; both timers divide by it to scale the
     * progress bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by every button that interrupts the exercise; a running timer sees it on its next tick
     * and cancels itself, so the clock stops within about one 100 ms interval rather than at the
     * click.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so that any timer still scheduled stops instead of reaching
     * onFinish and launching the next activity a second time.
     */
    private boolean isCanceled = false;
    /**
     * Last milliseconds-left value written by a running tick; ticks that see a pause return before
     * writing, so it keeps the time at the moment of pausing and resume restarts from it.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so resume can cancel it before replacing it; otherwise an old
     * running timer and the new one would both tick and both finish.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Exercise data for this step, set once in onCreate; ejercicioNext is used only to speak the
     * next exercise's name.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    /* test device */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    @Override
    protected  void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Name, description and next name come from string resources, while the GIF file name and
        // video id are fixed literals passed to the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        ejercicioNext = getResources().getString(R.string.barra_m2_6);

        ImageView imageView2 = (ImageView) findViewById(R.id.image);
        imageView2.setImageResource(R.drawable.clases_b_02);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory because the GifImageView takes raw bytes; if
            // the asset can't be opened the view stays empty and the timer still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Do nothing
        }

        // Final copies let the anonymous click listener below capture these values.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imageView = (ImageView) findViewById(R.id.ejer21);
        imageView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layout = (LinearLayout) findViewById(R.id.info);

        // Tapping the info area pauses the countdown and opens the detail screen; on return
        // onStart restarts the animation, but the timer stays stopped until the resume button is
        // pressed.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Yields 35; d3 later turns it into 35000 ms for the first timer.
        int d = Integer.parseInt("35");
        duration = d;

        ImageView butInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        butInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity21.this);
            }
        });
        /* ADS */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Takes the stored time before cancelling the old timer, so only the new timer
                // writes the shared fields from here on.
                long remaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Cancel on request
                        if (isPaused || isCanceled) {
                            this.cancel();
                            return;
                        } else {
                            // Whole seconds left, rounded down: 12400 ms shows 12.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration*10 maps the full time onto 0 to 100: with 35 s,
                            // 35000/350 gives 100 at the start, 17500/350 gives 50 halfway, and
                            // the value falls towards 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Voice Alerts
                if (sharedPref.getBoolean("voz", true)) {
                    String contentToSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(contentToSpeak);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause Button
                gifImageView.stopAnimation();
                // Voice Alerts
                if (sharedPref.getBoolean("voz", true)) {
                    String contentToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(contentToSpeak);
                }
                // Pause only stops the animation and sets the flag; the timer ends itself on its
                // next tick.
                isPaused = true;
            }
        });

        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel on request
                isPaused = true;
                // Both flags stop the timer; the voice cue names this exercise again and Pause_21
                // opens with no transition animation before this screen finishes.
                isCanceled = true;
                // Voice Alerts
                if (sharedPref.getBoolean("voz", true)) {
                    String contentToSpeak = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(contentToSpeak);
                }
                Intent pa = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(pa);
                //transicion
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel on request
                isPaused = true;
                // Same as the left button but forward: the cue names the next exercise and
                // Pause_22 opens, which is also where the countdown's natural end leads.
                isCanceled = true;
                // Voice Alerts
                if (sharedPref.getBoolean("voz", true)) {
                    String contentToSpeak = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(contentToSpeak);
                }
                Intent pa = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(pa);
                //transicion
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView butClose = (ImageView) findViewById(R.id.buttonClose);
        butClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the confirm dialog and pauses the countdown while it is open.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the workout; the chooser lets the user pick an app for the
                // plain-text store link.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar empties from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        long d3 = d * 1000;
        // Initializing TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Starting timer
        countDownTimer = new CountDownTimer(d3, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cancel on request
                if (isPaused || isCanceled) {
                    this.cancel();
                    return;
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: it restarts whenever the screen becomes visible,
        // whatever the countdown state.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks through the dialog.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Zeroes the bar, since the last tick may have left it above 0.
        progressBar.setProgress(0);
        // Whistle
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        // Voice Alerts
        if (sharedPref.getBoolean("voz", true)) {
            String contentToSpeak = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(contentToSpeak);
        }
        // Next ejercicio
        Intent ne = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(ne);
        //transicion
        overridePendingTransition(0,0);
        finish();
    }

    /* Aqui comienza el cuadro de dialogo para cerrar la rutina */
    private class DialogCerrarRutina {

        /**
         * Builds and shows a borderless, cancelable dialog at construction; callers create an
         * instance only to show it.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialogo = new Dialog(context);
            dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogo.setCancelable(true);
            dialogo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialogo.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialogo.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialogo.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing just dismisses; isPaused stays true, so the timer stays stopped
                    // until the activity's resume button is pressed.
                    dialogo.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled keeps a leftover timer from reaching onFinish after the activity
                    // is gone; the user returns to the level 3 class list.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
                    dialogo.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue in the dialog only dismisses it and does not restart the countdown.
                    dialogo.dismiss();
                }
            });

            dialogo.show();
        }
    }
    /* Aqui finaliza el cuadro de dialogo para cerrar la rutina */

    /* Aqui comienza el especial para los ads */
    private void setUpBottomBanner() {
        // Crear request de ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Cargar ad view con el request
        mBottomBanner.loadAd(adRequest);
        // Definir el listener
        mBottomBanner.setAdListener(new AdListener() {
            // Both listener callbacks are empty, so ad loading and closing have no effect on the
            // workout.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pauses the banner along with the activity; the null check covers a banner that was never
        // assigned.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        // Resumes the banner when the activity comes back to the foreground.
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Releases the banner's resources when the activity is destroyed.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    /* Aqui finaliza el especial para los ads */
}
