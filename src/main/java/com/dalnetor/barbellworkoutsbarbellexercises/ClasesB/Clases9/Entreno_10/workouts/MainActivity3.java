package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.Clase9ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.DialogInfoClase9Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Screen for one timed exercise. It shows the exercise GIF, a countdown with a circular progress
 * bar and voice cues, and ad banners. When the countdown ends, or the right arrow is used, it
 * moves on to Pause_4. The left arrow goes back to Pause_3. All timers share the isPaused and
 * isCanceled flags, and each timer checks them on every tick.
 */
public class MainActivity3 extends AppCompatActivity
{
    /**
     * Setting this to true does not stop a timer at once. The running CountDownTimer sees it on
     * its next tick, at most 100 ms later, and then cancels itself.
     */
    private boolean isPaused = false;
    /**
     * This is set when leaving the screen, so a timer still running stops at its next tick and
     * never reaches onFinish.
     */
    private boolean isCanceled = false;
    /**
     * This holds the milliseconds left as of the last tick before a pause. The continue button
     * restarts the countdown from this value. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds. It drives both the start time (duration * 1000 ms) and the
     * progress scale (duration * 10).
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    //Id del móvil del administrador con el que podremos testear
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Builds the screen, wires every button and starts the countdown right away. The views used by
     * the timer callbacks are looked up before the timer starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The orientation is locked before the layout is set, so the portrait layout is the one
        // inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_1);
        ejercicioGif = "barra_m3_1.gif";
        ejercicioVideo = "UXKtMxFOe6M";
        ejercicioNext= getResources().getString(R.string.barra_m3_15);


        //Imagen superior del título del entrenamiento o ejercicio
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF DEL EJERCICIO-----------------------------------------------------------------------------------------------------------------------
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try
        {
            // The GIF is read as an asset file name, not a drawable resource. If the file is
            // missing or unreadable, the IOException is swallowed and the view stays without
            // animation, while the countdown still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex)
        {
            //al no poder pues nada...
        }

        //INFO EJERCICIO-------------------------------------------------------------------------------------------------------------------
        //Pasar los string de los ejercicios por intent a la activity del MODAL para ver las animaciones sobre las instrucciones de cada ejercicio

        final String titulo_cuadro = ejercicioName;
        final String desc_cuadro = ejercicioDesc;
        final String gif_cuadro = ejercicioGif;
        final String video_cuadro = ejercicioVideo;

        //Imagen de cada ejercicio
        ImageView ImgEjercicio = (ImageView) findViewById(R.id.ejer3);
        ImgEjercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the details pauses the countdown through isPaused. Coming back does not resume
        // it; the continue button has to be pressed.
        info.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Al pulsar sobre la fila info, se detendrán todos los contadores y se pasará a la activity Info el detalle sobre el ejercicio en el que estamos
                //Entre estos detalles estará título, descripción, GIF y vídeo.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent = new Intent(MainActivity3.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo_cuadro);
                detailIntent.putExtra("desc", desc_cuadro);
                detailIntent.putExtra("gif", gif_cuadro);
                detailIntent.putExtra("video", video_cuadro);
                startActivity(detailIntent);
            }
        });


        //Preferencias del usuario
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Valor del contador
        String EntradaDuracion = "35";
        // The duration is parsed from a fixed string, so with "35" the exercise lasts 35 s, or
        // 35000 ms.
        duration = Integer.parseInt(EntradaDuracion);

        //Al pulsar sobre el botón de la información de clases, mostrará en un cuadro de diálogo la información de esta clase.
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog also pauses the countdown and the GIF, and only the continue button
        // resumes them.
        buttonInfoClases.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno10(MainActivity3.this);
            }
        });


        //-----------------------------------------------------------------------------------------------------------------------------------------
        //---------------------------------------------------S_BOTTOM_BANNER-------------------------------------------------------------------------
        //-----------------------------------------------------------------------------------------------------------------------------------------

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //-----------------------------------------------------------------------------------------------------------------------------------------
        //---------------------------------------------------BOTÓN CONTINUAR-------------------------------------------------------------------------
        //-----------------------------------------------------------------------------------------------------------------------------------------
        //Botón continuar. Hará la misma función que reanudar pero con el texto e imagen (icono) orientados a finalizar el entrenamiento

        ImageView roundButton2 = (ImageView)findViewById(R.id.continuar);
        // Resumes after any pause. The old timer has already cancelled itself on seeing isPaused,
        // so a fresh timer is built from timeRemaining instead of reusing it.
        roundButton2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts. Otherwise its first tick
                // would still see a pause or cancel and stop it at once.
                isPaused = false;
                isCanceled = false;

                // If the exercise was paused with 12400 ms left, the new countdown runs 12400 ms,
                // so the total stays at duration.
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval)
                {
                    public void onTick(long millisUntilFinished)
                    {
                        if (isPaused || isCanceled)
                        {
                            //Si pulsamos pausa o cancelar, se anulará la cuenta atrás
                            cancel();
                        }
                        else
                        {
                            //Se actualiza el valor del contador
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            //Se actualiza el valor de la barra de progreso
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            //Se guarda el tiempo restante para recuperarlo cuando se acabe el tiempo de pausa y continúe el ejercicio que se haya dejado en pausa
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // onFinish is reached only when the timer was not cancelled, that is, when no
                    // pause or exit happened before the time ran out.
                    public void onFinish()
                    {
                        //Notificación alerta
                        onCountdownFinish();
                    }
                }.start();
                //Notificación voz
                if (sharedPref.getBoolean("voz", true))
                {
                    String textVoz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textVoz);
                }
            }
        });

        //-----------------------------------------------------------------------------------------------------------------------------------------
        //---------------------------------------------------BOTÓN PAUSA-----------------------------------------------------------------------------
        //-----------------------------------------------------------------------------------------------------------------------------------------
        //Botón pausa
        ImageView roundButton3 = (ImageView) findViewById(R.id.pausa);
        // Only the flag and the GIF are changed here. The timer itself stops on its next tick, and
        // timeRemaining keeps its last value for the continue button.
        roundButton3.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();

                //Mensaje vocal
                if (sharedPref.getBoolean("voz", true))
                {
                    String textVoz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textVoz);
                }
                //Pause
                isPaused = true;
            }
        });

        //-----------------------------------------------------------------------------------------------------------------------------------------
        //---------------------------------------------------FLECHA IZQUIERDA------------------------------------------------------------------------
        //-----------------------------------------------------------------------------------------------------------------------------------------
        //Flecha IZQUIERDA
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both flags are set so the running timer cancels itself and cannot call
                // onCountdownFinish after this screen has started another one.
                isPaused = true;
                isCanceled = true;

                //Mensaje vocal
                if (sharedPref.getBoolean("voz", true))
                {
                    // The spoken text is the pause string followed directly by the current
                    // exercise name, with no separator added here.
                    String textVoz = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(textVoz);
                }

                //Vuelves al ejercicio anterior
                Intent next = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(next);
                // Passing 0, 0 removes the transition animation, so the switch to the pause screen
                // is instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //-----------------------------------------------------------------------------------------------------------------------------------------
        //---------------------------------------------------FLECHA DERECHA--------------------------------------------------------------------------
        //-----------------------------------------------------------------------------------------------------------------------------------------
        //Flecha DERECHA
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isPaused = true;
                isCanceled = true;

                //Mensaje vocal
                if (sharedPref.getBoolean("voz", true))
                {
                    // This announces the next exercise, the same text used when the countdown ends
                    // on its own.
                    String textVoz = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(textVoz);
                }

                //Vuelves al ejercicio siguiente
                Intent next = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(next);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        //-----------------------------------------------------------------------------------------------------------------------------------------
        //---------------------------------------------------BOTÓN CERRAR-------------------------------------------------------------------------
        //-----------------------------------------------------------------------------------------------------------------------------------------
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Cuando se pulsa sobre el botón cerrar se abrirá un cuadro de diálogo con la pregunta de si estamos seguros de cerrar la rutina.
                //Si se pulsa sobre el botón con él "x" el cuadro de diálogo se cerrará y se podrá seguir con el entrenamiento.
                //Si se pulsa sobre el botón con el icono de cerrar, se cerrará: Pop-up de intersticial de Admob, cierre del entrenamiento y regreso a la lista de ejercicios.
                //Si se pulsa sobre el botón de continuar el cuadro de diálogo se cerrará, pero, no se pasará al siguiente ejercicio.
                new DialogCerrarRutina(MainActivity3.this);

                // The dialog is shown first, and the pause then takes effect on the timer's next
                // tick. Closing the dialog with "x" or continue does not resume; the continue
                // button on the screen does.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //-----------------------------------------------------------------------------------------------------------------------------------------
        //-----------------------------------------------BOTÓN COMPARTIR--------------------------------------------------------------------------
        //-----------------------------------------------------------------------------------------------------------------------------------------
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Compartir
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, so the exercise does not run on while the share
                // chooser is open.
                isPaused = true;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
        //Indicador circular del tiempo PROGRESSBAR
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the circular bar start and shrink from the opposite side.
        // Since the value falls from 100 to 0, it reads as time draining away.
        progressBar.setRotation(180);

        //TextView del indicador del reloj
        textView = (TextView) findViewById(R.id.timer);

        //Text to Speech
        ttsManager = new TTSManager();
        // The TTS manager is created before any button can speak. Every voice branch calls
        // initQueue on it, so it must not be null by the time a click happens.
        ttsManager.init(this);

        // The value is in milliseconds: 35 s becomes 35000 ms. Ticks every 100 ms keep the seconds
        // label and the bar smooth.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;

        // Inicia el contador idéntico al método que se usa cuando se pulsa continuar
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval)
        {
            public void onTick(long millisUntilFinished)
            {
                // This is the same check as in the continue timer. A paused or cancelled screen
                // stops this first countdown for good, and any later countdown is a new timer.
                if (isPaused || isCanceled)
                {
                    //Si pulsamos pausa o cancelar, se anulará la cuenta atrás
                    cancel();
                }
                else
                {
                    //Se actualiza el valor del contador
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //Se actualiza el valor de la barra de progreso
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    //Se guarda el tiempo restante para recuperarlo cuando se acabe el tiempo de pausa y continúe el ejercicio que se haya dejado en pausa
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish()
            {
                //Notificación alerta
                onCountdownFinish();
            }
        }.start();

        //------------------------------------------------------------------------------------------------
        //--------------------------------INTERSTICIAL---------------------------------------------
        //------------------------------------------------------------------------------------------------
        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // Each time the interstitial is closed a new one is requested, so one is ready for the
        // next exit.
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });

        // Request for Ads
        requestNewInterstitial();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The GIF animation follows visibility: it starts when the screen is shown and stops in
        // onStop. It does not reflect whether the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave the screen directly. It asks for confirmation and pauses the countdown
     * meanwhile.
     */
    @Override
    public void onBackPressed()
    {
        //En este caso, se abrirá el cuadro de diálogo de confirmación para cerrar la rutina.
        new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Clase del cuadro de diálogo
    private class DialogCerrarRutina
    {

        /**
         * Builds and shows the exit confirmation. "x" and continue only dismiss it and leave the
         * exercise paused. Exit opens the class list, shows the interstitial and cancels the
         * countdown.
         */
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also just dismisses the dialog, the
            // same as "x".
            dialog.setCancelable(true);
            // The window background is transparent, so only the shapes in the custom layout are
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //Nos llevara a la activity Clases
                    Intent i = new Intent(getApplicationContext(), Clase9ActivityEntreno10.class);
                    startActivity(i);
                    //Iniciará el intersticial de AdMob
                    mInterstitialAd.show();
                    //Se cancelará el ejercicio
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called only from a timer's onFinish. It sets the bar to 0 because the last tick may have
     * left a small non-zero value.
     */
    private void onCountdownFinish()
    {
        // Cuando acaba la cuenta atrás.

        progressBar.setProgress(0);

        //Suena el silbato si está activado en las preferencias
        if (sharedPref.getBoolean("pito", true))
        {
            SoundPool.playWhistle(getApplicationContext());
        }

        //Anuncia en voz alta el nombre del siguiente ejercicio
        if (sharedPref.getBoolean("voz", true))
        {
            String textVoz = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(textVoz);
        }

        // El siguiente ejercicio aparece sin animación ninguna.
        Intent intent_next = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(intent_next);
        overridePendingTransition(0, 0);
        finish();
    }

    //Banner Admob
    //Anuncio en la base
    private void setUpBottomBanner()
    {
        // The banner request is built with the test-device id in DEVICE_ID.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    //Banner Admob
    @Override
    public void onResume()
    {
        super.onResume();
        // The null checks guard the banner lifecycle calls in case onCreate did not reach the
        // banner lookup. The banner is paused and resumed with the activity and released in
        // onDestroy.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

    //Intersticial
    private void requestNewInterstitial()
    {
        // This is called once from onCreate and again after every close, so loadAd runs again for
        // each new interstitial.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
