/*
 * Runs a 60-second rest countdown before an exercise, showing that exercise's name, its animated
 * GIF and a progress bar, and speaks or whistles at the end depending on saved preferences. A
 * custom CountDownTimer ticks every 100 ms. Each button that pauses, leaves or opens another
 * screen only sets the shared isPaused or isCanceled flags, and the timer cancels itself on its
 * next tick. Continue clears the flags and starts a new timer from the last recorded
 * timeRemaining. When a timer finishes, or the right arrow is pressed, the app opens
 * MainActivity19; the left arrow opens MainActivity18. A closing dialog can instead return to
 * Clase10ActivityEntreno17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Set by any button that interrupts the rest. It is cleared only by continue, so once it is
     * set the countdown stays stopped until continue is pressed.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen through an arrow or the exit button. Ticks treat it the same as
     * isPaused.
     */
    private boolean isCanceled = false;
    private long timeRemaining = 0; // Keep a class-level variable for the time remaining
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    /**
     * Length of the rest in seconds. It fixes the starting milliseconds and is the divisor that
     * scales progress.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken when going back with the left arrow. ejercicioName is the
        // title, is passed to the detail screen, and is spoken when moving forward.
        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        final TextView txtLabel = (TextView) findViewById(R.id.titulo);
        txtLabel.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // If the asset can't be read, the IOException is swallowed and the GIF view stays
            // empty while the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {
        }
        ImageView imageView = (ImageView) findViewById(R.id.ejer19);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_10);
        
        // Final copies of the exercise fields, handed as extras to the detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.info);
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing stops the countdown at the next tick. Coming back from the detail screen
                // does not resume it; the user must press continue.
                isPaused = true;


                    Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                    intent.putExtra("titulo", titulo);
                    intent.putExtra("desc", desc);
                    intent.putExtra("gif", gif);
                    intent.putExtra("video", video);
                    startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView txtPausa = (TextView) findViewById(R.id.textPausa);
        txtPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60, so mils below is 60 * 1000 = 60,000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so it empties toward the opposite end from its default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The TTS engine is initialised here, before any initQueue call made by the timers or
        // buttons.
        ttsManager.init(this);

        long mils = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // As with the info panel, the timer stays stopped after the dialog closes until
                // continue is pressed.
                isPaused = true;


                    new DialogInfoClase10Entreno17(Pause_19.this);

            }
        });

        countDownTimer = new CountDownTimer(mils, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A pause is done by setting flags, not by cancelling the timer directly. The
                // next tick sees a flag and cancels, so the countdown stops at most 100 ms late.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 (600 for 60 s) maps the remaining time onto 100
                    // down to 0. For example, 30,000 ms gives 30000 / 600 = 50, and the label
                    // shows 30.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Update the time remaining
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preference keys default to true, so the whistle and speech are on until the
                // user switches them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                String text;
                if (sharedPref.getBoolean("voz", true)) {
                    text = ejercicioName;

                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and every activity below it in the same
                // task, so after the switch the next exercise screen is the only one left.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is only shown here. Pausing happens right away, whichever dialog
                // button is then pressed.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing also pauses the countdown, so returning from the chooser leaves the rest
                // stopped.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Speaks the resume phrase before restarting, if voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                // Clearing both flags lets the new timer's ticks run.
                isPaused = false;
                isCanceled = false;
                // The new timer starts from the last value written by a tick. If the rest was
                // paused at 42,300 ms, the timer restarts with 42,300, showing 42 and progress
                // 42300 / 600 = 70.
                long timeRemainingCopy = timeRemaining; // Make a copy of the time remaining
                // A fresh timer is started on every press of continue. The previous timer is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemainingCopy, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same scaling as the first timer. Progress is still measured
                            // against the full duration, so the bar continues from where it
                            // stopped rather than refilling.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Update the time remaining
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish path speaks the exercise name but plays no whistle, unlike
                        // the first timer's finish.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stop the countdown timer and pause the GIF
                gifImageView.stopAnimation();
                // Only the flag is set here. The running timer notices it on its next tick and
                // cancels itself, keeping timeRemaining at the last shown value.
                isPaused = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both flags are set, so the current timer cancels itself on its next tick instead
                // of reaching onFinish after this activity has been left.
                isPaused = true;
                isCanceled = true;
                // Stop the countdown timer
                String text;
                if (sharedPref.getBoolean("voz", true)) {
                    text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike a finished countdown, the arrows call finish, which closes only this
                // activity and leaves the rest of the back stack in place.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                // Stop the countdown timer
                String text;
                if (sharedPref.getBoolean("voz", true)) {
                    text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the activity becomes visible. A paused countdown stays
        // paused, because isPaused is not touched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden. The countdown itself keeps running unless a
        // flag was set.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. It asks through the closing dialog and pauses
        // the countdown meanwhile.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    private void setUpBottomBanner() {
        // Builds a banner request that marks DEVICE_ID as a test device, then loads it into the
        // bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener's callbacks are empty, so ad events have no effect on the countdown or on
        // navigation.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * onResume for Google Add.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard the banner calls in these lifecycle methods in case the view was never
        // bound.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * onPause for Google Add.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * onDestroy for Google Add.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Closing dialog, built and shown entirely in its constructor. Because it is an inner class,
     * its buttons can set the activity's isCanceled flag and call finish and startActivity.
     * setCancelable(true) lets back or an outside touch dismiss it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon and the continue button both only dismiss the dialog.
                    // Continue here does not restart the countdown; that needs the screen's own
                    // continue button.
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes any still-running timer cancel itself on its next
                    // tick, so it can't reach onFinish and open the next exercise after this
                    // activity is gone.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno17.class));
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
