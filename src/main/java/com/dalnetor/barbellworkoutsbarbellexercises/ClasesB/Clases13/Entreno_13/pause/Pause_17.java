/*
 * Shows a 60-second rest screen before an exercise: it loads the exercise title, description and
 * GIF, then runs a countdown that updates a number and a progress bar. When the countdown ends it
 * gives a whistle and/or voice cue, depending on preferences, opens MainActivity17 and calls
 * finishAffinity. Every button handler and both timers share the isPaused and isCanceled flags:
 * setting either makes the running timer cancel itself on its next tick. The continue button then
 * starts a new timer from the saved timeRemaining. Lifecycle callbacks start and stop the GIF and
 * forward pause, resume and destroy to the bottom ad banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    String ejercicioName;
    String ejercicioGif;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioVideo;

    private GifImageView gifImageView;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;

    /**
     * When true, the running timer's next onTick cancels it instead of updating the display; only
     * the continue button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set by the left, right and exit actions when leaving the screen, so the timer stops itself
     * rather than reaching onFinish.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that updated the display; the continue button restarts
     * the countdown from this value, so it is the resume point after any pause.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Content View
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Read Title
        ejercicio0Name =  getResources().getString(R.string.barra_m6_7);
        //var gif , titulo y desc
        ejercicioName =  getResources().getString(R.string.barra_m6_7);
        // In this screen the spoken title, the displayed title and ejercicio0Name all come from
        // the same string resource.
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        TextView textViewT = (TextView)findViewById(R.id.titulo);
        textViewT.setText(ejercicioName);

        // Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is read whole from assets into memory; if it cannot be opened the
            // IOException is ignored and the view stays without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }




        // Icon
        ImageView ejer17 = (ImageView)findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_ejercicios);
        ejer17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        // Imagen
        ImageView collapsing_image = (ImageView)findViewById(R.id.image);
        collapsing_image.setImageResource(R.drawable.clases_b_13);


        //Info Button
        final String titulo = ejercicioName;
        // Final copies are needed because the anonymous click listener below captures them; they
        // are passed as intent extras to DetailActivityClases.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; it stays paused on return until
                // the continue button is pressed.
                isPaused = true;
                Intent pantallInfo = new Intent(Pause_17.this, DetailActivityClases.class);
                pantallInfo.putExtra ("titulo",titulo);
                pantallInfo.putExtra ("desc",desc);
                pantallInfo.putExtra ("gif",gif);
                pantallInfo.putExtra ("video",video);

                startActivity(pantallInfo);
            }
        });



        // Ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, since setUpBottomBanner loads an ad
        // into it directly.
        setUpBottomBanner();


        // Textt Preparate
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String str_duration = "60";


        // duration is in seconds and also drives the progress scale: 60 gives a total of 60000 ms
        // and a divisor of 600 in onTick.
        duration = Integer.parseInt(str_duration);
        //Find Views
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated half a turn, so it is drawn reversed as its value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //TTS
        ttsManager = new TTSManager();
        // The TTS manager is initialised here, before any of the timer or button callbacks can
        // queue speech through it.
        ttsManager.init(Pause_17.this);

        //CountDown
        long totalDuration = duration * 1000;

        //Boton Info ClaseB
        ImageView infoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener()  {
            @Override public void onClick(View v) {
              gifImageView.stopAnimation();
              // Showing the class info dialog pauses the countdown the same way the other info
              // button does.
              isPaused = true;
              new DialogInfoClase13Entreno13(Pause_17.this);
           }
       });


        //Timer
        countDownTimer = new CountDownTimer(totalDuration, 100) {

            public void onTick(long millisUntilFinished) {
                // Checked on every 100 ms tick, so a pause or exit takes effect within one tick
                // interval.
                if (!isPaused && !isCanceled) {

                    // Integer division floors the seconds: 59999 ms shows 59 and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Scales the remaining time to a 0 to 100 range: with duration 60, 60000 / 600
                    // = 100 and 30000 / 600 = 50.
                    int progressValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressValue);

                    // Saved only while the timer is active, so a later pause keeps the value shown
                    // at the last update.
                    timeRemaining = millisUntilFinished;

                } else {
                    // The timer stops itself here, which is how the flags set by the buttons halt
                    // it.
                    cancel();
                }

            }

            public void onFinish() {


                // Both preference keys default to true, so the whistle and the voice cue both play
                // unless a preference turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    // play SoundPool
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    //Spirek
                    String speekString = ejercicioName;
                    ttsManager.initQueue(speekString);
                }


                progressBar.setProgress(0);

                // New Act
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the next screen instant.
                overridePendingTransition(0, 0);


                // finishAffinity finishes this activity together with the activities below it in
                // the task that share its affinity, not just this screen.
                finishAffinity();
            }

        }.start();


        // Buton Close
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Creating the dialog object shows it immediately; the reference is not needed
                // afterwards.
                DialogCerrarRutina cuadroCerrar = new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //Share Button
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown so the rest time is not lost while the chooser is
                // open.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });




        //Continue Button
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                // Announces the resume through TTS before restarting the animation and the timer.
                if (sharedPref.getBoolean("voz", true)) {
                    String valor = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(valor);
                }
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts, or its first tick would
                // cancel it straight away.
                isPaused = false;
                isCanceled = false;

                // Just a reversed countdown timer from the previous timeRemaining until zero.
                long totalDuration = timeRemaining;
                // The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(totalDuration, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor still uses the full duration, not the shortened total,
                            // so the bar resumes at the right position instead of refilling to
                            // 100.
                            int progressValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressValue);

                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // This finish handler gives only the voice cue; the whistle belongs only to
                    // the first timer's onFinish.
                    public void onFinish() {

                        //Spirek
                        if (sharedPref.getBoolean("voz", true)) {
                            String speekString = ejercicioName;
                            ttsManager.initQueue(speekString);
                        }

                        progressBar.setProgress(0);

                        // New Act
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);

                        // As with the first timer, leaving through finishAffinity finishes this
                        // screen and the activities below it with the same affinity.
                        finishAffinity();
                    }
                }.start();
            }
        });




        //Pause Button
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The pause button only sets the flag; the timer itself stops on its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String valor = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(valor);
                }

            }
        });



        //Left Button
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both flags are set so the timer stops even if this activity is not destroyed at
                // once.
                isPaused = true;
                isCanceled = true;

                //Spirek
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces ejercicio0Name before going to MainActivity16.
                    String speekString = ejercicio0Name;
                    ttsManager.initQueue(speekString);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike onFinish, this uses finish, so only this activity is closed and the
                // screens below it stay.
                finish();
            }
        });


        //Right Button
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Moving on early ends the rest period: the timer is stopped and MainActivity17 is
                // opened directly, without waiting for the countdown.
                isPaused = true;
                isCanceled = true;

                //Spirek
                if (sharedPref.getBoolean("voz", true)) {
                    String speekString = ejercicioName;
                    ttsManager.initQueue(speekString);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

    }//onCreate



    @Override protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again, since onStop stops it.
        gifImageView.startAnimation();
    }

    @Override protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Show close the routine
        DialogCerrarRutina cuadroCerrar = new DialogCerrarRutina(Pause_17.this);
        // Back does not leave directly; it pauses the countdown and asks for confirmation through
        // the dialog.
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Dialog Cerrar Rutina
     */
    private class DialogCerrarRutina {

        /**
         * The constructor builds, wires and shows the dialog; the outer activity's flags and
         * methods are used from its listeners.
         */
        private DialogCerrarRutina (final Context context){

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling or dismissing the dialog leaves isPaused true, so the countdown stays
            // stopped until the continue button is used.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            //BOTÓN CERRAR
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // Cerrar les clases
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the screen as cancelled so any running timer stops instead of opening
                    // MainActivity17 after the exit.
                    isCanceled = true;

                    finish();
                    // Starts the class screen with the application context after finish, so it
                    // does not depend on this activity still being active.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno13.class));

                }
            });


            //BOTÓN CONTINUAR
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }

    }




    //Bottom Banner


    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before it is built.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so ad load and close events have no effect on the
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }


    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers calls made before the banner view has been looked up in onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner whenever the activity leaves the foreground; onResume resumes it.
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed, after which it must
            // not be used again.
            mBottomBanner.destroy();
        }
    }






}//class
