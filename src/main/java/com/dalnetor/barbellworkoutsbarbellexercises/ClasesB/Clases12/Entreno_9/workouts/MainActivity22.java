/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and a looping
 * asset GIF, counts down 35 seconds with a text timer and progress bar, and, when the time runs
 * out, opens the Pause_23 screen and closes itself. The click handlers and every countdown share
 * two flags, isPaused and isCanceled; a tick that sees either flag cancels its own timer. The
 * continue button restarts counting from timeRemaining, the last value a tick saved. Spoken
 * prompts and the whistle depend on the "voz" and "pito" default preferences, and a bottom ad
 * banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * A countdown is created in onCreate and then again on each continue press; mCountDownTimer always
 * holds the most recent one so it can be cancelled.
 */
public class MainActivity22 extends AppCompatActivity {
    /**
     * Stays null until onCreate creates and initialises it near its end. Click handlers only run
     * after onCreate returns, so they see the initialised manager.
     */
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Added as a test device to every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioName and ejercicioNext are read from the same string resource here; the left
        // handler speaks the first and the right handler and onCountdownFinish speak the second.
        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        ejercicioNext = getResources().getString(R.string.barra_m2_8);

        ImageView fondo  = (ImageView) findViewById(R.id.image);
        fondo.setImageResource(R.drawable.clases_b_12);
        TextView titulo  = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the GIF asset can't be opened or read, the exception is swallowed and the screen runs
        // without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {

        }
        // Final copies are needed because the anonymous listener below can only capture
        // effectively final locals.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer  = (ImageView) findViewById(R.id.ejer22);
        ejer.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting isPaused before leaving makes the running countdown cancel itself on its
                // next tick, so the timer stops while the detail screen is open.
                isPaused = true;
                Intent intent = new Intent( MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length in seconds. It drives both the first timer's length and the progress
        // divisor, duration * 10.
        String time_ = "35";
        int seconds = Integer.parseInt(time_);
        duration = seconds;

        ImageView bottomSheet = (ImageView) findViewById(R.id.buttonInfoClases);
        bottomSheet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase12Entreno9 dialogInfoClase12Entreno9 = new DialogInfoClase12Entreno9(MainActivity22.this);

            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //SEKUENZA
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every press cancels the earlier timer and starts another.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the millis saved by the last active tick, not from the full
                // duration.
                long millisInFuture = timeRemaining;
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long l) {
                        // The flags are only checked here, so a pause takes effect at the next
                        // tick, at most one 100 ms interval later, when the timer cancels itself
                        // and skips onFinish.
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(l/1000));
                            // Gives a 0–100 scale: with duration 35 the divisor is 350, so l =
                            // 35000 gives 100, l = 17500 gives 50 and l = 349 gives 0.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }else
                            this.cancel();
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so prompts are spoken until the user
                // turns them off.
                if(sharedPref.getBoolean("voz",true)){
                    Resources res = MainActivity22.this.getResources();
                    String texto = res.getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz",true)){
                    Resources res = MainActivity22.this.getResources();
                    String texto = res.getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                isPaused=true;
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes any running timer cancel on its next tick instead of
                // reaching onCountdownFinish and opening a second pause screen.
                isPaused=true;
                isCanceled = true;

                //Voz
                if(sharedPref.getBoolean("voz",true)){
                    Resources res = MainActivity22.this.getResources();
                    // The spoken text is the pause string followed directly by the current
                    // exercise name; the right button uses ejercicioNext instead.
                    String texto =  res.getString(R.string.pausa)+ejercicioName;
                    ttsManager.initQueue(texto);
                }
                Intent intent = new Intent( MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch between exercise and pause
                // screens instant.
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so back from the pause screen
                // doesn't return to a stale countdown.
                MainActivity22.this.finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused=true;
                isCanceled = true;

                //Voz
                if(sharedPref.getBoolean("voz",true)){
                    Resources res = MainActivity22.this.getResources();
                    String texto =  res.getString(R.string.pausa)+ejercicioNext;
                    ttsManager.initQueue(texto);
                }
                Intent intent = new Intent( MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                MainActivity22.this.finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself in its constructor, so no reference is kept. isPaused
                // stops the timer while the user decides.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // progressBar and textView must be assigned before the first timer starts, because every
        // tick writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotating by 180 degrees mirrors the bar, so the remaining time drains from the other
        // side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        long millisInFuture = duration * 1000;
        // First countdown for the full duration: 35 * 1000 = 35000 ms with a tick every 100 ms;
        // textView shows l / 1000 rounded down, so 34999 ms shows 34.
        mCountDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long l) {
                if(!isPaused && !isCanceled){
                    textView.setText(String.valueOf(l / 1000));
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }else
                    this.cancel();
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }
    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Updated only by active ticks; read by the continue handler as the starting time of the new
     * timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer mCountDownTimer;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the GIF whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't leave directly; it asks for confirmation and pauses the countdown like the
        // close button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called only from a timer's onFinish, which runs when the timer reaches zero without a tick
     * having cancelled it.
     */
    private void onCountdownFinish() {
        // Sets the bar to empty, because the last tick can leave a small value behind (for example
        // 1 at l = 350).
        progressBar.setProgress(0);
        // The "pito" preference defaults to true, so the whistle plays unless the user has turned
        // it off.
        if(sharedPref.getBoolean("pito",true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz",true)){
            Resources res = MainActivity22.this.getResources();
            String texto =  res.getString(R.string.pausa)+ejercicioNext;
            ttsManager.initQueue(texto);
        }
        // Timing out goes to the same Pause_23 screen as the right button.
        startActivity(new Intent( MainActivity22.this, Pause_23.class));
        overridePendingTransition(0, 0);
        MainActivity22.this.finish();
    }

    /**
     * Confirmation dialog for quitting the routine. The close icon and continue button only
     * dismiss it, which leaves the countdown paused until the on-screen continue button is
     * pressed.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView closeIcon = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir  = (Button)   dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Quitting sets isCanceled so the countdown cancels instead of finishing.
                    isCanceled = true;
                    // Uses the application context to open the routine screen, then finish()
                    // closes this exercise screen.
                    startActivity(new Intent(MainActivity22.this.getApplicationContext(), Clase12ActivityEntreno9.class));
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

    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the banner. The
     * listener's callbacks are empty, so loading and closing have no effect on the screen.
     */
    private void setUpBottomBanner() {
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
        // The null checks guard the forwarding of the activity lifecycle to the banner, which
        // needs resume, pause and destroy calls to manage its refresh and resources.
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
