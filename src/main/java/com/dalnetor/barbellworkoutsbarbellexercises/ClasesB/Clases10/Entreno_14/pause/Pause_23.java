/*
 * Runs a 60-second rest countdown before an exercise and opens MainActivity23 when the countdown
 * finishes. The screen shows the exercise title, an animated GIF read from assets, a banner ad and
 * a progress bar. The countdown is a helper CountDownTimer whose ticks read the shared isPaused
 * and isCanceled flags. Every control that pauses or leaves (info, share, close, back, pause,
 * previous, next) only sets those flags, and the next tick then cancels the timer. The
 * milliseconds left are kept in timeRemaining so the continue button can build a fresh timer from
 * that point, and the "pito" and "voz" preferences gate the whistle and the spoken cues.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Created and initialised once in onCreate, then reused for every spoken cue on this screen.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, fixed at 60 below; it is also the divisor in the progress
     * formula, so it must stay above 0.
     */
    private int duration;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicio0Name;
    /**
     * Set by every control that suspends the countdown; the running timer cancels itself on the
     * next tick that sees it set.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen, so a pending tick stops the timer instead of updating
     * views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last accepted tick; it starts at 0 and becomes the length of the
     * timer built by the continue button.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so the continue button can cancel the old one before
     * replacing it.
     */
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        //Ejercicios
        ejercicio0Name =getResources().getString(R.string.barra_m2_8);
        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc =getResources().getString(R.string.Desc_barra_m2_8);
        // Asset file name, read below as raw bytes into the GIF view.
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //GIF
        gifImageView = findViewById(R.id.gifImageView);
        //Play Gif
        byte[] bytes;
        try {
            // The whole asset is loaded into memory; if opening or reading fails, the exception is
            // swallowed and the view shows no animation.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        //Icon set
        ImageView icon = findViewById(R.id.ejer23);
        icon.setImageResource(R.drawable.ic_ejercicios);
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //Icon set Clases
        ImageView iconclases = findViewById(R.id.image);
        iconclases.setImageResource(R.drawable.clases_b_10);
        //Info
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;
        LinearLayout infoBoton = findViewById(R.id.info);
        infoBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown rather than cancelling it, so it
                // resumes only through the continue button.
                gifImageView.stopAnimation(); //STOP ANIMATION
                //control boton pausa
                isPaused = true;
                //actividad info
                Intent intent0 = new Intent(Pause_23.this, DetailActivityClases.class);
                intent0.putExtra("titulo", titulo1);
                intent0.putExtra("desc", desc1);
                intent0.putExtra("gif", gif1);
                intent0.putExtra("video", video1);
                startActivity(intent0);
            }
        });
        //ADMOB
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //Texto Pausa
        final TextView textoPausa = (TextView) findViewById(R.id.textPausa);
        textoPausa.setText(R.string.preparate);
        //timer
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String conf = "60";
        // Fixed at 60 seconds, so the first timer runs for 60000 ms.
        duration = (Integer.parseInt(conf));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        //textTimer
        textView = (TextView) findViewById(R.id.timer);
        //TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);
        //Countdown
        long millisInFuture = duration * 1000;
        //Info Clases
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the exercise info control, this pauses the countdown; building the dialog
                // object is the only other step.
                gifImageView.stopAnimation(); //STOP ANIMATION
                //control boton pausa
                isPaused = true;
                //actividad info clases
                DialogInfoClase10Entreno14 info = new DialogInfoClase10Entreno14(Pause_23.this);
            }
        });
        //INICIO TIMER
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long l) {
                // A tick arriving after a pause or cancel stops this timer, and timeRemaining
                // keeps the value from the last accepted tick.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(l / 1000));
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Only this first timer plays the whistle; both timers speak the exercise name
                // when "voz" is on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_23.this.getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity.
                finishAffinity();
            }
        }.start();
        //Salir
        ImageView salir = (ImageView) findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close dialog pauses the countdown; dismissing it leaves isPaused set, so the
                // timer restarts only through the continue button.
                DialogCerrarRutina closeDia = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation(); //STOP ANIMATION
                //control boton pausa
                isPaused = true;
            }
        });
        //Compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing pauses the countdown before the system chooser opens.
                gifImageView.stopAnimation(); //STOP ANIMATION
                //control boton pausa
                isPaused = true;
                //compartir app
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //boton continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation(); //START ANIMATION

                // Clearing both flags lets the new timer's ticks update the views again.
                isPaused = false;
                isCanceled = false;
                //timer totalDuration - actualTime
                long millisInFuture = timeRemaining;

                // This replaces the earlier timer, which is cancelled first. Only one timer runs
                // at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from timeRemaining. Progress still divides by the original 60-second
                // duration, so the bar carries on instead of refilling. For example, a pause at
                // 37400 ms gives a new 37400 ms timer whose first progress is 37400 / 600 = 62.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reaching zero on a resumed timer also opens MainActivity23, but without
                        // the whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        //boton pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation(); //STOP ANIMATION

                //control boton pausa
                isPaused = true;
                // Pause only sets the flag; the running timer cancels itself on its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });
        //Previous Button
        ImageView prev = (ImageView) findViewById(R.id.left);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //control boton pausa
                isPaused = true;
                // Setting isCanceled as well makes any later tick cancel the timer rather than
                // write to this finishing activity's views.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Previous opens MainActivity22 and calls finish(), not finishAffinity(), so only
                // this activity closes.
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //next button
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //control boton pausa
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                // Next skips the rest of the countdown and opens MainActivity23 at once, closing
                // only this activity.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows the activity's visibility; it starts in onStart and stops in
        // onStop, and neither touches the countdown flags.
        gifImageView.startAnimation(); //START ANIMATION
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation(); //STOP ANIMATION
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves directly. It shows the close dialog and pauses
        // the countdown instead.
        DialogCerrarRutina closeDia = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation(); //STOP ANIMATION
        //control boton pausa
        isPaused = true;
    }

    //MODELO DIALOG
    private class DialogCerrarRutina {

        /**
         * Builds and shows a title-less, cancelable dialog with a transparent window background;
         * only its exit button ends the workout.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit marks the countdown cancelled, finishes this activity and opens
                    // Clase10ActivityEntreno14. The close and continue buttons only dismiss the
                    // dialog, so the countdown stays paused.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno14.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //ADMOB
    private void setUpBottomBanner() {
        // DEVICE_ID is registered as a test device on the request that is loaded into the bottom
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad events have no effect on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    //ADMOB
    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed, paused and destroyed in step with the activity lifecycle, and
        // each call is skipped while the field is null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    //ADMOB
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }
    //ADMOB
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
