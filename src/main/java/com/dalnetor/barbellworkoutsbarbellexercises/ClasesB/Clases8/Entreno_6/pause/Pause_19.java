/*
 * Runs a 60-second rest countdown before an exercise, showing the exercise title and a looping
 * GIF, then opens the next workout screen. The timer callbacks and the button listeners share
 * state through the isPaused and isCanceled flags and the timeRemaining field. Pausing or leaving
 * sets a flag, the running timer cancels itself on its next tick, and Continue builds a new timer
 * from the last recorded remaining time. When the countdown ends it plays whistle and speech cues
 * if the preferences allow them, opens MainActivity19 and closes the task's activities.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device identifier in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set once in onCreate from resources and constants; ejercicio0Name is only spoken by the
     * backward button, while ejercicioName is the title, the forward announcement and the
     * end-of-countdown announcement.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Countdown length in seconds; it sets the first timer's length and the divisor that turns
     * milliseconds into progress.
     */
    private int duration;
    private TextView textView;

    private TTSManager ttsManager = null;
    /**
     * Read by every tick: once either flag is true, the running timer cancels itself instead of
     * updating the UI.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as reported by the last running tick; it stays 0 until the first tick and
     * is the starting length for the timer built by Continue.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by each Continue press, so it always refers to the most recently started timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked, so rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);
        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";

        TextView ejercicioTitle = findViewById(R.id.titulo);
        ejercicioTitle.setText(ejercicioName);

        this.gifImageView = findViewById(R.id.gifImageView);
        InputStream stream;
        // If the asset cannot be read, the IOException is swallowed and the GIF view is left
        // without bytes or animation.
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ejercicio19Ico = findViewById(R.id.ejer19);
        ejercicio19Ico.setImageResource(R.drawable.ic_ejercicios);
        // The icon is tinted with the red colour resource using SRC_IN, so only its opaque pixels
        // take the colour.
        ejercicio19Ico.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        /////////////////////////////////////
        // Routine image                   //
        /////////////////////////////////////
        final ImageView ivrutSel;
        ivrutSel = findViewById(R.id.image);
        ivrutSel.setImageResource(R.drawable.clases_b_10);

        /////////////////////////////////////
        // Info Button, open DetailActivityClases //
        /////////////////////////////////////
        final String titu = ejercicioName, des = ejercicioDesc, g = ejercicioGif, v = ejercicioVideo;
        // The listener uses the final local copies titu, des, g and v because the anonymous class
        // captures them; they hold the exercise values set above.
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting isPaused makes the timer cancel on its next tick, so the countdown does
                // not run out while the detail screen is open.
                isPaused = true;
                // DetailActivityClases receives the title, description, GIF asset name and video
                // id under the keys titulo, desc, gif and video.
                Intent i = new Intent(Pause_19.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        /////////////////////////////////////
        // Bottomm Banner                  //
        /////////////////////////////////////
        // Find the bottom banner and set up the ads.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //////////////////////////////////////
        /// Text Pausa                     ///
        //////////////////////////////////////
        final TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        /////////////////////////////////////
        // ProgressBar & Preferences       //
        /////////////////////////////////////
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing the constant gives 60 seconds, which makes miliseg 60000 below.
        this.duration = Integer.parseInt("60");
        this.progressBar = findViewById(R.id.progressBar);
        // The bar is drawn rotated by half a turn.
        this.progressBar.setRotation(180);
        this.textView = findViewById(R.id.timer);

        this.ttsManager = new TTSManager();
        this.ttsManager.init(this);
        // duration * 1000 is computed as an int and then widened, so 60 gives 60000 ms.
        long miliseg = duration * 1000;

        final ImageView buttonClase1E1 = findViewById(R.id.buttonInfoClases);
        buttonClase1E1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The instance is not kept; the isPaused flag set above stops the countdown on the
                // next tick.
                DialogInfoClase8Entreno6 infoClase8Entreno6 = new DialogInfoClase8Entreno6(Pause_19.this);
            }
        });

        /////////////////////////////////////
        // Countdown                       //
        /////////////////////////////////////
        countDownTimer = new CountDownTimer(miliseg, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59950 ms shows "59" and anything under 1000
                    // ms shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // With duration 60 the divisor is 600, so 60000 ms gives 100 and 30000 ms
                    // gives 50.
                    progressBar.setProgress(progress);
                    // Stored only while running, so after a pause timeRemaining holds the last
                    // value shown on screen.
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both cues default to on when the preference keys "pito" and "voz" have never
                // been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so Back
                // from MainActivity19 does not return to this rest screen.
                finishAffinity();
            }
        }.start();


        /////////////////////////////////////
        // Boton Cerrar                    //
        /////////////////////////////////////
        final ImageView buttonCerrar;
        buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor, so the unused reference
                // is enough to open it.
                DialogCerrarRutina cuadro = new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                // The dialog's own Continue button only dismisses it, so the countdown stays
                // stopped until the screen's Continue button is pressed.
                isPaused = true;
            }
        });

        /////////////////////////////////////
        // Boton Compartir                 //
        ////////////////////////////////////
        final ImageView buttonShare;
        buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown like the other overlays; it resumes only through
                // Continue.
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        /////////////////////////////////////
        // Boton Continuar                 //
        /////////////////////////////////////
        final ImageView continuar;
        continuar = findViewById(R.id.continuar);
        // A new timer is started on every press. The previous timer is cancelled first, so only one
        // runs.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The resume announcement is spoken only when the "voz" preference is on,
                // defaulting to true.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A local copy of timeRemaining sets the new timer's length; the new ticks then
                // keep updating the field.
                long newTimeRemaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(newTimeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // The same flags stop this replacement timer, so Pause, the navigation
                        // buttons and the dialogs affect it exactly as they affect the first
                        // timer.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Ends like the first timer: it announces the exercise if voice is on, empties
                    // the bar, opens MainActivity19 and clears the task's activities.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        /////////////////////////////////////
        // Boton Pausa                     //
        /////////////////////////////////////
        final ImageView buttonPause;
        buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pause does not cancel the timer directly; the timer cancels itself on its next
                // tick, within about 100 ms, and timeRemaining keeps the last running value.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        /////////////////////////////////////
        // Button Backward                 //
        /////////////////////////////////////
        final ImageView buttonBackward;
        buttonBackward = findViewById(R.id.left);
        buttonBackward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set, so the running timer cancels on its next tick and cannot
                // reach onFinish and open MainActivity19 after this navigation.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent i = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the countdown's end, which calls
                // finishAffinity.
                finish();
            }
        });

        /////////////////////////////////////
        // Button Forward                  //
        /////////////////////////////////////
        final ImageView buttonForward;
        buttonForward = findViewById(R.id.right);
        buttonForward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                // Skipping forward opens the same screen the countdown would open, without waiting
                // for it to end.
                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, even while the countdown
        // is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /////////////////////////////////////
    // When press the Back button      //
    /////////////////////////////////////
    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation and pauses instead of closing the screen directly.
        DialogCerrarRutina cuadro = new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Set up the bottom banner
    private void setUpBottomBanner() {
        // The request marks the device identified by DEVICE_ID as a test device before loading the
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both ad callbacks are empty, so load and close events have no effect on the countdown or
        // the layout.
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
        // The banner is forwarded the activity's resume, pause and destroy events; the null checks
        // skip this if the banner was never found.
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

    /////////////////////////////////////
    // Close Dialog                    //
    /////////////////////////////////////
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            Button buttonSalir, buttonContinuar;
            ImageView buttonCerrar;
            // The dialog is built on the activity context passed in and shown at the end of the
            // constructor, so creating the object is what displays it.
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, Back or a tap outside dismisses the dialog without resuming the
            // countdown, like the close and continue buttons.
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            buttonSalir = dialog.findViewById(R.id.buttonSalir);
            buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops the timer on its next tick, so it cannot open
                    // MainActivity19 after the user has left for Clase8ActivityEntreno6.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno6.class));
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
}
