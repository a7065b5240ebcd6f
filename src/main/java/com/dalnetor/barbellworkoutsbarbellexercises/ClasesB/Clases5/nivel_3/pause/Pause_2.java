/*
 * Runs a ten-second get-ready countdown for the exercise whose name and looping GIF it shows, with
 * a seconds label and a progress bar. A CountDownTimer ticks every 100 ms, while the click
 * handlers only set the shared isPaused and isCanceled flags. When either flag is set, the timer
 * cancels itself on its next tick and keeps the last value in timeRemaining, so the continue
 * button can start a fresh timer from there. When a countdown ends, or an arrow is pressed,
 * optional whistle and voice cues play and control passes to MainActivity2 or back to
 * MainActivity1. Banner and interstitial ads load alongside, and an exit dialog leaves for
 * Clase5ActivityNivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in both the banner and the interstitial ad requests built below.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Name spoken when the left arrow goes back to MainActivity1, while ejercicioName is spoken
     * whenever this screen moves on to MainActivity2.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Created and initialised in onCreate, then reused by every voice cue, which queues its text
     * through initQueue.
     */
    private TTSManager ttsManager = null;
    /**
     * Countdown length in whole seconds, which the tick handlers also use to scale the progress
     * value.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Read by each timer tick: once true, the running timer cancels itself instead of updating the
     * screen.
     */
    private boolean isPaused = false;
    /**
     * Also stops the ticks, and is set when the screen is being left rather than just paused, so
     * no timer keeps going toward onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished that a tick showed on screen. The continue button starts its new
     * timer from this value, so the count resumes from the last shown point rather than restarting
     * at ten seconds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //bloquea el cambio de vista de la aplicacion
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m8_1);
        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        // Asset file name, read as raw bytes below and also passed to the detail screen as the
        // "gif" extra.
        ejercicioGif = "barra_m8_7.gif";
        // Sent unchanged to DetailActivityClases as the "video" extra.
        ejercicioVideo = "ArEkpNtyN3k";

        TextView nombre = (TextView) findViewById(R.id.titulo );
        nombre.setText(ejercicioName);

        // GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF file is read into memory because GifImageView takes a byte array; if the
        // asset can't be opened, the exception is swallowed and the view stays without an
        // animation.
        try {
            byte[] inputData = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(inputData);
            gifImageView.startAnimation();
        } catch ( IOException ex) {

        }

        //ICONO EJERCICIOS
        ImageView imagen2 = findViewById(R.id.ejer2);
        imagen2.setImageResource(R.drawable.ic_ejercicios);
        imagen2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // IMAGENE CABACERA
        ImageView imagen3 = findViewById(R.id.image);
        imagen3.setImageResource(R.drawable.clases_b_05);

        // LINEAR LAYOUT
        final String titu = ejercicioName;
        // These final copies let the anonymous click listener below read the exercise data.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Opening the details pauses the countdown as well, so the timer cancels itself
                // within 100 ms and the user must press continue on return.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_2.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        //Creando Anuncios
        mBottomBanner = findViewById( R.id.av_bottom_banner);
        setUpBottomBanner();

        //MENSAJE PAUSA
        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //_________________________________  TEMPORIZADOR __________________________//
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The countdown length is the fixed text "10", so duration is 10 and milliseconds below is
        // 10000.
        String number_of_seconds = "10";
        duration = Integer.parseInt(number_of_seconds);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees draws its filled part from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long milliseconds = (long) 1000 * duration ;

        // BOTON INFO
        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                // Pausing before the info dialog is built means the timer stops even though this
                // listener keeps no reference to the dialog.
                isPaused = true;

                DialogInfoGiantSet dialogo = new DialogInfoGiantSet(Pause_2.this);

            }
        });


        countDownTimer = new CountDownTimer(milliseconds,100) {
            public void onTick(long millisUntilFinished) {

                // Example with duration 10: at millisUntilFinished 7350 the label shows 7350/1000
                // = 7 and the progress is 7350/(10*10) = 73. The progress thus counts down from
                // 100 at the start toward 0.
                if(!(isPaused) && !(isCanceled)){
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressValue);
                    timeRemaining = millisUntilFinished;
                }else{
                    // cancel() stops this timer for good, so onFinish never runs for it. Resuming
                    // therefore needs the new timer built in the continue handler.
                    cancel();
                }
            }
            // Reached only when the count runs out without a pause or cancel. The whistle and the
            // exercise name are cued before MainActivity2 starts.
            public void onFinish() {
                //LOGICA SONIDO PITO
                if(sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                //LOGICA SONIDO VOZ
                if(sharedPref.getBoolean("voz",true)){
                    String s = ejercicioName;
                    ttsManager.initQueue(s);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                // finishAffinity closes this activity along with those below it in the task that
                // share its affinity, unlike the arrow buttons, which call finish and close only
                // this screen.
                finishAffinity();
            }
        }.start();

        //BOTON SALIDA

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the dialog object is enough to show it, because its constructor calls
                // show(). The flag set next makes the timer stop within one tick.
                DialogCerrarRutina dialogo = new DialogCerrarRutina( Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        //BOTON COMPARTIR
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown, so the chooser can't be overtaken by the timer
                // moving on to the next screen.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });


        //BOTON CONTINUAR
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //LOGICA SONIDO VOZ
                if(sharedPref.getBoolean("voz",true)){
                    // Voice cue for resuming, taken from the sn_weiter string, spoken before the
                    // animation and count resume.
                    String s = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A new timer is built from the saved remaining time because the first one
                // cancelled itself on pause. If it is still running, it is cancelled first,
                // so only one runs.
                long milliseconds = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milliseconds,100) {
                    public void onTick(long millisUntilFinished) {

                        if(!(isPaused) && !(isCanceled)){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progressValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressValue);
                            timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }
                    // Unlike the first timer's onFinish, this one plays only the voice cue and
                    // never the whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String s = ejercicioName;
                            ttsManager.initQueue(s);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(intent);
                        overridePendingTransition( 0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //BOTON PAUSAR

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only the flag is set here. The timer notices it on its next tick, cancels itself
                // and leaves timeRemaining at the last shown value.
                isPaused = true;

                //LOGICA SONIDO VOZ
                if(sharedPref.getBoolean("voz",true)){
                    String s = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(s);
                }
            }
        });


        // LEFT AND RIGHT
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of reaching onFinish after this screen has closed.
                isPaused = true;
                isCanceled = true;

                //LOGICA SONIDO VOZ
                if(sharedPref.getBoolean("voz",true)){
                    String s = ejercicio0Name;
                    ttsManager.initQueue(s);
                }
                // Going back opens MainActivity1 and speaks ejercicio0Name instead of the name
                // shown on this screen.
                Intent intent = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //LOGICA SONIDO VOZ
                if(sharedPref.getBoolean("voz",true)){
                    String s = ejercicioName;
                    ttsManager.initQueue(s);
                }
                // Skipping ahead opens the same MainActivity2 that the countdown's onFinish would,
                // but closes only this activity.
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

        // The interstitial is shown only from the exit dialog's leave button. Its listener loads a
        // new ad after each one is closed, so another is being fetched for the next show.
        mInterstitialAd = new InterstitialAd( getApplicationContext() );
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        boolean loaded = mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener( new AdListener(){
            @Override
            public  void onAdClosed(){
                requestNewInterstitial();
            }
        }  );

        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again. onStop below halts it
        // while the activity is hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed(){
        // The back key doesn't close the screen directly. It opens the same exit dialog as the
        // close button and pauses the countdown.
        DialogCerrarRutina dialogo = new DialogCerrarRutina( Pause_2.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Starts loading an ad into mInterstitialAd. Called once from onCreate and again from
     * onAdClosed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Loads the banner once, from onCreate. The lifecycle methods below then forward resume, pause
     * and destroy to it.
     */
    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);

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
     * Builds and shows the exit dialog entirely in its constructor, so callers create an instance
     * without keeping it. The dialog closes with its close button, its continue button or, since
     * it is cancelable, by tapping outside.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina( Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving opens Clase5ActivityNivel_3 and shows the interstitial, then closes
                    // this screen. Closing the dialog with either other button only dismisses it,
                    // so the countdown stays paused until continue is pressed.
                    Intent intent = new Intent(getApplicationContext(), Clase5ActivityNivel_3.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    // Setting cancel makes the paused timer stop for good.
                    isCanceled = true;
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
