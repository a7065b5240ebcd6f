/*
 * Runs a 60-second rest countdown before one exercise, showing its title, an animated GIF loaded
 * from assets, a seconds label and a progress bar. When the countdown ends it may whistle and
 * speak the exercise name, then opens MainActivity20 and clears the task. The info, share, close,
 * pause and back actions pause it by setting isPaused, which the running timer reads on its next
 * tick before cancelling itself. The continue button builds a fresh timer from timeRemaining. The
 * left and right arrows jump to MainActivity19 or MainActivity20, and a bottom banner ad follows
 * the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    /**
     * Spoken when the left arrow is pressed; in this screen it is filled from the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it also sets the divisor that turns remaining milliseconds into
     * progress.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read by whichever timer is running: once true, that timer's next tick cancels it, and it
     * stays stopped until the continue button clears the flag.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit button, so the countdown cannot reach
     * onFinish and open another screen after this one is gone.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds seen by a tick, and the starting length for the resumed
     * timer; it holds 0 until the first tick stores a value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time the continue button is pressed; the old one is
     * cancelled first.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m6_9);
        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if the asset cannot be opened, the exception
            // is swallowed and the view stays empty.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        ImageView ejer = (ImageView)findViewById(R.id.ejer20);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);


        // Final copies so the anonymous click listener below can capture them.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;


        LinearLayout Detail = (LinearLayout) findViewById(R.id.info);
        Detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is open; returning does not resume
                // it, and only the continue button does.
                isPaused = true;
                Intent detailIntent = new Intent(Pause_20.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo1);
                detailIntent.putExtra("desc", desc1);
                detailIntent.putExtra("gif", gif1);
                detailIntent.putExtra("video", video1);
                startActivity(detailIntent);
            }
        });

        // Banner AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Countdown length of 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar fills from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Counters
        int duration2 = 1000;

        // Total countdown in milliseconds: 60 × 1000 = 60000.
        long progressBarbar2 = duration * duration2;

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno13(Pause_20.this);
            }
        });

        // Ticks every 100 ms, so the label and bar update ten times a second.
        countDownTimer = new CountDownTimer(progressBarbar2, 100){

            public void onTick(long millisUntilFinished) {

                // Pausing works by having the next tick cancel the timer. A pause can therefore
                // let up to one more 100 ms tick pass before the timer stops.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration × 10 = 600, which maps the remaining time onto 0 to 100:
                    // 60000 ms gives 100, 30000 ms gives 50 and 600 ms gives 1.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    // Saved so a later resume restarts from where this tick left off.
                    timeRemaining = millisUntilFinished;
                }

            }

            public void onFinish() {
                // Both sound preferences default to on when they have never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerc = ejercicioName;
                    ttsManager.initQueue(ejerc);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishes this activity and those below it in the task, so pressing back in
                // MainActivity20 does not return to this rest screen.
                finishAffinity();
            }

        };
        countDownTimer.start();

        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog opens over a paused countdown; dismissing it leaves the countdown
                // stopped until continue is pressed.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });

        ImageView button_share = (ImageView)findViewById(R.id.buttonShare);
        button_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Sharing pauses the countdown, as the other overlays do, so the rest time is not
                // used up while the chooser is open.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }

        });

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_continuar);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Captured before the old timer is cancelled, since only ticks update
                // timeRemaining.
                long resumeTime = timeRemaining;

                // Cancels the previous timer so that two timers cannot both tick and both run
                // onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Progress still divides by the full duration, so the bar continues from the same
                // place; resuming at 25000 ms shows 25000 / 600 = 41.
                countDownTimer = new CountDownTimer(resumeTime, 100){

                    // Same tick logic as the first timer, so pausing again and resuming can repeat
                    // any number of times.
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // This finish path checks only the voz preference and plays no whistle before
                    // moving on to MainActivity20.
                    public void onFinish() {

                            if (sharedPref.getBoolean("voz", true)) {
                                String ejerc = ejercicioName;
                                ttsManager.initQueue(ejerc);
                            }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                };
                countDownTimer.start();
            }

        });

        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer stops on its next tick, while timeRemaining keeps the value from the
                // last tick that ran.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pausa);
                }
            }

        });

        ImageView left_ejercicio = (ImageView)findViewById(R.id.left);
        left_ejercicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags stop the countdown before leaving; finish() closes only this
                // activity, unlike finishAffinity on countdown end.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerc0 = ejercicio0Name;
                    ttsManager.initQueue(ejerc0);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        ImageView right_ejercicio = (ImageView)findViewById(R.id.right);
        right_ejercicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same exit as the left arrow but forward to MainActivity20, announcing this
                // screen's exercise name.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerc1 = ejercicioName;
                    ttsManager.initQueue(ejerc1);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

       // Back does not leave the screen; it asks through the close dialog and pauses the
       // countdown.
       new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance creates and shows the dialog; the instance itself is not kept by its
     * callers.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog1 = new Dialog(context);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable by touching outside or pressing back, which leaves the countdown paused.
            dialog1.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // The close icon and the continue button both only dismiss the dialog, and neither
            // restarts the countdown.
            ImageView buttonCerrar = (ImageView) dialog1.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog1.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog1.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled before finishing stops any timer still ticking from
                    // opening the next exercise after the user has left.
                    isCanceled = true;
                    finish();
                    // Returns to Clase10ActivityEntreno13 instead of the previous screen in the
                    // back stack.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                }
            });

            dialog1.show();
        }
    }

    private void setUpBottomBanner() {
        // Builds the request and starts loading the banner; it is called once from onCreate after
        // mBottomBanner is found.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks only defer to the base listener.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that arrive before onCreate has assigned the
        // banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the activity is in the background; onResume resumes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
