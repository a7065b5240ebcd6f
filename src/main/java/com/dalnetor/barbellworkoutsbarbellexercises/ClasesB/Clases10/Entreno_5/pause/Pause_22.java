/*
 * Runs a 60-second rest countdown before an exercise. It shows that exercise's title, an animated
 * GIF from assets and an ad banner, then counts down with a progress bar. When time runs out it
 * can play a whistle and speak the exercise name, then opens MainActivity22. All controls steer
 * one shared state: the flags isPaused and isCanceled, which each timer tick checks so the timer
 * can stop itself, and timeRemaining, which a resume uses to start a new timer. The left and right
 * arrows leave early for MainActivity21 or MainActivity22. Back and close open a confirmation
 * dialog that can exit to Clase10ActivityEntreno5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    private GifImageView gifImageView;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It is also the divisor base for the progress value, so a change
     * here rescales both the timer and the bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    //Variables para poder pausar
    private boolean isPaused = false;
    /**
     * Set only by the navigation paths that leave this screen (left, right, exit). Any running
     * timer sees it on its next tick and calls cancel() instead of updating the display.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished written by a tick that was not paused. Continuing starts from this
     * value, so up to one 100 ms tick can be lost at each pause.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last. The continue handler replaces it, so earlier timers
     * are reachable only through their own tick check.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * ejercicio0Name is spoken when going back to MainActivity21. ejercicioName is the title, the
     * info-screen text and the cue spoken when moving on to MainActivity22.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";

        TextView textViewEj = findViewById(R.id.titulo);
        textViewEj.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the screen runs without an
        // animation. The timer and controls are unaffected.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView clasesB = findViewById(R.id.image);
        clasesB.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture them for the detail
        // screen's extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout layaoutDetalle = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first. It resumes only when the continue
        // button is pressed later.
        layaoutDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses the literal "60", so duration is always 60 seconds here.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it drain in the opposite visual direction as the
        // progress value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(Pause_22.this);

        // Converts seconds to milliseconds for the timer: 60 * 1000 = 60000 ms.
        final long diagramDuration = 1000 * (long) duration;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog object is not kept. The countdown stays paused after the dialog
                // closes.
                DialogInfoClase10Entreno5 dialog = new DialogInfoClase10Entreno5(Pause_22.this);
            }
        });

        // Ticks every 100 ms, so the label and bar update ten times a second and a pause takes
        // effect within one tick.
        countDownTimer = new CountDownTimer(diagramDuration, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing never cancels the timer directly. The flag is polled here, and the timer
                // cancels itself on the next tick while timeRemaining keeps the last shown value.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    String time = "" + millisUntilFinished / 1000;
                    textView.setText(time);
                    // duration * 10 is 600 for 60 seconds, so the value is the percentage of time
                    // left. For example, 30000 ms left gives 30000 / 600 = 50 and 59999 ms gives
                    // 99.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both preference keys default to true, so the whistle and the spoken cue play
                // unless the user has turned them off.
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

                // Passing (0, 0) suppresses the switch animation. finishAffinity then closes this
                // activity together with the ones below it in the same affinity, so back does not
                // return into the workout flow.
                overridePendingTransition(0, 0);

                //Matamos la Activity de esta clase
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing the dialog shows it. The timer is paused at the same time, so the
                // countdown holds while the user decides.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        // Resume handler. It also runs when the timer is not paused, in which case it restarts
        // from the last tick value.
        ImageView continuar = this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This starts a fresh timer from the time saved at the pause instead of the full
                // duration. If the first timer is still running, it is cancelled first.
                long diagramDuration = timeRemaining;

                // Cancelling the old timer keeps two timers from writing to the same label, bar
                // and timeRemaining at the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but the progress divisor still uses the full
                // duration. Resuming at 30000 ms left therefore continues the bar from 50, not
                // from 100.
                countDownTimer = new CountDownTimer(diagramDuration, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            String time = "" + millisUntilFinished / 1000;
                            textView.setText(time);
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);

                        overridePendingTransition(0, 0);

                        //Matamos la Activity de esta clase
                        finishAffinity();
                    }
                }.start();

            }
        });

        // Pause only stops the animation, sets the flag and speaks a cue. The running timer stops
        // itself on its next tick.
        ImageView pausa = this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });

        ImageView left = this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops the running timer before leaving, so its onFinish
                // cannot launch a second activity later.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = this.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and goes straight to the next exercise screen,
                // announcing it by name.
                isPaused = true;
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

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the activity becomes visible, even if the countdown is paused.
        // The timer itself is untouched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It pauses and asks for confirmation through the same
        // dialog as the close button.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private class DialogCerrarRutina {

        /**
         * Builds and shows a borderless dialog with a transparent background. It also dismisses on
         * an outside touch because it is cancelable.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //cerrarCuadro
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);

            //SALIR
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);

            //CONTINUAR
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            //buttonCerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing leaves isPaused set, so the user has to press continue on the
                    // main screen to resume the countdown.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the timer as cancelled so that, once this activity finishes, its next
                    // tick stops it instead of running on to onFinish.
                    isCanceled = true;

                    //Va a Clase10ActivityEntreno5
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno5.class));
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
            public void onAdClosed() { }

            @Override
            public void onAdLoaded() { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is looked up in onCreate, and the null checks guard the pause, resume and
        // destroy calls that forward the activity lifecycle to it.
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
