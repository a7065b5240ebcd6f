/*
 * Runs a 60-second get-ready countdown for one barbell exercise, showing its title, an animated
 * GIF read from the assets and an ad banner, then opens MainActivity21 when the count ends.
 * onCreate builds the whole screen and starts a timer whose ticks update the seconds label and
 * progress bar and record timeRemaining. The pause, info, share and close controls and the back
 * key only set isPaused. Back and next also set isCanceled. Whichever timer is running sees a flag
 * at its next tick and cancels itself, and the play button starts a fresh timer from
 * timeRemaining. The whistle and voice cues follow the "pito" and "voz" default preferences, which
 * count as on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    //variables para el ejercicio
    private TextView textView;

    private ProgressBar progressBar;

    private SharedPreferences sharedPref;

    private int duration;

    private TTSManager ttsManager = null;

    /**
     * Set by every control that halts the count. Each tick checks it and cancels the timer when it
     * is set, and only the play button clears it.
     */
    private boolean isPaused = false;

    /**
     * Set when this screen is being left through back, next or the dialog's exit button. A tick
     * that sees it cancels the timer instead of letting the count go on.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that ran unpaused. The play button restarts the count
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer currently counting, so the play button can cancel it before starting its
     * replacement.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    String ejercicioGif;

    String ejercicioName;

    String ejercicioDesc;

    String ejercicioVideo;

    /**
     * Spoken by the back control. It is loaded from the same string resource as ejercicioName, so
     * both hold the same text.
     */
    String ejercicio0Name;

    private AdView mBottomBanner;

    //ID del dispositivo de prueba para los anuncios
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so turning the device does not rebuild the activity
        // partway through the count.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // display layout
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //ejercicio
        ejercicio0Name = getResources().getString(R.string.barra_m2_10);
        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo  = "E_YTRdNN9Z8";

        //set Titulo del ejercicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif del ejercicio se reproduce
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before it is handed to the view. If the asset cannot
        // be opened or read, the IOException is swallowed, no bytes are set, and the rest of the
        // screen is still built.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //numero de ejercicio
        ImageView ejercicio_numero = (ImageView) findViewById(R.id.ejer21);
        ejercicio_numero.setImageResource(R.drawable.ic_ejercicios);
        ejercicio_numero.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        //icon_tools del ejercicio
        ImageView icon_tools = (ImageView) findViewById(R.id.image);
        icon_tools.setImageResource(R.drawable.clases_b_09);

        //boton info descripcion de los ejercicios. al activarlo, se detiene el contador.
        LinearLayout info = findViewById(R.id.info);
        // These final copies let the anonymous click listener below capture the exercise data.
        final String titulo_s = ejercicioName;
        final String desc_s = ejercicioDesc;
        final String gif_s = ejercicioGif;
        final String video_s = ejercicioVideo;
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The flag is set before the detail screen opens, so the count stays halted on
                // return until play is pressed.
                Intent intent1 = new Intent(Pause_21.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titulo_s);
                intent1.putExtra("desc", desc_s);
                intent1.putExtra("gif", gif_s);
                intent1.putExtra("video", video_s);
                startActivity(intent1);
            }
        });

        // banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //textView
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // timer y duracion de rutina
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed at 60 seconds. The preferences loaded just above are used only for
        // the whistle and voice switches.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips the direction in which it fills on screen.
        progressBar.setRotation(180);


        // timer text
        textView = (TextView) findViewById(R.id.timer);

        //TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 60 × 1000 = 60000 ms in total, with a tick every 100 ms.
        final long startTime = duration * 1000;
        final long interval = 100;

        //boton info clases. al activarlo, se detiene el contador.
        ImageView info_clases = findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Setting isPaused lets the running timer cancel itself at its next tick while the
                // info dialog is shown.
                new DialogInfoClase9Entreno9(Pause_21.this);
            }
        });


        countDownTimer = new CountDownTimer(startTime, interval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works by cancelling rather than suspending the timer. The first tick
                // after a flag is set stops the timer and leaves timeRemaining at the last value
                // shown.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 gives 50
                    // and 599 gives 0. The bar shows the share of time left on a 0–100 scale.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle is played only by this first timer. The replacement started by the
                // play button gives just the voice cue.
                if (sharedPref.getBoolean("pito", true)) {
                    // pito
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);
                // finishAffinity closes this activity and the ones below it in the task, so
                // MainActivity21 is left as the only screen.
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();


        //boton cerrar rutina. al activarlo, se detiene el contador.
        ImageView close_clases = findViewById(R.id.buttonClose);
        close_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close dialog opens and the count halts, and it stays halted if the dialog is
                // dismissed until play is pressed.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //boton compartir
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text link to the app's store page through the system chooser. The
                // count is paused first.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //boton play para continuar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The new timer starts from the remaining time. For example, a pause at 42300 ms
                // resumes with 42300 ms, so the label shows 42 and the bar about 70.
                final long startTime = timeRemaining;
                final long interval = 100;
                // Each press starts a new timer and cancels the previous one. The flags are cleared
                // first, so this one keeps running until a pause, a cancel, another press or the
                // end.
                if (countDownTimer != null) {
                    // Cancelling the earlier timer matters because the flags were just cleared, so
                    // that timer would otherwise go on ticking alongside this one.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, interval) {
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

                    // Reaching the end here leads to the same screen as the first timer, but with
                    // no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //boton pausar
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The "pause" announcement is spoken only when the voice setting is on. The timer
                // stops at its next tick either way.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }
        });

        //boton back
        ImageView back = findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting both flags makes the next tick cancel the timer, so it does not reach
                // onFinish and open MainActivity21 after this screen has been left.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicio0Name);
                }
                // Back opens MainActivity20 and closes only this activity, using finish rather
                // than finishAffinity.
                Intent intent2 = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //boton next
        ImageView next = findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }
                // Next skips the rest of the count and opens MainActivity21, the same target the
                // timer opens at the end.
                Intent intent3 = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent3);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation runs only while the activity is visible, and onStop halts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This stops the GIF when the screen leaves view. It does not pause the countdown.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The system back key does not leave directly. super is not called, so the key only opens
        // the close dialog and halts the count.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //DIALOGO CERRAR ACTIVITY
    private class DialogCerrarRutina {

        /**
         * The dialog is built and shown from this constructor, so creating an instance is enough
         * to show it. Its buttons act on the enclosing activity's state.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the rounded shape of the dialog layout show
            // through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir =  (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar =  (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing the dialog leaves the count halted. Only the play button restarts
                    // it.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set so the timer cancels at its next tick instead of reaching
                    // onFinish after this screen closes, then the screen is replaced by
                    // Clase9ActivityEntreno9.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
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
        // The request registers DEVICE_ID as a test device for the ad library before the banner
        // loads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so loading and closing an ad trigger no action here.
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
        // The banner is resumed, paused and destroyed in step with the activity. The null checks
        // guard these lifecycle calls.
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
