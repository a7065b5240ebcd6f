/*
 * Runs a 60-second rest countdown before exercise 18 of this workout, showing that exercise's
 * title and animated GIF, speaking cues through TTSManager and ending by opening MainActivity18.
 * onCreate wires every view and starts a CountDownTimer whose ticks update a text label, a
 * progress bar and timeRemaining. The pause, info, share, back and close actions set isPaused
 * instead of stopping the timer directly, and the next tick cancels it. The continue button builds
 * a fresh timer from timeRemaining, so pause and resume work only through these shared fields. A
 * bottom banner ad follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it also sets the divisor that scales remaining milliseconds to
     * the 0–100 progress range.
     */
    private int duration;
    private TextView textView;
    /**
     * Checked on every tick: when either flag is set the tick cancels the timer instead of
     * updating the display. Only the continue button clears them.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the continue button restarts from this
     * value, and it stays 0 until a tick stores one.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Title announced when stepping back to the previous exercise; here it comes from the same
     * string resource as ejercicioName.
     */
    String ejercicio0Name;


    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_18);
        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        // Asset file name, read below as raw bytes and also passed to the detail screen.
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";


        TextView ejTextView = findViewById(R.id.titulo);
        ejTextView.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // The whole GIF asset is read into memory; an IOException is swallowed, leaving the
            // view without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView imageView = findViewById(R.id.ejer18);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints only the icon's opaque pixels red.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        
        ImageView imageViewClase = findViewById(R.id.image);
        imageViewClase.setImageResource(R.drawable.clases_b_10);

        // Final copies let the anonymous click listener below capture these values.
        final String titulo = ejercicioName;
        final String desc =  ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown; it stays paused on return until
                // the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gifName);
                i.putExtra("video", videoId);
                startActivity(i);
            }
        });

        //Banner inferior
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, since setUpBottomBanner loads the ad
        // into it.
        setUpBottomBanner();

        //ProgressBar Timer
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length of 60 seconds; the timer below runs for duration * 1000 = 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        //Invierte progressbar horizontal
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The speech engine is set up here, before any timer callback or button can queue speech.
        ttsManager.init(this);

        //Segundos convertidos a milisegundos
        long timer = duration * 1000;

        //Info clases Alert Dialog
        ImageView buttonInfo =  findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno5(Pause_18.this);
            }
        });

        //Counter
        countDownTimer = new CountDownTimer(timer, 100) {
            // With the 100 ms interval passed above, progress is millisUntilFinished / (duration *
            // 10): with duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives 50
            // and 599 ms gives 0. The label shows whole seconds by integer division, so 59999 ms
            // reads 59.
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int percentageFinished = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(percentageFinished);

                    timeRemaining = millisUntilFinished;

                }else {
                    // A paused or cancelled timer stops itself here; timeRemaining keeps the value
                    // from the previous unpaused tick.
                    cancel();
                }

            }

            // The whistle and voice cues each default to on when the "pito" or "voz" preference is
            // absent. finishAffinity closes this activity and those below it with the same
            // affinity, so MainActivity18 starts without the earlier screens behind it.
            @Override
            public void onFinish() {

                if (sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz",true)) {
                    String ejercicioName = Pause_18.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(i);
                // Zero resource ids swap screens with no transition animation.
                overridePendingTransition(0, 0);
                finishAffinity();

            }

        }.start();

        //Cerrar rutina
        ImageView buttonCerrarRutina = findViewById(R.id.buttonClose);
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Boton continuar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //String para TTS
                if (sharedPref.getBoolean("voz",true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // The old timer is cancelled before a new one is built from the saved remaining
                // time, so two timers never drive the same views.
                long remaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int percentageFinished = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(percentageFinished);

                            timeRemaining = millisUntilFinished;

                        }else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz",true)) {
                            String ejercicioName = Pause_18.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        //Boton pause
        ImageView buttonPause =  findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pause only sets the flag and speaks a cue; the running timer cancels itself on
                // its next tick.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        //Click izquierdo
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so any pending tick cancels the timer instead
                // of reaching onFinish and opening MainActivity18 a second time. Only this screen
                // is finished here, not the whole affinity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String ejercicio0Name = Pause_18.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicio0Name);
                }
                Intent i = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });
        //Click derecho
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and opens MainActivity18 at once, announcing its
                // exercise name.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String ejercicioName = Pause_18.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                Intent i = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        
    }

    

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, even while the countdown stays
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the close-routine dialog and pauses instead of leaving the screen.
        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Dialog Cerrar Rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows a cancelable, untitled dialog with a transparent window background as
         * soon as it is constructed, so callers keep no reference to it. The close and continue
         * buttons only dismiss it and leave isPaused set, so the countdown resumes only through
         * the screen's own continue button.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose =  dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes any pending tick stop the timer before this screen closes
                    // and Clase10ActivityEntreno5 opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase10ActivityEntreno5.class));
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

    private void setUpBottomBanner() {
        // Builds a request that marks DEVICE_ID as a test device and loads it into the banner; the
        // listener's callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad in the background.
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
        // The banner is resumed, paused and destroyed along with the activity; the null checks
        // cover a layout in which findViewById returned no banner.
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

    private AdView mBottomBanner;


    /**
     * Identifier passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

}
