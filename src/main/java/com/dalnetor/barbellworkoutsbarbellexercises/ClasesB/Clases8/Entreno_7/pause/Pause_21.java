/*
 * Runs a 60-second rest countdown before one barbell exercise, showing that exercise's title,
 * animated GIF and pictures, with controls to pause, resume, share, open the exercise detail, open
 * an info dialog or move to a neighbouring screen. All controls share the flags isPaused and
 * isCanceled with the running CountDownTimer: a control only sets a flag, and the timer's next
 * tick sees it and cancels itself, keeping the last remaining time in timeRemaining. Play builds a
 * fresh timer from that saved time. When a timer reaches zero it may whistle and speak the
 * exercise name, depending on preferences, then opens MainActivity21 and closes this task's
 * activity stack with finishAffinity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Rest length in seconds, set to 60 in onCreate; it is used both to build the first timer and
     * to scale the progress ring.
     */
    private int duration;
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back; read by every onTick, which cancels the timer
     * while it is true.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; Play restarts the countdown from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the countdown currently running, replaced each time Play is pressed so the old one can
     * be cancelled first.
     */
    private CountDownTimer countDownTimer;
  public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private  GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so rotation never recreates the activity and restarts the
        // countdown.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // datos del ejercicio

            ejercicio0Name = getResources().getString(R.string.barra_m2_10);

            ejercicioName = getResources().getString(R.string.barra_m2_10);

            ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);

            // Asset file name, read as raw bytes below and also passed to the detail screen.
            ejercicioGif = "barra_m2_10.gif";

            ejercicioVideo = "E_YTRdNN9Z8";


            TextView tituloView = findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        //  Gif animado bytes
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF file is read from assets into memory before it is handed to the view;
            // if it can't be read, the GIF stays empty and the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView imageView = (ImageView) findViewById(R.id.ejer21);

        imageView.setImageResource(R.drawable.ic_ejercicios);

        // SRC_IN keeps the icon's shape and paints every visible pixel in the red color resource.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // imagen  div
        ImageView imagen = (ImageView)findViewById(R.id.image);

        imagen.setImageResource(R.drawable.clases_b_10);


        // Abrir el detalle del ejercicio
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout imageView2 = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and pauses the timer, so the rest does not run
        // out while the user reads; the countdown resumes only through Play.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Detener el gif
                gifImageView.stopAnimation();
                // pausar temporizador
                isPaused = true;

                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        // Admob carga  Banner home
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // textview
        TextView textView1 = (TextView) findViewById(R.id.textPausa);
        // Sets the heading text from a string resource (the "preparate" string).
        textView1.setText(R.string.preparate);

        // Cargar preferencia  cuenta atrás temporizador tts
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String valor = "60";
        // The duration comes from a fixed string here, not from sharedPref, so every rest lasts 60
        // s.
        duration = Integer.parseInt(valor);


        // Ruedecilla de progreso
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes the ring draw in the opposite direction while it
        // empties.
        progressBar.setRotation(180);

        // temporizador cuenta atrás
        textView = (TextView) findViewById(R.id.timer);


                ttsManager = new TTSManager();
                // The speech engine is set up before the timer starts, because onFinish and the
                // buttons queue speech through it.
                ttsManager.init(this);


                // Cuenta atrás intervalo y tiempo
                long timeCountInMilliSeconds = duration*1000;
        ImageView iv_infoDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info button shows the DialogInfoClase8Entreno7 dialog and pauses the timer and the
        // GIF just as the other overlays do.
        iv_infoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detener gif
                gifImageView.stopAnimation();
                // pausar temporizador
                isPaused = true;

                DialogInfoClase8Entreno7  infoDialog = new DialogInfoClase8Entreno7  (Pause_21.this);
            }

        });

        // Ticks every 100 ms across 60000 ms (60 × 1000); the anonymous subclass supplies the
        // display, progress and finishing logic.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 100) {

            public void onTick(long millisUntilFinished) {
                // While neither flag is set, each tick updates the seconds label, the ring and
                // timeRemaining; once either flag is set, the tick cancels the timer and
                // timeRemaining keeps its last value.
                if(!isPaused&&!isCanceled){
                    // temporizador
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // rueda
                    int minusSeconds = (int) ((millisUntilFinished)/(duration * 10));
                    // Dividing by duration × 10 turns milliseconds into hundredths of the full
                    // rest: with duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms
                    // gives 50 and 599 ms gives 0.
                    progressBar.setProgress(minusSeconds);
                    // guarda tiempo actual
                    timeRemaining = millisUntilFinished;
                }
                else {
                    // Cancelling from inside onTick stops further callbacks, which makes this the
                    // only place where a pause actually halts the countdown.
                    cancel();
                }
            }

            // Runs only when the countdown reaches zero without being cancelled; both preference
            // keys default to true when they were never saved.
            public void onFinish() {
                // pitido final
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // texto to speech voz
                if (sharedPref.getBoolean("voz", true)) {

                    name00();

                }

                // Empties the ring, since the last tick can leave a small value such as 0 or 1.
                progressBar.setProgress(0);

                // Pasar al siguiente ejercicio
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        // Moves straight on to the next workout screen with no transition
                        // animation.
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // finishAffinity closes this activity and the ones below it in the task
                        // with the same affinity, so Back from the next screen does not return to
                        // this rest.
                        finishAffinity();

            }

            // The exercise title is queued for speech when the rest ends.
            private void name00() {
                String name = ejercicioName;
                ttsManager.initQueue(name);
            }

        }.start();


        // Botón cerrar pantalla
        ImageView iv_close = (ImageView) findViewById(R.id.buttonClose);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // The close button shows the confirmation dialog and pauses the timer; the
               // countdown stays paused even if the dialog is dismissed, until Play is pressed.
               DialogCerrarRutina closeDialog = new DialogCerrarRutina(Pause_21.this);

                // Detener gif
                gifImageView.stopAnimation();
                // pausar temporizador
                isPaused = true;
            }
        });

        // Botón compartir pantalla
        ImageView iv_share = (ImageView) findViewById(R.id.buttonShare);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detener gif
                gifImageView.stopAnimation();
                // pausar temporizador
                isPaused = true;

                // Shares plain text through the system chooser; the timer is paused first because
                // the chooser hides this screen.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Botón  >> Play
        ImageView ivPlay = findViewById(R.id.continuar);
        // Play clears both flags before creating the new timer, so the new timer's first tick is
        // not cancelled right away.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Continue  tts
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the resume aloud when the voice preference is on.
                    String name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(name);
                }

                // Iniciar Gif
                gifImageView.startAnimation();

                // Volver a 0 cancelar
               isPaused = false;
                isCanceled = false;

                // Guardar el anterior progreso o tiempo
                long timeRemaining2 = timeRemaining;
                // Continuar con el tiempo restante
               if (countDownTimer != null) {
                   // Cancelling the old timer first stops two timers from running at once and both
                   // writing timeRemaining.
                   countDownTimer.cancel();
               }
               // The new countdown starts from the last saved remaining time instead of the full
               // 60 s; for example, pausing with 23400 ms left restarts it at 23400 ms, showing 23
               // and a ring of 39.
               countDownTimer = new CountDownTimer(timeRemaining2, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // temporizador
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // rueda
                            int minusSeconds = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(minusSeconds);

                            // guarda el tiempo actual
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Only the voice preference is checked here, so after a resume no whistle
                    // plays when the rest ends; the rest of the finish steps match the first
                    // timer's.
                    public void onFinish() {
                        // texto to speech voz
                        if (sharedPref.getBoolean("voz", true)) {
                            name00();
                        }

                        progressBar.setProgress(0);

                        // Pasar la siguiente actividad
                                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                finishAffinity();

                    }

                    private void name00() {
                        String name = ejercicioName;
                        ttsManager.initQueue(name);
                    }

                }.start();
            }
        });

        // Botón pausa
        ImageView ivPause =  (ImageView) findViewById(R.id.pausa);
        // Pause sets the flag and stops the GIF; the timer itself cancels on its next tick, at
        // most about 100 ms later.
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detener el gif
                gifImageView.stopAnimation();
                //pausar temporizador
                isPaused = true;

                // tts pausar
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(name);
                }
            }
        });

        // Botón anterior pantalla padre
        ImageView leftButton = (ImageView) findViewById(R.id.left);
        // Going back both pauses and cancels, so the countdown can't finish and open
        // MainActivity21 after leaving this screen.
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // pausar temporizador
                isPaused = true;

                // detener temporizador
                isCanceled = true;

                // tts Salir
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks ejercicio0Name, which onCreate loads from the same string resource as
                    // ejercicioName.
                    String name = ejercicio0Name;
                    ttsManager.initQueue(name);
                }

                // Pasar a la pantalla anterior
                   Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                    // Only finish() is called here, so the activities below this one in the back
                    // stack stay in place.
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    Pause_21.this.finish();
            }
        });

        // Botón siguiente pantalla padre
        ImageView rightButton = (ImageView) findViewById(R.id.right);
        // Skipping forward cancels the countdown and opens the same next screen that onFinish
        // would open.
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // pausar temporizador
                isPaused = true;

                // detener temporizador
                isCanceled = true;

                // tts Salir
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                // Pasar a la siguiente pantalla
                       Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        Pause_21.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, for example after
        // returning from the detail screen, even though the timer is still paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden.
        gifImageView.stopAnimation();
    }
    /**
     * super.onBackPressed is not called, so Back only opens the close dialog and pauses; leaving
     * happens only through the dialog's exit button.
     */
    @Override
    public void onBackPressed() {

        // Mostrar el diálogo de cerrar rutina
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);


         gifImageView.stopAnimation();
        //pausar temporizador
        isPaused = true;

    }

    // MOSTRAR ANUNCIO BANNER EN LA PANTALLA
    private void setUpBottomBanner() {
        // Builds the ad request and registers DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                 .addTestDevice(DEVICE_ID)

                .build();

        // Loads the banner; the listener callbacks below are empty, so ad events change nothing on
        // this screen.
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

    /**
     * The banner's pause, resume and destroy follow the activity lifecycle; the null checks cover
     * a call that arrives before onCreate has assigned the view.
     */
    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Builds and shows the exit confirmation dialog as soon as it is constructed; callers keep no
     * use of the object once it exists.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be closed with Back or an outside tap, and that, like
            // the close and continue buttons, leaves the timer paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            dialog.show();

            ImageView buttonClose1 = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            // Botón cerrar cuadro de diálogo
                buttonClose1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                // Botón salir cuadro de diálogo
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                    // Exit sets isCanceled so that no later tick or finish can open the next
                    // workout, then closes this screen and opens the routine screen
                    // Clase8ActivityEntreno7.
                    @Override
                    public void onClick(View v) {

                    // detener temporizador
                        isCanceled = true;

                    // Volver a la pantalla de la rutina
                        finish();
                        startActivity( new Intent(getApplicationContext(), Clase8ActivityEntreno7.class));

                }
            });
            // botón continuar con el cuadro de diálogo
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue only dismisses the dialog; the user must press Play to restart the
                    // countdown.
                    dialog.dismiss();
                }
            });
        }
    }
}
