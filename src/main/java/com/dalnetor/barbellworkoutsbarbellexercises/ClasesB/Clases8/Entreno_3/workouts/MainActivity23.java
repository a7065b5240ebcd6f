/*
 * Runs one timed exercise of a workout circuit: it shows the exercise title and a looping GIF,
 * counts down 35 seconds on a text label and a reversed progress bar, and then hands off to the
 * Pause_24 screen. Each CountDownTimer ticks every 100 ms and writes the time left into
 * timeRemaining. The pause, info, share, close and back actions only set isPaused (and sometimes
 * isCanceled), and the running timer cancels itself on its next tick when it sees either flag. The
 * continue button replaces the timer with a new one that starts from timeRemaining, so a pause
 * keeps the time already used. Spoken cues go through TTSManager and a whistle through SoundPool,
 * each gated by a preference that defaults to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity
{
    /**
     * Passed to addTestDevice in setUpBottomBanner, so the banner request marks that device as a
     * test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Set once in onCreate; ejercicioNext is spoken when moving on to Pause_24, and ejercicioName
     * when going back to Pause_23.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    /**
     * Created and initialised near the end of onCreate; the handlers that queue speech run only on
     * clicks, which come after onCreate has set it.
     */
    private TTSManager ttsManager = null;

    private TextView textView;

    private ProgressBar progressBar;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    /*Pause*/
    private boolean isPaused = false;
    // Boolean canceled to know if the countdown timer was canceled
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last unpaused tick; the continue button starts its replacement
     * timer from this value. It stays 0 until the first tick records one.
     */
    private long timeRemaining = 0;
    private CountDownTimer cTimer;

    /**
     * Exercise length in seconds, 35; it also sets the divisor used to turn milliseconds into a
     * progress value.
     */
    private int duration;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getString(R.string.barra_m3_21);
        ejercicioDesc = getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";

        ejercicioNext = getString(R.string.barra_m3_5);

        ImageView clasesImage = (ImageView) findViewById(R.id.image);
        clasesImage.setImageResource(R.drawable.clases_b_08);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try
        {
            // The GIF asset is read fully into a byte array for GifImageView; an IOException is
            // swallowed, leaving the view without animation while the rest of the screen still
            // works.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ignored)
        {
        }

        // Final local copies that the anonymous listener below can capture; the detail screen
        // receives them as the titulo, desc, gif and video extras.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        ImageView rules_ejer = (ImageView) findViewById(R.id.ejer23);
        rules_ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoDetail = (LinearLayout) findViewById(R.id.info);
        infoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen stops the GIF and pauses the countdown, which resumes
                // only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video",video1);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        duration = Integer.parseInt("35");

        /*info*/
        ImageView infoButton1 = (ImageView) findViewById(R.id.buttonInfoClases);
        infoButton1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                // Only the constructor is called and the object is not kept; the screen is paused
                // first so the countdown stops on its next tick.
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(MainActivity23.this);
            }
        });

        /*Banner*/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /*Player*/
        ImageView imagenBtnContinuar = (ImageView) findViewById(R.id.continuar);
        imagenBtnContinuar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling the timer still held avoids two timers ticking at once, for example
                // when continue is pressed while the countdown is already running.
                if (cTimer != null) {
                    cTimer.cancel();
                }
                // The new timer runs only for the time left, so resuming after a pause at 20 s
                // counts from 20000 ms rather than restarting at 35 s.
                cTimer = new CountDownTimer(timeRemaining, 100)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        if (!isPaused && !isCanceled)
                        {
                            // Seconds are truncated: 17999 ms shows 17.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and 349 ms gives 0; the bar value falls from 100 toward 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            // A paused or canceled timer stops itself here rather than in a button
                            // handler, and timeRemaining keeps the last unpaused value for the
                            // next resume.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        onCountdownFinish();
                    }
                };
                cTimer.start();

                // The "voz" preference defaults to true when unset, so speech is on unless turned
                // off.
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice){
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

            }
        });

        ImageView imagenBtnPausa = (ImageView) findViewById(R.id.pausa);
        imagenBtnPausa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Pause does not cancel the timer directly; setting isPaused makes it cancel on
                // its next tick, within about 100 ms.
                gifImageView.stopAnimation();

                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice){
                    String weiter = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(weiter);
                }

                isPaused = true;

            }
        });

        ImageView imagenLeft = (ImageView) findViewById(R.id.left);
        imagenLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Setting both flags means a tick arriving after this handler cancels the timer
                // instead of updating the screen.
                isPaused = true;
                isCanceled = true;
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice)
                {
                    String pausan = getResources().getString(R.string.pausa);
                    // The spoken text is the pausa string followed directly by the exercise name,
                    // with no separator added here.
                    String pausa = pausan + ejercicioName;
                    ttsManager.initQueue(pausa);
                }

                // Pause_23 opens with no transition animation, and finish() drops this screen so
                // Back does not return to it.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView imagenRight = (ImageView) findViewById(R.id.right);
        imagenRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same as the left button, but it announces and opens the next exercise's pause
                // screen, Pause_24.
                isPaused = true;
                isCanceled = true;
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice)
                {
                    String pausan = getResources().getString(R.string.pausa);
                    // This is the same announcement that onCountdownFinish makes when the time
                    // runs out.
                    String pausa = pausan + ejercicioNext;
                    ttsManager.initQueue(pausa);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        /*close*/
        ImageView close_button = (ImageView) findViewById(R.id.buttonClose);
        close_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog shows itself from its constructor; pausing here holds the countdown
                // while it is open.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /*share*/
        ImageView share_button = (ImageView) findViewById(R.id.buttonShare);
        share_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers a plain-text store link through the system chooser; the countdown stays
                // paused when the user comes back.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });




        // These views must be found before the timer below starts, because its onTick writes to
        // them. The 180-degree rotation makes the bar shrink from the opposite side.
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView=(TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 s becomes 35000 ms; with a 100 ms interval the display updates about ten times a
        // second.
        long durationMillis = (long) (duration * 1000);
        // The first timer starts as soon as the screen is created. It shares isPaused, isCanceled
        // and timeRemaining with the replacement timers that the continue button builds.
        cTimer = new CountDownTimer(durationMillis, 100)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (!isPaused && !isCanceled)
                {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                }
                else
                {
                    cancel();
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
    protected void onStart()
    {
        super.onStart();
        // The GIF restarts each time the screen becomes visible, whether or not the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed()
    {
        // Back opens the same close dialog as the close button instead of leaving, and pauses the
        // countdown.
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when the countdown reaches zero. It clears the bar, plays the whistle and speaks the
     * next exercise name if those settings are on, then moves to Pause_24. finish() removes this
     * screen from the back stack.
     */
    private void onCountdownFinish()
    {
        progressBar.setProgress(0);
        // The "pito" preference defaults to true, so the whistle plays unless it is turned off.
        boolean whistle = sharedPref.getBoolean("pito", true);
        if (whistle)
        {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean voice = sharedPref.getBoolean("voz", true);
        if (voice)
        {
            String pausan = getResources().getString(R.string.pausa);
            String pausa = pausan + ejercicioNext;
            ttsManager.initQueue(pausa);
        }

        startActivity(new Intent(MainActivity23.this, Pause_24.class));
        overridePendingTransition(0, 0);
        finish();

    }

    /*Ads*/
    private void setUpBottomBanner()
    {
        // The request carries the test device ID and is loaded before the listener is attached;
        // both listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
            }

            @Override
            public void onAdLoaded()
            {
            }
        });
    }
    /*Resume Ad*/

    @Override
    public void onResume()
    {
        super.onResume();
        // The banner is looked up in onCreate; each lifecycle call is guarded by a null check.
        if (mBottomBanner != null)
        {
            mBottomBanner.resume();
        }
    }
    /*Pause Ad*/

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null)
        {
            mBottomBanner.pause();
        }
    }

    /*Destroy Ad*/
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null)
        {
            mBottomBanner.destroy();
        }
    }

    /*Dialog Cerrar Rutina*/
    private class DialogCerrarRutina
    {
        /**
         * Builds, wires and shows a dialog with no title bar and a transparent window background;
         * callers only use new, since there is nothing to keep.
         */
        private DialogCerrarRutina(final Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Closing or choosing continue only dismisses the dialog; isPaused stays true,
                    // so the countdown stays stopped until the continue button on the screen is
                    // pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isCanceled makes any timer still running cancel itself on its next tick; the
                    // user returns to Clase8ActivityEntreno3 and this screen is finished.
                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();

                }
            });

            continuar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


}
