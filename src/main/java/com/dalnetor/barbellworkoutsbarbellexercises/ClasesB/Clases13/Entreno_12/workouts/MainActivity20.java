/*
 * Runs one timed exercise screen: it shows the exercise GIF from assets and counts down 35 seconds
 * on a timer text and progress bar. It can speak cues through TTS and moves on to Pause_21 when
 * time runs out or the right arrow is pressed, or back to Pause_20 from the left arrow. The
 * isPaused and isCanceled flags are shared between every button handler and the timer's onTick,
 * which cancels itself when it sees either flag. timeRemaining, saved on each tick, is what the
 * continue button uses to rebuild the timer. progressBar, textView and ttsManager must be assigned
 * in onCreate before the first timer starts.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by the info, pause, close, share and back actions; the timer does not stop at once but
     * cancels on its next tick, so up to one 100 ms interval may still pass.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running cancels itself instead of updating
     * views; only the continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; stays 0 until the first tick, so
     * the continue button restarts from here and not from the full duration.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds; it is also the divisor base for the progress value in both
     * timers.
     */
    private int duration;
    /**
     * ejercicioNext is spoken before Pause_21 opens, and ejercicioName before Pause_20; here both
     * hold the same string resource.
     */
    String ejercicioNext, ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioGif;

    //gif
    private GifImageView gifImageView;

    //Publicidad
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //establecemos la activity_clase_ejercicio_weider_varios_ejercicios.xml
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // IDS Basicos
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        // Asset file name read into the GIF view below and also passed to the detail screen.
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        //  Phto plan
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        //  Titulo plan por Id
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory as bytes before animating; on IOException the view
        // is left without an image and the screen carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so the anonymous info listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        // Ejercicio
        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);


        // Detalle del ejercicio
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen and leaves isPaused true, so on return onStart restarts the GIF
        // but the countdown stays stopped until continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //stop ani gif
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);

                MainActivity20.this.startActivity(intent);
            }
        });


        // - - - - - - - - - - - - - - - - - -

        // Entreno
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // tiempo
        final String total = "35";
        // The parsed value is 35, which gives 35000 ms for the first timer further down.
        duration = Integer.parseInt(total);

        // - - - - - - - - - - - - - - - - - - - - - - - - - -
        // ventana Info mensaje
        ImageView buttoninfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttoninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //stop ani gif
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog shows itself from its constructor; the instance is not kept.
                new DialogInfoClase13Entreno12(MainActivity20.this);

            }
        });



        // - - - - - - - - - - - - - - - - - - - - - - - -
        // Publicidad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        //continuar
        ImageView start1 = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause. It clears both flags first, because a timer built while either
        // flag was set would cancel itself on its first tick.
        start1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //restart gif
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Cancels the old timer so two timers cannot tick at once and overwrite
                // timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Verifica si está en pausa o cancelado
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Actualiza el texto y la barra de progreso
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time to 0–100: with duration 35 the divisor is 350,
                            // so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Acción a realizar al finalizar el temporizador
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when it was never saved. ttsManager is
                // already set by the time any click can arrive, since onCreate assigns it before
                // returning.
                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensaje);

                }
            }
        });

        //pause acción
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Only raises the flag; the running timer notices it on its next tick and cancels, keeping
        // the last timeRemaining for continue.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //stop ani gif
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);

                }
                //pause
                isPaused = true;
            }
        });


        //pause duration
        ImageView left = (ImageView) findViewById(R.id.left);
        // Goes back to the previous rest screen. isCanceled stops the running timer, and finish
        // removes this screen from the back stack; passing 0, 0 skips the transition animation.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pause
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(mensaje + ejercicio);

                }
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        //next sen
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips ahead to the same rest screen the timer would reach on finishing, without the
        // whistle.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pause
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(mensaje + ejercicio);

                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // cerra nota dialog
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the confirm dialog and pauses the countdown; closing the dialog without leaving
        // keeps it paused until continue.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity20.this);
                //stop ani gif
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // - - - - - - - - - - - - - - - - - - - - --  - - - - - - -
        ImageView buttonshare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the countdown, then offers the app's store link as plain text through the system
        // share chooser.
        buttonshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //stop ani gif
                gifImageView.stopAnimation();
                isPaused = true;

                // Compartir la app
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });
        // - - - - - - - - - - - - - - - - - - - - - - - -


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        //rotada el progreso
        progressBar.setRotation(180);
        // progressBar and textView are assigned only here, so no timer may start above this point;
        // the continue handler runs only on a click, after onCreate has ended.
        textView = (TextView) findViewById(R.id.timer);

        //init texto voz
        ttsManager = new TTSManager();
        // Voice cues queued from the handlers and from onCountdownFinish go through this instance.
        ttsManager.init(MainActivity20.this);

        //entreno con varios ejercicios en la vista
        // Temporizador
        long timeInMillis = duration * 1000;

        // The first timer runs from the full 35000 ms with a 100 ms interval, and its onTick body
        // matches the continue handler's so that pause and resume behave the same.
        countDownTimer = new CountDownTimer(timeInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Verifica si está en pausa o cancelado
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Actualiza el texto y la barra de progreso
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same 0–100 mapping as in the continue timer: at 35000 ms, 35000 / 350 = 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Acción a realizar al finalizar el temporizador
                onCountdownFinish();
            }
        }.start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF only animates while the screen is visible; onStop halts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Acción a realizar al presionar el botón de volver
        new DialogCerrarRutina(MainActivity20.this);
        //stop ani gif
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of whichever timer is running. It empties the bar, then plays the
     * whistle if "pito" is on (default true) and speaks the pause word plus ejercicioNext if "voz"
     * is on. It then opens Pause_21 and finishes this activity, so back does not return to a
     * finished countdown.
     */
    private void onCountdownFinish() {
        // Resto de la acción a realizar al finalizar el temporizador
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }


        if (sharedPref.getBoolean("voz", true)) {
            String mensaje = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(mensaje + ejercicio);

        }

        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // Dialog cerra rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows the quit dialog; it uses the outer activity's flags and methods, so it
         * only works as an inner class of this screen.
         */
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss; isPaused stays true, so the
            // user still has to press the screen's continue button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // salir
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno12.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // continuar
                    dialog.dismiss();
                }
            });


            dialog.show();

        }
    }

    // - - - - - - - - - - - - - - - - - - - -
    // Publicidad
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading the banner; the listener
        // callbacks are empty.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that arrive before onCreate has set the banner;
        // pause, resume and destroy are passed through to the AdView.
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
            // Releases the banner's resources when the activity is destroyed, including after any
            // of the finish calls above.
            mBottomBanner.destroy();
        }
    }


}
