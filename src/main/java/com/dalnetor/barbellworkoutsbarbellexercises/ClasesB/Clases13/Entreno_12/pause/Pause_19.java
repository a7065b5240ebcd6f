/*
 * A rest countdown shown before an exercise in a fixed workout sequence. It shows that exercise's
 * title, looping GIF and info link, then counts down 60 seconds on a text label and a progress
 * bar; when the count ends it opens MainActivity19 and closes the task's activities. The click
 * handlers and timers share isPaused, isCanceled and timeRemaining. A pause-type action sets a
 * flag, and the running timer cancels itself on its next tick. Continue then builds a fresh timer
 * from the last saved remaining time. The arrows jump straight to the previous or next workout
 * screen, and back or close ask for confirmation first.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Created and initialised in onCreate; every spoken cue goes through its initQueue, gated by
     * the "voz" preference that defaults to true.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    private int duration;
    /**
     * Set by any action that stops the countdown and cleared only by Continue; the timers read it
     * on each tick.
     */
    private boolean isPaused=false;
    /**
     * Set when the screen is left through an arrow or the dialog's exit button, so a timer still
     * ticking cancels itself.
     */
    private boolean isCanceled=false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; Continue restarts the countdown
     * from this value.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;

    private ProgressBar progressBar;
    private TextView textView;
    private AdView mBottomBanner;
    /**
     * Added as a test device on each banner ad request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Name of the previous exercise, spoken when the back arrow is pressed.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The exercise texts come from string resources, and the GIF asset name and video id are
        // fixed; all are passed on to the detail screen and used for the title and spoken cues.
        ejercicio0Name =getResources().getString(R.string.barra_m3_7);
        ejercicioName=getResources().getString(R.string.barra_m3_10);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif="barra_m3_10.gif";
        ejercicioVideo="E3_Kr-3FZwE";

        String nombre_rutina = ejercicioName;
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(nombre_rutina);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read from assets as a byte array; an IOException is caught and ignored, so a
        // missing asset leaves the view without animation but does not stop the screen.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView icono = (ImageView) findViewById(R.id.ejer19);
        icono.setImageResource(R.drawable.ic_ejercicios);
        icono.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView mImg = (ImageView) findViewById(R.id.image);
        mImg.setImageResource(R.drawable.clases_b_13);
        final String titu = ejercicioName;
        final String des= ejercicioDesc;
        final String gif= ejercicioGif;
        final String video= ejercicioVideo;

        // Opening the exercise details also pauses the countdown, and it stays paused after
        // returning until Continue is pressed.
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent m1 = new Intent(Pause_19.this, DetailActivityClases.class);
                m1.putExtra("titulo", titu);
                m1.putExtra("desc", des);
                m1.putExtra("gif", gif);
                m1.putExtra("video", video);
                startActivity(m1);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at 60 seconds; sharedPref is only read for the "pito" and "voz"
        // flags.
        String sDuration = "60";
        duration = Integer.parseInt(sDuration);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, computed in int before widening to long.
        long durationMillis = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Showing the info dialog pauses the countdown in the same way as the pause
                // button.
                new DialogInfoClase13Entreno12(Pause_19.this);
            }
        });

        // Ticks every 100 ms. Once isPaused or isCanceled is set, the next tick cancels the timer
        // instead of updating, so timeRemaining keeps the value from the last unpaused tick.
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused&&!isCanceled){
                    // Integer division shows whole seconds, so 59999 ms displays as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is 60 * 10 = 600, so 60000 ms gives 100 and 30000 ms gives 50: a
                    // 0–100 scale over the full rest.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else {
                    cancel();
                }
            }
            // Plays the whistle if "pito" is on and queues the exercise name if "voz" is on. It
            // then opens the exercise screen without a transition animation and finishes this
            // activity and those below it in the task.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String nameEjercicio = ejercicioName;
                    ttsManager.initQueue(nameEjercicio);
                }
                progressBar.setProgress(0);
                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();
////////////////////COMIENZA Advertencia antes de cerrar rutina ///////////////////////////////
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only pauses the countdown; closing it with its X or continue buttons
                // leaves the timer stopped until Continue on this screen is pressed.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused=true;
                            }
        });
        ////////termina Advertencia antes de cerrar rutina ///////////////
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Shares a plain-text store link through the system chooser, pausing the countdown
                // first.
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, (shareBody));
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

/////////////////////////////// Botones de main layout ///////////////////////////////////////////
/////////////botones Continuar, Atras, Adelante /////////////////////////
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from timeRemaining with a new timer, because the old one has cancelled
                // itself or is cancelled here. Cancelling first keeps two timers from ticking and
                // updating the shared fields at once. Pressing it while already running just
                // restarts from the last tick's value.
                if (sharedPref.getBoolean("voz", true)) {
                    String nextQueue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nextQueue);
                }
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled = false;
                long durationMillis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationMillis, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the original duration, not timeRemaining, as the scale, so the
                            // bar continues from where it stopped rather than refilling.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    // Same hand-off as the first timer's onFinish, except that no whistle is
                    // played here.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String nameEjercicio = ejercicioName;
                            ttsManager.initQueue(nameEjercicio);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        final ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The current timer cancels itself on its next tick; the GIF is stopped at once.
                isPaused=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextQueue = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nextQueue);
                }
            }
        });
///////// FLECHA ATRAS ////////////////////////
            ImageView flechaAtras = (ImageView) findViewById(R.id.left);
            flechaAtras.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags are set so a timer tick arriving before the activity is gone
                    // cancels the timer rather than updating views. Unlike the countdown's own
                    // finish, only this activity is finished.
                    isPaused=true;
                    isCanceled = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        String nextQueue = ejercicio0Name;
                        ttsManager.initQueue(nextQueue);
                    }
                    // Goes back to the previous exercise screen after announcing ejercicio0Name.
                    Intent i = new Intent(Pause_19.this, MainActivity18.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
///////// FLECHA ADELANTE  ////////////////////////
        ImageView flechaAdelante = (ImageView) findViewById(R.id.right);
        flechaAdelante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the rest period and goes straight to the upcoming exercise,
                // announcing its name.
                isPaused=true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextQueue = ejercicioName;
                    ttsManager.initQueue(nextQueue);
                }
                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    ////////////////////COMIENZA Advertencia antes de cerrar rutina ///////////////////////////////
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the X and continue
            // buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Flags cancellation so any remaining tick cancels the timer, finishes this
                    // screen and opens the workout's overview activity.
                    isCanceled=true;
                    finish();

                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno12.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }
    ////////////////////TERMINA Advertencia antes de cerrar rutina ///////////////////////////////
// Bottom Banner
private void setUpBottomBanner() {
    // Loads the bottom banner with the test device added; the listener's callbacks are empty, so
    // load and close events cause no action.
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

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it shows the exit confirmation and pauses the
        // countdown and GIF.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the banner calls; the banner's resume, pause and destroy follow
        // the activity's lifecycle.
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
