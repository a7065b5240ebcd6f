package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

//Inicio de la clase
//Extenciones de la clase
public class MainActivity22 extends AppCompatActivity {

    // DECLARAR VARIABLES
    // PARA EL CARGADO DE IMAGEN    
    // PARA EL GIF
    private GifImageView gifImageView;
    // CARGAR DESCRIPCION EJERCICIO
    String ejercicioDesc;
    // CARGAR NOMBRE DEL EJERCICIO
    String ejercicioName;
    // CARGAR EL NOMBRE DE EL GIF
    String ejercicioGif;
    // CARGAR EL LINK DEL VIDEO
    String ejercicioVideo;
    // CARGAR EL NEXT EN CASO DE PAUSA
    String ejercicioNext;


    // PARA LA PREFERENCIA DE LA VOZ   
    private TTSManager ttsManager = null;     
    // PREFERENCIAS COMPARTIDAS (VOZ Y PITIDO)
    private SharedPreferences sharedPref;
    // TIEMPO DEL EJERCICIO     
    private int duration;
    // SI ESTA PAUSADO 
    private boolean isPaused = false;
    // SI ESTA CANCELADO 
    private boolean isCanceled = false;

    // ANUNCIOS EN EL BOTTOM
    private AdView mBottomBanner;


    // PARA EL PROGRESSBAR
    private ProgressBar progressBar;
    // PARA EL TEXTO PARA EL TIEMPO
    private TextView textView;
    // TIEMPO RESTANTE AL PAUSAR
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BLOQUEAR EL VER LA APP EN MODO PAISAJE
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        //Carga el Layout del Activity con los elementos (Textos/Imagenes/Botones)
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        //Inicializa las variables con el recurso del nombre/descripcion/gif/video &      next
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        // The file name must match an asset exactly. If it does not, open throws IOException, the
        // catch below swallows it, and the view stays empty with no error shown.
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);


        //------------------------------INVOCA IMAGEN--------------------------------------

        // IMAGEN DE LA CLASE
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

	//---------------------------------------------------------------------------------------
        // CARGAR TITULO
        TextView tv2 = (TextView) findViewById(R.id.titulo);
        tv2.setText(ejercicioName);


         //----------------------------------LOAD GIF---------------------------
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            //Inicializo el gif
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            //Asigno el gif para iniciar la animacion
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // CARGAR EJERCICIO
        final String titu = ejercicioName;
        // CARGAR DESCRIPCION
        final String des = ejercicioDesc;
        // CARGAR EL GIF
        final String g = ejercicioGif;
        // EL LINK DEL VIDEO
        final String v = ejercicioVideo;

        //------------------------------INVOCA IMAGEN--------------------------------------
        ImageView imageView2 = (ImageView) findViewById(R.id.ejer22);
        imageView2.setImageResource(R.drawable.ic_tool_8);
























        //----------------------------------INVOCAR A DetailActivityClases---------------------------
        //Leer botón y navegar a otra actividad
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // PARA DETENER GIF CUANDO CAMBIA DE ACTIVIDAD
                gifImageView.stopAnimation();
                // LA VARIABLE PAUSE ESTA ACTIVADA
                isPaused = true;
                // The extra keys "titulo", "desc", "gif" and "video" must match what
                // DetailActivityClases reads.
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }
        });

