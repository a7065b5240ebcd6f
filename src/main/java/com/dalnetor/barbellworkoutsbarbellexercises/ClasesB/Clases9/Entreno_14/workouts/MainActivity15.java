/*
 * Runs one timed exercise screen. It shows the exercise name and an animated GIF read from assets,
 * then counts down 35 seconds on a text view and a reversed progress bar. When the countdown ends
 * it may whistle and speak the next exercise, then opens a pause screen. The countdown state lives
 * in isPaused, isCanceled and timeRemaining: button handlers set the flags, each tick cancels the
 * timer when either flag is set and otherwise stores the remaining milliseconds, and the continue
 * button starts a fresh timer from that stored value. The "voz" and "pito" preferences gate the
 * spoken cues and the whistle. Skipping back opens Pause_15, while skipping forward or finishing
 * the countdown opens Pause_16 and closes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, close, share and back handlers and checked on every tick; once it is
     * true the running timer cancels itself, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the skip buttons or the close dialog's exit, so a timer that is
     * still ticking cancels itself; the continue button clears it again.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. It gives the first timer its 35000 ms and is also the progress
     * divisor duration * 10, so it must not be zero.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Milliseconds left as of the last processed tick. It stays 0 until the first tick runs, and
     * the continue button uses it as the length of the resumed timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue handler can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The name, description, asset GIF and video id are also passed to the detail screen by
        // the info handler; ejercicioNext is only spoken, in the announcements before Pause_16.
        ejercicioName = getResources().getString(R.string.barra_m1_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_3);
        ejercicioGif  = "barra_m1_3.gif";
        ejercicioVideo= "KI05yvHOIBk";

        ejercicioNext = getResources().getString(R.string.barra_m1_7);

        ImageView imageInfo = (ImageView) findViewById(R.id.image);
        imageInfo.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);


        // The whole asset is read into memory and handed to the GIF view. If opening or reading
        // fails, the exception is swallowed, no bytes are set on the view, and the countdown still
        // runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();


        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titleText  = ejercicioName;
        final String descText   = ejercicioDesc;
        final String gifName    = ejercicioGif;
        final String videoId    = ejercicioVideo;

        ImageView iconoEjer = (ImageView) findViewById(R.id.ejer15);
        iconoEjer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout imageButton = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses both the GIF and the countdown; coming back does not
        // resume them until the continue button is pressed.
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titleText);
                intent.putExtra("desc", descText);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });



        // The click handlers and the finish path read the "voz" and "pito" flags from these
        // preferences.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String result = "35";


        // duration becomes 35, giving the first timer 35 * 1000 = 35000 ms.
        duration = Integer.parseInt(result);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog only pauses; nothing here resumes the timer when the dialog
                // closes.
                new DialogInfoClase9Entreno14(MainActivity15.this);
            }
        });



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();



        ImageView imageButtonContinuar = (ImageView) findViewById(R.id.continuar);
        imageButtonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are cleared before the new timer is built, because its first tick
                // would otherwise see them and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long millisInFuture = timeRemaining;

                // The old timer may still be live if it has not ticked since the pause, so it is
                // cancelled to keep two timers from updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same formula as the first timer: with duration 35,
                            // millisUntilFinished 17500 gives 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // ttsManager is assigned further down in onCreate, before any click can be
                // delivered, so it is set by the time this handler runs.
                if (sharedPref.getBoolean("voz", true)) {
                    final String value = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(value);
                }
            }
        });

        ImageView imageButtonPausa = (ImageView) findViewById(R.id.pausa);
        imageButtonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pause only raises the flag; the timer stops on its next tick, and timeRemaining
                // keeps the last value for the continue button.
                if (sharedPref.getBoolean("voz", true)) {
                    final String value = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(value);
                }

                isPaused = true;
            }
        });



        ImageView imageButtonLeft = (ImageView) findViewById(R.id.left);
        imageButtonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are raised before leaving so that the live timer cancels itself on
                // its next tick.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String value = getResources().getString(R.string.pausa);
                    final String nombre = ejercicioName;

                    ttsManager.initQueue(value + nombre);
                }
                // A zero transition switches screens without animation, and finish closes this
                // exercise screen so back does not return to it.
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skipping ahead takes the same route as the natural end of the countdown, without the
        // whistle and the progress reset.
        ImageView imageButtonRight = (ImageView) findViewById(R.id.right);
        imageButtonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String value = getResources().getString(R.string.pausa);
                    final String nombre = ejercicioNext;

                    ttsManager.initQueue(value + nombre);
                }

                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView imageButtonClose = (ImageView) findViewById(R.id.buttonClose);
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The helper builds and shows its dialog in its constructor, so no reference to it
                // needs to be kept.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageButtonShare = (ImageView) findViewById(R.id.buttonShare);
        imageButtonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the other end as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(MainActivity15.this);


        // 35 * 1000 = 35000 ms, with a tick every 100 ms.
        long millisInFuture = duration * 1000;

        // Started at once, so the countdown begins as soon as the screen is created, without
        // waiting for a button.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // remaining time as a percentage of the full duration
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

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even while the countdown is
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
        // Back does not leave directly; it pauses and asks for confirmation through the close
        // dialog.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Progress is set to 0 here because the last tick may have left it slightly above zero.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            final String value = getResources().getString(R.string.pausa);
            final String nombre = ejercicioNext;

            ttsManager.initQueue(value + nombre);
        }
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner(){
        // The banner request adds DEVICE_ID as a test device; the listener callbacks below do
        // nothing.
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
        // The banner follows the activity's lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy.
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

    /**
     * Builds and shows the exit-confirmation dialog from its constructor. It can be dismissed with
     * back, and none of its buttons resume the countdown.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);



            ImageView imageButtonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            imageButtonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exit opens Clase9ActivityEntreno14 and finishes this screen after dismissing the
            // dialog.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancelling stops the pending timer on its next tick.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno14.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });



            // Continue only closes the dialog. isPaused stays true, so the on-screen continue
            // button must be pressed to restart the timer.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
