/*
 * Runs one timed exercise screen: it shows the exercise title and a looping GIF from assets,
 * counts down 35 seconds with a number and a progress bar, and then opens the Pause_19 activity.
 * The buttons and the timer share three fields. isPaused and isCanceled are only set by the
 * buttons, and each timer tick reads them and cancels itself. timeRemaining keeps the last time a
 * tick saw, and the continue button starts a new timer from it. Skipping, finishing or exiting
 * through the close dialog starts another activity and finishes this one, and voice and whistle
 * cues depend on the "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Portrait activity for one exercise; its countdown ends by launching Pause_19, while the left and
 * right arrows leave early for Pause_18 or Pause_19.
 */
public class MainActivity18 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Length of the exercise in seconds; it is multiplied by 1000 for the timer and by 10 as the
     * progress divisor.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, detail, share, close and back, and cleared only by the continue button;
     * a running timer notices it on its next 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set whenever the screen is being left, so that a leftover timer cancels itself instead of
     * reaching onFinish and launching Pause_19 a second time.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    /**
     * Milliseconds left as of the last active tick; it is 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    // Nombre Ejercicio.
    String ejercicioName,ejercicioNext;
    // Descripción Ejercicio.
    String ejercicioDesc;
    // Gif animado.
    String ejercicioGif;
    // Id Video de youtube.
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m9_7);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);

        ejercicioGif = "barra_m9_7.gif";

        ejercicioVideo= "SMvzBHcu_UI";


        ejercicioNext =  getResources().getString(R.string.barra_m9_1);

        ImageView image= (ImageView) this.findViewById(R.id.image);

        image.setImageResource(R.drawable.clases_b_09);


        TextView textViewTitulo = (TextView) this.findViewById(R.id.titulo);

        textViewTitulo.setText(ejercicioName);

        gifImageView= (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read fully into a byte array before it is handed to the view; if the asset
        // cannot be opened, the exception is swallowed and the screen simply has no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final local copies that the detail-screen listener captures and sends as intent extras.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;



        ImageView ejer = (ImageView) this.findViewById(R.id.ejer18);

        ejer.setImageResource(R.drawable.ic_tool_8);


        final LinearLayout myview=(LinearLayout) this.findViewById(R.id.info);

        // Opening the detail screen pauses through the flag only; when the user returns, the
        // countdown stays stopped until continue is pressed.
        myview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //TODO Cambiar por el tiempo deseado. (se multiplica por 1000 mas abajo!)
        duration = Integer.parseInt("35");



        ImageView info= (ImageView) this.findViewById(R.id.buttonInfoClases);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Only built here; the timer stays paused after the info dialog closes, until
                // continue is pressed.
                DialogInfoClase9Entreno6 dialog = new DialogInfoClase9Entreno6(MainActivity18.this);

            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar= (ImageView) this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resumes the GIF and clears both flags before the new timer starts, because a
                // timer whose flags are still set would cancel on its first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Continue starts a fresh timer from timeRemaining because the paused one
                // cancelled itself. The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts down from timeRemaining, so a pause at 12400 ms resumes at 12400 ms and
                // not at the full 35000.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long time) {
                        // Pause, skip and exit only set flags, and the next tick cancels itself.
                        // Without this check a stale timer would keep writing the text and bar and
                        // later fire onCountdownFinish.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(time / 1000));
                            // Scales milliseconds to the bar value; for example, 17500 / (35 * 10)
                            // = 50, so the value runs from 100 at the start toward 0.
                            int progress = (int) ((time) / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = time;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, but this listener can only
                    // run after onCreate returns, so it is already set.
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pausa= (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Pause does not call cancel itself; the timer cancels on its next tick and
                // timeRemaining keeps the last value shown, which the continue button reuses.
                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                isPaused = true;

            }
        });


        ImageView saltarleft= (ImageView) this.findViewById(R.id.left);
        saltarleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Both flags are set before finishing, so the running timer cancels on its next
                // tick instead of completing.
                isPaused=true;
                isCanceled=true;

                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // Announces the pause text followed by this same exercise's name, unlike the
                    // right arrow and the timer end, which announce the next exercise.
                    ttsManager.initQueue(text+next);
                }

                // A zero-duration transition makes the switch to Pause_18 look instant.
                Intent i = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView saltarright= (ImageView) this.findViewById(R.id.right);
        saltarright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                isPaused=true;
                isCanceled=true;

                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(text+next);
                }


                // Goes to the same Pause_19 screen as a countdown that runs out.
                Intent i = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        ImageView imageViewCancelar = (ImageView) this.findViewById(R.id.buttonClose);
        imageViewCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dialog shows itself from its constructor, so building it is enough; the
                // timer is paused while the dialog is up.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare= (ImageView) this.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused=true;

                // Shares the app's store link as plain text through the system chooser.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));


            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so that the bar drains in the opposite direction from its default fill.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Speech is set up after all the listeners are attached; every handler that speaks runs
        // later than this.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        int countdownInterval = 100; // Adjust this to change the update frequency
        // First countdown: duration * 1000 = 35000 ms, updated every 100 ms; the onTick logic is
        // the same as in the continue button's timer.
        countDownTimer = new CountDownTimer(duration * 1000, countdownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) ((millisUntilFinished) / (duration * 10));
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
        // Runs on every return to the foreground, so the GIF moves again even while the countdown
        // stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit confirmation and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Función DialogCerrarRutina (Clase interna)
    private class DialogCerrarRutina {

        /**
         * Builds, wires and shows the exit confirmation at once; callers only construct it.
         */
        private DialogCerrarRutina(Context context) {

            // Invocación Dialog
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing with back or outside touch works like Continuar: nothing clears isPaused,
            // so the countdown waits for the continue button.
            dialog.setCancelable(true);
            // Color 0 is fully transparent, so only the dialog layout's own background shows.
            ColorDrawable cd = new ColorDrawable(0);
            dialog.getWindow().setBackgroundDrawable(cd);

            // Lenguaje de marcas Dialog
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Inicialización componentes Dialog
            ImageView imageViewCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Cerrar Dialog y Continuar
            imageViewCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });

            // Salir Dialog y rutina
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel flag is set; the timer stops on its next tick.
                    isCanceled = true;
                    // Returns to the Clase9ActivityEntreno6 screen and finishes this activity.
                    startActivity(new Intent(getApplicationContext(),Clase9ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            // Show dialog
            dialog.show();

        }
    }

    /**
     * Called from whichever timer reaches its end. The bar is forced to 0 because the last tick,
     * up to 100 ms earlier, left it slightly above zero.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito",true)){
            // The whistle plays only when the "pito" preference is on, which it is by default.
            SoundPool.playWhistle(getApplicationContext());
        }

        // The voice cue announces the pause text followed by the next exercise's name; it plays
        // when "voz" is missing or on.
        if(sharedPref.getBoolean("voz",true)){
            String text = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(text+next);
        }

        // Like the right arrow, this moves on to Pause_19 and finishes, so this screen is not left
        // on the back stack.
        Intent i = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {
        // The banner request is built with DEVICE_ID registered as a test device.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    /**
     * Passes the activity's resume on to the banner, which is null-checked.
     */
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    /**
     * Pauses the banner along with the activity; the countdown is not affected here.
     */
    public void onPause() {

        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    /**
     * Destroys the banner view when the activity ends.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
