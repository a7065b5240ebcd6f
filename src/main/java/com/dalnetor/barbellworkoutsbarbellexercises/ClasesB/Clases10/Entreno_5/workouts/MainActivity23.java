/*
 * Runs one timed exercise step of a workout: it shows the exercise title, an animated GIF read
 * from assets and a 35-second countdown that drives a seconds readout and a circular progress bar.
 * Play, pause, info, share, close and back all change two shared flags, isPaused and isCanceled,
 * which the countdown's tick callback checks to stop itself, while timeRemaining records where the
 * play button should resume. When the countdown ends, or the forward arrow is pressed, the screen
 * opens Pause_24 and finishes; the back arrow opens Pause_23 instead. Spoken cues and a whistle
 * depend on the "voz" and "pito" preferences, and a bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    private GifImageView gifImageView;
    /**
     * Milliseconds left, copied on every live tick; the play button builds its new timer from this
     * value, so it is the resume point. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Step length in seconds; it also scales the progress calculation in both tick callbacks.
     */
    private int duration;
    /**
     * Checked together with isCanceled in onTick: isPaused is cleared again by play, while
     * isCanceled is set when the screen is being left.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    //AdMobb
    private AdView mBottomBanner;
    /**
     * Passed to the ad request in setUpBottomBanner so that this device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking portrait means rotating the phone does not recreate the activity and restart the
        // countdown from the full length.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // Manejar detalles
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";
        // The voice cue before the next pause screen reads this text; here it is the same string
        // resource as the exercise name.
        ejercicioNext = getResources().getString(R.string.barra_m3_12);

        // Asignar la imagen y los textos del ejercicio
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);
        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        // Asignar el GIF y comenzar la animación
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array before the view gets it; if reading fails the
        // exception is ignored and the screen carries on with no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] gifAsBytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(gifAsBytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }



        // Final local copies captured by the info listener and sent as extras to the detail
        // screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        // Asignación de imágenes
        ImageView ejercicio1 = (ImageView) findViewById(R.id.ejer23);
        ejercicio1.setImageResource(R.drawable.ic_tool_8);

        // Implementando detalle de ejercicio
        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.info);
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening details freezes the GIF and pauses the countdown; returning needs the
                // play button to restart the timer.
                gifImageView.stopAnimation();
                isPaused = true; // Para que se pueda continuar al volver de Detalles
                // Enviando el texto al cuadro de diálogo
                Intent myIntent = new Intent(MainActivity23.this, DetailActivityClases.class);
                myIntent.putExtra("titulo",titu);
                myIntent.putExtra("desc",des);
                myIntent.putExtra("gif",g);
                myIntent.putExtra("video",v);
                startActivity(myIntent);

            }
        });


        // Obtención del valor del cronómetro
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity23.this);
        // The duration comes from this literal, not from preferences; sharedPref is read only for
        // the "voz" and "pito" switches.
        String chain = "35";
        duration = Integer.parseInt(chain);

        // Siguiente DIALOG
        ImageView buttonInfoA = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The timer stays paused after this dialog, since only the play button builds a
                // new timer.
                new DialogInfoClase10Entreno5(MainActivity23.this);

            }
        });

        // Configuración banner_clases Bottom  Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        //----Menu Inferior-----//

        // Implementando botón Play/Continue
        ImageView play1 = (ImageView) findViewById(R.id.continuar);
        play1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // A new timer is built on every press. The one it replaces is cancelled first if
                // still running, so only one should be ticking at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused with 20400 ms left, the new timer counts from 20400, so the
                // readout shows 20 and progress is 20400 / 350 = 58.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Setting either flag does not stop the timer at once; the next tick sees
                        // it and cancels, leaving timeRemaining at the previous tick's value.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates, so 34999 ms shows as 34.
                            textView.setText("" + millisUntilFinished / 1000);
                            //aqui se llena el progreso
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }


                }.start();


                // getBoolean with default true means voice cues are on until the preference is
                // stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text1);}
            }
        });


        // Implementando botón Pausa
        ImageView pause1 = (ImageView) findViewById(R.id.pausa);
        pause1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pause only sets the flag; the countdown cancels itself on its next tick, and
                // play rebuilds it from timeRemaining.
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text1);}
                //Pausar Cronometro
                isPaused = true;
            }
        });



        //----Menu Superior-----//

        // Implementando botón backwards ID left
        ImageView backBack1 = (ImageView) findViewById(R.id.left);
        backBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Finalizando Cronómetro
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(text1+ejercicioName);}//Aquí cambiar variable ejercicioName
                Intent back1 = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(back1);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Implementando botón forwards ID right
        ImageView goodForward1 = (ImageView) findViewById(R.id.right);
        goodForward1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Finalizando Cronómetro
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(text1+ejercicioNext);}//Aquí cambiar variable ejercicioNext
                Intent forward1 = new Intent(MainActivity23.this, Pause_24.class);//Cambiar Pause
                startActivity(forward1);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Implementando botón close Dialog
        ImageView closeButton1 = (ImageView) findViewById(R.id.buttonClose);
        closeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit dialog is shown and the countdown paused; closing the dialog without
                // leaving keeps it paused.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Implementando  Share
        ImageView shareButton1 = (ImageView) findViewById(R.id.buttonShare);
        shareButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;



                // A plain-text send intent shown through a chooser; the step is paused while the
                // user is away.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // ProgressBar barra circular y cuenta regresiva
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar's fill runs the opposite way round.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is created after the listeners are attached; they use it only when
        // clicked, after onCreate has returned.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 = 35000 ms for the first run.
        long millisInFuture = duration * 1000;




        // The first timer starts as soon as the screen is created; its callbacks match the play
        // button's timer, so a change to one should be made to both.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    //aqui se llena el progreso
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }


        }.start();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, for example after the detail
        // screen, but the countdown still waits for play.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {

        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key shows the exit dialog instead of closing the
        // screen.
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    // Dialog cerrar entrenamiento
    private class DialogCerrarRutina {
        /**
         * Builds and shows the exit dialog in its constructor; creating an instance is all the
         * callers do.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key or a tap outside dismisses it just like the close icon.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Cerrar cuadro de dialogo
            ImageView buttonCerrarImageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            //Boton salir del entrenamiento
            Button salirBoton = (Button) dialog.findViewById(R.id.buttonSalir);
            //Continuar ejercicio
            Button continuarBoton = (Button) dialog.findViewById(R.id.buttonContinuar);


            // Only dismisses; the countdown stays paused until play is pressed.
            buttonCerrarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();


                }
            });
            salirBoton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops the countdown before returning to the routine list, so
                    // onCountdownFinish cannot open the next screen.
                    isCanceled = true;
                    // Opens the routine list and finishes this step, so back from the list does
                    // not return here.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno5.class)); //Regresando
                    dialog.dismiss();
                    finish();

                }
            });

            // Same as the close icon: dismiss only, with the timer left paused.
            continuarBoton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Continuar ejercicio

                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    /**
     * Called from both timers' onFinish: clears the bar, plays the whistle and voice cue if
     * enabled, then moves on to Pause_24 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // "pito" defaults to true, so the whistle plays unless the preference is stored as false.
        if (sharedPref.getBoolean("pito", true)) {SoundPool.playWhistle(getApplicationContext());  }
        if (sharedPref.getBoolean("voz", true)) {
            String text1 = getResources().getString(R.string.pausa);
            ttsManager.initQueue(text1 + ejercicioNext);
        }
        Intent forward1 = new Intent(MainActivity23.this, Pause_24.class); //Cambiar pause
        startActivity(forward1);
        overridePendingTransition(0, 0);
        finish();





    }

    private void setUpBottomBanner() {
        // The request is built with the test device registered and loaded at once into the banner
        // found in onCreate.
        AdRequest bannerAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bannerAdRequest);

        // Set an AdListener.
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
        // Each lifecycle hook forwards to the banner; the null check covers a layout without the
        // banner view.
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
        // Destroying the banner when the screen is destroyed releases the ad view along with the
        // activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
