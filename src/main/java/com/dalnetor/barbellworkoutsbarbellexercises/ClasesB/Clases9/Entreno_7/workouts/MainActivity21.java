/*
 * Runs one timed barbell exercise screen. It shows the exercise title, an animated GIF read from
 * assets, and a 35-second countdown that drives a seconds readout and a progress bar. The
 * countdown stops itself on its next tick whenever the shared isPaused or isCanceled flag is set,
 * and it stores the remaining milliseconds so the continue button can start a fresh timer from
 * that point. The details, class info, share, close and back actions all pause the countdown
 * first. When the countdown ends, or the right arrow is pressed, optional whistle and spoken cues
 * play and the screen is replaced by Pause_22; the left arrow goes to Pause_21 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.Clase9ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.DialogInfoClase9Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * State used across callbacks is kept in fields rather than locals because the anonymous listeners
 * and timer callbacks created in onCreate read and write it after onCreate returns.
 */
@SuppressWarnings("ConstantConditions")
public class MainActivity21 extends AppCompatActivity {

    /**
     * Passed to every banner ad request as a test device, so that device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * The name is shown as the title and spoken when leaving for Pause_21.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    //*****************************************Ventana//*******************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //******************************************Titulo******************************************
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        // These locals hold the same values as the fields and are captured by the details click
        // listener below.
        String titulo = ejercicioName;
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        //******************************************Gif*********************************************
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        // Must match an asset file name exactly, since it is both opened from assets below and
        // passed to the details screen as the "gif" extra.
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;
        // The next exercise's name, spoken when leaving for Pause_22.
        ejercicioNext = getResources().getString(R.string.barra_m3_14);

        //******************************************Imagen******************************************
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        //******************************************Ejercicio***************************************
        ImageView ejercicio = (ImageView) findViewById(R.id.ejer21);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        //******************************************Detalle del ejercicio***************************
        LinearLayout infoRutina = (LinearLayout) findViewById(R.id.info);
        infoRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening details pauses the countdown: the running timer sees isPaused on its
                // next tick and cancels itself, keeping timeRemaining for the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent launchNewIntent = new Intent(MainActivity21.this, DetailActivityClases.class);
                launchNewIntent.putExtra("titulo", titulo);
                launchNewIntent.putExtra("desc", desc);
                launchNewIntent.putExtra("gif", gif);
                launchNewIntent.putExtra("video", video);
                startActivity(launchNewIntent);
            }
        });

        //******************************************Carga del Gif***********************************
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // An IOException from opening or reading the asset is caught, so the view gets no GIF
        // bytes and the rest of the screen still sets up.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //*****************************************Voz preferencias*********************************
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds; duration sets both the first 35 000 ms countdown and the
        // progress scale.
        String time_entreno = "35";
        duration = Integer.parseInt(time_entreno);

        //******************************************Info de la clase********************************
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown stays stopped after this dialog until the continue button is
                // pressed, because only that button clears isPaused and builds a new timer.
                isPaused = true;
                new DialogInfoClase9Entreno7(MainActivity21.this);
            }
        });

        //****************************************Anuncios****************************************
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, which loads an ad into it.
        setUpBottomBanner();

        //****************************************Boton para continuar****************************
        ImageView btnContinuar = (ImageView) findViewById(R.id.continuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are cleared before the new timer is built, since its tick callback
                // cancels itself while either one is set.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // timeRemaining is written only by live ticks, so it holds the last value seen
                // before the pause; for example, 20 400 ms if the countdown had run 14.6 seconds.
                long totalTime = timeRemaining; // Actual time remaining when paused.
                // Cancelling the old timer first means only one timer updates the views and
                // timeRemaining.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(totalTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) // We are paused or cancelled so stop.
                            cancel();
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer: remaining milliseconds divided by
                            // duration × 10 gives 100 down to 0.
                            int percent = (int) (millisUntilFinished / ((duration * 10)));
                            progressBar.setProgress(percent);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                //Voz
                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //****************************************Boton para detener temporizador*****************
        ImageView btnPausa = (ImageView) findViewById(R.id.pausa);
        btnPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isPaused is set after the spoken cue; the timer stops at its next tick, not at
                // once.
                gifImageView.stopAnimation();

                //Voz
                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                isPaused = true;
            }
        });

        //****************************************Boton 1*****************************************
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel on its next tick rather than
                // keep counting after this screen leaves.
                isPaused = true;
                isCanceled = true;

                //Voz
                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz){
                    String text = getResources().getString(R.string.pausa);
                    // Speaks the pause phrase followed by this exercise's own name, matching the
                    // Pause_21 target; the right arrow and the countdown end speak the next
                    // exercise instead.
                    ttsManager.initQueue(text + ejercicioName);
                }

                Intent launchNewIntent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(launchNewIntent);
                // Zero enter and exit animations make the swap instant, and finish removes this
                // screen from the activity stack.
                MainActivity21.this.overridePendingTransition(0, 0);
                MainActivity21.this.finish();
            }
        });

        //****************************************Boton 2*****************************************
        ImageView right = (ImageView) findViewById(R.id.right);
        // Follows the same route as onCountdownFinish, but without the whistle.
        right.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //Voz
                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz){
                    String text = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(text + ejercicioNext);
                }

                Intent launchNewIntent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(launchNewIntent);
                MainActivity21.this.overridePendingTransition(0, 0);
                MainActivity21.this.finish();
            }
        });

        //****************************************Boton para cerrar rutina************************
        ImageView btClose = (ImageView) findViewById(R.id.buttonClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built and shown by its constructor; pausing here means that
                // dismissing it leaves the countdown stopped until the continue button is pressed.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //****************************************Boton para compartir info*****************************
        ImageView compartirInfo = (ImageView) findViewById(R.id.buttonShare);
        compartirInfo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a plain-text store link through the system chooser; the countdown stays
                // paused on return.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String enviar = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT,enviar);
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        //****************************************Temporizador************************************
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain from the opposite end as progress falls toward
        // 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts, so onCountdownFinish and the speaking listeners
        // always find it set.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35 000 ms, ticking every 100 ms; the readout shows whole seconds by integer
        // division, so 34 950 ms reads 34.
        long totalTime = duration * 1000; // Total milliseconds we are counting down.
        timer = new CountDownTimer(totalTime, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) // We are paused or cancelled so stop.
                    cancel();
                else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 35 the divisor is 350, so 35 000 ms gives 100, 17 500 ms gives
                    // 50 and anything under 350 ms gives 0.
                    int percent = (int) (millisUntilFinished / ((duration * 10)));
                    progressBar.setProgress(percent);
                    // Only ticks that pass the flag check store the time, so a stopped timer
                    // leaves the value from its last live tick.
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();

    }//********************************Fin de la ventana**************************************

    @Override
    protected void onStart() {
        // The GIF restarts each time the screen becomes visible again, including after returning
        // from the details or share screens.
        super.onStart();
        //Inicio del Gif
        gifImageView.startAnimation();
    }

    //Cuando la actividad se para (detenida completamente)
    @Override
    protected void onStop() {
        super.onStop();
        //Detener el Gif
        gifImageView.stopAnimation();
    }

    //***********************************************Gif*************************************
    private GifImageView gifImageView;

    //*****************************************Cuadro de dialogo para cerrar rutina**********************
    private class DialogCerrarRutina {
        /**
         * Builds and shows a close-routine dialog in its constructor; callers create it only for
         * this effect. The close icon and Continuar only dismiss it and leave isPaused as the
         * caller set it. Salir cancels the countdown, opens Clase9ActivityEntreno7 and finishes
         * this screen.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Quitar el titulo por defecto
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Cerrar dialogo con boton aparte
            ImageView btnClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //Salir de la rutina
            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the countdown cancelled before leaving, so a timer that still ticks
                    // stops instead of counting on.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();
                }
            });

            //Continuar con la rutina
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    //****************************************Back button********************************************
    public void onBackPressed() {
        // Back does not call super, so it never closes the screen directly; leaving this way goes
        // through the dialog's Salir button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //******************************************Temporizador*****************************************
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Checked on every tick; if either is true, the active timer cancels itself. Only the continue
     * button sets both back to false.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last live tick; it starts at 0 and is read only by the continue
     * button.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    /**
     * Countdown length in seconds, used for the starting milliseconds and as the base of the
     * percent divisor.
     */
    private int duration;
    private SharedPreferences sharedPref;

