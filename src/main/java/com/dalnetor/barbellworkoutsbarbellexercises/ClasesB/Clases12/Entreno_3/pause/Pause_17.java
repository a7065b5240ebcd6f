/*
 * Runs a fixed 60-second rest countdown before exercise 17 of a barbell workout, showing that
 * exercise's title, animated GIF and a bottom banner ad. The countdown updates a progress bar and
 * a seconds label. When it finishes, it plays a whistle and speaks the exercise name (each only if
 * its preference allows), then opens MainActivity17. The fields isPaused, isCanceled and
 * timeRemaining link the timer to the buttons: pausing controls set the flags so the timer cancels
 * itself on its next tick, and "continue" builds a fresh timer from the remaining time. The arrows
 * jump to the previous or next exercise screen, and the close button and back key both open a
 * confirm dialog that can return to the workout overview.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Spoken when the left arrow sends the user back; onCreate loads it from the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Pause length in seconds; it sets the timer length and scales the progress bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * While set, the running timer's next tick cancels it; only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows, exit from the dialog) so any live timer stops on
     * its next tick.
     */
    private boolean isCanceled = false;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;

    /**
     * Last millisUntilFinished recorded by a tick that ran while not paused; the continue button
     * restarts from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private com.google.android.gms.ads.AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks to portrait, so rotation does not recreate the activity and start a second
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";


        final TextView textTitulo = findViewById(R.id.titulo); // Título de la rutina
        textTitulo.setText(ejercicioName);

        // Muestra el Gif
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF from assets into memory; on IOException the screen still works,
            // just without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Error al mostrar el gif
        }

        // Toca ic_Ejercicios y le cambia el color
        ImageView icEjercicios = findViewById(R.id.ejer17);
        icEjercicios.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints the exercise-17 icon red to mark the current position in the workout strip.
        icEjercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Ir a detalle de actividad
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the GIF and setting isPaused freezes the countdown; returning from the
                // detail screen does not resume it, the user must press continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // ADMOB
        mBottomBanner = findViewById(R.id.av_bottom_banner); // Viene del layout
        setUpBottomBanner();
        // ADMOB

        // Muestra al Usuario PREPARATE!!
        TextView texto = findViewById(R.id.textPausa);
        texto.setText(R.string.preparate);

        // ************************ CODIGO PARA LA BARRA DE PROGRESO ************************
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The pause length is fixed here; sharedPref is read only for the whistle and voice
        // switches.
        String pause = "60";
        duration = Integer.parseInt(pause);

        /*   Cronómetro de Tiempo para la PAUSA   */
        progressBar = findViewById(R.id.progressBar); // Progreso de la BArra
        // Rotating 180 degrees makes the bar fill from the opposite side as it drains.
        progressBar.setRotation(180); // gira la barra de progreso 180 grados
        textView = findViewById(R.id.timer); // Tiempo en Segundos

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Int arithmetic: 60 * 1000 = 60000 ms, well within int range.
        long millisInFuture = duration * 1000;

        // Muestra la información de la clase
        ImageView info_workout = (findViewById(R.id.buttonInfoClases));
        info_workout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno3(Pause_17.this);
            }
        });

        // Ticks every 100 ms so the bar moves smoothly; the seconds label changes only once per
        // second.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates: 59900 ms shows 59, and 900 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 yields a 0–100 percentage: with 60 s, 45500 / 600
                    // = 75 and 60000 / 600 = 100.
                    int seconds = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(seconds);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The flag is only checked here, so a paused or cancelled timer stops at the
                    // first tick after the flag is set, leaving the last value on screen.
                    cancel();
                }
            }

            public void onFinish() {
                // Missing preferences default to true, so the whistle plays unless turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_17.this.getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String estamosListos = ejercicioName;
                    ttsManager.initQueue(estamosListos);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it with the same affinity,
                // so back from MainActivity17 does not return to this rest screen.
                finishAffinity();
            }
        }.start();
        /*   Fin del Cronometro de Tiempo para la PAUSA   */


        // Cerrar Entrenamiento
        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the confirm dialog and pauses; dismissing it leaves the countdown paused.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


// Compartir enlace de la app
        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a fixed plain-text link through the system chooser; the countdown stays
                // paused afterward.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareButtonClickedDescription = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareButtonClickedDescription);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // Continuar
        ImageView continuar = (findViewById(R.id.continuar));
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks a "resume" phrase before the countdown restarts, if voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                // Both flags are cleared before the new timer starts so its first tick is not
                // treated as paused.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                /** Cronometro de Tiempo **/
                long time = timeRemaining;
                // Resume starts a new timer from timeRemaining instead of restarting the first
                // one. Any timer already running is cancelled first, so only one runs. If
                // timeRemaining is still 0 because no tick has run yet, the new timer finishes
                // almost at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so the bar percentage still uses the full
                // duration: 30000 ms left gives 50.
                countDownTimer = new CountDownTimer(time, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int seconds = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(seconds);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // This timer's finish speaks the exercise name but plays no whistle before
                    // moving to MainActivity17.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String estamosListos = ejercicioName;
                            ttsManager.initQueue(estamosListos);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
                /** Fin de Cronometro de Tiempo **/
            }
        });

        // pausa
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only sets isPaused; timeRemaining keeps the last value so continue can pick up
                // from there.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pauseuhr = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseuhr);
                }
            }
        });

        // Flecha Izquierda
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels at its next tick instead of
                // later firing onFinish and opening MainActivity17.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String siguienteEjercicio = ejercicio0Name;
                    ttsManager.initQueue(siguienteEjercicio);
                }

                // Goes back to the previous exercise's screen; finish() removes only this activity
                // from the stack.
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Flecha Derecha
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause: cancels the countdown and opens exercise 17 at
                // once.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String siguienteEjercicio = ejercicioName;
                    ttsManager.initQueue(siguienteEjercicio);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
    }

    // Arranca el GIF
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation whenever the activity becomes visible, whatever the value of
        // isPaused.
        gifImageView.startAnimation();
    }

    // Para el GIF
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Boton de retroceso
    @Override
    public void onBackPressed() {
        // Replaces the default back action: super is not called, so the activity stays open until
        // the dialog's exit button is used.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /*-------------------------------------------- Cuadro de Dialogo para Cerrar Rutina----------------------------------------------------------- */
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog in its constructor; callers just create an instance and drop
         * the reference.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside also dismisses it, with the same result as the
            // close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer cancelled before leaving, so a pending tick cannot finish it
                    // and open MainActivity17, then opens the workout overview screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /*-------------------------------------------- Cuadro de Dialogo para Cerrar Rutina----------------------------------------------------------- */

    // ADMOB
    private void setUpBottomBanner() {
        // Marks DEVICE_ID as a test device on the request, then loads the ad into the banner from
        // the layout.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    // ADMOB
    @Override
    public void onResume() {
        super.onResume();
        // Null check guards against the banner not having been found in the layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // ADMOB
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // ADMOB
    @Override
    public void onDestroy() {
        // Releases the banner's resources when the activity is destroyed; the countdown is not
        // cancelled here.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
