/*
 * Runs a 60-second rest countdown before an exercise. It shows the exercise's title, a looping GIF
 * and a bottom ad banner, and counts down with a progress bar; at zero it can whistle and speak
 * the exercise name, then opens MainActivity20 and closes this stack. Pausing works through the
 * shared isPaused and isCanceled flags, which each timer checks on every tick before cancelling
 * itself. timeRemaining keeps the last ticked value, so Continue can build a fresh timer from it.
 * The arrows leave for MainActivity19 or MainActivity20, and Back or Close opens a dialog for
 * quitting the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds. It is also the base of the progress divisor, so changing it rescales
     * both the timer and the bar.
     */
    private int duration;
    String ejercicioName;
    String ejercicioGif;
    private TTSManager ttsManager = null;
    String ejercicioDesc;
    String ejercicioVideo;
    /**
     * Spoken when moving to the previous exercise; here it is loaded from the same string resource
     * as ejercicioName.
     */
    String ejercicio0Name;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    /**
     * Set by every control that interrupts the rest. A running timer does not stop at once; it
     * cancels itself on its next onTick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen or quitting; only Continue clears it again.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last tick that ran unpaused, and the starting length for a timer
     * rebuilt by Continue. It stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Locks the rest screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        final TextView mTitle = (TextView) findViewById(R.id.titulo);
        mTitle.setText(ejercicioName);



        gifImageView = findViewById(R.id.gifImageView);

        // If the asset cannot be read, the IOException is ignored and the GIF view stays empty
        // while the rest of the screen keeps working.
        try {

            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }


        ImageView picture = (ImageView) findViewById(R.id.ejer20);
        picture.setImageResource(R.drawable.ic_ejercicios);
        picture.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN );

        ImageView backwall = (ImageView) findViewById(R.id.image);
        backwall.setImageResource(R.drawable.clases_b_10);



        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View view) {

                // Opening the detail screen pauses the rest, and returning does not resume it;
                // only Continue restarts the countdown.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed rest of 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees so it is drawn flipped as it empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        ttsManager = new TTSManager();
        // Must run before any initQueue call below, since every spoken cue goes through this
        // manager.
        ttsManager.init(this);

        // 60 * 1000 gives 60000 ms, ticking every 100 ms.
        long DURATION_VALUE = duration * 1000;
        long INTERVAL = 100;


        final ImageView info1 = (ImageView) findViewById(R.id.buttonInfoClases);
        info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Only the constructor is called and the instance is not kept; the rest stays
                // paused after the dialog closes.
                DialogInfoClase10Entreno9 cuadro = new DialogInfoClase10Entreno9(Pause_20.this);

            }
        });

        // setting timer

        countDownTimer = new CountDownTimer(DURATION_VALUE, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Pausing cancels the timer from inside its own tick, so a paused timer is
                // discarded rather than suspended, and Continue must create a new one.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division floors the seconds, so 59950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Divides by duration * 10, which is 600 ms per step: 60000 ms gives 100,
                    // 30000 ms gives 50 and anything below 600 ms gives 0, a percentage of the
                    // full rest.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on unpaused ticks, so it holds the value Continue resumes from.
                    timeRemaining = millisUntilFinished;
                }
            }


            @Override
            public void onFinish() {

                // The "pito" preference, true by default, gates the whistle; only this first
                // timer's finish plays it.
                if (sharedPref.getBoolean("pito", true)) {

                    SoundPool.playWhistle(getApplicationContext());

                }

                if (sharedPref.getBoolean("voz", true)) {

                    String txt = ejercicioName;
                    ttsManager.initQueue(txt);

                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the same affinity,
                // so Back from MainActivity20 does not return to this rest or earlier screens.
                finishAffinity();
            }
        }.start();



        // boton cerrar rutina

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog shows itself from its constructor; the rest is paused meanwhile and
                // stays paused if the dialog is merely dismissed.
                DialogCerrarRutina cuadro = new DialogCerrarRutina(Pause_20.this);

                gifImageView.stopAnimation();
                isPaused = true;


            }
        });

        // Compartir

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share of the app's store link through a chooser; the rest stays
                // paused afterwards.
                Intent iShare = new Intent(Intent.ACTION_SEND);
                iShare.setType("text/plain");
                iShare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(iShare, "Share with"));

            }
        });



        // CONTINUAR
        final ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);

        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The "voz" preference, true by default, gates every spoken cue in this screen.
                if (sharedPref.getBoolean("voz", true)) {

                    String txt = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(txt);

                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the saved value. For example, paused at 42350 ms, the new timer
                // runs 42350 ms and the bar continues from 42350 / 600 = 70.
                long DURATION_VALUE = timeRemaining;
                long INTERVAL = 100;

                // Cancels any existing timer first, so pressing Continue while it is still running
                // does not leave two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(DURATION_VALUE, INTERVAL) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }


                    @Override
                    public void onFinish() {

                        // This rebuilt timer only speaks the exercise name on finish; it plays no
                        // whistle.
                        if (sharedPref.getBoolean("voz", true)) {

                            String txt = ejercicioName;
                            ttsManager.initQueue(txt);

                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });



        // BOTON DE PAUSA

        final ImageView buttonPause = (ImageView) findViewById(R.id.pausa);

        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String txt = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(txt);

                }

            }
        });



        // CONTINUAR AL EJERCICIO ANTERIOR

        ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so a running timer cancels on its next tick instead of firing
                // onFinish and starting MainActivity20 after this screen has gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String txt = ejercicio0Name;
                    ttsManager.initQueue(txt);

                }

                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity finishes here, unlike the finishAffinity used when the
                // countdown ends.
                finish();



            }
        });



        // CONTINUAR AL EJERCICIO POSTERIOR

        ImageView right = (ImageView) findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same stop as the left arrow: setting both flags keeps the abandoned timer from
                // opening a second MainActivity20.
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {

                    String txt = ejercicioName;
                    ttsManager.initQueue(txt);

                }

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Skipping ahead finishes only this activity and does not clear the stack below
                // it.
                finish();


            }
        });


    }


    /**
     * Restarts the GIF whenever the screen becomes visible, even if the countdown is paused.
     */
    @Override
    protected void onStart() {
        super.onStart();

        gifImageView.startAnimation();

    }

    /**
     * Stops the GIF while hidden; the countdown itself is not affected here.
     */
    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();

    }



    /**
     * super is not called, so Back never closes the screen directly; it pauses and asks through
     * the quit dialog.
     */
    @Override
    public void onBackPressed() {

        DialogCerrarRutina cuadro = new DialogCerrarRutina(Pause_20.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows the quit-routine dialog inside its constructor. As an inner class it can
     * set the activity's isCanceled flag and finish it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or Back dismisses it like Retomar does, leaving the
            // rest paused.
            dialog.setCancelable(true);
            // A transparent window background lets only the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Retomar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            // Quitting sets isCanceled so the paused timer can never resume, then closes this
            // screen and opens Clase10ActivityEntreno9; the dialog is not dismissed separately.
            Salir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    isCanceled = true;

                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));

                }
            });

            Retomar.setOnClickListener(new View.OnClickListener() {
                public void onClick(android.view.View view) {

                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }


    /**
     * Registered on ad requests as a test device, so that device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    // Banners
    private AdView mBottomBanner;

    /**
     * Called from onCreate after mBottomBanner is found; it builds the request and loads the
     * banner once.
     */
    private void setUpBottomBanner() {

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Optional: Set the AdListener
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    // Resume and pause AdViews.
    @Override
    public void onResume() {
        super.onResume();

        // The null checks in these lifecycle methods keep them from failing if the banner was
        // never assigned; otherwise they forward pause, resume and destroy to the ad view.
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

        // Releases the banner when the activity is destroyed, after the framework's own teardown
        // in super.onDestroy.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

}
