/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF read
 * from assets, counts down 35 seconds with a number and a progress bar, and then opens the next
 * pause screen. A single CountDownTimer field is shared by onCreate and the resume button. Pausing
 * only sets flags, and the running timer cancels itself on its next tick while timeRemaining keeps
 * the last value for resuming. Other buttons open a detail screen, an info dialog, a share chooser
 * or a close dialog, or jump to Pause_15 or Pause_16. Spoken prompts go through TTSManager when
 * the "voz" preference is on, and a banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {
    // Test device for ad requests
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set once in onCreate; ejercicioNext is the name spoken when moving on after this step, both
     * on timeout and on the right arrow.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, used only as the progress divisor; it must not be zero, since
     * progress divides by duration * 10.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Stops view updates and makes the running timer cancel itself on its next tick; cleared only
     * by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Also set when leaving the screen, so no later tick touches its views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick; the continue button resumes from this value,
     * and it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each resume, and both versions read the same flags, so pause and cancel act on
     * whichever timer is current.
     */
    private CountDownTimer mCountDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_3);
        ejercicioGif = "barra_m9_3.gif";
        ejercicioVideo = "Hh1lqhK6txM";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ((ImageView) this.findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);

        ((TextView) this.findViewById(R.id.titulo)).setText(ejercicioName);

        // Get the widget reference from XML layout
        gifImageView = (GifImageView) this.findViewById(R.id.gifImageView);

        // Load GIF from local asset
        try {
            // The whole asset is read into memory and passed to the view as bytes. An IOException
            // is ignored, so a missing asset leaves the view without animation while the rest of
            // the screen still sets up.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies that the detail listener below passes as extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView) this.findViewById(R.id.ejer15)).setImageResource(R.drawable.ic_tool_8);

        LinearLayout detalle = (LinearLayout) this.findViewById(R.id.info);
        detalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Opening the detail screen stops the GIF and pauses the countdown; only the
                // continue button here starts it again.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity15.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });


        // Default preferences hold the "voz" and "pito" toggles, read fresh on each prompt with
        // true as the default.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Preparation time in seconds, also kept in duration for the progress arithmetic.
        int preparationTime = Integer.parseInt("35");
        duration = preparationTime;

        ImageView buttonInfoClases = (ImageView) this.findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The info dialog pauses the countdown the same way the detail screen does.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno11(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) this.findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // The added 1000 is taken off again below, so the resumed timer runs for exactly
                // timeRemaining, the last value the previous timer stored before it stopped.
                long millisInFuture = (1000 + timeRemaining);
                // A new timer is made on every press. Any previous timer is cancelled first, so
                // only one runs, and clearing both flags before this point keeps the new timer's
                // ticks live.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimer(millisInFuture - 1000, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Same update as the first timer. With duration 35, 20,000 ms left
                            // shows "20" and progress 20000 / 350 = 57.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelling from inside onTick is how a pause takes effect; the flags
                            // alone do not stop the timer.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                mCountDownTimer.start();


                // ttsManager is created later in onCreate, but before any click can reach this
                // handler.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });


        ImageView buttonPausa = (ImageView) this.findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Pausing speaks a prompt and sets the flag; the timer stops itself on its next
                // tick, which is requested every 100 ms.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both flags are set so the old timer cancels itself instead of updating a
                // finishing screen. The current exercise name is spoken, Pause_15 opens with no
                // transition, and finish() removes this screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    ttsManager.initQueue(text + text2);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) this.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same as the left arrow, but it announces the next exercise and opens Pause_16,
                // which is where onCountdownFinish also goes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String text2 = ejercicioNext;
                    String text = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(text + text2);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonCerrar = (ImageView) this.findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The close dialog pauses the countdown; closing or continuing in it only
                // dismisses it, so the main continue button must be pressed to resume.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) this.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                gifImageView.stopAnimation();
                isPaused = true;
                String textToShare = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                // Sends a fixed plain text through the system share chooser, after pausing the
                // countdown.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the other end as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);

        textView = (TextView) this.findViewById(R.id.timer);

        // Created after the listeners are set, but onCreate finishes before any click is handled,
        // so every handler sees an initialized manager.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 1000 * 35 = 35,000 ms, with a tick requested every 100 ms.
        long millisInFuture = (1000 * preparationTime);
        mCountDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress scales milliseconds to 0..100: at 35,000 ms it is 35000 / 350 =
                    // 100, and at 17,500 ms the text reads "17" and progress is 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // Reached only if no tick saw a flag set, since a paused or cancelled tick cancels the
            // timer first.
            public void onFinish() {
                onCountdownFinish();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it is started in onStart and stopped in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the close dialog and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The last tick can leave a small value, for example 400 ms left gives 400 / 350 = 1, so
        // the bar is cleared here.
        progressBar.setProgress(0);

        // Whistle sound, on unless "pito" is set to false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text + text2);
        }

        // Running out of time leads to the same pause screen as the right arrow.
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // Requests mark DEVICE_ID as a test device; the listener's callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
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
        // The banner is resumed, paused and destroyed together with the activity.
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

    /**
     * Building one shows the dialog at once; the object is not kept, and all later work happens in
     * its button listeners.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap dismisses it just like the close and continue
            // buttons.
            dialog.setCancelable(true);
            // Transparent window background so only the layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Marks the run as cancelled before leaving, so a still-running timer will not
                    // open the pause screen.
                    isCanceled = true;
                    // Leaving returns to the Clase10ActivityEntreno11 screen and finishes this
                    // one, so back does not return to the exercise.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only dismisses; the countdown stays paused until the main continue button
            // is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
