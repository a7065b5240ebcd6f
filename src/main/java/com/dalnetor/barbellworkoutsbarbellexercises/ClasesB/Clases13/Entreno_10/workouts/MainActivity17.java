/*
 * Runs one timed exercise screen. It shows a looping GIF from the app assets, counts down 35
 * seconds on a progress bar and a seconds label, then whistles and speaks if the preferences allow
 * and moves on to the following rest screen. Pause, continue, previous, next, close, info and
 * share controls all share the isPaused and isCanceled flags and the timeRemaining value. Each
 * timer tick reads those flags and cancels itself once either is set, which is how every control
 * stops the countdown. The views, the TTSManager and the first timer are set up at the end of
 * onCreate, after the click listeners are registered.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity{

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Passed to addTestDevice on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * All five are set once in onCreate. ejercicioNext is spoken on forward moves (next button,
     * timer end), ejercicioName on the back move, and the rest are copied into final locals for
     * the detail screen.
     */
    String ejercicioName,ejercicioGif,ejercicioVideo,ejercicioNext,ejercicioDesc;
    private SharedPreferences sharedPref;

    /**
     * Length of the exercise in seconds: the timer runs duration*1000 ms and the progress divisor
     * is duration*10.
     */
    private int duration;

    private AdView mBottomBanner;

    /**
     * Created and initialised near the end of onCreate; click listeners run on the main thread
     * only after onCreate returns, so they see it set.
     */
    private TTSManager ttsManager = null;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        final String titulo, desc, gif, video;

        ejercicioName=getResources().getString(R.string.barra_m8_14);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif="barra_m8_14.gif";
        ejercicioVideo="bvY1J1KyBLQ";
        // Reads the same string resource as ejercicioName, so the announcement made when moving
        // forward speaks this exercise's title.
        ejercicioNext=getResources().getString(R.string.barra_m8_14);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);
        TextView tituloView = (TextView) findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);
        gifImageView =(GifImageView)findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array and handed to the view; on IOException the view
        // gets no bytes and the screen carries on without an animation.
        InputStream stream = null;
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Copies into final locals so the anonymous info listener below can capture them.
        titulo=ejercicioName;
        desc=ejercicioDesc;
        gif=ejercicioGif;
        video=ejercicioVideo;

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        //paso información de la rutina al activity
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and pauses the timer at its next tick; coming back from the detail
                // screen does not restart the countdown, only the continue button does.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity17.this, DetailActivityClases.class);
                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35 seconds.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pauses the GIF and timer the same way the info row does before building the info
                // dialog for this activity.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno10 mCustomDialog = new DialogInfoClase13Entreno10(MainActivity17.this);


            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);


        setUpBottomBanner();

        //Continuar

        ImageView contin = (ImageView) findViewById(R.id.continuar);
        contin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Resumes by clearing both flags and building a fresh timer, because a timer
                // cancelled from onTick is not restarted here.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // timeRemaining is the millisUntilFinished from the last tick that ran unpaused;
                // paused at 20400 ms, the new timer runs 20400 ms and first shows 20.
                long milisUntilContinue = timeRemaining;

                // The old timer must be cancelled explicitly: the flags were just cleared, so a
                // timer not yet cancelled by a tick would keep counting alongside the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milisUntilContinue, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms
                            // gives 50, so the bar runs on a 0 to 100 scale.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                //text to speech
                if (sharedPref.getBoolean("voz", true)) {

                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);

                }

            }
        });

        //pausa
        ImageView pau = (ImageView) findViewById(R.id.pausa);
        pau.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only sets the flag; the running timer stops at its next tick and timeRemaining
                // keeps the last shown value for continue.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    //text to speech
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                //set the flag to true and from onTick method, cancel the timer
                isPaused = true;
            }
        });

        //atrasar ejercicio
        ImageView atrasar = (ImageView) findViewById(R.id.left);
        atrasar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so a tick arriving before finish() completes cancels the
                // timer instead of updating views.
                isPaused = true;
                isCanceled = true;

                //text to speech
                if (sharedPref.getBoolean("voz", true)) {

                    String pause = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(pause+ejercicioName);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Passing 0, 0 switches screens with no transition animation.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //siguiente ejercicio
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //text to speech
                if (sharedPref.getBoolean("voz", true)) {

                    String pause = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(pause+ ejercicioNext);
                }
                // Goes to the same rest screen the timer's own finish opens.
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the dialog pauses the timer; its close and continue buttons only dismiss
                // it, so the user must press continue on the screen to resume counting.
                DialogCerrarRutina mCustomDialog= new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });


        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a fixed plain-text message through the system chooser, pausing the GIF and
                // timer first.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains toward the opposite side as progress falls.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Create an object of "CountDownTimer" before the "onCreate" method finishes execution
        long end = duration * 1000;
        countDownTimer = new CountDownTimer(end, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        countDownTimer.start(); // Signals the start of the countdown timer

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even while the timer stays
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
        // Back does not call super, so it never leaves directly; it opens the exit dialog and
        // pauses instead.
        DialogCerrarRutina mCustomDialog = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused=true;

    }
    // This method basically takes care of what to do once the countdown timer finishes.
    private void onCountdownFinish() {
        // The last tick can leave the bar above zero, so it is cleared before moving on.
        progressBar.setProgress(0);



        //pitido
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        //text to speech
        if (sharedPref.getBoolean("voz", true)) {

            String pause = getResources().getString(R.string.pausa);
            ttsManager.initQueue(pause + ejercicioNext);
        }


        // Always the same next rest screen; finish() removes this one so back from there does not
        // return here.
        Intent intent = new Intent(this, Pause_18.class);


        startActivity(intent);

        overridePendingTransition(0, 0);

        finish();
    }

    private void setUpBottomBanner() {
        // The request is built anew on each call, with the test device registered.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd is called and both callbacks are empty, so load
        // results change nothing on screen.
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
        // The null checks guard the banner lifecycle calls in case the view was not found.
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
     * Shared by every listener and both timer instances; isPaused alone is cleared by continue,
     * isCanceled marks leaving the screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Stays 0 until the first unpaused tick stores a value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * All work happens in the constructor, which builds and shows the dialog; callers never use
     * the returned object.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina (Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside dismisses it, like the close button, without resuming the
            // timer.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets isCanceled so any remaining tick stops the timer, then returns to the
                    // routine screen and finishes this one.
                    isCanceled = true;
                    Intent i = new Intent(getApplicationContext(), Clase13ActivityEntreno10.class);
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

            // Shown only after all three button listeners are attached.
            dialog.show();

        }
    }
}
