package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {


    //viariables de texto para google Ads
    /**
     * The BottomBanner ad view to display at the bottom of the screen.
     */
    private AdView mBottomBanner;
    //identificador de dispositivo
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    private ProgressBar progressBar;
    private TextView textView;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    private int duration; // tiempo
    private GifImageView gifImageView;

    //text to speech
    private TTSManager ttsManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);


        //nombre imagene Display
        ejercicioName = getResources().getString(R.string.barra_m7_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_10);
        ejercicioGif = "barra_m7_10.gif";
        ejercicioVideo = "Ai2nNHpF-VI";
        ejercicioNext =  getResources().getString(R.string.barra_m7_20);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_04);

        // nombre en Display
        TextView ejerciciosName = (TextView) findViewById(R.id.titulo);
        ejerciciosName.setText(ejercicioName);


        // Puede usar "gifs" como vista, aqu√≠ se utiliza "gifs" "gifImageView" como vista
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A missing or unreadable asset leaves the view without a GIF; the exception is ignored
        // and the screen still loads.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // datos para la actividad de informacion
        final String titu= ejercicioName;
        final String  des= ejercicioDesc;
        final String  g= ejercicioGif;
        final String  v= ejercicioVideo;

        //nombre imagene Display
        ImageView imagen_1 = (ImageView) findViewById(R.id.ejer19);
        imagen_1.setImageResource(R.drawable.ic_tool_8);

        //informacion icono
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();// parar gifImageView
                // The flag is only read by the timer's onTick, which then cancels itself;
                // returning from the info screen does not restart it until play is pressed.
                isPaused = true;// parar conuntdownTimer
                // abrir actividad Info
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        // Sounds preference
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // duracion tiempo en cada Ejercicio
        String[] separated1 = "35".split("In");
        String durationLimit = separated1[0];
        duration = Integer.parseInt(durationLimit);//segundos de entrenamientos

        //Para el boton de Entrenamiento
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();// parar gifImageView
                isPaused = true;// parar conuntdownTimer

                new DialogInfoSuperSet(MainActivity19.this);//Informacion de SuperSet

            }
        });


        /**
         * GoogleAds
         */
        // Set up the bottom Ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        // El usuario hace clic en el botton "Reproducir" para empezar la actividad
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();//empezar gifImageView
                isPaused = false;// Empezar conuntdown
                isCanceled = false;


                // Resumes from the last value saved by a tick. Each press starts a new timer; if
                // the previous one has not yet seen the pause flag on a tick, both can run until
                // it does.
                long timeLeft = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeLeft, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops the timer directly; the flags are checked on the
                        // next tick (up to 100 ms later) and the timer cancels itself, leaving
                        // timeRemaining at the last shown value.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is on a 0–100 scale: millis / (duration*10) maps full
                            // duration to 100, e.g. 35 s gives 35000/350 = 100 and 17500 ms left
                            // gives 50. Division by zero if duration is 0.
                            int prog = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(prog);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //text to voice
                if (sharedPref.getBoolean("voz", true))
                        ttsManager.initQueue(getResources().getString(R.string.sn_weiter));

            }
        });


        // El usuario hace clic en el boton "Pause" para detener la actividad
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();//parar gifImageView
                //tex-voz
                if (sharedPref.getBoolean("voz", true))
                        ttsManager.initQueue(getResources().getString(R.string.sn_pause));

                isPaused = true;//parar conuntdownTimer
            }
        });


        // El usuario hace clic en el boton "Left" para que vaya a la actividad anterior
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick and cannot call
                // onCountdownFinish after this screen has moved on.
                isPaused = true; // Stop countdown
                isCanceled = true;

                //tex-voz
                if (sharedPref.getBoolean("voz", true))
                        ttsManager.initQueue(getResources()
                        .getString(R.string.pausa) +ejercicioName);

                // The left button opens Pause_19 and the right button opens Pause_20; both close
                // this screen without an animation.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // El usuario hace clic en el boton "Right" para que siga con la siguiente actividad
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true; // Stop countdown
                isCanceled = true;

                //tex-voz
                if (sharedPref.getBoolean("voz", true))
                        ttsManager.initQueue(getResources()
                        .getString(R.string.pausa) +ejercicioNext);

                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        // El usuario hace clic en el boton de "Cerrar" para que vuelva a la actividad de inicio
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity19.this); //Abrir dialogo
                gifImageView.stopAnimation();//parar gifImageView
                isPaused = true;//parar conuntdownTimer
            }
        });

        // El usuario hace clic en el boton de "Compartir" para que comparta la aplicacion
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();//parar gifImageView
                isPaused = true;//parar conuntdownTimer
                // Compartir la aplicacion
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                MainActivity19.this.startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        // progressBar and textView are assigned after the listeners are registered but before the
        // first timer starts, so ticks always find them set.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);//barra de progreso
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer); // tiempo


        //Text to speak
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // The first countdown starts as soon as the screen is created, without waiting for the
        // play button. duration is in seconds, so 35 gives 35000 ms.
        long timeLeft = duration * 1000;
        countDownTimer = new CountDownTimer(timeLeft, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same 0–100 mapping as the resumed timer: remaining millis divided by
                    // duration*10, so 35000 ms → 100 and 0 → 0. The bar is rotated 180 degrees, so
                    // it drains from the other side.
                    int prog = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(prog);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }


    //para gifImageView:
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    //Abrir Dialogo para cerrar la activida
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity19.this); //Abrir dialogo

        gifImageView.stopAnimation();//parar gifImageView
        isPaused = true;//parar conuntdownTimer
    }


    // Cuando el timer con "CountdownTimer" se termine
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // El usuario puede escuchar el "Pito" o no
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        //tex-voz
        if (sharedPref.getBoolean("voz", true))
                ttsManager.initQueue(getResources()
                .getString(R.string.pausa) + ejercicioNext);

        // This is the same target as the right button, so finishing naturally and skipping ahead
        // both lead to the same screen.
        Intent intent = new Intent(MainActivity19.this, Pause_20.class);//on a next active
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    /* Cerrar compeletamente la actividad

         */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            // quitar titulo
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so back or an outside tap dismisses it, like the close and
            // continue buttons do. The timer stays paused until play is pressed.
            dialog.setCancelable(true);
            // Para que no haya color de fondo
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //cuadro_dialogo_cerrar_rutina.xml es la interfaz de usuario
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //imagen cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //despues cerrar: startActivity
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This stops the countdown on its next tick. The routine screen is started.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase4ActivityNivel_2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });

            //boton cerrar el dialogo
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    /**
     * Sets up the bottom Ad
     */
    private void setUpBottomBanner() {
        // Create an Ad Request object
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load Bottom Ad from the adRequest object
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
                /**
                 * An Ad has loaded
                 *
                 * */
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is assigned in onCreate before these callbacks, but the null check guards
        // resume, pause and destroy anyway.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

}
