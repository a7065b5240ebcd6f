/*
 * Runs a single timed exercise screen. It shows the exercise title, an animated GIF loaded from
 * assets and a bottom ad banner, then counts down 35 seconds with a text timer and a progress bar.
 * The buttons and dialogs set the shared flags isPaused and isCanceled, and either one makes the
 * next timer tick cancel the countdown. timeRemaining keeps the last ticked value so the continue
 * button can restart from it. When the countdown ends, or the left or right arrow is pressed, the
 * screen optionally whistles and speaks, opens a pause screen and finishes itself; the "voz" and
 * "pito" preferences, both defaulting to true, gate the speech and the whistle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Exercise data filled in onCreate; the name, description, GIF asset name and video id go to
     * the detail screen, and ejercicioNext is spoken when moving on to Pause_24.
     */
    String ejercicioDesc, ejercicioGif, ejercicioName, ejercicioVideo, ejercicioNext;

    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by buttons and dialogs; onTick reads them and cancels the timer when either is true, so
     * a pause takes effect at the next tick rather than at once.
     */
    private boolean isPaused = false, isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; it starts at 0 and is only updated while the
     * timer runs unpaused.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * Countdown length in seconds, also used as the base of the progress divisor in onTick.
     */
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        ejercicioNext = getResources().getString(R.string.barra_m2_8);

        ImageView imageView= (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView textoTitulo= (TextView) findViewById(R.id.titulo);
        textoTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF bytes are read fully into memory before being handed to the view; if the asset
        // can't be opened or read, the exception is swallowed and the screen continues without
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] exercicio_gif = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(exercicio_gif);
            gifImageView.startAnimation();
        } catch(IOException e){

        }

        // Final copies so the anonymous click listener below can capture them.
        final  String titu=ejercicioName;
        final  String des=ejercicioDesc;
        final  String gifName= ejercicioGif;
        final  String videoId= ejercicioVideo;

        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_tool_8);


        LinearLayout buttonDetalleClase = (LinearLayout) findViewById(R.id.info);
        buttonDetalleClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open; it resumes only through
                // the continue button.
                isPaused= true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif",gifName);
                intent.putExtra("video",videoId);
                startActivity(intent);
            }
        });

        // Obtener las preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses the fixed text "35", so the countdown always starts at 35000 ms.
        duration = Integer.parseInt("35");


        ImageView InfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        InfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase8Entreno7(MainActivity23.this);
            }
        });

        //ADMOB
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resumes from timeRemaining rather than the full duration; pausing at 20400 ms
                // left restarts a 20400 ms countdown. Both flags are cleared first so the new
                // timer's ticks aren't cancelled straight away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // perform count down again
                startCountDown(timeRemaining);
                // ttsManager is created later in onCreate, but this listener can only run after
                // onCreate returns, so it is set by then.
                if (sharedPref.getBoolean("voz", true)) {
                    String TimeContinue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(TimeContinue);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String TimePause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(TimePause);
                }
                // Only the flag is set here; the running timer sees it on its next tick and
                // cancels, leaving timeRemaining at the last value.
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Either flag makes the next tick cancel the timer, so the countdown doesn't keep
                // driving the views after this screen is finished.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(text + ejercicio);
                }
                // The left arrow opens Pause_23, while the right arrow and the natural end both
                // open Pause_24; the zero-argument transition override removes the switch
                // animation.
                Intent pauseClase23 = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(pauseClase23);
                overridePendingTransition(0, 0);
                MainActivity23.this.finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(text + ejercicio);
                }
                Intent pauseClase24= new Intent(MainActivity23.this,Pause_24.class);
                startActivity(pauseClase24);
                overridePendingTransition(0, 0);
                MainActivity23.this.finish();
            }
        });


        ImageView buttonCerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown and then the GIF and countdown are paused; choosing exit in
                // it opens Clase8ActivityEntreno7 and finishes this screen.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonCompartir = (ImageView) findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar so it drains from the other side as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Created before the first startCountDown, since the finish callback and the buttons may
        // request speech.
        ttsManager.init(this);

        // Started last because onTick writes to textView and progressBar, which are assigned just
        // above.
        startCountDown(duration * 1000);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted: instead of leaving, it shows the close-routine dialog and pauses
        // the countdown and GIF.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Empties the bar explicitly, since the last tick's value, millis / 350, is still above
        // zero if that tick came with 350 ms or more left.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(MainActivity23.this.getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(text + ejercicio);
        }
        // Always moves on to Pause_24 and finishes, so a finished countdown never returns here.
        Intent myIntent = new Intent(this, Pause_24.class);
        startActivity(myIntent);
        overridePendingTransition(0, 0);
       MainActivity23.this.finish();
    }

    /**
     * Creates a fresh timer for the given milliseconds with a 100 ms tick interval. Any existing
     * timer is cancelled first so two countdowns never write to the views at once.
     */
    private void startCountDown(long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34950 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Remaining time as a percentage of duration, because dividing by duration*10
                    // equals (millis*100)/(duration*1000); with duration 35, 35000 ms gives 100
                    // and 17500 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on unpaused ticks, so a resume starts from the value seen just
                    // before the pause.
                    timeRemaining = millisUntilFinished;
                } else {
                    // A pause or cancel seen during a tick stops this timer; resuming builds a new
                    // one in startCountDown.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    private void setUpBottomBanner() {
        // Builds an ad request that marks the DEVICE_ID device as a test device and loads it into
        // the bottom banner; both listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                // Testgeräte mit folgender Geräte-ID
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
        // The banner is resumed, paused and destroyed along with the activity; the null checks
        // cover the banner view not being found in the layout.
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
     * Builds and shows the close-routine dialog in its constructor, so callers only create an
     * instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing or continuing only dismisses the dialog; isPaused stays true, so the
                    // countdown resumes only when the continue button is pressed.
                    dialog.dismiss();
                }
            });
            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the countdown canceled so no later tick updates the views, then opens
                    // Clase8ActivityEntreno7 and finishes this activity.
                    isCanceled = true;
                    Intent Inicio = new Intent(getApplicationContext(), Clase8ActivityEntreno7.class);
                    startActivity(Inicio);
                    dialog.dismiss();
                    finish();
                }
            });
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
