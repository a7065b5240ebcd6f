/*
 * Runs a 60-second rest countdown before an exercise of a workout and then moves on to that
 * exercise's screen. The screen shows the exercise title, an animated picture and a shrinking
 * progress bar. Everything is wired in onCreate: a CountDownTimer ticks every 100 ms and writes
 * the seconds left, the progress and timeRemaining. Two shared flags, isPaused and isCanceled, let
 * the buttons, the detail link, the info dialog and the back key stop the timer on its next tick.
 * Resuming never restarts the stopped timer; the play button cancels it and starts a new one from
 * timeRemaining, while lifecycle callbacks keep the GIF and the bottom banner ad in step with the
 * screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Holds all countdown state in fields shared by the anonymous listeners and timers created in
 * onCreate, so every control reads and writes the same flags and the same remaining time.
 */
public class Pause_18 extends AppCompatActivity {

    /**
     * gifImageView is assigned in onCreate, which runs before onStart, so the animation restarts
     * each time the screen becomes visible again.
     */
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

    // BACK CON DIALOGO
    public void onBackPressed(){
        // Opens the exit confirmation and freezes the countdown instead of leaving;
        // super.onBackPressed is not called, so the back key alone never closes the screen. The
        // timer sees isPaused on its next tick and cancels itself, keeping timeRemaining for the
        // play button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a borderless, title-less dialog as a side effect of construction; the
     * object is not kept, so callers just write new DialogCerrarRutina(...).
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, a tap outside or the back key dismisses it like the close icon,
            // leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exiting sets isCanceled so a timer still ticking cancels itself, then finishes this
            // screen and opens this workout's class screen.
            buttonSalir.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno18.class));
                }
            });

            // Continue only closes the dialog; the countdown stays stopped until the play button
            // starts a new timer.
            buttonContinuar.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds; both the starting time and the progress divisor in the timers derive
     * from it.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that should freeze the countdown; the timers check it on each tick
     * instead of being cancelled directly, so a pause takes effect within about 100 ms. In this
     * class only the play button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Marks the countdown as abandoned by a skip or exit; tick handling treats it like isPaused,
     * and only the play button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the play button builds its new timer
     * from this value. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * ejercicio0Name is spoken when skipping back to the previous exercise, ejercicioName when
     * moving forward or when the rest ends.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //DESACTIVA VOLTEO DE PANTALLA
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_18);
        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        // The GIF is loaded from assets by this file name, and the same name is passed to the
        // detail screen, so both depend on that asset existing.
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";

        // Final copies let the detail listener below capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //AQUI CONFIGURO EL NOMBRE DEL EJERCICIO A MOSTRAR:
        android.widget.TextView mTitle = (TextView) findViewById(R.id.titulo);
        mTitle.setText(ejercicioName);

        //GIF DE EJERCICIOS DETALLES
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory for the view; if it is missing the IOException is
            // swallowed and the view stays empty while the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            //lo que pasa si la imagen no esta en la carpeta assets:
        }

        ImageView imageView;
        imageView = (ImageView) findViewById(R.id.ejer18);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints only the icon's opaque pixels red, marking this exercise's slot in the row.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView3;
        imageView3 = (ImageView) findViewById(R.id.image);
        imageView3.setImageResource(R.drawable.clases_b_13);

        //BOTON DETALLES ABRE CLASE DETAILACTIVITYCLASES
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the rest first, so the countdown cannot run out and
        // jump ahead while the description is being read.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent;
                intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        //ANUNCIO BOTTOM
        this.mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //FRASE ENTRENO
        TextView textview2 = (TextView) findViewById(R.id.textPausa);
        textview2.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a fixed literal, so duration is always 60 and millisInFuture below is 60 000.
        duration = Integer.parseInt("60"); // Valor de los segundos

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // duration * 1000 is computed as an int before widening to long; with 60 it is 60 000.
        long millisInFuture = duration * 1000;

        //BOTON INFO DE LA CLASE/SERIE/OBJETIVO
        ImageView imageButtton1;
        imageButtton1 = (ImageView) findViewById(R.id.buttonInfoClases);
        imageButtton1.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way as the other controls.
                new DialogInfoClase13Entreno18(Pause_18.this);
            }
        });

        // The first countdown runs from the full 60 s with a 100 ms interval; each tick updates
        // the display only while neither flag is set.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                textView.setText(String.valueOf(millisUntilFinished/1000));
                // Progress is a percentage of the full rest: the divisor is duration * 10 = 600,
                // so 60 000 ms gives 100, 30 000 ms gives 50 and 599 ms gives 0. The seconds shown
                // truncate, so 59 999 ms shows 59.
                int progress = (int)(millisUntilFinished/(duration * 10));
                progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Once a flag is set the timer cancels itself here, and timeRemaining keeps
                    // the value from the last unpaused tick.
                    this.cancel();
                }
            }

            public void onFinish() {
                // Both preferences default to true, so the whistle and the spoken exercise name
                // play unless turned off in settings.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    final String toSpeak = ejercicioName;
                        ttsManager.initQueue(toSpeak);
                }
                progressBar.setProgress(0);
                // When the rest ends, the exercise screen opens with no transition animation and
                // finishAffinity closes this activity along with those beneath it in the task, so
                // back from the exercise does not return here.
                final Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                Pause_18.this.overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        //BOTON CERRAR (X)
        final ImageView imageButton2 = (ImageView) findViewById(R.id.buttonClose);
        imageButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The close icon behaves exactly like the back key: confirmation dialog plus a
                // paused countdown.
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //COMPARTIR (SHARE)
        final ImageView imageButton5 = (ImageView) findViewById(R.id.buttonShare);
        imageButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing also pauses, so the rest does not expire while the chooser or another
                // app is in front.
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //BOTON CONTINUAR (PLAY/>)
        final ImageView imageButton3 = (ImageView) findViewById(R.id.continuar);
        // Resumes the rest: speaks a cue, restarts the GIF, clears both flags and replaces the
        // timer.
        imageButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz", true)) {
                    final String toSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSpeak);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This starts a fresh timer from timeRemaining. The previous timer is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer starts from timeRemaining but keeps the full-rest divisor, so the
                // bar continues where it stopped; with 25 000 ms left it resumes at 25 000 / 600 =
                // 41.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    // Like the first timer, it moves on to the exercise screen and clears the task
                    // when it runs out.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String toSpeak = ejercicioName;
                            ttsManager.initQueue(toSpeak);
                        }
                        progressBar.setProgress(0);
                        final Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        Pause_18.this.overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //BOTON PAUSE (||)
        final ImageView imageButton4 = (ImageView) findViewById(R.id.pausa);
        imageButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag; the running timer stops itself on its next tick,
                // leaving timeRemaining for the play button.
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)) {
                    final String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
            }
        });

        //BOTON << (IZQUIERDA)
        ImageView imageView2;
        imageView2 = (ImageView) findViewById(R.id.left);
        imageView2.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags makes the current timer cancel on its next tick, so it cannot
                // fire onFinish after this screen is gone.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    final String toSpeak = ejercicio0Name;
                    ttsManager.initQueue(toSpeak);
                }
                // Skipping back opens the previous exercise's screen and finishes only this
                // activity, unlike the end of the countdown, which uses finishAffinity.
                final Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                Pause_18.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTON >> (DERECHA)
        ImageView imageView4;
        imageView4 = (ImageView) findViewById(R.id.right);
        imageView4.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    final String toSpeak = ejercicioName;
                    ttsManager.initQueue(toSpeak);
                }
                // Skipping forward goes to the same screen the countdown would reach, without
                // waiting for the rest to end.
                final Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                Pause_18.this.overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    //Constants
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //ATRIBUTOS PARA LOS ADS
    // Bottom banner ad instance
    private AdView mBottomBanner;

    /**
     * Sets up the bottom banner ad
     */
    private void setUpBottomBanner() {
        // Set up ad request
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Send the request
        mBottomBanner.loadAd(request);
        // Both listener callbacks are empty, so loading or closing the ad never affects the
        // countdown.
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
     * The banner is paused, resumed and destroyed together with the activity; the null checks skip
     * these calls if findViewById found no banner.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resume any paused ads
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause any active ads
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    // Release any resources held by the ad, this is called when the screen is no longer in use.
    @Override
    public void onDestroy() {
        // Releases the ad view whenever the activity ends, whether through finish, finishAffinity
        // or the dialog's exit.
        super.onDestroy();

        // Destroy any active ads
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

}
