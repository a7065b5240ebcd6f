/*
 * Runs a 60-second countdown screen that shows one exercise (title, looping GIF, info link) with a
 * bottom banner ad, then opens MainActivity16 when the time runs out. The countdown timer and the
 * click listeners share the isPaused, isCanceled and timeRemaining fields. Pause and the overlay
 * controls set isPaused, and the next tick then cancels its own timer. Continue builds a fresh
 * timer from timeRemaining. Previous, next and exit set isCanceled, so a leftover timer stops
 * instead of finishing after the screen has gone.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity  {

    /**
     * Title, description, GIF asset file name and video value of the exercise on this screen. All
     * four are set once in onCreate and handed to the detail screen by the info listener.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the exercise behind the left button, spoken when moving back.
     */
    String ejercicio0Name;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Countdown length in seconds. It sets the timer length in milliseconds and the divisor that
     * scales ticks to progress.
     */
    private int duration;
    /**
     * Read by every tick. Any true value makes the running timer cancel itself on its next tick.
     * Only Continue sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set only by the controls that leave this screen. It has the same effect on ticks as
     * isPaused, and Continue is the only place that clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran, and the length Continue restarts from. It stays
     * 0 until the first tick stores a value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Passed to addTestDevice when building the ad request, so requests from that device are
     * treated as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Resource text for the previous exercise, looked up once here.
        ejercicio0Name = getResources().getString(R.string.barra_m6_1);

        ////////////VARIABLES//////////////
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo= "6ziWZDfg4no";
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for the view. If the asset can't be read, the
            // exception is dropped and the view stays without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer16Image = (ImageView) findViewById(R.id.ejer16);
        ejer16Image.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints the icon's drawn pixels with the red colour and keeps its transparent
        // areas.
        ejer16Image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),PorterDuff.Mode.SRC_IN);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous listener below can capture the exercise values.
        final String titulo= ejercicioName;
        final String desc= ejercicioDesc;
        final String gif= ejercicioGif;
        final String video= ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById( R.id.info );
        info.setOnClickListener( new View.OnClickListener() {
            public void onClick( View view ) {
                // Stops the GIF and pauses the countdown before the detail screen opens. The timer
                // then waits for Continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent( Pause_16.this, DetailActivityClases.class );// Cambiar clase segun necesidad
                intent.putExtra( "titulo", titulo );
                intent.putExtra( "desc", desc );
                intent.putExtra( "gif", gif );
                intent.putExtra( "video", video );
                startActivity( intent );



            }
        } );


        /////////////////BANNERS//////////////////////
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner right after the view is found.
        setUpBottomBanner();
        /////////////////BANNERS//////////////////////

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);
        // The "pito" and "voz" preferences are read at each use, so a change takes effect on the
        // next event. Both default to true.
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds.
        this.duration = Integer.parseInt("60");

/////////CONTEMPORIZADOR//////////////
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation draws the bar mirrored, so it drains toward the opposite end as
        // progress falls.
        progressBar.setRotation((float) 180.0);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager =  new TTSManager();
        ttsManager.init(this);
        // 60 * 1000 = 60000 ms for the first timer.
        final long durationMillis = duration *1000;
        ////////////INFO CUADRO DIALOGO//////////////////
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Stops the GIF and pauses the countdown before the info dialog object is created.
                DialogInfoClase10Entreno13 dialogquit = new DialogInfoClase10Entreno13( Pause_16.this);
            }
        });

        //////////////COUNT DOWN TIMER////////////////////////
        countDownTimer = new CountDownTimer( durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works by having the next tick call
                // cancel() on itself once isPaused or isCanceled is set. The displayed time and
                // timeRemaining stop at the last tick that ran, up to 100 ms before the pause.
                if (!isPaused && !isCanceled){
                    // Integer division drops the fraction, so 59950 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // With duration 60 the divisor is 600: 60000 ms gives 100, 30000 gives 50 and
                    // 599 gives 0. Progress therefore runs from 100 down to 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else{
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Reached only if no pause or cancel stopped the timer first.
                if(sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz",true)) {
                    String snName = ejercicioName;
                    ttsManager.initQueue(snName);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Closes this activity and those below it in the task that share its affinity, so
                // going back from MainActivity16 doesn't land here.
                finishAffinity();
            }
        };
        // The countdown starts as soon as the screen is built.
        countDownTimer.start();
        //////////////CERRAR RUTINA ACTUAL//////////////////////////////
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same pause as the back key: the GIF stops and the timer halts on its next tick
                // while the close dialog is up.
                DialogCerrarRutina dialogo = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /////////////////SHARE APP//////////////////////////////////
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction( Intent.ACTION_SEND);
                // Shares a plain-text store link through the system chooser. Sharing also pauses
                // the countdown.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Continuar clase
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Announces the resume by voice when "voz" is on.
                if (sharedPref.getBoolean("voz",true)) {
                    String snWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(snWeiter);
                }
                // Clearing both flags here is what lets the replacement timer's ticks run.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Each press cancels any running timer, then starts a new timer from the stored
                // timeRemaining and clears both flags, so only one timer reaches onFinish.
                long durationMillis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but the length is whatever was left, e.g.
                // 42300 ms.
                countDownTimer = new CountDownTimer( durationMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // Scaled by the full duration rather than the shortened length, so the
                            // bar picks up where it stopped: 42300 / 600 = 70.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        // Speaks the exercise name when "voz" is on, then makes the same hand-off
                        // to MainActivity16 as the first timer.
                        if (sharedPref.getBoolean("voz",true)) {
                            String snName = ejercicioName;
                            ttsManager.initQueue(snName);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();


                    }
                };
                countDownTimer.start();

            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only stops the GIF and sets the flag. timeRemaining keeps the last tick's value
                // for Continue.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String snPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(snPause);
                }
            }
        });


/////////////BOTON ANTERIOR/////////////////////////////////////////////
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so a timer still ticking cancels itself on its next tick
                // instead of reaching onFinish and opening MainActivity16 after this screen
                // closes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String sn0Name = ejercicio0Name;
                    ttsManager.initQueue(sn0Name);
                }

                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Finishes only this activity, unlike the finishAffinity used when the countdown
                // ends.
                Pause_16.this.finish();

            }
        });
        /////////////BOTON ANTERIOR/////////////////////////////////////////////

/////////////BOTON SIGUIENTE////////////////////////////////////////////////
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cancellation as the left button, so the timer can't open MainActivity16 a
                // second time.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String snName = ejercicioName;
                    ttsManager.initQueue(snName);
                }


                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0,0);

               Pause_16.this.finish();

            }
        });
        /////////////BOTON SIGUIENTE////////////////////////////////////////////////

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again. The countdown stays paused
        // until Continue is pressed.
        gifImageView.startAnimation();

    }


    @Override
    protected void onStop() {  // La animación se detiene cuando la actividad ya no es visible
        super.onStop();
        // Stops the GIF whenever the screen is no longer visible.
        gifImageView.stopAnimation();

    }



    @Override
    public void onBackPressed() {

        // The back key doesn't leave the screen. It pauses the countdown and shows the close
        // dialog instead.
        DialogCerrarRutina dialogo = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /////////////////GOOGLE ADS//////////////////////
    @SuppressWarnings("ResourceType")
    private void setUpBottomBanner() {
        // The request is built with the test device registered before the ad loads.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice( DEVICE_ID )
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener callbacks are empty, so load and close events change nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume(); // Call the superclass method
        // The null check guards the banner calls in case the banner isn't set.
        if (mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause(); // Call the superclass method
        if (mBottomBanner!=null){
        mBottomBanner.pause();}

    }
    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner!=null){
            mBottomBanner.destroy();}
    }

    /////////////////GOOGLE ADS//////////////////////

    /////////////////////////////DIALOGO CERRAR RUTINA/////////////////////////////////////////////////////////////////////
      private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog inside the constructor. The object keeps no reference to it,
         * so callers can discard the instance.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent background lets the layout's own shape show, without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView( R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById( R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById( R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById( R.id.buttonContinuar);

            // Close and Continue only dismiss the dialog. The countdown stays paused until the
            // screen's own Continue button is used.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets isCanceled so a timer still ticking stops itself, then closes this
                    // screen and opens Clase10ActivityEntreno13.
                    isCanceled = true;
                    Pause_16.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13 .class));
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
