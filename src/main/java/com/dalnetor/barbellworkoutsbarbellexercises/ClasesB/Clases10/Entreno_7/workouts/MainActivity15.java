package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private int duration;
    private boolean isPaused = false, isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation does not recreate the activity while the
        // countdown runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_3);
        // Asset file name, also passed to the detail screen as the "gif" extra.
        ejercicioGif = "barra_m9_3.gif";
        ejercicioVideo = "Hh1lqhK6txM";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        //IMAGE
        ImageView imagenJuego = findViewById(R.id.image);
        imagenJuego.setImageResource(R.drawable.clases_b_10);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF
        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed: the view stays without
        // animation and the rest of the screen still loads.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {}

        // DATOS DEL EJERCICIO QUE SE PASAN A LA PANTALLA DE DETALLE
        String titu=ejercicioName;
        // These locals are effectively final, so the anonymous click listener below can capture
        // them.
        String des=ejercicioDesc;
        String g=ejercicioGif;
        String v=ejercicioVideo;
        //INFO
        ImageView ejer=findViewById(R.id.ejer15);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info=findViewById(R.id.info);
        //INFO
        info.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View view) {
            // FLAG = TRUE, BANDERA QUE INDICA PARA CUANDO SE PRESIONE SE DETENGA EL COUNTDOWN Y EL AUDIO
            gifImageView.stopAnimation();
            // Setting isPaused makes the running timer cancel itself on its next tick, at most 100
            // ms later. timeRemaining keeps the last value so the continue button can resume from
            // it.
            isPaused = true;
            Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
            intent.putExtra("titulo",titu);
            intent.putExtra("desc",des);
            intent.putExtra("gif",g);
            intent.putExtra("video",v);
            startActivity(intent);
        }
    });

        // The "voz" and "pito" preferences read from here both default to true, so voice and
        // whistle are on until turned off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // DURACIÓN EJERCICIO
        duration = Integer.parseInt("35");
        //INFO CLASES
        ImageView infoClases=findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // FLAG = TRUE, BANDERA QUE INDICA PARA CUANDO SE PRESIONE SE DETENGA EL COUNTDOWN Y EL AUDIO
            gifImageView.stopAnimation();
            isPaused = true;
            // The dialog shows itself from its constructor, so the reference is not used
            // afterwards.
            DialogInfoClase10Entreno7 dialogInfoClase10Entreno7=
                    new DialogInfoClase10Entreno7(MainActivity15.this);
        }
    });
        // SECCION DE ANUNCIOS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        // BOTON CONTINUAR
        ImageView _continuar = (ImageView) findViewById(R.id.continuar);
        _continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //PARA QUE SIGA LA ANIMACION
                gifImageView.startAnimation();
                // DESACTIVA LA PAUSA
                isPaused = false;
                // ANULA LA BANDERA
                isCanceled = false;
                // ASIGNA AL LONG timeRemaining AL CONTINUAR
                long _timeRemaining = timeRemaining;
                // INICIA EL NUEVO CONTADOR SOBRE EL TIEMPO QUE QUEDO
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(_timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor is duration * 10, so progress goes from 100 at the full
                            // duration down to 0. For example, with 35 s, 35000 / 350 = 100 and
                            // 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but clicks can only arrive after
                    // onCreate returns, so it is already set here.
                    ttsManager.initQueue(text);
                }
            }
        });
        // BOTON PAUSE
        ImageView _pausa = (ImageView) findViewById(R.id.pausa);
        _pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //PARA DETENER LA ANIMACION
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // FLAG = TRUE, BANDERA QUE INDICA PARA CUANDO SE PRESIONE SE DETENGA EL COUNTDOWN Y EL AUDIO
                isPaused = true;
            }
        });

        //ANTERIOR
        ImageView anterior = (ImageView) findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG = TRUE, BANDERA QUE INDICA PARA CUANDO SE PRESIONE SE DETENGA EL COUNTDOWN Y EL AUDIO
                isPaused = true;
                // isCanceled is set with isPaused so the timer stops before this activity
                // finishes. Otherwise a late onFinish could open another pause screen.
                isCanceled = true;
                //CUANDO SE PRESIONA EL ANTERIOR ANUNCIA EL EJERCICIO
                if (sharedPref.getBoolean("voz", true)) {
                    String extraMesage = getResources().getString(R.string.pausa);
                    extraMesage += ejercicioName;
                    ttsManager.initQueue(extraMesage);
                }
                // INICIA LA PAUSA ANTERIOR
                Intent pause = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(pause);
                // PARA QUE NO SALGA AMINACION DE REDIRECCION CUANDO SE HAYA CREADO LA INTENT
                overridePendingTransition(0, 0);
                // FINALIZA LA ACTIVIDAD
                finish();
            }
        });
        //SIGUIENTE
        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG = TRUE, BANDERA QUE INDICA PARA CUANDO SE PRESIONE SE DETENGA EL COUNTDOWN Y EL AUDIO
                isPaused = true;
                // Same stop flags as the previous button, for the same reason.
                isCanceled = true;
                //CUANDO SE PRESIONA EL SIGUIENTE ANUNCIA EL EJERCICIO
                if (sharedPref.getBoolean("voz", true)) {
                    String extraMesage = getResources().getString(R.string.pausa);
                    extraMesage += ejercicioNext;
                    ttsManager.initQueue(extraMesage);
                }
                // INICIA LA ACTIVITY DEL SIGUIENTE EJERCICIO
                Intent pause = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(pause);
                // PARA QUE NO SALGA AMINACION DE REDIRECCION CUANDO SE HAYA CREADO LA INTENT
                overridePendingTransition(0, 0);
                // FINALIZA LA ACTIVIDAD
                finish();
            }
        });
        // BOTON CERRAR
        ImageView cerrar=findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // SE INSTANCIA LA CLASE DIALOGCERRARRUTINA
            // Y SE LE PASA LA INSTANCIA DE LA CLASE ACTIVA (EN ESTE CASO ES LA ACTIVIDAD ACTIVA)
            DialogCerrarRutina dialogCerrarRutina=new DialogCerrarRutina(MainActivity15.this);
            // FLAG = TRUE, BANDERA QUE INDICA PARA CUANDO SE PRESIONE SE DETENGA EL COUNTDOWN Y EL AUDIO
            gifImageView.stopAnimation();
            isPaused = true;
        }
    });
        // BOTON COMPARTIR
        ImageView _compartir=findViewById(R.id.buttonShare);
        _compartir.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // FLAG = TRUE, BANDERA QUE INDICA PARA CUANDO SE PRESIONE SE DETENGA EL COUNTDOWN Y EL AUDIO
            // DETENER EL GIF
            gifImageView.stopAnimation();
            isPaused = true;
            Intent shareIntent;
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent, "Share with"));
        }
    });

        // OBJETOS UTILIZADOS EN ESTA ACTIVITY //
        // PROGRESS BAR INVERTIDO
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees so that, as progress falls from 100 to 0, it empties in
        // the reversed direction.
        progressBar.setRotation(180);
        // TEXTVIEW DEL TIEMPO
        textView = (TextView) findViewById(R.id.timer);
        //AUDIO
        ttsManager = new TTSManager();
        // Must be initialised before any handler or onCountdownFinish queues speech.
        ttsManager.init(MainActivity15.this);

        // COUNTDOWN Y ANIMACION DE LA BUTTON DEL TIEMPO
        long durationInMillis = duration * 1000;
        // Ticks every 100 ms. The pause and cancel flags are only checked inside onTick, so
        // stopping takes effect on the next tick.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {

            public void onTick(long millisUntilFinished) {

                if(isPaused || isCanceled){
                    cancel();
                } else{
                    // Integer division truncates, so 34999 ms shows as "34".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //Progress bar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Stored on every tick so a pause can resume from the last shown value.
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The gif is restarted whenever the activity becomes visible again, and stopped in onStop.
        // This does not resume the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // SE INSTANCIA LA CLASE DIALOGCERRARRUTINA
        // Y SE LE PASA LA INSTANCIA DE LA CLASE ACTIVA (EN ESTE CASO ES LA ACTIVIDAD ACTIVA)
        DialogCerrarRutina dialogCerrarRutina= new DialogCerrarRutina(MainActivity15.this);
        // FLAG = TRUE, BANDERA QUE INDICA PARA CUANDO SE PRESIONE SE DETENGA EL COUNTDOWN Y EL AUDIO
        gifImageView.stopAnimation();
        isPaused = true;
    }
    // FUNCION QUE SE LLAMA AL TERMINAR EL COUNTDOWN
    private void onCountdownFinish() {
        // Clears the bar, since the last tick can leave a small non-zero value.
        progressBar.setProgress(0);
        //SILBATO
        if (sharedPref.getBoolean("pito", true)) {
            // The application context is used for the whistle, so it can keep playing after this
            // activity finishes.
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String extraMesage = getResources().getString(R.string.pausa);
            extraMesage += ejercicioNext;
            ttsManager.initQueue(extraMesage);
        }
        // Same destination as the next button, so finishing the countdown and pressing next lead
        // to the same screen.
        Intent pause = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(pause);
        // Activitys transitions
        overridePendingTransition(0, 0);
        finish();
    }

    // ANUNCIOS DE LA PARTE INFERIOR DE LA SCREEN
    private void setUpBottomBanner() {
        // DEVICE_ID is registered as a test device for this request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // EL LOAD
        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd and both callbacks are empty, so it has no effect on
        // the screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    // REANUDA EL ANUNCIO
    @Override
    public void onResume() {
        super.onResume();
        // The banner is null until onCreate assigns it, so the null checks cover lifecycle calls
        // before that point.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // PAUSA UN ANUNCIO
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // LO DESTRULLE
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //CLASE QUE SIRVE PARA CREAR UN DIALOGO DE CERRAR LA ACTIVIDAD COMPLETAMENTE (FINALIZAR RUTINA)
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog at once. Callers keep no useful reference to it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            //Boton CERRAR
            final ImageView cerrar=(ImageView)dialog.findViewById(R.id.buttonCerrar);
            //BOTON SALIR
            final Button salir=(Button) dialog.findViewById(R.id.buttonSalir);
            //BOTON CONTINUAR
            final Button continuar=(Button)dialog.findViewById(R.id.buttonContinuar);
            //BOTON CERRAR
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SE CIERRA EL DIALOGO
                    dialog.dismiss();
                }
            });
            //BOTON SALIR
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SE UTILIZA LA FLAG PARA UTILIZARLA DESPUES
                    isCanceled = true;
                    // SE FINALIZA LA RUTINA
                    startActivity(new Intent(getApplicationContext(),  Clase10ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();
                }
            });
            //BOTON CONTINUAR
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SE CIERRA EL DIALOGO
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
