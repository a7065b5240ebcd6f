/*
 * Runs a 60-second rest countdown between exercises. The screen shows the next exercise's name,
 * its GIF from assets, a banner ad and pause, resume, skip, share and close controls. A timer
 * ticks every 100 ms, updates the seconds text and a reversed progress bar, and saves the time
 * left in timeRemaining. Every control that interrupts the rest sets isPaused, which makes the
 * running timer cancel itself on its next tick, and "continuar" starts a new timer from
 * timeRemaining. When a timer finishes, the screen can play a whistle and speak the exercise name,
 * then opens MainActivity20 and finishes this activity together with those below it in the task.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen placed before the exercise that MainActivity20 shows; the left arrow goes to
 * MainActivity19 and the right arrow skips to MainActivity20.
 */
public class Pause_20 extends AppCompatActivity {

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;

    /**
     * Set by pause, info, share, close and back; each tick checks it, and only the "continuar"
     * button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running stops on its next tick even if the
     * screen is being finished.
     */
    private boolean isCanceled = false;
    private TextView textView;
    /**
     * Rest length in seconds; it is also the divisor base that turns milliseconds into a 0 to 100
     * progress value.
     */
    private int duration;

    /**
     * Milliseconds left at the last tick that ran while not paused; the resumed timer starts from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Spoken by the left button; it is loaded from the same string resource as ejercicioName, so
     * both arrows announce the same words.
     */
    String ejercicio0Name;

    String ejercicioName;

    String ejercicioDesc;

    String ejercicioGif;

    String ejercicioVideo;

    /**
     * Speaks announcements when the "voz" preference is on; it is set up once in onCreate.
     */
    private TTSManager ttsManager = null;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m2_10);

        ejercicioName = getResources().getString(R.string.barra_m2_10);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);

        ejercicioGif = "barra_m2_10.gif";

        // Passed to the detail screen as the "video" extra, along with the title, description and
        // GIF file name.
        ejercicioVideo = "E_YTRdNN9Z8";

        final TextView textTitulo = findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the rest of the screen still
        // loads without an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }


        ImageView ico_perfil = findViewById(R.id.ejer20);
        ico_perfil.setImageResource(R.drawable.ic_ejercicios);
        ico_perfil.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Returning from the detail screen does not restart the timer; only the
                // "continuar" button starts a new one.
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

        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest length is fixed here, not read from preferences.
        final String tiempo = "60";

        duration = Integer.parseInt(tiempo );

        this.progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar fill from the opposite side, so it drains the
        // other way as progress falls.
        progressBar.setRotation(180);



        textView = findViewById(R.id.timer);


        ttsManager = new TTSManager();
        ttsManager.init(Pause_20.this);

        // 60 seconds becomes 60000 ms for the first timer.
        long tiempo2 = duration * 1000;

        (findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase13Entreno14(Pause_20.this);

            }
        });

        // First countdown, started as soon as onCreate reaches this point.
        countDownTimer = new CountDownTimer(tiempo2, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works only through these flags: the first tick after a pause cancels
                // this timer for good, and resuming starts a fresh one.
                if(!isPaused && !isCanceled) {

                    // Integer division drops the fraction, so 59999 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // progress as a percentage of the full duration
                    int seconds = (int) (millisUntilFinished / (duration * 10));

                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives
                    // 50 and 599 ms gives 0.
                    progressBar.setProgress(seconds);

                    timeRemaining = millisUntilFinished;
                }else{
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // getBoolean returns the default true when the key is missing, so the whistle and
                // voice are on until the user turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)) {

                    String voz = ejercicioName;
                    // Announces the exercise that is about to start.
                    ttsManager.initQueue(voz);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so Back
                // from the exercise screen does not return to the rest screens.
                finishAffinity();

            }
        }.start();

        (findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens first; setting the flags then stops the timer on its next tick
                // while the user decides.
                new DialogCerrarRutina(Pause_20.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        (findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        (findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The resume announcement is queued before the timer restarts.
                if(sharedPref.getBoolean("voz", true)) {

                    String voz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If this button is pressed before any unpaused tick has run, timeRemaining is
                // still 0, and the new timer finishes almost at once and moves on to the exercise.
                long tiempo = timeRemaining;

                // The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumed countdown with the same tick logic as the first one; its onFinish
                // announces the exercise and moves on but plays no whistle.
                countDownTimer = new CountDownTimer(tiempo, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int seconds = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(seconds);

                            timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        if(sharedPref.getBoolean("voz", true)) {
                            String voz = ejercicioName;
                            ttsManager.initQueue(voz);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();

            }
        });


        (findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The timer keeps its state in timeRemaining; the next tick cancels it and the
                // display freezes on the last value shown.
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {

                    String voz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz);
                }

            }
        });

        (findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Both flags are set so the running timer cancels itself on its next tick;
                // finish() closes only this activity.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {

                    String voz = ejercicio0Name;
                    ttsManager.initQueue(voz);
                }

                // Goes back to the previous exercise screen.
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        (findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {

                    String voz = ejercicioName;
                    ttsManager.initQueue(voz);
                }

                // Skips the rest of the pause and opens the next exercise at once.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });



    }

    /**
     * Building an instance builds and shows the close-routine dialog; it has no other members, so
     * callers discard the reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap closes the dialog, but the timer stays paused until
            // "continuar" is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            // The close icon and the "continuar" button both only dismiss the dialog and do not
            // resume the countdown.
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

                    // Stops any timer still running before this screen finishes and the routine's
                    // overview screen opens.
                    isCanceled = true;

                    Pause_20.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno14.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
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
        // Only the GIF restarts when the activity becomes visible again; the countdown does not.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back opens the confirmation dialog instead of leaving, and it pauses the rest timer.
        new DialogCerrarRutina(Pause_20.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device with the ads library.
        final AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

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
        // The banner follows the activity lifecycle: it resumes here, pauses in onPause and is
        // destroyed in onDestroy.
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
