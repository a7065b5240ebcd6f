/*
 * Runs one timed exercise screen in a superset workout: it shows the exercise's looping GIF and a
 * 35-second countdown with a progress bar, and it announces pauses and the next exercise by speech
 * when the "voz" preference is on. The countdown starts on its own in onCreate and is stopped
 * through the shared isPaused and isCanceled flags, which each timer checks on every tick. Play
 * rebuilds the timer from the remaining time. The arrow buttons and the end of the countdown hand
 * over to the pause screen before or after this exercise and finish this one. The same flags are
 * set by the info, share and close actions, which also stop the GIF.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity
{
    /**
     * Assigned late in onCreate, but before the first timer starts, so onTick never sees it null.
     */
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Soft pause flag: a running timer only notices it on its next tick (up to 100 ms later) and
     * cancels itself then.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left for another activity, so a pending tick cancels the timer
     * instead of updating views.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;

    /**
     * Milliseconds still left as of the last tick that ran unpaused; play restarts a fresh timer
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Countdown length in seconds; it also scales the progress bar.
     */
    private int duration;
    private CountDownTimer mCountDownTimer;

    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
        // Asset file name under the assets folder; it is also passed to the detail screen as the
        // "gif" extra.
        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);


        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_01);

        TextView textTitle = findViewById(R.id.titulo);
        textTitle.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // The whole GIF is read into memory because GifImageView takes raw bytes. If the asset
        // cannot be read, the exception is dropped and the screen continues without animation.
        try
        {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex)
        {
        }

        // Final copies let the anonymous click listener below capture the exercise fields as
        // locals.
        final String t = ejercicioName;
        final String d = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejercicioMet = findViewById(R.id.ejer17);
        ejercicioMet.setImageResource(R.drawable.ic_tool_8);

        LinearLayout buttonInfo = findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opening the detail screen pauses the countdown. When the user returns, onStart
                // restarts the GIF, but the timer stays stopped until play is tapped.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", t);
                intent.putExtra("desc", d);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is built and shown by its own constructor, so no reference is kept.
                new DialogInfoSuperSet(MainActivity17.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

//COUNTDOWN
        ImageView buttonPlay = findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resumes from the last tick's timeRemaining. Any previous timer is cancelled
                // first so two timers never drive the same views.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long newDuration = timeRemaining;
                if (mCountDownTimer != null) mCountDownTimer.cancel();
                mCountDownTimer = new CountDownTimer(newDuration, 100)
                {

                    public void onTick(long millisUntilFinished)
                    {
                        if (isPaused || isCanceled)
                        {
                            cancel();
                        } else
                            {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives the remaining time as a percentage of the full length: millis
                            // / (35 * 10). For example, 17500 ms gives 17500 / 350 = 50, and a
                            // full 35000 ms gives 100.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish()
                    {
                        onCountdownFinish();
                    }
                };

                mCountDownTimer.start();

                // Speech is on unless the "voz" preference was explicitly stored as false.
                if (sharedPref.getBoolean("voz", true))
                {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue((sn_weiter));
                }

            }
        });
//COUNTDOWN
//COUNTDOWN
        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the flag is set here. The timer object stays alive until its next tick sees
                // isPaused and cancels it.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true))
                {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue((sn_pause));
                }
                isPaused = true;
            }
        });
//COUNTDOWN

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both flags are raised before leaving, so the running timer cancels itself and
                // cannot fire onCountdownFinish after this screen hands off.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    // The spoken text is the pause phrase followed by this exercise's name, since
                    // the left arrow goes back to the pause screen before it.
                    String sn_pause = getResources().getString(R.string.pausa);
                    sn_pause += ejercicioName;
                    ttsManager.initQueue((sn_pause));
                }
                // No transition animation, and this activity finishes, so the back stack does not
                // collect exercise screens.
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    // Same announcement as when the countdown finishes: the pause phrase plus the
                    // next exercise's name.
                    String sn_pause = getResources().getString(R.string.pausa);
                    sn_pause += ejercicioNext;
                    ttsManager.initQueue((sn_pause));
                }
                // The right arrow jumps to the same next pause screen that a finished countdown
                // opens.
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Close shows a confirmation dialog and pauses the countdown meanwhile. Dismissing
                // the dialog leaves the timer paused.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Sharing pauses the countdown the same way the info actions do.
                gifImageView.stopAnimation();
                isPaused = true;
                String sher = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sher);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill from the opposite side, so it drains
        // toward the other end as the progress value falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // TTSManager is created here, after the listeners are set up but before any click can be
        // delivered, so the click handlers can use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //COUNTDOWN
        long newDuration = duration * 1000;
        mCountDownTimer = new CountDownTimer(newDuration, 100)
        {

            public void onTick(long millisUntilFinished)
            {
                if (isPaused || isCanceled)
                {
                    cancel();
                } else
                {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish()
            {
                onCountdownFinish();
            }


        };

        // Starts as soon as the screen is created, with no tap needed.
        mCountDownTimer.start();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Only the GIF is restarted on return; the countdown is resumed only by the play button.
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
        // The default back behaviour is replaced: back asks for confirmation and pauses the
        // countdown instead of leaving.
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A helper whose constructor builds and shows the exit confirmation. It is an inner class
     * because its buttons change the activity's flags and finish it.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context con)
        {
            final Dialog dialog = new Dialog(con);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Quitar título
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonX = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonX.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Dismissing only closes the dialog; isPaused stays true, so the user resumes
                    // with play.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Cancels the countdown so it cannot finish and open the next pause screen
                    // after the user chose to leave.
                    isCanceled = true;
                    // Returns to the workout class screen and finishes this exercise.
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener()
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

    //METODO DE CALIBRADO DE PAUSA ENTREN LOS EJERCICIOS

    private void onCountdownFinish()
    {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) SoundPool.playWhistle(getApplicationContext());

        if (sharedPref.getBoolean("voz", true))
        {
            String sn_pause = getResources().getString(R.string.pausa);
            sn_pause += ejercicioNext;
            ttsManager.initQueue((sn_pause));
        }

        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0); //0 for no animation
        finish();
    }

    //Anuncios
    private void setUpBottomBanner()
    {
        // Builds an ad request that also registers DEVICE_ID as a test device before the bottom
        // banner loads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is empty, so ad load and close events have no effect on the workout.
        mBottomBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdClosed()
            {
            }
        });
    }

    /**ANUNCIOS*/
    @Override
    public void onResume()
    {
        super.onResume();
        // The banner's lifecycle is forwarded from the activity's resume, pause and destroy; the
        // null checks cover callbacks that arrive before onCreate has found the view.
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

}
