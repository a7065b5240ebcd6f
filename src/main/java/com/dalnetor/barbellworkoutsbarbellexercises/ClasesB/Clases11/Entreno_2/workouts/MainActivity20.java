/*
 * Runs one timed exercise screen: it shows an exercise title, an animated GIF read from assets and
 * a 35-second countdown with a progress bar, spoken cues and an ad banner. The countdown is driven
 * by CountDownTimer objects that read the shared flags isPaused and isCanceled on every 100 ms
 * tick and cancel themselves once either is set. The last remaining time they saw goes into
 * timeRemaining, so that the continue button can build a new timer from it. The left and right
 * arrows and the end of the countdown open Pause_20 or Pause_21 and finish this activity. The
 * "voz" and "pito" preferences gate the speech and the whistle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {
    /**
     * Length of the countdown in seconds. It sets the first timer (duration * 1000 ms) and scales
     * the progress value: milliseconds / (duration * 10) gives 100 at the full length, for example
     * 17500 / 350 = 50 halfway through 35 s.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds from the latest uncanceled tick; it stays 0 until the first tick runs
     * and is the starting time for any timer built by the continue button.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    private SharedPreferences sharedPref;
    /**
     * Set once in onCreate; the name is spoken on the left arrow and ejercicioNext on the right
     * arrow or when the countdown ends.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Recoger valores ejercicio
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";
        ejercicioNext = getResources().getString(R.string.barra_m3_5);

        //Imagen persona
        ImageView mFondo = (ImageView)findViewById(R.id.image);
        mFondo.setImageResource(R.drawable.clases_b_11);

        // Insertar valores
        TextView nombre = (TextView) findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into a byte array before it is handed to the view; an IOException
        // is swallowed, so the screen still works without the animation.
        try {
            InputStream is = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ex) {

        }

        // Recoger valores string para mandar
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // imagen parte cuerpo ejercicio
        ImageView mImageView2 = (ImageView) findViewById(R.id.ejer20);
        mImageView2.setImageResource(R.drawable.ic_tool_8);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.info);

        // Sets isPaused so the running timer cancels itself, then opens the detail screen with
        // four extras; on return onStart restarts the GIF, but the countdown stays stopped until
        // continue is pressed.
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i2 = new Intent(MainActivity20.this, DetailActivityClases.class);
                i2.putExtra("titulo", titu);
                i2.putExtra("desc", des);
                i2.putExtra("gif", g);
                i2.putExtra("video", v);
                startActivity(i2);
            }
        });

        // Shared Preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The literal parses to 35, so every countdown here starts at 35 seconds.
        duration = Integer.parseInt("35");

        ImageView imageView = (ImageView) findViewById(R.id.buttonInfoClases);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown in the same way as the other controls; the dialog object is
                // not kept.
                isPaused = true;
                DialogInfoGiantSet customDialog = new DialogInfoGiantSet(MainActivity20.this);

            }

        });


        // BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Continuar
        ImageView buttonPlay;
        buttonPlay = (ImageView)findViewById(R.id.continuar);
        // Resumes from timeRemaining. The flags are cleared before the new timer starts; otherwise
        // it would cancel itself on its first tick.
        buttonPlay.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Reanudar temporizador
                long milliseconds = timeRemaining;
                // Cancels any earlier timer object, so only the new one updates the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milliseconds, 100) {

                    @Override
                    public void onTick(long milliseconds) {
                        // Apart from continue, the timer is never stopped from outside. Every
                        // other button only sets the flags, and the running timer cancels itself
                        // on its next tick, within 100 ms.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText(String.valueOf(milliseconds / 1000));

                            // Same scaling as the first timer, so the bar continues from where it
                            // stopped.
                            int progress = (int) (milliseconds / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = milliseconds;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voz Continuar
                if (sharedPref.getBoolean("voz", true)) {
                    final String mestring = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mestring);
                }
            }
        });

        // Pausa
        ImageView buttonPausa;
        buttonPausa = (ImageView)findViewById(R.id.pausa);
        // Pausing only sets the flag; the timer notices it on its next tick and cancels itself,
        // keeping timeRemaining for continue.
        buttonPausa.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                gifImageView.stopAnimation();

                // Voz pausa
                if (sharedPref.getBoolean("voz", true)) {
                    final String mestring = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mestring);
                }

                isPaused = true;
            }
        });

        ImageView left;
        left = (ImageView)findViewById(R.id.left);
        // Both flags are set before finishing so that the orphaned timer cancels itself instead of
        // reaching onFinish and also opening Pause_21.
        left.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                isPaused = true;
                isCanceled = true;

                // Voz Nombre Ejercicio Anterior
                if (sharedPref.getBoolean("voz", true)) {
                    final String mestring = getResources().getString(R.string.pausa);
                    final String mestring2 = ejercicioName;
                    // The pause phrase and the exercise name are joined with no separator in
                    // between.
                    ttsManager.initQueue(mestring + mestring2);
                }

                // Ir pagina pre ejercicio
               Intent intent = new Intent(MainActivity20.this, Pause_20.class);
               startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView right;
        right = (ImageView)findViewById(R.id.right);
        // Has the same effect as the countdown ending (next name spoken, Pause_21 opened), but
        // without the whistle.
        right.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                isPaused = true;
                isCanceled = true;

                // Voz Nombre Ejercicio Siguiente
                if (sharedPref.getBoolean("voz", true)) {
                    final String mestring = getResources().getString(R.string.pausa);
                    final String mestring2 = ejercicioNext;
                    ttsManager.initQueue(mestring + mestring2);
                }

                // Ir pagina pre ejercicio
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        // Boton cerrar rutina
        ImageView imageView2 = (ImageView) findViewById(R.id.buttonClose);
        // Sets isPaused so the countdown stops while the dialog is open.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina customDialog = new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });

        // Compartir
        ImageView compartir;
        compartir = (ImageView)findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares the store link as plain text through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar flipped, so it empties from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // initialize textToSpeech object
        ttsManager  = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms with 100 ms ticks; the tick logic matches the timer built by
        // continue.
        long milliseconds = duration * 1000;
        countDownTimer = new CountDownTimer(milliseconds, 100) {

            @Override
            public void onTick(long milliseconds) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    // Integer division truncates, so 34999 ms shows as 34.
                    textView.setText(String.valueOf(milliseconds / 1000));

                    int progress = (int) (milliseconds / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = milliseconds;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart(){
        super.onStart();
        // Only the GIF follows the visible lifecycle; the countdown flags are not changed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it pauses and asks through the close dialog.
        DialogCerrarRutina customDialog = new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached only from a timer's onFinish. The bar is set to 0 because the last tick can leave it
     * slightly above zero.
     */
    private void onCountdownFinish(){
        progressBar.setProgress(0);

        // Sonido Pitido
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays unless "pito" has been stored as false.
            SoundPool.playWhistle(getApplicationContext());
        }

        // Voz Nombre Ejercicio Siguiente
        if (sharedPref.getBoolean("voz", true)) {
            final String mestring = getResources().getString(R.string.pausa);
            final String mestring2 = ejercicioNext;
            ttsManager.initQueue(mestring + mestring2);
        }

        // Ir pagina pre ejercicio
        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();

    }

    private void setUpBottomBanner() {
        // Every request marks DEVICE_ID as a test device; the listener overrides only call super.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner pause, resume and destroy follow the activity lifecycle, guarded against a
        // missing view.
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
     * Builds and shows the dialog entirely in its constructor; it is an inner class so its buttons
     * can set isCanceled and call finish.
     */
    private class DialogCerrarRutina  {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by back or by an outside touch leaves isPaused true, so the countdown
            // stays stopped until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Botones del dialogo
            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button button2 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button3 = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets isCanceled so the timer cancels itself, then returns to
                    // Clase11ActivityEntreno2 and finishes this screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase11ActivityEntreno2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Only closes the dialog; the countdown stays paused because isPaused is still true.
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

}
