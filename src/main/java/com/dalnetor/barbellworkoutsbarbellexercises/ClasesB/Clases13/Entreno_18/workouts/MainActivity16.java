/*
 * Runs one timed exercise step of a workout: it shows a looping GIF from assets, counts down a
 * fixed duration on a text view and a reversed progress bar, then hands off to a pause screen. The
 * countdown is a CountDownTimer whose ticks check the isPaused and isCanceled flags and cancel
 * themselves. The continue button builds a fresh timer from the last saved timeRemaining. The
 * previous, next and finish paths each start a pause activity and finish this one. Voice cues go
 * through TTSManager and a whistle through SoundPool, each gated by a boolean shared preference
 * that defaults to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * ejercicioNext is spoken after the pause prefix when moving forward; here it is loaded from
     * the same string resource as ejercicioName.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set true by the handlers that interrupt or leave the exercise; the running timer reads it on
     * its next tick and cancels itself, and only the continue button sets it back to false.
     */
    private boolean isPaused = false;

    /**
     * Exercise length in seconds; also the base of the progress scale, since remaining
     * milliseconds divided by duration*10 gives a value from 0 to 100.
     */
    private int duration;
    private final static long ONE_SECOND = 1000;

    /**
     * Created near the end of onCreate, after the click listeners are attached; the speaking
     * handlers call it on click.
     */
    private TTSManager ttsManager = null;

    /**
     * Passed to addTestDevice in setUpBottomBanner, so requests from that device are marked as
     * test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName =getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        ejercicioNext = getResources().getString(R.string.barra_m3_18);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView tituloEjer = (TextView) findViewById(R.id.titulo);
        tituloEjer.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into memory and hands the bytes to the GIF view; an IOException is
        // caught with no action, leaving the view without animation.
        InputStream gifStream = null;
        try {
            gifStream = getAssets().open(ejercicioGif);
            byte[] gifBytes = IOUtils.toByteArray(gifStream);
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView miniImagenEjer = (ImageView) findViewById(R.id.ejer16);
        miniImagenEjer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout Ir_a_Detalles = (LinearLayout) findViewById(R.id.info);
        Ir_a_Detalles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Setting isPaused before opening the detail screen stops the countdown on its
                 // next tick; on return the user resumes with the continue button.
                 gifImageView.stopAnimation();
                 isPaused = true;
                 Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo",title);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed here, so duration becomes 35 and the first timer runs 35000 ms.
        String durationString = "35";
        duration = Integer.parseInt(durationString);

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is the only call made; the reference is not kept.
                DialogInfoClase13Entreno18 DialogInfoClase13Entreno18 = new DialogInfoClase13Entreno18(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from timeRemaining; for example, if paused at 20350 ms, the new timer
                // runs 20350 ms and its first tick shows 20 and progress 20350/350 = 58.
                gifImageView.startAnimation();
                isPaused = false;
                // isCanceled is cleared too, otherwise the new timer would cancel itself on its
                // first tick after a previous/next/exit path set it.
                isCanceled = false;
                long millisInFuture = timeRemaining;

                // The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A tick after a pause cancels this timer; because timeRemaining is only
                        // written in the else branch, it keeps the value from the last tick before
                        // the pause.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / ONE_SECOND));
                            // remaining time as a percentage of the full duration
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
                // "voz" defaults to true, so voice cues play unless the preference was saved as
                // false.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeak);
                }
            }
        });
        // Pausing only stops the GIF and sets the flag; the timer itself is cancelled at its next
        // 100 ms tick.
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeak);
                }
                isPaused = true;
            }
        });
        ImageView buttonAntes = (ImageView) findViewById(R.id.left);
        buttonAntes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of continuing after this activity finishes.
                isPaused = true;
                isCanceled = true;
                String textoAntesSiguiente = ejercicioName;
                if (sharedPref.getBoolean("voz", true)) {
                String textToSpeak = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(textToSpeak + textoAntesSiguiente );}
                    // Opens the preceding pause screen with no transition animation and finishes
                    // this activity, so it is not left on the back stack.
                    Intent intent = new Intent(MainActivity16.this,Pause_16.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
            }
        });
        ImageView buttonSiguiente = (ImageView) findViewById(R.id.right);
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // Forward path: speaks the pause prefix plus ejercicioNext and opens Pause_17, the
                // same target onCountdownFinish uses.
                String textoAntesSiguiente = ejercicioNext;
                if (sharedPref.getBoolean("voz", true)) {
                String textToSpeak = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(textToSpeak + textoAntesSiguiente );}
                    Intent intent = new Intent(MainActivity16.this,Pause_17.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the back button: shows the exit dialog and pauses; the dialog's continue
                // button only dismisses it, so the user must press this screen's continue button
                // to restart the countdown.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown first, then sends a plain-text store link through
                // the system chooser.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain from the opposite side as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // init receives this activity as its context.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms; duration is an int, so the product is computed as int before
        // widening to long.
        final long millisInFuture = duration * 1000;

        // Ticks every 100 ms; the text shows whole seconds by integer division, so 34999 ms shows
        // 34 and progress 34999/350 = 99.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Cancelling from inside onTick is how pause works: each tick checks the flags
                    // and stops itself once isPaused or isCanceled is set.
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / ONE_SECOND));
                    // remaining time as a percentage of the full duration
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
    }

    /**
     * The GIF animates only between onStart and onStop; these callbacks do not touch the
     * countdown, which only the flags stop.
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
     * Back does not leave directly; it opens the exit dialog and pauses the countdown.
     */
    @Override
    public void onBackPressed()
    {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog entirely in the constructor, so callers only construct it; its
     * exit button writes isCanceled and calls startActivity and finish on the enclosing activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it just as the close and continue buttons do,
            // leaving the exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                    // Sets isCanceled so the paused timer stays stopped, opens
                    // Clase13ActivityEntreno18 and finishes this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno18.class));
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
            dialog.show();
        }
    }

    /**
     * These fields are declared below the inner classes but are read by every timer and button
     * handler above.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining milliseconds seen by a tick that was not paused; starts at 0 and is the
     * length of the timer built by the continue button.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue handler can cancel it before creating another,
     * keeping one running at a time.
     */
    private CountDownTimer countDownTimer;

    /**
     * Called from onFinish of either timer; ends the exercise the same way as the next button,
     * plus an optional whistle.
     */
    private void onCountdownFinish() {
        // Set to 0 explicitly because the last tick before finishing can leave a small nonzero
        // value, such as 0 for 99 ms but 1 for 350 ms.
        progressBar.setProgress(0);

        // The "pito" preference, default true, gates the whistle independently of the voice cue.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String textoAntesSiguiente = ejercicioNext;
            String textToSpeak = getResources().getString(R.string.pausa);
            ttsManager.initQueue(textToSpeak + textoAntesSiguiente);
        }

        // Always goes forward to Pause_17 with no transition and finishes, matching the next
        // button's path.
        Intent intent = new Intent(MainActivity16.this,Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Builds the ad request with the test device id and loads it into the bottom banner; both
     * listener callbacks are empty.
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
     * The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed in
     * onDestroy, each guarded by a null check.
     */
    @Override
    public void onResume() {
        super.onResume();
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
}
