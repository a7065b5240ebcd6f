/*
 * Runs one timed exercise step of a workout sequence. It shows the exercise title, an animated GIF
 * read from the assets, and a 35-second countdown with a progress bar, and can announce events by
 * speech and a whistle. The countdown and the pause, continue and navigation buttons share the
 * isPaused, isCanceled and timeRemaining fields. A set flag makes the next tick cancel the running
 * timer, and continuing builds a new timer from the last remaining time. When the countdown ends,
 * or an arrow is pressed, the activity opens Pause_24 or Pause_23 and finishes itself; the exit
 * dialog can instead go to Clase10ActivityEntreno7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity{

    private GifImageView gifImageView;
    private TextView textView;
    /**
     * Exercise data set in onCreate from string resources and constants; the GIF value is an asset
     * file path read below, and the video value is only passed on to the detail screen.
     */
    String ejercicioDesc, ejercicioNext, ejercicioName, ejercicioGif, ejercicioVideo;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, used both for the initial timer length (seconds × 1000) and as
     * the base of the progress percentage.
     */
    private int duration;
    /**
     * Set by every button that halts the exercise; each timer checks it on every tick and cancels
     * itself, so the countdown stops at the next tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog so no later tick updates the views;
     * cleared only by the continue button.
     */
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds as last written by a tick; the continue button restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    // Bottom banner ad
    private AdView mBottomBanner;
    // Device ID
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Created in onCreate before the first timer starts; every spoken announcement in the click
     * handlers and in onCountdownFinish goes through it.
     */
    private TTSManager ttsManager = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking portrait keeps the activity from being recreated on rotation, which would run
        // onCreate again and restart the countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m9_8);
        // Muestra el nombre del ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        // Muestra la descripción del ejercicio
        ejercicioGif = "barra_m9_8.gif";
        // Muestra el gif del ejercicio
        ejercicioVideo = "ZKWJK4TNk4k";
        // Muestra el video del ejercicio
        ejercicioNext = getResources().getString(R.string.barra_m9_8);
        // Muestra el siguiente ejercicio
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);
        // Muestra el titulo del ejercicio
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        // Muestra secuencia del ejercicio con GifImageView
        InputStream inputStream;
        // The whole GIF asset is read into memory and handed to the view as bytes; if opening or
        // reading fails, no animation is set and creation carries on.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException imageException) {
        }
        // Enviar título, descripción, gif y video al abrir la actividad detallada
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView ejer23 = findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_tool_8);
        LinearLayout textBox = findViewById(R.id.info);
        // Opening the detail screen stops the animation and sets isPaused, so the countdown halts
        // at its next tick while the user reads; the four extras carry the exercise data under
        // fixed keys.
        textBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this,
                DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing the fixed string gives 35, the exercise length in seconds.
        duration = Integer.parseInt("35");
        // Muestra el cuadro de diálogo de información
        ImageView button = findViewById(R.id.buttonInfoClases);

        // Pauses the exercise the same way as the detail link, then creates the info dialog for
        // this workout.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno7 infoDialog = new DialogInfoClase10Entreno7(MainActivity23.this);

            }
        });

        // El objeto AdView
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Configura el banner inferior
        setUpBottomBanner();
        ImageView button1 = findViewById(R.id.continuar);
        // Continuar cuenta
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long countdownMillis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms; these callbacks repeat the initial timer's logic, so a
                // change to one must be made to both.
                countDownTimer = new CountDownTimer(countdownMillis, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates the seconds shown, so 34900 ms displays
                            // as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Actualizar la barra de progreso
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so speech is on unless the user has
                // turned it off.
                if(sharedPref.getBoolean("voz", true)) {
                    String contText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(contText);
                }
            }
        });
        ImageView button2 = findViewById(R.id.pausa);
        // Pausa
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String TextPausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(TextPausa);
                }

                isPaused = true;
            }
        });
        // Ejercicio anterior
        ImageView button3 = findViewById(R.id.left);
        // Both flags are set before leaving so the old timer stops on its next tick; the spoken
        // text joins the pause phrase with this exercise's name, and Pause_23 opens with no
        // transition animation.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String pausaText = getResources().getString(R.string.pausa);
                    String PausaText = ejercicioName;
                    ttsManager.initQueue(pausaText + PausaText);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Ejercicio siguiente
        ImageView button4 = findViewById(R.id.right);
        // Works like the previous-exercise button but announces ejercicioNext and opens Pause_24,
        // the same screen reached when the countdown ends.
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String pausaText = getResources().getString(R.string.pausa);
                    String PausaText = ejercicioNext;
                    ttsManager.initQueue(pausaText + PausaText);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // Dialogo cerrar secuencia de ejercicios
        ImageView button5 = findViewById(R.id.buttonClose);

        // Shows the exit dialog and pauses; closing that dialog without exiting leaves isPaused
        // set, so the user resumes with the continue button.
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }});
        // Compartir entrenamiento
        ImageView button6 = findViewById(R.id.buttonShare);

        // The exercise is paused first, then the app's store link is sent as plain text through
        // the system chooser.
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(intent, "Share with"));
            }

        });
        // La duración de la cuenta regresiva en milisegundos
        long initialMillis = duration * 1000L;

        // Encuentra la barra de progreso
        progressBar = findViewById(R.id.progressBar);

        // Girar la barra de progreso para que la cuenta regresiva vaya en sentido antihorario
        progressBar.setRotation(180f);

        // Encuentra el texto del temporizador
        textView = findViewById(R.id.timer);

        // The speech manager is built before any click can be delivered, since click events only
        // arrive after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity23.this);
        // Initial countdown of duration × 1000 = 35000 ms, started at once during creation; the
        // continue button rebuilds the same tick and finish logic.
        countDownTimer = new CountDownTimer(initialMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Actualizar la barra de progreso
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside the tick is how a pause or exit takes effect: the
                    // timer stops itself the first time it sees either flag set.
                    cancel();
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
        // The GIF animation follows visibility, starting here and stopping in onStop; the
        // countdown is not affected by these callbacks.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pause animation
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back opens the same exit confirmation as the close button instead of leaving directly,
        // and pauses the countdown meanwhile.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Reached from either timer's finish callback. It empties the bar, plays the whistle when the
     * "pito" preference (default true) allows, announces the next exercise, then opens Pause_24
     * and finishes so this screen leaves the back stack.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // Reproduce un SoundPool
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Pausa por voz
        if(sharedPref.getBoolean("voz", true)) {
            String pausaText = getResources().getString(R.string.pausa);
            String PausaText = ejercicioNext;
            ttsManager.initQueue(pausaText + PausaText);
        }
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // Clase dialogo cerrar entrenamiento
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog entirely in its constructor, so creating an instance is
         * enough to display it; its handlers use the outer activity's isCanceled, startActivity
         * and finish.
         */
        private DialogCerrarRutina(Context context) {
            // Crea un cuadro de diálogo
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background leaves only the layout's own background drawn
            // behind the dialog content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView btnCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = dialog.findViewById(R.id.buttonContinuar);
            btnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exiting sets isCanceled so the paused timer cannot tick again, opens
            // Clase10ActivityEntreno7 and finishes this activity.
            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno7.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only closes the dialog; the countdown stays paused until the continue
            // button on the screen is pressed.
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Muestra el cuadro de diálogo
            dialog.show();
        }
    }

    // Configurar el banner inferior
    private void setUpBottomBanner() {
        // Consigue un AdRequest
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Carga el anuncio en AdView desde el objeto AdRequest
        mBottomBanner.loadAd(adRequest);
        // Asigna un escuchador al AdView
        mBottomBanner.setAdListener(new AdListener() {
            // Both listener callbacks are empty, so load and close events of the banner trigger
            // nothing here.
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClosed() {}
        });
    }

    // Reanuda AdView si es inicializado
    @Override
    public void onResume() {
        super.onResume();

        // Each lifecycle hook null-checks the banner; pause and resume are forwarded so the ad
        // view stops its work while the activity is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Pausa AdView si es inicializado
    @Override
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // Destruye AdView si es inicializado
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The ad view is destroyed when the activity ends, releasing its resources.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
