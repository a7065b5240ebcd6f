/*
 * Runs one timed exercise step of a workout sequence. It shows the exercise title, a GIF loaded
 * from assets, and a countdown with a progress bar, then moves on to a rest screen when time runs
 * out. The countdown shares state through isPaused, isCanceled and timeRemaining: each tick checks
 * the two flags and cancels its own timer when either is set, while the resume button starts a
 * fresh timer from the last saved remaining time. Interrupting actions set isPaused, and leaving
 * the screen also sets isCanceled. Voice cues and the whistle depend on the "voz" and "pito"
 * preferences, both defaulting to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Default preferences holding the "voz" and "pito" switches; assigned in onCreate before any
     * click handler can read it.
     */
    private SharedPreferences sharedPref;
    /**
     * Created and initialised near the end of onCreate; the click handlers that queue speech only
     * run after onCreate returns, so they see it set.
     */
    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in whole seconds; it also scales the progress value, because
     * millisUntilFinished / (duration*10) maps the full length to 100.
     */
    private int duration;

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    String  ejercicioNext;

    /**
     * Set by every action that interrupts the exercise; the running timer's next tick sees it and
     * cancels itself instead of updating the views.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; the resume button clears it together with isPaused.
     */
    private boolean isCanceled = false;

    /**
     * Holds the last millisUntilFinished from an unpaused tick, so resuming continues from there;
     * it stays 0 until the first tick arrives.
     */
    private long timeRemaining = 0; // variable to store time remaining
    private CountDownTimer countDownTimer;

    // EJERCICIOS
    private GifImageView gifImageView;

    // BANNER
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @SuppressWarnings("deprecation")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // EJERCICIO
        ejercicioName=getResources().getString(R.string.barra_m9_5);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif="barra_m9_5.gif";
        ejercicioVideo="pSS4m5o-L2o";


        // Spoken when moving forward to Pause_24, either by the right arrow or when the countdown
        // ends.
        ejercicioNext=getResources().getString(R.string.barra_m9_5);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        // EJERCICIO TITULO
        TextView mTitulo= (TextView) findViewById(R.id.titulo);
        mTitulo.setText(ejercicioName);

        // GIF
        this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream gifInputStream;
        try {
            // The asset is opened by file name; on IOException the view simply gets no animation
            // and the rest of the screen still works.
            gifInputStream = getAssets().open(ejercicioGif);
            byte[] gifByteArray = IOUtils.toByteArray(gifInputStream);
            gifImageView.setBytes(gifByteArray);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous listener below can capture them and pass them as extras.
        final String title= ejercicioName;
        final String desc= ejercicioDesc;
        final String gif= ejercicioGif;
        final String video=ejercicioVideo;

        // EJERCICIO INFO
        ImageView mEjer= (ImageView) findViewById(R.id.ejer23);
        mEjer.setImageResource(R.drawable.ic_tool_8);

        // Opening the detail screen pauses the countdown; the shown code does not restart it on
        // return, so the user resumes with the continue button.
        LinearLayout mInfo= (LinearLayout) findViewById(R.id.info);
        mInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);

            }
        });

        // ---------------------------------------
        // TIEMPO EJERCICIO
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String myString = "35";
        // The exercise therefore lasts 35 seconds.
        duration = Integer.parseInt(myString);

        // TIEMPO TOTAL RUTINA
        ImageView InfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // The routine info dialog pauses the countdown the same way the detail screen does.
        InfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno3(MainActivity23.this);
            }
        });
        //--------------------------------------------------------------
        //ANUNCIO
        //--------------------------------------------------------------

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonResumirPausa = (ImageView) findViewById(R.id.continuar);
        buttonResumirPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                //Comienza el progreso Horizontal Peso
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: a pause at 20400 ms starts a 20400 ms timer that shows "20" and
                // progress 20400 / 350 = 58.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // update time remaining
                        } else {
                            cancel(); // cancel the timer
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Speaks the resume cue only when voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String txt = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(txt);
                }
            }
        });

        ImageView buttonPausar = (ImageView) findViewById(R.id.pausa);
        buttonPausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String txt = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(txt);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before finish() so any tick still queued cancels rather than
                // touching the views of a closing screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String txt = getResources().getString(R.string.pausa);
                    String ejer = ejercicioName;
                    ttsManager.initQueue(txt + ejer);
                }

                // Left returns to Pause_23 and announces the current exercise; the right arrow
                // goes on to Pause_24 and announces the next one. overridePendingTransition(0, 0)
                // swaps the screens without animation.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String txt = getResources().getString(R.string.pausa);
                    String ejer = ejercicioNext;
                    ttsManager.initQueue(txt + ejer);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown stays paused whichever dialog button is pressed, except Salir,
                // which leaves the routine.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Share app link on Google Play Store using Intent
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares the store listing link for the app, built from its package name.
                String shareBody = "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        // CONTADOR BARRA Y TIEMPO
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A 180-degree rotation flips the bar so it drains toward the opposite edge as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //TIEMPO EJERCICIO
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 s becomes 35000 ms with a tick every 100 ms. This timer is started last because its
        // onTick uses textView and progressBar, which are assigned just above.
        int durationInit = duration * 1000;
        countDownTimer = new CountDownTimer(durationInit, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows "34", and progress is 34999 /
                    // 350 = 99.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressUntilFinished = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progressUntilFinished);
                    timeRemaining = millisUntilFinished; // update time remaining
                } else {
                    cancel(); // cancel the timer
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the screen is visible; onStop stops it.
        gifImageView.startAnimation();
    }



    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly: it pauses and asks for confirmation through the close dialog.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached from the onFinish of either timer. It zeroes the bar, plays the whistle and the
     * voice cue if enabled, opens Pause_24 and finishes this screen so the back stack does not
     * return to a finished exercise.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        //Pito
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        //Voz
        if (sharedPref.getBoolean("voz", true)) {
            String txt = getResources().getString(R.string.pausa);
            String ejer = ejercicioNext;
            ttsManager.initQueue(txt + ejer);
        }
        startActivity(new Intent(MainActivity23.this, Pause_24.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The constructor builds and shows the dialog at once; callers create it with new and keep no
     * reference.
     */
    private class DialogCerrarRutina {
        DialogCerrarRutina(Context mCerrarRutina) {
            final Dialog dialog = new Dialog(mCerrarRutina);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default frame.
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(colorDrawable);
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and Continuar only dismiss the dialog, leaving the countdown paused
            // until the continue button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown cancelled, then returns to Clase13ActivityEntreno3 and
                    // finishes this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno3.class));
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

    //--------------------------------------------------------------
    //ANUNCIO
    //--------------------------------------------------------------

    private void  setUpBottomBanner(){
        // Builds the banner request with the constant device ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so loading and closing an ad change nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    //REANUDAR BANNER ANUNCIO
    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard the banner calls in each lifecycle method that uses it.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    //PAUSAR BANNER ANUNCIO
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    //DESTRUIR BANNER ANUNCIO
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
