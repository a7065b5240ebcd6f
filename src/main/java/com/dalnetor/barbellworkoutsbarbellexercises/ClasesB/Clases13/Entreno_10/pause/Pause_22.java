/*
 * Runs a 60-second rest countdown inside a barbell workout sequence, and then moves on to the next
 * exercise screen. The countdown shows the seconds left, a progress bar and an animated exercise
 * GIF. One countdown timer ticks every 100 ms; buttons and the back key set the shared isPaused
 * and isCanceled flags, and the running timer stops itself on its next tick. timeRemaining,
 * written on each tick, lets the continue button start a fresh timer from where the last one
 * stopped. When a timer finishes it may play a whistle and speak the next exercise name, depending
 * on preferences, before opening MainActivity22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {
    /**
     * Passed to the ad request builder as a test device, so requests from that device are marked
     * as test traffic.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    /**
     * Read by every timer tick; once it is true, the running timer cancels itself within about 100
     * ms.
     */
    private boolean isPaused = false;
    /**
     * Set by the navigation and exit actions; only the continue button sets it back to false.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran; the continue button starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * The exercise fields are fixed resources chosen in onCreate; ejercicio0Name is only spoken
     * when the left square is pressed.
     */
    String ejercicio0Name, ejercicioName, ejercicioGif, ejercicioVideo, ejercicioDesc;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;


    //------> Aquí comienza el onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m8_5);

        ejercicioName = getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        ejercicioGif = "barra_m8_2.gif";
        ejercicioVideo = "ePEQpEVbALU";


        //------> Titulo del ejercicio
        TextView ejercicio = (TextView)findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        // Final copies are taken so the anonymous click listener below can put them into the
        // detail intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //------> aquí el gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into memory before playback; if the asset can't be
        // opened, the view simply stays without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView imageView = (ImageView) findViewById(R.id.ejer22);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen also pauses the countdown, so the rest time does not run out
        // while the user reads.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //-------------------->  TITULO PREPÁRATE <-----------------------------

        //------> Relacionamos el textView con el id
        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //------> Duración de la pausa en segundos
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The pause length is fixed here at 60 seconds; sharedPref is only read later for the
        // whistle and voice flags.
        String strPausa = "60";
        duration = Integer.parseInt(strPausa);

        //------> Obtenemos el id del ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The rotation turns the bar so that it drains in the opposite direction as the remaining
        // time shrinks.
        progressBar.setRotation(180);

        //------> Obtenemos el id del TextView
        textView = (TextView) findViewById(R.id.timer);

        //------> Obtenemos el Manager
        ttsManager = new TTSManager();
        // The TTS manager is initialised before any timer or button can queue speech through
        // initQueue.
        ttsManager.init(this);

        // 60 s × 1000 gives 60000 ms, ticking every 100 ms.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown as well; only the continue button resumes
                // it.
                new DialogInfoClase13Entreno10(Pause_22.this);
            }
        });

        // The first timer starts at once, and its reference is kept so the continue button can
        // cancel it before starting a replacement.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long l) {
                // Pausing never stops the timer directly; the timer checks the flags here and
                // cancels itself, so the display freezes at the last values shown.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + l / 1000);
                    // Progress is the milliseconds left divided by duration × 10, which is 600
                    // here; for example, 30000 ms left gives 50, and the full 60000 ms gives 100.
                    int i = (int) (l / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {

                // Both the "pito" and "voz" preferences default to true when they have never been
                // saved.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                //------> mandamos a llamar el ttsManager.initQueue, que lee lo que hay en el string strQueueTTS
                if(sharedPref.getBoolean("voz", true)) {
                    String strQueueTTS = ejercicioName;
                    ttsManager.initQueue(strQueueTTS);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the same task,
                // leaving the next exercise screen as the only one open.
                finishAffinity();
            }
        }.start();

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit dialog pauses the countdown; closing the dialog without choosing exit
                // leaves it paused.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                // Shares a fixed plain-text message through the system chooser, and pauses the
                // countdown first.
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType( "text/plain");
                startActivity( Intent.createChooser( sendIntent, "Share with"));
            }
        });

        //------> Botón continuar: reanuda el contador desde el tiempo restante
        ImageView Continuar = (ImageView)findViewById(R.id.continuar);
        Continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //------> Mandamos a llamar el ttsManager.initQueue, que lee lo que hay en el string strQueueTTS
                if(sharedPref.getBoolean("voz", true)) {
                    // Pressing continue announces the resume phrase; the exercise name is only
                    // spoken when the timer finishes.
                    String strQueueTTS = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(strQueueTTS);
                }

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts, because its first tick would
                // otherwise cancel it at once.
                isCanceled = false;
                isPaused = false;
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;

                // The old timer is cancelled so that two timers never tick together and both write
                // timeRemaining and the display.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long l) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + l / 1000);
                            // Progress uses the original duration rather than the resumed length,
                            // so the bar carries on from its paused position instead of refilling.
                            int i = (int) (l / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        //------> mandamos a llamar el ttsManager.initQueue, que lee lo que hay en el string strQueueTTS
                        if (sharedPref.getBoolean("voz", true)) {
                            String strQueueTTS = ejercicioName;
                            ttsManager.initQueue(strQueueTTS);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);

                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause button stops the GIF and raises the flag; the running timer then
                // cancels itself on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String strQueueTTS = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(strQueueTTS);
                }
            }
        });

        //------> Cuando se presiona el cuadro izquierdo, ataca la función onCLick
        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised so that the running timer cancels itself and won't later
                // fire onFinish and open a second screen.
                isPaused = true;
                isCanceled = true;

                //------> mandamos a llamar el ttsManager.initQueue, que lee lo que hay en el string strQueueTTS
                if (sharedPref.getBoolean("voz", true)) {
                    String strQueueTTS = ejercicio0Name;
                    ttsManager.initQueue(strQueueTTS);
                }

                // The left square goes to MainActivity21 and speaks ejercicio0Name; plain finish()
                // closes only this screen.
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //------> Cuando se presiona el cuadro derecho, ataca la función onCLick
        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right square skips the rest of the pause and opens the same screen the timer
                // would open on finish.
                isPaused = true;
                isCanceled = true;

                //------> mandamos a llamar el ttsManager.initQueue, que lee lo que hay en el string strQueueTTS
                if (sharedPref.getBoolean("voz", true)) {
                    String strQueueTTS = ejercicioName;
                    ttsManager.initQueue(strQueueTTS);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    } // <------------------------------- Aquí termina el onCreate

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it starts again in onStart and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; it opens the exit dialog and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //------> Cuadro de dialogo para cerrar la rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, a back press or a touch outside dismisses it the
            // same way as the close icon, and the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView Cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            Cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is raised before finishing, so a timer tick that arrives after
                    // this does not update the screen that is closing.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(),
                            Clase13ActivityEntreno10.class);
                    startActivity(intent);
                }
            });

            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Loads the banner once from onCreate; the listener callbacks are left empty, so load and
     * close events have no effect.
     */
    private void setUpBottomBanner() {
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
        // The null checks guard the lifecycle calls in case the banner field was never assigned.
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
        // The banner is destroyed together with the activity; the countdown timer and the TTS
        // manager are not released here.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
