package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private int duration;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    private static final long INTERVAL_MS = 100;
    private static final int PROGRESS_MULTIPLIER = 10;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    // Add an AdView to the bottom of your UI
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fixed to portrait, so the screen is not rebuilt by rotation and the running timer is not
        // restarted.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        //Activity vídeo si procede, ejercicio
        ejercicioVideo = "E3_Kr-3FZwE";
        //Se mostrará el ejercicio siguiente.
        ejercicioNext = getResources().getString(R.string.barra_m3_10);


        //CABECERA COLOR FONDO
        TextView titulo = (TextView) findViewById(R.id.titulo);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {

            // The gif is read from assets into memory in one piece; if it cannot be opened the
            // screen still works, only without the animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();


        } catch (IOException ex) {
        }

        // Final copies so the info click listener can pass them to the detail screen.
        final String titulo1 = ejercicioName;
        final String desc =  ejercicioDesc;
        final String gifName =  ejercicioGif;
        final String videoId =  ejercicioVideo;



        ImageView imea4 = (ImageView) findViewById(R.id.ejer20);
        imea4.setImageResource(R.drawable.ic_tool_8);

        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Pausado el gif
                gifImageView.stopAnimation();

                //Seteamos la variable a true para que al volver no inicie el contador.
                isPaused = true;
                //Intent para rellenar la activity DetailLayout
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                //Datos que se les pasa a la proxima Activity
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc );
                intent.putExtra("gif", gifName );
                intent.putExtra("video", videoId );
                //Redirige a la Activity
                MainActivity20.this.startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Duration in seconds; it is also the divisor base for the progress scale, so it must not
        // be zero.
        duration    = Integer.parseInt("35");

        //Carga clase DialogInfoClases
        ImageView buttonInfoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Pausado el gif
                gifImageView.stopAnimation();
                //Seteamos la variable a true para que al volver no inicie el contador.
                isPaused = true;
                // Opening the info dialog pauses the countdown the same way as the detail screen.
                new DialogInfoClase12Entreno10(MainActivity20.this);
            }
        });

        // Load an ad into the AdMob banner view.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //BOTON CONTINUAR CRONO ISPAUSED FALSE
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // A new timer is built from the saved remaining time rather than restarting the
                // old one; the old one is cancelled first, so only one runs.
                long durationMs = timeRemaining;

                // countdown
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationMs, INTERVAL_MS){
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        // Pausing or leaving only sets flags, so this timer stops itself on its
                        // next tick; timeRemaining keeps the last value written before the flag
                        // was seen.
                        if(isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else
                        {
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // Progress is the remaining time scaled to 0..100: with duration 35
                            // the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            // Changing duration keeps this scale because both sides grow together.
                            int progress = (int) (millisUntilFinished / (duration * PROGRESS_MULTIPLIER));
                            progressBar.setProgress(progress);
                            // Saved on every tick so the continue button can start a fresh timer
                            // from where this one stopped, to within one 100 ms interval.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        // Reaching zero moves straight on to the next pause screen, the same path
                        // as the right button.
                        onCountdownFinish();
                    }
                }.start();

                // Spoken only when the "voz" setting is on, which is the default.
                if(sharedPref.getBoolean("voz", true))
                {
                    String ttsContinuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttsContinuar);
                }
            }
        });

        //BOTON PAUSA CRONO ISPAUSED TRUE
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Pausado el gif
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true))
                {
                    String ttsPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttsPause);
                }
                isPaused = true;
            }
        });

        //BOTON IZQUIERDA
        ImageView buttonIzq = (ImageView) findViewById(R.id.left);
        buttonIzq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Seteamos la variable a true para que al volver no inicie el contador.
                isPaused = true;
                // Cancel marks that the countdown is over, not just paused, for this screen.
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true))
                {
                    String ttsPausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ttsPausa + ejercicio);
                }
                //Desviar Activities
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                //Inicia la Activity
                startActivity(intent);
                //Quita la animación de transicion de la salida
                overridePendingTransition(0, 0);
                //Finaliza la Activity actual
                MainActivity20.this.finish();

            }
        });

        //BOTON DERECHA
        ImageView buttonDerecha = (ImageView) findViewById(R.id.right);
        buttonDerecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Seteamos la variable a true para que al volver no inicie el contador.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true))
                {
                    String ttsPausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    // The spoken text is the pause word followed directly by the name, with no
                    // separator added here.
                    ttsManager.initQueue(ttsPausa + ejercicio );
                }
                //Desviar Activities
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                //Inicia la Activity
                startActivity(intent);
                //Quita la animación de transicion de la salida
                overridePendingTransition(0, 0);
                //Finaliza la Activity actual
                MainActivity20.this.finish();

            }
        });

        //BOTON cerrar Clases Activity()

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Está cargando el DialogClass
                new DialogCerrarRutina(MainActivity20.this);
                //Pausado el gif
                gifImageView.stopAnimation();
                //Seteamos la variable a true para que al volver no inicie el contador.
                isPaused = true;
            }
        });
        //BOTON COMPARTIR
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Pausado el gif
                gifImageView.stopAnimation();
                //Seteamos la variable a true para que al volver no inicie el contador.
                isPaused = true;
                //Elementos necesarios para compartir.
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Shares plain text only, through a chooser so the user picks the target app.
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar empties in the opposite direction as progress falls toward zero.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners are set, but those listeners only use ttsManager when
        // clicked, by which point it exists.
        ttsManager = new TTSManager();
        //Inicia clase TTSManager
        ttsManager.init(this);

        // The seconds value is turned into milliseconds, so 35 gives a 35000 ms countdown ticking
        // every 100 ms.
        long durationMs = duration * 1000;
        // countdown
        countDownTimer = new CountDownTimer(durationMs, INTERVAL_MS)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Pausing or cancelling ends this first timer for good; any later run comes from
                // the continue button using timeRemaining.
                if(isPaused || isCanceled) {
                    cancel();
                }
                else
                {
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // Same scaling as the resumed timer: 35000 ms remaining divided by 35 * 10
                    // gives a full bar of 100, falling to 0 at the end.
                    int progress = (int) (millisUntilFinished / (duration * PROGRESS_MULTIPLIER));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish()
            {
                onCountdownFinish();
            }
        }.start();



    }

    //  Se reproduce la animación gif al iniciar la aplicación

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the gif whenever the screen becomes visible again; this does not resume the
        // countdown.
        gifImageView.startAnimation();
    }
    //  Se para la animación del gif al parar la app.

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the gif while hidden, independent of the countdown state.
        gifImageView.stopAnimation();
    }
    //Al presionar (<) back, le pide confirmacion al usuario de salida de la app.

    @Override
    public void onBackPressed() {

        // Back does not leave directly; it opens the exit dialog and pauses the countdown while
        // the user decides.
        new DialogCerrarRutina(MainActivity20.this);
        //Pausado el gif
        gifImageView.stopAnimation();
        //Seteamos la variable a true para que al volver no inicie el contador.
        isPaused = true;
    }
    //  Clase Dialog cerrar rutina activity.

    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or back closes it and leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeImage = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Boton Cerrar
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            //Boton Salir
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Se esta cerrando la rutina necesitamos parar el crono

                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno10.class));
                    dialog.dismiss();
                    finish();
                }
            });

            //Boton Continuar
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     dialog.dismiss();

                }
            });

            dialog.show();
        }
    }


    //Clase para finish countdown

    private void onCountdownFinish()  {
        progressBar.setProgress(0);
        // Sound settings default to on when the user has never changed them.
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String ttsPausa = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(ttsPausa + ejercicio );
        }
        startActivity(new Intent(MainActivity20.this, Pause_21.class));
        overridePendingTransition(0, 0);
        MainActivity20.this.finish();

    }

    //Clase Load Ad Banner

    private void setUpBottomBanner() {

        // The request is marked with the given test device identifier before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load the banner with the AdRequest.
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener for the AdView
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                //Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {

                //Code to be executed when the ad is closed.
            }
        });
    }
    //Pause and Resume the Ad View.

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused and resumed with the screen, and destroyed with it, so it does no
        // work while hidden.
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
    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
