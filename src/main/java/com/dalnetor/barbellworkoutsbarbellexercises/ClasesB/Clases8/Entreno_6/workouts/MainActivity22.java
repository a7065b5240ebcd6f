/*
 * Runs one timed exercise screen: it shows a title, an animated GIF read from the app's assets and
 * a 35-second countdown with a progress bar, then moves on to a pause activity. The click handlers
 * and the timer share three fields, isPaused, isCanceled and timeRemaining. Handlers only flip the
 * flags, each timer tick checks them, and resuming builds a new timer from the last stored
 * remaining time. The previous and next arrows and the end of the countdown each open a pause
 * activity and finish this one, with spoken text when the "voz" preference allows it. A close
 * dialog from the inner class either dismisses itself or leaves for Clase8ActivityEntreno6, and an
 * ad banner follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Assigned only near the end of onCreate, after every listener is registered. Handlers use it
     * only when clicked or when the countdown finishes, which happens after onCreate returns.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds. It is multiplied by 1000 for the first timer and by 10 to scale
     * ticks to progress.
     */
    private int duration;
    /**
     * Set by every handler that stops the exercise. The running timer reads it on each tick and
     * cancels itself, so pausing never touches the timer directly.
     */
    private boolean isPaused=false;
    /**
     * Set when leaving the screen, so a timer still ticking after finish() cancels itself instead
     * of reaching its finish step.
     */
    private boolean isCanceled=false;
    /**
     * Last remaining milliseconds seen by a live tick. It is the only source for resuming, so a
     * resumed countdown restarts from the last tick, not from the moment of the pause.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;
    /*Global variable*/
    private SharedPreferences sharedPref;

    /**
     * ejercicioNext is spoken when moving forward, and ejercicioName when moving back.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;

//For BannerAds
private AdView mBottomBanner;
    //------------------------
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";
        ejercicioNext = getResources().getString(R.string.barra_m3_6);

        final ImageView ivimage = (ImageView) findViewById(R.id.image);
        ivimage.setImageResource(R.drawable.clases_b_10);

        final TextView tvTitulo = (TextView) findViewById(R.id.titulo);
        tvTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory and handed to the view as bytes. If the asset can't be
        // opened, the exception is swallowed and the view shows no animation.
        try {
            final InputStream inputStream = getAssets().open(ejercicioGif);
            final byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous info listener can capture them as extras.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

//----Imagen de ejercicio-----------------------------

        final ImageView ejerc = (ImageView) findViewById(R.id.ejer22);
        ejerc.setImageResource(R.drawable.ic_tool_8);

    //--------------------------------------------------------------------------------------------------------------
        final LinearLayout buttonInfo;
        buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the detail screen stops the animation and sets isPaused, so the
                // countdown halts. It stays halted after returning until the continue button is
                // pressed.
                gifImageView.stopAnimation();
                isPaused=true;

                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
//------------------------------------------------------------------------------

//**************ASIGNACION DE VARIABLES*******************************************
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses the literal "35" into a duration of 35 seconds.
        duration = Integer.parseInt("35");

        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;

                // The dialog object is only constructed; the reference is not used afterwards.
                DialogInfoClase8Entreno6 Dialog = new DialogInfoClase8Entreno6(MainActivity22.this);

            }
        });

     //BannerAd
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resume handler: it clears both flags first, so the new timer's ticks are not
                // cancelled at once.
                gifImageView.startAnimation();

                isPaused=false;
                isCanceled=false;

                // Resumes from the stored remaining time, for example 20400 ms if the last tick
                // before the pause saw that value.
                long time=timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A paused or cancelled timer stops itself on its next tick, so the flags
                        // only take effect up to 100 ms late. A timer started earlier is cancelled
                        // before a resumed one starts.
                        if(isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else
                        {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is remaining milliseconds divided by duration times 10.
                            // With 35 s that is ms/350, so 35000 gives 100, 17500 gives 50 and 349
                            // gives 0.
                            int progress = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining=millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //**VOZ**
                if (sharedPref.getBoolean("voz", true))
                {
                    // Spoken only when the "voz" preference is true, which is also its default
                    // when the key is absent.
                    String ttstext =MainActivity22.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttstext);
                }

            }
        });

        /*-----Boton pausa------*/
        final ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing only sets the flag below. The running timer stops itself on its next
                // tick, and timeRemaining keeps the value from the last tick that ran.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true))
                {
                    String ttstext =MainActivity22.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttstext);
                }

                isPaused=true;
            }
        });
        /*-------------------------------------*/

