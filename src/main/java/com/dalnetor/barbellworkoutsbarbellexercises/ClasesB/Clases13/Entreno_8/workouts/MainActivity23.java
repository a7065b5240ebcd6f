/*
 * Runs one timed exercise screen: it shows the exercise title, an animated GIF loaded from assets,
 * and a 35-second countdown as a seconds label and a flipped progress bar. Two CountDownTimer
 * instances share isPaused, isCanceled and timeRemaining. Pausing lets the running timer cancel
 * itself on its next tick, and continuar builds a fresh timer from the saved remaining time. When
 * the countdown ends, or the right arrow is pressed, the screen moves to Pause_24; the left arrow
 * goes to Pause_23, and the exit dialog returns to Clase13ActivityEntreno8. Spoken cues and a
 * whistle follow the "voz" and "pito" preferences, and a bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Click handlers only run after onCreate returns, so progressBar, textView and ttsManager, which
 * are assigned near the end of onCreate, are set before any handler reads them.
 */
public class MainActivity23 extends AppCompatActivity {
    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Countdown length in whole seconds. It must be non-zero, because the progress value divides
     * by duration * 10.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Setting either flag makes the running timer cancel itself on its next tick. Every control
     * that halts the exercise sets isPaused; isCanceled is set only when leaving the screen, and
     * continuar clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the display. It starts at 0 and is read by
     * continuar to size the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Name spoken before moving forward to Pause_24, both from the right arrow and when the
     * countdown ends.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        // Asset file name, read into bytes below and also passed to the detail screen as the "gif"
        // extra.
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";

        ejercicioNext = getResources().getString(R.string.barra_m3_6);

        final ImageView image = findViewById( R.id.image );
        image.setImageResource(R.drawable.clases_b_13);

        final TextView titulo = findViewById( R.id.titulo );
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // GifImageView takes a byte array, so the whole asset is read into memory first. On
        // IOException the view is left without an animation and setup carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies that the anonymous info listener captures for the detail screen extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final ImageView imagen = findViewById( R.id.ejer23 );
        imagen.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout informacion = findViewById( R.id.info );
        // Stops the GIF and pauses the countdown, then opens DetailActivityClases with the keys
        // "titulo", "desc", "gif" and "video". Coming back does not resume the timer; only
        // continuar does.
        informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                isPaused = true;

                Intent details = new Intent(MainActivity23.this, DetailActivityClases.class);
                details.putExtra("titulo", titu);
                details.putExtra("desc", des);
                details.putExtra("gif", gif);
                details.putExtra("video", video);
                startActivity(details);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String durationText = "35";

        // Convert duration to int
        duration = Integer.parseInt(durationText);

        ImageView  buttonInfoClases = findViewById( R.id.buttonInfoClases );
        // Pauses and opens the info dialog. Nothing in this class resumes the countdown when that
        // dialog closes.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno8(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView  continuar = findViewById( R.id.continuar );
        // Resumes the exercise: it clears both flags, cancels the held timer object, and builds a
        // new one for timeRemaining ms with the same tick logic as the first timer. For example,
        // if paused at 20300 ms, the first tick shows 20 and progress 58 (20300 / 350). If pressed
        // before any tick has stored a value, timeRemaining is still 0.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                long remaining = timeRemaining;

                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            // Update text
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Update progress bar
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Play whistle if preferences say to
                        onCountdownFinish();

                    }
                };

                timer.start();

                // The resume cue is spoken after the timer starts. "voz" counts as true when it
                // has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String valor = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(valor);
                }
            }
        });

        final ImageView pausa = findViewById( R.id.pausa );
        // Only sets isPaused. The timer object lives until its next tick cancels it, and
        // timeRemaining keeps the last displayed value for continuar.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String valor = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(valor);
                }
                isPaused = true;
            }
        });

        final ImageView left = findViewById( R.id.left );
        // Sets both flags so the running timer cancels on its next tick, and speaks the pausa
        // string followed by this exercise's name. It then replaces this screen with Pause_23,
        // with no transition animation.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(text + ejercicio);
                }
                Intent workout = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(workout);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView right = findViewById( R.id.right );
        // Same steps as the left arrow, but it announces ejercicioNext and opens Pause_24.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(text + ejercicio);
                }

                Intent workout = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(workout);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView  menuButtonCer = findViewById( R.id.buttonClose );
        // Opens the exit confirmation and pauses. The dialog's close and continue buttons only
        // dismiss it, so the countdown stays paused until continuar.
        menuButtonCer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Context context = getApplicationContext();
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView  menuButtonCompartir = findViewById( R.id.buttonShare );
        // Pauses, then offers a plain-text share through the system chooser.
        menuButtonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        // Flip progress bar
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);

        // Set text view
        textView = findViewById(R.id.timer);

        // Set up text to speech manager
        ttsManager = new TTSManager();
        // init receives the activity as context. The manager is created after the listeners that
        // use it are registered, which works because they only run later.
        ttsManager.init(MainActivity23.this);

        // Convert to milliseconds
        long millis = duration * 1000;

        // Starts the first countdown of duration * 1000 ms, which is 35000 for the fixed 35 s. Its
        // tick and finish logic matches the timer that continuar builds.
        timer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Ticks update the display only while running; otherwise cancel() ends this timer,
                // so a later resume needs the fresh timer from continuar.
                if (!isPaused && !isCanceled) {

                    // Update text
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Update progress bar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // Integer division turns the remaining time into a percentage. With duration
                    // 35 the divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms
                    // gives 0.
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Play whistle if preferences say to
                onCountdownFinish();
            }
        };

        timer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, for example on return from
        // the detail screen, even though the countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        final Context context = this;
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Constructing an instance builds and shows the dialog at once; callers keep no reference to
     * it. Because it is cancelable, back or an outside tap also dismisses it without resuming
     * anything.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){


            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//Fondo transparente
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView MenuInferiorCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button MenuInferiorSalir = dialog.findViewById(R.id.buttonSalir);
            Button MenuInferiorContinuar = dialog.findViewById(R.id.buttonContinuar);

            MenuInferiorCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }});

            MenuInferiorSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops any running timer before leaving.
                    isCanceled = true;
                    // Opens Clase13ActivityEntreno8, dismisses the dialog before finish() so it is
                    // not left attached to the finishing activity, then ends this screen.
                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, Clase13ActivityEntreno8.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }});

            MenuInferiorContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }});

            dialog.show();

        }

    }

    /**
     * Runs from either timer's onFinish. It sets the bar to 0 regardless of the last tick,
     * whistles if "pito" is on (default true), announces the next exercise if "voz" is on, and
     * then replaces this screen with Pause_24.
     */
    private void onCountdownFinish() {

        // Set progress bar to 0
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(text + ejercicio);
        }

        startActivity(new Intent(MainActivity23.this, Pause_24.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener(){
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
        // onResume, onPause and onDestroy forward the lifecycle to the ad banner, so it pauses
        // while the activity is hidden and is released when the activity is destroyed.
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

}
