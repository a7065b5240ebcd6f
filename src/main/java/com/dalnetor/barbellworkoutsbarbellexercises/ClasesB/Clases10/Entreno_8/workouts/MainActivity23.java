/*
 * Runs one timed barbell exercise screen. It shows the exercise title, an animated GIF from assets
 * and a 35-second countdown that updates a text readout and a progress bar, then moves on to the
 * following rest screen. Two shared flags, isPaused and isCanceled, are the only way to stop a
 * timer: every control that interrupts or leaves the exercise sets them, and each tick cancels its
 * own timer when either is set. Continue starts a new timer from timeRemaining, the value saved by
 * the last live tick. Spoken cues and a whistle follow the "voz" and "pito" preferences, both on
 * by default, and a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity{

    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name, read in full into the GIF view and also passed to the detail screen.
     */
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken when moving forward; here it comes from the same string resource as
     * ejercicioName.
     */
    String ejercicioNext;
    /**
     * Exercise length in seconds, also used as the base of the progress divisor in onTick.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * A running timer checks this on each tick and cancels itself, so stopping takes effect at the
     * next 100 ms tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; only Continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded by a tick while neither flag was set; it starts at 0 and
     * is what Continue resumes from.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName=getResources().getString(R.string.barra_m3_6) ;
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif="barra_m3_6.gif";
        ejercicioVideo="NIODZmelDQI";
        ejercicioNext=getResources().getString(R.string.barra_m3_6);

        ImageView ejercicio= (ImageView)findViewById(R.id.image);
        ejercicio.setImageResource(R.drawable.clases_b_10);

        TextView ejercicioP=(TextView) findViewById(R.id.titulo);
        ejercicioP.setText(ejercicioName);

        gifImageView= (GifImageView)findViewById(R.id.gifImageView);
       // If reading the asset throws an IOException, the view shows nothing and the countdown
       // still runs.
       try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
       }

        catch (IOException e) {
        }

        // Final copies so the anonymous listener below can capture them.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        ImageView maquina=(ImageView)findViewById(R.id.ejer23);
        maquina.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info= (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing stops the countdown at its next tick. Coming back from the detail screen
                // does not restart it; only Continue does.
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer below starts at 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases=(ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno8 dialogInfo= new DialogInfoClase10Entreno8(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This is 0 if no tick has run yet.
                long millis = timeRemaining;
                // A fresh timer replaces the one cancelled by pause; the old one is cancelled
                // first, and the flags are cleared just above so this one keeps running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and anything under 350 ms gives 0, because integer division
                            // floors each step.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The spoken cue plays only when the voz preference is true or missing.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView buttonPausa=(ImageView)findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_scheib = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_scheib);
                }
                // The flag is set after the cue is queued. timeRemaining keeps the value of the
                // last live tick, so a later Continue resumes from there.
                isPaused = true;
            }
        });

        ImageView anterior= (ImageView)findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the old timer cancels itself on its next tick.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_vorbei = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(sn_vorbei+ejercicioName);
                }
                // Backward goes to Pause_23, while forward and the natural finish both go to
                // Pause_24. finish() takes this screen off the back stack, so Back on the next
                // screen does not return here.
                Intent intent = new Intent( MainActivity23.this, Pause_23.class );
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView siguiente= (ImageView)findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_vorbei = getResources().getString(R.string.pausa);
                    // Announces the pause string followed by ejercicioNext.
                    ttsManager.initQueue(sn_vorbei+ejercicioNext);
                }
                Intent intent = new Intent( MainActivity23.this, Pause_24.class );
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonClose=(ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog shows itself from its constructor, and the reference is not kept.
                DialogCerrarRutina dialogCerrarRutina= new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare=(ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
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

        progressBar =(ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains in the opposite direction as progress falls toward
        // 0.
        progressBar.setRotation(180);
        textView =(TextView) findViewById(R.id.timer);

        // Created after the listeners are attached. It is still ready before any of them runs,
        // because clicks are only delivered after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First timer, started at the full 35000 ms. Its tick and finish logic match the timer
        // built by Continue.
        long millis = duration * 1000;
        countDownTimer = new CountDownTimer(millis, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining=millisUntilFinished;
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
        // Restarts only the GIF. If a flag was set, the countdown stays stopped until Continue is
        // pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flags are not touched here, so leaving the screen visible state does not by itself
        // pause a running countdown.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the close dialog and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Sets the bar to empty as its final state, whatever the last tick left it at.
        progressBar.setProgress(0);
        // The whistle and the spoken cue each follow their own preference, and both default to on.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String sn_vorbei = getResources().getString(R.string.pausa);
            ttsManager.initQueue(sn_vorbei+ejercicioNext);
        }
        // Same destination as the forward arrow.
        startActivity(new Intent(this, Pause_24.class));
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Builds a request that registers DEVICE_ID as a test device, then starts loading the banner.
     */
    private void setUpBottomBanner(){
        // Create ad request.

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Begin loading the banner.
        mBottomBanner.loadAd(adRequest);


        // Both overrides only call the superclass, so ad events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the activity's resume, pause and destroy on to the banner.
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
     * Confirmation dialog for leaving the routine. Constructing it builds and shows the dialog at
     * once, and it keeps no state of its own.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it like the close icon,
            // and the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir=(Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar=(Button)dialog.findViewById(R.id.buttonContinuar);

            // The close icon and Continuar only dismiss the dialog. The countdown stays paused
            // until the screen's own Continue button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancels the countdown before opening the routine screen.
                    isCanceled = true;
                    startActivity(new Intent(MainActivity23.this.getApplicationContext(), Clase10ActivityEntreno8.class));
                    // dismiss() comes before finish() so the dialog's window is released while the
                    // activity still exists.
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
