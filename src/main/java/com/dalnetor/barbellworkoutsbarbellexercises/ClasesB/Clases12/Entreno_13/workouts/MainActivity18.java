/*
 * Runs one timed exercise of a workout: it shows the exercise name, an animated GIF from the app
 * assets and a 35-second countdown as seconds text and a progress bar. When the countdown ends it
 * optionally whistles and speaks the next exercise name, then opens Pause_19 and finishes. The
 * buttons and the timer callbacks share the isPaused, isCanceled and timeRemaining fields. The
 * buttons only set the flags, and the running timer reads them on each tick and cancels itself,
 * while continue builds a fresh timer from timeRemaining. Left and right leave early for Pause_18
 * or Pause_19, and the close button and back key ask through a dialog before returning to
 * Clase12ActivityEntreno13.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18  extends AppCompatActivity {
    /**
     * Added as a test device to the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID ="909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Set by every button that stops or leaves the exercise and cleared only by continue; each
     * tick checks it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the activity so that any tick still queued cancels its timer instead of
     * writing to the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still to run, written on each running tick; continue restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds. It gives both the starting milliseconds and the divisor that
     * maps milliseconds to progress.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Text and asset names for this exercise, filled in once in onCreate and reused by the TTS
     * messages and the detail screen.
     */
    String ejercicioGif,ejercicioName,ejercicioDesc,ejercicioVideo,ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        ejercicioNext = getResources().getString(R.string.barra_m3_19);

        ImageView image= (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);
        TextView title= (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory for GifImageView. If the asset cannot be
            // opened, the view stays empty and the countdown still starts below.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous info listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video =  ejercicioVideo;

        ImageView ejercicio= (ImageView) findViewById(R.id.ejer18);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Pauses before opening the detail screen. Returning from it restarts the GIF in
                // onStart, but the countdown stays stopped until continue is tapped.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent;
                intent = new Intent(MainActivity18.this, DetailActivityClases.class);

                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, so the countdown starts at 35000 ms.
        duration = Integer.parseInt("35");

        ImageView infoClase= (ImageView)findViewById(R.id.buttonInfoClases);
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses the exercise, then builds the class info dialog with this activity as its
                // context; no reference to it is kept.
                DialogInfoClase12Entreno13 cdd = new DialogInfoClase12Entreno13(MainActivity18.this) ;
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView weiter = (ImageView) findViewById(R.id.continuar);
        weiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels any timer still held in countDownTimer so repeated taps on continue
                // leave only one timer driving the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last recorded timeRemaining with the same 100 ms tick, e.g.
                // 17500 ms left shows 17 and progress 50.
                countDownTimer = new CountDownTimer( timeRemaining,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused|| isCanceled){
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is millisUntilFinished / 350 for 35 seconds: 35000 ms gives
                            // 100, 17500 gives 50 and anything under 350 gives 0.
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
                // The "voz" preference defaults to true, so speech is on unless the user turned it
                // off.
                if (sharedPref.getBoolean("voz",true)){
                    String pausa = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pausa);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)){
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                // The timer is not cancelled here. It sees the flag on its next tick and cancels
                // itself, keeping timeRemaining from the previous tick.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before finish so a tick that is already queued cancels its
                // timer instead of updating the views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){
                    String pausa = getResources().getString(R.string.pausa);
                    String neudica = ejercicioName;
                    // Speaks the pause phrase followed by this exercise's own name, because
                    // Pause_18 leads back into this exercise.
                    ttsManager.initQueue(pausa + neudica);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){
                    String pausa = getResources().getString(R.string.pausa);
                    String neudica = ejercicioNext;
                    // Announces the next exercise, the same message and target as when the
                    // countdown runs out.
                    ttsManager.initQueue(pausa + neudica);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView zurück= (ImageView) findViewById(R.id.buttonClose);
        zurück.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog shows itself from its constructor; pausing here keeps the countdown
                // stopped while it is open.
                DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity18.this) ;
                gifImageView .stopAnimation();
                isPaused = true;
            }
        });

        ImageView share= (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a fixed plain-text message through the system share chooser after pausing
                // the exercise.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar= (ProgressBar)findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar visually drain from the opposite end as the
        // progress value falls toward 0.
        progressBar.setRotation(180);
        textView= (TextView)findViewById(R.id.timer);
        // Created before the first timer starts and before any click handler can run, because
        // every initQueue call relies on this instance.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35000 ms, ticking every 100 ms.
        long timer = duration * (1000);
        countDownTimer = new CountDownTimer(timer,100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Only continue cancels the timer through countDownTimer; pausing, leaving or
                // closing only set flags and the timer stops itself on its next tick, up to 100 ms
                // later.
                if (isPaused|| isCanceled){
                    cancel();
                } else {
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
        // Restarts the GIF whenever the activity becomes visible again. The countdown is not
        // resumed here; only continue does that.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * A confirmation dialog that builds, wires and shows itself in its constructor, so callers
     * only create it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView zurück =(ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir =(Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar =(Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog. The exercise stays
            // paused because the caller already set isPaused.
            zurück.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Marks the exercise as cancelled before leaving, so a timer tick still
                    // pending stops instead of updating views.
                    isCanceled = true;

                    // Opens the workout's class screen and finishes this activity, ending the
                    // exercise without opening a pause screen.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();

                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {

        // The back key leaves only through the dialog's exit button, and it pauses the exercise
        // while asking.
        DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity18.this) ;
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of whichever timer ran to the end. It zeroes the bar, since the last
     * tick may leave up to 100 ms of progress, then whistles if "pito" is on and speaks the next
     * name if "voz" is on.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito",true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)){
            String pausa = getResources().getString(R.string.pausa);
            String neudica = ejercicioNext;
            ttsManager.initQueue(pausa + neudica);
        }
        // Leaves with no transition animation and finishes, so this exercise is not kept on the
        // back stack.
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    private void setUpBottomBanner() {

        // Builds an ad request that lists DEVICE_ID as a test device and loads it into the bottom
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so load and close events cause no change to the exercise.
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
        // The banner is looked up in onCreate, so it is normally present. The null check covers a
        // layout without the view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner with the activity; onResume above resumes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed, including after each finish call
        // above.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }
}
