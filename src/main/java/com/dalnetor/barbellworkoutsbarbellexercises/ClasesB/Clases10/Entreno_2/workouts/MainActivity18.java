/*
 * Runs one timed exercise step of a workout: it shows the exercise title, an animated GIF read
 * from assets and a 35-second countdown with a progress bar, then moves on to a rest screen. A
 * single CountDownTimer field is shared by the start code at the end of onCreate and the Continuar
 * button. Pausing works by setting isPaused or isCanceled, which makes the running timer cancel
 * itself on its next tick, while timeRemaining keeps the last reported milliseconds so a new timer
 * can pick up from there. When the countdown ends or the right arrow is tapped, the activity opens
 * Pause_19 and finishes; the left arrow opens Pause_18 instead. Voice prompts and a whistle depend
 * on the "voz" and "pito" preferences, and the banner ad follows the activity lifecycle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    //Ads
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device identifier.
     */
    public static final String DEVICE_ID="YOUR_TEST_DEVICE_ID";

    /**
     * Exercise data filled in onCreate; name, description, GIF asset file and video id are
     * forwarded to the detail screen, and ejercicioNext is appended to the spoken prompt when
     * moving on.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    private GifImageView gifImageView;

    private TTSManager ttsManager = null;
    /**
     * Every onTick reads both flags, and either one being true makes the timer cancel itself
     * within about 100 ms. Only the Continuar button clears them again.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Last millisUntilFinished seen while the timer was running; Continuar builds its new timer
     * from this value. It stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; it also sets the divisor used to turn remaining milliseconds
     * into a progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Nombre + Description + Gif + Video
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        //logo;
        ImageView logo = findViewById(R.id.image);
        logo.setImageResource(R.drawable.clases_b_10);

        //título
        TextView textViewEjercicioName = findViewById(R.id.titulo);
        textViewEjercicioName.setText(ejercicioName);

        /** Ejercicio + Gif + video + descripcion
         *
         */

        //Ver gif en assets.
        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read fully into memory and handed to the view as bytes; if the asset cannot
        // be opened, the IOException is swallowed and the view just shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // Final local copies let the anonymous click listener below capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageViewEjercicio = findViewById(R.id.ejer18);
        imageViewEjercicio.setImageResource(R.drawable.ic_tool_8);

        //Pasamos datos a Detail Activity
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting isPaused stops the countdown on its next tick, so time does not run
                // while the detail screen is open; the user resumes with Continuar.
                isPaused=true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        /** Temporizador
         *
         */

        //SharedPreference para mirar si la ajustes Voz está activa.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The 35 seconds come from a string parsed into duration, so the first timer runs for
        // 35000 ms.
        String timeString = "35";
        duration = Integer.parseInt(timeString);

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                // The info dialog pauses the countdown the same way the detail screen does.
                new DialogInfoClase10Entreno2(MainActivity18.this);

            }
        });

        // The banner is looked up and its first ad requested as soon as the layout is set.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Botón Continuar.
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;

                long timer = timeRemaining;
                // Cancelling the old timer first keeps two timers from ticking at once, which
                // would let both write timeRemaining and both fire onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The 100 ms tick interval lets a pause take effect within a tenth of a second of
                // the flag being set.
                countDownTimer = new CountDownTimer(timer, 100) {
                    public void onTick(long millisUntilFinished) {
                        //Controlamos el temporizador si isPaused a falso o verdadero.
                        //Si es falso seguira con la ejecución del temporizador.
                        if (isPaused == false && isCanceled == false) {
                            // Integer division truncates, so 34999 ms remaining shows "34".
                            textView.setText("" + millisUntilFinished / 1000);
                            //Disminuimos la barra de progreso conforme pasa el tiempo sin dar a 'Pausa'.
                            int progressPercentage = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressPercentage);
                            timeRemaining = millisUntilFinished;
                        }else{
                            // The timer stops itself here, leaving timeRemaining at the value from
                            // the previous running tick.
                            cancel();
                        }
                    }

                    // Same finish path as the first timer: clear the bar, optionally whistle and
                    // announce the next exercise, then open Pause_19.
                    public void onFinish() {
                        progressBar.setProgress(0);
                        if (sharedPref.getBoolean("pito", true)) {
                            SoundPool.playWhistle(getApplicationContext());
                        }
                        if (sharedPref.getBoolean("voz", true)) {
                            String main = getResources().getString(R.string.pausa);
                            (ttsManager).initQueue(main + ejercicioNext);
                        }
                        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Finishing removes this exercise from the back stack, so returning from
                        // the rest screen does not come back here.
                        finish();

                    }
                };

                countDownTimer.start();

                // TTS speak
                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente = getResources().getString(R.string.sn_weiter);
                    (ttsManager).initQueue(siguiente);
                }
            }
        });

        //Botón Pausa.
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // TTS speak
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    (ttsManager).initQueue(text);
                }

                // The flag is set last, so the countdown keeps running until its next tick after
                // the voice prompt is queued.
                isPaused = true;
            }
        });

        //Botón izquierdo.
        ImageView bleft = findViewById(R.id.left);
        bleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // isCanceled is set too, so the timer cannot update the screen while the activity
                // is leaving. The prompt is the pausa string followed by the current exercise
                // name, and then Pause_18 opens.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String main = getResources().getString(R.string.pausa);
                    String n = ejercicioName;
                    (ttsManager).initQueue(main + n);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                // Passing 0 for both animations switches to the next screen without a transition
                // animation.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //Botón Derecho.
        ImageView bright = findViewById(R.id.right);
        bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Skipping forward follows the same path as the countdown finishing: announce
                // ejercicioNext and open Pause_19.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String main = getResources().getString(R.string.pausa);
                    String n = ejercicioNext;
                    (ttsManager).initQueue(main + n);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Dialog Cerrar.
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog opens and the countdown pauses until the user chooses.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        //Share.
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;

                // Plain text is shared through the system chooser, and the countdown is paused
                // meanwhile.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        // Inicia el temporizador.
        progressBar = findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees so it drains from the other side as the progress value
        // falls. The listeners above refer to progressBar, textView and ttsManager, which are only
        // assigned here; this works because no click is delivered before onCreate returns.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // duration * 1000 is computed in int and then widened; 35 gives 35000.
        long ms = duration * 1000;
        // This first timer behaves the same as the one Continuar builds, except that it starts
        // from the full duration.
        countDownTimer = new CountDownTimer(ms, 100) {
            public void onTick(long millisUntilFinished) {
                //Controlamos el temporizador si isPaused a falso o verdadero.
                //Si es falso seguira con la ejecución del temporizador.
                if (isPaused == false && isCanceled == false) {
                    textView.setText("" + millisUntilFinished / 1000);
                    //Disminuimos la barra de progreso conforme pasa el tiempo sin dar a 'Pausa'.
                    int progressPercentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressPercentage);
                    timeRemaining = millisUntilFinished;
                }else{
                    cancel();
                }
            }

            public void onFinish() {
                progressBar.setProgress(0);
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String main = getResources().getString(R.string.pausa);
                    (ttsManager).initQueue(main + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        };

        // Starting here, after every view and the TTS manager are set up, ensures the first tick
        // has something to update.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation also restarts when returning from the detail or share screens, but
        // isPaused is not cleared, so the countdown stays halted until Continuar is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the GIF while the activity is hidden keeps it from animating off screen.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves directly; it shows the exit dialog and pauses
        // the countdown instead.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * The constructor builds and shows the exit dialog. Cerrar and Continuar only dismiss it and
     * leave isPaused true, so the countdown resumes only through the activity's Continuar button.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            final Dialog mBottomSheetDialog = new Dialog(context);
            mBottomSheetDialog.requestWindowFeature(1);
            // A cancelable dialog can also be closed by Back or an outside tap, and it then
            // behaves like Cerrar.
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mBottomSheetDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = mBottomSheetDialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = mBottomSheetDialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = mBottomSheetDialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled keeps the halted timer stopped, and the activity finishes after
                    // opening the workout's list screen.
                    isCanceled=true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno2.class);
                    startActivity(intent);
                    mBottomSheetDialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.dismiss();
                }
            });
            mBottomSheetDialog.show();

        }
    }

    /**
     * Builds a request tagged with DEVICE_ID and loads it into the banner; the listener callbacks
     * do nothing.
     */
    private void setUpBottomBanner(){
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


    @Override
    public void onResume(){
        super.onResume();
        // Resume the AdView.
        if (mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pause the AdView.
        if (mBottomBanner!=null){
            // The banner is paused alongside the activity and resumed in onResume.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (mBottomBanner!=null){
            // Destroying the AdView releases its resources once the activity is gone.
            mBottomBanner.destroy();
        }
    }
}
