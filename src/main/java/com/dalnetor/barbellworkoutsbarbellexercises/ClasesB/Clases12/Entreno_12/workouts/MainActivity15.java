/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, a header image and an
 * animated GIF read from assets, then counts down 35 seconds on a 100 ms tick, updating a number
 * label and a rotated progress bar. Pausing only sets a flag, so the live timer cancels itself on
 * its next tick while the last remaining time stays in a field, and Resume starts a new timer from
 * that field. When the countdown ends, or the right arrow is tapped, it may whistle and speak
 * according to two boolean preferences, then opens the next rest screen; the left arrow opens the
 * previous one. Back and the close button open a confirm dialog, and a bottom ad banner follows
 * the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    /**
     * Read by every timer on each tick; once true, the timer cancels itself on its next tick
     * instead of updating the screen, so setting it is how pause, info, share, close and back stop
     * the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, by either arrow or the exit dialog, so that a still-running
     * timer cancels on its next tick rather than reaching onFinish and opening the rest screen a
     * second time.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    /**
     * Exercise length in seconds; it sets both the starting milliseconds and the divisor that
     * scales ticks to a 0–100 progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Holds the last millisUntilFinished from a live tick and stays 0 until the first tick runs;
     * Resume restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Exercise data filled in onCreate; ejercicioNext is only used in the voice line spoken when
     * moving on to the next rest screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //ForzarVertical
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ImageView imageEncabezado=(ImageView)findViewById(R.id.image);
        imageEncabezado.setImageResource(R.drawable.clases_b_12);

        TextView textoEncabezado=(TextView) findViewById(R.id.titulo);
        textoEncabezado.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory before animating; if opening fails, the
            // IOException is swallowed and the view simply shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //ImageEntrenamientoBusqueda
        final String title= ejercicioName;
        final String desc= ejercicioDesc;
        final String gif= ejercicioGif;
        final String video= ejercicioVideo;

        final ImageView ejercicio=(ImageView)findViewById(R.id.ejer15);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout lin1=(LinearLayout) findViewById(R.id.info);
        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opening the detail screen stops the GIF and pauses the countdown; nothing
                // restarts the timer on return, so the user must tap Resume.
                gifImageView.stopAnimation();
                isPaused=true;
                final Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo",title);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed 35-second duration, used as seconds everywhere below.
        duration = Integer.parseInt("35");

        ImageView buttonInfo=(ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoClase12Entreno12(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonResume = (ImageView) findViewById(R.id.continuar);
        buttonResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resume builds a fresh timer from the saved remaining time; the paused one has
                // already cancelled itself, and one still running is cancelled first, so only one
                // timer is live.
                long millis = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis, 100) {

                    public void onTick(final long millisUntilFinished) {
                        if(!isPaused&&!isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000L));
                            // duration*10 is 350, so the value is a percentage: 35000 ms gives
                            // 100, 17500 ms gives 50, and anything under 350 ms gives 0.
                            int getTime = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(getTime);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // The "voz" preference defaults to true, so speech is on unless the user has
                // turned it off.
                if(sharedPref.getBoolean("voz", true)) {
                    String voice =getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voice);
                }
            }

        });

        ImageView buttonPause=(ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gifImageView.stopAnimation();
                // The pause announcement is queued before the flag is set; the timer itself stops
                // at its next tick.
                if(sharedPref.getBoolean("voz", true)) {
                    String voice =getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voice);
                }
                isPaused=true;
            }
        });

        ImageView left=(ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both flags are set so the running timer cancels on its next tick, and finish()
                // removes this screen from the back stack; overridePendingTransition(0,0) switches
                // off the transition animation.
                isPaused=true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String voice =getResources().getString(R.string.pausa);
                    voice+=ejercicioName;
                    ttsManager.initQueue(voice);
                }
                final Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView right=(ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same steps as the left arrow, but it goes forward to Pause_16 and announces the
                // next exercise name.
                isPaused=true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String voice =getResources().getString(R.string.pausa);
                    voice+=ejercicioNext;
                    ttsManager.initQueue(voice);
                }
                final Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView cerrar=(ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog is shown first and the countdown then pauses; dismissing the dialog
                // does not resume it.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share=(ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store link through the system chooser, pausing the workout
                // first.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }});
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so as the computed value falls from 100 toward 0
        // the filled part shrinks from the opposite side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created here, after the listeners are attached, but those listeners
        // only use it when clicked, which happens after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms; the cast to long happens before the multiplication.
        long millis = (long) duration * 1000;

        // First timer, with the same tick logic as the Resume timer; it starts as soon as the
        // activity is created.
        countDownTimer = new CountDownTimer(millis, 100) {

            public void onTick(final long millisUntilFinished) {
                if(!isPaused&&!isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000L));
                    int getTime = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(getTime);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts every time the activity becomes visible again; the countdown is left as
        // it was.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same confirm dialog as the close button and
        // pauses the countdown.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The last tick can leave the bar above zero, so it is cleared explicitly before moving
        // on.
        progressBar.setProgress(0);
        // The whistle is controlled by its own "pito" preference, which defaults to true, separate
        // from the voice setting.
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String voice =getResources().getString(R.string.pausa);
            voice+=ejercicioNext;
            ttsManager.initQueue(voice);
        }
        // Finishing leads to the same rest screen as the right arrow, with no transition
        // animation, and removes this screen from the back stack.
        final Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // addTestDevice marks requests from the device with this id as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed together with the activity, so it does no ad
        // work while the screen is not in front.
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
     * Constructing this class builds and shows the exit dialog immediately, and no reference to it
     * is kept. Closing it with the X or Continuar only dismisses it, so isPaused stays true and
     * the countdown remains stopped until Resume is tapped.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside the dialog or pressing back dismisses it just like
            // Continuar.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cancelar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }});

            Salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stops the countdown so it cannot move on to the rest screen.
                    isCanceled = true; //ParoCuentaEjercicio

                    // Salir returns to the workout list activity and finishes this screen, so back
                    // does not return to the exercise.
                    final Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno12.class);
                    MainActivity15.this.startActivity(intent);
                    dialog.dismiss();
                    finish();
                }});

            Continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }});

            dialog.show();
        }
    }
}
