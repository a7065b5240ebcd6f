/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title and a looping
 * GIF read from the assets, counts down 35 seconds in a text view and a progress bar, and speaks
 * cues through TTSManager when the "voz" preference is on. The flags isPaused and isCanceled are
 * shared between the button handlers and the countdown, and every tick checks them. Setting either
 * flag stops the running countdown at its next tick. Continue restarts the countdown from the last
 * stored timeRemaining. The left arrow leads to Pause_22, while the right arrow and the end of the
 * countdown both lead to Pause_23. Close and back open a confirm dialog whose exit returns to
 * Clase10ActivityEntreno9.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Exercise length in whole seconds; the progress formula in onTick also divides by it.
     */
    private int duration;

    /**
     * When either flag is true, the next countdown tick cancels the timer instead of updating the
     * screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that ran while not paused; Continue restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;

    // Siguiente y Anterior Ejercicio
    String ejercicioName;
    /**
     * Name spoken after the "pausa" text when moving forward to Pause_23.
     */
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private TTSManager ttsManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // Datos Ejercicio
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        // Passed unchanged to DetailActivityClases as the "video" extra.
        ejercicioVideo = "w8tq3-9aLWc";
        // Siguiente Ejercicio
        ejercicioNext = getResources().getString(R.string.barra_m6_8);


        ImageView icon = (ImageView) findViewById(R.id.image);
        icon.setImageResource(R.drawable.clases_b_10);

        TextView textTitulo = (TextView) findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        // Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If opening or reading the asset throws IOException, the GIF view is left without an
        // image and the rest of the screen still builds.
        InputStream inputStream = null;

        try {
            // get input stream
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies so the Info listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);

        // Opening the detail screen marks the countdown paused, so it stops at its next tick and
        // waits for Continue.
        LinearLayout Info = findViewById(R.id.info);
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds; onCreate later starts the countdown with 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog displays it; the countdown stops because isPaused is
                // set.
                new DialogInfoClase10Entreno9(MainActivity22.this);

            }

        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both flags before calling startTimer, because the first tick would
                // otherwise cancel the new timer at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // startTimer cancels any timer that is still running, so pressing Continue twice
                // does not leave two countdowns running.
                startTimer(timeRemaining);

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }

        });
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Spoken only when the "voz" preference is true, and it defaults to true when
                // unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // The timer is not cancelled here directly; the next tick sees the flag and
                // cancels, and timeRemaining keeps that tick's value.
                isPaused = true;

            }
        });
        // train before
        ImageView trainbefore = findViewById(R.id.left);
        trainbefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled also stops any tick that arrives before finish() tears the screen
                // down.
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String nextEx = getResources().getString(R.string.pausa);
                    String nextNameEx = ejercicioName;
                    ttsManager.initQueue(nextEx + nextNameEx);
                }

                // The transition animation is set to none, and this screen is finished so the
                // sequence does not stack up on the back stack.
                Intent pag_before = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(pag_before);
                overridePendingTransition(0, 0);
                finish();

            }
        });
        // train next
        ImageView train_next = findViewById(R.id.right);
        train_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nextEx = getResources().getString(R.string.pausa);
                    String nextNameEx = ejercicioNext;
                    ttsManager.initQueue(nextEx + nextNameEx);
                }
                // Same route as a finished countdown, except that no whistle is played.
                Intent pag_before = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(pag_before);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first and the countdown is then frozen; closing it with X or
                // Continue only dismisses it, so the user must still press Continue.
                new MainActivity22.DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Plain-text share of a fixed link through the system chooser.
                startActivity(Intent.createChooser(share, "Share with"));
            }

        });


        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar half a turn makes it empty toward the opposite end as the progress
        // value drops.
        progressBar.setRotation(180f);

        textView = findViewById(R.id.timer);
        // text to speech
        ttsManager = new TTSManager();
        // Created before the first countdown starts because onCountdownFinish uses ttsManager.
        ttsManager.init(this);
        startTimer(duration * 1000);
    }
    /**
     * The parameter is in milliseconds and hides the duration field in seconds, so onTick reaches
     * the field through MainActivity22.this.
     */
    private void startTimer(long duration) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Called with the milliseconds to run and 100 as the tick period, so the pause flags are
        // checked about ten times per second.
        countDownTimer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, for example 34900 ms gives 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // progress scale is based on the exercise length in seconds, not the remaining time
                    progressBar.setProgress((int) (millisUntilFinished / (MainActivity22.this.duration * 10)));
                    timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                } else {
                    // A paused or cancelled tick ends this timer; resuming always goes through
                    // startTimer with a new instance.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility, starting here and stopping in onStop.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // close training
    private class DialogCerrarRutina {
        /**
         * Builds and shows a title-less, cancelable dialog with a transparent window background;
         * no reference to it is kept.
         */
        private DialogCerrarRutina(Context ctx) {
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialogButtonClose = dialog.findViewById(R.id.buttonCerrar);
            Button dialogButtonSalirRutina = dialog.findViewById(R.id.buttonSalir);
            Button dialogButtonContinuarRutina = dialog.findViewById(R.id.buttonContinuar);

            dialogButtonClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogButtonSalirRutina.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // isCanceled stops any later tick before the workout list opens and this
                    // screen finishes.
                    isCanceled = true;
                    Intent startIntent = new Intent(getApplicationContext(), Clase10ActivityEntreno9.class);
                    startActivity(startIntent);
                    dialog.dismiss();
                    finish();
                }
            });

            dialogButtonContinuarRutina.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    // boton atras
    @Override
    public void onBackPressed() {
        // The default back behaviour is not called; back opens the same confirm dialog as the
        // close button and freezes the countdown.
        new MainActivity22.DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    private void onCountdownFinish() {
        // Sets the bar to empty, because the last tick may have left a small nonzero value.
        progressBar.setProgress((int) (0));
        // The whistle uses the "pito" preference, which defaults to true like "voz".
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }


        if (sharedPref.getBoolean("voz", true)) {
            String nextEx = getResources().getString(R.string.pausa);
            String nextNameEx = ejercicioNext;
            ttsManager.initQueue(nextEx + nextNameEx);
        }
        // Reached only when the countdown ran to its end without being cancelled, and it moves on
        // to the next pause screen.
        Intent pag_before = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(pag_before);
        overridePendingTransition(0, 0);
        finish();
    }

    // Banner
    private void setUpBottomBanner() {
        // build an ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // set ad listener
        mBottomBanner.setAdListener(new AdListener() {

            // The ad load and close events do nothing beyond the default behaviour.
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
        // The banner calls follow the activity lifecycle; each is guarded against a null banner,
        // which is assigned in onCreate.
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
