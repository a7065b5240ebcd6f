/*
 * Runs a 60-second rest countdown before the next exercise of a workout, showing that exercise's
 * title and looping GIF, then opens the next exercise screen when time runs out. A CountDownTimer
 * helper ticks every 100 ms, updating a seconds label and a progress bar and storing the remaining
 * time in timeRemaining. Each pause path (pause, info, share, close dialog, back) only sets
 * isPaused or isCanceled; the running timer reads the flags on its next tick and cancels itself,
 * and the continue button builds a fresh timer from timeRemaining. Arrow buttons leave early for
 * the previous or next exercise screen, and spoken announcements through TTSManager depend on
 * shared preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; it also scales remaining milliseconds onto the progress bar in each
     * tick.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Read on every tick; setting it true is how each pause path stops the countdown, since none
     * of them cancels the timer directly.
     */
    private boolean isPaused = false;
    /**
     * Set by the leaving paths (arrows and the exit dialog); ticks treat it exactly like isPaused,
     * and continue clears both flags.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count stored by a running tick, which continue resumes from; it stays 0
     * until the first tick stores a value.
     */
    private long timeRemaining = 0;
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * Passed to addTestDevice in setUpBottomBanner when building the ad request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    //ejercicio
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the previous exercise, spoken when the left arrow goes back to MainActivity18.
     */
    String ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Usamos sólo orientación vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //ejercicio
        ejercicio0Name = getResources().getString(R.string.barra_m9_1);
        // Name of the upcoming exercise: shown as the title and spoken at the end of the countdown
        // or on the right arrow.
        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if the asset cannot be opened, the view is
            // left without an animation and setup continues.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer19 = findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_ejercicios);
        ejer19.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_16);

        //ejercicio
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;
        LinearLayout linearFav = (LinearLayout) findViewById(R.id.info);
        linearFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown stops on its next tick while the detail screen is open, and stays
                // stopped on return until continue is pressed.
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);
                startActivity(intent);
            }
        });

        //Publicidad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Establecemos los textos.
        TextView textFase = (TextView) findViewById(R.id.textPausa);
        textFase.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Sixty seconds, so time below becomes 60,000 ms.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating 180 degrees mirrors the bar, so it drains from the opposite side as progress
        // falls.
        progressBar.setRotation(180);

        textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised here, before any listener or timer can call initQueue.
        ttsManager.init(this);

        long time = duration * 1000;

        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown stays paused after this dialog closes, until continue is pressed.
                new DialogInfoClase16(Pause_19.this);
            }
        });

        // Counts down the full time with a 100 ms interval, so the label and bar refresh about ten
        // times a second.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(time, 100) {
            public void onTick(long millisUntilFinished) {
                // Only continue stops the timer from outside; every pause or exit path only sets
                // these flags, and the next tick, at most 100 ms later, cancels it, so a paused
                // timer never reaches onFinish.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Establecemos el tiempo.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // With duration 60 the divisor is 600, so 60,000 ms gives 100, 30,000 ms gives
                    // 50 and anything under 600 ms gives 0.
                    int progress = (int)(millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);

                    // Saved on every tick so continue can restart from this point after a pause.
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both preference keys default to true, so the whistle and voice play unless the
                // user turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    // Sonido al acabar la pausa.
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer_tiempo = ejercicioName;
                    ttsManager.initQueue(ejer_tiempo);
                }
                // Ponemos el progreso a 0.
                progressBar.setProgress(0);

                //Pasamos al siguiente ejercicio
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                //No animation
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back from the next screen does not return to this rest screen.
                finishAffinity();
            }
        }.start();

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog at once; setting isPaused keeps the
                // countdown from finishing while the dialog is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing keeps the countdown from running out and leaving this screen while the
                // share chooser is open.
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume prompt before the countdown restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String voz_comenzar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz_comenzar);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Reanudamos con el tiempo que quedaba
                long time = timeRemaining;

                if (countDownTimer != null) {
                    // Without this, pressing continue while the countdown is already running would
                    // leave the old timer ticking alongside the new one, since both see the flags
                    // as false.
                    countDownTimer.cancel();
                }
                // Progress still uses the original duration, so the bar picks up where it stopped:
                // resuming from 30,000 ms shows 50 on the first tick.
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(time, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Establecemos el tiempo.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int)(millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // At the end of a resumed countdown: optional voice announcement, bar to 0,
                    // then MainActivity19 with finishAffinity, as in the first timer.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejer_tiempo = ejercicioName;
                            ttsManager.initQueue(ejer_tiempo);
                        }

                        // Ponemos el progreso a 0.
                        progressBar.setProgress(0);

                        //Pasamos al siguiente ejercicio
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        //No animation
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown is not cancelled here; the next tick sees the flag and cancels,
                // keeping timeRemaining for continue.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String voz_comenzar = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz_comenzar);
                }
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer cancels on its next tick; finish() closes only
                // this activity, unlike the finishAffinity used when time runs out.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer_anterior = ejercicio0Name;
                    ttsManager.initQueue(ejer_anterior);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                //No animation
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest and opens MainActivity19, the same screen the countdown would
                // open, without waiting for it.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer_siguiente = ejercicioName;
                    ttsManager.initQueue(ejer_siguiente);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                //No animation
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * All work happens in the constructor; an instance is created only to build and show the exit
     * dialog.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Cancelable lets back or an outside tap dismiss it; like the close and continue
                // buttons, dismissing leaves isPaused true, so the countdown stays paused.
                dialog.setCancelable(true);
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
                        // Marks the timer to cancel on its next tick, then leaves this screen for
                        // ClaseB_16Activity.
                        isCanceled = true;
                        finish();
                        startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class));
                    }
                });

                buttonContinuar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again; the countdown flags are
        // untouched, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog and pauses instead of finishing the activity.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty.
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
            // The banner is created in onCreate; the null check guards lifecycle calls if it is
            // not there.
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
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
