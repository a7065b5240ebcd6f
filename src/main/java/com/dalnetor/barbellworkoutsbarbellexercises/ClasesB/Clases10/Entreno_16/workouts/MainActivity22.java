/*
 * Runs one timed exercise step of a workout: it shows the exercise title, a looping GIF read from
 * assets, a seconds counter and a progress bar, and counts down 35 seconds before moving on to a
 * rest screen. Control is shared through the isPaused and isCanceled flags: every button that
 * pauses or leaves sets them, and the timer checks them on its next tick and cancels itself, while
 * timeRemaining keeps the last ticked value so the continue button can restart from there. When
 * time runs out, or the user skips forward or back, optional speech and whistle cues play, a rest
 * activity starts and this one finishes. A bottom ad banner follows the activity lifecycle, and
 * the back and close buttons open an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Timed exercise screen of a workout routine
 */
public class MainActivity22 extends AppCompatActivity {

    /**
     * Assigned near the end of onCreate, after the listeners that use it are registered; those
     * listeners can only fire after onCreate returns, so it is set by then.
     */
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Duration of wait
     **/
    private int duration;
    private ProgressBar progressBar;
    /**
     * The timer is not stopped here directly: whichever tick comes next sees this flag and calls
     * cancel() on itself.
     */
    private boolean isPaused = false;
    /**
     * Set by the skip buttons and the exit dialog; it has the same effect on the timer as
     * isPaused, and only the continue button clears it again.
     */
    private boolean isCanceled = false;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Only written on ticks that run while neither flag is set, so after a pause it holds the
     * milliseconds that matched the counter on screen.
     */
    private long timeRemaining = 0; // Variable para almacenar el tiempo restante
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    //this DeviceId is ID from testing device, you can get in logcat
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //aqui le doy info segun varibale ejercicios multiples
        ejercicioName = getResources().getString(R.string.barra_m9_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
        // Opened with getAssets().open, so the file has to sit at the root of the assets folder.
        ejercicioGif = "barra_m9_12.gif";
        ejercicioVideo = "UpeQDYAVK2s";
        ejercicioNext = getResources().getString(R.string.barra_m9_12);

        //aqui cambio nombre segun clase info
        ImageView imageView22 = findViewById(R.id.image);imageView22.setImageResource(R.drawable.clases_b_10);
        TextView titulo22 = (TextView)findViewById(R.id.titulo) ;  titulo22.setText(ejercicioName);

        //cambio gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into a byte array with IOUtils and handed to the view; animation
        // is also restarted in onStart.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // clickable info button
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView imageView7 = (ImageView) findViewById(R.id.ejer22);
        imageView7.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout informacion = (LinearLayout) findViewById(R.id.info);
        informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The detail screen receives the four exercise values as extras under the keys
                // titulo, desc, gif and video.
                Intent intent3 = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent3.putExtra("titulo", titulo);
                intent3.putExtra("desc", desc);
                intent3.putExtra("gif", gif);
                intent3.putExtra("video", video);
                startActivity(intent3);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing the fixed string gives 35, the length of this step in seconds.
        duration = Integer.parseInt("35");

        ImageView imageView2 = (ImageView)  findViewById(R.id.buttonInfoClases);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The instance is not kept; constructing it with this activity is the only call
                // made.
                DialogInfoClase10Entreno16 dialog = new DialogInfoClase10Entreno16(MainActivity22.this);

            }
        });

        //ad banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner is looked up first because setUpBottomBanner loads the ad into it.
        setUpBottomBanner();

        ImageView imageView9 = (ImageView)  findViewById(R.id.continuar);
        imageView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming starts from the stored remainder, not from the full duration; the old
                // timer is cancelled first so two timers never write to the same views.
                long remainingTime = timeRemaining; // Usar el tiempo restante en lugar de duration * 1000
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is measured against the full duration, not the remainder:
                            // with 35 s, 17500 ms left / 350 gives 50, so the bar continues from
                            // where it stopped.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Speech is on unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String ya = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ya);
                }
            }
        });

        ImageView imageView10 = (ImageView) findViewById(R.id.pausa);
        imageView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                // The pause cue is queued before the flag is set; the timer stops on its next
                // tick.
                isPaused = true;
            }
        });

        ImageView imageView11 = (ImageView)  findViewById(R.id.left);
        imageView11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the running timer cancels itself and cannot reach
                // onCountdownFinish after this screen is gone.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ligar = getResources().getString(R.string.pausa);
                    String dic = ejercicioName;
                    ttsManager.initQueue(ligar + dic);
                }
                // Skipping back leads to Pause_22, while skipping forward and running out of time
                // both lead to Pause_23.
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                // Start activity
                startActivity(intent);
                // Transition animation is turned off, and finish() takes this screen off the back
                // stack so returning from the rest screen does not show it again.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageView12 = (ImageView)  findViewById(R.id.right);
        imageView12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    String next2 = ejercicioNext;
                    ttsManager.initQueue(next + next2);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                // Start activity
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageView13 = (ImageView)   findViewById(R.id.buttonClose);
        imageView13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor; after it is dismissed the
                // timer stays paused until the continue button is pressed.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageView = (ImageView)  findViewById(R.id.buttonShare);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text link to the app's store page through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by half a turn, so the bar is drawn reversed as it empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 × 1000 gives 35000 ms, counted down with a tick every 100 ms.
        long durationInMillis = duration * 1000;
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms left shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                } else {
                    // Stopping from inside the tick is how every pause, skip and exit actually
                    // halts the countdown.
                    cancel();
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
        // The GIF is animated only while the activity is visible, paired with the stop in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never leaves directly; it pauses and asks through
        // the exit dialog instead.
        new MainActivity22.DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish: it empties the bar, plays the optional cues and moves
     * to Pause_23.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The whistle follows the "pito" preference, on when the value has not been stored.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String previous = getResources().getString(R.string.pausa);
            String previous2 =ejercicioNext;
            ttsManager.initQueue(previous + previous2);
        }
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing after starting the next screen keeps a finished step out of the back stack.
        finish();
    }

    /**
     * Load an ad into the bottom banner.
     */
    private void setUpBottomBanner() {
        //FIRST PART load Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The request registers DEVICE_ID as a test device before the ad is loaded.
        mBottomBanner.loadAd(adRequest);

        //SECOND: Listener ADS
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }
        });
    }

    /* ===== AdMob banner helper methods ===== */
    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle hook forwards to the banner only if it was found, so the ad's work
        // pauses, resumes and is released with the activity.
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
     * An inner, non-static class so its buttons can set isCanceled and call startActivity and
     * finish on this activity; all its work happens in the constructor.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, a tap outside or the back key dismisses it just like the close
            // icon and the continue button, all of which leave the timer paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button continuarButton = (Button) dialog.findViewById(R.id.buttonContinuar);
            Button salirButton = (Button) dialog.findViewById(R.id.buttonSalir);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salirButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes any pending tick cancel the timer before this
                    // screen is torn down.
                    isCanceled = true;
                    // The routine's overview screen is started with the application context, then
                    // the dialog and this activity are closed.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno16.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

}
