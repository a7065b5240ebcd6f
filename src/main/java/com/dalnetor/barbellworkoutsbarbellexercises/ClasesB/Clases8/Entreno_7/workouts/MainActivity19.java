/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF read from the
 * app assets, and counts down 35 seconds while updating a text view and a progress bar. The timer
 * callbacks and the button handlers share isPaused, isCanceled and timeRemaining. Pausing sets a
 * flag that the next tick reacts to by cancelling the timer, and continuing starts a fresh timer
 * from the saved remaining time. When the countdown ends, or the right arrow is pressed, the
 * screen opens Pause_20 and finishes itself; the left arrow opens Pause_19 instead. The bottom
 * banner ad is loaded in onCreate and follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {



    private GifImageView gifImageView;

    private SharedPreferences sharedPref;


    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds. It is multiplied by 1000 for the timer's total milliseconds and
     * by 10 as the progress divisor.
     */
    private int duration;
    private TTSManager ttsManager = null;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    /**
     * Checked by every tick. While either flag is true, the running timer cancels itself instead
     * of updating the display.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. The continue button
     * restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName=getResources().getString(R.string.barra_m2_10);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif="barra_m2_10.gif";
        ejercicioVideo="E_YTRdNN9Z8";
        // Spoken after the pause prefix when the screen moves on to Pause_20, whether by finishing
        // or by the right arrow.
        ejercicioNext=getResources().getString(R.string.barra_m2_10);
        ImageView ClasesB10 = (findViewById(R.id.image));
        ClasesB10.setImageResource(R.drawable.clases_b_10);


        TextView miderEjerciciosI = (findViewById(R.id.titulo));
        miderEjerciciosI.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the GIF view is left
        // without bytes; the rest of the screen still loads.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so the anonymous listener below captures these values as they are at this
        // point.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;



        ImageView ejercicio = (findViewById(R.id.ejer19));
        ejercicio.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (findViewById(R.id.info));

        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown stops at its next tick, and nothing here clears the flag, so it
                // stays stopped until the continue button is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("35");

        ImageView infoClase = (findViewById(R.id.buttonInfoClases));
        infoClase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The constructor's side effect is what matters here; the created object is not
                // kept.
                new DialogInfoClase8Entreno7(MainActivity19.this);
            }

        });

        // The banner field must be assigned before setUpBottomBanner, which calls loadAd on it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView iniciar = (findViewById(R.id.continuar));

        iniciar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                // Cleared together with isPaused; if either stayed true, the new timer would
                // cancel itself on its first tick.
                isCanceled = false; // Reset isCanceled flag
                long timeRemainingToContinue = timeRemaining;
                // Cancels any timer still pending, so two timers never drive the same views at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemainingToContinue, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor is duration * 10 = 350. At 35000 ms this gives 100, at
                            // 17500 ms it gives 50, and below 350 ms it gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The voz preference defaults to true, so the spoken cue plays when the preference
                // has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pausar = (findViewById(R.id.pausa));

        pausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Set after the speech request. The timer keeps its last timeRemaining and cancels
                // itself on its next tick.
                isPaused = true;

            }
        });


        ImageView left = (findViewById(R.id.left));

        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                isPaused = true;
                // isCanceled makes sure any tick still pending cancels rather than updating views
                // of a finishing activity.
                isCanceled = true;

                // Speak the exercise name if sound is enabled
                if (sharedPref.getBoolean("voz", true)) {
                    // The prefix and the exercise name are joined with no separator, so any
                    // spacing must already be in the resource string.
                    String text = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                // Passing 0, 0 suppresses the transition animation, and finish() removes this
                // screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView right = (findViewById(R.id.right));

        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                isPaused = true;
                isCanceled = true;

                // Speak the exercise name if sound is enabled
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView close = (findViewById(R.id.buttonClose));
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dialog first, then the animation and timer are paused while the user decides.
                new MainActivity19.DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView share = (findViewById(R.id.buttonShare));
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Plain-text share through the system chooser; the activity stays paused
                // afterwards.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // These views must be set before the timer starts below, because onTick writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180F);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the click listeners are attached, which is fine because none of them can
        // run before onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        int durationLeft = duration * 1000;
        // The initial 35000 ms countdown. Its tick and finish logic is the same as the timer the
        // continue button builds.
        countDownTimer = new CountDownTimer(durationLeft, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows as 34.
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
                onCountdownFinish();
            }
        }.start();



    }/*Fin OnCreate*/


    /**
     * Only the GIF animation is restarted here; the countdown flags and timer are left as they
     * are.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Does not call super, so back does not close the screen directly; the dialog's exit button is
     * the path that finishes it.
     */
    public void onBackPressed() {


        new MainActivity19.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Reached only through the timer's onFinish. It moves on the same way the right arrow does, to
     * Pause_20, and adds an optional whistle controlled by the pito preference, which defaults to
     * true.
     */
    private void onCountdownFinish() {
        // Clears the bar explicitly, since the last tick may have left a small non-zero value.
        progressBar.setProgress(0);

        // Play a whistle sound if sound is enabled
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Speak the exercise name if sound is enabled
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(text);
        }

        Intent intent = new Intent(this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }


    /**
     * Builds and shows the close-routine confirmation from its constructor. Exit leaves to
     * Clase8ActivityEntreno7; the other two buttons only dismiss, leaving the countdown paused.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog cerrarRutina = new Dialog(context);
            cerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back just dismisses it, the same as the
            // close icon.
            cerrarRutina.setCancelable(true);
            cerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            cerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeDisclaimer = (ImageView) cerrarRutina.findViewById(R.id.buttonCerrar);
            Button buttonExit = (Button) cerrarRutina.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) cerrarRutina.findViewById(R.id.buttonContinuar);

            closeDisclaimer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    cerrarRutina.dismiss();
                }
            });
            buttonExit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Makes any pending tick cancel the timer before this activity finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(),
                            Clase8ActivityEntreno7.class));
                            cerrarRutina.dismiss();
                            finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cerrarRutina.dismiss();
                }
            });

            cerrarRutina.show();

        }
    }


    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Loads a single banner request that registers DEVICE_ID as a test device. The listener
     * callbacks are empty, so load and close events have no effect on the screen.
     */
    private void setUpBottomBanner() {


        AdRequest bottomBannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bottomBannerRequest);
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

        // The null checks guard against the banner not being found in the layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }


    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
