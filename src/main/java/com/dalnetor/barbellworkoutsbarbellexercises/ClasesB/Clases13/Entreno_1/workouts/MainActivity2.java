/*
 * Runs one timed exercise screen: it shows the exercise title, a looping GIF from the app assets,
 * a countdown label and a progress bar, and starts a 35-second countdown as soon as the screen is
 * created. The countdown is paused by setting isPaused, which makes the next tick cancel the timer
 * while timeRemaining keeps the last ticked value; the continue button then starts a new timer
 * from that value. When the countdown ends, or the user presses the right arrow, the screen moves
 * to Pause_3, while the left arrow moves to Pause_2. Spoken prompts and the whistle depend on the
 * "voz" and "pito" preferences, and the bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Screen state is shared between the listeners and the timers through the fields below, so every
 * handler that leaves or interrupts the exercise sets isPaused and/or isCanceled before doing
 * anything else.
 */
public class MainActivity2 extends AppCompatActivity {

    /**
     * Drives both the first timer length (duration * 1000 ms) and the progress divisor (duration *
     * 10).
     */
    private int duration; // In seconds
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran; the continue button restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // get Data

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // ejercicioNext is read from the same string resource as the name, so spoken "next"
        // prompts announce this exercise's own title.
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);

        // mostramos imagen y textos del ejercicio
        ImageView image = (ImageView)findViewById(R.id.image);
        int imageId = R.drawable.clases_b_13;
        image.setImageResource(imageId);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // ponemos gif a funcionar
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);

        InputStream stream = null;
        String un = ejercicioGif;
        try {
            // The asset is looked up by the GIF file name; if it cannot be opened, the IOException
            // is caught and the screen runs without an animation.
            stream = getAssets().open(""+un+"");
            // The whole GIF is read into a byte array because the GIF view is fed raw bytes rather
            // than a stream.
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // Final local copies let the anonymous info listener capture the current exercise data.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer2 = (ImageView)findViewById(R.id.ejer2);
        int image2Id = R.drawable.ic_tool_8;
        ejer2.setImageResource(image2Id);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and flags a pause, so the next tick cancels the
        // countdown; onStart restarts the GIF on return, but the timer stays stopped until the
        // continue button is pressed.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent showDetail = new Intent(MainActivity2.this, DetailActivityClases.class);
                showDetail.putExtra("titulo", titu);
                showDetail.putExtra("desc", des);
                showDetail.putExtra("gif", g);
                showDetail.putExtra("video", v);
                startActivity(showDetail);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, giving a first timer of 35000 ms and a progress divisor of 350.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno1 dialogo = new DialogInfoClase13Entreno1(MainActivity2.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling any existing timer first keeps two timers from ticking at the same
                // time and both writing timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The resumed timer runs only for the remaining time, so pausing at 20 s left
                // resumes with a 20000 ms timer.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives the share of the full duration still left as a whole number:
                            // with duration 35, 35000 / 350 = 100 at the start and 17500 / 350 =
                            // 50 halfway.
                            final int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice prompts are on unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    final String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }
            }
        });

        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    final String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }

                isPaused = true;
            }
        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that any timer still running cancels itself on its next
                // tick instead of updating views of a finishing activity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String pausa = getResources().getString(R.string.pausa);
                    final String textToSpeech = ejercicioName;
                    ttsManager.initQueue(pausa+textToSpeech);
                }

                Intent leftIntent = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(leftIntent);
                // Passing 0, 0 turns off the transition animation between exercise screens, and
                // finish removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String pausa = getResources().getString(R.string.pausa);
                    final String textToSpeech = ejercicioNext;
                    ttsManager.initQueue(pausa+textToSpeech);
                }

                // The right arrow leads to the same Pause_3 screen that the countdown reaches when
                // it finishes on its own.
                Intent leftIntent = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(leftIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // cerrar la actividad
        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close dialog shows at once from its constructor; the pause is flagged so the
                // countdown stops while the dialog is open.
                DialogCerrarRutina mDialog = new DialogCerrarRutina(MainActivity2.this);
                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        // compartir
        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;
                // Añadimos la acción de compartir
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar's direction, so it empties from the other side as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created after the listeners are attached; the listeners only read the
        // field when clicked, after onCreate has finished.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // The first countdown starts right away at full length, and its tick body matches the
        // resumed timer so that pausing and resuming behave the same.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Cancelling from inside onTick is how a pause takes effect; timeRemaining is
                    // left at the previous tick's value.
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    final int progress = (int) (millisUntilFinished / (duration * 10));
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

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after returning
        // from the detail screen or the share chooser.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // The back button opens the close dialog instead of leaving, and pauses the countdown the
        // same way as the close icon.
        DialogCerrarRutina mDialog = new DialogCerrarRutina(MainActivity2.this);
        gifImageView.stopAnimation();

        isPaused = true;
    }

    /**
     * Runs when a countdown ends: it empties the bar, optionally whistles and announces the next
     * exercise, and then replaces this screen with Pause_3.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // The whistle is on unless the "pito" preference has been stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            final String pausa = getResources().getString(R.string.pausa);
            final String textToSpeech = ejercicioNext;
            ttsManager.initQueue(pausa+textToSpeech);
        }

        Intent nextIntent = new Intent(MainActivity2.this, Pause_3.class);
        startActivity(nextIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device, loads it into the bottom
     * banner, and attaches a listener with empty callbacks.
     */
    private void setUpBottomBanner()
    {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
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
        // The null checks guard the banner calls if they run before findViewById has set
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the confirm-exit dialog from its constructor, and all of its buttons act on
     * the enclosing activity's state.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside tap dismiss the dialog; like the close and
            // continue buttons, this leaves isPaused set, so the countdown resumes only through
            // the continue icon.
            dialog.setCancelable(true);
            // A transparent window background lets the rounded layout show without the default
            // dialog frame.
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
                    // Marks the countdown as cancelled before opening the workout screen.
                    isCanceled = true;
                    // Returns to the workout's overview screen and finishes this one, so leaving
                    // does not go back into the exercise.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the timer is restarted separately through the
                    // continue icon.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
}
