/*
 * Shows one timed exercise of a giant-set workout: it plays an exercise GIF from assets and runs a
 * 35-second countdown that updates a seconds label and a progress bar every 100 ms, then opens
 * Pause_24 when time runs out. The pause, close, info and share handlers set the shared isPaused
 * flag, so the running timer cancels itself on its next tick while timeRemaining keeps the last
 * value. The continue button builds a new timer from that value. The left and right buttons leave
 * early for Pause_23 or Pause_24. Spoken cues and a whistle depend on the "voz" and "pito"
 * preferences, and a bottom banner ad follows the activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It also scales the progress value, because each tick divides
     * the remaining milliseconds by duration * 10.
     */
    private int duration;
    /**
     * Created and initialised near the end of onCreate. The click handlers that use it can only
     * run after onCreate returns.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    String ejercicioDesc;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken when this screen hands over to Pause_24.
     */
    String ejercicioNext;


    private AdView mBottomBanner;
    /**
     * Registered as a test device on the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Checked on every tick. When true, the timer cancels itself instead of updating the label and
     * bar.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. The continue button restarts from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so that continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);


        // Fixed exercise data for this screen, read from string resources and asset names.
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";
        ejercicioNext = getResources().getString(R.string.barra_m3_5);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_11);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);



        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // Reads the whole GIF asset into memory. If reading throws IOException, the catch does
            // nothing, so the view shows no animation and setup continues.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }


        // Final copies let the anonymous info listener capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ((ImageView) findViewById(R.id.ejer23)).setImageResource(R.drawable.ic_tool_8);


        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown. It stays paused on return,
                // because only continue clears the flag.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity23.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35 seconds, which gives the 35000 ms start value used below.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The info dialog pauses the timer. Closing it does not resume the countdown.
                new DialogInfoGiantSet(MainActivity23.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last remaining time saved by a tick. If no tick has run yet,
                // timeRemaining is still 0 and this timer has nothing left to count. Each press
                // cancels the earlier timer before starting another.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same progress formula as the first timer. For example, 17500 / (35 *
                            // 10) = 50.
                            int progreso = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progreso);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }

                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The preference defaults to true, so cues play unless the user turned them off.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String b = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(b);

                }

            }
        });
        //pausa button
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the animation and speaks the pause cue. Setting the flag makes the timer
                // cancel within one 100 ms tick, which keeps timeRemaining at its last recorded
                // value.
                gifImageView.stopAnimation();
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String b = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(b);

                }
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the old timer stops before this screen finishes.
                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz",true);
                if (voz == true){
                    String b  = getResources().getString(R.string.pausa);
                    String c = ejercicioName;

                    // The two strings are joined with no separator added between them.
                    ttsManager.initQueue(b+c);
                }

                // Goes back to the previous pause screen without any transition animation, and
                // removes this screen from the back stack.
                Intent i = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the timer and announces ejercicioNext, as the natural finish does, but
                // without the whistle or resetting the bar.
                isPaused = true;
                isCanceled = true;


                boolean voz = sharedPref.getBoolean("voz",true);
                if (voz == true){
                    String b  = getResources().getString(R.string.pausa);
                    String c = ejercicioNext;
                    ttsManager.initQueue(b+c);
                }

                // Skips ahead: same flow as the countdown finishing, opening Pause_24 and
                // announcing the next exercise.
                Intent i = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();

            }
        });
        //boton cerrar rutina
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the countdown while the confirm dialog is open. Dismissing the dialog
                // leaves it paused.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();

                isPaused = true;

            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;


                // Shares a fixed plain-text store link through the system chooser, and pauses the
                // workout while the chooser is open.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));

            }
        });


        //progressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains toward the opposite end as the value falls from
        // 100 to 0.
        progressBar.setRotation(180f);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Computed in int as 35 * 1000 = 35000 and then widened to long.
        long timeUntilFinished = duration * 1000;

        // Created last because its ticks write to textView and progressBar, which are assigned
        // just above. For example, at 34999 ms left the label shows 34 and the bar shows 34999 /
        // 350 = 99.
        countDownTimer = new CountDownTimer(timeUntilFinished, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progreso = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progreso);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            public void onFinish() {
                // Reached only if no tick saw a set flag before time ran out.
                onCountdownFinish();
            }
        }.start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when returning from another screen. isPaused is unchanged, so the
        // countdown stays stopped until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the confirm dialog, and pauses the countdown
        // while it is shown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /**
     * Inner class, so its buttons can set isCanceled and start or finish activities on this
     * screen.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses or outside taps dismiss the dialog, just as the close and continue
            // buttons do.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the timer, returns to the workout list screen and finishes this one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();

                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog. The countdown remains paused until the on-screen
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }




    /**
     * Runs when the countdown reaches zero. It resets the bar, plays the whistle and spoken cue if
     * each is enabled (both default to on), then opens Pause_24 and finishes this screen.
     */
    private void onCountdownFinish() {
        // The last tick can leave the bar above zero, so it is cleared here explicitly.
        progressBar.setProgress(0);

        boolean pito = sharedPref.getBoolean("pito", true);
        if (pito == true) {
            SoundPool.playWhistle(this.getApplicationContext());
        }

        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz == true) {
            String b = getResources().getString(R.string.pausa);
            String c = ejercicioNext;

            ttsManager.initQueue(b + c);
        }
        Intent i = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {
        // Each load builds a fresh request, with DEVICE_ID registered as a test device.
        AdRequest bottomAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bottomAdRequest);

        // Both callbacks are empty, so load and close events cause no change on this screen.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards the case where lifecycle callbacks arrive while the banner field
        // is still unset.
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
