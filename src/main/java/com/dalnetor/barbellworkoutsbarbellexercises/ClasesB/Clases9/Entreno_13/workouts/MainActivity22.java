/*
 * Runs one timed exercise screen: it shows the exercise title and an animated gif loaded from
 * assets, then counts down 35 seconds, updating a seconds label and a progress bar on each tick.
 * Control runs through shared flags. Pause, info, share, close and back set isPaused, the running
 * timer sees the flag on its next tick and cancels itself, and continue builds a new timer from
 * the saved timeRemaining. When a timer finishes, onCountdownFinish can whistle and speak, then
 * replaces this screen with Pause_23; the left and right arrows set both flags and jump straight
 * to Pause_22 or Pause_23. The bottom ad banner follows the activity's resume, pause and destroy
 * calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts;

import android.app.Dialog;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.DialogInfoClase9Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Holds the timer state that the click listeners set up in onCreate, the exit dialog and
 * onCountdownFinish all read and write.
 */
public class MainActivity22 extends AppCompatActivity {
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in whole seconds; it also sets the progress divisor, duration * 10, so the
     * bar value runs from 100 down to 0.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that stops the exercise; ticks read it, so a timer keeps running until
     * its next tick after this turns true.
     */
    private boolean isPaused = false;
    /**
     * Raised together with isPaused whenever the screen is left, and cleared again only by the
     * continue button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the UI; it stays 0 until the first such
     * tick and is the start value for a resumed timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // These values feed the title, the detail screen extras and the speech spoken on leaving;
        // ejercicioNext is what gets announced before Pause_23.
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";
        ejercicioNext = getResources().getString(R.string.barra_m3_12);

        ImageView imageView2 = (ImageView) findViewById(R.id.image);
        imageView2.setImageResource(R.drawable.clases_b_09);

        TextView titulo1 = (TextView) findViewById(R.id.titulo);
        titulo1.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;
        // If the asset can't be opened or read, the exception is swallowed, the gif view gets no
        // frames and the countdown below still starts.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Copied into final locals because the anonymous click listener below captures them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Setting isPaused makes the running timer cancel on its next tick, so the
                // countdown stays frozen while the detail screen is open and only the continue
                // button restarts it.
                isPaused = true;

                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        // The preferences are read only for the voz and pito switches; the countdown length is
        // fixed, since "35" parses to 35 seconds.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultValue = "35";
        duration = Integer.parseInt(defaultValue) ;

        ImageView InfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        InfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno13(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuareste2 = (ImageView) findViewById(R.id.continuar);
        continuareste2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This starts a fresh timer from the last recorded timeRemaining. The old one has
                // already cancelled itself on its next tick after isPaused was set, or is cancelled
                // first if still running. If timeRemaining is still 0, or is stale, the new timer
                // finishes at once and moves on to Pause_23.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Hasn't been paused or cancelled... update UI
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Example with duration 35: the divisor is 350, so 35000 ms gives 100,
                            // 17500 gives 50 and 349 gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else { // Has been paused or cancelled...
                            // Stop countdown timer
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // ttsManager is created in onCreate before any click can arrive; the voz switch
                // counts as on when it has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pausae = (ImageView) findViewById(R.id.pausa);
        pausae.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The flag is set after the speech is queued; the timer stops on its next tick and
                // timeRemaining keeps its last value for continue.
                isPaused = true;
            }
        });

        ImageView atraste = (ImageView) findViewById(R.id.left);
        atraste.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are raised before finish so that the timer, which can still tick
                // after the activity has finished, cancels itself instead of calling
                // onCountdownFinish.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    ttsManager.initQueue(text1 + text2);
                }
                Intent intent = new Intent( MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Works like the left arrow, but it announces ejercicioNext and goes to Pause_23,
                // the same screen the countdown would reach on its own.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioNext;
                    ttsManager.initQueue(text1 + text2);
                }
                Intent intent = new Intent( MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog shows itself from its constructor and the timer is paused right
                // after; closing the dialog with its close or continue button leaves the timer
                // paused.
                new DialogCerrarRutina();
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare= (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Sharing pauses the countdown the same way as info, so it stays stopped after the
                // chooser returns.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // The bar and label are looked up and the speech manager is created before the first timer
        // starts, because onTick and onCountdownFinish use them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the falling progress value drains the bar from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration * 1000 turns 35 seconds into 35000 ms; the label shows millisUntilFinished /
        // 1000 truncated, so 34999 shows 34.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Hasn't been paused or cancelled... update UI
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else { // Has been paused or cancelled...
                    // Stop countdown timer
                    cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    protected void onStart() {
        super.onStart();
        // Restarts the gif whenever the screen becomes visible, whether or not the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    /**
     * super is not called, so back never finishes the activity directly; it opens the exit dialog
     * and pauses the timer like the close button.
     */
    public void onBackPressed(){
        new DialogCerrarRutina();
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * This dialog is built and shown from its constructor, so creating an instance is enough to
     * display it. Exit sets isCanceled so that the timer stops, then opens the workout screen.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(){
            final Dialog dialog = new Dialog(MainActivity22.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing with back or an outside touch leaves isPaused set, so the timer restarts
            // only through the screen's continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(com.dalnetor.barbellworkoutsbarbellexercises.R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView CerrarDialog = (ImageView) dialog.findViewById(com.dalnetor.barbellworkoutsbarbellexercises.R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(com.dalnetor.barbellworkoutsbarbellexercises.R.id.buttonSalir);
            Button Continue = (Button) dialog.findViewById(com.dalnetor.barbellworkoutsbarbellexercises.R.id.buttonContinuar);

            CerrarDialog.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            Salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // isCanceled keeps any still-running timer from finishing into Pause_23 after
                    // the workout list has been opened.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();

                }
            });
            Continue.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void onCountdownFinish() {
        // Clears the bar whatever value the last tick left in it.
        progressBar.setProgress(0);
        // pito and voz count as on when never saved; the whistle and the spoken pause text plus
        // the next name play before the switch to Pause_23, which uses no transition animation.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text1 = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text1 + text2);
        }
        startActivity(new Intent(MainActivity22.this, Pause_23.class));
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Passed to addTestDevice so that requests from a device with this id are served as test ads.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing the banner changes nothing else on
        // screen.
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
        // The banner is forwarded the activity's lifecycle so it pauses and resumes with the
        // screen; the null check covers a banner lookup that found nothing.
        AdView adView = mBottomBanner;
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        AdView adView = mBottomBanner;
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed, after the left, right, finish or
        // exit paths call finish.
        AdView adView = mBottomBanner;
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Exercise data filled in at the start of onCreate and read later by the click listeners and
     * onCountdownFinish.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
}
