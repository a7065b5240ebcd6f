/*
 * Runs one timed exercise step: it shows the exercise's looping GIF from assets and counts down 35
 * seconds on a progress bar and a seconds label, then whistles, speaks and moves on to Pause_21.
 * Pausing sets the shared isPaused flag, which the running timer checks on its next tick and then
 * cancels itself; resuming builds a new timer from the saved timeRemaining. The left and right
 * arrows, the exit dialog and the finished countdown each leave the activity, setting isCanceled
 * so that a still-running timer stops too. Spoken cues and the whistle are each gated by a boolean
 * from the default shared preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {


    /**
     * Sent with every banner ad request, so that device is served test ads.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    String ejercicioName;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds; it sets both the first timer's length and the divisor that turns
     * remaining milliseconds into a 0 to 100 progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read by every tick of either timer; once set, the next tick cancels that timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds seen by a tick while running; the resume button starts
     * its new timer from this value, and it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    private SharedPreferences sharedPref;
    String ejercicioNext;
    private AdView mBottomBanner;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays portrait whatever the device rotation is.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext is loaded from the same string resource, so the forward cue speaks this
        // same name.
        ejercicioName    = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        ejercicioNext    = getResources().getString(R.string.barra_m9_1);


        ImageView grupo = (ImageView) findViewById(R.id.image);
        grupo.setImageResource(R.drawable.clases_b_10);
        TextView name = (TextView) findViewById(R.id.titulo);
        name.setText(ejercicioName);

        gifImageView =  (GifImageView) findViewById(R.id.gifImageView);

        InputStream inputStream = null;
        byte[] bytes;
        try {
            // Reads the whole GIF asset into memory; if opening or reading fails, the catch does
            // nothing and the view simply shows no animation while the timer still runs.
            inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        // The info listener reads these copies and sends them as extras to the detail screen.
        final String fina1l = ejercicioName;

        final String final3 =  ejercicioDesc;
        final String final4 =  ejercicioGif;
        final String final5 =  ejercicioVideo;

        ImageView ejer  = (ImageView) findViewById(R.id.ejer20);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info1 = (LinearLayout) findViewById(R.id.info);

        info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Only sets the flag; the countdown stops itself on its next tick, within about
                // 100 ms.
                isPaused = true ;

                Intent intent1 = new Intent(MainActivity20.this, DetailActivityClases.class);

                intent1.putExtra("titulo", fina1l);
                intent1.putExtra("desc", final3);
                intent1.putExtra("gif", final4);
                intent1.putExtra("video", final5);

                startActivity(intent1);

            }
        });



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Gives 35 seconds, which becomes 35000 ms for the first timer and a progress divisor of
        // 35 * 10 = 350.
        duration = Integer.parseInt("35");

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true ;

                // Constructing the dialog also shows it; the GIF and countdown stay paused until
                // the resume button is pressed.
                new DialogInfoClase10Entreno11(MainActivity20.this);

            }
        });

        //ADVIEW ********************************************************************************
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar= (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Clears both flags first so the new timer's ticks are not cancelled at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels any timer still alive so two timers never tick at the same time and both
                // write timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the saved time, for example 17500 ms if the pause came 17.5
                // seconds in, ticking every 100 ms as the first timer does.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {

                                if (!isPaused  && !isCanceled) {
                                    textView.setText("" + millisUntilFinished / 1000); // Sets the text as seconds remaining.
                                    // Divides by 350, the full length as a percentage, whatever
                                    // the remaining time was when this timer was built: 17500 /
                                    // 350 = 50.
                                    int progress = (int) (millisUntilFinished / (duration * 10));
                                    progressBar.setProgress(progress); // Sets the progress on the ProgressBar.
                                    timeRemaining = millisUntilFinished;
                                } else {
                                    // Pause and cancel both stop the timer here instead of in the
                                    // button handlers.
                                    cancel();

                                }

                    }

                    public void onFinish() {
                        // When countdown timer really finishes.
                         onCountdownFinish();

                    }
                };
                countDownTimer.start();

            //SPEACH ***********************************************************************************************
                boolean sound_voz = sharedPref.getBoolean("voz", true);
                if (sound_voz) {
                    final String first = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but click handlers only run after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(first);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    gifImageView.stopAnimation();

                //SPEACH ***********************************************************************************************
                boolean sound_voz = sharedPref.getBoolean("voz", true);
                if (sound_voz) {
                    final String first = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(first);
                }
                // Set after the spoken cue is queued; the timer sees it on its next tick and
                // cancels itself, keeping timeRemaining for a later resume.
                isPaused = true;
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                // isCanceled stops the current timer on its next tick, so its onFinish cannot also
                // open Pause_21 after this activity has gone.
                isCanceled = true;
                //SPEACH ************************************************************************************************
                boolean sound_voz = sharedPref.getBoolean("voz", true);
                if (sound_voz) {
                    final String first = getResources().getString(R.string.pausa);
                    // Speaks the pause phrase directly followed by the exercise name, with no
                    // separator added here.
                    ttsManager.initQueue(first + ejercicioName);

                }


                // Opens Pause_20 with no animation, then finish removes this step from the back
                // stack.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                //SPEACH ************************************************************************************************
                boolean sound_voz = sharedPref.getBoolean("voz", true);
                if (sound_voz) {
                    final String first = getResources().getString(R.string.pausa);
                    // Uses ejercicioNext, as onCountdownFinish does, since both lead to Pause_21.
                    ttsManager.initQueue(first + ejercicioNext);

                }

                // Leads to the same Pause_21 screen as a finished countdown, so skipping forward
                // and finishing end in the same place.
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The dialog is shown before the flag is set; the timer is stopped on its next
                // tick whether the user leaves or stays.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true ;

            }
        });
        //SHARE Rutina*****************************************

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true ;

                // The share chooser opens over this activity, so the workout is paused before it
                // appears.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                final String shareBody =
                        ("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }

        });


       progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so as progress falls from 100 toward 0 the bar empties toward the
        // other end from its default direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer); // Sets the textView to be edited by value.

        ttsManager = new TTSManager();
        // Set up here, before the countdown starts, so spoken cues from any handler or from
        // onCountdownFinish have a manager to use.
        ttsManager.init(MainActivity20.this );

        // This holds milliseconds: 35 * 1000 = 35000.
        int millisInFuture = duration * 1000;

        // Creates a new CountDownTimer that counts down for a specified total time and interval.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused  && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000); // Sets the text as seconds remaining.
                    // With duration 35 the divisor is 350, so 35000 ms gives 100 and 3500 ms gives
                    // 10.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress); // Sets the progress on the ProgressBar.
                    // Saved on every running tick so a pause keeps the latest remaining time for
                    // the resume button.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();

                }
            }

            public void onFinish() {
                // When countdown timer really finishes.
                onCountdownFinish();

            }
        };
        // Started last, after textView, progressBar and ttsManager are assigned, since its ticks
        // and onFinish use all three.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the GIF each time the activity becomes visible, whatever isPaused holds.
        gifImageView.startAnimation();
    }



    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; it shows the exit dialog and pauses the step,
        // as the close button does.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true ;
    }


//********************************************************************************************

    private void onCountdownFinish() {
        // The bar is cleared here because the last tick can leave a small value above zero.
        progressBar.setProgress(0);

        //Sound Pito ************************************************************************************************
        boolean sound_pito = sharedPref.getBoolean("pito", true);
        if (sound_pito) {
            // The whistle uses the application context, so it does not depend on this activity,
            // which finish ends just below.
            SoundPool.playWhistle(getApplicationContext());
        }
        //SPEACH ************************************************************************************************
        boolean sound_voz = sharedPref.getBoolean("voz", true);
        if (sound_voz) {
            final String first = getResources().getString(R.string.pausa);
            ttsManager.initQueue(first + ejercicioNext);
        }


        // Same target as the right arrow; finish removes this step so back from Pause_21 does not
        // return here.
        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    //********************************************************************************************

    private class DialogCerrarRutina {
        /**
         * Builds and shows a title-less dialog with a see-through window background; the close
         * icon and the continue button only dismiss it, leaving isPaused set, so the timer stays
         * stopped until the resume button is pressed.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            // The transparent window background lets the dialog layout's own shape show without
            // the default frame.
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
                    // Stops the countdown on its next tick so onFinish cannot open Pause_21 after
                    // the user exits.
                    isCanceled = true;
                    // Goes back to Clase10ActivityEntreno11 and finishes this step, so back does
                    // not return to a stopped exercise.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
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



    //ADVIEW ********************************************************************************


    private void setUpBottomBanner() {

        // Every request names DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so loading or closing an ad changes nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {

            public void onAdLoaded() {

            }


            public void onAdClosed() {

            }

        });
    }







    //ADVIEW *************************************************


    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard the banner in case the layout has no view with that id; the ad view is
        // paused and resumed with the activity.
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
        // Frees the banner's resources when the activity is destroyed, including after any of the
        // finish calls above.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
