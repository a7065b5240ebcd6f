/*
 * Runs one timed exercise of a giant-set class. It shows the exercise name, an animated GIF read
 * from assets and a countdown with a progress bar, then moves to a pause screen when time runs out
 * or the user skips. The timer callbacks and the button listeners share the isPaused, isCanceled
 * and timeRemaining fields. Pause, info, share, close and back set isPaused, so the running timer
 * cancels itself on its next tick, and the resume button builds a new timer from timeRemaining.
 * Spoken cues go through TTSManager and an end whistle through SoundPool, each gated by a
 * preference, while an AdMob banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Navigation targets are fixed: back goes to Pause_22, next and normal completion go to Pause_23,
 * and leaving the routine goes to Clase11ActivityEntreno2.
 */
public class MainActivity22 extends AppCompatActivity {

    /**
     * Default preferences, where the "voz" key gates spoken cues and "pito" gates the end whistle;
     * both count as on when unset.
     */
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Created and initialised near the end of onCreate, before any click can reach the listeners
     * that speak through it.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every control that halts the exercise and cleared only by the resume button; both
     * timer versions read it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (back, next, exit), so a timer that is still ticking calls
     * cancel(); resume clears it as well.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last running tick; 0 until the first tick, and the starting
     * length of any resumed timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds (35), used for the timer total and as the divisor for the
     * progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    /**
     * Values for the current exercise, filled in onCreate; ejercicioNext holds the name of the
     * following exercise, spoken when moving forward.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //bloquear rotacion
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_16);
        ejercicioGif = "barra_m3_16.gif";
        // Only forwarded to the detail screen as its "video" extra.
        ejercicioVideo = "2uAObACxP5A";

        ejercicioNext = getResources().getString(R.string.barra_m3_21);

        //imagen clase
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);

        //titulo clase
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        //GifImageView
        gifImageView= (GifImageView) findViewById(R.id.gifImageView);
        //generamos input stream para leer gif
        InputStream inputStream= null;
        try {
            // The whole GIF asset is read into memory before the view gets it; if opening or
            // reading fails, the IOException is swallowed and setup continues with no animation.
            inputStream = getAssets().open(ejercicioGif);
            //creacmos byte array
            byte[] bytes = IOUtils.toByteArray(inputStream);

            //asignamos bytes array al gifImageView
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //info ejerccio
        final String titulo1 = ejercicioName;
        // Final copies let the anonymous listener below capture these values for the detail
        // screen's four extras.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The countdown is halted before the detail screen opens and does not restart on
                // return; only the resume button starts it again.
                gifImageView.stopAnimation();
                isPaused=true;

                Intent activitydetails = new Intent(MainActivity22.this, DetailActivityClases.class);
                activitydetails.putExtra("titulo", titulo1);
                activitydetails.putExtra("desc", desc);
                activitydetails.putExtra("gif", gif);
                activitydetails.putExtra("video", video);
                MainActivity22.this.startActivity(activitydetails);


            }
        });

        // Get a reference to the SharedPreferences object
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise duration in seconds
        this.duration = Integer.parseInt("35");
        //info dialog
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Only constructed here; the GIF and the timer were stopped first, so the
                // countdown waits while the dialog is open.
                DialogInfoGiantSet dialog = new DialogInfoGiantSet(MainActivity22.this);

            }
        });


        //ads
        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Shadows the field with the value from the last running tick; pausing at 20400 ms
                // left starts the new timer at 20400 ms, and with no tick yet it is 0.
                long timeRemaining = MainActivity22.this.timeRemaining;
                // Each resume makes a new timer. The old one is cancelled first, so two timers do
                // not update the bar together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Repeats the first timer's logic but writes back through MainActivity22.this,
                // because the local timeRemaining hides the field.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity22.this.timeRemaining = millisUntilFinished;
                        }

                    }


                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The resume cue is queued after the new timer has already started.
                if (sharedPref.getBoolean("voz", true)) {
                    String iniciar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(iniciar);
                }
            }
        });
        //boton pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                // Only the flag is set; the timer keeps running until its next tick calls
                // cancel(), and timeRemaining keeps the value from the tick before.
                isPaused = true;

            }

        });

        //boton atras
        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the old timer cancels on its next tick. The pause phrase
                // is followed by the current exercise name, and Pause_22 opens with no transition
                // animation; finish() drops this screen from the back stack.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String str1 = getResources().getString(R.string.pausa);
                    String str2 = ejercicioName;
                    ttsManager.initQueue(str1 + str2);
                }
                Intent i = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
                return;

            }
        });

        //boton siguiente
        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as back, except the cue names ejercicioNext and the target is Pause_23,
                // where a finished countdown also leads.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String str1 = getResources().getString(R.string.pausa);
                    String str2 = ejercicioNext;
                    ttsManager.initQueue(str1 + str2);
                }
                Intent i = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
                return;

            }
        });

        //boton x-exit
        ImageView buttoncierre = (ImageView) findViewById(R.id.buttonClose);
        buttoncierre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog's close and continue buttons only dismiss it, so after this pause the
                // countdown stays stopped until the resume button is pressed.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity22.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //boton compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pauses the workout, then offers a plain-text message through the system share
                // chooser.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        //Rotar la progressBar para que comience en la parte superior de la pantalla
        progressBar.setRotation(180);
        this.textView = (TextView) findViewById(R.id.timer);

        //Create the TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity22.this);

        // Counts down from the exercise duration to 0
        long totaliMilliSeconds = duration * 1000;
        // Total is 35 * 1000 = 35000 ms with a 100 ms tick interval; this first timer starts at
        // once, without waiting for the resume button.
        countDownTimer = new CountDownTimer(totaliMilliSeconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Check if the Workout is paused or Cancelled
                if (isPaused || isCanceled) {
                    // Stop the Timer
                    cancel();
                } else {
                    // Display the Remaining Time and Update the ProgressBar
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is remaining time in hundredths of duration. With duration 35 the
                    // divisor is 350, so 35000 ms gives 100, 17500 gives 50 and anything under 350
                    // gives 0. The seconds text truncates too, so 34999 ms shows 34.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved on every running tick, so a pause followed by resume continues from
                    // here.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    // Start the GIF animation when the activity starts
    @Override
    protected void onStart()
    {
        super.onStart();
        // Restarts only the GIF; isPaused is untouched, so a paused countdown stays paused when
        // the screen comes back.
        gifImageView.startAnimation();
    }

    // Stop the GIF animation when the activity stops
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the screen; it opens the exit dialog and
        // pauses like the close button.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    //pito al finalizar timer
    private void onCountdownFinish() {
        // Set explicitly because the last tick can leave a small nonzero value, such as 1 at 400
        // ms left.
        progressBar.setProgress(0);
        // The whistle comes first, then the pause phrase with the next exercise name, then the
        // move to Pause_23.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String str1 = getResources().getString(R.string.pausa);
            String str2 = ejercicioNext;
            ttsManager.initQueue(str1 + str2);
        }
        startActivity(new Intent(this, Pause_23.class));
        overridePendingTransition(0,0);
        finish();
    }

    //admob
    private void setUpBottomBanner() {
        // The load starts before the listener is attached, and both listener callbacks are empty.
        final AdRequest request = new AdRequest.Builder()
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

    @Override
    public void onResume() {
        super.onResume();
        // findViewById can return null, so each lifecycle forward checks the banner first.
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

	/* Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

    //dialog stop
    private class DialogCerrarRutina{
        /**
         * Building the object shows the dialog, and callers never keep the reference. It is
         * cancelable, so tapping outside or Back dismisses it like the close and continue buttons,
         * leaving the workout paused.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    dialog.dismiss();
                }

            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancels the timer and opens the class screen.
                    isCanceled = true;
                    Intent intentSkip = new Intent(getApplicationContext(),
                            Clase11ActivityEntreno2.class);
                    startActivity(intentSkip);
                    dialog.dismiss();
                    finish();


                }

            });


            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }

            });
            dialog.show();
        }
    }

}
