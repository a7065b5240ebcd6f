/*
 * Runs a ten-second "get ready" countdown before one superset exercise, showing that exercise's
 * title, animated GIF and preview image, then opens the next workout screen when time runs out.
 * Pausing and leaving work through two shared flags, isPaused and isCanceled. Each timer tick
 * checks them and cancels its own timer once either is set, while timeRemaining keeps the last
 * value shown so the continue button can start a fresh timer from that point. The arrow buttons
 * leave early for the previous or next workout screen, and the close button and back key open a
 * dialog that can quit to the level's class list. Whistle and spoken cues follow the "pito" and
 * "voz" preferences, both on by default.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity{

    /**
     * Passed to the ad request builder as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * Set by every control that interrupts the countdown; cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a timer that is still ticking cancels itself instead
     * of reaching onFinish and opening another screen.
     */
    private boolean isCanceled = false;

    /**
     * Countdown length in seconds; it is also the divisor that turns remaining milliseconds into
     * progress.
     */
    private int duration;

    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button restarts from
     * here.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicio0Name;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // Name of the previous exercise, spoken only when the left arrow goes back.
        ejercicio0Name = this.getResources().getString(R.string.barra_m2_5);

        ejercicioName = this.getResources().getString(R.string.barra_m2_12);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m2_12);
        // Asset file name, loaded as raw bytes below and also passed unchanged to the detail
        // screen.
        ejercicioGif = "barra_m2_12.gif";
        ejercicioVideo = "o9Fhu6_0WL0";

        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);

        try{

            // Reads the whole asset into memory; if this throws IOException the view stays empty
            // with no animation and the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {}

        ImageView ejercicios;
        ejercicios = findViewById(R.id.ejer20);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ImageView imagePreview = findViewById(R.id.image);
        imagePreview.setImageResource(R.drawable.clases_b_02);

        // Local final copies fixed at this point, captured by the click listener below and sent as
        // extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout buttonDetalle = findViewById(R.id.info);
        buttonDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details pauses the countdown: the next tick sees isPaused and
                // cancels the timer, which restarts only from the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at "10", so duration is 10 seconds and the first timer runs 10000 ms.
        String interval = "10";
        duration = Integer.parseInt(interval);

        progressBar = findViewById(R.id.progressBar);
        // Turns the bar 180 degrees, so its filled part is drawn from the opposite end.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long time = (long) duration * 1000;

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is enough to show it; the countdown stays paused while
                // it is open.
                DialogInfoSuperSet dialogInfoSuperSet = new DialogInfoSuperSet(Pause_20.this);
            }
        });

        // Ticks every 100 ms; each tick updates the seconds label and the bar while the flags
        // allow it.
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining time onto 0 to 100 of the full span: with duration 10 the
                    // divisor is 100, so 7350 ms left gives progress 73 while the label shows 7350
                    // / 1000 = 7.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    // Stops this timer so onFinish never runs; timeRemaining still holds the value
                    // from the last unpaused tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Missing preferences count as enabled, so whistle and voice play unless turned
                // off.
                boolean pitoEnabled = sharedPref.getBoolean("pito", true);
                if (pitoEnabled) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean vozEnabled = sharedPref.getBoolean("voz", true);
                if (vozEnabled){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                // COMENZAR ACTIVIDAD MAIN - FINALIZAR ACTIVIDAD PAUSA_20
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                Pause_20.this.overridePendingTransition(0, 0);
                // Closes this activity and those below it with the same affinity, so the new
                // workout screen starts without the earlier screens under it.
                finishAffinity();
            }
        }.start();

        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself when constructed; setting isPaused makes the running
                // timer cancel on its next tick.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonCompartir = findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share of the app's store link through the system chooser; the
                // countdown pauses first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?" +
                        "id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean vozEnabled = sharedPref.getBoolean("voz", true);
                if (vozEnabled){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels any timer still running, so two timers never both update the views and
                // both open the next screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts a new timer from where the last one stopped: paused at 4300 ms, the first
                // tick shows 4 and progress 43.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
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

                        // Only the voice preference is checked here; the announced name is the
                        // exercise about to start.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        // COMENZAR ACTIVIDAD MAIN - FINALIZAR ACTIVIDAD PAUSA_20
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        Pause_20.this.overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPausar = findViewById(R.id.pausa);
        buttonPausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing only sets the flag; the timer itself is cancelled on its next tick, at
                // most 100 ms later.
                gifImageView.stopAnimation();
                isPaused = true;

                boolean vozEnabled = sharedPref.getBoolean("voz", true);
                if (vozEnabled){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer cancels itself rather than finishing
                // later and opening MainActivity20 after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                boolean vozEnabled = sharedPref.getBoolean("voz", true);
                if (vozEnabled){
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                // COMENZAR ACTIVIDAD MAIN - FINALIZAR ACTIVIDAD PAUSA_20
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                Pause_20.this.overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the timer's finishAffinity.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same cancellation as the left arrow, but skips the rest of the countdown and
                // moves straight to the upcoming exercise.
                isPaused = true;
                isCanceled = true;

                boolean vozEnabled = sharedPref.getBoolean("voz", true);
                if (vozEnabled){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // COMENZAR ACTIVIDAD MAIN - FINALIZAR ACTIVIDAD PAUSA_20
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                Pause_20.this.overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, even while the countdown
        // is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the confirm dialog and pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Sets up the bottom banner ad.
     */
    private void setUpBottomBanner() {
        // Builds an ad request that marks DEVICE_ID as a test device, then loads it into the
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad load and close events change nothing on this
        // screen.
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
        // Forwards the activity's lifecycle to the banner view so it resumes, pauses and is
        // released along with the screen.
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

    /**
     * Builds, wires and shows the quit-confirmation dialog entirely in its constructor; callers
     * just create an instance and keep no reference.
     */
    private class DialogCerrarRutina {
        private  DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside the dialog or pressing back dismisses it like the close icon,
            // leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrarDialog = dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the countdown cancelled so any pending tick stops the timer and it
                    // never opens the workout screen after the user has quit.
                    isCanceled = true;
                    finish();
                    // Returns to the level's class list.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_2.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the countdown remains paused until the screen's own
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
