/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, a GIF loaded from
 * assets, and a 35-second countdown with a progress bar and a seconds label. Each timer tick
 * checks the shared isPaused and isCanceled flags and records timeRemaining. Because of this, the
 * pause, info, share and close actions only set flags, and the continue button builds a new timer
 * from the saved time. The screen is left through the left or right arrows, the end of the
 * countdown, or the close dialog; each path sets isCanceled, may speak a prompt through
 * TTSManager, starts another screen and finishes this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. It is multiplied by 1000 for the timer and by 10 for the
     * progress divisor.
     */
    private int duration;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    /**
     * Set by any action that should halt the countdown; the running timer sees it on its next tick
     * and calls cancel() on itself. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set before the screen is left, so later ticks stop writing to the views. It is cleared by
     * the continue button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused or cancelled. The continue
     * button starts its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last; continue replaces it instead of resuming it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Assigned near the end of onCreate, after the listeners that use it are registered. Those
     * listeners only run on later clicks, so it is set by then.
     */
    private TTSManager ttsManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        // Asset name, read below into gifImageView and also sent to the detail screen.
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";

        // Spoken after the pause prompt whenever this screen moves on to Pause_20.
        ejercicioNext = getResources().getString(R.string.barra_m6_9);


        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        byte[] animation;
        // Reads the whole GIF asset into a byte array and hands it to the view. If the asset
        // cannot be read, the exception is swallowed and the screen opens without an animation.
        try {
            animation = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(animation);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        final String finalTitulo = ejercicioName;
        final String finalDesc = ejercicioDesc;
        final String finalGif = ejercicioGif;
        final String finalVideo = ejercicioVideo;

        ImageView ejer = findViewById(R.id.ejer19);
        ejer.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = findViewById(R.id.info);
        // Opens the detail screen and only pauses the countdown, so the continue button can resume
        // it later.
        info.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalTitulo);
                intent.putExtra("desc", finalDesc);
                intent.putExtra("gif", finalGif);
                intent.putExtra("video", finalVideo);

                MainActivity19.this.startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Full length of this exercise in seconds.
        String time_string = "35";
        duration = Integer.parseInt(time_string);


        ImageView infoButton = findViewById(R.id.buttonInfoClases);
        // remove this if you wish no info button available
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno8(MainActivity19.this);
            }
        });


        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Shadows the field: here it holds the remaining milliseconds, while
                // MainActivity19.this.duration inside the timer still means the full length in
                // seconds.
                long duration = timeRemaining;

                // resume the countdown from the remaining time
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (MainActivity19.this.duration * 10));
                            progressBar.setProgress(progress);
                            // Save remaining time before pause
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Stop the timer if paused  or cancelled
                            cancel();
                        }
                    }

                    public void onFinish() {
                        // moves on to the next exercise
                        onCountdownFinish();
                    }
                }.start();

                // Voice prompts default to on when the "voz" preference has never been saved.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textToSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeak);
                }
            }
        });


        ImageView buttonPause = findViewById(R.id.pausa);
        // remove this if you wish no pause button available
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // workout is paused
                gifImageView.stopAnimation();
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeak);
                }

                // The flag alone stops the countdown, so it halts at the next tick, about 100 ms
                // later, with timeRemaining keeping the last value.
                isPaused = true;
            }
        });


        ImageView imageView = findViewById(R.id.left);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both flags are set before navigating so the running timer stops at its next tick
                // instead of updating this finishing activity.
                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textToSpeak = getResources().getString(R.string.pausa);
                    String textToSpeaknext = ejercicioName;
                    ttsManager.initQueue(textToSpeak + textToSpeaknext);
                }

                // The left arrow goes to Pause_19 and speaks this exercise's name; the right arrow
                // and the end of the countdown go to Pause_20 and speak ejercicioNext.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                MainActivity19.this.startActivity(intent);
                // Zero transition animations make the switch instant, and finish() takes this
                // screen off the back stack.
                MainActivity19.this.overridePendingTransition(0, 0);
                MainActivity19.this.finish();
            }
        });


        ImageView imageView1 = findViewById(R.id.right);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textToSpeak = getResources().getString(R.string.pausa);
                    String textToSpeaknext = ejercicioNext;
                    ttsManager.initQueue(textToSpeak + textToSpeaknext);
                }

                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                MainActivity19.this.startActivity(intent);
                MainActivity19.this.overridePendingTransition(0, 0);
                MainActivity19.this.finish();
            }
        });



        ImageView imageButtonClose = findViewById(R.id.buttonClose);
        // remove this if you wish no close button available
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The dialog pauses but never clears isPaused when dismissed, so the countdown
                // stays stopped until the continue button is pressed.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });


        ImageView buttonShare = findViewById(R.id.buttonShare);
        // remove this if you wish no share button available
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown the same way; returning from the chooser does not
                // resume it.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Flips the bar so that its falling progress drains from the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Shadows the field: full length in milliseconds, 35 * 1000 = 35000.
        long duration = this.duration * 1000;

        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows as 34 and the last second
                    // before the finish shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales remaining time to hundredths of the full length: with duration 35 the
                    // divisor is 350, so 35000 ms gives 100, 17500 gives 50 and 349 gives 0.
                    int progress = (int) (millisUntilFinished / (MainActivity19.this.duration * 10));
                    progressBar.setProgress(progress);
                    // Save remaining time before pause
                    timeRemaining = millisUntilFinished;
                } else {
                    // Stop the timer if paused  or cancelled
                    cancel();
                }
            }

            public void onFinish() {
                // moves on to the next exercise
                onCountdownFinish();
            }
        }.start();
    }




    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF; the flags are untouched, so a paused countdown stays paused when
        // the screen comes back.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Does not call super, so Back does not finish the activity; the close dialog decides
        // instead.
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Reached only from a timer's onFinish. It zeroes the bar, because the last tick may have left
     * it above zero. It plays the whistle when "pito" is on (default true), speaks the pause
     * prompt plus ejercicioNext when "voz" is on, then replaces this screen with Pause_20.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        boolean pito = sharedPref.getBoolean("pito", true);
        if (pito) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String textToSpeak = getResources().getString(R.string.pausa);
            String textToSpeaknext = ejercicioNext;
            ttsManager.initQueue(textToSpeak + textToSpeaknext);
        }


        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }




    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner; both listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        String deviceID = DEVICE_ID;

        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice(deviceID)
                .build();
        mBottomBanner.loadAd(bannerRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {

            }

            @Override public void onAdClosed() {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle method forwards to the banner only when it exists, keeping it in step
        // with the activity's resume, pause and destroy.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

    /**
     * Builds and shows the close-routine dialog entirely in its constructor, so callers just
     * create an instance. It reads and writes the enclosing activity's isCanceled.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            // A transparent window background lets the custom layout draw its own shape instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button both only dismiss the dialog; neither clears
            // isPaused or restarts the timer.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Marks the countdown as cancelled before opening the routine list.
                    isCanceled = true;

                    // Opens the routine screen and finishes this one; isCanceled was set first so
                    // a still-running timer stops on its next tick.
                    MainActivity19.this.startActivity(new Intent(MainActivity19.this.getApplicationContext(), Clase9ActivityEntreno8.class));
                    dialog.dismiss();
                    finish();
                }
            });


            continuar.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }


    /**
     * Test device identifier passed to the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

}
