/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF from assets
 * and a 35-second countdown with a progress bar, then moves to the next pause screen when time
 * runs out. The countdown state is shared by every click handler through the isPaused, isCanceled
 * and timeRemaining fields; the running timer checks the two flags on each tick and stops itself
 * rather than being stopped directly. Pausing keeps the last ticked remaining time, and the
 * continue button builds a fresh timer from it. Spoken cues go through TTSManager and the whistle
 * through SoundPool, each gated by the "voz" and "pito" preferences, which default to on. A bottom
 * banner ad is loaded once and follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {
    /**
     * Exercise text, asset file name and video id, set once in onCreate and passed to the detail
     * screen; ejercicioNext is the name spoken before the following screen.
     */
    String ejercicioDesc,ejercicioGif,ejercicioVideo;
    String ejercicioName;
    String ejercicioNext;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice so the ad library serves test ads to that device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //Gif
    private GifImageView gifImageView;

    //cuentaAtras
    private int duration;
    /**
     * Progress bar and timer label are looked up after the click listeners are registered, but
     * before the first timer starts, so every tick finds them set.
     */
    private ProgressBar progressBar;
    private TextView textView;

    //shared
    private SharedPreferences sharedPref;

    //voz
    private TTSManager ttsManager = null;
    /**
     * Set by any handler that should halt the countdown; the running timer reads it on its next
     * tick and cancels itself, so a pause takes effect within about one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen; unlike isPaused it is also raised by the exit dialog, and the
     * continue button clears both.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by a tick, in milliseconds; stays 0 until the first tick runs and
     * is the starting value when the countdown is resumed.
     */
    private long timeRemaining = 0; // Variable para almacenar el tiempo restante cuando se pausa el tiempo
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The current and next exercise names read the same string resource, so the
        // end-of-exercise cue speaks this exercise's name.
        ejercicioName = getResources().getString(R.string.barra_m9_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        ejercicioGif = "barra_m9_8.gif";
        ejercicioVideo = "ZKWJK4TNk4k";
        ejercicioNext = getResources().getString(R.string.barra_m9_8);


        //Establecer ImagenEjercio
        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_09);

        //Establecer TituloEjercicio
        TextView tiutloEjercicio = findViewById(R.id.titulo);
        tiutloEjercicio.setText(ejercicioName);

        //GIF ANIMADO
        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory for the view; if the asset cannot be opened the
        // exception is ignored and the view stays empty while the rest of the screen works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        // Copies taken here fix the values handed to the detail screen at the moment onCreate
        // runs.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        //Imagen ejercicio
        ImageView imageView = findViewById(R.id.ejer22);
        imageView.setImageResource(R.drawable.ic_tool_8);

        //Ejercicio Info
        LinearLayout linearLayoutDialog = findViewById(R.id.info);
        // Opening the detail screen stops the GIF and raises isPaused, so the countdown stops
        // itself on its next tick and waits for the continue button.
        linearLayoutDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif",g);
                intent.putExtra("video", v);
                startActivity(intent);
            }

        });

        //Cuenta atras
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds; onTick also divides by it when computing the progress value.
        int ejercicioDuracion = Integer.parseInt("35");
        duration = ejercicioDuracion;



        ImageView infoDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        infoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The object is built only for its constructor's effect and is not kept.
                DialogInfoClase9Entreno2 dialog = new DialogInfoClase9Entreno2(MainActivity22.this);
            }
        });

        //Iniciar anuncio
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Encontrar el botón por su identificador
        ImageView botonContinuar = findViewById(R.id.continuar);

        // Establecer el escuchador al botón
        botonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false; // Reiniciar la variable cuando se empieza un nuevo countdown
                // Reanudar el countdown con el tiempo restante
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from timeRemaining rather than the full duration, with a 100 ms tick; if
                // no tick has run yet, the value is 0.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel(); // Detener el contador
                        } else {
                            // Actualizar el texto del contador
                            textView.setText(String.valueOf(millisUntilFinished / 1000));  // mostrar siempre en segundos
                            // Actualizar el porcentaje del ProgressBar
                            int progreso = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progreso);
                            // Almacenar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        // Llamar al método onCountdownFinish cuando el contador termine
                        onCountdownFinish();
                    }
                }.start();

                //Voz al reanudar la cuenta atras
                boolean estadoVoz = sharedPref.getBoolean("voz", true);
                // The resume cue is spoken only when the "voz" preference is on; a missing
                // preference counts as on.
                if (estadoVoz == true) {
                    String strSn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(strSn);
                }
            }
        });

        // Encontrar el botón por su identificador
        ImageView botonPausar = findViewById(R.id.pausa);

        // Establecer el escuchador al botón
        botonPausar.setOnClickListener(new View.OnClickListener() {
            // Pausing only raises the flag; the timer keeps its last timeRemaining and cancels
            // itself on its next tick, so continue can pick up from there.
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                //Voz al pausar la cuenta atras
                boolean estadoVoz = sharedPref.getBoolean("voz", true);
                if (estadoVoz == true) {
                    String strSn = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(strSn);
                }
                // Pausa el temporizador
                isPaused = true;
            }
        });

        // Pausa izquierda
        ImageView pausaIzquierda = findViewById(R.id.left);
        pausaIzquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised so the timer stops before the activity is finished.
                isPaused = true; // Pausa la cuenta regresiva
                isCanceled = true; // Cancelar la cuenta regresiva

                boolean estadoVoz = sharedPref.getBoolean("voz", true);
                if (estadoVoz == true) {
                    String strSn = getResources().getString(R.string.pausa);
                    // The pause cue is the pause string followed by the current exercise's name.
                    strSn += MainActivity22.this.ejercicioName;
                    ttsManager.initQueue(strSn);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // Passing 0 for both animations makes the swap to the pause screen instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Pausa derecha
        ImageView pausaDerecha = findViewById(R.id.right);
        pausaDerecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true; // Pausa la cuenta regresiva
                isCanceled = true; // Cancelar la cuenta regresiva

                boolean estadoVoz = sharedPref.getBoolean("voz", true);
                if (estadoVoz == true) {
                    String strSn = getResources().getString(R.string.pausa);
                    // Same flow as the left arrow, but it speaks ejercicioNext and opens Pause_23,
                    // the same screen the countdown reaches on its own.
                    strSn += MainActivity22.this.ejercicioNext;
                    ttsManager.initQueue(strSn);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Botón cerrar: muestra el diálogo para salir de la rutina
        ImageView cerrarPopUp = (ImageView) findViewById(R.id.buttonClose);
        cerrarPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not resume the timer; closing it leaves the countdown paused
                // until the continue button is pressed.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Enlace compartir aplicación
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares the store link as plain text through the system chooser, after pausing
                // the countdown and GIF.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // Encontrar el ProgressBar
        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar appears to empty from the other side as progress falls
        // from 100 to 0.
        progressBar.setRotation(180); // Gira el ProgressBar 180 grados
        textView = findViewById(R.id.timer);

        // Created after the click listeners are set; they use it only on click, after onCreate has
        // returned.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds gives 35000 ms; the first label shown is 34, since 34999 / 1000 rounds down.
        long durationMillis = duration * 1000; // Convertir segundos a milisegundos
        // Iniciar un contador de tiempo
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once cancelled here the timer is not restarted; only the continue button creates
                // a new one.
                if (isPaused || isCanceled) {
                    cancel(); // Detener el contador
                } else {
                    // Actualizar el texto del contador
                    textView.setText(String.valueOf(millisUntilFinished / 1000));  // mostrar siempre en segundos
                    // Actualizar el porcentaje del ProgressBar
                    int progreso = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progreso);
                    // Almacenar el tiempo restante
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                // Llamar al método onCountdownFinish cuando el contador termine
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible and is stopped again in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, which would finish the activity, with the exit dialog,
        // and pauses the countdown while it shows.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called when the countdown reaches zero: empties the bar, plays the whistle and speaks the
     * next cue if their preferences are on, then replaces this screen with Pause_23.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // El contador ha terminado
        boolean estadoPito = sharedPref.getBoolean("pito", true);
        if (estadoPito == true) {
            SoundPool.playWhistle(getApplicationContext());
        }
        boolean estadoVoz = sharedPref.getBoolean("voz", true);
        if (estadoVoz == true) {
            String strSn = getResources().getString(R.string.pausa);
            strSn += this.ejercicioNext;
            ttsManager.initQueue(strSn);
        }
        Intent intent = new Intent(this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the exit dialog in its constructor; the object itself is not used after
     * that.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            // Crear el PopUp
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside closes it just as the close and continue
            // buttons do, with the countdown still paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Encontrar los botones en la vista personalizada
            ImageView cerrarPopUp = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salirRutina = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarPopUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cerrar el PopUp
                    dialog.dismiss();
                }
            });

            // Exiting raises isCanceled so a running timer stops, opens the workout screen and
            // finishes this one.
            salirRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Establecer isCanceled a true para detener el countdown
                    isCanceled = true;
                    // Iniciar la nueva actividad
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cerrar el PopUp
                    dialog.dismiss();
                }
            });

            // Mostrar el diálogo
            dialog.show();
        }
    }

    /**
     * Builds the ad request with the test device and loads it into the banner; both listener
     * callbacks are left empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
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
        // The banner's pause, resume and destroy calls follow the activity's own lifecycle; the
        // null check covers a call made before onCreate has set it.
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
