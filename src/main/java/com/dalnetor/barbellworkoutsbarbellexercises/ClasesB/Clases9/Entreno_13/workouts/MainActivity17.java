/*
 * Runs one timed exercise in a workout sequence. It shows the exercise title, a header image and
 * an animated GIF read from assets, then counts down a fixed 35 seconds on a text label and a
 * progress bar before moving on to a pause screen. One mutable CountDownTimer field is shared by
 * onCreate and the resume button, and both tick handlers read the isPaused and isCanceled flags
 * that the other controls set, so stopping the countdown means setting a flag and letting the next
 * tick cancel the timer. Resuming builds a fresh timer from timeRemaining, the value stored by the
 * last running tick. Spoken cues go through TTSManager and the whistle through SoundPool, each
 * gated by a shared preference that defaults to true, and navigating to Pause_17, Pause_18 or
 * Clase9ActivityEntreno13 finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.DialogInfoClase9Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    /**
     * Passed to the ad request builder so that this device is registered as a test device when the
     * banner loads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set; it stays 0 until
     * the first such tick and is where a resumed countdown starts.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current; it is replaced on each resume so the resume handler can
     * cancel the previous one.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds, also used as the base for scaling remaining milliseconds to a
     * progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken after the pause cue when moving forward, either from the right arrow or at the
     * end of the countdown.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait orientation, so rotating the device does not rerun onCreate and restart
        // the countdown from the full duration.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        // Asset file name, read below and also passed to the detail screen.
        ejercicioGif="barra_m3_18.gif";
        ejercicioVideo="OG1K_3Lls78";
        ejercicioNext = getResources().getString(R.string.barra_m3_18);


        ImageView header = (ImageView) findViewById(R.id.image );
        header.setImageResource(R.drawable.clases_b_09);
        TextView ejercicio = (TextView) findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try
        {
            // The whole GIF is read into memory because GifImageView is fed a byte array; if the
            // asset cannot be opened or read, the view stays without an animation and the screen
            // carries on.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Final copies so the anonymous click listener below can capture them.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and sets isPaused, so the countdown cancels on
        // its next tick; coming back does not resume it, and the user must tap the continue
        // control.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent myIntent = new Intent(MainActivity17.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                startActivity(myIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds. With this value, a tick at 17500 ms shows 17 and sets the progress
        // to 17500 / 350 = 50.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog object is enough, because its constructor shows the
                // dialog.
                DialogInfoClase9Entreno13 dialog = new DialogInfoClase9Entreno13(MainActivity17.this);
            }
        });

        this.mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


            ImageView continuar = (ImageView) findViewById(R.id.continuar);
            // Resume handler: it clears both flags so the new timer's ticks update the views
            // again, and it restarts from timeRemaining rather than from the full duration.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;
                    long mTimeLeftInMillisec = timeRemaining;
                    // Each resume creates a new timer; the old one is cancelled first, so only one
                    // timer updates the UI.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(mTimeLeftInMillisec, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // If the activity is paused or the user has triggered the cancel event,
                            // stop anything that may update the UI.
                            if (isPaused || isCanceled) {
                                cancel();
                            } else {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                // Same scaling as the first timer: 35000 ms gives 100 and 3500 ms
                                // gives 10.
                                long progress = millisUntilFinished / (duration * 10);
                                progressBar.setProgress((int) progress);
                                timeRemaining = millisUntilFinished;
                            }
                        }
                        @Override
                        public void onFinish() {
                            MainActivity17.this.onCountdownFinish();
                        }
                    }.start();

                    // The "voz" preference defaults to true, so speech plays unless the user has
                    // turned it off.
                    if (sharedPref.getBoolean("voz", true) == true) {
                        String weiter = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(weiter);
                    }
                }
            });

            ImageView pausa = (ImageView) findViewById(R.id.pausa);
            // Pausing only sets the flag; the running timer cancels itself on its next tick,
            // leaving timeRemaining at the last displayed value.
            pausa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    if (sharedPref.getBoolean("voz", true) == true) {
                        String pause = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(pause);
                    }
                    isPaused = true;
                }
            });


            ImageView left = (ImageView) findViewById(R.id.left);
            // Back arrow: setting isCanceled as well as isPaused makes any pending tick cancel
            // before the activity finishes, and the spoken cue names the current exercise.
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true) == true) {
                        String pausa = getResources().getString(R.string.pausa);
                        String naechste = ejercicioName;
                        ttsManager.initQueue(pausa + naechste);
                    }

                    Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });

            ImageView right = (ImageView) findViewById(R.id.right);
            // Forward arrow goes to Pause_18, the same screen the countdown reaches on its own.
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true) == true) {
                        String pausa = getResources().getString(R.string.pausa);
                        String naechste = ejercicioNext;
                        ttsManager.initQueue(pausa + naechste);
                    }

                    Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });

            ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
            buttonClose.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // As with the back key, the dialog only pauses the countdown; choosing continue
                  // or close dismisses it without restarting the timer.
                  DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity17.this);
                  gifImageView.stopAnimation();
                  isPaused = true;
              }
            });

            ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    gifImageView.stopAnimation();
                    isPaused = true;
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share with"));

                }
            });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipped by 180 degrees so the falling progress value is drawn from the other end of the
        // bar.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS is created before the first timer starts, and the speaking click handlers use this
        // same instance.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 = 35000 ms, ticking every 100 ms.
        long mTimeLeftInMillisec = duration * 1000;
        countDownTimer = new CountDownTimer(mTimeLeftInMillisec, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            // If the activity is paused or the user has triggered the cancel event,
            // stop anything that may update the UI.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34999 ms shows 34 and the final second shows
                    // 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    long progress = millisUntilFinished / (duration * 10);
                    progressBar.setProgress((int) progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                MainActivity17.this.onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, such as after returning
        // from the detail or share screen; the countdown itself is not resumed here.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }
    @Override
    public void onBackPressed() {
        // The back key does not leave the screen; it shows the exit dialog and pauses the
        // countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and immediately shows the exit confirmation in its constructor; it keeps no state, so
     * instances are created only for that effect.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina (Context context){
            final Dialog cerrar = new Dialog(context);
            cerrar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside the dialog or pressing back dismisses it and leaves
            // the countdown paused.
            cerrar.setCancelable(true);
            cerrar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cerrar.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar =(ImageView)cerrar.findViewById(R.id.buttonCerrar);
            Button buttonSalir =(Button)cerrar.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)cerrar.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    cerrar.dismiss();
            }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets isCanceled so any pending tick cancels instead of updating views of the
                // finishing activity, then opens Clase9ActivityEntreno13.
                isCanceled = true;
                Intent myIntent = new Intent(getApplicationContext(),Clase9ActivityEntreno13.class);
                startActivity(myIntent);
                cerrar.dismiss();
                finish();
            }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cerrar.dismiss();
            }
            });
            cerrar.show();
        }
    }


    /**
     * Called from either timer's onFinish. It zeroes the bar, plays the whistle when the "pito"
     * preference is on (default true), announces the next exercise, and replaces this activity
     * with Pause_18 without a transition animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true) == true) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true) == true) {
            String pausa = getResources().getString(R.string.pausa);
            String naechste = ejercicioNext;
            ttsManager.initQueue(pausa + naechste);
        }

        startActivity(new Intent(this,Pause_18.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the banner once from onCreate; the listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        this.mBottomBanner.loadAd(adRequest);
        this.mBottomBanner.setAdListener(new AdListener() {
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
        // Forwards the activity lifecycle to the AdView so it resumes and pauses along with the
        // screen.
        if(this.mBottomBanner != null) {
            this.mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.mBottomBanner != null) {
            this.mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the AdView when the activity is destroyed.
        if(this.mBottomBanner != null) {
            this.mBottomBanner.destroy();
        }
    }

}
