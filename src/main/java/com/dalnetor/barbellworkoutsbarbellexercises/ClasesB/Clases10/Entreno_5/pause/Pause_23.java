/*
 * Runs a 60-second rest countdown for one barbell exercise and then opens MainActivity23. It shows
 * the exercise's title, looping gif and icon, and announces events by whistle and speech when the
 * "pito" and "voz" preferences allow. Buttons and dialogs never stop a timer directly: they set
 * the shared flags isPaused and isCanceled, and the running CountDownTimer checks those flags on
 * its next tick and cancels itself. The continue button rebuilds the timer from timeRemaining, the
 * last value saved by a tick. The arrows jump straight to MainActivity22 or MainActivity23.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Exercise data for the title, the details screen and spoken announcements; every value is set
     * once in onCreate.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken by the left arrow; it reads the same string resource as ejercicioName.
     */
    String ejercicio0Name;

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by any button that opens another screen or dialog; the running timer sees it on its next
     * tick and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the exit dialog so that a running timer cancels itself and is never
     * resumed there.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button restarts from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_12);
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";

        //titulo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole gif from assets into memory; if it is missing or unreadable, the
            // exception is swallowed and no animation is shown.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException error) {
        }

        //Icono Ejercicio
        ImageView ejercicio1 = (ImageView) findViewById(R.id.ejer23);
        ejercicio1.setImageResource(R.drawable.ic_ejercicios);
        ejercicio1.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Imagen rutina
        ImageView view = (ImageView) findViewById(R.id.image);
        view.setImageResource(R.drawable.clases_b_10);

        //info ejercicio
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Copied into locals so the click listener below can capture them.
        String titulo1 = ejercicioName;
        String desc1 = ejercicioDesc;
        String gif1 = ejercicioGif;
        String video1 = ejercicioVideo;
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the gif and pausing before opening the details screen keeps the
                // countdown from running out while that screen is in front.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);
                startActivity(intent);
            }
        });

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView preparate = (TextView) findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds, used for both the starting milliseconds and the progress scale.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the falling progress value draws reversed on screen.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Set up before the timer starts, because ticks, buttons and onFinish all queue speech
        // through it.
        ttsManager.init(this);

        // 60 seconds becomes 60000 ms; duration is an int, so this product is computed in int and
        // then widened.
        long ms = duration * 1000;

        //botón info Clases
        ImageView abrirInfo = findViewById(R.id.buttonInfoClases);
        abrirInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno5(Pause_23.this);
            }
        });

        // Ticks every 100 ms. Pausing relies on the next tick seeing a flag, so a pause can take
        // effect up to about one interval late.
        countDownTimer = new CountDownTimer(ms, 100) {

            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    // Whole seconds left, rounded down: 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration*10 = 600 to map the remaining time onto 0 to 100: 60000
                    // ms gives 100 and 30000 ms gives 50.
                    int degrees = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(degrees);
                    timeRemaining = millisUntilFinished;

                } else {
                    // Once paused or cancelled, this timer is not restarted; the continue button
                    // builds a new one instead.
                    cancel();
                }
            }

            public void onFinish() {

                // Both announcements default to on when the preference has never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_23.this,
                MainActivity23.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity and the ones below it in the task that share its affinity,
                // so the next exercise becomes the new base and back does not return to this rest
                // screen.
                finishAffinity();
            }
        }.start();

        //botón cerrar
        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built and shown in its constructor. The timer is paused while it
                // is open, and closing it does not resume the timer.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //botón compartir
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the system chooser with a plain-text link to the app's store page.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //botón continuar
        ImageView playPause = findViewById(R.id.continuar);
        // Restarts the countdown without a new rest period. If no tick has stored a value yet,
        // timeRemaining is still 0, so the new timer starts from 0.
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer exists, so its first tick counts
                // instead of cancelling.
                isPaused = false;
                isCanceled = false;

                final long remainingTime = timeRemaining;

                // Each press starts a new timer from the last saved remaining time. Any timer still
                // running is cancelled first, so only one should be counting while unpaused.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {

                    // The parameter shadows the field of the same name, so the write below uses
                    // Pause_23.this to update the saved field.
                    public void onTick(long timeRemaining) {

                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(timeRemaining / 1000));
                            // Uses the same 0 to 100 scale as the first timer, so the bar carries
                            // on from where it paused.
                            int degrees = (int) (timeRemaining / (duration * 10));
                            progressBar.setProgress(degrees);

                            Pause_23.this.timeRemaining = timeRemaining;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one only speaks the exercise name and
                    // never plays the whistle, then hands off to MainActivity23 in the same way.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_23.this,
                                MainActivity23.class);

                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //botón pausa
        ImageView pausa = findViewById(R.id.pausa);
        // Only sets the flag and speaks the pause cue; the running timer cancels itself on its
        // next tick, leaving timeRemaining at the last unpaused value.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //left && right arrow
        ImageView leftArrow = findViewById(R.id.left);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCanceled is set along with isPaused so that the old timer cancels itself, even
                // after this activity has closed.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicio0Name);
                }
                Intent intent = new Intent(Pause_23.this,
                        MainActivity22.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish() rather than finishAffinity(), so only this screen is closed before
                // moving back to MainActivity22.
                finish();
            }
        });

        ImageView rightArrow = findViewById(R.id.right);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the countdown and opens MainActivity23 at once, as the timer's
                // own finish would.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }
                Intent intent = new Intent(Pause_23.this,
                MainActivity23.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The gif runs only while the activity is visible, matching the stop in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly: it opens the exit dialog and pauses the
        // countdown.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private void setUpBottomBanner() {
        // Builds the banner request with addTestDevice(DEVICE_ID) and loads it. The listener's
        // callbacks are empty, so loading and closing the ad have no effect here.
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
     * Exit confirmation dialog, built and shown by its constructor. The close icon and the
     * continue button only dismiss it, while the exit button ends the routine.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap also dismisses it, with the countdown still
            // paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout draw its own dialog shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView closeButton = dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer cancelled before leaving, then returns to
                    // Clase10ActivityEntreno5.
                    isCanceled = true;
                    finish();

                    Intent intent = new Intent(getApplicationContext(),
                            Clase10ActivityEntreno5.class);

                    startActivity(intent);
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
