/*
 * Runs one timed exercise screen of a workout. It shows the exercise name, an image and a GIF read
 * from the app assets, and counts down a fixed 35 seconds on a circular progress bar and a text
 * timer. The countdown is a helper CountDownTimer that keeps updating only while the shared flags
 * isPaused and isCanceled are both false: pausing makes its next tick cancel it, and the continue
 * button builds a new timer from the last remaining time. When time runs out or the user skips
 * forward, the screen moves to Pause_19; skipping back goes to Pause_18, and both paths finish
 * this activity. Voice prompts and a whistle depend on the "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.Clase9ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.DialogInfoClase9Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Keeps all timer state in fields so the anonymous listeners and timers created in onCreate can
 * read and change it.
 */
public class MainActivity18 extends AppCompatActivity {

    private AdView mBottomBanner;

    /**
     * Set by the info, pause, skip, share and close controls; a running timer sees it on its next
     * tick and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (skip buttons or the exit dialog) so that a tick still
     * delivered before finish cancels the timer instead of updating views; continue clears it
     * again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, written only by unpaused ticks, so after a pause it holds the value from
     * the last tick before the pause.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Exercise length in seconds, used both for the initial timer length and as the divisor that
     * turns remaining milliseconds into progress.
     */
    private int duration;

    /**
     * Created near the end of onCreate; the click handlers that use it run only after onCreate has
     * returned.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    /**
     * Exercise texts, asset name and video id, set at the start of onCreate and read by the
     * listeners and onCountdownFinish.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //forzar vista orientacion vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";
        // The next exercise's name is spoken before the Pause_19 screen, both on skip forward and
        // on countdown end.
        ejercicioNext = getResources().getString(R.string.barra_m3_10);


        // Imagen apartado 1
        final ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Nombre apartkado 2
        final TextView exerciseName = (TextView)findViewById(R.id.titulo);
        exerciseName.setText(ejercicioName);

        // gif apartado 3
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into a byte array for the view; an IOException skips setting
        // and starting the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex) {
        }


        // --- Informacion ---
        final String title = ejercicioName;
        // Final locals captured by the info listener, holding the values as they are at this
        // point.
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        // Apartado 4
        final ImageView ejer18 = (ImageView)findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout layoutInformacion = (LinearLayout)findViewById(R.id.info);
        layoutInformacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the details pauses the countdown; it resumes only when the user presses
                // continue after coming back.
                isPaused = true;
                // The details screen gets the exercise data under the keys titulo, desc, gif and
                // video.
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);

                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });


        // Tiempo de clase, apartado 5

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Duración fija del ejercicio en segundos.
        duration = Integer.parseInt("35");

        // Más info de clase, apartado 8

        ImageView button_info_clases = (ImageView)findViewById(R.id.buttonInfoClases);
        button_info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno10 ventana = new DialogInfoClase9Entreno10(MainActivity18.this);
            }
        });

        // Banner inferior, apartado 6

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner now; onResume, onPause and onDestroy forward the lifecycle to the same
        // view.
        setUpBottomBanner();

        // Boton continuar, apartado 9

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes with a new timer started from timeRemaining, since a paused timer has
                // already cancelled itself in onTick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any timer still running so two timers never drive the same views, for
                // example when continue is pressed twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // duration * 10 is the milliseconds per percent: with 35 seconds the
                            // divisor is 350, so 35000 ms left gives 100, 17500 gives 50 and
                            // anything under 350 gives 0.
                            int progress = (int) (millisUntilFinished / ((duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // Voice prompts default to on when the preference has never been stored.
                if (sharedPref.getBoolean("voz", true)) {
                    String stringValue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(stringValue);
                }

            }
        });

        // //Boton pausa, apartado 10

        ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String stringValue = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(stringValue);
                }
                // Only the flag is set here; the timer stops itself on its next tick, at most 100
                // ms later.
                isPaused = true;
            }
        });

        // Boton izquierda, apartado 11

        ImageView left = (ImageView)findViewById(R.id.left);
        // Skips back to Pause_18, announcing the pause text followed by the current exercise's
        // name.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String stringValue = getResources().getString(R.string.pausa);
                    String stringValue2 = ejercicioName;
                    ttsManager.initQueue(stringValue + stringValue2);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this exercise from the back stack, so Back on the pause screen
                // does not return here.
                finish();
            }
        });


        // Boton derecha, apartado 12

        ImageView right = (ImageView)findViewById(R.id.right);
        // Skips forward to Pause_19 with the same announcement as a completed countdown, but
        // without the whistle.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String stringValue = getResources().getString(R.string.pausa);
                    String stringValue2 = ejercicioNext;
                    ttsManager.initQueue(stringValue + stringValue2);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Boton salir, apartado 13

        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog, so no further call is needed.
                DialogCerrarRutina ventana = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // Boton compartir, apartado 14

        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the exercise and offers a plain-text share of the app's store page
                // through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // barra circular, apartado 7

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setRotation(180);

        textView = (TextView)findViewById(R.id.timer);

        // Texto a voz .
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms, ticked every 100 ms.
        int millisInFuture =  duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                // A tick that finds either flag set cancels this timer instead of updating the
                // views.
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished/1000);
                    int progress = (int) (millisUntilFinished / ((duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else{
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, such as after the detail
        // screen; the countdown stays paused until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it opens the exit dialog
        // and pauses, like the close button.
        DialogCerrarRutina ventana = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Called from both timers' onFinish: empties the ring, plays the whistle and voice prompt if
     * enabled, then opens Pause_19 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The whistle preference also defaults to on.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String stringValue = getResources().getString(R.string.pausa);
            String stringValue2 = ejercicioNext;
            ttsManager.initQueue(stringValue + stringValue2);
        }
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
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
     * Exit confirmation built and shown entirely in its constructor; as an inner class it can
     * change the activity's flags and finish it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back dismisses it like the close icon and the continue button; all of
            // these leave isPaused true, so the timer stays stopped until the activity's continue
            // button.
            dialog.setCancelable(true);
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
                    // Cancels the countdown through the flag, opens the workout's class screen and
                    // finishes this exercise.
                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno10.class);
                    startActivity(intent);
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

    /**
     * Forwards resume, and below pause and destroy, to the banner so its ad follows the activity
     * lifecycle.
     */
    @Override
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
            mBottomBanner.destroy();
        }
    }

}
