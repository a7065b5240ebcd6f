/*
 * Runs one timed exercise of a workout. It shows the exercise's title and animated GIF, counts
 * down 35 seconds on a text label and a progress bar, and then plays an optional whistle and
 * spoken cue before moving on to the Pause_21 screen. Every control that pauses the workout sets
 * the shared isPaused flag, and the running timer checks it on its next tick and cancels itself.
 * The continue button starts a new timer from the last saved timeRemaining. The arrows, the close
 * dialog and the natural finish all leave by starting another activity and finishing this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, set in onCreate. It is used both to build the first timer's
     * length and to scale milliseconds into progress units.
     */
    private int duration;
    /**
     * Checked on every timer tick. Once true, the tick cancels the timer instead of updating the
     * UI, which is how every pause path stops the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set before this screen is left, so a tick that is still pending cancels the timer rather
     * than touching views of a finishing activity. The continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the UI. The continue button restarts the
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;

    private TextView textView;

    //ADMOB
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Declarar variables
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        ejercicioNext = getResources().getString(R.string.barra_m9_10);

        //Declarar plan
        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_09);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Poner gif
        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory and hands the bytes to the view. If the asset
        // cannot be opened, the exception is swallowed and the view shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        //Poner info
        final String finalTitulo = ejercicioName;
        final String finalDesc = ejercicioDesc;
        final String finalGif = ejercicioGif;
        final String finalVideo = ejercicioVideo;
        ImageView iv = findViewById(R.id.ejer20);
        iv.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses both the animation and the countdown. The timer stays
        // stopped on return until the continue button is pressed.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent (MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalTitulo);
                intent.putExtra("desc", finalDesc);
                intent.putExtra("gif", finalGif);
                intent.putExtra("video", finalVideo);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise lasts 35 seconds, which gives a first timer of 35000 ms.
        duration = Integer.parseInt("35");


        ImageView imageView3 = (ImageView) findViewById(R.id.buttonInfoClases);

        // Showing the workout info dialog also pauses the countdown through the shared flag.
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno11(MainActivity20.this);
            }
        });

        //Admob
        // Banners
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // The banner field must be assigned first, because setUpBottomBanner loads the ad into it.
        setUpBottomBanner();

        //Onclick continuar
        ImageView imageViewc = findViewById(R.id.continuar);
        imageViewc.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels any timer still held, so two countdowns never drive the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last saved remaining time and ticks every 100 ms, like the
                // first timer.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000 );
                            // Scales remaining milliseconds to a 0–100 range using duration × 10
                            // as the divisor, which is 350 for 35 s. For example, 35000 ms gives
                            // 100 and 17500 ms gives 50.
                            int res = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(res);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //Voz
                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, before any click can happen,
                    // so it is set by the time this runs.
                    ttsManager.initQueue(mensaje);
                }
            }

        });

        //Onclick ▌▌
        ImageView imageView = findViewById(R.id.pausa);
        // Pausing only stops the animation and sets the flag. The timer object is kept, and it
        // cancels itself on its next tick.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                //Voz
                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }
                isPaused = true;
            }
        });

        //Onclick ◀
        ImageView imageViewa = findViewById(R.id.left);
        // Goes back to the Pause_20 screen, announcing the current exercise name. Setting both
        // flags first stops the countdown before the activity finishes.
        imageViewa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String mensaje1 = ejercicioName;
                    ttsManager.initQueue(mensaje + mensaje1);
                }
                Intent intent = new Intent (MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //Onclick ▶
        ImageView imageViewd = findViewById(R.id.right);
        // Skips ahead to the Pause_21 screen, the same destination as a natural finish, and
        // announces ejercicioNext.
        imageViewd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String mensaje1 = ejercicioNext;
                    ttsManager.initQueue(mensaje + mensaje1);
                }
                Intent intent = new Intent (MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Onclick X
        ImageView imageViewx = findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses the workout while it is open.
        imageViewx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //Onclick Share
        ImageView imageViews = findViewById(R.id.buttonShare);
        // Sharing pauses the workout and offers the store link as plain text through the system
        // chooser.
        imageViews.setOnClickListener(new View.OnClickListener() {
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


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // The TTS engine is created and initialised before the first countdown starts, so
        // onCountdownFinish and the voice cues can use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration is in seconds and CountDownTimer works in milliseconds.
        long newTime = duration * 1000;

        // Starts the first countdown as soon as the screen is built. It ticks every 100 ms, so the
        // seconds label and the bar update smoothly.
        countDownTimer = new CountDownTimer(newTime, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds left, so the label reads 34 until 34000
                    // ms have passed.
                    textView.setText("" + millisUntilFinished / 1000);
                    int res = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(res);
                    timeRemaining = millisUntilFinished;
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
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Does not call super, so the back key never closes the screen directly. It opens the exit
     * confirmation and pauses instead.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows the exit confirmation as soon as it is constructed. Callers keep no
     * reference to it.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(final Context context){

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button button3 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button4 = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Both the close icon and the continue button only dismiss the dialog. The workout
            // stays paused until the on-screen continue control is pressed.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            button3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Marks the timer as cancelled, returns to the Clase9ActivityEntreno11 screen
                    // and finishes this one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
                }
            });

            button4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called when the countdown ends without being cancelled. It empties the bar, plays the
     * whistle unless the "pito" preference is false, speaks the next cue, and moves on to Pause_21
     * with no transition animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        //Voz
        if (sharedPref.getBoolean("voz",true)) {
            String mensaje = getResources().getString(R.string.pausa);
            String mensaje1 = ejercicioNext;
            ttsManager.initQueue(mensaje + mensaje1);
        }
        Intent intent = new Intent (this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the ad is loaded into the bottom
        // banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);


        // Both listener callbacks are empty, so ad events do not change this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Forwards the activity lifecycle to the banner. The null checks cover the case where the
     * banner was never found.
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
