/*
 * Runs a 60-second rest countdown before the next exercise of a workout. The screen shows the
 * upcoming exercise's name and animated GIF, a shrinking progress bar and a bottom banner ad. A
 * CountDownTimer drives it: each tick updates the label, the bar and timeRemaining. The info,
 * pause, share, close and back actions halt it by setting isPaused, and continue replaces it with
 * a new timer started from timeRemaining. Finishing, or the right arrow, moves on to
 * MainActivity22, and the left arrow goes to MainActivity21. Spoken cues and the whistle depend on
 * the "voz" and "pito" preferences, which default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private int duration;
    /**
     * ejercicio0Name is spoken when the left arrow goes back. ejercicioName is shown as the title
     * and spoken on finish or the right arrow.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Both flags are read by every onTick, and a tick that sees either one set cancels its timer.
     * Continue clears both flags.
     */
    private boolean isPaused=false;
    private boolean isCanceled=false;
    /**
     * Holds the remaining milliseconds from the last running tick and stays 0 until the first
     * tick. Continue starts its replacement timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m1_10);
        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";
        // Final copies so the info click listener can capture them.
        final String title = ejercicioName, description = ejercicioDesc, gifName = ejercicioGif, videoId = ejercicioVideo;
        final TextView titulo = (TextView) findViewById(R.id.titulo);

        titulo.setText(title);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF asset is read fully into memory for GifImageView. If it cannot be opened, the
        // IOException is caught and the screen carries on without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        ImageView ejercicio = (ImageView) findViewById(R.id.ejer22);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView clase = (ImageView) findViewById(R.id.image);
        clase.setImageResource(R.drawable.clases_b_13);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown halts on its next tick. It
        // stays halted until continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        TextView textoPausa = (TextView) findViewById(R.id.textPausa);
        textoPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds. Both the timer length and the progress scaling below derive from
        // it.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar drains from the opposite side as time runs out.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000, computed in int and then widened to long.
        long millisecondsDuration = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog pauses the countdown just as the detail screen does.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoClase13Entreno19(Pause_22.this);
            }
        });

        // The countdown is kept in countDownTimer so that continue can cancel it; otherwise it
        // stops itself on its next tick, once isPaused or isCanceled is set. A tick every 100 ms
        // means a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(millisecondsDuration, 100) {

            // This first timer writes to the shared views and fields, and continue's replacement
            // uses the same logic.
            public void onTick(long millisUntilFinished) {
                if (!isPaused
                        && !isCanceled) {
                    // Integer division truncates, so 59950 ms shows "59" and 999 ms shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration * 10 = 600 for 60 s. So 60000 ms gives 100, 30000
                    // gives 50 and 599 gives 0: the bar runs from 100 down to 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining=millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            // Called only if no tick has cancelled the timer, so a pause or navigation away before
            // the end prevents it.
            public void onFinish() {

                // Comprueba si piar al empezar
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                //finish all active activities
                finishAffinity();

            }
        }.start();

        // Close shows the confirmation dialog and pauses the countdown while it is open.
        ImageView clos = (ImageView) findViewById(R.id.buttonClose);
        clos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new Pause_22.DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        // Sharing pauses the countdown and sends a plain-text message through the system chooser.
        ImageView shar = (ImageView) findViewById(R.id.buttonShare);
        shar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused=true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView cont = (ImageView) findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Continue first announces resuming, then restarts the animation and clears both
                // flags.
                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;

                // Cancelling here matters when continue is pressed while a timer is still running.
                // Otherwise two timers would tick and both could fire onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last recorded tick. For example, paused at 42300 ms, the new
                // timer shows 42 and the bar shows 70. If no tick has run yet, timeRemaining is 0.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused
                                && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining=millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one plays no whistle, only the
                    // spoken exercise name.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);

                        //finish all active activities
                        finishAffinity();

                    }
                }.start();
            }
        });

        // Pause only sets the flag. The running timer cancels itself on its next tick, at most
        // about 100 ms later, and timeRemaining keeps that last value.
        ImageView pau = (ImageView) findViewById(R.id.pausa);
        pau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Setting both flags makes the running timer cancel on its next tick instead of later
        // firing onFinish and launching MainActivity22. Leaving uses finish(), not
        // finishAffinity(), so other activities in the task stay.
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused=true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent i = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        // Skips the rest of the countdown and goes straight to MainActivity22, with the same flag
        // handling as the left arrow.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused=true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent i = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();
            }
        });
    }

    /**
     * The animation restarts whenever the screen becomes visible again, regardless of isPaused.
     * The countdown itself stays paused.
     */
    @Override
    protected void onStart(){
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly: it opens the exit confirmation and pauses the countdown.
     */
    @Override
    public void onBackPressed(){
        new Pause_22.DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused=true;

    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device. Both listener callbacks are empty.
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

    /**
     * The AdView is paused, resumed and destroyed in step with the activity lifecycle. The null
     * checks guard against a banner that was never looked up.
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
     * Constructing an instance builds and immediately shows the exit confirmation dialog. No
     * reference to it is kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context ctx) {
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so it can also be dismissed with back or an outside tap.
            // That leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Cerrar y continuar ejercicio
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // isCanceled stops any timer still running, so it cannot launch MainActivity22
                    // after this screen has closed.
                    isCanceled=true;
                    finish();
                    // After closing, returns to the Clase13ActivityEntreno19 screen.
                    Intent i = new Intent(getApplicationContext(), Clase13ActivityEntreno19.class);
                    startActivity(i);
                }
            });

            // Same as the close icon: only dismisses, leaving the countdown paused.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
