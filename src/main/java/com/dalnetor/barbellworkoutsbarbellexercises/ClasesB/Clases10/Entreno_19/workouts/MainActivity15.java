/*
 * Runs one timed exercise screen of a workout. It shows the exercise name and a GIF loaded from
 * assets, counts down 35 seconds with a text readout and a progress bar, and then opens Pause_16.
 * Pausing relies on the shared isPaused and isCanceled flags: each tick checks them and cancels
 * its own timer if either is set. timeRemaining keeps the last value shown, so the continue button
 * can start a new timer from there. The arrow buttons jump to Pause_15 or Pause_16, voice prompts
 * and a whistle follow the "voz" and "pito" preferences, and a banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {



    /**
     * Exercise data is set once in onCreate; ejercicioNext is the name announced whenever the
     * screen moves forward to Pause_16.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioNext;


    private GifImageView gifImageView;

    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Used both for the initial timer length (duration * 1000 ms) and as the progress divisor
     * (duration * 10), so changing it rescales both together.
     */
    private int duration; // Duración de la cuenta atrás en segundos

    private ImageView buttonInfoClases;
    LinearLayout info;

    private SharedPreferences sharedPref;


    /**
     * Set by every handler that interrupts or leaves the exercise and cleared only by the continue
     * button; while it is true, the next tick cancels the running timer.
     */
    private boolean isPaused = false; // Variable para controlar el estado de pausa

    private TTSManager ttsManager = null;
    /**
     * Set only on the way out (arrows, or exit in the quit dialog); it stops ticks the same way
     * isPaused does, and continue clears it again.
     */
    private boolean isCanceled = false;



    private AdView mBottomBanner;


    /**
     * Milliseconds left as of the last unpaused tick. The continue button builds its new timer
     * from this value, and it stays 0 until such a tick stores one.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m1_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_3);
        ejercicioGif = "barra_m1_3.gif";
        ejercicioVideo = "KI05yvHOIBk";

        ejercicioNext = getResources().getString(R.string.barra_m1_7);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        String nombreMaquina = ejercicioName;
        TextView titulo = (TextView) this.findViewById(R.id.titulo);
        titulo.setText(nombreMaquina);

        this.gifImageView = (GifImageView) this.findViewById(R.id.gifImageView);

        // GifImageView takes raw bytes, so the whole asset is read into memory first. If opening
        // or reading throws IOException, the view is left without an animation and onCreate
        // carries on.
        AssetManager mngr = getAssets();
        InputStream in = null;
        try {
            in = mngr.open(ejercicioGif);
            byte[] bytes;
            bytes = IOUtils.toByteArray(in);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }


        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final  String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String video = ejercicioVideo;


      ImageView imageViewMachine = (ImageView) findViewById(R.id.ejer15);
        imageViewMachine.setImageResource(R.drawable.ic_tool_8);




        info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown. Coming back restarts the GIF through
        // onStart, but the timer stays stopped until the continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                gifImageView.stopAnimation();
                isPaused = true;


                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo",  title);
                intent.putExtra("desc",  desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", video);
                startActivity(intent);


            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length in seconds: 35, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");



        buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Stops the animation and pauses the timer before handing the activity to
        // DialogInfoClase10Entreno19.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;



        new DialogInfoClase10Entreno19(MainActivity15.this);


            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();




        ImageView continuar = findViewById(R.id.continuar);
        // Continue replaces the timer instead of resuming it. Any existing timer is cancelled, and
        // a new one counts down from timeRemaining. Clearing both flags lets its ticks update the
        // views again. Pressing it while the countdown is running restarts from the last stored
        // value.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Iniciar la cuenta atrás desde donde se pausó
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Calcula el progreso basado en el tiempo restante
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // The progress value is on a 0–100 scale. With duration 35 the divisor
                            // is 350, so 35000 ms left gives 100, 17500 ms gives 50, and anything
                            // under 350 ms gives 0.
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished; // Almacena el tiempo restante
                        } else {
                            // Cancelling here means each pause ends the running timer, and
                            // continue always starts a fresh one.
                            cancel(); // Cancelar el CountDownTimer si está pausado
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Anunciar la reanudación por voz (si está habilitado en la configuración)
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejercicio);

                }
            }
        });


        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejercicio);
                }
                // Only the flag changes here; the timer cancels itself on its next tick, and
                // timeRemaining keeps the value from the last tick before the pause.
                isPaused = true; // Pausar el temporizador
            }
        });



        final ImageView left = findViewById(R.id.left);
        // Setting isCanceled before leaving makes any later tick cancel the timer instead of
        // updating the views. The prompt joins the pausa string and the current exercise name.
        // overridePendingTransition(0, 0) removes the switch animation before this screen
        // finishes.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String goTo = getResources().getString(R.string.pausa);
                    String exercise = ejercicioName;
                    ttsManager.initQueue(goTo+exercise);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView right = findViewById(R.id.right);
        // Works like the left arrow, but announces ejercicioNext and opens Pause_16, the same
        // screen the finished countdown opens.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String goTo = getResources().getString(R.string.pausa);
                    String exercise = ejercicioNext;
                    ttsManager.initQueue(goTo+exercise);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Shows the quit dialog. The timer stays paused whichever button the user picks there,
            // unless they exit.
            new DialogCerrarRutina(MainActivity15.this);

            gifImageView.stopAnimation();
            isPaused = true;


        }
    });


        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused =true;

                // Shares a fixed text/plain message through the system chooser; the exercise stays
                // paused afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });




        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar fill from the opposite end.
        progressBar.setRotation(180); // Rotar la barra de progreso 180 grados
        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts. Every caller of initQueue is a click handler or a
        // timer callback, which only run after onCreate returns, so ttsManager is set by then.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration * 1000 is computed as an int and then widened to long; 35 gives 35000.
        long countdownTime = duration * 1000; // Convertir la duración a milisegundos

        // First run of the countdown. The continue button later replaces it with a new timer built
        // the same way, but starting from timeRemaining.
        countDownTimer = new CountDownTimer(countdownTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000 ));

                    // Calcula el progreso basado en el tiempo restante
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Only unpaused ticks store the time, so after a pause this holds the last
                    // value shown on screen.
                    timeRemaining = millisUntilFinished;

                }else {
                    cancel(); // Cancelar el CountDownTimer si está pausado
                }

            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();






    }




    @Override
    protected void onStart() {
        super.onStart();
        // Ties the GIF to visibility: it plays from onStart and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {

        // Back is intercepted. Instead of finishing, the screen pauses and asks through the quit
        // dialog.
        new DialogCerrarRutina(this);


        gifImageView.stopAnimation();
        isPaused = true;



    }

    /**
     * Shared end point of every timer. It empties the bar, whistles if "pito" is on (default
     * true), announces the next exercise, and then replaces this screen with Pause_16, just as the
     * right arrow does.
     */
    private void onCountdownFinish() {
    progressBar.setProgress(0); // Reiniciar el progreso a cero

        if (sharedPref.getBoolean("pito", true)) {
        SoundPool.playWhistle(getApplicationContext());
    }

        if (sharedPref.getBoolean("voz", true)) {
        String goTo = getResources().getString(R.string.pausa);
        String exercise = ejercicioNext;
        ttsManager.initQueue(goTo + exercise);
    }


        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
}



    /**
     * Passed to addTestDevice, so ad requests from the device with this id are marked as test
     * requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    private void setUpBottomBanner() {
        // Loads one banner ad when the activity is created; the listeners attached below have
        // empty bodies.
        AdRequest mAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(mAdRequest);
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
        // Forwards the activity lifecycle to the AdView, so the ad is paused, resumed and
        // destroyed along with the screen.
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
     * Non-static inner class whose constructor builds and shows the quit dialog. Callers just
     * construct it, and it can still set isCanceled and finish the activity.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar= (Button) dialog.findViewById(R.id.buttonContinuar);

            // Close and continue only dismiss the dialog. isPaused stays true, so the countdown
            // resumes only through the continue button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            // Exit sets isCanceled so the timer's next tick cancels it, then opens
            // Clase10ActivityEntreno19 and finishes this screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno19.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }



}
