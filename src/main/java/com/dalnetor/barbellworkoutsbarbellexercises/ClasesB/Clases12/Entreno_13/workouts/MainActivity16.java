/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and an animated GIF
 * read from assets, counts down 35 seconds on a text label and a progress bar, and speaks cues
 * through TTSManager when the "voz" preference is on. Pausing works through the shared isPaused
 * and isCanceled flags, which each timer tick checks before cancelling itself. timeRemaining keeps
 * the value from the last tick, so the start button can build a fresh timer from it. When time
 * runs out or the right arrow is tapped, it moves to Pause_17; the left arrow goes to Pause_16,
 * and DialogCerrarRutina offers leaving for Clase12ActivityEntreno13.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {
    private AdView mBottomBanner;
    /**
     * Added as a test device to the banner AdRequest built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    String ejercicioName, ejercicioDesc, ejercicioNext, ejercicioGif, ejercicioVideo;

    /**
     * Countdown length in seconds, set to 35 in onCreate; it also scales the progress value
     * computed in each onTick.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    /**
     * Set by every control that stops the exercise; the running timer does not stop at once but
     * cancels itself on its next tick when it finds this flag or isCanceled set.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen for another activity; the start button clears it together with
     * isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, as recorded by the last tick that ran unpaused; the start button resumes
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Only the most recent timer is kept here, and the start button cancels it before replacing
     * it, so two timers never update the views together.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        ejercicioNext = getResources().getString(R.string.barra_m3_18);

        final ImageView imageview = (ImageView)findViewById(R.id.image);
        imageview.setImageResource(R.drawable.clases_b_12);
        TextView tv = (TextView)findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory and handed to the view as bytes; if the
            // asset cannot be opened, the screen carries on without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }


        // Final copies so the anonymous info listener can capture them for the detail intent
        // extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g=ejercicioGif;
        final String v = ejercicioVideo;

        {
            ImageView iv = (ImageView)findViewById(R.id.ejer16);
            iv.setImageResource(R.drawable.ic_tool_8);
        }


        LinearLayout info=(LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing before opening the detail screen means the countdown stays stopped on
                // return until the start button is tapped.
                isPaused = true;

                Intent i = new Intent(MainActivity16.this, DetailActivityClases.class);
                i.putExtra("titulo",titu);
                i.putExtra("desc",des);
                i.putExtra("gif",g);
                i.putExtra("video",v);
                startActivity(i);
            }
        });

        //reading the defaults
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds; with the arithmetic in onTick, this makes the progress value run from 100
        // down to 0.
        duration = Integer.parseInt("35");


        ImageView info_clases = (ImageView)findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase12Entreno13(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView start= (ImageView)findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the remaining time saved by the last unpaused tick rather than from
                // the full duration.
                long timeCountInMilliSeconds = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeCountInMilliSeconds,100) {

                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration*10 (350) turns milliseconds left into a
                            // percentage of the full 35000 ms: 35000 gives 100, 17500 gives 50 and
                            // 349 gives 0.
                            int progress = (int) (millisUntilFinished / ((duration *10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }else{
                            // Stopping here leaves timeRemaining at the value of the last unpaused
                            // tick, which the start button later resumes from.
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();
                if (sharedPref.getBoolean("voz", true)){
                    String desc = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned only later in onCreate, but clicks can only arrive
                    // after onCreate returns, so it is set by then.
                    ttsManager.initQueue(desc);
                }
            }
        });

        ImageView pause= (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String desc = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(desc);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // isCanceled makes the timer's next tick cancel it, so the countdown does not keep
                // running after this activity finishes.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String desc = getResources().getString(R.string.pausa);
                    // The spoken cue joins the pausa string with this exercise's own name.
                    String name = ejercicioName;
                    ttsManager.initQueue(desc+name);
                }

                Intent i = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(i);
                // Turning off the transition animation and then finishing replaces this screen
                // with the pause screen, so back navigation does not return here.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String desc = getResources().getString(R.string.pausa);
                    // Same as the left arrow, but it speaks ejercicioNext and opens Pause_17, the
                    // same screen onCountdownFinish leads to.
                    String name = ejercicioNext;
                    ttsManager.initQueue(desc+name);
                }

                Intent i = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog shows at once from its constructor; the countdown stays paused
                // whether the user continues or closes it, until the start button is tapped.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        final ImageView share = (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // These views must be assigned before the first timer starts below, because its onTick
        // writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn from the opposite end as it empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first run covers the full duration: 35 * 1000 = 35000 ms, ticking every 100 ms.
        long timeCountInMilliSeconds = duration * 1000;

        // Same tick and finish logic as the timer built by the start button, except that this one
        // starts from the full duration.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds,100) {

            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled){
                    // Integer division shows whole seconds, so 34999 ms left displays 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / ((duration *10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else{
                    this.cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // The GIF animates only while the activity is visible; onStop halts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses the countdown and asks through
        // DialogCerrarRutina.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called when a timer runs out. It clears the progress bar, plays the whistle if the "pito"
     * preference is on (default true), and speaks the pausa string with ejercicioNext if "voz" is
     * on. It then replaces this screen with Pause_17.
     */
    private void onCountdownFinish(){
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle (getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)){
            String name = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(name + next);
        }

        startActivity (new Intent (this, Pause_17.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {


        // Builds a request that marks DEVICE_ID as a test device and loads it into the bottom
        // banner; the listener callbacks below do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener for the AdView.
        mBottomBanner.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {


            }
        });
    }

    // -------------Menggagalkan Banner Saat Resume, Pause & Destroy Halaman------------------

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner along with the activity; onPause and onDestroy pause and destroy it
        // in the same way.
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


    // classe cuadro de dialogo cerrar rutina
    private class DialogCerrarRutina {

        /**
         * Builds and shows a titleless dialog with a transparent window background; callers create
         * it only for this effect and keep no reference.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            // The close icon and buttonContinuar both just dismiss, leaving the countdown paused
            // as the caller left it.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled stops the timer at its next tick before the activity goes
                    // to Clase12ActivityEntreno13 and finishes.
                    isCanceled = true;
                    Intent i = new Intent (getApplicationContext(), Clase12ActivityEntreno13.class);
                    startActivity(i);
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

}
