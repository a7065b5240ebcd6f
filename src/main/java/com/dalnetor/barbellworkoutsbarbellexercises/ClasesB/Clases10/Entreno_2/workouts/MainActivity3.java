/*
 * Runs one timed step of a barbell workout. It shows the exercise title and an animated GIF, then
 * counts down 35 seconds with a text counter and a progress bar. It can speak cues aloud, play a
 * whistle, and carries a banner ad and an interstitial ad. The click listeners and the countdown
 * ticks share the isPaused, isCanceled and timeRemaining fields: ticks stop the timer once a flag
 * is set, and the continue button restarts it from the last remaining time. When the countdown
 * ends, or the user presses left or right, the activity opens a pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    /**
     * Exercise length in seconds. It sets the countdown length and is also the divisor that turns
     * remaining milliseconds into a progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;
    private InterstitialAd mInterstitialAd;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back; each timer tick checks it and cancels the
     * countdown while it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, or exit from the close dialog), so any running
     * timer stops on its next tick.
     */
    private boolean isCanceled = false;
    private TextView textView;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Milliseconds left at the last tick, used as the starting length when the continue button
     * builds a new timer; it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    // Create an ad.
    private AdView mBottomBanner;

    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


      //Datos del ejercicio
        ejercicioName = getResources().getString(R.string.barra_m3_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_1);
        // Asset file name, loaded into the GIF view below and passed to the detail screen.
        ejercicioGif = "barra_m3_1.gif";
        ejercicioVideo = "UXKtMxFOe6M";

        // Name of the following exercise, spoken when moving forward or when the countdown
        // finishes.
        ejercicioNext = getResources().getString(R.string.barra_m3_15);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);

        TextView t = (TextView)findViewById(R.id.titulo);
        t.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory; if opening or reading fails, the view is left
        // without an animation and the rest of setup goes on.
        InputStream stream = null;
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] gifBytes = IOUtils.toByteArray(stream);

            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // sin gif si falla la carga
        }


        // Activa el video
        final String titu = ejercicioName;
        // Final copies of the exercise data so the anonymous info listener below can capture them.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);

        LinearLayout ir_a_info = (LinearLayout) findViewById(R.id.info);
        ir_a_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the GIF and the countdown before opening the detail screen with the
                // title, description, GIF name and video extras.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        //activar preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //duracion fija del ejercicio en segundos
        String duracion = ("35");
        // Fixed at 35 seconds, so the first timer runs 35000 ms and progress is divided by 350.
        duration = Integer.parseInt(duracion);

        ImageView infoButton = (ImageView) findViewById(R.id.buttonInfoClases);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the animation and sets the pause flag before the info dialog is created.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno2 InfoClase10Entreno2 = new DialogInfoClase10Entreno2(MainActivity3.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes: clears both flags so ticks update the views again, then builds a fresh
                // timer from the saved remaining time.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                long countDownInterval = 100; // 0.1 seconds
                // Cancels any earlier timer before replacing it, so an old instance does not keep
                // updating the counter alongside the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is the remaining time scaled by the full length; for
                            // example, 17500 ms left gives 17500 / 350 = 50.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));

                            timeRemaining = millisUntilFinished;
                        }

                    }

                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();


                // The voice cue plays only when the "voz" preference is on, and that preference
                // defaults to true.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);

                    //hablar
                    ttsManager.initQueue(texto);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only stops the GIF and sets the flag; the countdown cancels itself on
                // its next tick, and timeRemaining keeps the value the continue button resumes
                // from.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);

                    //hablar
                    ttsManager.initQueue(texto);
                }
                isPaused = true;
            }
        });

        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets both flags so the running timer cancels itself instead of finishing and
                // opening the next pause screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the pause string followed by the current exercise's name.
                    String textoPresentacion = getResources().getString(R.string.pausa);
                    String textoNombre = ejercicioName;

                    String textoCompleto = textoPresentacion + textoNombre;

                    //hablar
                    ttsManager.initQueue(textoCompleto);
                }

                Intent myIntent = new Intent(MainActivity3.this, Pause_3.class);
                MainActivity3.this.startActivity(myIntent);
                // Passing 0 for both animations removes the screen transition; finish() then takes
                // this activity off the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoPresentacion = getResources().getString(R.string.pausa);
                    // Moving forward announces the next exercise rather than the current one.
                    String textoNombre = ejercicioNext;

                    String textoCompleto = textoPresentacion + textoNombre;

                    //hablar
                    ttsManager.initQueue(textoCompleto);
                }

                Intent myIntent = new Intent(MainActivity3.this, Pause_4.class);
                MainActivity3.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose2 = (ImageView) findViewById(R.id.buttonClose);
        buttonClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor, so creating the object is
                // enough to display it.
                DialogCerrarRutina dialogoClose = new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses, then offers a plain-text share of the store listing through the system
                // chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A 180-degree rotation draws the bar's filled part from the opposite end.
        progressBar.setRotation(180.0F);

        textView = (TextView) findViewById(R.id.timer);

        // The text-to-speech manager is created before the timer starts, and the click listeners
        // only use it once a click arrives.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Example: 35 s × 1000 = 35000 ms, ticking every 100 ms.
        long millisInFuture = duration * 1000; // duration in milliseconds
        long countDownInterval = 100; // 0.1 seconds
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds, so 34999 ms displays as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // At the start, 35000 / 350 gives 100, and the value falls toward 0 as time
                    // runs out.
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
                }

            }

            public void onFinish() {

                // Runs only when the countdown reaches its end without being cancelled by the
                // flags.
                onCountdownFinish();
            }
        }.start();

        // Prepare the Interstitial Ad Before Using It
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Reloads the interstitial after each close so a fresh ad is ready the next time it is
        // shown.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load happens here, so the exit button in the close dialog has an ad requested
        // ahead of time.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, starting in onStart and stopping in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //cerra el cuadrod e dialogo
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks for confirmation through the close
        // dialog.
        DialogCerrarRutina dialogoClose = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Ends the step: clears the bar, plays the whistle and the voice cue if their preferences are
     * on (both default true), then moves to the next pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String textoPresentacion = getResources().getString(R.string.pausa);
            String textoNombre = ejercicioNext;

            String textoCompleto = textoPresentacion + textoNombre;

            //hablar
            ttsManager.initQueue(textoCompleto);
        }

        // Same destination as the right button, so finishing the step and skipping forward lead to
        // the same place.
        Intent myIntent = new Intent(MainActivity3.this, Pause_4.class);
        MainActivity3.this.startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    //Google admob

    private void setUpBottomBanner() {

        // The request is built with a test device ID, and the listener's callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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

    //cuadro de dialogo
    private class DialogCerrarRutina {

        /**
         * Builds a dialog with no title and a transparent background; the close and continue
         * buttons only dismiss it, and the exit button leaves the workout.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it; like continue, that
            // leaves the paused state as it was, so the user must press the continue button to
            // resume.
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
                    // Exit opens the workout overview and shows the interstitial, then sets
                    // isCanceled so the countdown cannot finish and push a pause screen; finally
                    // it closes this activity.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno2.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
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

    public void onResume() {
        super.onResume();
        // Forwards lifecycle calls to the banner when it exists.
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


    /**
     * Builds a request with the test device ID and loads it into the shared interstitial; it is
     * called at setup and after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


}
