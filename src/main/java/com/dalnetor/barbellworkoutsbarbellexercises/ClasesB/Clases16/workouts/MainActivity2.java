/*
 * Runs one timed barbell exercise screen. It shows the exercise title and an animated GIF from
 * assets, counts down 35 seconds with a progress bar and a seconds label, and then whistles,
 * announces the next exercise by speech and moves on to Pause_3. Pausing works through the shared
 * isPaused and isCanceled flags: an action sets a flag, the running timer cancels itself on its
 * next tick, and timeRemaining keeps the last remaining time so the continue button can build a
 * fresh timer from it. The arrows leave for Pause_2 or Pause_3, and closing goes through a
 * confirmation dialog. Speech and whistle follow the "voz" and "pito" preferences, both on by
 * default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity {

   /**
    * Seconds label, rewritten on every unpaused tick with the whole seconds left, so 34999 ms
    * shows as 34.
    */
   private TextView textView;
    /**
     * Exercise length in seconds, set to 35 in onCreate; it sets the first timer's length and
     * scales the progress value of every timer.
     */
    private int duration;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private TTSManager ttsManager;
    private SharedPreferences sharedPref;
    /**
     * Set by the info, pause, close, share and back actions; a timer that sees it on a tick
     * cancels itself, and only the continue button clears it.
     */
    private boolean isPaused;
    /**
     * Set when the screen is being left through the arrows or the exit dialog; it stops ticks the
     * same way as isPaused and is also cleared only by continue.
     */
    private boolean isCanceled;
    /**
     * Remaining milliseconds recorded by the last unpaused tick; continue starts its new timer
     * from this value instead of the full duration.
     */
    private long timeRemaining;
    /**
     * Holds the timer created last, so continue can cancel it before making a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Exercise data filled in onCreate; ejercicioName is spoken on the way to Pause_2,
     * ejercicioNext on the way to Pause_3, and name, description, GIF and video go to the details
     * screen.
     */
    String ejercicioNext;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;

    /**
     * Passed to the ad request in setUpBottomBanner as a test device.
     */
    public static final String DEVICE_ID= "909C44E06BAB2C488046C83D2BE2CDF1";


    /**
     * The screen starts unpaused with no saved remaining time; ttsManager stays null until
     * onCreate creates it after the listeners are wired.
     */
    public MainActivity2() {
        ttsManager = null;
        isPaused = false;
        isCanceled = false;
        timeRemaining = 0;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

// PON AQUI LOS DATOS DE LA ACTIVIDAD -------------------------------------------------------------////
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        // File name inside the app's assets; it is read below and also sent to the details screen
        // as the "gif" extra.
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo ="0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);
//-------------------------------------------------------------------------------------------------////

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_16);

        TextView textviewtitulo = (TextView) findViewById(R.id.titulo);
        textviewtitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole asset is loaded into memory and handed to the GIF view; on an IOException the
        // view simply shows no animation and setup continues.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

    // GIF PARAMETROS PARA PASAR A DETAILACTIVITY
        final String titu = ejercicioName;
        // Final copies so the anonymous click listener below can capture them.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

// PASAMOS EL IC CABEZERA --------------------------------------------------------------------------////


        ImageView image = (ImageView) findViewById(R.id.ejer2);
        image.setImageResource(R.drawable.ic_tool_8);

//--------------------------------------------------------------------------------------------------////

        // BOTÓN INFO -------------------------------------------------------------------------////
        final LinearLayout infoActividad = (LinearLayout)findViewById(R.id.info);
        infoActividad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving for the details screen pauses the exercise; the timer stops at its next
                // tick and resumes only when continue is pressed, even though onStart restarts the
                // GIF.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailActivity = new Intent(MainActivity2.this, DetailActivityClases.class);
                detailActivity.putExtra("titulo", titu);
                detailActivity.putExtra("desc", des);
                detailActivity.putExtra("gif", g);
                detailActivity.putExtra("video", v);
                startActivity(detailActivity);

            }
        });
