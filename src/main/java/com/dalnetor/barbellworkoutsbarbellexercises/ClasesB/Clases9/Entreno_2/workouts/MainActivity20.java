/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF from the assets,
 * counts down 35 seconds on a progress bar and a seconds label, and when time runs out it opens
 * Pause_21 and finishes. The buttons and the countdown share the isPaused and isCanceled flags and
 * timeRemaining. Pause-type handlers set a flag, the next timer tick sees it and cancels the
 * timer, and the resume button builds a new timer from the last saved timeRemaining. The arrow
 * buttons and the countdown's end can speak a message through TTSManager when the "voz" preference
 * is on, then open a pause screen and finish this activity. A bottom banner ad is loaded once and
 * follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of this step in seconds. It is used both to start the timer (times 1000) and to scale
     * the progress bar (times 10).
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Polled by every onTick. Either flag being true makes the running timer cancel itself on its
     * next tick instead of updating the display.
     */
    private boolean isPaused = false, isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the display. The resume button restarts
     * the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Only one timer should run at a time. The resume handler cancels this one before replacing
     * it.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        //Siguiente
        ejercicioNext = this.getResources().getString(R.string.barra_m9_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        TextView tituloTextView = (TextView) findViewById(R.id.titulo);
        tituloTextView.setText(ejercicioName);

        // Reads the whole GIF asset into a byte array for GifImageView. If the asset cannot be
        // read, the IOException is swallowed and the screen shows no animation.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] byteArray = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(byteArray);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // These final copies let the anonymous click listener below pass the current exercise data
        // to the detail screen as extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageView20 = (ImageView) findViewById(R.id.ejer20);
        imageView20.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the animation and sets isPaused, so the
                // countdown cancels on its next tick. Only the resume button restarts it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent infoIntent = new Intent(MainActivity20.this, DetailActivityClases.class);
                infoIntent.putExtra("titulo", titulo);
                infoIntent.putExtra("desc", desc);
                infoIntent.putExtra("gif", gif);
                infoIntent.putExtra("video", video);
                startActivity(infoIntent);
            }
        });

        // Default preferences supply "voz" (spoken prompts) and "pito" (end whistle); both count
        // as on when missing.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            duration= Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog is shown by constructing it; the reference itself is not used
                // afterwards.
                DialogInfoClase9Entreno2 cuadrodialogo = new DialogInfoClase9Entreno2(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because setUpBottomBanner loads the ad
        // into it.
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This resumes from the last value saved by a tick. For example, if the tick at
                // 17,400 ms was the last one before pausing, the new timer runs for 17,400 ms and
                // the label shows 17.
                long millisInFuture = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time to a 0–100 scale: with duration 35 the divisor
                            // is 350, so 35,000 ms gives 100 and 17,500 ms gives 50. progressBar
                            // is rotated 180 degrees, so the bar is drawn reversed as it drains.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish(); // Llama a la función
                    }
                }.start();
                // The spoken prompt plays only when the "voz" preference is true, which is also
                // its default when unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String sneak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sneak);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sneak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sneak);
                }
                // The timer is not cancelled here directly. Its next onTick sees isPaused and
                // cancels it, leaving timeRemaining at the last displayed value.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags stops the timer on its next tick, before this activity
                // finishes and control moves to the previous pause screen, Pause_20.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String exercise = ejercicioName;
                    ttsManager.initQueue(pausa+exercise);
                }
                Intent mainIntent = new Intent(MainActivity20.this,Pause_20.class);
                MainActivity20.this.startActivity(mainIntent);
                // Passing 0, 0 disables the enter and exit animations, so the switch to the pause
                // screen appears instant.
                MainActivity20.this.overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips forward: the spoken text is the pausa string followed by ejercicioNext, and then
        // Pause_21 opens, as it does when the countdown ends.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String exercise = ejercicioNext;
                    ttsManager.initQueue(pausa+exercise);
                }
                Intent mainIntent = new Intent(MainActivity20.this,Pause_21.class);
                MainActivity20.this.startActivity(mainIntent);
                MainActivity20.this.overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor. The flags are set after it opens,
                // so the countdown is cancelled on the next tick while the user decides.
                DialogCerrarRutina cuadrodialogo = new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a fixed plain-text message through the system share chooser; the countdown
                // stays paused until the resume button is used.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"; ///Texto Larga com tu aplicación en PlayStore
                intent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees draws it reversed, so it shrinks from the opposite end
        // as the remaining-time progress falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // ttsManager must exist before any handler that calls initQueue runs. It is created here,
        // before the first countdown starts.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35,000 ms, with a tick every 100 ms.
        long millisInFuture = duration * 1000;

        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish(); // Llama a la función
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation restarts each time the activity becomes visible again, but the
        // countdown does not. After the detail screen, it only resumes through the resume button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly: it opens the close-routine dialog and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina cuadrodialogo = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A confirm dialog built and shown in its constructor. It is an inner class so its buttons can
     * set isCanceled and finish this activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so tapping outside or pressing back dismisses it and
            // leaves the exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled stops the timer on its next tick before the activity goes
                    // back to Clase9ActivityEntreno2 and finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Continue only dismisses the dialog. The countdown stays stopped until the resume
            // button builds a new timer.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private AdView mBottomBanner;

    private GifImageView gifImageView;
    /**
     * Called from either timer's onFinish. It sets the bar to empty, may play a whistle ("pito")
     * and a spoken prompt ("voz"), then opens Pause_21 with no transition and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String exercise = ejercicioNext;
            ttsManager.initQueue(pausa+exercise);
        }
        Intent mainIntent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(mainIntent);
        MainActivity20.this.overridePendingTransition(0, 0);
        MainActivity20.this.finish();
    }

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private void setUpBottomBanner(){
        // The request is built with DEVICE_ID registered as a test device, then the banner starts
        // loading it.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad load and close events have no effect on the
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard lifecycle calls that could run before onCreate assigns
        // mBottomBanner.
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

    /**
     * Releases the banner's resources when the activity is destroyed, including after the finish()
     * calls in the navigation handlers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
