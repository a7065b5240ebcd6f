/*
 * Runs one timed exercise of a giant-set workout: it loads the exercise name, description and GIF,
 * then counts down 35 seconds with a number and a progress bar, and on finishing plays a whistle,
 * speaks the next exercise and opens Pause_25. The buttons, dialogs and timers share the isPaused
 * and isCanceled flags, and each timer checks them on every tick to stop itself, while
 * timeRemaining carries the time left into a restarted timer. The back and forward arrows open
 * Pause_24 or Pause_25 and finish this screen; the close button and the back key open a dialog
 * whose exit button returns to Clase3ActivityNivel_3. Spoken cues and the whistle follow the "voz"
 * and "pito" preferences, and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each button handler either sets isPaused to true or restarts the timer, so the countdown is
 * driven by those flags rather than by holding and pausing one timer object.
 */
public class MainActivity24 extends AppCompatActivity {

    /**
     * Passed to addTestDevice each time an ad request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Countdown length in seconds, set to 35 in onCreate; it sets the start time and is the
     * divisor for the progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * True stops the running timer on its next tick; continue sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set by leaving the screen (back, next, exit), so a live timer stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick, and the start value for the timer that continue
     * creates; it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // The exercise data read here is used by the title, the GIF, the detail screen and the
        // spoken cues; ejercicioNext names what is announced on forward moves and at the finish.
        ejercicioName= getResources().getString(R.string.barra_m3_5);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m3_5);
        ejercicioGif=  "barra_m3_5.gif";
        ejercicioVideo= "_aokq5sk1fw";
        ejercicioNext= getResources().getString(R.string.barra_m3_16);

        ImageView backdrop = (ImageView) findViewById(R.id.image);
        backdrop.setImageResource(R.drawable.clases_b_03);
        TextView tit = (TextView) findViewById(R.id.titulo);
        tit.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read from assets as raw bytes; if that fails, the empty catch leaves the
        // screen running without the animation.
        try{
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ex) {

        }

        // Final copies taken now, so the detail listener below sends the values set above.
        final String title= ejercicioName;
        final String desc= ejercicioDesc;
        final String gifName= ejercicioGif;
        final String videoId= ejercicioVideo;
        ImageView ejercicio = (ImageView) findViewById(R.id.ejer24);
        ejercicio.setImageResource(R.drawable.ic_tool_8);
        LinearLayout expandableView = (LinearLayout) findViewById(R.id.info);
        // Opening the details stops the GIF and sets the pause flag, so the countdown halts while
        // the detail screen is shown.
        expandableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Passes the exercise data to DetailActivityClases under the keys "titulo",
                // "desc", "gif" and "video".
                Intent detailIntent = new Intent(MainActivity24.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", title);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gifName);
                detailIntent.putExtra("video", videoId);
                startActivity(detailIntent);

            }
        });
        // Must be set before any handler or onCountdownFinish reads the "voz" and "pito" flags.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duration in seconds; 35 gives a 35000 ms countdown.
        int i = Integer.parseInt("35");
        this.duration = i;

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The info dialog pauses the timer; closing it does not resume, so the user
                // presses continue.
                isPaused = true;
                new DialogInfoGiantSet(MainActivity24.this);


            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Continue restarts the countdown from timeRemaining instead of resuming the old timer,
        // because the paused timer has already cancelled itself or will on its next tick.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                final long sek = timeRemaining;

                // The old timer is cancelled here because clearing isPaused would let a timer that
                // has not ticked since the pause run again beside the new one, with both writing
                // the display.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms, so a pause is noticed within one tick.
                countDownTimer = new CountDownTimer(sek, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Only continue stops a timer from outside. Pause, back, next and exit only
                        // set flags, and the timer cancels itself on its next tick, within about
                        // 100 ms.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // The divisor is duration * 10 = 350, which makes the value the
                            // percent of time left: 35000 ms gives 100, 17500 ms gives 50, 350 ms
                            // gives 1.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();

                    }
                }.start();
                // The cue is spoken after the timer starts; ttsManager is set later in onCreate,
                // but this runs only on a click, after onCreate has finished.
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(next);
                }
            }

        });
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pause only sets the flag; the timer keeps its last value in timeRemaining, which
                // continue uses.
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(next);
                }
                isPaused = true;
            }
        });

        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so the live timer cancels itself instead of
                // reaching onFinish and opening Pause_25 a second time.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa)+ ejercicioName;
                    ttsManager.initQueue(next);
                }
                // Going back leads to Pause_24, and going forward leads to Pause_25.
                Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                // No transition animation, so the switch to the pause screen looks immediate;
                // finish removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Same exit steps as the back arrow, but it names the next exercise and opens
                // Pause_25.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa)+ ejercicioNext;
                    ttsManager.initQueue(next);
                }
                Intent intent = new Intent(MainActivity24.this, Pause_25.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView cerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The constructor builds and shows the dialog at once; the timer is paused while
                // it is open.
                new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView shareRutina = (ImageView) findViewById(R.id.buttonShare);
        shareRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text link to the app's store page through the system chooser; the
                // timer is paused first.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
        //Automatisch
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the other side as the value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Speech is set up before the first countdown so the cues can use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

       // The long literal keeps the multiplication in long arithmetic: 35 * 1000L = 35000 ms.
       final long sek = this.duration * 1000L;
       countDownTimer = new CountDownTimer(sek, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division rounds down, so 34950 ms shows as 34.
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after the detail
        // or share screens; the timer flags are not touched.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so the back key never closes the screen directly; it opens the exit
     * dialog and pauses the timer.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    private void onCountdownFinish() {
        // The last tick can leave a value above zero, so the bar is cleared here.
        this.progressBar.setProgress(0);
        if (this.sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (this.sharedPref.getBoolean("voz", true)) {
            String next = getResources().getString(R.string.pausa)+ ejercicioNext;
            ttsManager.initQueue(next);
        }
        // Reaching the end always leads forward to Pause_25, the same target as the next arrow.
        startActivity(new Intent(this, Pause_25.class));
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Confirmation shown by the close button and the back key; it only ends the screen when its
     * exit button is pressed.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or a tap outside dismiss it, which, like its close icon,
            // leaves the timer paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button button = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Sets isCanceled before leaving so the timer cannot reach onFinish and open
                    // Pause_25 after the exit.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(),Clase3ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();

                }
            });
            //--- AL PRESIONAR CONTINUAR NOS
            //--- VOLVERÁ A LA ACTIVITY CORRESPONDIENTE
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();


                }
            });

            dialog.show();
        }
    }
    private void setUpBottomBanner() {
        // Loads one banner request when onCreate runs; the listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClosed() {}
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // findViewById gives null if the layout lacks the view, so each lifecycle forward to the
        // banner checks for it first.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the screen is in the background.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity ends.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }
}
