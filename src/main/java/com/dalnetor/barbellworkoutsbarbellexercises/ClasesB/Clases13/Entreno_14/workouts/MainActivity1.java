/*
 * Runs one timed barbell exercise screen: it shows the exercise title, plays its GIF from assets
 * and counts down a fixed work time, updating a seconds label and a flipped progress bar every 100
 * ms. The info, pause, share, close, back and arrow controls stop the GIF and set the shared
 * isPaused and isCanceled flags. Each running timer checks these flags on every tick and cancels
 * itself, and the continue control builds a fresh timer from the last saved remaining time. When
 * the countdown ends, the screen can whistle and speak the next exercise, then opens Pause_2 with
 * no transition and finishes. A bottom banner follows the activity lifecycle, and an interstitial
 * is reloaded after each close and shown when the user leaves through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Timer callbacks, click listeners and the close dialog all share the fields below, and everything
 * runs on the main thread. The flags are the only way the timers learn that the user stopped them.
 */
public class MainActivity1 extends AppCompatActivity {


    private GifImageView gifImageView;


    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Set to true by the info, pause, share, close, back and both arrow controls, and by every
     * path that opens the close dialog. Only the continue control clears it, so nothing resumes
     * the countdown by itself.
     */
    private boolean isPaused = false;
    /**
     * Set by the left arrow, the right arrow and the dialog's exit button, but not by plain pause.
     * Continue clears it together with isPaused.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that ran with both flags clear. Continue restarts the
     * countdown from this value, so time spent paused is not counted.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;
    /**
     * Work time in seconds. It sets the starting milliseconds and also the divisor that scales the
     * progress bar.
     */
    private int duration;


    // Para Publicidad
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        // The next-exercise title is spoken after the pause prompt when this exercise ends or is
        // skipped. Here it holds the same string as the current title.
        ejercicioNext = getResources().getString(R.string.barra_m1_1);


        // IMAGEN DE FONDO
        final ImageView image = (ImageView) findViewById(R.id.image);
        // CARGAR IMAGEN
        image.setImageResource(R.drawable.clases_b_13);


        // INICIAR EL TITULO
        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        // *****************************************************************************************
        // CONFIGURAR GIF
        // *****************************************************************************************
        this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before it is handed to the view. If the asset cannot
        // be opened, the exception is swallowed, the view stays empty and the countdown still
        // starts.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // INFO
        final String name = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final ImageView icono_mini = (ImageView) findViewById(R.id.ejer1);
        icono_mini.setImageResource(R.drawable.ic_tool_8);
        LinearLayout infoEjer = (LinearLayout) findViewById(R.id.info);
        infoEjer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the details pauses the timer through the flag, so it cancels itself on
                // its next tick. Coming back needs the continue control to resume it.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);

