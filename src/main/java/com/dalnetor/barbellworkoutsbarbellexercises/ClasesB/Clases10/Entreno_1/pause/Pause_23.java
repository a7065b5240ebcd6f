/*
 * Shows a 60-second rest screen before the next exercise in a workout sequence. It displays that
 * exercise's title and animated GIF from assets, then runs a countdown that drives a timer label
 * and progress bar. When the countdown ends it optionally whistles and speaks the exercise name,
 * then opens MainActivity23. Pausing and resuming share isPaused, isCanceled and timeRemaining:
 * handlers raise the flags, the running timer sees them on its next tick and cancels itself, and
 * the continue button starts a new timer from timeRemaining. Side buttons jump to MainActivity22
 * or MainActivity23, close and back open an exit dialog, and the bottom banner ad follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Rotated 180 degrees in onCreate and set on every active tick to the remaining time in
     * hundredths of the full rest.
     */
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    private int duration;

    /**
     * Raised by pause, info, share, close, back and navigation actions. onTick reads it, so the
     * countdown stops on the next 100 ms tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Raised only when leaving the screen. The continue button clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen on an active tick, and the starting length of the resumed
     * timer. It stays 0 until the first active tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    /**
     * ejercicio0Name is spoken when jumping back and ejercicioName when moving on. Here both are
     * loaded from the same string resource.
     */
    String ejercicioName, ejercicio0Name;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioGif;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner, so that device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Poner Vertical
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Content View
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Exercise data is fixed for this screen rather than read from the launching intent.
        ejercicio0Name = getResources().getString(R.string.barra_m8_8);
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        // Used only as the "video" extra handed to DetailActivityClases.
        ejercicioVideo = "ZtCjsJIunA4";

        //Recibe el nombre del ejercicio y lo coloca como titulo
        TextView txtTittle = (TextView) findViewById(R.id.titulo);
        txtTittle.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into a byte array before the view can animate it. If the asset
        // cannot be read, the view gets no bytes and setup continues.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        // SRC_IN replaces the icon's colors with colorRojo while keeping its transparency.
        ImageView ejer23 = findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);

        // Copied into final locals so the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout openInfoDescrip = findViewById(R.id.info);
        openInfoDescrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen stops both the GIF and the countdown. They stay
                // stopped until onStart restarts the GIF and the continue button restarts the
                // timer.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Must be assigned before setUpBottomBanner, which loads the ad into this view. The
        // lifecycle methods below also null-check it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Load Shared Pref
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_23.this);

        // Fixed rest duration in seconds
        duration = Integer.parseInt("60");

        // ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar makes it visually run the other way as progress falls from its starting
        // value.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Text to Speech
        ttsManager = new TTSManager();
        // Initialized here before any initQueue call in the handlers or in onFinish.
        ttsManager.init(Pause_23.this);

        // With duration 60, this is 60 * 1000 = 60000 ms, computed in int before widening to long.
        long millis = duration * 1000;

        //** Open info ejercicio
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog is created for its side effect; the reference is not kept.
                new DialogInfoClase10Entreno1(Pause_23.this);
            }
        });


        // CountDownTimer
        countDownTimer = new CountDownTimer(millis, 100) {

            // Ticks every 100 ms. At millisUntilFinished 45230, the label shows "45" and progress
            // is 45230 / 600 = 75. If a flag is raised, the timer cancels itself and timeRemaining
            // keeps its last active value.
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Integer division by duration * 10 scales the full rest to 100, so the first
                    // tick gives at most 60000 / 600 = 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }

            }

            // Runs only if no flag stopped the timer first. The steps are: optional whistle,
            // optional speech, reset the bar, then open the next exercise.
            @Override
            public void onFinish() {

                // Sound
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                // Text to Speech
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }


                // Set progress 0
                progressBar.setProgress(0);

                //abrir la siguiente actividad
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                // Passing 0 for both animations switches the screens without a transition.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, not only this screen.
                finishAffinity();

            }
        };
        // Starts the rest as soon as onCreate runs; no user action is needed.
        countDownTimer.start();

        //Cuadro de Dialogo
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Raising isPaused lets the timer cancel itself while the dialog is open. Dismissing the
        // dialog does not restart the timer; the continue button does.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share Entrenamiento
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            // Sharing also pauses the rest, so time does not run out while the chooser is on
            // screen.
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Boton Continuar Descanso
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes from timeRemaining by building a new timer, because a timer that cancelled
        // itself on a tick is not reused.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text to Speech
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                //Reanudar gif
                gifImageView.startAnimation();

                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it straight away.
                isPaused = false;
                isCanceled = false;

                // CountDownTimer
                countDownTimer.cancel();
                // Example: paused at 45230 ms, the new timer runs 45230 ms and its first ticks
                // show "45" and progress about 75. The old timer is cancelled first, which matters
                // when continue is pressed without a pause, since otherwise two timers would tick.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }

                    }

                    // Same ending as the first timer's, except that no whistle is played here.
                    @Override
                    public void onFinish() {

                        // Text to Speech
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        // Set progress 0
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                };
                countDownTimer.start();
            }
        });

        //Boton Pausar Descanso
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Only raises the flag; the active timer stops itself on its next tick. timeRemaining
        // keeps the value to resume from.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Pausar gif
                gifImageView.stopAnimation();
                // The spoken "pause" cue below depends on the "voz" preference.
                isPaused = true;
                // Text to Speech
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Boton regresar al entrenamiento
        ImageView buttonJumpBack = (ImageView) findViewById(R.id.left);
        // Both flags are raised so the countdown cannot reach onFinish and open MainActivity23
        // after this screen has moved back. finish() closes only this activity.
        buttonJumpBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                // Text to Speech
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //Boton al siguiente ejercicio
        ImageView buttonJump = (ImageView) findViewById(R.id.right);
        // Skips the rest of the pause. Raising the flags keeps the timer's own onFinish from
        // opening MainActivity23 a second time.
        buttonJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                // Text to Speech
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

    }

    /**
     * The GIF restarts on every return to the foreground, but the countdown stays stopped if a
     * flag was raised before leaving.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it shows the same exit dialog as the close button and pauses
     * the rest.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inner, non-static class, so its listeners can reach the activity's isCanceled, finish and
     * startActivity. The constructor builds and shows the dialog immediately.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina (Context context) {
            final Dialog dialog = new Dialog(context);

            //quitar titulo del dialogo
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // The three views are looked up in the dialog, not the activity, because they belong
            // to cuadro_dialogo_cerrar_rutina.
            ImageView botonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            botonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // isPaused was already raised by the caller. Adding isCanceled keeps the
                    // stopped countdown from counting as active.
                    isCanceled = true;

                    // Closes this screen and opens Clase10ActivityEntreno1 with the application
                    // context. The dialog itself is not dismissed here.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno1.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only closes the dialog; the rest stays paused until the continue button is
                    // pressed.
                    dialog.dismiss();


                }
            });

            dialog.show();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {

        super.onPause();

        // The null checks here and in onResume and onDestroy guard the banner calls in case the
        // view was never found.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();

        // Resumes ad activity paused in onPause.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            // Releases the banner after the superclass has torn down the activity.
            mBottomBanner.destroy();
        }
    }

    // Bottom Banner
    private void setUpBottomBanner() {

        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load the bottom banner ad into the bottom banner ad view.
        mBottomBanner.loadAd(adRequest);

        // Listener to handle any events related to ad loading.
        mBottomBanner.setAdListener(new AdListener() {
            // Both callbacks are empty, so closing or loading an ad does not change anything on
            // this screen.
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {


            }
        });
    }

}
