/*
 * Runs one timed exercise screen: it shows the exercise title and a GIF loaded from assets, counts
 * down a fixed 35 seconds with a seconds label and progress bar, and then whistles, speaks a cue
 * and moves on to the Pause_23 screen. The flags isPaused and isCanceled are shared by the click
 * handlers and the timers. Pausing, leaving or opening another screen sets them. Each timer checks
 * them on every tick and cancels itself, and each tick saves the time left in timeRemaining so the
 * resume button can start a new timer from there. Spoken cues depend on the "voz" preference and
 * the whistle on "pito", and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {


    /**
     * Builds and shows the confirm-exit dialog from its constructor, so callers only create it and
     * do not keep the instance. The callers pause the timer themselves. The continue button only
     * dismisses the dialog and does not restart the timer, so the user must press the resume
     * button afterwards.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageViewClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonCerrarRutina = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuarRutina = (Button) dialog.findViewById(R.id.buttonContinuar);

            imageViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before finishing so a timer that is still scheduled cancels itself on
                    // its next tick instead of updating views or calling onCountdownFinish after
                    // the user has left.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();


                }
            });

            buttonContinuarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Exercise data filled in onCreate. The name is the spoken cue for the previous-exercise
     * button, and ejercicioNext is the cue for the next button and for the end of the countdown.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It is used for the start time and as the divisor of the
     * progress percentage.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused, which is where the resume button
     * restarts from. It can lag the real remaining time by up to one 100 ms tick interval.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Registered as a test device in every banner ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_8);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);

        ejercicioGif = "barra_m1_8.gif";

        ejercicioVideo = "X7-hLipTyZY";

        ejercicioNext = getResources().getString(R.string.barra_m1_8);

        ImageView imageViewfoto = (ImageView) findViewById(R.id.image);
        imageViewfoto.setImageResource(R.drawable.clases_b_12);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // If the asset cannot be read, the IOException is swallowed and the view is left
            // without an animation. The countdown still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies so the info click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer = (ImageView) findViewById(R.id.ejer22);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. When the user comes back,
                // onStart restarts the GIF but the timer stays stopped until the resume button is
                // pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String timerDuration = "35";
        // 35 seconds, which gives 35000 ms for the first timer created at the end of onCreate.
        duration = Integer.parseInt(timerDuration);

        //info2
        ImageView info_clase_b_12 = (ImageView) findViewById(R.id.buttonInfoClases);
        info_clase_b_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno14 dialogInfoClase12Entreno14 = new DialogInfoClase12Entreno14(MainActivity22.this);
            }
        });

// admob

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming clears both flags before starting a fresh timer. The earlier timer has
                // already cancelled itself on a paused tick, and any timer still running is
                // cancelled first, so only one timer is left running.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copied into a local so the new timer starts from the value saved by the last
                // running tick, even though ticks keep writing timeRemaining.
                final long timeRemainingMillis = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemainingMillis, 100) {

                    public void onTick(long millisUntilFinished) {

                        // A paused or cancelled state stops the timer at the next 100 ms tick
                        // rather than at the moment of the click.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText("" + millisUntilFinished / 1000);

                            // Remaining time as a percentage of the full length. For example, with
                            // duration 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms
                            // gives 50.
                            int percentage = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(percentage);

                            timeRemaining = millisUntilFinished;

                        }

                    }

                    public void onFinish() {

                        onCountdownFinish();

                    }

                }.start();

                if (sharedPref.getBoolean("voz", true)) {

                    String label_continue = getResources().getString(R.string.sn_weiter);

                    // ttsManager is created near the end of onCreate, before any click can reach
                    // this handler.
                    ttsManager.initQueue(label_continue);

                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String label_pause = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(label_pause);
                }

                // Only sets the flag. The running timer notices it on its next tick and cancels,
                // and timeRemaining keeps the last value for the resume button.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer cancels and cannot fire onCountdownFinish after
                // this activity finishes and Pause_22 is shown.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String label_pausa = getResources().getString(R.string.pausa);
                    String ejercicioName2 = ejercicioName;
                    ttsManager.initQueue(label_pausa + ejercicioName2);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // A zero transition makes the switch to the pause screen instant.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the previous button, but it goes to Pause_23 and announces the next
                // exercise, which is the same target onCountdownFinish uses.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String label_pausa = getResources().getString(R.string.pausa);
                    String ejercicioNext2 = ejercicioNext;
                    ttsManager.initQueue(label_pausa + ejercicioNext2);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //x
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown by its constructor. The timer is paused here, and closing it
                // through its exit button also cancels the timer.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //share

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown like the other overlays, so it has to be resumed by
                // hand afterwards.
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned half a turn so the bar empties in the opposite direction as the percentage falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Must be set up before any handler calls initQueue, because the voice cues for pause,
        // resume, skip and finish all go through it.
        ttsManager.init(this);

        final long timeInMilliseconds = duration * 1000;
        // The first timer runs the full duration with 100 ms ticks. Each tick either cancels, if a
        // flag is set, or updates the label, the bar and timeRemaining. The resume button replaces
        // this timer with a copy that starts from timeRemaining.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {

            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    // Integer division truncates, so 34999 ms shows 34 and the last second before
                    // finishing shows 0.
                    textView.setText("" + millisUntilFinished / 1000);

                    int percentage = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(percentage);

                    timeRemaining = millisUntilFinished;

                }

            }

            public void onFinish() {

                // Reached only if no tick saw a flag set and cancelled the timer first.
                onCountdownFinish();

            }

        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, even when the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the confirm dialog and pauses the countdown, and
        // only the dialog's exit button leaves.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The end of the exercise: the bar is set to empty, then the whistle and voice cue play if
     * enabled, and the activity is replaced by the Pause_23 screen with no transition.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String label_pausa = getResources().getString(R.string.pausa);
            String ejercicioNext2 = ejercicioNext;
            // Announces the pause label followed by the next exercise name, in the same way as the
            // next button.
            ttsManager.initQueue(label_pausa + ejercicioNext2);
        }

        startActivity(new Intent( MainActivity22.this, Pause_23.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds the request with the test device registered, then loads it into the bottom
        // banner. The listener callbacks are empty.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            public void onAdClosed() {


            }

            public void onAdLoaded() {


            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because the banner is looked up in onCreate and the layout might not contain it.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner along with the activity, so it is resumed again in onResume.
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed, including after finish() on the
        // navigation paths.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }


}
