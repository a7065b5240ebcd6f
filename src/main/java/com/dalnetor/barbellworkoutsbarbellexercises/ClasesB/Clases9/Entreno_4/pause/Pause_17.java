/*
 * Rest screen shown before an exercise in a workout. It shows the exercise's name and looping GIF,
 * counts down 60 seconds on a text view and a progress bar, and then, based on the "pito" and
 * "voz" preferences, whistles and/or speaks the exercise name and opens MainActivity17. The timer
 * callbacks and the button handlers share the isPaused, isCanceled and timeRemaining fields.
 * Pausing sets a flag so the timer cancels itself on its next tick, and continuing starts a new
 * timer from the last recorded remaining time. The left and right buttons jump to MainActivity16
 * or MainActivity17, and close or back opens a confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.Clase9ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.DialogInfoClase9Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;

    // Please change the device id to yours
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Set by every handler that interrupts the countdown; a running timer checks it on each tick
     * and cancels itself instead of updating the views.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; like isPaused, it makes the next tick cancel the timer.
     * Only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen while the timer was running, used as the start value when the
     * countdown is resumed; it stays 0 until the first running tick records a value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    //variables
    String ejercicio0Name;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private SharedPreferences sharedPref;
    private TextView textView;
    private int duration;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //variables
        ejercicio0Name = getResources().getString(R.string.barra_m6_7);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        //Titulo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from the app's assets into a byte array; if the asset cannot be
        // opened, the view stays empty and the screen still works.
        try {
            byte[] bytes;
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //pesita
        ImageView ejercicios = findViewById(R.id.ejer17);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN replaces the icon's colours with colorRojo while keeping the icon's alpha shape.
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //imagen
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        //Info
        final String finalTitle1 = ejercicioName;
        final String finalDesc1 = ejercicioDesc;
        final String finalGifName1 = ejercicioGif;
        final String finalVideo1 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Holds the countdown while the detail screen is open; it resumes only through the
                // continue button.
                isPaused = true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalTitle1);
                intent.putExtra("desc", finalDesc1);
                intent.putExtra("gif", finalGifName1);
                intent.putExtra("video", finalVideo1);
                startActivity(intent);
            }
        });

        // Bottom banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        //text
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //Sonido
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //variables
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotated so the bar fills and drains from the opposite end to its default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long milliseconds=0;
        // 60 seconds becomes 60000 ms for the timer.
        milliseconds=duration*1000;
        
        //info
        ImageView buttonInfo=(ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

               // The countdown is paused before this info dialog is built with the activity as its
               // context.
               new DialogInfoClase9Entreno4(Pause_17.this);
            }
        });
        
        //timer
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining time to 0..100. With duration 60 the divisor is 600, so
                    // 60000 ms gives 100, 30000 ms gives 50, and 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancels rather than updates, so timeRemaining keeps the value from the last
                    // running tick.
                    cancel();
                }
            }

            public void onFinish() {
                //Sonido
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito){
                    SoundPool.playWhistle(getApplicationContext());
                }

                //Voz
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz){
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity together with the activities below it in the task that
                // share its affinity, so the next exercise screen is left on top.
                finishAffinity();
            }
        }.start();

        //Cerrar rutina
        ImageView buttonCerrar=(ImageView)findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown and the countdown is held at the same time, so the countdown
                // does not finish behind the dialog.
                new DialogCerrarRutina(Pause_17.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView buttonCompartir=(ImageView)findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share intent shown through the system chooser; the countdown is
                // paused first.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        //continuar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Voz
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz){
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    // Announces the resume by voice when "voz" is on.
                    ttsManager.initQueue(sn_weiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared, or the new timer's first tick would see them set and
                // cancel it at once.
                isCanceled = false;

                // The previous timer is cancelled first, so only one runs.
                long milis = timeRemaining;

                // The old timer is stopped before a new one replaces the reference.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the saved remaining time. For example, a pause at 42300 ms
                // restarts with 42300 ms, and the bar resumes at 42300/600 = 70.
                countDownTimer = new CountDownTimer(milis, 100) {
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

                    // Speaks the exercise name when "voz" is on and moves to MainActivity17;
                    // unlike the first timer's finish, it does not check "pito".
                    public void onFinish() {

                        //Voz
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //pausa
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                //Voz
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz){
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }

            }
        });

        //left
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes any tick that still arrives cancel the timer instead of
                // updating the views.
                isPaused = true;
                isCanceled = true;

                //Voz
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz){
                    String ejercicio0 = ejercicio0Name;
                    ttsManager.initQueue(ejercicio0);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, whereas a natural end of the countdown
                // calls finishAffinity.
                finish();
            }
        });

        //right
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                //Voz
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz){
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave the screen directly; it opens the close confirmation and holds the
        // countdown instead.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener's callbacks do nothing.
     */
    private void setUpBottomBanner(){
        // DEVICE_ID is registered as a test device for ad test mode
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's pause, resume and destroy calls follow this activity's lifecycle; the null
        // checks guard against a banner that was not found in the layout.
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
     * Each construction builds and shows a new dialog; the object itself is not kept. Being
     * cancelable, the dialog also closes on back or on a touch outside it.
     */
    private class DialogCerrarRutina{
        private  DialogCerrarRutina(final Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Transparent window background, so only the layout's own drawn shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar =dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir =dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar =dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The close and continue buttons only dismiss the dialog; the countdown stays
                    // paused until the continue button on the screen is pressed.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stops any further timer work, finishes this screen and opens
                    // Clase9ActivityEntreno4.
                    isCanceled = true;
                    Pause_17.this.finish();
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno4.class);
                    startActivity(intent);
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