//**********ACTIVIDADES ANTERIOR / DIALOGO DE PAUSA / SIGUIENTE***************************************
        //------------Ejercicio anterior-----------------------------

        ImageView imageViewPause_left = findViewById(R.id.left);
        imageViewPause_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before leaving, so the current timer cancels on its next tick
                // and cannot run onCountdownFinish after this activity finishes.
                isPaused = true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String ttstext = MainActivity22.this.getResources().getString(R.string.pausa);
                    String nextActivityString = MainActivity22.this.ejercicioName;
                    // The pause text is joined directly with the exercise name, with no separator
                    // added here.
                    ttsManager.initQueue(ttstext + nextActivityString);
                }

                // The previous arrow leads to Pause_22, while the next arrow and a finished
                // countdown both lead to Pause_23.
                Intent i = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(i);
                // Passing 0 for both animations makes the switch to the pause screen appear
                // without a transition.
                MainActivity22.this.overridePendingTransition(0, 0);
                finish();

            }
        });
        //------------Ejercicio siguiente-----------------------------

        final ImageView imageViewPause_right = findViewById(R.id.right);
        imageViewPause_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flag setting as the previous arrow, for the same reason: the timer must not
                // reach onFinish after finish().
                isPaused = true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String ttstext = MainActivity22.this.getResources().getString(R.string.pausa);
                    String nextActivityString = MainActivity22.this.ejercicioNext;
                    ttsManager.initQueue(ttstext + nextActivityString);
                }

                Intent i = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(i);
                MainActivity22.this.overridePendingTransition(0, 0);
                finish();

            }
        });
        /*-------------------------------------*/

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//------LLAMADA DIALOGO CERRAR-----------------------
                new DialogCerrarRutina(MainActivity22.this);
//------------------------------------/
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });
        /*-------------------------------------*/
//----boton share---

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;

                // Plain-text share of a fixed store link through the system chooser. The countdown
                // stays paused afterwards until continue is pressed.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
    //--------

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180° rotation flips the bar so it empties from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first run covers the full 35000 ms. Later runs are built by the continue button from
        // timeRemaining.
        final long time=duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled)
                {
                    cancel();
                }
                else
                {
                    // Whole seconds, truncated: 34999 ms shows 34 and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining=millisUntilFinished;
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
        // Restarts the GIF whenever the activity becomes visible again. onStop below stops it
        // while hidden, but the countdown flags are left unchanged.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key opens the close dialog instead of leaving. The
        // countdown pauses as with the close button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Reached only from a timer's finish callback. It plays the whistle when "pito" is true and
     * speaks when "voz" is true, both defaulting to true, then replaces this screen with Pause_23.
     */
    private void onCountdownFinish(){

        // Zeroes the bar, because the last tick may have left a small non-zero value.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true))
        {
            // The application context is passed to the whistle helper rather than the activity.
            SoundPool.playWhistle(this.getApplicationContext());
        }

        //**VOZ**
        if (sharedPref.getBoolean("voz", true))
        {
            String ttstext =MainActivity22.this.getResources().getString(R.string.pausa);
            String nextActivityString = MainActivity22.this.ejercicioNext;
            ttsManager.initQueue(ttstext + nextActivityString);
        }

        // Starts the pause screen without a transition, then finishes this activity so it is not
        // kept on the back stack.
        startActivity(new Intent(this, Pause_23.class));this.overridePendingTransition(0, 0);
        finish();
    }

    //For BannerAds

    private void setUpBottomBanner()
    {
        // Create Banner request object
        final AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Load the banner
        mBottomBanner.loadAd(request);

        // Add listener
        mBottomBanner.setAdListener(new AdListener() {
            // Both listener callbacks are empty, so a loaded or closed ad does not affect this
            // screen.
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The banner is forwarded the activity's resume, pause and destroy calls. The null checks
        // cover a lifecycle call arriving without a banner field set.
        if (mBottomBanner != null)
        {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null)
        {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null)
        {
            mBottomBanner.destroy();
        }
    }
//--------------------------------------------------------------------
//--FUNCION DIALOGO CERRAR RUTINA---------------------------------------------------------------------------
private class DialogCerrarRutina {
    /**
     * Builds, wires and shows the dialog inside the constructor, so a bare new expression is the
     * whole call. Setting the transparent background lets the custom layout define the visible
     * shape.
     */
    private DialogCerrarRutina(Context context) {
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
            public void onClick(View view) {
                // The close icon and the continue button only dismiss. Neither resumes the
                // countdown, so the on-screen continue button is still needed afterwards.
                dialog.dismiss();
            }
        });
        buttonSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving sets isCanceled so the paused or running timer stops for good. Then it
                // opens Clase8ActivityEntreno6 and finishes this screen.
                isCanceled=true;

                startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno6.class));
                dialog.dismiss();
                finish();
            }
        });
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
}
