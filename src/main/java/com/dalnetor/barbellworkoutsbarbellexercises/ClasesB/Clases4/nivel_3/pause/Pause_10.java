/*
 * Runs a 90-second rest countdown inside a giant-set routine and shows the coming exercise's name,
 * GIF and a draining progress bar. When the time runs out, it moves on to the next workout screen.
 * The countdown cannot be frozen in place. Buttons that pause or leave set the shared isPaused or
 * isCanceled flags, and the running timer cancels itself on its next tick. timeRemaining keeps the
 * last remaining time so the continue button can start a fresh timer from it. The back and forward
 * arrows jump straight to the previous or next workout screen. The close icon and system back open
 * a confirmation dialog that can end the routine. Whistle and spoken cues depend on the "pito" and
 * "voz" preferences, both on by default. A bottom banner and an interstitial ad load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * ejercicio0Name is the exercise before this rest and is spoken when going back. The other
     * four describe the coming exercise and are passed to the detail screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds. It sets both the timer length and the divisor that turns remaining
     * time into progress.
     */
    private int duration;


    private TTSManager ttsManager = null;
    /**
     * Every timer's onTick reads both flags; if either is true, the timer cancels itself at its
     * next tick. isCanceled additionally marks that the screen is being left.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds as of the last tick that ran while neither flag was set; continue
     * restarts from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // The name of the exercise before this rest and the details of the one that follows it.
        ejercicio0Name = getResources().getString(R.string.barra_m7_22);
        ejercicioName = getResources().getString(R.string.barra_m7_20);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_20);
        ejercicioGif = "barra_m7_20.gif";
        ejercicioVideo = "xLpn1wjk_OI";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // A failed asset read leaves the GIF view empty; the rest of the setup carries on.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView iconEjercicio = findViewById(R.id.ejer10);
        iconEjercicio.setImageResource(R.drawable.ic_ejercicios);
        iconEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_04);

        // Final copies captured by the click listener; the detail screen receives them under the
        // keys "titulo", "desc", "gif" and "video".
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details stops the GIF and pauses the countdown. On return, onStart
                // restarts the GIF, but the timer stays stopped until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest is fixed at 90 seconds; the preferences read just above do not change it.
        String xx = "90";


        duration = Integer.parseInt(xx);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as its value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 90 * 1000 = 90000 ms. The product is computed as an int and then widened, which fits
        // comfortably at this size.
        long duracion = duration * 1000;
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog shows it. The countdown stays paused after the dialog
                // closes, until continue is pressed.
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(Pause_10.this);
            }
        });



        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long intervalo) {
                // The first timer of the screen. Each tick while running updates the seconds
                // label, the bar and timeRemaining.
                if (!isPaused && !isCanceled) {
                    // Integer division drops the fraction, so 89950 ms shows "89".
                    textView.setText(String.valueOf(intervalo / 1000));
                    // Dividing by duration * 10 turns milliseconds into a percentage of the full
                    // rest. For example, 90000 / 900 = 100, 45000 / 900 = 50, and anything under
                    // 900 ms gives 0.
                    int seconds = (int) (intervalo / (duration * 10));
                    progressBar.setProgress(seconds);
                    timeRemaining = intervalo; // salva el tiempo restante
                } else {
                    // A paused tick returns here before updating timeRemaining, so the value from
                    // the previous tick is kept.
                    cancel(); // detiene el temporizador
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays only in this first timer's finish, before the coming
                // exercise's name is spoken.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0); // Set the progressbar to 0

                // The next workout screen opens with no transition animation. finishAffinity
                // finishes this activity and those below it in the task that share its affinity,
                // so back from MainActivity10 does not return here.
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The spoken resume cue plays before the timer restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long startTime = timeRemaining; // comienza desde el tiempo restante
                // Pressing continue while a timer still runs cancels it first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The divisor still uses the full duration, so the bar resumes at the same
                // fraction. For example, after a pause at 45000 ms, the new timer starts at 45000
                // and the bar shows 50.
                countDownTimer = new CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long intervalo) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(intervalo / 1000));
                            int seconds = (int) (intervalo / (duration * 10));
                            progressBar.setProgress(seconds);
                            timeRemaining = intervalo; // salva el tiempo restante
                        } else {
                            cancel(); // detiene el temporizador
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish speaks the exercise name, empties the bar and leaves for
                        // MainActivity10 with finishAffinity.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0); // Set the progressbar to 0

                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The running timer stops at its next tick; timeRemaining keeps the last running
                // value for continue to use.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled before leaving stops the running timer at its next tick, so
                // its onFinish will not open MainActivity10 after the user has already moved to
                // MainActivity9.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Forward reaches the same screen the timer would, but uses finish instead of
                // finishAffinity, and it cancels the timer the same way back does.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // After an interstitial closes, another is requested so a later show has a fresh ad; the
        // call below loads the first one.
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
        // onStart and onStop tie the GIF animation to whether the screen is visible; neither
        // touches the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds a request that includes the test device ID and loads it into the interstitial. It
     * runs at startup and after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the bottom banner once with its own test-device request. The listener's callbacks are
     * empty.
     */
    private void setUpBottomBanner() {
        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mBottomBanner.loadAd(bannerRequest);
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
        // The banner's resume, pause and destroy follow the activity's lifecycle; the null checks
        // guard against a missing layout view.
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
     * A non-static inner class, so its listeners can set the activity's flags, show its
     * interstitial and call its startActivity and finish.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the dialog here, or through continuar below, leaves the countdown
                    // paused; only the screen's continue button restarts it.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving the routine opens the level screen and marks the countdown as
                    // cancelled.
                    final Intent intentclaseNivel = new Intent(getApplicationContext(), Clase4ActivityNivel_3.class);
                    startActivity(intentclaseNivel);
                    mInterstitialAd.show();
                    // The flag stops the running timer at its next tick, so its onFinish cannot
                    // open MainActivity10 after the routine has been left.
                    isCanceled = true;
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

            // The dialog is shown as soon as it is constructed, so callers only need to create it.
            dialog.show();

        }
    }
}
