/*
 * Runs a 60-second rest countdown before the exercise shown on screen, with its looping GIF,
 * spoken cues and a bottom banner ad. The countdown is driven by a CountDownTimer whose ticks
 * update the label and progress bar and record timeRemaining, while the pause, info, share, close
 * and back actions only set isPaused and stop the GIF. The running timer sees that flag on its
 * next tick and cancels itself. Continuar builds a fresh timer from timeRemaining. When a timer
 * finishes, or the right arrow is tapped, the screen moves on to MainActivity22; the left arrow
 * goes back to MainActivity21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22  extends AppCompatActivity {

    /**
     * Default shared preferences; the "pito" (whistle) and "voz" (speech) flags are read from
     * here, and both default to true when unset.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by any action that should stop the countdown; a running timer reads it on each tick and
     * cancels itself, so stopping is deferred by up to one 100 ms interval.
     */
    private boolean isPaused=false;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Set when leaving the screen (arrows or the close dialog) so that a timer still running
     * cancels itself instead of firing onFinish and launching the next screen a second time.
     */
    private boolean isCanceled=false;
    /**
     * Last millisUntilFinished seen by a tick, used as the length of the timer Continuar creates;
     * it stays 0 until the first tick has run.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicio0Name;
    private int duration;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken when the left arrow goes back to the previous exercise, and
        // ejercicioName is spoken when moving forward.
        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        ejercicioName = getResources().getString(R.string.barra_m9_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        ejercicioGif = "barra_m9_8.gif";
        ejercicioVideo = "ZKWJK4TNk4k";

        TextView tituloText = findViewById(R.id.titulo);
        tituloText.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read whole from the app assets into a byte array for GifImageView; if the
        // read throws, setBytes and startAnimation are skipped and the screen carries on without
        // them.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous click listener below can pass them as extras to the detail
        // screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen counts as a pause: the countdown stops on its next
                // tick and stays stopped until Continuar is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                Pause_22.this.startActivity(intent);
            }
        });


        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

//Prefrencias del usuario
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Ejercicio Duracion
        duration = Integer.parseInt("60");

//CountDownTimer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as the remaining time
        // shrinks.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);


// Texto a Voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long countDownInterval = 100;
        // 60 s gives 60000 ms, counted down in 100 ms ticks.
        final long millisInFuture = duration * 1000;

//dialogo información clases
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The class info dialog also pauses the countdown; closing that dialog does not
                // resume it.
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase13Entreno7(Pause_22.this);
            }
        });

// Contador descendente
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            // The ticks that run after cancel() has been called do not update timeRemaining, so
            // the value kept is the one from the last tick before the pause.
            public void onTick(long millisUntilFinished) {

                if(isPaused||isCanceled){
                    cancel();
                }
                else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is the remaining time as a percentage: duration*10 is 600, so 45000
                    // ms left gives 45000/600 = 75 and the full 60000 ms gives 100.
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));

                    timeRemaining = millisUntilFinished;

                }
            }

            public void onFinish() {

//Sonido silbato
                if(sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

//nombre del ejercicio en sonido
                if(sharedPref.getBoolean("voz",true) == true) {
                    String textSpeak = ejercicioName;
                    ttsManager.initQueue(textSpeak);
                }

                progressBar.setProgress(0);
                // finishAffinity closes this activity and the others below it in the task, so back
                // from MainActivity22 does not return to the pause screens.
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();


//dialogo cerrar rutina

        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown and the countdown paused together; dismissing the dialog
                // leaves it paused until Continuar.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused=true;

            }
        });


//Boton Compartir
        ImageView bShare = (ImageView) findViewById(R.id.buttonShare);
        bShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the app's store listing link built from its package name.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+"com.dalnetor.barbellworkoutsbarbellexercises");
                Pause_22.this.startActivity(Intent.createChooser(share, "Share with"));
            }
        });


 // Botones
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

//Leer voz continuar
                if(sharedPref.getBoolean("voz",true) == true) {
                    String textSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textSpeak);
                }

                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;

                // Resumes from where the last tick stopped. For example, pausing at 23 400 ms left
                // restarts a 23 400 ms timer, and the seconds label continues at 23.
                long millisInFuture=timeRemaining;

                // Any earlier timer is cancelled before it is replaced, so two timers never update
                // the same views; a second tap on Continuar restarts from the latest
                // timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture,countDownInterval){
                    public void onTick(long millisUntilFinished){

                        if(isPaused||isCanceled){
                            cancel();
                        }
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divides by the full duration rather than the resumed length,
                            // so the bar continues from its paused level instead of refilling.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));

                            timeRemaining = millisUntilFinished;
                        }

                    }

                    public void onFinish(){
//nombre del ejercicio en voz
                        if(sharedPref.getBoolean("voz",true) == true) {
                            String textSpeak = ejercicioName;
                            ttsManager.initQueue(textSpeak);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }

        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing only sets the flag; the running timer object is kept and is cancelled by
                // its own next tick.
                gifImageView.stopAnimation();
                isPaused=true;

//pausa voz
                if(sharedPref.getBoolean("voz",true) == true) {
                    String textSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textSpeak);
                }
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so that the timer cannot finish afterwards and
                // start MainActivity22 on top of the previous exercise.
                isPaused=true;
                isCanceled=true;

//Cargar ejercicio anterior en voz
                if(sharedPref.getBoolean("voz",true) == true) {
                    String textSpeak = ejercicio0Name;
                    ttsManager.initQueue(textSpeak);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Unlike the finishing path, plain finish() is used here, so only this screen is
                // removed from the back stack.
                finish();


            }
        });


        // Skips the rest of the pause and goes straight to the exercise the countdown would have
        // opened, announcing its name first.
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled = true;

//Cargar Proximo ejercicio en voz
                if(sharedPref.getBoolean("voz",true) == true) {
                    String textSpeak = ejercicioName;
                    ttsManager.initQueue(textSpeak);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);

                startActivity(intent);
                overridePendingTransition(0,0);
                finish();



            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Builds and shows the confirm-exit dialog in its constructor; the instance is not kept and
     * the dialog itself holds the listeners.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also dismisses it, just like the
            // close icon and the No button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonYes = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonNo = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the timer as cancelled before leaving, so a countdown that is still
                    // running cannot reach onFinish and open the next exercise after the routine
                    // has been exited.
                    isCanceled=true;
                    Pause_22.this.finish();
                    // The routine's main screen for this class is started after finish() is
                    // called; the call still works because the activity is not destroyed until the
                    // click handler has returned.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno7.class));

                }
            });
            dialog.show();
        }



    }
    /**
     * Back never leaves directly; it pauses and asks for confirmation through the same dialog as
     * the close button.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }
    private void setUpBottomBanner() {

        // The request includes the DEVICE_ID test device, and the listener below sets empty
        // callbacks for load and close.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the banner ad is closed.
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed along with the activity; the null checks
        // cover lifecycle calls that arrive before onCreate has assigned it.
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
