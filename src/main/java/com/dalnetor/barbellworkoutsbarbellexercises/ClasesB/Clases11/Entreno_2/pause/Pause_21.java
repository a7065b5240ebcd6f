/*
 * Shows a 10-second get-ready countdown before an exercise, with its looping GIF, title, a bottom
 * ad banner and control buttons, then opens MainActivity21 when time runs out. onCreate wires
 * everything together. A CountDownTimer updates the timer text and progress bar and records
 * timeRemaining. The isPaused and isCanceled flags are shared by every button, the back key and
 * the close dialog, and they make a running timer cancel itself on its next tick. The play button
 * builds a new timer from timeRemaining, while the left and right buttons jump straight to
 * MainActivity20 or MainActivity21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Created and initialised in onCreate; its initQueue carries every spoken cue, each one gated
     * by the "voz" preference.
     */
    private TTSManager ttsManager = null;
    /**
     * Loaded in onCreate: ejercicioName is the screen title and the name spoken on finish or skip
     * forward, ejercicio0Name is spoken when stepping back to MainActivity20.
     */
    String ejercicio0Name, ejercicioName, ejercicioGif, ejercicioVideo, ejercicioDesc;
    private AdView mBottomBanner;
    /**
     * Registered as a test device on the banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it is also the divisor base for the progress value, so progress
     * starts at 100 whatever the duration.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Set by every control that halts the countdown; the running timer checks it on each tick and
     * cancels itself, and only the play button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (skip buttons or the dialog's exit) so a live timer stops
     * instead of reaching onFinish and launching another activity.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last accepted tick; the play button restarts from this value, so a
     * resume can repeat up to one tick of time.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the play button can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so rotating the device does not recreate the activity and rerun
        // onCreate, which would restart the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // ejercicios
        ejercicio0Name = getResources().getString(R.string.barra_m3_21);
        ejercicioName = getResources().getString(R.string.barra_m3_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_5);
        ejercicioGif = "barra_m3_5.gif";
        ejercicioVideo = "_aokq5sk1fw";

        TextView mTitleInfo = (TextView) findViewById(R.id.titulo);
        mTitleInfo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory before handing the bytes to the view; an
        // IOException leaves the view without bytes and setup continues.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejercicios = (ImageView) findViewById(R.id.ejer21);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView ImageNivel = (ImageView) findViewById(R.id.image);
        ImageNivel.setImageResource(R.drawable.clases_b_11);

        // Copies read by the info listener below and passed as extras to DetailActivityClases.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen halts the GIF and, through isPaused, the countdown; the
        // countdown only resumes when the play button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa= (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 10, giving a 10-second countdown; millisInFuture below is 10 * 1000 = 10000
        // ms.
        duration = Integer.parseInt("10");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long millisInFuture = duration * 1000;

        //----- INFO -----//
        ImageView mInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_21.this);
            }
        });

        // First countdown, started immediately; the play button's replacement timer repeats the
        // same tick logic, so tick changes belong in both places.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Once either flag is set the timer cancels itself here, leaving timeRemaining at
                // the previous tick's value, so the text and bar freeze at what was last shown.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000L));
                    // Maps the remaining time onto 100 down to 0: with duration 10, 7500 ms gives
                    // 7500 / 100 = 75, and the text shows 7500 / 1000 = 7.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                String ejercicioName;

                // Both the whistle and the voice default to on when the preference has never been
                // written.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)) {
                    ejercicioName= Pause_21.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);
                Intent ejercicio = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(ejercicio);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it with the same affinity,
                // so back from MainActivity21 does not return to this pause screen.
                finishAffinity();
            }
        }.start();

        ImageView mClose = (ImageView) findViewById(R.id.buttonClose);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing shows the confirm dialog and halts both the GIF and the countdown.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //----- SHARE -----//
        ImageView mShare = (ImageView) findViewById(R.id.buttonShare);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing also halts the countdown; after returning, onStart restarts the GIF, but
                // the timer stays stopped until play is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //----- CONTINUAR -----//
        ImageView mPlay = (ImageView) findViewById(R.id.continuar);
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensaje);
                }
                // El usuario continúa, reanudar el GIF y el CountDownTimer
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Reanudar el CountDownTimer desde donde lo dejaste
                final long millisUntilFinished = timeRemaining;
                // This starts a fresh timer from the saved remaining time. Any timer still running
                // is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining, but progress still divides by the full duration, so
                // the bar continues from where it stopped: 6200 ms left resumes at 62.
                countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Actualiza el tiempo restante y actualiza tus UI elements
                            textView.setText(String.valueOf(millisUntilFinished / 1000L));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Actualiza el tiempo restante
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        String ejercicioName;
                        ejercicioName= Pause_21.this.ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);
                        Intent ejercicio = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(ejercicio);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pause only sets the flag; the running timer notices it on its next tick and cancels
        // itself.
        ImageView mPausa = findViewById(R.id.pausa);
        mPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }
            }
        });

        ImageView mRetri = findViewById(R.id.left);
        mRetri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so a running timer cancels itself rather than firing onFinish
                // after this screen has moved on to MainActivity20.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName;
                    ejercicioName = ejercicio0Name;
                    ttsManager.initQueue(ejercicioName);
                }
                Intent ejercicio0 = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(ejercicio0);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so activities below this one stay in the
                // back stack.
                finish();
            }
        });

        ImageView mNext = findViewById(R.id.right);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the countdown and opens MainActivity21 at once, speaking the
                // same name onFinish would.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName;
                    ejercicioName = Pause_21.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                Intent ejercicio = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(ejercicio);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts on every return to the foreground, including after the detail or share
        // screens, even when the countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // CERRAR DIALOGO CUANDO SE PULSA ATRÁS
    @Override
    public void onBackPressed() {
        // Because super is not called, back never closes the screen directly; it opens the confirm
        // dialog and halts the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //    ANUNCIOS  = == =  ==  =  = = = =  = = = = = = = = = = = = = =
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad.
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so load and close events have no effect on this
        // screen.
        mBottomBanner.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
    }

    //    ANUNCIOS  = == =  ==  =  = = = =  = = = = = = = = = = = = = =  ===
    @Override
    public void onResume() {
        super.onResume();

        // Forwards the activity lifecycle to the AdView so the banner pauses, resumes and is
        // destroyed along with the activity.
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
    //    ANUNCIOS  = == =  ==  =  = = = =  = = = = = = = = = = = = = =   ===

    private class DialogCerrarRutina {

        /**
         * Builds and shows the exit-confirmation dialog inside the constructor; callers keep no
         * reference and use new only for this effect.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout show without the default
            // dialog background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView mCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button mSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button mContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Close and continue only dismiss the dialog; neither clears isPaused, so the
            // countdown waits for the play button.
            mCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            mSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes a still-running timer cancel itself at its next
                    // tick instead of opening MainActivity21 after leaving for
                    // Clase11ActivityEntreno2.
                    isCanceled = true;
                    finish();
                    Intent ejercicio = new Intent(getApplicationContext(), Clase11ActivityEntreno2.class);
                    startActivity(ejercicio);
                }
            });

            mContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
