/*
 * Runs one timed exercise screen of a workout. onCreate loads the exercise text from resources and
 * its GIF from assets, wires the buttons, and starts a 35-second countdown that drives a seconds
 * counter and a progress bar. Two flags, isPaused and isCanceled, are shared by every button and
 * timer callback: any tick that sees either one set cancels its own timer, and the continue button
 * starts a fresh timer from timeRemaining. When the countdown ends, or the left or right button is
 * pressed, the activity may whistle and queue a spoken message, depending on the default
 * preferences. It then opens Pause_17 or Pause_18 and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    ///////////////////////////////////////////////////////////
    // ***** EDITAR AQUÍ PARA CADA EJERCICIO (nº 1) *****   //
    //////////////////////////////////////////////////////////

    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;



    /**
     * Gets a value derived on each tick, from 100 at the start of a 35 s run down to 0 at the end.
     * It is rotated 180 degrees in onCreate.
     */
    private ProgressBar progressBar;

    private TextView textView;
    private GifImageView gifImageView;

    private TTSManager ttsManager = null;

    /**
     * Set by pause, info, share, close and back. Each timer tick reads it and cancels the timer
     * while it is true. Only the continue button clears it.
     */
    private boolean isPaused = false;

    /**
     * Set by the left and right buttons and by the dialog's exit button. Like isPaused, it is
     * cleared only by the continue button.
     */
    private boolean isCanceled = false;

    /**
     * Holds the millisUntilFinished value of the last tick that ran unpaused. The continue button
     * uses it as the length of the new timer. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer, so that continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    /**
     * Length of the countdown in seconds. It is used both as the timer length (times 1000) and as
     * the progress divisor (times 10).
     */
    private int duration;

    private AdView mBottomBanner;

    // variables publicidad

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";



    /**
     * Does not call super, so Back never closes the activity directly. It shows the close-routine
     * dialog instead, and stops the GIF and, through isPaused, the countdown.
     */
    @Override
    public void onBackPressed() {

        // ***** Dialogo cerrar programa *****
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ;
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ///////////////////////////////////////////////////////////
        // ***** EDITAR AQUÍ PARA CADA EJERCICIO (nº 2) *****   //
        //////////////////////////////////////////////////////////


        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif  = "barra_m9_7.gif";
        ejercicioVideo= "SMvzBHcu_UI";


        //ejercicio siguiente (si no hay lo mismo que el actual)
        ejercicioNext = getResources().getString(R.string.barra_m9_7);


        //editar imagen
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);


        //editar titulo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        //editar GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        // If the asset is missing or unreadable, the IOException is swallowed and the view is left
        // without a GIF. The countdown below still starts.
        try {
            InputStream gif = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(gif);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // ***** Datos para ejercicio Actual *****
        final String titleText = ejercicioName;
        // The values are copied into final locals so that the anonymous click listener below can
        // capture them.
        final String descText  = ejercicioDesc;
        final String gifName   = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView iconoEjercicio = (ImageView) findViewById(R.id.ejer17);
        // editar icono
        iconoEjercicio.setImageResource(R.drawable.ic_tool_8);



        //////////////////////////////////////////////////////////
        // ***** ABRIR VENTANA CON INFO DEL EJERCICIO   *****   //
        //////////////////////////////////////////////////////////

        LinearLayout clickLayout = (LinearLayout) findViewById(R.id.info);
        // Stops the GIF and flags a pause before opening DetailActivityClases with the keys
        // titulo, desc, gif and video. The countdown then stops on its next tick and restarts only
        // through the continue button.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo" ,titleText);
                intent.putExtra("desc" ,descText);
                intent.putExtra("gif",gifName);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });


        //////////////////////////////////////////////////////////
        // ***** VARIABLES PARA CONFIGURAR EL TEMPORIZADOR  **** //
        //////////////////////////////////////////////////////////

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a fixed literal, so every run lasts 35 seconds. The preferences loaded above are
        // not consulted for this value.
        duration = Integer.parseInt(("35")) ;

        /////////////////////////////////////////////////////////
        // ********** INFORMACION DEL EJERCICIO ************** //
        /////////////////////////////////////////////////////////

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the info dialog. Like the other overlays, it pauses the GIF and the countdown
        // first.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoClase12Entreno11(MainActivity17.this);
            }
        });


        /////////////////////////////////////////////////////////////////////////////
        // ******************************** PUBLICIDAD ******************************//
        ////////////////////////////////////////////////////////////////////////////

        //icicializa la publi
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        //Publicidad
        setUpBottomBanner();

        //////////////////////////////////////////////////////
        // *************** BOTON CONTINUAR  **************** //
        //////////////////////////////////////////////////////

        ImageView buttonPlay = (ImageView) findViewById(R.id.continuar);
        // Resumes after any kind of stop. It clears both flags and builds a new timer from the
        // remaining time, because a stopped timer has already cancelled itself.
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last tick's value. For example, a pause at 20 400 ms gives a
                // new 20.4 s timer with the same 100 ms interval.
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;

                //Bucle temporizador
                if (countDownTimer != null) {
                    // Keeps only one timer alive. The flags were just cleared, so a timer that was
                    // still running would otherwise keep writing to the counter and later call
                    // onCountdownFinish a second time.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled ) {
                            // Integer division truncates, so 20 400 ms is shown as "20".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // For example, with duration 35 the divisor is 350, so 35 000 ms gives
                            // 100 and 17 500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // This is how a pause takes effect: the first tick after a flag is set
                            // stops the timer, and timeRemaining keeps the last unpaused value.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish(){
                        onCountdownFinish();

                    }

                }.start();

                // ***** Responder con voz al usuario cuando presiona continuar*****

                if(sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    // Runs only when the "voz" preference is on, which is the default when the key
                    // is absent.
                    ttsManager.initQueue(mensaje);
                }
            }
        });

        //////////////////////////////////////////////////////
        // *************** BOTON PAUSA **************** //
        //////////////////////////////////////////////////////

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cancelled here directly. Setting isPaused below makes the running
                // timer cancel itself on its next 100 ms tick.
                gifImageView.stopAnimation();

                //audio con el mensaje de pausa

                if(sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }

                isPaused = true;
            }
        });



        //////////////////////////////////////////////////////
        // *************** BOTON IZQUIERDA  **************** //
        // ***************  PANTALLA PAUSA   **************** //
        //////////////////////////////////////////////////////
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so any tick that still arrives cancels the
                // timer instead of updating the views or finishing.
                isPaused = true;
                isCanceled = true;


                if(sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String ejercicioActual = ejercicioName;
                    // Queues the pause message followed by the current exercise name.
                    ttsManager.initQueue(mensaje+ejercicioActual);
                }

                    // Opens Pause_17 with no transition animation, and finishes this activity so
                    // it is not kept in the back stack.
                    Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
            }
        });

        //////////////////////////////////////////////////////
        // *************** BOTON DERECHA  **************** //
        //////////////////////////////////////////////////////

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shutdown as the left button, but it announces ejercicioNext and opens
                // Pause_18, the same screen the countdown opens when it ends.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String ejercicioproximo = ejercicioNext;
                    ttsManager.initQueue(mensaje+ejercicioproximo);
                }

                    Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

            }
        });


        //////////////////////////////////////////////////////
        // ***** BOTON PARA CERRAR VENTANA ACTIVA *****  //
        //////////////////////////////////////////////////////

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Behaves exactly like the Back key: shows the close dialog and pauses the GIF and the
        // countdown.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ***** Dialogo cerrar programa *****
                new MainActivity17.DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //////////////////////////////////////////////////////
        // ***** BOTON PARA COMPARTIR PUBLICACION    *****  //
        //////////////////////////////////////////////////////

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text message through the system chooser. The countdown is paused
                // first, so it stays stopped after the user returns.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // These views must be assigned before the timer at the end of onCreate starts, because its
        // onTick writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the mirrored direction as its value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Inicializar voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 35, this is 35 000 ms, ticking every 100 ms.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;

        //Bucle temporizador
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled ) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Same progress formula as in the continue handler: 35 000 ms gives 100, and
                    // the value falls toward 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish(){
                onCountdownFinish();

            }

        }.start();



    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device, and starts loading it into
     * the bottom banner.
     */
    private void setUpBottomBanner() {

        //Start loading the ad for the bottom banner.
        AdRequest bottomReq = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomReq);



        // Both callbacks are empty, so ad events have no effect on the exercise screen.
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
    protected void onStart() {
        super.onStart();
        // Restarts the GIF every time the activity becomes visible, whatever the value of
        // isPaused.
        gifImageView.startAnimation(); // Iniciar la animación del GIF
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation(); // Detener la animación del GIF
    }


    /**
     * Runs when a timer ends. It resets the bar, optionally whistles ("pito") and speaks ("voz"),
     * then moves on to Pause_18.
     */
    private void onCountdownFinish() {

        // Sets the bar's end state explicitly instead of relying on the last tick's value.
        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }

        //audio con el mensaje de pausa

        if(sharedPref.getBoolean("voz",true)) {
            String mensaje = getResources().getString(R.string.pausa);
            String ejercicioproximo = ejercicioNext;
            ttsManager.initQueue(mensaje+ejercicioproximo);
        }

        // Opens Pause_18 with no transition animation, and finishes this activity, as the right
        // button does.
        Intent intent = new Intent(this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    //////////////////////////////////////////////////////################## //
    //////////////////////////////////////////////////////    CANCELAR RUTINA   //
    //////////////////////////////////////////////////////################## //

    private class DialogCerrarRutina{

        /**
         * Builds and shows the dialog as soon as the constructor runs. Callers create it with new
         * and discard the instance.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            // Removes the title bar and uses a transparent window background, so only the custom
            // layout is drawn. Because the dialog is cancelable, it can also be dismissed without
            // a choice.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Controles
            ImageView cancel = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);



            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();  //cancelar
                }
            });

            // Sets isCanceled so that a running timer cancels itself on its next tick. It then
            // opens Clase12ActivityEntreno11 and finishes this activity.
            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Only dismisses the dialog. isPaused stays true as the caller set it, so the
            // countdown and GIF stay stopped until the continue button is pressed.
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();  //cancelar

                }
            });

            dialog.show();
        }
    }


    /**
     * Resumes the banner along with the activity. The null check guards against a missing banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    /**
     * Pauses the banner along with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    /**
     * Destroys the banner view when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }



}
