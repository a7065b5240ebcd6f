/*
 * A timed rest screen that counts down 60 seconds before the next exercise, showing that
 * exercise's name, its animated GIF from assets, a progress bar and a bottom banner ad. A
 * CountDownTimer ticking every 100 ms updates the number and the bar. The timer is never stopped
 * from outside: the flags isPaused and isCanceled, set by the click handlers, make it cancel
 * itself on its next tick, and timeRemaining keeps the last tick so the continue button can build
 * a new timer from it. When the countdown ends, or the right arrow is pressed, the screen opens
 * MainActivity20. The left arrow opens MainActivity19, and confirming the close dialog opens
 * Clase12ActivityEntreno11.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

public class Pause_20 extends AppCompatActivity {
    /**
     * Created in onCreate and reused for every spoken cue: the exercise name, pause and continue.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    /**
     * Rest length in seconds. The tick handlers divide by duration * 10, which maps the full time
     * to a progress of 100 and the end to 0.
     */
    private int duration;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Read by every onTick. When true, the running timer cancels itself instead of updating the
     * screen.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so any timer still ticking stops rather than carrying on.
     */
    private boolean isCanceled = false;
    /**
     * Last milliseconds-left value seen by a tick. The continue button restarts the countdown from
     * here.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is spoken by the left arrow, and ejercicioName by the right arrow and on
     * finish. On this screen both hold the same string.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private SharedPreferences sharedPref;

    // publicidad
    private AdView mBottomBanner;

    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        //Solo perpendicular
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        // Only forwarded as the "video" extra to the detail screen.
        ejercicioVideo = "ochDgxyniyw";

        final TextView titu = findViewById(R.id.titulo);
        titu.setText(ejercicioName);

        //CARGAR GIF
        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF is read into memory, because GifImageView takes raw bytes. If the asset
        // can't be read, the error is swallowed and onCreate carries on without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = org.apache.commons.io.IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {
        }

        //Pintar Numero de Series
        ImageView ejeraicio0 = findViewById(R.id.ejer20);
        ejeraicio0.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN paints the icon's opaque pixels red and keeps its transparency.
        ejeraicio0.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //IMAGEN DE CUABECERA
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        //VENTANA DE DETALLE
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting isPaused makes the running timer cancel itself within 100 ms. The
                // countdown stays stopped after returning from the detail screen until continue is
                // pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });



        //ADMOB BANNER ABAJO
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        //PREPARATE
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        //get the latest shared preference value
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Tiempo en segundos
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill from the opposite end as the count drops.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);


        //TEXT TO SPEECH
        ttsManager = new TTSManager();
        ttsManager.init(this);


        //INICIAR TIMER
        long startTime = duration * 1000;


        //INFO CLASES BODY
        (findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown before the info dialog is created.
                new DialogInfoClase12Entreno11(Pause_20.this);
            }
        });


        //INICIO TIMER

        countDownTimer = new CountDownTimer(startTime, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else {
                    // Calling cancel() from inside the tick is how a pause or leave actually stops
                    // this timer.
                    cancel();
                }
            }


            @Override
            public void onFinish() {


                // "pito" and "voz" both default to true, so the whistle and voice play unless the
                // user has turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }


                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so back
                // from MainActivity20 cannot land here again.
                finishAffinity();


            }
        };

        countDownTimer.start();


        //BOTON CERRAR

        (findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // SI QUIERE SALIR
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        //BOTON COMPARTIR

        (findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share of the store link through the system chooser. The countdown
                // pauses first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,  "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        //BOTON CONTINUAR
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }



                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it straight away.
                isCanceled = false;

                if (countDownTimer != null) {
                    // Any old timer is cancelled first so two timers never drive the same views.
                    countDownTimer.cancel();
                }
                // The new timer starts from timeRemaining but still divides by the full duration,
                // so the bar resumes where it stopped. For example, 30000 ms left gives 30000 /
                // 600 = 50.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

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

                    // This finish handler speaks the exercise name but does not play the whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();


                    }
                };

                countDownTimer.start();

            }
        });

        // PAUSA

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // The countdown is halted through the flag only. timeRemaining keeps the last tick
                // for the continue button.
                isPaused = true;

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });


        //FLECHA a la IZQ

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Both flags are set so the running timer stops at its next tick and cannot call
                // onFinish after this screen has moved on.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike the timer's finish, plain finish() removes only this activity from the
                // back stack.
                finish();


            }
        });



        //FLECHA a la DER

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }


                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });



    }


    @Override
    protected void onStart() {
        super.onStart();

        // The GIF restarts whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    // OVERRIDE SI PULSA EL BOTON ATRAS

    @Override
    public void onBackPressed() {

            // Back never leaves directly. It opens the confirm dialog and pauses the countdown,
            // just as the close button does.
            DialogCerrarRutina dialogCerr = new DialogCerrarRutina(Pause_20.this);
            gifImageView.stopAnimation();
            isPaused = true;
    }


    //DIALOG SALIR

    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets outside taps and back dismiss it. Like the close and continue
            // buttons, that leaves the countdown paused.
            dialog.setCancelable(true);
            // The transparent window background lets the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The flag stops any timer still running, so it cannot open MainActivity20
                    // after the user has left.
                    isCanceled = true;

                    finish();

                    // Returns to the workout's class screen after this activity has been finished.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno11.class));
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

    // publicidad
    private void setUpBottomBanner() {
        // The request is built with the test device id before the banner loads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad events do not change the screen.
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
        // The null check covers the case where onCreate did not reach the banner lookup. The
        // banner is resumed with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            // The banner is paused along with the activity. The countdown itself is not affected
            // here.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            // The ad view is released when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }


}
