/*
 * A single timed exercise screen in a workout sequence. It shows the exercise title, a GIF read
 * from the app's assets and a 35-second countdown with a progress bar, and it speaks announcements
 * through text-to-speech when the "voz" preference is on. The timer started in onCreate and any
 * timer rebuilt by the play button share the isPaused, isCanceled and timeRemaining fields: a tick
 * updates the view only while neither flag is set, and otherwise cancels its own timer. When the
 * countdown ends or the right arrow is pressed, the screen opens Pause_18; the left arrow opens
 * Pause_17, and leaving through the close dialog opens Clase9ActivityEntreno1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    /**
     * Assigned near the end of onCreate, after the button listeners are registered; the listeners
     * only use it on a click, which comes after onCreate has returned.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It is used both to build the first timer's length and as the
     * divisor that turns remaining milliseconds into a 0–100 progress value.
     */
    private int duration;
    private TextView textView;
    //Countdown timer
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a tick that is still pending cancels instead of
     * writing to views. The play button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * The last millisUntilFinished recorded by a tick that ran unpaused. It is the length the play
     * button uses for its replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * The play button cancels whatever timer is held here before replacing it, so two timers never
     * update the view at the same time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read for the "voz" (speech) and "pito" (whistle) switches, both of which are treated as on
     * when unset.
     */
    private SharedPreferences sharedPref;
    //GIF
    private GifImageView gifImageView;
    //nextName entreno (emparejado por numero)

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //nombre del ejercicio
        ejercicioName = getResources().getString(R.string.barra_m8_7);
        //descripcion del ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        //gif del ejercicio
        ejercicioGif = "barra_m8_7.gif";
        //video del ejercicio
        ejercicioVideo = "ArEkpNtyN3k";
        //nextName entreno (emparejado por numero)
        ejercicioNext = getResources().getString(R.string.barra_m8_7);

        //imagen del ejercicio
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);


        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //Metodo GIF.
        //Obtenemos el "GifImageView".
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // A failed asset read is swallowed, so the screen carries on with an empty GIF view and a
        // countdown that still runs.
        try {
            //Obtenermos los "bytes" desde "IOUtils" en "GifImageView".
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            //"GifImageView" desde "bytes".
            gifImageView.setBytes(bytes);
            //Empezar la animacion.
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies for the info listener, holding the values as they are at this point in
        // onCreate.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            // Pauses the countdown before opening the detail screen. Coming back does not resume
            // it; the user has to press play.
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                MainActivity17.this.startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Thirty-five seconds. The first timer's length is worked out from this below.
        duration = Integer.parseInt("35");

        //ClasesInfo Dialog Windiow (interno)________________________________________________________________________________
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sets isPaused as well, so the countdown stops while the info dialog is open.
                new DialogInfoClase9Entreno1(MainActivity17.this);
            }
        });

        //mBottomBarBanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner has to be assigned first, because setUpBottomBanner loads the ad into it.
        setUpBottomBanner();

        //Boton continuar(play)_______________________________________________________________________________________________
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes with 100 ms ticks from the last recorded remaining time, not from the
                // full duration.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Remaining ms divided by duration*10 gives a percentage; with 35 s
                            // and 17500 ms left, 17500 / 350 = 50.
                            int percent = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(percent);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Announces the start or resume through the speech queue.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = MainActivity17.this.getResources().getString(R.string.sn_weiter);
                    String textoSalida_0 = sn;
                    ttsManager.initQueue(textoSalida_0);
                }
            }
        });

        //Boton pausa______________________________________________________________________________________________________
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = MainActivity17.this.getResources().getString(R.string.sn_pause);
                    String textoSalida_2 = sn;
                    ttsManager.initQueue(textoSalida_2);
                }
                // The running timer cancels itself on its next tick. timeRemaining keeps the last
                // value recorded, so play resumes from about that point.
                isPaused = true;
            }
        });

        //Boton left
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting both flags makes any tick still pending cancel the timer before this
                // activity finishes.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String descanso = MainActivity17.this.getResources().getString(R.string.pausa);
                    String nextName = MainActivity17.this.ejercicioName;
                    // The two strings are joined with no separator between them.
                    String textoSalida_3 = descanso + nextName;
                    ttsManager.initQueue(textoSalida_3);
                }

                Intent i = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(i);
                // Zero animation resources turn off the transition; finish removes this screen
                // from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Boton right
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String descanso = MainActivity17.this.getResources().getString(R.string.pausa);
                    String nextName = ejercicioNext;
                    String textoSalida_4 = descanso + nextName;
                    ttsManager.initQueue(textoSalida_4);
                }

                // Same target as the one reached when the countdown finishes normally.
                Intent i = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //ClasesRutinas Dialog Windiow (BUTTONCLOSE)________________________________________________________________________________
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows the confirmation dialog; the screen is left only if the user picks
                // exit inside it.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //ClasesRutinas Dialog Windiow (BUTTONSHARE)________________________________________________________________________________
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                //Intent para compartir la aplicacion
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String Body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, Body);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotates the bar by 180 degrees, so its fill runs from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Clases Text to Speech
        ttsManager = new TTSManager();
        // Initialised before the first timer starts. A tick never speaks, so the first speech
        // comes from a button or from onCountdownFinish.
        ttsManager.init(this);

        // 35 s becomes 35000 ms.
        int durationInMillis = duration * 1000;

        // The first timer. Its tick body is the same as the one the play button builds, so both
        // honour the shared flags and both update timeRemaining.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int percent = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(percent);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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

        //Start gif animation
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //Stop gif animation
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave right away: it asks for confirmation and pauses the countdown while the
     * dialog is open.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance creates and shows the dialog straight away; callers keep no reference
     * to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing the dialog by back or an outside tap leaves the countdown paused, as the
            // continue button does.
            dialog.setCancelable(true);
            //transparencia dialog
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarDialogo = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarDialogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer as cancelled before opening the routine screen.
                    isCanceled = true;
                    // Opens the routine screen and finishes this one, so returning does not come
                    // back to this exercise.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();

                }
            });
            // Only closes the dialog, so the countdown stays paused until play is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }

    /**
     * Shared by the onFinish of both timers. The progress bar is set to zero explicitly, because
     * the last tick can leave it above zero.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays only when "pito" is on, which is the default.
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String der = getResources().getString(R.string.pausa);
            String nextName = ejercicioNext;
            String textoSalida_4 = der + nextName;
            ttsManager.initQueue(textoSalida_4);
        }
        // Moves on to the following rest screen without a transition and finishes this screen.
        Intent intent = new Intent(this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0); // turn off transition
        finish();
    }

    //EDITAR DEVICE ID POR EL DETECTADO EN EL LOG.
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    private void setUpBottomBanner() {
        // The request is built with the test device registered and loaded into the bottom banner;
        // both listener callbacks below do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // no op
            }

            @Override
            public void onAdClosed() {
                // no op
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed along with the activity; the null checks
        // skip these calls if onCreate has not yet assigned it.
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
}
