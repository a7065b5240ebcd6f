/*
 * Runs one timed exercise of a superset: it shows the exercise title, an animated GIF read from
 * the app assets and a 35-second countdown that refreshes a number and a progress bar every 100
 * ms. The pause, continue, info, share and close controls all share the isPaused and isCanceled
 * flags, and the running timer checks these on each tick, cancelling itself once either is set.
 * The continue button rebuilds the timer from timeRemaining, the last value a live tick stored.
 * When the timer finishes, or the right arrow is pressed, the screen moves on to Pause_24, while
 * the left arrow goes back to Pause_23. Voice prompts depend on the "voz" preference, the whistle
 * depends on "pito", and the bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The activity is locked to portrait, and every navigation away from it calls finish, so each
 * visit starts a fresh 35-second countdown.
 */
public class MainActivity23 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left, written only by ticks that run while neither flag is set, and read by the
     * continue button when it builds a new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref; // Declaración del objeto SharedPreferences
    /**
     * Exercise length in seconds (35). It sets the starting milliseconds and also the divisor used
     * to turn remaining milliseconds into progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, which is spoken when the screen advances to Pause_24.
     */
    String ejercicioNext;

    // Aquí comienza el método onCreate...
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // Datos del ejercicio actual y del siguiente
        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";
        ejercicioNext = getResources().getString(R.string.barra_m1_11);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_08);

        TextView textViewTitle = findViewById(R.id.titulo);
        textViewTitle.setText(ejercicioName);

        // Aquí obtenemos la instancia del GifImageView
        gifImageView = findViewById(R.id.gifImageView);

        // The whole GIF is read into a byte array before playback starts. An IOException is
        // swallowed, so the screen still opens, only without the animation.
        try {
            String assetName = ejercicioGif;
            InputStream inputStream = getAssets(). open(assetName);
            byte[] gif = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(gif);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies of the exercise data that the info click listener captures and forwards as
        // extras.
        final String title =  ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Imagen del ejercicio dentro del superset
        ImageView imageView23 = findViewById(R.id.ejer23);
        imageView23.setImageResource(R.drawable.ic_tool_8);

        // Información del ejercicio
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the animation and sets isPaused, so the
                // countdown stops at its next tick and waits for the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity23.this);
        // Duración del ejercicio en segundos
        duration = Integer.parseInt("35");

        // Información sobre el superset
        ImageView infoButton = findViewById(R.id.buttonInfoClases);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown is paused before the superset info dialog is created, so reading
                // it uses no exercise time.
                new DialogInfoSuperSet(MainActivity23.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Botón continuar: reanuda el temporizador desde el tiempo restante
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView. startAnimation();
                isPaused = false;
                isCanceled = false;
                    // Reads the remaining time saved by the last live tick. The new timer resumes
                    // from there, not from the full duration.
                    long timeRemaining = MainActivity23.this.timeRemaining;
                    // The old timer is cancelled first so that two timers never tick at once and
                    // both write timeRemaining.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Example with duration 35: the divisor is 350, so 35000 ms gives 100,
                        // 17500 ms gives 50 and 349 ms gives 0.
                        int progress = (int) (millisUntilFinished / (duration * 10)); // Calcula el progreso basado en la duración del ejercicio
                        progressBar.setProgress(progress);
                        MainActivity23.this.timeRemaining = millisUntilFinished; // Guardas el tiempo restante cada vez que se actualiza
                        } else {
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();

                    }

                }.start();
                // A missing "voz" key counts as true, so voice prompts are on by default.
                if (sharedPref.getBoolean("voz", true)) {
                    // mensaje para reanudar el timer
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });
        // Botón pausa
        ImageView pausaButton = findViewById(R.id.pausa);
        pausaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    // mensaje par apausar el timer
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Pausing only sets the flag. The timer cancels itself on its next tick, within
                // about 100 ms, and timeRemaining keeps the value from the tick before.
                isPaused = true;
            }
        });
        // Volvemos a la pausa anterior a este ejercicio
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Aqui mensaje de voz y detiene el timer
                isPaused = true;
                // Both flags are set so that any tick still pending cancels the timer instead of
                // updating views while the activity is closing.
                isCanceled = true; // Establecer el indicador de cancelación
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    // The current exercise name is announced here, because the pause screen before
                    // this exercise comes first again.
                    String ejercicioNextName = ejercicioName;
                    ttsManager.initQueue(text + ejercicioNextName);
            }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Transitions are turned off and finish is called, so the step replaces this
                // screen without an animation and leaves no copy of it on the back stack.
                overridePendingTransition(0, 0); // set transition animation to none
                finish();
            }
        });
        // Pasamos a la pausa antes del siguiente ejercicio
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Aqui mensaje de voz y detiene el timer
                isPaused = true;
                isCanceled = true; // Establecer el indicador de cancelación
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicioNextName = ejercicioNext;
                    ttsManager.initQueue(text + ejercicioNextName);
                }
                // The same destination that onCountdownFinish uses, so skipping forward has the
                // same result as letting the timer run out.
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // set transition animation to none
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lógica que se ejecutará cuando se hace clic en el botón X
                new DialogCerrarRutina(MainActivity23.this);
                // The close dialog is created before the animation stops and the countdown is
                // flagged as paused. Its Continue and X buttons only dismiss it, so the user must
                // press continue to resume the countdown.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the app's store page address, offered through the system
                // chooser.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // Aqui obtenemos las instancias de los componentes que mostraran el tiempo de cada timer
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it empty from the opposite end as the progress
        // value falls from 100 toward 0.
        progressBar.setRotation(180); // Gira la barra de progreso 180 grados
        textView = findViewById(R.id.timer);
        // aqui instanciamos el tts
        ttsManager = new TTSManager();
        // The TTS manager is set up here and the views are looked up just above. Both happen
        // before the first timer starts, because tick and finish callbacks use these objects.
        ttsManager.init(this);

        // Calcula la duración en milisegundos
        long durationMillis = duration * 1000;

        // Inicia el temporizador de forma automatica
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once either flag is set, the tick cancels this timer and nothing is resumed
                // here. Resuming only happens through the new timer the continue button creates.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates the display: for example, 34999 ms shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same mapping as in the continue timer: the full 35000 ms gives 100, falling
                    // to 0 at the end.
                    int progress = (int) (millisUntilFinished / (duration * 10)); // Calcula el progreso basado en la duración del ejercicio
                    progressBar.setProgress(progress);
                    MainActivity23.this.timeRemaining = millisUntilFinished; // Guardas el tiempo restante cada vez que se actualiza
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
        // The GIF restarts whenever the activity becomes visible again, but the countdown stays
        // stopped if a flag was set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the screen directly. Instead it
        // opens the exit dialog and pauses the countdown.
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer completes. It clears the bar, plays the optional whistle, announces the
     * next exercise and then replaces this screen with Pause_24.
     */
    private void onCountdownFinish() {
        // Resetear la barra de progreso
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)){
            // poner un sonido en caso de quererlo
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)){
            // mensaje de voz quien es el prñoximo ejercicios
            String text = getResources().getString(R.string.pausa);
            String ejercicioNextName = ejercicioNext;
            ttsManager.initQueue(text + ejercicioNextName);
        }
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0); // set transition animation to none
        finish();
    }

    /**
     * Exit dialog with three controls: X and Continue only dismiss it, while Exit ends the
     * workout.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is cancelable, so tapping outside it or pressing Back just dismisses it and
        // leaves the countdown paused.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        Button buttonSalir= (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar= (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }

        });
        buttonSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isCanceled is set before leaving, so any tick still pending cancels the timer
                // rather than touching views that are going away.
                isCanceled = true; // Establecer el indicador de cancelación
                // Returns to the Clase8ActivityEntreno1 screen and finishes this one, abandoning
                // the rest of the exercise.
                Intent intent = new Intent(getApplicationContext(), Clase8ActivityEntreno1.class);
                startActivity(intent);
                dialog.dismiss();
                finish();

            }
        });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }

            });
        // Constructing a DialogCerrarRutina is enough to display it, so callers never keep a
        // reference to it.
        dialog.show();}
    }

    /**
     * Loads the banner with a request that registers DEVICE_ID as a test device. The listener
     * callbacks are empty, so load and close events cause no action.
     */
    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }


            @Override
            public void onAdClosed() {
            }
        });
    }
    /**
     * The banner is resumed with the activity. The null check covers the case where the banner
     * view was never assigned.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * The banner is paused while the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * The banner's resources are released when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



}
