/*
 * Shows a 60-second rest screen before exercise 24 of a workout. The screen has the exercise
 * title, a looping GIF from assets, a banner ad, and a countdown drawn as a number and a progress
 * bar. Only one CountDownTimer is meant to drive the display at a time. Every tick reads the
 * shared flags isPaused and isCanceled, and a tick that finds either flag set cancels its own
 * timer, so every pause is done by setting a flag. Resuming builds a fresh timer from
 * timeRemaining, and finishing or tapping the right arrow opens MainActivity24, while the left
 * arrow opens MainActivity23.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {
    /**
     * ejercicioName and ejercicio0Name are loaded from the same string resource; ejercicio0Name is
     * the one spoken when the left arrow goes back.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;

    //voz
    private TTSManager ttsManager = null;

    /**
     * The pause length in seconds, set to 60. It sets the first timer's length and is the divisor
     * scale for the progress value on every tick.
     */
    private int duration;
    /**
     * Millis left as of the last tick that ran with neither flag set. It stays 0 until such a tick
     * happens and is the start point for the timer continuar builds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Set by the pause, info, share and close buttons and by back, and cleared only by continuar.
     * While it is set, the next tick cancels the running timer.
     */
    private boolean isPaused = false;
public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set by both arrows and by the dialog's exit button; continuar clears it together with
     * isPaused.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_8);
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";

        TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);
        
        
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read fully into a byte array before the view gets it; on IOException the
        // catch does nothing, so the view shows no animation while the countdown still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer = (ImageView) findViewById(R.id.ejer24);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and paints it fully in colorRojo.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous click listener below can put them into the detail Intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Opening the detail screen halts the countdown; when the user comes back, nothing
                // restarts it until continuar is tapped.
                isPaused = true;

                Intent i = new Intent(Pause_24.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_24.this);
        
        String durationStr = "60";
        // Parsed from a fixed string, so duration is always 60 here.
        duration = Integer.parseInt(durationStr);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees so the bar drains from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(Pause_24.this);

        // 60 * 1000 = 60000 ms in total, with a tick every 100 ms, so the number and bar update
        // about ten times a second.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shows the class info dialog and halts the countdown the same way as the pause
                // button.
                new DialogInfoClase13Entreno1(Pause_24.this);
            }
        });

        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration * 10 = 600, mapping millis onto 0 to 100: 60000 / 600 =
                    // 100, 30000 / 600 = 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer stops itself here, and timeRemaining keeps the value from the
                    // previous running tick, up to 100 ms before the flag was seen.
                    cancel();
                   }
            }

            @Override
            public void onFinish() {
                // Both sound cues default to on when the "pito" or "voz" keys have never been
                // saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = ejercicioName;
                    ttsManager.initQueue(pausa);
                }
                progressBar.setProgress(0);

                Intent i = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(i);
                Pause_24.this.overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, unlike the arrows, which close only this screen.
                Pause_24.this.finishAffinity();
            }
        }.start();


        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The dialog's dismiss buttons do not clear isPaused, so after closing the dialog
                // the countdown stays halted until continuar.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                // Sends a plain-text message through the system chooser; the countdown is halted
                // first.
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the resume phrase only when the "voz" preference is on.
                    String weiter = Pause_24.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;
                // Restarts from the millis saved by the last running tick, not from duration, so
                // the progress bar keeps its scale against the full 60 seconds. The previous timer
                // is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String pausa = ejercicioName;
                            ttsManager.initQueue(pausa);
                        }
                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(i);
                        Pause_24.this.overridePendingTransition(0, 0);
                        Pause_24.this.finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Only sets the flag; the running timer cancels itself on its next tick, and the
                // GIF stops at once.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(siguiente);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                isPaused = true;
                // Both flags are set so the running timer cancels itself instead of firing
                // onFinish after this screen is gone.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = ejercicio0Name;
                    ttsManager.initQueue(pausa);
                }
                Intent i = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(i);
                Pause_24.this.overridePendingTransition(0, 0);
                // finish closes only this activity; the previous exercise screen is opened fresh.
                Pause_24.this.finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                isPaused = true;
                // Skips the rest of the pause and opens exercise 24 right away, halting the timer
                // the same way as the left arrow.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = ejercicioName;
                    ttsManager.initQueue(pausa);
                }
                Intent i = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(i);
                Pause_24.this.overridePendingTransition(0, 0);
                Pause_24.this.finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows the screen's visibility; starting it again here does not clear isPaused,
        // so a halted countdown stays halted.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not call super, so it never closes the screen directly; it asks through the dialog
     * and halts the countdown.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance shows the dialog at once; no reference is kept, and the listeners reach
     * the activity's fields and methods.
     */
    private class DialogCerrarRutina  {
        private DialogCerrarRutina(Context act) {
            final Dialog dialog = new Dialog(act);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView image = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog; neither restarts the
            // countdown.
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // isCanceled makes any timer still ticking stop on its next tick before the
                    // class screen opens.
                    isCanceled = true;
                    Pause_24.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno1.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds an ad request that marks the fixed DEVICE_ID as a test device; both listener
     * callbacks are empty.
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


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's lifecycle to the banner so it resumes ad activity while the
        // screen is in front.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the activity is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
