/*
 * Runs one timed super-set exercise screen: it shows the exercise's title, looping GIF and an ad
 * banner, speaks cues through text-to-speech, and counts down from 35 seconds on a progress bar
 * and a seconds label. The countdown is paused and resumed through the shared isPaused and
 * isCanceled flags, which every tick checks, together with timeRemaining, which holds the last
 * ticked time. Any tick that sees a flag set cancels its own timer. The resume button then starts
 * a fresh timer from timeRemaining. Leaving goes to Pause_21 (left button) or Pause_22 (right
 * button or end of countdown), and this activity finishes so it is not kept in the back stack.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Once set, the running timer cancels itself on its next tick, within about 100 ms; it stays
     * false while the timer runs.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left so no further ticks update the views; only the resume
     * button clears it again.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Last millisecond count seen by a running timer; the resume button starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    // Exercise names, description, gif and video
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken name of the following exercise, announced when moving on to Pause_22.
     */
    String ejercicioNext;

    // Exercise duration in seconds
    private static final String DURATION_SECONDS = "35";
    private GifImageView gifImageView;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);
        ejercicioName=getResources().getString(R.string.barra_m8_10);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_10);
        // File name inside the app assets; it is both loaded here and passed to the detail screen.
        ejercicioGif="barra_m8_10.gif";
        // Passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo="rfYorR_LMs4";
        ((ImageView) this.findViewById(R.id.image)).setImageResource(R.drawable.clases_b_05);
        ((TextView) this.findViewById(R.id.titulo)).setText(ejercicioName);
        ejercicioNext=getResources().getString(R.string.barra_m8_16);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // If the asset cannot be opened or read, the IOException is swallowed and the GIF view
            // stays empty while the rest of the screen still works.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Captured as final locals so the anonymous info listener below can read them.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;
        ((ImageView)findViewById(R.id.ejer21)).setImageResource(R.drawable.ic_tool_8);
        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Opening details only stops the GIF and pauses the timer; coming back leaves it
                // paused until the resume button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // DURATION_SECONDS is parsed once and used as the countdown
        // length and as the progress scale.
        duration = Integer.parseInt(DURATION_SECONDS);
        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog class's constructor builds and shows the dialog itself, so no
                // reference is kept.
                new DialogInfoSuperSet(MainActivity21.this);
            }
        });
        // BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        // BANNER FIN
        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Resume path: it clears both flags, cancels any timer still alive so two never
                // tick at once, and starts a new one for the stored remaining time.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer: dividing by duration*10 maps the
                            // full time to 100. For example, 35000 ms / 350 = 100 and 17500 ms /
                            // 350 = 50, so the bar runs from 100 down to 0.
                            int i = (int) (millisUntilFinished / ((duration*10)));
                            progressBar.setProgress(i);
                            // Saved on every tick so that a later pause can resume from the last
                            // shown value.
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference, on by default, turns every spoken cue on this screen on or
                // off.
                if (sharedPref.getBoolean("voz", true)) {
                    String phrasetoBeSpoken = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(phrasetoBeSpoken);
                }

            }
        });
        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String phrasetoBeSpoken = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(phrasetoBeSpoken);
                }
                // The flag is set after the cue is queued; the running timer notices it on its
                // next tick and cancels itself.
                isPaused = true;
            }
        });
        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set before leaving so the running timer stops updating views of a
                // finishing activity.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String phrasetoBeSpoken = getResources().getString(R.string.pausa)+ejercicioName;
                    ttsManager.initQueue(phrasetoBeSpoken);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // Passing zero for both animations switches to the next screen with no transition.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String phrasetoBeSpoken = getResources().getString(R.string.pausa)+ejercicioNext;
                    ttsManager.initQueue(phrasetoBeSpoken);
                }
                // Skipping ahead goes to Pause_22, the same target the countdown reaches when it
                // ends normally.
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The close dialog only offers to leave; pausing here keeps the timer from
                // finishing and navigating while the dialog is open.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody ="https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(sharingIntent,"Share with"));
            }
        });
        // These views and the TTS manager are assigned before the first timer starts because
        // onTick writes to them immediately; the listeners above only run after onCreate returns.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar makes it empty in the opposite direction as the progress value falls.
        progressBar.setRotation(180); // Set the progress bar rotation to 180 degrees
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The initial countdown starts right away with the full duration: 35 × 1000 = 35000 ms,
        // ticking every 100 ms.
        countDownTimer = new CountDownTimer(duration*1000, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished / ((duration*10)));
                    progressBar.setProgress(i);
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

    /**
     * Shows the confirm-exit dialog as a side effect of construction. Only the exit button changes
     * state or navigates. The close icon and continue button just dismiss the dialog, so the
     * workout stays paused as its caller left it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Stops any tick from touching the views before the activity returns to the
                    // level screen and finishes.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase5ActivityNivel_2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        // The GIF restarts when the activity becomes visible, but the countdown stays paused if it
        // was paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Does not call the superclass, so Back never closes the screen directly; the user must
     * confirm exit in the dialog.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called by either timer's onFinish. It resets the bar, plays the whistle if the "pito"
     * preference is on (default true), announces the next exercise if voice is on, then replaces
     * this screen with Pause_22 without animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String phrasetoBeSpoken = getResources().getString(R.string.pausa)+ejercicioNext;
            ttsManager.initQueue(phrasetoBeSpoken);
        }
        Intent intent = new Intent(this, Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }



    // BANNER

    private void setUpBottomBanner() {
        // The builder registers the given device ID as a test device; ad loading errors are not
        // handled.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("90F7571BD35A8779DEA586669D495918")
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so the listener changes no behaviour.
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
        // Null checks guard the banner lifecycle calls in case the view lookup returned nothing;
        // the ad view is paused, resumed and destroyed together with the activity.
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Holds the same string that setUpBottomBanner passes as a literal to addTestDevice.
     */
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";
}
