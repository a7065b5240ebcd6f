/*
 * Runs one timed exercise of a workout: it shows the exercise title, a looping GIF loaded from
 * assets and a 35-second countdown that drives a text readout and a progress bar. One
 * CountDownTimer at a time ticks every 100 ms and reads the shared isPaused and isCanceled flags.
 * Any button can set those flags so that the next tick cancels the timer, while timeRemaining
 * keeps the last ticked value so Continue can build a fresh timer from there. When the countdown
 * ends, or an arrow is pressed, the screen can whistle and speak through TTSManager, then opens a
 * pause screen and finishes itself. Back and the close button open a confirmation dialog that can
 * leave for the workout screen instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; both timers turn it into the starting milliseconds and use
     * duration * 10 as the divisor that turns remaining milliseconds into a progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise; the timer does not stop at once but
     * cancels itself on its next tick, within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left (either arrow, or Salir in the close dialog) and
     * cleared again by Continue together with isPaused.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    /**
     * Milliseconds left as of the last tick that ran unpaused; Continue passes it as the length of
     * its new timer, so pausing with 12 shown resumes from about 12300 rather than 35000.
     */
    private long timeRemaining = 0;
    /**
     * Only one timer reference is held; Continue asks the held one to cancel before replacing it,
     * so an old timer is stopped before a new one updates the same views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Passed to the ad request as a test device id in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken when moving on, from the right arrow or when the countdown ends.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Establecer orientacion
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        // Asset file name; the same value loads the GIF here and is passed on to the detail
        // screen.
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo = "E_YTRdNN9Z8";
        ejercicioNext = getResources().getString(R.string.barra_m2_10); //siguiente ejercicio para el dialogo Pause

        //****IMAGE BACKGROUND****//
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);

        //****TITULO EJERCICIO****//
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //ANIMACION GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory because GifImageView takes raw bytes; if the asset
        // cannot be opened or read the exception is swallowed and no animation is set.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        //DETAIL ACTIVITY
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif; //ruta del archivo en la carpeta assets
        final String video = ejercicioVideo;

        //****EJERCICIO****//
        ((ImageView) findViewById(R.id.ejer19)).setImageResource(R.drawable.ic_tool_8);

        //LINEAR LAYOUT CLICK INFO
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown, so after returning the user must
                // press Continue to resume it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                MainActivity19.this.startActivity(intent);
            }
        });

        // Read by Continue, Pause, both arrows and onCountdownFinish; the "voz" and "pito" keys
        // default to true, so speech and whistle are on until turned off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this); //Preferencias de usuario

        //DURACION DEL CONTADOR
        duration = Integer.parseInt("35");

        //BUTTON INFO CLASES
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                //*********************************DIALOG INFO CLASES*********************************//
                new DialogInfoClase10Entreno14(MainActivity19.this);
            }
        });

        //BANNER ADMOB
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner is looked up just before this call; the lifecycle overrides at the end still
        // null-check it.
        setUpBottomBanner();

        //*******************************BOTONES CONTINUAR -> PAUSA ******************************//
        //BUTTON CONTINUAR
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue clears both flags first; otherwise the new timer's first tick would see
                // them set and cancel itself straight away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Iniciar el CountDownTimer
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining instead of the full duration, ticking every 100 ms
                // like the first timer.
                countDownTimer = new CountDownTimer(timeRemaining, 100) { //Para que entrene desde el ultimo Timer

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing works through this check: the flags are read on each tick and
                        // the timer cancels itself, leaving timeRemaining at the previous tick's
                        // value.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates, so 34999 ms shows 34 and the last second
                            // shows 0.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            //avoid decimal
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish(); //Llama al metodo creado abajo
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        //BUTTON PAUSE
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause only stops the GIF, speaks and sets the flag; the timer stops itself on
                // its next tick, and Continue must be pressed to restart it.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        //BUTTON LEFT
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before the pause screen starts, so the next tick of this
                // timer cancels it instead of updating views of a finishing activity.
                isPaused = true;
                isCanceled = true; //Para cancelar el timer

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String plays = ejercicioName;
                    ttsManager.initQueue(pause + plays);
                }
                // The left arrow goes to Pause_19; the right arrow and the end of the countdown
                // both go to Pause_20.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                MainActivity19.this.startActivity(intent);

                //Animacion Pasar a otra activity con Intent
                MainActivity19.this.overridePendingTransition(0, 0);

                // Finishing removes this exercise from the back stack, so Back on the pause screen
                // does not return here.
                finish();

            }
        });

        //BUTTON RIGHT
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true; //Para cancelar el timer

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String plays = ejercicioNext;
                    // Announces ejercicioNext, whereas the left arrow announces ejercicioName.
                    ttsManager.initQueue(pause + plays);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                MainActivity19.this.startActivity(intent);

                //Animacion Pasar a otra activity con Intent
                MainActivity19.this.overridePendingTransition(0, 0);

                finish();

            }
        });

        //BUTTON CANCEL (CERRAR)
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //DIALOG CERRAR RUTINA
                new DialogCerrarRutina(MainActivity19.this);

                // The dialog is shown and then the exercise is paused; the pause stays in effect
                // if the dialog is dismissed, so Continue is needed afterwards.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BUTTON SHARE
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share through the system chooser; the countdown is paused first and
                // must be resumed with Continue.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                MainActivity19.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // CONTADOR
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite end as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the click listeners are attached; the listeners can still use it because
        // clicks are delivered only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, computed in int and widened to long.
        long millisInFuture = duration * 1000; //duration 35 segundos

        // Iniciar el CountDownTimer
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            // This first timer matches Continue's timer but starts from the full duration.
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //avoid decimal
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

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
        // Restarts the GIF whenever the activity becomes visible again, for example back from the
        // detail screen; the countdown is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the GIF is stopped while hidden; onStop does not touch the countdown flags.
        gifImageView.stopAnimation();
    }

    //ONBACKPRESSED MOSTRAR DIALOG CERRAR RUTINA (Cancelar)
    @Override
    public void onBackPressed() {
        // Back does not leave directly: it opens the close dialog and pauses, the same as the
        // close button.
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //*************MÉTODO COUNTDOWNFINISH (onFinish pause)
    private void onCountdownFinish() {
        // Forces the bar to zero, since the last tick may have left a small positive value.
        progressBar.setProgress(0);

        // Whistle and speech are controlled by separate preferences, so either can play alone.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String plays = ejercicioNext;
            ttsManager.initQueue(pause + plays);
        }
        // Moves on to Pause_20 and finishes, so this exercise is followed by that pause screen.
        Intent z = new Intent(this, Pause_20.class);
        startActivity(z);

        //Animacion Pasar a otra activity con Intent
        overridePendingTransition(0, 0);

        finish();
    }


    //****************************DIALOG CERRAR RUTINA**********************************//
    private class DialogCerrarRutina {
        /**
         * Inner class so its listeners can set isCanceled and call startActivity and finish on the
         * activity; creating the object shows the dialog, and no reference to it is kept.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a touch outside dismisses it and leaves the exercise paused.
            dialog.setCancelable(true);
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
                    // Leaving marks the workout as cancelled so the paused timer cannot fire
                    // onFinish.
                    isCanceled = true;
                    // Leaves for the workout screen, dismissing the dialog before finishing this
                    // activity.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Only closes the dialog; the countdown stays paused until the Continue button on the
            // screen is pressed.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //Metodo de Inicializacion del Admob Banner
    private void setUpBottomBanner() {
        // addTestDevice marks requests from the device with this id as test requests.
        final AdRequest adRequestBottom = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequestBottom);
        // Both callbacks are empty, so ad events have no effect on the exercise.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    //ADMOB BANNERS lifecycle
    @Override
    public void onResume() {
        // The banner is paused, resumed and destroyed in step with the activity lifecycle.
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
