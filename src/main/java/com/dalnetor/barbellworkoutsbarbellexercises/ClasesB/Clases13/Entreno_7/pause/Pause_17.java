/*
 * Shows one exercise's title, looping asset GIF and ad banner while a 60-second countdown runs as
 * both text and a progress bar. The handlers for pause, info, share, close and back-press set
 * isPaused, and the timer cancels itself on its next tick. timeRemaining keeps the last value it
 * showed, so the continue button can build a fresh timer from there. When a countdown ends or the
 * right arrow is pressed, the exercise name may be spoken (per saved preferences) and
 * MainActivity17 opens; the left arrow opens MainActivity16 instead. The inner exit dialog leads
 * to Clase13ActivityEntreno7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * All countdown state lives in fields shared by the anonymous click handlers and timer callbacks.
 * Only the tick methods read isPaused and isCanceled, so setting either takes effect on the next
 * tick, not at once.
 */
public class Pause_17 extends AppCompatActivity {

    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Filled from the same string resource as ejercicioName; it is what the left arrow announces.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by pause, info, share, close and back-press; only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by both arrows and by the dialog's exit button; once true, any running timer stops at
     * its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button restarts
     * from here. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; it also sets the progress divisor, so it must stay the full
     * length even after a resume.
     */
    private int duration;
    /**
     * Queried at each finish and button press, so changes to "pito" and "voz" apply without
     * reopening the screen; both default to true.
     */
    private SharedPreferences sharedPref;

    //admob
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, because a rotation would recreate the activity and onCreate would
        // start a new timer from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // The same file name is loaded from assets below and passed to the detail screen.
        ejercicioGif = "barra_m9_7" + ".gif";
        ejercicioVideo = "SMvzBHcu_UI";

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //image
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        //set gif
        try {
            // Reads the whole asset into memory for the GIF view; if opening or reading fails, the
            // screen carries on without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        final ImageView image4 = (ImageView) findViewById(R.id.ejer17);
        image4.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with the red color.
        image4.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView image5 = (ImageView) findViewById(R.id.image);
        image5.setImageResource(R.drawable.clases_b_13);

        // Final copies let the anonymous listener below capture these values.
        final String mensaje = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing here means the countdown stays stopped after returning from the detail
                // screen, until continue is pressed.
                isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", mensaje);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner field must be assigned before this call, which loads into it.
        setUpBottomBanner();

        //TextView
        final TextView estado = (TextView) findViewById(R.id.textPausa);
        estado.setText(R.string.preparate);

        //Sonido
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //progress
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned half a circle, so the bar drains from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);

        //text to speech
        ttsManager = new TTSManager();
        // One TTS helper is created here and shared by every spoken announcement below.
        ttsManager.init(this);

        //Millis
        long millisInput = duration * 1000;

        ImageView buttonDesc = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonDesc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only pauses; resuming is left to the continue button.
                new DialogInfoClase13Entreno7(Pause_17.this);
            }
        });

        //TIME
        countDownTimer = new CountDownTimer(millisInput, 100) {
            public void onTick(long millisUnitFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUnitFinished / 1000));
                    // Maps remaining time onto 0–100 with divisor duration * 10 = 600: 60000 ms
                    // gives 100, 30000 ms gives 50, 599 ms gives 0.
                    int progress = (int) (millisUnitFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUnitFinished;
                }
            }

            // On normal completion: an optional whistle, then the optional spoken exercise name,
            // then the hand-off to MainActivity17.
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    final String itemName = ejercicioName;
                    ttsManager.initQueue(itemName);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so back from MainActivity17 does not land here.
                finishAffinity();
            }
        }.start();

        //Close
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opening the dialog also pauses, so picking its close or continue option leaves
                // the timer stopped.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String ShareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ShareBody);
                // The share sheet covers this screen, and the countdown stays paused when the user
                // returns.
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //CONT
        final ImageView buttonCont = (ImageView) findViewById(R.id.continuar);
        buttonCont.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    final String itemName = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(itemName);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels the old timer in case continue is pressed while it still runs; otherwise
                // two timers would both tick and both open MainActivity17.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from timeRemaining, not from duration, while progress still divides by
                // the full duration. Example: paused at 42300 ms, the new timer starts at 42300
                // and the bar shows 70.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUnitFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUnitFinished / 1000));
                            int progress = (int) (millisUnitFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUnitFinished;
                        }
                    }

                    // Same hand-off as the first timer's finish: spoken name if enabled, empty
                    // bar, MainActivity17, finishAffinity.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String itemName = ejercicioName;
                            ttsManager.initQueue(itemName);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        //PAUSE
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only sets the flag; the timer cancels itself on its next tick and timeRemaining
                // keeps the last shown value.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String itemName = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(itemName);
                }

            }
        });

        //Atras
        ImageView buttonAtras = (ImageView) findViewById(R.id.left);
        buttonAtras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both flags are set so the timer still running cancels itself, instead of later
                // reaching onFinish and opening MainActivity17 over the screen started here.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String itemName = ejercicio0Name;
                    ttsManager.initQueue(itemName);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish, not finishAffinity, so only this activity leaves the back stack.
                finish();
            }
        });

        //Adelante
        ImageView buttonAdelante = (ImageView) findViewById(R.id.right);
        buttonAdelante.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // As with the left arrow, the flags stop the timer so this screen's own finish
                // cannot open a second MainActivity17.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String itemName = ejercicioName;
                    ttsManager.initQueue(itemName);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF plays only while the activity is visible; it restarts in onStart even if the
        // countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it opens the exit dialog and pauses the countdown.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {

        // Executa a solicitao  para carregar doanncio.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener is attached after loadAd is requested, and both of its callbacks do
        // nothing.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                //Anncio foi carregado com sucesso

            }

            @Override
            public void onAdClosed() {

                //Anncio foi fechado

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed along with the activity's lifecycle; the
        // null checks skip this when the layout had no banner view.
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
     * Built and shown entirely inside its constructor, so callers only need to create it. As an
     * inner class, its handlers can set isCanceled and finish the activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside also dismisses the dialog, and the countdown stays paused
            // either way.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnclose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the countdown at its next tick, so its onFinish cannot open
                    // MainActivity17 after the user leaves.
                    isCanceled = true;
                    // finish only schedules destruction, so the startActivity call right after it
                    // still runs.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno7.class));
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

}
