/*
 * Runs one timed exercise screen. It shows an animated GIF from assets and counts down `duration`
 * seconds in 100 ms ticks, updating a seconds label and a progress bar. Pausing sets the shared
 * `isPaused` flag, and the running timer cancels itself on its next tick. Resuming builds a new
 * timer from `timeRemaining`, the value saved on the last running tick. When the countdown
 * finishes, or the right arrow is pressed, the screen moves to `Pause_17`; the left arrow goes to
 * `Pause_16`. Voice prompts and the whistle depend on the `voz` and `pito` preferences, and both
 * default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    String ejercicioName, ejercicioNext, ejercicioDesc, ejercicioGif, ejercicioVideo;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Every tick checks both flags. Either one being true makes the timer cancel itself. Resume
     * clears both, and the navigation handlers set both before leaving.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Seconds of exercise. It sets the timer length and also the progress divisor `duration * 10`.
     */
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It stays 0 until the first such
     * tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_7);
        ejercicioGif = "barra_m1_7.gif";
        ejercicioVideo = "ECw9noQZVXE";
        ejercicioNext = getResources().getString(R.string.barra_m1_7);

        ImageView bgImageView = findViewById(R.id.image);
        bgImageView.setImageResource(R.drawable.clases_b_13);

        TextView actualE = findViewById(R.id.titulo);
        actualE.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // The whole asset is read into a byte array for the GIF view. An `IOException` is
            // swallowed, so a missing file leaves the view blank while the countdown still runs.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // These final locals let the anonymous info listener capture the exercise values it sends
        // to the detail screen.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView Ejer16 = findViewById(R.id.ejer16);
        Ejer16.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Setting `isPaused` stops the countdown within one 100 ms tick while the detail
                // screen is open. Only the resume button restarts it.
                isPaused = true;

                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The literal 35 gives a 35 second exercise and a progress divisor of 350.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The timer is paused before the info dialog opens, so time does not run out
                // behind it.
                new DialogInfoClase13Entreno19(MainActivity16.this);
            }
        });

        // BANNER

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // CONTINUAR

        ImageView Reanudar = (ImageView) findViewById(R.id.continuar);
        Reanudar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The new timer starts from the last saved tick, so up to 100 ms of the pre-pause
                // interval is repeated. Pressed before any tick has run, this value is 0.
                long time = timeRemaining;
                // A fresh timer is needed because the old one cancelled itself on its first tick
                // after isPaused was set; if it is still running, it is cancelled first, so only
                // one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {

                    public void onTick(long millisUntilFinished) {

                        // Check if the timer is paused

                        if (isPaused || isCanceled) {
                            // The timer is paused or canceled, so cancel the timer
                            cancel();
                        } else {
                            // The timer is not paused or canceled, so continue counting down
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // This gives the percentage of time left, for example 17500 / (35 *
                            // 10) = 50 halfway through, and 35000 / 350 = 100 at the start.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saving only on unpaused ticks keeps the value resume needs after the
                            // timer cancels itself.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_weiter);
                    // `ttsManager` is created at the end of `onCreate`, so it already exists by
                    // the time any click can reach this line.
                    ttsManager.initQueue(str);
                }
            }
        });

        // PAUSA

        ImageView Pausa = findViewById(R.id.pausa);
        Pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
                // The voice prompt is queued first; the countdown then stops on its next tick.
                isPaused = true;
            }
        });

        // IZQUIERDA
        ImageView Izquierda = findViewById(R.id.left);
        Izquierda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                // `isCanceled` is set as well as `isPaused`, so if the old timer ticks again
                // before the screen is gone, it cancels instead of updating views.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.pausa);
                    String str2 = ejercicioName;
                    // The spoken prompt is the `pausa` string directly followed by the exercise
                    // name, with no separator added.
                    ttsManager.initQueue(str + str2);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // Zero animations make the switch to the rest screen instant, and `finish()` keeps
                // this screen off the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // DERECHA
        ImageView Derecha = findViewById(R.id.right);
        Derecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                // Skipping forward follows the same route as a finished countdown: both flags stop
                // the timer, then `Pause_17` opens.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.pausa);
                    String str2 = ejercicioNext;
                    ttsManager.initQueue(str + str2);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // BUTTON CLOSE
        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown before the animation and timer are paused.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // BUTTON SHARE
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown; it stays paused after returning until the resume
                // button is pressed.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it shrink toward the opposite end as the progress
        // value falls from 100 to 0.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // The listeners above only reach `ttsManager` from clicks, which come after `onCreate`
        // returns, so creating it here is early enough.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // At 35 seconds this is 35000 ms, well within int range before it is widened to long.
        long time = duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {

            public void onTick(long millisUntilFinished) {

                // Check if the timer is paused

                if (isPaused || isCanceled) {
                    // The timer is paused or canceled, so cancel the timer
                    cancel();
                } else {
                    // The timer is not paused or canceled, so continue counting down
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same scaling as in the resume timer: 7000 ms left gives 7000 / 350 = 20.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();
    }

    // GIF Management
    @Override
    protected void onStart() {
        super.onStart();
        // This restarts the GIF when returning from the detail or share screens. The countdown
        // stays stopped until resume clears `isPaused`.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // BackPressed
    @Override
    public void onBackPressed() {
        // `super` is not called, so Back never closes the screen directly; the confirmation dialog
        // decides, and the countdown is paused meanwhile.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {

        // The bar is cleared here because the last tick leaves it at a small non-zero value.
        progressBar.setProgress(0);

        // PITO
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // VOZ
        if (sharedPref.getBoolean("voz", true)) {
            String str = getResources().getString(R.string.pausa);
            String str2 = ejercicioNext;
            // The spoken next-exercise prompt comes from `ejercicioNext`, which is loaded from the
            // same string resource as the current name.
            ttsManager.initQueue(str + str2);
        }

        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // The rest screen replaces this one without animation, and `finish()` means Back from
        // there does not return to a finished timer.
        finish();
    }

    // AD Managment

    private void setUpBottomBanner() {
        // The request marks `DEVICE_ID` as a test device. The listener callbacks below are empty,
        // so ad load and close events change nothing on screen.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    @Override
    public void onResume() {
        super.onResume();
        // These lifecycle methods forward `resume`, `pause` and `destroy` to the banner so ad work
        // follows the activity's state.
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

    // Back Button
    private class DialogCerrarRutina {

        /**
         * Builds and shows the exit confirmation dialog as soon as it is constructed. Both call
         * sites pause the timer alongside it.
         */
        private DialogCerrarRutina(Context context) {
            // Dialogo cuadro personalizado
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, Back or an outside tap dismisses it like the close
            // icon does. In every such case `isPaused` stays true, so the countdown waits for the
            // resume button.
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView Cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            Cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting `isCanceled` makes any remaining tick cancel the timer before the
                    // screen closes.
                    isCanceled = true;
                    startActivity(new Intent(MainActivity16.this.getApplicationContext(), Clase13ActivityEntreno19.class));
                    // The dialog is dismissed before `finish()` so its window is not left attached
                    // to a finishing activity.
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continuing only closes the dialog; the exercise resumes once the user
                    // presses the resume button.
                    dialog.dismiss();

                }
            });
            dialog.show();

        }
    }

}
