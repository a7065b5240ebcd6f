/*
 * Runs a fixed 60-second rest countdown before an exercise, showing that exercise's title, a
 * looping GIF read from assets, a circular progress bar and a bottom ad banner. onCreate wires
 * everything: a CountDownTimer ticks every 100 ms to update the text and bar, and on finish it may
 * whistle and speak the exercise name, then opens MainActivity20. The shared flags isPaused and
 * isCanceled are how buttons stop the countdown, because each tick cancels its own timer once
 * either is set. timeRemaining keeps the last live tick so the continue button can build a fresh
 * timer from it. The arrows jump to MainActivity19 or MainActivity20, and the close button or Back
 * opens a confirm dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    /**
     * Started in onCreate and onStart, stopped by each pausing action and by onStop; continuar
     * starts it again.
     */
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private TextView textView;
    /**
     * Rest length in seconds; it is also the base of the progress divisor, so changing it rescales
     * the bar too.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * All set in onCreate; ejercicio0Name is what the left arrow speaks.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    /**
     * Setting this is how pausing works: the running timer reads it on its next tick and cancels
     * itself.
     */
    private boolean isPaused = false;

    /**
     * Set when leaving the screen (arrows, exit dialog) so a live timer cannot still finish and
     * launch MainActivity20; continuar clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick; it stays 0 until the first tick, and continuar
     * restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the portrait lock a rotation would recreate the activity, rerunning onCreate and
        // starting a new 60-second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same resource here.
        ejercicio0Name = getResources().getString(R.string.barra_m1_10);
        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        // Used twice: decoded below for the GIF view and passed as the gif extra to the detail
        // screen.
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";

        //Título
        TextView textTitulo = findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);
        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream; //Para el gif

        // GifImageView takes raw bytes, so the whole asset is read into memory; an IOException is
        // swallowed and setup continues without the animation.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream); //llama a bytes
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        ImageView ejer20 = findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colour with colorRojo.
        ejer20.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        //info to the youtube
        LinearLayout youTube = findViewById(R.id.info);
        // Opening the detail screen pauses the rest; on return onStart restarts the GIF, but the
        // countdown stays stopped until continuar is pressed.
        youTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        //banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The lifecycle overrides at the end pause, resume and destroy this banner.
        setUpBottomBanner();

        //Info descripción del ejercicio
        TextView preparate = findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);

        //Timer
        //tiempo fijo en segundos
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String tiempoTxt = "60";
        // A non-numeric string here would throw NumberFormatException during onCreate.
        duration = Integer.parseInt(tiempoTxt);

        //cuenta atrás y progreso de círculo
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // One instance is shared by the timer and every button that speaks.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Milliseconds computed in long arithmetic; with duration 60 this is 60,000.
        long totalTime = duration * 1000L;

        //info
        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();//stop gif
                isPaused = true;
                // Like the other interrupting buttons, this only sets the flag; the timer stops at
                // its next tick.
                new DialogInfoClase12Entreno14(Pause_20.this);
            }
        });

        //cuenta atrás; se cancela al pausar o cancelar
        countDownTimer = new CountDownTimer(totalTime, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Cancelling here leaves timeRemaining at its last live value for continuar to
                    // resume from.
                    cancel();
                } else {
                    // Integer division truncates, so 59,950 ms shows 59 and the final second shows
                    // 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the full time to 100 and the end to 0: with duration 60 the divisor is
                    // 600, so 60,000 ms gives 100 and 30,000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                //Sonido
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());//pito ha sonado si o no
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text); //emite voz con el nombre del ejercicio
                }
                progressBar.setProgress(0);
                //a donde va el intent después de la cuenta atras.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one with the same
                // affinity, unlike the plain finish() used by the arrows.
                finishAffinity();
            }
        }.start();

        //Cerrar el activity
        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not resume the countdown on dismissal; only continuar does.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir app
        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // The rest is paused first so the countdown does not expire while the chooser is
                // open.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Me despauso
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);//esto lee el texto
                }
                gifImageView.startAnimation();//GifImageView sigue
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;
                //igual que antes, cuando vuelvo a despausar
                long pauseDuration = timeRemaining;
                if (countDownTimer != null) {
                    // Cancelling the old instance stops two timers from driving the same views,
                    // for example when continuar is pressed while not paused.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(pauseDuration, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }

                    }
                    // Same ending as the first timer, except that no whistle is played on this
                    // path.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        //a donde va el intent después de la cuenta atras.
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Pausar activity
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();//Pausa el gif
                // Only the flag is set here; the timer cancels itself on its next tick.
                isPaused = true;
                //voz del sistema de avisos
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);//voy a leer la variable String text de arriba
                }
            }
        });

        //ejercicio anterior
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so any remaining tick cancels the timer before it can finish.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish() leaves the activities below in the back stack.
                finish();
            }
        });

        //ejercicio siguiente
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;// Set the flag to true when the right arrow is clicked
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs whenever the activity becomes visible, regardless of isPaused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //al pulsar el back (atras del celular)
    @Override
    public void onBackPressed() {
        // Back never leaves directly; it shows the confirm dialog and pauses the rest.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * An inner class so its buttons can set isCanceled and finish this activity; the constructor
     * builds and shows the dialog at once.
     */
    private class DialogCerrarRutina {
        //Saca al usuario del activity Main
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            //quita la barra arriba de los dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background so only the custom layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);//xo de quitar la ventana x
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);//botón salir
            Button continuar = dialog.findViewById(R.id.buttonContinuar);//botón continuar

            //Xo de Cerrar ventana
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //boton salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled keeps the timer from launching MainActivity20 after the
                    // user has chosen to exit.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno14.class));
                }
            });
            //boton continuar
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    private void setUpBottomBanner() {
        // Requests carry the test-device id; both listener callbacks are empty, so load results do
        // not change the screen.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // Forwards the lifecycle to the AdView; the null check covers a layout without the banner
        // view.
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
