/*
 * Runs one timed exercise screen of a workout. It shows the exercise name and a looping GIF loaded
 * from assets, counts down a fixed 35 seconds with a reversed progress bar and a seconds label,
 * then plays an optional whistle, speaks an optional cue and moves on to Pause_18. The pause,
 * resume, skip, info, detail, share and close controls work through the shared isPaused and
 * isCanceled flags, which each timer tick checks before it updates the UI. Resuming builds a new
 * timer from the timeRemaining value stored by the last live tick. Voice and whistle follow the
 * "voz" and "pito" preferences, and both are on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Exercise length in whole seconds, set to 35 in onCreate; it scales both the initial timer
     * length and the progress math.
     */
    private int duration;
    /**
     * Set by every control that interrupts or leaves the exercise. A tick that sees it true
     * cancels its own timer instead of updating, so a pause takes effect on the next tick rather
     * than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen; like isPaused it makes the next tick cancel the timer,
     * and only the resume button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still left, written only by ticks that ran unpaused. It stays 0 until the first
     * such tick, and it is the starting length the resume button gives its new timer.
     */
    private long timeRemaining =0;
    /**
     * Holds the current timer so the resume button can cancel the old one before it starts
     * another.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext is read from the same string resource as ejercicioName, so cues that
        // announce the next step speak this name.
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView ejercicioEnteroImagen = (ImageView) findViewById(R.id.image);
        ejercicioEnteroImagen.setImageResource(R.drawable.clases_b_10);

        TextView ejercicioNombre = (TextView) findViewById(R.id.titulo);
        ejercicioNombre.setText(ejercicioName);

        // LOAD GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole asset is read into memory because the GIF view takes a byte array; on an
        // IOException the error is ignored and no animation is shown.
        try {
            // get input stream
            InputStream ims = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(ims);
            gifImageView.setBytes(bytes);
            // start the animation
            gifImageView.startAnimation();
        } catch(IOException ex) {
        }

        // Final copies let the anonymous click listener below capture these values for the detail
        // screen's extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout ejercicioDesp = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses first. Because isPaused stays set, the countdown does
        // not continue on return until the resume button is tapped.
        ejercicioDesp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent ficha = new Intent(MainActivity17.this, DetailActivityClases.class);
                ficha.putExtra("titulo", titulo);
                ficha.putExtra("desc", desc);
                ficha.putExtra("gif", gif);
                ficha.putExtra("video", video);

                startActivity(ficha);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String num1 = "35";
        // Parsed from a fixed string, giving 35 seconds.
        duration = Integer.parseInt(num1);


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno7 dialog = new DialogInfoClase10Entreno7(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



       ImageView continuar = (ImageView) findViewById(R.id.continuar);
       continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               gifImageView.startAnimation();
               isPaused = false;
               isCanceled = false;

               // The local copy shadows the field, so the timer is built from the value saved by
               // the last live tick; the field itself keeps being updated by the new timer's
               // ticks.
               long timeRemaining = MainActivity17.this.timeRemaining; // Remaining time in milliseconds
               // Cancelling any existing timer first keeps two timers from ticking and writing
               // timeRemaining at once.
               if (countDownTimer != null) {
                   countDownTimer.cancel();
               }
               // Same tick logic as the initial timer. Every 100 ms it shows whole seconds and
               // progress while running, and it cancels itself once either flag is set.
               countDownTimer = new CountDownTimer(timeRemaining, 100) {
                   public void onTick(long millisUntilFinished) {
                       // Do something when countdown ticks
                       if (!isPaused && !isCanceled) {
                           textView.setText(String.valueOf(millisUntilFinished / 1000));
                           // duration*10 is 350, so progress is milliseconds left divided by 350.
                           // For example, 35000 ms gives 100, 17500 gives 50, and anything under
                           // 350 gives 0. The bar therefore tracks the full 35 seconds, not the
                           // resumed span.
                           int progress = (int) (millisUntilFinished / (duration * 10));
                           progressBar.setProgress(progress);
                           MainActivity17.this.timeRemaining = millisUntilFinished;
                       } else {
                           cancel();
                       }
                   }

                   public void onFinish() {
                       onCountdownFinish();
                   }
               }.start();

               // The resume cue is spoken only when the voice preference is on or has never been
               // set.
               if(sharedPref.getBoolean("voz", true)){
                   String weiter = getResources().getString(R.string.sn_weiter);
                   ttsManager.initQueue(weiter);
               }
           }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)){
                    String weiter = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(weiter);
                }
                // No timer is cancelled here. The running timer sees the flag on its next tick,
                // about 100 ms later, and cancels itself, which leaves timeRemaining at its last
                // value.
                isPaused = true;
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that any later tick cancels the timer instead of updating
                // this finishing activity's views.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String pausa = ejercicioName;
                    ttsManager.initQueue(textToSpeech+pausa);
                }
                // Skipping back opens Pause_17 with no transition animation and finishes this
                // screen, so Back does not return here.
                Intent Pause = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(Pause);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String pausa = ejercicioNext;
                    ttsManager.initQueue(textToSpeech+pausa);
                }
                // Skipping forward goes to Pause_18, the same screen the countdown reaches on its
                // own.
                Intent Pause = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(Pause);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pause flag is set, not isCanceled. Closing the dialog with its dismiss
                // or continue buttons therefore leaves the exercise paused until the resume button
                // is tapped.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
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
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it drains in the opposite direction as
        // progress falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

       // Created before the timer starts because onCountdownFinish calls it; the click handlers
       // that use it only run after onCreate returns.
       ttsManager = new TTSManager();
       ttsManager.init(this);


        // Initialize the countdown timer
        long totalTimeInMillis = duration * 1000; // 35 seconds in milliseconds
        // duration * 1000 turns 35 seconds into 35000 ms. Each tick, about every 100 ms, brings
        // the milliseconds left, and the label shows them truncated, so 12900 ms reads 12.
        countDownTimer = new CountDownTimer(totalTimeInMillis, 100) {
            public void onTick(long millisUntilFinished) {
                // Do something when countdown ticks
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
                onCountdownFinish();
            }
        }.start();


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts when the screen becomes visible again; the countdown stays as the
        // flags left it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the close-routine dialog and pauses, instead of leaving the screen.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // CUADRO DIALOGO CERRAR RUTINA //
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog at once, so creating an instance is enough.
         * The dialog's three buttons act on the enclosing activity's flags and lifecycle.
         */
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes the timer stop on its next tick before the activity
                    // switches to this workout's routine screen and finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only dismisses the dialog. It does not clear isPaused, so the timer stays
            // stopped.
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Called from a timer's onFinish. The whistle and the spoken cue each depend on their own
     * preference, which defaults to on, and the cue joins the pause text with ejercicioNext. Then
     * Pause_18 opens without animation and this screen finishes.
     */
    private void onCountdownFinish() {
        // Reset progress bar
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)){
            String textToSpeech = getResources().getString(R.string.pausa);
            String pausa = ejercicioNext;
            ttsManager.initQueue(textToSpeech+pausa);
        }

        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);

        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The request is marked for the test device ID, and the listener's callbacks do nothing, so
     * loading the ad has no effect on the rest of the screen.
     */
    private void setUpBottomBanner() {
        // Create an ad request for the test device
        AdRequest bottomBannerAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bottomBannerAdRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    // LIFE CYCLE ANUNCIO //
    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity's lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy, each guarded against a null view.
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
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
