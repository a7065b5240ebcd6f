/*
 * Shows a 60-second rest screen before a barbell exercise. It sets the title, plays the exercise
 * GIF from assets, and runs a countdown that updates a circular progress bar and a seconds label
 * every 100 ms. When the countdown ends, it can blow a whistle and speak the exercise name,
 * depending on the "pito" and "voz" preferences. It then opens MainActivity22 and calls
 * finishAffinity. Pausing works through the shared isPaused and isCanceled flags: the running
 * timer cancels itself on its next tick, and the continue button builds a new timer from
 * timeRemaining, the value saved by the last tick.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Rest length in seconds, set to 60 in onCreate. It sizes the first timer and scales every
     * progress value, including those of resumed timers.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * ejercicio0Name is spoken when going back to the previous screen. The other four describe the
     * coming exercise and are handed to the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TTSManager ttsManager = null;

    /**
     * Each onTick reads both flags and cancels the timer when either is true, so setting one stops
     * the countdown within one 100 ms interval.
     */
    private boolean isPaused = false;
    /**
     * Set by the screens that leave (left, right, salir). The continuar button clears it again
     * together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the screen. It stays 0 until the first tick
     * runs, and continuar starts its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Always holds the newest timer, because continuar replaces it after cancelling the old one.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    //region AdMob
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Bottom banner; its lifecycle calls are forwarded in onResume, onPause and onDestroy.
     */
    private AdView mBannerTop;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //orientación a vertical
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Variables
        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";

        TextView ejercicioTitulo = (TextView) findViewById(R.id.titulo);
        ejercicioTitulo.setText(ejercicioName);

        // Load the exercise GIF from assets and play it
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The GIF bytes are read whole from assets into the view. If opening or reading fails,
            // the exception is caught and setBytes and startAnimation are never reached.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView ejercicioNumero = (ImageView) findViewById(R.id.ejer22);
        ejercicioNumero.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints the icon's opaque pixels with colorRojo while keeping its shape.
        ejercicioNumero.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView fondoFotoGeneral = (ImageView) findViewById(R.id.image);
        fondoFotoGeneral.setImageResource(R.drawable.clases_b_12);

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout infoEjercicio = (LinearLayout) findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only isPaused is set, so the countdown stays stopped after returning from the
                // detail screen until continuar is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBannerTop = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textoEsperar = (TextView) findViewById(R.id.textPausa);
        textoEsperar.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 60 seconds, so the first timer runs for 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");

        // displaying the circularProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips where the circular bar starts and drains.
        progressBar.setRotation(180);

        // displaying the textView containing timer
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The manager is initialised here, before any timer callback or button can queue speech
        // through it.
        ttsManager.init(this);

        // duration will takes simply the 'duration' variable
        // interval will takes always 100 miliseconds
        final long duration_miliseconds = duration * 1000;

        ImageView buttonClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown is paused before the info dialog opens, and nothing in the dialog
                // path resumes it.
                isPaused = true;

                DialogInfoClase12Entreno7 dialog = new DialogInfoClase12Entreno7(Pause_22.this);
            }
        });

        // Ticks every 100 ms over 60000 ms. At 30000 ms left, the label shows 30000 / 1000 = 30
        // and the progress is 30000 / (60 * 10) = 50, so the value falls from 100 toward 0 across
        // the rest.
        countDownTimer = new CountDownTimer(duration_miliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If paused or canceled, stop this timer
                if (isPaused || isCanceled) {
                    // Cancelling from inside the tick is how a pause takes effect, and
                    // timeRemaining keeps the previous tick's value.
                    cancel();
                } else {
                    // takes textView to display the time left
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // divides it with the total "duration" and time interval is
                    // ( duration * 1000 ) / 100 so we get the value to divide w/
                    int progressTime = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressTime);

                    timeRemaining = millisUntilFinished; // Save time remaining for pause
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true, so whistle and voice play unless the user
                // turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }
                // On finish set progress bar to 0
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities beneath this one in the task that
                // share its affinity, unlike the finish used by the arrow buttons.
                finishAffinity();
            }
        }.start();

        ImageView cerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the close dialog also pauses the countdown and the GIF; leaving the
                // dialog without exiting keeps them paused.
                DialogCerrarRutina dialogo = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share sent through a system chooser. The countdown is paused first,
                // since the chooser covers the screen.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ImageView continuarButton = (ImageView) findViewById(R.id.continuar);
        continuarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the sn_weiter prompt before the countdown resumes, if voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nombre);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A fresh timer is built from the last saved tick, because a cancelled timer is
                // not restarted. Any timer still running is cancelled first, so only one runs.
                long millisekundenBisEnde = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks still divide by duration * 10, the full rest length, so the bar continues
                // from the same fraction instead of refilling. For example, resuming at 20000 ms
                // gives 20000 / 600 = 33.
                countDownTimer = new CountDownTimer(millisekundenBisEnde, 100) {
                    public void onTick(long millisUntilFinished) {
                        // If paused or canceled, stop this timer
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // takes textView to display the time left
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // divides it with the total "duration" and time interval is
                            // ( duration * 1000 ) / 100 so we get the value to divide w/
                            int progressTime = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressTime);

                            timeRemaining = millisUntilFinished; // Save time remaining for pause
                        }
                    }

                    // Unlike the first timer's onFinish, this one plays no whistle and checks only
                    // the voice preference.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String nombre = ejercicioName;
                            ttsManager.initQueue(nombre);
                        }
                        // On finish set progress bar to 0
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pause keeps the timer object. The flag makes it cancel on the next tick, after which
        // timeRemaining holds the value continuar will resume from.
        ImageView pausaButton = (ImageView) findViewById(R.id.pausa);
        pausaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nombre);
                }
            }
        });

        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels itself on its next tick after
                // this screen is left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = ejercicio0Name;
                    ttsManager.initQueue(nombre);
                }

                //iniciar MainActivity
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this screen.
                finish();
            }
        });

        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the remaining rest and opens the exercise screen immediately, stopping the
                // timer through the flags first.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = ejercicioName;
                    ttsManager.initQueue(nombre);
                }

                //iniciar MainActivity
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden; the countdown is handled only by the flags.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it pauses and shows the close dialog, and only its salir
        // button exits.
        DialogCerrarRutina dialogo = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //region AdMob Banner
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the ad is loaded into the
        // banner. Both listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBannerTop.loadAd(adRequest);

        mBannerTop.setAdListener(new AdListener() {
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
        // Checked for null because findViewById returns null when the layout lacks the id.
        if (mBannerTop != null) {
            mBannerTop.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBannerTop != null) {
            mBannerTop.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBannerTop != null) {
            mBannerTop.destroy();
        }
    }
    //endregion

    //region DialogCerrar rutina
    private class DialogCerrarRutina {
        /**
         * Constructing an instance builds and shows the dialog at once; callers keep no reference.
         * Close and continuar only dismiss it, leaving the countdown paused, while salir exits the
         * workout.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside also dismisses the dialog, with the same effect as close.
            dialog.setCancelable(true);
            // The transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes the running timer cancel on its next tick, so it does not
                    // go on counting after this screen is finished.
                    isCanceled = true;

                    finish();
                    // After finish, Clase12ActivityEntreno7 is opened through the application
                    // context.
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno7.class);
                    startActivity(intent);

                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // show comes last, after every button has its listener.
            dialog.show();
        }
    }
    //endregion

}
