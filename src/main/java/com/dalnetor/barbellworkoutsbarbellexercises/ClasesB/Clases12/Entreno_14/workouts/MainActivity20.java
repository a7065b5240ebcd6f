/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, a looping GIF read
 * from assets, a countdown of 35 seconds with a circular progress bar, and a bottom ad banner. A
 * CountDownTimer ticks every 100 ms and checks the shared isPaused and isCanceled flags, which the
 * buttons set. The pause button stops the countdown at its next tick, and continuar restarts it
 * from timeRemaining. When the countdown ends, or when an arrow is tapped, the screen speaks a cue
 * if the "voz" preference allows it, opens Pause_20 or Pause_21 and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    /**
     * Length of the exercise in seconds, set to 35 in onCreate. It gives the total countdown time
     * (35 × 1000 ms) and the divisor that scales the progress bar.
     */
    private int duration;
    private TTSManager ttsManager = null;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Checked on every tick: once true, the running timer cancels itself at its next tick, so the
     * displayed time stays frozen until continuar is tapped.
     */
    private boolean isPaused = false;

    //variables donwTimer
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled; continuar builds its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last, so that continuar can cancel it before creating a
     * replacement.
     */
    private CountDownTimer countDownTimer;

    //variables audioCord
    private SharedPreferences sharedPref;

    //publicidad
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Banner looked up in onCreate and forwarded the activity's resume, pause and destroy events
     * by the lifecycle methods below.
     */
    private AdView mBottomBanner;

    //siguiente ejercicio
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Name spoken after "pausa" when moving forward, by the right arrow or by the countdown
     * ending.
     */
    String ejercicioNext;
    String ejercicioVideo;
    String ejercicioGif;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //para que no se pueda modificar la rotacion de la pantalla
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios); // Set the main view

        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";
        // ejercicioNext is read from the same string resource as ejercicioName, so every spoken
        // cue on this screen names this same exercise.
        ejercicioNext = getResources().getString(R.string.barra_m1_10);

        //imagen lateral
        ImageView ejerciciosImage = (ImageView) findViewById(R.id.image);
        ejerciciosImage.setImageResource(R.drawable.clases_b_12);
        //titulo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory for GifImageView; an IOException is caught and
        // ignored, leaving the view without an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets()
                    .open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so that the anonymous click listener below can capture the exercise data.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video= ejercicioVideo;

        final ImageView icon20 = findViewById(R.id.ejer20);
        //icono del ejercicio
        icon20.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout textLyaout = (LinearLayout) findViewById(R.id.info);
        // Tapping the info area stops the GIF, pauses the countdown and opens DetailActivityClases
        // with the title, description, GIF file name and video id as extras.
        textLyaout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                //parar el cronometro
                isPaused = true;

                Intent in = new Intent(MainActivity20.this, DetailActivityClases.class);
                //le paso los datos del ejercicio al nuevo Activity
                in.putExtra("titulo", titulo2); //titulo
                in.putExtra("desc", desc); //desc
                in.putExtra("gif", gif); //gif
                in.putExtra("video", video); //video
                startActivity(in);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a fixed "35", so duration is 35 seconds.
        duration = Integer.parseInt("35"); //duracion del contenido

        // Listen to button clicks on the info button
        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the GIF and the countdown, then shows the info dialog; the constructor is called
        // only for its side effect.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                //parar el cronometro
                isPaused = true;

                new DialogInfoClase12Entreno14(MainActivity20.this);
            }
        });

        //banner bottom
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // continuar.
        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: it clears both flags, cancels the old timer and starts a new
        // one for timeRemaining, so only one timer keeps ticking.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // anyadimos el comportamiento del temporizador
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but its length is timeRemaining; for
                // example, a pause taken at 12,300 ms resumes as a 12,300 ms countdown.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(l / 1000));
                            // duration*10 is 350 ms per progress step, so the value runs from 100
                            // at 35,000 ms down to 0; for example, 17,500 ms gives 50.
                            progressBar.setProgress((int) (l / (duration*10)));
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Spoken cues are on by default: getBoolean returns true when "voz" has never been
                // stored.
                if (sharedPref.getBoolean("voz", true)) {
                    final String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        // Listener para botones de audio(pausa) boton central.
        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Sets only isPaused; the timer stops at its next tick, at most 100 ms later, and
        // timeRemaining keeps the value from the last tick.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    final String weiter = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(weiter);
                }
                isPaused = true;
            }
        });

        // ejercicio anterior
        final ImageView left = (ImageView) findViewById(R.id.left);
        // Going back: both flags are set so that the timer cancels itself, the "pausa" string plus
        // the exercise name is spoken, and Pause_20 opens without a transition animation before
        // this activity finishes.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String reps = getResources().getString(R.string.pausa);
                    final String eje = ejercicioName ;
                    ttsManager.initQueue(reps + eje);
                }

                Intent in = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(in);
                //para que no se vea la animacion de cambio de ventan
                overridePendingTransition(0, 0);
                finish();
            }
        });


        final ImageView right = (ImageView) findViewById(R.id.right);
        // Going forward mirrors the left arrow but opens Pause_21, which is the same screen
        // reached when the countdown ends.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String reps = getResources().getString(R.string.pausa);
                    final String eje = ejercicioNext ;
                    ttsManager.initQueue(reps + eje);
                }

                Intent in = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(in);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // salir cerrar
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Constructing the dialog shows it; the reference is not used afterwards.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity20.this);
                //paro la animacion del gif
                gifImageView.stopAnimation();
                //parar el cronometro
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the exercise, then offers the store link as plain text through the system
        // chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //paro la animacion del gif
                gifImageView.stopAnimation();
                //parar el cronometro
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //barra circular
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so that the circular bar empties in the opposite direction from its
        // default.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        //empezar contando//
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35,000 ms for the first countdown, ticking every 100 ms.
        long time = duration * 1000;

        // anyadimos el comportamiento del temporizador
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long l) {
                // The first timer uses the same cancel-on-flag rule, so pausing before any resume
                // works with the same flags.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(l / 1000));
                    progressBar.setProgress((int) (l / (duration*10)));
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

        // Restarts the GIF whenever the activity becomes visible again, for example on returning
        // from the detail screen; the countdown itself stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //paro la animacion del gif
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back opens the close dialog instead of leaving, and pauses the GIF and the countdown
        // while the dialog is open.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity20.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    //cuando finaliza el temporizador
    private void onCountdownFinish() {
        //si termnina:
        progressBar.setProgress((0));

        // Whistle preference, on by default, played through the app's SoundPool helper.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            final String next = getResources().getString(R.string.pausa);
            final String eje = ejercicioNext ;
            ttsManager.initQueue(next + eje);
        }

        // Reached only through onFinish, that is, when a timer ran to zero without being
        // cancelled; it leaves the screen exactly as the right arrow does.
        Intent in = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(in);
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {

        // Add a test device to show test ads
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // The request registers DEVICE_ID as a test device before the ad loads.
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so ad events cause no change in this screen.
        mBottomBanner.setAdListener( new AdListener() {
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
        // The null check covers calls made before the banner has been assigned.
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

    /**
     * Builds and shows a title-less dialog with a transparent background; its buttons close the
     * dialog or end the routine.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Setting isCanceled makes any timer still running cancel itself at its next
                    // tick before this activity finishes and the routine screen opens.
                    isCanceled = true;
                    // The application context is used for this start.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Both the close icon and continuar only dismiss the dialog; isPaused stays true, so
            // the countdown waits for the continuar button on the main screen.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is shown from the constructor, so creating an instance is all that
            // callers need to do.
            dialog.show();

        }
    }
}
