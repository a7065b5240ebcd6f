/*
 * Shows the rest screen before one exercise of a workout. It loads the exercise title, an animated
 * GIF from assets and a banner ad, then counts down 60 seconds on a text view and a progress bar.
 * When the count ends it opens MainActivity23 after an optional whistle and spoken exercise name.
 * The isPaused and isCanceled flags are shared by the buttons and the timer callbacks: buttons
 * only set them, and the running timer cancels itself on its next tick. timeRemaining keeps the
 * last ticked value so the continue button can start a fresh timer from there.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {


    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by the info, share, pause, close, back and navigation actions and cleared only by the
     * continue button; while true, the next timer tick cancels the timer instead of drawing.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the left or right button or the exit dialog; like isPaused, it
     * makes the next tick cancel the timer, and only the continue button clears it.
     */
    private boolean isCanceled = false;

    /**
     * ejercicio0Name is spoken when going back with the left button, and ejercicioName when the
     * countdown ends or the right button is pressed; here both are read from the same string
     * resource.
     */
    String ejercicioName, ejercicio0Name, ejercicioGif, ejercicioVideo, ejercicioDesc;

    private GifImageView gifImageView;

    /**
     * Milliseconds still left, written on each tick that draws; it starts at 0 and is the length
     * of the timer the continue button builds.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue button, which cancels the old instance before starting a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Ejercicios
        ejercicio0Name=getResources().getString(R.string.barra_m3_6);
        ejercicioName=getResources().getString(R.string.barra_m3_6);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m3_6);
        // Asset file name that the GIF view loads below and that the detail screen receives as an
        // extra.
        ejercicioGif="barra_m3_6.gif";
        ejercicioVideo="NIODZmelDQI";





        //LO SELECIONADO
        TextView textNombre = (TextView) findViewById(R.id.titulo);
        textNombre.setText(ejercicioName);



        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF view is fed raw bytes, so the whole asset is read into memory; an
            // IOException leaves the view without an animation and the rest of the screen still
            // loads.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }



        ImageView ejer23View = (ImageView) findViewById (R.id.ejer23);
        ejer23View.setImageResource(R.drawable.ic_ejercicios);
        ejer23View.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView descanso = (ImageView) findViewById (R.id.image);
        descanso.setImageResource (R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout infoEjer = (LinearLayout) findViewById(R.id.info);
        infoEjer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stopping the GIF and setting isPaused halts the countdown while the detail
                // screen is open; it resumes only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //AD VIEW
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //PONER PREPARATE ANTES DE INICIAR EL TIEMPO
        TextView preparate = (TextView) findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //PROGRESS BAR
        duration = Integer.parseInt ("60"); //Tiempo en seg

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, so the fill runs from the opposite side of the bar.
        progressBar.setRotation(180);

        // get a textView to show count down time
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds times 1000 gives 60000 ms, the length of the first timer.
        long timePause = duration * 1000; // ms


        //-----------------------------------------------------------
        //  BOTTON INFO DE CLASES
        //-----------------------------------------------------------
        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only constructed, with no reference kept; the countdown stays stopped after this
                // until the continue button is pressed.
                new DialogInfoClase8Entreno6 (Pause_23.this);

            }
        });
        //-----------------------------------------------------------
        // con CountDownTimer presentar los segundos en el textView
        //-----------------------------------------------------------
        countDownTimer = new CountDownTimer(timePause, 100) {
            public void onTick(long milisec) {
                // A tick that finds either flag set cancels the timer, so a pause takes effect on
                // the next tick and timeRemaining keeps the last drawn value.
                if (!isPaused && !isCanceled) {
                // Integer division shows whole seconds rounded down, so 45900 ms shows 45.
                textView.setText( String.valueOf(milisec / 1000));
                // Remaining milliseconds over duration*10 give the percentage left: with 60 s the
                // divisor is 600, so 45000 ms gives 75 and 6000 ms gives 10.
                int porcentaje = (int) (milisec / (duration * 10));
                progressBar.setProgress(porcentaje);

                    timeRemaining = milisec;

            }
                else cancel();
            }

            public void onFinish() {

                //SONIDO DE CAMBIO DE SERIE AL INICIAR EL EJERCICIO
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)) {
                    String sound = ejercicioName;
                    ttsManager.initQueue(sound);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent (Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the task that
                // share its affinity, so going back from the exercise screen does not land here.
                finishAffinity();
            }
        }.start();

        //-----------------------------------------------------------
        //  BOTTON CERRAR
        //-----------------------------------------------------------
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Pause_23.DialogCerrarRutina alert = new Pause_23.DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                // The dialog shows itself when constructed; isPaused stops the countdown, and it
                // stays stopped after the dialog closes until the continue button is pressed.
                isPaused = true;
            }
        });
        //-----------------------------------------------------------
        //  BOTTON COMPARTIR
        //-----------------------------------------------------------
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the app's store link; the chooser title is a fixed English
                // string.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //-----------------------------------------------------------
        //  BOTTON PAUSAR
        //-----------------------------------------------------------
        ImageView pausar = (ImageView) findViewById (R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only sets the flag; the timer stops on its next tick, and timeRemaining holds
                // the point to resume from.
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String sound = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sound);
                }
            }
        });
        //-----------------------------------------------------------
        //  BOTTON CONTINUAR
        //-----------------------------------------------------------
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz", true)) {
                    String sound = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sound);
                }
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be clear, or the new timer would cancel itself on its first
                // tick.
                isCanceled = false;

                // Resuming starts a new timer from the last saved remaining time. Any timer still
                // running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long milisec) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(milisec / 1000));
                            // Same formula and divisor as the first timer, so the bar keeps its
                            // scale after resuming: 30000 ms left still shows 50.
                            int porcentaje = (int) (milisec / (duration * 10));
                            progressBar.setProgress(porcentaje);

                            timeRemaining = milisec;
                        } else cancel();
                    }

                    // When a resumed timer runs out, it speaks the exercise name if "voz" is on
                    // and opens MainActivity23, the same target as the first timer; no whistle is
                    // played on this path.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String sound = ejercicioName;
                            ttsManager.initQueue(sound);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        //-----------------------------------------------------------
        //  BOTTON LEFT / EJERCICIO ANTERIOR
        //-----------------------------------------------------------
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting both flags makes any tick that still arrives cancel the running timer,
                // so it does not run on to its onFinish.
                isPaused = true;
                isCanceled = true;
                //SONIDO DE CAMBIO DE SERIE AL INICIAR EL EJERCICIO
                if(sharedPref.getBoolean("voz", true)) {
                    String sound = ejercicio0Name;
                    ttsManager.initQueue(sound);
                }

                // Returns to the previous exercise screen after announcing ejercicio0Name; finish
                // closes only this screen, unlike the finishAffinity used when the countdown ends.
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });
        //-----------------------------------------------------------
        //  BOTTON RIGHT / SIGUIENTE EJERCICIO
        //-----------------------------------------------------------
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the rest of the pause and goes to the same screen, with the same spoken
                // name, as the end of the countdown, but with no whistle and with finish instead
                // of finishAffinity.
                isPaused = true;
                isCanceled = true;
                //SONIDO DE CAMBIO DE SERIE AL INICIAR EL EJERCICIO
                if(sharedPref.getBoolean("voz", true)) {
                    String sound2 = ejercicioName;
                    ttsManager.initQueue(sound2);
                }

                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });




}

    @Override
    protected void onStart() {
        super.onStart();
        // The animation runs only while the screen is visible; it restarts on every return to the
        // foreground, even when the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //-----------------------------------------------------------
    //  Custom Dialog Cerrar Rutina
    //-----------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Replaces the default back action: nothing closes here, and the dialog decides whether to
        // leave.
        DialogCerrarRutina alert = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Exit confirmation that is built and shown entirely in its constructor, so callers only need
     * to create it; the dialog is cancelable and has a transparent window background.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
            dialog.setCancelable (true);
            dialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
            dialog.setContentView (R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; isPaused stays true, so the countdown stays stopped until
                    // the continue button is pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes any later tick cancel the timer, so it cannot run on to
                    // onFinish and open MainActivity23 after the user has chosen to leave for
                    // Clase8ActivityEntreno6.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno6.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the close icon: only dismisses, and the countdown stays paused.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    //-----------------------------------------------------------
    //  AD VIEW
    //-----------------------------------------------------------
    private void setUpBottomBanner() {
        // Builds a request that registers DEVICE_ID as a test device and loads it into the bottom
        // banner; both listener callbacks are empty.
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
        // The banner is resumed, paused and destroyed together with the activity; the null checks
        // cover callbacks that run before onCreate has assigned it.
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
