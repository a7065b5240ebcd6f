/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise name and an animated
 * GIF loaded from assets, counts down 35 seconds with a text readout and a progress bar, then
 * moves on to a pause screen. Two flags, isPaused and isCanceled, are shared by every control and
 * by the countdown timers; setting either makes the next tick cancel the running timer.
 * timeRemaining keeps the last ticked value so the continue control can start a fresh timer from
 * it. Spoken announcements depend on the "voz" preference and the end whistle on "pito", both
 * defaulting to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {


    /**
     * Registered as a test device on the banner's ad request in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    // Bottom banner
    private AdView mBottomBanner;

    /**
     * Exercise data set once in onCreate; ejercicioNext is the name spoken when moving forward to
     * Pause_24.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;

    private TextView textView;
    private GifImageView gifImageView;
    private ProgressBar progressBar;


    private SharedPreferences sharedPref;
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read by both timers' onTick; when true, the timer cancels itself on its next tick instead of
     * updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the exit dialog so a leaving screen's timer stops rather than reaching
     * onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last accepted tick; it stays 0 until the first tick and is the
     * start value for a resumed timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer currently counting, so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so a rotation never recreates the activity and restarts the
        // countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = this.getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioNext = this.getResources().getString(R.string.barra_m3_5);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";

        ImageView perfil = findViewById(R.id.image);
        perfil.setImageResource(R.drawable.clases_b_03);

        TextView nombre = findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        // GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // cannot be read, the exception is caught and the view simply shows no animation.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // Final copies for the info listener, which passes them to DetailActivityClases as the
        // "titulo", "desc", "gif" and "video" extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView boton = findViewById(R.id.ejer23);
        boton.setImageResource(R.drawable.ic_tool_8);

        LinearLayout ejercicio = findViewById(R.id.info);
        ejercicio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening the detail screen pauses this one; the countdown stops on its next tick
                // and only the continue control restarts it.
                gifImageView.stopAnimation();
                isPaused = true;


                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        // Get the app's shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length in seconds; the timers run for duration * 1000 ms, and the progress
        // formula divides by duration * 10.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog object builds and shows itself in its constructor, so no reference is
                // kept.
                new DialogInfoGiantSet(MainActivity23.this);
            }
        });

        // Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Resuming creates a new timer from the last saved timeRemaining, because a
                // cancelled timer cannot be restarted. Any earlier timer still running is cancelled
                // first. If continue is pressed before any tick has saved a value, timeRemaining is
                // 0, and the timer finishes at once and advances to the next screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Same scaling as the initial timer: remaining milliseconds over
                            // duration * 10 gives a value from 100 down to 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Actualizar el tiempo restante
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


                // Announces the resume phrase only when voice is on; the timer has already
                // restarted by this point.
                if (sharedPref.getBoolean("voz", true)) {

                    String pausa = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pausa);
                }
            }
        });


        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Pausing only sets the flag; the timer notices it on its next 100 ms tick and
                // cancels itself, leaving timeRemaining at the last shown value.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }

                isPaused = true;
            }
        });



        ImageView anterior = findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set, as with the right arrow, so the old timer cannot reach
                // onFinish and open Pause_24 after this screen has gone back.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ej = ejercicioName;
                    // The spoken text is the pause phrase with the current exercise name appended,
                    // with no separator added here.
                    ttsManager.initQueue(pausa + ej);
                }

                // The left arrow goes back to Pause_23 and announces the current exercise name.
                // The right arrow and the natural end of the countdown both go to Pause_24 and
                // announce the next exercise.
                Intent siguiente = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(siguiente);
                // Zero animations make the switch to the pause screen instant; finish removes this
                // screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled stops the running timer so that its onFinish does not also start
                // Pause_24.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ej = ejercicioNext;
                    ttsManager.initQueue(pausa + ej);
                }

                Intent siguiente = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Botón X
        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the same exit confirmation as the back button, pausing the countdown while
                // it is open.
                Context context = MainActivity23.this;
                new DialogCerrarRutina(context);

                gifImageView.stopAnimation();

                isPaused = true;
            }

        });


        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // Shares a plain-text store link through the system chooser; the screen is paused
                // first, so the countdown waits until continue is pressed.
                String mensage = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, mensage);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });



        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain toward the opposite edge as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // Created after the listeners are registered; clicks can only arrive after onCreate
        // returns, so every listener finds ttsManager set.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Initial run: 35 * 1000 = 35000 ms with a tick every 100 ms. At 34950 ms left the text
        // shows 34950 / 1000 = 34 and the bar gets 34950 / 350 = 99.
        countDownTimer = new CountDownTimer(duration*1000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Actualizar el tiempo restante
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

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; the timer is not touched
        // here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        Context context = MainActivity23.this;
        new DialogCerrarRutina(context);

        gifImageView.stopAnimation();

        isPaused = true;

    }

    /**
     * Builds and shows the exit confirmation in its constructor. Its close and continue buttons
     * only dismiss it, leaving isPaused set, so the countdown stays stopped until the continue
     * control on the screen is pressed.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets only the shape drawn by the dialog layout show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancelling here keeps the timer from finishing in the background and opening
                    // Pause_24 over the class list.
                    isCanceled = true; // Cancelar el temporizador

                    // Navegar a la nueva actividad
                    Intent detalle = new Intent(getApplicationContext(), Clase3ActivityNivel_3.class);
                    // Opens the class list, then dismisses the dialog before finishing so the
                    // dialog is not left attached to a finished activity.
                    startActivity(detalle);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Shared end of both timers: it clears the bar, since the last tick can leave a small value
     * such as 1, plays the whistle, announces the next exercise, and opens Pause_24.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference controls only the whistle; the voice announcement below is checked
        // separately under "voz".
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String pausa = getResources().getString(R.string.pausa);
            String ej2 = ejercicioNext;
            ttsManager.initQueue(pausa + ej2);
        }

        Intent siguiente = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(siguiente);
        overridePendingTransition(0, 0);
        // Finishing here keeps this screen out of the back stack, so leaving Pause_24 does not
        // return to a finished exercise.
        finish();
    }

    /**
     * Loads one banner request at creation; the listener's callbacks do nothing, so load results
     * have no effect on the screen.
     */
    private void setUpBottomBanner() {

        AdRequest bottomAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bottomAdRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {} 

            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        // Forwards the activity lifecycle to the banner; the null checks cover a banner view
        // missing from the layout.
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
        // Destroys the banner with the activity so it stops its ad work.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    
}
