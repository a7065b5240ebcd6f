/*
 * Shows a timed rest screen before one exercise of a barbell routine. It displays the exercise
 * title and an animated GIF read from the app assets, and runs a 60-second countdown shown as a
 * number and a progress bar. When the countdown ends it opens MainActivity17. The two flags
 * isPaused and isCanceled are shared by the buttons and the timers: each tick checks them and
 * cancels the timer when either is set. timeRemaining keeps the last shown time so the resume
 * button can build a new timer from it. The "pito" and "voz" preferences control the whistle and
 * the spoken prompts, and the banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // gifImageView is assigned in onCreate, which runs before onStart, so the animation
        // restarts each time the screen becomes visible again and stops again in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Spoken when the left arrow goes back to MainActivity16; it is loaded with the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private TTSManager ttsManager = null;

    private ProgressBar progressBar;

    private GifImageView gifImageView;

    private TextView textView;
    private SharedPreferences sharedPref;

    /**
     * Rest length in seconds, used both to build the timer length in milliseconds and as the
     * divisor that scales ticks to progress.
     */
    private int duration;
    /**
     * Set by pause, info, share, close and back; a running timer sees it on its next tick and
     * cancels itself, and only the resume button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, exit in the dialog) so the timer stops on its next
     * tick and does not run its finish step.
     */
    private boolean isCanceled = false;

    /**
     * Written on every tick that is not stopped, so after a pause it holds the value from the last
     * displayed tick; it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_18);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        // Asset file name, read below and also passed to the detail screen.
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF is read into a byte array and given to the view; if the asset cannot
            // be opened, the exception is caught and onCreate continues without an animation.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }



        ImageView ejercicio = (ImageView) findViewById(R.id.ejer17);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);

        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);


        // Final local copies so the anonymous info listener can capture them.
        final String titulo50 = ejercicioName;
        final String desc50 = ejercicioDesc;
        final String gif50 = ejercicioGif;
        final String video50 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open.
                isPaused = true;

                Intent Ejer14 = new Intent(Pause_17.this, DetailActivityClases.class);
                Ejer14.putExtra("titulo", titulo50);
                Ejer14.putExtra("desc", desc50);
                Ejer14.putExtra("gif", gif50);
                Ejer14.putExtra("video", video50);
                startActivity(Ejer14);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is a fixed 60 seconds parsed from this string, not read from sharedPref.
        String durationString = "60";

        duration = Integer.parseInt(durationString);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it empty from the other side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds times 1000 gives 60000 ms.
        long millisInFuture = duration * 1000;
        // A tick every 100 ms keeps the number and bar updating smoothly.
        long countDownInterval = 100;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno18(Pause_17.this);
            }
        });


        // The first timer starts right away in onCreate, before any button is pressed.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {

                //Stop timer
                if (isPaused || isCanceled) {
                    // Cancelling from inside the tick is how the flags stop the timer;
                    // timeRemaining is not updated on this tick.
                    cancel();
                } else {
                    // Display the remaining seconds
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration times 10, giving 600 for 60 seconds: 60000 ms gives 100,
                    // 30000 ms gives 50, 0 gives 0, so progress runs from 100 down to 0. The
                    // displayed seconds use integer division, so 59950 ms shows 59.
                    int time = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(time);
                    timeRemaining = millisUntilFinished;
                }

            }


            public void onFinish() {

                // Both preferences default to true when never set.
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito) {
                    /** PLAYING TIMER END SOUND*/
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz) {
                    //Speak Name
                    final String ejercicioName00 = ejercicioName;
                    ttsManager.initQueue(ejercicioName00);
                }

                progressBar.setProgress(0);

                //START ACTIVITY
                Intent Ejer15 = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(Ejer15);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the same task, so
                // going back from MainActivity17 does not return to this rest screen.
                finishAffinity();

            }
        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor; the reference is not used
                // afterwards. The countdown is paused while the dialog is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the countdown while the share chooser is open; it resumes only through
                // the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                String string = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, string);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Announces that the workout is continuing, if voice is enabled.
                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz) {
                    final String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resuming builds a new timer from the last saved remaining time. The old timer
                // is cancelled first, so only one writes to the views.
                long currentTime = timeRemaining;
                long countDownInterval = 100;
                // The old timer is normally null only before onCreate has created it; cancelling
                // it keeps two timers from updating the views at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(currentTime, countDownInterval) {
                    public void onTick(long millisUntilFinished) {
                        // Stop timer
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Display the remaining seconds
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scale as the first timer: the divisor stays duration times 10,
                            // so progress continues from where it stopped, not from 100.
                            int time = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(time);
                            timeRemaining = millisUntilFinished;
                        }
                    }


                    public void onFinish() {

                        // This finish step speaks the exercise name but does not check "pito" for
                        // the whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            final String ejercicioName01 = ejercicioName;
                            ttsManager.initQueue(ejercicioName01);
                        }

                        progressBar.setProgress(0);

                        //START ACTIVITY
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        ImageView paused = (ImageView) findViewById(R.id.pausa);
        paused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Pausing stops the animation and leaves timeRemaining at its last value for the
                // continue button.
                isPaused = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz) {
                    final String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }
        });


        //REGRESAR CLASE
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Both flags are set so the timer stops on its next tick and its finish step
                // cannot open MainActivity17 after the user has moved away.
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz) {
                    //Speak Name
                    final String ejercicio000Name = ejercicio0Name;
                    ttsManager.initQueue(ejercicio000Name);
                }

                //PREVIOUS ACTIVITY
                Intent Ejer12Activity1 = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(Ejer12Activity1);
                overridePendingTransition(0, 0);
                // Unlike the timer's finish step, finish closes only this activity, leaving any
                // earlier activities in the task.
                finish();

            }
        });


        //SIGUIENTE CLASE
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz) {
                    //Speak Name
                    final String ejercicioName00 = ejercicioName;
                    ttsManager.initQueue(ejercicioName00);
                }

                //Start Activity
                Intent Ejer15 = new Intent(Pause_17.this, MainActivity17.class);
                // Skips the rest of the countdown and opens MainActivity17 at once.
                startActivity(Ejer15);
                overridePendingTransition(0, 0);
                finish();

            }
        });
    }


    /**
     * Inner non-static class, so its listeners can set the activity's isCanceled and call finish
     * and startActivity. All its work is done in the constructor, which builds the dialog, wires
     * its buttons and shows it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context c) {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A ColorDrawable with color 0 is fully transparent, so only the dialog layout's own
            // background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing or continuing only dismisses the dialog; the countdown stays paused
                    // until the screen's continue button is pressed.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Stops the timer on its next tick so it cannot open MainActivity17 after this
                    // screen is left.
                    isCanceled = true;

                    finish();
                    // Opens Clase10ActivityEntreno18 after finishing this screen.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno18.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it pauses and asks for confirmation through the same
        // dialog as the close button.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds an ad request with the test device, loads it into the bottom banner and attaches a
     * listener whose callbacks do nothing.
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


    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the case where the banner was never found in the layout.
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
