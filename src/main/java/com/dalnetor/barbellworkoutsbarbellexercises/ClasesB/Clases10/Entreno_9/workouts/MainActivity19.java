/*
 * Runs one timed barbell exercise screen: it shows the exercise title and an animated GIF from
 * assets, counts down a fixed duration on a text view and progress bar, and speaks cues through
 * TTSManager when the "voz" preference is on. Pause, info, share and close actions set the shared
 * isPaused or isCanceled flags, and the running CountDownTimer cancels itself on its next tick
 * when either is set. Continue builds a fresh timer from the saved timeRemaining. When the time
 * runs out, or the left or right arrows are pressed, the screen starts Pause_19 or Pause_20 and
 * finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Stays null until the end of onCreate; the click handlers read it only after onCreate has
     * returned, so they see the created manager.
     */
    private TTSManager ttsManager = null;

    /**
     * Shared with every timer's onTick: while this is true, the next tick cancels that timer
     * instead of updating the display, and timeRemaining keeps the last value shown.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen; like isPaused, it makes the running timer cancel itself on its
     * next tick.
     */
    private boolean isCanceled = false;

    /**
     * Exercise length in seconds; it sets the first timer's length and the divisor that turns
     * milliseconds into a progress value.
     */
    private int duration;
    /**
     * Milliseconds left as of the last visible tick; the continue button starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private com.felipecsl.gifimageview.library.GifImageView gifImageView;

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName= getResources().getString(R.string.barra_m6_10);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif="barra_m6_10.gif";
        ejercicioVideo="2UcTzFrPGJ0";
        // Spoken after the pause prefix when the right arrow is pressed or the time runs out, just
        // before moving to Pause_20.
        ejercicioNext= getResources().getString(R.string.barra_m6_10);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        // The whole asset is read into a byte array before the view is given it; on an IOException
        // the view is left without an image and the screen still works.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream gifInputStream = null;
        try {
            gifInputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(gifInputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //Esto es el dato que se envia a la activity que muestra la descripcion del ejercicio
        final String titu=ejercicioName;
        // Final copies so the anonymous info listener below can capture them and pass them as
        // extras to the detail screen.
        final String des=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer19)).setImageResource(R.drawable.ic_tool_8);

        //Al hacer clic sobre el icono info se abre otra ventana con la descripcion del ejercicio
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Pausing here stops the countdown while the detail screen is open; the user
                // resumes it with the continue button.
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        //preferencias de voz y pitido
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //set duracion ejercicio
        final String duracionEntreno9="35";
        // Parsed from a fixed string, so duration is 35 and the first timer runs 35000 ms.
        duration =Integer.parseInt(duracionEntreno9);

        //Al hacer clic sobre el icono info se abre un cuadro de dialogo
        ImageView info19 = (ImageView) findViewById(R.id.buttonInfoClases);
        info19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is only constructed here; what it shows depends on its own
                // constructor.
                new DialogInfoClase10Entreno9(MainActivity19.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner once per creation; onResume, onPause and onDestroy then pass the
        // lifecycle on to the same AdView.
        setUpBottomBanner();

        //Al hacer clic sobre el logo continuar empieza el entrenamiento
        ImageView botofiContinuar = (ImageView) findViewById(R.id.continuar);
        botofiContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears both flags first, so the new timer's ticks update the screen instead of
                // cancelling it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Any older timer is cancelled before it is replaced, so only one timer writes to
                // the text view, progress bar and timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved time with a 100 ms tick; for example, pausing at 20400 ms
                // left and then continuing runs a timer of 20400 ms.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divides by duration times 10, so the value goes from 100 down to 0
                            // over the exercise: with duration 35, 35000 ms gives 100 and 17500 ms
                            // gives 50.
                            int percentage_left = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percentage_left);
                            //guardar tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A paused or canceled timer ends itself here, so onFinish is not
                            // reached and the screen does not move on to the next pause.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();
                //set voz comienzo
                boolean ttsIndicador = sharedPref.getBoolean("voz", true);
                if (ttsIndicador) {
                    String continueString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continueString);
                }
            }
        });

        //Al hacer clic sobre el logo pausa se para el entrenamiento
        ImageView botofiPausa = (ImageView) findViewById(R.id.pausa
        );
        botofiPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                //set voz pausa
                boolean ttsIndicador = sharedPref.getBoolean("voz", true);
                if (ttsIndicador) {
                    String pauseString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseString);
                }
                // The flag is set after the speech request; the timer notices it on its next tick,
                // within about 100 ms.
                isPaused = true;
            }
        });

        //Al hacer clic en el boton de marcha atrás se vuelve a la actividad anterior
        ImageView marchaAtras = (ImageView) findViewById(R.id.left);
        marchaAtras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Both flags are set so the timer stops before this screen leaves.
                isPaused = true;
                isCanceled = true;
                //set voz pause
                boolean ttsIndicador = sharedPref.getBoolean("voz", true);
                if (ttsIndicador) {
                    String Weiter = getResources().getString(R.string.pausa);
                    String Weiter2=ejercicioName ;
                    // The spoken text is the pause string joined to the current exercise name.
                    ttsManager.initQueue(Weiter + Weiter2);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so back from the pause screen
                // does not return to a stopped timer.
                finish();
            }
        });

        //Al hacer clic en el boton de flecha derecha se vuelve a la actividad posterior
        ImageView flechaDer = (ImageView) findViewById(R.id.right);
        flechaDer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                isPaused = true;
                isCanceled = true;
                //set voz pause
                boolean ttsIndicador = sharedPref.getBoolean("voz", true);
                if (ttsIndicador) {
                    String Weiter = getResources().getString(R.string.pausa);
                    String Weiter2=ejercicioNext;
                    ttsManager.initQueue(Weiter + Weiter2);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Al hacer clic en el boton cerrar se abre cuadro de dialogo para asegurar si se quiere salir
        ImageView cerrarBoton = (ImageView) findViewById(R.id.buttonClose);
        cerrarBoton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Shows the confirmation dialog over the screen and pauses the countdown; leaving
                // happens only if the user confirms.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Al hacer clic sobre el icono compartir aparece otra ventana
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is a fixed string, sent as plain text through the system
                // chooser.
                String mensaje="https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT,mensaje);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated half a turn, so as the progress value falls the bar empties from the
        // other side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The manager is set up here, before any click can call its initQueue.
        ttsManager.init(this);

        //inicio countdownTimer
        countDownTimer = new CountDownTimer(duration*1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int percentage_left = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(percentage_left);
                    //guardar tiempo restante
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
        // Back does not leave the screen directly; it asks for confirmation through the same
        // dialog as the close button and pauses the timer.
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Al terminar el tiempo se pasa a la pausa siguiente
    private void onCountdownFinish() {
        // Sets the bar to empty, because the last tick can come up to 100 ms before the end and
        // leave a small value showing.
        progressBar.setProgress(0);
        //set Pitido final
        boolean ttsIndicadorPito = sharedPref.getBoolean("pito", true);
        if (ttsIndicadorPito) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        //set voz pause
        boolean ttsIndicador = sharedPref.getBoolean("voz", true);
        if (ttsIndicador) {
            String Weiter = getResources().getString(R.string.pausa);
            String Weiter2=ejercicioNext ;
            ttsManager.initQueue(Weiter + Weiter2);
        }
        // When the time runs out the screen always goes on to Pause_20, the same target as the
        // right arrow.
        Intent intent = new Intent(this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //Metodo para cargar el adBanner inferior
    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID added as a test device before the ad is loaded.
        AdRequest adRequeststBottomBanner = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequeststBottomBanner);
        // The listener is set after loadAd, and both of its callbacks have empty bodies.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
            public void onAdClosed() {
            }

        });

    }

    //Reanuda el AdBanner
    public void onResume() {
        super.onResume();

        // The null checks keep these lifecycle callbacks from failing if the banner view was not
        // found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    public void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //DIALOGOS

    //Dialogo para confirmar si se quiere salir de la rutina
    private class DialogCerrarRutina {

        /**
         * The constructor builds and shows the dialog itself; no reference is kept, so each call
         * opens a new dialog.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can be closed with back or by tapping outside it, and that leaves the
            // timer paused just as the close icon does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Cierra el dialogo
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            //Va a la pestaña de inicio
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Setting isCanceled makes any timer still running cancel itself on its next
                    // tick, so onCountdownFinish does not open a pause screen after the user has
                    // left.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno9.class);
                    startActivity(intent);
                    dialog.dismiss();
                    // The activity is finished after starting the class screen, so back from that
                    // screen does not return to this exercise.
                    finish();

                }
            });

            // Continue only closes the dialog; the timer stays paused until the on-screen continue
            // button is pressed.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


}
