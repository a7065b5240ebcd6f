/*
 * Runs the timed rest screen shown before the next exercise of a giant set. It shows the upcoming
 * exercise's name and a GIF read from assets, counts down a fixed 10 seconds, then can whistle,
 * speak the exercise name and open MainActivity21. The countdown timers, button handlers and exit
 * dialog share the isPaused, isCanceled and timeRemaining fields. A handler that pauses only sets
 * a flag, and the running timer cancels itself on its next tick. The resume button then starts a
 * fresh timer from the last stored remaining time, while lifecycle methods start and stop the GIF
 * and forward pause, resume and destroy to the bottom ad banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device, so that device receives test ads instead
     * of live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Rest length in seconds, set to 10 in onCreate; every tick also uses it to scale the
     * remaining milliseconds into a progress value.
     */
    private int duration;
    /**
     * Name spoken when the left button goes back to the previous exercise; ejercicioName is the
     * upcoming exercise, shown as the title and announced when the rest ends or is skipped.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that interrupts the rest (info, help, close, share, pause, back) and
     * cleared only by the resume button, so returning from the detail screen or a dialog leaves
     * the countdown stopped until resume is pressed.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen for another one, so the running timer stops on its next tick;
     * resume clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds stored by the last tick that ran unpaused; it stays 0 until a tick
     * stores a value, and resume uses it as the span of the new timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer so the resume handler can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m6_9);
        ejercicioName = getResources().getString(R.string.barra_m6_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_5);
        ejercicioGif = "barra_m6_5.gif";
        ejercicioVideo = "m0ehlaZL1TM";
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);


        // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // cannot be opened the view simply shows no animation and the rest of the screen still
        // builds.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView background = (ImageView) findViewById(R.id.ejer21);
        background.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colours with colorRojo.
        background.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_07);

        //Pasa los datos del ejercicio a la actividad DetailActivity
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Stops the GIF and pauses the countdown before opening the detail screen with the title,
        // description, GIF asset name and video id as extras; nothing here resumes the timer on
        // return.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent detail = new Intent(Pause_21.this, DetailActivityClases.class);
                detail.putExtra("titulo", titulo);
                detail.putExtra("desc",desc);
                detail.putExtra("gif", gif);
                detail.putExtra("video", video);
                startActivity(detail);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Cambia el texto a Preparate
        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        //Obtener las preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Duracion fija del cronometro en segundos
        duration = 10;

        //Crea el cronometro
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar, whose value shrinks as time runs out, is drawn from the
        // opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The speech helper is set up before the timer starts because onFinish and several button
        // handlers queue speech through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 10 seconds times 1000 gives the 10,000 ms span of the first countdown.
        long span = duration * 1000;



        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses first so the countdown does not run out while the giant-set help dialog
                // is open.
                new DialogInfoGiantSet(Pause_21.this);
            }
        });




        // Countdown of the fixed 10 s rest before MainActivity21, ticking every 100 ms. Pausing or
        // cancelling only sets a flag, and the next tick sees it and calls cancel(), so up to
        // 100 ms can pass after a pause.
        countDownTimer = new CountDownTimer(span, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled)
                {
                    // With duration 10 the divisor is 100, so 7,340 ms left shows "7" and sets
                    // progress 73, and 9,999 ms shows "9" with progress 99.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    cancel();
                }
            }

            public void onFinish() {
                // The "pito" preference gates the whistle and "voz" the spoken name; both count as
                // on when never set.
                if (sharedPref.getBoolean("pito", true))
                {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true))
                {
                    //Anuncia el siguiente ejercicio
                    String commenceText = ejercicioName;
                    ttsManager.initQueue(commenceText);
                }
                //Cambia el valor al progressbar
                progressBar.setProgress(0);

                //Pasa al siguiente ejercicio
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the task that
                // share its affinity, so the new exercise screen is left on top.
                finishAffinity();
            }
        }.start();

        //----------------------------------------BOTONES---------------------------------------
        ImageView botonCerrar = (ImageView) findViewById(R.id.buttonClose);
        botonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and pauses the countdown while it is open.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView botonShare = (ImageView) findViewById(R.id.buttonShare);
        botonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses first, then offers the app's store link as plain text through the system
                // chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        ImageView resumir = (ImageView) findViewById(R.id.continuar);
        resumir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume word only when voice is enabled, then restarts the GIF and
                // clears both flags before the new timer is built.
                if (sharedPref.getBoolean("voz", true))
                {
                    //Continuar
                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume builds a new timer from timeRemaining. The old timer has already
                // cancelled itself on its first tick after isPaused was set. If resume is pressed
                // within 100 ms of pausing, the old timer is cancelled first, so only one runs.
                long span = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement timer repeats the first timer's tick logic; its onFinish speaks
                // the name and moves on in the same way but plays no whistle.
                countDownTimer = new CountDownTimer(span , 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled)
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        //Anuncia el siguiente ejercicio

                        String commenceText = ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(commenceText);
                        }

                        //Cambia el valor al progressbar
                        progressBar.setProgress(0);

                        //Pasa al siguiente ejercicio
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        // Only sets the flag; the running timer sees it on its next tick and cancels itself, and
        // timeRemaining keeps the last stored value for resume.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    //Pausar
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        // Steps back to the previous exercise: both flags stop the timer, the previous exercise
        // name is spoken, and only this activity is finished before MainActivity20 opens.
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    String ejercicio = ejercicio0Name;
                    //Ejercicio anterior
                    ttsManager.initQueue(ejercicio);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips the rest of the rest period: stops the timer, speaks the upcoming exercise and
        // opens MainActivity21 right away, finishing only this activity.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    String ejercicio = ejercicioName;
                    //Siguiente ejercicio
                    ttsManager.initQueue(ejercicio);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    /**
     * Restarts the GIF whenever the screen becomes visible again, matching the stop in onStop; the
     * countdown is not affected.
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

    /**
     * Replaces the default back action, so back never leaves directly; it shows the exit
     * confirmation and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Loads one banner request at setup; the listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    /**
     * Forwards the activity's resume, pause and destroy to the banner so it follows this screen's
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

    /**
     * Cuadro de Dialogo para confirmar si la persona quiere salir de la rutina
     *****/
    private class DialogCerrarRutina {

        /**
         * Building the object shows the dialog at once; callers create it with new and keep no
         * reference. It is cancelable, so tapping outside or pressing back dismisses it just like
         * the close and continue buttons, and none of these resume the countdown.
         */
        private DialogCerrarRutina(Context c) {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A ColorDrawable of 0 is fully transparent, so only the dialog layout's own shape is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the running timer on its next tick, so it cannot
                    // open the next exercise after the user has left for the level screen.
                    isCanceled = true;
                    Pause_21.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));

                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }


}
