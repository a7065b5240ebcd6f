/*
 * Runs a 60-second rest countdown screen shown before the next exercise of a barbell routine, with
 * an animated GIF of that exercise, a bottom ad banner and voice or whistle cues. One
 * CountDownTimer ticks every 100 ms and updates a seconds label and a progress bar. The shared
 * flags isPaused and isCanceled are how every button, the back key and the close dialog stop it.
 * Pausing only sets a flag, and the next tick cancels the timer while timeRemaining keeps the last
 * value. The continue button then starts a fresh timer from that value. When a timer finishes, the
 * right arrow is tapped or the left arrow is tapped, the screen moves on to MainActivity16,
 * MainActivity16 or MainActivity15 respectively.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    /**
     * Rest length in seconds; it sets the timer's milliseconds and also the divisor that scales
     * remaining time onto the progress bar.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * While true, the next tick of a running timer cancels it instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves this screen, so a timer still ticking in the background cancels
     * itself instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining milliseconds seen by a tick; continue restarts the countdown from here.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Passed to addTestDevice so the ad request marks that device as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    private GifImageView gifImageView;

    /**
     * Name of the preceding exercise, spoken when the left arrow goes back to it.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = this.getResources().getString(R.string.barra_m3_3);
        ejercicioName = this.getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // Loads the whole GIF asset into memory; if it can't be opened, the exception is
            // swallowed and the view simply shows no animation.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        ImageView txt = (ImageView) findViewById(R.id.ejer16);
        txt.setImageResource(R.drawable.ic_ejercicios);
        txt.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen halts the countdown; it stays halted until continue is
                // tapped.
                isPaused = true;
                Intent i = new Intent(Pause_16.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed 60-second rest, giving 60000 ms for the first timer.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains in the opposite direction from its default fill.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisInFuture = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Building the dialog is enough to show it; only the pause side effects matter
                // here.
                DialogInfoClase10Entreno12 dialog = new DialogInfoClase10Entreno12(Pause_16.this);

            }
        });

        // Ticks every 100 ms, so a pause set by a button takes effect within about a tenth of a
        // second.
        countDownTimer = new CountDownTimer(millisInFuture, 100){
            @Override
            public void onTick(long millisUntilFinished){
                if (!isPaused && !isCanceled){
                    textView.setText("" + millisUntilFinished/1000);
                    // Maps remaining time to 0–100: with duration 60 the divisor is 600, so 60000
                    // ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int progres = (int)(millisUntilFinished/(duration*10));
                    progressBar.setProgress(progres);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The cancel happens on the tick after the flag is set, so the timer cancels
                    // itself rather than the click handler cancelling it.
                    cancel();
                }
            }
            @Override
            public void onFinish(){
                // Both "pito" (whistle) and "voz" (voice) default to on when the preference was
                // never saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String toSay = ejercicioName;
                    ttsManager.initQueue(toSay);
                }
                progressBar.setProgress(0);
                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so the
                // next exercise screen starts with the earlier screens gone.
                finishAffinity();
            }
        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog stays open while the timer is flagged paused, and dismissing it does
                // not resume anything.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });


        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Continue button: announces resuming, restarts the GIF and builds a new timer for
                // whatever time was left when the pause took hold.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSay = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSay);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Any previous timer is cancelled so two timers never drive the same views at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining, so pausing at 42300 ms resumes at 42300 ms with the
                // same progress scale as before.
                countDownTimer = new CountDownTimer(timeRemaining, 100){
                    @Override
                    public void onTick(long millisUntilFinished){
                        if (!isPaused && !isCanceled){
                            textView.setText("" + millisUntilFinished/1000);
                            int progres = (int)(millisUntilFinished/(duration*10));
                            progressBar.setProgress(progres);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish(){
                        // This finish path announces the next exercise by voice only; it has no
                        // whistle check.
                        if (sharedPref.getBoolean("voz", true)) {
                            String toSay = ejercicioName;
                            ttsManager.initQueue(toSay);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pause only sets the flag; the running timer stops itself on its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSay = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSay);
                }
            }
        });


        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set so the background timer cancels on its next tick. finish
                // closes just this screen, unlike the finishAffinity used when the countdown ends.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String toSay = ejercicio0Name;
                    ttsManager.initQueue(toSay);
                }
                Intent i = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight= (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the rest: same shutdown as the left arrow, but it goes forward to
                // MainActivity16 and speaks this exercise's name.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String toSay = ejercicioName;
                    ttsManager.initQueue(toSay);
                }
                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Restarting the GIF here does not clear isPaused. After returning from another screen the
     * animation runs, but the countdown waits for continue.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back key opens the quit confirmation instead of leaving, and pauses the countdown while it
     * is shown.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Requests a banner and attaches a listener whose callbacks are empty, so load and close
     * events have no effect.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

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


    /**
     * Forwards activity lifecycle to the banner; the null check covers calls before onCreate has
     * assigned it.
     */
    @Override
    public void onResume() {
        super.onResume();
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
     * Inner class so its buttons can set the activity's isCanceled flag and finish the activity
     * directly.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the continue
            // button does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonFinish = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            buttonFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown as cancelled before leaving, then opens the routine
                    // screen Clase10ActivityEntreno12.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));
                }
            });

            // Only dismisses; the countdown stays paused until the screen's own continue button is
            // tapped.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Shown from the constructor, so each new DialogCerrarRutina(...) call opens one
            // dialog.
            dialog.show();
        }

    }

}
