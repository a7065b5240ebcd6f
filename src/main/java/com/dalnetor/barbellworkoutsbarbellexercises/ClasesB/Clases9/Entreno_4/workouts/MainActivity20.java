/*
 * Runs one timed exercise of a workout routine: it shows the exercise title and an animated GIF
 * read from the app's assets, counts down 35 seconds on a text label and a progress bar, and then
 * whistles, speaks the next step and hands over to the Pause_21 screen. The shared flags isPaused
 * and isCanceled stop the running timer, because the next tick that sees either flag cancels it
 * and leaves the last ticked time in timeRemaining. The Continuar button builds a fresh timer from
 * that stored time. The left and right buttons leave early for Pause_20 or Pause_21, and back or
 * close open a confirm-exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.Clase9ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.DialogInfoClase9Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {


    /**
     * Passed to the ad request builder as a test device and used nowhere else in this class.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;

    /**
     * Exercise length in whole seconds, set once in onCreate and also used as the divisor base for
     * the progress values.
     */
    private int duration;     //VARIABLE TIEMPO DE EJECUCION
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, detail, share, close and back actions, and the next timer tick that
     * sees it true cancels that timer. Only Continuar clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right or the dialog's exit), so no later tick
     * updates the views. Continuar clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused. Continuar restarts from this
     * value, and it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently counting. Continuar cancels the old instance before replacing it, so two
     * timers do not tick at once.
     */
    private CountDownTimer yourCountDownTimer;

    private AdView mBottomBanner;

    /**
     * Name, description, GIF asset file and video id shown or passed on for this exercise.
     * ejercicioNext is the text spoken before the next pause screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioNext, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so turning the device does not rotate the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);




        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        // File name inside the assets folder, read into memory below.
        ejercicioGif = "barra_m6_10.gif";
        // Passed unchanged to the detail screen under the "video" extra.
        ejercicioVideo = "2UcTzFrPGJ0";

        //Ejercicio a leer por TTS
        ejercicioNext = getResources().getString(R.string.barra_m6_10);


        ImageView clase_clases9_entreno_rutina = (ImageView) findViewById(R.id.image);
        clase_clases9_entreno_rutina.setImageResource(R.drawable.clases_b_09);

        TextView tituloNombre = (TextView) findViewById(R.id.titulo);
        tituloNombre.setText(ejercicioName);




                gifImageView = (GifImageView) findViewById(R.id.gifImageView);
                // The whole GIF asset is read into a byte array before the view can animate it.
                try {
                    byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
                    gifImageView.setBytes(bytes);
                    gifImageView.startAnimation();
                } catch (IOException ex) {

                }

                // Captured as final locals so the info listener below sends the values set at this
                // point.
                final String titulo = ejercicioName;
                final String desc = ejercicioDesc;
                final String gif = ejercicioGif;
                final String video = ejercicioVideo;


        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);




        // Opens the detail screen with the four extras. The timer is flagged paused first so its
        // next tick cancels it, and it stays stopped on return until Continuar.
        LinearLayout buttonGif = (LinearLayout)findViewById(R.id.info);
        buttonGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);

                // Creamos la información a pasar entre actividades
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                // Iniciamos la nueva actividad
                startActivity(intent);



            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length in seconds as text, parsed to the int duration, so 35 gives 35000 ms for
        // the timer.
        String string_txt = "35";  //TIEMPO DE CADA TEMPORIZADOR (EJECUCION)
        duration = Integer.parseInt(string_txt);

        // The info icon opens the routine info dialog and pauses the GIF and the timer the same
        // way.
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno4(MainActivity20.this);
            }
        });



        this.mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Resumes after a pause: it restarts the GIF, clears both flags and starts a new timer for
        // the stored timeRemaining.
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;



                //Temporizador continuar
                long remainingTime = timeRemaining;
                // Cancels any existing timer before the new one is assigned, so an earlier timer
                // that is still running cannot tick or finish alongside the new one.
                if (yourCountDownTimer != null) {
                    yourCountDownTimer.cancel();
                }
                yourCountDownTimer = new CountDownTimer(remainingTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same arithmetic as the first timer. With duration 35, 35000 ms gives
                            // 35000 / 350 = 100 and 17500 ms gives 50, so the value falls from 100
                            // toward 0.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                yourCountDownTimer.start();
                // The "voz" setting defaults to true, so speech stays on unless it was stored as
                // false.
                if (sharedPref.getBoolean("voz", true)) {
                    String beginn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(beginn);
                }
            }
        });



        //BOTON PAUSA
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Pause only raises the flag. The running timer cancels itself on its next tick, within
        // about 100 ms, and its last value stays in timeRemaining.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                //Si voz está activado
                if (sharedPref.getBoolean("voz", true)) {
                    String beginn = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(beginn);
                }
                isPaused = true;


            }
        });


        //BOTON PAUSE PROGRESS LEFT
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        // Leaves for the previous pause screen (Pause_20) and speaks the pause text followed by
        // this exercise's name.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags stop further ticks, so the views are not updated after finish().
                isCanceled = true;
                //Si voz está activado
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    String beginn = pause + ejercicio;
                    ttsManager.initQueue(beginn);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                // Zero animations switch the screen without a transition.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //BOTON PAUSE PROGRESS RIGHT
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        // Skips ahead to Pause_21, the same screen the countdown reaches when it ends, and speaks
        // the pause text with ejercicioNext.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //Si voz está activado
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    String beginn = pause + ejercicio;
                    ttsManager.initQueue(beginn);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        // Close asks for confirmation through the dialog and pauses in the meantime. Dismissing
        // the dialog does not restart the timer.
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Shares a fixed text through the system chooser after pausing the exercise.
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Mensaje que se comparte entre aplicaciones
                share.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });

        // Get references
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees mirrors it, so it drains from the opposite end as the
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The speech manager is created after the listeners are set but before any click can run,
        // since clicks are handled only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Duracion en ms y techa de recarga
        long duration_ms = duration * 1000;
        // Initial countdown of 35 * 1000 = 35000 ms with a 100 ms tick. The label shows whole
        // seconds by integer division, so 34999 ms shows 34.
        yourCountDownTimer = new CountDownTimer(duration_ms, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }


            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }


    /**
     * The GIF restarts whenever the activity becomes visible again, while the timer stays stopped
     * until Continuar.
     */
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


    /**
     * Back does not call super, so it never leaves directly. It opens the exit dialog and pauses
     * the exercise instead.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit-confirmation dialog in its constructor, so creating an instance is
     * enough to display it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back dismisses it just like the close and continue buttons do, and
            // the exercise stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView boton_cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button boton_exit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button boton_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            boton_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            // Exit flags the timer as cancelled, opens the routine overview and finishes this
            // screen so that back does not return here.
            boton_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled = true;

                    // Leaving goes to the routine overview screen.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno4.class));
                    dialog.dismiss();
                    finish();
                }
            });

            boton_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }

    }

    /**
     * Runs when a timer reaches zero. It clears the bar, plays the whistle if the "pito" setting
     * (default true) allows it, and speaks the pause text plus ejercicioNext if "voz" allows it.
     * It then replaces this screen with Pause_21.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        //Si pito está activado
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            String beginn = pause + ejercicio;
            ttsManager.initQueue(beginn);
        }


        // finish() removes this screen, so back from the pause screen does not return to a
        // finished timer.
        startActivity(new Intent(MainActivity20.this, Pause_21.class));
        overridePendingTransition(0,0);
        finish();
    }


    /**
     * Builds one ad request marked with the test device id and loads it into the bottom banner.
     * The listener attached afterwards has empty callbacks.
     */
    private void setUpBottomBanner() {

        // Prepare ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Set ad listener to receive banner event callbacks
        this.mBottomBanner.loadAd(adRequest);
        this.mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }

        });
    }


    /**
     * The banner resumes, pauses and is destroyed in step with the activity, and the null checks
     * cover the case where the field was never set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.destroy();
        }
    }

}
