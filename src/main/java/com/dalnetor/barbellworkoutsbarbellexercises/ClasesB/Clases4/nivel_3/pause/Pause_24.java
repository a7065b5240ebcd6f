/*
 * Runs a ten-second rest countdown before exercise 24 of a giant-set routine, with the exercise's
 * animated GIF, title, footer marker and a bottom banner ad on screen. onCreate loads the texts
 * and GIF, wires every button and starts a CountDownTimer. When the timer finishes, it announces
 * the exercise and opens MainActivity24. The handlers and timers share three fields: isPaused,
 * isCanceled and timeRemaining. Pause-like actions set a flag, so the running timer stops itself
 * on its next tick. The continue button clears both flags and builds a new timer from
 * timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner when the banner request is
     * built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds. It is multiplied by 1000 for the timer length and by 10 as the
     * divisor that scales progress.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Read on every tick of whichever timer is running. It is set by the pause, close, share,
     * info, footer and back actions, and cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set by left, right and the dialog's exit button. Like isPaused, it makes the next tick stop
     * the timer, and only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick, used as the length of the timer rebuilt
     * by the continue button. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced each time the continue button builds a fresh timer, so it always refers to the
     * latest one.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * Spoken by the left button before it moves back to MainActivity23.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);
        // Loaded once. The names feed the title, the spoken announcements and the extras sent to
        // DetailActivityClases.
        ejercicio0Name = getResources().getString(R.string.barra_m7_21);
        ejercicioName = getResources().getString(R.string.barra_m7_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_5);
        ejercicioGif = "barra_m7_5.gif";
        ejercicioVideo = "uzgmDpCYrDU";

        //ajustar titulo del ejercicio
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        //ajustar gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // An asset that cannot be opened or read throws IOException, which is swallowed, leaving
        // the GIF view without an image while the rest of the screen works.
        try {
            // IOUtils reads the whole asset stream into a byte array, which the view then decodes.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

//ajustar ejercicio en footer ****************************************
        ImageView myImage = (ImageView) findViewById(R.id.ejer24);
        // SRC_IN keeps only the icon's shape and fills it with colorRojo, marking this exercise's
        // position in the footer.
        myImage.setImageResource(R.drawable.ic_ejercicios);
        myImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);
//********************************************************************

//ajustar imagen de la clase *******************************************
        ImageView myImageView = (ImageView) findViewById(R.id.image);
        myImageView.setImageResource(R.drawable.clases_b_04);
//*********************************************************************

//abrir DetailActivityClases
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout footerLayout = (LinearLayout) findViewById(R.id.info);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stopping the GIF and setting isPaused before leaving means the countdown stays
                // halted on return, until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is found, since it loads the ad into that view.
        setUpBottomBanner();
//************************************************************************************************************************//
//***************  Pause 10 segundos ****************
//************************************************************************************************************************//
        //Add texto antes de Pausa
        TextView myTextView = (TextView) findViewById(R.id.textPausa);
        myTextView.setText(R.string.preparate);
        // Holds the "pito" (whistle) and "voz" (voice) switches; a missing key reads as true, so
        // both are on by default.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //pausar 10 segundos antes de comenzar
        duration = Integer.parseInt("10");
        //****** Progressbar **********
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned upside down so the shrinking progress value drains the bar from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // iniciar voz
        ttsManager = new TTSManager();
        // Initialised before any initQueue call made by the timers and buttons.
        ttsManager.init(Pause_24.this);
        // Countdown for 10 segundos
        long COUNTDOWN_30 = duration * 1000;
//Dialogo Info
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown before showing the info dialog; closing that dialog does
                // not resume it.
                new DialogInfoGiantSet(Pause_24.this);
            }
        });

//Countdown 10 segundos
        countDownTimer = new CountDownTimer(COUNTDOWN_30, 100) {
            public void onTick(long millisUntilFinished) {
                // if pause then cancel
                if (isPaused || isCanceled) {
                    // Stopping here rather than in the click handlers keeps timeRemaining at the
                    // last value shown, which the continue button resumes from.
                    cancel();
                } else {
                    // Integer division truncates, e.g. 9950 ms shows "9".
                    textView.setText("" + millisUntilFinished / 1000);
                    // reverse progressbar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // The whistle plays only if "pito" is on. The exercise name is queued for speech
                // only if "voz" is on.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                //ir al siguiente ejercicio
                Intent i = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(i);
                overridePendingTransition(0, 0);//para que no cambie de ventana
                finishAffinity(); //para que si click en boton back no vuelva a pause y recargue toda la secuencia de nuevo
            }

        }.start();
/////////////////Close Rutine/////////////////////
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog offers exit or dismiss. Setting isPaused also halts the countdown
                // behind it.
                new DialogCerrarRutina(Pause_24.this);
                //stop gif
                gifImageView.stopAnimation();
                //pause countdown
                isPaused = true;
            }
        });
