/*
 * Runs a 90-second rest countdown that plays before one exercise of a workout sequence, and shows
 * that exercise's animated GIF, title, a bottom ad banner and spoken cues. One countdown timer
 * updates the seconds text and the progress bar. The pause, info, share, close and back actions
 * set isPaused, so the timer cancels itself on its next tick, and the continue button builds a new
 * timer from timeRemaining. When a countdown ends, the screen opens MainActivity19; the left and
 * right arrows jump to MainActivity18 or MainActivity19 straight away. The shared preference keys
 * "pito" and "voz", both true by default, control the whistle and the spoken text.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity{

    /**
     * Passed to the ad request builder as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private int duration;
    /**
     * Created and initialised in onCreate; every spoken cue on this screen is queued through it.
     */
    private TTSManager ttsManager = null;
    /**
     * Read by each timer tick; when true, the running timer cancels itself and stops updating
     * timeRemaining.
     */
    private boolean isPaused = false;
    /**
     * Set together with isPaused when leaving the screen, so a running timer stops rather than
     * reaching onFinish later.
     */
    private boolean isCanceled = false;


    /**
     * Milliseconds left at the last tick that ran; the continue button starts its replacement
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // ejercicio0Name is spoken when the left arrow returns to the previous exercise;
        // ejercicioName is the upcoming exercise, spoken on every forward move.
        Pause_19.this.ejercicio0Name = getResources().getString(R.string.barra_m2_5);
        Pause_19.this.ejercicioName = getResources().getString(R.string.barra_m2_6);
        Pause_19.this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_6);
        Pause_19.this.ejercicioGif = "barra_m2_6.gif";
        Pause_19.this.ejercicioVideo = "5HB0bc4sGpQ";


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the GIF view stays empty
        // while the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView tipo = (ImageView) findViewById(R.id.ejer19);
        tipo.setImageResource(R.drawable.ic_ejercicios);
        tipo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView ejer = (ImageView) findViewById(R.id.image);
        ejer.setImageResource(R.drawable.clases_b_11);


        //Informacion del ejercicio
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video = ejercicioVideo;

        // Opening the detail screen pauses the countdown; it stays paused after the user returns,
        // until the continue button is pressed.
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        //Anuncio parte inferior
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Reading settings
        TextView texto = (TextView) findViewById(R.id.textPausa);
        texto.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds; with 90 the timer starts from 90 * 1000 = 90000 ms.
        duration = Integer.parseInt("90");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar drains in the opposite direction to its default drawing.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Empiezo el sonido
        ttsManager = new TTSManager();
        // Must run before any initQueue call below, since every spoken cue goes through this
        // manager.
        ttsManager.init(Pause_19.this);

        // Duracion mostrada en milisegundos
        long durationMil = duration * 1000L;

        ImageView infoGiantSet = (ImageView) findViewById(R.id.buttonInfoClases);
        infoGiantSet.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the giant-set info also pauses the countdown and the GIF.
                new DialogInfoGiantSet(Pause_19.this);
            }
        });


        // Comienza la cuenta del timer
        countDownTimer = new CountDownTimer(durationMil, 100 ){
            // The pause takes effect at the next tick rather than instantly, because cancellation
            // is checked here and not in the click handlers.
            public void onTick(long millisUntilFinished){
                if(isPaused || isCanceled ){
                    cancel();
                }else{
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Converts the remaining time to a 0–100 scale: the divisor is 90 * 10 = 900,
                    // so 90000 ms gives 100 and 45000 ms gives 50.
                    int i = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(i);
                    // Saved only on ticks that were not cancelled, so a later resume continues
                    // from the last value shown on screen.
                    timeRemaining = millisUntilFinished;
                }
            }

            // Whistle and voice are each skipped when their preference is off; the move to the
            // next screen always happens.
            public void onFinish(){
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)){
                    String ejercicioString = Pause_19.this.ejercicioName;
                    ttsManager.initQueue(ejercicioString);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the ones beneath it in the
                // task, so the back stack does not keep growing through the sequence.
                finishAffinity();

            }
        }.start();



        ImageView esc = (ImageView) findViewById(R.id.buttonClose);
        esc.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Closing shows a confirm dialog and pauses the countdown; whether the routine is
                // left is decided in the dialog.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir en redes
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown as well, then offers a plain-text store link
                // through the system chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //Continuar
        ImageView start = (ImageView) findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Resumes the countdown: it clears both flags first, so the new timer's ticks are
                // not cancelled on arrival.
                if(sharedPref.getBoolean("voz", true)){
                    String ejercicioString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejercicioString);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels whatever timer is still referenced before replacing it, so two timers
                // never update the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer starts from timeRemaining, not the full duration, while the
                // progress formula still divides by duration * 10, so the bar continues from where
                // it stopped.
                countDownTimer = new CountDownTimer(timeRemaining, 100 ){
                    public void onTick(long millisUntilFinished){
                        if(isPaused || isCanceled ){
                            cancel();
                        }else{
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer's end step, this one only speaks the exercise name;
                    // it plays no whistle.
                    public void onFinish(){
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioString = Pause_19.this.ejercicioName;
                            ttsManager.initQueue(ejercicioString);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();

            }
        });

        //Pausa
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                gifImageView.stopAnimation();
                // The timer stops itself on its next tick; pressing continue restarts it from
                // timeRemaining.
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)){
                    String ejercicioString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejercicioString);
                }
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Both flags are set before leaving, so this screen's timer cancels itself instead
                // of later opening MainActivity19.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String ejercicioString = Pause_19.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicioString);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Skips the rest of the pause: it stops the timer through the flags and opens the
                // next exercise at once, closing only this activity.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String ejercicioString = Pause_19.this.ejercicioName;
                    ttsManager.initQueue(ejercicioString);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }//FIN ONCREATE



    @Override
    protected void onStart(){
        super.onStart();

        // Restarts the GIF whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed(){
        // Back does not call the superclass, so it never leaves the screen directly; it pauses and
        // asks for confirmation instead.
        new DialogCerrarRutina(Pause_19.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog from its constructor; the caller keeps no reference to it.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    // Marks the timer cancelled before finishing, then opens the routine's
                    // overview screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Inicializo el banner inferior
     */
    private void setUpBottomBanner(){
        // Builds the request with the test device identifier; the listener callbacks below have
        // empty bodies.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Pause_19.DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
            }

            @Override
            public void onAdClosed(){
            }
        });

    }


    /*
    * Lifecycle hooks
    * */
    @Override
    public void onResume(){
        super.onResume();
        // The banner follows the activity lifecycle: resumed, paused and destroyed with it, each
        // guarded against a missing view.
        if(mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause(){
        super.onPause();
        if(mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mBottomBanner != null) mBottomBanner.destroy();
    }


}//FIN
