/*
 * Runs a 60-second rest countdown that shows the upcoming exercise's title and animated GIF, then
 * opens MainActivity16 when time runs out. onCreate loads the exercise strings, GIF and ad banner
 * and starts a CountDownTimer. Each tick updates the seconds text and progress bar and records
 * timeRemaining. The shared flags isPaused and isCanceled are set by the buttons, dialogs and back
 * key, and the running timer reads them on its next tick to cancel itself. Resuming builds a fresh
 * timer from timeRemaining. The left and right arrows skip straight to MainActivity15 or
 * MainActivity16.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    /**
     * Holds the last navigation intent built by onFinish or the arrow handlers; it is only used to
     * start that activity.
     */
    private Intent mIntent;
    private ImageView buttonClose, buttonShare, imageButton, buttonInfoClases;
    private LinearLayout info;
    private TextView  textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private int duration;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    /**
     * ejercicioName is both the displayed title and the name spoken when the countdown ends.
     * ejercicio0Name is spoken only when the left arrow goes back to MainActivity15.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;

    private TTSManager ttsManager = null;
    /**
     * Written by the UI handlers and read by every timer tick; once true, the next tick cancels
     * that timer while timeRemaining keeps its last value.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen (the arrows or Salir), so a timer still running stops on
     * its next tick instead of updating or navigating.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last unpaused tick; the continuar handler restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_3);
        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";

        // Get the widgets reference from XML layout
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the view stays without an
        // animation; the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView icon = findViewById(R.id.ejer16);
        icon.setImageResource(R.drawable.ic_ejercicios);
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView clase = findViewById(R.id.image);
        clase.setImageResource(R.drawable.clases_b_10);

        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Opening the detail screen pauses the countdown; returning does not resume it, so the
        // user must tap continuar.
        info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_16.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo2);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pause = findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // A fixed 60-second rest; millis below becomes 60 * 1000 = 60000.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill from the opposite side, so the shrinking
        // progress value reads as the rest draining in that direction.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);



        // Init TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Init the progress bar 100ms ticks over specified duration
        long millis = duration * 1000;

        // The info dialog is shown by its constructor, so the unused local is enough to display
        // it; the countdown is paused at the same time.
        buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno6 dialog = new DialogInfoClase10Entreno6(Pause_16.this);
            }
        });

        // Built with a 100 ms tick interval; the handlers below rely on it being kept in
        // countDownTimer so continuar can cancel it before starting a replacement.
        countDownTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled){
                    // Integer division gives whole seconds, for example 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration * 10 = 600, so 60000 ms gives 100, 30000 ms gives 50
                    // and the last ticks approach 0.
                    int mProgress = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(mProgress);
                    timeRemaining = millisUntilFinished;
                }else{
                    // Pausing does not stop the timer at once; it stops here on the first tick
                    // after the flag changes, so timeRemaining can lag by up to one interval.
                    cancel();
                }
            }
            @Override
            public void onFinish() {

                // Set whistle bool
                boolean whistle = sharedPref.getBoolean("pito", true);

                // Play whistle
                if (whistle) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                // Set voice bool
                boolean countdown = sharedPref.getBoolean("voz", true);

                // Speak the next exercise
                if (countdown) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                // Reset the progress bar
                progressBar.setProgress(0);

                mIntent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(mIntent);
                overridePendingTransition( 0, 0);
                // finishAffinity closes this screen and the activities under it in the task with
                // the same affinity, so back does not return to the rest screen.
                finishAffinity();
            }
        }.start();

        buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the countdown is paused while it
                // is open and stays paused if it is dismissed.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Resume: announces it if voice is on, restarts the GIF, clears both flags and replaces
        // the old timer with one that counts down the saved timeRemaining.
        imageButton = findViewById(R.id.continuar);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set voice bool
                boolean countdown = sharedPref.getBoolean("voz", true);

                // Announce resuming
                if (countdown) {
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If continuar is tapped before any tick ran, timeRemaining is still 0, so the new
                // timer starts with no time left.
                long millis = timeRemaining;

                if (countDownTimer != null) {
                    // Cancelling first keeps two timers from ticking on the shared text, progress
                    // bar and timeRemaining.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same 600 divisor as the first timer, so the bar continues
                            // from where it paused rather than rescaling to the shorter remaining
                            // time.
                            int mProgress = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(mProgress);
                            timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        String ejercicio = ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicio);
                        }
                        // Reset the progress bar
                        progressBar.setProgress(0);

                        mIntent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(mIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing stops the animation and sets the flag; the active timer cancels itself
                // on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;
                // Set voice bool
                boolean countdown = sharedPref.getBoolean("voz", true);

                // Announce the pause
                if (countdown) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the active timer cancel itself, so it cannot later fire
                // onFinish and open a second exercise screen.
                isPaused = true;
                isCanceled = true;
                // Set voice bool
                boolean countdown = sharedPref.getBoolean("voz", true);

                // Speak the previous exercise
                if (countdown) {
                    String ejercicio = ejercicio0Name;
                    ttsManager.initQueue(ejercicio);
                }

                mIntent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(mIntent);
                overridePendingTransition( 0, 0);
                // Unlike the countdown finish, plain finish() removes only this activity from the
                // task.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause: it stops the timer through the flags and opens the
                // same next screen the countdown would.
                isPaused = true;
                isCanceled = true;
                // Set voice bool
                boolean countdown = sharedPref.getBoolean("voz", true);

                // Speak the next exercise
                if (countdown) {

                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                mIntent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(mIntent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Animation is restarted whenever the screen becomes visible and stopped in onStop, so the
        // GIF does not run in the background.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back is intercepted: instead of leaving, it opens the quit dialog and pauses the
        // countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the quit confirmation dialog from its constructor; the instance itself
     * holds no state and is never used after construction.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it, leaving the countdown
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses the dialog; the rest stays paused until continuar is
                    // tapped.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops any timer that is still running, so finishing here cannot
                    // be followed by an automatic jump to MainActivity16.
                    isCanceled = true;
                    finish();
                    // After this screen finishes, Clase10ActivityEntreno6 is opened.
                    Intent intent1 = new Intent(getApplicationContext(), Clase10ActivityEntreno6.class);
                    startActivity(intent1);

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the close icon, this only dismisses the dialog and does not resume the
                    // countdown.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    /**
     * Sets up the Ad for the bottom banner
     */
    private void setUpBottomBanner() {
        // Requesting a Banner AD
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The request built above marks DEVICE_ID as a test device.
        mBottomBanner.loadAd(adRequest);


        // Both listener callbacks are empty, so loading and closing the ad have no effect on the
        // countdown.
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

        // The null checks guard the banner lifecycle calls; the banner is assigned in onCreate,
        // before these run.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    @Override
    public void onPause() {

        super.onPause();

        // Pausing the ad view here does not pause the countdown, which keeps running while the
        // activity is in the background.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            // Releases the ad view with the activity; the TTS manager and any running timer are
            // not stopped here.
            mBottomBanner.destroy();
        }

    }

}
