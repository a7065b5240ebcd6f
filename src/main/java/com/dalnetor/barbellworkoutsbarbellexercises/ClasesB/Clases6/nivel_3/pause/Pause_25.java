/*
 * Runs a 70-second countdown before a timed barbell exercise. onCreate loads the exercise title,
 * GIF and description, wires the buttons, and starts a timer that updates a seconds label and a
 * reversed progress bar. The pause, info, share and close handlers and onBackPressed all set the
 * shared isPaused flag. The running timer then cancels itself on its next tick and keeps the last
 * remaining time in timeRemaining, and the continue button builds a new timer from that value.
 * When a timer finishes, or the right arrow is tapped, the name is spoken and MainActivity25
 * starts; the left arrow goes back to MainActivity24.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_25 extends AppCompatActivity {

    /**
     * Spoken when the left arrow moves back to MainActivity24.
     */
    String ejercicio0Name;
    /**
     * Shown as the title, passed to the detail screen, and spoken whenever this screen moves on to
     * MainActivity25.
     */
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name read in onCreate and passed as the "gif" extra to DetailActivityClases.
     */
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, also used as the progress divisor base (duration*10 ms per
     * progress unit).
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read by every onTick. Once it is true, the next tick cancels the timer, so a pause takes
     * effect within about 100 ms. Only the continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog, so that a timer still alive stops on
     * its next tick instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button restarts the
     * countdown from here. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer, which continue replaces, so handlers must reach it through this
     * field rather than through a captured local.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name=getResources().getString(R.string.barra_m9_5);
        ejercicioName=getResources().getString(R.string.barra_m9_6);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m9_6);
        ejercicioGif = "barra_m9_6.gif";
        ejercicioVideo = "r8hVOsK1aas";

        final TextView mtitulo = (TextView) findViewById(R.id.titulo);
        mtitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;

        // The GIF is read fully into memory and handed to the view as bytes. If the asset cannot
        // be opened, the view stays without an animation and the rest of onCreate still runs.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView foto =(ImageView)findViewById(R.id.ejer25);
        foto.setImageResource(R.drawable.ic_ejercicios);
        foto.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen =(ImageView)findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_06);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc =ejercicioDesc;
        final String gif =ejercicioGif;
        final String video =ejercicioVideo;

        final LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        // Pausing before the detail screen starts stops the countdown while that screen is shown.
        // Coming back does not resume it by itself; the continue button must be tapped.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_25.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner= (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView mtextPausa = (TextView) findViewById(R.id.textPausa);
        mtextPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 70 seconds, which with 100 ms ticks gives up to 700 onTick calls.
        duration = Integer.parseInt("70");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes the falling progress value drain in the opposite
        // direction on screen.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The product is computed as int before widening to long; for 70 it is 70,000 ms.
        final long durationMillis = duration * 1000;

        ImageView buttonInfo =(ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_25.this);
            }
        });

        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(durationMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division rounds down to whole seconds, so 69,950 ms shows 69.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing the remaining millis by duration*10 (700) gives a percentage of the
                    // full time: 70,000 ms gives 100, 35,000 gives 50, and 699 gives 0.
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling here leaves timeRemaining at the last unpaused tick, which the
                    // continue button reads.
                    cancel();
                }
            }

            public void onFinish() {
                // Both preferences default to true when never set, so the whistle and the voice
                // are on unless turned off.
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)){
                    final String words = ejercicioName;
                    ttsManager.initQueue(words);
                }
                progressBar.setProgress(0);
                final Intent intent = new Intent(Pause_25.this, MainActivity25.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity, so going back from MainActivity25 does not return
                // here.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose =(ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_25.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareButton =(ImageView)findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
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

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks the resume cue, restarts the GIF and clears both flags before the new
                // timer is built, so the new timer's first tick is not cancelled.
                if(sharedPref.getBoolean("voz", true)){
                    final String words = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(words);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This is a fresh timer built from the saved remaining time. The first one has
                // usually cancelled itself, because isPaused was true on its next tick; one still
                // running is cancelled first.
                final long duration2 = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(duration2, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one plays no whistle; it only speaks
                    // the exercise name before moving on.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String words = ejercicioName;
                            ttsManager.initQueue(words);
                        }
                        progressBar.setProgress(0);
                        final Intent intent = new Intent(Pause_25.this, MainActivity25.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView Apause = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the timer stops itself on its next tick, and timeRemaining keeps the
        // value that continue will use.
        Apause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)){
                    final String words = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(words);
                }
            }
        });

        ImageView left =(ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Setting both flags before leaving makes the next tick of the running timer
                // cancel it. finish() is used here instead of finishAffinity, so the activities
                // below stay in the task.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    final String words = ejercicio0Name;
                    ttsManager.initQueue(words);
                }
                final Intent intent = new Intent(Pause_25.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView right =(ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown. It goes to the same screen a finished timer
                // would, but without the whistle and with finish() rather than finishAffinity.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    final String words = ejercicioName;
                    ttsManager.initQueue(words);
                }
                final Intent intent = new Intent(Pause_25.this, MainActivity25.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts each time the activity becomes visible, whatever the state of
        // isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the close dialog instead of leaving the screen, and the countdown pauses
        // while the dialog is up.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // Requests from the registered test device are served test ads.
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
        // The null checks cover the case where the banner view was not found in the layout.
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
     * Creating an instance shows the dialog at once, and the instance itself is not kept. Callers
     * set isPaused around its creation, and neither the close button nor the continue button
     * unpauses. The user must still tap the continue image to resume the countdown.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinue = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag stops the timer on its next tick before this screen finishes and
                    // the level screen Clase6ActivityNivel_3 is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_3.class));
                }
            });

            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