//-------------------------------------------------------------------------------------------------///////


        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity2.this);

// Tiempo del ejercicio en segundos
        duration = Integer.parseInt("35");

       // BOTÓN INFORMACIÓN -------------------------------------------------------------------
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase16(MainActivity2.this);

            }
        });

//--------------------------------------------------------------------------------------------------////
////ANUNCIOS GOOGLE ADMOB ------------------------------------------------------------------------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Must run after mBottomBanner is looked up, since setUpBottomBanner loads the ad into it.
        setUpBottomBanner();
//--------------------------------------------------------------------------------------------------////
// CONTINUAR -------------------------------------------------------------------------------------////
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both flags first so the new timer's ticks are not cancelled straight
                // away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // LETRA------------------
                if (countDownTimer != null) {
                    // Cancelling the old timer keeps two timers from both updating the label and
                    // both reaching onCountdownFinish.
                    countDownTimer.cancel();
                }
                // Resumes from the saved remaining time with a 100 ms tick interval.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Pausing or leaving stops this timer from inside its own tick, so button
                        // handlers never need a reference to it.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms
                            // gives 50 and anything under 350 ms gives 0, so the bar shows the
                            // share of the full exercise left, also on a resumed timer.
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);

                            // Only saved on unpaused ticks, so a later continue restarts from the
                            // value last shown.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                if(sharedPref.getBoolean("voz", true)) {
                    // VOZ CONTINUAR
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    // Speech is queued only when the "voz" preference is on, defaulting to on if
                    // it was never set.
                    ttsManager.initQueue(mensaje);
                }
            }

        });
//--------------------------------------------------------------------------------------------------////

// PAUSA -------------------------------------------------------------------------------------------////
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                        // The pause cue is spoken before the flag is set; the timer itself stops
                        // at its next tick.
                        if(sharedPref.getBoolean("voz", true)) {
                            // VOZ DE PAUSA
                            String mensaje = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(mensaje);
                        }

                        isPaused = true;
            }
        });
//--------------------------------------------------------------------------------------------------////


// BOTÓN LEFT y RIGHT -----------------------------------------------------------------------------------------------------
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the timer stops ticking and cannot finish and open Pause_3
                // after this screen has moved to Pause_2.
                isPaused = true;
                isCanceled = true;
                        if(sharedPref.getBoolean("voz", true)) {
                            // VOZ DE PAUSA
                            String mensaje = getResources().getString(R.string.pausa);
                            ttsManager.initQueue(mensaje + ejercicioName);
                        }
                Intent pausa_2 = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(pausa_2);
                // Passing 0 for both animations switches screens without a transition.
                overridePendingTransition(0, 0);
                // Finishing removes this screen, so going back from the pause screen does not
                // return to a stale timer.
                finish();
            }
        });
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same as the left arrow, but it announces the next exercise and opens Pause_3,
                // the screen the timer would reach on its own.
                isPaused = true;
                isCanceled = true;
                        if(sharedPref.getBoolean("voz", true)) {
                            // VOZ DE PAUSA
                            String mensaje = getResources().getString(R.string.pausa);
                            ttsManager.initQueue(mensaje + ejercicioNext);
                        }
                Intent pausa_3 = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(pausa_3);
                overridePendingTransition(0, 0);
                finish();
            }
        });
//--------------------------------------------------------------------------------------------------------////////


// BOTÓN CERRAR ----------------------------------------------------------------------------------------------////////
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown and the exercise paused; only its exit button leaves the
                // screen.
                new DialogCerrarRutina(MainActivity2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });
//--------------------------------------------------------------------------------------------------////
// BOTÓN SHARE------------------------------------------------------------------------------------------////
        ImageView share = (ImageView) findViewById(R.id.buttonShare);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text ACTION_SEND shown through a chooser; the exercise stays paused after
                // returning.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
