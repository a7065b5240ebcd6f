/*
 * Shows a 60-second rest countdown before one barbell exercise: it loads the exercise's title,
 * description and animated GIF, then runs a timer that updates a seconds label and a progress bar.
 * When the timer reaches zero it can whistle and speak the exercise name, depending on the "pito"
 * and "voz" preferences, and then opens MainActivity24. The buttons and dialogs share two flags,
 * isPaused and isCanceled, which the running timer checks on every tick. Setting either flag makes
 * the timer stop itself. Only the resume button starts a new timer, from the last value saved in
 * timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen shown before the exercise in MainActivity24, with buttons that lead back to
 * MainActivity23 or forward to MainActivity24.
 */
public class Pause_24 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Name spoken when the user goes back to the previous exercise; it is filled from the same
     * string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by any button that leaves the screen or opens another view; the timer cancels itself on
     * its next tick while this is true.
     */
    private boolean isPaused = false;
    /**
     * Set only when the user navigates away, so a timer that is still running cannot open
     * MainActivity24 a second time.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran normally; resume builds its new timer from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_8);
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";


        final TextView title = (TextView)findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory and handed over as bytes; if it can't be
            // read, the exception is swallowed and the view stays empty while the timer still
            // runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView ejer = (ImageView) findViewById(R.id.ejer24);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN colours the icon's opaque pixels red and keeps its shape.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView entreno = (ImageView) findViewById(R.id.image);
        entreno.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener can pass the exercise details on as extras.
        final String titulo= ejercicioName;
        final String desc= ejercicioDesc;
        final String gif= ejercicioGif;
        final String video= ejercicioVideo;
        LinearLayout buttonDetalles = (LinearLayout)findViewById(R.id.info);
        buttonDetalles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; it only continues when the user
                // presses resume.
                isPaused = true;

                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        // region BIG BANNER ADMOB

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner field must be assigned before this call, because setUpBottomBanner loads the
        // ad into it.
        setUpBottomBanner();

        // endregion

        TextView txtPausa = (TextView) findViewById(R.id.textPausa);
        txtPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String duration = "60";
        // Rest length in seconds; every progress value below is scaled by this number.
        this.duration = Integer.parseInt(duration);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips it, so as the value falls the bar shrinks from the
        // opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The speech engine is initialised here, before the timer or any button can queue text.
        ttsManager.init(this);

        // 60 seconds × 1000 gives a 60000 ms countdown, ticking every 100 ms.
        long millisInFuture = this.duration * 1000;

        // region Workout information

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog object is created but not kept; the countdown stays paused after the
                // dialog closes.
                DialogInfoClase10Entreno1 dialog = new DialogInfoClase10Entreno1(Pause_24.this);

            }
        });

        // endregion

        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                // update the countdown text and progress bar
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, so 45999 ms is shown as 45.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration × 10 turns the remaining time into a percentage: 60000
                    // / 600 = 100 at the start and 30000 / 600 = 50 halfway through.
                    int progress = (int) (millisUntilFinished / (Pause_24.this.duration * 10));

                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else {
                    // Pausing, leaving or cancelling stops this timer for good rather than
                    // suspending it; resuming cancels any timer still running and starts a fresh
                    // timer from timeRemaining, so two timers never run together.
                    cancel();
                }

            }

            public void onFinish() {

                // Both preferences default to true, so the whistle and the voice play unless the
                // user turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent intent;
                intent = new Intent(Pause_24.this, MainActivity24.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen along with the activities below it in the
                // task, so Back from the next exercise doesn't return to this rest screen.
                finishAffinity();
            }
        };
        countDownTimer.start();

        // region BUTTONS AND SO ON

        // Close workout
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog builds and shows itself in its constructor; the countdown is paused
                // while it is open.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // Share app
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing also pauses the countdown, and the user must press resume when they
                // return.
                isPaused = true;
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        // Continue workout

        ImageView buttonResume = (ImageView) findViewById(R.id.continuar);
        buttonResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // This restarts the GIF and clears both flags before the new timer exists, so its
                // first tick is not cancelled.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    // The old timer is cancelled first, so two timers never update the same label
                    // and bar together.
                    countDownTimer.cancel();
                }
                // The new timer starts from the saved remaining time, not from the full duration;
                // the progress formula still divides by the original duration, so the bar
                // continues from the same percentage.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (Pause_24.this.duration * 10));

                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            cancel();
                        }

                    }

                    // Unlike the first timer's finish, this one never plays the whistle; it only
                    // speaks the exercise name when voice is on.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = null;
                        intent = new Intent(Pause_24.this, MainActivity24.class);

                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pause only sets the flag; the timer sees it on its next tick, within about 100
                // ms, and cancels itself, leaving timeRemaining at the last value shown.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }


            }
        });


        // Go to the previous exercise
        ImageView buttonPrevious = (ImageView)findViewById(R.id.left);
        buttonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Setting isCanceled as well as isPaused stops the timer for good, because this
                // screen is finishing.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the finishAffinity call used when
                // the countdown runs out.
                finish();

            }
        });

        //Go directly to the next exercise
        ImageView buttonNext = (ImageView) findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Skipping ahead opens the same MainActivity24 screen the countdown would open at
                // zero, without the whistle.
                finish();

            }
        });

        // endregion
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts every time the screen becomes visible, even after returning from the
        // detail or share screens while the countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // region BACK BUTTON

    @Override
    public void onBackPressed() {

        // Back does not leave the screen directly; it pauses the countdown and asks for
        // confirmation in the close dialog.
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the close-workout dialog; it is an inner class so its buttons can reach the
     * activity's flags and finish it.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog can be cancelled, a tap outside it or Back dismisses it the same
            // way as the close and continue buttons do.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinue = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not resume the countdown; isPaused stays true until the
                    // resume button is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set before finishing so that a timer still running cannot go
                    // on to open MainActivity24.
                    isCanceled = true;
                    Pause_24.this.finish();
                    // Leaving the workout returns to the workout's overview screen,
                    // Clase10ActivityEntreno1, instead of either exercise screen.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno1.class));
                }
            });

            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();


        }


    }

    // endregion

    // region BIG BANNER AD LOAD AND IMPLEMENTATION



    private void setUpBottomBanner() {

        // The request marks DEVICE_ID as a test device before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd has been called, and both of its callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    // endregion

    // region PAUSE AND RESUME IN AD METHODS

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards the banner's lifecycle calls; each of these three methods forwards
        // the activity's lifecycle to the banner so it can pause, resume or free its resources.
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


    // endregion

}
