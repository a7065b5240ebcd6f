/*
 * Runs a ten-second rest screen between two exercises of a workout. It shows the next exercise's
 * title and looping GIF and counts down with a text readout and a progress bar, then announces the
 * exercise and opens MainActivity20. The countdown, the button handlers and the close dialog share
 * the isPaused and isCanceled flags and timeRemaining. Any handler that sets a flag makes the
 * running timer cancel itself on its next tick, and Continue starts a new timer from the saved
 * time. Side arrows jump to MainActivity19 or MainActivity20, and a bottom banner ad follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The exercise it shows and the screens on either side are fixed in onCreate; no extras are read
 * from its Intent.
 */
public class Pause_20 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when setUpBottomBanner builds the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Announced by text-to-speech when the left arrow leads back to MainActivity19, while
     * ejercicioName is announced when moving on to MainActivity20.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds. It sets the first timer's length and is the divisor in the progress
     * formula, so changing it rescales both.
     */
    private int duration;
    private TextView textView;
    /**
     * Set by info, close, share, pause and back. A running timer checks it on each tick and
     * cancels itself, leaving timeRemaining at the last tick's value.
     */
    private boolean isPaused = false;
    /**
     * Set only by the side arrows and the dialog's exit button, which leave the screen; Continue
     * clears it along with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. Continue starts its new timer from
     * this value, and it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    /** The countdown that was started last; Continue cancels it before starting a new one. */
    private CountDownTimer countDownTimer;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Texts come from string resources; the GIF name is an asset path, and the video string is
        // passed unchanged to the detail screen.
        this.ejercicio0Name = getResources().getString(R.string.barra_m1_10);
        this.ejercicioName = getResources().getString(R.string.barra_m1_2);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_2);
        this.ejercicioGif = "barra_m1_2.gif";
        this.ejercicioVideo = "Pq9ggVDsro4";



        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        final GifImageView gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        this.gifImageView = gifImageView;

        // The whole GIF asset is read into memory and handed to the view; an IOException is caught
        // with no action, and the rest of onCreate still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        final ImageView ejercicio = (ImageView) findViewById(R.id.ejer20);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView ejercicioImage = (ImageView) findViewById(R.id.image);
        ejercicioImage.setImageResource(R.drawable.clases_b_01);

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName; final String des = ejercicioDesc; final String g = ejercicioGif; final String v = ejercicioVideo;

        final LinearLayout dialogButton = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first, and nothing here resumes it on
        // return, so the user has to press Continue.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(Pause_20.this,
                        DetailActivityClases.class);
                myIntent.putExtra("titulo", titu);
                myIntent.putExtra("desc", des);
                myIntent.putExtra("gif", g);
                myIntent.putExtra("video", v);
                startActivity(myIntent);
            }
        });

        this.mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView pausaText = (TextView) findViewById(R.id.textPausa);
        pausaText.setText(R.string.preparate);

        // Default preferences hold the "pito" whistle and "voz" voice switches, and each read
        // falls back to true when unset.
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Always 10, so millisInFuture below is 10 * 1000 = 10000 ms.
        this.duration = Integer.parseInt("10");

        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains toward the opposite side as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);
        this.textView = (TextView) findViewById(R.id.timer);
        // The speech engine is set up once here and reused by every announcement on this screen.
        this.ttsManager = new TTSManager();
        this.ttsManager.init(this);
        long millisInFuture = duration * 1000;


        final ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog pauses the countdown too; the DialogInfoGiantSet object is not kept.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_20.this);


            }
        });


        // Ticks every 100 ms over 10000 ms. At millisUntilFinished = 7500 the text shows 7500 /
        // 1000 = 7 and the bar 7500 / (10 * 10) = 75.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Handlers only set flags, and the timer stops itself here, so a pause takes
                // effect at the next tick, about 100 ms later at most.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // progress counts down from 100 to 0 over the pause
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on unpaused ticks, so it is the resume point Continue uses.
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays unless the "pito" preference has been set to false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    final String ttsMessage = ejercicioName;
                    ttsManager.initQueue(ttsMessage);
                }
                progressBar.setProgress(0);
                Intent myIntent = new Intent(Pause_20.this, MainActivity20.class);
                Pause_20.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back from the new workout screen does not return to this pause.
                finishAffinity();
            }
        };
        countDownTimer.start();


        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogCerrarRutina is a non-static inner class, so it needs this outer instance;
                // constructing it builds and shows the dialog.
                Pause_20.this.new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses as well, and as with the other pausing actions only Continue
                // restarts the countdown.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        final ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume prompt only if the "voz" preference is not false.
                if (sharedPref.getBoolean("voz", true)) {
                    final String ttsMessage = Pause_20.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttsMessage);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Local copy of the saved milliseconds. If the pause came at 4300 ms, the new
                // timer runs 4300 ms and its first tick shows about 4 and about 43 on the bar,
                // since the divisor is still duration * 10 = 100.
                long timeRemaining = Pause_20.this.timeRemaining;

                // This is a fresh timer, and the previous one is cancelled first, so only one
                // runs. It uses the same 100 ms step and progress math, so the bar continues from
                // where it stopped.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Written through Pause_20.this because the local timeRemaining above
                            // shadows the field.
                            Pause_20.this.timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String ttsMessage = ejercicioName;
                            ttsManager.initQueue(ttsMessage);
                        }
                        progressBar.setProgress(0);
                        Intent myIntent = new Intent(Pause_20.this, MainActivity20.class);
                        Pause_20.this.startActivity(myIntent);
                        overridePendingTransition(0, 0);
                        // Ends the same way as the first timer, leaving MainActivity20 in place of
                        // the task's activities with this affinity.
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });


        // Pause only stops the GIF and sets the flag; the running timer cancels itself at its next
        // tick.
        final ImageView button2 = (ImageView) findViewById(R.id.pausa);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String ttsMessage = Pause_20.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttsMessage);
                }

            }
        });


        final ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Setting both flags makes the timer's next tick take its cancel branch while this
                // screen is replaced.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String ttsMessage = ejercicio0Name;
                    ttsManager.initQueue(ttsMessage);
                }

                // Goes back to MainActivity19 and uses finish() rather than finishAffinity(), so
                // activities below this one stay in the task.
                Intent myIntent = new Intent(Pause_20.this, MainActivity19.class);
                Pause_20.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Skips the rest of the pause and opens MainActivity20 at once, announcing the same name
        // the countdown would.
        final ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String ttsMessage = ejercicioName;
                    ttsManager.initQueue(ttsMessage);
                }

                Intent myIntent = new Intent(Pause_20.this, MainActivity20.class);
                Pause_20.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * Restarts the GIF each time the screen becomes visible; the countdown is not touched here.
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
     * Super is not called, so back never leaves directly: it pauses and asks through
     * DialogCerrarRutina instead.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }




    /**
     * Confirmation dialog built and shown entirely in its constructor; it keeps no reference to
     * the dialog and has no other members.
     */
    private  class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it just as the close icon and the continue
            // button do, leaving the countdown paused until Continue on the screen.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonAtras = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonAtras.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Flags the timer so its next tick takes the cancel branch, then closes this
                    // screen and opens Clase1ActivityNivel_3.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }








    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device, and the listener set after loading has
        // empty callbacks.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
     * The banner is resumed, paused and destroyed alongside the activity, each call guarded
     * against a null banner.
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
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
