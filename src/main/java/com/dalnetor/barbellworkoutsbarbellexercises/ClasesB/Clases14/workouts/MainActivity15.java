/*
 * Runs one timed exercise screen. It shows the exercise title, an animated GIF read from the app
 * assets and a 35-second countdown in a text view and a progress bar, with optional spoken prompts
 * and a whistle at the end. Buttons and dialogs never stop the timer directly: they set the shared
 * isPaused or isCanceled flags, which the running timer checks on each tick before cancelling
 * itself, while timeRemaining records what is left so the continue button can start a fresh timer
 * from there. When the countdown ends, or the arrows are tapped, the screen hands off to the
 * Pause_15 or Pause_16 activity and finishes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private int duration;
    /**
     * Stays null until near the end of onCreate; the click handlers that call it can only run
     * after onCreate returns, so they always see the initialized manager.
     */
    private TTSManager ttsManager = null;
    /**
     * Set to true by every control that halts the exercise (info, dialog, pause, close, back), and
     * back to false only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set only on the paths that leave the screen (arrows, dialog exit), so a still-running timer
     * stops updating views that are about to go away.
     */
    private boolean isCanceled = false;
    /**
     * Updated on each live tick with the milliseconds left, so it lags the real remaining time by
     * at most one 100 ms tick; continue restarts from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer, so continue can cancel it before starting another and two
     * timers never write to the same views at once.
     */
    private CountDownTimer countDownTimer;

    /**
     * Exercise data for this screen, filled in onCreate and forwarded to the detail screen and the
     * spoken prompts.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    // This is a Base device ID for testing so you will not click your ads
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        /*--------------------Datos del ejercicio------------------------*/

        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext = getResources().getString(R.string.barra_m9_1);

        /*----------------------Imagen rutina-------------------------*/

        ImageView ImagenRutina = (ImageView) findViewById(R.id.image);
        ImagenRutina.setImageResource(R.drawable.clases_b_14);

        /*------------------Seteando el nombre del ejercicio---------------------*/

        TextView EName = (TextView) findViewById(R.id.titulo);
        EName.setText(ejercicioName);

        /*----------Obteniendo el gif--------------*/

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the GIF asset can't be opened or read, the IOException is dropped and the screen goes
        // on without an animation; the timer and buttons don't depend on it.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        /*---------------------Obteniendo siluetas------------------------*/

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageView15 = (ImageView) findViewById(R.id.ejer15);
        imageView15.setImageResource(R.drawable.ic_tool_8);

        /*---------------------Abriendo informacion del ejercicio------------------------*/

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen only flags a pause; the running timer sees the flag on
                // its next tick and cancels itself.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The exercise length in seconds. It sets the timer's starting milliseconds and the
        // divisor that scales the remaining time to a 0–100 progress value.
        final int durationActivity = Integer.parseInt("35");

        duration = durationActivity;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is built and shown by its constructor, so no reference is kept.
                new DialogInfoClase14(MainActivity15.this);
            }
        });

        // Load the bottom banner   Banner Inferior
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded tick value rather than the full duration, so a
                // paused exercise goes on where it stopped.
                long millisInFuture = timeRemaining;
                // Cancels the previous timer, which may still be running if continue is tapped
                // without a pause first, so that only one timer drives the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            // Si el cronómetro se pausa cancelarlo
                            this.cancel();
                        } else {
                            // Actualizar el texto del cronómetro y la barra de progreso
                            textView.setText("" + millisUntilFinished / 1000);
                            // Dividing by duration × 10 maps the remaining milliseconds onto
                            // 0–100: with 35 seconds, 35000 / 350 = 100 at the start, 17500 / 350
                            // = 50 halfway and near 0 at the end.
                            int progress = (int) (millisUntilFinished / (durationActivity * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Código a ejecutar cuando finaliza el cronómetro
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so prompts play unless the user has
                // turned them off.
                boolean soundPro = sharedPref.getBoolean("voz", true);

                if (soundPro) {
                    final String sonido = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sonido);
                }

            }
        });

        /*-----------------------------Pausar cronometro------------------------------*/


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops only the animation and sets the flag; the timer notices on its next tick,
                // and timeRemaining keeps the value continue will use.
                gifImageView.stopAnimation();
                boolean soundPro = sharedPref.getBoolean("voz", true);
                if (soundPro) {
                    String sonido = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sonido);
                }

                isPaused = true;
            }
        });

        /*------------Devolver ejercicio------------*/

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel itself on its next tick
                // instead of updating views after finish().
                isPaused = true;
                isCanceled = true;

                boolean soundPro = sharedPref.getBoolean("voz", true);
                if (soundPro) {
                    final String sonido = getResources().getString(R.string.pausa);
                    final String exercise = ejercicioName;
                    // This arrow speaks the current exercise's name, while the right arrow and the
                    // end of the countdown speak the next one's.
                    ttsManager.initQueue(sonido + exercise);
                }

                //Abrir Actividad previous Exercise
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);

                // A zero transition keeps the switch to the next screen without animation.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shutdown as the left arrow, but it moves on to Pause_16, which is the same
                // target the countdown reaches when it ends.
                isPaused = true;
                isCanceled = true;

                boolean soundPro = sharedPref.getBoolean("voz", true);
                if (soundPro) {
                    final String sonido = getResources().getString(R.string.pausa);
                    final String exercise = ejercicioNext;
                    ttsManager.initQueue(sonido + exercise);
                }

                //Abrir Actividad next Exercise
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);

                overridePendingTransition(0, 0);

                finish();
            }
        });

        /*---------------------Cerrar ejercicio------------------------*/

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog decides whether to leave; until then the exercise is only flagged as
                // paused.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        /*---------------------Compartir rutina------------------------*/

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the exercise so the countdown doesn't run while the chooser is
                // open.
                isPaused = true;

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");

                // Add data to the intent, the receiving app will decide
                // what to do with it.

                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        /*--------------ProgressBar Timer----------------*/

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A 180° rotation draws the bar mirrored, so the fill shrinks from the opposite end as the
        // progress value falls.
        progressBar.setRotation(180);

        /*--------------Contador----------------*/

        textView = (TextView) findViewById(R.id.timer);

        // The manager, text view and progress bar are all set before the timer starts, because its
        // first tick writes to the views and later handlers speak through the manager.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Start the countdown timer
        long millisInFuture = durationActivity * 1000;

        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only continue cancels a timer here from outside. Each one checks the flags on
                // every 100 ms tick and cancels itself, so pausing takes effect within about one
                // tick.
                if (isPaused || isCanceled) {
                    // Si el cronómetro se pausa cancelarlo
                    this.cancel();
                } else {
                    // Actualizar el texto del cronómetro y la barra de progreso
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (durationActivity * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Código a ejecutar cuando finaliza el cronómetro
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * Builds and shows the exit-confirmation dialog in its constructor. As an inner class it can
     * set the activity's flags and finish the activity directly.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back only dismisses the dialog and leaves
            // the exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {// Cerrar

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {// Salir

                @Override
                public void onClick(View v) {
                    // Flags cancellation before leaving so the timer stops on its next tick, then
                    // returns to ClaseB_14Activity and closes this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), ClaseB_14Activity.class));
                    dialog.dismiss();
                    finish();
                }
            });


            // Dismisses the dialog without restarting the timer; the exercise stays paused until
            // the continue button is tapped.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {// Continuar

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /*--------------------------------Start and Stop gif animation------------------*/

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible, without changing isPaused, so
        // after returning from the detail screen the animation plays while the countdown waits for
        // continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }


    /*-------------------------Dialog - Cerrar Ejercicio-------------------------*/


    @Override
    public void onBackPressed() {
        // The back key never closes the screen by itself: super isn't called, so leaving always
        // goes through the dialog's exit button.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Reached only through onFinish, once the countdown has run out. It clears the bar, plays the
     * sounds the preferences allow, then moves on to the next screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // Agregar sonido   Player whistle
        boolean soundPro = sharedPref.getBoolean("pito", true);
        if (soundPro) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Agragar voz  Voice Pro
        boolean soundVoice = sharedPref.getBoolean("voz", true);
        if (soundVoice) {
            final String sonido = getResources().getString(R.string.pausa);
            final String exercise = ejercicioNext;
            ttsManager.initQueue(sonido + exercise);
        }


        //Abrir Actividad next Exercise
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);

        overridePendingTransition(0, 0);

        // Finishing here stops this screen from staying on the back stack under Pause_16.
        finish();
    }


    /*------------------------Anuncios----------------------*/

    /*------------------------Admob----------------------*/



    // Sets up the bottom banner
    private void setUpBottomBanner() {
        // Marks requests from the listed test device as test ads; every other device gets normal
        // requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener's callbacks are empty, so loading or closing an ad has no effect on the
        // exercise.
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
        // Each lifecycle hook checks for null before forwarding to the banner, and onDestroy
        // releases it.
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
