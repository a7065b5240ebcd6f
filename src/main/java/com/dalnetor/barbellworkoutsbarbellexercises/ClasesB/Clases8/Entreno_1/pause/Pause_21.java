/*
 * Runs a timed rest screen before the next exercise of a workout. It shows that exercise's title
 * and animated GIF, counts down with a number and a progress wheel, and then opens the exercise
 * screen. Only the timer held in countDownTimer is kept. The pause, info, share, close and back
 * actions set isPaused so that the next tick cancels it, and the continue button builds a new
 * timer from timeRemaining, the value the last running tick saved. When a countdown ends, the
 * "pito" and "voz" preference switches decide on a whistle and a spoken exercise name before
 * MainActivity21 starts. The bottom ad banner follows the activity's resume, pause and destroy
 * calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Every piece of screen state lives in fields shared by the click listeners and the timer
 * callbacks created in onCreate.
 */
public class Pause_21 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    /**
     * Pause length in seconds; it also sets the divisor that turns remaining milliseconds into a
     * progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by any action that should freeze the countdown; timers read it on each tick instead of
     * being stopped directly.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the previous, next or exit actions, so a timer that still ticks
     * cancels itself instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button restarts from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is spoken when going back to MainActivity20; ejercicioName is shown as the
     * title and spoken when moving on to MainActivity21.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);
        ejercicio0Name =  getResources().getString(R.string.barra_m1_11);
        ejercicioName =  getResources().getString(R.string.barra_m1_10);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m1_10);
        // The GIF name is a file in the app's assets and is also passed to the detail screen.
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";
        TextView textView_title = findViewById(R.id.titulo);
        textView_title.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);

        // If the asset cannot be opened or read, the exception is swallowed and the view simply
        // has no animation; the rest of the screen still works.
        try {
            // get input stream
            InputStream ims = getAssets().open(ejercicioGif);
            // load the GIF bytes and start the animation
            byte[] bytes = IOUtils.toByteArray(ims);
            // The whole GIF is read into memory because the view takes a byte array, not a stream.
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {
        }

        final ImageView ejer = findViewById(R.id.ejer21);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView =  findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_08);

        // Final copies so the anonymous listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout descripcion = findViewById(R.id.info);
        descripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing keeps the countdown from reaching zero and opening the workout while the
                // detail screen is on top; only the continue button clears the flag again.
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        // ADVIEW BANNER
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, since the method loads the ad into it.
        setUpBottomBanner();

        /// PAUSA
        final TextView pausatxt = findViewById(R.id.textPausa);
        pausatxt.setText(R.string.preparate);

        // PREFERENCES AND PAUSE DURATION
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A fixed 70 seconds; the shared preferences are read only later, for the whistle and
        // voice switches.
        duration = Integer.parseInt("70");
        progressBar = findViewById(R.id.progressBar);
        // 180 DEGREE ROTATED
        progressBar.setRotation(180);
        // PAUSETXT TIMER
        textView = findViewById(R.id.timer);
        // INITIALIZE TEXT TO SPEECH
        ttsManager = new TTSManager();
        // Initialised once here and reused for every spoken cue on this screen.
        ttsManager.init(this);
        // PROGRESS WHEEL PAUSE
        long finalTime = duration * 1000;

        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoSuperSet dialog = new DialogInfoSuperSet(Pause_21.this);
            }
        });

        // Counts down from 70 × 1000 = 70,000 ms with a tick every 100 ms; start() is chained so
        // the countdown begins as soon as the screen is created.
        countDownTimer = new CountDownTimer(finalTime, 100) {

            public void onTick(final long millisUntilFinished) {
                // The first tick after isPaused or isCanceled turns true calls cancel() and leaves
                // timeRemaining at the value stored by the last running tick.
                if (!isPaused && !isCanceled) {
                    // COUNTDOWN TIMER
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // COUNTDOWN PROGRESSWHEEL
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // Progress is millisUntilFinished / (duration × 10). With 70 s the divisor is
                    // 700, so 70,000 ms gives 100, 35,000 gives 50, and anything under 700 ms
                    // gives 0, which is the percentage of time left.
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            public void onFinish() {

                // Both switches default to true when the preference key has never been stored.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    final String str = ejercicioName;
                    ttsManager.initQueue(str);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in its task, so
                // pressing back on the workout screen does not return here.
                finishAffinity();

            }

        }.start();

        final ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog shows itself from its constructor; the reference is not used
                // afterwards.
                final DialogCerrarRutina dialogCerrarRutina = new Pause_21.DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                // The countdown stays frozen after the dialog is dismissed; only the continue
                // button clears isPaused.
                isPaused = true;

            }
        });

        final ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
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

        final ImageView continues = findViewById(R.id.continuar);
        continues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue resumes after a pause, and if pressed while running it restarts the
                // same countdown from the latest tick.
                if (sharedPref.getBoolean("voz", true)) {
                    final String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long remainingTime = timeRemaining;
                // Resume countdown timer
                if (countDownTimer != null) {
                    // The old timer is cancelled first so that two timers cannot tick at once and
                    // both open the workout screen.
                    countDownTimer.cancel();
                }
                // The new timer spans only the remaining time, but progress still divides by
                // duration × 10, so the wheel carries on from where it stopped. For example,
                // 35,000 ms left still shows 50.
                countDownTimer = new CountDownTimer(remainingTime, 100) {

                    public void onTick(final long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // COUNTDOWN TIMER
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // COUNTDOWN PROGRESS
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one plays no whistle, only the voice
                    // cue when it is enabled.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            final String str = ejercicioName;
                            ttsManager.initQueue(str);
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

        // PAUSE
        final ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The stop goes through the flag, so the running timer cancels itself on its next
                // tick, within about 100 ms.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
            }
        });

        // PREVIOUS EXERCISE
        final ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // isCanceled is set as well, so no tick that is still pending can update views
                // after leaving.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String str = ejercicio0Name;
                    ttsManager.initQueue(str);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, while the automatic finish calls
                // finishAffinity.
                finish();
            }
        });

        final ImageView skipPause = findViewById(R.id.right);
        skipPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String str = ejercicioName;
                    ttsManager.initQueue(str);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation runs only while the screen is visible; onStop halts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super.onBackPressed is not called, so back opens the exit dialog and pauses the countdown
     * instead of closing the screen.
     */
    public void onBackPressed() {

        final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds the exit confirmation and shows it as part of construction; it reads and sets the
     * outer activity's fields.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed by back or by touching outside it. Like the
            // close icon and the continue button, this leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrarDialogo = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarDialogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit stops the countdown for good, closes this screen and opens
                    // Clase8ActivityEntreno1.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno1.class));
                }
            });
            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    // Mobile BANNER

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    private void setUpBottomBanner() {
        // The request is built with the DEVICE_ID constant registered as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The null check guards the banner call in case the banner is unset.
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
            // Releases the banner when the activity goes away, after the framework's own cleanup
            // has run.
            mBottomBanner.destroy();
        }

    }


}
