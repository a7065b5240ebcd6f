/*
 * Runs a 60-second rest countdown before one barbell exercise, showing that exercise's title,
 * animated GIF and a banner ad, then opens MainActivity23 when time runs out. onCreate loads the
 * exercise strings and asset, wires every button, and starts a CountDownTimer that ticks every 100
 * ms. Interrupting buttons only raise isPaused or isCanceled, and the timer cancels itself on its
 * next tick when it sees either flag. The continue button builds a replacement timer from
 * timeRemaining, which each unpaused tick keeps current. Whistle and voice cues depend on the
 * "pito" and "voz" shared preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Locked to portrait; the timer state in the fields below is shared by both timer instances, the
 * close dialog and every button listener.
 */
public class Pause_23 extends AppCompatActivity {

    /**
     * Registered as a test device on each ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds, set to 60 in onCreate; it is also the base of the progress divisor,
     * so the bar runs from 100 down to 0 for any duration.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * ejercicio0Name is spoken when going back and ejercicioName when going forward or when the
     * rest ends.
     */
    String ejercicioName, ejercicio0Name;
    /**
     * Set by any button or dialog that interrupts the rest; the running timer checks it on each
     * tick and cancels itself, so a pause takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through navigation or Salir in the close dialog; only the
     * continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick, and the length of the timer the continue
     * button starts; it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    /**
     * Passed as extras to the detail screen opened from the info panel.
     */
    String ejercicioDesc, ejercicioGif, ejercicioVideo;


