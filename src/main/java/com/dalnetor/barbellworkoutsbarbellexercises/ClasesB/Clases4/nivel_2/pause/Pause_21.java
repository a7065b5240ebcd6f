/*
 * Runs a 70-second rest countdown before a superset exercise, showing the exercise's animated GIF,
 * a progress bar, a seconds label and a bottom ad banner. A CountDownTimer drives the display, and
 * when it ends it can whistle and speak the exercise name, then opens MainActivity21. Pausing
 * works through flags: any listener that sets isPaused or isCanceled makes the next tick cancel
 * the timer. timeRemaining is written on every running tick, and the continue button restarts from
 * it. The arrow buttons jump to MainActivity20 or MainActivity21, and the close button and back
 * key open a dialog that can leave for Clase4ActivityNivel_2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Bottom ad banner, loaded in setUpBottomBanner and resumed, paused and destroyed in the
     * lifecycle methods at the end.
     */
    private AdView mBottomBanner;

    //AdMob Banner Test
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    //Delclaración de variables para el fondo animado
    private GifImageView gifImageView;

    /**
     * Default preferences, read for the "pito" whistle switch and the "voz" voice switch; both
     * count as on when unset.
     */
    private SharedPreferences sharedPref;

    /**
     * Speech helper; it is initialised in onCreate before any listener or timer callback queues
     * text on it.
     */
    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    /**
     * Rest length in seconds; it also sets the divisor that turns milliseconds into progress.
     */
    private int duration;
    private TextView textView;

    /**
     * Set by the pause, info, share, close and back actions; the running timer sees it on its next
     * tick and cancels itself.
     */
    private boolean isPaused = false;      //boolean para pausar el progreso
    /**
     * Set by the arrow buttons and the exit choice so the timer stops before the screen is left;
     * continue clears it again.
     */
    private boolean isCanceled = false;    //boolean para cancelar el final del progreso
    /**
     * Milliseconds left at the last tick that ran unpaused; continue builds its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * The only live countdown; continue cancels it and replaces it.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the previous exercise, spoken when the left arrow returns to it.
     */
    String ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so a rotation never recreates the activity and restarts the
        // countdown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Declaración donde desplegará la fuente del local para poder desplegar el fondo
        this.setContentView(R.layout.activity_clase_ejercicio_superset);

        // Título del ejercicio que se resalta en la parte superior de la activity
        ejercicio0Name = getResources().getString(R.string.barra_m7_20);
        // The upcoming exercise: its title is shown here, and title, description, GIF asset and
        // video id are handed to the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m7_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_10);
        ejercicioGif = "barra_m7_10.gif";
        ejercicioVideo = "Ai2nNHpF-VI";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);

        //Definir la variable del fondo animado en un recurso
        try {
            // The whole GIF asset is read into memory, because the view takes raw bytes; the bytes
            // must be set before startAnimation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer21 = findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and fills it with the red colour.
        ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_04);

        // Copied into final locals so the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {

                // Pauses before opening the detail screen; the countdown resumes only when
                // continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent detailActivity = new Intent(Pause_21.this, DetailActivityClases.class);
                detailActivity.putExtra("titulo", titu);
                detailActivity.putExtra("desc", des);
                detailActivity.putExtra("gif", g);
                detailActivity.putExtra("video", v);
                startActivity(detailActivity);

            }
        });



        //ADMOB
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();    //Método para cargar la publicidad

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 70 seconds, so total below is 70 * 1000 = 70000 ms.
        duration = Integer.parseInt("70");

        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar fills and drains from the opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //Instanciando el Text To Speech para que anuncie ejercicio
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long total = duration * 1000;

        // Abre la ventana con información del ejercicio

        ImageView info2 = findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses the GIF and countdown the same way as the other buttons before opening
                // the info dialog.
                new DialogInfoSuperSet(Pause_21.this);
            }
        });

