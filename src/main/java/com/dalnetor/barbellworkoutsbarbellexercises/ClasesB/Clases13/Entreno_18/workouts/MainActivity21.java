/*
 * Runs one timed exercise in a workout sequence: it shows the exercise title, an animated GIF from
 * the assets and a 35-second countdown with a progress bar, then moves to Pause_22 when time runs
 * out. Every timer tick reads the shared isPaused and isCanceled flags, and each tick saves what
 * is left in timeRemaining, which Continuar uses to start a fresh timer. Pause, info, share, close
 * and back only raise isPaused, so a paused countdown resumes only through Continuar. Left and
 * right end the screen early, to Pause_21 or Pause_22. Spoken prompts go through TTSManager when
 * the "voz" preference is on, and a whistle plays when "pito" is on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Holds its timer state in fields so that the click listeners, both timer instances and
 * onCountdownFinish all read and write the same flags and remaining time.
 */
public class MainActivity21 extends AppCompatActivity {
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back, and cleared only by Continuar; a running timer
     * cancels itself on the next tick that sees it set.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right, or Salir in the close dialog), so any
     * running timer stops before finish() takes effect.
     */
    private boolean isCanceled = false;
    private int duration;
    /**
     * Last millisecond count shown by a tick; it starts at 0, so a Continuar press before the
     * first tick passes 0 as the new timer length.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Change layout to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //String titulo
        ejercicioName = String.valueOf(getResources().getString(R.string.barra_m3_19));

        //String Desc
        ejercicioDesc = String.valueOf(getResources().getString(R.string.Desc_barra_m3_19));

        //String gif
        ejercicioGif = "barra_m3_19.gif";

        //String video
        ejercicioVideo = "y5LfrMt0UP0";

        //String Next Ejercicio
        ejercicioNext = String.valueOf(getResources().getString(R.string.barra_m3_12));

        //header
        ImageView header = (ImageView) findViewById(R.id.image);
        header.setImageResource(R.drawable.clases_b_13);

        //Textview titulo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Cargar Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // The GIF is read from the assets folder by its file name, so ejercicioGif must match
            // an asset exactly; if reading fails, the view stays empty and the rest of the screen
            // still works.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies of the exercise fields, captured by the info listener below and fixed at
        // their values at this point.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imgEjercicio1 = (ImageView) findViewById(R.id.ejer21);
        imgEjercicio1.setImageResource(R.drawable.ic_tool_8);

        //Btn i Info ejercicio
        LinearLayout btnInfoEjercicio = (LinearLayout) findViewById(R.id.info);
        btnInfoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //detener Gif y Timer
                gifImageView.stopAnimation();
                // Only pauses the countdown; when the user returns, onStart restarts the GIF, but
                // the timer stays stopped until Continuar is pressed.
                isPaused = true;

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                // These extra keys are what DetailActivityClases is given; renaming a key here
                // alone changes what that screen receives.
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds; the countdown length (duration * 1000 ms) and the progress
        // divisor (duration * 10) both come from it, so changing this one value rescales both.
        duration = Integer.parseInt("35");

        //ImageButton Info Clases
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //detener Gif y Timer
                gifImageView.stopAnimation();
                isPaused = true;
                //DialogShowInfo
                DialogInfoClase13Entreno18 infoClases = new DialogInfoClase13Entreno18(MainActivity21.this);
            }
        });

        //Implement Ad Mob Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Btn Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last saved tick, for example 20400 ms, so the display restarts
                // at 20 and progress at 58 instead of from the full 35 seconds.
                long millis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops a timer directly; the flags are only read here, and
                        // the next tick cancels it, at most about 100 ms later. Each press of
                        // Continuar starts a fresh timer and cancels any timer still running
                        // first, so only one drives the views.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Turns the remaining time into a percentage: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 gives 50 and 349 gives
                            // 0.
                            int p = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(p);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        // Countdown finished
                        onCountdownFinish();
                    }
                }.start();

                // A missing "voz" preference counts as on, so prompts are spoken by default.
                if (sharedPref.getBoolean("voz", true)) {
                    String introText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(introText);
                }
            }
        });

        //Btn Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //detener Gif y Timer
                gifImageView.stopAnimation();
                // Speaks the pause prompt before raising the flag; the timer stops on its next
                // tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String introText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(introText);
                }
                isPaused = true;
            }
        });

        //Btn Left
        ImageView previus = (ImageView) findViewById(R.id.left);
        previus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised so the running timer cancels on its next tick instead of
                // reaching onFinish and opening Pause_22 after this screen has already moved to
                // Pause_21.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String introText = getResources().getString(R.string.pausa);
                    String place = ejercicioName;
                    // Going back announces the current exercise name, unlike right and the normal
                    // finish, which announce the next one.
                    ttsManager.initQueue(introText + place);
                }

                // launch next activity
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Btn Right
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit as when the countdown ends (prompt with the next exercise, then
                // Pause_22), only reached early; the flags keep the old timer from firing
                // onCountdownFinish a second time.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String introText = getResources().getString(R.string.pausa);
                    String place = ejercicioNext;
                    ttsManager.initQueue(introText + place);
                }

                // launch next activity
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                // Passing 0 for both animations switches screens with no transition.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //ImageButton Close
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Constructing the dialog is what shows it; the reference is not used afterwards.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity21.this);
                //detener Gif y Timer
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //ImageButton Compartir
        ImageView buttonCompartir = (ImageView) findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //detener Gif y Timer
                gifImageView.stopAnimation();
                // Sharing pauses the countdown like the other overlays; it resumes only through
                // Continuar.
                isPaused = true;

                // Sends a plain-text link through the system chooser, so any app that accepts text
                // can receive it.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        //Progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn rotated half a turn, so as progress drops from 100 to 0 it empties
        // toward the opposite side from an unrotated bar.
        progressBar.setRotation(180);

        //Timer
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is created here, after the listeners are wired, which works because the
        // listeners only use it once clicked, after onCreate has returned.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // With duration 35 this is 35000 ms; the int product stays far below overflow for any
        // realistic exercise length.
        long millis = duration * 1000;

        // Starts the countdown at once when the screen opens, with the same tick body as the
        // Continuar timer; a change to the tick logic must be made in both places.
        countDownTimer = new CountDownTimer(millis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds shown are truncated, so 34999 ms reads 34 and the last second
                    // before finish reads 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int p = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(p);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }

            }

            public void onFinish() {
                // Countdown finished
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows screen visibility only; the countdown is not touched by onStart or
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Back pressed
    @Override
    public void onBackPressed() {
        //detener Gif y Timer
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //DialogCerrarRutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows a confirmation dialog; closing it with the X, with Continuar, by back
         * or by touching outside (it is cancelable) only dismisses it, leaving the countdown
         * paused until the activity's own Continuar is pressed.
         */
        private DialogCerrarRutina(Context context) {
            //Crear Dialog
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the rounded or shaped layout show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //ImageButton Cerrar Cuadro Dialogo
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            //Button Salir
            Button buttonOK = (Button) dialog.findViewById(R.id.buttonSalir);

            //Button Continuar
            Button buttonCancel = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Cierra el dialogo
                    dialog.dismiss();
                }
            });

            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Regresar
                    isCanceled = true;
                    // Leaving the workout returns to Clase13ActivityEntreno18, the list screen for
                    // this routine, and then closes both the dialog and this activity.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno18.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Cierra el dialogo cancelar
                    dialog.dismiss();
                }
            });

            // Display the Dialog on screen
            dialog.show();

        }
    }

    /**
     * Reached from onFinish of whichever timer is driving the screen; since ticks come every 100
     * ms, the last one may leave the bar above 0, so it is cleared here explicitly.
     */
    private void onCountdownFinish() {
        // onFinish

        progressBar.setProgress(0);

        // The whistle, like the voice, defaults to on when the "pito" preference has never been
        // set.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String introText = getResources().getString(R.string.pausa);
            String place = ejercicioNext;
            // The next exercise is announced before the pause screen opens, so the prompt plays
            // during the transition.
            ttsManager.initQueue(introText + place);
        }

        // launch next activity
        Intent intent = new Intent(this, Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {
        // The request is tagged with the DEVICE_ID constant as a test device; the listener set
        // below has empty callbacks, so ad events change nothing on screen.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(MainActivity21.DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the lifecycle calls in case the banner view was not found in the
        // layout.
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
        // Destroying the banner here releases its resources together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