    /**
     * Confirmation shown by the close button and the hardware back key; constructing an instance
     * displays it at once. Callers set isPaused themselves, and dismissing the dialog does not
     * restart the timer, so the rest stays paused until the continue button is pressed.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            // custom dialog
            final Dialog dialog = new Dialog(context);

            // Evito el titulo
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Si se presiona fuera del dialogo se destruye
            dialog.setCancelable(true);

            //Solo el background con redondees
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // cargo el layout que se importara en el dialogo
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // cargo el boton
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // Listener del boton
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contenido del boton
                    dialog.dismiss();
                }
            });

            // Leaving the routine: sets isCanceled, closes this screen and opens
            // Clase13ActivityEntreno13.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno13.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // muestro el custom layout dialog
            dialog.show();

        }
    }

    /**
     * Properties Ad Banner
     */
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) { // On create
        super.onCreate(savedInstanceState);

        // Fuerzo la orientacion portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names come from the same string resource, so the back and forward announcements say
        // the same exercise name.
        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        // Asset file name of the GIF and a video identifier, both forwarded to the detail screen.
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";


        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Load the artwork gif background image
        gifImageView = findViewById(R.id.gifImageView);

        // If the asset cannot be read, the IOException is caught with no action and the GIF view
        // stays empty while the rest of the screen still works.
        try {
            // Get the artwork to display as the background
            final InputStream is = getAssets().open(ejercicioGif);
            // The whole GIF is read into memory because GifImageView takes a byte array.
            final byte[] imageBytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(imageBytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Tints the exercise icon red with SRC_IN, so the icon's shape takes the solid color.
        ImageView ejer23 = findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView imageBackground = findViewById(R.id.image);
        imageBackground.setImageResource(R.drawable.clases_b_13);

        // Final copies let the anonymous click listener below capture these values.
        final String finalTitulo = ejercicioName;
        final String finalDesc = ejercicioDesc;
        final String finalGif = ejercicioGif;
        final String finalVideo = ejercicioVideo;

        // Opening details pauses both the GIF and the timer; onStart restarts the GIF when this
        // screen returns, but the countdown waits for the continue button.
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detail = new Intent(Pause_23.this, DetailActivityClases.class);
                detail.putExtra("titulo", finalTitulo);
                detail.putExtra("desc", finalDesc);
                detail.putExtra("gif", finalGif);
                detail.putExtra("video", finalVideo);
                startActivity(detail);
            }
        });

        // Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Relies on mBottomBanner being assigned on the line above.
        setUpBottomBanner();

        // Mensaje de preparate
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Leo las preferencias compartidas
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Duracion de la pausa
        duration = Integer.parseInt("60");

        // Referencio el progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Le doy la vuelta al progress bar
        progressBar.setRotation(180);

        // referencio el texto
        textView = (TextView) findViewById(R.id.timer);

        // Inicializo el TTS
        ttsManager = new TTSManager();
        // The TTS engine is set up before any timer or button can queue speech.
        ttsManager.init(this);

        // Duracion de la pausa en milisegundos
        long mDuration = (duration * 1000);

        // Boton info;
        ImageView Info23 = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the routine info dialog and pauses the rest like the other interrupting buttons.
        Info23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno13(Pause_23.this);
            }

        });

        // Comienza el timer
        countDownTimer = new CountDownTimer(mDuration, 100) {
            // Worked example for 60 s: with 30,500 ms left the label shows 30 and the progress is
            // 30500 / 600 = 50. The bar starts at 100 and reaches 0, and because it is rotated 180
            // degrees it empties in the opposite direction.
            public void onTick(long millisUntilFinished) {
            if (!isPaused && !isCanceled) {
                // Conversion a segundos del timer
                long sec = millisUntilFinished / 1000;
                textView.setText(String.valueOf(sec));

                int pgrValue = (int) (millisUntilFinished / (duration * 10));

                // Valor del progres
                progressBar.setProgress(pgrValue);

                // Guardar el tiempo restante
                timeRemaining = millisUntilFinished;
            } else {
                // Cancelling inside the tick is how pause and navigation stop this timer;
                // timeRemaining keeps the value from the last unpaused tick.
                cancel();
            }
            }

            // Runs only if the timer was never cancelled: plays the whistle, speaks the exercise
            // name, then opens MainActivity23 without a transition animation.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext()); // Sonido pito
                }

                if (sharedPref.getBoolean("voz", true)) {
                    // Anuncio por voz del ejercicio
                    String weiterMsg = ejercicioName;
                    ttsManager.initQueue(weiterMsg);
                }

                // Valor del progres
                progressBar.setProgress(0);

                // intent
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so pressing
                // back on the exercise screen does not return to this rest.
                finishAffinity();
            }
        }.start();

        // Cuadro de dialogo al presionar boton Cerrar
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPaused stops the timer on its next tick while the dialog is showing.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparto el texto
                gifImageView.stopAnimation();
                // Sharing pauses the rest; it resumes only through the continue button.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the app's store listing as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Boton continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);

        // Resuming: speaks a resume cue, restarts the GIF, clears both flags and runs a new timer
        // for timeRemaining milliseconds.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String weiterMsg = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiterMsg);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Continuo desde el tiempo restante
                long mDuration = timeRemaining;

                // Each continue press starts a fresh timer. The previous one is cancelled first,
                // so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Progress is still computed against the full duration, so the bar continues from
                // where it stopped instead of refilling; resuming at 30,500 ms shows 50 again.
                countDownTimer = new CountDownTimer(mDuration, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Conversion a segundos del timer
                            long sec = millisUntilFinished / 1000;
                            textView.setText(String.valueOf(sec));

                            // Valor del progres
                            int pgrValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(pgrValue);

                            // Guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Same hand-off to MainActivity23 as the first timer's onFinish, but the only
                    // cue here is the voice announcement.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String weiterMsg = ejercicioName;
                            ttsManager.initQueue(weiterMsg);
                        }

                        // Valor del progres
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Boton pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag, and the timer cancels itself on its next tick; the spoken
        // pause cue depends on the voz preference.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paro el contador
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String weiterMsg = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(weiterMsg);
                }
            }
        });

        // Botones navegacion
        // Boton anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        // Back to MainActivity22. Setting both flags cancels this timer on its next tick, so it
        // cannot reach onFinish and also open MainActivity23 after this screen is left.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pauso el Timer
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String weiterMsg = ejercicio0Name;
                    ttsManager.initQueue(weiterMsg);
                }
                // esta es la direccion a la pantalla anterior
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Boton siguiente
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips the rest of the pause and goes straight to MainActivity23; it uses finish rather
        // than finishAffinity, so activities below this one stay in the task.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pauso el Timer
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String weiterMsg = ejercicioName;
                    ttsManager.initQueue(weiterMsg);
                }
                // esta es la direccion a la siguiente pantalla
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * Restarts the GIF each time the screen becomes visible, including after returning from the
     * detail screen or the share chooser; the timer state is unchanged.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back opens the close dialog instead of leaving and pauses the rest like the close button.
     */
    @Override // deshabilito el hardware BACK
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Setup Ad Banner
     */
    private void setUpBottomBanner() {
        // Called once from onCreate; the banner starts loading right away, and both listener
        // callbacks do nothing.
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

    /** Banner */
    @Override
    public void onResume() {
        // Resumes the banner with the activity; the null check covers a layout without the banner
        // view.
        super.onResume();

        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner's ad work while the activity is not in the foreground.
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner together with the activity.
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
