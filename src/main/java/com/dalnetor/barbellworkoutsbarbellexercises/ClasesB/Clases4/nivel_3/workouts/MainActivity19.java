/*
 * Runs one timed exercise step of a giant-set workout: it shows the exercise title, a guide image
 * and a GIF read from assets, counts down 35 seconds with a text label and a progress bar, and
 * then moves on to the Pause_20 screen. Every listener and both timers share two flags, isPaused
 * and isCanceled, and a running timer stops on its next tick when either is set. timeRemaining
 * keeps the last ticked value, so the Continuar button can start a fresh timer from that point.
 * Voice prompts through TTSManager and a whistle through SoundPool follow the "voz" and "pito"
 * default preferences, which count as on when unset. A bottom banner ad is loaded once and then
 * paused, resumed and destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Test device id passed to the ad request builder in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;

    /**
     * Set by each control that halts the step (pause, info, giant-set info, share, close, system
     * back, arrows); the running timer checks it on every tick and cancels itself while it is
     * true.
     */
    private boolean isPaused = false;
    /**
     * Marks the step as left (arrows or the withdraw button); like isPaused it makes the next tick
     * cancel the timer, and only the Continuar button clears it again.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last tick that ran unpaused; it starts at 0 and becomes the
     * length of the timer that Continuar creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Exercise length in seconds, set in onCreate; both the total timer length and the progress
     * divisor derive from it.
     */
    private int duration;

    /**
     * Text for the current exercise and the name of the next one; the next name is spoken when
     * leaving toward Pause_20.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    /**
     * The listeners below read progressBar, textView and ttsManager, which are assigned near the
     * end; they are read only when a click or tick runs, and the first timer is started last,
     * after all three exist.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Datos del Ejercicio
        ejercicioName = getResources().getString(R.string.barra_m7_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_16);
        ejercicioGif = "barra_m7_16.gif";
        ejercicioVideo = "_tMmqWRR9jo";
        ejercicioNext = getResources().getString(R.string.barra_m7_21);

        // Image guide
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_04);

        // Titulo
        TextView nameExercise = (TextView) findViewById(R.id.titulo);
        nameExercise.setText(ejercicioName);

        // Gif animation
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is opened from the app assets by file name, read fully into a byte array and
            // handed to the view; if the asset cannot be opened the exception is swallowed and no
            // animation is shown.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous info listener can capture the exercise data.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // Ejercicio ---------------------------------
        ImageView ejer19 = (ImageView) findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Tapping the info row pauses the step and opens the detail screen with title,
        // description, GIF name and video id as extras; nothing here resumes the timer, so the
        // user presses Continuar afterwards.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent infoEjercicioIntent = new Intent(MainActivity19.this, DetailActivityClases.class);
                infoEjercicioIntent.putExtra("titulo", titu);
                infoEjercicioIntent.putExtra("desc", des);
                infoEjercicioIntent.putExtra("gif", g);
                infoEjercicioIntent.putExtra("video", v);

                startActivity(infoEjercicioIntent);
            }
        });

        // ------------------------------
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds; the first timer's length is therefore 35000 ms.
        duration = Integer.parseInt("35");
        ImageView buttonInfoGianSet = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoGianSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(MainActivity19.this);
            }
        });

        // Anuncios --------------------------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Listener Continuar player
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are cleared before the new timer exists; otherwise its first tick
                // would see them set and cancel at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If no unpaused tick has happened yet, timeRemaining is still 0 and the new timer
                // is built with a zero length.
                long newDuration = timeRemaining;
                // Any earlier timer is cancelled before a new one takes its place in
                // countDownTimer.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(newDuration, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer: remaining ms divided by duration *
                            // 10, e.g. 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (1 * (duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String c = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(c);
                }
            }
        });

        //Listener Pausa player
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Pause only stops the GIF, speaks the prompt and raises isPaused; the timer cancels
        // itself on its next tick (ticks are requested every 100 ms), leaving timeRemaining at the
        // last shown value.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String c = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(c);
                }

                isPaused = true;
            }
        });

        //Botón atrás
        ImageView left2 = (ImageView) findViewById(R.id.left);
        // Back arrow: marks the step canceled so the timer stops on its next tick, announces the
        // current exercise, and replaces this screen with Pause_19 without a transition animation.
        left2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String c = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(c + name);
                }

                Intent miIntent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(miIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Botón siguiente
        ImageView right2 = (ImageView) findViewById(R.id.right);
        // Forward arrow: same steps as the back arrow, but it announces the next exercise and goes
        // to Pause_20, the screen the countdown reaches on its own.
        right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String c = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(c + name);
                }

                Intent miIntent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(miIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Botón cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Closing asks for confirmation through DialogCerrarRutina; the step stays paused unless
        // the user withdraws there.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Botón Compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the step and offers a plain-text store link through the system chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Countdown
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar empties from the opposite side as progress falls toward
        // 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // TTs
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration * 1000 is computed in int arithmetic and then widened to long; 35 gives 35000
        // ms.
        long totalDuration = duration * 1000;
        // Ticks are requested every 100 ms; while running, each tick shows whole seconds left
        // (34999 ms shows 34) and a progress value.
        countDownTimer = new CountDownTimer(totalDuration, 100) {

            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (1 * (duration * 10)));
                    progressBar.setProgress(progress);

                    // Saved only on unpaused ticks, so after a pause it holds the value Continuar
                    // resumes from.
                    timeRemaining = millisUntilFinished;
                } else {
                    // When either flag is set, the tick stops this timer instead of updating the
                    // screen.
                    cancel();
                }
            }

            // Reached only if no flag stopped the timer before the time ran out.
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility, started here and stopped in onStop; this does not
        // resume the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The system back key shows the same confirmation as the close button instead of leaving
        // immediately.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // cuadro de dialogo cerrar rutina
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog tutorialdialog = new Dialog(context);
            tutorialdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also dismisses it, which leaves the
            // step paused just like the close and continue buttons.
            tutorialdialog.setCancelable(true);
            tutorialdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            tutorialdialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) tutorialdialog.findViewById(R.id.buttonCerrar);
            Button withdraw = (Button) tutorialdialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) tutorialdialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tutorialdialog.dismiss();
                }
            });

            withdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Withdraw marks the step canceled, opens Clase4ActivityNivel_3 and finishes
                    // this screen, ending the exercise without visiting a pause screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));
                    tutorialdialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tutorialdialog.dismiss();
                }
            });

            tutorialdialog.show();
        }
    }

    /**
     * Shared end-of-step path for both timers: empties the bar, whistles and announces the next
     * exercise when the preferences allow, then replaces this screen with Pause_20 without a
     * transition animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String c = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(c + name);
        }

        Intent miIntent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(miIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * load the bottom banner
     */
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads; both listener
        // callbacks are empty.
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
        // The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
        // in onDestroy, each call guarded by a null check.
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
