/*
 * Runs one timed exercise screen of a barbell workout, showing the exercise title, a looping GIF
 * read from assets, a 35-second countdown with a progress bar, and a bottom banner ad. A countdown
 * timer ticks every 100 ms, updating the text and bar and saving the remaining time in
 * timeRemaining. The screen's actions halt it through the isPaused and isCanceled flags, and the
 * continue button builds a new timer from the saved time. When the countdown ends, or next is
 * tapped, it may whistle and speak, then replaces itself with Pause_17; back leads to Pause_16.
 * Spoken cues and the whistle depend on the "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends  AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise data set once in onCreate; ejercicioNext is the text spoken after the pause prefix
     * when moving on to Pause_17.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Countdown length in seconds, also used for the progress scale: duration * 10 milliseconds
     * equal one percent of the bar.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Both flags are read by every tick, and while either is true the running timer cancels
     * itself. isPaused is cleared only by continue; isCanceled is set before leaving the screen
     * and cleared only by continue.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * The last millisUntilFinished seen by a tick that ran unpaused; continue restarts from this
     * value, so a resumed timer loses at most the time between that tick and the pause.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With portrait locked, rotation does not recreate the activity and restart the countdown
        // from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //Ejercicio
        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        ejercicioNext = getResources().getString(R.string.barra_m9_1);

        //Portada
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_14);

        //Categoria
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Gif
        gifImageView = findViewById(R.id.gifImageView);
        // The whole asset is read into memory before the view gets it; if the asset cannot be
        // opened or read, the view stays empty and the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {}


        // DATOS DE LA ACTIVIDAD ----------------------------------------------------------------------------------------------
        String titu = ejercicioName;
        String des = ejercicioDesc;
        String g = ejercicioGif;
        String v = ejercicioVideo;
        //-------------------------------------------------------------------------------------------------------------------------

        ImageView ejer16 = findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_tool_8);
        LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen only flags the pause, so the countdown stays stopped
                // after returning until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent s = new Intent(MainActivity16.this, DetailActivityClases.class);
                s.putExtra("titulo", titu);
                s.putExtra("desc", des);
                s.putExtra("gif", g);
                s.putExtra("video", v);
                startActivity(s);
            }
        });

        //Configuracion sonidos
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Thirty-five seconds; the first timer below starts at 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the info dialog pauses both the GIF and, through isPaused, the
                // countdown.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase14 dialogInfoClase14 = new DialogInfoClase14(MainActivity16.this);
            }
        });
        //Admob banner abajo
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //Boton continuar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the value the last unpaused tick stored, not from the full
                // duration; for example, if it was paused at 20400 ms left, the new timer runs
                // 20400 ms.
                long startTime = timeRemaining;
                // The old timer is cancelled first so it cannot keep driving the same text, bar
                // and timeRemaining alongside the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only continue cancels the timer through countDownTimer; pause, back, next
                        // and exit stop it by setting flags, and it cancels itself on its next
                        // tick, at most 100 ms later.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales to 0–100: with duration 35 the divisor is 350, so 35000 ms
                            // gives 100, 17500 ms gives 50 and anything under 350 ms gives 0.
                            int duracion = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(duracion);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so cues are spoken unless the user turned
                // them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String adelante = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(adelante);
                }
            }
        });
        //Boton pausa
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                // Only the flag is set; the timer stops at its next tick, and timeRemaining keeps
                // the last value shown.
                isPaused = true;
            }
        });
        ImageView back = findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the timer cancels itself on its next tick even though this
                // activity is finishing.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String txt1 = getResources().getString(R.string.pausa);
                    String txt2 = ejercicioName;
                    ttsManager.initQueue(txt1 + txt2);
                }
                Intent i = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(i);
                // Zero enter and exit animations make the switch to the rest screen instant, and
                // finish drops this screen so it is not left under Pause_16.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView next = findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String txt1 = getResources().getString(R.string.pausa);
                    String txt2 = ejercicioNext;
                    ttsManager.initQueue(txt1 + txt2);
                }
                // Same destination as when the countdown runs out.
                Intent i = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView salir = findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog decides whether to leave; meanwhile the countdown is only flagged as
                // paused, so dismissing the dialog leaves it stopped until continue.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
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
                // Sends a plain-text link to the app's store page through the system chooser.
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                String shareapp = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                myIntent.putExtra(Intent.EXTRA_TEXT, shareapp);
                startActivity(Intent.createChooser(myIntent, "Share with"));
            }
        });

        //Para el crono
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill from the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after all listeners are set but before onCreate returns, so it exists by the
        // time any click or the end of the countdown uses it.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        int time1Sec = 1000;
        // 35 * 1000 = 35000 ms, ticking every 100 ms.
        long startTime = duration * time1Sec;
        // Same tick logic as the continue timer; this one covers the first run from the full
        // duration.
        countDownTimer = new CountDownTimer(startTime, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int duracion = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(duracion);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows the activity's visibility, restarting in onStart and stopping in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /*
     *Volver atras
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back navigation: the screen closes only through the dialog's exit
        // button, and the countdown is flagged paused in the meantime.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /*
     *CUENTA ATRAS
     */
    private void onCountdownFinish() {
        // Sets the bar to zero because the last tick can leave it above zero.
        progressBar.setProgress(0);

        // The whistle, like the voice, is on unless its preference was set to false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String txt1 = getResources().getString(R.string.pausa);
            String txt2 = ejercicioNext;
            ttsManager.initQueue(txt1 + txt2);
        }

        // Same destination as the next button, so finishing the countdown and skipping ahead both
        // lead to Pause_17.
        startActivity(new Intent(MainActivity16.this, Pause_17.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /*
     *Admob
     */
    private void setUpBottomBanner() {
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load ads into Banner Ads
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener for the Banner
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
        // Forwards the activity lifecycle to the banner so it pauses, resumes and releases its
        // resources along with the screen.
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
     * Builds and shows the exit-confirmation dialog in its constructor, so creating an instance is
     * all callers do; as an inner class its buttons can set isCanceled and finish this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog also closes on back or an outside tap, the same as the
            // close icon.
            dialog.setCancelable(true);

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes the timer cancel itself on its next tick, and finish keeps
                    // this exercise screen from staying behind ClaseB_14Activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), ClaseB_14Activity.class));
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue only dismisses; the countdown stays paused until the screen's own
                    // continue button restarts it.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
