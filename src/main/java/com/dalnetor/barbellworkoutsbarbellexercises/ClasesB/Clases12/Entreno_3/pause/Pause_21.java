/*
 * Runs the rest countdown shown before an exercise in this workout. It shows that exercise's name,
 * animated GIF and muscle image, and counts 60 seconds down in text and on a progress bar. When
 * the count ends it opens MainActivity21 and finishes every activity in the task affinity. Pausing
 * is cooperative: buttons and dialogs set isPaused or isCanceled, and the next timer tick sees the
 * flag and cancels its own timer, leaving the last stored timeRemaining behind. The continue
 * button builds a fresh timer from that stored value, while the arrow buttons leave for
 * MainActivity20 or MainActivity21 at once.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Holds one CountDownTimer at a time in countDownTimer; every click handler and timer callback
 * shares the flag fields below.
 */
public class Pause_21 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device identifier in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Rest length in seconds; fixed at 60 in onCreate and reused by every tick to scale the
     * progress bar.
     */
    private int duration;

    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;

    /**
     * Set by the pause, info, share, close and back actions; any tick that sees it true cancels
     * the timer instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog, so a still-scheduled tick stops the
     * timer; only the continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the display; starts at 0 and is the only
     * input the continue button uses to rebuild the timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    /**
     * Name, description, GIF asset file and video id of the exercise that follows this rest;
     * filled in onCreate and passed to the detail screen and the speech queue.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    /**
     * Spoken by the left-arrow handler; read here from the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    private AdView mBottomBanner;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_11);

        ejercicioName = getResources().getString(R.string.barra_m3_11);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);

        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";
        //Texto con el nombre del ejercicio
        TextView tituloEjercicio = (TextView)findViewById(R.id.titulo);
        tituloEjercicio.setText(ejercicioName);
        //GIF del ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF file is read into memory and handed to the view; an IOException is caught
        // with no action, so the rest of setup and the countdown still run.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open((ejercicioGif)));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // SRC_IN keeps the icon's shape and replaces its colors with the red tint.
        ImageView ejer21 = (ImageView)findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_ejercicios);
        ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //Imagen de los músculos trabajados
        ImageView musclesImage = (ImageView) findViewById(R.id.image);

        musclesImage.setImageResource(R.drawable.clases_b_12);

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.info);
        infoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening the detail screen pauses the countdown; nothing resumes it on return, so
                // the user has to press continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        //Anuncio AdMob en parte inferior del layout
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must follow the assignment of mBottomBanner, since setUpBottomBanner dereferences it.
        setUpBottomBanner();

        TextView textoPausa = (TextView)findViewById(R.id.textPausa);
        textoPausa.setText(R.string.preparate);
        
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationString = "60";
        // Parsed from a fixed string, so duration is always 60 here; durationMilis below becomes
        // 60 * 1000 = 60000.
        duration = Integer.parseInt(durationString);

        //Progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar mirrored, so the falling progress value empties
        // from the opposite side.
        progressBar.setRotation(180f); //Rotar el progress bar al revés

        textView = (TextView) findViewById(R.id.timer);

        //TTS
        ttsManager = new TTSManager();
        // Initialized with this activity as context before any timer callback can queue speech
        // through it.
        ttsManager.init(this);

        //Duración en milisegundos
        long durationMilis = duration * 1000;

        //Botón 'INFO'
        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Only constructs the info dialog; the object is not kept, and the countdown stays
                // paused until continue is pressed.
                DialogInfoClase12Entreno3 dialog = new DialogInfoClase12Entreno3(Pause_21.this);
            }
        });


        //Empezar cuenta atrás
        countDownTimer = new CountDownTimer(durationMilis, 100) {

            // Ticks arrive every 100 ms; each one either refreshes the text, bar and
            // timeRemaining, or, once a flag is set, cancels this timer, so a pause takes effect
            // within one tick.
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Integer division truncates to whole seconds: 59999 ms shows 59 and 999 ms
                    // shows 0.
                    long cientos = millisUntilFinished / 1000;
                    textView.setText(String.valueOf(cientos));

                    // Divides by duration * 10 = 600, giving the percent of time left: 45000 ms
                    // gives 75, 30000 ms gives 50.
                    int porcentaje = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(porcentaje);

                    timeRemaining = millisUntilFinished;
                }else {
                    cancel();
                }

            }

            public void onFinish() {

                // The "pito" and "voz" preferences both default to true, so the whistle and spoken
                // name play unless turned off.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)) {
                    String ejericicio = ejercicioName;
                    ttsManager.initQueue(ejericicio);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities beneath it in the same
                // affinity, so back from MainActivity21 does not return here.
                finishAffinity();
            }
        }.start();

        //Botón para cerrar la actividad
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing the dialog class shows it; the countdown is paused at the same
                // time, and the dialog's exit button is what leaves the routine.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Botón para compartir con intent
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser; the timer is paused
                // first so it does not run out while the chooser is open.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Botón para continuar la cuenta atrás
        ImageView startPauseButton = (ImageView)findViewById(R.id.continuar);
        // Resumes the countdown by replacing the timer rather than restarting the old one.
        startPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sharedPref.getBoolean("voz", true)) {
                    String sonidoPlay = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sonidoPlay);
                }

                // Both flags are cleared before the new timer starts; if either stayed set, its
                // first tick would cancel it immediately.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Example: paused with 42300 ms stored, the new timer runs 42300 ms and its bar
                // continues from 42300 / 600 = 70.
                long totalTime = timeRemaining;

                // Cancels the previous timer so two timers never tick into the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(totalTime, 100) {

                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            long cientos = millisUntilFinished / 1000;
                            textView.setText(String.valueOf(cientos));

                            // Still scaled by the full duration rather than totalTime, so the bar
                            // keeps its place instead of refilling to 100.
                            int porcentaje = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(porcentaje);
                            timeRemaining = millisUntilFinished;
                        }else {
                            cancel();
                        }

                    }

                    // Unlike the first timer's finish, this one speaks the exercise name but plays
                    // no whistle, then moves on the same way.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Botón para cambiar a pausa (de esta misma activity)
        startPauseButton = (ImageView)findViewById(R.id.pausa);
        // The variable is reused for the pause button; the earlier listener stays attached to the
        // continue view.
        startPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only sets the flag; the running timer cancels itself on its next tick, and
                // timeRemaining keeps the value from the tick before.
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String sonidoPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sonidoPause);
                }
            }
        });

        //Botón para volver al ejercicio anterior
        ImageView imageView1 = (ImageView)findViewById(R.id.left);
        imageView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer cancels on its next tick even though this
                // activity is finishing.
                isPaused = true;
                isCanceled = true;


                if(sharedPref.getBoolean("voz", true)) {

                    String ejericicio = ejercicio0Name;
                    ttsManager.initQueue(ejericicio);
                }

                // Uses finish, not finishAffinity, so only this screen is closed while
                // MainActivity20 opens.
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Botón para pasar al siguiente ejercicio
        ImageView imageView2 = (ImageView)findViewById(R.id.right);
        imageView2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;


                if(sharedPref.getBoolean("voz", true)) {

                    String ejericicio = ejercicioName;
                    ttsManager.initQueue(ejericicio);
                }

                // Same destination as a completed countdown, reached without waiting for the
                // timer.
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * GIF animation follows visibility: started in onStart and stopped in onStop.
     */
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

    /**
     * Back never leaves directly; it pauses and shows the same close dialog as the close button.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds the request, starts loading, then attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {

        final AdRequest request =
                new AdRequest.Builder()
                        .addTestDevice(DEVICE_ID)
                        .build();

        mBottomBanner.loadAd(request);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    /**
     * This and the next two overrides forward the activity lifecycle to the banner so its ad work
     * pauses, resumes and is released with the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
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

    //Clase del diálogo "CerrarRutina"
    private class DialogCerrarRutina
    {
        /**
         * Builds and shows a transparent, title-less dialog whose close and continue buttons only
         * dismiss it, leaving the countdown paused; the exit button ends the routine.
         */
        private DialogCerrarRutina(Context context)
        {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or tapping outside also dismisses it without resuming the timer.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView botonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button exit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            botonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets isCanceled so a pending tick stops the timer, then closes this screen
                    // and opens Clase12ActivityEntreno3.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno3.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

}
