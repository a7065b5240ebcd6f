/*
 * Runs one timed exercise screen. It shows the exercise title and a looping GIF read from assets,
 * then counts 35 seconds down on a text view and a progress bar; at the end it plays a whistle,
 * speaks a cue and opens Pause_23. The pause, info, share, close, back and arrow buttons set two
 * shared flags, isPaused and isCanceled, and the running timer checks them on every tick and
 * cancels itself. The continue button builds a new timer from timeRemaining, the last remaining
 * time a tick recorded. Sound cues depend on the "pito" and "voz" preferences, both on when unset,
 * and a bottom banner ad follows the activity lifecycle.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Text and asset names of the exercise, set once in onCreate; ejercicioNext is the name spoken
     * after the "pausa" string when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; it sets the first timer's length and also scales the progress
     * value on every tick.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Pauses that continue can undo: the current timer cancels itself when it sees this flag, and
     * continue clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, and checked by ticks together with isPaused; continue
     * also clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; only ticks update it, and
     * continue starts the new timer from it.
     */
    private long timeRemaining = 0;
    /**
     * Keeps the current timer so continue can cancel it before starting another, leaving only one
     * timer updating the views.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locking to portrait keeps a rotation from recreating the activity, which would start a
        // fresh 35-second count.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m9_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
        ejercicioGif = "barra_m9_12.gif";
        ejercicioVideo = "UpeQDYAVK2s";
        ejercicioNext = getResources().getString(R.string.barra_m9_12);
        final ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_09);

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream stream = null;
        try {

            // GifImageView takes a byte array, so the whole asset is read into memory first.
            stream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(stream);

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // The screen still works without the animation
        }
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;



        final ImageView ejer = (ImageView) findViewById(R.id.ejer22);
        ejer.setImageResource(R.drawable.ic_tool_8);
        final LinearLayout inf = (LinearLayout) findViewById(R.id.info);
        // The info row pauses the count and opens DetailActivityClases with the extras "titulo",
        // "desc", "gif" and "video". This activity stays open, so on return the count waits until
        // continue is pressed.
        inf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                MainActivity22.this.startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // With 35, the first timer runs 35 × 1000 = 35000 ms.
        duration = Integer.parseInt("35");



        final ImageView infoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the constructor is called; it shows the dialog and the object is not kept.
                new  DialogInfoClase9Entreno11(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;



                final long updateInterval = 100;

                // Without this, an old timer that has not yet seen the flags could keep ticking
                // alongside the new one and both would write to the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resuming from the recorded time: a pause at 12400 ms gives a new 12400 ms timer
                // whose first display is 12.
                countDownTimer = new CountDownTimer(timeRemaining, updateInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Only continue stops a timer from outside here. The pause, close, info and
                        // navigation actions only set these flags, and the timer cancels itself on
                        // its next tick, within about 100 ms.
                        if (isPaused || isCanceled) {
                            cancel();

                        } else {
                            // Integer division floors, so 4999 ms shows 4.
                            long setdurations = millisUntilFinished / 1000;
                            textView.setText(String.valueOf(setdurations));
                            // Update progress indicators
                            float millisInFuturess1 = millisUntilFinished;
                            // With duration 35 this gives 35000 / 350 = 100 at the start and 17500
                            // / 350 = 50 halfway, falling to 0 at the end.
                            int progess = (int) (millisInFuturess1 / (duration * 10));
                            progressBar.setProgress(progess);

                            // Update remaining time
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The resume cue is spoken only when "voz" is true or has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String texts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texts);}
            }
        });

        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer stops itself on its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String texts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texts);}
                isPaused = true;
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags stop the running timer before leaving. Left goes to Pause_22, while
                // right and a finished count both go to Pause_23.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                        String texts = getResources().getString(R.string.pausa);

                        String exName = ejercicioName;
                        ttsManager.initQueue(texts+exName);}
                Intent pause = new Intent(MainActivity22.this,Pause_22.class);
                startActivity(pause);
                // Zero animations make the switch to the next screen instant, and finish() then
                // ends this one.
                overridePendingTransition(0,0);
                finish();

            }
        });


        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texts = getResources().getString(R.string.pausa);

                    String exName = ejercicioNext;
                    ttsManager.initQueue(texts+exName);}
                Intent pause = new Intent(MainActivity22.this,Pause_23.class);
                startActivity(pause);
                overridePendingTransition(0,0);
                finish();


            }
        });


        final ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // DialogCerrarRutina is an inner class, so it is built on this instance; the
                // dialog's own buttons decide whether the screen is left.
                MainActivity22.this.new DialogCerrarRutina(MainActivity22.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
            });

            final ImageView shared = (ImageView) findViewById(R.id.buttonShare);
            shared.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                    startActivity(Intent.createChooser(share, "Share with"));
                }
            });

            // These views must be assigned before the first timer is started below, because its
            // ticks write to them; the listeners above use them only after onCreate returns.
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Rotating by 180 degrees turns the bar around, so its falling value drains from the
            // opposite end.
            progressBar.setRotation(180);
            textView = (TextView) findViewById(R.id.timer);

            // The listeners above call ttsManager only after a click, which cannot come before
            // onCreate finishes, so creating it here is enough.
            ttsManager = new TTSManager();
            ttsManager.init(this);

        final long updateInterval = 100;
        long millisInFutures = duration ;

        // The first run uses the full duration in milliseconds with 100 ms ticks; its tick and
        // finish logic match the continue timer.
        countDownTimer = new CountDownTimer(millisInFutures * 1000, updateInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    long setduration = millisUntilFinished / 1000;
                    textView.setText(String.valueOf(setduration));
                    // Update progress indicators
                    float millisInFuturess1 = millisUntilFinished;
                    int progess = (int) (millisInFuturess1 / (duration * 10));
                    progressBar.setProgress(progess);

                    // Update remaining time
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
        // The animation follows visibility, not the timer: after returning from the details screen
        // the GIF plays while the count stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same close dialog and pauses the count.
        MainActivity22.this.new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called when a timer completes. Progress is set to 0 because the last tick may have left a
     * small nonzero value.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle plays when "pito" is true or unset.
        if (sharedPref.getBoolean("pito", true)) {
        SoundPool.playWhistle(getApplicationContext());}
        if (sharedPref.getBoolean("voz", true)) {
            String texts = getResources().getString(R.string.pausa);

            String exName = ejercicioNext;
            ttsManager.initQueue(texts+exName);}
        // A finished count moves on to Pause_23, the same screen the right arrow opens.
        Intent PauseActivity = new Intent(this,Pause_23.class);
        startActivity(PauseActivity);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Builds and shows the close-routine dialog in its constructor; as an inner class it can set
     * isCanceled and call startActivity and finish on the activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context)
            {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses the dialog. Like the close icon and the continue
            // button, this leaves the count paused until the play button is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving sets isCanceled, opens Clase9ActivityEntreno11 and finishes this
                    // screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno11.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    private void setUpBottomBanner() {

        // The ad request carries DEVICE_ID as a test device; the listener's callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }
    /**
     * Resumes the banner ad with the activity; the null check skips the call if the layout gave no
     * banner view.
     */
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null)
            mBottomBanner.resume();

    }

    /**
     * Pauses the banner ad while the activity is paused.
     */
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null)
            mBottomBanner.pause();

    }

    /**
     * Releases the banner ad when the activity is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null)
            mBottomBanner.destroy();

    }
}
