/*
 * Runs a 60-second rest countdown before an exercise, showing the coming exercise's name and
 * animated gif, and opens the next workout screen when time runs out. One CountDownTimer at a time
 * is driven by the shared flags isPaused and isCanceled. Any pausing action sets a flag, and the
 * running timer cancels itself on its next tick, while timeRemaining keeps the last milliseconds
 * it reported. The continue button builds a fresh timer from timeRemaining, so pause and resume
 * work by discarding and recreating timers rather than suspending one. Arrow buttons jump to the
 * previous or next screen, and the close button and back key open a dialog that can leave to the
 * class screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity
{
    private GifImageView gifImageView;
    /**
     * Length of the countdown in seconds; it sets the timer's total and is also the divisor that
     * scales remaining milliseconds into progress-bar units.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner when the ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    /**
     * Name of the exercise before this pause; it is spoken only when the left arrow moves back to
     * the previous screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private TTSManager ttsManager = null;
    /**
     * Set by every pausing action and cleared only by the continue button; the running timer
     * checks it on each tick and cancels itself when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so the timer still running stops on its next tick even though
     * this activity is finishing.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button restarts
     * the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Ejercicio anterior
        ejercicio0Name = getResources().getString(R.string.barra_m1_10);

        // Nombre ejercicio
        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";

        // Set the text view text.
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        // Get the gif image view.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the gif asset cannot be read, the IOException is ignored and the view is left without
        // an animation.
        try {
            // Leamos el gif desde la carpeta assets
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch(IOException e) { }

        // Icono de ejercicios
        final ImageView ejercicioTitulo = (ImageView) findViewById(R.id.ejer22);
        ejercicioTitulo.setImageResource(R.drawable.ic_ejercicios);
        ejercicioTitulo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Imagen de la clase
        final ImageView ejercicioGifImage = (ImageView) findViewById(R.id.image);
        ejercicioGifImage.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous click listener below can capture them for the detail
        // intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout ejercicioInfo = (LinearLayout) findViewById(R.id.info);
        ejercicioInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                // The timer is not cancelled here; it sees the flag on its next tick and stops,
                // and it resumes only when the continue button is pressed after returning.
                isPaused = true;

                Intent newIntent = new Intent(Pause_22.this, DetailActivityClases.class);

                newIntent.putExtra("titulo", titulo);
                newIntent.putExtra("desc", desc);
                newIntent.putExtra("gif", gif);
                newIntent.putExtra("video", video);

                startActivity(newIntent);
            }
        });

        // AdMob banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, since setUpBottomBanner calls loadAd on it
        // directly.
        setUpBottomBanner();

        TextView textRutina = (TextView) findViewById(R.id.textPausa);
        textRutina.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duración o tiempo máximo
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it drain from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Para usar TextToSpeech.
        ttsManager = new TTSManager();
        // Initialised before the timer starts, because onFinish and the buttons queue speech
        // through this manager.
        ttsManager.init(this);

        // Total in milliseconds: 60 * 1000 = 60000, computed in int arithmetic and widened to
        // long.
        long cd = duration * 1000;

        ImageView ejercicioInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        ejercicioInfoClases.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog's constructor builds and shows it; setting isPaused stops the timer
                // on its next tick.
                new DialogInfoClase12Entreno14(Pause_22.this);
            }
        });

        // Ticks every 100 ms so the bar moves smoothly while the label changes once per second.
        countDownTimer = new CountDownTimer(cd, 100)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (!isPaused && !isCanceled)
                {
                    // Integer division truncates, so 59,900 ms shows as 59 and the label reads 0
                    // during the last second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The division is done in long arithmetic before the float cast; with duration
                    // 60 the divisor is 600, so 60,000 ms gives 100 and 23,400 ms gives 39.
                    float result_f = millisUntilFinished / (duration * 10);
                    int result = (int) result_f;
                    progressBar.setProgress(result);
                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    // Cancelling from inside onTick means a paused or cancelled timer never
                    // reaches onFinish, so the next screen does not open.
                    this.cancel();
                }
            }

            @Override
            public void onFinish()
            {
                // Both preferences default to true, so a fresh install plays the whistle and
                // speaks the exercise name.
                if (sharedPref.getBoolean("pito", true) == true)
                    SoundPool.playWhistle(getApplicationContext());
                if (sharedPref.getBoolean("voz", true) == true)
                {
                    String VoTitulo = ejercicioName;
                    ttsManager.initQueue(VoTitulo);
                }
                progressBar.setProgress(0);
                Intent rutinaNext = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(rutinaNext);
                overridePendingTransition(0,0); //0 for no animation
                // Closes this activity and the ones below it with the same affinity in the task,
                // so back does not return to earlier workout screens.
                finishAffinity();
            }
        }.start();

        ImageView cerrarSesion = (ImageView) findViewById(R.id.buttonClose);
        cerrarSesion.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog shows itself from its constructor; the reference is not used
                // afterward.
                DialogCerrarRutina dcr = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView compartirApp = (ImageView) findViewById(R.id.buttonShare);
        compartirApp.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sólo se reanuda si está en pausa; si no, habría dos temporizadores a la vez
                if (!isPaused)
                    return;

                if (sharedPref.getBoolean("voz", true) == true)
                {
                    String VoTitulo = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(VoTitulo);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last saved value; for example, pausing at 23,400 ms starts a
                // new 23,400 ms timer, and because progress still divides by duration * 10 the bar
                // continues at 39 rather than refilling.
                final long cd = timeRemaining;
                if (countDownTimer != null) {
                    // Stops the old timer in case it has not yet reached the tick where it would
                    // cancel itself, so only one timer updates the view.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(cd, 100)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        if (!isPaused && !isCanceled)
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            float result_f = millisUntilFinished / (duration * 10);
                            int result = (int) result_f;
                            progressBar.setProgress(result);
                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            this.cancel();
                        }
                    }
                    @Override
                    public void onFinish()
                    {
                        // This finish handler checks only the voice preference and plays no
                        // whistle.
                        if (sharedPref.getBoolean("voz", true) == true)
                        {
                            String VoTitulo = ejercicioName;
                            ttsManager.initQueue(VoTitulo);
                        }
                        progressBar.setProgress(0);
                        Intent rutinaNext = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(rutinaNext);
                        overridePendingTransition(0,0); //0 for no animation
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                // The timer stops on its next tick; timeRemaining keeps the value from the tick
                // before this click.
                if (sharedPref.getBoolean("voz", true) == true)
                {
                    String VoTitulo = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(VoTitulo);
                }
            }
        });

        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isPaused = true;
                // isCanceled stops the current timer on its next tick even though this activity is
                // about to finish.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true)
                {
                    String VoTitulo = ejercicio0Name;
                    ttsManager.initQueue(VoTitulo);
                }

                Intent gif = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(gif);
                overridePendingTransition(0,0); //0 for no animation
                // Only this activity is finished, unlike the timer's finishAffinity, so activities
                // below it in the task stay.
                finish();
            }
        });


        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true)
                {
                    String VoTitulo = ejercicioName;
                    ttsManager.initQueue(VoTitulo);
                }

                Intent gif = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(gif);
                overridePendingTransition(0,0); //0 for no animation
                finish();
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Restarts the gif whenever the screen becomes visible again, and onStop halts it when the
        // screen is hidden.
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
        // Replaces the default back behaviour: instead of leaving, it shows the close dialog and
        // pauses the countdown.
        DialogCerrarRutina dcr = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Loads the bottom AdMob banner.
     */
    private void setUpBottomBanner()
    {
        /// Create the request.
        /// addTestDevice er for test
        AdRequest bottomBannerRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // The request carries DEVICE_ID as a test device; the listener is attached after the load
        // call.
        mBottomBanner.loadAd(bottomBannerRequest);

        // Both callbacks are empty, so ad events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdClosed() { }
        });
    }

    // Popup Dialog para cerrar rutina
    private class DialogCerrarRutina
    {
        /**
         * Building the object does all the work: it creates the dialog, wires its three buttons
         * and shows it.
         */
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialogCerrarRutina = new Dialog(context);
            dialogCerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it, like the close icon,
            // while the countdown stays paused.
            dialogCerrarRutina.setCancelable(true);
            dialogCerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogCerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialogCerrarRutina.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialogCerrarRutina.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialogCerrarRutina.findViewById(R.id.buttonContinuar);

            close.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialogCerrarRutina.dismiss();
                }
            });

            salir.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Marks the timer as cancelled before finishing, then opens the class overview
                    // screen in place of this pause screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno14.class));
                }
            });

            continuar.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only dismisses the dialog; the countdown stays paused until the on-screen
                    // continue button is pressed.
                    dialogCerrarRutina.dismiss();
                }
            });

            dialogCerrarRutina.show();

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The banner is only touched when it exists, and each lifecycle event is forwarded to it:
        // resume here, pause and destroy below.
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
