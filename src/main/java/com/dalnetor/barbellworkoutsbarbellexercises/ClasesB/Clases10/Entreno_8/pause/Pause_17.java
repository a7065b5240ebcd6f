/*
 * A 60-second rest screen between exercises. It shows the exercise named by R.string.barra_m3_19
 * with its GIF from assets, counts down with a text timer and a progress bar, then opens
 * MainActivity17 and clears the task's stack below it. The click handlers and the timer callbacks
 * share the isPaused and isCanceled flags: pause, info, share, close and back only set isPaused,
 * and the running timer checks the flags on each tick and cancels itself. The continue icon clears
 * both flags and starts a new timer from timeRemaining, the value saved by the last unpaused tick.
 * The left and right arrows jump straight to MainActivity16 or MainActivity17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Countdown label, rewritten on every active tick with the whole seconds left.
     */
    private TextView textView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Set by the handlers and read by each tick of the current timer; once true, that timer
     * cancels itself, and only the continue icon clears it.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Rest length in seconds; it feeds both the timer length and the progress divisor.
     */
    private int duration;

    /**
     * Milliseconds left as of the last unpaused tick; the continue icon restarts from this value,
     * so a paused rest resumes where it stopped.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;

    String ejercicio0Name ;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name and ejercicioName read the same string resource, so both arrows speak the
        // same name.
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);

        ejercicioName = getResources().getString(R.string.barra_m3_19);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);

        ejercicioGif = "barra_m3_19.gif";

        ejercicioVideo = "y5LfrMt0UP0";

        final TextView textoTitulo =  findViewById (R.id.titulo);
        textoTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset can't be read, the exception is dropped and the screen carries on without
        // an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) { }

        ImageView view = (ImageView) findViewById(R.id.ejer17);
        view.setImageResource(R.drawable.ic_ejercicios);
        view.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        //////////////////////////ir a info ///////////////////////////

        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        // Opening the detail screen stops the GIF and pauses the countdown, and the exercise data
        // travels as the extras "titulo", "desc", "gif" and "video".
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i=new Intent(Pause_17.this,DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        final TextView textView1 =  findViewById (R.id.textPausa);
        textView1.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing "60" gives 60 seconds, and duration2 below becomes 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Turned by 180 degrees, the bar is drawn mirrored, so it shrinks from the other end as
        // the progress value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long duration2 = duration*1000;

        ImageView questionMark = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog pauses the countdown, and closing it does not resume it; the continue
        // icon must be pressed.
        questionMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno8(Pause_17.this);
            }
        });

        // The timer ticks every 100 ms. Integer division shows whole seconds, for example 59950 ms
        // gives "59". Progress is millisUntilFinished / (duration * 10), which for 60 seconds is a
        // divisor of 600: 60000 ms gives 100 and 30000 ms gives 50.
        countDownTimer = new CountDownTimer(duration2, 100) {
            public void onTick(long millisUntilFinished) {
                // Apart from continue, the timer is never stopped from outside; pause, cancel and
                // navigation only set these flags, and the next tick (at most 100 ms later)
                // cancels the timer, so onFinish does not run.
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished/(duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            public void onFinish() {
                // The "pito" (whistle) and "voz" (voice) preferences count as on when never set.
                // The voice speaks the exercise name before the next screen opens.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)){
                    String utteranceId = ejercicioName;
                    ttsManager.initQueue(utteranceId);
                }
                progressBar.setProgress(0);
                Intent i = new Intent(Pause_17.this,MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so going
                // back from MainActivity17 does not return to this rest screen.
                finishAffinity();
            }
        }.start();

        ImageView salir = (ImageView) findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown at once from its constructor, and the countdown then cancels
                // on its next tick whatever the user picks.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The share chooser pauses the rest as well, and coming back does not resume it.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView iconoContinuar = (ImageView) findViewById(R.id.continuar);
        iconoContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the voice preference is on, the resume phrase is spoken before the
                // countdown restarts.
                if(sharedPref.getBoolean("voz", true)){
                    String utteranceId = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(utteranceId);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // The value is copied before the old timer is cancelled, so the new timer starts
                // from the last unpaused tick.
                long timeRemaining2 = timeRemaining;

                // Cancelling directly covers a press while the old timer is still running with
                // both flags false, when it would not stop itself.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This timer mirrors the first one but starts from the saved remaining time. Its
                // progress still divides by the full 60-second length, so the bar continues from
                // where it stopped.
                countDownTimer = new CountDownTimer(timeRemaining2, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished/(duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Only the voice preference is checked here, and no whistle is played.
                    public void onFinish() {
                        if(sharedPref.getBoolean("voz", true)){
                            String utteranceId = ejercicioName;
                            ttsManager.initQueue(utteranceId);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_17.this,MainActivity17.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing keeps timeRemaining as it is; the running timer cancels on its next
                // tick, and the continue icon later resumes from that value.
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)){
                    String utteranceId = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(utteranceId);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer stops at its next tick and never reaches
                // onFinish after this screen has been left.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String utteranceId = ejercicio0Name;
                    ttsManager.initQueue(utteranceId);
                }
                Intent i = new Intent(Pause_17.this,MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Only this activity is finished, so MainActivity16 sits on top of whatever the
                // task held beneath this screen.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right arrow skips the rest of the countdown and goes to the same screen that
                // onFinish opens, but it neither plays the whistle nor clears the task as onFinish
                // does.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String utteranceId = ejercicioName;
                    ttsManager.initQueue(utteranceId);
                }
                Intent i = new Intent(Pause_17.this,MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }


    /**
     * Exit confirmation, used by the close icon and the back key. The X and "continue" buttons
     * only dismiss it, which leaves isPaused set; only the continue icon on the screen starts a
     * new countdown.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can also be cancelled by back or an outside touch, which likewise just
            // dismisses it.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView equis = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button cerrar  = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar  = (Button) dialog.findViewById(R.id.buttonContinuar);

            equis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled makes any timer still running cancel itself, so it can't open
                    // MainActivity17 after the user has left.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno8.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the exit dialog instead of leaving, and pauses the countdown while it
        // is open.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * This builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener's callbacks are empty.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest  = null;

        AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(DEVICE_ID); //Test ads via device id hash
        adRequest = builder.build();

        mBottomBanner.loadAd(adRequest);


        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the ad lifecycle calls in case the banner was not found in the
        // layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner here does not touch the countdown, which keeps running while the
            // activity is in the background.
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
