/*
 * Runs one timed exercise step of a workout. It shows the exercise title and a looping GIF from
 * assets, counts down 35 seconds with a text readout and a progress bar, then whistles or speaks
 * and hands over to the next pause screen. The pause, continue, details, share, close, back and
 * forward controls work through two flags, isPaused and isCanceled, which every timer tick checks.
 * A set flag makes the timer cancel itself, and continue builds a fresh timer from the saved
 * timeRemaining. The back, forward, finish and end-of-time paths each start another activity and
 * finish this one, while a bottom ad banner follows the activity's resume, pause and destroy
 * calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Created in onCreate after the button listeners are attached, but before any of them can be
     * clicked, so the listeners that speak through it find it set.
     */
    private TTSManager ttsManager = null;

    /**
     * Read by each timer tick: when true, the running timer cancels itself at its next tick. The
     * pause, details, info, share, close and back actions set it, and only the continue button
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through back, forward or the finish button, so a tick still delivered
     * cancels the timer instead of updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; continue starts its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private ProgressBar progressBar;

    private TextView textView;

    private SharedPreferences sharedPref;

    /**
     * Exercise length in seconds, also used as the divisor base for the progress value.
     */
    private int duration;

    private GifImageView gifImageView;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //------------Esto se cambia en cada clase>>-----------------
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        // Video id passed to the detail screen together with the title, description and GIF file
        // name.
        ejercicioVideo = "y5LfrMt0UP0";
        // Name of the following exercise, spoken when moving forward or when the countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m3_12);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        //------------Hasta aqui>>-----------------


        //------------SETEO GIF

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream inputStream = null;
        try {
            // The whole GIF asset is read into a byte array before it is given to the view; if
            // opening or reading fails, the exception is swallowed and no animation shows.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Local copies captured by the detail-screen listener below.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v= ejercicioVideo;

        //------------HERRAMIENTA>>-----------------
        ((ImageView) findViewById(R.id.ejer21)).setImageResource(R.drawable.ic_tool_8);

        //------------VAMOS A DETALLES>>-----------------
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                // Opening details pauses the exercise: the next tick cancels the timer, and the
                // user resumes with continue after returning.
                isPaused = true;

                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);

            }
        });


        //------------DURACION DE TIMER >>-----------------
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds; the preferences loaded above are only read for the voice and
        // whistle switches.
        duration = Integer.parseInt("35");


        //------------DIALOG INFO CLASES>>-----------------
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;
                // The dialog shows itself from its constructor; afterwards the timer stays paused
                // until continue is pressed.
                new DialogInfoClase10Entreno5(MainActivity21.this);

            }
        });



        //------------BANNER FOOT>>-----------------
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //------------CONTINUAR>>-----------------------------------------------------------

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Cancelling the previous timer first keeps two timers from ticking at once, for
                // example when continue is tapped twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the saved remaining time with a 100 ms tick interval, using the
                // same tick logic as the first timer in onCreate.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50, and 349 ms gives 0 by integer division.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //------------VAMOS VOZ CONTINUAR Y SONIDO  >>-----------------------------------------------------------
                if (sharedPref.getBoolean("voz", true)) {
                    String wording = MainActivity21.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(wording);
                }

            }
        });



        //------------PAUSA >>-----------------

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String wording = MainActivity21.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(wording);
                }

                // Only raises the flag, so the timer is cancelled on its next tick and
                // timeRemaining keeps the last value shown.
                isPaused = true;
            }
        });



        //------------VAMOS ATRAS>>-----------------

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags stop the timer at its next tick, because it is not cancelled directly
                // before this activity finishes.
                isCanceled = true;

                //------------VAMOS VOZ Y SONIDO  >>-----------------------------------------------------------
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity21.this.getResources().getString(R.string.pausa);
                    String wording = ejercicioName;
                    // Speaks the pause prompt followed by this exercise's name; the forward button
                    // and the end of the countdown announce the next exercise instead.
                    ttsManager.initQueue(pausa.concat(wording));
                }


                // Going back leads to Pause_21, while going forward or running out of time leads
                // to Pause_22.
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);


                // Zero animations make the switch to the pause screen instant.
                MainActivity21.this.overridePendingTransition(0, 0);

                finish();
            }

        });


        //------------VAMOS ADELANTE>>-----------------

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                //------------VAMOS VOZ Y SONIDO  >>-----------------------------------------------------------
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity21.this.getResources().getString(R.string.pausa);
                    String wording = ejercicioNext;
                    ttsManager.initQueue(pausa.concat(wording));
                }


                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);


                MainActivity21.this.overridePendingTransition(0, 0);

                finish();
            }

        });


        //-------------CERRAR ACTIVITY-----------------

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog shows itself from its constructor, and the local variable is not used
                // again.
                DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //------------COMPARTIR >>-----------------

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // Plain-text share of a fixed store link through the system chooser, with the
                // exercise paused first.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });


        //-------------COUNTDOWN-----------------

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar drains from the opposite end as the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Set the duration of the exercise using the countdown timer
        long durationMs = duration * 1000;

        // Start the countdown timer
        countDownTimer = new CountDownTimer(durationMs, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Shows whole seconds, truncated, so 34999 ms displays 34.
                    textView.setText("" + (millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Pause takes effect here: the timer cancels itself, and timeRemaining keeps
                    // the last unpaused value for continue.
                    cancel();
                }
            }

            public void onFinish() {
                // Only reached when the timer runs out without being cancelled by a flag.
                onCountdownFinish();
            }
        }.start();


    }


    @Override
    protected void onStart() {
        super.onStart();


        // Animation runs only while the activity is visible, so returning from the detail or share
        // screens restarts the GIF even though the timer stays paused.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();


        gifImageView.stopAnimation();
    }


    //-------------Salir ALERT-------------------------

    private class DialogCerrarRutina {

        /**
         * Builds and shows a borderless, transparent dialog; only its finish button leaves the
         * exercise, and every other way out leaves it paused.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps dismiss the dialog, just like the close and continue
            // buttons, and the exercise stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonFinalizar = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonFinalizar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps any pending tick from touching the views while the activity goes away.
                    isCanceled = true;
                    // Leaves the step sequence and opens the workout's overview activity instead
                    // of a pause screen.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno5.class));
                    dialog.dismiss();
                    finish();
                }
            });
            button_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it pauses the exercise and asks through the close dialog.
        DialogCerrarRutina cuadro = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();

        isPaused = true;
    }

    private void onCountdownFinish() {

        // Forces the bar to empty, since the last tick may not have brought the progress down to
        // 0.
        progressBar.setProgress(0);
        // Whistle defaults to on when the "pito" preference was never saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = MainActivity21.this.getResources().getString(R.string.pausa);
            String wording = ejercicioNext;
            ttsManager.initQueue(pausa.concat(wording));
        }

        // Same hand-off as the forward button, reached here automatically when time runs out.
        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(intent);
        MainActivity21.this.overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {
        // Marks the listed device as a test device so that it receives test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // Each banner lifecycle call is guarded against a banner that was never bound.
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
