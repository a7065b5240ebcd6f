/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, a GIF loaded
 * from assets and a 35-second countdown drawn as a progress bar and a seconds label. A
 * CountDownTimer ticks every 100 ms and saves the remaining milliseconds in a shared field. The
 * pause, info, share and close handlers set isPaused, so the next tick cancels the timer, and the
 * resume handler starts a new timer from the saved time. When time runs out, or on tapping right,
 * the screen may whistle and speak the next exercise, then replaces itself with Pause_19; tapping
 * left opens Pause_18 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One exercise screen: its fields hold the countdown state shared by the two timers, the click
 * handlers and onCountdownFinish, plus the views that the timer ticks update.
 */
public class MainActivity18 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Exercise length in seconds, set once in onCreate. It is used both to size the first timer
     * and as the divisor that turns remaining milliseconds into progress.
     */
    private int duration;
    /**
     * Set by pause, info, share, close and back; a running timer reads it on its next tick and
     * cancels itself, so pausing takes effect within about 100 ms rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right, or exit in the dialog) so a timer still
     * ticking stops instead of updating views of a finishing activity.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not paused; the resume handler counts down
     * from this value, so a pause loses at most one tick interval.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Passed to the ad request builder so this one device gets test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;


    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The shown name also feeds the spoken announcement when the user steps back with the left
        // button.
        ejercicioName = getResources().getString(R.string.barra_m3_7);;
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo =  "0DKT1f5h0wM";

        // Title of the following exercise, spoken before moving to Pause_19 either by the right
        // button or when the countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        TextView textview = (TextView) findViewById(R.id.titulo);
        textview.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read whole into a byte array because the view takes raw bytes; if the asset
        // cannot be opened the exception is caught and the screen carries on with the countdown.
        try {
            InputStream inputStream;
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Copied into final locals so the anonymous click listener below can capture them for the
        // detail screen extras.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView herr = (ImageView) findViewById(R.id.ejer18);
        herr.setImageResource(R.drawable.ic_tool_8);

        LinearLayout buttonInfoEjer = (LinearLayout) findViewById(R.id.info);
        buttonInfoEjer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening the detail screen pauses both the animation and the countdown; the user
                // resumes with the continue button on return.
                gifImageView.stopAnimation();
                isPaused = true;
                android.content.Intent intent = new android.content.Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise duration in seconds
        String userName = "35";
        // Parsing the constant yields 35, so the first timer runs 35000 ms.
        duration = Integer.parseInt(userName);

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno7 customDialog = new DialogInfoClase12Entreno7(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resume starts a new timer from the last recorded remaining time. Any timer still
                // running is cancelled first, so only one runs.
                long timeToCount = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer has the same tick logic as the one built at the end of onCreate,
                // so pause, cancel and finish behave the same after a resume.
                countDownTimer = new CountDownTimer(timeToCount, 100) {

                    @Override
                    public void onTick(long l) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(l / 1000));
                            // Progress is remaining time as a percentage of the full length: with
                            // duration 35 and 17500 ms left, 17500 / 350 gives 50.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();


                // Voice prompts are on unless the "voz" preference has been set to false; the same
                // check guards every spoken message on this screen.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiterText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiterText);
                }

            }
        });


        // Pause only sets the flag; the countdown stops itself on its next tick, and timeRemaining
        // keeps that tick's value for a later resume.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String pausaText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausaText);

                }

                isPaused = true;
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        // Both flags are set before leaving so the running timer
                                        // cancels on its next tick instead of firing
                                        // onCountdownFinish and starting a second transition.
                                        isPaused = true;
                                        isCanceled = true;

                                        if (sharedPref.getBoolean("voz", true)) {

                                            String pausaText = getResources().getString(R.string.pausa);
                                            String ejercicioText = ejercicioName;
                                            ttsManager.initQueue(pausaText + ejercicioText);

                                        }

                                        // Zero animations in overridePendingTransition switch
                                        // screens without a visible transition, and finish removes
                                        // this exercise from the back stack.
                                        android.content.Intent myIntent = new android.content.Intent(MainActivity18.this, Pause_18.class);
                                        startActivity(myIntent);
                                        overridePendingTransition(0, 0);
                                        finish();
                                    }
                                }
        );

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
                                     public void onClick(View v) {

                                         isPaused = true;
                                         isCanceled = true;

                                         if (sharedPref.getBoolean("voz", true)) {

                                             String pausaText = getResources().getString(R.string.pausa);
                                             String ejercicioText = ejercicioNext;
                                             ttsManager.initQueue(pausaText + ejercicioText);
                                         }

                                         // Same target as a natural finish of the countdown, so
                                         // skipping ahead and waiting it out lead to the same next
                                         // step.
                                         android.content.Intent myIntent = new android.content.Intent(MainActivity18.this, Pause_19.class);
                                         startActivity(myIntent);
                                         overridePendingTransition(0, 0);
                                         finish();
                                     }
                                 }
        );


        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Constructing the dialog also shows it; the countdown is paused behind it until
                // the user either exits or presses continue on this screen.
                DialogCerrarRutina customDialog = new DialogCerrarRutina(MainActivity18.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                android.content.Intent sendIntent = new android.content.Intent();
                sendIntent.setAction(android.content.Intent.ACTION_SEND);
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(android.content.Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill from the opposite side, so the falling
        // progress value drains from that side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Listeners above use ttsManager only when clicked, which can happen only after onCreate
        // returns, so setting it up here is early enough.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds times 1000 gives 35000 ms; ticks every 100 ms update the label with whole
        // seconds, e.g. 34999 ms shows 34.
        long timeToCount = duration * 1000;

        countDownTimer = new CountDownTimer(timeToCount, 100) {

            @Override
            public void onTick(long l) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(l / 1000));
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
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
        // The GIF animation is tied to visibility: it restarts whenever the activity becomes
        // visible again and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: it opens the exit dialog and pauses the countdown, and
        // super.onBackPressed is never called.
        DialogCerrarRutina customDialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish; clears the bar, then plays the whistle if "pito" is not
     * disabled and speaks the next exercise if voice is on.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String pausaText = getResources().getString(R.string.pausa);
            String ejercicioText = ejercicioNext;
            ttsManager.initQueue(pausaText + ejercicioText);

        }

        // Ends this exercise by replacing the screen with Pause_19, the same destination as the
        // right button.
        android.content.Intent myIntent = new android.content.Intent(MainActivity18.this, Pause_19.class);
        startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Wraps a modal exit prompt; all of its work happens in the constructor, which builds the
     * dialog, wires its three buttons and shows it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back closes the dialog just like the
            // close icon, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView Cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss; isPaused stays true, so the
            // user resumes the countdown with the screen's continue button.
            Cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops any timer left ticking before this activity
                    // finishes.
                    isCanceled = true;

                    // Goes back to the workout's overview screen and ends this exercise,
                    // abandoning the rest of the sequence from here.
                    android.content.Intent myIntent = new android.content.Intent(MainActivity18.this.getApplicationContext(), Clase12ActivityEntreno7.class);
                    startActivity(myIntent);
                    dialog.dismiss();
                    finish();

                }
            });

            Continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad events have no effect on the workout screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is null-checked in each lifecycle hook; each call forwards the activity's
        // resume, pause and destroy to the ad view.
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
