/*
 * Runs a 60-second rest countdown before one barbell exercise, showing that exercise's title,
 * looping GIF, progress bar and seconds left, then opening MainActivity24. A CountDownTimer
 * ticking every 100 ms writes the text and bar and records timeRemaining. Every pause path (info,
 * help, close, share, pause button, back key) only sets isPaused, and the timer cancels itself on
 * its next tick. The continue button is the only code that clears isPaused: it replaces the timer
 * with a new one built from timeRemaining. Spoken cues and the whistle follow the "voz" and "pito"
 * preferences, both read with a default of true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;
    /**
     * Read by every onTick. Once true, the running timer cancels itself within about 100 ms, and
     * only the continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows or the dialog's exit button), so a timer still
     * ticking stops instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. The continue button starts its
     * replacement timer from this value. It stays 0 until the first such tick, so a resume before
     * then builds a zero-length timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds, used both for the start time and as the divisor that scales
     * remaining milliseconds to progress.
     */
    private int duration;

    private AdView mBottomBanner;

    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //----------Barra de progreso hasta el siguiente ejercicio

        ejercicio0Name = getResources().getString(R.string.barra_m9_5);

        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        // Asset file name, read below from the APK assets and also passed unchanged to the detail
        // screen.
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory and handed to the view as bytes. If the asset cannot
        // be opened or read, the catch leaves the view empty and setup carries on.
        InputStream stream = null;
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        ImageView img22 = (ImageView) findViewById(R.id.ejer24);
        img22.setImageResource(R.drawable.ic_ejercicios);
        img22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Final copies so the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        // Opening the detail screen pauses the countdown. It does not resume on return; the user
        // must press continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent selectedIntent = new Intent(Pause_24.this, DetailActivityClases.class);
                selectedIntent.putExtra("titulo", titulo);
                selectedIntent.putExtra("desc", desc);
                selectedIntent.putExtra("gif", gif);
                selectedIntent.putExtra("video", video);
                startActivity(selectedIntent);
            }
        });

        //Begin banner code
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //Finish banner code

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds, so mMillis below is 60000 and the progress divisor is 600.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar appears to drain in the opposite direction as the value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long mMillis = duration * 1000;

        //----------------------------------------------------------------------------

        ImageView helpSPBClasesB = (ImageView) findViewById(R.id.buttonInfoClases);
        helpSPBClasesB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase13Entreno11(Pause_24.this);
            }
        });

        // The first timer, started at once. A pause is not a stop of the timer itself: onTick sees
        // the flag and calls cancel, so the last tick before that call is the last value saved to
        // timeRemaining.
        countDownTimer = new CountDownTimer(mMillis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Views and timeRemaining change only while neither flag is set, so a paused
                // screen keeps showing the moment of the pause.
                if (!isPaused && !isCanceled) {
                    // Integer division gives whole seconds rounded down, e.g. 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Remaining ms divided by duration*10, i.e. 600: 60000 gives 100, 30000 gives
                    // 50, 599 gives 0, so the bar runs from 100 down to 0.
                    int val = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(val);
                    // Saved only on active ticks, which lets the continue button pick up from
                    // here.
                    timeRemaining = millisUntilFinished;
                } else
                    cancel();
            }


            //---------Al terminar la cuenta atrás pasa al siguiente ejercicio



            @Override
            public void onFinish() {
                // Only this first timer plays the whistle. The replacement built by the continue
                // button speaks the name but has no whistle.
                if (sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz",true)) {
                    String ejercicioName = getResources().getString(R.string.barra_m9_5);
                    ttsManager.initQueue(ejercicioName);
                }

                // Cleared explicitly because the last tick can leave a small value, e.g. 1.
                progressBar.setProgress(0);
                Intent exerciseIntent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(exerciseIntent);
                overridePendingTransition(0,0);
                // Clears this activity and the ones below it in the task, so back from the
                // exercise screen does not return to this rest screen.
                finishAffinity();

            }
        }.start();

        //-----------Boton CERRAR Acitivity
        ImageView imageClose = (ImageView)findViewById(R.id.buttonClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the confirm dialog and pauses. Dismissing the dialog leaves the countdown
                // paused until continue is pressed.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //-----------Boton COMPARTIR
        ImageView imageShare = (ImageView) findViewById(R.id.buttonShare);
        imageShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed text through the system chooser. The countdown stays paused
                // afterwards.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue also works while the timer is already running. It then discards that
                // timer and restarts from the last recorded remaining time, which differs from the
                // live value by at most one 100 ms tick.
                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = Pause_24.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensaje);
                }

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts, otherwise its first tick
                // would cancel it straight away.
                isPaused = false;
                isCanceled = false;
                long mMillis = timeRemaining;
                // A fresh timer is built on each resume because a cancelled timer is not restarted
                // here. The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(mMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int val = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(val);
                            timeRemaining = millisUntilFinished;
                        } else
                            cancel();
                    }

                    @Override
                    public void onFinish() {

                        String ejercicioName = getResources().getString(R.string.barra_m9_5);

                        // Same hand-off as the first timer's onFinish, but without the whistle
                        // check.
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        Intent exerciseIntent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(exerciseIntent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and sets the flag; the timer's next tick cancels it and freezes
                // the display.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = Pause_24.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }
            }
        });

        //---------Boton ejercicio anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so a tick still pending stops before the next screen opens.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String ejercicio0Name = getResources().getString(R.string.barra_m9_5);
                    ttsManager.initQueue(ejercicio0Name);
                }
                Intent exerciseIntent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(exerciseIntent);
                overridePendingTransition(0,0);
                // Plain finish here, unlike the finishAffinity used when the countdown ends, so
                // activities below this one stay in the task.
                finish();
            }
        });

        //---------Boton siguiente ejercicio
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String ejercicioName = getResources().getString(R.string.barra_m9_5);
                    ttsManager.initQueue(ejercicioName);
                }
                Intent exerciseIntent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(exerciseIntent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    //-------- pausa y resume gif

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen returns to the foreground, whether or not isPaused
        // is set. The countdown itself is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //------------BOTON ATRAS

    @Override
    public void onBackPressed(){
        // Back does not leave directly: it shows the exit dialog and pauses the countdown, the
        // same as the close button.
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //----------Dialog salir de rutina

    private class DialogCerrarRutina {
        /**
         * Building the object shows the dialog; callers keep no reference, and its listeners write
         * this activity's flags directly.
         */
        private DialogCerrarRutina(Context context) {

            // Crear el Dialogo
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels any ticking timer before this screen closes and the workout's
                    // overview screen opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno11.class));
                }
            });

            // Both this button and the close icon only dismiss. The countdown stays paused until
            // the activity's continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //Begin banner code
    private void setUpBottomBanner() {

        // Loads once during onCreate. The listener below has empty callbacks, so load and close
        // events change nothing on this screen.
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
    //Finish banner code

    //-------Add banner
    @Override
    public void onResume() {
        super.onResume();
        //Banner
        if (mBottomBanner != null) {
            // The null checks in the lifecycle methods guard against the field not being assigned,
            // since it is set partway through onCreate.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Banner
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
