/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and an animated GIF
 * read from assets, counts down 35 seconds with a progress bar and on-screen seconds, and then
 * moves on to the Pause_17 screen. The countdown, the pause and continue buttons, the navigation
 * buttons and the close dialog all share the flags isPaused and isCanceled: once either flag is
 * set, a running timer cancels itself on its next tick, and Continue starts a new timer from the
 * last recorded timeRemaining. Spoken cues go through TTSManager and are gated by the preference
 * voz, the whistle is gated by pito, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Every path that leaves for a pause screen or back to the workout list calls finish() right after
 * startActivity, so this screen is removed from the back stack. The info and share buttons open
 * other screens without finishing it.
 */
public class MainActivity16 extends AppCompatActivity {

    //Ejercicio SiguienteName
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name, read into the GIF view in onCreate and passed to the detail screen as the
     * gif extra.
     */
    String ejercicioGif;
    /**
     * Passed unchanged to the detail screen as the video extra.
     */
    String ejercicioVideo;
    /**
     * Spoken when moving forward, either through the right button or when the timer ends. The left
     * button speaks ejercicioName instead.
     */
    String ejercicioNext;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1"; // Para anuncios
    private GifImageView gifImageView; //Cargar Gif

    //Para Que Pare Gif Cuando Cambie de Activity
    private boolean isPaused = false;
    /**
     * isPaused is set by every control that interrupts the exercise and is cleared only by
     * Continue. isCanceled is set when leaving the screen. While either is true, a timer tick
     * calls cancel() instead of updating the display.
     */
    private boolean isCanceled = false;

    //Para Leer Mensaje
    private TTSManager ttsManager = null;

    //Tiempo
    private long timeRemaining = 0; //Para Recuperar Time
    /**
     * Holds the most recently created timer. Continue cancels this one before replacing it.
     */
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, used both for the first timer's total and as the divisor that
     * scales progress.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;

    //Banner Anuncio
    private AdView mBottomBanner;


    /**
     * Views and listeners are set up first, then the TTS manager is created and the first timer is
     * started. The listeners use textView, progressBar and ttsManager, which are assigned later in
     * this method, but they can only run after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView tituloView = (TextView) findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF asset is read into memory and handed to the view as bytes. Animation
        // starts here and is restarted again in onStart.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final local copies let the anonymous info listener capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicioView = (ImageView) findViewById(R.id.ejer16);
        ejercicioView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and sets isPaused, so the countdown cancels
        // itself on its next tick. The user resumes it with Continue after coming back.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo); //Variable y contenido
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        //Tiempo
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is kept as text and parsed, which gives 35 seconds.
        final String time = "35";
        duration = Integer.parseInt(time);

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is built only because its constructor shows it. The reference
                // is not used afterwards.
                DialogInfoClase10Entreno13 infoClase_10_entreno_13 = new DialogInfoClase10Entreno13(MainActivity16.this);
            }
        });

        /***** Banner inferior *****/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        /***** Banner inferior *****/


        /**** Boton Continuar ****/
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing both flags lets the new timer's ticks update the display again.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Continue starts a fresh timer from timeRemaining rather than the full duration.
                // Any timer that is still running is cancelled first, so only one timer reads and
                // writes timeRemaining.
                final long total = timeRemaining;
                final long countDownInterval = 100;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(total, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A set flag makes the timer cancel itself here, so ticks only write the
                        // display and timeRemaining while the exercise is running.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Because timeRemaining is written only while running, it keeps the
                            // last value shown when the timer stops, and the next Continue resumes
                            // from there.
                            timeRemaining = millisUntilFinished;
                        } else cancel();
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();


                //Descripcion Continue
                if (sharedPref.getBoolean("voz", true)) {
                    String Continue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(Continue);
                }


            }

        });


        /**** Boton Pause ****/
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Pause does not cancel the timer directly. Setting isPaused makes the next tick cancel it
        // while timeRemaining keeps its last value.
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                //Descripcion Pause
                if (sharedPref.getBoolean("voz", true)) {
                    String Pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Pause);
                }

                isPaused = true;

            }
        });


        /**** Boton Atras ****/
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before leaving, so the running timer cancels itself on its
                // next tick instead of carrying on after this screen is gone.
                isPaused = true;
                isCanceled = true;

                //Descripcion ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String other = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(other + ejercicioName);
                }

                // The left button goes to Pause_16, while the right button and the end of the
                // countdown both go to Pause_17.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // Passing 0 for both animations swaps the screens without a transition.
                overridePendingTransition(0, 0);
                finish();

            }
        });


        /**** Boton Siguiente ****/
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //Descripcion ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String other = getResources().getString(R.string.pausa);
                    // Announces the pause together with the name held in ejercicioNext.
                    ttsManager.initQueue(other + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        /**** Boton Cerrar ****/
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog decides whether to leave. Meanwhile the GIF is stopped and the
                // countdown halts on its next tick.
                DialogCerrarRutina cerrar = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        /**** Boton Compartir ****/
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text link through the system chooser. The screen is paused first,
                // so the timer stops while the user is sharing.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        /**** Tiempo ****/
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Mensaje Ready / Ok
        ttsManager = new TTSManager();
        // The speech engine is started only here. Button cues are queued through this instance
        // after onCreate has finished.
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms, with a tick every 100 ms.
        final long total = duration * 1000; //Tiempo Variable segun layout o activity
        final long countDownInterval = 100;
        countDownTimer = new CountDownTimer(total, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Example with duration 35: at 17500 ms left, the text shows 17500 / 1000 = 17
                    // and the progress is 17500 / 350 = 50. At 34999 ms it shows 34 and 99, so the
                    // progress runs from about 100 down to 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else cancel();
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Only this first timer starts automatically. Later timers are created by Continue.
        countDownTimer.start();


  }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: it restarts whenever the activity comes to the
        // foreground. This does not touch the timer or isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation when the screen is no longer visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        /** Boton Hacia Atras **/

        DialogCerrarRutina cerrar = new DialogCerrarRutina(this);

        // Back never calls super, so it never leaves the screen directly. It pauses and shows the
        // close dialog instead.
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Called by whichever timer reaches zero. It empties the bar, plays the whistle if pito is on
     * (default true), announces the next exercise if voz is on, and then replaces this screen with
     * Pause_17.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext()); //Sonido Pito
        }

        //Descripcion pausa
        if (sharedPref.getBoolean("voz", true)) {
            String other = getResources().getString(R.string.pausa);
            ttsManager.initQueue(other + ejercicioNext);
        }

        startActivity(new Intent(this, Pause_17.class));
        overridePendingTransition(0, 0);
        finish();

    }


    /**
     * Anuncio Banner Inferior
     */
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the ad is loaded. The listener
        // overrides only delegate to the default behaviour.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // The banner is resumed and paused together with the activity and destroyed with it,
            // and each call is guarded against a missing view.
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
     * Dialog Cerrar Rutina
     **/
    private class DialogCerrarRutina {
        /**
         * Builds and shows the close-routine dialog inside the constructor, so creating the object
         * is all a caller needs to do.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back also dismisses the dialog, with the same effect as the close icon.
            dialog.setCancelable(true); //en true se cancela cuando se pulsa atras
            // The transparent window background lets the shape defined in the layout show on its
            // own.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // Continue button on the screen is tapped.
                    dialog.dismiss();

                }

            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes the running timer cancel itself on its next tick. The
                    // workout screen is then opened and this activity is finished.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the close icon, this only dismisses the dialog and does not restart the
                    // timer.
                    dialog.dismiss();


                }


            });

            dialog.show();


        }
    }





}