//--------------------------------------------------------------------------------------------------////
// DURACIÓN   -------------------------------------------------------------------------------------------////
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar fill from the opposite side.
        progressBar.setRotation(180);

        // LETRA
        textView = (TextView) findViewById(R.id.timer);


        // Created before the first timer starts so onCountdownFinish and the buttons find a
        // manager to queue speech on.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity2.this);


        // 35 seconds gives a first run of 35000 ms.
        int durationMillis = duration * 1000;

        // Same tick logic as the continue timer, but this first run starts from the full duration
        // rather than timeRemaining.
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

// FINISH COUNTDOWN  -------------
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
              }.start();
    }
//--------------------------------------------------------------------------------------------------////

    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after the
        // details screen or share chooser closes.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is not visible.
        gifImageView.stopAnimation();
    }
// BOTÓN CERRAR ESTADO  -----------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
           // Back does not leave directly; it opens the close dialog and pauses, the same as the
           // close button.
           new DialogCerrarRutina(MainActivity2.this);
            gifImageView.stopAnimation();
            isPaused = true;
    }
//--------------------------------------------------------------------------------------------------////

    // BOTÓN SALIR VENTANA DE DIALOGO --------------------------------------------------------------
    private class DialogCerrarRutina {

        /**
         * Builds, wires and shows the close-routine dialog. Exit flags cancellation, starts
         * ClaseB_16Activity, dismisses the dialog and finishes this screen, while close and
         * continue just dismiss it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialogo = new Dialog(context);
            dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog without changing any flag, so the
            // exercise stays paused until continue is pressed on the main screen.
            dialogo.setCancelable(true);

            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialogo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialogo.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialogo.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialogo.findViewById(R.id.buttonContinuar);

            // Closing the dialog by its own button, like its continue button below, only dismisses
            // it; the timer is not restarted.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogo.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the timer so it does not finish and open Pause_3 on top of the screen
                    // started below.
                    isCanceled = true;

                    // SALIR
                    startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class));
                    dialogo.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogo.dismiss();
                }
            });
            dialogo.show();
        }


    }
//--------------------------------------------------------------------------------------------------//////

    // FIN COUNTDOWN -----------------
    private void onCountdownFinish() {
        // Resets the bar to empty, since the last tick may have left a small non-zero value.
        progressBar.setProgress(0);

               // FIN SONIDO -------------------------------------------------------------------
               if(sharedPref.getBoolean("pito", true)) {
                   // Whistle plays only when the "pito" preference is on, which is the default.
                   SoundPool.playWhistle(getApplicationContext());
               }

               // Announces the upcoming exercise by prefixing the pause text to ejercicioNext.
               if(sharedPref.getBoolean("voz", true)) {
               // VOZ SIGUIENTE EJERCICIO
                String mensaje = getResources().getString(R.string.pausa);
                ttsManager.initQueue(mensaje + ejercicioNext);
               }

                // PAUSA_3
                Intent pausa_3 = new Intent(MainActivity2.this, Pause_3.class);
                // Moves on to Pause_3 with no transition animation, then finishes so this finished
                // exercise is not kept on the back stack.
                startActivity(pausa_3);
                overridePendingTransition(0, 0);
                finish();

    }
    //--------------------------------------------------------------------------------

    private void setUpBottomBanner() {

        // Builds the request with DEVICE_ID registered as a test device before loading into the
        // banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so load and close events change nothing on this screen.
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

        if (mBottomBanner != null) {

            // Forwards the activity's resume to the banner; the null check matches the pause and
            // destroy handlers.
            mBottomBanner.resume();

        }

    }

    @Override

    public void onPause() {

        super.onPause();

        if (mBottomBanner != null) {

            // Pauses the banner while the activity is paused.
            mBottomBanner.pause();

        }

    }



    @Override

    public void onDestroy() {

        super.onDestroy();

        if (mBottomBanner != null) {

            // Releases the banner together with the activity.
            mBottomBanner.destroy();

        }

    }




//--------------------------------------------------------------------------------------------------////
}
