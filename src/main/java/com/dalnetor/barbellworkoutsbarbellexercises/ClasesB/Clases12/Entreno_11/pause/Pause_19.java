/*
 * Runs a 60-second rest countdown between two exercises of one workout, showing the next
 * exercise's name, GIF and description before moving on to it. onCreate wires everything: it loads
 * the GIF from assets, starts a CountDownTimer that updates a text view and progress bar, and sets
 * click handlers. The isPaused and isCanceled flags, shared by all handlers, are read on every
 * tick, and the timer stops itself the next time it sees either one. Resuming builds a fresh timer
 * from timeRemaining. When the countdown ends it opens MainActivity19 and clears the task; the
 * arrows go to MainActivity18 or MainActivity19 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds; the timer length and the progress scaling both derive from it.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    /**
     * Set by info, share, close, back and pause; cleared only by the continue button. A running
     * timer cancels itself at its next tick once this is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows or the dialog's exit button) so the running timer stops
     * rather than firing onFinish after navigation.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the continue button uses it as the length of
     * the replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so the continue button can cancel the old one before
     * starting another.
     */
    private CountDownTimer countDownTimer;

    /**
     * ejercicio0Name is announced when going back; the other four describe the upcoming exercise
     * and are sent to the detail screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name and ejercicioName come from two different string resources, one for each
        // direction of navigation.
        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory because GifImageView takes a byte array. If the
            // asset can't be opened, the exception is swallowed and the view stays empty.
            byte[] bytes = IOUtils.toByteArray(Pause_19.this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch ( IOException ex ) {
        }

        ImageView ejer = (ImageView) findViewById(R.id.ejer19);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        final String titulo0 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is shown; it continues only after
                // the continue button is pressed here.
                isPaused=true;

                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo0);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        /**
         * Call this method after setContentView().
         */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa= (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Yields 60, so the countdown runs 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn mirrored, so its fill shrinks from the opposite side as the value
        // drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        /**
         * TTS Manager initialized
         */
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration is an int, so this multiplies in int before widening: 60 * 1000 = 60000.
        final long millisInFuture = duration * 1000;
        // A tick every 100 ms means a pause takes effect within about a tenth of a second.
        final long countDownInterval = 100;


        ImageView info2= (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoClase12Entreno11(Pause_19.this);
            }
        });


        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

                // The pause check lives inside the tick, so buttons only flip flags; the timer
                // notices on its own and stops without touching timeRemaining.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates: 59950 ms shows "59", 999 ms shows "0".
                    textView.setText("" + millisUntilFinished / 1000);
                    //Progress shrinks as time passes
                    int angle = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(angle);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both preference keys default to true, so the whistle and the spoken name play
                // until the user turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ttstext = ejercicioName;
                    ttsManager.initQueue(ttstext);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_19.this,  MainActivity19.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                // finishAffinity closes this activity and the ones below it in the task, leaving
                // MainActivity19 as the new base.
                finishAffinity();
            }
        }.start();

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens first; the timer stops at its next tick because isPaused is set
                // right after.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView share= (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ImageView start = (ImageView) findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the "continue" phrase before restarting, if voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String ttstext = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttstext);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The remaining time becomes the new timer length. For example, pausing at 42300
                // ms resumes with a 42300 ms timer, shows "42" and has progress 70.
                long millisInFuture = timeRemaining;


                // Cancels any old timer so two timers can't update the same views; an already
                // cancelled one is simply cancelled again.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so the pause and resume cycle can repeat any
                // number of times.
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            //Progress shrinks as time passes
                            int angle = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(angle);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ttstext = ejercicioName;
                            ttsManager.initQueue(ttstext);
                        }
                        progressBar.setProgress(0);


                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sets the flag; the timer keeps timeRemaining from its last tick and cancels
                // itself on the next one.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ttstext = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttstext);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer can't finish and open MainActivity19 after this
                // screen has moved to MainActivity18.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ttstext=ejercicio0Name;
                    ttsManager.initQueue(ttstext);
                }
                Intent intent = new Intent(Pause_19.this,  MainActivity18.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                // Plain finish here, unlike onFinish, so earlier activities in the task remain.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause. Stopping the timer first keeps its onFinish from
                // opening MainActivity19 a second time.
                isPaused = true;
                isCanceled = true;

               if (sharedPref.getBoolean("voz", true)) {
                    String ttstext = ejercicioName;
                    ttsManager.initQueue(ttstext);
                }

                Intent intent = new Intent(Pause_19.this,  MainActivity19.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        // onStart and onStop tie the GIF animation to visibility, restarting it each time the
        // screen becomes visible.
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Exit confirmation built as a side effect of its constructor. It reads and writes the outer
     * activity's isCanceled, and the activity's finish and startActivity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog1 = new Dialog(context);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back just dismisses it and the countdown
            // stays paused.
            dialog1.setCancelable(true);
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog1.findViewById(R.id.buttonCerrar);
            Button buttonClose = (Button) dialog1.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog1.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets isCanceled before leaving so the paused timer cannot resume on its own.
                    // Then it returns to the workout's overview activity.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent( getApplicationContext(), Clase12ActivityEntreno11.class ));
                }
            });
            // Dismissing does not clear isPaused; the user still has to press the continue button
            // to restart the countdown.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });

            dialog1.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it pauses and asks for confirmation through the same dialog
        // as the close button.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request is built with the test-device id from DEVICE_ID. The listener callbacks are
        // empty, so the banner's state changes trigger nothing here.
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
        // The banner's resume, pause and destroy calls follow the activity lifecycle. The null
        // checks guard against callbacks arriving before the banner field is assigned in onCreate.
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
}
