/*
 * A rest screen that counts down 60 seconds before the next exercise. It shows that exercise's
 * title and looping GIF, updates a seconds label and a progress bar every 100 ms, and then opens
 * MainActivity22. The button handlers and the timer share two flags, isPaused and isCanceled.
 * Handlers only set the flags, and the running timer checks them on each tick and cancels itself.
 * Continue builds a new timer from timeRemaining, the last remaining time a tick recorded. The
 * previous and next arrows skip straight to MainActivity21 or MainActivity22. Close and back open
 * a confirmation dialog, and the bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.DialogInfoClase9Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * The rest length in seconds. The progress calculation in both timers also divides by it, so
     * changing it rescales the bar.
     */
    private int duration;
    private ProgressBar progressBar;

    private AdView mBottomBanner;

    private SharedPreferences sharedPref;

    private TextView textView;

    private GifImageView gifImageView;
    /**
     * Speaks the exercise names and the pause and continue cues, but only when the "voz"
     * preference allows it.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every control that pauses or leaves. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running cannot call onFinish and open
     * MainActivity22 a second time.
     */
    private boolean isCanceled = false;
    /**
     * The milliseconds left at the last uncancelled tick, and the starting length for the timer
     * that continue builds. It stays 0 until a tick has recorded a value.
     */
    private long timeRemaining = 0;
    /**
     * Holds only the most recent timer, so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * The previous exercise's name, spoken when the left arrow goes back. ejercicioName, the
     * exercise coming next, is spoken on finish and on next.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so a rotation never recreates the activity and starts a second
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // The whole GIF asset is read into memory. If the asset cannot be opened, the
            // exception is swallowed, the view stays empty and setup carries on.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        int color = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
        ejer22.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        ImageView ejercicio = (ImageView) findViewById(R.id.image);
        ejercicio.setImageResource(R.drawable.clases_b_09);

        // Final copies, so the anonymous click listener below can capture them.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String image = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the details stops the countdown at its next tick. It only starts again
                // through the continue button.
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", image);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Preferences read here: "pito" turns the whistle on and "voz" the spoken cues. A missing
        // key defaults to true, so both are on until the user turns them off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_22.this);

        //Numero de segundos para la pausa
        duration = Integer.parseInt("60");

        //Progressbar del tiempo
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipped 180 degrees, so the bar is drawn in the opposite direction as its progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(Pause_22.this);

        //Configuracion de tiempo para el textview y progressbar
        long milisegundos = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is not kept, and the countdown is paused whether or not it is
                // shown.
                DialogInfoClase9Entreno13 ayuda= new DialogInfoClase9Entreno13(Pause_22.this);
            }
        });

        // 60 seconds gives 60000 ms, ticking every 100 ms.
        countDownTimer = new CountDownTimer(milisegundos, 100) {
            public void onTick(long millisUntilFinished) {
                // Every control that pauses or leaves only raises a flag, and the next tick,
                // within 100 ms, cancels it. Once cancelled, no onFinish runs.
                if (isPaused || isCanceled) {
                    // Cancelling here is how pause and leave take effect. Once cancelled, this
                    // timer never fires onFinish.
                    cancel();
                } else {
                    //Logica de la cuenta atrás
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is millis divided by duration * 10, which is 600 for 60 s: 60000
                    // gives 100, 30000 gives 50 and 599 gives 0.
                    int barra = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(barra);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Only this first timer whistles on finish. The timer made by continue speaks
                // only.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this screen and the activities below it that share its affinity, so
                // MainActivity22 is left at the bottom of the task.
                finishAffinity();

            }
        }.start();

        //Activamos buttonClose
        ImageView bt_close = (ImageView) findViewById(R.id.buttonClose);
        bt_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // DialogCerrarRutina shows itself from its own constructor, so creating it is
                // enough.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                // The countdown stays stopped behind the dialog. Dismissing the dialog does not
                // clear this flag.
                isPaused = true;

            }
        });
        ////Activamos buttonCompartir
        ImageView imageView = (ImageView) findViewById(R.id.buttonShare);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Sharing pauses the rest, so the countdown does not run out while the chooser is
                // open.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });
        //Activamos button continuar
        ImageView bt_continuar = (ImageView) findViewById(R.id.continuar);
        bt_continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Continue speaks its cue and clears both flags, so the new timer's ticks are not
                // cancelled straight away.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The new timer resumes from the last recorded tick. For example, pausing at 42.3
                // s left restarts at about 42300 ms.
                long milisegundos = timeRemaining;

                // A fresh timer is needed because a cancelled one cannot be restarted. The previous
                // timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    // Cancelling the old timer here stops two timers from ticking and both calling
                    // onFinish.
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so the bar keeps its scale against the full
                // duration rather than the remaining time.
                countDownTimer = new CountDownTimer(milisegundos, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            //Logica de la cuenta atrás
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int barra = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(barra);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        // Like the first timer, it finishes by moving to the next exercise and
                        // clearing the activities beneath.
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Activamos button pausa
        ImageView bt_pausa = (ImageView) findViewById(R.id.pausa);
        bt_pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pause only raises the flag. The running timer cancels at its next tick, and
                // timeRemaining keeps the last value for continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Activamos button left
        ImageView bt_left = (ImageView) findViewById(R.id.left);
        bt_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags go up before leaving, so this screen's timer cannot fire onFinish
                // after MainActivity21 has started.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish(), unlike the timer's finishAffinity(), so activities below this
                // one remain in the back stack.
                finish();
            }
        });

        //Activamos button next
        ImageView bt_next = (ImageView) findViewById(R.id.right);
        bt_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Skips the rest of the countdown and goes to the same screen the timer would
                // open.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * The GIF animates only while the activity is visible and is stopped again in onStop.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back never leaves directly. It pauses the countdown and asks for
     * confirmation instead.
     */
    public void onBackPressed() {
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_22.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad load and close events have no effect on the
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the banner lifecycle calls in case the banner was never assigned.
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

    //Ventana Emergente
    private class DialogCerrarRutina {

        /**
         * Builds the close-confirmation dialog and shows it straight away. The constructor uses
         * the outer activity's flags and navigation.
         */
        private DialogCerrarRutina(Context cerrarRutina) {
            // Create custom dialog object
            final Dialog dialog = new Dialog(cerrarRutina);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog the same way the X and continue buttons
            // do, leaving the countdown paused.
            dialog.setCancelable(true);
            //Fondo transparente para que los bordes del layout se redondeen
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            // Set up the buttons
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button button1 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button2 = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag keeps a still-running timer from reaching onFinish, then the
                    // activity returns to Clase9ActivityEntreno13.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno13.class);
                    startActivity(intent);
                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog. isPaused stays set, so the rest resumes only
                    // through the screen's continue button.
                    dialog.dismiss();
                }
            });
            // Shown last, after every button has its listener.
            dialog.show();
        }
    }
}
