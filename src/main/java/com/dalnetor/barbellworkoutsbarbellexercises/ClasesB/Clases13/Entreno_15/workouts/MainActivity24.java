/*
 * Runs one timed exercise step of a workout. It shows the exercise title, an animated GIF read
 * from assets, a seconds counter and a progress bar, and counts 35 seconds down in 100 ms ticks.
 * The controls share state through the isPaused, isCanceled, isFinished and timeRemaining fields:
 * pause, info, share and close only set flags, a running CountDownTimer sees them on its next tick
 * and cancels itself, and the continue button starts a new timer from the saved remaining time.
 * When the count ends, a whistle and a spoken message play, each controlled by a stored
 * preference. The back control moves to Pause_24, and the close dialog can leave for
 * Clase13ActivityEntreno15 and show an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    private GifImageView gifImageView;
    private  ProgressBar progressBar;
    private  TextView textView;
    /**
     * Length of the step in seconds, set to 35 in onCreate. It sets the first timer's length and
     * is also the divisor that turns remaining milliseconds into progress.
     */
    private int duration ;
    private AdView mBottomBanner;
    /**
     * Stays null until onCreate creates it after the click listeners are attached. Clicks are
     * delivered only after onCreate returns, so the listeners always find it set.
     */
    private TTSManager ttsManager = null;
    /**
     * Added to both the banner and the interstitial requests, so this device is marked as a test
     * device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set by every control that should halt the countdown. A running timer reads it on each tick
     * and cancels itself, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when this step is being left through the back control or the exit button, so any timer
     * still running stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, copied from every tick that is not paused or cancelled. The continue
     * button restarts from this value, so after a pause it holds the last tick before the stop.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set once in onCountdownFinish and never cleared, which turns every later continue press into
     * a no-op.
     */
    private boolean isFinished = false;
    private SharedPreferences sharedPref;
    private InterstitialAd mInterstitialAd;

    /**
     * The four values passed to the detail screen by the info row.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Content for this exercise. The GIF name is an asset file name opened below, and the
        // video value is only passed on as an extra.
        this.ejercicioName = getResources().getString(R.string.barra_m3_25);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        this.ejercicioGif = "barra_m3_25.gif";
        this.ejercicioVideo = "iRocVAoL8Ho";

        TextView mTitleTextView = (TextView) findViewById(R.id.titulo);               //Titulo
        mTitleTextView.setText(ejercicioName);
        //----------------------------------------------------------------------------------//
        //----------------------------------------------------------------------------------//
        ImageView mImage = (ImageView) findViewById(R.id.image);
        mImage.setImageResource(R.drawable.clases_b_13);
        //----------------------------------------------------------------------------------//
        //----------------------------------------------------------------------------------//
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array because the GIF view is fed bytes rather than
        // a stream.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Without the asset the GIF view simply stays empty
        }

        //----------------------------------------------------------------------------------//
        //----------------------------------------------------------------------------------//
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        // Tapping the info row stops the GIF, pauses the countdown and opens DetailActivityClases
        // with the extras "titulo", "desc", "gif" and "video". The user must press continue on
        // return to resume.
        LinearLayout mLi = (LinearLayout) findViewById(R.id.info);
        mLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                isPaused = true;
                Intent mIntent = new Intent(MainActivity24.this, DetailActivityClases.class);
                mIntent.putExtra("titulo",titu);
                mIntent.putExtra("desc",des);
                mIntent.putExtra("gif",g);
                mIntent.putExtra("video",v);
                startActivity(mIntent);
            }
        });

        ImageView mEjer = (ImageView) findViewById(R.id.ejer24);
        mEjer.setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, which becomes 35,000 ms for the first timer below and a progress divisor of
        // 350.
        duration = Integer.parseInt("35");
        //----------------------------------------------------------------------------------//
        //----------------------------------------------------------------------------------//

        //----------------------------------------------------------------------------------//
        //BOTON INFO EJERCICIOS------------------------------------------------------------//
        ImageView mInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is only constructed here; the countdown is already stopped by
                // the flag set just before.
                DialogInfoClase13Entreno15 drd = new DialogInfoClase13Entreno15(MainActivity24.this);
            }
        });

        //----------------------------------------------------------------------------------//
        //----------------------------------------------------------------------------------//
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //----------------------------------------------------------------------------------//
        //BOTON CONTINUAR ------------------------------------------------------------------//
        ImageView mContinuar = (ImageView)findViewById(R.id.continuar);
        mContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the countdown has ended the step cannot be restarted from this button.
                if (isFinished) {
                    return;
                }


                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last saved tick. For example, paused with 20,300 ms left, the
                // new timer counts 20,300 ms down.
                long millisInFuture = timeRemaining;
                // Each press of continue starts a new timer; the previous one is cancelled first,
                // so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A timer stops itself on the next tick, within about 100 ms, once pause
                        // or cancel is set, and it saves nothing after that.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress runs from 100 down to 0. For example, with duration 35 the
                            // divisor is 350, so 35,000 ms gives 100, 17,500 ms gives 50, and 349
                            // ms gives 0.
                            int s = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(s);
                            // Saving only unpaused ticks keeps timeRemaining at the value the user
                            // saw when pausing.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so speech plays unless it was switched
                // off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });
        //----------------------------------------------------------------------------------//
        //BOTON PAUSA ----------------------------------------------------------------------//
        ImageView mPausa = (ImageView)findViewById(R.id.pausa);
        mPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag is set. The running timer cancels itself on its next tick, and
                // timeRemaining keeps the last shown value.
                isPaused = true;
                                          
            }
        });
        //----------------------------------------------------------------------------------//
        //BOTON ATRAS ----------------------------------------------------------------------//
        ImageView mLeft = (ImageView)findViewById(R.id.left);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the running timer stops for good. The spoken text is the
                // pause string followed directly by the exercise name, with no separator added.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text     = getResources().getString(R.string.pausa);
                    String ejercicio    = ejercicioName;
                    ttsManager.initQueue(text + ejercicio);
                }
                Intent mIntent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(mIntent);
                // Passing 0 for both animations makes the switch to Pause_24 instant. Calling
                // finish removes this screen, so back from Pause_24 does not return here.
                overridePendingTransition(0, 0);
                finish();
            }
         });
        //----------------------------------------------------------------------------------//
        //BOTON ADELANTE Gone ----------------------------------------------------------------//
        ImageView mRight = (ImageView)findViewById(R.id.right);
        // This step shows no forward control.
        mRight.setVisibility(View.GONE);
        //----------------------------------------------------------------------------------//
        //BOTON CLOSE ----------------------------------------------------------------------//
        ImageView mCloseButton = (ImageView) findViewById(R.id.buttonClose);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog builds and shows itself in its constructor; the flag below stops the
                // countdown while it is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        //----------------------------------------------------------------------------------//
        //COMPARTIR APLICACION -------------------------------------------------------------//
        ImageView mShare = (ImageView) findViewById(R.id.buttonShare);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share sent through the system chooser; the countdown stays paused
                // until continue is pressed.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });
        //----------------------------------------------------------------------------------//
        //----------------------------------------------------------------------------------//
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn from the opposite side as it empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        //----------------------------------------------------------------------------------//
        //----------------------------------------------------------------------------------//
        long millisInFuture = duration * 1000;

        // The first timer starts as soon as the screen is created. Its tick body matches the copy
        // in the continue button, so a change to one should be made in both.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    int s = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(s);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        //----------------------------------------------------------------------------------//
        //Publicidad intersticial
        this.mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        this.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        if(mInterstitialAd.isLoaded()){
        }
        // Loads a new ad each time one is closed, so a later show has a fresh one ready.
        this.mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                MainActivity24.this.requestNewInterstitial();
            }
        });

        // The first load happens at creation, well before the exit button can show it.
        requestNewInterstitial();
        //----------------------------------------------------------------------------------//
    }
    //----------------------------------------------------------------------------------//
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF runs whenever the screen becomes visible and stops in onStop when it is hidden.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    //----------------------------------------------------------------------------------//
    @Override
    public void onBackPressed() {
        // The back key does not leave the screen; it opens the close dialog and pauses the
        // countdown instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //----------------------------------------------------------------------------------//
    //----------------------------------------------------------------------------------//
    // Countdown end actions
    private void onCountdownFinish() {
        // Set first so any continue press after this point is ignored. The bar is emptied and the
        // counter text is replaced by the end string.
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        // The "pito" whistle and the "voz" speech each default to true when the preference is
        // absent.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.end);
            ttsManager.initQueue(text);
        }
    }
    //----------------------------------------------------------------------------------//
    //----------------------------------------------------------------------------------//
    private void requestNewInterstitial() {
        // Each request marks DEVICE_ID as a test device, the same as the banner request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    //----------------------------------------------------------------------------------//
//----------------------------------------------------------------------------------//
    private void setUpBottomBanner() {

        //Cargamos publicidad
        final AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        // Both callbacks are empty, so loading and closing the banner change nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //Do nothing
            }

            @Override
            public void onAdClosed() {
                //Do nothing
            }
        });
    }
    //----------------------------------------------------------------------------------//
    @Override
    public void onResume() {
        super.onResume();
        // The banner's pause, resume and destroy calls follow the activity lifecycle. The null
        // checks cover the case where onCreate did not reach the banner lookup.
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
    //----------------------------------------------------------------------------------//
    //----------------------------------------------------------------------------------//DialogCerrarRutina
    //----------------------------------------------------------------------------------//
    //INICIO CUADRO DE DIALOGO PARA CERRAR------------------------------------------------//
    private class DialogCerrarRutina {

        /**
         * Builds a title-less, cancelable dialog with a transparent background and shows it at the
         * end of the constructor. The close icon, the continue button and cancelling with back or
         * a tap outside all only dismiss it, so the countdown stays paused until the screen's own
         * continue button is pressed.
         */
        private DialogCerrarRutina(final Context context) {
            //Declaracion y configuracion de las caracteristicas de la ventana
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Declaracion e inicializacion de los id del layout---------------------------------------//
            ImageView buttonCerrar= (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit =(Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar =(Button)dialog.findViewById(R.id.buttonContinuar);
            //----------------------------------------------------------------------------------//
            //BOTON CERRAR DIALOG--------------------------------------------------------------------//

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   dialog.dismiss();
                }
            });
            //----------------------------------------------------------------------------------//
            //BOTON SALIR RUTINA - Salir a la actividad principal-------------------------------------------------//
            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the workout screen, asks the interstitial to show, sets the cancel
                    // flag, dismisses the dialog and then finishes this activity. Dismissing
                    // before finish closes the dialog before its activity goes away.
                    Intent mIntent = new Intent(getApplicationContext(), Clase13ActivityEntreno15.class);
                    startActivity(mIntent);
                    mInterstitialAd.show();
                    // The countdown was already paused when the dialog opened. Setting this keeps
                    // it from continuing.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            //----------------------------------------------------------------------------------//
            //BOTON CONTINUAR - Cerrar el dialog-------------------------------------------------//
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
