/*
 * Runs a 60-second rest countdown before an exercise, showing its title, an animated GIF read from
 * assets and a bottom ad banner, with buttons for info, pause, continue, share, close and skipping
 * left or right. One CountDownTimer at a time updates the seconds text and a progress bar every
 * 100 ms. The flags isPaused and isCanceled, set by the buttons and the close dialog, make the
 * next tick cancel that timer, and timeRemaining keeps the last live tick so the continue button
 * can start a fresh timer from it. When a timer finishes it may whistle and speak the exercise
 * name, depending on the "pito" and "voz" preferences, then opens MainActivity17 and finishes this
 * activity and those below it that share its affinity. The lifecycle methods keep the GIF and the
 * ad view in step with whether the screen is visible.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * Added to each ad request as a test device, so ads served to that device are test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it is also the base of the progress divisor, so 60 seconds maps
     * the 60000 ms start to a progress of 100.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * Both flags are read on every tick; when either is true the running timer cancels itself
     * instead of updating the views. Pause, info, share, close and back set only isPaused, while
     * leaving the screen through left, right or the dialog's exit sets isCanceled too; only the
     * continue button clears them.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    //restante del tiempo del temporizador

    private long timeRemaining = 0;
    /**
     * Always the most recently started timer, so the continue button can cancel it before
     * replacing it; timeRemaining above holds the milliseconds left at its last live tick.
     */
    private CountDownTimer countDownTimer;


    /**
     * The left button speaks ejercicio0Name, while the right button and both timers' onFinish
     * speak ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait means a rotation cannot recreate the activity and run onCreate
        // again, which would start a second full countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        final TextView tituloText = (TextView) findViewById(R.id.titulo);
        tituloText.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array because GifImageView takes bytes; animation
        // starts here and is restarted in onStart.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView iconoejer = (ImageView) findViewById(R.id.ejer17);
        iconoejer.setImageResource(R.drawable.ic_ejercicios);
        int color = ContextCompat.getColor(getApplicationContext(),R.color.colorRojo);
        // SRC_IN keeps the icon's shape but paints every visible pixel with the red color.
        iconoejer.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        ImageView iconoclases = (ImageView) findViewById(R.id.image);
        iconoclases.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous listener below can capture them and pass them as extras to
        // the detail screen.
        final String      titulo = ejercicioName;
        final String    desc  = ejercicioDesc;
        final String      gif  = ejercicioGif;
        final String      video  = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stopping the GIF and setting isPaused makes the timer cancel on its next tick,
                // so the countdown cannot run out while the detail screen is open; only the
                // continue button restarts it.
                gifImageView.stopAnimation();
                isPaused = true;


                Intent i = new Intent(Pause_17.this, DetailActivityClases.class);
                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds, so durationMillis below is 60 * 1000 = 60000 ms for the first
        // timer.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as the value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The TTS manager is initialised here, before any initQueue call from the timers or
        // buttons.
        ttsManager.init(this);

        // Convierte la duración a duración del temporizador en milisegundos
        final long durationMillis = duration * 1000;

        final ImageView cuadroinfo = (ImageView) findViewById(R.id.buttonInfoClases);
        cuadroinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;


                // Pauses the countdown the same way as the info row, then shows the workout's info
                // dialog.
                new DialogInfoClase10Entreno13(Pause_17.this);
            }
        });

        //Temporizador

        countDownTimer = new CountDownTimer(durationMillis, 100) {

            // Runs every 100 ms; for example, with 45000 ms left the text shows 45 and the
            // progress is 45000 / 600 = 75.
            public void onTick(long millisUntilFinished) {
                // Detiene el temporizador si el entrenamiento está pausado o cancelado
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration * 10 = 600, which turns milliseconds left into a 0
                    // to 100 value.
                    int secondsLeft = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(secondsLeft);
                    // Saved only on live ticks, so after a pause it still holds the value from the
                    // last tick before the pause.
                    timeRemaining = millisUntilFinished;

                } else {
                    // Cancels this timer, leaving timeRemaining at the last live tick for the
                    // continue button to resume from.
                    cancel();
                }

            }
            public void onFinish() {

                // Both preferences default to true when unset, so the whistle and the voice are on
                // unless turned off.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_17.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Opens the exercise screen with no transition, and finishAffinity also finishes
                // the activities below this one that share its affinity, so back cannot return to
                // the rest screen.
                finishAffinity();
            }

        }.start();

        //Cerrar Rutina
        ImageView cerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the confirm dialog and pauses; dismissing the dialog leaves the countdown
                // stopped until the continue button is pressed.
                new DialogCerrarRutina(Pause_17.this);

                gifImageView.stopAnimation();
                isPaused = true;


            }
        });

        //Compartir

        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pausar entrenamiento

                gifImageView.stopAnimation();
                // Sharing pauses too, so the countdown does not end while the chooser or the
                // target app is in front.
                isPaused = true;

                // Text message

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // createChooser shows the app picker every time instead of reusing a default app.
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });

        // Continua
       ImageView continua=(ImageView)findViewById(R.id.continuar);
        continua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Texto a Voz

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);  }

                // Continuar Gif

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts so that its first tick is not
                // cancelled.
                isPaused = false;
                isCanceled = false;

                // Continuar temporizador

                long remainingTime = timeRemaining;
                // Each press starts a new timer; any timer still running is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer starts from the saved milliseconds, while the progress still
                // divides by the full duration, so the bar continues where it stopped: 30000 ms
                // left gives a progress of 50.
                countDownTimer = new CountDownTimer(remainingTime, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Detiene el temporizador si el entrenamiento está pausado o cancelado
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int secondsLeft = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(secondsLeft);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }

                    }
                    // Same navigation as the first timer's onFinish; here only the voice
                    // preference is checked before speaking.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioName = Pause_17.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        // Pausa
        ImageView pause=(ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The running timer sees isPaused within 100 ms and cancels itself; the spoken
                // pause cue follows if voice is enabled.
                gifImageView.stopAnimation();
                isPaused = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }


            }
        }));

        // Izquierda
        ImageView left=(ImageView)findViewById(R.id.left);
        left.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags stops the running timer on its next tick; this leaves with
                // plain finish, so lower activities stay in the task.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_17.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicioName);
                }

                Intent i = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        }));

        // Derecha
        ImageView right=(ImageView)findViewById(R.id.right);
        right.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the countdown and opens MainActivity17 at once, without the
                // whistle.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_17.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }

                Intent i = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        }));

    }

    //GIF mientras esta activada la actividad

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF whenever the activity becomes visible again, for example after
        // returning from the detail screen; the countdown stays stopped.
        gifImageView.startAnimation();
    }

    // GIF Pausado en segundo plano  cuando el usuario no esta en pantalla
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation whenever the activity is no longer visible.
        gifImageView.stopAnimation();
    }

    //Cerrar entrenamiento

    @Override
    public void onBackPressed() {

        // Back asks for confirmation through the dialog instead of finishing, and pauses the
        // countdown meanwhile.
        new DialogCerrarRutina(Pause_17.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Constructing an instance builds and shows the dialog; no reference is kept. Being an inner
     * class lets its buttons set isCanceled and finish the activity.
     */
    private class DialogCerrarRutina{
        private Dialog dialog ;

        private DialogCerrarRutina(Context context) {
            this.dialog = new Dialog(context);
            // No title bar and a transparent window background, so only the dialog layout itself
            // is drawn.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cancelable, so back or a touch outside dismisses it just like the close and continue
            // buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose= (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir= (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar= (Button) dialog.findViewById(R.id.buttonContinuar);
            //Continuar con el entrenamiento

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            // Cerrar Rutina
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled stops the countdown on its next tick; the activity then finishes
                    // and opens the workout's class screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase10ActivityEntreno13.class));
                }
            });

            // Continua
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //Banner de Admob

    private void setUpBottomBanner() {
        // The request carries the test-device ID declared above.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd is called and both callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // do nothing
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding the lifecycle lets the ad view pause, resume and release its resources along
        // with the activity; the null checks skip this if the view was not found.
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
