/*
 * Runs a one-minute rest countdown between two exercises, showing the upcoming exercise's title
 * and animated GIF, a seconds readout and a progress bar. When the count reaches zero it plays an
 * optional whistle and spoken name, then opens MainActivity16. Pausing works through the shared
 * isPaused and isCanceled flags: buttons only set them, and the running CountDownTimer cancels
 * itself on its next tick, leaving the last remaining time in timeRemaining. Continue builds a new
 * timer from that value. Left and right jump straight to MainActivity15 or MainActivity16, and
 * back or close open a confirmation dialog that can leave for Clase9ActivityEntreno13.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; it is also the divisor base for converting remaining milliseconds
     * into a 0–100 progress value.
     */
    private int duration;
    /**
     * ejercicio0Name is spoken by the left button, while ejercicioName is the title, is spoken on
     * finish and by the right button, and is passed to the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Written by the click handlers and the dialog, and read on every tick of whichever timer is
     * current, so setting either one stops the countdown within one tick.
     */
    private boolean isPaused = false, isCanceled=false;
    /**
     * Last remaining time in milliseconds recorded by an unpaused tick; continue restarts from
     * this value, and it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced each time continue is pressed, so it always refers to the most recently started
     * timer.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Pegar contenido
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //1)Definir variables
        ejercicio0Name = getResources().getString(R.string.barra_m3_18);
        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo ="OG1K_3Lls78";

        //2)Añadir titulo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //3)Setear gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes;
        // The whole asset is read into memory before being handed to the view; on IOException the
        // GIF area stays empty and the rest of the screen still works.
        try {
            InputStream input = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(input);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //5)Id icono ejercicios
        ImageView icon = (ImageView) findViewById(R.id.ejer16);
        icon.setImageResource(R.drawable.ic_ejercicios);
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //6)Id imagen ejercicio de hoy
        ImageView ejercicio9 = (ImageView) findViewById(R.id.image);
        ejercicio9.setImageResource(R.drawable.clases_b_09);

        //7)Desplegar cuadro dialogo ejercicio
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout desplegar = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown, and returning does not resume it:
        // isPaused stays true until continue is pressed, even though onStart restarts the GIF.
        desplegar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //8)Colocar anuncios
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //9)Contador descanso
        //Id del texto de pausa
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //Sonido
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Tiempo total que dura el contador
        duration = Integer.parseInt("60");//1 minuto
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees draws it mirrored, so it shrinks from the opposite end
        // as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        //Obtener la string del ejercicio por voz
        ttsManager = new TTSManager();
        // TTS is initialised once here, before any initQueue call from the timers or buttons can
        // happen.
        ttsManager.init(this);

        //Timer
        final long millisInFuture = duration*1000;

        //Id boton informacion clases
        ImageView ejercicioInfoDialogo = (ImageView) findViewById(R.id.buttonInfoClases);
        ejercicioInfoDialogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno13(Pause_16.this);
            }
        });

        //TIMER
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                // Pausing or cancelling only raises a flag, and the next tick (at most 100 ms
                // later) stops the timer itself. The last value shown and timeRemaining therefore
                // stay at the last unpaused tick.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 45900 ms left shows "45" and the last partial
                    // second shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining time to a percentage: 60000 / (60 × 10) = 100 at the start,
                    // 30000 / 600 = 50 halfway, 0 at the end.
                    int progress =  (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else {
                    cancel();
                }
            }

            // Runs only if no tick saw a flag set and cancelled the timer before it reached zero.
            public void onFinish() {
                //Sonido fin descanso
                if (sharedPref.getBoolean("pito", true))
                {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //Audio ejercicio siguiente
                if (sharedPref.getBoolean("voz", true))
                {
                    final String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }
                //Setear el fondo del progressbar
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so back from the next exercise does not return to this rest
                // screen.
                finishAffinity();
            }
        }.start();

        //Boton cerrar ejercicio
        ImageView boton2 = (ImageView) findViewById(R.id.buttonClose);
        boton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog's Continuar and close buttons only dismiss it, so the countdown stays
                // paused until continue is pressed.
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton compartir
        final ImageView boton3 = (ImageView) findViewById(R.id.buttonShare);
        boton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Pausar
                gifImageView.stopAnimation();
                // Sharing pauses the count first, so the rest does not run out while the chooser
                // is open.
                isPaused = true;
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //10)Continuar y pausar
        //Boton continuar
        ImageView boton4 = (ImageView) findViewById(R.id.continuar);
        boton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The spoken cue is queued before the flags are cleared, so the voice starts as
                // the count resumes.
                if (sharedPref.getBoolean("voz", true)) {
                    final String speak1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speak1);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled=false;
                // A fresh timer is built here because the first one cancelled itself while paused.
                // Each press of continue creates a new timer; the previous one is cancelled first,
                // so only one runs.
                final long millisInFuture = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Follows the same tick and finish rules as the first timer, but its finish path
                // queues only the spoken name before opening MainActivity16.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Same mapping as the first timer: seconds by truncating division,
                            // progress as a percentage of the full 60 seconds rather than of the
                            // resumed span.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress =  (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        //Audio ejercicio siguiente
                        if (sharedPref.getBoolean("voz", true)) {
                            final String speak = ejercicioName;
                            ttsManager.initQueue(speak);
                        }
                        //Setear el fondo del progressbar
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Boton pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flags change here; the text and bar freeze at the last unpaused tick
                // once the timer cancels itself.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String speak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speak);
                }
            }
        });

        //11)Boton atras-siguiente ejercicio
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of firing onFinish and opening MainActivity16 after leaving; unlike the finish
                // path, finish() closes only this activity.
                isPaused = true;
                isCanceled=true;
                //Audio ejercicio anterior
                if (sharedPref.getBoolean("voz", true)) {
                    final String speak = ejercicio0Name;
                    ttsManager.initQueue(speak);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flag handling as the left button, so leaving early never lets the
                // countdown's own navigation run as well.
                isPaused = true;
                isCanceled=true;
                //Audio ejercicio siguiente
                if (sharedPref.getBoolean("voz", true))
                {
                    final String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, independent of isPaused, so the
        // animation may run while the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it pauses the countdown
        // and asks for confirmation through the dialog.
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //AnunciosPublicidad
    private void setUpBottomBanner()
    {
        // The request is built once and loaded immediately; the listener callbacks are empty, so
        // load success and closing change nothing on screen.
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
        // The null checks keep these lifecycle forwards from throwing if the banner view was not
        // found.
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
     * Building an instance creates, wires and shows the confirmation dialog in one step; the
     * caller keeps no reference to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, a tap outside or back also dismisses the dialog, leaving the
            // countdown paused just as Continuar does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set before finishing so any tick still pending on the current
                    // timer cancels it rather than later opening MainActivity16.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno13.class);
                    startActivity(intent);

                }
            });

            // Dismissing does not clear isPaused; resuming the countdown still needs the continue
            // button.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }
}
