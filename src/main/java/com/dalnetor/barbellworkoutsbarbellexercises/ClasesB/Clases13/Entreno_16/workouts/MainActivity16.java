/*
 * Runs one timed barbell exercise screen. It shows the exercise title, a looping GIF read from
 * assets, and a 35-second countdown that drives a text counter and a progress bar. Spoken cues and
 * a whistle are switched by the default shared preferences "voz" and "pito". The countdown and the
 * pause paths share isPaused, isCanceled and timeRemaining: pausing only sets a flag, the running
 * timer stops itself on its next tick, and the start button builds a fresh timer from
 * timeRemaining. The end of the countdown or the right arrow opens Pause_17, the left arrow opens
 * Pause_16, and the close dialog opens Clase13ActivityEntreno16; each of these finishes this
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It is set to 35 in onCreate and is also part of the progress
     * divisor.
     */
    private int duration;
    private TextView textView;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Set by any action that interrupts the exercise, but read only inside onTick, so the timer
     * notices it on its next 100 ms tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; the start button clears it along with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran. It starts at 0, the initial timer fills it,
     * and the start button resumes from it.
     */
    private long timeRemaining = 0;
    /**
     * The timer in use. The start button cancels it before replacing it, so the old timer stops
     * before the new one starts.
     */
    private CountDownTimer countDownTimer;

    /**
     * Exercise text and media, set in onCreate. ejercicioNext is the name spoken when moving on to
     * Pause_17.
     */
    String ejercicioName;
    String ejercicioNext;

    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Exercise data
        this.ejercicioName = getResources().getString(R.string.barra_m9_7);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // Asset file name of the GIF, loaded below and also sent to the detail screen.
        this.ejercicioGif = "barra_m9_7.gif";
        this.ejercicioVideo = "SMvzBHcu_UI";
        this.ejercicioNext = getResources().getString(R.string.barra_m9_7);

        //Find ImageView from view
        ImageView imageView = findViewById(R.id.image);
        int resourceId = R.drawable.clases_b_13;
        imageView.setImageResource(resourceId); //Set image

        //Find Title TextView from view
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName); //Set title

        gifImageView = findViewById(R.id.gifImageView);

        // Load the GIF from assets
        try {
            // The whole GIF is read into a byte array and handed to the view as bytes; if the
            // asset cannot be opened, the view stays without animation and the screen carries on.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //Definicion de variables
        final String titu;
        // Final copies for the detail-screen listener, sent as the extras "titulo", "desc", "gif"
        // and "video".
        titu = ejercicioName;
        final String des;
        des = ejercicioDesc;
        final String gif;
        gif = ejercicioGif;
        final String video;
        video = ejercicioVideo;

        //Find ImageView from view
        ImageView imageViewTool = findViewById(R.id.ejer16);
        int resourceIdTool = R.drawable.ic_tool_8;
        imageViewTool.setImageResource(resourceIdTool); //Set image

        //Button info detail clases
        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen stops the GIF and flags a pause. On return onStart restarts
        // the GIF, but the countdown stays stopped until the start button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Stop gif
                gifImageView.stopAnimation();
                //Pause CountDownTimer
                isPaused = true;
                //activity DetailActivityClases
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                //define intent extra
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                //Init DetailActivityClases
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds: the initial timer runs 35000 ms and the progress divisor is 350.
        duration = Integer.parseInt("35");

        //Button global info
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        // Showing the general info dialog pauses the same way, and resuming again needs the start
        // button.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Stop gif
                gifImageView.stopAnimation();
                //Pause CountDownTimer
                isPaused = true;
                //Dilog clases 13 entreno 16
                new DialogInfoClase13Entreno16(MainActivity16.this);
            }
        });

        //admob
        mBottomBanner =  findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //button inicia
        ImageView start = findViewById(R.id.continuar);
        // Resumes from timeRemaining: clears both flags, cancels whatever timer is held, then
        // starts a new one with the same 100 ms tick. Pressing it while already running restarts
        // from the last stored value, which is at most one tick old.
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Start CountDownTimer
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Pausing only sets a flag. The timer cancels itself on its next tick,
                        // within about 100 ms, and leaves timeRemaining at the last value it
                        // stored.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            //Actualiza el texto del contador
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to 0–100. With duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 ms gives 50, and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            //Actualizar el progressBar
                            progressBar.setProgress(progress);
                            // Guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Texto a sonido comentario
                if (sharedPref.getBoolean("voz", true)) {
                    String comentario = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(comentario);
                }
            }
        });

        //Button pausa
        ImageView pause = findViewById(R.id.pausa);
        // Speaks the pause cue, then sets the flag; the timer stops itself on its next tick.
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String comentario = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(comentario);
                }
                isPaused = true;
            }
        });

        //Button previous pausa
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags stops the running timer on its next tick before this screen
                // finishes.
                isPaused = true;
                isCanceled = true;

                //sonido cambio Ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String comentario = getResources().getString(R.string.pausa);
                    String sonido = ejercicioName;
                    // The pause text and the exercise name are joined with no separator.
                    ttsManager.initQueue(comentario + sonido);
                }

                //Activity pause
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // With no transition animation the switch is immediate, and finish removes this
                // screen so going back from the pause screen does not return here.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //Button next pausa
        ImageView siguienteA = findViewById(R.id.right);
        // Goes to Pause_17, the same screen the end of the countdown opens, and announces
        // ejercicioNext.
        siguienteA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                //sonido cambio Ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String comentario = getResources().getString(R.string.pausa);
                    String sonido = ejercicioNext;
                    ttsManager.initQueue(comentario + sonido);
                }

                //Activity pause
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //Button close
        ImageView buttonClose = findViewById(R.id.buttonClose);
        // The dialog shows itself from its constructor. The flag stops the timer, and only the
        // dialog's exit button leaves the screen.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open the dialog box
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Button share
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers the app's store link as plain text through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent,"Share with"));
            }
        });

        // Initialize the ProgressBar and TextView
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn reversed and shrinks from the opposite end as
        // progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after the listeners are attached. Listeners run only after onCreate returns, so
        // ttsManager is set before any of them speaks.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Start the CountDownTimer
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Update the TextView and ProgressBar with the remaining time
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same 0–100 scale as the resumed timer.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Called when the countdown is finished
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, whether or not the countdown is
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
        // super is not called, so back never closes the screen directly: it opens the close dialog
        // and pauses, like the close button.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // This method is called when the countdown is finished
    private void onCountdownFinish() {
        // Set the progress of the ProgressBar to zero
        progressBar.setProgress(0);
        // The whistle and the spoken cue each depend on their own preference, and both default to
        // on.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String comentario = getResources().getString(R.string.pausa);
            String sonido = ejercicioNext;
            ttsManager.initQueue(comentario + sonido);
        }
        // Open the next screen
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //admob
    private void setUpBottomBanner() {
        // The request names DEVICE_ID as a test device. The listener callbacks are empty, so load
        // results change nothing on screen.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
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

        // The banner follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy.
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

    private class DialogCerrarRutina {
        /**
         * Builds and shows the close-routine dialog inside the constructor, so callers only call
         * new and keep no reference. The close icon and the continue button only dismiss it and
         * leave the timer paused, so resuming needs the start button.
         */
        private DialogCerrarRutina(Context mContext) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The back key dismisses the dialog just as the close icon does.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView ImageCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button cerrarRutina = dialog.findViewById(R.id.buttonSalir);
            Button cancelarCerrar = dialog.findViewById(R.id.buttonContinuar);

            ImageCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            cerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the countdown so it cannot finish and open Pause_17 after leaving
                    // for Clase13ActivityEntreno16.
                    isCanceled = true;
                    // Opens the routine screen with the application context, then dismisses the
                    // dialog and finishes this screen.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno16.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            cancelarCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
