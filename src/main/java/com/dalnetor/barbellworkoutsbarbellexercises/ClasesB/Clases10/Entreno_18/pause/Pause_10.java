/*
 * Runs a rest countdown before one exercise of a workout. It shows the exercise with its GIF,
 * counts 60 seconds down on a text view and a progress bar, and at zero plays an optional whistle,
 * speaks the exercise name, opens MainActivity10 and calls finishAffinity. The timers and the
 * pause, continue, info, share, close and arrow controls coordinate through isPaused and
 * isCanceled. Each timer checks these flags on every 100 ms tick and cancels itself when either is
 * set. Continue starts a fresh timer from timeRemaining. Banner and interstitial ads load here,
 * and exiting through the close dialog shows the interstitial.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause;

import android.app.Dialog;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity{

    /**
     * This is the name of the exercise that follows the rest: it is shown as the title, sent to
     * the detail screen, and spoken when time runs out or when the right arrow is pressed.
     */
    String ejercicioName;   //nombre ejercicio actual

    /**
     * It is spoken only when the left arrow steps back to MainActivity9.
     */
    String ejercicio0Name;  //nombre ejercicio 1 atras

    String ejercicioDesc;   //descripcion ejercicio actual

    /**
     * This asset file name is loaded into the GIF view and also forwarded unchanged to
     * DetailActivityClases.
     */
    String ejercicioGif;    //gif ejercicio actual

    String ejercicioVideo;  //video ejercicio actual


    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Every control that should halt the countdown sets this flag, and the running timer cancels
     * itself on its next tick; only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * The arrow buttons and the exit button set this flag so a running timer stops for good; the
     * continue button clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * This holds the millisecond value from the last tick that was not paused, and the continue
     * button restarts the countdown from it; it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer counterTimer;
    /**
     * The rest length in seconds serves as both the total time and the progress divisor, so
     * changing it rescales both together.
     */
    private int duration;

    private SharedPreferences sharedPref;

    ////////////////////////  Banner //////////////////////////
    private AdView mBottomBanner;
    /**
     * This device id is passed to addTestDevice in both ad requests below.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The layout must be set first, because every findViewById in this method searches it.
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ////////////////////////// Elemento 1 //////////////////////////
        //ejercicio anterior
        ejercicio0Name = getResources().getString(R.string.barra_m3_5);
        //ejercicio actual
        ejercicioName = getResources().getString(R.string.barra_m3_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_8);
        ejercicioGif = "barra_m3_8.gif";
        // This video id is forwarded to DetailActivityClases as the "video" extra and is not used
        // anywhere else here.
        ejercicioVideo = "s9szaaMkMdY";


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes;
        try {
            // A missing or unreadable asset throws an IOException that is swallowed, so the screen
            // stays usable without the GIF.
            bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ejer10 = (ImageView)findViewById(R.id.ejer10);
        ejer10.setImageResource(R.drawable.ic_ejercicios);
        ejer10.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView rutina = (ImageView)findViewById(R.id.image);
        rutina.setImageResource(R.drawable.clases_b_10);

        // These final locals fix the four values at this point for the info click listener, which
        // puts them into the detail Intent.
        final String titulo01 = ejercicioName;
        final String desc01 = ejercicioDesc;
        final String gif01 = ejercicioGif;
        final String video01 = ejercicioVideo;

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The countdown is paused before the detail screen opens, so it does not run out
                // in the background; it resumes only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent myIntent = new Intent(Pause_10.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo01);
                myIntent.putExtra("desc", desc01);
                myIntent.putExtra("gif", gif01);
                myIntent.putExtra("video", video01);
                Pause_10.this.startActivity(myIntent);
            }});


        ////////////////////////  Banner //////////////////////////
        // Cargar el Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The string "60" parses to 60 seconds, which makes totalTime 60000 ms below.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees mirrors it, so the filled part shrinks toward the
        // opposite end as time runs down.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        ttsManager = new TTSManager();
        // The TTS manager is initialised here, before any timer or button callback calls initQueue
        // on it.
        ttsManager.init(this);


        // duration*1000 is computed as an int and then widened to long; with 60 seconds the result
        // is 60000.
        final long totalTime = duration*1000;


        ImageView info01 = (ImageView)findViewById(R.id.buttonInfoClases);
        info01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The countdown is paused first, so it does not keep running behind the info
                // dialog.
                new DialogInfoClase10Entreno18(Pause_10.this);

            }});


        // The timer ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        counterTimer = new CountDownTimer(totalTime, 100) {
            @Override
            public void onTick(long l) {
                // Cancellation happens inside the tick rather than in the buttons: the tick that
                // sees a flag does not update the screen, so the last shown value stays visible.
                if(isPaused || isCanceled)
                    cancel();
                else {
                    textView.setText(String.valueOf(l/1000));
                    // The progress value is l/(duration*10), which is l/600: 60000 ms gives 100,
                    // 30000 ms gives 50, and anything under 600 ms gives 0, so the bar reads as a
                    // percentage of the full rest.
                    int i = (int) ((l / (duration * 10)));
                    progressBar.setProgress(i);
                    timeRemaining = l;
                }

            }

            @Override
            public void onFinish() {

                // The "pito" (whistle) and "voz" (voice) preferences both default to true when
                // unset, so sound and speech are on unless the user turned them off.
                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());}

                if (sharedPref.getBoolean("voz", true)) {
                    final String voice = ejercicioName;
                    ttsManager.initQueue(voice);}

                progressBar.setProgress(0);

                Intent myIntent = new Intent(Pause_10.this, MainActivity10.class);
                Pause_10.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity, so the back key in MainActivity10 does not return to
                // this rest screen.
                finishAffinity();
            }
        };
        counterTimer.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only opens the confirmation dialog and pauses; the dialog's
                // buttons decide whether the workout ends.
                new DialogCerrarRutina();
                gifImageView.stopAnimation();
                isPaused = true;}
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The countdown is paused while the share chooser is open and resumes only through
                // continue.
                isPaused = true;

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }});

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {

            if (sharedPref.getBoolean("voz", true)) {
                String text = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(text);
            }

            // Clearing both flags lets the new timer's ticks run; an old timer that is still alive
            // is cancelled just below.
            gifImageView.startAnimation();
            isPaused = false;
            isCanceled = false;

            // The value captured here is the last one stored by a tick.
            final long timeRemaining2 = timeRemaining;
            if (counterTimer != null) {
                // The previous timer is cancelled so that two timers never tick together and both
                // reach onFinish.
                counterTimer.cancel();
            }
            counterTimer = new CountDownTimer(timeRemaining2, 100) {
                @Override
                public void onTick(long l) {
                    if(isPaused || isCanceled)
                        cancel();
                    else {
                        textView.setText(String.valueOf(l / 1000));
                        // The divisor still uses the full duration, so the bar continues from
                        // where it stopped: for example, 24000 ms left gives 40.
                        int i = (int) ((l / (duration * 10)));
                        progressBar.setProgress(i);
                        timeRemaining = l;
                    }

                }

                @Override
                public void onFinish() {

                    if (sharedPref.getBoolean("voz", true)) {
                        final String voice = ejercicioName;
                        ttsManager.initQueue(voice);
                    }
                    progressBar.setProgress(0);

                    Intent myIntent = new Intent(Pause_10.this, MainActivity10.class);
                    Pause_10.this.startActivity(myIntent);
                    overridePendingTransition(0, 0);
                    finishAffinity();

                }
            };
            counterTimer.start();
        }});

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pausing only sets the flag; the timer stops itself on its next tick and keeps
                // timeRemaining for continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }});


        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer cancels on its next tick and cannot
                // reach onFinish after the navigation.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String voice = ejercicio0Name;
                    ttsManager.initQueue(voice);
                }

                Intent myIntent = new Intent(Pause_10.this, MainActivity9.class);
                Pause_10.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the finishAffinity used when the
                // countdown ends.
                finish();
            }
        });


        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String voice = ejercicioName;
                    ttsManager.initQueue(voice);
                }

                Intent myIntent = new Intent(Pause_10.this, MainActivity10.class);
                Pause_10.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                // The right arrow skips the remaining rest and opens the same screen that the
                // countdown would open.
                finish();
            }
        });

        // The interstitial is built with the application context; it is shown only from the close
        // dialog's exit button.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.isLoaded();
        // After each close, a new ad is requested, so a later show has a loaded ad.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){

                requestNewInterstitial();

            }
        });

        // The first ad is requested as soon as setup ends.
        requestNewInterstitial();
    }


    ////////////////////////// GIF //////////////////////////
    @Override
    protected void onStart()
    {
        super.onStart();
        // This restarts the GIF whenever the screen becomes visible again, for example after
        // returning from the detail screen or the share chooser; the countdown stays paused until
        // continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The animation stops while the screen is not visible.
        gifImageView.stopAnimation();
    }


    ////////////////////////// DiaLog Cerrar Rutina //////////////////////////
    @Override
    public void onBackPressed() {
        // The back key opens the exit confirmation and pauses, instead of leaving the screen
        // directly.
        new DialogCerrarRutina();
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * This is an inner class so it can reach the activity's flags and interstitial; its
     * constructor builds and shows the dialog, so creating it is enough.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina() {

            final Dialog dialog = new Dialog(Pause_10.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrarDialogo = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalirRutina = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuarRutina = (Button)dialog.findViewById(R.id.buttonContinuar);


            buttonCerrarDialogo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            buttonSalirRutina.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    // Exit returns to Clase10ActivityEntreno18 and sets isCanceled so the paused
                    // timer cannot resume.
                    Intent i = new Intent(getApplicationContext(), Clase10ActivityEntreno18.class);
                    startActivity(i);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only closes the dialog; the countdown stays paused until the screen's own
            // continue button is pressed.
            buttonContinuarRutina.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    ////////////////////////////  Interstitial //////////////////////////
    private void requestNewInterstitial() {
        // Each request is built fresh, with the same test device as the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    ////////////////////////////  Banner //////////////////////////
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so banner events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }});
    }



    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // The banner's resume, pause and destroy calls follow the activity's lifecycle; the
            // null checks guard against the view lookup having returned null.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) { mBottomBanner.pause();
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
