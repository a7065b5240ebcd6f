/*
 * Runs one timed exercise of a giant-set workout: it shows the exercise's GIF from assets, counts
 * down 35 seconds on a text field and a progress bar, then hands off to a pause screen. The
 * countdown is a CountDownTimer that is rebuilt from timeRemaining when resumed. The isPaused and
 * isCanceled flags, set by the pause, info, share, close and navigation handlers, make the next
 * tick stop it. Spoken cues through TTSManager and the whistle depend on the "voz" and "pito"
 * preferences, both treated as true when unset. Leaving always starts Pause_15, Pause_16 or the
 * level menu and finishes this activity, while a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    /**
     * Exercise length in seconds; it sets the first timer's length and also scales the progress
     * value in every tick.
     */
    private int duration;
    /**
     * When true, the next tick of the running timer cancels it instead of updating the views; only
     * the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set before leaving the screen so that a tick still pending does not touch views of a
     * finishing activity.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts a new timer
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so rotation never recreates the activity and restarts the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        // Name of the following exercise; it is spoken before moving to Pause_16, whether by the
        // right arrow or by the end of the countdown.
        ejercicioNext = getResources().getString(R.string.barra_m3_20);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_03);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        //Load gif Image
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory before handing it to the view; if the asset
            // cannot be opened, the exception is swallowed and the screen runs without animation.
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous info listener can capture the values set above for the
        // detail intent.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer15)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout)findViewById(R.id.info) ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open; on return onStart restarts
                // the GIF, but the timer waits for the continue button.
                isPaused = true;
                Intent i = new Intent(MainActivity15.this, DetailActivityClases.class);
                i.putExtra("titulo",titu);
                i.putExtra ("desc",des);
                i.putExtra("gif",g);
                i.putExtra("video",v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, which gives a first timer of 35000 ms.
        duration = Integer.parseInt("35");


        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The dialog builds and shows itself in its constructor, so the new instance does
                // not need to be kept.
                isPaused = true;

                //MUESTRA MENSAJE INFORMACION DEL EJERCICIO
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(MainActivity15.this);

            }
        });


        //DEFINE Y CARGA ANUNCIO BANNER AL FINAL
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last unpaused tick; for example, pausing at 20400 ms left
                // starts a new 20400 ms timer with the same 100 ms interval.
                long remaining = timeRemaining;
//un timmer que se controla con millisInFuture y countDownInterval

                if (countDownTimer != null) {
                    // Cancels any earlier timer first so two timers never tick at once and fight
                    // over the views.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scale as the first timer, based on the full duration rather
                            // than on the remaining time, so the bar continues from where it
                            // stopped instead of refilling.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)){
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate; the handlers read it only
                    // when clicked, which happens after onCreate returns.
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });


        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                // The flag is only read on the next tick, so the timer stops within about 100 ms.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Setting both flags stops the timer at its next tick, so onFinish cannot start
                // Pause_16 after this handler has already left.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // The spoken cue names the current exercise, because the left arrow goes back
                    // to the pause before it, Pause_15.
                    String msg = pausa + next ;
                    ttsManager.initQueue(msg);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                // Passing zero for both animations switches off the transition; it must follow
                // startActivity to apply to it.
                overridePendingTransition(0,0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    String msg = pausa + next ;
                    ttsManager.initQueue(msg);
                }
                // The right arrow skips the rest of the countdown and goes to the same pause
                // screen that onCountdownFinish opens.
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();

            }
        });

        // Muestra el cuadro de diálogo para salir de la rutina

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCloseRoutine = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //Compartir aplicación

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the workout like the other overlays; the timer resumes only
                // through the continue button.
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent,"Share with"));
            }
        });


        //set progress bar
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the other side as the progress falls
        // from 100 toward 0.
        progressBar.setRotation(180);
        //set initial text
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // int product, 35 * 1000 = 35000, widened to long; the progress bar and timer text must
        // already be assigned here, because ticks write to them.
        long millisInFuture = duration * 1000;
        // Un timmer que se controla con millisInFuture y countDownInterval

        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Shows whole seconds rounded down, for example 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining milliseconds onto 0..100: 35000 / 350 = 100 at the start,
                    // 17500 / 350 = 50 halfway.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Once paused or canceled this timer is not reused; resuming always builds a
                    // new one from timeRemaining.
                    cancel();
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
            // Restarts only the GIF; whether the countdown runs still depends on isPaused.
            gifImageView.startAnimation();
        }

        @Override
        protected void onStop() {
            super.onStop();
            gifImageView.stopAnimation();
        }

        @Override
        public void onBackPressed () {

            // Back does not leave directly; it pauses and asks for confirmation through the same
            // dialog as the close button.
            DialogCerrarRutina dialogCloseRoutine = new DialogCerrarRutina(this);
            gifImageView.stopAnimation();
            isPaused = true;

        }

        /**
         * Confirmation dialog for leaving the routine; all its work is done in the constructor,
         * which builds, wires and shows the dialog.
         */
        private class DialogCerrarRutina {


            private DialogCerrarRutina(Context context) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Cancelable, so tapping outside or pressing back dismisses it; the workout then
                // stays paused until the continue button is pressed.
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

                ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
                Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
                Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

                buttonCerrar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only dismisses the dialog; isPaused stays true, so the timer does not
                        // restart by itself.
                        dialog.dismiss();
                    }
                });

                //Abrir actividad clases3
                buttonSalir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the timer as canceled and opens the level menu.
                        isCanceled =true;
                        //REGRESA AL MENÚCLASES
                        startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
                        // Finishing here removes the exercise screen from the back stack, so back
                        // from the level menu does not return to a paused workout.
                        dialog.dismiss();
                        finish();
                    }
                });

                //Cierra el cuadro de diálogo

                buttonContinuar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
        //FINALIZÓ EL TIMER Y VA AL HILO PRINCIPAL Y ABRE LA SIGUIENTE ACTIVIDAD
        private void onCountdownFinish() {

            // Clears the bar, since the last tick can leave a small nonzero value before the
            // finish.
            progressBar.setProgress(0);
            // The whistle plays when "pito" is true or has never been set.
            if (sharedPref.getBoolean("pito", true)){
                SoundPool.playWhistle(getApplicationContext());
            }

            if (sharedPref.getBoolean("voz", true)){
                String pausa = getResources().getString(R.string.pausa);
                String next = ejercicioNext;
                String msg = pausa + next ;
                ttsManager.initQueue(msg);


            }
            // Always moves on to Pause_16, as the right arrow does, and finishes so this exercise
            // cannot be returned to with back.
            startActivity(new Intent(this,Pause_16.class));
            overridePendingTransition(0,0);
            finish();


        }

        private void setUpBottomBanner() {
            // Builds a request that marks the configured device as a test device, then loads it
            // into the bottom banner.
            AdRequest adRequestBottomBanner = new AdRequest.Builder()
                    .addTestDevice(DEVICE_ID)
                    .build();

            // CARGA ANUNCIO AL BANNER FINAL

            mBottomBanner.loadAd(adRequestBottomBanner);

            // Both callbacks are empty, so loading or closing the ad has no effect on the workout.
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

            // The null check covers these lifecycle calls in case the banner view was not found in
            // the layout.
            if (mBottomBanner != null) {
                mBottomBanner.resume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();

            // Pauses the ad view along with the activity; the workout timer is not paused here.
            if (mBottomBanner != null) {
                mBottomBanner.pause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            if (mBottomBanner != null) {
                // Releases the ad view when the activity is destroyed, which happens after each of
                // the finish() calls above.
                mBottomBanner.destroy();
            }
        }
    }
