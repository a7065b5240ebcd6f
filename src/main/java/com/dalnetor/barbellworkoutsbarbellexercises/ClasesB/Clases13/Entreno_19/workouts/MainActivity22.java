/*
 * Runs one timed exercise screen of a workout: it shows the exercise title and a looping GIF,
 * starts a 35-second countdown as soon as the screen is created, and moves on to a pause screen
 * when the countdown ends or the user skips. The countdown, the pause and continue buttons and the
 * navigation buttons all share the isPaused, isCanceled and timeRemaining fields. Buttons only set
 * the flags, and the running timer notices them on its next tick and cancels itself. Continuing
 * builds a new timer from the last remaining time. Spoken cues play when the "voz" preference is
 * on, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;


public class MainActivity22 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when the banner request is built, so a device with this id is served
     * test ads instead of live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the word from R.string.pausa when the user skips right or the countdown ends;
     * the left skip speaks ejercicioName instead.
     */
    String ejercicioNext;

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;
    /**
     * Countdown length in seconds. It sets both the timer's starting milliseconds (duration *
     * 1000) and the divisor that scales progress into a 0 to 100 range.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by every button that leaves or interrupts the exercise. The timer reads it in onTick and
     * cancels itself, so a pause takes effect within one 100 ms tick rather than at the moment of
     * the click.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (skip or exit). Like isPaused, it makes the timer cancel
     * itself on its next tick; continuing clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not paused. The continue button builds its
     * new timer from this value. It starts at 0 and only changes inside onTick, so resuming relies
     * on at least one tick having run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";
        ejercicioNext = getResources().getString(R.string.barra_m1_8);



        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView ejercicio = (TextView) findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read whole from the app assets into a byte array for the view. If the asset
        // can't be opened, the exception is swallowed and the rest of the screen still sets up
        // without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies of the exercise fields, fixed at this point, so the anonymous click
        // listener below can capture them for the detail screen's extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imgEj = (ImageView) findViewById(R.id.ejer22);
        imgEj.setImageResource(R.drawable.ic_tool_8);



        //informacion del ejercicio
        LinearLayout linearLayout2 =(LinearLayout) findViewById(R.id.info);
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details only pauses. The timer cancels on its next tick and does not
                // restart on return; the user has to press continue. The GIF itself restarts in
                // onStart when this screen comes back.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });




        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String theValue= "35";
        // Always 35 here. For example, at 17,500 ms remaining the progress is 17500 / 350 = 50,
        // which is half the bar.
        duration = Integer.parseInt(theValue);


        //informacion, dialog
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its constructor, so the instance isn't kept.
                DialogInfoClase13Entreno19 dialogInfoEntreno = new DialogInfoClase13Entreno19(MainActivity22.this);
            }
        });



        // añadir_banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resuming clears both flags before the new timer starts. Otherwise its first tick
                // would see a stale flag and cancel at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The old timer may still be running if pause was pressed less than a tick ago.
                // Cancelling it here keeps two timers from ticking and both calling
                // onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer: remaining milliseconds divided by
                            // duration * 10 gives 100 at the full 35,000 ms and falls toward 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved on every active tick so a later pause and continue resumes
                            // from here instead of from the full duration.
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // entrenador personal de voz
                if (sharedPref.getBoolean("voz", true)) {
                    String vozS = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(vozS);
                }
            }
        });

        // boton pausa salir del contador
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // detener gif
                gifImageView.stopAnimation();

                //entrenador personal de voz
                if (sharedPref.getBoolean("voz", true)) {
                    String vozS = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(vozS);
                }

                // Only sets the flag. The running timer cancels itself on its next tick, and
                // timeRemaining keeps the last value for the continue button.
                isPaused = true;
            }
        });

        // boton izquierda
        ImageView linearLayout =(ImageView) findViewById(R.id.left);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Both flags stop the timer before this activity finishes, so it can't reach
               // onCountdownFinish and open a second pause screen.
               isPaused = true;
                isCanceled = true;

                // entrenador personal de voz
                if (sharedPref.getBoolean("voz", true)) {
                    String vozS = getResources().getString(R.string.pausa);
                    String ejName = ejercicioName;
                    // The left skip announces the current exercise name, while the right skip and
                    // the natural finish announce ejercicioNext.
                    ttsManager.initQueue( vozS + ejName );
                }

                //cambiar de actividad
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0,0); // no hay transicion
                // Finishing removes this exercise from the back stack, so back from the pause
                // screen doesn't return to a stopped timer.
                finish();
            }
        });

        // boton derecha
        ImageView linearLayout3 =(ImageView) findViewById(R.id.right);
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;


                // entrenador personal de voz
                if (sharedPref.getBoolean("voz", true)) {
                    String vozS = getResources().getString(R.string.pausa);
                    String ejName = ejercicioNext;
                    ttsManager.initQueue( vozS + ejName );
                }

                //cambiar de actividad
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0,0); // no hay transicion
                finish();
            }
        });


        // boton cerrar rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the exit dialog pauses the countdown. Dismissing it with close or
                // continue leaves the timer cancelled until the user presses the continue button
                // on the screen.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // boton compartir con los amigos
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees mirrors it, so it drains from the opposite end as
        // progress falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The text-to-speech helper is created after the listeners are attached. The listeners
        // only run on clicks after onCreate returns, so it is already set when they call
        // initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The initial countdown starts right away for the full duration, ticking every 100 ms. It
        // follows the same pause and cancel rules as the one the continue button builds.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();





    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example on return from
        // the detail or share screens. The countdown is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't leave directly. It opens the same exit dialog as the close button and
        // pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog from its constructor. Only the exit button ends the
     * workout; the close icon and continue just dismiss it and leave the countdown paused.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(back);
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled stops the timer from finishing and opening a pause screen
                    // after this activity has moved back to the workout list.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno19.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Runs only when a timer reaches zero without being cancelled. It empties the bar, plays the
     * whistle if "pito" is on (default true), speaks the next-exercise cue if "voz" is on (default
     * true), then replaces this screen with Pause_23, exactly as the right skip does.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        //entrenador de voz
        if (sharedPref.getBoolean("voz", true)) {
            String vozS = getResources().getString(R.string.pausa);
            String ejName = ejercicioNext;
            ttsManager.initQueue( vozS + ejName );
        }


        //cambiar de actividad automaticamente
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0,0); // no hay transicion
        finish();
    }





    /**
     * The listener is attached after loadAd is called, and both of its callbacks are empty. The
     * banner simply shows whatever loads.
     */
    private void setUpBottomBanner() {
        // Agregar un dispositivo de prueba para obtener test ADs
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed with the activity. The null checks cover a
        // lifecycle call that arrives before onCreate has assigned the view.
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
