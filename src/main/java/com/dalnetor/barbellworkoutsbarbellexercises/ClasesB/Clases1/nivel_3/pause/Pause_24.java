package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private int duration;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName, ejercicioGif, ejercicioVideo, ejercicio0Name, ejercicioDesc;

    //DEVICE ID FOR ADS banner
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Bloquear la rotacion de la pantalla
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //Ejercicio anterior y siguiente
        ejercicio0Name = getResources().getString(R.string.barra_m1_2);
        ejercicioName = getResources().getString(R.string.barra_m1_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_5);
        ejercicioGif = "barra_m1_5.gif";
        ejercicioVideo = "hkuK253k2YA";

        //Mostrar Nombre del ejercicio
        TextView textViewName = (TextView) findViewById(R.id.titulo);
        textViewName.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset can't be read, the exception is swallowed and the screen shows no
        // animation. The rest of the setup still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //MOSTRAR EL NUMERO DEL EJERCICIO
        ImageView ejer = (ImageView) findViewById(R.id.ejer24);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //MOSTRAR EL ID DE LA RUTINA
        ImageView imagenRutina = (ImageView) findViewById(R.id.image);
        imagenRutina.setImageResource(R.drawable.clases_b_01);

        //SI PULSAN EL BOTON DE info MOSTRAR EL EJERCICIO
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;
        LinearLayout Info = (LinearLayout) findViewById(R.id.info);
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before leaving keeps the countdown from opening the next exercise while
                // the detail screen is showing. The user has to tap "continuar" to resume.
                isPaused=true;

                //Mostrar infofrmacion sobre el ejercicio
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        //MOSTRAR PUBLICIDAD
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);


        //MOSTRAR PUBLICIDAD
        setUpBottomBanner();

        //Mostrar la palabra preparate mientas eespera para comenzar la cuenta regresiva
        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Duracion fija de la pausa en segundos
        final String selected = "10";
        // Definir la duracion
        duration = Integer.parseInt(selected);
        // Inicia la barrra de progreso
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees so that, as the remaining share falls from 100 to 0, it
        // empties from the other end.
        progressBar.setRotation(180);

        // Inicia el textView
        textView = (TextView) findViewById(R.id.timer);

        //Correr voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Establezca la cuenta regresiva a la duracion especificada
        final long millisecondsInFuture = duration * 1000;

        //Ayuda Sobre las rutinas Clases en la pausa
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown pauses while the help dialog is open. Closing the dialog doesn't
                // resume it.
                isPaused=true;
                new DialogInfoGiantSet(Pause_24.this);
            }
        });

        // Establezca la cuenta regresiva a la duracion especificada
        countDownTimer = new CountDownTimer(millisecondsInFuture, 100) {

            public void onTick(long millisUntilFinished) {

                // Si la aplicación esta en pausa, no actualizar nada más
                if (isPaused || isCanceled) {
                    // After the cancel, onFinish must not run for this timer. Otherwise it would
                    // open the next exercise even though the user paused.
                    cancel();
                } else {

                    //convertir milisegundos a segundo y establecer los segundos restantes en el TextView
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Actualizar la barra de progreso
                    final int percent = (int) (((millisUntilFinished) / (duration * 10)));
                    progressBar.setProgress(percent);

                    // Actualizar timeRemaining
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // Ejecute una propiedad si es se ha activado en Shared Prefs
                boolean pitoActivo = sharedPref.getBoolean("pito", true); //el valor por defecto Activado
                if (pitoActivo) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                //Ejecutar voz si se ha activado en Shared Prefs
                boolean tttVoz = sharedPref.getBoolean("voz", true); //el valor por defecto Activado
                if (tttVoz) {
                    final String txtReady = ejercicioName;
                    ttsManager.initQueue(txtReady);
                }

                // Establece la barra progreso en 0
                progressBar.setProgress(0);

                // Comience la siguiente actividad
                Intent mainIntent = new Intent(Pause_24.this, MainActivity24.class);
                Pause_24.this.startActivity(mainIntent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and every activity below it in the same
                // task. MainActivity24 then becomes the only screen left, so back from there can't
                // return to this pause.
                finishAffinity();
            }
        };
        countDownTimer.start();

        //boton para cerrar la aplicacion
        ImageView CerrarApp = (ImageView) findViewById(R.id.buttonClose);
        CerrarApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina (Pause_24.this);
                gifImageView.stopAnimation();
                // The timer stops on its next tick whatever the user picks in the dialog. Choosing
                // to stay still needs "continuar" to restart the countdown.
                isPaused=true;
            }
        });

        //Compartir Rutinas
        ImageView shareActivity = (ImageView) findViewById(R.id.buttonShare);
        shareActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown pauses so that sharing doesn't get cut off by the jump to the next
                // exercise.
                isPaused=true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");//pega el link de la aplicacion para compartir
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Ejecutar voz si se ha activado en Shared Prefs
                boolean tttVoz = sharedPref.getBoolean("voz", true); //el valor por defecto Activado
                if (tttVoz) {
                    final String txtReady = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(txtReady);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Reanudar la cuenta regresiva con el tiempo restante
                final long millisecondsInFuture = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Establezca la cuenta regresiva a la duracion especificada
                countDownTimer = new CountDownTimer(millisecondsInFuture, 100) {

                    public void onTick(long millisUntilFinished) {

                        // Si la aplicación esta en pausa, no actualizar nada más
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            //convertir milisegundos a segundo y establecer los segundos restantes en el TextView
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Actualizar la barra de progreso
                            final int percent = (int) (((millisUntilFinished) / (duration * 10)));
                            progressBar.setProgress(percent);

                            // Actualizar timeRemaining
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        //Ejecutar voz
                        if (sharedPref.getBoolean("voz", true)) {
                            final String txtReady = ejercicioName;
                            ttsManager.initQueue(txtReady);
                        }

                        // Establece la barra progreso en 0
                        progressBar.setProgress(0);

                        // Comience la siguiente actividad
                        Intent mainIntent = new Intent(Pause_24.this, MainActivity24.class);
                        Pause_24.this.startActivity(mainIntent);
                        overridePendingTransition(0, 0);
                        // This matches the first timer's finish: the task is cleared, not just this screen.
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        //Poner en pausa el contador
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;

                //Ejecutar voz si se ha activado en Shared Prefs
                boolean tttVoz = sharedPref.getBoolean("voz", true); //el valor por defecto Activado
                if (tttVoz) {
                    final String txtReady = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(txtReady);
                }
            }
        });

        //Boton para ejecutar ejercicio anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting isCanceled as well as isPaused makes sure any running timer cancels
                // itself on its next tick. That stops it from opening MainActivity24 on top of the
                // activity being started here.
                isPaused = true;
                isCanceled = true;

                //Ejecutar voz si se ha activado en Shared Prefs
                boolean tttVoz = sharedPref.getBoolean("voz", true); //el valor por defecto Activado
                if (tttVoz) {
                    final String txtReady = ejercicio0Name;
                    ttsManager.initQueue(txtReady);
                }

                // Comience la siguiente actividad
                Intent mainIntent = new Intent(Pause_24.this, MainActivity23.class);
                Pause_24.this.startActivity(mainIntent);
                overridePendingTransition(0, 0);
                // Only this activity finishes here, unlike when the timer runs out. Earlier
                // activities stay on the back stack.
                finish();
            }
        });

        //Boton para ejecutar el proximo ejercicio de una vez
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags stop the running countdown, so skipping ahead doesn't open
                // MainActivity24 a second time when the timer would have run out.
                isPaused = true;
                isCanceled = true;

                //Ejecutar voz si se ha activado en Shared Prefs
                boolean tttVoz = sharedPref.getBoolean("voz", true); //el valor por defecto Activado
                if (tttVoz) {
                    final String txtReady = ejercicioName;
                    ttsManager.initQueue(txtReady);
                }

                // Comience la siguiente actividad
                Intent mainIntent = new Intent(Pause_24.this, MainActivity24.class);
                Pause_24.this.startActivity(mainIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts each time the activity becomes visible again. It starts even if
        // the countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Mostrar cuadro de dialogo al presionar el boton back
    @Override
    public void onBackPressed () {
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        // Back never leaves directly. It pauses the countdown and asks through the close dialog
        // instead.
        isPaused=true;
    }

    private void setUpBottomBanner() {
        //DEVICE ID FOR ADS banner
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume () {
        super.onResume();
        // The banner is resumed, paused and destroyed along with the activity's lifecycle. The
        // null checks cover calls made before the banner has been found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause () {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //Cuadro de dialogo para cerrar la actividad
    private class DialogCerrarRutina {
        /**
         * This builds and shows the close-routine dialog straight from the constructor. The
         * instance itself isn't kept. Closing the dialog or picking "continuar" only dismisses it,
         * and the countdown stays paused.
         */
        private DialogCerrarRutina(final Context mContext) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout draw its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled stops the paused timer for good before this activity finishes and
                    // the routine screen opens.
                    isCanceled = true;
                    finish();
                    Pause_24.this.startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
