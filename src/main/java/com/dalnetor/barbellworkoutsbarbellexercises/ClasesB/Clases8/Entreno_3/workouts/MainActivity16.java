/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise title, an animated
 * GIF read from assets, a 35-second countdown with a progress bar and seconds text, and a bottom
 * banner ad. The countdown and every button share the isPaused, isCanceled and timeRemaining
 * fields. Buttons only set the flags, the next timer tick cancels the running timer, and the
 * continue button starts a new timer from timeRemaining. When the countdown ends or the right
 * arrow is pressed, the screen may whistle and speak the next exercise, then opens Pause_17 and
 * finishes; the left arrow opens Pause_16 instead. Close and back show a confirmation dialog whose
 * exit button returns to Clase8ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Holds the countdown state that the listeners built in onCreate, both timer instances and
 * onCountdownFinish read and write; all of it lives only as long as this activity instance.
 */
public class MainActivity16 extends AppCompatActivity {

    /**
     * Stays null until near the end of onCreate, which is fine because the listeners that use it
     * can only fire after onCreate returns.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Seconds; used both for the timer length (duration * 1000 ms) and as the divisor that scales
     * the remaining milliseconds into a progress value.
     */
    private int duration;

    /**
     * Set by pause, info, share, close and back; it only stops the countdown once the next tick
     * sees it.
     */
    private boolean isPaused = false;
    /**
     * Set on the paths that leave this screen, so a tick that arrives before the activity is gone
     * cancels the timer instead of writing to views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last active tick; it stays 0 until the first tick stores a
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken when moving forward, both from the right arrow and when the countdown ends.
     */
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_20);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_20);
        ejercicioGif = "barra_m3_20.gif";
        ejercicioVideo = "1FDYUAsPMV8";
        ejercicioNext = getResources().getString(R.string.barra_m3_4);

        ImageView f = (ImageView) findViewById(R.id.image);
        f.setImageResource(R.drawable.clases_b_08);

        TextView g =(TextView) findViewById(R.id.titulo);
        g.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole asset is read into memory because GifImageView takes the GIF as a byte array
        // through setBytes.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e ) {


        }

        // Copied into final locals so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView h = (ImageView) findViewById(R.id.ejer16);
        h.setImageResource(R.drawable.ic_tool_8);

        LinearLayout im = (LinearLayout) findViewById(R.id.info);
        im.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Only the flag is set; the running timer cancels itself on its next tick, so the
                // countdown stays stopped after returning from the detail screen until continue is
                // pressed.
                isPaused = true;

                Intent intent=new Intent(MainActivity16.this, DetailActivityClases.class);

                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Always 35, giving a 35-second exercise.
        duration = Integer.parseInt("35");


        ImageView imgbt = (ImageView) findViewById(R.id.buttonInfoClases);
        imgbt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;

                // Only the constructor is called, and the instance is not kept.
                new DialogInfoGiantSet(MainActivity16.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView cn = (ImageView) findViewById(R.id.continuar);
        cn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                // Both flags must be cleared here, or the new timer's first tick would see them
                // and cancel itself at once.
                isPaused = false;
                isCanceled = false;
                // Each resume builds a fresh timer from the last remaining time saved by the
                // previous timer's ticks; the old timer is cancelled first, so only one runs.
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
                            // Same scaling as the first timer: 10 * 35 = 350, so 35000 ms gives
                            // 100, 17500 ms gives 50, and it falls towards 0.
                            int progress = (int) (millisUntilFinished / (10 * duration));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when it has never been saved, so speech is
                // on unless turned off.
                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s);
                }
            }
        });


        ImageView p = (ImageView) findViewById(R.id.pausa);
        p.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String r = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(r);
                }
                // The running countdownTimer is not touched; the isPaused check inside onTick does
                // the stopping.
                isPaused = true;
            }
        });

        final ImageView lf = (ImageView) findViewById(R.id.left);
        lf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so that the timer stops no matter which one a late tick
                // checks.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(s);
                }

                // Opens Pause_16 with no transition animation, and finish() takes this screen off
                // the back stack.
                Intent myIntent = new Intent(MainActivity16.this, Pause_16.class);
                MainActivity16.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView rt = (ImageView) findViewById(R.id.right);
        rt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(s);
                }

                // Same destination as onCountdownFinish, so skipping ahead and letting the time
                // run out lead to the same screen.
                Intent myIntent = new Intent(MainActivity16.this, Pause_17.class);
                MainActivity16.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        final ImageView cl = (ImageView) findViewById(R.id.buttonClose);
        cl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown first, and the countdown then holds through isPaused while
                // the user decides.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView st = (ImageView) findViewById(R.id.buttonShare);
        st.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // The chooser lets the user pick which app sends the plain-text link.
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so the shrinking progress value drains from the
        // opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Created before the first timer starts so the speech queue exists by the time any button
        // or onCountdownFinish uses it.
        ttsManager.init(this);

        // Started only after progressBar and textView are assigned, because onTick writes to both;
        // with duration 35 it runs 35000 ms and ticks every 100 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // At the start 35000 / 350 = 100, and the value decreases towards 0 as time
                    // runs out.
                    int progress = (int) (millisUntilFinished / (10 * duration));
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
        // Restarts the GIF each time the screen becomes visible again, for example after the
        // detail or share screens; the countdown itself stays governed by isPaused.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back never closes the screen directly; leaving
        // goes through the dialog's exit button.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;


    }



    private void onCountdownFinish() {
        // Set to 0 explicitly because the last tick can leave a small nonzero value on the bar.
        progressBar.setProgress(0);
        // The "pito" preference defaults to true, so the whistle plays unless turned off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }


        if (sharedPref.getBoolean("voz", true)) {
            String s = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(s);
        }

        Intent myIntent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the dialog from its constructor; as an inner class its listeners can set
     * isCanceled and finish the enclosing activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing leaves isPaused true, so the countdown stays stopped until the
                    // screen's continue button is pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the countdown as canceled before leaving, so a late tick stops the
                    // timer instead of updating views.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Behaves the same as the close icon: it only dismisses, and the timer still
                    // needs the screen's continue button.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request registers the test device before it is built.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading and closing the ad trigger nothing here.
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
        // Forwarded so the banner follows the activity's lifecycle; the null checks guard the
        // calls that run after onCreate.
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