////////////////////////Share everywhere with//////////////////////////
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //stop gif
                gifImageView.stopAnimation();
                //pause countdown
                isPaused = true;
                // A plain-text ACTION_SEND sent through a chooser so the user picks the target
                // app. The countdown stays paused afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
////////////////////////Continue Button//////////////////////////
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resumes by clearing both flags and replacing the timer with a new one of length
                // timeRemaining, since a stopped timer is not restarted.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                // Play gif
                gifImageView.startAnimation();
                // button pause to continue
                isPaused = false;
                isCanceled = false;
                //Continue countwdown timer
                long timeEnd = timeRemaining;
                // Cancelling first prevents two timers from running, and finishing twice, when
                // continue is tapped while the countdown is already running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. On finish it speaks the exercise name when
                // voice is on and opens MainActivity24, clearing the task the same way.
                countDownTimer = new CountDownTimer(timeEnd, 100) {

                    public void onTick(long millisUntilFinished) {
                        // if pause then cancel
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // reverse progressbar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        //ir al siguiente ejercicio
                        Intent i = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);//para que no cambie de ventana
                        finishAffinity(); //para que si click en boton back no vuelva a pause y recargue toda la secuencia de nuevo
                    }
                }.start();
            }
        });
////////////////////////Pause Button//////////////////////////
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag. The timer stops on its next tick, and only the continue button
        // restarts counting.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //stop gif
                gifImageView.stopAnimation();
                //pause countdown
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });
//*******************************************************************************************************
//////////////////////////////// developer Buttons circuit ejercicios///////////////////////////////////
        //Back button
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        // Setting isCanceled as well keeps the running timer from reaching onFinish and opening
        // MainActivity24 after this move to MainActivity23. finish() closes only this activity.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //pause coutdown
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                //ir al anterior ejercicio
                Intent i = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);//para que no cambie de ventana
                finish(); //para que si click en boton back no vuelva a pause y recargue toda la secuencia de nuevo
            }
        });
        //Next button
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and opens MainActivity24 at once. The flags stop the old
        // timer so it cannot launch the same screen a second time.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //pause coutdown
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                //ir al siguiente ejercicio
                Intent i = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(i);
                overridePendingTransition(0, 0);//para que no cambie de ventana
                finish(); //para que si click en boton back no vuelva a pause y recargue toda la secuencia de nuevo
            }
        });
//*************************************************************************************************************
    }

    // Resume the GIF when you actually see it.
    @Override
    protected void onStart() {
        // Runs after onCreate has assigned gifImageView. It restarts the GIF whenever the screen
        // becomes visible again, whether or not the countdown is paused.
        super.onStart();
        gifImageView.startAnimation();
    }

    // Stop the GIF when it's not visible to the user save resources
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Dialog Back button
    @Override
    public void onBackPressed() {
        // Back does not leave directly. It shows the exit dialog and pauses the countdown.
        new DialogCerrarRutina(Pause_24.this);
        //stop Gif
        gifImageView.stopAnimation();
        // pause timer
        isPaused = true;
    }

    // Dialog cerrar rutina
    private class DialogCerrarRutina {
        /**
         * Building the object shows the dialog at once: no title, transparent window background,
         * dismissible by tapping outside.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // initialize controls
            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Cerrar Button
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // screen's continue button.
                    dialog.dismiss();
                }
            });

            // Salir Button
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //cancel countdown timer
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));
                }
            });

            // Continuar Button
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the close icon: it only dismisses, and the countdown remains paused.
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Builds the banner request with DEVICE_ID registered as a test device.
        final AdRequest adRequestBottomBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequestBottomBanner);
        // Both callbacks are empty, so load and close events have no effect.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    //ADMOB
    @Override
    public void onResume() {
        // The null check guards the banner in case it was never assigned.
        super.onResume();
        //Resume ADs
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //Pause ADs
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is not in the foreground. It resumes in
            // onResume.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
