/*
 * Runs a rest countdown before an exercise: it shows the exercise title, plays its GIF from the
 * app assets and counts down 70 seconds on a progress bar and a seconds label. When the countdown
 * ends it plays a whistle and speaks the exercise name, depending on the "pito" and "voz"
 * preferences, and then opens MainActivity16. The click listeners and timers share isPaused,
 * isCanceled and timeRemaining. Pausing sets a flag that makes the running timer cancel itself on
 * its next tick, and continuing builds a new timer from timeRemaining. The left and right arrows
 * jump to MainActivity15 or MainActivity16, and close or back opens an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the rest (info, help, close, share, pause, back,
     * arrows) and read by both timers' onTick; only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so that a timer still running stops at its next tick instead of
     * reaching onFinish and opening the next exercise.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last accepted tick, used as the start value when continue builds a
     * new timer; it stays 0 until the first tick arrives.
     */
    private long timeRemaining = 0;
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * Name of the previous exercise, spoken when the left arrow goes back to it.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);
        ejercicio0Name = this.getResources().getString(R.string.barra_m1_10);
        ejercicioName = this.getResources().getString(R.string.barra_m1_11);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m1_11);
        ejercicioGif = "barra_m1_11.gif";
        ejercicioVideo = "QUvr8_RHHno";



        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);
        //cargamos el gif
        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF is read into memory; on IOException the view simply has no image and the
        // rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ImageView ej16 = findViewById(R.id.ejer16);
        ej16.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and fills its opaque pixels with colorRojo.
        ej16.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_01);
        // Local copies that the info listener below captures and sends to the detail screen.
        String tituloM =ejercicioName;
        String descM =ejercicioDesc;
        String gifM =ejercicioGif;
        String vidM =ejercicioVideo;

        LinearLayout buttonInfo = findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The four values travel under the keys titulo, desc, gif and video; on return,
                // onStart restarts the GIF but the countdown stays stopped until continue is
                // pressed.
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", tituloM);
                intent.putExtra("desc", descM);
                intent.putExtra("gif", gifM);
                intent.putExtra("video", vidM);
                startActivity(intent);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        // Must be assigned before the timer starts, because onFinish and the listeners read "pito"
        // and "voz" from it; a missing key counts as true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds.
        duration = Integer.parseInt("70");
        progressBar = findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it drain toward the opposite end.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(Pause_16.this);

        // Computed in int and then widened: 70 * 1000 = 70000 ms.
        long remainingTime = duration * 1000;
        ImageView button = findViewById(R.id.buttonInfoClases);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoGiantSet(Pause_16.this);
            }
        });

        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(remainingTime, 100) {

            @Override
            public void onTick(long l) {
                // Pausing never stops the timer directly; the next tick sees a flag and calls
                // cancel(), so timeRemaining keeps the value from the tick before.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 69950 ms shows as 69.
                    textView.setText(String.valueOf(l / 1000));
                    // Divides by duration * 10 to scale to 0..100: with 70 seconds, 70000 ms gives
                    // 100, 35000 gives 50 and anything under 700 gives 0.
                    int progres = (int) (l / (duration * 10));
                    progressBar.setProgress(progres);
                    timeRemaining = l;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = ejercicioName;
                    ttsManager.initQueue(nombre);
                }
                progressBar.setProgress(0);
                Intent mainActivity = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(mainActivity);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the screens below it in the task with the
                // same affinity, so back from MainActivity16 does not return to this rest.
                finishAffinity();
            }


        };
        countDownTimer.start();


        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor; the rest is paused
                // whatever the user then picks in it.
                new DialogCerrarRutina(Pause_16.this);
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
                // Plain-text send intent offered through a chooser; the countdown stays paused
                // afterwards.
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                String sAux = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareintent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(shareintent, "Share with"));
            }
        });

ImageView continuar = findViewById(R.id.continuar);


        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the resume by voice when "voz" is on, restarts the GIF and clears both
                // flags so the new timer's ticks are accepted.
                if (sharedPref.getBoolean("voz", true)) {
                    String continueText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continueText);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Starts from the value stored by the last tick before the pause. The earlier
                // timer is cancelled before the new one starts.
                long remainingTime = timeRemaining;



                // Cancelling first keeps only one timer able to reach onFinish; if continue is
                // pressed while the old timer still runs, the countdown restarts from its last
                // tick value.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer; its onFinish speaks the name and moves on
                // without consulting "pito".
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(remainingTime, 100) {

                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            int progres = (int) (l / (duration * 10));
                            progressBar.setProgress(progres);
                            timeRemaining = l;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String nombre = ejercicioName;
                            ttsManager.initQueue(nombre);
                        }
                        progressBar.setProgress(0);
                        Intent mainActivity = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(mainActivity);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();


            }
        });

ImageView pausa = findViewById(R.id.pausa);

                pausa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
        // Only sets the flag; the running timer cancels itself on its next tick and timeRemaining
        // keeps the point to resume from.
        gifImageView.stopAnimation();
                    isPaused = true;

                        if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseText);
                }
            }

        });


       final ImageView button1 = findViewById(R.id.left);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the old timer stops at its next tick; finish() closes only
                // this screen, unlike finishAffinity at the end of the countdown.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicio0Name;
                    ttsManager.initQueue(name);
                }
                // Goes back to the previous exercise's screen.
                Intent mainActivity = new Intent(Pause_16.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity15.class);
                startActivity(mainActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });

ImageView button2 = findViewById(R.id.right);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                // Same target as when the countdown ends, so the remaining rest is skipped.
                Intent mainActivity = new Intent(Pause_16.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity16.class);
                startActivity(mainActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
/**
 * Declared after onCreate but assigned there, before the first timer starts; the timer callbacks
 * and listeners read them.
 */
private ProgressBar progressBar;
private TextView textView;
private int duration;
    private SharedPreferences sharedPref;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, so the GIF animates even while the
        // countdown is still paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks through the exit dialog.
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds an ad request marked with DEVICE_ID, loads it into the bottom banner and attaches a
     * listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {

        //Bottom Banner ad Setup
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
    public void onResume() {
        super.onResume();
        // The null checks guard the banner calls during the lifecycle; it is assigned in onCreate.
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
     * Builds and shows the exit dialog from its constructor; the object itself is not kept by
     * callers.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog and leaves the rest paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    // Setting isCanceled keeps any timer still running from opening the next
                    // exercise after this screen has closed to go to Clase1ActivityNivel_3.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3.class));
                }
            });

            // Only dismisses the dialog; the countdown stays paused until the screen's own
            // continue button is pressed.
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
