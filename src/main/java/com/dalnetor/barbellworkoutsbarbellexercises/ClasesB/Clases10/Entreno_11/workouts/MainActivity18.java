/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, a GIF loaded
 * from assets, and a 35-second countdown with a number readout and a progress bar. Each 100 ms
 * tick of a CountDownTimer checks the shared isPaused and isCanceled flags: the pause, info,
 * detail, share and close handlers set them, so the next tick cancels the timer, and the continue
 * handler builds a new timer from the saved timeRemaining. When the countdown ends, or the user
 * skips or goes back, the screen may whistle and speak, opens a pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class  MainActivity18 extends AppCompatActivity {

    /**
     * Passed to the ad request builder in setUpBottomBanner as the test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Set once in onCreate; ejercicioName is spoken when going back and ejercicioNext when moving
     * forward.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; it sets the total time and is also the divisor in the progress
     * formula, so changing it rescales both together.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Every tick reads both flags, and when either is true the tick cancels its own timer instead
     * of updating the screen; only the continue handler clears them.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the continue handler starts its new timer
     * from this value, and ticks alone update it.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer that is currently running; the continue handler cancels and replaces it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation does not restart onCreate and the countdown
        // with it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);




        //Strings Call:
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_1);



        //Imagen Weider:
        ImageView entrenoWeider = (ImageView) findViewById(R.id.image);
        entrenoWeider.setImageResource(R.drawable.clases_b_10);

        //Titulo Clase:
        TextView t = (TextView) findViewById(R.id.titulo);
        t.setText(ejercicioName);

        //Gif:
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into memory for the GifImageView; if the asset cannot be opened,
        // the exception is ignored, the view stays empty and the countdown still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }



        // Final copies that the detail listener below sends as extras to DetailActivityClases.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        //Animación Ejercicio:
        ImageView ejer18 = (ImageView)findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);

        //Intent Detalles:
        LinearLayout in = (LinearLayout) findViewById(R.id.info);
        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the GIF and setting isPaused makes the next tick cancel the countdown,
                // so the time does not run while the detail screen is open; only the continue
                // button restarts it.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent (MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, so eTime below becomes 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        //Intent Info:
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewInfo) {
                gifImageView.stopAnimation();
                // Only pauses; closing the info dialog does not resume the countdown, the continue
                // button does.
                isPaused = true;

                DialogInfoClase10Entreno11 infoDialog = new DialogInfoClase10Entreno11(MainActivity18.this);

            }
        });

        //Google AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Duración ejercicio:
        final long eTime = duration * 1000;


        //Intent Continuar:
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View continuar) {
                // Restarts the GIF that pause, info, detail, share or close stopped.
                gifImageView.startAnimation();

                isPaused = false;
                // Both flags are cleared before the new timer starts, so its first tick does not
                // cancel it. Any older timer is cancelled before the new one starts.
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resume point, for example pausing with 20400 ms left makes the new timer show 20
                // and set progress to 20400 / 350 = 58.
                long sTime = timeRemaining;
                countDownTimer = new CountDownTimer(sTime, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Percentage left of the whole exercise: millis / (duration * 10)
                            // equals millis * 100 / (duration * 1000), so with 35 s, 35000 ms
                            // gives 100, 17500 gives 50 and 349 gives 0.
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
                };
                countDownTimer.start();

                // The "voz" preference, true when unset, turns on spoken cues; ttsManager is
                // created later in onCreate, before any click can arrive.
                if (sharedPref.getBoolean("voz", true) == true){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });

        //Intent Pausa:
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true) == true){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Pause takes effect on the next tick, within about 100 ms, when onTick sees the
                // flag and cancels the timer; the tick leaves timeRemaining at its last value.
                isPaused = true;
            }
        });


        //Intent Anterior:
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes any tick that still arrives before finish completes
                // cancel the timer rather than touch the views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true){
                    String text = getResources().getString(R.string.pausa);
                    String texto = ejercicioName;
                    ttsManager.initQueue(text + texto );
                }

                // Back opens Pause_18, while skip and the natural end open Pause_19;
                // overridePendingTransition(0, 0) turns off the switch animation and finish takes
                // this screen off the back stack.
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Intent Saltar:
        ImageView buttonSaltar = (ImageView) findViewById(R.id.right);
        buttonSaltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View z) {
                // Same shutdown as the back button, but it announces and opens the next exercise's
                // pause screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true){
                    String text = getResources().getString(R.string.pausa);
                    String texto = ejercicioNext;
                    ttsManager.initQueue(text + texto);
                }

                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        //Intent Cerrar:
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches onBackPressed: shows the exit dialog and pauses the countdown.
                DialogCerrarRutina cerrarDialog = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //Intent Share:
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewInfo) {
                // Sharing pauses the countdown like the other overlays; it resumes only through
                // continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        // These views and ttsManager are assigned after the listeners are registered, but still
        // inside onCreate, before any listener can run.
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The 180-degree rotation mirrors the bar, so it shrinks from the opposite side as the
        // progress value falls.
        progressBar.setRotation(180f);
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First run of the countdown over the full eTime with 100 ms ticks; its tick body is the
        // same as the one in the continue handler, so a change to one must be made to both.
        countDownTimer = new CountDownTimer(eTime, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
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
        };
        countDownTimer.start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows screen visibility; onStart restarts it even when the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //BACK DIALOG:
    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of leaving, and pauses the countdown while it is
        // open.
        DialogCerrarRutina cerrarDialog = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Each construction builds and shows a new title-less dialog over a transparent background;
     * the caller does not keep the instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing without exiting leaves isPaused true, so the countdown stays
                    // stopped until continue is pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops any pending tick before the screen returns to
                    // Clase10ActivityEntreno11 and finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog only; the countdown resumes only through the screen's
                    // continue button.
                    dialog.dismiss();
                }
            });




            dialog.show();
        }
    }

    /**
     * Called from onFinish of whichever timer is current: it empties the bar, whistles if "pito"
     * is on (true when unset), announces the next exercise if "voz" is on, then opens Pause_19 and
     * finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true) == true){
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true) == true){
            String text = getResources().getString(R.string.pausa);
            String texto = ejercicioNext;
            ttsManager.initQueue(text + texto);
        }
        Intent nextActivity = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(nextActivity);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds one request that marks DEVICE_ID as a test device and loads it into the banner; this
     * runs once, from onCreate.
     */
    private void setUpBottomBanner() {
        // Instantiate an AdRequest.Builder which can eventually spawn an AdRequest
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // For all future ad requests, set this device as a test device so we
        // actually get test ads:
        adRequestBuilder.addTestDevice(DEVICE_ID);


        // Now that we've got our Builder, build the request and load the ad into
        // the banner ad:
        mBottomBanner.loadAd(adRequestBuilder.build());

        // The listener is set after loadAd, and both of its callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

        });
    }

    /******
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();

        // The null check covers calls made before the banner field is assigned in onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /******
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null) {
            // Resumes the banner that onPause paused.
            mBottomBanner.resume();
        }
    }

    /******
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the banner when the activity ends.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

}
