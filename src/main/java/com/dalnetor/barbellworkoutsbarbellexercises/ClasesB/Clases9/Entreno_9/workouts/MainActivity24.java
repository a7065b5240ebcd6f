/*
 * Runs one timed exercise step of a barbell routine. It shows the exercise title, a header image
 * and an animated gif read from assets, then counts down 35 seconds with a text readout and a
 * progress bar. The pause, continue, info, share and close controls set the shared
 * isPaused/isCanceled flags, and the running CountDownTimer checks those flags on each tick and
 * cancels itself. Continue starts a new timer from the saved timeRemaining. When the countdown
 * ends, onCountdownFinish marks the step finished and plays a whistle and a spoken cue, depending
 * on the "pito" and "voz" preferences. Leaving goes either to Pause_24 or, through a confirmation
 * dialog, to Clase9ActivityEntreno9 with an interstitial ad, while a bottom banner follows the
 * activity lifecycle.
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Countdown length in seconds, set to 35 in onCreate. It gives the first timer's start (35 *
     * 1000 ms) and also scales the progress bar.
     */
    private int duration;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Every onTick reads isPaused and isCanceled, and either one being true makes the timer cancel
     * itself on its next tick. Setting them is how the controls stop the countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * The last millisUntilFinished seen while running; it stays 0 until the first running tick
     * updates it.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer1;
    /**
     * Only onCountdownFinish sets this; once it is true, the continue button does nothing.
     */
    private boolean isFinished = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Exercise data handed to the detail screen through intent extras.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Bloquea la orientación.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        //Tomamos el nombre del ejercicio desde los recursos
        ejercicioName = getResources().getString(R.string.barra_m2_8);
        //Descripcion de la tecnica
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        //guarda el nombre del gif
        ejercicioGif = "barra_m2_8.gif";
        //guarda el id del video
        ejercicioVideo = "4O2HCJJOR-8";
        //Cambiamos el titulo con el nombre
        final TextView tvTitle = (TextView) findViewById(R.id.titulo);
        //Tomamos el [String] nombre para hacerlo el título
        tvTitle.setText(ejercicioName);
        //Captura la imagen de la cabecera del ejercicio desde un drawable
        final ImageView pic = (ImageView) findViewById(R.id.image);
        //La cabecera la capturamos en el layout con este parametro
        pic.setImageResource(R.drawable.clases_b_09);
        //Tomamos el archivo gif (GifImageView) como objeto
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // An IOException is swallowed, which leaves the gif view empty while the timer and buttons
        // still work.
        try {
            //cogemos el archivo gif desde assets
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            //lo asignamos al ImageView como objeto
            gifImageView.setBytes(bytes);
            //Reproducimos el Gif
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Copias finales para usarlas en el listener
        final String tipo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Tomamos el objeto
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        //Tras el click del usuario
        info.setOnClickListener(new View.OnClickListener() {

            // Pauses the step and opens DetailActivityClases with the title, description, gif file
            // name and video id under the keys titulo, desc, gif and video. The countdown stays
            // stopped until continue is tapped.
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                //Preferencias del usuario
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                isPaused = true;
                Intent intent = new Intent(MainActivity24.this, DetailActivityClases.class);
                Bundle extras = new Bundle();
                extras.putString("titulo", tipo);
                extras.putString("desc", desc);
                extras.putString("gif", gif);
                extras.putString("video", video);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        final ImageView ejercicio = (ImageView) findViewById(R.id.ejer24);
        ejercicio.setImageResource(R.drawable.ic_tool_8);
        //Preferencias del usuario
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //stellen wert für das intervall
        duration = Integer.parseInt("35");
        //button Info
        ImageView infoClse = (ImageView)findViewById(R.id.buttonInfoClases);
        infoClse.setOnClickListener(new View.OnClickListener() {
            // Pauses the timer before showing the routine info dialog, which its constructor
            // creates.
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno9(MainActivity24.this);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps a finished step from starting another timer from the timeRemaining value
                // left by the last tick before the end.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;
                // Each "continue" starts a fresh timer from timeRemaining, the last
                // millisUntilFinished seen while running. The earlier timer is cancelled first, so
                // only one updates the views and calls onCountdownFinish.
                if (countDownTimer1 != null) {
                    countDownTimer1.cancel();
                }
                countDownTimer1 = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales remaining time to 0–100 as millis / (35 * 10). For example,
                            // 35000 ms gives 100 and 17500 ms gives 50, while the text shows whole
                            // seconds, so 34999 ms reads 34.
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining=millisUntilFinished;
                        } else {
                            // Paused or canceled: this timer stops itself, and timeRemaining keeps
                            // the value from the last running tick.
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer1.start();
                // Anuncia por voz que la serie continúa
                if (sharedPref.getBoolean("voz",true)) {
                    String resume = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resume);
                }
            }
        });

        ImageView pausa=(ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag below; the running timer notices it on its next tick and
                // cancels itself, so the last shown second stays on screen.
                gifImageView.stopAnimation();
                // - Wenn die Übung pausiert wurde
                if (sharedPref.getBoolean("voz",true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        ImageView left=(ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown and speaks the pause text followed by the exercise name. It
                // then replaces this screen with Pause_24 without a transition animation.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String nombre = ejercicioName;
                    ttsManager.initQueue(pausa + nombre);
                }
                Intent intencion2 = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intencion2);
                overridePendingTransition(0, 0);
                finish();

            }
        });
        ImageView right=(ImageView)findViewById(R.id.right);
        // Hidden, so the left arrow is the only navigation arrow on this screen.
        right.setVisibility(View.GONE);

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor. The step is paused, so if the user
                // picks continue in the dialog, the countdown stays stopped until the screen's
                // continue button is tapped.
                new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the step and offers a plain-text store link for the app through a
                // chooser.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });
        //Barra de progreso del reloj
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        //Posición del reloj
        progressBar.setRotation(180);
        //Tomamos el layout
        textView = (TextView) findViewById(R.id.timer);
        //controlador voz
        ttsManager = new TTSManager();
        //Pon el gestor de voz
        ttsManager.init(MainActivity24.this);
        //reloj
        countDownTimer1 = new CountDownTimer(duration*1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining=millisUntilFinished;
                } else {
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer1.start();
        //Agregar nuevos intersticiales
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        //ID del bloque de anuncios
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        //Anuncio
        mInterstitialAd.isLoaded();
        //solicitar nuevo
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //Generar uno nuevo
                requestNewInterstitial();
            }
        });
        //lo genera inmediatamente
            requestNewInterstitial();

    }//Fin Oncreate


    protected void onStart() {
        super.onStart();
        //Reanuda la animación del gif
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        //Detiene la animación del gif
        gifImageView.stopAnimation();
    }

    @Override
    //Al darle al botón de regreso
    public void onBackPressed() {
        // Back opens the same exit confirmation as the close button and pauses the step.
        new DialogCerrarRutina(MainActivity24.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Called from onFinish of whichever timer is running. Setting isFinished makes later continue
     * taps return early.
     */
    private void onCountdownFinish() {
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        // toca el pitido de fin de esfuerzo
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        // Final del esfuerzo con voz
        if (sharedPref.getBoolean("voz",true)) {
            String end = getResources().getString(R.string.end);
            ttsManager.initQueue(end);
        }

    }

    /**
     * Registers DEVICE_ID as a test device on each request. It runs once from onCreate and again
     * after each interstitial is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the banner once; both listener callbacks are empty, so nothing reacts to load or close
     * events.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() { }
        });
    }

    /**
     * Builds and shows a title-less confirmation dialog with a transparent background from its
     * constructor. Callers create it with new and do not keep the instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);//Cancelable con la tecla de regreso
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Tomamos el buttons como obejto
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            // The close icon and the continue button only dismiss the dialog, and the step stays
            // paused.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss(); //Cierra el cuadro de diálogo
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Exit: opens Clase9ActivityEntreno9 and shows the interstitial. It then sets
                    // isCanceled so a timer still ticking cancels itself, and closes the dialog
                    // and this activity.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
                    //Mostrar interstis
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            //Continuar solo cierra el diálogo
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss(); //Cierra el cuadro de diálogo
                }
            });

            dialog.show();
        }
    }

    //-- Ciclo de vida del banner        ---------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // A veces puede devolver nulo, lo que provocará una NullPointerException.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        // Pauses the banner while the activity is in the background; onResume resumes it and
        // onDestroy releases it.
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

    /**
     * Test device id added to every AdRequest built in this class, for both the banner and the
     * interstitial.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
}
