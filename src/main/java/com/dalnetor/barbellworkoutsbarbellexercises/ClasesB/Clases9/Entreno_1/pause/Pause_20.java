/*
 * Runs a timed rest screen between two exercises in a workout sequence. It shows the upcoming
 * exercise's title, animated GIF and a banner ad, counts down sixty seconds, and then opens the
 * next exercise screen. onCreate wires everything and starts a CountDownTimer whose ticks update a
 * seconds label and a progress bar and record the time left in timeRemaining. The pause, info,
 * share and close actions only set isPaused; the timer stops itself on its next tick, and the
 * continue button starts a fresh timer from timeRemaining. The previous and next buttons set
 * isCanceled and jump straight to the neighbouring exercise screens.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * isPaused and isCanceled are shared by every click handler and by whichever timer instance is
 * running. timeRemaining is written only by ticks that run while neither flag is set.
 */
public class Pause_20 extends AppCompatActivity {

    private AdView mBottomBanner;

    /**
     * Created and initialised in onCreate. Every voice prompt is queued on this instance, and only
     * when the "voz" preference is true.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * ejercicio0Name is spoken when going back to the previous exercise, and ejercicioName when
     * going forward or when the rest ends. Both are set from the same string resource in onCreate.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * The GIF value is an asset file name read in onCreate. The GIF name and the video id are also
     * forwarded as extras to the detail screen.
     */
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds. onCreate sets it to 60, and it is also the base of the progress bar
     * divisor in both timers.
     */
    private int duration;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick. It stays 0 until the first tick runs, and
     * the continue button restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer. The continue handler cancels it and replaces it with a new one.
     */
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918"; // testdevice for ads


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Portrait is forced, so rotating the device does not cause a configuration change that
        // recreates the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_10);
        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";

        TextView tituloText = (TextView) findViewById(R.id.titulo);
        tituloText.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory because GifImageView takes a byte array. If
            // the asset cannot be opened or read, the IOException is swallowed and the view shows
            // nothing.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        ImageView EjerImg = (ImageView) findViewById(R.id.ejer20);
        EjerImg.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces all its colours with the red tint.
        EjerImg.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView foto = (ImageView) findViewById(R.id.image);
        foto.setImageResource(R.drawable.clases_b_09);

