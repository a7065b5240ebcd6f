/*
 * Runs a 60-second rest countdown that shows the next exercise's name and looping GIF, with a
 * rotated progress circle and a seconds counter, then opens MainActivity23 with no transition.
 * Every control shares two flags, isPaused and isCanceled, and timeRemaining. A running timer
 * checks the flags on each tick and cancels itself once either is set. The continue button
 * rebuilds a fresh timer from timeRemaining. Ad banner state is forwarded from the activity
 * lifecycle, and the close button and the back key both open the same exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The countdown is rebuilt on resume instead of being paused in place, so only timeRemaining
 * carries progress across a pause.
 */
public class Pause_23 extends AppCompatActivity {

    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Rest length in seconds; it also scales the progress bar in every onTick, including the one
     * in a resumed timer.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the rest. A running timer reads it on its next tick and
     * cancels itself; only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving to another screen, so any running timer stops on its next tick even though
     * this activity is finishing.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count seen by a running tick; a resumed timer starts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names load the same string; ejercicio0Name is what the left button speaks before
        // returning to MainActivity22.
        ejercicio0Name =  getResources().getString(R.string.barra_m9_5);
        ejercicioName =  getResources().getString(R.string.barra_m9_5);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif =  "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";



        TextView titulo = (TextView)findViewById(R.id.titulo);

        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // The whole asset is read into memory because GifImageView takes a byte array.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Si el GIF no se puede leer, se sigue sin animación
        }

        ImageView ejer23 = (ImageView)findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with the red colour, marking this
        // exercise's marker as current.
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        // Final copies let the anonymous listener below capture the values.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen pauses the rest; the running timer then cancels itself on its
        // next tick, and the user must press continue afterwards.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //acceder al sharedPref
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The parsed literal always gives 60, so milisegundos below is 60 000.
        duration = Integer.parseInt("60");

        //ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //Invertir la direccion del circulo
        progressBar.setRotation(180);

        //Inicializar TextView
        textView = (TextView) findViewById(R.id.timer);

        //Inicializar Voz
        ttsManager = new TTSManager();
        // The speech manager is set up here so onFinish and every button can queue text later.
        ttsManager.init(this);


        // duration is an int, so the product is an int before widening; 60 * 1000 stays far below
        // the int limit.
        long milisegundos = duration * 1000;

        //Asignación a través del ID
        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);

        // Sucesos Click
        buttonInfoClases.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog builds and shows itself in its constructor; the rest stays paused
                // until continue is pressed.
                new DialogInfoClase12Entreno6(Pause_23.this);
            }
        });

        //TIMER
        countDownTimer = new CountDownTimer(milisegundos, 100) {

            // Actualizar cada vez
            @Override
            public void onTick(long millisUntilFinished) {

                // The flag check lets any control stop the timer without holding a reference to
                // it; cancel() is then called from inside the callback.
                if (!isPaused && !isCanceled) {

                //Actualizo el textView
                textView.setText(String.valueOf(millisUntilFinished / 1000));

                //Movimiento total a lo largo del tiempo
                int current = (int) (millisUntilFinished / (duration * 10));

                //Actualizo el progressBar
                progressBar.setProgress(current);

                    // Recorded only while running, so a pause keeps the last value shown on
                    // screen.
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }

            }

            //Cuando termina
            @Override
            public void onFinish() {

                //Comprobar en el sharedPreference si el Pito está habilitado
                boolean pito = sharedPref.getBoolean("pito", true);
                // si es asi, pito
                if (pito) {
                    //Pito
                    SoundPool.playWhistle(getApplicationContext());
                }

                //Comprobar en el sharedPreference si la Voz está habilitada
                boolean voz = sharedPref.getBoolean("voz", true);
                //Si es asi, leer
                if (voz) {
                    // Speaks the name of the exercise about to start, because this rest leads
                    // straight into it.
                    String textoAleer  = ejercicioName;
                    //Leer el string
                    ttsManager.initQueue(textoAleer);
                }

                //Cambio el progressBar
                progressBar.setProgress(0);

                // Iniciar la siguiente actividad
                Intent i = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(i);
                //desabilitar la transicion del intent
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it with the same
                // affinity, so Back from MainActivity23 cannot return to this rest.
                finishAffinity();

            }
        }.start();

        //Asignación a través del ID
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);

        // Sucesos Click
        buttonClose.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {

                // Showing the exit dialog also freezes the GIF and the timer, and dismissing the
                // dialog does not resume them.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //Asignación a través del ID
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        //Suceso Click del Buton, para compartir a traves de la aplicación
        buttonShare.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the rest the same way, so the countdown is not running while the
                // chooser is open.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // createChooser makes the system show the app picker even if a default share
                // target is set.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        //Asignación a través del ID
        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        //Suceso Click en el Buton
        continuar.setOnClickListener(new View.OnClickListener() {

            // Resuming always builds a new timer, whether or not the old one already cancelled
            // itself, so only one timer drives the UI.
            @Override
            public void onClick(View v) {

                //Comprobar en el sharedPreference si la Voz está habilitada
                boolean voz = sharedPref.getBoolean("voz", true);
                //Si es asi, leer
                if (voz) {
                    String textoAleer =  getResources().getString(R.string.sn_weiter);
                    //Leer
                    ttsManager.initQueue(textoAleer);
                }

                gifImageView.startAnimation();
                isPaused = false;

                // Cleared along with isPaused so the new timer's ticks pass the flag check.
                isCanceled = false;

                // Worked example: a pause at 25 400 ms gives a new 25 400 ms timer. Its first tick
                // shows 25 and a progress of 25 400 / 600 = 42, continuing the circle from where
                // it stopped.
                final long restartTime = timeRemaining;

                //TIMER
                if (countDownTimer != null) {
                    // The old timer is cancelled before replacement; if it were still running,
                    // both would update the same views and timeRemaining.
                    countDownTimer.cancel();
                }
                // The tick interval is again 100 ms, matching the first timer.
                countDownTimer = new CountDownTimer(restartTime, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // The flag check works as in the first timer, so pausing again stops this
                        // one too.
                        if (!isPaused && !isCanceled) {

                        //Actualiza el tiempo
                        textView.setText(String.valueOf(millisUntilFinished / 1000));

                        //Movimiento total a lo largo del tiempo
                        int current = (int) (millisUntilFinished / (duration * 10));

                        //Actualizar el ProgressBar
                        progressBar.setProgress(current);

                            // Keeps timeRemaining current so the rest can be paused and resumed
                            // more than once.
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }

                    }

                    // This finish path checks only the voice preference; unlike the first timer's
                    // onFinish, it plays no whistle.
                    @Override
                    public void onFinish() {

                        //Comprobar en el sharedPreference si la Voz está habilitada
                        boolean voz = sharedPref.getBoolean("voz", true);
                        //Si es asi, leer
                        if (voz) {
                            String textoAleer  = ejercicioName;
                            //Leer
                            ttsManager.initQueue(textoAleer);
                        }

                        //ProgressBar
                        progressBar.setProgress(0);

                        // Iniciar la siguiente actividad
                        Intent i = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(i);
                        //desabilitar la transicion del intent
                        overridePendingTransition(0, 0);
                        // As in the first timer, finishAffinity removes the rest screen from the
                        // back stack.
                        finishAffinity();
                    }
                }.start();
            }
        });


        //Asignación a través del ID
        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        //Suceso Click en el Buton
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pausing only sets the flag; the timer stops on its next tick, about 100 ms later
                // at most, keeping the last timeRemaining.
                isPaused = true;

                //Comprobar en el sharedPreference si la Voz está habilitada
                boolean voz = sharedPref.getBoolean("voz", true);
                //Si es asi, leer
                if (voz) {
                    String textoAleer =  getResources().getString(R.string.sn_pause);
                    //Leer
                    ttsManager.initQueue(textoAleer);
                }
            }
        });


        //Asignación a través del ID
        ImageView left = (ImageView)findViewById(R.id.left);
        //Suceso Click en el Buton
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;

                // isCanceled is set as well, so a later continue on some other path is not needed
                // to stop the timer, which cancels itself on its next tick.
                isCanceled = true;

                //Comprobar en el sharedPreference si la Voz está habilitada
                boolean voz = sharedPref.getBoolean("voz", true);
                //Si es asi, leer
                if (voz) {
                    String textoAleer = ejercicio0Name;
                    //Leer
                    ttsManager.initQueue(textoAleer);
                }

                // Iniciar la actividad anterior
                Intent j = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(j);
                //desabilitar la transicion del intent
                overridePendingTransition(0, 0);
                // Plain finish() here, unlike finishAffinity in onFinish, so activities below this
                // one stay in the task.
                finish();
            }
        });


        //Asignación a través del ID
        ImageView right = (ImageView)findViewById(R.id.right);
        //Suceso Click en el Buton
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;

                // Skipping ahead uses the same flags as going back, and MainActivity23 is the same
                // target as the natural end of the countdown.
                isCanceled = true;

                //Comprobar en el sharedPreference si la Voz está habilitada
                boolean voz = sharedPref.getBoolean("voz", true);
                //Si es asi, leer
                if (voz) {
                    String textoAleer = ejercicioName;
                    //Leer
                    ttsManager.initQueue(textoAleer);
                }

                // Iniciar la proxima actividad
                Intent j = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(j);
                //desabilitar la transicion del intent
                overridePendingTransition(0, 0);
                // finish() removes only this rest screen before the exercise starts.
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();

        // The animation restarts on every return to the screen, but the timer is left alone, so a
        // paused rest stays paused while the GIF plays.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the GIF while the activity is hidden; the timer is not touched here.
        gifImageView.stopAnimation();
    }

    /**
     * The back key does not leave the screen directly; it pauses and asks through the exit dialog,
     * the same as the close button.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * An inner class, so its listeners can set the activity's isCanceled and call finish and
     * startActivity directly.
     */
    private class DialogCerrarRutina {

        /**
         * The constructor builds, wires and shows the dialog in one step, so callers only create
         * the object.
         */
        private DialogCerrarRutina(Context c) {
            final Dialog dialog = new Dialog(c);
            // quitar el titulo del dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //Hacer que el cuadro que resulta sea cancelable si se pulsa fuera de éste
            dialog.setCancelable(true);
            //hacer el fondo transparente
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The content view must be set before the findViewById calls below, or they would find
            // nothing.
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Asignación a través del ID
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            //Asignación a través del ID
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            //Asignación a través del ID
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Suceso Click en el Buton
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog leaves the rest paused; only the continue control on the
                    // screen resumes it.
                    dialog.dismiss();
                }
            });

            //Suceso Click en el Buton
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set first so a timer still running stops on its next tick
                    // instead of reaching onFinish and starting MainActivity23.
                    isCanceled = true;
                    finish();
                    // Leaving the routine returns to the workout's list screen,
                    // Clase12ActivityEntreno6.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno6.class));
                }
            });

            //Suceso Click en el Buton
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Cerrar el dialog
                    dialog.dismiss();
                }
            });

            // Mostrar el diálogo
            dialog.show();
        }
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device; both
     * listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The listener is attached after loadAd, so the request is already sent when it is set.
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
        // The null checks cover lifecycle calls made before onCreate assigned the banner.
        if (mBottomBanner != null) {
            // Lets the ad view resume its work while the activity is in the foreground.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses ad activity while this screen is not in the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
