/*
 * Runs one timed exercise screen in a superset routine: it shows the exercise name, an animated
 * GIF read from assets, a countdown text and a progress bar, and optionally speaks cues through
 * text-to-speech. A countdown starts in onCreate and is driven by the shared flags isPaused and
 * isCanceled. Any tick that sees either flag set cancels the timer, and the continue button starts
 * a new timer from the saved timeRemaining. When the countdown ends, or the user presses next,
 * previous or exit, the activity opens another screen and finishes itself. A bottom ad banner
 * follows the activity's resume, pause and destroy lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, superset info, share, close and back actions; the next tick then
     * cancels the running timer, so the countdown stops within one 100 ms interval.
     */
    private boolean isPaused = false;
    /**
     * Set before this screen leaves for another one, so that any tick still pending cancels the
     * timer instead of updating views or recording time.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; the continue button builds
     * its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Exercise length in seconds; sets the first timer's length and the divisor that turns
     * milliseconds into a progress percentage.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Holds only the latest timer; the continue button cancels the old one before replacing it.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";
        ejercicioNext = getResources().getString(R.string.barra_m1_11);

        ImageView mImageView;
        mImageView = ((ImageView) findViewById(R.id.image));
        mImageView.setImageResource(R.drawable.clases_b_01);

        TextView mTextView;
        mTextView = ((TextView) findViewById(R.id.titulo));
        mTextView.setText( ejercicioName );

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF is read into a byte array before it is handed to the view; if the
            // asset cannot be opened, the view simply shows no animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //BOTON INFO EJERCICIOS
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        mImageView = ((ImageView) findViewById(R.id.ejer21));
        mImageView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout bInfo21 = (LinearLayout) findViewById(R.id.info);
        bInfo21.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown stays stopped while the detail screen is open and starts again
                // only through the continue button.
                isPaused = true;
                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        //SHARED PREFERENCES
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        //BOTON INFO superset
        ImageView buttonInfo21 = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfo21.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(MainActivity21.this);
            }
        });

        // Banner de Google Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //DETALLES DE LA RUTINA
        //BOTON CONTINUAR EJERCICIO
        ImageView buttonContiuar = (ImageView)findViewById(R.id.continuar);
        buttonContiuar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Starts again from the last recorded remaining time, not from the full duration,
                // so a pause keeps the progress already made.
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;
                // Without this cancel, a second press could leave two timers updating the same
                // views, and both would call onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override public void onTick(long timeRemaining) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(timeRemaining / 1000));

                            // Actualizar ProgressBar
                            int percentage = (int) ((timeRemaining / (duration * 10))); //(1000/100)
                            progressBar.setProgress(percentage);

                            // Seguir registrando el tiempo después de cada iteración
                            MainActivity21.this.timeRemaining = timeRemaining;
                        } else {
                            // Cancelling from inside onTick is how a pause or a screen change
                            // actually halts the countdown; timeRemaining keeps its last value.
                            cancel();
                        }
                    }

                    @Override public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The "voz" preference turns spoken cues on by default when it has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //BOTON PAUSA EJERCICIO
        ImageView buttonPause = (ImageView)findViewById(R.id.pausa); //btn pause
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The timer is not cancelled here directly; the flag makes the next tick cancel
                // it.
                isPaused = true;
            }
        });

        //EJERCICIO ANTERIOR
        ImageView buttonLeft = (ImageView)findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both flags are set so that a tick arriving before finish() takes effect cancels
                // the timer instead of triggering onCountdownFinish.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String rutina = ejercicioName;
                    // The cue text and the exercise name are joined with no separator between
                    // them.
                    ttsManager.initQueue(""+text+""+rutina);
                }
                // Previous goes to Pause_21. finish() removes this screen, so back from the pause
                // screen does not return here.
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //SIGUIENTE EJERCICIO
        ImageView buttonRight = (ImageView)findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String rutina = ejercicioNext;
                    ttsManager.initQueue(""+text+""+rutina);
                }
                // Next goes to Pause_22, the same screen the countdown opens when it finishes.
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //SALIR DE LA RUTINA
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so the reference is not used
                // again.
                final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //COMPARTIR LA RUTINA
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com." +
                        "dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // TIMER
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill from the opposite end, so it visibly drains
        // as the percentage falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        // Created here, after the listeners that use it; those listeners run only on clicks, which
        // cannot happen until onCreate has returned.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 × 1000 = 35000 ms, ticking every 100 ms; each tick updates the whole seconds shown,
        // e.g. 12345 ms shows 12.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override public void onTick(long timeRemaining) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(timeRemaining / 1000));

                    // Actualizar ProgressBar
                    int percentage = (int) ((timeRemaining / (duration * 10))); //(1000/100)
                    progressBar.setProgress(percentage);

                    // Seguir registrando el tiempo después de cada iteración
                    MainActivity21.this.timeRemaining = timeRemaining;
                } else {
                    cancel();
                }
            }

            @Override public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    @Override protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible and stops in onStop; the
        // countdown is not touched by either method.
        gifImageView.startAnimation();
    }
    @Override protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override public void onBackPressed() {
        // Back shows the exit dialog and pauses the countdown instead of leaving the screen.
        final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation dialog inside its constructor. It reaches the outer
     * activity's flags and methods because it is an inner class.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by touch outside or back leaves isPaused true, so the countdown stays
            // stopped until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog does not resume the timer; only the activity's continue
                    // button does.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the timer before going back to the class list, so the countdown
                    // cannot jump to the next exercise from the background.
                    isCanceled = true;
                    // Goes back to the class list, and finish() removes this exercise screen from
                    // the stack.
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called from either timer's onFinish once the countdown reaches zero while not paused or
     * cancelled. It resets the bar, plays the optional whistle and spoken cue, then moves to the
     * pause screen before the next exercise.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference enables the whistle by default when unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String rutina = ejercicioNext;
            ttsManager.initQueue(""+text+""+rutina);
        }
        // The transition animation is disabled and this activity finishes, so the sequence moves
        // forward with no way back to this screen.
        startActivity(new Intent(this, Pause_22.class));
        overridePendingTransition(0,0);
        finish();
    }

    // ADMOB
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Builds one ad request, starts loading it into the bottom banner, and then attaches a
     * listener.
     */
    private void setUpBottomBanner() {
        //Setup BottomBanner
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        //Starts loading a Google Ad in the Bottom Banner
        mBottomBanner.loadAd(adRequest);

        //Hook up event listeners to watch Google Ad Banner events
        mBottomBanner.setAdListener(new AdListener() {
            // Both callbacks are empty, so banner events have no effect on the screen.
            @Override
            public void onAdLoaded(){
            }

            @Override
            public void onAdClosed(){
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        // The null check guards against lifecycle calls arriving when the banner was never
        // assigned; the same pattern is used in onPause and onDestroy.
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }
}
