/*
 * Runs one timed barbell exercise screen: it shows the exercise's title and animated GIF, counts
 * down a fixed 35 seconds with a text counter and progress bar, and then moves on to a pause
 * screen. The countdown is driven by a CountDownTimer whose ticks write into shared fields
 * (isPaused, isCanceled, timeRemaining), so every button just flips those flags and the next tick
 * cancels the timer. Resuming builds a fresh timer from the last saved timeRemaining. Spoken cues
 * and the whistle depend on the "voz" and "pito" preferences, both defaulting to on, and a bottom
 * banner ad follows the activity's lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each button handler and each tick reads and writes the same flags, so the timer never has to be
 * reached from outside to be stopped.
 */
public class MainActivity2 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * When true, the next timer tick cancels the running timer, which freezes the countdown at
     * timeRemaining until the continue button builds a new timer.
     */
    private boolean isPaused = false;
    /**
     * Set together with isPaused when leaving the screen, so that the continue branch also
     * requires both flags to be cleared.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that actually ran, and the starting value for the
     * replacement timer built on resume.
     */
    private long timeRemaining = 0;
    private CountDownTimer downTimer;
    /**
     * Exercise length in seconds; it sets the first timer's total and also scales the progress
     * value.
     */
    private int duration;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;

    // AdMob Banner
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The next-exercise name read here is what the right button and the finish handler speak
        // after the pause prefix.
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        // The GIF is loaded by this asset file name below and passed unchanged to the detail
        // screen.
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);

        ImageView imageClase= (ImageView)findViewById(R.id.image);
        imageClase.setImageResource(R.drawable.clases_b_14);

        TextView titulo= (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView =(GifImageView)findViewById(R.id.gifImageView);
        InputStream stream = null;
        // The whole GIF is read into memory because GifImageView takes a byte array; if the asset
        // cannot be opened, the exception is swallowed and the view simply stays without
        // animation.
        try {
            // get input stream
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {
        }

        // Final copies are needed so the anonymous click listener below can capture them.
        final  String titu= ejercicioName;
        final  String des= ejercicioDesc;
        final  String g= ejercicioGif;
        final  String v= ejercicioVideo;

        ImageView ejer2= (ImageView)findViewById(R.id.ejer2);
        ejer2.setImageResource(R.drawable.ic_tool_8);
        LinearLayout linearInfo= (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen pauses both the GIF and the countdown; they stay paused after
        // returning until continue is pressed.
        linearInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent irInfo = new Intent(MainActivity2.this,DetailActivityClases.class);
                irInfo.putExtra("titulo",titu);
                irInfo.putExtra("desc",des);
                irInfo.putExtra("gif",g);
                irInfo.putExtra("video",v);
                startActivity(irInfo);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView info= (ImageView)findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog's constructor shows it; the instance itself is not kept.
                DialogInfoClase14 dialog = new DialogInfoClase14(MainActivity2.this);
            }
        });

        mBottomBanner = (AdView)this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar= (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long newTime = timeRemaining;
                if (downTimer != null) {
                    downTimer.cancel();
                }
                // Ticks every 100 ms, matching the first timer, so the counter and bar update at
                // the same rate after a resume.
                downTimer = new CountDownTimer(newTime, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            long fullSeconds = millisUntilFinished / 1000;
                            textView.setText(String.valueOf(fullSeconds));
                            // Dividing by duration*10 maps the remaining milliseconds onto 0 to
                            // 100: with duration 35, 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Stops this timer the first time it ticks after a pause or cancel,
                            // leaving timeRemaining at the previous tick's value.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // ttsManager is created later in onCreate, but clicks can only arrive after
                // onCreate returns, so it is set by then.
                if(sharedPref.getBoolean("voz", true)) {
                    String sWeiter =getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sWeiter);
                }
            }
        });


        ImageView pausa= (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String sPause =getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sPause);
                }
                // The timer is not cancelled directly; its next tick sees this flag and cancels
                // itself.
                isPaused = true;
            }
        });

        ImageView left= (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving so the old timer stops on its next tick
                // instead of reaching onCountdownFinish and opening a second pause screen.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String s_pause =getResources().getString(R.string.pausa);
                    String nombre = ejercicioName;
                    ttsManager.initQueue(s_pause + nombre);
                }
                Intent intentPauseLeft = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(intentPauseLeft);
                // Passing zero for both animations switches to the pause screen without a
                // transition, and finish removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right= (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Same shutdown as the left button, but it leads to Pause_3, the same screen the
                // natural end of the countdown opens.
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String s_pause =getResources().getString(R.string.pausa);
                    String nombreNext = ejercicioNext;
                    ttsManager.initQueue(s_pause + nombreNext);
                }
                Intent intentPauseRight = new Intent(MainActivity2.this,Pause_3.class);
                startActivity(intentPauseRight);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose= (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only asks for confirmation; the timer stays paused whether the dialog is
                // dismissed or the exit button is chosen.
                DialogCerrarRutina dialogCerrarRutina =new DialogCerrarRutina(MainActivity2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare= (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intenten = new Intent(Intent.ACTION_SEND);
                intenten.setType("text/plain");
                String shareBodyen = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intenten.putExtra(Intent.EXTRA_TEXT,shareBodyen);
                // Wraps the send intent in a chooser so the user picks the target app every time.
                startActivity(Intent.createChooser(intenten,"Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar flipped, so it shrinks from the opposite side as
        // progress falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // TTSManager is initialised here, after the listeners are attached, but before any of them
        // can fire.
        ttsManager.init(this);

        // Multiplying by a long literal keeps the product in long arithmetic: 35 * 1000L = 35000
        // ms.
        long time = duration * 1000L;


        downTimer = new CountDownTimer(time, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // A tick does work only while neither flag is set; otherwise the timer cancels
                // itself, which is how all the buttons stop it.
                if(!isPaused && !isCanceled) {
                    long fullSeconds = millisUntilFinished / 1000L;
                    textView.setText(String.valueOf(fullSeconds));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else{
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Reached only if no tick saw a pause or cancel flag before time ran out.
                onCountdownFinish();
            }

        }.start();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the screen becomes visible again, whatever the state of
        // the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks, like the close button.
        DialogCerrarRutina dialogCerrarRutina =new DialogCerrarRutina(MainActivity2.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds, wires and shows the close-routine dialog entirely in its constructor, and uses the
     * outer activity's flags and navigation.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside tap dismiss the dialog, which has the same
            // effect as the close icon and continue button.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView close= (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit= (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinue= (Button) dialog.findViewById(R.id.buttonContinuar);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled keeps the paused timer from restarting its work before the
                    // activity finishes and returns to the routine screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), ClaseB_14Activity.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue only closes the dialog; isPaused stays true, so the countdown
                    // resumes only through the continue button.
                    dialog.dismiss();
                }

            });


            dialog.show();

        }
    }


    /**
     * End-of-countdown path: it clears the bar, plays the whistle and speaks the next exercise if
     * those preferences allow, then replaces this screen with Pause_3.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String s_pause =getResources().getString(R.string.pausa);
            String nombreNext = ejercicioNext;
            ttsManager.initQueue(s_pause + nombreNext);
        }
        Intent intentPauseRight = new Intent(MainActivity2.this,Pause_3.class);
        startActivity(intentPauseRight);
        overridePendingTransition(0, 0);
        finish();

    }




    /**
     * Sets up a bottom banner and loads an ad.
     */
    private void setUpBottomBanner() {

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


    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover the case where the banner view was not found in the layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner when the activity pauses is the lifecycle call the Mobile Ads
            // AdView expects, and it matches the resume above.
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the banner when the activity is destroyed releases the ad view's
            // resources.
            mBottomBanner.destroy();
        }
    }

}
