/*
 * Runs one timed exercise step of a workout: a looping GIF from assets, a 35-second countdown with
 * a progress bar, and a bottom banner ad. A CountDownTimer drives the display. Pause, info, share,
 * close and back set isPaused, so the running timer cancels itself on its next tick, while
 * timeRemaining keeps the last shown time for the continue button to restart from. When the
 * countdown ends or the right arrow is pressed, the activity may whistle and speak the next
 * exercise, then opens Pause_22 and finishes; the left arrow opens Pause_21 instead. Voice and
 * whistle follow the "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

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
import com.google.android.gms.ads.AdRequest;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Found only near the end of onCreate; the tick handlers that use it run only after the timer
     * started at the end of onCreate.
     */
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Length of the step in seconds, used for the starting milliseconds and as the progress
     * divisor.
     */
    private int duration;
    /**
     * Checked on every tick. When true, the timer cancels itself rather than updating the screen.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and by the exit dialog. Like isPaused, it stops the running timer on its
     * next tick. Only the continue button clears it.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    /**
     * Milliseconds left as of the last displayed tick. It is updated only while the timer is
     * neither paused nor canceled, so after a pause it holds the value the continue button resumes
     * from.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private com.google.android.gms.ads.AdView mBottomBanner;

    /**
     * The current exercise's title, description, GIF asset name and video id, plus the next
     * exercise's title that is spoken before moving on.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = getResources().getString(R.string.barra_m3_12);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory because the view takes raw bytes. If the asset
        // cannot be opened, the exception is swallowed and the screen shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;

        ImageView ejer = (ImageView) findViewById(R.id.ejer21);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout l = findViewById(R.id.info);
        // Opens the detail screen for this exercise. The timer is paused first so it stops
        // counting while the detail screen is shown.
        l.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed to 35, so the first countdown runs 35 × 1000 = 35000 ms.
        String exerciseDuration = "35";
        duration = Integer.parseInt(exerciseDuration);

        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses before showing the info dialog. Nothing here resumes the timer; only the
                // continue button does.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno13(MainActivity21.this);
            }
        });

        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continueBtn = (ImageView) findViewById(R.id.continuar);
        // Resumes the countdown from timeRemaining. It clears both flags, cancels any existing
        // timer so two never run at once, and starts a fresh timer with the remaining
        // milliseconds.
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long time = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long l) {
                        // The flag check makes a pause take effect within one 100 ms interval,
                        // because the timer cannot be stopped from outside except by cancel.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + l / 1000);
                            // Maps remaining milliseconds to progress. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms
                            // gives 0. The integer division truncates.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String trainingTitle = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(trainingTitle);
                }
            }
        });

        ImageView pauseBtn = (ImageView) findViewById(R.id.pausa);
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only stops the GIF and sets the flag. The running timer notices isPaused on its
                // next tick and cancels, leaving timeRemaining at the last shown value.
                gifImageView.stopAnimation();

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String trainingTitle = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(trainingTitle);
                }

                isPaused = true;
            }
        });

        ImageView leftBtn = (ImageView) findViewById(R.id.left);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer stops before this activity finishes and
                // Pause_21 opens.
                isPaused = true;
                isCanceled = true;

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String trainingTitle = getResources().getString(R.string.pausa);
                    String trainingName = ejercicioName;
                    // Speaks the pause phrase followed by the current exercise's name.
                    ttsManager.initQueue(trainingTitle + trainingName);
                }

                Intent i = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(i);
                // Zero animation ids switch to the next screen without a transition.
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ImageView rightBtn = (ImageView) findViewById(R.id.right);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the left arrow but opens Pause_22 and speaks the next exercise's
                // name, matching what onCountdownFinish does.
                isPaused = true;
                isCanceled = true;

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String trainingTitle = getResources().getString(R.string.pausa);
                    String trainingName = ejercicioNext;
                    ttsManager.initQueue(trainingTitle + trainingName);
                }

                Intent i = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit dialog and pauses. If the user dismisses the dialog, the timer stays
        // stopped until continue is pressed.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity21) MainActivity21.this).new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the step before handing the store link to the system share chooser.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A 180-degree rotation flips the bar so its filled part sits at the opposite end while it
        // drains toward zero.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are attached, but before any of them can be clicked, since
        // clicks arrive only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First run: 35 × 1000 = 35000 ms with a 100 ms tick. Started last so textView and
        // progressBar are already assigned when ticks arrive.
        long time = duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long l) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + l / 1000);
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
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
        // The GIF animation follows visibility, resuming when the activity returns to the
        // foreground and stopping in onStop. The countdown itself is not touched here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when the timer reaches zero without being canceled. It empties the bar, optionally
     * whistles and speaks the next exercise name, then moves to Pause_22 and finishes so this step
     * is not kept on the back stack.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        //ir a siguiente ejercicio
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        //voz
        if (sharedPref.getBoolean("voz", true)) {
            String trainingTitle = getResources().getString(R.string.pausa);
            String trainingName = ejercicioNext;
            ttsManager.initQueue(trainingTitle + trainingName);
        }

        Intent i = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(i);
        overridePendingTransition(0, 0);

        finish();
    }

    // Seteamos nuestro anuncio
    private void setUpBottomBanner() {
        // Builds a banner request with DEVICE_ID registered as a test device, loads it, and
        // attaches a listener whose callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * The id passed to addTestDevice when the banner request is built.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    public void onResume() {
        super.onResume();
        // The ad view's lifecycle is forwarded from the activity: resumed here, paused in onPause
        // and destroyed in onDestroy, each time only if the view was found.
        com.google.android.gms.ads.AdView mAdView = mBottomBanner;
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.google.android.gms.ads.AdView mAdView = mBottomBanner;
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.google.android.gms.ads.AdView mAdView = mBottomBanner;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    //Cuadro de dialogo cerrar rutina
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog; callers create an instance only for this
         * side effect and keep no reference.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            // Removes the title bar and clears the window background so only the custom layout is
            // drawn. Tapping outside or pressing back dismisses the dialog because it is
            // cancelable.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Close and continue only dismiss the dialog. The step stays paused because isPaused
            // is left as the caller set it.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling stops the timer on its next tick before moving to the routine
                    // screen.
                    isCanceled = true;
                    // Opens the routine screen, dismisses the dialog, then finishes this activity
                    // so back does not return to the stopped step.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Shown last, after every listener is attached.
            dialog.show();
        }
    }

}
