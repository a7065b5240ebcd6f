/*
 * Runs a 60-second rest countdown before the next exercise of a barbell routine and shows that
 * exercise's animated GIF, title and progress while it counts. One CountDownTimer, ticking every
 * 100 ms, drives the timer text, the progress bar and timeRemaining; every click handler talks to
 * it only through the shared isPaused and isCanceled flags, except continue, which builds a fresh
 * timer from timeRemaining. When the countdown finishes it can whistle and speak the exercise
 * name, then opens MainActivity2 and clears this task. Side buttons jump to MainActivity1 or
 * MainActivity2, and closing goes through a confirmation dialog that can show an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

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
import android.view.View.OnClickListener;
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity for one fixed exercise; its names, GIF, video id and duration are set in onCreate
 * rather than read from the launching Intent.
 */
public class Pause_2 extends AppCompatActivity {

    //SONIDO
    private SharedPreferences sharedPref;

    //TEXTO A VOZ
    private TTSManager ttsManager = null;

    //PROGRESS BAR EN PAUSA Y CONTINUAR RUTINA
    private boolean isPaused = false;
    /**
     * Set by the left, right and exit paths. In onTick it has the same effect as isPaused, and
     * only continue clears both flags.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It starts at 0 and is written only
     * in onTick, so continue resumes from the last value shown, up to 100 ms behind the real stop
     * point.
     */
    private long timeRemaining = 0;
    /**
     * Always the most recently started timer; continue replaces it after cancelling the old one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Rest length in seconds. It sets the starting milliseconds and is also the divisor base for
     * the progress percentage, so changing it rescales both.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;

    private InterstitialAd mInterstitialAd; //ANUNCIO

    private GifImageView gifImageView; //GIF IMAGEVIEW

    //Banner
    private com.google.android.gms.ads.AdView mBottomBanner;

    //VARIABLES
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    /**
     * Spoken when jumping back to MainActivity1; it reads the same string resource as
     * ejercicioName here.
     */
    String ejercicio0Name;

