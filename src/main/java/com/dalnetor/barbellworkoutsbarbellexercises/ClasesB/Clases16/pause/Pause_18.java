/*
 * A rest screen between two exercises of a routine: it counts down 60 seconds while showing the
 * next exercise's title, looping GIF and a tappable info area, then opens the next exercise
 * screen. The countdown state lives in three shared fields: isPaused, isCanceled and
 * timeRemaining. Each control that pauses the rest or leaves the screen sets isPaused, and the
 * running timer cancels itself on its next tick. The Start button then builds a fresh timer from
 * timeRemaining. Voice and whistle cues depend on shared preferences, and a banner ad is tied to
 * the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity  {

    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;

    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds; the tick handlers use it both for the timer length and for the
     * progress divisor.
     */
    private int duration;
    private TTSManager ttsManager = null;

    /**
     * When set, the running timer stops on its next tick instead of updating the screen; Start
     * clears it.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the screen. Start uses it to resume; it is
     * still 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    /**
     * Name spoken when the user skips back to the previous exercise screen.
     */
    String ejercicio0Name;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Título y archivos del Ejercicio anterior
        ejercicio0Name = getResources().getString(R.string.barra_m9_1);

        //Título y archivos individuales para el ejercicio siguiente

        //Título del ejercicio siguiente
        ejercicioName = getResources().getString(R.string.barra_m9_1);

        //Descripción del ejercicio siguiente
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);

        //Gif del ejercicio siguiente
        ejercicioGif = "barra_m9_1.gif";

        //Video del ejercicio siguiente
        ejercicioVideo = "BcYNMC6P5To";

        //Título del Ejercicio
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory, because the GIF view is fed raw bytes. If the
            // asset cannot be opened, the view stays empty and the screen carries on.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        //imagen ejercicios
        ImageView icon = (ImageView)findViewById(R.id.ejer18);
        icon.setImageResource(R.drawable.ic_ejercicios);
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView IconImage = (ImageView)findViewById(R.id.image);
        IconImage.setImageResource(R.drawable.clases_b_16);

        //Descripción
        final String titulo2 = ejercicioName;
        // Final copies so the click listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout desc_view = (LinearLayout) findViewById(R.id.info);
        desc_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and marks the rest as paused before the detail screen opens over
                // this one; the timer only restarts through Start.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView tex = (TextView)findViewById(R.id.textPausa);
        tex.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds, so millis below is 60 * 1000 = 60000.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar appears to drain from the opposite end as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long millis = duration * 1000;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        //Info botón
        buttonInfo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        DialogInfoClase16 dialog = new DialogInfoClase16(Pause_18.this);
                    }
                });

        // First countdown over the full rest, with a 100 ms tick interval.
        countDownTimer = new CountDownTimer(millis, 100) {

            public void onTick(long millisUntilFinished) {

                // Pausing never cancels the timer directly. The next tick sees the flag, cancels
                // the timer and leaves timeRemaining at the last shown value.
                if ((!isPaused) && (!isCanceled)) {

                    // Integer division truncates: 59999 ms shows 59, and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished/1000));

                    // Divisor is duration * 10 = 600, so 60000 ms gives 100 and 30000 ms gives 50;
                    // progress runs from 100 down to 0.
                    int percentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percentage);

                    timeRemaining = millisUntilFinished;

                } else {
                    this.cancel();
                }
            }

            public void onFinish() {

                // The "pito" preference defaults to true when unset and gates the whistle sound.
                if(sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // The "voz" preference, default true, gates every spoken cue on this screen.
                if(sharedPref.getBoolean("voz",true)) {
                    String text3 = ejercicioName;
                    ttsManager.initQueue(text3);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so Back
                // from the next exercise screen does not return here.
                Pause_18.this.finishAffinity();
            }
        }.start();

        //CerrarRutina
        ImageView cerrar = (ImageView)findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the timer is paused while it is
                // open.
                DialogCerrarRutina cstDialog = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //compartir
        ImageView botonCompartir = (ImageView)findViewById(R.id.buttonShare);
        botonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Start
        final ImageView start = (ImageView)findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resumes the rest after a pause: it speaks a cue, restarts the GIF and replaces
                // the timer.
                if(sharedPref.getBoolean("voz",true)) {
                    String text2 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text2);
                }

                gifImageView.startAnimation();

                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Cancels any timer still held here, so two timers never update the screen
                // together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last stored remaining time. If Start is tapped before any tick
                // has stored a value, the length is 0 and the next exercise follows at once. The
                // tick logic matches the first timer, but this finish handler plays no whistle.
                countDownTimer = new CountDownTimer(timeRemaining,100) {

                    public void onTick(long millisUntilFinished) {

                        if ((!isPaused) && (!isCanceled)) {

                            textView.setText(String.valueOf(millisUntilFinished/1000));

                            int percentage = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percentage);

                            timeRemaining = millisUntilFinished;

                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {

                        if(sharedPref.getBoolean("voz",true)) {
                            String text3 = ejercicioName;
                            ttsManager.initQueue(text3);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        Pause_18.this.finishAffinity();
                    }
                }.start();
            }
        });

        //pause
        final ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only raises the flag; the timer cancels itself on its next tick, and
                // timeRemaining keeps the value to resume from.
                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String text2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text2);
                }
            }
        });

        //skip to previous
        final ImageView skip_prev = (ImageView)findViewById(R.id.left);
        skip_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so that any tick still pending cancels the timer rather than
                // updating views of a closing screen.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String text3 = ejercicio0Name;
                    ttsManager.initQueue(text3);
                }

                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish, unlike the timer's finishAffinity, so earlier activities stay in
                // the task.
                Pause_18.this.finish();
            }
        });

        //skip to next
        final ImageView skip_next = (ImageView)findViewById(R.id.right);
        skip_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same stop logic as skip back, but it jumps straight to the next exercise screen
                // without waiting for the rest to end.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String text3 = ejercicioName;
                    ttsManager.initQueue(text3);
                }

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_18.this.finish();

            }
        });
    }

    /**
     * Restarts only the GIF when the screen becomes visible; the countdown stays paused until
     * Start is tapped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back is never passed to the superclass, so the screen only closes through the dialog's exit
     * button, a skip button or the end of the timer.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina cstDialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //dialogo
    private class DialogCerrarRutina{
        /**
         * Builds and shows the exit confirmation dialog. Cancelable, so back or an outside touch
         * also dismisses it, and the timer stays paused in that case.
         */
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            // Dismissing through the close icon or Continue leaves isPaused set; the user resumes
            // with Start.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any pending tick, closes this screen and opens the routine's main
                    // screen.
                    isCanceled = true;
                    Pause_18.this.finish();
                    startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class)); //Regresar al menú principal de la rutina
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

    private void setUpBottomBanner() {
        // Builds the ad request with DEVICE_ID registered as a test device, then loads the banner.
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

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // The banner is released when the activity is destroyed; the null check covers a banner
        // that was never assigned.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Forwards the activity's resume to the banner, matching the pause forwarded below.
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

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
}
