/*
 * Runs one timed exercise screen in a workout sequence: it shows an animated GIF read from assets,
 * counts down 35 seconds with a text readout and a progress bar, and when the count ends it plays
 * an optional whistle and spoken cue before opening a pause screen. The isPaused and isCanceled
 * flags are shared by every button handler and by both countdown objects. The tick callbacks read
 * these flags and cancel themselves, while timeRemaining keeps the last ticked value so the
 * continue button can restart from where counting stopped. Voice and whistle cues follow the "voz"
 * and "pito" preferences, both treated as on when unset. The screen is left through the arrows,
 * the close dialog, or the end of the countdown, and each of these finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {
    /**
     * Display strings and asset names for this exercise, set once in onCreate and read later by
     * the info screen, the spoken cues and the GIF loader.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Text spoken after the pause word when moving forward; both the right arrow and
     * onCountdownFinish use it.
     */
    String ejercicioNext;

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it sets the first timer's start value and also scales every
     * progress value, so both depend on this one field.
     */
    private int duration;

    // Ads
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Bottom ad view; the lifecycle overrides check it for null before forwarding calls to it.
     */
    private AdView mBottomBanner;

    /**
     * Assigned near the end of onCreate, before the method returns, so it exists by the time any
     * click handler or tick can use it.
     */
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    /**
     * Set by each handler that stops the GIF or leaves the screen; a tick that sees it calls
     * cancel() instead of updating the views or timeRemaining.
     */
    private boolean isPaused = false;
    /**
     * Marks leaving the screen rather than a simple pause; only the continue button clears it
     * again, together with isPaused.
     */
    private boolean isCanceled = false;

    // Variable para almacenar el tiempo restante
    private long timeRemaining = 0;

    // The countdown currently running, so a new one can end it before starting
    private CountDownTimer activeTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        ejercicioGif = "barra_m8_2.gif";
        ejercicioVideo = "ePEQpEVbALU";
        ejercicioNext = getResources().getString(R.string.barra_m8_2);

        ImageView top_image_view = findViewById(R.id.image);
        top_image_view.setImageResource(R.drawable.clases_b_10);

        TextView textViewTitulo = findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // The GIF is read whole into memory and handed to the view as bytes; if the asset cannot
        // be opened the exception is swallowed and the view shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView image_view_1 = findViewById(R.id.ejer22);
        image_view_1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linear_layout_ejer = findViewById(R.id.info);
        linear_layout_ejer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown; nothing here starts a new timer
                // on return, so counting stays stopped until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity22.this);
        // Parsed from a literal, giving 35; with 100 ms ticks the first countdown starts at 35000
        // ms.
        duration = Integer.parseInt("35");

        ImageView ImageView0 = (ImageView) findViewById(R.id.buttonInfoClases);
        ImageView0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Constructing the dialog is what shows it; meanwhile isPaused makes the running
                // timer cancel on its next tick.
                new DialogInfoClase10Entreno10(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imageViewGo = (ImageView) findViewById(R.id.continuar);
        imageViewGo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resuming clears both flags, cancels any timer still held in activeTimer, and
                // builds a new one starting from timeRemaining, the last value a tick recorded.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (activeTimer != null) {
                    activeTimer.cancel();
                }
                // Same tick logic as the first timer; for example, after a pause at 20400 ms the
                // new timer starts at 20400, shows 20 and sets progress to 20400 / 350 = 58.
                CountDownTimer timer = new CountDownTimer(timeRemaining,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is the number of milliseconds per progress step (35 *
                            // 10 = 350), so 35000 ms gives 100, 17500 gives 50 and ticks under 350
                            // ms give 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                activeTimer = timer;
                timer.start();

                if (sharedPref.getBoolean("voz", true) == true) {
                    String go = getResources().getString(R.string.sn_weiter);

                    // ttsManager is always set by this point, because clicks can only be handled
                    // after onCreate has returned.
                    ttsManager.initQueue(go);
                }
            }
        });

        ImageView imageViewPause= (ImageView) findViewById(R.id.pausa);
        imageViewPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // Only the flag and the GIF change here; timeRemaining keeps its last ticked value
                // for the continue button.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true) == true) {
                    String pause = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        ImageView imageViewLeft= (ImageView) findViewById(R.id.left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // Setting both flags makes the running timer cancel on its next tick; this arrow
                // opens Pause_22 and speaks the pause word followed by this exercise's name.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String pause = getResources().getString(R.string.pausa);
                    String next_pause = ejercicioName;

                    ttsManager.initQueue(pause + next_pause);
                }

                Intent intent2 = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent2);
                // A zero animation makes the switch from exercise screen to pause screen instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageViewRight= (ImageView) findViewById(R.id.right);
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // The right arrow leads to the same Pause_23 screen as the natural end of the
                // countdown, with the same spoken cue.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String pause = getResources().getString(R.string.pausa);
                    String next_pause = ejercicioNext;

                    ttsManager.initQueue(pause + next_pause);
                }

                Intent intent2 = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView ImageViewClose= (ImageView) findViewById(R.id.buttonClose);
        ImageViewClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                new DialogCerrarRutina(MainActivity22.this);

                // The dialog is already shown by its constructor; the timer stops at its next tick
                // once isPaused is set.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar from the opposite side, so the falling progress
        // value shrinks it toward that end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The activity is passed as the context the speech helper is set up with.
        ttsManager.init(MainActivity22.this);

        // Inicializar el temporizador
        CountDownTimer timer = new CountDownTimer(duration * 1000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cancelling from inside onTick is how both pausing and leaving stop this timer;
                // neither flag is read in onFinish.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        // Iniciar el temporizador
        activeTimer = timer;
        // Starting here, at the end of onCreate, means textView, progressBar and ttsManager are
        // assigned before any tick or finish callback runs.
        timer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF plays only while the activity is visible; onStart restarts it without checking
        // isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly; it shows the confirm dialog and stops the countdown
        // through isPaused.
        new DialogCerrarRutina(MainActivity22.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Confirm-exit dialog that shows itself from its constructor; the close and continue buttons
     * only dismiss it, so isPaused stays set and counting resumes only through the screen's
     * continue button.
     */
    private class DialogCerrarRutina {
        Dialog dialog;

        private DialogCerrarRutina(Context context) {

            this.dialog = new Dialog(context);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setCancelable(true);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = this.dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = this.dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = this.dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This stops the countdown through its tick check before the routine list is
                    // opened.
                    isCanceled = true;

                    // Opens Clase10ActivityEntreno10 and finishes this screen instead of moving on
                    // to a pause screen.
                    Intent intent3 = new Intent(getApplicationContext(), Clase10ActivityEntreno10.class);
                    startActivity(intent3);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            this.dialog.show();

        }

    }


    /**
     * Shared end step for both timers. It zeroes the bar because the last tick can leave it above
     * 0, plays the whistle and speaks the next cue when their preferences allow, then opens
     * Pause_23 with no transition and finishes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true) == true) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true) == true) {
            String pause = getResources().getString(R.string.pausa);
            String next_pause = ejercicioNext;

            ttsManager.initQueue(pause + next_pause);
        }
        Intent intent2 = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent2);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // The request is built with the DEVICE_ID test device, and the listener set after loading
        // has empty callbacks.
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
        // Forwards resume, pause and destroy to the banner so it follows the activity lifecycle.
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
}
