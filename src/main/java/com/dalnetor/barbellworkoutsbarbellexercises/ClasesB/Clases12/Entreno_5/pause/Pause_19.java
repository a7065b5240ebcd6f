/*
 * Runs a 60-second rest countdown before one exercise of a barbell workout, showing the exercise's
 * title and looping GIF, a draining progress bar and the seconds left. The countdown and the
 * pause, resume, info, share and close controls all work through the shared isPaused, isCanceled
 * and timeRemaining fields. Any control that interrupts sets isPaused, the next timer tick then
 * cancels that timer, and the resume button builds a fresh timer from timeRemaining. When a timer
 * finishes, or the right arrow is tapped, the screen moves on to MainActivity19, and the left
 * arrow goes to MainActivity18. Whistle and spoken cues depend on the "pito" and "voz" boolean
 * preferences, both defaulting to true, and a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity
{


    /**
     * Spoken when the left arrow sends the user to MainActivity18; the next four fields describe
     * the exercise this rest leads into and are passed to the detail screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private GifImageView gifImageView;
    /**
     * Added to every ad request built in setUpBottomBanner, so this device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    //pause
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the arrows or the exit button, so a timer still ticking
     * stops too; the resume button clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the resume button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_14);
        ejercicioName = getResources().getString(R.string.barra_m8_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
        ejercicioGif = "barra_m8_5.gif";
        ejercicioVideo = "1mcKbZd7SlA";


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try
        {
            // Reads the whole GIF from the app's assets into memory; if the asset can't be read,
            // the exception is swallowed and the view stays empty while the rest of the screen
            // still works.
            byte[] bFile = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bFile);
            gifImageView.startAnimation();
        } catch (IOException ex)
        {
        }


        ImageView ejer19 = (ImageView) findViewById(R.id.ejer19);

        ejer19.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the drawable's shape and replaces its colours with colorRojo.
        ejer19.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        //info Ejercicio

        final String titulo2 = ejercicioName;
        // Final copies are needed because the anonymous click listener below captures them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);

        info.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Opening the detail screen pauses the countdown, and returning does not clear
                // isPaused, so time only runs again after the resume button is tapped.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        //bottom banner


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is looked up on the line above, because it loads an ad into
        // that view.
        setUpBottomBanner();
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Countdown length in seconds; the millisecond total and the progress scaling below both
        // depend on it.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotating the bar by 180 degrees makes it shrink from the opposite side as its value
        // falls towards 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds becomes 60000 ms; the timer below ticks every 100 ms.
        long milisRun = duration * 1000;

////////////////////////////inform////////////

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown in the same way as the other interrupting
                // controls.
                new DialogInfoClase12Entreno5(Pause_19.this);

            }
        });


        /////////////////////////////////////////////////////////////COUNTDOWNNN//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        countDownTimer = new CountDownTimer(milisRun, 100)
        {

            @Override
            public void onTick(long millisUntilFinished)
            {


                // A paused or cancelled timer is stopped from inside its own tick, so each
                // interrupt takes effect within one 100 ms interval.
                if (!isPaused && !isCanceled)
                {
                    //maybe you don't need to convert the millis into seconds, if you want the counter with milliseconds, just set the parameter directly

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales the remaining time to a 0 to 100 value: duration * 10 is 600, so
                    // 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int result = (int) (millisUntilFinished / ((int) (duration * 10)));
                    progressBar.setProgress(result);
                    // Saved only on live ticks, so after a pause it holds the last value that was
                    // shown.
                    timeRemaining = millisUntilFinished;

                } else
                {

                    cancel();
                }
            }

            @Override
            public void onFinish()
            {

                // The whistle and the spoken exercise name both play unless the user turned them
                // off, since both preferences default to true.
                if (sharedPref.getBoolean("pito", true))
                {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true))
                {
                    String currentexercise = ejercicioName;
                    ttsManager.initQueue(currentexercise);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so back from MainActivity19 does not return to this rest screen.
                finishAffinity();
            }
        }.start();
        /////////////////////////////////////////////Cerrar/////////////////////////////////////////////////////////////
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Exiting goes through a confirmation dialog, and the countdown pauses meanwhile;
                // it stays paused if the dialog is only dismissed.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareB = (ImageView) findViewById(R.id.buttonShare);
        shareB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown before the text is handed to the system chooser.
                isPaused = true;


                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);

        continuar.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Gives the spoken resume cue, then restarts the GIF and clears both flags before
                // the new timer starts.
                if (sharedPref.getBoolean("voz", true))
                {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;//resume
                long timeRemaining2 = timeRemaining;

                // A CountDownTimer cannot be restarted after cancel(), so resuming builds a new
                // one from the saved time. Any timer still running is cancelled first, so only one
                // runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining2, 100)
                {

                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        if (!isPaused && !isCanceled)
                        {
                            //maybe you don't need to convert the millis into seconds, if you want the counter with milliseconds, just set the parameter directly

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Uses the same 0 to 100 scaling as the first timer and is based on
                            // the full duration, not the resumed length, so the bar continues from
                            // where it stopped; for example, 30000 ms left still gives 50.
                            int result = (int) (millisUntilFinished / ((int) (duration * 10)));
                            progressBar.setProgress(result);

                            timeRemaining = millisUntilFinished;

                        } else
                        {

                            cancel();
                        }
                    }

                    @Override
                    public void onFinish()
                    {

                        // Only the spoken cue is given on this path; no whistle is played here.
                        if (sharedPref.getBoolean("voz", true)) {
                            String currentexercise = ejercicioName;
                            ttsManager.initQueue(currentexercise);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);

        pausa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                // Pausing only sets the flag; the timer cancels itself on its next tick, and
                // timeRemaining keeps the last value shown.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of reaching onFinish.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    String currentexercise = ejercicio0Name;
                    ttsManager.initQueue(currentexercise);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike onFinish, this finishes only this activity.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Acts like the timer ending early: it stops the countdown, announces the exercise
                // and opens MainActivity19.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    String currentexercise = ejercicioName;
                    ttsManager.initQueue(currentexercise);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, whatever isPaused holds, so it
        // plays again after the detail or share screens even while the countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Paired with onStart, so the GIF only animates while the activity is visible.
        gifImageView.stopAnimation();
    }

    /**
     * super.onBackPressed is not called, so the back key never closes the screen directly; it
     * opens the exit dialog and pauses the countdown instead.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed()
    {
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //bottom banner

    private void setUpBottomBanner()
    {
        // Builds one request each time it is called; the listener's callbacks are empty, so
        // loading or closing an ad does not change the screen.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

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

    //calldialog
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or a tap outside dismisses it just like the
            // close buttons do, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView bCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button bSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button bContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            bCerrar.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            bSalir.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Marks the countdown cancelled so a pending tick stops it, then finishes this
                    // screen and opens Clase12ActivityEntreno5.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno5.class));

                }
            });

            bContinuar.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            // The constructor shows the dialog itself, so creating the object is all a caller
            // does, and no reference to it is kept.
            dialog.show();

        }
    }

    public void onResume()
    {
        super.onResume();

        // The banner is passed resume, pause and destroy so its ad activity follows the activity;
        // the null checks skip the call if the banner view was not found.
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

    public void onDestroy()
    {
        super.onDestroy();

        if (mBottomBanner != null)
        {
            mBottomBanner.destroy();
        }
    }
}
