/*
 * One exercise screen in a timed workout sequence: it shows a title, an animated GIF loaded from
 * assets, a countdown with a progress bar, spoken cues and a bottom banner ad. onCreate wires
 * every button and starts a 35-second CountDownTimer at once. The info, pause, close and share
 * handlers stop the timer indirectly by setting isPaused, which makes its next tick cancel it; the
 * resume button builds a new timer from timeRemaining. The flags isPaused and isCanceled and the
 * field timeRemaining are the state that all handlers and both timer bodies share. When the
 * countdown ends, or the user skips forward or back, the screen speaks a cue, opens Pause_21 or
 * Pause_20 and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read on every tick: once true, the running timer cancels itself on its next tick, within
     * about 100 ms. Only the resume button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen by skipping or exiting, so any timer still ticking
     * cancels itself instead of reaching onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running timer, so it holds the time left when a pause
     * stops the ticks. The resume button uses it as the new timer's length. It starts at 0 and
     * only ticks update it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds, used both for the total milliseconds and as the progress
     * divisor.
     */
    private int duration;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the "pausa" string when moving forward; it reads the same string resource as
     * ejercicioName.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName=getResources().getString(R.string.barra_m6_10);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m6_10);
        // Asset path opened below; it must match a file in the app's assets folder.
        ejercicioGif ="barra_m6_10.gif";
        ejercicioVideo="2UcTzFrPGJ0";
        ejercicioNext=getResources().getString(R.string.barra_m6_10);

        ImageView foto=findViewById(R.id.image);
        foto.setImageResource(R.drawable.clases_b_10);

        TextView text=findViewById(R.id.titulo);
        text.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // 1. Read your file as a byte[]
        try {
            // Reads the whole GIF into memory. On an IOException the empty catch leaves the view
            // without an animation and shows no error.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final locals captured by the anonymous info listener below.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        ImageView herramienta=findViewById(R.id.ejer20);
        herramienta.setImageResource(R.drawable.ic_tool_8);


        // Button info
        LinearLayout verinfo=findViewById(R.id.info);
        // Pauses the countdown before opening the detail screen with four extras, so the timer
        // does not run out behind it.
        verinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent=new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which gives a countdown of 35000 ms below.
        duration= Integer.parseInt("35");

        //button info
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Pausing here leaves the timer stopped until the user presses the resume
                        // button.
                        new DialogInfoClase10Entreno17(MainActivity20.this);
                    }
                }
        );


        // ADS
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //button continuar
        final ImageView buttonPlay = findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;
                        // Resumes from where the last tick left off. For example, pausing at 20400
                        // ms gives a new 20.4-second timer.
                        long countdownTime = timeRemaining;
                        // Cancelling the old timer first keeps two timers from ticking together
                        // and calling onCountdownFinish twice.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(countdownTime, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (isPaused || isCanceled) {
                                    cancel();
                                }else {
                                    // Whole seconds, truncated: 34999 ms shows "34".
                                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                                    // Scales the remaining time to 0–100: with duration 35 the
                                    // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                                    // Integer division truncates.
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

                        // The "voz" preference defaults to true when it was never set.
                        if(sharedPref.getBoolean("voz", true)) {
                            String s = getResources().getString(R.string.sn_weiter);
                            // ttsManager is only assigned further down in onCreate, but click
                            // handlers run after onCreate returns, so it is set by then.
                            ttsManager.initQueue(s);
                        }
                    }
                });


        //button pausa
        final ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        if(sharedPref.getBoolean("voz", true)) {
                            String s = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(s);
                        }
                        isPaused = true;
                    }
                }
        );


        //button anterior
        ImageView anterior = findViewById(R.id.left);
        anterior.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both flags are set so the timer cancels on its next tick rather than
                        // finishing after this screen is gone.
                        isPaused = true;
                        isCanceled = true;
                        if(sharedPref.getBoolean("voz", true)) {
                            String s = getResources().getString(R.string.pausa)+ejercicioName;
                            ttsManager.initQueue(s);
                        }
                        Intent intent=new Intent(MainActivity20.this, Pause_20.class);
                        startActivity(intent);
                        // Passing 0 for both animations makes the switch to the rest screen
                        // instant.
                        overridePendingTransition(0,0);
                        finish();
                    }
                }
        );


        //button siguiente
        ImageView siguiente = findViewById(R.id.right);
        siguiente.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same exit path as the countdown end in onCountdownFinish: it goes to
                        // Pause_21 after the spoken cue.
                        isPaused = true;
                        isCanceled = true;
                        if(sharedPref.getBoolean("voz", true)) {
                            String s = getResources().getString(R.string.pausa)+ejercicioNext;
                            ttsManager.initQueue(s);
                        }
                        Intent intent=new Intent(MainActivity20.this, Pause_21.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finish();
                    }
                }
        );


        // Button cerrar rutina
        ImageView buttonClose =findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the confirmation dialog and pauses. Dismissing the dialog does not resume;
                // only the resume button restarts the timer.
                new MainActivity20.DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //button Compartir
        ImageView buttonShare =findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Shares the app's store link as plain text through the system chooser.
                share.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        // Assigned before the first timer starts, because every tick writes to progressBar and
        // textView.
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn mirrored.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // Created before the timer and before any handler can run, since ticks and handlers call
        // initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 × 1000 = 35000 ms, with a tick every 100 ms.
        long countdownTime = duration * 1000;
        countDownTimer = new CountDownTimer(countdownTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The same stop check as in the resume timer, with the condition inverted.
                if (!isPaused&&!isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else{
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
        // Restarts only the GIF. The countdown stays stopped if isPaused is true, until the resume
        // button is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back press asks for confirmation through the close dialog instead of leaving the screen,
        // and pauses the countdown.
        new MainActivity20.DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog inside the constructor, so callers only need to create an
     * instance and do not keep it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back press or a touch outside dismisses the dialog. Like the close and continue
            // buttons, this leaves isPaused true.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose=dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit=dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar=dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the countdown as cancelled before opening the routine screen.
                    isCanceled=true;
                    // The application context starts the routine screen; finish then removes this
                    // exercise from the back stack.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno17.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }


    /**
     * Shared end path for the countdown. It zeroes the bar, plays the whistle unless "pito" is
     * false (default true), speaks the next cue, then moves on to Pause_21 without an animation
     * and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String s = getResources().getString(R.string.pausa)+ejercicioNext;
            ttsManager.initQueue(s);
        }
        startActivity(new Intent(this, Pause_21.class));
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request is built with the test device registered and then loaded into the bottom
        // banner.
        AdRequest adLarge = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();


        // Start loading the ad in the background.
        mBottomBanner.loadAd(adLarge);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Passing the activity's lifecycle on to the AdView lets the banner pause while the
            // screen is hidden and release its resources on destroy.
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
