/*
 * Runs a 60-second rest countdown before the next exercise in a workout sequence. The screen shows
 * the exercise title, a GIF loaded from assets, a rotated progress bar and a bottom ad banner. One
 * countdown drives the screen: each tick writes the seconds left and a 0–100 progress value, and
 * stores the remaining milliseconds in timeRemaining. The buttons stop it by setting isPaused or
 * isCanceled, which the next tick notices and answers by cancelling the timer. The Continue button
 * builds a fresh timer from timeRemaining, so pause and resume work as cancel-and-recreate rather
 * than suspend.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("ALL")
public class Pause_23 extends AppCompatActivity {
    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    /**
     * Countdown length in seconds. It is also the base of the progress divisor in both timers, so
     * changing it rescales the time and the bar together.
     */
    private int duration;

    /**
     * Spoken when the countdown ends or the forward arrow is pressed, while ejercicio0Name is
     * spoken by the back arrow; both are read from the same string resource.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;

    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    /**
     * Set by the info, close, share, pause and back actions and by both arrows, and cleared only
     * by Continue. The timer does not stop at once: it cancels itself on its next tick after
     * seeing the flag.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, and stops ticks the same way isPaused does.
     */
    private boolean isCanceled = false;
    /**
     * Last milliseconds value recorded by a tick, used as the start value when Continue rebuilds
     * the timer. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Asignamos nombre y descripción a cada ejercicio
        ejercicio0Name = getResources().getString(R.string.barra_m6_8);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        /* Título */
        TextView tituloApp = findViewById(R.id.titulo);
        tituloApp.setText(ejercicioName);

        /* Gif */
        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before it is handed to the view. An IOException is
        // swallowed, leaving the image empty while the timer and buttons still work.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        /* Icono del ejercicio */
        ImageView icNum =  findViewById(R.id.ejer23);
        icNum.setImageResource(R.drawable.ic_ejercicios);
        icNum.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        /* Imagen Ejercicio */
        ImageView imageEjercicio =  findViewById(R.id.image);
        imageEjercicio.setImageResource(R.drawable.clases_b_09);

        /* Botón de información */
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout button_info = findViewById(R.id.info);
        button_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detener el gif
                gifImageView.stopAnimation();

                // Halts the countdown on its next tick. Returning from the detail screen does not
                // resume it; only the Continue button does.
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Mostramos el Banner de AdMob en la parte inferior
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Para que el texto aparezca como preparate
        TextView texttext = findViewById(R.id.textPausa);
        texttext.setText(R.string.preparate);

        /* TTS */
        // Obtenemos las preferencias del sonido seleccionado por el usuario.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses a fixed literal, so duration is always 60 here.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, computed in int arithmetic and then widened to long.
        final long totalTiempo = duration * 1000;

        /* Botón de Información */
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;

                new DialogInfoClase9Entreno12(Pause_23.this);
            }
        });

        /* TIMER */
        countDownTimer = new CountDownTimer(totalTiempo, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // si no se pauso
                if (!isPaused && !isCanceled) {
                    // Integer division floors the display, so 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 maps the full time to 100. At the start, 60000 /
                    // 600 = 100; with 30000 ms left, 30000 / 600 = 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Para retornar el tiempo que restó al salir
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside the tick is how a pause takes effect. timeRemaining
                    // keeps the previous tick's value, so a resume restarts from at most one
                    // interval earlier.
                    cancel();

                }
            }

            @Override
            public void onFinish() {
                // Para reproducir el canto de un silbido
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                // finishAffinity also closes activities below this one in the task with the same
                // affinity, so backing out of MainActivity23 does not return here.
                finishAffinity();
            }
        }.start();

        /* CERRAR */
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built and shown in its constructor. The flag is set in the same
                // click, before any further tick can run.
                new DialogCerrarRutina(Pause_23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /* COMPARTIR */
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detener el gif
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        /* CONTINUAR */
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces resuming by voice when the "voz" preference allows it.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If Continue is pressed before any tick has run, this is still 0 and the new
                // timer starts from zero.
                long inicioTiempo = timeRemaining;

                /* TIMER */
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(inicioTiempo, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // si no se pauso
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the original duration, not the resumed length, so the bar
                            // continues where it stopped. Resuming at 24000 ms gives 24000 / 600 =
                            // 40.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Para retornar el tiempo que restó al salir
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();

                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String texto = ejercicioName;
                            ttsManager.initQueue(texto);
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

        /* PAUSA */
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only sets the flag; the running timer cancels on its next tick, and the position
                // is kept in timeRemaining.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
            }
        });

        /* RETROCEDER */
        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer stops ticking while this activity finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicio0Name;
                    ttsManager.initQueue(texto);
                }

                // Uses finish rather than finishAffinity, so earlier activities in the task stay
                // open.
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();
            }
        });

        /* AVANZAR */
        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }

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

        // Restarts the GIF every time the screen becomes visible, even while the countdown is
        // paused; the timer itself is not restarted.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the close dialog instead of leaving, and pauses the countdown like the close
        // button.
        new DialogCerrarRutina(Pause_23.this);

        gifImageView.stopAnimation();

        isPaused = true;
    }

    // Mostramos el Banner de AdMob en la parte inferior
    private void setUpBottomBanner() {
        // Builds a single request that names DEVICE_ID as a test device, then loads it into the
        // bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad load and close events change nothing on this
        // screen.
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
        // Forwards the lifecycle to the banner; the null checks guard the case where the field was
        // never assigned.
        if (mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null){
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

    /**
     * Shows the exit confirmation as soon as it is constructed. Callers discard the instance, and
     * its buttons act on the enclosing activity's state.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // A cancelable dialog can also be dismissed by back or an outside touch, which leaves
            // the countdown stopped just as cerrar and continuar do.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar =  dialog.findViewById(R.id.buttonCerrar);
            Button salir =  dialog.findViewById(R.id.buttonSalir);
            Button continuar =  dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any further ticks from updating views of the finishing activity.
                    isCanceled = true;

                    // Finishes this screen, then opens the routine screen.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; the countdown stays paused until the Continue
                    // button on the main screen is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
