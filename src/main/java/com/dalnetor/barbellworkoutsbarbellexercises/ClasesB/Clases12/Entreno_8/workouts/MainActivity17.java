/*
 * Shows one timed exercise: it sets the title, loads an animated GIF from the assets folder and
 * runs a 35-second countdown that updates a seconds label and a progress bar every 100 ms. The
 * controls share two flags, isPaused and isCanceled, that the running timer reads on each tick,
 * and a remaining-time field that ticks write and the continue control reads to build a new timer.
 * The left arrow, the right arrow and the end of the countdown each may queue a spoken cue and
 * then replace this screen with a pause screen. The "voz" and "pito" preferences, both on by
 * default, turn the voice cues and the end whistle on or off. A bottom ad banner is loaded once
 * and then paused, resumed and destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in whole seconds, set in onCreate; ticks also use it to scale the remaining
     * milliseconds into progress.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Set by the pause, info, detail, share, close, back and arrow handlers and cleared only by
     * the continue control; a tick that finds it set cancels its own timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (both arrows and the exit button of the close dialog) and
     * cleared by the continue control.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; it starts at 0 and becomes the full
     * length of the timer built on resume.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Exercise strings filled in onCreate and used for the title, the detail screen extras and the
     * spoken cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        // Asset file name, opened below through the asset manager rather than as a drawable
        // resource.
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        byte[] bytes;
        try {
            // get input stream
            InputStream ims = getAssets().open(ejercicioGif);
            // GifImageView takes the whole file as bytes, so the stream is read fully before the
            // animation starts.
            bytes = IOUtils.toByteArray(ims);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch(IOException ex) {

        }

        // Final copies let the anonymous click listener below capture the values.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imagenShow = (ImageView) findViewById(R.id.ejer17);
        imagenShow.setImageResource(R.drawable.ic_tool_8);

        LinearLayout mostrarDatos = (LinearLayout) findViewById(R.id.info);
        assert mostrarDatos != null;
        mostrarDatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Hands the exercise to the detail screen under the extra keys "titulo", "desc",
                // "gif" and "video"; the timer is marked paused first so it stops while that
                // screen is open.
                Intent myIntent = new Intent(MainActivity17.this,DetailActivityClases.class);
                myIntent.putExtra("titulo", title );
                myIntent.putExtra("desc", desc );
                myIntent.putExtra("gif", gif );
                myIntent.putExtra("video", video );
                MainActivity17.this.startActivity(myIntent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed as seconds, so the first timer below runs for 35 × 1000 = 35000 ms.
        String timer = "35";
        duration = Integer.parseInt(timer);

        ImageView showInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        assert showInfo != null;
        showInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses the GIF and the timer, then constructs the info dialog with this activity
                // as its context.
                new DialogInfoClase12Entreno8(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        assert continuar != null;
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Local snapshot of the field, which shadows it inside the new timer. Example:
                // paused with 12340 ms stored, the new timer runs 12340 ms and the label restarts
                // at 12.
                long timeRemaining = MainActivity17.this.timeRemaining;
                // Cancelling first keeps two timers from ticking together and both writing
                // timeRemaining; pressing continue while already running therefore restarts from
                // the last stored tick.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Pausing never cancels a timer directly; the next tick cancels it. Each
                        // resume creates a new timer and cancels the older one first.
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Integer division turns milliseconds into a 0–100 value. With
                            // duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms gives
                            // 50, and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity17.this.timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // Speaks the resume cue only when the "voz" preference is on, which is also its
                // default.
                if(sharedPref.getBoolean("voz", true)) {
                    String sonido = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sonido);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        assert pausa != null;
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)) {
                    String sonido = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sonido);
                }
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        assert left != null;
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so any tick still delivered to this timer cancels it instead
                // of updating the views of a screen that is finishing.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String anterior = getResources().getString(R.string.pausa);
                    String secondString = ejercicioName;
                    // The cue is the pausa string followed directly by the exercise name, with
                    // nothing added between them.
                    ttsManager.initQueue(anterior + secondString);
                }

                // Left leads to Pause_17; finish removes this screen, so going back from the pause
                // screen does not return here.
                Intent i = new Intent(MainActivity17.this, Pause_17.class);
                MainActivity17.this.startActivity(i);
                // disable transitions between activities
                MainActivity17.this.overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView right = findViewById(R.id.right);
        assert right != null;
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String anterior = getResources().getString(R.string.pausa);
                    String secondString = ejercicioNext;
                    ttsManager.initQueue(anterior + secondString);
                }

                // Right leads to Pause_18, the same screen the countdown opens when it ends, and
                // it speaks ejercicioNext instead of the current name.
                Intent i = new Intent(MainActivity17.this, Pause_18.class);
                MainActivity17.this.startActivity(i);
                // disable transitions between activities
                MainActivity17.this.overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        assert buttonClose != null;
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close does not leave directly; it opens the confirmation dialog and pauses the
                // timer and GIF until the user chooses.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        assert compartir != null;
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share intent sent through the system chooser, so the user picks the
                // receiving app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // These fields are assigned only here, after the listeners are registered but before the
        // first timer starts; ticks write to textView and progressBar, so they must be set before
        // start(), while listeners touch ttsManager only on later clicks.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill and drain from the opposite side as the
        // progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Local long shadows the int field: 35 seconds become 35000 ms, counted down in 100 ms
        // steps.
        long duration = this.duration * 1000;
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (MainActivity17.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the screen becomes visible; isPaused is left alone, so a
        // paused countdown stays paused until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back never leaves the screen at once; it behaves like the close control and pauses
        // everything behind the dialog.
        new DialogCerrarRutina(MainActivity17.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of either the first timer or a resume timer. It empties the bar,
     * optionally plays the whistle ("pito") and the next-exercise cue ("voz"), then moves to
     * Pause_18 and finishes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)) {
            String anterior = getResources().getString(R.string.pausa);
            String secondString = ejercicioNext;
            ttsManager.initQueue(anterior + secondString);
        }

        Intent i = new Intent(this, Pause_18.class);
        MainActivity17.this.startActivity(i);
        // disable transitions between activities
        MainActivity17.this.overridePendingTransition(0, 0);
        finish();
    }

    /*****************************
     *
     *     Bottom banner
     *
     *****************************/

    private void setUpBottomBanner() {
        // Builds a request that lists DEVICE_ID as a test device and loads it into the banner; the
        // listener's callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null checks guard the lifecycle calls in case the banner view was not found in the
        // layout.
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

    /*******************************************
    Empieza código de DialogCerrarRutina
    ******************************************/

    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog in the constructor: no title bar, cancelable by back or
         * outside touch, and a transparent window background so only the layout's own shape shows.
         * The close icon and continue button only dismiss it, leaving isPaused set, so the
         * countdown resumes only through the continue control on the main screen.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before setContentView
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView botonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button botonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button botonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            botonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            botonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the workout canceled so the timer stops, then opens the routine
                    // screen.
                    isCanceled = true;
                    // Exit opens the Clase12ActivityEntreno8 screen, then dismisses the dialog and
                    // finishes this activity, so this exercise is not kept on the back stack.
                    Intent myIntent = new Intent(getApplicationContext(), Clase12ActivityEntreno8.class);
                    MainActivity17.this.startActivity(myIntent);
                    dialog.dismiss();
                    finish();
                }
            });

            botonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

}
