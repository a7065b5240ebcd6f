/*
 * Runs one timed exercise step of a workout routine. It shows the exercise title, a GIF loaded
 * from assets, and a 35-second countdown with a progress bar and a seconds readout, plus optional
 * spoken cues and a whistle. Two flags, isPaused and isCanceled, are shared by every button
 * handler and by the timer's tick callback, which cancels the timer on the first tick after either
 * flag is set. Resuming builds a new timer from timeRemaining, the last value a running tick
 * stored. When the countdown ends, or the forward button is pressed, the screen opens Pause_9 and
 * finishes; the back button opens Pause_8, and the exit dialog opens ClaseB_14Activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity8 extends AppCompatActivity {

    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name read into the GIF view in onCreate, and also passed to the detail screen as
     * the "gif" extra.
     */
    String ejercicioGif;
    /**
     * Only passed on, unchanged, to the detail screen as the "video" extra; nothing else here
     * reads it.
     */
    String ejercicioVideo;
    /**
     * Appended to the spoken cue that announces the following step, used by the forward button and
     * at countdown end.
     */
    String ejercicioNext;


    private ProgressBar progressBar;

    /**
     * Exercise length in seconds. It sets both the countdown span (duration*1000 ms) and the
     * progress divisor (duration*10), so changing it rescales both together.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that should stop the countdown; the timer itself is only cancelled on
     * its next tick, when onTick sees this flag.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private TextView textView;

    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button restarts the
     * countdown from here. It stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer myCountDownTimer;
    /**
     * Read for the "voz" (spoken cues) and "pito" (whistle) switches, both defaulting to true when
     * unset.
     */
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;


    /** Called when the activity is created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //FIX VERTICAL

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);




        // AÑADIR AQUI EL NOMBRE DEL EJERCICIO
        ejercicioName = this.getResources().getString(R.string.barra_m6_3);
        ejercicioDesc= this.getResources().getString(R.string.Desc_barra_m6_3);
        // AÑADIR AQUI EL NOMBRE DEL GIF EN ASSETS
        ejercicioGif = "barra_m6_3.gif";
        // AÑADIR AQUI VIDEO DE YOUTUBE
        ejercicioVideo= "oqsJHWUQLtI";
        // AÑADIR EJERCICIO SIGUIENTE
        ejercicioNext= this.getResources().getString(R.string.barra_m6_3);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_14);

        TextView text = (TextView) findViewById(R.id.titulo);
        text.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // GifImageView takes a byte array, so the whole asset is read into memory first. An
        // IOException is swallowed, which leaves the view without an animation while the rest of
        // the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        //FIN REPRODUCIR GIF


        //RUTINA
        final  String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        //FIN RUTINA
        ImageView ejer8 = (ImageView) findViewById(R.id.ejer8);
        ejer8.setImageResource(R.drawable.ic_tool_8);


        LinearLayout llGifImage = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown stops on its next tick. This
        // activity stays alive underneath and is not finished.
        llGifImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused =true;
                Intent i = new Intent(MainActivity8.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 35 seconds: the first timer runs 35 000 ms and progress is divided by 350.
        duration = Integer.parseInt("35");



        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused =true;
                // The info dialog is shown while paused; nothing here resumes the timer when it
                // closes.
                new DialogInfoClase14(MainActivity8.this);

            }
        });

        ////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////// ANUNCIOS //////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////
        /////////////////////
        //// BOTTOM BANNER
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);

        // Must follow the findViewById above, since setUpBottomBanner uses mBottomBanner directly.
        setUpBottomBanner();
        /////////////////////
        ////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////// FIN ANUNCIOS //////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////

        //BOTON CONTINUAR
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused =false;
                isCanceled =false;
                // Cancels the old timer before replacing it, so two timers never tick together and
                // overwrite timeRemaining.
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
                // Restarts from the saved remaining time rather than from duration, so a pause at
                // 20 400 ms resumes at 20 400 ms.
                myCountDownTimer = new     CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        // This check is how pausing takes effect: a handler only sets a flag, and
                        // the running timer stops itself here within about one 100 ms tick.
                        if (isPaused == true || isCanceled == true) {
                            this.cancel();
                        }else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Maps remaining time to 0–100: with duration 35 the divisor is 350,
                            // so 35 000 ms gives 100, 17 500 ms gives 50, and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }

                    }

                    public void onFinish() {

                        onCountdownFinish();
                    }

                }.start();
                //Voz výstupu
                if (sharedPref.getBoolean("voz",true)) {
                    String msg = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(msg);
                }
            }
        });



        //BOTON PAUSA
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the animation and the flag are changed here; the timer cancels itself on
                // its next tick, keeping timeRemaining at the last shown value.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz",true)) {
                    String msg = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(msg);
                }



                isPaused =true;

            }
        });


        //BOTON ATRAS DENTRO DE LA RUTINA

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so the running timer cancels itself before this screen
                // finishes.
                isPaused =true;
                isCanceled =true;

                if (sharedPref.getBoolean("voz",true)) {
                    String msg = getResources().getString(R.string.pausa);
                    msg = msg + ejercicioName;
                    ttsManager.initQueue(msg);
                }

                // Back within the routine goes to Pause_8, while forward and countdown end go to
                // Pause_9.
                Intent intent = new Intent(MainActivity8.this, Pause_8.class);
                MainActivity8.this.startActivity(intent);

                // Disable transition animations
                overridePendingTransition(0, 0);
                // Finishing removes this exercise from the back stack, so returning from Pause_8
                // does not land here.
                finish();
            }
        });

        //BOTON ADELANTE DENTRO DE LA RUTINA
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused =true;
                isCanceled =true;
                if (sharedPref.getBoolean("voz",true)) {
                    String msg = getResources().getString(R.string.pausa);
                    msg = msg + ejercicioNext;
                    ttsManager.initQueue(msg);
                }


                // Same route as onCountdownFinish, but without the whistle, letting the user skip
                // the rest of the countdown.
                Intent intent = new Intent(MainActivity8.this, Pause_9.class);
                MainActivity8.this.startActivity(intent);

                // Disable transition animations
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTON CERRAR
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The dialog is shown before pausing; the timer then stops on its next tick while
                // the dialog is open.
                new DialogCerrarRutina(MainActivity8.this);
                gifImageView.stopAnimation();
                isPaused =true;

            }
        });



        //Compartir


        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                gifImageView.stopAnimation();
                isPaused =true;

                // Pausing first means the countdown does not run out while the share chooser is in
                // front.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));


            }
        });




        //PROGRESSBAR EJERCICIO



        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotated 180 degrees so the bar, whose value falls from 100 to 0, appears to drain from
        // the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        //Voz output
        ttsManager = new TTSManager();
        // Initialised here, before the first timer starts, because onCountdownFinish and the
        // button handlers call initQueue on it.
        ttsManager.init(this);
        // Countdown for the exercise, ticking every 100 ms
        long millisInFuture = duration*1000;

        // First countdown of duration*1000 ms (35 000) with a tick every 100 ms; the tick logic
        // matches the continue button's copy.
        myCountDownTimer = new CountDownTimer(millisInFuture, 100) {


            public void onTick(long millisUntilFinished) {
                if (isPaused == true ||  isCanceled == true ) {
                    this.cancel();
                }else {
                    // Integer division truncates, so 34 999 ms shows 34 and the final partial
                    // second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000) );

                    int progress = (int) (millisUntilFinished / (duration*10));

                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }

            }

            public void onFinish() {
                // Reached only when the countdown runs out; the forward button calls the same
                // route directly.
                onCountdownFinish();
            }

        }.start();

    }



    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the screen becomes visible again, for example after returning
        // from the detail screen. The countdown stays paused.
        gifImageView.startAnimation();


    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the animation while the screen is not visible; the timer state is left as it is.
        gifImageView.stopAnimation();


    }


    @Override
    public void onBackPressed() {


        // super.onBackPressed is not called, so back never leaves directly; the user must confirm
        // in the exit dialog.
        new DialogCerrarRutina(MainActivity8.this);
        gifImageView.stopAnimation();
        isPaused =true;

    }

    ///////////////////////////////////////////
    /**
     * Cuadro de dialogo Salir
     * **/

    private class DialogCerrarRutina {

        /**
         * Builds and shows the exit confirmation in the constructor itself, so creating an
         * instance is enough to display it; callers keep no reference.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it the same way the close
            // icon does.
            dialog.setCancelable(true);


            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Boton Salir
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only dismisses. isPaused stays true, so the countdown resumes only through
                    // the screen's continue button.
                    dialog.dismiss();


                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks the timer as cancelled so it cannot go on to the next exercise once
                    // the routine is left.
                    isCanceled =true;
                    // Goes to ClaseB_14Activity and finishes this screen, leaving the routine
                    // without passing through a pause screen.
                    startActivity(new Intent(getApplicationContext(), ClaseB_14Activity.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // if decline button is clicked, close the custom dialog
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                // Like the close icon, this only dismisses and does not clear isPaused.
                @Override
                public void onClick(View v) {
                    // Close dialog
                    dialog.dismiss();
                }
            });

            dialog.show();
        }}

//FINCuadro de dialogo Salir







    private void onCountdownFinish() {
        // Forces the bar to empty, since the last tick can leave it at a small nonzero value.
        progressBar.setProgress(0);

        // The whistle plays only when the "pito" setting is on or has never been set.
        if (sharedPref.getBoolean("pito",true))
        {

            SoundPool.playWhistle(getApplicationContext());
        }

        //Voz output
        if (sharedPref.getBoolean("voz",true)) {
            String msg = getResources().getString(R.string.pausa);
            msg = msg + ejercicioNext;
            ttsManager.initQueue(msg);
        }
        // Ends the exercise by moving on to Pause_9 with no transition animation and finishing
        // this screen.
        startActivity(new Intent(this, Pause_9.class));
        // Disable transition animations
        overridePendingTransition(0, 0);
        finish();
    }







    ////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////// ANUNCIOS //////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////
    private void setUpBottomBanner() {
        // The request is marked with the DEVICE_ID test device before loading into the bottom
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();


        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so ad load or close events do not affect the workout.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

            }
            @Override
            public void onAdLoaded() {}
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep these lifecycle forwards from failing if the banner view was not
        // found.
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
     * Passed to addTestDevice when building the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
////////////////////////////////////////////////////////////////////////////////////
//////////////////////////// FIN ANUNCIOS //////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////



}
