/*
 * Runs one timed exercise step of a barbell workout: it shows the exercise title and an animated
 * GIF, counts down 35 seconds with a number and a progress bar, then opens the next rest screen.
 * The pause, info, share, close and back actions set isPaused, which the countdown checks on each
 * 100 ms tick before calling cancel(). Continue builds a fresh timer from timeRemaining, the value
 * saved by the last running tick. Leaving early through the arrows or the close dialog also sets
 * isCanceled and finishes the activity. Spoken prompts and the whistle depend on the "voz" and
 * "pito" preferences, both true when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {
    /**
     * Created near the end of onCreate, after every listener is registered; the listeners only
     * reach it on a click, by which time it has been set.
     */
    private TTSManager ttsManager = null;

    private GifImageView gifImageView;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    /**
     * Shared between the UI listeners and both timer callbacks; the timer reads these flags rather
     * than being stopped from outside.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left, written only by a tick that is still running, so it keeps the last value
     * seen before a pause; stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds; used both to build the first timer and as the divisor
     * that turns milliseconds into a percentage.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // --------------------------<General>------------------------------
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // --------------------------<Datos sobre el ejercicio>------------------------------
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        // Asset file name, read from the assets folder below rather than from resources.
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";
        ejercicioNext = getResources().getString(R.string.barra_m2_7);


        // --------------------------<Declarar arriba general del ejercicio>------------------------------
        ImageView tituloImage = (ImageView) findViewById(R.id.image);
        tituloImage.setImageResource(R.drawable.clases_b_09);
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        // --------------------------<Gif del ejercicio>------------------------------
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF into memory before handing it to the view; if the asset can't be
            // opened the exception is caught and the view simply shows nothing.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        // These locals snapshot the exercise fields so the detail screen receives the values set
        // above.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;


        // --------------------------<Cómo hacer el ejercicio>------------------------------
        final ImageView ejerComoHacer16 = (ImageView)findViewById(R.id.ejer16);
        ejerComoHacer16 .setImageResource(R.drawable.ic_tool_8);
        final LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown stops itself on its next tick; Continue is needed to resume it.
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);
            }
        });


        // --------------------------<Timer >------------------------------
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String time = "35";
        // 35 seconds, so the first timer runs 35000 ms.
        duration = Integer.parseInt(time);

        // --------------------------<Detalles del entrenamiento>------------------------------
        ImageView buttonInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog object is enough to show it; no reference is kept.
                new DialogInfoClase9Entreno9(MainActivity16.this);
            }
        });


        // --------------------------<Banner Publicidad>------------------------------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // --------------------------<Comprobación/Continuar>------------------------------
        final ImageView sHechoTapa = (ImageView)findViewById(R.id.continuar);
        sHechoTapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels any earlier timer so two countdowns never update the same views at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the saved remaining time rather than the full duration; e.g. paused
                // at 20400 ms, the new timer starts at 20400.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled) { cancel(); } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same percentage rule as the first timer: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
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

                if(sharedPref.getBoolean("voz", true)) {
                    String textLetter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textLetter);
                }
            }
        });


        // --------------------------<Pausa>------------------------------
        ImageView pausarLarga = (ImageView) findViewById(R.id.pausa);
        pausarLarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)) {
                    String textLetter = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textLetter);
                }
                isPaused = true;

            }
        });


        // --------------------------<Izquierda, retroceder>------------------------------
        ImageView retrocedr = (ImageView) findViewById(R.id.left);
        retrocedr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the old timer stops on its next tick and cannot call
                // onCountdownFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String textLetter = getResources().getString(R.string.pausa);
                    String textLetter2 = ejercicioName;
                    ttsManager.initQueue(textLetter + textLetter2);
                }

                // Back goes to the rest screen before this exercise, while the right arrow and the
                // natural finish both go to Pause_17.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // Passing zero for both animations makes the switch to the rest screen instant.
                overridePendingTransition(0,0);
                finish();
            }
        });


        // --------------------------<Derecha, avanzar>------------------------------
        ImageView avanzar = (ImageView) findViewById(R.id.right);
        avanzar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String textLetter = getResources().getString(R.string.pausa);
                    String textLetter2 = ejercicioNext;
                    ttsManager.initQueue(textLetter + textLetter2);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        // --------------------------<Cerrar entrenamiento>------------------------------
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the close-routine dialog; isPaused stays true after it is dismissed, so
                // the user must tap Continue to restart the countdown.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // --------------------------<Compartir aplicación>------------------------------
        ImageView shareAplicacion = (ImageView) findViewById(R.id.buttonShare);
        shareAplicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // --------------------------<Reloj, cronometro>------------------------------
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar drains from the opposite side as the progress value falls from 100
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Seconds to milliseconds: 35 * 1000 = 35000.
        long millisInFuture = duration * 1000;
        // Ticks every 100 ms so a pause takes effect quickly; the text shows whole seconds by
        // integer division, so 34999 ms reads as 34.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The flag check comes before any update, so a paused or canceled tick leaves
                // timeRemaining at the last running value.
                if(isPaused || isCanceled) { cancel(); } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // porcentaje de tiempo restante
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


    // --------------------------<Cerrar rutina>------------------------------
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog in the constructor; the outer activity's fields and methods
         * are reached directly from the inner class.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside or pressing back closes only the dialog and leaves the exercise
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the countdown before leaving so its finish handler cannot open a rest
                    // screen after this activity is gone.
                    isCanceled = true;
                    // Returns to the workout's exercise list, then finishes this screen so it is
                    // not left on the back stack.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, including after returning from
        // the detail or share screens.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Does not call the superclass, so the back button never closes the screen directly; it
        // pauses and asks through the close dialog instead.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    // --------------------------<Cuando se termine el cronometro>------------------------------
    private void onCountdownFinish() {
        // Forces the bar empty, since the last tick may have left it at a small nonzero value.
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String textLetter = getResources().getString(R.string.pausa);
            String textLetter2 = ejercicioNext;
            // Announces the pause followed by the next exercise name, joined without a separator.
            ttsManager.initQueue(textLetter + textLetter2);
        }
        // A finished exercise always leads to the rest screen that comes after it, the same target
        // as the right arrow.
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }


    // --------------------------<Banner Publicidad>------------------------------
    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device, so requests from that device get test ads.
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty; the listener changes nothing when an ad loads or closes.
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
        // The banner is assigned in onCreate, but the null check keeps these lifecycle calls from
        // failing if that view lookup returned null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the ad view whenever the activity leaves the foreground, matching the resume
            // call above.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view when the activity ends; the countdown itself is not canceled
            // here and relies on the isPaused/isCanceled flags.
            mBottomBanner.destroy();
        }
    }

}
