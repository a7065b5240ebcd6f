/*
 * Runs one timed exercise screen of a level-2 superset routine. It shows the exercise title, a GIF
 * read from assets, and a 35-second countdown with a draining progress bar, then moves on to a
 * rest screen. Every button handler sets the isPaused and isCanceled flags, and the running
 * timer's onTick checks them. timeRemaining keeps the last ticked value so that play can start a
 * fresh timer from that point. Previous, next, the end of the countdown and the exit dialog each
 * leave through startActivity followed by finish. Spoken cues depend on the "voz" preference and
 * the whistle on "pito", and both default to on.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Set once in onCreate; the first four are sent to the detail screen, and ejercicioNext is the
     * name spoken when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Added as a test device to the banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Only the running timer's onTick reads these flags, and either one stops that timer at its
     * next tick. Only play clears isPaused, and isCanceled marks that the screen is being left.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Exercise length in seconds; it sets the first timer's length and scales the progress bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * Milliseconds left at the latest tick, so play can resume from where a pause stopped the
     * count.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // The name is shown as the title and spoken by the previous button; ejercicioNext is
        // spoken by next and at the end of the countdown.
        ejercicioName  = getResources().getString(R.string.barra_m2_5);
        ejercicioDesc  = getResources().getString(R.string.Desc_barra_m2_5);
        ejercicioGif = "barra_m2_5.gif";
        ejercicioVideo = "2e77cHGVTAk";
        ejercicioNext = getResources().getString(R.string.barra_m2_12);

        ImageView images = (ImageView)findViewById(R.id.image);
        images.setImageResource(R.drawable.clases_b_02);

        TextView textView2 = (TextView)findViewById(R.id.titulo);
        textView2.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is dropped and the screen carries on without
        // the animation while the countdown still starts.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Copies taken here are the values the info handler below puts into the detail screen's
        // extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        ImageView images2 = (ImageView)findViewById(R.id.ejer19);
        images2.setImageResource(R.drawable.ic_tool_8);

        LinearLayout details = findViewById(R.id.info);
        details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing here keeps the count from running while the detail screen is open.
                // onStart restarts the GIF on return, but the countdown stays paused until play is
                // pressed.
                isPaused=true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35, so the first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView infoMain = findViewById(R.id.buttonInfoClases);

        infoMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoSuperSet(MainActivity19.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView play = findViewById(R.id.continuar);

        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;

                // Resume the countdown from where it was paused
                if (countDownTimer != null) {
                    // Without this, tapping play while a timer is still running would leave two
                    // timers writing the same views, and both would call onCountdownFinish.
                    countDownTimer.cancel();
                }
                // Example: after a pause with 12400 ms left, the new timer starts at 12400 ms,
                // shows 12, and sets the progress to 12400 / 350 = 35.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A new timer is started on each resume, and the old one is cancelled
                        // first. A running timer stops here on its next tick once a flag is set.
                        if(isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With a duration of 35 the divisor is 350, so 35000 ms gives 100,
                            // 17500 ms gives 50, and anything under 350 ms gives 0.
                            int timeInt = (int) (millisUntilFinished / (10 * duration));
                            progressBar.setProgress(timeInt);
                            timeRemaining = millisUntilFinished;
                        }

                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // An unset "voz" preference counts as on, so a new install hears the cue.
                if (sharedPref.getBoolean("voz", true)) {
                    String countdownTitle1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(countdownTitle1);
                }

            }
        });

        final ImageView pause = findViewById(R.id.pausa);

        pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String countdownTitle2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(countdownTitle2);
                }

                // Only the flag is set here; the running timer cancels itself at its next tick,
                // and timeRemaining keeps the last ticked value for play.
                isPaused=true;
            }
        });

        final ImageView prev = findViewById(R.id.left);

        prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are raised before leaving so that this screen's timer stops at its
                // next tick rather than later reaching onCountdownFinish and opening another
                // screen.
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String countdownTitle3 = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(countdownTitle3);
                }

                // Goes back to the rest screen before this exercise, while the next button goes
                // forward to Pause_20.
                Intent pause = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(pause);

                // Zero for both animations makes the switch to the rest screen immediate.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView next = findViewById(R.id.right);

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String countdownTitle3 = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(countdownTitle3);
                }

                Intent pause = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(pause);

                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView cerrar = (ImageView)findViewById(R.id.buttonClose);

        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog only offers leaving; isPaused stops the count while it is shown.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }

        });

        ImageView compartir = (ImageView)findViewById(R.id.buttonShare);

        compartir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent,"Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The half-turn makes the bar empty from the opposite side as its value drops from 100
        // toward 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created within onCreate after the handlers are attached, so it already exists before any
        // of them can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first run starts straight away from the full duration, with a tick every 100 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division, so 34999 ms shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int timeInt = (int) (millisUntilFinished / (10 * duration));
                    progressBar.setProgress(timeInt);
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
        // Restarts the GIF whenever the screen becomes visible again, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden; the countdown is governed only by the flags.
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly: it opens the exit dialog and pauses the count.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Shared end of the countdown. It leads to the same destination and spoken text as the next
     * button, adds the whistle, and sets the bar to zero because the last tick can leave it above
     * zero.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String countdownTitle3 = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(countdownTitle3);
        }

        Intent pause = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(pause);

        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Its constructor builds, wires and shows the dialog, so creating an instance is enough to
     * display it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap closes the dialog the same way the close and continue buttons
            // do.
            dialog.setCancelable(true);

            // The transparent background lets only the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not resume the count; isPaused stays set, so play must be
                    // pressed.
                    dialog.dismiss();
                }

            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops this screen's timer before control moves to the
                    // level-2 routine screen and this activity finishes.
                    isCanceled=true;
                    Intent intent = new Intent(getApplicationContext(), Clase2ActivityNivel_2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like close, this only dismisses the dialog, and the countdown stays paused.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    //Bottom Ad methods
    private void setUpBottomBanner() {
        // Each request includes DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad events change nothing on this screen.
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
        // Forwards the activity's resume, pause and destroy to the banner; the null checks cover a
        // banner that was never found.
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
