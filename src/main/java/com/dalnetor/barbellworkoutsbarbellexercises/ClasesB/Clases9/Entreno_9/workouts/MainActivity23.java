/*
 * Runs one timed exercise screen in a workout sequence: onCreate shows a fixed exercise's title,
 * picture and looping GIF, wires the buttons and starts a 35-second countdown at once. Pausing
 * works through the shared isPaused and isCanceled flags, which every timer tick checks and which
 * make the timer cancel itself. The Continue button then builds a fresh timer from timeRemaining,
 * the last value a tick stored. When the countdown finishes, or an arrow is pressed, the activity
 * may speak an announcement, opens a pause screen and finishes itself; Back and Close open an exit
 * dialog instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Shows an exercise with a countdown timer
 */
public class MainActivity23 extends AppCompatActivity {

    //TTS Manager for Voice Output
    private TTSManager ttsManager = null;

    //Some declarations
    private TextView textView;
    /**
     * Set by every control that interrupts the exercise; a tick that sees it true cancels its own
     * timer, so the countdown stops at the next tick rather than at the moment of the click.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows, dialog exit) and checked by the tick together
     * with isPaused; Continue clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; Continue starts its new timer from
     * this value. It starts at 0 and is first written by the initial timer's first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    /**
     * Fixed in onCreate, then handed to the detail screen and to the speech announcements.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    //Declarations for the SharedPreferences
    private int duration;
    /**
     * Only the keys voz (speech) and pito (whistle) are read; a missing key counts as true, so
     * both are on by default.
     */
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);




        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        // Spoken after the pausa string when moving forward; here it is read from the same string
        // resource as ejercicioName.
        ejercicioNext = getResources().getString(R.string.barra_m2_8);
            ImageView ima=(ImageView)findViewById(R.id.image);
        TextView name=(TextView) findViewById(R.id.titulo);
        ima.setImageResource(R.drawable.clases_b_09);
        name.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);


        try {
            // The whole GIF is read from assets into memory; if the asset can't be opened the
            // exception is swallowed, the bytes are never set, and the rest of the screen and the
            // timer still start.
            byte[] ImageBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(ImageBytes);
            gifImageView.startAnimation();
        } catch (IOException exception) {

        }

        // Final local copies let the click listener below capture these values.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;
        final ImageView ej = (ImageView) findViewById(R.id.ejer23);
        ej.setImageResource(R.drawable.ic_tool_8);
        final LinearLayout info=(LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only stops the countdown; nothing resumes it on return, so the user restarts it
                // with Continue.
                isPaused=true;
                Intent i= new Intent(MainActivity23.this,DetailActivityClases.class);
                i.putExtra("titulo",titu);
                i.putExtra("desc",des);
                i.putExtra("gif",g);
                i.putExtra("video",v);
                startActivity(i);
            }
        });



        //Loading the SharedPreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds; it gives the initial timer 35 * 1000 = 35000 ms and the
        // progress divisor 35 * 10 = 350.
        duration = Integer.parseInt("35");

        //Info Button
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                //Show Information to the exercise
              new DialogInfoClase9Entreno9(MainActivity23.this);
            }
        });
        //Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Bottom Banner //

        setUpBottomBanner();

        //Continue Button
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Starting with the GIF animation
                gifImageView.startAnimation();

                //Set isPaused-Variable to false and start timer again
                isPaused = false;
                isCanceled = false;

                // The previous timer is canceled first so two timers never tick together and
                // overwrite timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the stored time: paused at 20000 ms, the new timer counts down from
                // 20 s, not from the full duration.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            //Writing the actualle seconds in the textView
                            textView.setText(String.valueOf(l / 1000));

                            //Set the progress
                            int progress = (int) (l / (duration * 10));
                            // progress is l / (duration * 10): with duration 35, l = 35000 gives
                            // 100 and l = 17500 gives 50, so the bar falls from 100 to 0 over the
                            // exercise.
                            progressBar.setProgress(progress);

                            //Finally saving the left time in the variable
                            timeRemaining = l;
                        } else {
                            // The paused tick's own l is not saved, so timeRemaining keeps the
                            // previous tick's value and resuming repeats at most one interval.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();


                // Speech is queued only when voz is on; ttsManager is set at the end of onCreate,
                // before any click can reach here.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });

        //Pause Button
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the running timer stops itself on its next tick, and timeRemaining
        // keeps the time to resume from.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Pausing the GIF animation
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                //Set isPaused to true
                isPaused = true;
            }
        });



        // Back Button 1
        final ImageView left = (ImageView) findViewById(R.id.left);
        // Both flags are set before leaving, so a tick arriving before the activity is gone
        // cancels the timer instead of updating views. Back goes to Pause_23, forward to Pause_24.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2=ejercicioName;
                    ttsManager.initQueue(text1+text2);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);


                startActivity(intent);
                // Passing 0 and 0 turns off the transition animation; finish removes this screen
                // so Back from the pause screen doesn't return to a stopped timer.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // Next Button 1
        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2=ejercicioNext;
                    ttsManager.initQueue(text1+text2);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);


                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });




        //Close Button
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Opening the dialog pauses the timer; if the user stays, it remains paused until Continue
        // is pressed.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Set dialog
                DialogCerrarRutina dialog= new DialogCerrarRutina (MainActivity23.this);
                //Pausing the GIF animation
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //Button Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Pausing the GIF animation
                gifImageView.stopAnimation();
                isPaused = true;

                //Set a share window
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares a fixed store link as plain text through the system chooser; the timer is
                // paused first.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite end as the progress
        // value falls.
        progressBar.setRotation(180);

        //Setting the textView
        textView = (TextView) findViewById(R.id.timer);

        //Init the TextToSpeech engine
        ttsManager = new TTSManager();
        // Created after the listeners are registered; that is enough, because they only run once
        // onCreate has returned.
        ttsManager.init(this);

        //Init the timer
        final long timeLeft = duration * 1000;
        // Same tick and finish logic as the timer Continue builds, but starting from the full
        // duration rather than timeRemaining.
        countDownTimer = new CountDownTimer(timeLeft, 100) {
            @Override
            public void onTick(long l) {
                if (!isPaused && !isCanceled) {
                    //Writing the actualle seconds in the textView
                    textView.setText(String.valueOf(l / 1000));

                    //Set the progress
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);

                    //Finally saving the left time in the variable
                    timeRemaining = l;
                } else {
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

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF follows onStart and onStop; the countdown flags are left unchanged.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
    // Replaces the default Back behaviour: instead of leaving, it shows the exit dialog and pauses
    // the timer.
    DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
        //Pausing the GIF animation
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when the countdown reaches its end: it resets the bar, plays the whistle if pito is on,
     * announces the next exercise if voz is on, then opens Pause_24 and finishes this screen.
     */
    private void onCountdownFinish() {
        //Reset the progressbar
        progressBar.setProgress(0);

        //Information that the exercise is over
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        //Opens the next window
        if (sharedPref.getBoolean("voz", true)) {
            String text1 = getResources().getString(R.string.pausa);
            String text2=ejercicioNext;
            ttsManager.initQueue(text1+text2);
        }
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);


        startActivity(intent);
        overridePendingTransition(0, 0);

        //End the activity
        finish();
    }
    /**
     * Building an instance shows the dialog; it keeps no reference to the Dialog, and its buttons
     * act on the enclosing activity's flags and lifecycle.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            //Set dialog
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id. buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Set OnClickListener
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Sets isCanceled so a pending tick cancels the timer, returns to the workout screen
            // and finishes this activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Only dismisses; isPaused stays true, so the countdown waits for the Continue button.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Close dialog
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /*
     BOTTOM BANNER
  */
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device; both
     * listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
        // Null checks cover lifecycle calls that could arrive before onCreate has assigned the
        // banner.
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
