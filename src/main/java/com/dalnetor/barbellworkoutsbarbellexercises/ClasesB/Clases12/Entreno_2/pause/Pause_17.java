/*
 * A rest screen between exercises in a workout. It shows the next exercise's name and its animated
 * GIF from the assets, runs a 60-second countdown with a progress bar, then opens MainActivity17.
 * The button handlers never stop the timer themselves. They set the shared isPaused and isCanceled
 * flags, and the running timer checks them on each tick and cancels itself. Resuming builds a new
 * timer from timeRemaining. Spoken cues and the whistle depend on the "voz" and "pito"
 * preferences, which are on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * All views, timers and listeners are wired in onCreate. The other lifecycle methods only start or
 * stop the GIF and pass pause, resume and destroy on to the ad banner.
 */
public class Pause_17 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;

    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds. It sets the timer length and also scales the progress bar, so a
     * change here changes both.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, share, close, back and arrow handlers, and cleared only by
     * Continuar. While it is true, the next tick cancels the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and by ending the routine. Like isPaused, it makes the next tick
     * cancel the timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It stays 0 until a tick stores a
     * value, and Continuar restarts the timer from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Spoken when the left arrow returns to the previous exercise. Here it is loaded from the same
     * string resource as ejercicioName.
     */
    String ejercicio0Name;

    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName  = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc  = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif   = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";


        TextView txt=(TextView)findViewById(R.id.titulo);
        txt.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array because the GIF view is fed bytes. If the read
        // fails, the view stays empty but the screen and timer carry on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }


        ImageView Eje=(ImageView)findViewById(R.id.ejer17);
        Eje.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colours with colorRojo.
        Eje.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView imagen=(ImageView)findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);


        // Final copies so the anonymous click listener can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout tituloDesc = (LinearLayout) findViewById(R.id.info);
        tituloDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here means the countdown stays stopped after the detail screen is
                // closed, until Continuar is pressed.
                isPaused = true;
                Intent intent = new Intent(Pause_17.this,DetailActivityClases.class);
                intent.putExtra("titulo",title);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        TextView text=(TextView)findViewById(R.id.textPausa);
        text.setText(R.string.preparate);



        // Valores de counter - progressbar
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses the literal, so duration is always 60 and the first timer runs 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it empty in the opposite direction from its
        // default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Inicializando el TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration * 1000 is computed in int before the cast, which is fine for 60 (60000).
        final long time = (long) (duration * 1000);


        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // As with the other handlers, the info dialog pauses the countdown, and it stays
                // paused once the dialog is gone.
                isPaused = true;
                DialogInfoClase12Entreno2 mensaje = new DialogInfoClase12Entreno2(Pause_17.this);
            }
        });

        // Temporizador para pausa
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pause, skip and close never stop the timer directly; they only raise flags, and
                // the next tick, at most 100 ms later, sees them and cancels itself. timeRemaining
                // is written only while running, so it keeps the last value seen before the pause.
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 maps the full length to 100. For example, 45300 ms
                    // left gives 45300 / 600 = 75, and the text shows 45.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // checking the preferences before playing whistle tone
                if (sharedPref.getBoolean("pito", true)) {
                    // The whistle plays only when this first timer ends. The timer built by
                    // Continuar checks only the voice preference.
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                Pause_17.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, so MainActivity17 is left on top.
                Pause_17.this.finishAffinity();
            }
        }.start();


        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor. Setting isPaused stops the
                // countdown, so closing the dialog leaves it paused until Continuar.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a plain-text share link through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });



        // 'Continuar' reanuda el temporizador con el tiempo restante
        ImageView startButton = (ImageView) findViewById(R.id.continuar);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resume phrase is queued before the timer restarts, so it is spoken as the
                // countdown continues.
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts);
                }
                gifImageView.startAnimation();

                // Cargando el temporizador
                isPaused = false;
                isCanceled = false;
                // Read after the flags are cleared. If Continuar is pressed while the timer is
                // still running, the old timer is cancelled and the new one starts from the last
                // stored value, losing at most one tick of about 100 ms.
                long time = timeRemaining;
                // Resuming starts a fresh timer from timeRemaining instead of restarting the old
                // one. The first timer has already cancelled itself on a tick while isPaused was
                // set, and any timer still running is cancelled first, so only one timer writes to
                // the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same scale as the first timer, so the bar carries on from
                            // where it stopped rather than starting again from full.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        // Ends the same way as the first timer: it opens MainActivity17 with no
                        // animation and clears the affinity stack.
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        Pause_17.this.overridePendingTransition(0, 0);
                        Pause_17.this.finishAffinity();
                    }
                }.start();
            }
        });


       // 'Pausa' detiene el temporizador y la animación
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String tts =  getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }
            }
        });



        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the old timer cancels itself on its next tick instead of
                // reaching onFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicio0Name);
                }
                // Goes back to the previous exercise screen. Unlike the timeout path, this uses
                // finish(), so only this activity is closed.
                Intent intent = new Intent(Pause_17.this,MainActivity16.class);
                startActivity(intent);
                Pause_17.this.overridePendingTransition(0,0);
                Pause_17.this.finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the upcoming exercise, the same as the timeout path, but skips the
                    // rest of the countdown.
                    ttsManager.initQueue(ejercicioName);
                }
                Intent intent = new Intent(Pause_17.this,MainActivity17.class);
                startActivity(intent);
                Pause_17.this.overridePendingTransition(0,0);
                Pause_17.this.finish();
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // This only restarts the animation. The countdown is not resumed here, so a paused timer
        // stays paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden. The countdown keeps running unless a flag was
        // set.
        gifImageView.stopAnimation();
    }



    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the close dialog and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }





    // Dialogo para cerrar la rutina actual
    private class DialogCerrarRutina {
        /**
         * The whole dialog is built and shown in the constructor, so creating the object is all a
         * caller needs to do.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside it or pressing back dismisses it with the countdown
            // still paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrarIcon = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button endWorkout = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrarIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            endWorkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes sure any timer still running stops on its next tick. This
                    // screen is then finished, and the routine screen is opened.
                    isCanceled = true;
                    Pause_17.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno2.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only dismisses the dialog. The countdown resumes only through the
                    // Continuar button.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Code for google ad
     */
    private void setUpBottomBanner() {
        // The request names a test device id, which the request builder accepts. Both listener
        // callbacks are empty, so loading has no effect on the rest of the screen.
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
        // The banner is checked for null in each lifecycle method before its pause, resume or
        // destroy is called.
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