        // These final copies are captured by the anonymous click listener below.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout infoEjercicio = (LinearLayout) findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the rest. The timer cancels itself on its next
                // tick, and only the continue button starts it again.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detalleEjercicio = new Intent(Pause_20.this, DetailActivityClases.class);
                detalleEjercicio.putExtra("titulo", titulo);
                detalleEjercicio.putExtra("desc", desc);
                detalleEjercicio.putExtra("gif", gif);
                detalleEjercicio.putExtra("video", video);
                startActivity(detalleEjercicio);

            }
        });

        // carga ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, because it loads the ad into that view.
        setUpBottomBanner();

        TextView textoPausa = (TextView) findViewById(R.id.textPausa);
        textoPausa.setText(R.string.preparate);

        // The default preferences hold the "pito" and "voz" switches read below. Both are treated
        // as true when they have never been stored.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_20.this);

        // inicializamos los elementos del layout
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as its value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        this.ttsManager = new TTSManager();
        // Initialised before the timer starts, since onFinish and the buttons queue speech on it.
        ttsManager.init(this);

        // multiplicamos por mil porque la cuenta atras sólo admite millisegundos
        long durationMs = duration * 1000;

        ImageView infoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown stays stopped after this dialog; only the continue button restarts
                // it.
                DialogInfoClase9Entreno1 dialogInfo = new DialogInfoClase9Entreno1(Pause_20.this);

            }
        });

        // Ticks every 100 ms. Pausing only sets isPaused or isCanceled, and this instance cancels
        // itself on its next tick that sees either flag.
        countDownTimer = new CountDownTimer(durationMs, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // check if the activity's paused or not.
                if (!isPaused && !isCanceled) {
                    // Integer division floors the seconds, so 59999 ms left shows 59 and the final
                    // second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millisUntilFinished mide los milisegundos que quedan desde que empezo el contador
                    // para el valor del progress bar dividimos milisegundos que quedan entre milisegundos totales
                    // y multiplicamos por 100 para tener numero de 0-100
                    // esto hay que dividirlo entre 10 para quitar el ultimo '0' (que queda de multiplciar por 10 el valor de duration)
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Saved only while running, so after a pause it holds the last value the user
                    // saw.
                    timeRemaining = millisUntilFinished;
                } else {
                    // if the activity's paused, we need to cancel the timer
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // The whistle and then the spoken name of the next exercise mark the end of the
                // rest, each gated by its own preference.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }
                //cuando el temporizador acabe, el progressbar lleva el valor a 0, para que vaya disminuyendo
                progressBar.setProgress(0);
                // nos vamos a la main activity
                Intent i = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity finishes this activity and the activities below it in the current
                // task that share its affinity. Back then cannot return to this pause screen.
                finishAffinity();
            }

        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor. The flag set afterwards
                // stops the running timer at its next tick.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing also pauses the countdown, and it stays paused after the chooser closes
                // until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });



        ImageView continueButton = (ImageView) findViewById(R.id.continuar);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Spoken resume cue, queued only when voice is enabled.
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would see them and cancel it again.
                isPaused = false;
                isCanceled = false;

                // Resume the timer with remaining time
                long remainingTime = timeRemaining;
                // This is a second timer started from timeRemaining, not a restart of the first
                // one. The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved milliseconds but keeps the full duration in the progress
                // divisor, so the bar resumes at the same level. For example, 30000 ms left
                // restores 50.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // check if the activity's paused or not.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            // if the activity's paused, we need to cancel the timer
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        // Unlike the first timer's onFinish, this one does not read "pito" and
                        // plays no whistle; it only speaks the exercise name when voice is on.
                        if (sharedPref.getBoolean("voz", true)) {
                            String speech = ejercicioName;
                            ttsManager.initQueue(speech);
                        }

                        progressBar.setProgress(0);
                        // nos vamos a la main activity
                        Intent i = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here. The timer itself cancels at its next 100 ms tick,
                // leaving timeRemaining at the last running value.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }
            }
        });

        ImageView prev = (ImageView) findViewById(R.id.left);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well means any tick still delivered before the activity
                // goes away cancels the timer instead of updating views or timeRemaining.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicio0Name;
                    ttsManager.initQueue(speech);
                }
                // nos vamos al ejercicio anterior
                Intent p = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(p);
                overridePendingTransition(0, 0);
                // Uses finish() rather than finishAffinity, so earlier activities stay in the back
                // stack.
                finish();

            }
        });
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Same flag handling as the previous button. Skipping ahead opens the same screen
                // the countdown would open when it ends.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }
                // nos vamos al ejercicio siguiente
                Intent n = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(n);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, but does not clear isPaused, so
        // a paused countdown stays stopped until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only the animation stops when the activity is hidden; the countdown is not touched here.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave the screen. It opens the close dialog and pauses the countdown, the
        // same as the close button.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds an ad request that registers the test device id, loads it into the bottom banner, and
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Load ads into Banner Views
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume ads if there are there
        if (mBottomBanner != null) {
            // The banner follows the activity lifecycle: it resumes here, pauses in onPause and is
            // destroyed in onDestroy. The null checks cover a layout without the banner view.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause ads if there are there
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy ads if there are there
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * All of its work happens in the constructor, which builds the close dialog, wires its three
     * buttons and shows it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses the dialog and leaves the countdown
            // paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            // if button is clicked, close the custom dialog
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button continuarButton = (Button) dialog.findViewById(R.id.buttonContinuar);
            // if button is clicked, close the custom dialog
            continuarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuing only closes the dialog. The countdown stays paused until the
                    // screen's own continue button is pressed.
                    dialog.dismiss();

                }
            });

            Button salirButton = (Button) dialog.findViewById(R.id.buttonSalir);
            // if button is clicked, leave the routine and go back to the class screen
            salirButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes a still-running timer cancel on its next tick instead of
                    // reaching onFinish and opening the next exercise.
                    isCanceled = true;
                    finish();
                    // Starting the class screen after finish() still works, because finish only
                    // schedules this activity's teardown.
                    startActivity(new Intent(Pause_20.this.getApplicationContext(), Clase9ActivityEntreno1.class));
                }
            });

            dialog.show();
        }
    }
}
