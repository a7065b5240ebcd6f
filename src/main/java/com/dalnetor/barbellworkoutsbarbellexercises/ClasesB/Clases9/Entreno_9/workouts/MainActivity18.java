/*
 * Runs one timed exercise step of a workout. It shows the exercise title and a looping GIF read
 * from assets, counts down 35 seconds on a progress bar and seconds label, then hands off to the
 * Pause_19 rest screen. Pausing works through flags: buttons set isPaused or isCanceled, and the
 * next timer tick cancels the timer while timeRemaining keeps the last value seen, so the continue
 * button can start a fresh timer from there. Spoken cues through TTSManager and an end whistle
 * depend on the "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as the test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    /**
     * Set by every control that stops the workout; a tick that sees it cancels the running timer
     * instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen through the arrows or the exit dialog, so any later tick
     * cancels the timer rather than touching views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the continue button starts its new timer
     * from this value. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    /**
     * Exercise length in seconds, also used as the divisor base that maps milliseconds to a 0-100
     * progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name announced when moving on to Pause_19, by the right arrow or when the countdown ends.
     */
    String ejercicioNext;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";
        ejercicioNext = getResources().getString(R.string.barra_m2_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        TextView textoTitulo = (TextView) findViewById(R.id.titulo);
        textoTitulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array and handed to the view; if the asset cannot be
        // opened, the screen runs without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies that the anonymous info listener passes as extras to the detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;




        ImageView ejercicio = (ImageView) findViewById(R.id.ejer18);
        ejercicio.setImageResource(R.drawable.ic_tool_8);




        LinearLayout linearInfo = (LinearLayout) findViewById(R.id.info);
        linearInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The next tick cancels the countdown, so the exercise stays stopped while the
                // detail screen is open. Returning does not resume it until continue is pressed.
                isPaused = true;


                Intent i5 = new Intent(MainActivity18.this, DetailActivityClases.class);
                i5.putExtra("titulo", titulo);
                i5.putExtra("desc", desc);
                i5.putExtra("gif", gif);
                i5.putExtra("video", video);

                startActivity(i5);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which becomes a 35000 ms timer below.
        duration = Integer.parseInt("35");

        //Dialog Informacion Clases
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;


                // The dialog builds and shows itself from its constructor, so no reference is
                // kept.
                new DialogInfoClase9Entreno9(MainActivity18.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView botonSiguiente = (ImageView) findViewById(R.id.continuar);
        botonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume: any old timer is cancelled first so two timers do not tick together,
                // then a new one counts down from timeRemaining with the same tick logic as the
                // first.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The scale is always against the full duration: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50, even
                            // for a resumed timer with a shorter total.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // Speaks the resume cue only when the "voz" preference is on, defaulting to true.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }


            }
        });

        ImageView botonPausa = (ImageView) findViewById(R.id.pausa);
        botonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                isPaused = true;
            }
        });


        ImageView botonAnterior = (ImageView) findViewById(R.id.left);
        botonAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel as well as pause so no later tick writes to this finishing activity. The
                // announcement names the current exercise before going to Pause_18.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String part1 = getResources().getString(R.string.pausa);
                    String part2 = ejercicioName;
                    String combinedText = part1 + part2;
                    ttsManager.initQueue(combinedText);
                }
                Intent i1 = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(i1);
                // Passing 0, 0 switches screens with no transition animation, and finish keeps
                // this countdown off the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });


        ImageView botonSiguientes = (ImageView) findViewById(R.id.right);
        botonSiguientes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the left arrow, but announces ejercicioNext and opens Pause_19, the
                // screen the countdown reaches on its own.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String part1 = getResources().getString(R.string.pausa);
                    String part2 = ejercicioNext;
                    String combinedText = part1 + part2;
                    ttsManager.initQueue(combinedText);
                }
                Intent i1 = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i1);
                overridePendingTransition(0, 0);
                finish();

            }
        });



        //Dialog Cerrar Rutina
        ImageView cerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog appears as soon as it is constructed; pausing then stops the
                // countdown while the user decides.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton Compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the workout, then offers a plain-text link through the system
                // chooser.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });



        // These views and the TTS manager are set before timer.start below, because onTick writes
        // to the label and bar; the listeners above use ttsManager only once clicked.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn mirrored, filling and draining from the opposite
        // side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long milliseconds = duration * 1000;

        // First countdown over the full duration, ticking every 100 ms; each tick either updates
        // the display or cancels itself when a flag is set.
        timer = new CountDownTimer(milliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }


    //gif

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; the timer is not affected by these
        // calls.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog and pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish: clears the bar, plays the whistle if "pito" is on,
     * announces the next exercise if "voz" is on, then replaces this screen with Pause_19 without
     * animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String part1 = getResources().getString(R.string.pausa);
            String part2 = ejercicioNext;
            String combinedText = part1 + part2;
            ttsManager.initQueue(combinedText);
        }


        Intent i1 = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(i1);
        overridePendingTransition(0, 0);
        finish();
    }

    //Publicidad
    private void setUpBottomBanner() {
        AdRequest adRequest;
        // Request built with the test device ID; the listener below leaves the loaded and closed
        // events empty.
        adRequest = new AdRequest.Builder()

                .addTestDevice(DEVICE_ID).build();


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
        // The banner's lifecycle follows the activity's: resumed here, paused in onPause and
        // destroyed in onDestroy.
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

    //Dialog para cerrar rutina
    private class DialogCerrarRutina {
        /**
         * Builds, wires and shows an untitled, cancelable dialog. Close and continue only dismiss
         * it, so the countdown stays paused until the continue button on the screen is pressed.
         * Exit marks the timer canceled, opens Clase9ActivityEntreno9 and finishes this activity.
         */
        private DialogCerrarRutina(Context Context) {
            final Dialog dialog = new Dialog(Context);
            dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
            dialog.setCancelable(true);
            // A transparent window background lets only the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent( getApplicationContext(), Clase9ActivityEntreno9.class));
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }



}
