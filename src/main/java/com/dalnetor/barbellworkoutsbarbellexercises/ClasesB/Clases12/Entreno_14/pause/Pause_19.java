/*
 * Runs a 60-second rest countdown before the exercise it names, showing that exercise's title,
 * looping GIF and a red marker in the side list, then opens MainActivity19 when time runs out. A
 * CountDownTimer ticking every 100 ms updates the seconds label and the progress bar and records
 * timeRemaining. The isPaused and isCanceled flags are shared with every button handler, and
 * either flag makes the next tick cancel the timer. The continue button builds a new timer from
 * timeRemaining, while the arrows, the exit dialog and the back button either navigate away or
 * stop the countdown. A bottom banner ad follows the activity lifecycle, and spoken cues go
 * through TTSManager when the preferences allow them.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * ejercicioName, ejercicioDesc, ejercicioVideo and ejercicioGif describe the exercise this
     * pause leads into; ejercicio0Name is spoken only when the left arrow goes back.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    String ejercicio0Name;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private AdView mBottomBanner;
    /**
     * Added as a test device to every banner request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Pause length in seconds; it also sets the progress divisor in both timers.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, share, close and back handlers. While it is true, the next tick
     * cancels the running timer, so the countdown stops within about 100 ms, and only the continue
     * handler clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows, exit dialog) so that a timer still ticking afterwards
     * cancels itself on its next tick instead of running on.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last active tick; the continue handler starts its new timer from
     * this value. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

       //ejercicio Anterior//
        ejercicio0Name = getResources().getString(R.string.barra_m1_7); //strings
        ///////////////////////

        //ejercicio actual//
        ejercicioName = getResources().getString(R.string.barra_m1_10); //strings
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10); //strings
        ejercicioGif = "barra_m1_10.gif"; // gif
        ejercicioVideo = "yeTtpNDL0k8"; // video
        /////////////////

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        // gif //
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory for GifImageView. An IOException is swallowed,
            // so the view stays without animation while the title and timer still run.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ////

        //color del ejercicio en la lista izquierda ejemplo : si estoy en el ejercicio cabecia 19 , se pondra el 19 de color rojo
        ImageView ejercicio19 = ((ImageView) findViewById(R.id.ejer19));
        ejercicio19.setImageResource(R.drawable.ic_ejercicios);
        // The ejer19 marker gets a red tint to show this position in the side list.
        ejercicio19.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //


        ImageView logo = ((ImageView) findViewById(R.id.image));
        logo.setImageResource(R.drawable.clases_b_12);


        ////detalle del ejercicio
        final String titu = ejercicioName;
        // These final copies let the anonymous click listener below pass the values to
        // DetailActivityClases as extras.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        LinearLayout ImageButton = (LinearLayout) findViewById(R.id.info);
        ImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen also halts the countdown. On return, onStart restarts
                // the GIF but isPaused stays true, so the timer waits for the continue button.
                isPaused = true;

                Intent myIntent = new Intent(Pause_19.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu);
                myIntent.putExtra("desc", des);
                myIntent.putExtra("gif", g);
                myIntent.putExtra("video", v);
                Pause_19.this.startActivity(myIntent);
            }
        });



        //// AddMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ////

        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        /// duracion
        String duracion ="60";
        // The fixed "60" becomes the pause length, which gives millisInFuture 60000 below.
        duration = Integer.parseInt(duracion);
        ////


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar appears to drain from the opposite side.
        progressBar.setRotation(180);  /// Para rotar el progressBar


        textView = (TextView) findViewById(R.id.timer);


        ttsManager = new TTSManager();
        // Initialized here, before any initQueue call made by the timer callbacks or the button
        // handlers.
        ttsManager.init(this);  /// TTSManager.java audio/tts  /// manager de las  voces  //

        // duration * 1000 is int arithmetic, widened to long: 60 gives 60000 ms.
        long millisInFuture = duration * 1000;


        ///info Pausa
        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The info dialog pauses the countdown the same way; nothing in this activity
                // resumes it except the continue button.
                new DialogInfoClase12Entreno14(Pause_19.this);

            }
        });
        ////////////είναι το χρονόμετρο
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            //// es el cronometro

            public void onTick(long millisUntilFinished) {

                // Runs on every 100 ms tick. A paused or canceled flag cancels this timer from
                // inside its own callback, and timeRemaining keeps the value from the previous
                // active tick.
                if (!isPaused && !isCanceled) {
                    /// mili segundos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));


                    // The divisor is duration * 10 = 600, so 60000 ms gives 100, 30000 gives 50
                    // and 599 gives 0. The label above truncates to whole seconds, for example
                    // 59900 shows as 59.
                    int i = (int) (millisUntilFinished / (duration * 10));     // getting progress dynamic, it might helpful if you want to use seekbar
                    progressBar.setProgress(i);                                // setting current progress to the `progressBar`

                    timeRemaining = millisUntilFinished;                       // guardar tiempo rerstante, Para usar el duration en onTick y onFinish

                } else {
                    cancel();
                }

            }


            public void onFinish() {
                /// todo lo que se hara cuando se acabe el CountDownTimer)

                //añado un pito al acabar
                if (sharedPref.getBoolean("pito", true)) {
                    // The whistle plays when the "pito" preference is true or has never been set.
                    SoundPool.playWhistle(getApplicationContext());
                }

                //tts
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the exercise shown here just before moving on to it; the "voz"
                    // preference defaults to true when it is absent.
                    String voiceText = ejercicioName;                  // soll nächste uebung heissen !??
                    ttsManager.initQueue(voiceText);
                }

                progressBar.setProgress(0);///// el progressBar se pone al acabar a 0


                // Opens MainActivity19 without a transition animation. finishAffinity then closes
                // this activity and those below it in the task, so back cannot return to this
                // pause.
                Intent myIntent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                finishAffinity();

            }
            ////// es el final del cronometro



        }.start();


        //// Button Close//// si preciono cerrar una ventana te aparecera  para salir del entreno

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog; the flag set below stops the timer on its next tick.
                new DialogCerrarRutina(Pause_19.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //// Button Share

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                shareIntent.setType("text/plain");
                // Shares a fixed store address as plain text through the system chooser.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        //////Continue => Reanudar/////////
        final ImageView continuar = (ImageView) findViewById(R.id.continuar);

        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //// tts
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the sn_weiter string as a resume cue when voice is enabled.
                    String voiceText = getResources().getString(R.string.sn_weiter);                                /// =>> weiter
                    ttsManager.initQueue(voiceText);
                }
///////////////////////////////////////////////////////////////////////////////////////////////////////

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                //// Continue from where you were //// inicio en donde me quede

                long millisInFuture = timeRemaining;

                // The old timer is canceled first so that two timers never tick at once. Without
                // this, pressing continue while the countdown is running would leave two
                // countdowns writing the same label, bar and timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Repeats the original tick logic from timeRemaining. duration still drives the
                // divisor, so resuming at 30000 ms shows progress 50.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int i = (int) (millisUntilFinished / (duration * 10));     // getting progress dynamic, it might helpful if you want to use seekbar
                            progressBar.setProgress(i);                                // setting current progress to the `progressBar`

                            timeRemaining = millisUntilFinished;                       // guardar tiempo rerstante, Para usar el duration en onTick y onFinish

                        } else {
                            cancel();
                        }

                    }

                    // Like the first timer, it speaks the exercise name and then hands over to
                    // MainActivity19 with finishAffinity.
                    public void onFinish() {


                        //tts
                        if (sharedPref.getBoolean("voz", true)) {
                            String voiceText = ejercicioName;                   // soll nächste uebung heissen !!??
                            ttsManager.initQueue(voiceText);
                        }

                        progressBar.setProgress(0);


                        Intent myIntent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(myIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();


                    }

                }.start();

            }
        });


        //////Pausa/////////////
        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();

                // Only the flag is set here; the timer cancels itself at its next tick and keeps
                // timeRemaining for the continue button.
                isPaused = true;

                /// mensaje de que estoy en pausa , tts
                if (sharedPref.getBoolean("voz", true)) {

                    String voiceText = getResources().getString(R.string.sn_pause);                             /// =>> pausa
                    ttsManager.initQueue(voiceText);


                }

                /////////////////////////////////////////////


            }

        });


        //// Button Izquierdo//////////////////////////////////////////////////////
        final ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so that any timer still scheduled cancels itself rather than
                // running on after this screen closes.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the previous exercise and opens MainActivity18. finish() closes
                    // only this activity, unlike the finishAffinity used when the countdown ends.
                    String voiceText = ejercicio0Name;                  // soll nächste uebung heissen !??
                    ttsManager.initQueue(voiceText);
                }

                Intent myIntent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });





        //// Button derecho/////////////////////////////////////////////////////
        final ImageView right = (ImageView) findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Skips the rest of the pause and opens MainActivity19 at once with the same
                    // announcement as the timer end.
                    String voiceText = ejercicioName;                  // soll nächste uebung heissen !??
                    ttsManager.initQueue(voiceText);
                }

                Intent myIntent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });




        /// ende OnCreate
    }

    /**
     * Builds and shows an exit dialog without a title and with a transparent background as soon as
     * it is constructed. The object holds no state, so callers just create one.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses the dialog, and dismissing it leaves isPaused
            // true.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //se le coloca transparente al fondo
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled is set first so the timer still scheduled cancels itself rather
                    // than running on. Then this activity finishes and Clase12ActivityEntreno14
                    // opens.
                    isCanceled = true;
                    finish();

                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno14.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This only closes the dialog; the countdown stays paused until the on-screen
                    // continue icon is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF every time the activity becomes visible, without checking isPaused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {

        // Back shows the exit dialog instead of closing the screen, and it pauses the countdown.
        new DialogCerrarRutina(Pause_19.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }


    // AddMob
    private void setUpBottomBanner() {
        // Every banner request carries DEVICE_ID as a test device.
        AdRequest bottomBannerAdRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bottomBannerAdRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The AdView receives resume, pause and destroy calls so the banner follows the activity
        // lifecycle.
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