                intent.putExtra("titulo", name);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });


        // ************************************************************************************************
        // CONFIGURAR MODO
        // ************************************************************************************************

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity1.this);

        // Tiempo de trabajo del ejercicio en segundos
        String diez = "35";
        // The string is parsed to an int: 35 seconds of work, which becomes 35000 ms for the first
        // countdown.
        duration = Integer.parseInt(diez);


        // Haz clic aquí para mostrar información de los ✶✶✶✶✶ Entreno ✶✶✶✶✶
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The info dialog pauses the countdown the same way the details screen does.
                gifImageView.stopAnimation();
                isPaused = true;

                // Custom Dialog
                new DialogInfoClase13Entreno14(MainActivity1.this);

            }
        });


        // *****************************************************************************************
        // PUBLICIDAD
        // *****************************************************************************************
        // inicia la instancia del mBottomBanner, se reutiliza fuera de este metodo
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Configura el mBottomBanner
        setUpBottomBanner();


        // ********************************************************************************************
        // LOS BOTONES DE CONTROL
        // ********************************************************************************************

        // CONTINUAR TIMER
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resume handler. It clears both flags first, so the new timer's first tick is allowed to
        // update the views.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Reanuda la cuenta regresiva con el tiempo restante
                if (countDownTimer != null) {
                    // The old timer is cancelled so that two timers never write to the same label
                    // and bar, and never both call onCountdownFinish.
                    countDownTimer.cancel();
                }
                // The new timer starts from the saved timeRemaining, not from the full duration.
                // Pausing at 20400 ms, for example, resumes at 20400 ms.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // A flag set while this timer runs makes it cancel itself here. The last
                        // active value stays in timeRemaining.
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34999 ms shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Milliseconds are divided by duration*10 to get a percentage. With 35
                            // s the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progreso = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progreso);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // EL TIMER FUE CANCELADO
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice prompts default to on when the "voz" preference has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, which completes before any click
                    // can reach this listener.
                    ttsManager.initQueue(msg );
                }
            }

        });


        // BOTON DE PAUSA
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pause does not cancel the timer directly. The ticking timer sees isPaused and
                // cancels itself, so up to one 100 ms tick can pass before it stops.
                gifImageView.stopAnimation();
                // Hable el string de "Pausa"
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(msg);
                }

                // Hacer una pausa en el  CountDownTimer una vez que se hace clic en el botón
                isPaused = true;


            }

        });

        // Izquierdo
         ImageView buttonLeft = (ImageView) findViewById(R.id.left);
         buttonLeft.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // The left arrow opens the close dialog and also sets isCanceled. If the
                      // dialog is dismissed, the countdown stays stopped until continue is
                      // pressed.
                      new DialogCerrarRutina (MainActivity1.this);
                      gifImageView.stopAnimation();
                      isPaused = true;
                      isCanceled = true;

                  }
        });


        // derecha
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Skipping stops the current timer through the flags before it leaves for
                       // the pause screen.
                       isPaused = true;
                       isCanceled = true;

                       if (sharedPref.getBoolean("voz", true)) {
                           String frais = getResources ().getString (R.string.pausa);
                           String nombreEjercicio= ejercicioNext;
                           // The pause phrase and the exercise name are joined with no separator
                           // between them.
                           ttsManager.initQueue (frais +nombreEjercicio);
                       }

                       // Pause_2 opens with no animation, and this activity is not finished on
                       // this path. The whistle played on normal completion is not played here.
                       Intent pause = new Intent (MainActivity1.this, Pause_2 .class);
                       startActivity(pause);
                       // Jump directly to other activities to turn off animation effects.
                       overridePendingTransition(0, 0);

                   }

         });


        // *****************************************************************************************
        // BOTON PARA CERRAR LA RUTINA
        // *****************************************************************************************
        // al presionar abre un dialogo que pregunta si vas a terminar la rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom Dialog Cerrar Entrenamiento
                new DialogCerrarRutina  (MainActivity1.this);
                // The close button sets only isPaused, unlike the left arrow, but the countdown
                // stops either way.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        // *****************************************************************************************
        // BOTON COMPARTIR LA RUTINA
        // *****************************************************************************************
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // A plain-text share intent goes through the system chooser, so the user picks the
                // receiving app on every share.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

                // Add data to the intent, the receiving app will decide
                // what to do with it.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // ************************************************************************************************
        // TIMER (indicador de tiempo)
        // ************************************************************************************************
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes its filled part shrink toward the opposite end as
        // the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The speech engine is set up before the first timer starts. Ticks and onCountdownFinish
        // rely on it being ready.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity1.this);


        // duration*1000 is computed in int and then widened to long: 35 becomes 35000.
        long cuantos = duration * 1000;
        // Cuenta regresiva inicial del ejercicio
        countDownTimer = new CountDownTimer(cuantos, 100) {
            @Override
            public void onTick(long millis) {

                // Cancelar el tiempo de cuenta regresiva cuando el botón de pausa está activo
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millis / 1000));
                    int progreso = (int) (millis / (duration * 10));
                    progressBar.setProgress(progreso);


                    // This saves the remaining time so the continue control can rebuild the timer
                    // from this point after a pause.
                    timeRemaining = millis;
                } else {
                    // EL TIMER FUE CANCELADO
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Both the first timer and any resumed timer end through the same completion
                // routine.
                onCountdownFinish();


            }
        }.start();


        // *****************************************************************************************
        // LA PUBLICIDAD ENTRE ENTRENAMIENTO
        // *****************************************************************************************
        // publicidad(ADMOD): Prepare el anuncio intersticial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // replace with your ad unit id.
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // The interstitial is reloaded after each close, so a later show has a fresh ad to
        // display.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // The first load starts here, so an ad can be ready before the user chooses to exit.
        requestNewInterstitial();

    } // END ONCREATE





    // *****************************************************************************************
    // CONFIGURAR GIF
    // *****************************************************************************************

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts when the screen becomes visible again. The countdown stays stopped
        // while a flag is set, so the exercise animates while the timer waits for continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The animation stops while the screen is hidden. The timer is governed only by the flags.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
       // Back shows the close dialog instead of leaving, and pauses the countdown through the
       // flag.
       new  DialogCerrarRutina (MainActivity1.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of whichever timer ran to zero.
     */
    private void onCountdownFinish() {
        // The last tick can fire up to 100 ms before the end, so the bar is reset to empty here
        // explicitly.
        progressBar.setProgress(0);
        // The whistle defaults to on when the "pito" preference has never been saved.
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String frais = getResources ().getString (R.string.pausa);
            String nombreEjercicio = ejercicioNext;
            ttsManager.initQueue (frais+nombreEjercicio);
        }
        // Unlike the right arrow, this path also finishes the activity, so returning from Pause_2
        // does not land on this screen.
        final Intent pause = new Intent(MainActivity1.this, Pause_2.class);
        MainActivity1.this.startActivity(pause);
        // Para desactivar el efecto de transicion.
        MainActivity1.this.overridePendingTransition(0, 0);

        //*******************************
        // AQUI SE CIERRA EL ACTIVITY ACTUAL
        //*********************************
        this.finish();

    }


    // *****************************************************************************************
    // METODO TODO LO RELACIONADO A LA PUBLICIDAD
    // *****************************************************************************************
    // CONFIGURAR EL BANNER DE LA PUBLICIDAD AQUI
    private void setUpBottomBanner() {
        // configure the adRequest:
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The banner request marks DEVICE_ID as a test device. The listener's callbacks are empty.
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


    // Reanuda el bottom banner
    @Override
    public void onResume() {

        super.onResume();
        // The null checks guard the banner lifecycle calls in case the view reference was never
        // assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Pausa el bottom banner
    @Override
    public void onPause() {

        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }


    // Libera el bottom banner
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    /**
     * Builds a test-device request and loads it into the shared interstitial. It is called once
     * from onCreate and again after each ad close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }




    // --------------------------------------------------------------------------
    // CUADRO DE DIALOGO PARA SALIR O CONTINUAR EL ENTRENAMIENTO
    // --------------------------------------------------------------------------
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog immediately, so callers only create it and
         * need no reference to it.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the routine screen, shows the interstitial on top, and stops any
                    // countdown on its next tick.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno14.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    // Finishing after starting the routine screen removes this exercise from the
                    // back stack.
                    finish();

                }
            });

            // Continue only closes the dialog. The countdown stays stopped until the screen's own
            // continue control is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            // The dialog is cancelable, so a back press or an outside tap dismisses it exactly
            // like the close icon does.
            dialog.show();
        }
    }
    // FIN DIALOG CERRAR RUTINA



} // FIN MAIN ACTIVITY
