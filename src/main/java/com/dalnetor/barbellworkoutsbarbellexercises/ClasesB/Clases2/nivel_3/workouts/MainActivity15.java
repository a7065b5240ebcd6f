/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise name, an animated
 * GIF loaded from assets and a 35-second countdown drawn as seconds text and a progress bar, then
 * moves on to a rest screen. The countdown ticks every 100 ms and reads the shared isPaused and
 * isCanceled flags on each tick, while timeRemaining keeps the last remaining time so the continue
 * button can start a fresh timer from there. The previous and next buttons and the end of the
 * countdown open rest activities and finish this one; close and back open a confirmation dialog.
 * Spoken cues and a whistle depend on the "voz" and "pito" preferences, and a banner ad follows
 * the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds; it sets the starting time of the first timer and the
     * divisor of the progress calculation.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Both flags make a running timer stop at its next tick; isCanceled is set only when the
     * activity is about to leave the screen.
     */
    private boolean isPaused = false, isCanceled = false;
    /**
     * Last remaining time in milliseconds, written by each active tick; it is what the continue
     * button resumes from.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioVideo, ejercicioGif, ejercicioDesc, ejercicioName, ejercicioNext;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        setContentView( R.layout.activity_clase_ejercicio_giantset );


        // The current exercise's name is spoken by the previous button, while ejercicioNext is
        // spoken by the next button and when the countdown ends.
        ejercicioName = getResources().getString( R.string.barra_m2_5 );
        ejercicioDesc = getResources().getString( R.string.Desc_barra_m2_5 );
        ejercicioGif = "barra_m2_5.gif";
        ejercicioVideo = "2e77cHGVTAk";
        ejercicioNext = getResources().getString( R.string.barra_m2_4 );


        ImageView image = (findViewById( R.id.image ));
        image.setImageResource( R.drawable.clases_b_02 );

        TextView titulo = findViewById( R.id.titulo );
        titulo.setText( ejercicioName );

        gifImageView = (GifImageView) findViewById( R.id.gifImageView );

        try {
            // If the asset can't be read, the exception is swallowed and the GIF view stays empty,
            // but the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray( getAssets().open( ejercicioGif ) );
            gifImageView.setBytes( bytes );
            gifImageView.startAnimation();

        } catch (IOException ignored) {
        }

        // Final copies are needed because the anonymous click listener below captures them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        ImageView sign = (findViewById( R.id.ejer15 ));
        sign.setImageResource( R.drawable.ic_tool_8 );
        LinearLayout layoutEvent = (LinearLayout) findViewById( R.id.info );
        layoutEvent.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the timer; onStart restarts the GIF on return,
                // but the countdown stays stopped until the continue button is pressed.
                isPaused = true;
                Intent intent = new Intent( MainActivity15.this, DetailActivityClases.class );
                intent.putExtra( "titulo", titu );
                intent.putExtra( "desc", des );
                intent.putExtra( "gif", g );
                intent.putExtra( "video", v );
                startActivity( intent );
            }
        } );




        sharedPref = PreferenceManager.getDefaultSharedPreferences( this );
        // A duration of 35 gives 35000 ms for the first timer and a progress divisor of 350.
        duration = Integer.parseInt( "35" );


        findViewById( R.id.buttonInfoClases ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way, and only the continue button
                // restarts it.
                new DialogInfoGiantSet( MainActivity15.this );


            }
        } );

        /*

        CARGAR DE ANUNCIOS BANNER

         */

        mBottomBanner = (AdView) findViewById( R.id.av_bottom_banner );
        setUpBottomBanner();


        /*

        CONTINUAR CON EL EJERCICIO

         */


        findViewById( R.id.continuar ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Flags are cleared before the old timer is cancelled, so a timer still waiting
                // for its next tick would otherwise start updating again next to the new one, and
                // both could reach onCountdownFinish.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer starts from the stored remaining time, so a pause at 20400 ms
                // resumes with 20400 ms left rather than the full duration.
                countDownTimer = new CountDownTimer( timeRemaining, 100 ) {
                    @Override
                    public void onTick( long millisUntilFinished ) {
                        // A paused or cancelled timer cancels itself here instead of updating.
                        // This is how the pause, info, share and close actions stop the countdown
                        // without using a reference to it.
                        if (!isPaused && !isCanceled) {
                            textView.setText( String.valueOf( millisUntilFinished / 1000 ) );

                            // Remaining time as a share of the whole, for example 35000 / 350 =
                            // 100 at the start and 17500 / 350 = 50 halfway through.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress( progress );

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so the spoken cue plays unless the user
                // has turned it off.
                if (sharedPref.getBoolean( "voz", true )) {
                    String utteranceText = getResources().getString( R.string.sn_weiter );
                    ttsManager.initQueue( utteranceText );

                }
            }
        } );

        findViewById( R.id.pausa ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Pausing only sets the flag; the timer cancels itself on its next tick and
                // timeRemaining keeps the value from the tick before.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean( "voz", true )) {
                    String utteranceText = getResources().getString( R.string.sn_pause );
                    ttsManager.initQueue( utteranceText );

                }

                isPaused = true;
            }
        } );

        findViewById( R.id.left ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                // Both flags are set before leaving, so the timer cancels itself and can't call
                // onCountdownFinish after this activity has finished.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean( "voz", true )) {
                    String utteranceText = getResources().getString( R.string.pausa );
                    String utteranceText2 = ejercicioName;
                    ttsManager.initQueue( utteranceText + utteranceText2 );

                }
                // Goes back to the rest screen before this exercise and announces the current
                // exercise name.
                Intent intent = new Intent( MainActivity15.this, Pause_15.class );
                startActivity( intent );
                // Turns off the transition animation so the switch between screens happens at
                // once.
                overridePendingTransition( 0, 0 );
                // Finishing removes this exercise from the back stack, so the next screen doesn't
                // return here.
                finish();

            }
        } );
        findViewById( R.id.right ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean( "voz", true )) {
                    String utteranceText = getResources().getString( R.string.pausa );
                    String utteranceText2 = ejercicioNext;
                    ttsManager.initQueue( utteranceText + utteranceText2 );

                }

                // Goes to the same rest screen and announcement as a finished countdown, skipping
                // the remaining time.
                Intent intent = new Intent( MainActivity15.this, Pause_16.class );
                startActivity( intent );
                overridePendingTransition( 0, 0 );
                finish();

            }
        } );


        findViewById( R.id.buttonClose ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The dialog only pauses the timer; dismissing it with close or continue leaves
                // the countdown stopped until the continue button is pressed.
                new DialogCerrarRutina( MainActivity15.this );
                gifImageView.stopAnimation();
                isPaused = true;
            }

        } );


        findViewById( R.id.buttonShare ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown like the other actions that cover the screen.
                isPaused = true;
                Intent intent = new Intent( Intent.ACTION_SEND );
                intent.setType( "text/plain" );
                String body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra( Intent.EXTRA_TEXT, body );
                startActivity( Intent.createChooser( intent, "Share with" ) );
            }

        } );

        progressBar = (ProgressBar) findViewById( R.id.progressBar );
        // Rotating the bar by 180 degrees makes it shrink from the opposite side as the progress
        // value falls.
        progressBar.setRotation( 180 );

        textView = findViewById( R.id.timer );

        // The speech manager is created here, after the listeners above are set, which works
        // because those listeners can only fire once onCreate has returned.
        ttsManager = new TTSManager();
        ttsManager.init( this );


        // The cast to long keeps the product in long arithmetic before it becomes the timer's
        // length in milliseconds.
        long millisInFuture = (long) duration * 1000;

        countDownTimer = new CountDownTimer( millisInFuture, 100 ) {
            @Override
            public void onTick( long millisUntilFinished ) {
                if (!isPaused && !isCanceled) {
                    textView.setText( String.valueOf( millisUntilFinished / 1000 ) );

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress( progress );

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back doesn't call super, so the back key never leaves the screen directly and always
        // asks through the close dialog.
        new DialogCerrarRutina( this );
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Shared end of the countdown for both the first timer and any timer started by continue: it
     * empties the bar, plays the whistle if "pito" is on, announces the next exercise if "voz" is
     * on and opens the next rest screen.
     */
    private void onCountdownFinish() {

        progressBar.setProgress( 0 );
        if (sharedPref.getBoolean( "pito", true )) {
            SoundPool.playWhistle( getApplicationContext() );
        }

        if (sharedPref.getBoolean( "voz", true )) {
            String utteranceText = getResources().getString( R.string.pausa );
            String utteranceText2 = ejercicioNext;
            ttsManager.initQueue( utteranceText + utteranceText2 );


        }
        Intent intent = new Intent( MainActivity15.this, Pause_16.class );
        startActivity( intent );
        overridePendingTransition( 0, 0 );
        finish();

    }


    private void setUpBottomBanner() {

        // The request names a test device ID so that this device gets test ads.
        AdRequest adRequest15 = new AdRequest.Builder().addTestDevice( DEVICE_ID ).build();
        mBottomBanner.loadAd( adRequest15 );


        // The listener methods are empty, so ad load and close events change nothing on the
        // screen.
        mBottomBanner.setAdListener( new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
            }
        } );
    }


    @Override
    public void onResume() {
        super.onResume();

        // The null checks guard the lifecycle calls that forward resume, pause and destroy to the
        // banner.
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

    /**
     * Called when the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the exit confirmation in its constructor, so creating an instance is all
     * the callers do.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina( Context context ) {
            final Dialog dialog = new Dialog( context );
            dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
            // A cancelable dialog can also be dismissed with back or by touching outside it, which
            // leaves the workout paused like the close button does.
            dialog.setCancelable( true );
            //Colocas el color de fondo transparente
            //Que va a abarca la pantalla
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

            dialog.setContentView( R.layout.cuadro_dialogo_cerrar_rutina );

            //Creo las variables desde mi cuadro de dialogo
            ImageView close = dialog.findViewById( R.id.buttonCerrar );
            Button salir = dialog.findViewById( R.id.buttonSalir );
            Button continuar = dialog.findViewById( R.id.buttonContinuar );


            close.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {

                    dialog.dismiss();
                }
            } );
            salir.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {

                    // Setting isCanceled stops the paused timer for good before the activity
                    // finishes.
                    isCanceled = true;

                    // Leaving the routine opens the level screen and then finishes this activity,
                    // so the exercise can't be reached again with back.
                    startActivity( new Intent( getApplicationContext(), Clase2ActivityNivel_3.class ) );
                    dialog.dismiss();
                    finish();


                }
            } );
            continuar.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {


                    // Only the dialog closes here; the timer stays paused until the continue
                    // button on the screen is pressed.
                    dialog.dismiss();

                }
            } );

            dialog.show();

        }
    }
}
