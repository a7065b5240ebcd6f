/*
 * Runs one timed superset exercise screen: it shows the exercise title, an animated GIF read from
 * assets and a 35-second countdown with a progress bar, and speaks cues through TTSManager when
 * the "voz" preference allows. The countdown callbacks and every button listener share the
 * isPaused, isCanceled and timeRemaining fields, so pausing stops the running timer at its next
 * tick and resuming builds a new timer from the saved remainder. The left arrow leads to Pause_21,
 * while both the right arrow and a finished countdown lead to Pause_22, each finishing this
 * activity. A close dialog returns to Clase6ActivityNivel_2, and a bottom AdView follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Exercise length in seconds; it scales both the total countdown (duration × 1000 ms) and the
     * progress divisor (duration × 10).
     */
    private int duration;

    private TTSManager ttsManager = null;
    /**
     * Set by any button that leaves or covers the exercise; the next countdown tick sees it and
     * cancels the timer instead of updating the UI.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is about to be left, so a tick arriving after navigation does not keep
     * the timer running.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last unpaused tick; the resume button starts a new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo ="ochDgxyniyw";
        // Name of the following exercise, spoken before moving to Pause_22 from the right arrow or
        // when time runs out.
        ejercicioNext = getResources().getString(R.string.barra_m9_6);

        ImageView imageview = (ImageView)findViewById(R.id.image);
        imageview.setImageResource(R.drawable.clases_b_06);

        TextView contentTitle = (TextView)findViewById(R.id.titulo);
        contentTitle.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        InputStream inputStream = null;

        // A missing or unreadable asset is caught and ignored, leaving the GIF view empty while
        // the rest of the screen still works.
        try {

            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // Copies into locals so the info-button listener below can capture them as effectively
        // final values.
        String titulo = ejercicioName;
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;

        ImageView icon = (ImageView)findViewById(R.id.ejer21);
        icon.setImageResource(R.drawable.ic_tool_8);

        LinearLayout btnSpoiler = (LinearLayout)findViewById(R.id.info);
        btnSpoiler.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen pauses the GIF and marks the countdown paused; it only
                // restarts through the resume button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, giving a 35,000 ms countdown.
        duration = Integer.parseInt("35");

        ImageView buttonDialogInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonDialogInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoSuperSet cdd=new DialogInfoSuperSet(MainActivity21.this);}});

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttoncontinuar = (ImageView) findViewById(R.id.continuar);
        buttoncontinuar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the GIF and clears both flags before the new timer starts, so its ticks
                // are not cancelled right away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resume the countdown from where it was paused
                long updatedDuration = timeRemaining;
                if (countDownTimer != null) {
                    // The old timer is cancelled first so only one timer drives the text and
                    // progress bar.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(updatedDuration, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            long mins = millisUntilFinished / 1000L;
                            // Shows whole seconds left, truncated: 34,950 ms displays 34.
                            textView.setText("" + mins);
                            // Progress is millis / 350 for a 35-second duration, so 35,000 ms
                            // gives 100, 17,500 ms gives 50 and 0 ms gives 0.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        }else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if(sharedPref.getBoolean("voz", true)) {
                    String msg = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, before the user can tap this
                    // button.
                    ttsManager.initQueue(msg);
                }
            }
        });

        ImageView buttonpausa = (ImageView) findViewById(R.id.pausa);
        buttonpausa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // Setting the flag is enough to pause: the timer cancels itself on its next tick
                // and timeRemaining keeps the last unpaused value.
                isPaused = true;
            }
        });

        ImageView buttonleft = (ImageView) findViewById(R.id.left);
        buttonleft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so no tick updates the views once navigation starts.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String text  = getResources().getString(R.string.pausa);
                    String cual = ejercicioName;
                    // Speaks the pause phrase followed by the current exercise name, since
                    // Pause_21 is the rest screen before this exercise.
                    ttsManager.initQueue(text + cual);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen immediate; finish() removes
                // this exercise from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonright = (ImageView) findViewById(R.id.right);
        buttonright.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String text  = getResources().getString(R.string.pausa);
                    String cual = ejercicioNext;
                    ttsManager.initQueue(text + cual);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView CerrarDialog = (ImageView) findViewById(R.id.buttonClose);
        CerrarDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing the dialog also shows it; the GIF and countdown stay paused until
                // the resume button is tapped.
                DialogCerrarRutina dialogCerrarRutina2 = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonshare = (ImageView)findViewById(R.id.buttonShare);
        buttonshare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(sharingIntent,"Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar appear to drain from the opposite side as progress
        // falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Created before the first timer starts, so the voice cues in onCountdownFinish and in the
        // listeners have an initialised manager.
        ttsManager.init(this);

        // 1000 × 35 = 35,000 ms total; the second argument asks for a tick every 100 ms.
        long durationMillis = 1000 * duration;
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the resume timer: update while running, otherwise cancel so
                // timeRemaining stays frozen.
                if (!isPaused && !isCanceled) {
                    long mins = millisUntilFinished / 1000L;
                    textView.setText("" + mins);

                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Runs only if the timer was never cancelled, meaning the full remaining time
                // elapsed.
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even if the countdown is still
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
        // Back does not leave directly; it opens the close-routine dialog and pauses the exercise.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Wraps a one-off dialog whose constructor builds, wires and shows it; the instance holds no
     * state afterward.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            // Transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttoncerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonsalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttoncontinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttoncerrar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {dialog.dismiss();}
            });

            buttonsalir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any further timer ticks before leaving to the class overview screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase6ActivityNivel_2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    // Dismissing before finish() keeps the dialog from outliving the activity
                    // window.
                    finish();}
            });

            buttoncontinuar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {dialog.dismiss();}
            });

            dialog.show();

        }
    }

    /**
     * Ends the exercise when time runs out: resets the bar, plays a whistle if "pito" is on,
     * announces the next exercise if "voz" is on, then opens Pause_22 exactly as the right arrow
     * does.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text  = getResources().getString(R.string.pausa);
            String cual = ejercicioNext;
            ttsManager.initQueue(text + cual);
        }

        startActivity(new Intent(this, Pause_22.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad events do not affect the exercise screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {}
        });
    }

    /**
     * Mirrors onPause so the banner resumes whenever the activity returns to the foreground.
     */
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
            // Releases the banner when the activity is destroyed, including after finish() from
            // any navigation path.
            mBottomBanner.destroy();
        }
    }
}
