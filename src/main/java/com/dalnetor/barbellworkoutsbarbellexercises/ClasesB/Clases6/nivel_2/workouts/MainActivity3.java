/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF read from
 * assets, counts down 35 seconds with a text readout and a progress bar, and moves on to the
 * Pause_4 screen when the count reaches zero. Pause and the buttons that leave or cover the screen
 * only set the shared isPaused or isCanceled flags. Each timer checks those flags on its next tick
 * and cancels itself, so timeRemaining keeps the last value it saw. The Continue button then
 * builds a fresh timer from timeRemaining, so Pause followed by Continue resumes where the count
 * stopped. Voice prompts and a whistle depend on the voz and pito preferences, and banner and
 * interstitial ads are loaded alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {


    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set true by Pause and by any button that opens another screen or dialog; a running timer
     * cancels itself on its next tick when this is true.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left, through the left or right arrows or the exit dialog,
     * so a timer that is still running stops instead of writing to a finished screen.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds. It sets the first timer's start time and is the divisor used to
     * turn remaining milliseconds into a 0 to 100 progress value.
     */
    private int duration;
    /**
     * Milliseconds left, copied from every tick that is not paused. It stays 0 until the first
     * tick runs and is the start time for each timer that Continue creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    String ejercicioGif, ejercicioName, ejercicioNext, ejercicioVideo, ejercicioDesc;


    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);
        // These values feed the title, the asset GIF, the extras sent to the detail screen and the
        // spoken prompt that names the next step.
        ejercicioName = getResources().getString(R.string.barra_m9_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_2);
        ejercicioGif = "barra_m9_2.gif";
        ejercicioVideo = "47O2YtExQQg";
        ejercicioNext = getResources().getString(R.string.barra_m9_3);


        ImageView imageBack = (ImageView) findViewById(R.id.image);
        imageBack.setImageResource(R.drawable.clases_b_06);
        // Final local copies, so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);

        TextView textview = (TextView) findViewById(R.id.titulo);
        textview.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is ignored, the view stays without animation
        // and the rest of onCreate still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        LinearLayout botoninfo4 = (LinearLayout) findViewById(R.id.info);
        botoninfo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the count. On return, onStart restarts only the
                // GIF, and the timer stays stopped until Continue is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gif);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The duration is fixed here at 35 seconds. That gives a 35000 ms start time and a
        // progress divisor of 35 * 10 = 350.
        String timePref = "35";
        duration = Integer.parseInt(timePref);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoSuperSet dialogInfoS1 = new DialogInfoSuperSet(MainActivity3.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Boton Continuar
        ImageView btnStart = (ImageView) findViewById(R.id.continuar);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This is the value from the last tick before the pause, so resuming can be up to
                // one 100 ms interval behind where the count stopped.
                long startTime = timeRemaining;

                // Each press of Continue starts a new timer. The previous one is cancelled
                // first, so two timers never write the same text, progress and timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates to whole seconds, for example 34999 ms
                            // shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // remaining time as a percentage of the total duration
                            int progressValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressValue);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The voz preference counts as on when it has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String strSpeekW = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(strSpeekW);

                }


            }
        });
        //Boton de Pausa
        ImageView btnPause = (ImageView) findViewById(R.id.pausa);
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String strSpeekW = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(strSpeekW);

                }

                // Only the flag changes here. The timer notices it within one 100 ms tick and
                // cancels itself, which leaves timeRemaining at the last shown value.
                isPaused = true;
            }
        });
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set, so the current timer cannot fire onCountdownFinish and open
                // a second pause screen after this one.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    // Speaks the current exercise name, while the right arrow speaks the next one.
                    String strSpeekW = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(strSpeekW);

                }
                // Goes to the Pause_3 screen with no transition animation and closes this screen,
                // so Back does not return here.
                Intent siguiente = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String strSpeekW = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(strSpeekW);

                }
                // Goes to the same Pause_4 screen that onCountdownFinish opens when the time runs
                // out.
                Intent siguiente = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing the helper builds and shows the exit dialog at once; the instance
                // itself is not kept.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                String ShareSub = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                // Opens the system chooser with a plain-text message holding the store address.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, ShareSub);
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });
        // These views have to be found before the first timer starts below, because its onTick
        // writes to them straight away.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar shrinks toward the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are set, but click handlers only run once onCreate has
        // returned, so ttsManager is set by the time they use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long startTime = (duration) * 1000;

        // This first timer is the same as the one Continue creates, except that it starts from the
        // full duration instead of timeRemaining.
        countDownTimer = new CountDownTimer(startTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressValue);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // Each time the interstitial is closed, another is requested, so one can be ready for the
        // next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF on each return to the screen. The countdown is driven only by the flags
        // and the Continue button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It shows the exit dialog and pauses the count until the
        // user chooses.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called when a timer that was not cancelled reaches zero.
     */
    private void onCountdownFinish() {
        // Set to 0 explicitly, because the last tick can leave a small non-zero value on the bar.
        progressBar.setProgress(0);
        // The whistle plays unless the pito preference has been turned off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String strSpeekW = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(strSpeekW);

        }
        Intent siguiente = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(siguiente);
        overridePendingTransition(0, 0);
        finish();
    }



    private void setUpBottomBanner() {

        // Requests carry the DEVICE_ID test device, like the interstitial requests below.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: paused, resumed and destroyed together with
        // the screen.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

    /**
     * Loads into the same interstitial object each time. The object is shown from the exit dialog
     * and reloaded from its close listener.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);

    }


    //Dialog cerrar Rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows the exit dialog from the constructor. The caller has already set
         * isPaused, so the count stays stopped while the dialog is open.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside dismisses it the same way as the close icon,
            // and the timer stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnclose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnsalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btncontinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            // Leaving starts the level screen first, then shows the ad, and marks the timer
            // cancelled so that it stops on its next tick.
            btnsalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_2.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    // Closes this screen after the dialog is dismissed, so Back from the level
                    // screen does not return to this exercise.
                    finish();


                }
            });

            // Only dismisses the dialog. The countdown stays paused until the screen's own
            // Continue button builds a new timer.
            btncontinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }

    }
}
