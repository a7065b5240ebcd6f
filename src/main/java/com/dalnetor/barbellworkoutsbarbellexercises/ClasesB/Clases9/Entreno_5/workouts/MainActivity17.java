/*
 * Runs one timed exercise screen in a workout routine: it shows the exercise title and an animated
 * GIF, counts down a fixed number of seconds with a progress bar and a seconds label, and then
 * moves on to a pause screen. The countdown is driven by a CountDownTimer whose ticks read the
 * shared isPaused and isCanceled flags. Those flags are set by the pause, info, share, close and
 * navigation handlers, which stops the timer on its next tick. The resume button builds a new
 * timer from the last remaining time the old one recorded. Spoken cues through TTSManager and a
 * whistle are each gated by a default-true preference, and a bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds. It sets the first timer's length (duration * 1000 ms) and the
     * divisor used to turn remaining milliseconds into progress.
     */
    private int duration;

    /**
     * Checked by every timer tick: once true, the running timer cancels itself on its next tick,
     * so pausing takes effect within about 100 ms rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set together with isPaused by the navigation and exit paths, so any timer still ticking
     * cancels itself instead of updating views or reaching onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds that a tick recorded. The resume handler starts its new
     * timer from this value, so paused time is not counted.
     */
    private long timeRemaining = 0;
    /**
     * Only the most recent timer is kept here. Creating a new one without cancelling this
     * reference would leave the old timer ticking and writing to the same views.
     */
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait so a rotation does not recreate the activity, which would restart the
        // countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //--------------------------Información del Ejercicio----------------------------
        //!!Poner archivos en assets, el nombre sin -, solo "_", tanto en la variable como en el archivo gif para que funcione
        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        // Must match a file name in assets exactly, since it is opened with getAssets().open and
        // also passed to the detail screen.
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo = "bvY1J1KyBLQ";
        ejercicioNext = getResources().getString(R.string.barra_m8_14);
        //-------------------------------------------------------------------------------

        ImageView imagenEjer = (ImageView) findViewById(R.id.image);
        imagenEjer.setImageResource(R.drawable.clases_b_09);

        TextView nombre = (TextView) findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        //Cargar gif ejercicio
        try {
            // The whole GIF is read into memory and handed to the view as bytes. If the asset is
            // missing the IOException is swallowed, and the screen shows no animation while the
            // timer still runs.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Final copies so the anonymous click listener below can capture them for the
        // detail-screen extras.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView toolImage = (ImageView) findViewById(R.id.ejer17);
        toolImage.setImageResource(R.drawable.ic_tool_8);
        //---------------------------------Clic para ver datos ejercicio-----------------------------
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing before leaving makes the timer cancel itself while the detail screen is
                // open; the user resumes with the continue button.
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",gifName);
                intent.putExtra("video",videoId);
                startActivity(intent);

            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds. With duration 35 the progress divisor is 350, so 35000 ms left gives
        // progress 100 and 17500 ms gives 50.
        duration = Integer.parseInt("35");


        //-------------------------------Clic info rutina-----------------------------------
        ImageView info1 = (ImageView) findViewById(R.id.buttonInfoClases);
        info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno5 dialog = new DialogInfoClase9Entreno5(MainActivity17.this);

            }
        });
        //--------------------------------------------------------------------------------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //-----------------------------Clic Botón Continuar-------------------------------
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resume path. It clears both flags before building the new timer, or the new
                // timer's first tick would cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                //-----------------Obtener el tiempo restante con el cronometro--------------------
                long t = timeRemaining;

                //--------------------Contador-------------------
                if (countDownTimer != null) {
                    // Cancels any timer still held, so only one timer ever drives the views.
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer in onCreate, but its length is the saved
                // timeRemaining rather than duration * 1000.
                countDownTimer = new CountDownTimer(t, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //Cuando el boton de pausa es presionado
                        if (isPaused || isCanceled) {
                            // Cancelling from inside onTick stops further ticks and skips
                            // onFinish, so a paused timer never advances to the next screen.
                            cancel();
                        } else {
                            // Integer division truncates, so 34999 ms shows as 34 and the label
                            // reaches 0 during the final second.
                            textView.setText("" + millisUntilFinished / 1000);

                            // Remaining milliseconds divided by duration * 10 gives a 0–100 scale.
                            // For example, 7000 ms left with duration 35 gives 7000 / 350 = 20.
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);
                            //Actualizamos el tiempo
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice cues are on unless the "voz" preference has been set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String textEs = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textEs);
                }
            }
        });

        //---------------------------------Clic en el botón Pausa---------------------------------
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String textEs = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textEs);
                }
                // Only the flag is set here; the timer is not cancelled directly, and it stops
                // itself on its next tick, keeping timeRemaining as of the last tick.
                isPaused = true;

            }
        });

        //---------------------------------Clic Boton Izquierda-----------------------------------
        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving so the running timer cancels itself instead of
                // calling onCountdownFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textPausa = getResources().getString(R.string.pausa);
                    String textsug = ejercicioName;
                    ttsManager.initQueue(textPausa + textsug);
                }
                // The left arrow leads to Pause_17. The activity finishes, so going back does not
                // return to this exercise.
                startActivity(new Intent(MainActivity17.this, Pause_17.class));
                // Disables the transition animation so the switch between exercise and pause
                // screens is instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //---------------------------------Clic Boton Derecha-------------------------------------
        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textPausa = getResources().getString(R.string.pausa);
                    String textsug = ejercicioNext;
                    ttsManager.initQueue(textPausa + textsug);
                }
                // The right arrow leads to Pause_18, the same screen reached when the countdown
                // ends naturally.
                startActivity(new Intent(MainActivity17.this, Pause_18.class));
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //----------------Clic boton cerrar rutina. se muestra un cuadro de dialogo-----------------
        ImageView salir = (ImageView) findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself in its constructor, so the reference is not needed
                // afterwards. Pausing keeps the timer from finishing while the dialog is open.
                DialogCerrarRutina dialog2 = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        //-------------------------------Clic compartir app---------------------------------------
        ImageView compartir1 = (ImageView) findViewById(R.id.buttonShare);
        compartir1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });
        //----------------------------------------------------------------------------------------
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar, whose progress falls from 100 toward 0, empties from
        // the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts, so the countdown-finish path can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Initial timer length in milliseconds, e.g. 35 * 1000 = 35000.
        int t = duration * 1000;

        // Ticks every 100 ms. Each tick either cancels on a set flag or updates the label, the
        // progress bar and timeRemaining.
        countDownTimer = new CountDownTimer(t, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                //Cuando el boton de pausa es presionado
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);

                    int progress = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);

                    //Actualizamos el tiempo
                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF whenever the activity becomes visible again, e.g. after returning from
        // the detail or share screens. The timer is not restarted here; that needs the continue
        // button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden, without touching the timer flags.
        gifImageView.stopAnimation();
    }

    //-------------------------------Cuadro de dialogo para cerrar rutina--------------------------
    private class DialogCerrarRutina {
        /**
         * Builds and shows the close-routine dialog within the constructor. Its three buttons
         * either dismiss it or leave the routine.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside touch just dismisses it. The timer stays paused by
            // the caller's flag until the user taps continue on the main screen.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salirAlInicio = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuarRutina = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            salirAlInicio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer cancelled so a timer still ticking cannot reach onFinish
                    // after the routine has been left.
                    isCanceled = true;
                    // Returns to the routine screen and finishes this one, ending the current
                    // exercise.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno5.class));
                    dialog.dismiss();
                    finish();
                }
            });
            continuarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the close dialog and pauses the countdown, as the
        // close button does.
        DialogCerrarRutina dialog2 = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    private void onCountdownFinish() {
        // Reached only when a timer runs to zero without being cancelled by a flag. It clears the
        // bar because the last tick may have left a small non-zero value.
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference has been set to false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String textPausa = getResources().getString(R.string.pausa);
            String textsug = ejercicioNext;
            ttsManager.initQueue(textPausa + textsug);
        }
        // Natural completion goes to Pause_18, as the right arrow does, and finishes this
        // activity.
        startActivity(new Intent(this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();

    }

    //--------------------------------Anuncio de la parte inferior-------------------------------------
    private void setUpBottomBanner() {

        // Builds an ad request that registers DEVICE_ID as a test device, then loads it into the
        // banner.
        AdRequest bottomRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener callbacks are empty, so loading or closing an ad does not affect the
        // workout state.
        mBottomBanner.loadAd(bottomRequest);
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
        // The banner is resumed, paused and destroyed alongside the activity. The null checks
        // cover lifecycle calls made before onCreate assigned it.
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
