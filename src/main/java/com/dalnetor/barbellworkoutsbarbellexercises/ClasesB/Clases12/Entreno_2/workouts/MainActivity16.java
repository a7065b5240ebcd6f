/*
 * Shows one timed barbell exercise of a routine: a title, an animated GIF read from assets, a
 * countdown text with a progress bar, voice prompts and a bottom ad banner. onCreate builds the
 * screen, wires every button and starts a 35-second timer whose ticks update the views and record
 * timeRemaining. The isPaused and isCanceled flags are shared by all listeners; setting either
 * makes the running timer cancel itself on its next tick, and the resume button starts a fresh
 * timer from timeRemaining. When the count ends, or the user steps forward or back, the activity
 * opens a pause screen and finishes itself. Lifecycle callbacks start and stop the GIF and pass
 * pause, resume and destroy on to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {
    /**
     * Default shared preferences, read for the "voz" and "pito" keys; every read passes true as
     * the default, so voice prompts and the whistle are on when a key was never saved.
     */
    private SharedPreferences sharedPref;

    //Declaramos el progreso y el conteo
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds; it also sets the progress divisor, so changing it rescales both
     * the timer and the bar.
     */
    private int duration;
    /**
     * Set by every control that interrupts the exercise; the timer is not stopped directly but
     * cancels itself on the first tick that sees this flag.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is leaving (step buttons or exit dialog) so a tick still arriving
     * cancels the timer; the resume button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the resume button starts its new timer from
     * this value, so it can lag the real count by up to one 100 ms tick.
     */
    private long timeRemaining = 0;
    /**
     * Current timer; the resume button replaces it with a new one each time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created and initialised near the end of onCreate, after the listeners that use it are
     * registered; they only touch it when clicked.
     */
    private TTSManager ttsManager = null;

    //Id de los medios
    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device identifier.
     */
    public static final String DEVICE_ID="909C44E06BAB2C488046C83D2BE2CDF1";

    //Declaramos variables de recuperación de nombre, imagen y descripción
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken after the pause prompt when moving on; here it comes from the same string
     * resource as ejercicioName.
     */
    String ejercicioNext;

    //Gif del ejercicio
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed so turning the device does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Declaramos los textos, imágenes, descripción de los ejercicios
        this.ejercicioName = getResources().getString(R.string.barra_m9_7);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        this.ejercicioGif = "barra_m9_7.gif";
        this.ejercicioVideo = "SMvzBHcu_UI";
        this.ejercicioNext = getResources().getString(R.string.barra_m9_7);

        //Cambio al fondo de la activity
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        //Recuperamos el texto del titulo
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(this.ejercicioName);
        this.gifImageView =  findViewById(R.id.gifImageView);
        // The whole GIF is read into memory and handed to the view; if the asset cannot be opened
        // or read, the IOException is dropped and the view shows no animation.
        try {
            InputStream inputStream = getAssets().open(this.ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            this.gifImageView.setBytes(bytes);
            this.gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous listener below can capture them.
        final String tituloname = this.ejercicioName;
        final String desc = this.ejercicioDesc;
        final String gif = this.ejercicioGif;
        final String video = this.ejercicioVideo;

        ImageView imagenejercicio = findViewById(R.id.ejer16);
        imagenejercicio.setImageResource(R.drawable.ic_tool_8);

        //Al presionar info, nos lleva al cuadro de información del ejercicio y bloqueamos el conteo
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the details screen pauses the count; the timer stops on its next tick
                // and only the resume button restarts it.
                Intent intent1 = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent1.putExtra("titulo", tituloname);
                intent1.putExtra("desc", desc);
                intent1.putExtra("gif", gif);
                intent1.putExtra("video", video);
                startActivity(intent1);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsing the fixed string gives 35 seconds.
        this.duration = Integer.parseInt("35");

        //Al presionar info, nos lleva al cuadro de información Rutina y bloqueamos el conteo
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The count is paused before the routine info dialog opens; the created instance
                // is not kept.
                isPaused = true;
                DialogInfoClase12Entreno2 info = new DialogInfoClase12Entreno2(MainActivity16.this);
            }
        });

        //Cargamos el banner
        this.mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        this.setUpBottomBanner();

        //Reanudar el conteo desde el tiempo restante
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are cleared before the new timer starts, otherwise its first tick
                // would see them set and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling the previous timer keeps two timers from writing to the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer covers only the remaining time with 100 ms ticks; pausing at 20400
                // ms left restarts a 20.4 s count.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            // Whole seconds by integer division, so 34999 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration * 10 maps the count to 0..100: with 35 s the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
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
                // The resume prompt is spoken only when the voice preference is on.
                if (sharedPref.getBoolean("voz", true)) {
                    //Hablar texto
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    //Hablar texto
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Pausing only sets the flag; the timer cancels itself on its next tick and
                // timeRemaining keeps the last value for resuming.
                isPaused = true;
            }
        });

        //Retornar la rutina al apretar el botón <
        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer cancels itself on its next tick instead of
                // updating views of a finishing activity.
                isPaused = true;
                isCanceled = true;

                //Pausa antes del ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    //Hablar texto
                    String pause = getResources().getString(R.string.pausa);
                    String text = pause + ejercicioName;
                    ttsManager.initQueue(text);
                }

                //Rutina anterior
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Ir a la siguiente rutina
        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //Pausa antes del ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    //Hablar texto
                    String pause = getResources().getString(R.string.pausa);
                    String text = pause + ejercicioNext;
                    ttsManager.initQueue(text);
                }

                //Siguiente rutina
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Al presionar el botón abre un cuadro de diálogo
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit dialog shows itself on construction; closing it or choosing continue
                // leaves isPaused set, so the count stays stopped until resume is pressed.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Al presionar el botón se comparte el enlace de la app
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the count, then offers the plain-text link through a system
                // chooser.
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Recuperamos los valores del conteo
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar fills and empties from the opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //Inicializamos la voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Inicia un conteo
        long duration1 = duration * 1000;

        // First timer, with the same tick logic as the resume timer; both end in
        // onCountdownFinish.
        countDownTimer = new CountDownTimer(duration1, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF runs only while the activity is visible and is stopped in onStop.
        this.gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog and pauses the count.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity16.this);
        this.gifImageView.stopAnimation();
        this.isPaused = true;
    }

    /**
     * Inner, non-static class so its listeners can set isCanceled, start activities and finish the
     * enclosing activity; the constructor builds and shows the dialog and keeps no state.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(final Context n){
            final Dialog dialog =new Dialog(n);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it just like the close button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit marks the count canceled, returns to the routine overview and finishes
                    // this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from either timer's onFinish: empties the bar, plays the optional whistle, announces
     * the next exercise, then opens the next rest screen and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        //Reproducir pito al final del tiempo en el sharepreference
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        //Anunciar la pausa y el siguiente ejercicio
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String speech = pause + ejercicioNext;
            ttsManager.initQueue(speech);
        }

        // Same destination as the forward button.
        startActivity(new Intent(MainActivity16.this, Pause_17.class));
        overridePendingTransition(0, 0);
        finish();
    }

    //Configuraciones banner
    private void setUpBottomBanner() {
        // The banner request carries the test device identifier; the listener callbacks are left
        // empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        this.mBottomBanner.loadAd(adRequest);
        this.mBottomBanner.setAdListener(new AdListener() {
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
        // The banner is checked for null before each lifecycle call is passed on.
        if (this.mBottomBanner != null) {
            this.mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.destroy();
        }
    }
}
