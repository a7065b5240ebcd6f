/*
 * Runs one timed exercise screen of a workout routine: it shows an animated GIF from the assets,
 * counts down 35 seconds in a text view and a progress bar, and loads a bottom banner ad. The
 * click handlers set the shared flags isPaused and isCanceled, and each timer's onTick reads them
 * and cancels the timer once either is set. Resuming builds a new timer that starts from
 * timeRemaining. When the countdown ends, or the right arrow is pressed, the screen opens
 * Pause_19; the left arrow opens Pause_18, and each of these paths finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18  extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, share, close and back handlers; the running timer checks it on each
     * tick and cancels itself, so a pause stops the countdown without ending the screen.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still ticking stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds that a running tick recorded; the continue button starts
     * its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; both timers and the progress arithmetic depend on it.
     */
    private int duration;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;
    @Override

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Enforce portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        final String titu, des,g,v;
        ejercicioName =getResources().getString(R.string.barra_m3_19);
        ejercicioDesc =getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif ="barra_m3_19.gif";
        ejercicioVideo ="y5LfrMt0UP0";
        // Name of the following exercise, spoken when moving forward, not shown on this screen.
        ejercicioNext =getResources().getString(R.string.barra_m3_11);

        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_13);
        final TextView tv = findViewById (R.id.titulo);
        tv.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory for the view; if the asset can't be opened, the
        // exception is swallowed and the screen runs without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies so the anonymous info listener can capture them.
        titu=ejercicioName;
        des=ejercicioDesc;
        g=ejercicioGif;
        v=ejercicioVideo;

        ImageView ejer18 = findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info =  findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the animation and marks the timer paused before the detail screen opens,
                // so the countdown stops on its next tick.
                gifImageView.stopAnimation();
                isPaused=true;
                Intent in = new Intent(MainActivity18.this, DetailActivityClases.class);
                in.putExtra("titulo",titu);
                in.putExtra("desc",des);
                in.putExtra("gif",g);
                in.putExtra("video",v);
                startActivity(in);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoClase13Entreno8(MainActivity18.this);
            }
        });
        // Binds the ad view and requests a banner right away; the field is declared near the end
        // of the class.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);setUpBottomBanner();

        ImageView done1 = findViewById(R.id.continuar);
        done1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume works by replacing the timer: any old timer is cancelled, and a new one
                // counts down only what was left, for example 12400 ms if the pause came at 12.4
                // s.
                final long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            final String text = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(text);
                            // Maps the remaining time to a percentage: with a duration of 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50, and 349 ms
                            // gives 0.
                            final int value = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(value);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                //Read the text from resources


                if (sharedPref.getBoolean("voz", true)) {
                    // Spoken only when the "voz" preference is on; a missing preference counts as
                    // on.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView done2 = findViewById(R.id.pausa);
        done2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The flag is set after the speech is queued; the timer stops on its next tick,
                // within about 100 ms.
                isPaused = true;
            }
        });
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are raised before navigating, so the old timer cancels itself and
                // can't trigger onCountdownFinish after this screen is gone.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String prefix = getResources().getString(R.string.pausa);
                    final String name = ejercicioName;
                    ttsManager.initQueue(prefix + name);
                }
                // Goes back to the pause screen before this exercise; no transition animation is
                // played, and finish removes this screen from the back stack.
                Intent intent39 = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent39);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String prefix = getResources().getString(R.string.pausa);
                    final String name = ejercicioNext;
                    ttsManager.initQueue(prefix + name);
                }
                // Skips ahead to the same pause screen that a finished countdown opens.
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //Shows the dialog to close the routine
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the close dialog pauses the timer; dismissing the dialog does not resume
                // it, so the user must press continue.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });
        //This buttons share to contact
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Shares a plain-text store link through the system chooser, and pauses first so
                // the countdown doesn't run out while the chooser is open.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // The views and the speech manager must be ready before the first timer starts, because
        // onTick writes to textView and progressBar and the handlers call ttsManager.
        progressBar = findViewById(R.id.progressBar);
        // Turned half a turn, so the bar is drawn mirrored as it empties.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, with a tick every 100 ms.
        final long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    final String text = String.valueOf(millisUntilFinished / 1000);
                    textView.setText(text);
                    final int value = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(value);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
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
        // Restarts the GIF when the screen becomes visible again; the timer stays as the flags
        // left it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the close dialog and pauses, as the close button
        // does.
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }
    /**
     * Reached from either timer's onFinish: it clears the bar, plays a whistle if "pito" is on
     * (default on), announces the next exercise if "voz" is on, then replaces this screen with
     * Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);


        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            final String prefix = getResources().getString(R.string.pausa);
            final String name = ejercicioNext;
            ttsManager.initQueue(prefix + name);
        }
        Intent intent39 = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent39);
        overridePendingTransition(0, 0);
        finish();

    }
    /**
     * Confirmation dialog for leaving the routine. Leaving sets isCanceled so the countdown cannot
     * finish and open the next screen in the background.
     */
    private class DialogCerrarRutina {

        /**
         * The dialog object is built and shown entirely in the constructor, so callers only create
         * an instance and keep no reference to it.
         */
        private DialogCerrarRutina(Context context) {
            /* hide the title bar*/
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog like the close icon, leaving the routine
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
                /* inflate the layout */
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels before navigating, so a timer tick can't run onCountdownFinish once
                    // the routine list is open.
                    isCanceled = true;

                    // Returns to the routine screen and finishes this one, so back won't return to
                    // the exercise.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno8.class));
                    dialog.dismiss();
                    finish();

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

   //START ANUNCIOS Y ADMOB
    private AdView mBottomBanner;
    /**
     * Device ID passed to the ad request builder, which marks that device as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    //Private method used to setup bottom banner
    private void setUpBottomBanner() {
        //Request a banner ad
        AdRequest bottomBannerAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener is attached after loading starts; its callbacks are empty.
        mBottomBanner.loadAd(bottomBannerAdRequest);
        //Set ad listener to AdView if needed otherwise omit this code(Listener code) block
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //At this point HeightBanner successfully loaded
            }

            @Override
            public void onAdClosed() {
                //At this point HeightBanner successfully closed
            }
        });
    }
     // Resumes the bottom banner ad
    @Override
    public void onResume() {
        // The ad view's resume, pause and destroy calls follow the activity lifecycle; the null
        // checks cover calls made before onCreate has bound the view.
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

     //Pauses the bottom banner ad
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
        if (mBottomBanner!= null) {
            mBottomBanner.destroy();
        }
    }
}
