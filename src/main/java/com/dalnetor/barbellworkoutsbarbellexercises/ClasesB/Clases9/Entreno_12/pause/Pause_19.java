package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19  extends AppCompatActivity {

    //DISPOSITIVO DE PRUEBA PARA LOS ANUNCIOS//
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicio0Name,ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;


    //FONDO
    private GifImageView gifImageView;

    //BANNER BAJO
    private AdView mBottomBanner;

    //FUNCION
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;

    //ESTADO DE LA CUENTA REGRESIVA//
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    //FINAL ESTADO DE LA CUENTA REGRESIVA//
    //FINAL FUNCION

    //TTS//
    private TTSManager ttsManager = null;
    //FINAL TTS //

    //FIN VARIABLES//


    //INICIO DEL PROGRAMA//
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        //VERTICAL
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //LAYOUT INFLATER
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //**CAMBIAMOS DE ACUERDO A: ejercicioName - ejercicioDesc - Gif - Video**
        //CAMBIAR CADA VEZ Y VERIFICAR QUE EL GIF EXISTE
        //VERIFICAR QUE LAS IMAGENES EXISTAN
        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        // ejercicioName is the exercise after this pause. It is shown, spoken at the end, and
        // passed to the detail screen. ejercicio0Name is spoken when going back.
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        //**FIN CAMBIAMOS DE ACUERDO A: ejercicioName - ejercicioDesc - Gif - Video**


        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);//NOMBRE DEL EJERCICIO


        //***************************INICIO FONDO DE CADA EJERCICIO********************************


        //ASOCIAR COMPONENTES
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        //CARGAR BYTES
        try
        {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            //COMENZAR LA ANIMACION
            gifImageView.startAnimation();
        }
        catch (IOException ex)
        {
        }
        //************************FIN FONDO DE CADA EJERCICIO***********************************


        //**************************INICIO CODIGO ICONOS IZQUIERDA ROJOS***********************************++
        //MARCAMOS EL EJERCICIO ACTUAL EN LA LISTA
        //COLOCAMOS ICONO
        ImageView miImagen = (ImageView) findViewById(R.id.ejer19);
        // Marks this position (ejer19) in the left-hand list as the current step.
        miImagen.setImageResource(R.drawable.ic_ejercicios);
        //PINTAMOS ICONO
        miImagen.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN );//COLOR ROJO ICONO
        //**************************FIN ICONOS IZQUIERDA ROJOS***********************************

        //**************INICIO INFORMACION GIF ****************
        //COLOCAMOS ICONO DE LA CLASE
        ((ImageView)findViewById (R.id.image)).setImageResource(R.drawable.clases_b_09);//ICONO CLASE 09
        //AGREGAMOS EL MENSAJE DE INFORMACION Y VINCULAMOS LA ACTIVIDAD SIGUIENTE//
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //DETENEMOS LA ANIMACION
                gifImageView.stopAnimation();
                //DETENEMOS LA CUENTA REGRESIVA
                isPaused = true;
                // Opening the detail screen pauses the countdown, and it stays paused when the
                // user returns until continuar is pressed.
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //**************FIN INFORMACION GIF ****************


        //***************************INICIO CARGA BANNER ABAJO*********************************
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //***************************FIN CARGA BANNER ABAJO********************************


        //**************INICIO FUNCION ICONOS DE DERECHA (PAUSAR,SALTO DE LINEA) ****************
        TextView pause = (TextView) findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The pause length in seconds. It is parsed from a fixed string, so it is always 60 and
        // the prefs read above do not affect it.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // Rotated so that the bar drains in the opposite direction as progress falls from 100 to
        // 0.
        progressBar.setRotation(180);//BARRA INVERTIDA
        textView = (TextView) this.findViewById(R.id.timer);



        //***TTS**////
        ttsManager = new TTSManager();
        // Speech output comes from this manager. Prefs "voz" and "pito" default to true when
        // unset, so voice and whistle are on by default.
        ttsManager.init(this);
        //****FIN TTS*****////


        //CUENTA REGRESIVA//
        long mainTimerLength = (duration*1000);


        //BOTON INFO DE TODO EL PROGRAMA//
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                //DETENEMOS LA ANIMACION
                gifImageView.stopAnimation();
                //DETENEMOS LA CUENTA REGRESIVA
                isPaused = true;


                // Constructing the dialog object shows it. The reference itself is not used
                // afterwards.
                DialogInfoClase9Entreno12 dialogInfo9 = new DialogInfoClase9Entreno12(Pause_19.this);
            }
        });




        countDownTimer = new CountDownTimer(mainTimerLength, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Every pause, close or skip only sets the flags, and the next tick (within 100 ms)
                // cancels it here. The first tick after a pause is also skipped, so timeRemaining
                // keeps the last value shown.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is a percentage of the full pause: millis / (duration*10) with
                    // duration 60 gives 0..100, e.g. 30000 ms left gives 30000/600 = 50. The bar
                    // must use max 100 for this to fill correctly.
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    // Saved on every shown tick so that the continuar button can restart from this
                    // point after a pause.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                //INICIO REPRODUCIR EL SILBATO//
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //FIN REPRODUCIR EL SILBATO//

                //PROGRAMACION DE LA VOZ//
                if (sharedPref.getBoolean("voz", true)) {
                    String proximoEjercicio = ejercicioName;
                    ttsManager.initQueue(proximoEjercicio);
                }
                //FIN PROGRAMACION DE LA VOZ//

                progressBar.setProgress(0);
                // When the pause ends, the flow always moves forward to the next exercise screen.
                Intent mIntent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(mIntent);
                // Zero transition values make the switch between exercise screens instant, with no
                // animation.
                overridePendingTransition(0, 0);
                // finishAffinity closes this pause screen and every activity below it in the task,
                // so back from the next exercise does not return into the routine history.
                finishAffinity();
            }
        }.start();






        //FIN CUENTA REGRESIVA//


        //ICONO CERRAR CLASES UP//
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(Pause_19.this);
                //DETENIMOS LA ANIMACION//
                gifImageView.stopAnimation();
                //DETENIMOS LA CUENTITA//
                isPaused = true;

            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                //DETENEMOS LA ANIMACION
                gifImageView.stopAnimation();
                //DETENEMOS LA CUENTA REGRESIVA
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });//FIN DE CODIGO BOTON SHARE//


        //BOTON CONTINUAR//
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {


                //PROGRAMACION DE LA VOZ//
                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }
                //FIN dela VOZ//


                //COMENZAR LA ANIMACION
                gifImageView.startAnimation();
                //BOOLEAN//
                isPaused = false;
                isCanceled = false;

                // Resuming starts a fresh timer from the last recorded timeRemaining, so the
                // countdown continues where the display stopped. The previous timer is cancelled
                // first, so only one runs.
                long mainTimerLength2 = timeRemaining;

                // This second timer repeats the first one's tick logic. Its onFinish speaks the
                // next exercise but does not play the whistle, so a pause followed by a resume
                // ends silently.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(mainTimerLength2, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {


                        if (sharedPref.getBoolean("voz", true)) {
                            String proximoEjercicio = ejercicioName;
                            ttsManager.initQueue(proximoEjercicio);
                        }

                        progressBar.setProgress(0);
                        Intent mIntent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(mIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }

        });


        //BOTON PAUSA//
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                gifImageView.stopAnimation();

                isPaused = true;

                //PROGRAMACION DE LA VOZ//
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                //FIN dela VOZ//

            }
        });//FIN BOTON PAUSA//




        //INICIO BOTON IZQUIERDA ABAJO//
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set as well as isPaused, so a timer running in the background
                // stops on its next tick instead of opening another screen after leaving.
                isCanceled = true;

                //PROGRAMACION DE LA VOZ//
                if (sharedPref.getBoolean("voz", true)) {
                    String anterior = ejercicio0Name;
                    ttsManager.initQueue(anterior);
                }
                //FIN PROGRAMACION DE LA VOZ//


                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
        //FIN BOTON IZQUIERDA ABAJO//

        //INICIO BOTON DERECHA ABAJO//
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //PROGRAMACION DE LA VOZ//
                if (sharedPref.getBoolean("voz", true)) {
                    String proximoEjercicio = ejercicioName;
                    ttsManager.initQueue(proximoEjercicio);
                }
                //FIN PROGRAMACION DE LA VOZ//


                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
        //FIN BOTON DERECHA ABAJO//

    }

    //INICIO ANIMACION SEGUN CICLO DE VIDA//
    @Override
    protected void onStart() {
        super.onStart();

        //COMENZAR LA ANIMACION
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //DETENER LA ANIMACION
        gifImageView.stopAnimation();
    }
    //FIN ANIMACION SEGUN CICLO DE VIDA//

    //INICIO DIALOGO CERRAR RUTINA FUNCION//
    //INICIO CUANDO PRECIONAMOS REGRESAR SOLICITAMOS LA VALIDACION DENTRO DE UN DIALOGO PARA PODER VOLVER//
    @Override
    public void onBackPressed() {
        //DIALOGO CERRAR RUTINA
        DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(this);

        //DETENEMOS LA ANIMACION
        gifImageView.stopAnimation();

        //DETENEMOS LA CUENTA REGRESIVA
        isPaused = true;

    }
    //FIN CUANDO PRECIONAMOS REGRESAR SOLICITAMOS LA VALIDACION DENTRO DE UN DIALOGO PARA PODER VOLVER//
    private class DialogCerrarRutina{
        /**
         * Builds and shows the confirm-exit dialog as soon as it is constructed, so callers only
         * need to create the object. Closing or cancelling the dialog does not resume the timer;
         * the user must press continuar.
         */
        private DialogCerrarRutina(Context context){
            //CREAMOS EL DIALOGO
            Dialog dialog = new Dialog(context);

            //SIN TITULO, CANCELABLE Y FONDO TRANSPARENTE//
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the rounded shape of the custom layout show
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //LLAMAR AL LAYOUT
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //REFERENCIAR LOS ELEMENTOS DEL DIALOGO
            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //PROGRAMAR LOS BOTONES
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer as cancelled so it does not open the next exercise after the
                    // routine has been left.
                    isCanceled = true;
                    finish();
                    // Reopens the routine overview for this class after finishing this screen.
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno12 .class );
                    startActivity(intent);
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

    }//FIN DIALOGO CERRAR RUTINA FUNCION//

    //INICIO BANNER ABAJO//
    private void setUpBottomBanner() {

        //CARGAMOS EL ANUNCIO
        AdRequest adRequestBottomBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBottomBanner);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }//FIN BANNER ABAJO//

    //FUNCION CICLO DE PUBLICIDAD//
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // The banner is paused and resumed with the activity so ad refresh stops while the
            // screen is not in the foreground.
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
            // Frees the banner's resources. The countdown timer is not stopped here, so only the
            // flags stop it if this screen is closed some other way.
            mBottomBanner.destroy();
        }
    }

    //FIN FUNCION CICLO DE PUBLCIDAD//
}
