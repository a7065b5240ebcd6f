/*
 * Runs a 60-second rest countdown before a barbell exercise, then opens MainActivity23 when the
 * time runs out. The screen shows that exercise's title, an animated GIF read from assets, a
 * reversed progress bar and a seconds counter. All wiring happens in onCreate: the first timer
 * starts at once, and the pause, close, info, share, back and navigation handlers stop it
 * indirectly by setting the shared isPaused and isCanceled flags, which every tick checks. The
 * continue button replaces the timer with a new one that starts from timeRemaining. Whistle and
 * voice cues depend on the "pito" and "voz" preferences, both defaulting to true, and the
 * lifecycle callbacks drive the GIF and the banner ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner when the banner ad request is built.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    /**
     * ejercicio0Name is spoken when the user leaves toward MainActivity22; the other four describe
     * the exercise that follows this countdown and are sent to the detail screen.
     */
    String ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioName, ejercicioVideo;
    private TTSManager ttsManager = null;///para leer el texto o la voz guía
    /**
     * isPaused and isCanceled are read on every tick of whichever timer is running; if either is
     * true, the tick cancels its own timer instead of updating the display.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    /**
     * Milliseconds left as of the last tick that ran unpaused. It stays 0 until the first such
     * tick, and it sets the length of any timer the continue button builds.
     */
    private long timeRemaining = 0;
    /**
     * Holds the active timer so the continue button can cancel it before it starts a replacement.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same string resource, so the same name is spoken whichever direction
        // the user leaves in.
        ejercicio0Name = getResources().getString(R.string.barra_m3_12);//ejercicio anterior
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory because GifImageView takes raw bytes. If the asset
        // cannot be opened, the exception is ignored and the view has no animation.
        try {//mostrar gif en un imageview
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        /////////////////////////////////imagenes de los botones que cambian en cada clase
        ImageView buttonEjercicios = (ImageView) findViewById(R.id.ejer23);
        buttonEjercicios.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colours with the red resource colour.
        buttonEjercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageTool = (ImageView) findViewById(R.id.image);
        imageTool.setImageResource(R.drawable.clases_b_13);

        //Descripcion del ejercicio
        final String title = ejercicioName, desc = ejercicioDesc, gif = ejercicioGif, video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing before the detail screen opens makes the countdown cancel on its next
                // tick, and it waits for the continue button when the user returns.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent detailIntent = new Intent(Pause_23.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", title);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                startActivity(detailIntent);
            }
        });

        //////////////////////////////////////////////////////////////////////ADMOB
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Depends on mBottomBanner being assigned on the line above, because it loads the request
        // into that view.
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        ////////////////////// importar los datos desde preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds. With 60, the first timer runs for 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");

        //////////////barra de progreso en la pausa
        progressBar = (ProgressBar) findViewById(R.id.progressBar);// initiate the progress bar
        // A 180-degree rotation flips the bar, so as progress falls the bar shrinks from the
        // opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);// initiate the text view

        /////ejecutar la voz guía
        ttsManager = new TTSManager();
        // Initialised before the timer starts, so onFinish and the button handlers can queue
        // speech.
        ttsManager.init(this);

        final long baseMillSeconds = 1000;// covert seconds into milliseconds

        final long start = duration * baseMillSeconds;

        ImageView mostrarVideo = (ImageView) findViewById(R.id.buttonInfoClases);
        mostrarVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown the same way the pause button does while the info dialog is
                // shown; the dialog instance is not kept in any variable.
                isPaused = true;

                DialogInfoClase13Entreno18 dialog = new DialogInfoClase13Entreno18(Pause_23.this);
            }
        });


        // Ticks every 100 ms over start milliseconds, and is started at once at the end of the
        // expression.
        countDownTimer = new CountDownTimer(start, 100) {// create your timer
            @Override
            public void onTick(long millisUntilFinished) {// Callback fired on regular interval
                // Every pause path only sets flags and the next tick cancels the timer. Whatever
                // was last stored in timeRemaining is the value the continue button resumes
                // from.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 45999 ms shows 45 and the last partial second
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales the time left to 100: duration * 10 is 600, so a full 60000 ms gives
                    // 100 and 45000 ms gives 75.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }

            }

            @Override
            public void onFinish() {// Callback fired when the time is up

                // The whistle plays first, then the exercise name is spoken, and each is gated by
                // its own preference.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    final String name = ejercicioName;
                    ttsManager.initQueue(name);//voz del nombre del ejercicio a entrenar
                }
                progressBar.setProgress(0);


                //////////////////////////////////////////////////////////////////intent ejercicio
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities beneath it in the task
                // that share its affinity, so going back from MainActivity23 does not return here.
                finishAffinity();

            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opening the close dialog also pauses the countdown. The dialog's Continue and
                // close buttons only dismiss it, so the timer stays stopped until the continue
                // button on this screen is pressed.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });

        // Share App
        ImageView shareApp = (ImageView) findViewById(R.id.buttonShare);
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses before the share chooser opens, so the countdown does not keep running
                // behind it.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView boton = (ImageView) findViewById(R.id.continuar);
        boton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {//voz "continuar"
                    String voz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz);
                }

                // Clearing both flags lets the new timer's ticks update the display. Pressing this
                // without an earlier pause still replaces the running timer with one that starts
                // from the last saved remainder.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Starts a fresh timer from the saved remainder instead of restarting the old one,
                // which is cancelled first, so only one runs.
                long start = timeRemaining;

                ///////////Boton continuar*********************************************////////////
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer, so later pauses and resumes behave
                // the same way. Its onFinish speaks the name if "voz" is on but plays no whistle.
                countDownTimer = new CountDownTimer(start, 100) {// create your timer

                    @Override
                    public void onTick(long millisUntilFinished) {// Callback fired on regular interval
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {// Callback fired when the time is up

                        if (sharedPref.getBoolean("voz", true)) {
                            final String name = ejercicioName;
                            ttsManager.initQueue(name);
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


        //Boton Pause
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Setting the flag is enough: the next tick cancels the timer and leaves
                // timeRemaining at the value last shown.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {//voz "pausa"
                    String voz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz);
                }

            }

        });

        //Boton a la izquierda
        ImageView left_button = (ImageView) findViewById(R.id.left);
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting isCanceled as well as isPaused makes the running timer cancel itself on
                // its next tick instead of continuing toward onFinish and opening MainActivity23.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String name = ejercicio0Name;
                    ttsManager.initQueue(name);
                }

                ///////////////////////intent hacia el ejercicio anterior
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // A plain finish here, unlike the timer's finishAffinity, leaves any earlier
                // activities in the task.
                finish();

            }

        });

        //Boton a la derecha
        ImageView right_button = (ImageView) findViewById(R.id.right);
        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same flag pair as the left button, skips the rest of the countdown and
                // goes straight to MainActivity23.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                ///////////////////////intent hacia el ejercicio siguiente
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
        // Restarts the GIF whenever the activity becomes visible again. The countdown flags are
        // not touched, so a paused timer stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        //-----------------funcion del boton de cerrar
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    //--------------Dialogo Cerrar Rutina****************************************************-----------------//
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {


            final Dialog dialog4 = new Dialog(context);
            dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog4.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog4.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog4.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog4.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog4.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown resumes only through the
                    // continue button.
                    dialog4.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the countdown as cancelled so any pending tick stops the timer. It
                    // then finishes this screen and opens the workout's class activity.
                    isCanceled = true;
                    finish();

                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno18.class));//activity de la clase
                }
            });


            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog4.dismiss();

                }
            });


            dialog4.show();


        }
    }

    //--------------ADMOB********************************************************************-----------------//
    private void setUpBottomBanner() {
        // The builder registers DEVICE_ID as a test device before it builds the request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd is called, and both of its callbacks are empty.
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

        // The null check skips the call if mBottomBanner was never assigned. onResume, onPause and
        // onDestroy pass the activity lifecycle on to the ad view this way.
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