    /**
     * Reached when the countdown runs out. It resets the bar, optionally whistles and announces
     * the next exercise, then replaces this screen with Pause_22.
     */
    private void onCountdownFinish() {
        // Set explicitly because the last tick can leave the bar at 1, as when 400 ms remained
        // (400 / 350 = 1).
        progressBar.setProgress(0);

        //Sonido pito final temporizador
        boolean pito = sharedPref.getBoolean("pito", true);
        // The pito preference defaults to true, so the whistle plays unless it is stored as false.
        if(pito){
            SoundPool.playWhistle(getApplicationContext());
        }

        //Proximo ejercicio
        boolean voz = sharedPref.getBoolean("voz", true);
        if(voz){
            String text = getResources().getString(R.string.pausa);
            ttsManager.initQueue(text + ejercicioNext);
        }

        // This is the same target as the right arrow, with no transition animation, and the screen
        // is finished.
        Intent launchNewIntent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(launchNewIntent);
        MainActivity21.this.overridePendingTransition(0, 0);
        MainActivity21.this.finish();
    }

    //****************************************Anuncios****************************************
    private AdView mBottomBanner;

    private void setUpBottomBanner() {
        // The test-device constant is registered on this request before it is built and loaded.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad load and close events change nothing on this screen.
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
        // The null check guards lifecycle calls that run when mBottomBanner has not been assigned.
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
        // Destroying the banner releases the ad view's resources along with the activity.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}//***********************************Fin de MainActivity********************************
