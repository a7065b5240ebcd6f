/*
 * Runs a 60-second rest screen before one exercise of a workout. The screen shows that exercise's
 * GIF, a countdown as text, and a progress bar. When the count reaches zero, it can whistle and
 * speak the exercise name, then opens MainActivity20 and closes the task's activities. The
 * on-screen buttons and the back key only set isPaused or isCanceled and stop the GIF, and the
 * running timer checks those flags on its next tick. Continue builds a fresh timer from
 * timeRemaining, and the arrow buttons jump straight to MainActivity19 or MainActivity20.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.Clase9ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.DialogInfoClase9Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Its fields are shared by the lifecycle callbacks, the click listeners, the exit dialog and
 * whichever CountDownTimer is current, all on the main thread.
 */
public class Pause_20 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests made from that device are
     * marked as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    /**
     * Set to 60 in onCreate and read only by the timer that continue creates, so it scales
     * progress the same way vibrationTime does for the first timer.
     */
    private int duration;

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * ejercicio0Name and ejercicioName are loaded from the same string resource; the first is
     * spoken by the left arrow, the second by the right arrow and when the countdown finishes.
     */
    String ejercicioName,ejercicio0Name,ejercicioDesc,ejercicioGif,ejercicioVideo;


    /**
     * Set by pause, info, share, close and back, and cleared only by continue.
     */
    private boolean isPaused = false; //bollean to check if timer is paused or not.
    /**
     * Set by both arrows and by the dialog's exit button, and cleared only by continue.
     */
    private boolean isCanceled = false; //boolean to check if timer is canceled.
    /**
     * Starts at 0 and is updated only on ticks that pass the flag check, so it is the value
     * continue resumes from.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer so that continue can cancel it before starting a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated, so every findViewById below
        // runs against the portrait layout.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getString(R.string.barra_m6_10);
        ejercicioName = getString(R.string.barra_m6_10); //Nombre del ejercicio.
        ejercicioDesc = getString(R.string.Desc_barra_m6_10);
        // This asset name is opened below to feed the GIF view and is also passed to the detail
        // screen under the "gif" key.
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";//Link de video, copiar solo despues del = , ejem: https://www.youtube.com/watch?v=xxxxxxxx <- De aqui xxxxxxxxx

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is caught and setup goes on with an empty
        // GIF view, so the timer and buttons still work.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        ImageView imageview = (ImageView) findViewById(R.id.ejer20);
        imageview.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and alpha but replaces its colours with the red tint.
        imageview.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        final LinearLayout informacion = (LinearLayout) findViewById(R.id.info);
        // Opening the details sets isPaused, so the timer cancels itself; after returning, the
        // countdown stays stopped until continue is pressed, although onStart restarts the GIF.
        informacion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", ejercicioName);
                intent.putExtra("desc", ejercicioDesc);
                intent.putExtra("gif", ejercicioGif);
                intent.putExtra("video", ejercicioVideo);
                startActivity(intent);
            }
        });

        //Obtenemos una referencia al AdView
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        //Llamamos al método para especificarle las opciones
        //con las que gestionará el banner
        setUpBottomBanner();

        final TextView textopausa = (TextView) findViewById(R.id.textPausa);
        textopausa.setText(R.string.preparate);

        // The default preferences hold the "pito" (whistle) and "voz" (voice) switches, and both
        // default to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length in seconds, fixed at 60; it is also copied into duration for use by the
        // resumed timer.
        int vibrationTime = Integer.parseInt("60");
        this.duration = vibrationTime;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // TTS is initialised here, before any initQueue call from the timers or the buttons can
        // run.
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms for the first countdown.
        final long timeCountInMilliSeconds = vibrationTime * 1000;

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way the details screen does.
                new DialogInfoClase9Entreno4(Pause_20.this);
            }
        });

        // Ticks every 100 ms, so a flag change takes effect within about one tenth of a second.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 100) {

            public void onTick(long millisUntilFinished) {

                // Only continue stops the timer from outside. Pause, close, share, info and
                // navigation only set these flags, and the next tick, at most 100 ms later, cancels
                // it. timeRemaining keeps the last value shown so a resume can pick up from there.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by 60 * 10 = 600 turns the remaining time into a share out of 100:
                    // 60000 / 600 = 100, 30000 / 600 = 50 and 599 / 600 = 0.
                    int progres = (int) (millisUntilFinished / (vibrationTime * 10));
                    progressBar.setProgress(progres);
                    timeRemaining = millisUntilFinished;


                } else {
                    cancel();


                }
            }

            // Only runs if no flag was set before the time ran out; finishAffinity also closes the
            // activities below this one in the task, so back from MainActivity20 does not return
            // here.
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String textoSpeech = ejercicioName;
                    ttsManager.initQueue(textoSpeech);
                }
                progressBar.setProgress(0);
                final Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();


        final ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown and the timer is paused together; closing or dismissing the
                // dialog leaves the countdown stopped until continue is pressed.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses before the chooser opens, so the countdown does not run out while the
                // user is sharing.
                isPaused = true;
                gifImageView.stopAnimation();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // Resumes the countdown and the GIF and clears both flags, which also undoes a pause made
        // by info, share or close.
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // For example, a pause while "42" is shown leaves about 42300 ms here, and the new
                // timer counts down from that value instead of from 60000.
                long timeCountInMilliSeconds = timeRemaining;
                // Each press starts a fresh timer. The old one has usually cancelled itself on its
                // next tick, because isPaused was true; if still running, it is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 = 600, the same divisor as the first timer, so the bar
                            // picks up exactly where it stopped.
                            int progres = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progres);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Ends the same way as the first timer: it resets the bar, starts
                    // MainActivity20 without a transition, and clears the task's activities.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String textoSpeech = ejercicioName;
                            ttsManager.initQueue(textoSpeech);
                        }
                        progressBar.setProgress(0);
                        final Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // The pause button does not cancel the timer itself; setting isPaused makes the next tick
        // cancel it, and timeRemaining keeps the last shown value.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //here the function where the timer is paused.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }
            }
        });


        // Both flags are set so the timer cancels itself on its next tick and does not run
        // onFinish after this screen is gone. Only this activity is finished here, unlike
        // onFinish, which uses finishAffinity.
        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoSpeech = ejercicio0Name;
                    ttsManager.initQueue(textoSpeech);
                }
                final Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Skips the rest of the pause and opens the same screen that onFinish opens, calling
        // finish instead of finishAffinity.
        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoSpeech = ejercicioName;
                    ttsManager.initQueue(textoSpeech);
                }
                final Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
    }


    /**
     * Restarts the GIF every time the activity becomes visible again, but the countdown resumes
     * only through continue.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while the activity is not visible; it is restarted in onStart.
     */
    @Override
    protected void onStop() {

        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave this screen; it opens the exit dialog and pauses the countdown like the
     * close button does.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;


    }

    /**
     * Creating an instance builds and shows the dialog at once, and no reference to it is kept. As
     * an inner class it can set the activity's isCanceled flag and call the activity's finish.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, tapping outside it or pressing back dismisses it
            // without resuming the countdown.
            dialog.setCancelable(true);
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

                    // Marks the timer as cancelled before leaving, then finishes this screen and
                    // opens Clase9ActivityEntreno4 as a new activity.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno4.class));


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


    /**
     * Builds one ad request that includes the test-device id, loads it into the bottom banner, and
     * attaches a listener whose callbacks are empty.
     */
    private void setUpBottomBanner() {
        //Creamos una solicitud de anuncio
        AdRequest bottomBannerRequest = new AdRequest.Builder()
                //Simulamos dispositivos de test de AdMob
                .addTestDevice(DEVICE_ID)
                .build();
        //Cargamos la solicitud
        mBottomBanner.loadAd(bottomBannerRequest);
        //Asignamos el listener para procesar eventos del AdView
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
     * Forwards resume, pause and destroy to the banner so its state follows the activity's
     * lifecycle; the null checks skip this when no banner was found.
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
}
