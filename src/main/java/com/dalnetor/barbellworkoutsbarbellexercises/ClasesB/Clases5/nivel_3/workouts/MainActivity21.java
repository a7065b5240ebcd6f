/*
 * Runs one 35-second exercise step of a timed routine: it shows the exercise name and an animated
 * GIF from assets, counts down in a TextView and a ProgressBar, then plays a whistle and voice cue
 * and moves on to Pause_22. The flags isPaused and isCanceled and the field timeRemaining are
 * shared between the click listeners and the timer callbacks. Pausing only sets a flag, the
 * running timer cancels itself on its next tick, and the continue button builds a fresh timer from
 * timeRemaining. The left and right buttons jump to Pause_21 or Pause_22, while close and back
 * open a confirmation dialog whose exit button returns to Clase5ActivityNivel_3. The bottom ad
 * banner is loaded in onCreate and follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    /**
     * Passed to addTestDevice each time setUpBottomBanner builds an ad request.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private TextView textView;

    /**
     * Milliseconds left as of the last unpaused tick; the continue button starts its new timer
     * from this value, so every timer instance must keep it current.
     */
    private long timeRemaining = 0; //Tiempo restante
    private CountDownTimer countDownTimer;
    /**
     * Set by the left, right and exit actions and cleared only by the continue button; either this
     * flag or isPaused makes the next tick cancel whichever timer is running.
     */
    private boolean isCanceled = false;

    private ProgressBar progressBar;

    private TTSManager ttsManager = null;
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Setting this flag never cancels the timer directly; the timer stops itself on its next
     * onTick, at most about 100 ms later.
     */
    private boolean isPaused = false;
    String ejercicioName,ejercicioVideo,ejercicioDesc,ejercicioGif,ejercicioNext;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);
        // The name and description of this exercise and the name of the next one come from string
        // resources; the GIF is an asset file name and the video string is only forwarded to the
        // detail screen.
        ejercicioName = getResources().getString(R.string.barra_m8_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
        ejercicioGif = "barra_m8_5.gif";
        ejercicioVideo = "1mcKbZd7SlA";
        ejercicioNext = getResources().getString(R.string.barra_m8_16);
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_05);
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Asignar GIF animado
        gifImageView = findViewById(R.id.gifImageView);
        // The whole asset is read into memory for GifImageView; if it cannot be opened the
        // IOException is swallowed and the view is left without an animation.
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Asignar accion para mostrar detalles del ejercicio
        final String title = ejercicioName;
        // Copied into final locals so the anonymous listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView ejercicio = findViewById(R.id.ejer21);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown stays stopped after returning from the detail screen until the
                // continue button is pressed.
                isPaused = true; // Pausar el temporizador

                Intent detailActivityIntent = new Intent(MainActivity21.this, DetailActivityClases.class);
                detailActivityIntent.putExtra("titulo", title);
                detailActivityIntent.putExtra("desc", desc);
                detailActivityIntent.putExtra("gif", gif);
                detailActivityIntent.putExtra("video", video);
                startActivity(detailActivityIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Step length in seconds; the progress formula divides by duration * 10, so with 35 the
        // divisor is 350.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases  = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true; // Pausar el temporizador
                // Opening the info dialog pauses the countdown by flag only; resuming again needs
                // the continue button.
                new DialogInfoGiantSet(MainActivity21.this);
            }});

        // AdMob Bottom Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call because setUpBottomBanner loads into it.
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);

        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Reanudar el temporizador desde el tiempo restante
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused at 12400 ms, the new timer shows 12 on its first tick and the
                // bar shows 12400 / 350 = 35.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel(); // Cancelar el temporizador si está en pausa
                        } else {
                            // Integer division truncates, so 34999 ms is shown as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time to 0–100 for 35 seconds: 35000 / 350 = 100,
                            // 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Guardar el tiempo restante
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Reproducir sonido de voz
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned near the end of onCreate, before any click can run,
                    // so it is non-null here.
                    ttsManager.initQueue(weiter);
                }

            }
        });
        ImageView bPause = findViewById(R.id.pausa);
        bPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Reproducir sonido de voz
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // The flag is set after the voice prompt, so the timer can tick once more before
                // it stops.
                isPaused = true; // Pausar el temporizador
            }
        });
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener(){
            public void onClick( View view ) {
                // Both flags are set so a timer still ticking after finish() cancels itself
                // instead of reaching onFinish and starting Pause_22.
                isPaused = true; // Pausar el temporizador
                isCanceled = true;
                // Reproducir sonido de voz
                if (sharedPref.getBoolean("voz", true)) {

                    String repeat = getResources().getString(R.string.pausa);
                    String infolanguage2 = ejercicioName;
                    // Speaks the pausa string followed directly by the current exercise name.
                    ttsManager.initQueue(repeat+infolanguage2);

                }
                Intent pause_21 = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(pause_21);
                // Zero enter and exit animations make the switch between steps look instant.
                overridePendingTransition(0, 0);
                // Finishing removes this step from the back stack, so back from the pause screen
                // does not return here.
                finish();

            }
        });
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener(){
            public void onClick( View view ) {
                // Skipping ahead does what the countdown's end does, minus the whistle, announcing
                // the next exercise.
                isPaused = true; // Pausar el temporizador
                isCanceled = true;
                // Reproducir sonido de voz
                if (sharedPref.getBoolean("voz", true)) {

                    String repeat = getResources().getString(R.string.pausa);
                    String infolanguage2 = ejercicioNext;
                    ttsManager.initQueue(repeat+infolanguage2);

                }

                Intent pause_21 = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(pause_21);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close and back both open the dialog and pause; the dialog's resume button only
                // dismisses it, so the timer restarts only through the continue button.
                new MainActivity21.DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true; // Pausar el temporizador

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is a fixed store link for the app.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotar la barra de progreso 180 grados
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after the listeners are attached but before the first timer starts, since
        // onFinish and the buttons speak through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000, computed in int and widened to long.
        long durationMilliseconds = duration * 1000;

        // Iniciar la cuenta regresiva al mostrar la actividad
        countDownTimer = new CountDownTimer(durationMilliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel(); // Cancelar el temporizador si está en pausa
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Guardar el tiempo restante
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


    }
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the activity returns to the foreground; the countdown stays
        // paused if isPaused is set.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the step directly; it
        // always goes through the dialog.
        new MainActivity21.DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The last tick can arrive up to 100 ms before the end, e.g. at 380 ms giving 380 / 350 =
        // 1, so the bar is forced to 0 here.
        progressBar.setProgress(0);
        // Reproducir sonido
        if (sharedPref.getBoolean("pito",true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        // Reproducir sonido de voz
        if (sharedPref.getBoolean("voz", true)) {
            String repeat = getResources().getString(R.string.pausa);
            String infolanguage2 = ejercicioNext;
            ttsManager.initQueue(repeat+infolanguage2);
        }
        // The step after this one is Pause_22, the same target as the right button.
        Intent nextButtonIntent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(nextButtonIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Mi metodo de configuración de AdView
     */
    private void setUpBottomBanner(){
        /**
         * Muestra un anuncio
         */
        AdRequest adRequest = new AdRequest.Builder()
                // Registrar el dispositivo de prueba
                .addTestDevice(DEVICE_ID)
                .build();
        /**
         * 'Carga anuncios en mBottomBanner'
         */
        mBottomBanner.loadAd(adRequest);
        /**
         * 'Establece un AdListener para mBottomBanner'
         */
        mBottomBanner.setAdListener(new AdListener() {
            // Both callbacks are empty, so loading and closing the ad do not affect the countdown.
            public void onAdLoaded() {
            }
            public void onAdClosed() {
            }
        });
    }
    /**
     * Reanuda el anuncio inferior
     */
    @Override
    public void onResume(){
        super.onResume();
        // findViewById returns null when the layout has no such view, so each lifecycle call
        // checks before touching the banner.
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }
    /**
     * Pausar el anuncio inferior
     */
    @Override
    public void onPause(){
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }
    // Destruir el anuncio inferior
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

    /**
     * The constructor builds and shows the close-routine confirmation itself; callers create it
     * and drop the reference, and two of its three buttons only dismiss it.
     */
    private class DialogCerrarRutina { private DialogCerrarRutina( Context paramContext ) {
        final Dialog dialog = new Dialog(paramContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back or an outside touch also dismisses it, leaving the step paused.
        dialog.setCancelable(true);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the content.
        ColorDrawable localColorDrawable = new ColorDrawable (0);
        dialog.getWindow().setBackgroundDrawable(localColorDrawable);
        dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
        // Encontrar vistas en el diseño del diálogo.
        ImageView dialogButton  = dialog.findViewById(R.id.buttonCerrar);
        Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
        Button buttonReanudar = dialog.findViewById(R.id.buttonContinuar);
        // Configurar clic para cerrar el diálogo.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Configurar clic para salir de la actividad.
        buttonSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isCanceled stops any running timer.
                isCanceled = true;
                // Returns to Clase5ActivityNivel_3 and then finishes this step, so it leaves the
                // back stack.
                Intent mainActivity = new Intent(getApplicationContext(), Clase5ActivityNivel_3.class);
                startActivity(mainActivity);
                dialog.dismiss();
                finish();
            }
        });
        // Configurar clic para cerrar el diálogo.
        buttonReanudar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Mostrar el diálogo.
        dialog.show();
    }
    }
}