//------------------------------------------------------------------------------

        // CARGAR PREFERENCIAS COMPARTIDAS
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // DEFINIR TIEMPO DEL EJERCICIO
        duration = Integer.parseInt("35"); // duration in sec
        //Al presionar el boton de abrir cuadro de dialogo de la aplicación




        //----------------------------------ABRIR CUADRO DE DIALOGO---------------------------
        //Leer Boton
        ImageView imageViewcuadrodialogo = (ImageView) findViewById(R.id.buttonInfoClases);

        imageViewcuadrodialogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // PARA DETENER GIF CUANDO CAMBIA DE ACTIVIDAD
                gifImageView.stopAnimation();
                // LA VARIABLE PAUSE ESTA ACTIVADA
                isPaused = true;
                new DialogInfoClase13Entreno4(MainActivity22.this);
            }
        });

        //---------------------------CARGAR ANUNCIOS------------------------

        //Inicializa la vista para el anuncio de baneer de abajo
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        //Inicializa la función para cargar el anuncio
        setUpBottomBanner();

        // LEER BOTON CONTINUAR
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            //Al dar click
            public void onClick(View v) {
                //Inicia el gif nuevamente
                gifImageView.startAnimation();
                //Pone la variable pause en false
                isPaused = false;
                //Pone la variable de cancel en false
                isCanceled = false;
                //Obtiene el tiempo restante para continuar el progressbar desde donde se pauso
                long millisInFuture = timeRemaining;
                //Ejecuta el countdown desde donde se pauso
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    //Carga el texto
                    public void onTick(long millisUntilFinished) {
                        //Si en deteccion de si se pauso o se cancelo para la ejecucion del progreso
                        if (isPaused || isCanceled) {
                            // Cancelling here leaves timeRemaining at the last tick value. A later
                            // press of continuar resumes from that value.
                            cancel();
                        } else {
                            //Coloca el tiempo restante en el textview
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //Aumenta el progreso a travez del tiempo restante
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            //Toma el valor apenas se pauso para resumirlo luego
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    //Cuando termina el progressBar
                    public void onFinish() {
                        // When the resumed countdown ends, it follows the same path as the first
                        // one: it plays the whistle, speaks, and moves on to Pause_23.
                        onCountdownFinish();
                    }
                    //Empieza la ejecucion del progressbar
                }.start();
                //Obtiene las preferencias guardadas en este caso si se quiere la voz
                if (sharedPref.getBoolean("voz", true)) {
                    //Obtiene el String de la app
                    String string = getResources().getString(R.string.sn_weiter);
                    //Lee el String
                    ttsManager.initQueue(string);
                }
            }
        });


        //---------------------------LEER BOTON DE PAUSE------------------------

        ImageView pausar = (ImageView) findViewById(R.id.pausa);

        pausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // PARA DETENER GIF CUANDO CAMBIA DE ACTIVIDAD
                gifImageView.stopAnimation();

                // OBTIENE LAS PREFERENCIAS AUDIO (FUNCIONA) 
                if (sharedPref.getBoolean("voz", true)) {
                // LEE EN VOZ ALTA
                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }
                // BOTON PAUSA ACTIVADO
                isPaused = true;
            }
        });

        //---------------------------LEER BOTON ANTERIOR------------------------
        //Leer Boton
        ImageView imageViewLeft = (ImageView) findViewById(R.id.left);
        //Al ser presionado el botón
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //La corrida se pausa
                isPaused = true;
                // CANCELA EL ANTERIOR CANCELADO
                isCanceled = true;
                // LEE EN VOZ ALTA
                if (sharedPref.getBoolean("voz", true)) {
                    // The left button announces ejercicioName and goes back to Pause_22. The right
                    // button and the finished countdown announce ejercicioNext and go forward to
                    // Pause_23.
                    String string = getResources().getString(R.string.pausa);
                    String nextEx = ejercicioName;
                    ttsManager.initQueue(string + nextEx);
                }
                //Se crea la siguiente actividad
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                //Comienza la ejecucion de la siguiente actividad
                startActivity(intent);
                //Transiciona de actividad
                overridePendingTransition(0, 0);
                //Cierra la actividad actual
                finish();
            }
        });

        //---------------------------LEER BOTON SIGUIENTE------------------------
        //Leer Boton
        ImageView imageViewRight = (ImageView) findViewById(R.id.right);
        //Al ser presionado el botón
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //La corrida se pausa
                isPaused = true;
                //La corrida se cancela
                isCanceled = true;
                //Genera la voz en cola
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.pausa);
                    String nextEx = ejercicioNext;
                    ttsManager.initQueue(string + nextEx);
                }
                //Aqui se cargan la siguiente actividad
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                //Comienza la ejecucion de la actividad
                startActivity(intent);
                //Transiciona a la siguiente activiad
                overridePendingTransition(0, 0);
                //Cierra la actividad actual
                finish();
            }
        });

        //---------------------------CARGAR CUADRO DE DIALOGO------------------------

        //----------------------------------LEER BOTON---------------------------
        ImageView imageView222 = (ImageView) findViewById(R.id.buttonClose);
        imageView222.setOnClickListener(new View.OnClickListener() {

            //Carga cuadro del dialogo de cerrar rutina
            public void onClick(View v) {

                // CERRAR RUTINA (CUADRO DE DIALOGO)
                new DialogCerrarRutina(MainActivity22.this);
                // PARA DETENER GIF CUANDO CAMBIA DE ACTIVIDAD
                gifImageView.stopAnimation();
                // LA VARIABLE PAUSE ESTA ACTIVADA
                isPaused = true;
            }
        });

        //-------------------------------LEER BOTON PARA COMPARTIR-------------------------------
        ImageView imageView3 = (ImageView) findViewById(R.id.buttonShare);
        imageView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // PARA DETENER GIF CUANDO CAMBIA DE ACTIVIDAD
                gifImageView.stopAnimation();
                // LA VARIABLE PAUSE ESTA ACTIVADA
                isPaused = true;
                //Pone un intent de la accion del boton
                Intent intent = new Intent(Intent.ACTION_SEND);
                //Asigna el tipo de texto
                intent.setType("text/plain");
                //Agrega el enlace de la app como texto a compartir
                intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                //Lo inicia
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });

        //---------------------------PROGRESSBAR PARA DETERMINAR METODOS TO THE RIGHT------------------------
        // PROGRESBAR
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // PROGRESBAR PARA EMPEZAR DE DERECHA A IZQUIERDA
        progressBar.setRotation(180);

        // PARA EL TEXTO DEL TIEMPO
        textView = (TextView) findViewById(R.id.timer);

        // TEXTO PARA LA VOZ
        ttsManager = new TTSManager();
        // ttsManager is created only here, after every click listener has been registered. The
        // listeners read the field when they are clicked, not when they are created, so they see
        // this instance once onCreate has finished.
        ttsManager.init(MainActivity22.this);

        //---------------------------PROGRESSBAR PARA DETERMINAR TEXTO Y METODOS------------------------

        //Obetendra el tiempo de la variable metida en el string a milisegundos
        long millisInFuture = duration * 1000;
        //Ejecuta el contador con la variable de milisegundos que se quiere y cuantos milisegundos baja
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            //Carga el texto
            public void onTick(long millisUntilFinished) {
                //Si en deteccion de si se pauso o se cancelo para la ejecucion del progreso
                if (isPaused || isCanceled) {
                    //Canceles el progressBar
                  cancel();
                } else {
                    //Coloca el tiempo restante en el textview
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //Aumenta el progreso a travez del tiempo restante
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    //Toma el valor apenas se pauso para resumirlo luego
                    timeRemaining = millisUntilFinished;
                }
            }

            //Cuando termina el progressBar
            public void onFinish() {
                onCountdownFinish();
            }
        }
                //Empieza la ejecucion del progressbar
        .start();
    }

    // METODO PARA GIF
    @Override
    protected void onStart() {
        super.onStart();
        //Inicia la animacion para cargar el gif
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        //Para al gif 
        gifImageView.stopAnimation();
    }

    //---------------------------------------------------------------------------------------

    //Al regresar de activity
    @Override
    public void onBackPressed() {
        //Carga cuadro del dialogo de cerrar rutina
        new DialogCerrarRutina(MainActivity22.this);
        // PARA DETENER GIF CUANDO CAMBIA DE ACTIVIDAD
        gifImageView.stopAnimation();
        // LA VARIABLE PAUSE ESTA ACTIVADA
        isPaused = true;
    }

    //---------------------------------------------------------------------------------------

    // PASA A LA SIGUIENTE ACTIVIDAD DESPUES DE HABER FINALIZADO EL TIEMPO
    private void onCountdownFinish() {
        // PROGRESSBAR VACIO
        progressBar.setProgress(0);

        // ESCUCHAR PITIDO
            if (sharedPref.getBoolean("pito", true)) {
                SoundPool.playWhistle(getApplicationContext());
            }

        // ESCUCHAR VOZ
        if (sharedPref.getBoolean("voz", true)) {
            // The spoken text is the pausa string joined directly to ejercicioNext, with no
            // separator added between them.
            String string = getResources().getString(R.string.pausa);
            String nextEx = ejercicioNext;
            ttsManager.initQueue(string + nextEx);
        }
        // The activity moves forward to Pause_23 with no transition animation. Calling finish
        // afterwards keeps this exercise screen off the back stack.
        startActivity(new Intent(MainActivity22.this, Pause_23.class));
        overridePendingTransition(0, 0);
        finish();
    }

    //---------------------------------------------------------------------------------------
    //Carga los anuncios de abajo
    private void setUpBottomBanner() {
        // REGISTRA EL DISPOSITIVO DE PRUEBA PARA LOS ANUNCIOS
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)        
                .build();
        //Carga el ad request (petición de anuncio)
        mBottomBanner.loadAd(adRequest);
        //Asigna el listener del anuncio
        mBottomBanner.setAdListener(new AdListener() {
            //Al ser cerrado el anuncio
            @Override
            public void onAdClosed() {
            }
            //Al ser cargado el anuncio
            @Override
            public void onAdLoaded() {}
        });
    }

     //---------------------------------------------------------------------------------------
    //Al resumir la actividad
    @Override
    public void onResume() {
        super.onResume();
        //Si el anuncio del banner existe
        if (mBottomBanner != null) {
            //Reanuda el anuncio
            mBottomBanner.resume();
        }
    }

    //---------------------------------------------------------------------------------------
    //Pausa la carga del anuncio
    @Override
    public void onPause() {
        super.onPause();
        //Si el anuncio del banner existe
        if (mBottomBanner != null) {
            //Pausa la accion de carga de anuncio
            mBottomBanner.pause();
        }
    }

    //---------------------------------------------------------------------------------------
    //Destruye la accion
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Si el anunci del banner existe
        if (mBottomBanner != null) {
            //Destruye la posibilidad de la accion de cargar el anuncio del banner
            mBottomBanner.destroy();
        }
    }


    //---------------------------------------------------------------------------------------
    //Clase para el cuadro de dialogo para cerrar rutina
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and continuar only dismiss the dialog. isPaused stays true, so the
            // countdown does not restart until the screen's own continuar button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Leaving cancels the countdown and opens Clase13ActivityEntreno4. It neither
            // dismisses the dialog nor finishes this activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PARA CERRAR EL PROGRESO EJECUTANDOSE
                    isCanceled = true;

                    // ABRIR LA ACTIVIDAD DEL FRAGMENTO DE LAS CLASES
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno4.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
            }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });
            dialog.show();
        }

    }
}
