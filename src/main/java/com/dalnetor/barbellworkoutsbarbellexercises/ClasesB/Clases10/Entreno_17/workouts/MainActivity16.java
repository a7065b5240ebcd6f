/*
 * Runs one timed exercise screen in a workout sequence. It shows a looping GIF loaded from assets,
 * a 35-second countdown drawn as text and as a progress bar, and spoken cues and a whistle that
 * depend on the "voz" and "pito" preferences. The countdown and the buttons share the isPaused,
 * isCanceled and timeRemaining fields: pausing only raises a flag, the running timer cancels
 * itself on its next tick, and resuming starts a new timer from the last recorded remaining time.
 * When the countdown ends, or on next, the screen opens Pause_17, and on previous it opens
 * Pause_16. Each of these moves finishes this screen, and closing goes through a confirm dialog
 * that can return to Clase10ActivityEntreno17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so that device is marked as
     * a test device when banner ads load.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private com.felipecsl.gifimageview.library.GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in whole seconds, set once in onCreate. Both timers divide by it when they
     * turn the remaining milliseconds into a progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Checked on every timer tick. Setting it to true stops the countdown on the next tick, so
     * every control that interrupts the exercise sets it.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left, so any timer still running cancels itself instead of
     * later launching Pause_17.
     */
    private boolean isCanceled = false;
    /**
     * Updated on each tick that is neither paused nor cancelled, so it holds the milliseconds left
     * when the timer stopped. The resume button starts its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    /**
     * These four fields hold the current exercise's title, description, video id and GIF file
     * name, and they are sent as extras when the info panel is tapped.
     */
    String titu;
    String des;
    String v;
    String g;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);




        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into a byte array because the GIF view is given bytes, not a
            // stream. If the read fails, the exception is ignored and the view is left without an
            // animation.
            InputStream inputStream = getAssets().open(ejercicioGif);byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }


        titu = ejercicioName;
        des = ejercicioDesc;
        g = ejercicioGif;
        v = ejercicioVideo;
        ImageView ejer = findViewById(R.id.ejer16);
        ejer.setImageResource(R.drawable.ic_tool_8);

        /**
         * Info actual ejercicio
         */
        LinearLayout info = findViewById(R.id.info);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The GIF is stopped and the countdown paused before opening the detail screen.
                // The countdown only restarts through the resume button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });




        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // This local g shadows the field g, so the field keeps the GIF file name that the info
        // intent sends. The value 35 becomes duration, so the countdown lasts 35 seconds.
        String g = "35";
        duration = Integer.parseInt(g);

        // boton Informacion
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);

        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Building the object is all this handler does, and the reference is then dropped.
                // The handler has already stopped the GIF and paused the timer.
                DialogInfoClase10Entreno17 info = new DialogInfoClase10Entreno17(MainActivity16.this);

            }
        });


        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The AdView must be looked up first, because setUpBottomBanner and the lifecycle methods
        // all use mBottomBanner.
        setUpBottomBanner();


        //BOTON CONTINUAR REANUDA
        ImageView buttonResume = findViewById(R.id.continuar);


        buttonResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This builds a fresh timer from the saved remaining time. A timer that is still
                // running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms, like the first timer. Its onTick and onFinish repeat the
                // first timer's logic, so a change to one should be copied to the other.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {

                        if(isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // duration * 10 is the number of milliseconds in one percent of the
                            // exercise, so the value runs from 100 down to 0. With duration 35 the
                            // divisor is 350: 35000 ms left gives 100, 17500 ms left gives 50, and
                            // 349 ms left gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // "voz" defaults to true, so the spoken cue plays unless the user has turned voice
                // off.
                if (sharedPref.getBoolean("voz", true))
                {
                    String blaaa = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(blaaa);
                }
            }
        });

        //BOTON PAUSA
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true))
                {
                    String blaaa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(blaaa);
                }
                // The timer is not cancelled here; it cancels itself on its next tick, at most
                // about 100 ms later. The last value it recorded stays in timeRemaining.
                isPaused = true;
            }
        });

        //BOTON PREV
        ImageView buttonPrev = findViewById(R.id.left);
        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the running timer cancels itself and cannot call
                // onCountdownFinish after this screen has moved on.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String say = getResources().getString(R.string.pausa);
                    String start = ejercicioName;
                    // The pause string and the exercise name are joined directly, with no
                    // separator added here, and passed to the speech queue.
                    ttsManager.initQueue(say+ start);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_16.class);

                startActivity(intent);
                // Passing 0,0 turns off the transition animation, so moving to the pause screen
                // looks like an in-place change. finish() then removes this screen from the back
                // stack.
                overridePendingTransition(0,0);
                finish();
            }
        });




        //BOTON NEXT
        ImageView buttonNext = findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String say = getResources().getString(R.string.pausa);
                    String start = ejercicioNext;
                    ttsManager.initQueue(say+ start);
                }


                Intent intent = new Intent(MainActivity16.this, Pause_17.class);

                startActivity(intent);
                overridePendingTransition(0,0);
                finish();

            }
        });




        //BOTON CERRAR ACTIVIDAD Y CANCELAR RUTINA
        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so creating it is enough. The
                // exercise is paused while it is open.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BOTON COMPARTIR
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The share chooser sends only a fixed plain-text store link. The exercise stays
                // paused after the chooser closes, until the user presses resume.
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("text/plain");

                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                MainActivity16.this.startActivity(Intent.createChooser(intent, "Share with"));
            }
        });



        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink toward the opposite edge from its
        // default fill as the remaining percentage falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The click handlers read ttsManager only when they run, so setting it here, later in
        // onCreate, still happens before any click can be handled on the main thread.
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms, the starting value passed to the first timer.
        long durationMillis = duration * 1000;



        // INICIO DEL CONTADOR

        //COUNTDOWN TIMER

        countDownTimer = new CountDownTimer(durationMillis, 100) {


            public void onTick(long millisUntilFinished) {

                // A paused or cancelled timer stops itself on its next tick; pausing only sets a
                // flag. Resuming always builds a new timer from timeRemaining.
                if(isPaused || isCanceled)
                {
                    cancel();
                }
                else {
                    textView.setText("" + millisUntilFinished / 1000);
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







    // EL GIF SE INICIA
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, for example after returning
        // from the detail screen. The countdown does not restart here.
        gifImageView.startAnimation();
    }






    // EL GIF SE DETIENE
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }







    // BOTON ATRAS
    @Override
    public void onBackPressed(){
        // super.onBackPressed() is not called, so the back key opens the confirm dialog instead of
        // closing the screen.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }








    // FUNCION EJECUTADA EN EL FINAL DEL CONTADOR
    private void onCountdownFinish(){
        // The bar is set to 0 explicitly because the last tick can leave a small non-zero value,
        // for example 1 at 400 ms left.
        progressBar.setProgress(0);
        // "pito" defaults to true, so the whistle plays unless the user has turned it off.
        if (sharedPref.getBoolean("pito", true))
        {
            SoundPool.playWhistle(getApplicationContext());
        }

     if (sharedPref.getBoolean("voz", true)) {
                String say = getResources().getString(R.string.pausa);
                String start = ejercicioNext;
                ttsManager.initQueue(say+ start);
            }

        // Reaching the end of the countdown moves to the same pause screen as the next button,
        // with no transition, and finishes this screen.
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);

        startActivity(intent);
        overridePendingTransition(0,0);
        finish();


    }




    // SETEO INICIAL DEL BANER
    private void setUpBottomBanner()
    {
        // The banner is configured and loaded once, from onCreate. Its listener callbacks are
        // empty, so load and close events cause no action here.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    // REANUDAR PUBLICIDAD
    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls made before onCreate has assigned the banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // PAUSAR PUBLICIDAD
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // DESTRUIR PUBLICIDAD
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // The AdView is destroyed together with the activity.
            mBottomBanner.destroy();
        }
    }








    // DIALOG CERRAR ACTIVITY Y CANCELAR RUTINA
    //CONSTRUCTOR DEL DIALOG


    private class DialogCerrarRutina {

        /**
         * Building the dialog also shows it, at the end of the constructor. Cancelable is true, so
         * tapping outside the dialog or pressing back dismisses it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon and the continue button only dismiss the dialog. isPaused
                    // stays true, so the countdown stays stopped until the user presses resume.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling here stops the timer, so it cannot launch the pause screen once
                    // the user has left.
                    isCanceled = true;
                    // getApplicationContext() is the context of the outer activity. The intent
                    // opens the routine screen, and finish() then removes this exercise screen.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno17.class);
                    startActivity(intent);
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


}
