/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise title and a looping
 * GIF read from assets, and counts down from a fixed number of seconds while a progress bar and a
 * seconds label drain. Pausing, resuming, skipping and closing all work through two shared flags,
 * isPaused and isCanceled, that each timer tick checks, and through timeRemaining, which a resumed
 * timer starts from. When the countdown ends, or the user steps left or right, optional whistle
 * and speech cues play and the activity hands off to a neighbouring pause screen and finishes
 * itself. A bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One screen of the sequence; Pause_20 and Pause_21 are the screens before and after it, and
 * leaving it always finishes this activity.
 */
public class MainActivity20 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * When set, the next timer tick cancels the running countdown; only the continue button clears
     * it again.
     */
    private boolean isPaused = false;
    /**
     * Set together with isPaused when the screen is being left, so a tick that is still pending
     * stops the countdown either way.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not cancelled; a resumed countdown starts from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds; also the divisor base that turns milliseconds into a 0–100
     * progress value.
     */
    private int duration;
    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Ejercicio Datos
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        // Spoken after the pause prompt when moving forward, both on the right button and when the
        // countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        //Ejercicio Titulo
        ImageView cabecera = (ImageView) findViewById(R.id.image);
        cabecera.setImageResource(R.drawable.clases_b_10);
        TextView titu = (TextView)findViewById(R.id.titulo);
        titu.setText(ejercicioName);

        //Ejercicio Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be read, the exception is swallowed and the screen runs with no
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Info Ejercicio
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);
        LinearLayout infoTitulo = (LinearLayout) findViewById(R.id.info);
        infoTitulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen only raises the flag; the countdown stays stopped
                // until the continue button is pressed.
                MainActivity20.this.isPaused = true;
                Intent intent = new Intent(MainActivity20.this,DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Duracion del ejercicio.
        duration = Integer.parseInt("35"); /*Tiempo*/

        //Dialog Tecnica Ejercicio
        ImageView buttonInfoEjer = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoEjer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                MainActivity20.this.isPaused = true;
                // The dialog class shows itself from its constructor, so no call on the instance
                // is needed.
                new DialogInfoClase10Entreno2(MainActivity20.this);
            }
        });

        //Add the ad.
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Evento
        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                  // Resuming clears both flags first; otherwise the new timer would cancel itself
                  // on its first tick.
                  gifImageView.startAnimation();
                /** Reset the isPaused after the button is pressed. Otherwise it won't work again if it has been paused once. */
                isPaused = false;
                isCanceled = false;

                // Cancelling the old timer keeps two countdowns from writing the label and
                // progress bar at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the last saved millisecond count with 100 ms ticks, so the bar
                // continues where it stopped.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                         if ((isPaused || isCanceled)) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf((millisUntilFinished / 1000)));
                            // duration * 10 is 350 ms per percent, so 17500 ms left gives 50 and
                            // the label shows 17.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                           }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();


                // Voice cues default to on when the "voz" preference was never set.
                if(sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts);
                }
            }
        });

        //Evento Pausar
        ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }

                // Stopping is not immediate: the running timer sees this flag and cancels itself
                // on its next tick, at most about 100 ms later.
                MainActivity20.this.isPaused = true;
            }
        });


        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are raised so the countdown stops before this activity finishes.
                MainActivity20.this.isPaused = true;
                MainActivity20.this.isCanceled = true;

                //Voice
                if(sharedPref.getBoolean("voz", true)) {
                    // The pause prompt and the exercise name are joined with no separator into one
                    // spoken string.
                    String tts1 = getResources().getString(R.string.pausa);
                    String tts2 = ejercicioName;
                    ttsManager.initQueue(tts1 + tts2);
                }

                // Goes back to the previous screen of the sequence.
                Intent intent2 = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent2);
                // Zero animations make the swap between screens look instant.
                overridePendingTransition( 0, 0);
                finish();

            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity20.this.isPaused = true;
                MainActivity20.this.isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String tts1 = getResources().getString(R.string.pausa);
                    String tts2 = ejercicioNext;
                    ttsManager.initQueue(tts1 + tts2);
                }

                // Goes forward, the same target as a countdown that runs out.
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();

            }
        });


        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the dialog pauses the countdown; closing the dialog with its continue or
                // close buttons does not restart it.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed store link as plain text through the system chooser; the
                // countdown is paused first.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The bar is rotated by half a turn so that, as progress falls from 100 to 0, it drains
        // from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);


        //Activamos la voz del TTSManager.
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // Seconds turned into milliseconds: 35 × 1000 = 35000.
        long time = duration * 1000;
        // This first countdown starts as soon as the screen is created; textView and progressBar
        // are already assigned above, and its ticks write to them.
        countDownTimer = new CountDownTimer(time, 100) {
             public void onTick(long millisUntilFinished) {
                 if ((isPaused || isCanceled)) {
                    cancel();
                } else {
                       textView.setText(String.valueOf((millisUntilFinished / 1000)));
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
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
          // The GIF animates only while the activity is visible; onStop pairs with this.
          gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
           gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once: it opens the same close-confirmation dialog as the close
        // button and pauses the countdown.
        new DialogCerrarRutina(MainActivity20.this);
         gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Runs when a timer reaches zero without being cancelled; it clears the bar, plays the
     * optional whistle ("pito", on by default) and voice cues, then moves to the next screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) {
            //Sound
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String tts1 = getResources().getString(R.string.pausa);
            String tts2 = ejercicioNext;
            ttsManager.initQueue(tts1 + tts2);
        }
        // Segundo Parametro el Activity Lanzado.
        Intent intent = new Intent(this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition( 0, 0);
        // Finishing removes this exercise from the back stack, so back from the next screen does
        // not return here.
        finish();
    }


    private AdView mBottomBanner;
    /**
     * Given to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Loads the banner once from onCreate; the listener callbacks are empty, so load and close
     * events cause no action.
     */
    private void setUpBottomBanner() {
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
        // The banner is passed the activity's pause, resume and destroy so ad work follows the
        // screen's lifecycle.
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
     * Building an instance shows a confirmation dialog tied to the enclosing activity; its buttons
     * reach the activity's flags and navigation.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back only dismisses it, like the image
            // and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonImage = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonClose = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Exit raises isCanceled so any pending tick stops, opens the workout overview
                    // screen and finishes this activity.
                    MainActivity20.this.isCanceled = true;
                    startActivity(new Intent(MainActivity20.this.getApplicationContext(),Clase10ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();


                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue only dismisses the dialog; the countdown stays paused until the
                    // screen's continue button is pressed.
                    dialog.dismiss();


                }
            });

            dialog.show();
        }
    }


}