// Función de la cuenta regresiva dentro de los segundos establecidos
        countDownTimer = new CountDownTimer(total, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer is never stopped directly by the buttons; they only set flags, and
                // this check cancels on the next tick and leaves timeRemaining at the previous
                // value.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration * 10 = 700, so 70000 ms gives 100, 35000 ms gives 50
                    // and 699 ms gives 0, a percentage of the rest left; the label shows whole
                    // seconds truncated, so 69999 ms reads 69.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                //Si está activado (preferencia) sonará el pito

                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)){
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                // finishAffinity closes this task's activities below as well, so back from the
                // workout screen does not return to this pause.
                Intent MainActivity21 = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(MainActivity21);
                overridePendingTransition(0,0);
                finishAffinity();
            }
        }.start();


        //Cerrar la rutina
        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating the dialog object displays it; the pause flags then stop the countdown
                // until continue is pressed.
                DialogCerrarRutina d = new DialogCerrarRutina(Pause_21.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir por redes sociales
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses before the chooser covers the screen, so the rest time does not run out
                // while sharing.
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text send intent, offered through the system chooser so the user picks the
                // target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        //Continuar la cuenta regresiva después de la pausa mediante un botón IMAGEVIEW
        ImageView continuar = findViewById(R.id.continuar);
        // Resumes by building a fresh timer from timeRemaining, since a cancelled timer is not
        // restarted.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //AUDIO DE WEITER
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);       //REPRODUCE LA VOZ => WEITER!
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Shadows the 70000 ms total from onCreate; for example, pausing with 42300 ms
                // left restarts with 42300, and the label continues from 42.
                final long total = timeRemaining;

                // Each press of continuar cancels the previous timer and starts another, so only
                // one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer; the progress still divides by duration * 10,
                // so the bar carries on from where it stopped rather than refilling.
                countDownTimer = new CountDownTimer(total, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Voice only on this finish path, followed by the same switch to
                        // MainActivity21.
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }

                        progressBar.setProgress(0);
                        Intent MainActivity21 = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(MainActivity21);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        // Acción de la pausa. IMAGEVIEW
        ImageView button = findViewById(R.id.pausa);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The spoken cue is queued after the flag is set, so it plays while the countdown
                // is already stopping.
                isPaused = true;

                //PAUSE IMAGEBUTTON => REPRODUCE LA VOZ => PAUSE!
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
            }
        });

        //Retorna a MainActivity20 al presionar la flecha arriba
        ImageView left = findViewById(R.id.left);
            left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the running timer cancels itself and cannot fire onFinish
                // after this screen is left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String ejercicio = ejercicio0Name;
                    ttsManager.initQueue(ejercicio);
                }

                Intent MainActivity20 = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(MainActivity20);
                overridePendingTransition(0,0);
                // Only this activity is finished here, unlike the timer's finishAffinity.
                finish();
            }
        });

        //Saltar al siguiente ejericio al presionar la flecha abajo
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the pause and goes straight to the exercise the countdown
                // would have opened.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                Intent MainActivity21 = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(MainActivity21);
                overridePendingTransition(0,0);
                finish();
            }
        });



    }

    // Inicia la animación del fondo
    @Override
    protected void onStart() {
        super.onStart();
        // The animation starts again each time the activity becomes visible and stops in onStop,
        // so it never runs while hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    // Dialog con las opciones para cerrar la rutina
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog; callers need only instantiate it.
         * Cancelable, so tapping outside also dismisses it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown cancelled so a pending tick stops it instead of reaching
                    // onFinish, then leaves for the level screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_2.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses; the countdown stays paused until the continue button on the
                    // screen is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Back never leaves directly; it pauses and offers the close dialog instead.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina d = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    //AD MOB
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading; both listener callbacks
        // are left empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    @Override
    public void onResume(){super.onResume();if(mBottomBanner!=null){mBottomBanner.resume();}}
    @Override
    public void onPause() {   super.onPause();if(mBottomBanner!=null){mBottomBanner.pause();}}
    @Override
    public void onDestroy(){super.onDestroy();if(mBottomBanner!=null){mBottomBanner.destroy();}}



}
