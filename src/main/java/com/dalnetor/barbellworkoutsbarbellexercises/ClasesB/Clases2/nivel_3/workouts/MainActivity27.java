/*
 * Runs one timed exercise of a giant-set workout. It shows the exercise title, a GIF loaded from
 * assets, a countdown text, a progress bar, and banner and interstitial ads. onCreate wires every
 * button and starts a 35-second countdown at once. The Start, Pause, close and back handlers share
 * the isPaused, isCanceled, isFinished and timeRemaining fields with the timer callbacks, which
 * cancel the running timer on their next tick when a stop flag is set. Start resumes by building a
 * new timer from timeRemaining, and onCountdownFinish marks the exercise finished so that Start
 * does nothing afterwards.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity27 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private int duration;

    private TTSManager ttsManager = null;

    /**
     * Pause requests never reach the timer directly. onTick reads this flag and isCanceled on each
     * 100 ms tick and calls cancel() itself, so a stop takes effect within about one tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the milliseconds left as of the last tick that updated the UI. Start rebuilds the
     * countdown from this value. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    /**
     * Only onCountdownFinish sets this. Once it is true, the Start handler returns early, so a
     * finished exercise cannot be restarted from this screen.
     */
    private boolean isFinished = false;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private InterstitialAd mInterstitialAd;

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    /**
     * The exercise data is kept in fields so that the detail screen and the spoken cue on the left
     * button can reuse it.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";

        final TextView textViewTitulo=((TextView) findViewById(R.id.titulo));
        textViewTitulo.setText(ejercicioName);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_02);
        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is dropped and the screen carries on with an
        // empty GIF view.
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {
        }
        // These final copies let the anonymous click listener below capture the values.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

//-----------------------------------------Detalle

        LinearLayout buttonInfo=((LinearLayout) findViewById(R.id.info));

        // Pauses the countdown and opens the detail screen, passing the title, description, GIF
        // file name and video string as extras. Returning from that screen does not clear
        // isPaused, so the user must press Start to continue.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v125) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity27.this);
                isPaused = true;

                Intent intent = new Intent(MainActivity27.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });
        ((ImageView) findViewById(R.id.ejer27)).setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String dur = "35";
        // duration is in seconds and also sets the progress scale. With 35, the full 35000 ms
        // gives 35000 / 350 = 100, and 17500 ms left gives 50.
        duration = Integer.parseInt(dur);

        //-----------------------------------------Info

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and opens the info dialog. The object is built only for the dialog
        // its constructor opens.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v14) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoGiantSet info = new DialogInfoGiantSet(MainActivity27.this);
            }
        });

        //-----------------------------------------Anuncio Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //-----------------------------------------Start
        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        // The timer is never resumed in place. Any existing timer is cancelled and a new one is
        // built from timeRemaining, so a pause at 17500 ms left starts a fresh 17500 ms countdown
        // with the same tick handling.
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v15) {
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // This must stay in step with the first timer's formula, or the bar
                            // will jump when the user resumes.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String to = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate. That causes no problem here,
                    // because this code runs only on a click, after onCreate has returned.
                    ttsManager.initQueue(to);
                }
            }
        });

        //-------------------------------------Pause

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v16) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String to = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(to);
                }
                // The running timer sees this flag on its next tick and stops, keeping the last
                // timeRemaining for Start to use.
                isPaused = true;
            }
        });

        //---------------------------------End Button
        ImageView left = (ImageView) findViewById(R.id.left);
        // Leaves the exercise for the pause screen. isCanceled stops the timer, transition
        // animations are turned off, and finish() removes this screen so Back does not return to
        // it.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v3) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String os=getResources().getString(R.string.pausa);
                    String ol=ejercicioName;
                    // The pausa string and the exercise name are joined with no separator, so any
                    // spacing must come from the string resource.
                    ttsManager.initQueue(os+ol);
                }

                Intent intent = new Intent(MainActivity27.this, Pause_27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        //-------------------------Skip Button
        ImageView buttonSkipSet = (ImageView) findViewById(R.id.right);
        // This exercise offers no skip, so the right arrow is hidden.
        buttonSkipSet.setVisibility(View.GONE);

        //---------------------------------------Cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v4) {
                 // The dialog builds and shows itself inside its constructor. The countdown is
                 // paused while it is open.
                 DialogCerrarRutina cerrar = new DialogCerrarRutina(MainActivity27.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //---------------------------------------Compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v5) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //------------------------------- Barra

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it drains visually from the other side as progress
        // falls from 100 toward 0.
        progressBar.setRotation(180f);

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Converts seconds to milliseconds using int multiplication before widening to long, which
        // stays in range for small durations such as 35.
        long endtime = duration * 1000;
        //  -----------------------------------------Timer
        timer = new CountDownTimer(endtime, 100) {
            // This first countdown starts automatically when the screen opens. Its tick logic
            // matches the timer rebuilt by Start.
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // remaining time as a percentage of the full duration
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    // Saved on every active tick so a later Start can continue from here.
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // A new interstitial is requested after each close, so one can be loaded for the next
        // exit.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts here even when the countdown is paused. The timer itself is not
        // touched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the exit confirmation and pauses the countdown.
        DialogCerrarRutina cerrar = new DialogCerrarRutina(MainActivity27.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Both timer instances call this from onFinish. isFinished is set first to block Start. The
     * "pito" preference (default true) controls the whistle, and "voz" (default true) controls the
     * spoken end cue.
     */
    private void onCountdownFinish() {
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String s = getResources().getString(R.string.end);

            ttsManager.initQueue(s);
        }
    }

    /**
     * An exit confirmation that is built and shown entirely in its constructor. Its close icon and
     * Continue button only dismiss it and leave isPaused set, so the countdown stays stopped until
     * Start is pressed. Exit leaves for the level screen.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
                    // The level screen is started before the interstitial is shown. isCanceled
                    // stops any running timer before finish() ends this activity.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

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
     * Each request marks DEVICE_ID as a test device. This method is called once from onCreate and
     * again after every interstitial close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The banner listener's callbacks are empty, so loading and closing have no side effects here.
     */
    private void setUpBottomBanner() {
        AdRequest bannerAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bannerAdRequest);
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
        // Forwarding resume, pause and destroy keeps the banner in step with this activity's
        // lifecycle. The null checks cover calls that arrive before the view is assigned.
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
