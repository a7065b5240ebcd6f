/*
 * Runs one timed exercise screen of a barbell workout. It shows the exercise title and an animated
 * GIF loaded from assets, then counts down 35 seconds on a text label and a reversed progress bar.
 * Every button and the timer's tick callback share two flags, isPaused and isCanceled. Pausing
 * only sets a flag, and continuing builds a fresh timer from the saved timeRemaining. When the
 * countdown ends, or an arrow is pressed, the screen may speak, opens a pause screen and finishes
 * itself. A bottom banner ad is loaded once and follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    /**
     * Strings describing the current exercise. ejercicioNext is the name spoken when moving
     * forward, by the right arrow or by the end of the countdown, while ejercicioName is spoken by
     * the left arrow.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when building the ad request, so a device with this identifier is
     * served test ads.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TTSManager ttsManager = null;
    /**
     * isPaused is set by pause, info, share and the close dialog, and only the continue button
     * clears it. isCanceled is set when the screen is left through an arrow or the dialog's exit
     * button; continue clears it too.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Countdown length in seconds. It is used to build the first timer's length and the divisor
     * for the progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;

    /**
     * Milliseconds left as of the last tick that ran unpaused. Continue restarts from it, so if no
     * such tick has happened yet it is still 0 and the new timer starts with no time.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);
        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";

        ejercicioNext = getResources().getString(R.string.barra_m3_11);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView textViewT = findViewById(R.id.titulo);
        textViewT.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            InputStream is = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies so the anonymous info listener can capture the exercise data and pass it as
        // extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView herramienta_5 = findViewById(R.id.ejer20);
        herramienta_5.setImageResource(R.drawable.ic_tool_8);

        LinearLayout botonInfo = findViewById(R.id.info);
        botonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent verVideo = new Intent(MainActivity20.this, DetailActivityClases.class);
                verVideo.putExtra("titulo", titulo);
                verVideo.putExtra("desc", desc);
                verVideo.putExtra("gif", gif);
                verVideo.putExtra("video", video);
                startActivity(verVideo);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Worked value: 35 seconds, so the first timer below runs 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

         final ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Halts the animation and sets isPaused; the countdown stays stopped until
                // continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno8 customDialog = new DialogInfoClase10Entreno8(MainActivity20.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();


                isPaused = false;
                isCanceled = false;

                    // Resumes from the last saved remaining time, not from the full duration.
                    long millisInFuture = timeRemaining;

                    // The old timer is cancelled first so two timers never tick together and both
                    // write timeRemaining and the views.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(millisInFuture, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Pausing works only through these flags. The timer stops itself on
                            // its next tick, up to 100 ms after the button press; only continue
                            // cancels it through countDownTimer.
                            if (isPaused || isCanceled) {
                            /* Stop the timer here */
                                cancel();
                            } else {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                // With duration 35 this is 350, so per runs from 35000 / 350 = 100
                                // at the start to 17500 / 350 = 50 halfway and down toward 0.
                                int prog = Math.round(duration * 10);
                                int per = (int) (millisUntilFinished / prog);

                                progressBar.setProgress(per);
                                // Save the time remaining when the timer is stopped
                                timeRemaining = millisUntilFinished;
                            }
                        }

                        @Override
                        public void onFinish() {

                            onCountdownFinish();
                        }
                    }.start();

                    // Spoken cues are on unless the "voz" preference has been stored as false.
                    if (sharedPref.getBoolean("voz", true)) {
                    String sonido = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sonido);
                    }
                }

        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sonido = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sonido);
                }
                isPaused = true;
            }
        });

        ImageView iconoIzq = findViewById(R.id.left);
        iconoIzq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer cancels itself on its next tick and
                // cannot call onCountdownFinish after this screen has already moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sonido = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;

                    ttsManager.initQueue(sonido+ejercicio);
                }

                // Goes back to the pause screen tied to this exercise. The right arrow below opens
                // Pause_21, the same screen the countdown's end opens.
                Intent pausa = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(pausa);
                // Passing 0, 0 suppresses the enter and exit animations, so the swap to the pause
                // screen is instant.
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ImageView iconoDer = findViewById(R.id.right);
        iconoDer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sonido = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;

                    ttsManager.initQueue(sonido+ejercicio);
                }

                Intent pausa = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(pausa);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ImageView buttonClose= findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing the helper builds and shows the close dialog itself. isPaused stays
                // true if the user only dismisses it, so the timer stays stopped until continue.
                DialogCerrarRutina Dialog = new DialogCerrarRutina(MainActivity20.this);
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

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains toward the opposite side as the progress value
        // falls from 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // The speech manager is created here, after the listeners that call it. Those listeners
        // can only fire once onCreate has returned, so it is set by then.
        ttsManager = new TTSManager();
        ttsManager.init(this);


            // The first timer starts as soon as the screen is created, after progressBar and
            // textView are assigned, since every tick writes to both.
            long millisInFuture = duration * 1000;
            countDownTimer = new CountDownTimer(millisInFuture, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isPaused || isCanceled) {
                    /* Stop the timer here */
                        cancel();
                    } else {
                        // Integer division truncates, so 34999 ms shows as 34 and the label reads
                        // 0 during the final second.
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        int prog = Math.round(duration * 10);
                        int per = (int) (millisUntilFinished / prog);

                        progressBar.setProgress(per);
                        // Save the time remaining when the timer is stopped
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
        // The GIF runs only while the activity is visible; onStop halts it again. onStart restarts
        // it whether or not the countdown is paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {

        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina Dialog = new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end of both timers. It empties the bar and may play a whistle and speak the next
     * exercise. It then opens Pause_21 without a transition and finishes this screen.
     */
    private void onCountdownFinish() {


            progressBar.setProgress(0);
            // The whistle plays unless the "pito" preference has been stored as false.
            if (sharedPref.getBoolean("pito", true)) {
                SoundPool.playWhistle(getApplicationContext());
            }
            if (sharedPref.getBoolean("voz", true)) {
                String sonido = getResources().getString(R.string.pausa);
                String ejercicio = ejercicioNext;

                ttsManager.initQueue(sonido+ejercicio);

            }
            startActivity(new Intent(this, Pause_21.class));
            overridePendingTransition(0, 0);

                finish();
        }






    private void setUpBottomBanner() {

        // The banner is requested once per screen creation. The listener below reacts to no
        // events.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener.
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
        // Pause, resume and destroy are forwarded to the banner so it follows the activity's
        // lifecycle.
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
     * Confirmation dialog for leaving the routine. Building an instance shows it right away, and
     * the caller keeps no reference. Exit sets isCanceled, returns to the workout's overview
     * screen and finishes this one; the close icon and continue button only dismiss it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops the paused timer for good so no later tick can resume and reach
                    // onCountdownFinish.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno8.class));
                    dialog.dismiss();
                    finish();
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
}
