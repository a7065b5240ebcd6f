/*
 * Runs one timed barbell exercise screen: it shows a fixed exercise name, description and looping
 * GIF, then counts down 35 seconds with a numeric label and a reversed progress bar. Every click
 * handler and both timers share the isPaused and isCanceled flags and timeRemaining; a running
 * timer cancels itself on its next tick once either flag is set, and the continue button builds a
 * fresh timer from the stored remaining milliseconds. When the countdown ends, or the right arrow
 * is pressed, the next exercise is announced by speech if enabled and Pause_22 replaces this
 * screen; the left arrow goes to Pause_21 instead. Closing or pressing back asks for confirmation
 * in a dialog, and a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    /**
     * Besides setting the initial timer length, this is the divisor that turns remaining
     * milliseconds into progress, so both timers depend on it.
     */
    private int duration; //s
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Both flags are checked at every tick. Setting either one stops the running timer within one
     * 100 ms interval instead of stopping it at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * The last ticked millisecond value, kept so the continue button can restart from where the
     * countdown stopped.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private AdView mBottomBanner;
    /**
     * Sent with each ad request to mark this device as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Bloquear orientación en modo vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Get Data
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        ejercicioNext = getResources().getString(R.string.barra_m9_8);
        ImageView image = (ImageView) this.findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);
        TextView titulo = (TextView) this.findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory before it is handed to the view. On an
        // IOException the view stays empty and the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Local copies captured by the info listener below and passed on to the detail screen as
        // intent extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        ImageView imageEjer = (ImageView) this.findViewById(R.id.ejer21);
        imageEjer.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) this.findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing here makes the countdown stop on its next tick. The timer resumes only
                // when the continue button is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        //Default Value
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise lasts 35 seconds. The initial timer below derives its length from this
        // value.
        duration = Integer.parseInt("35");



        ///////////////
        // BOTON INFO//
        ///////////////
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Showing the info dialog pauses the timer the same way the pause button does.
                isPaused = true;
                new DialogInfoClase9Entreno2(MainActivity21.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();




        ////////////////////
        // CONTINUAR FUNC //
        ////////////////////
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts. Otherwise its first tick
                // would see them and cancel it immediately.
                isPaused = false;
                isCanceled = false;

                // The old timer is cancelled so that two timers never tick at once and overwrite
                // timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the saved value: a pause at 12,400 ms restarts with 12,400 ms and
                // keeps ticking every 100 ms.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35,000 ms gives 100, 17,500
                            // ms gives 50 and 0 ms gives 0. The value is the percentage of the
                            // full time still left.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();;
                    }
                }.start();

                // The "voz" preference enables spoken cues and defaults to on when unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String espera = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(espera);
                }
            }
        });


        ///////////////
        // BOTON PAUSA //
        ///////////////
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String espera = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(espera);
                }
                // Only the flag changes here. The timer cancels on its next tick and timeRemaining
                // keeps the last value for resuming.
                isPaused = true;
            }
        });



        ////////////
        // LEFT //
        ////////////
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so that the timer cancels before this activity is finished.
                // The zero transition animations make the switch to the pause screen instant.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the pause phrase followed by the current exercise's name. The right
                    // arrow speaks the next exercise's name instead.
                    String espera = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(espera);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ////////////
        // RIGHT //
        ////////////
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String espera = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(espera);
                }

                // Goes to the same pause screen that a finished countdown leads to.
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        ///////////////
        // BOTON CANCELAR //
        ///////////////
        ImageView buttonCancel = (ImageView) findViewById(R.id.buttonClose);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The timer is paused while the confirmation shows. If the user stays, it remains
                // paused until continue is pressed.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        ///////////////
        // BOTON SHARE //
        ///////////////
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });



        // EXTRAS
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned upside down so that it drains from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The speech manager is created after the listeners are wired. The listeners use it only
        // on a click, which comes after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity21.this);

        int mSecondsToProgressFactor = 100;


        // 35 × 100 = 3,500, and the timer below multiplies this by 10 to get 35,000 ms.
        long countDown = duration * mSecondsToProgressFactor;

        countDownTimer = new CountDownTimer(countDown * 10, 100) {

            public void onTick(long millisUntilFinished) {

                // Uses the same tick logic as the timer that the continue button creates.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();;
            }
        }.start();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, so it is stopped again in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // The back key does not leave the screen directly. It opens the same confirmation as the
        // close button and pauses the timer.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /**
     * Constructing this class builds and shows the exit confirmation, and no reference to it is
     * kept. Only the exit button leaves the screen; the close icon, the continue button and a
     * cancel all just dismiss it, and the timer stays paused.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or a tap outside it dismisses it the same way
            // as the continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialogButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonYes = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonNo = (Button) dialog.findViewById(R.id.buttonContinuar);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the session as cancelled so the paused timer cannot restart before
                    // this activity finishes and returns to the workout's list screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Called from either timer's onFinish. It empties the bar, plays a whistle if "pito" is on
     * (default on), and speaks the next exercise if "voz" is on. It then replaces this screen with
     * Pause_22 without an animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }


        if (sharedPref.getBoolean("voz", true)) {
            String espera = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(espera);
        }


        startActivity(new Intent(this, Pause_22.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        //Bottom banner
        if (mBottomBanner != null) {
            // Keeps the banner's state in step with the activity's lifecycle: it is paused in
            // onPause, resumed here and destroyed in onDestroy.
            mBottomBanner.resume();
        }
    }

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID as a test device. Both listener callbacks are empty,
        // so loading and closing an ad change nothing on this screen.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(MainActivity21.DEVICE_ID).build();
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
    public void onPause() {
        super.onPause();

        //Bottom banner
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //Bottom banner
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
