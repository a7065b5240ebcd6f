/*
 * Runs one timed exercise of a level-2 superset workout, showing its title, an animated GIF loaded
 * from assets, and a 35-second countdown with a progress bar and a seconds readout. Every timer
 * tick checks two shared flags, isPaused and isCanceled. This lets the pause, info, share, close
 * and arrow buttons stop a running timer, while timeRemaining keeps the last ticked value so the
 * continue button can restart from it. When the countdown ends, or the user steps left or right,
 * optional whistle and spoken cues from shared preferences play before the activity opens a pause
 * screen and finishes itself. A bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, also used as the divisor base that turns remaining milliseconds
     * into a 0–100 progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * When either flag is true, the next tick of whichever timer is running cancels that timer
     * instead of updating the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last accepted tick, read by the continue button. It stays 0 until
     * the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //bloquear orientación.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //cargar layout
        setContentView(R.layout.activity_clase_ejercicio_superset);
        // Exercise data for this screen. ejercicioNext is only spoken when moving on to the
        // following exercise.
        ejercicioName = getResources().getString(R.string.barra_m2_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_5);
        ejercicioGif= "barra_m2_5.gif";
        ejercicioVideo = "2e77cHGVTAk";
        ejercicioNext = getResources().getString(R.string.barra_m2_12);



        ImageView img_2 = (ImageView) findViewById(R.id.image);
        img_2.setImageResource(R.drawable.clases_b_02);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Cargar el GIF desde la carpeta assets
        try {

            // A failed asset read is swallowed by the empty catch, so the GIF view stays blank
            // while the timer and buttons still work.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex)  {}


        // Final locals carry the current exercise values into the info listener's intent extras.
        final String title = ejercicioName;
        final String desc =ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView ejer = (ImageView) findViewById(R.id.ejer21);
        ejer.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here means the timer is not restarted on return from the detail screen;
                // the user must press continue.
                isPaused = true;

                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationStr = "35";

        // The duration comes from a fixed literal rather than from the preferences loaded just
        // above.
        duration = Integer.parseInt(durationStr);

        ImageView s = (ImageView) findViewById(R.id.buttonInfoClases);
        s.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the superset info dialog stops the GIF and pauses the countdown the same
                // way the info row does.
                isPaused = true;


                new DialogInfoSuperSet(MainActivity21.this);
            }
        });

        //banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                          // Continue restarts the GIF and builds a fresh timer from timeRemaining.
                          // Any previous timer is cancelled first so two timers never write to the
                          // same views.
                          gifImageView.startAnimation();

                // Reanudar el progreso desde donde se detuvo
                isPaused = false;
                isCanceled = false;
                long remainingTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Example with duration 35: the divisor is 350, so 35000 ms gives
                            // progress 100, 17500 ms gives 50, and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        // Este método se llama cuando el contador ha terminado
                        onCountdownFinish();
                    }
                }.start();

                // Spoken cues default to on when the "voz" preference has never been saved.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textos = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textos);
                }
            }
        });
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the flag is set here. The running timer cancels itself on its next tick,
                // and timeRemaining keeps the value from the tick before.
                gifImageView.stopAnimation();
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textos = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textos);
                }
                // Detiene el cronómetro
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Detiene el cronómetro
                isPaused = true;
                // The left arrow speaks the pause text followed by this exercise's own name, then
                // opens Pause_21.
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textos = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(textos + name);
                }

                Intent intent = new Intent(MainActivity21.this,Pause_21.class);
                startActivity(intent);
                // Passing 0, 0 removes the transition animation between this screen and the pause
                // screen.
                overridePendingTransition(0, 0);

                // Finishing drops this exercise from the back stack, so returning from the pause
                // screen does not come back here.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Detiene el cronómetro
                isPaused = true;
                // The right arrow takes the same path as a finished countdown: it announces
                // ejercicioNext and opens Pause_22.
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textos = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(textos + name);
                }

                Intent intent = new Intent(MainActivity21.this,Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor, so the returned reference
                // is not needed afterwards.
                DialogCerrarRutina dialogCerrarRutina = new MainActivity21.DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Share pauses the workout, then sends a plain-text app store link through the
                // system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });


        // Obtener referencias a las vistas
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar half a turn makes it drain from the opposite end as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //cargar texto a la voz
        ttsManager = new TTSManager();
        // The listeners above use ttsManager and the views assigned here, but they only run on
        // clicks after onCreate returns, by which time these fields are set.
        ttsManager.init(this);

        // Iniciar el contador cuando se inicie la actividad
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the continue button's timer. Both write to timeRemaining so
                // either can be resumed later.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    //guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // Este método se llama cuando el contador ha terminado
                onCountdownFinish();
            }
        }.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation runs only while the activity is visible and is restarted each time it
        // becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
                // Back opens the same close-routine dialog as the close button instead of leaving
                // directly, and pauses the countdown.
                DialogCerrarRutina dialogCerrarRutina = new MainActivity21.DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
    }

    /**
     * Ends the exercise: it sets the bar to empty, plays the optional whistle and spoken cue, then
     * opens Pause_22 and finishes this activity.
     */
    private void onCountdownFinish() {
        // Esto se llama cuando el contador ha terminado

        progressBar.setProgress(0);

        // The whistle, like the voice cue, is on unless the "pito" preference has been saved as
        // false.
        boolean pito = sharedPref.getBoolean("pito", true);
        if (pito) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String textos = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(textos + name);
        }

        Intent intent = new Intent(MainActivity21.this,Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }
    /**
     * Confirmation dialog for leaving the routine. Its constructor builds the view, wires the
     * three buttons and shows it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or an outside tap, which leaves
            // the countdown paused just like the continue and close buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView s = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            s.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Setting isCanceled makes any tick still pending cancel the timer before this
                    // activity finishes and the level screen opens.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase2ActivityNivel_2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    private void setUpBottomBanner() {
        AdRequest adRequest;
        // The request marks the device id constant as a test device when loading the banner ad.
        adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }

            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner field is assigned in onCreate, so the null checks only matter if lifecycle
        // calls reach here without it.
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
        // Destroying the banner releases its resources together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
