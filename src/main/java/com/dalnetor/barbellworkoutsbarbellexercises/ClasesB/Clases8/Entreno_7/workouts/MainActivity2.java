/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF from assets,
 * counts down 35 seconds on a text label and a progress bar, and then moves on to the next rest
 * screen. The countdown is stopped by setting the shared isPaused or isCanceled flags, which the
 * timer reads on each 100 ms tick before it cancels itself. The "continue" button rebuilds the
 * timer from the last saved timeRemaining. Spoken cues through TTSManager and a whistle are played
 * only when the "voz" and "pito" preferences allow them, and every exit path starts another
 * activity and finishes this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity {


	/**
	 * Its value falls from 100 to 0 as the countdown runs; it is rotated 180 degrees in onCreate
	 * so that it drains in the opposite direction.
	 */
	private ProgressBar progressBar;
	/**
	 * Length of the exercise in seconds. It sets both the starting milliseconds and the divisor
	 * that maps milliseconds to progress.
	 */
	private int duration;
	private TextView textView;
	private SharedPreferences sharedPref;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise. The running timer checks it on its next
     * tick and cancels itself, so nothing restarts automatically; only the "continue" button
     * clears it and builds a new timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so that a tick still queued after the switch cancels the timer
     * instead of updating the views.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Milliseconds left at the last tick that ran while not paused; the "continue" button resumes
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The next-exercise text is read from the same string resource as the current name, so
        // spoken cues for "next" use this title.
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);


        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Loads the GIF bytes from assets and starts the animation; an IOException leaves the view
        // empty and the rest of the screen still works.
        try {
            InputStream inputStream = null;
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies, because the anonymous click listener below can only capture final locals.
        final String titu =  ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView boton = (ImageView)findViewById(R.id.ejer2);
        boton.setImageResource(R.drawable.ic_tool_8);

        // Opens the detail screen for this exercise and pauses the countdown; coming back does not
        // resume it, the user must press "continue".
        LinearLayout linearLayout2 = (LinearLayout)findViewById(R.id.info);
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 35 seconds, so the shared preferences are not consulted for the length here.
        String prefDuration = "35";
        duration = Integer.parseInt(prefDuration);

        ImageView mImg4 = (ImageView) findViewById(R.id.buttonInfoClases);
        mImg4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase8Entreno7(MainActivity2.this);
            }});

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Resumes after any pause: it cancels the old timer if one exists and starts a fresh one
        // for the saved timeRemaining, using the same tick logic as the initial timer.
        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Captured before the old timer is cancelled, because timeRemaining is no longer
                // updated once ticks stop.
                final long milisleft = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milisleft, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // A tick arriving while paused or cancelled stops this timer, so
                        // timeRemaining keeps the value from the last active tick.
                        if (!isPaused && !isCanceled) {
                            String timerText = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(timerText);

                            // Milliseconds divided by duration*10 gives a 0–100 scale; with 35 s,
                            // 17500 ms left / 350 = 50.
                            int timerInt = (int) (millisUntilFinished / (duration*10)) ;
                            progressBar.setProgress(timerInt);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();

                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }


                }.start();


                boolean soundOption = sharedPref.getBoolean("voz", true);

                if (soundOption) {
                    String si = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(si);
                }
            }
        });

        // Pausing only stops the GIF, announces it and raises the flag; the timer is cancelled by
        // its own next tick.
        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                boolean soundOption = sharedPref.getBoolean("voz", true);

                if (soundOption) {
                    String no = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(no);
                }

                isPaused = true;

            }
        });

        // Going back cancels the countdown, announces the current exercise and switches to Pause_2
        // without an animation.
        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                boolean soundOption = sharedPref.getBoolean("voz", true);

                if (soundOption) {
                    String si = getResources().getString(R.string.pausa);
                    String content = ejercicioName;
                    ttsManager.initQueue(si+content);
                }

                Intent intent = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Skipping forward works the same way but announces the next title and switches to
        // Pause_3, the same screen reached when the timer ends normally.
        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                boolean soundOption = sharedPref.getBoolean("voz", true);

                if (soundOption) {
                    String si = getResources().getString(R.string.pausa);
                    String content = ejercicioNext;
                    ttsManager.initQueue(si+content);
                }

                Intent intent = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Shows the exit confirmation and pauses; closing the dialog without leaving keeps the
        // pause in place.
        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity2.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // Pauses, then offers a plain-text share of the store listing through the system chooser.
        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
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

		// These views and the speech manager are assigned before the first timer starts, because
		// every tick and every finish writes to them.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 s × 1000 = 35000 ms; at the first tick 35000 / 350 gives progress 100.
        long milisecons = duration * 1000;

        // Initial countdown, ticking every 100 ms. Its tick and finish logic must stay in step
        // with the copy built by the "continue" button.
        countDownTimer = new CountDownTimer(milisecons, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    String timerText = String.valueOf(millisUntilFinished / 1000);
                    textView.setText(timerText);

                    int timerInt = (int) (millisUntilFinished / (duration*10)) ;
                    progressBar.setProgress(timerInt);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }



        }.start();
	}

    /**
     * The GIF plays only while the activity is visible and stops in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * The back key does not leave directly; it pauses and asks for confirmation through the same
     * dialog as the close button.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Called when a timer reaches zero: it empties the progress bar, whistles if "pito" is on
     * (default true), announces the next exercise if "voz" is on (default true), and replaces this
     * activity with Pause_3.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        boolean soundOption = sharedPref.getBoolean("pito", true);

        if (soundOption) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean soundOptio = sharedPref.getBoolean("voz", true);
        if (soundOptio) {
            String si = getResources().getString(R.string.pausa);
            String content = ejercicioNext;
            ttsManager.initQueue(si + content);
        }

        Intent intent = new Intent(MainActivity2.this, Pause_3.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Exit confirmation built and shown entirely in its constructor, so creating an instance is
     * enough to display it. It reads and writes the outer activity's flags.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina (Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            // Leaving marks the countdown as cancelled, opens the workout screen, dismisses the
            // dialog and finishes this activity.
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase8ActivityEntreno7.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Dismisses only; the countdown stays paused until the outer "continue" button is
            // pressed.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
    /**
     * Requests a banner ad with DEVICE_ID registered as a test device; the listener callbacks are
     * empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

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
     * This method, onPause and onDestroy forward their lifecycle events to the banner, which may
     * be null if the layout has no such view.
     */
    @Override
    public void onResume() {
        super.onResume();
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
