/*
 * Shows a 60-second rest countdown before an exercise, with its animated GIF, title, banner ad and
 * controls to pause, resume, skip, go back, share or quit. A CountDownTimer ticking every 100 ms
 * shows the seconds left, sets a progress value and saves the milliseconds left in timeRemaining.
 * Click handlers never stop the timer directly. They set isPaused or isCanceled, and the next tick
 * sees the flag and cancels the timer. Resuming builds a fresh timer from timeRemaining. When a
 * countdown ends, or the forward arrow is pressed, MainActivity21 opens; the back arrow opens
 * MainActivity20, and the quit dialog opens Clase9ActivityEntreno14.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise texts and asset names, all set in onCreate; ejercicio0Name is spoken only by the
     * back arrow and here holds the same string as ejercicioName.
     */
    String ejercicioName, ejercicioDesc,
            ejercicio0Name,
            ejercicioGif, ejercicioVideo;
    /**
     * Length of the rest in seconds; it sets the first timer's length and is the divisor base for
     * the progress value.
     */
    private int duration;

    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * Read on every tick: when either flag is true the tick cancels its timer instead of updating.
     * isCanceled is set only by the arrows and the quit button, and only the resume button clears
     * both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran; the resume button starts its new timer from
     * this value.
     */
    private long timeRemaining = 0L;
    private CountDownTimer countDownTimer;

    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking portrait keeps the activity from being recreated on rotation, which would
        // rebuild the timer and drop the paused state.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m1_10);
        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Leer bytes del gif desde assets
        byte[] bytes;
        try {
            // The GIF is read from assets as raw bytes because the view plays a byte array, not a
            // resource id; if the asset cannot be opened, the view shows no animation.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ic_dificultad = (ImageView) findViewById(R.id.ejer21);
        ic_dificultad.setImageResource(R.drawable.ic_ejercicios);
        ic_dificultad.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image= (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the description stops the GIF and sets isPaused, so the countdown halts on its
        // next tick. Coming back does not clear the flag; the timer stays stopped until the resume
        // button is pressed.
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent detailIntent = new Intent(Pause_21.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo1);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif1);
                detailIntent.putExtra("video", video);
                startActivity(detailIntent);
            }

        });

        // Bottom banner ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Preferences (sound and voice)
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Time: seconds
        duration = Integer.parseInt("60");

        // ProgressBar // Progressbar al revez
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned half a turn so that it empties in the other direction as the value
        // falls from full toward zero.
        progressBar.setRotation(180);

        // Identify TextView for showing time left
        textView = (TextView) findViewById(R.id.timer);

        // Start TextToSpeech engine
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 s * 1000 = 60000 ms for the first timer.
        long timer = duration * 1000;

        //button info
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is not kept; its constructor is expected to show it, while
                // isPaused halts the countdown behind it.
                new DialogInfoClase9Entreno14(Pause_21.this);
            }
        });

        // Start CountDownTimer
        countDownTimer = new CountDownTimer(timer, 100) {
            // Update the TextView at every tick
            public void onTick(final long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is milliseconds left over duration*10. With 60 s the divisor is
                    // 600, so 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    // Saved only on ticks that run, so after a pause it holds the last value
                    // shown, at most about 100 ms stale.
                    timeRemaining = millisUntilFinished;
                }
            }

            // When timer has finished
            public void onFinish() {
                // Both preferences default to true, so the whistle and the voice are on until the
                // user turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                final Intent mainIntent = new Intent(Pause_21.this, MainActivity21.class);
                Pause_21.this.startActivity(mainIntent);
                Pause_21.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those beneath it in the task that share
                // its affinity, so going back from MainActivity21 does not return to this rest
                // screen.
                finishAffinity();
            }
        };
        // The timer runs from here on; it stops only through the flags, via cancel() in onTick, or
        // at onFinish.
        countDownTimer.start();

        //cerrar rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Also sets isPaused, so the countdown stops while the quit dialog is open;
                // dismissing the dialog leaves it paused.
                new Pause_21.DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                String texto = "https://play.google.com/store/apps/details?id="
                        + "com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(android.content.Intent.EXTRA_TEXT, texto);
                // Sharing also pauses the countdown, which stays stopped after the chooser closes
                // until the resume button is pressed.
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });

        //btn continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The spoken cue comes first, then the flags are cleared so the new timer's ticks
                // update the screen.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Each press starts a new timer from the saved remainder. The previous timer is
                // cancelled first, so only one runs.
                long boom = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, starting from the saved remainder. Its
                // onFinish opens MainActivity21 like the first one but plays no whistle. Example:
                // paused at 23400 ms, the new timer starts at 23400 and the bar resumes at
                // 23400/600 = 39.
                countDownTimer = new CountDownTimer(boom, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }

                        progressBar.setProgress(0);
                        final Intent mainIntent = new Intent(Pause_21.this, MainActivity21.class);
                        Pause_21.this.startActivity(mainIntent);
                        Pause_21.this.overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        //btn pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only stops the GIF and sets the flag; the timer cancels itself on its next tick,
        // within 100 ms.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Setting both flags makes any running timer cancel on its next tick, so its
                // onFinish cannot open another screen after this one.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio0 = ejercicio0Name;
                    ttsManager.initQueue(ejercicio0);
                }

                final Intent mainIntent = new Intent(Pause_21.this, MainActivity20.class);
                Pause_21.this.startActivity(mainIntent);
                Pause_21.this.overridePendingTransition(0, 0);
                // Here finish() closes only this activity, unlike the timeout path, which uses
                // finishAffinity.
                finish();
            }
        });
        //siguiente
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Skipping forward goes to the same screen the countdown opens when it ends,
                // without waiting and without the whistle.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                final Intent mainIntent = new Intent(Pause_21.this, MainActivity21.class);
                Pause_21.this.startActivity(mainIntent);
                Pause_21.this.overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, whether or not isPaused is set, so
        // it can play while the countdown is stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new Pause_21.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    private void setUpBottomBanner() {

        // Create an ad request with the test device registered.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // The request is sent before the listener is attached; both listener callbacks are empty,
        // so ad events change nothing on this screen.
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

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // The banner is forwarded the same lifecycle events as the activity: pause here, resume in
        // onResume, destroy in onDestroy.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //-----------------------------cerrar rutina---------------------------------------
    private class DialogCerrarRutina {
        /**
         * Everything happens in the constructor: it builds, wires and shows the dialog, and
         * callers discard the instance.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back closes it like the close icon,
            // leaving isPaused true.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
                public void onClick(View view) {
                    // isCanceled makes any timer still running cancel on its next tick before this
                    // activity finishes, so it cannot later open MainActivity21.
                    isCanceled = true;
                    finish();
                    // Started after finish(): finish only marks the activity for closing, so the
                    // context is still usable for this call.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno14.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continuing only closes the dialog; the countdown stays stopped until the
                    // resume button on the screen is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
    //------------------------------------------------------------------------------------


}
