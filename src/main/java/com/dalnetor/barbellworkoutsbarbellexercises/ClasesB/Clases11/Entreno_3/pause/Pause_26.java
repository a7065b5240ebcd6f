/*
 * Runs a ten-second rest countdown before the next exercise in a workout sequence. The screen
 * shows that exercise's title, its animated GIF and a banner ad, then opens the next exercise
 * screen. onCreate wires every control and starts a CountDownTimer whose ticks update a seconds
 * label and a progress bar. Pausing only sets the shared isPaused flag, so the next tick cancels
 * the timer and timeRemaining keeps the last value shown; the continue button then builds a fresh
 * timer from timeRemaining. The left and right buttons set isCanceled and jump to the previous or
 * next exercise screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_26 extends AppCompatActivity {
    /**
     * Default preferences read at each decision point: "voz" for spoken prompts and "pito" for the
     * whistle, both defaulting to true when unset.
     */
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds, also used to scale progress: each progress step is duration*10
     * ms, so the bar starts at 100 for any duration, e.g. 10*1000 / (10*10) = 100.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close, back and the details link; only the continue button clears
     * it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so that ticks of a still-running timer stop updating and cancel.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded while the timer was running; the starting length of a
     * resumed timer. It is 0 until the first running tick.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView ;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request so this device is registered as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * ejercicio0Name is the previous exercise, spoken when going left; the other fields describe
     * the upcoming exercise shown here.
     */
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Title, description, GIF asset and video identifier of the upcoming exercise, plus the
        // previous exercise's name.
        ejercicio0Name = getResources().getString(R.string.barra_m2_6);
        ejercicioName=getResources().getString(R.string.barra_m2_8);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif="barra_m2_8.gif";
        ejercicioVideo="4O2HCJJOR-8";

        TextView textViewTitulo =  (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        //gifimageview
        gifImageView =(GifImageView)findViewById(R.id.gifImageView);
        // Reads the whole asset into memory because GifImageView takes a byte array; if the asset
        // cannot be read, the view stays empty and setup continues.
        try {
            //load the exercise gif from assets
            InputStream inputStream= getAssets().open(ejercicioGif);
            byte[] bytes= IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        ImageView ejer26Image = (ImageView) findViewById(R.id.ejer26);
        ejer26Image.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN paints the red colour only where the icon is opaque, keeping its shape.
        ejer26Image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView ejerImage = (ImageView) findViewById(R.id.image);
        ejerImage.setImageResource (R.drawable.clases_b_11);

        // Final copies captured by the click listener and sent as extras to the detail screen.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;
        LinearLayout buttonDesc=(LinearLayout) findViewById(R.id.info);
        buttonDesc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opening details stops the GIF and pauses the countdown; it stays paused after
                // returning until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent = new Intent(Pause_26.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo",titulo);
                detailIntent.putExtra("desc",desc);
                detailIntent.putExtra("gif",gif);
                detailIntent.putExtra("video",video);
                startActivity(detailIntent);
            }
        });

        //anuncio inferior inicio
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textView2 =  (TextView) findViewById(R.id.textPausa);
        textView2.setText(R.string.preparate);

        // add PreferenceManager
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at ten seconds; the preferences are not consulted for the length.
        duration = Integer.parseInt("10");
        // get the id of the progressbar
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees reverses the direction in which it fills and empties on
        // screen.
        progressBar.setRotation(180);
        // get the id of the textview for timer
        textView = (TextView)findViewById(R.id.timer);
        //text to speech
        ttsManager = new TTSManager();
        // Initialised here, before any initQueue call from the timers or buttons.
        ttsManager.init(this);
        // change the value to millisecond
        long timerDuration = duration * 1000;
        //si pulsa sobre info
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way; the timer stops on its next
                // tick.
                new DialogInfoGiantSet(Pause_26.this);
            }
        });

        countDownTimer = new CountDownTimer(timerDuration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds, truncated: 7,300 ms shows "7", so the label reads "0" during
                    // the last second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress falls from 100 to 0, e.g. 7,300 / (10*10) = 73.
                    int value = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(value);
                    timeRemaining = millisUntilFinished;

                } else {
                    // A paused or cancelled tick stops this timer without touching the label, the
                    // bar or timeRemaining, so they keep the values of the last running tick.
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                if(sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz",true)){
                    String text=ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent finishPause=new Intent(Pause_26.this,MainActivity26.class);
                startActivity(finishPause);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and those beneath it in the task with the same
                // affinity, so back from the next exercise does not return here.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose=(ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // custom dialog
                new DialogCerrarRutina(Pause_26.this);
                // The exit dialog opens and the countdown pauses in the same click; dismissing the
                // dialog does not resume it.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare=(ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed plain-text store link through the system chooser, pausing first
                // so the countdown holds while the chooser is open.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks the localized resume word when voice prompts are enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resuming starts a new timer from the last recorded remaining time, not from the
                // full duration. The earlier timer has cancelled itself on a paused tick, and any
                // timer still running is cancelled first, so only one counts down.
                long mainTimer = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. Progress still divides by duration*10, so
                // the bar continues from where it stopped, e.g. 4,200 ms gives 42.
                countDownTimer = new CountDownTimer(mainTimer, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int value = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(value);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This timer consults only the "voz" preference before advancing to the
                        // next exercise.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_26.this, MainActivity26.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer stops itself on its next tick, within one
                // 100 ms interval.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so that the running timer cancels itself on its next tick
                // instead of updating views after this screen closes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_26.this, MainActivity25.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this screen is finished, unlike the countdown's end, which uses
                // finishAffinity.
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_26.this, MainActivity26.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and each time the screen becomes visible again, and starts
        // the GIF whatever isPaused holds.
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
        // Back never leaves directly; it opens the exit dialog and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the dialog, and no reference to it is kept. Close and
     * continue only dismiss it, leaving isPaused true, so the countdown restarts only through the
     * continue button.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonCont = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            //si pulsa en salir, volver a la pantalla del entreno
            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Marking the screen cancelled stops the running timer at its next tick,
                    // before this screen finishes and the workout screen opens.
                    isCanceled = true;
                    //Cerrar actividad actual
                    finish();
                    //Ir a pantalla de inicio
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                }
            });

            //si pulsa en continuar entrenar
            buttonCont.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    dialog.dismiss();


                }
            });

            dialog.show();
        }
    }

    //anuncio inferior inicio
    private void setUpBottomBanner() {
        // Builds a request that registers the test device, then loads it into the bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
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
        // The banner is forwarded the activity's resume, pause and destroy events; the null checks
        // cover a banner that was never assigned.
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
