package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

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
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Actividades de ejercicios.
 */
public class MainActivity6 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private int duration;

    private ProgressBar progressBar;
    private TextView textView;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private class DialogCerrarRutina {
        // Diálogo de cerrar rutina
        private DialogCerrarRutina(Context context) {
            final Dialog dialogCerrarRutina;
            dialogCerrarRutina = new Dialog(context);
            dialogCerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCerrarRutina.setCancelable(true);
            // The transparent background lets the rounded layout of the dialog show without the
            // default window frame behind it.
            dialogCerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogCerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView)dialogCerrarRutina.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialogCerrarRutina.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialogCerrarRutina.findViewById(R.id.buttonContinuar);
            // Click en la cruz (cerrar)
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogCerrarRutina.dismiss();
                }
            });
            // Click en el botón Salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting this flag makes any running countdown cancel itself on its next tick
                    // (at most 100 ms later), so it cannot reach onCountdownFinish and open the
                    // rest screen over the activity being started.
                    isCanceled = true;
                    // Crea el intent;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno16.class));
                    dialogCerrarRutina.dismiss();
                    finish();
                }
            });
            // Click en el botón Continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continuar only closes the dialog. The countdown stays paused until the user
                    // presses play, which resumes from timeRemaining.
                    dialogCerrarRutina.dismiss();
                }
            });
            // Muestra el diálogo
            dialogCerrarRutina.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientación para que no se mueva la pantalla.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Actvity_clase_ejercicio_weider_varios_ejercicios.
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Recogemos los datos para mostrarlos en el activitty.
        ejercicioName = getResources().getString(R.string.barra_m8_15);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_15);
        ejercicioGif = "barra_m8_15.gif";
        ejercicioVideo = "rQ8Frwc9Yb8";
        ejercicioNext = getResources().getString(R.string.barra_m8_5);

        // Sección superior. Lo que son los tres cuadrados y el título.
        // Primero ponemos la imagen de la imagen que encontraremos el la parte superior del activity (celeste con los cuadros).
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        // Cogemos el nombre y ponemos mostramos el nombre.
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Cargamos el gif del ejercicio desde los assets.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed. The GIF view stays empty, but
        // the timer and buttons still work.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies are needed because the anonymous listener below reads them after onCreate
        // has returned.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // En la parte superior izquierda donde está el cuadrado también mostramos el icono.
        ImageView imagen2 = (ImageView) findViewById(R.id.ejer6);
        imagen2.setImageResource(R.drawable.ic_tool_8);

        // Añadimos el botón de info al layout.
        LinearLayout buttonInfo = (LinearLayout)findViewById(R.id.info);
        // Detectamos el click del botón.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gif parado.
                gifImageView.stopAnimation();
                // Cronometro parado.
                isPaused = true;
                // Creamos un intent a DetailActivityClases.
                Intent i = new Intent(MainActivity6.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                // Llamamos a la atividad.
                startActivity(i);
            }
        });

        // Preferencias de voz y pito.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Tiempo que dura el cronómetro.
        duration = Integer.parseInt("35");

        // Añadimos el botón de información de clases.
        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        // Detectamos el click del botón.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gif parado.
                gifImageView.stopAnimation();
                // Cronometro parado.
                isPaused = true;
                // The timer is paused before the dialog opens. Closing the dialog does not resume
                // it, so play has to be pressed again.
                new DialogInfoClase13Entreno16(MainActivity6.this);
            }
        });

        // Banner de anuncios inferior.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Ponemos el banner de ad en la parte inferior.
        setUpBottomBanner();

        // Botón Pausa, Play, Anterior y Siguiente.

        // Play.
        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empieza el gif.
                gifImageView.startAnimation();
                // Reinicia cronómetro.
                isPaused = false;
                isCanceled = false;

                // This resumes from the last remaining time recorded by a tick, not from the full
                // duration. If no tick has run yet, timeRemaining is still 0 and this timer
                // finishes almost at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // A CountDownTimer cannot be paused. The flags are checked on every tick
                        // and the timer cancels itself, so pause and stop take effect within one
                        // 100 ms interval.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // This gives the percentage of time left. With duration 35 the divisor
                            // is 350, so 35000 ms gives 100 and 17500 ms gives 50. It relies on
                            // the progress bar's maximum being 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saving the remaining time here is what lets play resume from the
                            // same point after a pause.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Verifica si la voz está apagada en la configuración.
                if (sharedPref.getBoolean("voz", true)) {
                    // Anuncia que se continúa.
                    String status = getResources().getString(R.string.sn_weiter);
                    // Voice is announced only when the "voz" preference is on, which is the
                    // default when it has never been set.
                    ttsManager.initQueue(status);
                }
            }
        });

        // Pausa.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Para el gif.
                gifImageView.stopAnimation();
                // Verifica si la voz está apagada en la configuración.
                if (sharedPref.getBoolean("voz", true)) {
                    // Anuncia la pausa.
                    String status = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(status);
                }
                // Para cronometro.
                isPaused = true;
            }
        });

        // Anterior.
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paramos el cronometro porque cambiamos de actividad.
                isPaused = true;
                isCanceled = true;
                // Verifica si la voz está apagada en la configuración.
                if (sharedPref.getBoolean("voz", true)) {
                    // Anuncia el descanso listo.
                    String status = getResources().getString(R.string.pausa);
                    // Anuncia el descanso listo.
                    String status2 = ejercicioName;
                    // The two strings are joined with no separator. Going back announces the
                    // current exercise name, while going forward announces ejercicioNext.
                    ttsManager.initQueue(status + status2);
                }
                // Saltamos de Actividad.
                Intent i = new Intent(MainActivity6.this, Pause_6.class);
                startActivity(i);
                // This is called right after startActivity to suppress the transition animation
                // between exercise and rest screens.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Siguiente / Sgte.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paramos el cronometro porque cambiamos de actividad.
                isPaused = true;
                isCanceled = true;
                // Verifica si la voz está apagada en la configuración.
                if (sharedPref.getBoolean("voz", true)) {
                    // Anuncia el descanso listo.
                    String status = getResources().getString(R.string.pausa);
                    // Anuncia el descanso listo.
                    String status2 = ejercicioNext;
                    ttsManager.initQueue(status + status2);
                }
                // Intent para descanso(pausa).
                Intent i = new Intent(MainActivity6.this, Pause_7.class);
                // Llamamos a al actividad.
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Botón cerrar arriba a la derecha.
        ImageView buttonCerrar = (ImageView)findViewById(R.id.buttonClose);
        // Detectamos el click del botón.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abre el diálogo.
                new DialogCerrarRutina(MainActivity6.this);
                // Detiene el gif.
                gifImageView.stopAnimation();
                // Detiene la cuenta regresiva del temporizador.
                isPaused = true;
            }
        });

        // Comparte App desde el botón de arriba del todo a la derecha.
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gif parado.
                gifImageView.stopAnimation();
                // Cronometro parado.
                isPaused = true;
                // Compartir app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // Giramos la barra de progreso 180 grados.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar turns it into a countdown that empties in the opposite direction as
        // progress drops from 100 to 0.
        progressBar.setRotation(180);

        // Cronómetro cuenta regresiva círculo amarillo y el valor del tiempo en blanco.
        textView = (TextView) findViewById(R.id.timer);

        // Inicializa el motor de voz.
        ttsManager = new TTSManager();
        // The TTS engine has to exist before the first countdown starts, because onCountdownFinish
        // and the button handlers call initQueue on it. Clicks cannot arrive before onCreate
        // returns, so the listeners set earlier are not affected.
        ttsManager.init(this);

        // Aquí indicamos que el cronómetro dura esa cantidad.
        int timerDuration = duration * 1000;

        // Así es como funciona en cronómetro.
        countDownTimer = new CountDownTimer(timerDuration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Variable para pausar el cronómetro.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // The integer division truncates, so the label shows 34 for the whole span
                    // from 34999 ms down to 34000 ms.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Métodos de fin del cronómetro.
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Empezamos el gif.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paramos el gif.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Abre el diálogo.
        new DialogCerrarRutina(MainActivity6.this);
        // Detiene el gif.
        gifImageView.stopAnimation();
        // Detiene la cuenta regresiva del temporizador.
        isPaused = true;
    }

    /**
     * This is reached only when a countdown runs out without being paused or cancelled. It plays
     * the whistle, announces the next exercise and moves to Pause_7, the same target as the "next"
     * button.
     */
    private void onCountdownFinish() {
        // Cuando se termina el cronómetro.
        progressBar.setProgress(0);

        // Ponemos sonido de pito.
        // Verifica si el pito está apagado en la configuración.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }

        // Anunciar el ejercicio.
        // Verifica si la vos está apagada en la configuración.
        if (sharedPref.getBoolean("voz", true)) {
            // Anuncia el descanso listo.
            String status = getResources().getString(R.string.pausa);
            // Anuncia el descanso listo.
            String status2 = ejercicioNext;
            ttsManager.initQueue(status + status2);
        }

        // Intent para descanso(pausa).
        Intent i = new Intent(MainActivity6.this, Pause_7.class);
        // Llamamos a al actividad.
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private com.google.android.gms.ads.AdView mBottomBanner;

    private void setUpBottomBanner() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener is attached after the load request. Both of its callbacks are empty, so it
        // has no effect on the screen.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    public void onResume() {
        super.onResume();
        // The banner is assigned in onCreate, but the null checks keep these lifecycle calls from
        // failing if the view is missing from the layout.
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
}
