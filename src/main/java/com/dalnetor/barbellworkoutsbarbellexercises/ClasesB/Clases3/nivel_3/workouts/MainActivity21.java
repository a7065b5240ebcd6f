/*
 * Runs one timed barbell exercise screen: it shows the exercise title, a looping gif read from
 * assets and a 35-second countdown drawn as a number and a progress bar, with spoken cues when the
 * "voz" preference is on. The buttons that pause the exercise only set the isPaused or isCanceled
 * flags, and the running timer checks them on its next tick and cancels itself. The Continue
 * button builds a fresh timer from the saved timeRemaining. The left button opens Pause_21, and
 * both the right button and a finished countdown open Pause_22. Close and back open a dialog that
 * can leave for Clase3ActivityNivel_3, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Registered as a test device in setUpBottomBanner when the ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Exercise data set once in onCreate: the display name, the description, the gif file name
     * inside assets, the video id sent to the detail screen, and the name of the next exercise,
     * which is spoken when moving right or when the countdown ends.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;
    private GifImageView gifImageView;
    /**
     * Read by each timer's onTick. When either flag is true, the timer cancels itself on its next
     * tick instead of updating the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. Continue restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds. It is turned into milliseconds for the timer and used as the
     * progress divisor (duration * 10).
     */
    private int duration;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);
        ejercicioName =getResources().getString(R.string.barra_m3_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_5);
        ejercicioGif = "barra_m3_5.gif";
        ejercicioVideo = "_aokq5sk1fw";
        ejercicioNext = getResources().getString(R.string.barra_m3_16);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_03);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
       //poner gif en el image view
        try {
            // The whole gif is read into memory and handed to the view. If the asset cannot be
            // opened, the IOException is swallowed and the screen works without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {

        }
        //proceso para pasar al detalle de ejercicios
        final String titulo=ejercicioName;
        // These final locals snapshot the exercise data for the info click listener below.
        final String desc=ejercicioDesc;
        final String gif= ejercicioGif;
        final String video=ejercicioVideo;

       //colocar imagen de herramienta
        ((ImageView) findViewById(R.id.ejer21)).setImageResource(R.drawable.ic_tool_8);


        //enviar datos del ejercicio a detalle
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // This stops the countdown at its next tick, so time does not run while the detail
                // screen is shown. The timer only resumes when Continue is pressed.
                isPaused=true;
                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);
                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                // The detail screen receives the exercise under the keys "titulo", "desc", "gif"
                // and "video".
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Tiempo de duración del ejercicio
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                // The timer is paused in the same way as for the detail screen.
                new DialogInfoGiantSet(MainActivity21.this);

            }
        });

       //publicidad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Iniciar gif
                gifImageView.startAnimation();

                // Reanudar temporizador
                isPaused = false;
                isCanceled = false;
                // The value is copied before the old timer is cancelled and the new one begins
                // writing timeRemaining. If no tick has run yet, this value is still 0.
                long timeRemainingCopy = timeRemaining;
                // Continue builds a new timer instead of resuming the old one. The old one is
                // cancelled first.
                if (timer != null) {
                    timer.cancel();
                }
                // This must match the first timer in onCreate: a 100 ms tick, the same flag checks
                // and the same progress formula, so a resumed countdown behaves like the original
                // one.
                timer = new CountDownTimer(timeRemainingCopy, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Comprueba si se ha pausado o cancelado el temporizador
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Guarda el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // Leer mensaje para continuar
                if (sharedPref.getBoolean("voz", true)) {
                    String utterance1 = getResources().getString(R.string.sn_weiter);
                    // The resume cue is spoken only when "voz" is true, and a missing key counts
                    // as true.
                    ttsManager.initQueue(utterance1);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausa el gif
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String utterance1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(utterance1);
                }
                // The timer is not cancelled here. It sees the flag and stops within about 100 ms,
                // keeping the last timeRemaining value.
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so that any further tick cancels the timer instead of
                // touching the views of a finishing activity.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String utterance = getResources().getString(R.string.pausa);
                    String utterance3 = ejercicioName;
                    // The two strings are joined with no separator, so any spacing must come from
                    // the string resource.
                    ttsManager.initQueue(utterance+utterance3);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // Passing zero for both animations switches off the transition, and finish()
                // removes this screen from the back stack.
                overridePendingTransition(0,0);
                finish();
            }
        });
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String utterance1 = getResources().getString(R.string.pausa);
                    String utterance4 = ejercicioNext;
                    // The next exercise's name is announced because the right button leads to the
                    // same Pause_22 screen that a finished countdown opens.
                    ttsManager.initQueue(utterance1+utterance4);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This does the same as onBackPressed: it shows the leave dialog and pauses both
                // the gif and the timer.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is flipped so that, as progress falls, it empties in the opposite direction to
        // the default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The speech engine, the progress bar and the text view are assigned only here. The click
        // listeners above use them, but they only run after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Iniciar temporizador
        long duracion = duration * 1000;
        // The timer starts at 35 * 1000 = 35000 ms with a 100 ms tick. At 17500 ms left, the text
        // shows 17 and the progress is 17500 / 350 = 50.
        timer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Comprueba si se ha pausado o cancelado el temporizador
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Guarda el tiempo restante
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }

    @Override
    protected void onStart() {
        // The gif restarts after returning from the detail or share screens, but the countdown
        // stays paused until Continue is pressed.
        super.onStart();
        // Iniciar gif
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausa el gif
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly. It pauses and offers the dialog, and only its exit button
        // leaves the exercise.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of either timer. It empties the bar, plays the whistle if "pito" is on
     * (a missing key counts as true), announces the next exercise if "voz" is on, then opens
     * Pause_22 and finishes this activity, just like the right button.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String utterance1 = getResources().getString(R.string.pausa);
            String utterance4 = ejercicioNext;
            ttsManager.initQueue(utterance1+utterance4);
        }

        Intent intent = new Intent(this, Pause_22.class);
        startActivity(intent);
        // Fin de la actividad sin animación de transición
        overridePendingTransition(0,0);
        finish();
    }

    //Dialogo abandonar ejercicio
    private class DialogCerrarRutina {
        /**
         * Builds a borderless dialog and shows it. Exiting sets isCanceled and returns to
         * Clase3ActivityNivel_3. The close icon and the continue button only dismiss it, so
         * isPaused stays true and the countdown stays stopped until the on-screen Continue button
         * is pressed.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside tap dismiss the dialog, with the same
            // effect as the close icon.
            dialog.setCancelable(true);
            // The transparent window background lets the shape of the custom layout show instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // This stops the timer from reaching onCountdownFinish and opening Pause_22
                    // after the user chose to leave.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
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
            dialog.show();
        }
    }
    // publicidad
    private void setUpBottomBanner() {
        // The ad request is built with DEVICE_ID marked as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd has started, and both of its callbacks are empty.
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

        // The banner is forwarded to resume, pause and destroy in step with the activity. Each
        // call is guarded in case the view was not found in the layout.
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
