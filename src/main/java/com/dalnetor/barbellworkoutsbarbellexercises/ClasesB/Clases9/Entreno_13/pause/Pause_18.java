/*
 * Runs a 60-second countdown for one exercise before handing over to MainActivity18. The screen
 * shows the exercise title, a looping GIF and a bottom ad banner. The countdown is controlled
 * through the shared isPaused and isCanceled flags: pause, info, share, close and back set them,
 * and the running timer reads them on each tick. Continue builds a new timer from timeRemaining.
 * When a timer finishes, a whistle and the spoken exercise name are played, depending on
 * preferences, before MainActivity18 starts. The left and right arrows jump straight to
 * MainActivity17 or MainActivity18, and the close dialog returns to Clase9ActivityEntreno13.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.DialogInfoClase9Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when the banner's ad request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Countdown length in seconds; it is also the divisor base that turns remaining milliseconds
     * into a progress value.
     */
    private int duration;

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;

    /**
     * Both flags are read by whichever timer is running; once either is true, the next tick calls
     * cancel() instead of updating the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; continue uses it as the length of the
     * new timer.
     */
    private long timeRemaining =  0;
    private CountDownTimer countDownTimer;

    /**
     * ejercicio0Name is what the left arrow announces; here it is loaded from the same string
     * resource as ejercicioName.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioVideo, ejercicioGif;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_18);
        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory and given to the view; an IOException is
        // swallowed, so the screen still works with an empty animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer18 = findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape (its alpha) but replaces its colours with the red colour
        // resource.
        ejer18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09); // asigna img pctr

        // Final copies captured by the info listener below and sent as extras to
        // DetailActivityClases.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout layout = findViewById(R.id.info);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pause flag is not cleared on return from the detail screen; onStart restarts
                // the GIF, but the countdown stays halted until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                final Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif );
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ///// AQUI CAMBIAS EL TEXT DE LA PARTE CENTRAL SUPERIOR///////////
        TextView textPausa = findViewById(R.id.textPausa);
        // The top centre text is set to the "get ready" string during this countdown.
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // countdown length in seconds
        String time = "60";
        // "60" parses to 60, so millisInFuture below becomes 60 * 1000 = 60000 ms, reached in 100
        // ms steps.
        duration = Integer.parseInt(time);

        //find progress bar
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the fill from the opposite end, so the shrinking value
        // appears to move the other way.
        progressBar.setRotation(180);

        //find text
        textView = findViewById(R.id.timer);


        //initialize tts
        ttsManager = new TTSManager();
        // Initialised here, before any timer or button can call initQueue.
        ttsManager.init(this);

        long millisInFuture = duration * 1000; //total time to exeute the countdowntimer.
        long countDownInterval = 100; // each step



        ImageView imageView = findViewById(R.id.buttonInfoClases);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Setting the pause flag halts the countdown at its next tick while this dialog is
                // in use; it does not resume on its own.
                new DialogInfoClase9Entreno13(Pause_18.this);
            }
        });

        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Apart from continue, the timer is not stopped from outside; it checks the two
                // flags on every tick and cancels itself. A pause therefore takes effect at most
                // one interval (100 ms) later, and timeRemaining keeps the last value shown before
                // the pause.
                if (!isPaused && !isCanceled) {
                    //countdown is counting down
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));
                    //since the progressbar is deacreasing, i had to do this to make it increase
                    int progress = (int) (millisUntilFinished/(duration*10));
                    // The divisor is duration * 10 = 600, so 60000 ms gives 100, 30000 ms gives 50
                    // and 599 ms gives 0. The value runs from 100 to 0 as a percentage of the full
                    // duration.
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                } else {
                    // stop the countdown once paused or canceled
                    cancel();
                }
            }
            @Override
            public void onFinish() {

                // The "pito" preference gates the whistle and "voz" gates speech; both default to
                // on when unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String rest = ejercicioName;
                    ttsManager.initQueue(rest);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this screen and the activities below it with the same affinity, so back
                // from MainActivity18 does not return to the countdown.
                finishAffinity();
            }
        }.start();

        ImageView exit = findViewById(R.id.buttonClose);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown, then offers the store link as plain text through the
                // system share chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView play = findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last unpaused tick; for example, a pause at 42300 ms produces a
                // new 42.3-second timer. Progress still divides by the full duration, so the bar
                // continues from about 70.
                long millisInFuture = timeRemaining;
                // Pressing continue while a timer is still running would otherwise leave two
                // timers updating the same views, and both would reach onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf((millisUntilFinished / 1000)));
                            //since the progressbar is deacreasing, i had to do this to make it increase
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // stop the countdown once paused or canceled
                            cancel();
                        }
                    }
                    // Unlike the first timer's finish, this one only speaks the exercise name; the
                    // whistle preference is not read here.
                    public void onFinish() {

                        String rest = ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(rest);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer is not stopped directly; it sees the flag and cancels itself on its
                // next tick.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String stop = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(stop);
                }
            }
        });

        ImageView izq = findViewById(R.id.left);
        izq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags stops the running timer at its next tick, so its onFinish
                // does not launch MainActivity18 after this screen has navigated away.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ex0 = ejercicio0Name;
                    ttsManager.initQueue(ex0);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() closes only this screen, unlike finishAffinity in onFinish.
                finish();
            }
        });

        ImageView derecha = findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ex = ejercicioName;
                    ttsManager.initQueue(ex);
                }
                // This is the same target as the end of the countdown, so the right arrow skips
                // the rest of the wait.
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Together with onStop, the GIF animates only while the activity is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen; it opens the close dialog and pauses the countdown
        // instead.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The banner is built on every onCreate; the request marks DEVICE_ID as a test device.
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
        // The banner is paused, resumed and destroyed with the activity; the null checks cover
        // lifecycle calls made before onCreate assigned it.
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
     * The constructor builds and shows the dialog itself; callers discard the instance, and the
     * listeners keep the dialog reachable.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog without touching the flags, so the
            // countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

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
                    // Cancelling marks the timer to stop at its next tick, this screen finishes,
                    // and the routine's Clase9ActivityEntreno13 screen opens. startActivity still
                    // works after finish() because the activity context is not yet destroyed.
                    isCanceled = true;
                    finish();

                    final Intent intent3 = new Intent(getApplicationContext(), Clase9ActivityEntreno13.class);
                    startActivity(intent3);
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; isPaused stays true, so the countdown remains halted until
                    // the continue button on the screen is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }
}
