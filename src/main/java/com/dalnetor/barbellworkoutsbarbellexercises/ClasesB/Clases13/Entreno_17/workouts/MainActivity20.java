/*
 * Runs one timed barbell exercise screen. It shows the exercise title, a looping GIF loaded from
 * assets, a countdown text, a progress bar and a bottom banner ad. A countdown built in onCreate
 * checks the shared isPaused and isCanceled flags on every tick: once either is set it cancels
 * itself, and otherwise it stores the time left in timeRemaining. The Continue button builds a
 * fresh countdown from timeRemaining, so pausing works by setting a flag and resuming works by
 * starting a new timer, not by suspending the old one. When time runs out, or an arrow is pressed,
 * the screen optionally speaks a cue, opens a pause screen and finishes itself.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Created only after all click listeners are registered in onCreate; the listeners read this
     * field when they are clicked, not when they are registered.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every action that should halt the countdown; the running timer sees it on its next
     * tick, cancels, and leaves timeRemaining at its last value.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; like isPaused it makes the timer cancel on its next tick,
     * and only Continue clears it again.
     */
    private boolean isCanceled = false;

    private GifImageView gifImageView;
    /**
     * Milliseconds left as of the last unpaused tick; Continue restarts from this value, so a
     * press before any tick has run starts from 0.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    /**
     * Exercise length in seconds; it sets the first timer's length and also scales the progress
     * value in both tick handlers.
     */
    private int duration;


    ///////ADD/////////////////
   private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device id in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


         ejercicioName = getResources().getString(R.string.barra_m6_10);
         ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
         ejercicioGif = "barra_m6_10.gif";
         ejercicioVideo = "2UcTzFrPGJ0";
         // The text spoken before moving on, both from the right arrow and when the countdown
         // finishes.
         ejercicioNext = getResources().getString(R.string.barra_m6_10);


        //Sección foto detail dia
        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_13);

        //Sección título detail dia
        TextView txt = (TextView) findViewById(R.id.titulo);
        txt.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for GifImageView; if the asset can't be opened
            // the exception is swallowed, the view shows no animation, and the rest of the screen
            // still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {}


        //Sección para abrir los links de información
        final String titu= ejercicioName;
        final String des= ejercicioDesc;
        final String g= ejercicioGif;
        final String v= ejercicioVideo;


        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen stops the GIF and flags a pause, so the countdown
                // cancels on its next tick; nothing resumes it on return except Continue.
                gifImageView.stopAnimation();
                isPaused = true;


                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);}
        });



        //TIMER Y TTS BOTONES///////////////////////////////////////////////////////////////////////////////////////////

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");



        ImageView bInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        bInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase13Entreno17(MainActivity20.this);
            }
        });

        //ADD/////////////////////////////////////////////////////////////////////////////////
          mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because setUpBottomBanner loads the ad
        // into that view.
        setUpBottomBanner();


        ImageView btnContinue = (ImageView) findViewById(R.id.continuar);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // timeRemaining was frozen by the last tick that ran before the pause, so the new
                // timer continues from where the old one stopped.
                long remainTime = timeRemaining; // TIEMPO RESTANTE
                // The old timer is cancelled so that two timers never tick at once and race to
                // write timeRemaining and the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Both flags were cleared just above, so the first tick of this timer does not
                // cancel it immediately; 100 is the tick interval in milliseconds.
                countDownTimer = new CountDownTimer(remainTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates the seconds, e.g. 34999 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is 350, so 35000 ms gives progress 100, 17500 ms gives
                            // 50 and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference gates every spoken cue and counts as on when it has never
                // been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String theText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(theText);
                }

            }
        });

        ImageView btnPause = (ImageView) findViewById(R.id.pausa);
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                gifImageView.stopAnimation();


                // The cue is queued before isPaused is set; the timer then cancels on its next
                // tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String theText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(theText);
                }
                isPaused = true;
            }
        });



        //BOTONES//////////////////////////////////////////////////////////////////////////////////////////////////////////////

        // PREVIUS/LEFT BUTTON;
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer cancels instead of reaching onFinish after this
                // screen has moved on. Left opens Pause_20, while right and a finished countdown
                // open Pause_21.
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String nName = ejercicioName;
                    ttsManager.initQueue(pausa + nName);
                }

                Intent intent = (new Intent(MainActivity20.this, Pause_20.class));
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation, so the pause screen replaces
                // this one without a visible slide.
                overridePendingTransition(0, 0);
                finish();



            }
        });

        //NEXT/RIGHT BUTTON
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String nName = ejercicioNext;
                    ttsManager.initQueue(pausa + nName);
                }

                Intent intent = (new Intent(MainActivity20.this, Pause_21.class));
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });

        //CERRAR RUTINA BUTTON
        ImageView bCerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        bCerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing DialogCerrarRutina is enough to show it, because its constructor
                // ends with dialog.show().
                DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView bShare = (ImageView) findViewById(R.id.buttonShare);
        bShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the GIF and the countdown like the info actions do; they resume
                // only through Continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });
        //GIF Y TTS////////////////////////////////////////////////////////////////////////////////////////////////////
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it empty toward the opposite end from the default
        // as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Initialised here, after the listeners; every spoken cue goes through initQueue on this
        // instance.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The int product 35 * 1000 = 35000 is widened to long.
        long timeLimit = duration * 1000; // initial duration in milliseconds
        countDownTimer = new CountDownTimer(timeLimit, 100) {
            public void onTick(long millisUntilFinished) {

                // Same cancel-on-flag logic as the Continue timer; a timer cancelled here keeps
                // timeRemaining at its last value.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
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
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible again, whatever isPaused holds, so
        // the GIF can move while the countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {

        DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from whichever timer reaches its end without being cancelled: the first one or one
     * started by Continue.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // The "pito" preference gates the whistle and counts as on when unset; the application
        // context is passed to SoundPool.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String nName = ejercicioNext;
            ttsManager.initQueue(pausa + nName);
        }




        // A natural finish goes to the same pause screen as the right arrow.
        Intent intent = (new Intent(MainActivity20.this, Pause_21.class));
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();



    }
    //ADD/////////////////////////////////////////////////////////////////////////////
    private void setUpBottomBanner() {
        // The request is built with the test device id before it is loaded into the banner.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so nothing reacts to the ad loading or closing.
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
        // The null checks cover a layout without the banner view, where findViewById would have
        // returned null.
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
     * Builds and shows a cancelable, title-less dialog with a transparent background, all in its
     * constructor; the created instances are never stored.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog, and so do the close icon and Continue;
            // none of these restart the countdown, which stays paused until the screen's Continue
            // button is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView close= (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button b1 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button b2 = (Button) dialog.findViewById(R.id.buttonContinuar);



            close.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            b1.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {


                // Setting isCanceled makes any timer that ticks again cancel itself rather than
                // finish and open a pause screen.
                isCanceled = true;

                // Opens Clase13ActivityEntreno17 from the application context, then dismisses the
                // dialog before finishing this screen.
                Intent intent = (new Intent(getApplicationContext(), Clase13ActivityEntreno17.class));
                startActivity(intent);
                dialog.dismiss();
                finish();

            }
            });

            b2.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {

                dialog.dismiss();

            }
            });

            dialog.show();
        }
    }

}
