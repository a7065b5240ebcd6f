/*
 * Runs a 70-second countdown screen that shows one exercise's title, GIF and info link, then opens
 * MainActivity16 when the time runs out. A CountDownTimer drives the seconds text and progress
 * bar, and the buttons communicate with it only through the shared isPaused and isCanceled flags.
 * The timer's own onTick cancels it once either flag is set, leaving the last remaining time in
 * timeRemaining. The play button builds a fresh timer from that value. The arrows jump to
 * MainActivity15 or MainActivity16, and the close dialog returns to Clase11ActivityEntreno2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it scales both the starting milliseconds and the divisor that
     * turns remaining milliseconds into progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    /**
     * Set by every button that leaves or interrupts the screen; a running timer cancels itself on
     * its next tick when it sees this flag.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a pending tick stops the timer; play clears it
     * together with isPaused.
     */
    private boolean isCanceled = false;

    /**
     * Last millisecond count seen by an unpaused tick. It stays 0 until the first such tick, so
     * resuming before then starts a timer of zero length.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance on each resume, so this always holds the most recently started
     * countdown.
     */
    private CountDownTimer timer;

    private GifImageView gifImageView;
    /**
     * ejercicioName is the title and is spoken when moving forward, while ejercicio0Name is spoken
     * only when the left arrow leads back to MainActivity15.
     */
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_20);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_20);
        ejercicioGif = "barra_m3_20.gif";
        ejercicioVideo = "1FDYUAsPMV8";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);



        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The GIF is read from the app assets into a byte array. On a read failure, the
            // exception is ignored and the view gets no bytes.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }


        ImageView ejer16 = findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_ejercicios);
        ejer16.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        int img = R.drawable.clases_b_11;
        ImageView image =  (ImageView) findViewById(R.id.image);
        image.setImageResource(img);

        // Final locals let the anonymous click listener capture the four values it forwards to
        // DetailActivityClases.
        final String tit = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String vid = ejercicioVideo;

        LinearLayout info =  (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opening the detail screen only raises isPaused, so the countdown cancels on its
                // next tick and waits for the play button on return.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", tit);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", vid);
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 70 seconds gives miliSegundos = 70000; the multiplication is done in int and then
        // widened to long.
        duration = Integer.parseInt("70");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite end as the computed
        // progress falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // Every initQueue call in the timer callbacks and buttons depends on this manager having
        // been initialised here first.
        ttsManager = new TTSManager();
        ttsManager.init(this);



        long miliSegundos = (duration * 1000);

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the constructor is invoked and the object is not kept; the countdown is
                // paused beforehand.
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(Pause_16.this);

            }
        });


        // Ticks every 100 ms over the full duration. Each tick either updates the display or, if a
        // flag is set, cancels this timer so that a later resume can start again from
        // timeRemaining.
        timer = new CountDownTimer(miliSegundos,100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf((millisUntilFinished) / 1000));
                    // remaining time as a percentage of the whole pause
                    int progress = (int)(millisUntilFinished / (duration * 10));
                    // Example: with 35000 ms left and duration 70, the divisor is 700, so progress
                    // is 50; at 700 ms left it is 1.
                    progressBar.setProgress(progress);
                    timeRemaining  = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle and the voice are controlled by separate preferences, and both are
                // on when the key has never been stored.
                boolean pitoChecked = sharedPref.getBoolean("pito", true);
                if (pitoChecked){
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean vozChecked = sharedPref.getBoolean("voz", true);
                if (vozChecked) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }

                progressBar.setProgress( 0 );
                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those beneath it in the same task, so
                // going back from MainActivity16 does not return to this countdown.
                finishAffinity();

            }
        }.start();


        ImageView buttonClose =  (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the dialog also pauses the countdown. Its close and continue buttons
                // only dismiss it, so the timer stays stopped until play is pressed.
                new DialogCerrarRutina(Pause_16.this);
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

                // A plain-text ACTION_SEND shared through a chooser, with a fixed text body.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));


            }
        });

        ImageView play =  (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Resuming is announced aloud only when the voice preference is on, which is its
                // default.
                boolean vozChecked = sharedPref.getBoolean("voz", true);
                if (vozChecked) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // The remaining time is copied before the old timer is cancelled, so the new timer
                // continues from the last tick's value rather than from the full duration.
                long timeLeft = timeRemaining;
                if (timer != null) {
                    timer.cancel();
                }
                // Has the same tick logic as the first timer. On finish it reads only the voice
                // preference before moving on to MainActivity16.
                timer = new CountDownTimer(timeLeft,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf((millisUntilFinished) / 1000));
                            // Uses the original duration as the base, so the bar continues from
                            // where it stopped instead of refilling.
                            int progress = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining  = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String texto = ejercicioName;
                            ttsManager.initQueue(texto);
                        }
                        progressBar.setProgress( 0 );
                        Intent i = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });



        ImageView pause =  (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing does not cancel the timer directly; the cancel happens inside onTick on
                // the next tick after the flag is raised.
                gifImageView.stopAnimation();
                isPaused = true;

                boolean vozChecked = sharedPref.getBoolean("voz", true);
                if (vozChecked) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
            }
        });


        ImageView left =  (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised so that any tick still pending cancels the timer instead
                // of updating views of the finishing activity.
                isPaused = true;
                isCanceled = true;
                boolean vozChecked = sharedPref.getBoolean("voz", true);
                if (vozChecked)
                {
                    String texto = ejercicio0Name;
                    ttsManager.initQueue(texto);
                }
                Intent i = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Unlike onFinish, the arrows call finish() only, so activities below this one in
                // the task are kept.
                finish();
            }
        });


        ImageView right =  (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and goes forward to the same screen that
                // onFinish opens, announcing the same name.
                isPaused = true;
                isCanceled = true;
                boolean vozChecked = sharedPref.getBoolean("voz", true);
                if (vozChecked) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }
                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * Builds and shows the close-routine dialog as a side effect of construction, so callers
     * simply create an instance and discard it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or an outside tap, which
            // likewise leaves the countdown paused.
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
                    // isCanceled stops the timer on its next tick even though this activity is
                    // already finishing, so onFinish cannot open MainActivity16 afterwards.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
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

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF on every return to the foreground regardless of isPaused, so the
        // animation can run while the countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request is tagged with the DEVICE_ID constant as a test device, and the listener
        // callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is assigned in onCreate; the null checks in these lifecycle methods guard the
        // ad calls.
        if (mBottomBanner!= null) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed, after the pause call in onPause.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }


}
