/*
 * Runs a ten-second "get ready" countdown before the next exercise of a superset workout, showing
 * that exercise's name, an animated GIF read from the app's assets, a countdown with a progress
 * bar, and an ad banner. When the countdown ends it plays a whistle and/or speaks the exercise
 * name, depending on the "pito" and "voz" preferences, then opens MainActivity24 and finishes the
 * task's stack below it. The click handlers and the running timer share the isPaused, isCanceled
 * and timeRemaining fields. A pausing click sets the flags, the timer cancels itself on its next
 * tick and keeps the last remaining time, and continuing builds a fresh timer from that time. The
 * arrows jump straight to MainActivity23 or MainActivity24, while close and back open a
 * confirmation dialog that can leave for Clase5ActivityNivel_2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Only continue stops a timer directly. Every other click sets these flags, and the running
     * timer cancels itself on its next tick (within 100 ms).
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set; this is where a
     * resumed timer starts. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;
    /**
     * Length of the pause in whole seconds. It is also the divisor that turns remaining
     * milliseconds into a progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Name of the preceding exercise. It is spoken only when the left arrow goes back to
     * MainActivity23.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    public final static String DEVICE_ID="909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // All exercise data is fixed here: two resource names, the GIF asset file name and a video
        // id, which is passed on only to the detail screen.
        ejercicio0Name=getResources().getString(R.string.barra_m8_10);
        ejercicioName=getResources().getString(R.string.barra_m8_16);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_16);
        ejercicioGif="barra_m8_16.gif";
        ejercicioVideo="oa1nVvMlWwk";

        TextView Titulo = (TextView) findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        // The whole GIF is read into memory, because GifImageView plays from a byte array. If the
        // asset cannot be opened or read, the exception is swallowed and the view simply shows no
        // animation.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer24 = (ImageView) findViewById(R.id.ejer24);
        ejer24.setImageResource(R.drawable.ic_ejercicios);
        ejer24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageViewHeader = (ImageView) findViewById(R.id.image);
        imageViewHeader.setImageResource(R.drawable.clases_b_05);//super set5

        // These local copies are what the info listener below puts into the detail screen's
        // intent.
        final String title=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout)findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set, so the countdown stops on its next tick and stays stopped
                // after returning from the detail screen until continue is pressed.
                isPaused = true;

                // The detail screen receives the title, description, GIF file name and video id
                // under the keys titulo, desc, gif and video.
                Intent i = new Intent(Pause_24.this,DetailActivityClases.class);
                i.putExtra("titulo",title);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        String pausa = getResources().getString(R.string.preparate);
        TextView pausa1 = (TextView)findViewById(R.id.textPausa);
        pausa1.setText(pausa);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The pause length comes from this constant string, not from sharedPref. sharedPref is
        // read only for the "pito" and "voz" sound switches.
        String sTime = "10";
        duration = Integer.parseInt(sTime);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Turning the bar 180 degrees mirrors it, so the filled part shrinks toward the opposite
        // end as the countdown runs.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        // The TTS manager is set up before any timer exists, so the first initQueue call, from a
        // click or onFinish, finds it initialised.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Widening to long before multiplying keeps the product out of int arithmetic: 10 s gives
        // 10000 ms.
        final long totalTimeInMillis = (long) duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_24.this);
            }
        });

        // The first timer is created and started at once, so the countdown runs from screen
        // creation without any user action.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(totalTimeInMillis, 100) { // (100 miliseconds tick)
            public void onTick(long millisUntilFinished2)
            {
                // Both flags are checked so that a pause, an arrow click or the exit button all
                // stop this timer from inside its own callback.
                if(!isPaused && !isCanceled)
                {
                    // Actualiza la información del temporizador en el UI principal
                    long seconds = millisUntilFinished2/1000;
                    textView.setText(String.valueOf(seconds));

                    // With duration 10 the divisor is 100, so 10000 ms maps to 100 and 5300 ms
                    // maps to 53. The bar runs from 100 down to 0 over the pause.
                    int progress = (int)(millisUntilFinished2/(duration*10));
                    progressBar.setProgress(progress); // Establecer el progreso actual de la ProgressBar
                    timeRemaining = millisUntilFinished2;
                }
                else
                {
                    cancel();
                }

            }

            public void onFinish()
            {
                // Both preferences default to true, so a missing setting still gives the whistle
                // and the voice cue.
                if(sharedPref.getBoolean("pito", true)) // Si la notificación de sonido está activada
                {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)) // Si la notificación de voz está activada
                {
                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }

                progressBar.setProgress(0); // Definir el progreso actual de la ProgressBar en 0

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen together with the activities below it in the
                // task that share its affinity, so back from the exercise screen does not return
                // into the workout flow.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so the local variable is never
                // used again.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                // The timer is paused even if the dialog is then dismissed. Only continue restarts
                // it.
                isPaused = true;
            }
        });

        // Compartir
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                // The share sheet carries fixed plain text. Like the other overlays, it leaves the
                // countdown paused until continue is pressed.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The spoken resume cue is queued before the timer restarts, so it plays while
                // counting resumes.
                if(sharedPref.getBoolean("voz", true)) // Si la notificación de voz está activada
                {
                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }

                // Both flags are cleared before the new timer starts. Otherwise its first tick
                // would see a set flag and cancel it straight away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Continues from timeRemaining with the same 100 ms tick. Each resume makes a new
                // timer object, and any timer still running is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The resumed timer has the same body as the first one and also updates
                // timeRemaining, so later pauses and resumes keep chaining from the latest value.
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished2)
                    {
                        if(!isPaused && !isCanceled)
                        {
                            // Actualiza la información del temporizador en el UI principal
                            long seconds = millisUntilFinished2/1000;
                            textView.setText(String.valueOf(seconds));

                            // The divisor is still based on the full duration, so the bar carries
                            // on from where it stopped: for example, resuming at 4200 ms shows 42.
                            int progress = (int)(millisUntilFinished2/(duration*10));
                            progressBar.setProgress(progress); // Establecer el progreso actual de la ProgressBar
                            timeRemaining = millisUntilFinished2;
                        }
                        else
                        {
                            cancel();
                        }

                    }

                    public void onFinish()
                    {
                        // On this path only the voice cue is given; this onFinish plays no
                        // whistle.
                        if(sharedPref.getBoolean("voz", true)) // Si la notificación de voz está activada
                        {
                            String textToSpeech = ejercicioName;
                            ttsManager.initQueue(textToSpeech);
                        }

                        progressBar.setProgress(0); // Definir el progreso actual de la ProgressBar en 0

                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView pausa2 = (ImageView) findViewById(R.id.pausa);
        pausa2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                // This only stops the animation and sets the pause flag. The timer notices the
                // flag within one tick, and timeRemaining keeps the value from the last normal
                // tick.
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) // Si la notificación de voz está activada
                {
                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }

            }
        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set as well as isPaused, so the timer of this screen, which is
                // being left, cancels on its next tick instead of firing onFinish and opening
                // another screen.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) // Si la notificación de voz está activada
                {
                    String textToSpeech = ejercicio0Name;
                    ttsManager.initQueue(textToSpeech);
                }

                // It uses plain finish rather than finishAffinity, so only this pause screen is
                // removed before the previous exercise's screen opens.
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) // Si la notificación de voz está activada
                {
                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }

                // Skips the rest of the pause and opens the same screen that onFinish would, but
                // speaks no whistle and keeps the activities below this one.
                Intent intent = new Intent(Pause_24.this, MainActivity24.class); //Ir al ejercicio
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
        // The GIF animation is tied to visibility: it starts each time the screen becomes visible
        // and stops in onStop. The countdown flags are not touched here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Cuadro de Dialogo Cerrar Rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed with back or an outside tap, with
            // the same effect as the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView but_cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button but_salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button but_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            but_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            but_salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes the running timer cancel on its next tick, so the
                    // exercise screen cannot be opened after leaving.
                    isCanceled = true;
                    finish();
                    Intent nextScreen = new Intent(getApplicationContext(), Clase5ActivityNivel_2.class);
                    startActivity(nextScreen);
                }
            });

            but_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Ad requests from the device matching DEVICE_ID are flagged as test requests. The
        // listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //AD LOADED
            }
            @Override
            public void onAdClosed() {
                //AD CLOSED
            }
        });
    }

    public void onResume() {
        super.onResume();
        // The banner lifecycle follows the activity lifecycle: it is resumed, paused and destroyed
        // together with it. Each call is guarded against the banner view not having been found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
