/*
 * Runs a 60-second rest countdown before one exercise, showing its title, an animated GIF loaded
 * from assets, and a banner ad. A timer ticks every 100 ms, updating a seconds label and a
 * progress bar and saving the time left in timeRemaining. The shared isPaused and isCanceled flags
 * make the next tick cancel the running timer, and the continue button starts a fresh timer from
 * timeRemaining. When the countdown ends, or the right arrow is pressed, MainActivity20 opens; the
 * left arrow opens MainActivity19. Whistle and speech are controlled by the "pito" and "voz"
 * preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.Clase10ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.DialogInfoClase10Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Pause screen whose single onCreate wires every view; the timer callbacks and click listeners all
 * share the fields declared below.
 */
public class Pause_20 extends AppCompatActivity {

    /**
     * Spoken when the countdown ends and when the right arrow is pressed; ejercicio0Name is spoken
     * by the left arrow.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it sets the timer length and the divisor for the progress
     * value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Any handler that sets this stops the countdown on the timer's next tick; only continue
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the dialog's exit button so a tick that fires after leaving cancels
     * its timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused; continue restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice so that device is sent test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same string resource, so the left and right arrows speak the same
        // text.
        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo= "E3_Kr-3FZwE";

        // Define TextView
        TextView mytitle = (TextView) findViewById(R.id.titulo);
        mytitle.setText(ejercicioName);

        // Final copies so the anonymous info listener can read them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        gifImageView = ((GifImageView)findViewById(R.id.gifImageView));

        // Load GIF from local file off the Assets folder
        try {
            // Reads the whole asset into memory for the GIF view. If the asset cannot be opened,
            // the IOException is caught and the screen runs without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView img0 = (ImageView) findViewById(R.id.ejer20);
        img0.setImageResource(R.drawable.ic_ejercicios);
        img0.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Define ImageView programmatically
        ImageView eimg = (ImageView) findViewById(R.id.image);
        eimg.setImageResource(R.drawable.clases_b_10);

        // OnClickListener Details
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the details screen stops the GIF and pauses the countdown; it stays paused until
        // continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_20.this, DetailActivityClases.class);
                // Pass the exercise data as extras to the details activity.
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        // AdMob Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView preparate = (TextView) findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);

        // SharedPreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60; sharedPref is read only for the "pito" and "voz" flags.
        String duration_shared = "60";
        duration = Integer.parseInt(duration_shared);

        // Define duration Progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turns the bar view 180 degrees, so it fills from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS manager
        ttsManager = new TTSManager();
        ttsManager.init(Pause_20.this);

        // The long suffix makes the multiplication long: 60 × 1000 gives 60000 ms.
        long millisInFuture = duration * 1000l;

        // OnClickListener Info
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View ReloV) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Building the dialog object is all this listener does after pausing.
                final DialogInfoClase10Entreno15 dialog = new DialogInfoClase10Entreno15(Pause_20.this);
            }
        });

        // Timer Pause
        countDownTimer = new CountDownTimer(millisInFuture, 100l) {
            public void onTick(long millisUntilFinished) {

                // While paused or canceled, a tick leaves the label, bar and timeRemaining
                // unchanged, so a later continue resumes from the last shown value.
                if(!isPaused && !isCanceled) {

                    // Whole seconds, truncated: 59900 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000L));

                    int total = duration * 10;
                    // Divides by duration × 10 = 600, which maps 60000 ms to 100 and 30000 ms to
                    // 50, so the value runs from 100 down to 0 over the countdown.
                    int value = (int) (millisUntilFinished / total);
                    progressBar.setProgress(value);

                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    // The timer is stopped from inside its own tick, so a pause waits up to one
                    // 100 ms interval to take effect.
                    this.cancel(); // stop timer
                }
            }

            // Runs only if the timer reaches zero without being cancelled by a paused or canceled
            // tick.
            public void onFinish() {

                // Both preferences default to true when they were never set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                Pause_20.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, so back from MainActivity20 does not come back here.
                finishAffinity();
            }
        }.start();

        // OnClickListener Cerrar
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View CerrarV) {
                // The constructor builds and shows the dialog itself; the variable is not used
                // afterward.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // OnClickListener Share
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View ShareV) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Continue speaks a prompt, restarts the GIF, clears both flags and starts a new timer for
        // the saved remaining time.
        ImageView contin = (ImageView) findViewById(R.id.continuar);
        contin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String Pst = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(Pst);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // If no tick has run yet, timeRemaining is still 0 and the new timer starts with
                // no time left.
                long millisInFuture = timeRemaining;

                // Each press of continue cancels the previous timer and starts a new one, so only
                // one runs. A pause stops it on its next tick.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. Its finish speaks the exercise name and
                // moves on, but plays no whistle.
                countDownTimer = new CountDownTimer(millisInFuture, 100l) {
                    public void onTick(long millisUntilFinished) {

                        if(!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000L));

                            int total = duration * 10;
                            int value = (int) (millisUntilFinished / total);
                            progressBar.setProgress(value);

                            timeRemaining = millisUntilFinished;

                        }
                        else
                        {
                            this.cancel(); // stop timer
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        Pause_20.this.overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        // Pause only stops the animation, sets the flag and optionally speaks; the timer stops
        // itself on its next tick.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String Pts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Pts);
                }
            }
        });

        // Pause Button Left
        ImageView left = (ImageView) findViewById(R.id.left);
        // Both flags are set so a pending tick cancels the timer before this activity finishes.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Uses finish rather than finishAffinity, so only this activity closes.
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                Pause_20.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        // Pause Button Right
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips the rest and goes to the same screen the countdown opens when it ends.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                Pause_20.this.overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Restarts the GIF whenever the screen becomes visible, even if isPaused is still set.
     */
    @Override
    protected void onStart() {
        super.onStart();

        gifImageView.startAnimation();

    }

    /**
     * Stops the GIF when the screen is hidden; the countdown keeps its own paused state.
     */
    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();

    }

    // Ask before leaving the routine
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the exit dialog and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inner class so its listeners can set isCanceled and finish the enclosing activity. Creating
     * an instance is enough to show the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it; the countdown stays
            // paused until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
                    // Marks the countdown canceled so a tick after finish cancels the timer. The
                    // workout overview screen is then opened.
                    isCanceled = true;
                    Pause_20.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno15.class));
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

    /**
     * Builds the ad request with DEVICE_ID as a test device, loads it into the bottom banner, and
     * registers an AdListener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Triggers an ad request on the banner
        mBottomBanner.loadAd(adRequest);

        // Register an AdListener to perform operations when an ad is received.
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
     * Resumes the banner's ad activity along with the screen. The null check covers a call before
     * onCreate has assigned the banner.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the screen is paused, mirroring onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Destroys the banner with the activity. The countdown timer is not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
