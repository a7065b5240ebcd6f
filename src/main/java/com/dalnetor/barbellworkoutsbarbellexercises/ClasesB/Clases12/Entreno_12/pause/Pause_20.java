/*
 * Runs a 60-second rest countdown before an exercise, showing the exercise name, animated GIF, a
 * details link and a banner ad, then opens MainActivity20 when time runs out. A CountDownTimer
 * ticks every 100 ms and updates the seconds text, the progress bar and timeRemaining. The pause,
 * info, share, close and back actions only set isPaused, and the running timer cancels itself on
 * its next tick. The continue button starts a new timer from timeRemaining. Spoken cues and the
 * whistle depend on the "voz" and "pito" preferences, and the left and right arrows jump to
 * MainActivity19 or MainActivity20 after setting isCanceled.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    /**
     * Display data for the exercise shown here, filled in onCreate from string resources and fixed
     * literals; ejercicio0Name is what the left arrow speaks.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    private GifImageView gifImageView;
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918"; //ID telefono para pruebas
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. It sets the starting milliseconds and is also the divisor base
     * for the progress value, so both must change together.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every action that should stop the countdown. The timer checks it on each tick instead
     * of being cancelled directly by the click handlers.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows or the exit dialog), so any live timer cancels itself
     * rather than reaching onFinish and launching another screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last processed tick. The continue button restarts from this value,
     * so it can be up to one 100 ms tick behind the real remaining time.
     */
    private long timeRemaining = 0;
    /**
     * The current timer. The continue button replaces it, and this reference lets it cancel the
     * previous instance first.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, which also avoids recreating the activity (and a second timer) on
        // rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //-Datos del ejercicio de la actividad anterior
        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        //---------------------------* DATOS A MOSTRAR *------------------------------------------
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";//Id de youtube

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //-Cargar Gif desde assets
        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole asset into memory because GifImageView takes raw bytes. If the asset
        // can't be read, the exception is swallowed and the screen carries on without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //Icono de ejercicios
        ImageView ejer20 = findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but replaces its pixels with the red colour.
        ejer20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        // Opening the details screen freezes the GIF and flags the countdown as paused. The
        // countdown does not resume on return; only the continue button restarts it.
        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //Parar el gif
                gifImageView.stopAnimation();
                //Pausar el contador
                isPaused = true;
                // Passes the title, description, GIF asset name and video id as extras for
                // DetailActivityClases to display.
                Intent i = new Intent(Pause_20.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed rest length of 60 seconds; the preferences loaded above are not consulted for it.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill from the opposite side as the value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 × 1000 gives 60000 ms for the first timer.
        long millis = duration * 1000;

        //-------------------------- I N F O    E J E R C I C I O
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Parar el gif
                gifImageView.stopAnimation();
                //Pausar el contador
                isPaused = true;
                // The dialog shows itself from its constructor, so no reference is kept; isPaused
                // stops the timer at its next tick.
                new com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12(Pause_20.this);

            }
        });

        // Ticks every 100 ms. A tick that sees isPaused or isCanceled cancels this timer and
        // leaves timeRemaining at the previous tick's value.
        countDownTimer = new CountDownTimer(millis, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59999 ms shows "59" and the final second
                    // shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));// set text
                    // Dividing by duration × 10 (600) maps milliseconds to a 0–100 scale: 60000 ms
                    // gives 100, 30000 gives 50, 599 gives 0.
                    int value = (int) (((millisUntilFinished) / (duration * 10))); // calculate progress
                    progressBar.setProgress(value);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both preferences default to true, so the whistle and voice play unless the user
                // turned them off.
                if (sharedPref.getBoolean("pito", true)) { //Solo si está activo el sonido pito en ajustes se escucha
                    SoundPool.playWhistle(getApplicationContext());
                }
                //initQueue(text) lee el texto asignado.
                if (sharedPref.getBoolean("voz", true)) { //Solo si está activa la voz en ajustes se escucha
                    // Announces the exercise that the next screen starts.
                    String toSpeak = ejercicioName;
                    ttsManager.initQueue(toSpeak);
                }
                progressBar.setProgress(0);
                // The next screen is started before finishAffinity closes this activity and the
                // ones beneath it with the same affinity. The switch is made without a transition
                // animation.
                Intent main = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(main);
                overridePendingTransition(0, 0);//sin animación
                finishAffinity();
            }
        }.start();

        //Click para salir de la rutina
        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir enlace de la app
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();//Parar el gif
                isPaused = true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView bu1 = findViewById(R.id.continuar);
        bu1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Announces the resume before restarting, provided voice is enabled.
                if (sharedPref.getBoolean("voz", true)) { //Solo si está activa la voz en ajustes se escucha
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSpeak);
                }

                // Clearing both flags first matters: otherwise the new timer would cancel itself
                // on its very first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This starts a fresh timer from the saved remaining time, since the old one has
                // cancelled itself. Any timer still running is cancelled first, so only one runs.
                long millis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. Its onFinish announces the exercise name but
                // does not play the whistle.
                countDownTimer = new CountDownTimer(millis, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));// set text
                            // duration is still 60, so the scale stays 0–100 even though this
                            // timer starts below 60000 ms.
                            int value = (int) (((millisUntilFinished) / (duration * 10))); // calculate progress
                            progressBar.setProgress(value);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        //initQueue(text) lee el texto asignado.
                        if (sharedPref.getBoolean("voz", true)) {
                            String toSpeak = ejercicioName;
                            ttsManager.initQueue(toSpeak);
                        }
                        progressBar.setProgress(0);
                        Intent main = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(main);
                        overridePendingTransition(0, 0);//sin animación
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView bu2 = findViewById(R.id.pausa);
        bu2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag; the timer stops itself within one tick, and
                // timeRemaining keeps the value the continue button will resume from.
                gifImageView.stopAnimation();
                isPaused = true;

                String toSpeak;
                if (sharedPref.getBoolean("voz", true)) { //Solo si está activa la voz en ajustes se escucha
                    toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
            }

        });

        ImageView bu3 = findViewById(R.id.left);
        bu3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the live timer cancels itself instead of firing onFinish
                // after this screen closes.
                isPaused = true;
                isCanceled = true;
                String toSpeak;
                if (sharedPref.getBoolean("voz", true)) { //Solo si está activa la voz en ajustes se escucha
                    toSpeak = ejercicio0Name;
                    ttsManager.initQueue(toSpeak);
                }
                // Goes back to MainActivity19 and finishes only this activity, unlike onFinish,
                // which calls finishAffinity.
                Intent i = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView bu4 = findViewById(R.id.right);
        bu4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and opens MainActivity20 right away, cancelling
                // the timer the same way the left arrow does.
                isPaused = true;
                isCanceled = true;
                String toSpeak;
                if (sharedPref.getBoolean("voz", true)) { //Solo si está activa la voz en ajustes se escucha
                    toSpeak = ejercicioName;
                    ttsManager.initQueue(toSpeak);
                }
                Intent i = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, for example on return from
        // the details screen, even though the countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't leave directly. It asks for confirmation in the exit dialog and pauses the
        // countdown meanwhile.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Cuadro de diálogo cerrar rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or an outside tap, with the same
            // effect as the close and continue buttons.
            dialog.setCancelable(true);

            // A transparent window background lets the rounded layout of
            // cuadro_dialogo_cerrar_rutina show without the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);

            //Click para cerrar el diálogo (PopUp / Cuadro de texto)
            buttonClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //Click para abandonar el entreno
            buttonSalir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown as cancelled so a still-running timer can't reach
                    // onFinish and open MainActivity20 after the user has left.
                    isCanceled = true;
                    finish();
                    // Returns to Clase12ActivityEntreno12; only this activity is finished, not the
                    // rest of the stack.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno12.class));
                }
            });

            //Click para continuar el entreno
            buttonContinuar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Builds the ad request with a test device registered, then loads it into the banner. The
        // listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("90F7571BD35A8779DEA586669D495918").build(); //ID del móvil, solo pruebas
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
        // The null checks cover lifecycle calls that might arrive before the banner view has been
        // looked up in onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is in the background stops its ad work;
            // onResume resumes it.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
