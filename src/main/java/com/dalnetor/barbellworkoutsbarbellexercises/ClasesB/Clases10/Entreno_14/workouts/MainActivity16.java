/*
 * Runs one timed step of a workout: it shows a looping GIF loaded from assets, a 35-second
 * countdown with whole seconds and a progress bar, and optional spoken cues. One CountDownTimer
 * field works together with the isPaused and isCanceled flags. Handlers set the flags, the running
 * timer cancels itself on its next tick, and the resume button builds a new timer from
 * timeRemaining. When the countdown ends, or the right arrow is tapped, the activity moves to
 * Pause_17, while the left arrow moves to Pause_16, and each path finishes this activity. A close
 * dialog either leaves to Clase10ActivityEntreno14 or just dismisses, and a bottom banner ad
 * follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Un {@link AppCompatActivity} subclase.
 */

public class MainActivity16 extends AppCompatActivity {
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Step length in seconds, set in onCreate and reused in every tick to scale the progress bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Set by the pause, info, detail, share, close and back actions, and cleared only by the
     * resume button. While it is true, the next tick of any running timer cancels that timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so no timer can keep updating views or finish into another
     * screen.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count seen by a tick, which the resume button uses as the length of its new
     * timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";
        // Read from the same string resource as the name, so the cues before Pause_17 speak this
        // exercise's title.
        ejercicioNext = getResources().getString(R.string.barra_m2_7);

        ImageView mFondo = (ImageView) findViewById(R.id.image);
        mFondo.setImageResource(R.drawable.clases_b_10);

        TextView mHeaderTextView = (TextView) findViewById(R.id.titulo);
        mHeaderTextView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the IOException is swallowed and the GIF view
        // stays empty, while the rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // Local final copies are captured by the detail listener below and sent as intent extras
        // when it is tapped.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer = (ImageView) findViewById(R.id.ejer16);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoEjercicio = (LinearLayout) findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here means the countdown stays stopped while the detail screen is open,
                // until the user taps the resume button.
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A fixed string parsed to 35, which becomes 35,000 ms for the first timer.
        String duracion = "35";
        duration = Integer.parseInt(duracion);

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is not kept, and the countdown stays paused after it closes.
                new DialogInfoClase10Entreno14(MainActivity16.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming always builds a fresh timer, because a cancelled timer is not restarted
                // here. The old one is cancelled first, so two timers never tick into the same
                // views.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long remainingTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The 100 ms interval means a pause takes effect within about one tenth of a
                // second, and timeRemaining is at most that far behind the real remaining time.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) { // Check if the CountDownTimer is paused or canceled
                            this.cancel(); // Stop the CountDownTimer
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Converts the remaining milliseconds to a percentage of the full
                            // step. With duration 35 the divisor is 350, so 35,000 ms gives 100
                            // and 17,500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Save the remaining time
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so cues are spoken unless the user turns
                // them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stopping the GIF and speaking happen at once, but the timer only halts on its
                // next tick, when it sees isPaused.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true; // Set the flag to indicate that the CountDownTimer should pause
            }
        });



        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before the switch, so a tick that is already queued cancels
                // its timer instead of writing to views of a finished activity.
                isPaused = true;
                isCanceled = true;

                // The spoken text is the pause prompt with the current exercise name appended
                // directly, with no separator added here.
                if (sharedPref.getBoolean("voz",true)) {
                    String tts_next = getResources().getString(R.string.pausa);
                    String ejercicioNombre = ejercicioName;
                    String ejercicioText = tts_next + ejercicioNombre;
                    ttsManager.initQueue(ejercicioText);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // Disable the animation
                finish(); // Finish this activity
            }
        });


        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true; // Set the flag to indicate that the CountDownTimer should pause
                isCanceled = true;

                // The announcement uses ejercicioNext, matching the cue that onCountdownFinish
                // speaks on the way to the same Pause_17 screen.
                if (sharedPref.getBoolean("voz", true)) {
                    String ej_previous = getResources().getString(R.string.pausa);
                    String ejercicioNombre = ejercicioNext;
                    String ejercicioText = ej_previous + ejercicioNombre;
                    ttsManager.initQueue(ejercicioText);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // Disable the animation
                finish(); // Finish this activity
            }
        });


        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so the variable is never
                // used afterwards.
                DialogCerrarRutina dialogCerrar = new MainActivity16.DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown. It resumes only through the resume button after
                // returning.
                isPaused = true;

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        //Progress bar
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The 180-degree rotation makes the bar fill from the opposite end, so as progress falls
        // from 100 to 0 the bar drains in that direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Voz
        ttsManager = new TTSManager();
        // The TTS manager is created after the click handlers are attached, but those handlers
        // only use it when tapped, which is after onCreate returns.
        ttsManager.init(this);

        //CountDownTimer
        int seconds = duration;
        // Seconds are turned into milliseconds for CountDownTimer, for example 35 gives 35,000.
        long milis = seconds * 1000;

        // This first timer starts as soon as the screen is created, with the same tick logic as
        // the timers the resume button creates.
        countDownTimer = new CountDownTimer(milis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    this.cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * onStart runs again after returning from the detail, share or another screen, so the GIF
     * restarts even if the countdown is still paused.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Restart the GifImageView animation when the activity starts
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pause the GifImageView animation when the activity stops
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave at once. It pauses, like the close icon, and asks for confirmation
     * through the dialog.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrar = new MainActivity16.DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called only from a timer's onFinish. It resets the bar, plays the optional whistle and
     * speech, then replaces this screen with Pause_17.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference also defaults to true, and the whistle uses the application
        // context.
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String tts_next = getResources().getString(R.string.pausa);
            String ejercicioNombre = ejercicioNext;
            String ejercicioText = tts_next + ejercicioNombre;
            ttsManager.initQueue(ejercicioText);
        }
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0); // Disable the animation
        finish(); // Finish this activity
    }

    // AdMob Code
    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device before the banner loads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad events change nothing on this screen.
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
        // The null checks guard the ad lifecycle calls in case the banner view was not found in
        // the layout.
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
     * An inner class, so its buttons can set isCanceled, start activities and finish the enclosing
     * activity. It holds no state beyond the dialog built in the constructor.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // When the dialog is cancelled by the back key or an outside tap, it simply closes,
            // and isPaused stays true.
            mDialog.setCancelable(true);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            mDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView mCloseDialog = (ImageView) mDialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) mDialog.findViewById(R.id.buttonSalir);
            Button btContinue = (Button) mDialog.findViewById(R.id.buttonContinuar);

            mCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling stops any timer that is still ticking before the activity
                    // finishes, so onFinish cannot open Pause_17 after leaving.
                    isCanceled = true;
                    Intent intent = new Intent(MainActivity16.this.getApplicationContext(), Clase10ActivityEntreno14.class);
                    startActivity(intent);
                    mDialog.dismiss();
                    finish();

                }
            });

            // Continuing only dismisses the dialog. The countdown stays paused until the resume
            // button is tapped.
            btContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }
}
