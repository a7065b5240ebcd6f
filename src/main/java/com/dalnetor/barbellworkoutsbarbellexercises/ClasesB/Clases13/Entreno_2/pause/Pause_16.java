package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {


    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /*Variables de audio*/
    private TTSManager ttsManager = null;


    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0 ;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    //Reproductor de gifs
    private GifImageView gifImageView;

    //Nombre del ejercicio anterior
    String ejercicio0Name;
    //Variables del nombre, descripcion, gif y video del ejercicio
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    //Banner
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // ejercicio0Name is spoken when going back to MainActivity15; ejercicioName is the
        // exercise that follows this pause and is spoken before MainActivity16.
        ejercicio0Name = getResources().getString(R.string.barra_m3_4);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        //Titulo del ejercicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Reproductor de  gifs - Abrir e icnorporar gif  ha vista
        gifImageView =  findViewById(R.id.gifImageView); //Leo gif por su id en la vista
        try {

            // The gif is read whole from assets into memory; if it is missing, the IOException is
            // swallowed and the view stays empty while the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes); // Le asigno los bytes del gif a gifImageView
            gifImageView.startAnimation();//Inicio la animacion

        } catch (IOException ex) {
            // Si el gif no se puede leer, la vista queda sin animacion
        }

        //Carga imagen de ejercicios
        ImageView ejercicios = (ImageView) findViewById(R.id.ejer16);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);

        //Cambiar color de imagen ejercicios
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Carga imagen de informacion
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        //Variables para el dialogo de info del ejercicio
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Layout info
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Para el gif
                gifImageView.stopAnimation();
                //Cambio el estado del booleando para heredar parametros despues de un tiempo de pausa
                isPaused = true;

                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        //Prepara la configuracion de banner
        setUpBottomBanner();

        //String de preparate
        TextView preparateText = (TextView) findViewById(R.id.textPausa);
        preparateText.setText(getResources().getString(R.string.preparate));

        //-----------------------------------------------------------------------//

        //Para valor de duracion
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at 60 seconds; duration must keep the same value, because the
        // progress math on each tick divides by it.
        int mostrarTiempo = Integer.valueOf("60");
        duration = mostrarTiempo;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the other direction as progress falls
        // toward zero.
        progressBar.setRotation(180); //Permite rotar la barra de progreso 180 grados
        textView = (TextView) findViewById(R.id.timer);

        // Inicializo, creao objeto e inicio TTSManager para audio y poder usarlo desde cualquier Activity con this
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Para el tiempo
        long totalTimeCountInMilliseconds = mostrarTiempo * 1000;


        //Nuevo Dialog para el gif
        ImageView informacion = (ImageView) this.findViewById(R.id.buttonInfoClases);
        informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Para el gif
                gifImageView.stopAnimation();
                //Cambio el estado del booleando para deshabilitar el cronometro
                isPaused = true;

                //Dialog informacion clase gif
                DialogInfoClase13Entreno2 newFragmentInfoClases = new DialogInfoClase13Entreno2(Pause_16.this);

            }
        });


        //Inicio de cronometro
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 100) {

            public void onTick(long remainingTime) {
                // Pausing never stops this timer directly: the next tick after isPaused or
                // isCanceled turns true cancels it, so the display freezes at the last value
                // stored in timeRemaining.
                if (!isPaused && !isCanceled) {
                    //Texto del contador
                    textView.setText(String.valueOf(remainingTime / 1000));
                    //Asigno valor de la barra de tiempo
                    int progress = (int) (remainingTime / (duration * 10));
                    progressBar.setProgress(progress);
                    //Asigno valor  de tiempo restante
                    timeRemaining = remainingTime;
                } else {
                    // Once cancelled this timer cannot restart; resuming always builds a new timer
                    // from timeRemaining.
                    cancel();
                }
            }

            // onFinish runs whether or not the user paused; it is reached only when the timer was
            // never cancelled by a paused or cancelled tick.
            public void onFinish() {
                //Sonido de inicio pito
                if (sharedPref.getBoolean("pito", true)) {
                    //Reproduce un pito
                    SoundPool.playWhistle(getApplicationContext());
                }
                //Leo con la voz de Android el nombre del proximo ejercicio.
                if (sharedPref.getBoolean("voz", true)) {


                    String text = ejercicioName;
                    ttsManager.initQueue(text);

                }

                progressBar.setProgress(0);
                //Siguiente Activity
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                //Cerrar todas las activity anteriores
                finishAffinity();

            }
        }.start();


        //Dialog cerrrar ejercicio
        ImageView close = (ImageView) this.findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //Nuevo Dialog
                DialogCerrarRutina newFragmentCloseRutina = new DialogCerrarRutina(Pause_16.this);

                //Para el gif
                gifImageView.stopAnimation();
                //Cambio el estado del booleando para heredar parametros despues de un tiempo de pausa
                isPaused = true;
            }
        });


        ImageView share = (ImageView) this.findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Para el gif
                gifImageView.stopAnimation();
                //Cambio el estado del booleando para heredar parametros despues de un tiempo de pausa
                isPaused = true;

                //Crea Intent compartir
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Plain text lets any app that accepts shared text receive the store link.
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));


            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    //Leo con la voz de Android el aviso de continuar
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                //Inicia el gif
                gifImageView.startAnimation();
                //Cambio el estado del booleando para heredar parametros despues de un tiempo de pausa
                isPaused = false;
                isCanceled = false;

                // Resume starts from the last value saved by a tick, so up to about 100 ms from
                // the pause moment may be counted again.
                long timeRemaining2 = timeRemaining;
                //Inicio de cronometro
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining2, 100) {

                    public void onTick(long remainingTime) {
                        if (!isPaused && !isCanceled) {
                            //Texto del contador
                            textView.setText(String.valueOf(remainingTime / 1000));
                            //Asigno valor de la barra de tiempo
                            int progress = (int) (remainingTime / (duration * 10));
                            progressBar.setProgress(progress);
                            //Asigno valor  de tiempo restante
                            timeRemaining = remainingTime;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        //Siguiente Activity
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);

                        //Cerrar todas las activity anteriores
                        finishAffinity();

                    }
                }.start();

            }
        });

        ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Para el gif
                gifImageView.stopAnimation();
                //Cambio el estado del booleando para deshabilitar el cronometro
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    //Leo con la voz de Android el aviso de pausa
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Volver anterior ejercicio
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Cambio el estado del booleando para heredar parametros despues de un tiempo de pausa
                isPaused = true;
                //Cierra el activity - Cancela el cronometro
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    //Leo con la voz de Android el nombre del ejercicio anterior.
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                //Activity anterior
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish rather than finishAffinity, so only this screen is removed from the
                // stack.
                finish();

            }
        });

        //Siguiente ejerccio
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Cambio el estado del booleando para heredar parametros despues de un tiempo de pausa
                isPaused = true;
                //Cierra el activity - Cancela el cronometro
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    //Leo con la voz de Android el nombre del proximo ejercicio.
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                //Siguiente Activity
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();
        //Iniciar la animacion del gif
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        //Para la animacion del gif
        gifImageView.stopAnimation();

    }

    //Boton circular de volver
    public void onBackPressed() {
        //Nuevo Dialog
        DialogCerrarRutina newFragmentCloseRutina = new DialogCerrarRutina(Pause_16.this);

        //Para el gif
        gifImageView.stopAnimation();
        //Cambio el estado del booleando para heredar parametros despues de un tiempo de pausa
        isPaused = true;
    }

    //Dialog para cerrar ejercicio
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Dialog without title
            // Tapping outside or pressing back dismisses the dialog, but the timer stays paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's rounded corners show instead of
            // a rectangular frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //Esto aun manteniendo el fondo invisible, permitira poder ver todos los bordes redondeados que necesitamos.

            //Cargar el archivo xml cuadro_dialogo_cerrar_rutina.xml, vista que se usa para mostrar el cuadro de dialogo
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            //Configura cuadro de dialogo.xml
            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button sali = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Click imagen boton close
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });


            //Click boton Salir
            sali.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Cierra el activity - Cancela el cronometro
                    isCanceled = true;
                    finish();
                    // The application context is used because this activity is already finishing
                    // when the routine screen opens.
                    Intent salir = new Intent(getApplicationContext(), Clase13ActivityEntreno2.class);
                    startActivity(salir);

                }
            });

            //Click boton continuar
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Cierra el dialogo
                    dialog.dismiss();

                }
            });

            dialog.show();
        }

    }

    //Metodo para configurar el espacio del banner
    private void setUpBottomBanner() {
        // addTestDevice makes the device with this id receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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


    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks protect these callbacks if they run before the banner has been found in
        // onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // The banner is destroyed here; the TTSManager made in onCreate is not released in this
        // class.
        super.onDestroy();
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



}
