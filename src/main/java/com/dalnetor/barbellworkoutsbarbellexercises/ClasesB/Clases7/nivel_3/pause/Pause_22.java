/*
 * Runs a 70-second rest countdown before the exercise whose name comes from R.string.barra_m6_6,
 * then opens MainActivity22. onCreate fills the layout, loads the exercise gif from assets, starts
 * a countdown that updates a text timer and a reversed progress bar, and wires up the buttons.
 * Pause, info, share, close and back set the shared isPaused flag, which makes the running timer
 * cancel itself on its next tick, while timeRemaining keeps the last remaining time. Continue
 * builds a fresh timer from that value. Previous and next also set isCanceled and jump straight to
 * MainActivity21 or MainActivity22, and the bottom banner ad follows the activity's resume, pause
 * and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * ejercicio0Name is spoken when going back to MainActivity21, while ejercicioName is both the
     * on-screen title and the name spoken when moving on to MainActivity22.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name that is read into bytes for the GifImageView and passed, with the other
     * three strings, to DetailActivityClases.
     */
    String ejercicioGif;
    String ejercicioVideo;


    private ProgressBar progressBar;
    /**
     * Rest length in seconds, also used as the base of the progress divisor (duration * 10), so it
     * must stay above zero or the integer division in onTick throws.
     */
    private int duration;
    private GifImageView gifImageView;

    private TTSManager ttsManager = null;
    /**
     * isPaused and isCanceled are checked on every tick; if either is true the timer cancels
     * itself, which is how the pause, navigation and exit paths stop the countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick, from which continue restarts. It stays 0
     * until the first tick, so pressing continue before then starts a timer of 0 ms.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private TextView textView;

    private com.google.android.gms.ads.AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner so that this device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Obligar a la pantalla a quedarse vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m6_5);
        ejercicioName = getResources().getString(R.string.barra_m6_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_6);
        ejercicioGif = "barra_m6_6.gif";
        ejercicioVideo = "k17nuDRp2l0";

        // Poner el nombre del ejercicio
        TextView title   = (TextView)findViewById(R.id.titulo);
        title.setText(ejercicioName);


        // Poner el gif animado del ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory because GifImageView takes raw bytes; if the asset
            // cannot be opened, the exception is dropped and no gif is set.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}


        ImageView imageEjer = (ImageView)findViewById(R.id.ejer22);
        imageEjer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints all of its opaque pixels in colorRojo.
        imageEjer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_07);


        // ir a la página de información del ejercicio
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout infoEjercicio = (LinearLayout)findViewById(R.id.info);
        // Pauses before opening the detail screen; nothing here resumes the timer on return, so
        // the user has to press continue.
        infoEjercicio.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        // Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must come after mBottomBanner is assigned, since setUpBottomBanner uses the field
        // directly.
        setUpBottomBanner();



        TextView mensaje = (TextView)findViewById(R.id.textPausa);
        mensaje.setText(R.string.preparate);



        // Comenzar
        // Obtener una referencia para el editor de configuración por defecto
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Almacenar duración del set
        String dur = "70";
        // 70 seconds; duracion below turns this into 70,000 ms for the timer.
        duration = Integer.parseInt(dur);


        // Obtener una referencia para la barra de progreso y el texto
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar empties from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // Inicializar el TTS
        ttsManager = new TTSManager();
        // Created before the timer and buttons so that every later initQueue call finds it set.
        ttsManager.init(this);

        // Tiempo que dura el ejercicio
        long duracion = duration * 1000;



        // DIALOG VENTANA NORMAL

        // Ir a DialogInfoGiantSet
        ImageView info = (ImageView)findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown while the dialog is open; closing it does not resume, so
                // continue is needed.
                new DialogInfoGiantSet(Pause_22.this);
            }
        });



        // countTimer
        countDownTimer = new CountDownTimer(duracion, 100) {

            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {

                    cancel();

                } else {

                    // Integer division truncates, so 69,999 ms shows as 69.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining time onto 0 to 100: with duration 70 the divisor is 700, so
                    // 70,000 ms gives 100, 35,000 ms gives 50 and 699 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Saved on every tick so that a later continue can rebuild the timer from this
                    // point.
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // Silbato si está activado en los ajustes
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                // Voz para que el usuario sepa que tiene que empezar el siguiente ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String siguienteEjercicio = ejercicioName;

                    ttsManager.initQueue(siguienteEjercicio);
                }



                progressBar.setProgress(0);

                Intent nextActivity = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(nextActivity);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and the ones below it with the same
                // affinity, so pressing back in MainActivity22 does not come back to this rest
                // screen.
                finishAffinity();
            }
        }.start();



        // Cerrar activity
        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the quit dialog and pauses; dismissing the dialog leaves the timer
                // stopped.
                new DialogCerrarRutina(Pause_22.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        // Share butoon
        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pauses before the share chooser takes over the screen.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });




        //--------------------------------------------------------------------------------------
        // Botón continuar
        //--------------------------------------------------------------------------------------
        ImageView continueButton = (ImageView)findViewById(R.id.continuar);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Voz para que el usuario sepa que el ejercicio continúa, según los ajustes
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);// "continua"
                    ttsManager.initQueue(weiter);
                }



                // Clears both flags before the new timer starts; otherwise its first tick would
                // cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // continuar con el timer
                long timeRemainingMillis = timeRemaining;

                if (countDownTimer != null) {
                    // Stops the previous timer so that two timers never update the display and
                    // timeRemaining together, for example when continue is pressed while the
                    // countdown is already running.
                    countDownTimer.cancel();
                }
                // This onFinish speaks the exercise name and moves on like the first timer, but it
                // has no whistle step.
                countDownTimer = new CountDownTimer(timeRemainingMillis, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {

                            cancel();

                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same 0 to 100 mapping as the first timer, still based on the full
                            // duration, so a resumed bar continues from where it stopped.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String next = ejercicioName;
                            ttsManager.initQueue(next);
                        }


                        progressBar.setProgress(0);

                        Intent nextActivity = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(nextActivity);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();

            }
        });




        //--------------------------------------------------------------------------------------
        // Botón En Pausa
        //--------------------------------------------------------------------------------------
        ImageView pauseButton = (ImageView)findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only sets the flag: the timer stops at its next tick, within about 100 ms, and
                // timeRemaining keeps the last value for continue.
                isPaused = true;

                // Voz para que el usuario sepa que el ejercicio está en pausa
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_pause);// "en pausa"
                    ttsManager.initQueue(weiter);
                }
            }
        });



        //--------------------------------------------------------------------------------------
        // Ajustes anterior/siguiente
        //--------------------------------------------------------------------------------------

        //para ir al ejercicio anterior
        ImageView anterior =(ImageView)findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so that the running timer cancels on its next tick instead of
                // counting on to onFinish.
                isPaused = true;
                isCanceled = true;

                // Voz para que el usuario sepa cuál es el ejercicio anterior
                if (sharedPref.getBoolean("voz", true)) {

                    String anterior = ejercicio0Name; // "Ejercicio anterior"

                    ttsManager.initQueue(anterior);

                }

                Intent nextActivity = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(nextActivity);
                overridePendingTransition(0, 0);
                // Only finish is called, not finishAffinity, so the earlier activities in the task
                // are kept.
                finish();

            }
        });

        //para ir al siguiente ejercicio
        ImageView siguiente =(ImageView)findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Stops the running countdown, as in the previous-exercise handler, before
                // skipping straight to MainActivity22.
                isCanceled = true;

                // Voz para que el usuario sepa que tiene que empezar el siguiente ejercicio
                if (sharedPref.getBoolean("voz", true)) {

                    String next = ejercicioName;//"Siguiente ejercicio"
                    ttsManager.initQueue(next);
                }

                Intent nextActivity = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(nextActivity);
                overridePendingTransition(0,0);
                finish();

            }
        });


    }//FIN ONCREATE


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation whenever the activity becomes visible, even while isPaused is
        // true; the timer itself stays stopped until continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Si le das atrás, te sale un diálogo diciéndote si quieres terminar el entrenamiento
        new DialogCerrarRutina(Pause_22.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }



    //----------------------------------------------------------------------------------------------
    // ANUNCIOS
    //----------------------------------------------------------------------------------------------
    private void setUpBottomBanner() {
        // Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
        // banner.
        AdRequest adRequestBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBanner);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume the AdView.
        if (mBottomBanner != null) {
            // The AdView is forwarded the activity's resume, pause and destroy so that it follows
            // the activity lifecycle.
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
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



    //----------------------------------------------------------------------------------------------
    // DIALOG CUADRO DE DIALOGO CERRAR RUTINA, SALIR VENTANA
    //----------------------------------------------------------------------------------------------
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog as a side effect of construction; callers create it and keep
         * no reference.
         */
        private DialogCerrarRutina(Context context) {

            // Cerrar activity
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside it or pressing back dismisses it; like the close and
            // continue buttons, dismissing does not restart the timer.
            dialog.setCancelable(true);
            // Transparent window background so that only the dialog layout's own drawing is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView closeButton = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button exitButton = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuarButton = (Button)dialog.findViewById(R.id.buttonContinuar);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // isCanceled is set before finish so that any tick still delivered cancels the
                    // timer rather than reaching onFinish; the Clase7ActivityNivel_3 screen is
                    // started afterwards.
                    isCanceled = true; // parar el timer del ejercicio

                    finish();

                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));

                }
            });

            continuarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }



} //FIN ACTIVITY
