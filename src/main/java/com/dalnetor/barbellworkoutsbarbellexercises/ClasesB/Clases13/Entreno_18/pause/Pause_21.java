/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's title,
 * animated GIF and a bottom ad banner. One countdown timer at a time drives the seconds text, the
 * progress bar and timeRemaining. Buttons stop it by setting isPaused or isCanceled, which the
 * timer checks on its next tick. The play button builds a fresh timer from timeRemaining, so pause
 * and resume both go through that shared field. A finished timer or the right arrow moves to
 * MainActivity21, the left arrow to MainActivity20, and the exit dialog back to
 * Clase13ActivityEntreno18; whistle and spoken cues follow the "pito" and "voz" preferences, both
 * on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Drawn flipped by setRotation(180) and refilled from the remaining milliseconds on every
     * tick.
     */
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it also sets the divisor that turns remaining milliseconds into
     * bar progress.
     */
    private int duration;
    // Remaining countdown time, used to resume after a pause
    private long timeRemaining = 0;
    /**
     * The timer now running; the play button cancels it before replacing it, so two timers never
     * write to the same views.
     */
    private CountDownTimer countDownTimer;

    // referencia AD BANNER
    private AdView mBottomBanner;

    /**
     * Spoken when the left arrow goes back to the previous exercise.
     */
    String ejercicio0Name;
    /**
     * Shown as the title and spoken when the countdown ends or the right arrow is pressed.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;

    //clase que implementa la conversión de texto a voz
    private TTSManager ttsManager = null;


    private SharedPreferences sharedPref;

    /**
     * Set by the info, close, share, pause and arrow buttons and by back; only the play button
     * clears it, so a countdown stopped by any of these stays stopped until play is pressed.
     */
    private boolean isPaused = false;// variable para pausar
    /**
     * Set only by the arrow buttons and by the exit choice of the close dialog; the timer treats
     * it like isPaused, and play clears it too.
     */
    private boolean isCanceled = false;  // Variable para cancelar contador

    // variable gif
    private GifImageView gifImageView;

    private TextView textView;// timer

    // referencia AD BANNER
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID"; // dispositivo de prueba

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);            // bloquear pantalla
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio anterior
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        //ejercicio seguinte
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView e1 = (TextView) findViewById(R.id.titulo);
        e1.setText(ejercicioName);

        // gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // Reads the whole GIF from the app assets into memory; if opening or reading fails,
            // the exception is caught, the view gets no animation and setup goes on.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // imagen
        ImageView c1 = (ImageView) findViewById(R.id.ejer21);                                    // imagen ejercicio
        c1.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colors with the red color resource.
        c1.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN); // colorear imagen

        // banner pase bloque
        ImageView ejercicios0 = (ImageView) findViewById(R.id.image);
        ejercicios0.setImageResource(R.drawable.clases_b_13);

        // enviar titulo pase bloque
        String titulo = ejercicioName;
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;

        LinearLayout mInfo = (LinearLayout) this.findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown stops at its next tick and
        // stays stopped after returning until play is pressed.
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;// si contador pausa
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //AdView into your activity’s XML layout
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        //Load an Ad into the AdView
        setUpBottomBanner();


        TextView mTextPause = (TextView) findViewById(R.id.textPausa);
        mTextPause.setText(R.string.preparate);

        //iniciar reloj cuenta atras
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotated half a turn so the bar appears to empty from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //clase que implementa la conversión de texto a voz
        ttsManager = new TTSManager();
        // Set up before the timers start, because their onFinish and several buttons queue speech
        // through it.
        ttsManager.init(this);

        // 60 seconds × 1000 gives 60,000 ms for the first countdown.
        long timeleft = duration * 1000;

        ImageView bInfoEjercicio = (ImageView) findViewById(R.id.buttonInfoClases);
        bInfoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;  // si contador pausa
                // Shows the info dialog; the countdown stops because isPaused is set, and closing
                // the dialog does not restart it.
                new DialogInfoClase13Entreno18(Pause_21.this);
            }
        });


        // contador cuanta atras
        countDownTimer = new CountDownTimer(timeleft, 100) {
            // When either flag is set, the timer cancels itself from inside its own tick, so the
            // flags act within one tick and timeRemaining keeps the last value saved before they
            // were set.
            public void onTick(long millisUntilFinished) {

                // Progresbar onPause y onCancel
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    //aplicar cuenta atras a texview
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // progressbar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // guardar tiempo restante
                    timeRemaining = millisUntilFinished;
                }
            }

            // Plays the whistle and speaks the next exercise's name if their preferences allow,
            // empties the bar, then opens MainActivity21.
            public void onFinish() {

                // recuperar pito
                boolean state = sharedPref.getBoolean("pito", true);
                if (state) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean stateVoz = sharedPref.getBoolean("voz", true);
                if (stateVoz) {
                    String nameEjercicio = ejercicioName;
                    ttsManager.initQueue(nameEjercicio);
                }

                // quedar a 0 progressbar
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // sin animacion entre activitys
                // Clears this activity and the ones below it in the same task, so back from
                // MainActivity21 does not return to this pause screen.
                finishAffinity(); // borrar activitys apilados
            }
        }.start();


        //cerrar
        ImageView bCerrar = (ImageView) findViewById(R.id.buttonClose);
        bCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog and stops the countdown; dismissing the dialog leaves it
                // stopped.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;    // si contador pausa
            }
        });


        // compartir
        ImageView bShare = (ImageView) findViewById(R.id.buttonShare);
        bShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing stops the countdown while the chooser is open; it resumes only through
                // play.
                isPaused = true;    // si contador pausa

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // Play: Continuar haciendo cuenta atras
        ImageView bContinuar = (ImageView) findViewById(R.id.continuar);
        bContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recuperar voz
                boolean state = sharedPref.getBoolean("voz", true);
                // Speaks the resume cue before the new timer starts.
                if (state) {
                    String nameEjercicio1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nameEjercicio1);
                }


                gifImageView.startAnimation();
                isPaused = false;    // si contador reanuda
                // Both flags must be clear before the new timer starts, or its first tick would
                // cancel it at once.
                isCanceled = false; // si contador reanuda

                // Resumes from the last saved tick. The previous timer is cancelled first, so only
                // one runs.
                long timeleft = timeRemaining;
                // contador cuanta atras
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // If no tick has saved a value yet, timeRemaining is still 0 and the new timer
                // starts from 0; otherwise it starts from the last saved tick, e.g. 42,300 ms
                // shows 42.
                countDownTimer = new CountDownTimer(timeleft, 100) {
                    public void onTick(long millisUntilFinished) {

                        // Progresbar onPause y onCancel
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Timer countdown
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //aplicar cuenta atras a progresbar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // guardar tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer's onFinish, this one checks only "voz" and plays no
                    // whistle before moving to MainActivity21.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String nameEjercicio = ejercicioName;
                            ttsManager.initQueue(nameEjercicio);
                        }

                        // quedar a 0 progressbar
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0); // sin animacion entre activitys
                        finishAffinity(); // borrar activitys apilados

                    }
                }.start();


            }
        });


        // Pausa
        ImageView bPausa = (ImageView) findViewById(R.id.pausa);
        bPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The running timer cancels itself at its next tick; timeRemaining keeps the value
                // play will resume from.
                isPaused = true;    // si contador pausa

                // recuperar voz
                boolean state = sharedPref.getBoolean("voz", true);
                if (state) {
                    String nameEjercicio = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nameEjercicio);
                }

            }
        });

        // Pase izquierda
        ImageView bLeft = (ImageView) findViewById(R.id.left);
        bLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;    // si contador pausa
                // Both flags are set so the running timer stops at its next tick instead of
                // finishing later and opening MainActivity21 over the previous exercise.
                isCanceled = true;  // variable para cancelar contador

                // recuperar voz
                boolean state = sharedPref.getBoolean("voz", true);
                if (state) {
                    String nameEjercicio = ejercicio0Name;
                    ttsManager.initQueue(nameEjercicio);
                }

                // pase izquierda
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // sin animacion entre activitys

                // finish() closes only this screen and leaves the activities below it in place,
                // unlike finishAffinity() in onFinish.
                finish();// cerrar activity

            }
        });


        // Pase derecha
        ImageView bRight = (ImageView) findViewById(R.id.right);
        bRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;    // si contador pausa
                // Same as the left arrow, but speaks the next exercise's name and opens
                // MainActivity21.
                isCanceled = true;  // variable para cancelar contador

                // recuperar voz
                boolean state = sharedPref.getBoolean("voz", true);
                if (state) {
                    String nameEjercicio = ejercicioName;
                    ttsManager.initQueue(nameEjercicio);
                }

                // pase derecha
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // sin animacion entre activitys

                finish();// cerrar activity

            }
        });

    }


    // GIF
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after the detail
        // or share screens; the countdown is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // back abrir dialogo con opciones salir
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;    // si contador pausa
    }


    /**
     * Building an instance shows the dialog, and callers keep no reference. The X and continue
     * buttons only dismiss it and leave isPaused set, while the exit button sets isCanceled,
     * finishes this screen and opens Clase13ActivityEntreno18.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside also dismisses it, again leaving the countdown
            // stopped.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialogCerrarRutina = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button dialogSalirRutina = (Button) dialog.findViewById(R.id.buttonSalir);
            Button dialogContinuaRutina = (Button) dialog.findViewById(R.id.buttonContinuar);

            dialogCerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogSalirRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the timer at its next tick, so it cannot later open
                    // MainActivity21 after this screen has closed.
                    isCanceled = true;  // variable para cancelar contador
                    finish(); // cerrar activity

                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno18.class));
                }
            });

            dialogContinuaRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    // referencia AD BANNER

    // configura banner
    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device when building it.
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(DEVICE_ID)        // dispositivo de prueba
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so a loaded or closed ad does not change the screen.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            // evento onAdLoaded
            @Override
            public void onAdLoaded() {

            }
        });

    }

    // Para el consumo de pilas se recomienda llamar a este resumen en onResume()
    // and pause() in onPause(), respectively.
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner while the screen is in front; the null check skips this if the banner
        // view was not found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the screen is not in front.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    //destroy() in onDestroy()
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed; it is not used after this.
            mBottomBanner.destroy();
        }
    }


}
