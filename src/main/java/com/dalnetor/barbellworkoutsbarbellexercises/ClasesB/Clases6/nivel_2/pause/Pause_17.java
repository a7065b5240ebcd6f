/*
 * Runs a 70-second rest countdown before the next exercise of a workout, showing that exercise's
 * title, its looping animation and a link to its details, with a draining progress bar and a
 * seconds readout. A CountDownTimer ticking every 100 ms reads the shared isPaused and isCanceled
 * flags, which the pause, close, info, share, back and arrow handlers raise. It also stores the
 * time left in timeRemaining, so the continue button can start a fresh timer from there. When a
 * timer finishes it may speak the exercise name (the first timer can also whistle), then opens
 * MainActivity17 and clears the task's matching activities, while the arrows jump straight to
 * MainActivity16 or MainActivity17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Passed to the ad request builder so this device is registered as a test device for the
     * banner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Raised by every handler that interrupts or leaves the countdown; a running timer cancels
     * itself on its next tick while it is true, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Raised only when the screen is being left (arrows or the exit dialog) so a timer still
     * ticking stops at its next tick; continue resets it.
     */
    private boolean isCanceled = false;

    /**
     * Countdown length in seconds; it also scales the progress value, which keeps the bar on a 0
     * to 100 range whatever the length.
     */
    private int duration;
    /**
     * Milliseconds left as of the last uncancelled tick; it stays 0 until the first tick, and
     * continue starts its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently ticking; continue replaces it, cancelling the old one first.
     */
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Poner en vertical
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        //Ejercicios
        Resources res = getResources();
        // ejercicio0Name is spoken only when stepping back to the previous exercise; the other
        // values describe the exercise this rest leads into.
        ejercicio0Name = res.getString(R.string.barra_m9_1);
        ejercicioName = res.getString(R.string.barra_m9_4);
        ejercicioDesc = res.getString(R.string.Desc_barra_m9_4);
        // The animation is read from the app's assets under this file name, and the same name and
        // the video string are handed to the detail screen.
        ejercicioGif = "barra_m9_4.gif";
        ejercicioVideo = "qIvyeeHmMRQ";

        //Título
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Gif
        gifImageView = findViewById(R.id.gifImageView);
        // A missing or unreadable asset is swallowed, leaving the view without an animation while
        // the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //Iconos
        ImageView tituloOn = findViewById(R.id.ejer17);
        tituloOn.setImageResource(R.drawable.ic_ejercicios);
        tituloOn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_06);

        //Información del ejercicio
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details marks the countdown paused, so after returning the user has
                // to tap continue to resume it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // Ads Bottom
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Loads the banner at once; the lifecycle overrides below pause, resume and destroy it.
        setUpBottomBanner();

        //TextPause
        String textPause = getResources().getString(R.string.preparate);
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(textPause);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Obtener la duración del temporizador en segundos
        duration = Integer.parseInt("70");

        // Obtener la vista de la barra de progreso y rotarla
        progressBar = findViewById(R.id.progressBar);
        // Rotated half a turn so the bar drains toward the opposite end as its value falls from
        // 100 to 0.
        progressBar.setRotation(180);

        // Obtener la vista del cronómetro
        textView = findViewById(R.id.timer);

        //Voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Calcular el tiempo de inicio
        long timeStart = duration * 1000;

        // Info Clase
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoSuperSet dialogInfoSuperSet = new DialogInfoSuperSet(Pause_17.this);
            }
        });

        // Crear el temporizador
        countDownTimer = new CountDownTimer(timeStart, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pause, close, info, share and navigation only set a flag, so the running timer
                // stops itself at its next tick, within about 100 ms. Until then it keeps writing
                // timeRemaining.
                if (isPaused|| isCanceled) {
                    cancel();
                } else {
                    // Actualizar el cronómetro
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Actualizar la barra de progreso
                    int progress = (int) (millisUntilFinished / (duration*10));
                    // Progress is remaining ms divided by duration*10, e.g. 70000/700 = 100 at the
                    // start and 35000/700 = 50 halfway; the readout truncates, so 69950 ms shows
                    // 69.
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            // Normal end of the rest: an optional whistle and spoken exercise name, then the next
            // exercise screen.
            public void onFinish() {
                // Both preference keys default to true, so sound and voice stay on until the user
                // turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioNombre = ejercicioName;
                    ttsManager.initQueue(ejercicioNombre);
                }
                //Cerrar barra progreso
                progressBar.setProgress(0);
                //Iniciar actividad
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so back from the exercise screen does not come back here.
                finishAffinity();
            }
        };
        // Iniciar el temporizador
        countDownTimer.start();

        //Cerrar
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the countdown is paused behind it
                // and stays paused if the user only dismisses it.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share
        ImageView buttonicon = findViewById(R.id.buttonShare);
        buttonicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown and sends a plain-text message through the system
                // chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        // Reanudar el cronómetro
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Announces the resume by voice when enabled, then clears both flags before the
                // new timer is built so its first tick is not cancelled.
                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A tap on continue while the timer is still running cancels it first, so only one
                // timer runs.
                long timeStart = timeRemaining;

                // Crear el temporizador
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer; its finish path speaks the exercise name and
                // opens MainActivity17 without the whistle.
                countDownTimer = new CountDownTimer(timeStart, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused|| isCanceled) {
                            cancel();
                        } else {
                            // Actualizar el cronómetro
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Actualizar la barra de progreso
                            int progress = (int) (millisUntilFinished / (duration*10));
                            // timeRemaining is at most 70000, so the bar resumes where it stopped,
                            // e.g. 35000 ms gives 50 again.
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioNombre = ejercicioName;
                            ttsManager.initQueue(ejercicioNombre);
                        }
                        //Cerrar barra progreso
                        progressBar.setProgress(0);
                        //Cerrar actividad
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                // Iniciar el temporizador
                countDownTimer.start();
            }
        });

        //Pausa
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only raises the flag; the timer stops itself on its next tick and
                // timeRemaining keeps the point to resume from.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
            }
        });

        //Ejercicio Anterior
        ImageView izquierda = findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags make the running timer cancel on its next tick while this screen is
                // replaced by the previous exercise.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioNombre = ejercicio0Name;
                    ttsManager.initQueue(ejercicioNombre);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish removes only this screen, unlike the timer's finishAffinity, so earlier
                // activities stay on the back stack.
                finish();
            }
        });
        //Siguiente Ejercicio
        ImageView derecha = findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ahead speaks the upcoming exercise name and opens the same screen the
                // countdown would.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioNombre = ejercicioName;
                    ttsManager.initQueue(ejercicioNombre);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    //Play Gif
    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the activity becomes visible again, e.g. after the
        // detail or share screens, but the countdown stays paused.
        gifImageView.startAnimation();
    }

    //Stop Gif
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // CerrarClase
    @Override
    public void onBackPressed() {
        // Back never leaves directly because super is not called; it shows the exit dialog with
        // the countdown paused.
        DialogCerrarRutina closeClase = new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation from its constructor, so creating an instance is all
     * callers do.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap closes it like the close and continue buttons,
            // leaving the countdown paused until the main continue button is used.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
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
                    // Exiting raises isCanceled, finishes this screen and opens the class level
                    // screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_2.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }//DialogCerrarRutina
    }//DialogCerrarRutina
    /**
     * Requests a banner ad with this device registered as a test device; the listener's callbacks
     * do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequestBottomBanner = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequestBottomBanner);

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
        // Forwards the activity's pause and resume to the banner so its ad activity follows
        // whether the screen is in front.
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
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
