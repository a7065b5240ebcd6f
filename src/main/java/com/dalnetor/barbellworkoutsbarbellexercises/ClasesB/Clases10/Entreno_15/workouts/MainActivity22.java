/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF read from the
 * app assets, then counts down 35 seconds while updating a seconds label and a progress bar. The
 * countdown callbacks and the button handlers share the isPaused, isCanceled and timeRemaining
 * fields. A tick that sees either flag set cancels its own timer, and the continue button starts a
 * new timer from the last stored remaining time. When the countdown ends, or the user steps left
 * or right, the activity opens a pause screen and finishes itself. Spoken cues depend on the "voz"
 * preference and the whistle on the "pito" preference.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.Clase10ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.DialogInfoClase10Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Passed to the ad request builder so that a matching device receives test ads.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, fixed at 35 in onCreate; the timers and the progress formula
     * both use it.
     */
    private int duration;
    private TextView textView;
    /**
     * Set by pause, info, detail, close and back; the next timer tick sees it and cancels that
     * timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the exercise, so a tick that still arrives does not update the
     * views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value seen by a live tick, so continue resumes from where the display
     * stopped; it is 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext uses the same string resource as the name, and it is the text spoken
        // before the following pause screen.
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";
        ejercicioNext = getResources().getString(R.string.barra_m3_25);




        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);

        TextView name = findViewById(R.id.titulo);
        name.setText(ejercicioName);

        // Get the GifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Set the bytes.
        // For this example, we just load the gif from the assets via a stream.
        try {
            // Use Apache Commons IO API. Any method for converting the stream
            // to a byte array will suffice.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            // setBytes must come before startAnimation; if the asset cannot be read the
            // IOException is ignored and the view shows no animation.
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous click listener below put the values into the detail
        // intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView image = (ImageView) findViewById(R.id.ejer22);
        image.setImageResource(R.drawable.ic_tool_8);


        LinearLayout tabDetallesEntrenos = (LinearLayout) findViewById(R.id.info);
        tabDetallesEntrenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the GIF and pauses the countdown before the detail screen opens; the user
                // must press continue to resume.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent myIntent = new Intent(MainActivity22.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo);

                myIntent.putExtra("desc", desc);

                myIntent.putExtra("gif", gif);

                myIntent.putExtra("video", video);

                MainActivity22.this.startActivity(myIntent);

            }
        });

        //Get Shared Values
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // duration is 35 here, so the first timer lasts 35 * 1000L = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Creating the dialog object is the only work done here; the timer stays paused
                // until continue is pressed.
                DialogInfoClase10Entreno15 InfoRutinas = new DialogInfoClase10Entreno15(MainActivity22.this);



            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears both flags before the new timer starts so that its first tick is not
                // cancelled at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long longValueTimeRemaining = timeRemaining;
                if (countDownTimer != null) {
                    // The old timer is cancelled first so that two timers never write to the same
                    // views.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(longValueTimeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // millis / (duration * 10) maps the remaining time onto 100..0; for
                            // example, 17500 ms / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }


                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String continua = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned near the end of onCreate, and clicks only arrive
                    // after onCreate returns.
                    ttsManager.initQueue(continua);
                }

            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only raises the flag; the running timer cancels itself on its next tick, within
                // about 100 ms.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(pausa);
                }

                isPaused = true;

            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so that any pending tick cancels the timer instead of
                // touching views that are about to close.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String breack = getResources().getString(R.string.pausa);
                    String texto = breack + ejercicioName;
                    ttsManager.initQueue(texto);
                }

                // The left arrow goes to Pause_22; no transition animation is shown, and finish
                // removes this screen from the back stack.
                Intent myIntent = new Intent(MainActivity22.this, Pause_22.class);

                MainActivity22.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the left arrow, but it announces ejercicioNext and opens Pause_23, the
                // same target used when the countdown finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String breack = getResources().getString(R.string.pausa);
                    String texto = breack + ejercicioNext;
                    ttsManager.initQueue(texto);
                }

                Intent myIntent = new Intent(MainActivity22.this, Pause_23.class);
                MainActivity22.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Constructing the dialog shows it at once; the countdown is then paused until the
                // user chooses an option.
                DialogCerrarRutina CerrarRutina = new DialogCerrarRutina(MainActivity22.this);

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

                // Sends the store listing link as plain text through the system chooser, after the
                // countdown has been paused.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A 180 degree rotation draws the bar mirrored, so the decreasing progress value shrinks
        // it from the other side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The long literal makes the multiplication run in long arithmetic.
        long longValueDuration = duration * 1000L; //Seconds in miliseconds
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // This first timer ticks every 100 ms, and the seconds label uses integer division, so
        // 34999 ms shows as 34.
        countDownTimer = new CountDownTimer(longValueDuration, 100) {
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

            public void onFinish() {
                onCountdownFinish();

            }
        }.start();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows the visibility of the activity; the countdown flags are not
        // changed here.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {

        // super is not called, so the back key does not close the screen; it pauses the countdown
        // and asks for confirmation instead.
        DialogCerrarRutina CerrarRutina = new DialogCerrarRutina(MainActivity22.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Called by whichever timer finishes first; it clears the bar, plays the optional whistle,
     * announces ejercicioNext and moves on to Pause_23.
     */
    private void onCountdownFinish() {

        // onTick may last run with some milliseconds still left, so the bar is set to 0
        // explicitly.
        progressBar.setProgress(0);




        if (sharedPref.getBoolean("pito", true)) {
            // The application context is passed so that the sound is not tied to this activity,
            // which finishes a few lines below.
            SoundPool.playWhistle(this.getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String breack = getResources().getString(R.string.pausa);
            String texto = breack + ejercicioNext;
            ttsManager.initQueue(texto);
        }



        Intent myIntent = new Intent(MainActivity22.this, Pause_23.class);
        MainActivity22.this.startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();

    }


    /**
     * Builds one ad request with the test device id and loads it into the bottom banner; the
     * listener callbacks are empty.
     */
    private void setUpBottomBanner() {

        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Set an AdListener so that the application is notified when ad operations are
        // completed successfully, canceled or finish with errors.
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
        // The banner is null-checked because these callbacks can run before it is set up in
        // onCreate.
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

    /**
     * Builds and shows the exit confirmation; isCanceled and the activity methods are reached
     * through the outer instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout supply its own frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing or continuing only dismisses the dialog, and isPaused stays true, so
                    // the timer resumes only through the screen's continue button.
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops any tick still pending; the workout list is opened, then
                    // this screen is finished.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno15.class));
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
