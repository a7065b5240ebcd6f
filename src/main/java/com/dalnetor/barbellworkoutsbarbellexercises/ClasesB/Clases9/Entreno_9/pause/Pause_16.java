/*
 * Runs a one-minute rest countdown between two exercises of a barbell routine. It shows the
 * upcoming exercise's title and animated GIF, and plays a banner ad. The shared flags isPaused and
 * isCanceled let any button stop the running timer on its next tick, while timeRemaining keeps the
 * last ticked value so that Continue can start a fresh timer from that point. When a timer
 * finishes, or the user taps Next, the screen opens MainActivity16. Previous opens MainActivity15,
 * and the exit dialog returns to Clase9ActivityEntreno9.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    /**
     * Title of the previous exercise, read only when the Previous button announces it by voice.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    private TextView textView;
    private GifImageView gifImageView;
    String ejercicioVideo;
    /**
     * Created and initialised in onCreate, then shared by every handler that speaks a prompt
     * through initQueue.
     */
    private TTSManager ttsManager = null;
    /**
     * Checked by both timers on each tick; once true, the running timer cancels itself, and only
     * the Continue handler sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves through Previous, Next or the exit dialog, so that any timer still
     * ticking stops instead of updating the views.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds; it also scales the progress bar so that a full rest maps to 100.
     */
    private int duration;
    /**
     * Milliseconds left at the last active tick; Continue starts its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Added as a test device to every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shown in portrait only.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m2_3);
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        // Asset file name, used here for the animation and also passed to the detail screen.
        ejercicioGif= "barra_m2_7.gif";
        ejercicioVideo= "vrF4ay46-Mu";

        TextView textViewTitulo = findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {

            // The whole GIF asset is read into memory before it is handed to the view; on an
            // IOException the animation is skipped and onCreate carries on.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        // Tints the ejer16 icon red with SRC_IN, so only its non-transparent pixels take the
        // colour.
        ImageView ejercicio = findViewById(R.id.ejer16);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);

        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Final copies, because the anonymous click listener below captures them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opening the detail screen pauses the rest; the countdown does not restart on
                // return, so the user has to tap Continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textViewEjercicio = findViewById(R.id.textPausa);
        textViewEjercicio.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        int setPauseTime = 60;

        // duration ends up as 60; the parse only turns the int into a string and back again.
        duration = Integer.parseInt(String.valueOf(setPauseTime));

        progressBar = findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so it fills from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms; the product is worked out in int before it is widened to long.
        long milliseconds = duration*1000;

        ImageView btnInfoClases = findViewById(R.id.buttonInfoClases);
        btnInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the routine info dialog also pauses the countdown until Continue is
                // tapped.
                new DialogInfoClase9Entreno9(Pause_16.this);
            }
        });

        // First timer of the rest period; the second argument, 100, is the tick interval passed to
        // the helper.
        countDownTimer = new CountDownTimer(milliseconds, 100) {

            public void onTick(final long millisUntilFinished) {
                if (!isPaused && !isCanceled) {

                    // Integer division gives whole seconds, for example 59900 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives
                    // 50 and 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else{
                    // A pause or a cancel takes effect here, on the first tick after the flag is
                    // set, and timeRemaining keeps the previous tick's value.
                    cancel();
                }

            }

            public void onFinish() {
                // Both the whistle and the voice preferences default to true when they have never
                // been set.
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true))
                {
                    String begin = ejercicioName;
                    ttsManager.initQueue(begin);
                }

                progressBar.setProgress(0);
                // finishAffinity after the start closes this screen and the activities below it in
                // the task, so going back does not return to the rest screen.
                Intent intent = new Intent(Pause_16.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit dialog pauses the timer; closing the dialog does not resume it.
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView btnCompartir = findViewById(R.id.buttonShare);
        btnCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text store link through the system chooser, pausing the countdown
                // first.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ImageView btnContinue = findViewById(R.id.continuar);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the resume prompt, then clears both flags so the new timer's ticks update
                // the screen.
                if(sharedPref.getBoolean("voz", true))
                {
                    String begin = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(begin);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Snapshot of the last ticked value; if the first timer never ticked, this is
                // still 0.
                long setTimeRemaining = timeRemaining;

                // Resume the countdown from where it was paused
                if (countDownTimer != null) {
                    // The old timer is cancelled so that two timers never drive the same views at
                    // once.
                    countDownTimer.cancel();
                }
                // The resumed timer uses the same tick and progress logic, but it counts down only
                // the remaining milliseconds.
                countDownTimer = new CountDownTimer(setTimeRemaining, 100) {

                    public void onTick(final long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else{
                            cancel();
                        }

                    }

                    public void onFinish() {

                        // Unlike the first timer's finish, this path only checks the voice
                        // preference and plays no whistle.
                        if(sharedPref.getBoolean("voz", true))
                        {
                            String begin = ejercicioName;
                            ttsManager.initQueue(begin);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView btnPause = findViewById(R.id.pausa);
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String begin = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(begin);
                }
            }
        });

        ImageView btnPrevious = findViewById(R.id.left);
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags stops the running timer on its next tick, since this activity
                // may still be alive until finish completes.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String begin = ejercicio0Name;
                    ttsManager.initQueue(begin);
                }

                // Goes back to the previous exercise screen and closes only this activity, unlike
                // the timer finish, which uses finishAffinity.
                Intent intent =  new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView btnNext = findViewById(R.id.right);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String begin = ejercicioName;
                    ttsManager.initQueue(begin);
                }

                // Skips the rest of the pause and opens the next exercise at once.
                Intent intent =  new Intent(Pause_16.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation runs only while the activity is visible, starting in onStart and
        // stopping in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Back is replaced by the exit dialog, which also pauses the countdown.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Builds and shows the exit dialog as soon as it is constructed; callers never keep the
     * instance.
     */
    private class  DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Being cancelable lets a tap outside the dialog, or the Back key, dismiss it, and the
            // countdown then stays paused.
            dialog.setCancelable(true);

            // A transparent window background lets the layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView btnCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = dialog.findViewById(R.id.buttonSalir);
            Button btnContinu = dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the Continue button only dismiss the dialog; resuming the rest
            // still needs the screen's Continue button.
            btnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the rest as cancelled before finishing, so a timer tick cannot run on
                    // the closing screen, and then opens the routine screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
                }
            });

            btnContinu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();

        }
    }

    /**
     * Requests an ad for the bottom banner with the test device added; both listener callbacks
     * have no actions.
     */
    private void setUpBottomBanner() {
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
        // The banner is paused, resumed and destroyed along with the activity; each call is
        // guarded against a null view.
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
