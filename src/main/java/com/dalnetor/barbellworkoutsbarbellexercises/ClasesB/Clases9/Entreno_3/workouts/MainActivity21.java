/*
 * Runs one timed barbell exercise screen. It loads the exercise GIF from assets and starts a
 * 35-second countdown that updates a text timer and a rotated progress bar. When the countdown
 * ends it whistles, speaks the next exercise's name and opens Pause_22. The pause, continue and
 * leave actions share isPaused, isCanceled and timeRemaining: each tick cancels its own timer once
 * either flag is set, and continue starts a new timer from the saved remaining milliseconds. The
 * close button and back key ask for confirmation before leaving for the routine screen, and a
 * bottom banner ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Exercise data set once in onCreate. It is shown in the title, passed to the detail screen
     * and spoken when leaving.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. It sets the first timer's length and scales the progress bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read on every tick. Info, share, pause, close and back set it to true, and only the continue
     * button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left, so the running timer cancels itself on its next tick
     * instead of writing to views that are going away.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;

    //TEST ADD
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * The last millisUntilFinished seen by a live tick. Continue restarts from this value, so a
     * pause keeps the time already used.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recently started timer, so continue can cancel it before starting a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation does not recreate the activity and restart the
        // countdown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m3_11);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_11);
        ejercicioGif="barra_m3_11.gif";
        ejercicioVideo="zaeHcX6VDFU";
        ejercicioNext= this.getResources().getString(R.string.barra_m3_6);

        ImageView fondode = (ImageView) findViewById(R.id.image);
        fondode.setImageResource(R.drawable.clases_b_09);

        final TextView tituloText = (TextView) findViewById(R.id.titulo);
        tituloText.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory for the view. An IOException is swallowed, which
        // leaves the view empty while the timer still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //ICONO DE AYUDA DINAMICO PARA IMAGEN
        final String titulo = ejercicioName;
        // Final copies that the anonymous click listener below can capture.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView myImage = (ImageView) findViewById(R.id.ejer21);
        myImage.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoImage = (LinearLayout) findViewById(R.id.info);
        infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // DIALOGO AL CUADRO DEL GIF
                gifImageView.stopAnimation();
                // Pausing before opening the detail screen stops the countdown on its next tick.
                // The user must press continue on return to resume it.
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity21.this);
        // Gives 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");


        ImageView imgInfoB = (ImageView) findViewById(R.id.buttonInfoClases);
        imgInfoB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DIALOGO AL BOTON DE INFORMACION
                gifImageView.stopAnimation();
                // Sets the pause flag so the countdown halts while the info dialog is up.
                isPaused = true;
                DialogInfoClase9Entreno3 dialogIF = new DialogInfoClase9Entreno3(MainActivity21.this);
            }
        });

        //Bottom banner ad
        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView btnControllerNext = (ImageView) findViewById(R.id.continuar);
        btnControllerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue clears both flags, otherwise the new timer would cancel itself on its
                // first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Builds a fresh timer from the saved remaining time with a 100 ms tick. For
                // example, a pause at 20400 ms restarts at 20400 ms, not at 35000.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Whole seconds are truncated: 34999 ms shows "34".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // 1000 / 100 is integer 10, so the divisor is 35 * 10 = 350. Then
                            // 35000 / 350 = 100, 17500 / 350 = 50 and 349 / 350 = 0, so the
                            // progress falls from 100 toward 0.
                            int progress = (int) (millisUntilFinished / (duration * (1000 / 100)));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when unset. ttsManager is assigned later
                // in onCreate, before any click can arrive.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView btnControllerPause = (ImageView) findViewById(R.id.pausa);
        btnControllerPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pause only stops the GIF, speaks and sets the flag. The running timer notices
                // the flag and cancels itself on its next tick, keeping timeRemaining from the
                // tick before.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                isPaused = true;
            }
        });

        ImageView btnControllerAnterior = (ImageView) findViewById(R.id.left);
        btnControllerAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer stops before this activity finishes. The
                // spoken text names the current exercise.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(text+name);
                }

                // No-animation transition, then finish, so this screen is not left on the back
                // stack.
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView btnControllerSiguiente = (ImageView) findViewById(R.id.right);
        btnControllerSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as the left button, but it speaks the next exercise's name and opens
                // Pause_22, the same target as a finished countdown.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(text+name);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //boton cerrar dialogo
        ImageView imgAceptarBB = (ImageView) findViewById(R.id.buttonClose);
        imgAceptarBB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the confirmation dialog and pauses, so the countdown stops while the user
                // decides.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BUTTON SHARE
        ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses before the share chooser opens, so time does not run out behind it.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        // The views the tick code writes to are looked up here, before the first timer below
        // starts.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180° rotation mirrors the bar, so it drains from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are attached but before any can fire, so every speech call
        // finds it initialised.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first countdown starts at duration * 1000 = 35000 ms with the same tick logic as the
        // continue button.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * (1000 / 100)));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF whenever the screen becomes visible. This does not depend on isPaused,
        // so the animation can run while the timer stays stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // close button
        DialogCerrarRutina dialogCerrarRutina= new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called by whichever timer reaches its end. It zeroes the bar, optionally whistles ("pito"
     * defaults to true), speaks the next exercise and opens Pause_22.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(text+name);
        }

        startActivity(new Intent(this, Pause_22.class));
        overridePendingTransition(0, 0);

        // Finishes so this exercise is not returned to from the pause screen.
        finish();
    }

    /**
     * Its constructor builds and shows the dialog on its own, so callers never keep the instance.
     * Leaving through it sets isCanceled.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back only dismisses it, and the timer
            // stays paused.
            dialog.setCancelable(true);


            // The transparent window background lets the layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonAction = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinue = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog. The countdown
            // resumes only through the screen's continue button.
            buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sets isCanceled so the running timer stops on its next tick, then opens the
                    // routine screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Loads a banner with a request built for the DEVICE_ID test device. The listener callbacks
     * are empty, so ad events change nothing on screen.
     */
    private void setUpBottomBanner() {
        //test adds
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
        // The null checks guard the ad calls in the resume, pause and destroy methods.
        if(mBottomBanner !=null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner !=null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner !=null) mBottomBanner.destroy();
    }

}
