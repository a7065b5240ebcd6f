/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, a GIF
 * animation read from the app's assets and a 35-second countdown with a progress bar, whistle and
 * spoken cues, then hands off to a pause screen. The click handlers and each countdown timer share
 * the isPaused and isCanceled flags and the timeRemaining value: handlers set the flags, the
 * running timer's next tick reads them and cancels itself, and resume starts a fresh timer from
 * the stored remaining time. The left and right controls, natural completion and the exit dialog
 * each start another activity and finish this one; the ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device identifier; it is not used anywhere else
     * here.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; both the timer total and the progress divisor derive from it.
     */
    private int duration;

    private TTSManager ttsManager = null;
    /**
     * Set by every control that halts the exercise; the active timer's onTick reads it and cancels
     * itself, so a pause takes effect within one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen; the continue handler clears it again together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecondsUntilFinished seen by an uncancelled tick; the continue handler seeds the
     * new timer with it so the countdown resumes instead of restarting.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    /**
     * Spoken in the cues for the right control and for natural completion, both of which lead to
     * Pause_16.
     */
    String ejercicioNext;




    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_4);
        ejercicioGif = "barra_m3_4.gif";
        ejercicioVideo = "QTMg2_gVyXU";


        ejercicioNext = getResources().getString(R.string.barra_m3_7);


        ImageView image = (ImageView) findViewById(R.id.image) ;
        image.setImageResource(R.drawable.clases_b_13) ;

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the screen runs with no
        // animation; the countdown and controls still work.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        ImageView ejer15 = (ImageView) findViewById(R.id.ejer15) ;
        ejer15.setImageResource(R.drawable.ic_tool_8) ;

        // Final copies so the anonymous listener below can capture them for the detail screen
        // extras.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout btnParts = (LinearLayout) findViewById(R.id.info);
        btnParts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Marks the countdown paused so the timer stops on its next tick while the detail
                // screen is shown; coming back does not restart it until continue is tapped.
                isPaused = true;
                Intent i = new Intent(MainActivity15.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);

                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity15.this);



        // Yields 35, so the countdown is 35 000 ms.
        duration = Integer.parseInt("35");

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                gifImageView.stopAnimation();

                isPaused = true;

                // The dialog's constructor builds and shows it; the instance is not kept.
                new DialogInfoClase13Entreno2(MainActivity15.this);
            }
        });




        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();





            ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any earlier timer is cancelled before a new one is built, so only the newest
                    // timer updates the views.
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;


                    // resume the countdown from where it was paused
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Ticks every 100 ms starting from timeRemaining; for example, paused at 20
                    // 300 ms, the new timer shows 20 and progress 58 on its first tick.
                    countDownTimer = new CountDownTimer(timeRemaining, 100) {
                        public void onTick(long millisUntilFinished) {
                            // A new timer is started on every resume, and the old one is cancelled
                            // first. A stopped timer ends itself on its next tick by seeing
                            // isPaused or isCanceled, so both flags must be set before any screen
                            // change.
                            if (isPaused || isCanceled) {
                                cancel();
                            } else {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                // millis / (duration * 10) scales to a 0 to 100 range: 35 000 /
                                // 350 = 100 at the start and 17 500 / 350 = 50 halfway.
                                int progress = (int) (millisUntilFinished / (duration *10));
                                progressBar.setProgress(progress);

                                timeRemaining = millisUntilFinished;
                            }
                        }

                        public void onFinish() {
                            onCountdownFinish();

                        }

                    }.start();

                    if (sharedPref.getBoolean("voz", true)) {
                        String quedan = getResources().getString(R.string.sn_weiter);
                        // Depends on ttsManager, which is created near the end of onCreate; clicks
                        // can only arrive after onCreate returns, so it is set by then.
                        ttsManager.initQueue(quedan);
                    }

                }
            });





        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String quedan = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(quedan);
                }

                // Only the flag is set here; the running timer notices it on its next tick,
                // cancels itself and leaves timeRemaining at its last value.
                isPaused = true;
            }
        });



        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before the new screen starts so the running timer cancels on
                // its next tick instead of firing onCountdownFinish and starting Pause_16.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String QuedanText = getResources().getString(R.string.pausa);
                    String Ejer = ejercicioName;
                    ttsManager.initQueue(QuedanText + Ejer);
                }

                // Moves back to the previous pause screen; the zero transition and finish()
                // replace this screen without animation or a back stack entry.
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String QuedanText = getResources().getString(R.string.pausa);
                    String Ejer = ejercicioNext;
                    ttsManager.initQueue(QuedanText + Ejer);
                }

                // Skipping ahead leads to the same pause screen that natural completion reaches.
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MainActivity15.DialogCerrarRutina(MainActivity15.this);


                gifImageView.stopAnimation();

                // The timer stays stopped even if the dialog is dismissed; the user must tap
                // continue to resume.
                isPaused = true;
            }
        });


        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                gifImageView.stopAnimation();

                isPaused = true;


                String text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                // Opens the system chooser with a plain-text ACTION_SEND carrying the store link.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        ttsManager = new TTSManager();
        ttsManager.init(this);


        long totalTimeInMillis = duration * 1000;
        // Initial 35 000 ms countdown at a 100 ms interval; it reads the same flags and updates
        // the same views as the resume timer.
        countDownTimer = new CountDownTimer(totalTimeInMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34 950 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration *10));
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
        // Restarts the GIF when the activity becomes visible again, for example after returning
        // from the detail screen or share chooser; the countdown is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit confirmation and pauses the exercise.
        new MainActivity15.DialogCerrarRutina(MainActivity15.this);

        gifImageView.stopAnimation();

        isPaused = true;
    }




    /**
     * Runs when the countdown ends without being cancelled; the sound and voice preferences both
     * default to on when unset.
     */
    private void onCountdownFinish() {
        // Sets the bar to empty explicitly instead of relying on the final tick's value.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String quedan = getResources().getString(R.string.pausa);
            String Ejercicio= ejercicioNext;
            ttsManager.initQueue(quedan + Ejercicio);
        }




        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);

        // finish() removes this screen so back from Pause_16 does not return to a completed
        // exercise.
        finish();
    }





    /**
     * Loads a banner request that includes the test device; the listener overrides only call the
     * superclass and add no behavior.
     */
    private void setUpBottomBanner() {


        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle callbacks that arrive before the banner is assigned in
        // onCreate.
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
     * Exit confirmation shown by both the close button and the back key; it is built and shown
     * entirely in its constructor.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView ImaCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);




            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets isCanceled so the timer, if it is still running, stops instead of
                    // finishing and opening Pause_16 after the user has left.
                    isCanceled = true;
                    // Returns to the workout's list activity; finish() then drops this exercise
                    // screen.
                    Intent i = new Intent(MainActivity15.this.getApplicationContext(), Clase13ActivityEntreno2.class);

                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });


            // Both the close icon and the continue button only dismiss the dialog, leaving the
            // exercise paused.
            ImaCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });



            dialog.show();

        }
    }







}
