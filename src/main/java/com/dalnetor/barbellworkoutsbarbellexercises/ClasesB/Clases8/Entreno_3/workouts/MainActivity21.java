/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, a looping GIF
 * read from assets, a 35-second countdown with a progress bar, and optional spoken cues and a
 * whistle. The click handlers stop the running countdown by setting the shared flags isPaused and
 * isCanceled, which the timer checks on each tick. timeRemaining keeps the last ticked value so
 * the start button can continue from it. When the countdown ends or the right button is tapped the
 * screen moves to Pause_22, the left button goes to Pause_21, and the exit dialog returns to
 * Clase8ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Every path that opens the next screen also calls finish(), so this activity is removed rather
 * than left underneath the screen it opens.
 */
public class MainActivity21 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;

    private TextView textView;
    /**
     * Exercise length in whole seconds, set in onCreate; besides sizing the timer it is the
     * divisor that scales the progress bar.
     */
    private int duration;
    private GifImageView gifImageView;

    private AdView mBottomBanner;

    private ProgressBar progressBar;

    String ejercicioName;
    /**
     * Name of the following exercise; the right button and the end of the countdown speak it
     * before opening Pause_22.
     */
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private TTSManager ttsManager = null;

    /**
     * Set by the info, pause, close, share, back and navigation handlers and cleared only by the
     * start button; while either flag is true a ticking timer cancels itself.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that was not cancelled; it starts at 0 and is written
     * only inside onTick, so it is what the start button resumes from.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer; the start button cancels it before replacing it so two timers
     * never update the same views.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //GIF
        ejercicioName = getResources().getString(R.string.barra_m3_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_5);
        // Asset file name: read at the GIF step below and also passed to the detail screen as the
        // "gif" extra.
        ejercicioGif = "barra_m3_5.gif";
        ejercicioVideo = "_aokq5sk1fw";
        ejercicioNext = getResources().getString(R.string.barra_m3_16);

        //FOTO CHICOS
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_08);

        //TITULO
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //GIF ANIMATION
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into a byte array before being handed to the GifImageView;
            // if the read fails the view stays empty but the countdown still runs.
            byte[] ba = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(ba);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Ignored: the GIF is simply not shown
        }
        //INFORMACION DE EJERCICIO
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView imagenHaltera = (ImageView) findViewById(R.id.ejer21);
        imagenHaltera.setImageResource(R.drawable.ic_tool_8);


        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GIF stops and the timer stops on its next tick; when the user comes back,
                // onStart restarts the GIF but the countdown stays paused until the start button
                // is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        //TIEMPO DE DURACIÓN
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //valor del tiempo
        String duration_external = "35";
        // Parses to 35, so the exercise lasts 35 seconds.
        duration = Integer.parseInt(duration_external);


        //INFORMACION CLASES

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown before the giant-set info dialog appears; nothing here
                // resumes it.
                isPaused = true;
                new DialogInfoGiantSet(MainActivity21.this);

            }
        });
        //CARGANDO ANUNCIOS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


         //BOTON EMPEZAR
        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener()

                                       {
                                           @Override
                                           public void onClick(View v) {
                                               // Clears both flags and builds a fresh timer from
                                               // timeRemaining; for example, pausing at 20400 ms
                                               // left makes the new timer start from 20400 ms
                                               // instead of the full 35000.
                                               gifImageView.startAnimation();
                                               isPaused = false;
                                               isCanceled = false;
                                               //LLAMAR A TIMER
                                               long timeleft = timeRemaining;
                                               // The old timer may still exist after cancelling
                                               // itself; cancelling it again ensures only the new
                                               // one drives the text and bar.
                                               if (countDownTimer != null) {
                                                   countDownTimer.cancel();
                                               }
                                               countDownTimer = new CountDownTimer(timeleft, 100) {

                                                   public void onTick(long millisUntilFinished) {
                                                       if (isPaused || isCanceled) {
                                                           cancel();
                                                       } else {
                                                           textView.setText("" + millisUntilFinished / 1000);

                                                           int progress = (int) (millisUntilFinished / (duration * 10));
                                                           progressBar.setProgress(progress);
                                                           timeRemaining = millisUntilFinished;
                                                       }

                                                   }

                                                   public void onFinish() {
                                                       onCountdownFinish();
                                                   }
                                               }.start();


                                               //VOZ
                                               if (sharedPref.getBoolean("voz", true)) {
                                                   String next = getResources().getString(R.string.sn_weiter);
                                                   ttsManager.initQueue(next);
                                               }
                                           }
                                       }

        );
        // Pausar Ejercicio
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener()

                                       {
                                           @Override
                                           public void onClick(View v) {
                                               gifImageView.stopAnimation();

                                               if (sharedPref.getBoolean("voz", true)) {
                                                   String pause = getResources().getString(R.string.sn_pause);
                                                   ttsManager.initQueue(pause);
                                               }
                                               // The timer is not cancelled here; it sees the flag
                                               // on its next tick and stops, leaving timeRemaining
                                               // at the last value it wrote.
                                               isPaused = true;
                                           }
                                       }

        );

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener()

                                      {
                                          @Override
                                          public void onClick(View v) {
                                              // Setting both flags makes the running timer cancel
                                              // itself, so onFinish does not also navigate to
                                              // Pause_22 after this screen leaves.
                                              isPaused = true;

                                              isCanceled = true;

                                              if (sharedPref.getBoolean("voz", true)) {
                                                  String txtSiguiente = getResources().getString(R.string.pausa);
                                                  String siguiente = ejercicioName;
                                                  // The pausa string and the current exercise name are
                                                  // joined with no separator before being queued for
                                                  // speech.
                                                  ttsManager.initQueue(txtSiguiente + siguiente);
                                              }


                                              Intent i = new Intent(MainActivity21.this, Pause_21.class);
                                              MainActivity21.this.startActivity(i);
                                              // Passing 0, 0 removes the transition animation, so
                                              // the switch to the pause screen is instant.
                                              overridePendingTransition(0, 0);
                                              finish();


                                          }
                                      }

        );

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener()

                                       {
                                           @Override
                                           public void onClick(View v) {
                                               isPaused = true;

                                               isCanceled = true;
                                               // Speaks the pausa string followed by the next
                                               // exercise name, the same phrase onCountdownFinish
                                               // uses, because both paths lead to Pause_22.
                                               if (sharedPref.getBoolean("voz", true)) {
                                                   String txtSiguiente = getResources().getString(R.string.pausa);
                                                   String siguiente = ejercicioNext;
                                                   ttsManager.initQueue(txtSiguiente + siguiente);
                                               }

                                               Intent i = new Intent(MainActivity21.this, Pause_22.class);
                                               MainActivity21.this.startActivity(i);
                                               overridePendingTransition(0, 0);
                                               finish();

                                           }
                                       }

        );

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener()

                                       {
                                           @Override
                                           public void onClick(View v) {
                                               // The dialog is built and shown inside its
                                               // constructor, so the instance is not kept.
                                               DialogCerrarRutina cerrar = new DialogCerrarRutina(MainActivity21.this);
                                               gifImageView.stopAnimation();
                                               isPaused = true;
                                           }
                                       }

        );

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener()

                                       {
                                           @Override
                                           public void onClick(View v) {

                                               gifImageView.stopAnimation();
                                               isPaused = true;
                                               // Builds a plain-text send intent carrying the store
                                               // page address and lets the user pick the target app
                                               // through a chooser.
                                               Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                               shareIntent.setType("text/plain");

                                               shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                                               startActivity(Intent.createChooser(shareIntent, "Share with"));
                                           }

                                       }

        );


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it shrinks from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //VOZ
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 * 1000 = 35000 ms; the product is computed in int before widening to long.
        long duration_timer = duration * 1000;

        countDownTimer = new CountDownTimer(duration_timer, 100) {

            public void onTick(long millisUntilFinished) {
                // The pause, info, share, close and navigation handlers stop this timer only
                // through these flags.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds only: 34999 ms displays as "34".
                    textView.setText("" + millisUntilFinished / 1000);

                    // Maps time left onto the bar: with duration 35 the divisor is 350, so 35000
                    // ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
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
        // Runs each time the activity becomes visible, including after returning from the detail
        // or share screens; it only restarts the GIF, not the countdown.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit confirmation instead of leaving, and pauses the countdown while the
        // dialog is open.
        DialogCerrarRutina cerrar = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows the exit-confirmation dialog from its constructor; as an inner class it can
     * set isCanceled and finish the activity from its buttons.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialogo_cerrar = new Dialog(context);
            dialogo_cerrar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog; the caller has already set isPaused, so
            // the countdown stays stopped.
            dialogo_cerrar.setCancelable(true);
            dialogo_cerrar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogo_cerrar.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialogo_cerrar.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialogo_cerrar.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialogo_cerrar.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The close and continue buttons only dismiss the dialog and do not
                            // clear isPaused, so the countdown resumes only through the start
                            // button.
                            dialogo_cerrar.dismiss();

                        }
                    });

            buttonSalir.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Stops a still-running timer on its next tick, so it cannot open a
                            // pause screen after the user has left for the class screen.
                            isCanceled = true;
                            Intent i = new Intent(getApplicationContext(), Clase8ActivityEntreno3.class);
                            startActivity(i);
                            dialogo_cerrar.dismiss();
                            finish();

                        }
                    });

            buttonContinuar.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogo_cerrar.dismiss();

                        }
                    });

            dialogo_cerrar.show();

        }

    }

    /**
     * Called from the onFinish of whichever timer is running. It empties the bar, plays the
     * whistle if "pito" is on (default true), speaks the pausa string plus the next exercise when
     * "voz" is on, and then opens Pause_22 the same way the right button does.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {

            String txtSiguiente = getResources().getString(R.string.pausa);
            String siguiente = ejercicioNext;
            ttsManager.initQueue(txtSiguiente + siguiente);
        }

        Intent i = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();

    }

    // Iniciando Anuncios ----------------------------------------------------------------


    private void setUpBottomBanner() {

        // Registers DEVICE_ID as a test device on the request; both listener callbacks below are
        // empty, so loading or closing an ad triggers nothing here.
        AdRequest adRequestB = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestB);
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

        // Resume Banner 1
        if (mBottomBanner != null) {
            // The null check covers a lifecycle call arriving when the banner field was never
            // assigned.
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause Banner 1
        if (mBottomBanner != null) {
            // The banner is paused with the activity and resumed in onResume.
            mBottomBanner.pause();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy Banner 1

        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }


    }
}
