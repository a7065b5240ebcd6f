/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, an animated GIF read
 * from the assets, a 35-second countdown with a progress bar and seconds label, and a bottom ad
 * banner. Two flags, isPaused and isCanceled, are shared by the buttons and the timer callbacks:
 * interrupting actions set them, the running timer cancels itself on its next tick, and continue
 * builds a fresh timer from timeRemaining. When the countdown ends, or the right arrow is pressed,
 * it optionally speaks the next exercise and moves to Pause_23, while the left arrow goes to
 * Pause_22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Created in onCreate; the speaking listeners and onCountdownFinish all use this instance and
     * run only after onCreate has returned.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every interrupting action (detail, info, pause, arrows, close, back, share) and
     * cleared only by continue; each timer tick reads it.
     */
    private boolean isPaused =false;
    /**
     * Set when this screen is being left, so a timer still running cancels itself; continue clears
     * it together with isPaused.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, also used as the progress divisor base, so it must not be zero.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Milliseconds left at the last running tick, which continue restarts from; it stays 0 until
     * the first tick arrives.
     */
    private long timeRemaining = 0;
    /**
     * Always the most recently created timer, which continue cancels before replacing.
     */
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the "pausa" text when leaving toward Pause_23; here it reads the same string
     * resource as the name.
     */
    String ejercicioNext;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    /**
     * Added as a test device to the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID="TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Datos para la descripcion del ejercicio.
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";
        ejercicioNext = getResources().getString(R.string.barra_m3_25);


        // Seteo la imagen que tiene que ver con el ejercicio.
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);

        // seteo el nombre del ejercicio
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        // Inicio el GIF que se corresponde con el ejercicio.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory; if it can't be opened or read, the exception is
            // swallowed, the GIF view gets no content and setup continues.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous detail listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;
        ((ImageView)findViewById(R.id.ejer22)).setImageResource(R.drawable.ic_tool_8);
        //boton de aviso.
        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown stops at its next tick and stays stopped after returning from the
                // detail screen until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        // Preferences are read on each use, so changes to "voz" and "pito" apply without
        // restarting this screen; both default to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String timeSet = "35";
        // Fixed at 35 seconds; the first countdown runs duration * 1000 ms.
        duration = Integer.parseInt(timeSet);

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused= true;
                new DialogInfoClase13Entreno15(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused= false;
                isCanceled = false;
                // Example: paused with 12400 ms left, the new timer runs 12400 ms and the label
                // resumes at 12.
                long time = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only continue stops the timer from outside, so each tick checks the flags
                        // and cancels itself. Pausing therefore takes effect on the next tick, up
                        // to 100 ms later.
                        if(isPaused ||isCanceled)
                        {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms
                            // gives 50, and 349 ms gives 0, a percentage of the full exercise
                            // time.
                            int i = (int)(millisUntilFinished/ (duration*10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {onCountdownFinish();}
                }.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }
                // The flag is set after the speech is queued; the timer keeps its last
                // timeRemaining so continue can pick up from there.
                isPaused=true;
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                // Both flags go up so the running timer cancels itself on its next tick rather
                // than continuing toward onCountdownFinish after this activity is finished.
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    String speech2 = ejercicioName;
                    // The two strings are joined with no separator added here.
                    String speech3 = speech + speech2;
                    ttsManager.initQueue(speech3);
                }

                final Intent intent =new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // Zero animation resources switch screens without a transition, and finish removes
                // this exercise from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    String speech2 = ejercicioNext;
                    String speech3 = speech + speech2;
                    ttsManager.initQueue(speech3);
                }

                // Skipping ahead reaches the same pause screen as a finished countdown.
                final Intent intent =new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens and the countdown is paused behind it; its continue button only
                // dismisses it, so resuming still needs the on-screen continue.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused= true;
            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused= true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, link );
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // seteo del ProgresBar.
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees, the bar drains in the opposite direction as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        // seteo el text to speach.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Tiempo para el ejercicio.
        long time = duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same self-cancel check as the continue timer; this first timer is otherwise
                // stopped only when continue replaces it.
                if(isPaused ||isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf( millisUntilFinished / 1000));
                    int i = (int)(millisUntilFinished/ (duration*10));
                    progressBar.setProgress(i);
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
        // Restarts the GIF whenever the activity becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Dialogo cerrar ejercicio.
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the close dialog and pauses the exercise.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused= true;
    }

    /**
     * Builds and shows its dialog entirely in the constructor, so callers just create an instance
     * and drop it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina( Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside tap dismiss it like the close icon, leaving
            // the exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until
                    // continue.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets isCanceled before opening Clase13ActivityEntreno15, dismissing the
                    // dialog and finishing this activity.
                    isCanceled=true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno15.class));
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

    private void onCountdownFinish() {

        // Clears the bar first, then plays the whistle if "pito" allows and speaks the next
        // exercise if "voz" allows.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito",true)) {

            SoundPool.playWhistle(getApplicationContext());

        }

        if (sharedPref.getBoolean("voz",true)) {

            String speech = getResources().getString(R.string.pausa);
            String speech2 = ejercicioNext;
            String speech3 = speech + speech2;

            ttsManager.initQueue(speech3);
        }

        // Same destination as the right arrow, with no transition, and finish drops this screen
        // from the back stack.
        startActivity(new Intent(MainActivity22.this ,Pause_23.class));
        overridePendingTransition(0, 0);
        finish();
    }

    // Codigo anuncios.

    private void setUpBottomBanner() {

        // Built on each call with the test device; the listener callbacks are empty, so load
        // results are not acted on here.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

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
        // Forwards the activity lifecycle to the banner so it resumes, pauses and is destroyed
        // together with this screen.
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
