/*
 * Runs one timed exercise step of a workout sequence. It shows the exercise title, an animated GIF
 * read from assets, a 35-second countdown with a number and a progress bar, and a bottom ad
 * banner. The countdown timers and the buttons share isPaused, isCanceled and timeRemaining:
 * pausing or any interruption sets the flags so the running timer cancels itself, and the continue
 * button builds a fresh timer from the stored remaining time. When the countdown ends or the user
 * skips forward, the screen plays optional whistle and spoken cues, opens Pause_16 and finishes;
 * skipping back opens Pause_15 instead. Back and close open a confirmation dialog that can leave
 * for Clase13ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {
    /**
     * Filled from resources in onCreate; ejercicioNext is the following exercise's name, spoken
     * whenever the screen moves forward.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    /**
     * Length of the exercise in seconds; it sets the first timer's length and is the divisor base
     * for the progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner so the ad request treats that device as a test
     * device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_3);
        // Asset file name, used both to load the GIF here and as an extra for the detail screen.
        ejercicioGif ="barra_m9_3.gif";
        ejercicioVideo = "Hh1lqhK6txM";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // GifImageView takes raw bytes, so the whole asset is read into memory first; if the asset
        // cannot be opened the view stays empty and the countdown still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }

        // Final copies so the anonymous click listener below can capture the current values.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        ImageView imagen = findViewById(R.id.ejer15);
        imagen.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = ((LinearLayout) findViewById(R.id.info));
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set; the timer stops on its next tick, and coming back from the
                // detail screen does not restart it until the continue button is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is only constructed; the pause comes from the flag set above.
                DialogInfoClase13Entreno3 dialog = new DialogInfoClase13Entreno3(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

//TIEMPO-------------------------------------------------------------------------------------------

        ImageView image_continuar = findViewById(R.id.continuar);
        image_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes both the GIF and the countdown; clearing isCanceled lets the new timer's
                // ticks run.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The old timer is cancelled first so two timers never update the same views at
                // once.
                if (timer != null) {
                    timer.cancel();
                }
                // Restarts from the last value a tick stored, ticking every 100 ms.
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops a timer from outside; each tick checks the shared
                        // flags and cancels itself, so a pause takes effect within about 100 ms.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Percentage-style value: with duration 35 the divisor is 350, so
                            // 35000 ms gives 100, 20400 ms gives 58 and 0 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved on every tick so a later resume continues from this point.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // A missing "voz" preference counts as enabled, so spoken cues are on by default.
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView image_pausa = findViewById(R.id.pausa);
        image_pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(text);
                    }
                    // Announces the pause before the flag stops the timer on its next tick.
                    isPaused = true;
            }
        });

        ImageView image_left = findViewById(R.id.left);
        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so the still-running timer cancels on its next
                // tick instead of updating views or reaching its finish.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String texto = pausa + ejercicioName;
                    ttsManager.initQueue(texto);
                }
                // Going back leads to Pause_15 and the spoken cue names the current exercise.
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView image_right = findViewById(R.id.right);
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String texto = pausa + ejercicioNext;
                    ttsManager.initQueue(texto);
                }
                // Skipping forward reaches the same Pause_16 screen as a normal finish, announcing
                // the next exercise.
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

//INTERRUPCIÓN-------------------------------------------------------------------------------------

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the countdown is paused while it
                // is open.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

//TIEMPO-INICIAL-----------------------------------------------------------------------------------

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar flips the direction it empties in as the progress falls from high to
        // low.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created before the first timer starts; the button handlers that call initQueue can only
        // run after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Set timer
        final long timerDuration = duration * 1000;
        // Same tick logic as the resume timer, but its length comes from duration; it starts once
        // when the screen is created.
        timer = new CountDownTimer(timerDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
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
        };
        timer.start();
    }

//GIF-IMAGE----------------------------------------------------------------------------------------

    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick; stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private GifImageView gifImageView;

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows the activity's visibility, but this does not restart a paused countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

//BOTÓN-BACK--------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it pauses and asks through the dialog.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Clears the bar because the last tick can leave a small nonzero value.
        progressBar.setProgress(0);
        // "pito" also defaults to true, so the whistle plays unless turned off.
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz",true)) {
            String pausa = getResources().getString(R.string.pausa);
            String texto = pausa + ejercicioNext;
            ttsManager.initQueue(texto);
        }

        // Same destination as the forward button, with overridePendingTransition(0,0) removing the
        // animation between steps.
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

//CUADROS-DIÁLOGO----------------------------------------------------------------------------------

    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog in the constructor, so creating an instance is all callers
         * need.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it and leaves the
            // countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView button_cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button button_Salir = dialog.findViewById(R.id.buttonSalir);
            Button button_Continuar = dialog.findViewById(R.id.buttonContinuar);

            button_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog does not resume; the user must press the continue button.
                    dialog.dismiss();
                }
            });

            button_Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets isCanceled so the paused timer can never resume ticking before the
                    // activity finishes.
                    isCanceled = true;
                    // Returns to Clase13ActivityEntreno3 and finishes this screen, ending the
                    // workout step.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno3.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            button_Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Behaves like the close icon: the dialog goes away but the countdown stays
                    // paused.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

//BANNERS------------------------------------------------------------------------------------------

    private void setUpBottomBanner() {
        // Builds a request marked for the test device, loads it into the banner, then attaches a
        // listener.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events have no effect on the screen.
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
        // The banner is forwarded through resume, pause and destroy so it follows the activity's
        // lifecycle; each call checks for null.
        if (mBottomBanner != null)  {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)  {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)  {
            mBottomBanner.destroy();
        }
    }
}
