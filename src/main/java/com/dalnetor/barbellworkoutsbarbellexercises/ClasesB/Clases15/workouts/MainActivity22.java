/*
 * Runs one timed barbell exercise screen. It loads an animated GIF from assets, counts down 35
 * seconds on a text view and a reversed progress bar, then plays a whistle, speaks the next
 * exercise and moves on to Pause_23. Every control shares two flags, isPaused and isCanceled,
 * which the running countdown checks on each tick to stop itself. The live timer also records
 * timeRemaining, so the continue button can build a fresh timer from where the old one stopped.
 * The arrows, the timer's finish and the exit dialog all leave by starting another activity and
 * finishing this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity{

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, set to 35 in onCreate. The tick handlers read it through
     * MainActivity22.this because the continue handler declares a local named duration that hides
     * it.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise, and cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left through an arrow or the exit dialog.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran with neither flag set. Continue builds its
     * new timer from this value, so it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_15);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_15);
        ejercicioGif = "barra_m3_15.gif";
        ejercicioVideo = "2kt9o2PNYZ0";
        // Spoken after the pause phrase when the exercise ends or is skipped forward.
        ejercicioNext = getResources().getString(R.string.barra_m3_15);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_15);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // Reads the whole asset into memory and hands the bytes to the view. If the asset cannot
        // be opened or read, the exception is dropped and the screen goes on without the
        // animation.
        try {
            InputStream gifStream = getAssets().open(ejercicioGif);
            byte[] gifBytes = IOUtils.toByteArray(gifStream);
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous listener below can capture them and pass them as extras to
        // the detail screen.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifIm = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView icon = findViewById(R.id.ejer22);
        icon.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here keeps the countdown from running out while the detail screen is
                // open.
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifIm);
                intent.putExtra("video", videoId);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds. This is scaled to 35000 ms for the timer and to 350 as the progress divisor.
        duration = Integer.parseInt("35");

        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Stops both the animation and the countdown before the info dialog is created.
                isPaused = true;

                DialogInfoClase15 mDialog;
                mDialog = new DialogInfoClase15(MainActivity22.this);
            }
        });

        // BOTTOM AD
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Needs mBottomBanner assigned on the line above, since it loads the ad into that view at
        // once.
        setUpBottomBanner();

        ImageView button_continuar = findViewById(R.id.continuar);
        button_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it immediately.
                isPaused = false;
                isCanceled = false;
                // A local copy of the saved milliseconds. Because it hides the field, the tick
                // code below must use MainActivity22.this.duration to get the 35 seconds.
                long duration = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100){
                    @Override
                    public void onTick(long remaining) {
                        // A timer that sees the pause or cancel flag cancels itself on its next
                        // tick. Continue also cancels the old timer before starting a new one, so
                        // two timers never run at the same time.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Shows whole seconds, truncated. For example, 34950 ms displays 34.
                            long seconds = remaining / 1000;
                            textView.setText(String.valueOf(seconds));
                            // Maps the milliseconds left onto 100 down to 0. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms
                            // gives 0.
                            int progress = (int) (remaining / (MainActivity22.this.duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = remaining;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                };countDownTimer.start();

                // Voice cues are on unless the "voz" preference has been saved as false.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String resume = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resume);
                }
            }
        });

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The GIF stops right away. The count stops only when the next tick sees the flag,
                // and timeRemaining keeps the last value for continue.
                gifImageView.stopAnimation();
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String resume = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(resume);
                }
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces ejercicioName, then replaces this activity with Pause_22 with no
                // transition animation.
                isPaused = true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String resume = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(resume + next);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to Pause_23, the same screen onCountdownFinish opens, so skipping forward
                // ends the exercise like the timer would, but without the whistle.
                isPaused = true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String resume = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(resume + next);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Close activity
        ImageView imageClose = findViewById(R.id.buttonClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor. The countdown is paused behind it.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share
        ImageView imageShare = findViewById(R.id.buttonShare);
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // The ticks move the bar from 100 down to 0. The 180-degree rotation makes it drain from
        // the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after the listeners that use it are registered. Those listeners run only on
        // clicks, which arrive after onCreate returns, so they find it already initialized.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, with a tick every 100 ms.
        long duration = (long) (MainActivity22.this.duration*1000);

        // Start countdown timer
        countDownTimer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long remaining) {
                // Pausing never cancels this timer directly. It only sets the flags, and the
                // timer stops itself here, at most one tick later.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    long seconds = remaining / 1000;
                    textView.setText(String.valueOf(seconds));
                    int progress = (int) (remaining / (MainActivity22.this.duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = remaining;
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }

        }; countDownTimer.start();

    }

    // Start gif
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, regardless of isPaused. The
        // countdown itself is not resumed here.
        gifImageView.startAnimation();
    }

    // Stop gif
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly. It opens the exit dialog
        // and pauses instead.
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called when the timer reaches zero. It empties the bar, plays the whistle if "pito" is on,
     * announces ejercicioNext if "voz" is on, then replaces this screen with Pause_23. Both
     * preferences default to on.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // Whistle
        boolean pito = sharedPref.getBoolean("pito", true);
        if (pito) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Voice
        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String resume = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(resume + next);
        }
        Intent intent = new Intent(this, Pause_23.class);

        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // Cerrar activity
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Lets the Back key dismiss the dialog, with the same effect as the close button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonsalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // Boton cerrar dialog
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing leaves isPaused true, so the countdown resumes only through the
                    // continue button.
                    dialog.dismiss();
                }
            });

            // Boton salir
            buttonsalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the timer for good, returns to ClaseB_15Activity, and finishes this
                    // screen so Back cannot return to it.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), ClaseB_15Activity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            // Boton continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Like the close button, this only dismisses the dialog and does not restart
                    // the countdown.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device on the request. The listener below overrides both
        // callbacks with empty bodies.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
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
        // The null check covers the case where onCreate did not reach the banner lookup.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner whenever the activity leaves the foreground. This does not affect
            // the exercise countdown.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner together with the activity.
            mBottomBanner.destroy();
        }
    }
}
