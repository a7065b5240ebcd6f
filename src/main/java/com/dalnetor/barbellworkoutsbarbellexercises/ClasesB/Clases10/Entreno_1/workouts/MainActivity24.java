/*
 * Runs one timed exercise screen. It shows the exercise title, an animated GIF read from assets, a
 * countdown text and a progress bar, and it announces changes by text-to-speech and a whistle when
 * the matching preferences are on. onCreate wires every control and starts a first countdown. The
 * pause, info, share and close handlers only set isPaused; the running timer sees that flag on its
 * next tick and cancels itself, leaving timeRemaining at the last value it showed. Resume builds a
 * fresh timer from timeRemaining, and onCountdownFinish marks the exercise done so that resume
 * does nothing more.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds, set once in onCreate. The progress formula divides by duration *
     * 10, so this value must not be zero.
     */
    private int duration;
    /**
     * Set by every control that interrupts the exercise. The running timer checks it on each tick
     * and stops itself when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves through the previous button or the exit dialog. Like isPaused, it
     * makes the next tick cancel the timer, and resume clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. The resume handler starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Becomes true once the countdown reaches zero and never goes back to false, so later resume
     * presses return early.
     */
    private boolean isFinished = false;
    private  AdView mBottomBanner;
    /**
     * Reloaded after each time it is closed, so an ad is requested ahead of the next exit through
     * the dialog.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * Exercise data, fixed in onCreate. These values are shown here and also passed to the detail
     * screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Passed to every ad request as the test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        // The GIF is named by an asset file name, which is loaded below as raw bytes. The same
        // name is sent to the detail screen.
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";

        TextView Titulo = (TextView) findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);

        ImageView Imagen = (ImageView) findViewById(R.id.image);
        Imagen.setImageResource(R.drawable.clases_b_10);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The whole asset is read into memory and handed to the GIF view before its animation
            // starts.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies, so that the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout infoGif = (LinearLayout) findViewById(R.id.info);
        infoGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the exercise. The timer stops on its next tick,
                // and only the resume button restarts it.
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                isPaused=true;
                Intent intent = new Intent(MainActivity24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);

            }
        });

        ImageView Ejercicio24 = (ImageView) findViewById(R.id.ejer24);
        Ejercicio24.setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

       // With 35 seconds, the first timer starts at 35000 ms, and the progress value begins at
       // 35000 / 350 = 100.
       duration = Integer.parseInt("35"); //segundos iniciales del ejercicio

        ImageView buttonInfoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno1(MainActivity24.this);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Starts loading the banner ad before the timers are created.
        setUpBottomBanner();


        // Botón continuar
        ImageView Resume = (ImageView) findViewById(R.id.continuar);
        Resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the countdown has ended, resume does nothing, so a finished exercise cannot
                // restart.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Iniciar el contador desde donde se detuvo
                long startTime = timeRemaining;
                // A new timer is created on every resume, and any earlier one is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Ticks only update the screen while the exercise is running. A tick that
                        // sees a pause or cancel flag stops this timer instead, so timeRemaining
                        // keeps the value from the last tick that was shown.
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Integer division makes the progress fall from 100 to 0 as time runs
                            // out. With 35 seconds, 17500 ms left gives 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Actualizar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();

                        }
                    }

                    public void onFinish() {
                        onCountdownFinish(); // Llamar a la función de cuenta regresiva finalizada
                    }
                };
                countDownTimer.start();

                // Voice cues default to on when the "voz" preference has never been saved.
                if (sharedPref.getBoolean("voz", true)) {

                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        // Botón pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause only sets the flag. The timer itself is cancelled by its next tick.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;

            }
        });

        // Botón Anterior
        ImageView Anterior = (ImageView) findViewById(R.id.left);
        Anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set, so the running timer cancels on its next tick while this
                // screen is replaced by the rest screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String ejercicioNam = ejercicioName;
                    ttsManager.initQueue(pause + ejercicioNam);
                }
                    // Opens the rest screen with no transition animation, then finishes this
                    // screen so it is not kept on the back stack.
                    Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Botón Siguiente   ocultar
        ImageView Siguiente = (ImageView) findViewById(R.id.right);
        // No next exercise is offered from this screen, so the button is removed from the layout.
        Siguiente.setVisibility(View.GONE);

        // Botón Cerrar
        ImageView Cerrar = (ImageView) findViewById(R.id.buttonClose);
        Cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog and pauses the exercise. Dismissing the dialog or choosing
                // continue leaves it paused until resume is pressed.
                new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Botón Compartir
        ImageView Compartir = (ImageView) findViewById(R.id.buttonShare);
        Compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the exercise, like the other interrupting actions.
                isPaused = true;
                // Crear un Intent para compartir la aplicación
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String shareMessage = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                // Iniciar la actividad de compartir
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned half a round, so it drains from the side opposite its usual fill
        // direction as the progress value drops.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The speech manager is created after the listeners are attached, but clicks can only
        // arrive after onCreate returns, so it exists before any handler uses it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Iniciar el temporizador con la duración del ejercicio
        long startTime = duration * 1000;
        countDownTimer = new CountDownTimer(startTime, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Actualizar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();

                }
            }

            public void onFinish() {
                onCountdownFinish(); // Llamar a la función de cuenta regresiva finalizada
            }
        };
        countDownTimer.start();


        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // Each time an interstitial is closed, a new one is requested.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it starts when the screen becomes visible and
        // stops when the screen is hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the same exit dialog as the close button and
        // pauses the exercise.
        new MainActivity24.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish. It marks the exercise finished, empties the bar, shows
     * the end text and stops the GIF. It then plays the whistle and speaks the end text when the
     * "pito" and "voz" preferences allow, and both preferences default to on.
     */
    private void onCountdownFinish() {
        // La cuenta regresiva ha llegado a 0
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String end = getResources().getString(R.string.end);
            ttsManager.initQueue(end);
        }
    }
    private void requestNewInterstitial() {
        // Each load uses a fresh request that lists DEVICE_ID as a test device.
        AdRequest adRequestBuilder = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequestBuilder);
    }
    private void setUpBottomBanner() {
        AdRequest adRequestBuilder = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequestBuilder);

        // Both callbacks are empty, so banner events cause no action here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
            }

        });
    }

    // Called when leaving the activity
    @Override
    public void onPause() {
        // The banner follows the activity lifecycle: it is paused here, resumed in onResume and
        // released in onDestroy.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    /**
     * Builds and shows the exit confirmation dialog entirely inside its constructor, and the
     * instance itself is not kept. The close icon and the continue button only dismiss the dialog.
     * The exit button opens the routine list, shows the interstitial, cancels the exercise and
     * finishes this screen.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context mContext) {

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or a tap outside also just dismisses it and
            // leaves the exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView mDialogClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button mSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button mContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            mDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            mSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mSalir = new Intent(getApplicationContext(), Clase10ActivityEntreno1.class);
                    startActivity(mSalir);
                    mInterstitialAd.show();
                    // Setting isCanceled makes any timer still running stop on its next tick, as
                    // this screen finishes.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            mContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

}
