/*
 * Runs one timed exercise step: it shows the exercise name and an animated GIF read from the app's
 * assets, counts down 35 seconds on a text label and a circular progress bar, and then opens the
 * next pause screen. A CountDownTimer drives the display, and each tick checks the shared isPaused
 * and isCanceled flags. Any button that pauses or leaves only sets these flags; the running timer
 * then cancels itself on its next tick, and timeRemaining keeps the last stored time so the
 * continue button can restart from there. The arrow buttons, the end of the timer and the close
 * dialog each start another activity and finish this one. Spoken cues and a whistle play only when
 * the voz and pito preferences allow them.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Keeps the countdown state in fields so the anonymous timers and click listeners created in
 * onCreate can share and change it.
 */
public class MainActivity18 extends AppCompatActivity {

    /**
     * Created near the end of onCreate; the click handlers and onCountdownFinish call it, so it
     * stays null until then.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in whole seconds; it sets both the timer total (1000 * duration ms) and the
     * divisor that scales the progress bar.
     */
    private int duration;
    private GifImageView gifImageView;

    /**
     * If either flag is true, the next tick cancels the running timer instead of updating the
     * display.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button builds a new
     * timer from it. It starts at 0 and is only written by ticks.
     */
    private long timeRemaining = 0L;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    /**
     * Passed to every ad request in setUpBottomBanner as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Set once in onCreate; ejercicioNext is the name announced when moving forward to the
     * following pause screen.
     */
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

        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo = "bvY1J1KyBLQ";
        ejercicioNext = getResources().getString(R.string.barra_m8_5);

        ImageView imageView2 = (ImageView) findViewById(R.id.image);
        imageView2.setImageResource(R.drawable.clases_b_13);

        TextView textView2 = (TextView) findViewById(R.id.titulo);
        textView2.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole asset into a byte array because the GIF view takes raw bytes; if opening
        // or reading fails, the exception is swallowed, no GIF is set and the countdown still
        // runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        // These final locals let the anonymous Info listener capture the values as they are at
        // this point.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView image2 = (ImageView) findViewById(R.id.ejer18);
        image2.setImageResource(R.drawable.ic_tool_8);

        LinearLayout Info = (LinearLayout) findViewById(R.id.info);
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //stop Animation
                gifImageView.stopAnimation();
                // Only marks the timer as paused; it cancels itself on its next tick and leaves
                // timeRemaining for the continue button.
                isPaused = true;

                // The detail screen receives its data through the extras keys titulo, desc, gif
                // and video.
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity18.this);

        // Parses to 35, so the countdown lasts 35 seconds.
        duration = Integer.parseInt("35");

        //Dialogo Descripcion del Entreno
        ImageView Desc = (ImageView) findViewById(R.id.buttonInfoClases);
        Desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //stop Animation
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog object is not kept; the exercise stays paused until continue is
                // tapped.
                DialogInfoClase13Entreno10 alert = new DialogInfoClase13Entreno10(MainActivity18.this);

            }
        });

        // banner bottom ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //continuar ejercicio
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //start gif animation
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Start the count Down timer

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the time saved by the last unpaused tick. For example, if the
                // exercise was paused at 20400 ms, the new timer runs 20.4 s more with the same
                // 100 ms tick.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Show Count Down Timer
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            //Set Progress to Circular Progress Bar
                            int progressTime = (int) (millisUntilFinished / (duration * 10));
                            // millisUntilFinished / (duration * 10) maps the remaining time onto
                            // 100 down to 0. With duration 35 the divisor is 350, so 35000 ms
                            // gives 100 and 17500 ms gives 50.
                            progressBar.setProgress(progressTime);
                            // Saved on each unpaused tick so a later pause can resume from here.
                            timeRemaining = millisUntilFinished;
                        } else {
                            // This is where pause and leave take effect, because the click
                            // handlers only set the flags.
                            cancel();
                        }

                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();

                    }
                }.start();

                // voz defaults to true, so the cue is spoken unless the preference was saved as
                // false.
                if (sharedPref.getBoolean("voz", true)) {
                    String voz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz);
                }
            }
        });

        // detener ejercicio
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //stop gif animation
                gifImageView.stopAnimation();

                // The voice cue is queued before isPaused is set; the timer itself stops on its
                // next tick, within about 100 ms.
                if (sharedPref.getBoolean("voz", true)) {
                    String voz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz);
                }

                isPaused = true;

            }
        });

        //Boton para volver a pagina anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes any running timer cancel on its next tick instead of
                // touching views after the screen closes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // The pausa text and the current exercise name are joined with no separator
                    // added.
                    ttsManager.initQueue(pausa+ejercicio);
                }

                // Goes back to the pause screen before this exercise.
                // overridePendingTransition(0,0) turns off the switch animation, and finish()
                // removes this screen from the back stack.
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();

            }
        });

        //Boton para ir a la pagina siguiente
        ImageView right = (ImageView) findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // Announces the following exercise, using the same pausa text plus ejercicioNext
                // that onCountdownFinish speaks.
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(pausa+ejercicio);
                }

                // Same destination as when the countdown ends on its own.
                Intent i = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });

        // Cerrar rutina
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);

        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The constructor builds and shows the dialog itself, so the returned object is
                // not used further.
                DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity18.this);

                //stop Animation
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);

        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //stop Animation
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text share through the system chooser; the exercise stays paused
                // afterward.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // Set Circular Progress Bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned half a turn, which changes the side the ring drains from.
        progressBar.setRotation(180.f);

        // Set Timer/Count In TextView
        textView = (TextView) findViewById(R.id.timer);

        // Text to speech
        ttsManager = new TTSManager();
        // Runs before any click can speak, because the handlers above only fire after onCreate
        // returns.
        ttsManager.init(MainActivity18.this);

        // Total time in milliseconds
        long countdownTime = 1000 * duration;

        // Start the count Down timer

        countDownTimer = new CountDownTimer(countdownTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same tick logic as in the continue handler. For example, at 34950 ms left the
                // label shows 34 and the progress is 34950 / 350 = 99.
                if (!isPaused && !isCanceled) {
                    // Show Count Down Timer
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //Set Progress to Circular Progress Bar
                    int progressTime = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressTime);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        // The GIF restarts whenever the activity becomes visible again, for example on return from
        // the detail screen, even while the timer is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden; the countdown is not touched here.
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back opens the close dialog and pauses the exercise instead of
     * leaving.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina alert = new DialogCerrarRutina(this);

        //stop Animation
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Shared end step for the first timer and any resumed timer: it empties the ring, whistles and
     * speaks if the preferences allow, then moves on to Pause_19 with no transition and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        //pito
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }

        //voz
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(pause+ejercicio);
        }

        Intent i = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(i);

        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Builds and shows the close-routine dialog in its constructor. Two of its buttons only
     * dismiss it, and the third leaves the workout.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it and leaves the exercise
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //cuadro_dialogo_cerrar_rutina
            ImageView yes = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button no = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The continue button only dismisses the dialog; the timer stays stopped until the
            // continue arrow on the main screen is tapped.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            // The close icon also only dismisses the dialog.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops the timer's updates before the workout list screen replaces
                    // this one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
                    dialog.dismiss();
                    finish();
                }
            });

            dialog.show();


        }
    }

    /**
     * Loads the bottom banner once from onCreate; the listener is set after loadAd and its
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {

        //Load Ads

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

        // Set Ad Listener to use the callbacks below
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows this activity's lifecycle; the null checks cover a callback that runs
        // before onCreate has assigned it.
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
