/*
 * Runs a 60-second rest countdown before the exercise that MainActivity20 shows, and displays that
 * exercise's name, its animated GIF and a bottom ad banner. onCreate wires up the controls and
 * starts a CountDownTimer whose ticks update the number and the progress bar. The info, pause,
 * share, close and back actions set isPaused, so the next tick cancels the timer, and the continue
 * button builds a fresh timer from the saved timeRemaining. When a timer finishes, or the right
 * arrow is tapped, MainActivity20 opens; the left arrow opens MainActivity19 instead. Whistle and
 * spoken cues depend on the "pito" and "voz" preferences, and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner when the ad request is built.
     */
    public static final String DEVICE_ID="909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds. It is multiplied by 1000 for the timer length and by 10 for the
     * progress divisor.
     */
    private int duration;
    private TextView textView;

    private GifImageView gifImageView;
    /**
     * Asset file name, not a resource id; onCreate reads it through getAssets().
     */
    String ejercicioGif;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;

    /**
     * Spoken when the left arrow leads back to the previous exercise screen.
     */
    String ejercicio0Name;

    /**
     * Shared with every timer callback: while true, the next onTick cancels whichever timer is
     * running.
     */
    private boolean isPaused = false;

    /**
     * The last millisUntilFinished seen while running. Continue uses it as the new timer's full
     * length, so a resumed countdown picks up where the pause froze it.
     */
    private long timeRemaining;
    /**
     * Set when leaving the screen. Like isPaused it stops the timer on its next tick, but no
     * control clears it except continue.
     */
    private boolean isCanceled;
    private TTSManager ttsManager=null;
    /**
     * Replaced by each tap on continue, so this field always points at the most recently started
     * timer.
     */
    private CountDownTimer countDownTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Reset on every creation so a recreated activity starts with a running, uncancelled
        // countdown.
        isPaused = false;
        isCanceled = false;
        timeRemaining = 0;
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name=getResources().getString(R.string.barra_m8_10);
        ejercicioName=getResources().getString(R.string.barra_m8_10);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif="barra_m8_10.gif";
        ejercicioVideo="rfYorR_LMs4";


        final TextView exerciseName = (TextView) findViewById(R.id.titulo);
        exerciseName.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The whole GIF is read into memory before being handed to the view. On an IOException
            // the view stays empty and the countdown still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException error) {

        }
        ImageView ejercicios = (ImageView) findViewById(R.id.ejer20);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView imagePres = (ImageView) findViewById(R.id.image);
        imagePres.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown, and only the continue button
                // restarts it.
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 60, so the timer below runs for 60000 ms.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Turned upside down so the bar visually drains in the opposite direction as progress
        // falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Created before the timer starts, so the finish and button handlers can queue speech.
        ttsManager.init(this);

        long clock = duration * 1000;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoClase10Entreno1(Pause_20.this);
            }
        });

        // Interval argument of 100 ms, so the text and bar are refreshed often within each second.
        countDownTimer = new CountDownTimer(clock, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing works by this check rather than by cancelling directly: the flag is set
                // elsewhere and the timer stops itself here, leaving timeRemaining at its last
                // value.
                if (isPaused || isCanceled)
                {
                    this.cancel();
                }
                else
                {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divisor is 60 * 10 = 600, so 60000 ms gives 100 and 30000 ms gives 50, the
                    // percentage of the 60 seconds still left.
                    int progress = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                // Both preferences default to true when the key is absent.
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz",true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Clears this activity and the ones below it in the task, so back from the next
                // exercise does not return to this rest screen.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows the confirm dialog; setting isPaused halts the countdown while the
                // user decides.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Shares a plain-text store link through the system chooser, pausing the countdown
                // first.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz",true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                // Resuming clears both flags. A tap on "continuar" cancels any timer still running
                // before starting a new one.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Taken from the paused timer's last tick rather than from duration, so the
                // remaining seconds carry over.
                long clock = timeRemaining;

                // Cancels the previous timer if it has not already stopped itself, so two timers
                // never update the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(clock, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            this.cancel();
                        }
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }


                    // Same hand-off to MainActivity20 as the first timer, but with the name spoken
                    // only, without the whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz",true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only the flag is set; the running timer notices it on its next tick and cancels
                // itself.
                isPaused=true;

                if (sharedPref.getBoolean("voz",true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags stop the timer before this activity finishes, so it cannot fire
                // onFinish and open MainActivity20 as well.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String rueck = ejercicio0Name;
                    ttsManager.initQueue(rueck);
                }

                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish() rather than finishAffinity(), so activities below this one in the
                // task stay.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the rest of the countdown and goes straight to the next exercise.
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz",true)) {
                    String vor = ejercicioName;
                    ttsManager.initQueue(vor);
                }

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again. The countdown does not
        // restart here; only continue does that.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    public void onBackPressed() {
        // Back does not leave directly; it asks for confirmation through the dialog and pauses the
        // countdown meanwhile.
        new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The builder marks DEVICE_ID as a test device before the banner loads.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build(); // An ad request with specific device id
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

    public void onResume() {
        super.onResume();
        // Banner lifecycle calls follow the activity's; the null check covers a banner that was
        // never found.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
    /**
     * Confirmation dialog for leaving the routine. It uses the outer activity's isCanceled and
     * lifecycle methods, so it works only inside Pause_20.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it while the countdown
            // stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = dialog.findViewById(R.id.buttonContinuar);

            btnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the timer from handing off to MainActivity20 before this screen closes
                    // and the workout overview opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno1.class));
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the countdown stays paused until continue is tapped.
                    dialog.dismiss();
                }
            });

            // Shown as soon as it is built, so creating the object is all that callers need to do.
            dialog.show();
        }
    }
}
