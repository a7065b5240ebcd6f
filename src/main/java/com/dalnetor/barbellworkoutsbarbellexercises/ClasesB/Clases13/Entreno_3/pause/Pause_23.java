/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's title,
 * animated GIF and description, then opens the next workout screen when time runs out. onCreate
 * builds all the views and starts the first CountDownTimer. Each button listener and both timers
 * share the isPaused, isCanceled and timeRemaining fields: pausing only sets a flag, and
 * continuing builds a fresh timer from the last recorded remaining time. Spoken cues through
 * TTSManager and the whistle are gated by the "voz" and "pito" shared preferences, both read with
 * a default of true. A bottom ad banner is loaded once and follows the activity's resume, pause
 * and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    /**
     * Set by every control that leaves or interrupts the countdown; whichever timer is running
     * cancels itself on its next tick when this or isCanceled is true.
     */
    private boolean isPaused =false;
    /**
     * Set when the user leaves through the previous, next or exit buttons; continue clears it
     * along with isPaused.
     */
    private boolean isCanceled =false;
    private TextView textView;
    /**
     * Rest length in seconds, used both to build the first timer and as the divisor for the
     * progress value in every tick.
     */
    private int duration;
    private ProgressBar progressBar;
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Last millisUntilFinished seen by a tick, so continue can restart from where the pause
     * stopped; it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait keeps a rotation from recreating the activity, which would rebuild
        // the countdown from the full 60 seconds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = this.getResources().getString(R.string.barra_m9_5);
        ejercicioName = this.getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory before the view plays it; if opening or
            // reading fails, the exception is ignored and the view stays empty.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        final ImageView clases12 = (ImageView) findViewById(R.id.ejer23);
        clases12.setImageResource(R.drawable.ic_ejercicios);
        clases12.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final copies fix the values the info listener sends to the detail screen.
        final String s0 = ejercicioName;
        final String s1 = ejercicioDesc;
        final String s2 = ejercicioGif;
        final String s3 = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; returning does not resume it,
                // since onStart restarts only the GIF, so the user must press continue.
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", s0);
                intent.putExtra("desc", s1);
                intent.putExtra("gif", s2);
                intent.putExtra("video", s3);
                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 60, so the first timer runs 60 000 ms.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar drains from the opposite end as the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long differenceInMillisec = TimeUnit.SECONDS.toMillis((long) duration);

        final ImageView buttonInfoClases =(ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        new DialogInfoClase13Entreno3(Pause_23.this);
                    }
                });

        // Ticks every 100 ms, so a pause takes effect and the label and bar refresh within about a
        // tenth of a second.
        countDownTimer = new CountDownTimer(differenceInMillisec, 100) {

            public void onTick(long millisUntilFinished) {
                // Pausing works by cancelling the timer on its next tick, within 100 ms. Resuming
                // never restarts this timer; it is cancelled and a new one is built from
                // timeRemaining.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59 999 ms shows as 59 and the label reads 0
                    // during the last second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600, giving 100 at 60 000 ms, 50 at 30 000
                    // ms and 0 near the end: the share of the full rest left, in hundredths.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // The whistle plays unless the "pito" preference is stored as false; an unset
                // preference counts as on.
                if(sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz",true)){
                    String toSpeak = ejercicioName;
                    ttsManager.initQueue(toSpeak);
                }
                progressBar.setProgress(0);
                Intent siguiente = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the screens below it with the same
                // affinity, so back from the next exercise does not return to this rest.
                finishAffinity();
            }
        }.start();


        ImageView buttonClose =(ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Building the dialog object shows it at once; the countdown is paused here and
                // stays paused after the dialog is dismissed until continue is pressed.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown first, so the rest does not run out while the
                // chooser is open.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                String textToBeSent = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, textToBeSent);
                sendIntent.setType("text/plain");
                // The chooser lets the user pick any app that accepts a plain-text ACTION_SEND.
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Continue is also the only way to resume after info, close, share, pause or back,
                // since none of those clears isPaused.
                if(sharedPref.getBoolean("voz",true)){
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSpeak);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If no tick has recorded a value yet, this is 0 and the new timer finishes almost
                // at once, moving straight to the next screen.
                long timeInMillis = timeRemaining;
                // Each press of continue starts a new timer; the older one is cancelled first,
                // so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This replacement timer computes progress from the same full duration, so the bar
                // resumes at the right level rather than refilling to 100. Unlike the first timer,
                // its onFinish plays no whistle and only speaks the exercise name.
                countDownTimer = new CountDownTimer(timeInMillis, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String toSpeak = ejercicioName;
                            ttsManager.initQueue(toSpeak);
                        }
                        progressBar.setProgress(0);
                        Intent siguiente = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(siguiente);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set; the running timer cancels itself on its next tick and
                // timeRemaining keeps the last value for continue.
                isPaused = true;
                if(sharedPref.getBoolean("voz",true)){
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so the running timer stops on its next tick
                // instead of finishing later and opening the next screen over the previous one.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    // Speaks the exercise title as the previous screen opens.
                    String toSpeak = ejercicio0Name;
                    ttsManager.initQueue(toSpeak);
                }
                Intent previo = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(previo);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String toSpeak = ejercicioName;
                    ttsManager.initQueue(toSpeak);
                }
                Intent siguiente = new Intent(Pause_23.this,MainActivity23.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                // Unlike onFinish, plain finish leaves the screens below this one in place.
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF is restarted whenever the screen becomes visible again, but the timer is not; it
        // waits for continue if it was paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back never leaves directly: it pauses the countdown and asks through the exit dialog.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation in its constructor; callers keep no reference, and
     * the dialog's buttons act directly on this activity's fields.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The corner close button and the continue button both just dismiss, leaving
                    // the countdown paused.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks the timer cancelled before this screen finishes, then opens the
                    // workout overview activity.
                    isCanceled=true;
                    Pause_23.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno3.class));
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
     * Builds one ad request that marks the given device as a test device and loads it into the
     * bottom banner; the listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        final String deviceId = "909C44E06BAB2C488046C83D2BE2CDF1";

        final AdRequest request = new AdRequest.Builder().addTestDevice(deviceId).build();
        mBottomBanner.loadAd(request);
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
        // The banner is null only if onCreate failed before it was found, so each lifecycle call
        // is guarded.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is not in the foreground pairs with resume
            // above.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the banner when the activity ends releases its ad resources.
            mBottomBanner.destroy();
        }
    }
}
