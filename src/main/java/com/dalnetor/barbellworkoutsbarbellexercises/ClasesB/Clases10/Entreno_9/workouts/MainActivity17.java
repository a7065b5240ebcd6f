/*
 * Runs one timed exercise of a workout circuit. It shows the exercise's name and animated GIF,
 * counts down 35 seconds on a label and a progress bar, and then opens the next pause screen.
 * Pausing works through two flags read on each timer tick: the pause flag and the cancel flag.
 * When either is set, the running timer cancels itself and the last remaining time stays in a
 * field. The resume button later builds a fresh timer from that stored time. Spoken cues and a
 * whistle play only when the matching shared preferences are true, which is their default.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Default shared preferences, read for the "voz" (speech) and "pito" (whistle) switches.
     */
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * When true, the next tick of whichever timer is running cancels it; the resume button clears
     * it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; like the pause flag, it makes the next tick cancel the
     * timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the resume button starts its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; both the total time and the progress divisor are derived from
     * it.
     */
    private int duration;
    private GifImageView gifImageView;

    /**
     * Exercise texts filled in onCreate; the name and next name are also spoken when the screen
     * moves on.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    // Banner ad, shown at the bottom of the screen
    private AdView mBottomBanner;

    /**
     * Passed to the ad request builder so this device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Fijar la orientacion de la pantalla en portrait forzadamente
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Portrait is fixed before the layout is inflated, so the screen is built only in that
        // orientation.
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Asignamos la informacion del ejericio
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);


        //Imagen de fondo
        ImageView imagenFondo = (ImageView) findViewById(R.id.image);
        imagenFondo.setImageResource(R.drawable.clases_b_10);
        //Titulo ejericio
        TextView enunciado = (TextView) findViewById(R.id.titulo);
        enunciado.setText(ejercicioName);
        //Asignamos el gif de manera dinamica
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from the assets into a byte array. If reading fails, the exception
        // is swallowed and the view shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();} catch (IOException ignored) {}

        //En caso de que se de clic en informacion dirigirse a informacion del ejercicio
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Asignamos la imagen del ejercicio
        ImageView imagenEjercicio = (ImageView) findViewById(R.id.ejer17);
        imagenEjercicio.setImageResource(R.drawable.ic_tool_8);

        //mostramos informacion ejercicio
        LinearLayout infoEjecicio = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen sets the pause flag, so the countdown stops on its next tick
        // and is not restarted on return until resume is pressed.
        infoEjecicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Detenmos el gif, para que no se mueva en segundo plano.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity17.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Establecemos el tiempo del cronometro
        String stringDurationInSeconds = "35";
        // Parsed from a fixed string, so this is always 35 seconds.
        duration = Integer.parseInt(stringDurationInSeconds);

        //Para ver descripcion de la clase.
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Detenmos el gif, para que no se mueva en segundo plano.
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is built only for its side effect; nothing here keeps a
                // reference to it.
                DialogInfoClase10Entreno9 infoClases = new DialogInfoClase10Entreno9(MainActivity17.this);
            }
        });

        // Load the banners
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Boton para continuar el cronometro
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Resume always works from timeRemaining, so it continues the count rather than
                // restarting at the full duration.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Definimos el cronometro
                if (countDownTimer != null) {
                    // The old timer is cancelled first, so two timers never tick at once and fight
                    // over the label and the bar.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Whole seconds, truncated: for example, 34999 ms shows "34".
                            textView.setText("" + millisUntilFinished / 1000);
                            // Gives a 0–100 percentage of time left. With duration 35 the divisor
                            // is 350, so 35000 ms maps to 100 and 17500 ms maps to 50.
                            int progressUpdate = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressUpdate);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Pausing takes effect here: the timer stops itself within one 100 ms
                            // tick of the flag being set.
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeack = getResources().getString(R.string.sn_weiter);
                    // ttsManager is set later in onCreate, but clicks arrive only after onCreate
                    // returns, so it is ready by then.
                    ttsManager.initQueue(textToSpeack);
                }
            }
        });


        //Boton para detener el cronometro
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pause stops only the animation and sets the flag; the timer itself is cancelled by its
        // own next tick.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeack = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeack);}
                isPaused = true;
            }
        });

        //Boton para retroceder el cronometro
        ImageView retroceder = (ImageView) findViewById(R.id.left);

        // Steps back to the pause screen before this exercise. Both flags are set, so the timer
        // left behind stops and cannot call onCountdownFinish.
        retroceder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String nombreEjericio = ejercicioName;
                    ttsManager.initQueue(pause + nombreEjericio);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Transitions are disabled, and this activity finishes, so it is not left on the
                // back stack.
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });

        //Boton para avanzar el cronometro
        ImageView avanzar = (ImageView) findViewById(R.id.right);
        // Skips ahead to the same pause screen the countdown opens when it ends, but without the
        // whistle.
        avanzar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String nombreEjericio = ejercicioNext;
                    ttsManager.initQueue(pause + nombreEjericio);}
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });

        //Boton para cerrar la rutina de ejercicios
        ImageView cerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shows the close-routine dialog and pauses the countdown.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton para compartir por diferentes medios informativos
        ImageView compartirRutina = (ImageView)  findViewById(R.id.buttonShare);
        compartirRutina.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Plain text shared through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Cronometro en forma fisica
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned half around, so as the progress drops it empties from the opposite end
        // to its default.
        progressBar.setRotation(180f);
        // The label and the bar must be found before the first timer is built, because its ticks
        // write to both.
        textView = (TextView) findViewById(R.id.timer);

        // Init TTS
        ttsManager = new TTSManager();
        // Initialised before the first timer starts, since the finish handler speaks through it.
        ttsManager.init(this);

        // Definimos cronometro
        final long totalTime = duration * 1000;
        countDownTimer = new CountDownTimer(totalTime, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progressUpdate = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressUpdate);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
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
        // The GIF restarts whenever the activity becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        // The animation stops while hidden; the countdown is governed only by the flags, not by
        // these callbacks.
        super.onStop();
        gifImageView.stopAnimation();
    }
    //Para que efectue el evento include_cerrar
    @Override
    public void onBackPressed() {
        // Back does not call the super method, so it never leaves directly; it shows the close
        // dialog and pauses instead.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //Cuando el contador llega a 0 pasamos a la siguiente actividad
    private void onCountdownFinish() {
        // Set to zero so the bar ends empty, whatever value the last tick left on it.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) SoundPool.playWhistle(getApplicationContext());
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String nombreEjericio = ejercicioNext;
            ttsManager.initQueue(pause + nombreEjericio);}
        // Always moves on to the following pause screen, then finishes so this exercise is not
        // kept in the back stack.
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        MainActivity17.this.overridePendingTransition(0, 0);
        MainActivity17.this.finish();
    }

    //Configuracion del banner inferior
    private void setUpBottomBanner() {
        // Builds the bottom banner request, loads it, and attaches a listener whose callbacks do
        // nothing.
        AdRequest bottomRequest = new AdRequest.Builder()
                // Add a test device to show Test Ads
                .addTestDevice(DEVICE_ID)
                .build();

        // Load ads into banner ads
        mBottomBanner.loadAd(bottomRequest);
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {}
        });
    }

    /**
     * The banner is resumed, paused and destroyed along with the activity; each call is guarded
     * against a missing view.
     */
    @Override
    public void onResume() {
        super.onResume();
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
     * Builds and shows the close-routine dialog entirely in its constructor, using the outer
     * activity's flags and navigation.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background, so only the custom layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing or continuing only dismisses the dialog. The pause flag stays set,
                    // so the countdown stays stopped until the resume button is pressed.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels the countdown before leaving, so a pending tick cannot trigger the
                    // finish handler after the routine list opens.
                    isCanceled=true;
                    Intent intent =new Intent(getApplicationContext(), Clase10ActivityEntreno9.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
