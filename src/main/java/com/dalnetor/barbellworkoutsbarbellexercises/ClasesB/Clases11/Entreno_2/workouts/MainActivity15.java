/*
 * Runs a 35-second timed exercise screen: it shows the exercise title and an animated GIF, then
 * counts down with a numeric label and a progress bar, and moves on to the Pause_16 screen when
 * time runs out. Pause and play share the isPaused, isCanceled and timeRemaining fields. Pausing
 * only sets a flag, and the running CountDownTimer cancels itself on its next tick. Play starts a
 * new timer from the last remaining time it recorded. The left and right arrows, the info and
 * share buttons, and a close dialog either jump to other screens or pause the countdown, while the
 * "voz" and "pito" preferences control spoken cues and the end whistle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {
    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    /**
     * Set by pause, info, share and close actions; the next onTick sees it and cancels the running
     * timer without updating the display.
     */
    private boolean isPaused;
    /**
     * Set when leaving the screen so that any timer still ticking stops for good and never updates
     * the views again.
     */
    private boolean isCanceled;
    /**
     * Milliseconds left as of the last tick that ran without a pause; play restarts a fresh timer
     * from this value.
     */
    private long timeRemaining;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        isPaused = false;
        isCanceled = false;
        timeRemaining = 0;

                    // The exercise identity is fixed here; ejercicioNext names the exercise that
                    // is announced when moving forward.
                    ejercicioName = getResources().getString(R.string.barra_m3_10);
                    ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
                    ejercicioGif = "barra_m3_10.gif";
                    ejercicioVideo = "E3_Kr-3FZwE";
                    ejercicioNext = getResources().getString(R.string.barra_m3_20);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //Cargando gif
        gifImageView = findViewById(R.id.gifImageView);
        InputStream inputStream = null;

        try {
            // Reads the whole asset into memory because GifImageView takes raw bytes rather than a
            // stream.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Without the gif the screen still works
        }

        // Final local copies that the info listener below captures and forwards as extras.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video= ejercicioVideo;

        ImageView chip = (ImageView) findViewById(R.id.ejer15);
        chip.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Hands the detail screen the title, description, GIF asset name and video id
                // under the keys "titulo", "desc", "gif" and "video". The countdown is paused
                // first so time does not run out while the user is away.
                Intent intentExamplesActivity = new Intent(MainActivity15.this, DetailActivityClases.class);
                intentExamplesActivity.putExtra("titulo", titulo2);
                intentExamplesActivity.putExtra("desc", desc);
                intentExamplesActivity.putExtra("gif", gif);
                intentExamplesActivity.putExtra("video", video);
                startActivity(intentExamplesActivity);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length is a constant 35 seconds, so duration is 35 and millisInFuture below
        // is 35000.
        final String prefTiempo = "35";
        duration = Integer.parseInt(prefTiempo);

        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The instance is only constructed here; pausing first stops the countdown while
                // the dialog is up.
                DialogInfoGiantSet cdd=new DialogInfoGiantSet(MainActivity15.this);
            }
        });

        // LOAD ADS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //BOTÓN PLAY
        final ImageView play = (ImageView) findViewById(R.id.continuar);
        // Resume works by cancelling any old timer and building a new one from timeRemaining,
        // because CountDownTimer cannot be restarted once cancelled. Both flags are cleared first,
        // or the new timer would cancel itself on its first tick.
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining milliseconds to a 0–100 range: with duration 35
                            // the divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349
                            // ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The spoken cue plays only when the "voz" preference is true, and a missing
                // preference counts as true. ttsManager is already set by the time any click can
                // run, because onCreate assigns it before returning.
                boolean pref = sharedPref.getBoolean("voz", true);
                if (pref) {
                    String TTSweiter = getResources().getString(R.string.sn_weiter);
                    String TTSString = TTSweiter;
                    ttsManager.initQueue(TTSString);
                }
            }
        });

        //BOTÓN PAUSE
        final ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Pause stops only the animation and sets the flag; the timer stays alive until its next
        // tick notices isPaused and cancels itself.
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                boolean pref = sharedPref.getBoolean("voz", true);
                if (pref) {
                    String TTSString = getString(R.string.sn_pause);
                    ttsManager.initQueue(TTSString);
                }
                isPaused = true;
            }
        });

        //BOTÓN LEFT
        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before finish() so a tick that is already queued cancels the
                // timer instead of touching views.
                isPaused = true;
                isCanceled = true;
                boolean pref = sharedPref.getBoolean("voz", true);
                if (pref) {
                    String PauseTTS = getResources().getString(R.string.pausa);
                    String TTSString = PauseTTS + ejercicioName;
                    ttsManager.initQueue(TTSString);
                }
                // Going back leads to the Pause_15 screen, and going forward leads to Pause_16,
                // the same screen the natural finish opens. The zero transition animations make
                // the switch instant.
                Intent nextScreen = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTÓN RIGHT
        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean pref = sharedPref.getBoolean("voz", true);
                if (pref) {
                    String PauseTTS = getResources().getString(R.string.pausa);
                    String TTSString = PauseTTS + ejercicioNext;
                    ttsManager.initQueue(TTSString);
                }
                Intent nextScreen = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing DialogCerrarRutina is enough to show it. The countdown stays paused
                // until the user presses play again, even if they choose to continue.
                DialogCerrarRutina cdd=new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        final ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown because the chooser covers the screen.
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // The bar and label must be assigned before the first timer starts below, because its
        // onTick writes to them every 100 ms.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar flipped, so as progress falls from 100 to 0 it
        // empties from the other end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        //TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // duration is an int and is multiplied as an int before widening: 35 * 1000 = 35000 ms.
        long millisInFuture = duration * 1000;

        // This first timer starts automatically when the screen is created; later timers come only
        // from the play button. Its tick logic is the same as the play button's, so a change to
        // one should be mirrored in the other.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division floors the seconds: 34999 ms shows as 34, and the last
                    // second before finishing shows as 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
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
        // The GIF animation follows visibility: it starts whenever the screen becomes visible and
        // stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    /**
     * Back does not leave directly; it pauses the countdown and asks for confirmation through the
     * close dialog.
     */
    public void onBackPressed() {
        DialogCerrarRutina cdd=new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end of a full countdown. It zeroes the bar, plays the whistle when "pito" is true or
     * absent, and announces the next exercise when "voz" is true or absent. It then replaces this
     * screen with Pause_16.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        boolean pref5 = sharedPref.getBoolean("pito", true);
        if (pref5) {
            SoundPool.playWhistle(getApplicationContext());
        }
        boolean pref6 = sharedPref.getBoolean("voz", true);
        if (pref6) {
            String PauseTTS = getResources().getString(R.string.pausa);
            String TTSString = PauseTTS + ejercicioNext;
            ttsManager.initQueue(TTSString);
        }
        Intent nextScreen = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(nextScreen);
        overridePendingTransition(0, 0);
        finish();
    }

    // AD MOB
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device; the listener callbacks are empty, so
        // loading has no side effects here.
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

    // AD MOB ON RESUME, ON PAUSE, ON DESTROY
    @Override
    public void onResume() {
        super.onResume();

        // The banner is forwarded each lifecycle step; the null checks cover the time before
        // onCreate has assigned it.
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
     * A confirmation dialog built and shown entirely in its constructor, with no title bar and a
     * transparent window background. It can be dismissed by back or outside touch because it is
     * cancelable. Only the exit button leaves the screen; the close icon and continue both just
     * dismiss, leaving the countdown paused.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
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
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled stops the paused timer for good before the routine screen opens.
                    isCanceled = true;
                    // Opens the routine screen before finishing this one so the user lands there
                    // rather than on whatever was below.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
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
            dialog.show();
        }
    }
}
