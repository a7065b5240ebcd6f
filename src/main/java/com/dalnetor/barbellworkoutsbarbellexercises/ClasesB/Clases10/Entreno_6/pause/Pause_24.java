/*
 * Runs a 60-second get-ready pause before one barbell exercise, showing its name, a looping GIF, a
 * countdown number and a progress bar, then opening MainActivity24 when time runs out. The
 * countdown reads the shared isPaused and isCanceled flags on every tick, so each control that
 * interrupts or leaves the screen only sets a flag and the running timer cancels itself on its
 * next tick. The resume button builds a fresh timer from timeRemaining. Whistle and spoken cues
 * depend on the "pito" and "voz" preferences, and the bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    /**
     * Spoken when the left arrow goes back to MainActivity23; here it is loaded from the same
     * string resource as ejercicioName.
     */
    String ejercicio0Name;

    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    /**
     * Pause length in seconds; it sets the timer's total and is also the divisor that scales the
     * progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;

    private GifImageView gifImageView;

    /**
     * Set by pause, info, share, close and back; stays true until the resume button clears it, so
     * the countdown stays stopped after any dialog or other screen returns.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left for good, so a timer still ticking cancels itself instead of
     * updating views or opening the next screen.
     */
    private boolean isCanceled = false;
    /**
     * Last remainder seen by onTick, in milliseconds; the resume button restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //ejercicio nombre
        ejercicio0Name = getResources().getString(R.string.barra_m8_8);

        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //ejercicio descripcion
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);

        //ejercicio gif
        ejercicioGif = "barra_m8_8.gif";
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read from assets into memory; if the asset cannot be opened, the view is left
        // without a GIF and the rest of the screen still loads.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        //ejercicio video
        ejercicioVideo = "ZtCjsJIunA4";

        //logo ejercicio y color
        ImageView ejer24 = findViewById(R.id.ejer24);
        ejer24.setImageResource(R.drawable.ic_ejercicios);
        ejer24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can hand them to the detail screen as
        // intent extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details pauses the countdown; after coming back, the timer stays
                // stopped until the resume button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds, so millisInFuture below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill and drain from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisInFuture = duration * 1000;

        ImageView info_clases = (ImageView) findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown is paused before the info dialog is built, and it stays paused
                // once the dialog closes.
                DialogInfoClase10Entreno6 mCustomDialog = new DialogInfoClase10Entreno6(Pause_24.this);
            }
        });

        // Counts down from millisInFuture with a 100 ms step; the first tick saves the remainder
        // that resume relies on.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick (final long millisUntilFinished) {

                // Pausing does not stop this timer directly; the next tick sees the flag and
                // cancels it, keeping the last saved timeRemaining.
                if(isPaused || isCanceled) {
                    cancel();
                } else {

                    // Integer division floors the seconds, for example 45999 ms shows "45".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // With duration 60 the divisor is 600, so 60000 ms gives 100 and 45000 ms
                    // gives 75, a percentage of the 60-second pause.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // Both cues default to on when the preference has never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = ejercicioName;
                    ttsManager.initQueue(nombre);
                }

                progressBar.setProgress(0);

                // The next exercise screen opens without animation, and finishAffinity closes this
                // activity together with those below it that share its affinity, so the back key
                // does not return to the pause.
                Intent in = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(in);
                overridePendingTransition(0,0);
                finishAffinity();
            }
        }.start();

        ImageView left = (ImageView) findViewById(R.id.left);
        ImageView right = (ImageView) findViewById(R.id.right);
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        ImageView share = (ImageView) findViewById(R.id.buttonShare);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is shown and the timer paused; choosing to stay only
                // dismisses it, so the countdown stays stopped until resume.
                DialogCerrarRutina mCustomDialog = new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sharing pauses the countdown and opens the system chooser with a plain-text
                // store link.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Spoken confirmation of the resume, using the sn_weiter string.
                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nombre);
                }

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts so its first tick is not
                // cancelled.
                isPaused = false;
                isCanceled = false;

                // A fresh timer is built from the saved remainder because the cancelled one cannot
                // be resumed. A timer that is already running is cancelled first.
                long startTime = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same progress formula as the first timer; duration is still 60, so the
                // bar keeps its percentage scale for the shortened remainder.
                countDownTimer = new CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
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

                        if (sharedPref.getBoolean("voz", true)) {
                            String nombre = ejercicioName;
                            ttsManager.initQueue(nombre);
                        }

                        progressBar.setProgress(0);

                        Intent in = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(in);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stopping the GIF and setting the flag halts the countdown within one tick;
                // timeRemaining keeps the value for resume.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nombre);
                }
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the timer running behind this screen cancels itself
                // instead of later launching MainActivity24.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = ejercicio0Name;
                    ttsManager.initQueue(nombre);
                }

                // Goes back to the previous exercise screen; finish closes only this activity.
                Intent in = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(in);
                overridePendingTransition(0,0);
                finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips the rest of the pause and opens the same exercise screen the timer would
                // have opened.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = ejercicioName;
                    ttsManager.initQueue(nombre);
                }

                Intent in = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(in);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts every time the activity becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks for confirmation through the same
        // dialog as the close button.
        DialogCerrarRutina mCustomDialog = new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its confirm dialog in the constructor, so creating an instance is enough to
     * display it; the instance is not kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by touching outside leaves the pause flag set, the same as the two stay
            // buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer as cancelled, closes this screen and returns to the workout
                    // overview, Clase10ActivityEntreno6.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno6.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /** called to set up the bottom Ad */
    private void setUpBottomBanner() {
        // DEVICE_ID registers a test device in the ad request; the banner loads once here and the
        // listener callbacks do nothing.
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /* Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        // The null checks guard the lifecycle methods against a banner view the layout did not
        // provide.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /* Called when re-entering the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /* Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Device identifier passed only to the ad request builder above.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
}
