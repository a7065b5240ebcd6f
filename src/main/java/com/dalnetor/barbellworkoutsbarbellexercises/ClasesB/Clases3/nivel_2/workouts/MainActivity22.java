/*
 * Runs one timed superset exercise screen: it shows the exercise title and an animated GIF read
 * from assets, then counts down 35 seconds on a text timer and a progress bar. The timer's onTick
 * reads the shared isPaused and isCanceled flags and saves timeRemaining, so every pause, dialog
 * or navigation handler stops the countdown just by setting a flag, and play builds a new timer
 * from the saved time. When the "voz" preference is on, spoken cues go through TTSManager. When
 * the countdown ends, or on the right arrow, the screen moves on to Pause_23; the left arrow goes
 * to Pause_22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {
	private ProgressBar progressBar;
	private TextView textView;
    private int duration;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Passed to the ad request as the test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;
    /**
     * Read on every tick; once true, the running timer cancels itself on its next tick (within 100
     * ms) and keeps the last timeRemaining.
     */
    private boolean isPaused = false;
    /**
     * Set by navigation and exit so the timer stops updating views of an activity that is
     * finishing.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick, which the play button uses to resume.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // The next exercise name is spoken when this screen ends, either on the right arrow or
        // when the countdown finishes.
        ejercicioName = getResources().getString(R.string.barra_m3_20);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_20);
        ejercicioGif = "barra_m3_20.gif";
        ejercicioVideo = "1FDYUAsPMV8";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_03);

        TextView titleTextView = (TextView) findViewById(R.id.titulo);
        titleTextView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF asset is read into memory before it is handed to the view; if it can't be
        // opened, the exception is ignored and the screen goes on without the GIF.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies that the info click handler captures as the detail screen's extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer22);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen freezes the GIF and the timer; the countdown stays stopped
        // until play is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(MainActivity22.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                startActivity(myIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length in seconds; the first timer runs for 35 × 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructed with this activity after the GIF and timer are stopped, so the
                // countdown waits behind it.
                DialogInfoSuperSet dialog = new DialogInfoSuperSet(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView play = (ImageView) findViewById(R.id.continuar);
        // Resumes from timeRemaining with a new timer. Any old timer is cancelled first, so two
        // timers can't both tick or both reach onCountdownFinish.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Update the UI elements with the time remaining
                            textView.setText(String.valueOf(millisUntilFinished / 1000)); // Display seconds
                            // Divides by duration × 10, so a full 35000 ms gives 35000 / 350 = 100
                            // and 17500 ms gives 50; the bar drops from 100 toward 0.
                            int progress = (int) (millisUntilFinished / (duration * 10)); // Percentage of the full duration
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String seriesFertig = getResources().getString(R.string.sn_weiter);
                    String talk = seriesFertig;
                    ttsManager.initQueue(talk);
                }
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Speaks the pause cue and sets isPaused; the timer then cancels itself on its next tick
        // instead of being cancelled here.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String seriesFertig = getResources().getString(R.string.sn_pause);
                    String talk = seriesFertig;
                    ttsManager.initQueue(talk);
                }
                isPaused = true;
            }
        });

        ImageView anterior = (ImageView) findViewById(R.id.left);
        // Sets both flags so the timer stops, speaks the pause prefix plus this exercise's own
        // name, then replaces this screen with Pause_22, with no transition animation.
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String seriesFertig = getResources().getString(R.string.pausa);
                    String seriesFertig2 = ejercicioName;
                    String talk = seriesFertig + seriesFertig2;
                    ttsManager.initQueue(talk);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView siguiente = (ImageView) findViewById(R.id.right);
        // Same as the left arrow, but it announces ejercicioNext and goes to Pause_23, the same
        // target as a finished countdown.
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String seriesFertig = getResources().getString(R.string.pausa);
                    String seriesFertig2 = ejercicioNext;
                    String talk = seriesFertig + seriesFertig2;
                    ttsManager.initQueue(talk);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView C = (ImageView) findViewById(R.id.buttonClose);
        C.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor, so the reference is not used; the
                // timer is paused while it is open.
                final DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView S = (ImageView) findViewById(R.id.buttonShare);
        S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store link through the system chooser; the timer stays
                // paused afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain in the opposite direction as progress falls.
        progressBar.setRotation(180);
		// These views must be found before the timer below starts, because onTick writes to them.
		textView = (TextView) findViewById(R.id.timer);

        // Created after the click handlers but before any of them can run, since those handlers
        // only use it when clicked.
        ttsManager = new TTSManager();
        ttsManager.init(this);

		// The first countdown starts at the end of onCreate, so every view and field its ticks use
		// is already set; ticks come every 100 ms.
		countDownTimer = new CountDownTimer(duration * 1000, 100) {
            
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Update the UI elements with the time remaining
                    textView.setText(String.valueOf(millisUntilFinished / 1000)); // Display seconds
                    int progress = (int) (millisUntilFinished / (duration * 10)); // Percentage of the full duration
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
         
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, and it is stopped again in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves directly: it pauses the exercise and asks
        // through the close dialog.
        final DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Reached from the timer's onFinish. It clears the bar, plays the whistle if "pito" is on
     * (default true), announces the next exercise if "voz" is on, and then replaces this screen
     * with Pause_23.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        String seriesFertig;
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            seriesFertig = getResources().getString(R.string.pausa);
            String seriesFertig2 = ejercicioNext;
            String talk2 = seriesFertig + seriesFertig2;
            ttsManager.initQueue(talk2);
        }
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish(); // Cierra activity

    }

	private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both ad callbacks are empty, so ad events do not change the screen.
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
     * Builds and shows the exit confirmation dialog from its constructor. Only Salir changes
     * state; both the close icon and Continuar just dismiss it and leave the exercise paused until
     * play is pressed.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap also dismisses it without leaving the
            // exercise.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView C = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button S = (Button) dialog.findViewById(R.id.buttonSalir);
            Button BC = (Button) dialog.findViewById(R.id.buttonContinuar);

            C.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            S.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the timer's updates, opens Clase3ActivityNivel_2, and finishes this
                    // screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            BC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume the AdView.
        if (null != mBottomBanner) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause the AdView.
        if (null != mBottomBanner) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBottomBanner) {
            mBottomBanner.destroy();
        }
    }
}
