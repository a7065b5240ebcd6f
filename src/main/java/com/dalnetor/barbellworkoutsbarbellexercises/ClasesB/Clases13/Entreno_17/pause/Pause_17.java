/*
 * A timed rest screen between workout exercises. It shows the next exercise's title and animated
 * GIF, and counts down 60 seconds on a text view and a progress bar. When the countdown ends it
 * can play a whistle and speak the exercise name, then opens MainActivity17. The fields isPaused,
 * isCanceled and timeRemaining are shared by the timers and the button listeners. Pausing only
 * sets a flag, and the running timer cancels itself on its next tick; continuing starts a fresh
 * timer from the last recorded remaining time. A bottom ad banner follows the activity's resume,
 * pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity whose whole flow is wired in onCreate through anonymous listeners and timers that read
 * and write the fields below.
 */
public class Pause_17 extends AppCompatActivity {
    /**
     * Spoken when the left arrow is pressed; it is loaded from the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set by every control that leaves or interrupts the countdown. A running timer checks it each
     * tick and cancels itself, so pausing takes effect within one 100 ms interval.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen; it stops timer ticks the same way as isPaused, but only
     * continuar clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last processed tick; continuar restarts the countdown from this
     * value, so up to one interval of time is repeated after a pause.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so continuar can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;

    //Anuncios
    private AdView mBottomBanner;
    /**
     * Test device id added to the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is fixed before inflating the layout, so a rotation never rebuilds the activity
        // and restarts the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        // Asset file name, opened from the app's assets below and also passed unchanged to the
        // detail screen.
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        byte[] byteArray;

        try {
            // The whole GIF is read into memory, because GifImageView is fed a byte array rather
            // than a stream.
            inputStream = getAssets().open(ejercicioGif);
            byteArray = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(byteArray);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //Ejercicios para seleccionar
        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_ejercicios);
        ejer17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView headerImage = (ImageView) findViewById(R.id.image);
        headerImage.setImageResource(R.drawable.clases_b_13);

        // Final locals captured by the info listener, so the detail screen receives exactly these
        // four values.
        final String
                titulo_ = ejercicioName,
                desc_ = ejercicioDesc,
                gif_ = ejercicioGif,
                video_ = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen stops the GIF and pauses the countdown. When the user
                // comes back, onStart restarts the GIF, but the timer stays stopped until
                // continuar is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_);
                intent.putExtra("desc", desc_);
                intent.putExtra("gif", gif_);
                intent.putExtra("video", video_);
                startActivity(intent);
            }
        });

        //Cargamos anuncio bottom
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds. Both timers derive their progress divisor from it, so changing
        // it keeps the bar scaled.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn rotated half a turn, so it shrinks in the opposite direction to a
        // normal progress bar.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Text-to-speech is initialised here, before the timer starts, so its onFinish and the
        // button handlers can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Con esto configuramos el countdown timer(tiempo total, intervalo de tiempo)
        long millisInFuture = duration * 1000;
        // Pauses the GIF and countdown, then constructs the info dialog with this activity as its
        // context.
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno17 infoClase13Entreno17 = new DialogInfoClase13Entreno17(Pause_17.this);
            }
        });

        //Crear cuenta atras
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            // Runs every 100 ms. While paused or canceled it cancels the timer instead of
            // updating, which freezes the display at the last shown value.
            public void onTick(long millisUntilFinished) {
                //Check for Paused/Canceled state
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Gives a 0–100 value: with duration 60 the divisor is 600, so 60000 ms maps
                    // to 100, 30000 to 50 and 599 to 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                //Nombre ejercicio siguiente
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String limputext = ejercicioName;
                    ttsManager.initQueue(limputext );
                }

                // The bar is zeroed explicitly because the last tick can leave it above 0.
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity together with the activities below it in the task, leaving
                // MainActivity17 on its own.
                finishAffinity();
            }
        }.start();

        // The close button and the back key share the same behaviour: show the exit dialog and
        // pause everything.
        final ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Se abre un cuadro de diálogo
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown, so the rest time does not run out while the share
                // chooser is open.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Resumes the rest. It clears both flags, then replaces the timer with one that starts
        // from timeRemaining.
        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String limputext = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(limputext);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeUntilFinished;
                timeUntilFinished = timeRemaining;

                //Crear cuenta atras con el tiempo que queda
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeUntilFinished, 100) {
                    //Update Countdown with the time remaining
                    public void onTick(long timeUntilFinished) {
                        //Check for Paused/Canceled state
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(timeUntilFinished / 1000));
                            // Uses the same scale as the first timer: duration stays 60, so the
                            // bar continues from where it stopped instead of restarting at 100.
                            int progress = (int) (timeUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = timeUntilFinished;
                        }
                    }

                    // Unlike the first timer's finish handler, this one checks only the voice
                    // option and plays no whistle.
                    public void onFinish() {
                        //Nombre siguiente ejercicio
                        if (sharedPref.getBoolean("voz", true)) {
                            String limputext = ejercicioName;
                            ttsManager.initQueue(limputext);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pauses only; the timer stays alive until its next tick sees isPaused and cancels itself.
        // The spoken pause cue plays only when voice is enabled.
        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String limputext = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(limputext);
                }
            }
        });

        // Goes back to MainActivity16. Setting both flags first makes the still-running timer
        // cancel, so its onFinish cannot also launch MainActivity17 later.
        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String limputext = ejercicio0Name;
                    ttsManager.initQueue(limputext);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish is used rather than finishAffinity, so only this screen is removed from
                // the stack.
                Pause_17.this.finish();
            }
        });

        // Skips the rest of the pause and opens MainActivity17 at once. The flags are set first so
        // the old timer stops before it can finish.
        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String limputext = ejercicioName;
                    ttsManager.initQueue(limputext);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_17.this.finish();
            }
        });
    }

    //Con esto marchamos el gif del ejercicio
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible, including when returning from the
        // detail or share screens.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Se pausa el temporizador y se abre un cuadro de diálogo cerrar rutina
    @Override
    public void onBackPressed() {
        //Se abre un cuadro de diálogo
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
        // Back no longer closes the activity. It shows the exit dialog and pauses the countdown
        // and the GIF.
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Constructing an instance builds and shows the dialog. Callers keep no reference, so the
     * constructor carries the whole effect.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed by touching outside it. That leaves the
            // countdown paused until continuar is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown canceled before finishing, so a timer still ticking
                    // cannot open the next exercise after the user has left the routine.
                    isCanceled=true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno17.class);
                    startActivity(intent);
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Shows immediately, so the dialog appears as soon as new DialogCerrarRutina(...)
            // returns.
            dialog.show();
        }
    }

    //Bottom Banner
    private void setUpBottomBanner() {
        // Builds a request for the bottom banner, marking the id above as a test device.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
        // The listener's callbacks are empty, so loading and closing the ad change nothing else on
        // this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    // A continuación se incluyen varios métodos estándar de la actividad
    // para mantener el ciclo de vida de AdView sincronizado con el de la actividad
    @Override
    public void onResume() {
        super.onResume();
        // The banner is checked for null because these lifecycle methods forward to it and only
        // work once onCreate has assigned it.
        if (mBottomBanner != null) mBottomBanner.resume();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) mBottomBanner.destroy();
    }
}