    //TEST DEVICE
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle saveInstatnceState){

        super.onCreate(saveInstatnceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_1);
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        // Asset file name, used both to load the GIF below and as the gif extra for the detail
        // screen.
        ejercicioGif = "barra_m8_1.gif" ;
        ejercicioVideo = "EM6dZSEsgFk";

        TextView tittle = findViewById(R.id.titulo);
        tittle.setText(ejercicioName);

        //GIF IMAGEVIEW
        gifImageView = findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array before it is handed to the view. If opening or
        // reading fails, the exception is swallowed and the view is left without an image.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Ups there was an error...
        }

        //TIPO DE EJERCICIO
        ImageView tipo = findViewById(R.id.ejer2);
        tipo.setImageResource(R.drawable.ic_ejercicios);
        tipo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //TIPO DE RUTINA
        ImageView rutina =  findViewById(R.id.image);
        rutina.setImageResource(R.drawable.clases_b_12);

        //PASO LOS DATOS A DetailActivityClases donde se encuentra GIF
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops the GIF and pauses the countdown while the detail screen is open. On
                // return, onStart restarts the GIF, but the countdown stays stopped until the
                // continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_2.this,DetailActivityClases.class );
                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);

            }
        });

        //Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //PAUSA DE ENTRENAMIENTO
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //PROGRESS BAR Y TEXTVIEW
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60, so the rest lasts 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees, so the bar is drawn mirrored and the remaining time shrinks from the
        // opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //TEXTO A VOZ
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms; the product is computed as an int and then widened to long.
        final long mDurationMillis = duration * 1000;

        //DIALOGO INFORMACION CLASES 12
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase12Entreno11(Pause_2.this);

            }

        });

        //EMPIEZO LA CUENTA ATRAS DE LA PAUSA
        countDownTimer = new CountDownTimer(mDurationMillis,100) {
            public void onTick(long millisUntilFinished) {

                // Pausing never stops this timer directly. Every control except continue only sets
                // isPaused or isCanceled, and the timer cancels itself on its next 100 ms tick. A
                // click can therefore be followed by at most one more tick before the countdown
                // stops.
                if (isPaused || isCanceled){
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // Remaining percentage, computed as millis divided by duration*10. With
                    // duration 60 the divisor is 600: 60000 ms gives 100, 30000 ms gives 50, and
                    // under 600 ms gives 0. Integer division truncates.
                    int percent = (int) (millisUntilFinished / (duration *10));
                    progressBar.setProgress(percent);
                    // Saved on each running tick so continue can restart from here.
                    timeRemaining = millisUntilFinished;
                }
            }
            // Reached only if no tick saw isPaused or isCanceled set; the timer has already run
            // out by then.
            public void onFinish() {

                //SONIDO AL FINAL
                if (sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                //TEXTO A VOZ AL FINAL DE LA CUENTA
                if (sharedPref.getBoolean("voz",true)){
                    String speechText = ejercicioName;
                    ttsManager.initQueue(speechText);
                }

                progressBar.setProgress(0);

                //INICIO EL ENTRENAMIENTO
                Intent i = new Intent(Pause_2.this,MainActivity2.class );
                startActivity(i);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and the ones beneath it in the task, so
                // MainActivity2 becomes the only screen and back cannot return to this rest
                // screen.
                finishAffinity();

            }
        }.start();

        //BOTON CERRAR RUTINA
        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The dialog appears immediately, and the timer pauses as well. Its close and
                // continue buttons only dismiss it, so the countdown stays stopped until the
                // on-screen continue button is pressed.
                new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //BOTON SHARE
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses before opening the system share chooser, so the rest does not run out
                // while the user is away.
                isPaused = true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        //BOTON CONTINUAR RUTINA
        ImageView buttonContinuar = findViewById(R.id.continuar);
        // Resumes both the countdown and the GIF, and also works when nothing was paused, since it
        // always rebuilds the timer.
        buttonContinuar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                //VOZ
                if (sharedPref.getBoolean("voz",true)){
                    String speechText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speechText);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The new timer covers only the time left at the last tick, for example 42300 ms.
                // Its progress still divides by duration*10, so the bar continues from about 70
                // instead of refilling.
                final long mDurationMillis = timeRemaining;
                // Stops the previous timer directly. If continue is pressed while a timer is still
                // running, skipping this would leave two timers updating the same views, and both
                // would reach onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(mDurationMillis,100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled){
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int percent = (int) (millisUntilFinished / (duration *10));
                            progressBar.setProgress(percent);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {

                        //TEXTO A VOZ AL FINAL DE LA CUENTA
                        if (sharedPref.getBoolean("voz",true)){
                            String speechText = ejercicioName;
                            ttsManager.initQueue(speechText);
                        }

                        progressBar.setProgress(0);

                        //INICIO EL ENTRENAMIENTO
                        Intent i = new Intent(Pause_2.this,MainActivity2.class );
                        startActivity(i);
                        overridePendingTransition(0,0);
                        finishAffinity();


                    }
                }.start();
            }
        });

        //BOTON PARA PAUSA MANUAL
        ImageView buttonPausa = findViewById(R.id.pausa);
        // Only marks the pause; the running timer stops on its next tick and leaves timeRemaining
        // at the last value it showed.
        buttonPausa.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                //VOZ
                if (sharedPref.getBoolean("voz",true)){
                    String speechText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speechText);
                }

            }
        });

        //REINICIO EL ENTRENAMIENTO
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Both flags are set before leaving, so the timer cancels on its next tick and
                // cannot reach onFinish and open MainActivity2 after this screen is gone.
                isPaused = true;
                isCanceled = true;

                //TEXTO A VOZ
                if (sharedPref.getBoolean("voz",true)){
                    String speechText = ejercicio0Name;
                    ttsManager.initQueue(speechText);
                }

                Intent o = new Intent(Pause_2.this,MainActivity1.class );
                startActivity(o);
                overridePendingTransition(0,0);
                // Unlike onFinish, this uses plain finish, so only this activity closes and the
                // rest of the back stack stays.
                finish();

            }
        });

        //DESCANSO - ENTRENAMIENTO
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                // Skips the remaining rest. Setting the flags keeps the old timer from firing
                // onFinish, which would otherwise open MainActivity2 a second time.
                isCanceled = true;

                //TEXTO A VOZ
                if (sharedPref.getBoolean("voz",true)){
                    String speechText = ejercicioName;
                    ttsManager.initQueue(speechText);
                }

                Intent i = new Intent(Pause_2.this,MainActivity2.class );
                startActivity(i);
                overridePendingTransition(0,0);
                finish();

            }
        });

        // Loaded once here and reloaded whenever an ad is closed, so the exit button in the close
        // dialog has an ad ready for later use.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();

        /** Defines a listener for interstitial ads. */
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again; the countdown is not
        // resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * METODO ACTIVITY - pide permiso al usuario
     *
     * */
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; the user has to confirm
        // in the dialog, and the countdown pauses meanwhile.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * CLASES - DIALOGO QUE PIDE PERMISO PARA CERRAR LA RUTINA
     *
     * */
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog in its constructor; callers create it and keep no reference.
         * Being an inner class, its startActivity and finish calls act on the enclosing activity.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside the dialog dismisses it just like the close button, with the
            // timer still paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //BOTON CERRAR
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);

            //BOTONES SALIR Y CONTINUAR
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            //BOTON CERRAR
            buttonCerrar.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //BOTON SALIR
            buttonSalir.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    // Opens the routine's class screen, shows the interstitial, and then finishes
                    // this one.
                    Intent i = new Intent(getApplicationContext(), Clase12ActivityEntreno11.class);
                    startActivity(i);

                    mInterstitialAd.show();

                    // Marks the timer as canceled so that it stops on its next tick and never
                    // reaches onFinish.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            //BOTON CONTINUAR
            buttonContinuar.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Only hides the dialog. isPaused stays true, so the user still has to press
                    // the activity's continue button to restart the countdown.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    //ANUNCIO
    private void requestNewInterstitial() {
        // Builds an ad request that registers DEVICE_ID as a test device. The banner uses the same
        // setup, and the request is reused for every reload after an ad closes.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    //BANNER
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd, and both callbacks are empty, so load and close
        // events change nothing.
        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    //BANNER
    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps these lifecycle calls from failing if the layout has no banner
        // view. pause and destroy below mirror it, so the banner follows the activity's lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    //BANNER
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    //BANNER
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
