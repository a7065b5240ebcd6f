/*
 * A timed barbell exercise screen. It loads an exercise GIF from assets and runs a 35-second
 * countdown that updates a seconds label and a progress bar every 100 ms. When the time runs out
 * it plays a whistle, speaks a prompt and opens the next rest screen. Pausing works through the
 * isPaused and isCanceled flags, which the click handlers set and the timer callbacks read.
 * Resuming starts a new timer from timeRemaining. The previous and next buttons, the close dialog
 * and the end of the countdown each start another activity and finish this one. A bottom banner ad
 * is paused, resumed and destroyed along with the activity.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * These five fields are filled in onCreate from string resources and literals. The name,
     * description, GIF asset name and video id are passed to the detail screen, and ejercicioNext
     * is spoken when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, set to 35 in onCreate. The timers multiply it by 1000 to get
     * milliseconds and by 10 to get the progress divisor.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * The click handlers and the timer callbacks share isPaused and isCanceled. A tick that sees
     * either flag set cancels its timer instead of updating the UI.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. The resume button starts a fresh
     * timer from this value, which stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current: the one started in onCreate, or the one the resume button
     * replaces it with.
     */
    private CountDownTimer countDownTimer;

    /**
     * Added as a test device to the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory and hands the bytes to the view. If the asset
        // cannot be opened, the IOException is swallowed and the screen runs without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so that the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView ejer19 = (ImageView) findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the animation and flags the countdown as paused before opening the detail
                // screen. The next timer tick then cancels the timer, and the user restarts it
                // with the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent = new Intent(MainActivity19.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", title);
                detailIntent.putExtra("desc", description);
                detailIntent.putExtra("gif", gifName);
                detailIntent.putExtra("video", videoId);

                startActivity(detailIntent);
            }
        });


        //Get sharedPref
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //get duration
        duration = Integer.parseInt("35");


       // Dialogo informativo

        ImageView infoDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        infoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the constructor call matters here; the reference d is not used again.
                DialogInfoClase12Entreno7 d= new DialogInfoClase12Entreno7(MainActivity19.this);
            }
        });

        //Setup banner ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //button_cont_training
        ImageView buttonResumen = (ImageView) findViewById(R.id.continuar);
        buttonResumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume restarts from timeRemaining rather than from the full duration. Any
                // existing timer is cancelled first, so two timers never tick together. Both flags
                // are cleared before the new timer starts, so its first tick is not treated as
                // paused.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long newDuration = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(newDuration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35, 35000 ms / 350 gives 100 and 17500 / 350 gives 50,
                            // so the bar shows the share of time left and falls toward 0 at the
                            // end.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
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
                //speak "weiter"
                if (sharedPref.getBoolean("voz", true)) {
                    // Voice prompts are on unless the "voz" preference has been set to false.
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSpeak);
                }
            }
        });

        //botón Pausa
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                //speak "pause"

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
                // Only sets the flag. The running timer sees it on its next tick, within 100 ms,
                // and cancels itself without updating timeRemaining, which keeps the previous
                // tick's value.
                isPaused = true;
            }
        });

        //botón anterior
        ImageView buttonAnterior = (ImageView) findViewById(R.id.left);
        buttonAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the current timer cancel at its next tick instead of
                // updating views of an activity that is about to finish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String speak1 = ejercicioName;
                    ttsManager.initQueue(toSpeak + speak1);
                }

                // Goes back to the rest screen Pause_19 with no transition animation. The call to
                // finish keeps this exercise off the back stack.
                Intent inten = new Intent(MainActivity19.this,Pause_19.class);
                startActivity(inten);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //botón siguiente
        ImageView buttonSiguiente = (ImageView) findViewById(R.id.right);
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String speak1 = ejercicioNext;
                    ttsManager.initQueue(toSpeak + speak1);
                }

                // Going forward opens Pause_20, the same screen that onCountdownFinish opens when
                // time runs out.
                Intent inten = new Intent(MainActivity19.this,Pause_20.class);
                startActivity(inten);
                overridePendingTransition(0,0);
                finish();

            }
        });

        //boton salir
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the same close confirmation as the back button, and pauses the exercise
                // while the dialog is open.
                DialogCerrarRutina d= new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //button Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed plain-text store address through the system chooser, after
                // pausing the countdown and the animation.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Finds the UI elements
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        //rotate ProgressBar 180 degrees
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        //Sets up TTS Manager
        ttsManager = new TTSManager();
        // The TTS manager is created after the click listeners are registered but before onCreate
        // returns, so it exists before any handler or timer callback uses it.
        ttsManager.init(this);

        //duration
        final long newDuration = duration * 1000;
        //Creates new timer
        countDownTimer = new CountDownTimer(newDuration, 100) {
            // The first timer runs 35 × 1000 = 35000 ms with 100 ms ticks. The label shows whole
            // seconds left, so 12340 ms shows 12.
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    //Update TextView
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //Update progressBar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // Uses the same percentage calculation as the resume timer.
                    progressBar.setProgress(progress);
                    //track milliseconds remaining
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

    @Override
    protected void onStart() {
        super.onStart();
        // Starts and stops only the GIF, following the activity's visibility. The countdown is
        // left as it is, and the user resumes it with the continue button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. It opens the close confirmation dialog and
        // pauses the countdown.
        DialogCerrarRutina d= new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //Function to execute when timer ends
    private void onCountdownFinish() {

        //Sets progressBar
        progressBar.setProgress(0);

        //play whistle
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays unless the "pito" preference is false.
            SoundPool.playWhistle(getApplicationContext());
        }

        //speak text
        if (sharedPref.getBoolean("voz", true)) {
            String toSpeak = getResources().getString(R.string.pausa);
            String speak1 = ejercicioNext;
            ttsManager.initQueue(toSpeak + speak1);
        }
        // When time is up, this opens the next rest screen Pause_20, the same target as the
        // forward button. The call to finish removes this exercise screen.
        startActivity(new Intent(this,Pause_20.class));
        overridePendingTransition(0, 0);
        finish();
    }


        /**
         * Builds a banner request tagged with the test device id and loads it into the bottom
         * AdView. The listener's callbacks are empty.
         */
        private void setUpBottomBanner() {
        //Request ad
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
     * A close confirmation built inline from a layout with three controls. The X and continue
     * buttons only dismiss the dialog, so the exercise stays paused until the user presses resume.
     * The exit button cancels the countdown, opens Clase12ActivityEntreno7 and finishes this
     * screen.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Gives the window a transparent background, so only the layout's own drawing shows
            // around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the cancel flag first makes any later tick cancel the timer before
                    // this activity finishes.
                    isCanceled = true;
                    Intent x = new Intent(getApplicationContext(), Clase12ActivityEntreno7.class);
                    startActivity(x);
                    dialog.dismiss();
                    finish();
                }


            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is shown from inside the constructor, so callers only need to create the
            // object.
            dialog.show();

        }

    }
    @Override
    public void onResume() {
        super.onResume();
        //Resume the banner ad
        if (mBottomBanner != null) {
            // The AdView follows the activity lifecycle: it is resumed here, paused in onPause and
            // destroyed in onDestroy. The null checks cover the case where the field was never
            // set.
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //Pause the banner ad
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Destroy the banner ad
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



}
