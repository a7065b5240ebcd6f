/*
 * Runs one timed exercise step of a workout sequence: it shows the exercise title and an animated
 * GIF read from assets, counts down 35 seconds with a text readout and a progress bar, and speaks
 * cues through TTSManager when the "voz" preference is on. Pausing and resuming share the
 * isPaused, isCanceled and timeRemaining fields. The running CountDownTimer cancels itself on the
 * first tick after a pause, and the resume button starts a fresh timer from timeRemaining. When
 * the countdown ends, or the user skips forward or back, the activity opens Pause_16 or Pause_15
 * and finishes itself. Closing goes through a confirmation dialog back to
 * Clase13ActivityEntreno17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    /**
     * Passed to the ad request builder so that requests from that registered device are marked as
     * test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Countdown length in seconds; it is also the base of the divisor that converts remaining
     * milliseconds into progress.
     */
    private int duration;
    private TTSManager ttsManager=null;
    /**
     * Set by every control that interrupts the exercise; onTick checks it and cancels its own
     * timer, so a pause takes effect within one 100 ms tick.
     */
    private boolean isPaused=false;
    /**
     * Set when leaving the exercise so that a pending tick cancels the timer instead of updating
     * views.
     */
    private boolean isCanceled=false;
    /**
     * Last millisUntilFinished recorded by an unpaused tick, which the resume button restarts
     * from. It stays 0 until the first tick runs.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise data loaded in onCreate; ejercicioNext is the name announced when moving on to
     * Pause_16.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try
        {
            // The whole GIF is read into memory from assets; if the asset cannot be opened, the
            // IOException is swallowed and no animation is shown.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex)
        {
        }

        // Final copies so the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView tool = (ImageView) findViewById(R.id.ejer15);
        tool.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening details only sets the pause flag; the timer cancels on its next tick,
                // and the user resumes with the continue button.
                isPaused =true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif",g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref= PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed into duration, so changing this string changes both the countdown length and the
        // progress scale.
        String durationInString="35"; //in seconds
        duration= Integer.parseInt(durationInString);

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused =true;
                new DialogInfoClase13Entreno17(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume restarts the GIF, clears both flags and replaces any existing timer with
                // a new one starting from timeRemaining.
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;
                long remainingTime =timeRemaining;
                // The old timer can still be alive if no tick has run since the pause; cancelling
                // it keeps two timers from updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused&&!isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            int timeDif = 10;
                            // Turns milliseconds into a share of duration: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50, and 349 ms
                            // gives 0 through integer division.
                            int progress = (int) ((millisUntilFinished / (duration * timeDif)));
                            progressBar.setProgress(progress);
                            // Only unpaused ticks record the remaining time, so a resume continues
                            // from the last value shown.
                            timeRemaining = millisUntilFinished;
                        }
                        else this.cancel();

                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();
                boolean voz=sharedPref.getBoolean("voz",true);
                if(voz){
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, and clicks arrive only after
                    // onCreate returns, so it already exists here.
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pauseButton = (ImageView) findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                boolean voz=sharedPref.getBoolean("voz",true);
                if(voz){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Pausing leaves timeRemaining at the last tick; the countdown resumes only
                // through the continue button.
                isPaused=true;
            }
        });

        ImageView leftButton = (ImageView) findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                // Both flags are set before leaving so that any tick still queued cancels the
                // timer instead of touching the views of a finished activity.
                isCanceled=true;
                boolean voz=sharedPref.getBoolean("voz",true);
                if(voz){
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // Announces the pause text followed by this exercise's own name, since this
                    // path goes to Pause_15.
                    ttsManager.initQueue(text+ejercicio);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen look instant; finish removes
                // this activity so that back does not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView rightButton = (ImageView) findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;
                boolean voz=sharedPref.getBoolean("voz",true);
                if(voz){
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    // Skipping forward announces the next exercise, the same cue that
                    // onCountdownFinish gives.
                    ttsManager.initQueue(text+ejercicio);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView closebutton = (ImageView) findViewById(R.id.buttonClose);
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so the reference is not used
                // further.
                DialogCerrarRutina d=new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused =true;
            }
        });

        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused =true;
                //Share Straight Sharing
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Plain-text share through the system chooser; the timer is paused first and must
                // be resumed by hand.
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar, whose progress falls toward 0, empties in the opposite
        // direction from the default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The TTS engine is set up before the first timer starts, so every cue path can call
        // initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 = 35000 ms, with a tick every 100 ms.
        long remainingTime = duration*1000;
        countDownTimer = new CountDownTimer(remainingTime,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused&&!isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int timeDif = 10;
                    int progress = (int) ((millisUntilFinished / (duration * timeDif)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else this.cancel();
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
        // The animation follows visibility: it starts whenever the activity becomes visible, even
        // after a pause, and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted: instead of leaving, it pauses and asks for confirmation through
        // DialogCerrarRutina.
        DialogCerrarRutina d=new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused =true;
    }

    /**
     * Called only from a timer's onFinish. It resets the bar, whistles if "pito" is on, announces
     * the next exercise if "voz" is on (both default to true), then moves to Pause_16 just as the
     * right button does.
     */
    private void onCountdownFinish(){

        progressBar.setProgress(0);
        boolean pito=sharedPref.getBoolean("pito",true);
        if(pito){
            SoundPool.playWhistle(getApplicationContext());
        }
        boolean voz=sharedPref.getBoolean("voz",true);
        if(voz){
            String text = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(text+ejercicio);
        }

        Intent intent=new Intent(MainActivity15.this,Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device on the request, which is then loaded into the
        // bottom banner.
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
        // The banner follows the activity lifecycle, being resumed, paused and destroyed along
        // with it; each call first checks that the banner reference is not null.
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
     * Exit-confirmation dialog that is built and shown in its constructor; as an inner class it
     * uses the activity's isCanceled, startActivity and finish.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context c) {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses it, as the close and continue
            // buttons do; none of these restarts the timer.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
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
                    // Marks the exercise canceled so that a pending tick stops the timer, then
                    // opens Clase13ActivityEntreno17 and finishes this activity.
                    isCanceled=true;
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno17.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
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
