/*
 * Shows a 60-second rest countdown before an exercise, with the exercise's name, looping GIF,
 * info, share and navigation controls, and then moves on to MainActivity24. onCreate wires
 * everything: it loads the GIF from assets, starts a CountDownTimer that ticks every 100 ms, and
 * attaches the click handlers. The handlers and the timer share the isPaused, isCanceled and
 * timeRemaining fields: pausing actions only set flags, the running timer cancels itself on its
 * next tick, and the continuar handler builds a fresh timer from timeRemaining. When a timer
 * finishes, whistle and speech cues play according to preferences and the next screen opens. The
 * lifecycle methods start and stop the GIF and pass pause, resume and destroy on to the ad banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {


    // Test device id for ad requests
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Created and initialised in onCreate; the timer callbacks and click handlers queue their
     * spoken cues through it.
     */
    private TTSManager ttsManager = null;

    // Declare the Google Mobile Ads Bottom Banner variable
    private AdView mBottomBanner;

    /**
     * Set by every pausing action: info, preparation info, pause, close, share, back, next and the
     * back key. The timer reads it on each tick and cancels itself when it is true. Only the
     * continuar handler clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (back, next, or the dialog's exit button) so a ticking timer
     * cancels itself; continuar clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; it becomes the length of the
     * timer built on resume. Before any tick has run it is 0, so resuming that early gives a
     * zero-length timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer; continuar replaces it, so only the latest timer is referenced here.
     */
    private CountDownTimer countDownTimer;

    /**
     * Exercise details for this screen, all filled in onCreate and used for the title, the detail
     * screen and the spoken cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken by the back button; it is read from the same string resource as ejercicioName.
     */
    String ejercicio0Name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        /* DETALLES */
        ejercicio0Name = this.getResources().getString(R.string.barra_m9_8);

        ejercicioName = this.getResources().getString(R.string.barra_m9_8);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m9_8);
        // Asset file name opened below for the animation and also passed to the detail screen.
        ejercicioGif = "barra_m9_8.gif";
        // Passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "ZKWJK4TNk4k";


        /* NOMBRE DEL EJERCICIO */
        TextView ejercicioName1 = (TextView) findViewById(R.id.titulo);
        ejercicioName1.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory, because the view takes raw bytes. If opening or
        // reading fails, the exception is ignored and the screen carries on without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // SRC_IN keeps only the icon's shape and fills it with colorRojo.
        ImageView circle = (ImageView) findViewById(R.id.ejer24);
        circle.setImageResource(R.drawable.ic_ejercicios);
        circle.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView background = (ImageView) findViewById(R.id.image);
        background.setImageResource(R.drawable.clases_b_10);


        // Final copies so the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Opening the detail screen stops the GIF and pauses the timer; the countdown stays paused
        // on return until continuar is pressed.
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;
                Intent detailIntent = new Intent(Pause_24.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);

                startActivity(detailIntent);
            }
        });

        //Initialize Bottom Banner
        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        // Loads the banner once the field is set; the lifecycle methods below use the same field.
        setUpBottomBanner();

        TextView textView1 = (TextView) findViewById(R.id.textPausa);
        textView1.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_24.this);
        // The rest length in seconds, 60, giving 60,000 ms for the timer and a progress divisor of
        // 600.
        final int numberOfReps = Integer.parseInt("60");
        duration = numberOfReps;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 60 × 1000 = 60,000 ms in total, with a tick every 100 ms so the seconds label and bar
        // update smoothly.
        final long millisInFuture = numberOfReps * 1000;
        final long countDownInterval = 100;


        // Showing the preparation info dialog also pauses the countdown.
        ImageView infoPreparacion = (ImageView)findViewById(R.id.buttonInfoClases);
        infoPreparacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno7(Pause_24.this);
            }
        });

        // The first timer. While running, each tick shows whole seconds left, sets the bar and
        // records timeRemaining for a later resume; once either flag is set it cancels itself
        // instead.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates: 59,950 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millisUntilFinished / 600: 60,000 ms gives 100, 30,000 gives 50 and 500
                    // gives 0.
                    int progress = (int) (millisUntilFinished / (numberOfReps * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {

                // The whistle and the spoken exercise name each default to on when the preference
                // has never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioDoNow = ejercicioName;
                    ttsManager.initQueue(ejercicioDoNow);
                }

                progressBar.setProgress(0);
                // Opens the exercise screen with no animation. finishAffinity also finishes the
                // activities below this one in the task that share its affinity, so back cannot
                // return to this rest screen or earlier ones.
                Intent intent1 = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent1);
                overridePendingTransition(0, 0);
                finishAffinity();

            }
        }.start();

        ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so the instance needs no further
                // use. Stopping the GIF and pausing lets the countdown stop on its next tick while
                // the user decides.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses like the other overlays; the chooser lets the user pick any app
                // that accepts plain text.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the resume cue before restarting.
                if (sharedPref.getBoolean("voz", true)) {
                    String getName = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(getName);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The new timer runs only for what was left at the last counted tick, for example
                // 42,300 ms if paused at 42.3 s.
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;
                // A new timer is created on every resume. A timer that is still running is
                // cancelled first, so only one reaches onFinish and starts MainActivity24.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (numberOfReps * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one plays no whistle; it only speaks
                    // the exercise name before moving on.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioDoNow = ejercicioName;
                            ttsManager.initQueue(ejercicioDoNow);
                        }

                        progressBar.setProgress(0);
                        Intent intent1 = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses without cancelling: the flag makes the timer cancel itself on its next
                // tick, and timeRemaining keeps its last value for continuar.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String getName = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(getName);
                }
            }
        });


        ImageView backButton = (ImageView) findViewById(R.id.left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any running timer cancels itself on its next tick.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioDoNow = ejercicio0Name;
                    ttsManager.initQueue(ejercicioDoNow);
                }

                // Returns to the previous exercise screen. Plain finish() leaves the activities
                // below this one in place, unlike the timer's finishAffinity.
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView nextButton = (ImageView) findViewById(R.id.right);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioDoNow = ejercicioName;
                    ttsManager.initQueue(ejercicioDoNow);
                }

                // Skips the rest and goes straight to the exercise the countdown leads to.
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation whenever the activity becomes visible, even if the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * The back key is intercepted: instead of leaving, it shows the exit confirmation and pauses
     * the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Exit confirmation, built and shown entirely in its constructor. The close icon, the continue
     * button and a cancel all leave isPaused set, so the countdown stays stopped until continuar
     * is pressed. The exit button cancels the timer and returns to Clase10ActivityEntreno7.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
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
                    // Sets the cancel flag before finishing, so a still-running timer cancels
                    // itself instead of updating views.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno7.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // BANNER

    private void setUpBottomBanner() {
        // addTestDevice(DEVICE_ID) makes a device matching that id receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice( DEVICE_ID ).build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so loading or closing an ad triggers nothing here.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }



        });
    }

    /**
     * Passes the activity lifecycle on to the banner so it pauses and resumes with the screen and
     * is released in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ( mBottomBanner != null ) {
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if ( mBottomBanner != null ) {
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if ( mBottomBanner != null ) {
            mBottomBanner.destroy();
        }

    }

}
