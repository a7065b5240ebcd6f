/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and a GIF loaded from
 * assets, counts down 35 seconds on a text view and a progress bar, and speaks cues through
 * TTSManager when the "voz" preference is on. The start, pause and navigation handlers share one
 * CountDownTimer. They never stop it directly: they set isPaused or isCanceled, and the timer
 * cancels itself at its next tick, while timeRemaining keeps the last shown value so the start
 * button can rebuild the timer from there. The countdown ending or the right arrow leads to
 * Pause_8, and the left arrow leads to Pause_7. Leaving through the close dialog returns to
 * Clase9ActivityEntreno11 and shows an interstitial ad, and a bottom banner ad follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {

    /**
     * Exercise data is set once in onCreate; ejercicioNext is only spoken when moving on to
     * Pause_8.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Pause and cancel flags are read by every onTick; setting either one makes the timer cancel
     * itself at its next tick rather than being stopped here.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; the start button builds a
     * new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer cdt;

    private InterstitialAd mInterstitialAd;

    private GifImageView gifImageView;

    /**
     * Countdown length in seconds, also used to scale the progress value.
     */
    private int duration;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;

    /**
     * Device id added to the banner ad request as a test device.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m8_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
        // Asset file name read into bytes for the GIF view below; the same name is passed to the
        // detail screen.
        ejercicioGif = "barra_m8_5.gif";
        ejercicioVideo = "1mcKbZd7SlA";
        ejercicioNext = getResources().getString(R.string.barra_m8_5);


        ImageView background = (ImageView) findViewById(R.id.image);
        background.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory; if it can't be opened the exception is swallowed
            // and the screen runs without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // Final copies so the click listener below can hand them to the detail activity as extras.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView ejer = (ImageView) findViewById(R.id.ejer7);
        ejer.setImageResource(R.drawable.ic_tool_8);


        LinearLayout imageViewInfo = (LinearLayout) findViewById(R.id.info);
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pausing here stops the countdown at its next tick, so time spent in the detail
                // screen doesn't count; the start button is needed to resume.
                isPaused = true;
                Intent intent = new Intent(MainActivity7.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String stringTime = "35";
        // Parsed to 35, so the first timer runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt(stringTime);

        //MOSTRAR DIALOGO DE INFO.
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno11 mAlertDialog = new DialogInfoClase9Entreno11(MainActivity7.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView start = (ImageView) findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Resumes by clearing both flags, cancelling any existing timer and starting a
                // fresh one from timeRemaining, so a run paused at 20400 ms restarts at 20400 ms
                // rather than at the full duration.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (cdt != null) {
                    cdt.cancel();
                }
                cdt = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long timeRemaining) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(timeRemaining / 1000));
                            // Integer math gives a percentage: with duration 35, 35000 / 350 = 100
                            // at the start and 17500 / 350 = 50 halfway, falling toward 0.
                            int progress = (int) (timeRemaining / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity7.this.timeRemaining = timeRemaining;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                cdt.start();

                // Voice cues default to on when the preference has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(msg);
                }
            }
        });
        //Botón de pausa: detiene la animación del gif, anuncia "pausa" por voz si está activada y marca isPaused
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(msg);
                }
                // Only the flag is set; the running timer cancels itself on its next tick, and
                // timeRemaining keeps the last value shown.
                isPaused = true;

            }
        });
        //Botón izquierdo: cancela el temporizador y va a la pausa del ejercicio anterior
        ImageView tickLeft = (ImageView) findViewById(R.id.left);
        tickLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before finishing so the timer cancels itself on any further
                // tick instead of updating the views of a closing activity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getResources().getString(R.string.pausa);
                    String ejerc = ejercicioName;
                    ttsManager.initQueue(msg + ejerc);
                }
                Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(intent);
                // A zero transition makes the switch to the pause screen appear instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Botón derecho: cancela el temporizador y va a la pausa del ejercicio siguiente
        ImageView tickRight = (ImageView) findViewById(R.id.right);
        tickRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getResources().getString(R.string.pausa);
                    String ejerc = ejercicioNext;
                    ttsManager.initQueue(msg + ejerc);
                }
                Intent intent = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        //ALERTDIALOG BUTTONCLOSE.
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the timer and GIF are paused while
                // it is open.
                DialogCerrarRutina mAlertDialog = new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn turned half a turn, so as progress falls the filled part shrinks toward
        // the opposite end from an unrotated bar.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Views and the TTS manager are assigned before the first timer starts, because onTick and
        // the click handlers use them.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first countdown starts right away for the full duration; unlike the start button's
        // timer it doesn't read timeRemaining, which is still 0 here.
        cdt = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long timeRemaining) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds come from integer division, so 34999 ms shows as 34.
                    textView.setText(String.valueOf(timeRemaining / 1000));
                    int progress = (int) (timeRemaining / (duration * 10));
                    progressBar.setProgress(progress);
                    MainActivity7.this.timeRemaining = timeRemaining;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        cdt.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // Reloading after each close means the next show call has a new ad request behind it.
        mInterstitialAd.setAdListener (new AdListener() {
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
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't leave directly; it opens the close dialog and pauses, so the screen is only
        // left through the dialog's exit button.
        DialogCerrarRutina mAlertDialog = new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


//ALERTDIALOG PARA CERRAR ACTIVIDAD DE ENTRENAMIENTO Y REGRESO A LA ACTIVIDAD Clase9ActivityEntreno11.
    private class DialogCerrarRutina {

        /**
         * Builds, wires and shows the dialog in one go, so creating an instance is enough to
         * display it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back just dismisses it, leaving the
            // workout paused like the close and continue buttons do.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the class screen, shows the interstitial over it, and sets isCanceled
                    // so the timer stops at its next tick; it then closes the dialog and this
                    // activity.
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno11.class);
                    startActivity(intent);
                        mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Continuing only dismisses; isPaused stays true, so the countdown resumes only when
            // the start button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();



        }
    }


    /**
     * Called from the onFinish of both timers. It empties the bar, then plays the whistle and
     * speaks the next exercise depending on the "pito" and "voz" preferences, both on by default,
     * and replaces this screen with Pause_8.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());  // Con esto reproducimos un pitido cuando se acaba el tiempo.
        }

        if (sharedPref.getBoolean("voz", true)) {
            String msg = getResources().getString(R.string.pausa);
            String ejerc = ejercicioNext;
            ttsManager.initQueue(msg + ejerc);
        }

        Intent intent = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Loads the bottom banner with the test device added to the request; the listener callbacks do
     * nothing.
     */
    private void setUpBottomBanner() {
        AdRequest bannerAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bannerAdRequest);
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
        // Keeps the banner's own resume, pause and destroy in step with the activity lifecycle,
        // skipping them if the banner field is null.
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
     * Called at startup and after every close of the interstitial; each call starts a fresh load
     * with the same test device setting.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

        mInterstitialAd.loadAd(adRequest);
    }

}
