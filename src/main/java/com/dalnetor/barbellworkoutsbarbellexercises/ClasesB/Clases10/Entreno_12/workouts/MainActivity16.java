/*
 * Runs one timed exercise of a workout. It shows the exercise title, an animated GIF read from
 * assets, and a 35-second countdown that updates a seconds label and a progress bar every 100 ms.
 * Pausing works through shared flags: pause, info, detail, share and close set isPaused, the
 * running timer cancels itself on its next tick, and timeRemaining keeps the last reported time so
 * the continue button can start a fresh timer from there. Leaving calls finish() and opens
 * Pause_16 (back arrow) or Pause_17 (forward arrow or timer end), with a whistle and spoken cue
 * depending on the "pito" and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    private GifImageView gifImageView;

    /**
     * Exercise data fixed in onCreate and reused by the detail screen and the spoken cues.
     */
    String ejercicioName, ejercicioDesc,ejercicioGif,ejercicioVideo;
    String ejercicioNext;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Read by every timer tick; once true, the timer cancels itself on its next tick, so the
     * countdown stops within about 100 ms rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; only the continue button clears it again, together with
     * isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished from a tick that ran while not paused; continue restarts from it,
     * e.g. a pause after the 20400 ms tick resumes with a 20400 ms timer showing 20.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Seconds for the exercise; used both for the first timer length (duration * 1000) and as the
     * progress divisor (duration * 10).
     */
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Locks the screen to portrait, so a rotation cannot recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo ="0DKT1f5h0wM";
        ejercicioNext = getResources().getString(R.string.barra_m3_7);


        ImageView imgHead = (ImageView) findViewById(R.id.image);
        imgHead.setImageResource(R.drawable.clases_b_10);

        TextView textTitulo = (TextView) findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into memory before being handed to the view; the animation also
        // starts again in onStart.
        try {

            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }




        // Final copies so the anonymous click listener below can capture them.
        final String titu= ejercicioName;
        final String des=ejercicioDesc;
        final String g =ejercicioGif;
        final String v= ejercicioVideo;


        ImageView icon=(ImageView) findViewById(R.id.ejer16);
        icon.setImageResource(R.drawable.ic_tool_8);

        LinearLayout cuerpo=(LinearLayout) findViewById(R.id.info);
        cuerpo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; it does not resume on return,
                // the user must tap continue.
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);





                MainActivity16.this.startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String durationStr = "35";
        // Duration is parsed from a fixed string, giving 35 seconds.
        duration = Integer.parseInt(durationStr);

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The timer and GIF are paused while the info dialog is open.
                isPaused = true;
                DialogInfoClase10Entreno12 dialog = new DialogInfoClase10Entreno12(MainActivity16.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The saved time is read before the old timer is canceled, so the new one starts
                // from the last tick's value.
                long time = timeRemaining;
                // A new timer is made on every tap, and any earlier one is canceled first, so only
                // one timer writes the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the timer in onCreate, but its length is the remaining time
                // instead of the full duration.
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time onto 0 to 100: with duration 35, 35000 / 350
                            // = 100, 17500 / 350 = 50, and anything under 350 ms gives 0.
                            int progress = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so cues are spoken unless the user turned
                // them off.
                if (sharedPref.getBoolean("voz",true)) {
                    String textString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textString);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)) {
                    String textString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textString);
                }
                // The timer keeps running until its next tick sees this flag; timeRemaining keeps
                // the value from the tick before.
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so any later tick cancels the timer instead of writing to the
                // views of a finished activity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String textString = getResources().getString(R.string.pausa);
                    String textString1 = ejercicioName;
                    // The pause phrase and exercise name are joined with no separator.
                    ttsManager.initQueue(textString+textString1);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // Zero resources disable the switch animation so the pause screen replaces this
                // one without a visible transition.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String textString = getResources().getString(R.string.pausa);
                    // The forward arrow announces ejercicioNext, which is the same text
                    // onCountdownFinish speaks before opening Pause_17.
                    String textString1 = ejercicioNext;
                    ttsManager.initQueue(textString+textString1);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina dialogSalir;
                // The dialog shows itself from its constructor, so the instance is not kept.
                dialogSalir = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String textviewTxt = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, textviewTxt);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite end as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are set but before any click can run, since clicks are
        // handled only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer runs the full 35000 ms; textView and progressBar are already assigned
        // above, so its ticks can write to them.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int)(millisUntilFinished / (duration * 10));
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
        // Restarts only the GIF when the activity becomes visible; the countdown still needs the
        // continue button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of calling super, so pressing back alone never leaves
        // the exercise.
        DialogCerrarRutina dialogSalir;
        dialogSalir = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit-confirmation dialog entirely in its constructor; callers only need
     * to create it.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by back or an outside tap leaves isPaused true, so the countdown stays
            // stopped until continue is tapped.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView closeImageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button stop = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button go = (Button) dialog.findViewById(R.id.buttonContinuar);


            closeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The close icon only dismisses; the timer and GIF stay paused.
                    dialog.dismiss();
                }

            });

            stop.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Marks the timer canceled before leaving for the workout overview.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(),Clase10ActivityEntreno12.class));
                    dialog.dismiss();
                    // Finishing removes this screen, so back from the overview does not return to
                    // the paused exercise.
                    finish();
                }
            });

            go.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Continuing from the dialog only closes it; the countdown restarts only
                    // through the continue button.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    /**
     * Runs when a timer reaches zero without being canceled by the flags.
     */
    private void onCountdownFinish() {
        // Forces the bar empty, since the last tick may have drawn a value above zero.
        progressBar.setProgress(0);
        // The whistle plays when the "pito" preference is on, which is the default.
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)) {
            String textString = getResources().getString(R.string.pausa);
            String textString1 = ejercicioNext;
            ttsManager.initQueue(textString+textString1);
        }
        // Ending the countdown leads to the same Pause_17 screen as the forward arrow.
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // Bottom banner
    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd and both callbacks are empty, so ad events change
        // nothing on this screen.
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
        // The banner is paused, resumed and destroyed together with the activity; the null checks
        // guard calls made before it is assigned.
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

}
