/*
 * Runs a 60-second rest countdown before an exercise, showing that exercise's title, an animated
 * GIF read from assets, info and share buttons, and an ad banner. onCreate builds the views and
 * starts a timer whose ticks update a seconds label and a round progress bar. When it finishes, it
 * plays a whistle and speaks according to preferences, then opens MainActivity18. Pause, info,
 * share, close and back set isPaused, so the next tick cancels the timer and timeRemaining keeps
 * the time left, from which the continue button builds a new timer. The arrow buttons cancel the
 * countdown and jump to MainActivity17 or MainActivity18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner so banner requests from this
     * device are marked as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Countdown length in seconds, set to 60 in onCreate and reused as the base of the progress
     * divisor, so it must be non-zero while any timer runs.
     */
    private int duration;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    private TextView textView;

    private TTSManager ttsManager = null;

    //redondo
    private ProgressBar progressBar;

    /**
     * Set by each control that stops the countdown; a running timer checks it on every tick and
     * cancels itself when true, so a pause takes effect on the next 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog; only the continue button clears it
     * again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded by a running tick; the continue button starts its
     * replacement timer from this value.
     */
    private long timeRemaining = 0L;
    private CountDownTimer countDownTimer;


    //BottomBanner
    private AdView mBottomBanner;


    //IDEs Ejercicios
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Spoken when moving to the previous exercise; it reads the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //Ejercicios IDEs
        ejercicio0Name = getResources().getString(R.string.barra_m8_7);

        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        // Asset file name, read as bytes below and also handed to the detail screen.
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";


        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Loads the whole GIF into memory; if opening or reading the asset throws, the exception
        // is swallowed and the view is left without an animation.
        try {
            byte[] readIn = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(readIn);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        ImageView ejer = (ImageView) findViewById(R.id.ejer18);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);


        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                // Stops the countdown on its next tick while the detail screen is shown; only the
                // continue button restarts it.
                isPaused = true;

                Intent intentEjercicio = new Intent(Pause_18.this, DetailActivityClases.class);
                intentEjercicio.putExtra("titulo", titu);
                intentEjercicio.putExtra("desc", des);
                intentEjercicio.putExtra("gif", g);
                intentEjercicio.putExtra("video", v);
                startActivity(intentEjercicio);
            }
        });



        //BottomBanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //progreso timer redondo
        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Yields 60, so millisInFuture below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, which changes where the ring's filled part starts.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the timer starts so onFinish and the buttons can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisInFuture = duration * 1000;


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;

                new DialogInfoClase12Entreno1(Pause_18.this);

            }
        });



        // Ticks every 100 ms. The label shows millisUntilFinished / 1000 (45800 shows 45). The
        // progress value is millisUntilFinished / (60 * 10), so 60000 gives 100 and 30000 gives
        // 50, falling toward 0.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int mills = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(mills);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Reached once either flag is set; the timer cancels itself, and timeRemaining
                    // keeps the value from the last running tick.
                    cancel();
                }
            }

            public void onFinish() {
                // Both preferences default to true when unset, so the whistle and the voice play
                // unless they are turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String example = ejercicioName;
                    ttsManager.initQueue(example);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Ends this activity together with the others below it in the same affinity, so
                // going back from the next exercise does not return to this pause screen.
                finishAffinity();
            }
        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit confirmation and pauses the countdown while it is shown.
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();

                isPaused = true;
            }
        });


        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Pauses first so the countdown does not run out while the share chooser is open.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        //Boton continuar timer
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String example = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(example);
                }
                gifImageView.startAnimation();

                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would see them and cancel it at once.
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                // The old timer may still be running if continue is pressed without pausing;
                // cancelling it keeps two timers from updating the same views and both opening
                // MainActivity18.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int mills = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(mills);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // This finish path only speaks the exercise name, with no whistle branch as in
                    // the first timer.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String example = ejercicioName;
                            ttsManager.initQueue(example);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;
                // Speech confirms the pause when the voice preference is on; the timer itself
                // stops on its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String example = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(example);
                }
            }
        });


        //Swipe
        //SWIPE ANTERIOR
        ImageView rutinaAnterior = (ImageView) findViewById(R.id.left);
        rutinaAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel itself on its next tick
                // instead of continuing after this screen is left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String example = ejercicio0Name;
                    ttsManager.initQueue(example);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish, unlike the timer's finishAffinity, so only this screen is removed
                // from the back stack.
                finish();

            }
        });

        //Swipe SIGUIENTE

        ImageView rutinasiguiente = (ImageView) findViewById(R.id.right);
        rutinasiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String example = ejercicioName;
                    ttsManager.initQueue(example);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });



    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, whatever isPaused holds;
        // the countdown is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog and pauses the countdown.
        new DialogCerrarRutina(Pause_18.this);

        gifImageView.stopAnimation();

        isPaused = true;

    }

    /*
     * Bottom
     */
    private void setUpBottomBanner() {
        // Built with the test device id, then loaded into the banner found in onCreate, so this
        // must run after mBottomBanner is assigned.
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Load ads into Banner Ad
        mBottomBanner.loadAd(request);
        // Set an AdListener for the Ad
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

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard lifecycle calls that could arrive before the banner is looked up
        // in onCreate.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }


    /**
     * Shows a confirmation dialog as soon as it is constructed; callers create it without keeping
     * a reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses it the same way the close and
            // continue buttons do.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView btCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            btCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            btSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Flags the countdown so it stops on its next tick, finishes this screen and
                    // opens Clase12ActivityEntreno1.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno1.class));
                }
            });

            btContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; isPaused stays true, so the countdown remains
                    // stopped until the continue button on the screen is pressed.
                    dialog.dismiss();

                }
            });


            dialog.show();
        }
    }


}
