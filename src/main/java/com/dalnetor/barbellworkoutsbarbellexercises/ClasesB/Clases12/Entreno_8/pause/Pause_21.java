package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /*------------------------------------------------------------------------*/

    //Banderas
    private boolean isPaused = false;
    private boolean isCanceled = false;

    //Para guardar el tiempo restante del countdowntimer cuando se pausa o se termina
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    //Elemento para reproducir la voz
    private TTSManager ttsManager = null;

    /*------------------------------------------------------------------------*/

    //Preferencias de sonido y voz
    private SharedPreferences sharedPref;

    //Para cargar el gif del ejercicio
    private GifImageView gifImageView;

    //Para cargar banners
    private AdView mBottomBanner;

    //Dispositivo de prueba
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /*------------------------------------------------------------------------*/

    //Views del contador
    private ProgressBar progressBar;
    private TextView textView;

    //Cuenta atrás
    private int duration;

    //Elementos para saber el ejercicio
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Super
        super.onCreate(savedInstanceState);

        //Instanciar el modo vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //BASE
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Ejercicio Anterior
        ejercicio0Name = Pause_21.this.getResources().getString(R.string.barra_m6_9);

        //Sacar el nombre del ejercicio
        ejercicioName = Pause_21.this.getResources().getString(R.string.barra_m6_9);

        //Sacar la descripción
        ejercicioDesc = Pause_21.this.getResources().getString(R.string.Desc_barra_m6_9);

        //Sacar el gif
        ejercicioGif = "barra_m6_9.gif";

        //Sacar el video
        ejercicioVideo = "GPAhm5A-am4";

        // Setear el nombre del ejercicio
        TextView nombre = (TextView) findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        //Obtener las propiedades del Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The gif is read fully into memory from assets. If it is missing, the IOException is
        // swallowed and the view stays empty while the rest of the screen works.
        try {
            InputStream inputStream = this.getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {}

        //Logo de la rutina
        ImageView logo = (ImageView) findViewById(R.id.ejer21);
        logo.setImageResource(R.drawable.ic_ejercicios);
        logo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Slogan de la rutina
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        //Variables para enviar al DetailActivity
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Botón de información
        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Pausar el sprite del Gif
                gifImageView.stopAnimation();
                // Opening the detail screen sets the pause flag. The countdown stays stopped when
                // the user returns, until continue is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Banner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        // The banner is set up before the timer starts. onResume, onPause and onDestroy forward
        // the lifecycle to it when it is not null.
        setUpBottomBanner();

        //Leyenda pausa
        TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        //Preferencias de sonido y voz
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Número de segundos de la pausa
        duration = (Integer.parseInt("60"));

        //Inicializar la Progressbar
        progressBar=(ProgressBar)findViewById(R.id.progressBar);

        //Invertir el sentido de la barra
        progressBar.setRotation(180);

        //Inicializar el TextView
        textView=(TextView)findViewById(R.id.timer);

        //Instanciar la voz TTS
        ttsManager = new TTSManager();
        // The TTS manager is created on every onCreate and used later from the timer callbacks and
        // buttons.
        ttsManager.init(this);

        //Cuenta atrás
        long durationInMillis = duration * 1000; //Milisegundos

        //Información acerca del programa
        ImageView info = (ImageView)findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Parar el gif
                gifImageView.stopAnimation();

                //Pausar la cuenta
                isPaused = true;

                //Mensaje con información sobre el programa
                DialogInfoClase12Entreno8 dialogInfoClase12Entreno8 = new DialogInfoClase12Entreno8(Pause_21.this);

            }
        });

        //Cuenta atrás
        countDownTimer = new CountDownTimer(durationInMillis, 100) {

            // Tick interval is 100 ms while the text shows whole seconds. millisUntilFinished/1000
            // rounds down, so 59999 ms shows 59.
            public void onTick(long millisUntilFinished) {

                //Depende de si el estado de pausado no esta activo se hara la rutina
                if (!isPaused && !isCanceled)
                {

                    //Cambiar el texto
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //Cambiar el tiempo de la progressbar
                    int progress = (int) (millisUntilFinished / (duration*10));
                    // Progress runs 0..100: remaining ms divided by duration*10. With duration 60,
                    // 60000 ms gives 60000/600 = 100 and 30000 ms gives 50. The bar is rotated 180
                    // degrees, so it empties from the other side.
                    progressBar.setProgress(progress);

                    //Guardar el tiempo restante por si se pausa
                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    // Pausing never stops a running timer directly. The next tick sees the flag
                    // and cancels it, so the remaining time is the one stored at the last unpaused
                    // tick, up to 100 ms old.
                    this.cancel();
                }

            }

            // Reached only when the timer is never cancelled. A pause on the final tick cancels it
            // first, so neither the sound nor the switch happens.
            public void onFinish() {

                //Se carga el sonido
                if(sharedPref.getBoolean("pito", true))
                {
                    //Pito al final
                    SoundPool.playWhistle(getApplicationContext());
                }

                //Se carga la voz
                if(sharedPref.getBoolean("voz", true))
                {
                    //Voz leída
                    ttsManager.initQueue(ejercicioName);
                }

                //Reiniciar barra
                progressBar.setProgress(0);

                //Terminar la actividad y empezar otra
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes every activity in this task, not just this one, so back
                // from MainActivity21 does not return to earlier screens.
                // overridePendingTransition(0,0) before it removes the switch animation.
                finishAffinity();
            }

        }.start();

        //Boton de cerrar
        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logica para mensaje de cierre de rutina
                new DialogCerrarRutina(Pause_21.this);

                //Parar el gif
                gifImageView.stopAnimation();
                // The pause flag is set after the dialog is created. Both happen in the same click
                // on the UI thread, so no tick can run between them.
                isPaused = true;

            }
        });

        //Boton de compartir
        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Parar el gif
                gifImageView.stopAnimation();
                // Sharing pauses the countdown so time does not run out while the chooser is open.
                isPaused = true;

                //Logica para compartir el enlace
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        //Boton de continuar
        ImageView boton = (ImageView) findViewById(R.id.continuar);
        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Se carga la voz
                if(sharedPref.getBoolean("voz", true))
                {
                    //Voz leída
                    String texto = Pause_21.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }

                //Reanudar el gif y la cuenta
                gifImageView.startAnimation();
                isPaused = false;
                // isCanceled is cleared here as well, so a timer started after the left or right
                // buttons would run again. Those buttons finish the activity, so in practice only
                // pause and the dialogs lead here.
                isCanceled = false;

                //Cuenta atrás del tiempo restante que quedaba cuando se pauso
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {

                        //Depende de si no esta pausado ni es un duplicado del timer se hara la rutina
                        if (!isPaused  && !isCanceled)
                        {

                            //Cambiar el texto
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            //Cambiar el tiempo total al tiempo restante para así cambiar el progress
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);

                            //Guardar el tiempo restante por si se vuelve a pausar
                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            this.cancel();
                        }

                    }

                    // Unlike the first timer's onFinish, this one plays no whistle. Only the voice
                    // announcement is given before moving on.
                    public void onFinish() {

                        //Se carga la voz
                        if(sharedPref.getBoolean("voz", true))
                        {
                            //Voz leída
                            ttsManager.initQueue(ejercicioName);
                        }

                        //Reiniciar barra
                        progressBar.setProgress(0);

                        //Terminar la actividad y empezar otra
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }

                }.start();

            }
        });

        //Boton de pausa
        ImageView boton_pause = (ImageView) findViewById(R.id.pausa);
        boton_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Parar el gif
                gifImageView.stopAnimation();
                isPaused = true;

                //Se carga la voz
                if(sharedPref.getBoolean("voz", true))
                {
                    //Voz leída
                    String texto = Pause_21.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }

            }
        });

        //Boton izquierdo
        ImageView boton_left = (ImageView) findViewById(R.id.left);
        boton_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Autocancelar
                isPaused = true;
                // Both flags are set so the running timer cancels itself on its next tick. Without
                // this its onFinish could still open MainActivity21 after the switch to
                // MainActivity20.
                isCanceled = true;

                //Se carga la voz
                if(sharedPref.getBoolean("voz", true))
                {
                    //Voz leída
                    ttsManager.initQueue(ejercicio0Name);
                }

                //Activity anterior
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Only this activity is finished here, unlike the timer's finishAffinity, so
                // earlier activities in the task remain on the back stack.
                finish();
            }
        });

        //Boton derecha
        ImageView boton_right = (ImageView) findViewById(R.id.right);
        boton_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Autocancelar
                isPaused = true;
                // Same self-cancel as the left button, so the old timer cannot launch a second
                // MainActivity21 after this one.
                isCanceled = true;

                //Se carga la voz
                if(sharedPref.getBoolean("voz", true))
                {
                    //Voz leída
                    ttsManager.initQueue(ejercicioName);
                }

                //Siguiente activity
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

    }

    /**
     * The gif animation is restarted on every start, even while the countdown is paused. Only the
     * continue button resumes the timer.
     */
    @Override
    protected void onStart() {

        //Super
        super.onStart();

        //Continuar el gif
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {

        //Super
        super.onStop();

        //Pausar el gif
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Logica para mensaje de cierre de rutina
        new DialogCerrarRutina(Pause_21.this);

        //Parar el gif
        gifImageView.stopAnimation();
        // Back press does not leave the activity. It pauses and asks for confirmation through the
        // dialog instead.
        isPaused = true;
    }

    /*------------------------------------------------------------------------*/

    /**
     * Método que carga el banner, especificando el dispositivo
     * como "testdevice".
     */
    private void setUpBottomBanner()
    {
        //Petición de anuncio con el dispositivo de prueba
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        //Cargamos el anuncio
        mBottomBanner.loadAd(adRequest);
        //Le damos propiedades
        mBottomBanner.setAdListener(new AdListener() {

            //Sin acción al cargar el anuncio
            @Override
            public void onAdLoaded() {
            }

            //Sin acción al cerrar el anuncio
            @Override
            public void onAdClosed() {
            }
        });
    }

    //Método del ciclo de vida de la activity, se ejecuta cuando vuelves a la app.
    @Override
    public void onResume()
    {
        //Super
        super.onResume();
        //Reanudar el banner
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    //Método del ciclo de vida de la activity, se ejecuta cuando sales de la app.
    @Override
    public void onPause()
    {
        //Super
        super.onPause();
        //Pausar los banners
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    //Se destruye todo.
    @Override
    public void onDestroy()
    {
        //Super
        super.onDestroy();
        //Destruir el anuncio
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /*------------------------------------------------------------------------*/

    //Logica para mensaje de salida
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so touching outside or back dismisses it like the close
            // icon does, leaving the routine paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Dismissing leaves isPaused true, so the countdown stays stopped until
                    // continue is pressed.
                    dialog.dismiss();

                }
            });
            salir.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    //Autocancelar
                    isCanceled = true;

                    //Cerrar activity
                    finish();
                    // finish is called before startActivity. Finishing only marks the activity to
                    // close, so the launch still runs from this context.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno8.class));

                }
            });
            continuar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();

                }
            });
            dialog.show();

        }
    }
}
