/*
 * Runs a 10-second "get ready" countdown before an exercise, then opens MainActivity23 to show it.
 * The screen shows the exercise title, an animated GIF read from the assets, a progress bar and a
 * seconds counter. onCreate wires every button and starts a CountDownTimer that ticks every 100 ms
 * and checks the shared isPaused and isCanceled flags on each tick. Pausing stops the timer at its
 * next tick and keeps the milliseconds left in timeRemaining; tapping continue starts a fresh
 * timer from that value. Buttons can also leave early to the previous or next exercise screen, or
 * leave the routine through a confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {
    /**
     * Countdown length in seconds; onCreate sets it to 10. It is also the divisor that turns
     * milliseconds left into a 0–100 progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    String ejercicio0Name, ejercicioDesc, ejercicioName, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that stops the countdown. Because the timer checks it only on its next
     * tick, a stop takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left (previous, next or exit), so any tick still pending
     * cancels its timer instead of updating views that are going away.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while neither flag was set. The continue button
     * restarts from this value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Passed to the ad request builder as a test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly. It opens the exit
        // dialog and pauses the countdown instead.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after returning
        // from the detail screen. isPaused is not cleared, so the countdown still waits for
        // continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Name of the previous exercise; it is only spoken when the left button goes back to
        // MainActivity22.
        ejercicio0Name = getResources().getString(R.string.barra_m3_16);
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";

        // ejercicio
        final TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);

        // gif
        gifImageView = findViewById(R.id.gifImageView);

        // The whole GIF asset is read into memory and handed to the view. If the file cannot be
        // opened, the IOException is swallowed and no animation is shown.
        try{
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch(IOException ignored){}

        // ejercicio numero
        ImageView ejercicio = findViewById(R.id.ejer23);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // imagen
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_08);

        // datos para el detalle del ejercicio
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // info
        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first, so time does not run out while the
        // user reads the description.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // texto descanso
        TextView texto = findViewById(R.id.textPausa);
        texto.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The string is parsed to an int, giving a fixed 10-second countdown.
        String downa = "10";
        int nascimento = Integer.parseInt(downa);
        duration = (nascimento);

        //setup the progressBar
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar visibly drains in the mirrored direction as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //TTS
        ttsManager = new TTSManager();
        // One TTS instance serves every spoken cue on this screen: exercise names, pause and
        // continue.
        ttsManager.init(this);

        // count down timer
        long millisInFuture = (duration * 1000);

        //info clases
        ImageView info_clases = findViewById(R.id.buttonInfoClases);
        //listener
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown. Closing the dialog does not resume it;
                // only the continue button does.
                new DialogInfoGiantSet(Pause_23.this);
            }
        });

        // Worked example: with 4300 ms left, the text shows 4300 / 1000 = 4 and the progress is
        // 4300 / (10 × 10) = 43. At the start, 10000 / 100 gives 100.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int timeHasPassed = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(timeHasPassed);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer ends itself at the first tick after a pause or cancel. Because it
                    // cancels, onFinish does not run, and the screen does not advance while
                    // paused.
                    cancel();
                }
            }

            public void onFinish() {
                // play pitido
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // play TTS
                if (sharedPref.getBoolean("voz", true)) {
                    final String work = ejercicioName;
                    ttsManager.initQueue(work);
                }

                // set the progressbar
                progressBar.setProgress(0);

                // intent show eje
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen together with the activities below it in the
                // task, so back from the exercise screen cannot return here.
                finishAffinity();

            }
        }.start();

        // close button
        final ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the same exit dialog as the back key and pauses both the animation and the
                // countdown.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // share button
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // weiter
        final ImageView weiter = findViewById(R.id.continuar);
        weiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the "continue" phrase before the countdown starts again.
                if (sharedPref.getBoolean("voz", true)) {
                    String weit = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weit);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The new timer starts from the last recorded value. Example: paused at 6200 ms,
                // it shows 6 and a progress of 62 again.
                long millisInFutureRemaining = (timeRemaining);

                // Each tap on continue cancels the earlier timer before starting its own, so only
                // one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This timer ticks the same way as the first one, so pausing and continuing can
                // repeat any number of times, each time from the latest timeRemaining.
                countDownTimer = new CountDownTimer(millisInFutureRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int timeHasPassed = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(timeHasPassed);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {

                        // play TTS
                        if (sharedPref.getBoolean("voz", true)) {
                            final String work = ejercicioName;
                            ttsManager.initQueue(work);
                        }

                        // set the progressbar
                        progressBar.setProgress(0);

                        // intent show eje
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // As on the first timer's finish, this clears the stack so the exercise
                        // screen starts a fresh back history.
                        finishAffinity();

                    }
                }.start();
            }
        });

        // boton pausa
        final ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping only sets the flag; the running timer cancels itself on its next tick,
                // and timeRemaining keeps the value to resume from.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String Pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Pausa);
                }
            }
        });

        // boton anterior
        final ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the timer cancels at its next tick rather than firing
                // onFinish and opening MainActivity23 after the user has already moved on.
                isPaused = true;
                isCanceled = true;

                // play TTS
                if (sharedPref.getBoolean("voz", true)) {
                    final String work = ejercicio0Name;
                    ttsManager.initQueue(work);
                }
                // intent show last ejercicio
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike the countdown finish, only this screen is finished, so the rest of the
                // back stack is kept.
                Pause_23.this.finish();
            }
        });

        // boton siguiente
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping ahead goes to the same screen the countdown would have opened, without
                // waiting for the time to run out.
                isPaused = true;
                isCanceled = true;

                // play TTS
                if (sharedPref.getBoolean("voz", true)) {
                    final String work = ejercicioName;
                    ttsManager.initQueue(work);
                }
                // intent show next ejercicio
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_23.this.finish();
            }
        });
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener's callbacks are empty.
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
        // The banner's resume, pause and destroy calls follow the activity's own lifecycle
        // callbacks, so the ad view is paused and freed along with the screen.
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
     * Inner class whose constructor alone builds and shows the exit confirmation. Callers only
     * create an instance; the object itself is not kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can be dismissed with back or an outside tap. Like the close and continue
            // buttons, this leaves isPaused set.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // cerrar el dialogo
            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button button_salir = dialog.findViewById(R.id.buttonSalir);
            Button button_continuar = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // boton salir
            button_salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels any pending tick before leaving, then opens the workout's overview
                    // screen.
                    isCanceled = true;
                    Pause_23.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno3.class));
                }
            });

            // boton continuar
            button_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog. The countdown stays stopped until the screen's
                    // continue button is tapped.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

}
