/*
 * Runs one timed exercise of a workout routine: it shows the exercise title, an animated GIF read
 * from the app assets, a countdown with a reversed progress bar and a bottom banner ad. A
 * countdown timer ticking every 100 ms updates the seconds text and the bar, and stores the
 * remaining milliseconds so the continue button can start a new timer from that point. Pausing
 * works through the shared isPaused and isCanceled flags, which the running timer checks on each
 * tick before cancelling itself. When the count ends, or the user steps back or forward, the
 * activity can speak through the text-to-speech helper, then opens the matching pause screen and
 * finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Set by the pause, info, share, close and back actions. Each tick of whichever timer is
     * running reads it and cancels that timer, so the count stops within one tick, about 100 ms,
     * not at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is leaving through back, next or exit. Like isPaused, it makes the
     * running timer cancel on its next tick, and only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled. The continue button passes
     * this value as the length of the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds. It sets the timer length (times 1000) and is also the divisor
     * that scales the progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Created near the end of onCreate. The click handlers that use it only run after onCreate
     * returns, so it is already set when they need it.
     */
    private TTSManager ttsManager = null;

    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    //ADS
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Banner view from the layout, loaded in setUpBottomBanner and then driven by the activity
     * lifecycle methods below.
     */
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        // Read from resources and spoken after the pause prefix when the screen moves forward,
        // either by the next button or at the end of the count.
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        ImageView image = (ImageView)findViewById(R.id.image);image.setImageResource(R.drawable.clases_b_09);
        TextView titulo = (TextView) findViewById(R.id.titulo);titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);

        // The GIF asset is read whole into a byte array and handed to the view. If opening or
        // reading fails, the view gets no bytes and the rest of the screen is still built.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer19 = (ImageView)findViewById(R.id.ejer19);ejer19.setImageResource(R.drawable.ic_tool_8);

        //AL CLIC DEL BOTON
        final String title = ejercicioName;
        // Copied into final locals so the anonymous click listener below can capture them.
        final String desc  = ejercicioDesc;
        final String gif   = ejercicioGif;
        final String video = ejercicioVideo;

        //AL CLIC DEL BOTON INFO
        LinearLayout infoList = (LinearLayout) findViewById(R.id.info);
        infoList.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Opening the details screen stops the GIF and pauses the timer. The count resumes
                // only when the user presses continue after coming back.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent option = new Intent(MainActivity19.this, DetailActivityClases.class);
                option.putExtra("titulo", title);
                option.putExtra("desc", desc);
                option.putExtra("gif", gif);
                option.putExtra("video", video);
                startActivity(option);
            }
        });

        //INICIALIZO VARIABLES
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        //AL CLIC DEL BOTON INFO
        ImageView infoTraining = (ImageView)findViewById(R.id.buttonInfoClases);
        infoTraining.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Animation and timer are stopped before the info dialog object is created, so the
                // exercise does not keep counting behind it.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno12 builder = new DialogInfoClase9Entreno12(MainActivity19.this);
            }
        });

        //ADS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //AL CLIC DEL BOTON CONTINUAR
        final ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //EJECUTO GIF
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A new timer starts from the last remaining time saved by onTick, so a resume
                // continues where the pause stopped rather than restarting at the full duration.
                // The old timer has already cancelled itself on its next tick after isPaused was
                // set, or is cancelled first if still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so pressing pause again stops this
                // replacement timer in the same way.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        if (isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else
                        {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        onCountdownFinish();
                    }
                }.start();

                //HABLADOR
                if(sharedPref.getBoolean("voz", true))
                {
                    String Go = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(Go);
                }
            }
        });

        //AL CLIC DEL BOTON PAUSA
        final ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The timer is not cancelled directly here. Setting isPaused makes its next tick
                // call cancel, while timeRemaining keeps the last value for continue.
                gifImageView.stopAnimation();

                //HABLADOR
                if(sharedPref.getBoolean("voz", true)) {
                    String Pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Pause);
                }

                isPaused = true;
            }
        });

        //AL CLIC DEL BOTON ATRAS
        ImageView atras = (ImageView)findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Both flags are set before leaving, so the timer stops on its next tick instead
                // of running on to onFinish.
                isPaused = true;
                isCanceled = true;

                //HABLADOR
                if(sharedPref.getBoolean("voz", true))
                {
                    String Next = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(Next);
                }

                // Back opens Pause_19, while next and the end of the count both open Pause_20.
                Intent option = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(option);
                // Passing 0 for both animations turns off the transition. finish then removes this
                // activity from the back stack, so returning never lands on a stopped exercise.
                MainActivity19.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        //AL CLIC DEL BOTON SIGUIENTE
        ImageView siguiente = (ImageView)findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                isPaused = true;
                isCanceled = true;

                //HABLADOR
                if(sharedPref.getBoolean("voz", true))
                {
                    String Next = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(Next);
                }

                Intent option = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(option);
                MainActivity19.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        //AL CLIC DEL BOTON CERRAR RUTINA
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Shows the close-routine confirmation and stops the timer and GIF while it is
                // open. Dismissing the dialog does not restart them; only continue does.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //AL CLIC DEL BOTON COMPARTIR
        ImageView shareTraining = (ImageView) findViewById(R.id.buttonShare);
        shareTraining.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Share sends a plain-text link through the system chooser. The exercise is paused
                // first because another app takes the foreground.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //PROGRESSBAR Y DEL CONTADOR DE TIEMPO
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it drain counter-clockwise as progress falls.
        progressBar.setRotation(180); //Force anti clock wise
        textView = (TextView)findViewById(R.id.timer);
        // The helper is initialised with this context here, before any handler can call initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        int duration2 = duration *1000;
        // The first timer starts as soon as the screen is built. The views it updates are looked
        // up just above, so they exist before the first tick.
        countDownTimer = new CountDownTimer(duration2, 100)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (isPaused || isCanceled)
                {
                    cancel();
                }
                else
                {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Maps remaining milliseconds to 0–100. With duration 35 the divisor is 350,
                    // so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0. The text uses
                    // integer division, so 17500 ms shows 17.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish()
            {
                onCountdownFinish();
            }
        }.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again and stops when it is
        // hidden, whatever the pause flags say.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed()
    {
        // Back is intercepted: super is not called, so the system back key only shows the close
        // dialog and pauses the exercise.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called by both timers' onFinish. It zeroes the bar, plays the whistle unless "pito" is off,
     * announces the next exercise, then opens Pause_20 and finishes. This is the next button's
     * path with the whistle added.
     */
    private void onCountdownFinish()
    {
        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito", true)) {SoundPool.playWhistle(getApplicationContext());}

        if(sharedPref.getBoolean("voz", true))
        {
            String Next = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(Next);
        }

        Intent option = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(option);
        MainActivity19.this.overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds a request that marks one device as a test device, loads it into the banner and
        // attaches a listener whose callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)       // My Android
                .build();
        // Load ads into Banner Ads
        mBottomBanner.loadAd(adRequest);
        // Set Ad Listener to use the callbacks below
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
    public void onResume()
    {
        super.onResume();
        // Resume, pause and destroy are forwarded so the banner follows the activity lifecycle.
        // The null checks skip this when the banner was not found in the layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Building an instance creates and shows the confirmation dialog. The object holds no state
     * and is not kept.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, the system back key dismisses it just as the close
            // icon does, leaving the exercise paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            closeDialog.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // Setting isCanceled stops any running timer on its next tick before returning
                    // to the routine list.
                    isCanceled = true;
                    Intent option = new Intent(getApplicationContext(), Clase9ActivityEntreno12.class);
                    startActivity(option);
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only dismisses the dialog; the timer stays paused until the activity's own
            // continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });

            // Shown last, after every button in the dialog has its listener.
            dialog.show(); //Mostramos el dialogo
        }
    }
}
