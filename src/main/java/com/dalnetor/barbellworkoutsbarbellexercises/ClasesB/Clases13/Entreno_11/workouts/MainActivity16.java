/*
 * Runs one timed exercise of a workout. It shows the exercise title and an animated GIF read from
 * the app assets, and counts down 35 seconds with a text readout and a progress bar. The isPaused
 * and isCanceled flags are set by the button handlers and read by the timer on each 100 ms tick,
 * which cancels itself when either is set. The continue icon rebuilds the timer from the last
 * remaining time. When time runs out, or an arrow is pressed, the activity speaks a cue, opens a
 * pause screen and finishes; close and Back ask through a dialog first.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    private GifImageView gifImageView;
    private TextView textView;
    /**
     * Exercise length in seconds; it sets the starting time and scales the progress value to
     * 0..100.
     */
    private int duration;
    private ProgressBar progressBar;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Handlers set this instead of cancelling the timer directly; the running timer sees it on its
     * next tick and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a timer still ticking cancels itself instead of
     * updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick; the continue handler restarts from this value, so
     * pausing and resuming keeps the remaining time.
     */
    private long timeRemaining = 0;
    /**
     * Only the latest timer is held; continue cancels it before creating a replacement so two
     * timers don't both update the views.
     */
    private CountDownTimer cTimer;
    private AdView mBottomBanner;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getString(R.string.barra_m9_7);
        ejercicioDesc = getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        // Passed unchanged to the detail screen under the "video" extra.
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getString(R.string.barra_m9_7);

        ImageView image =findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView titulo =findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView =findViewById(R.id.gifImageView);

        // The whole GIF is read into memory from assets; if opening or reading fails, the
        // exception is ignored and the screen runs without animation.
        byte[] bytes = null ;
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener can capture them.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g =ejercicioGif;
        final String v=ejercicioVideo;

        final ImageView tool1 = findViewById(R.id.ejer16);
        tool1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout =findViewById(R.id.info);
        // Opens the detail screen with the exercise data, pausing first so the countdown does not
        // run out while it is open.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed length of 35 s; at this value the progress formula maps 35000 ms to 100 and 17500
        // ms to 50.
        duration = Integer.parseInt("35");

        ImageView info =findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only pauses; the countdown continues only after the continue icon is pressed.
                new DialogInfoClase13Entreno11(MainActivity16.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar =findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Tempo restante no momento em que o timer foi pausado
                final long timeElapsed = timeRemaining;

                // Reinicia o timer a partir do tempo restante
                if (cTimer != null) {
                    cTimer.cancel();
                }
                // Restarts from the value of the last tick before pausing; for example, paused at
                // 12400 ms, it resumes showing 12 and progress 35 (12400 / 350).
                cTimer = new CountDownTimer(timeElapsed, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Atualiza o tempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                cTimer.start();

                // The "voz" preference counts as on when it was never set, because the default
                // passed here is true.
                if(sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
            }
        });

        ImageView pausa =findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is not cancelled here; isPaused makes its next tick cancel it, and
                // timeRemaining keeps the value from the last tick that ran.
                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }

                isPaused = true;
            }
        });

        ImageView back =findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so any tick arriving before finish() cancels the timer
                // instead of touching views.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa)+ ejercicioName;
                    ttsManager.initQueue(speech);
                }

                // Left arrow leads to Pause_16, while the right arrow and the natural finish lead
                // to Pause_17; transitions are disabled so the swap looks instant.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                MainActivity16.this.overridePendingTransition(0, 0);
                MainActivity16.this.finish();
            }
        });

        ImageView next =findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa)+ ejercicioNext;
                    ttsManager.initQueue(speech);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                MainActivity16.this.overridePendingTransition(0, 0);
                MainActivity16.this.finish();
            }
        });

        ImageView buttonCerrar =findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only pauses; its continue button just dismisses it, so the countdown
                // stays stopped until the continue icon is pressed.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView compartir =findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses the workout and shares a fixed text through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar's fill is drawn from the opposite side as the value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        // Created after the listeners are attached, but clicks are only delivered after onCreate
        // returns, so no handler reaches a null ttsManager.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Calcula o tempo total em milissegundos
        final long totalTimeInMillis = duration * 1000;

        // Inicia o timer inicial
        cTimer = new CountDownTimer(totalTimeInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick after pausing or cancelling stops this timer for good; resuming builds a
                // new one.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds left, truncated: 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Integer division by duration * 10 gives a 0..100 scale; for 35 s the divisor
                    // is 350, so 35000 ms gives 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Atualiza o tempo restante
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Reached only if no tick saw a pause or cancel flag before the time ran out.
                onCountdownFinish();
            }
        };
        cTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the activity becomes visible again, for example on returning
        // from the detail screen; the timer is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly; like the close button, it opens the confirm dialog and
        // pauses.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end path of both timers. It clears the bar, plays the whistle if "pito" allows (on by
     * default), and announces the next exercise. It then replaces this screen with Pause_17.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)) {
            String speech = getResources().getString(R.string.pausa)+ ejercicioNext;
            ttsManager.initQueue(speech);
        }

        startActivity(new Intent(this, Pause_17.class));
        this.overridePendingTransition(0, 0);
        finish();
    }

    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    private void setUpBottomBanner() {
        // Builds an ad request marked with the DEVICE_ID test device and loads it into the banner;
        // the listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The banner is forwarded the activity's resume, pause and destroy so its ad work follows
        // the screen's lifecycle.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }


    /**
     * Confirm-exit dialog that is built and shown from its constructor; callers create it only for
     * this side effect.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Transparent window background so only the custom layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing via the icon behaves like continue: it dismisses without resuming
                    // the countdown.
                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled stops the running timer.
                    isCanceled = true;
                    // Leaves to Clase13ActivityEntreno11 and finishes this screen, so Back will
                    // not return to this exercise.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }




}
