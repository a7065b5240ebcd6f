/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and a looping
 * GIF read from assets, counts down a fixed 35-second interval on a progress bar and a seconds
 * label, then hands off to a pause screen. Playback state is shared through isPaused, isCanceled
 * and timeRemaining: each tick of the active CountDownTimer checks the flags and cancels itself
 * when either is set, and the continue button builds a fresh timer from timeRemaining. The arrows
 * and the natural end of the countdown start a pause activity and finish this one, with optional
 * speech and whistle cues taken from preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity14 extends AppCompatActivity {
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, fixed at 35 in onCreate; the tick handlers divide by duration *
     * 10 to turn milliseconds into a 0–100 progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back; the next timer tick sees it and cancels the
     * running countdown.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving via an arrow or the close dialog, so a tick that still arrives before the
     * activity is gone stops the timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button restarts from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * Only the most recent timer is kept here; continue cancels it before replacing it so two
     * countdowns do not update the same views.
     */
    private CountDownTimer countDownTimer;
    String ejercicioName, ejercicioDesc, ejercicioNext, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext = getResources().getString(R.string.barra_m8_1);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);


        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // If the asset cannot be opened or read, the IOException is caught and the screen
            // carries on with no bytes set on the GIF view.
            InputStream is = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //Pass values for Information Screen
        String titulo = ejercicioName;
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;

        ImageView icons = (ImageView) findViewById(R.id.ejer14);
        icons.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Stops the animation and sets isPaused before opening the detail screen, so the countdown
        // halts at its next tick while the user reads the description.
        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity14.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });


        // Default shared preferences hold the "voz" (speech) and "pito" (whistle) switches read
        // later; both default to true when absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise duration in seconds
        String seekbar_preference = "35";

        //We convert it to an Integer
        duration = Integer.parseInt(seekbar_preference);

        //Information button. Dialog in Main Screen
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Showing the info dialog pauses the countdown; the dialog does not clear isPaused, so
        // only the continue button resumes timing.
        buttonInfoClases.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno10(MainActivity14.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Buttons settings
        ImageView c = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: clears both flags and starts a new 100 ms timer from
        // timeRemaining, because the previous timer cancelled itself on the first tick that saw
        // isPaused.
        c.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copied before the old timer is cancelled so the new timer starts from the value
                // recorded at the last running tick.
                long remaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Example: with duration 35 the divisor is 350, so 35000 ms gives 100,
                            // 17500 ms gives 50 and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                };
                countDownTimer.start();
                // ttsManager is created further down in onCreate, but this listener runs only on a
                // click after onCreate has returned, so the manager exists by then.
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }
            }
        });

        ImageView p = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag and stops the GIF; the timer itself is cancelled on its next tick,
        // which leaves timeRemaining at that tick's predecessor value.
        p.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
                isPaused = true;
            }
        });

        ImageView l = (ImageView) findViewById(R.id.left);
        // Going back announces the pause followed by the current exercise name, then replaces this
        // screen with Pause_14 without a transition animation.
        l.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String nextEx = ejercicioName;
                    ttsManager.initQueue(pausa + nextEx);
                }

                Intent i = new Intent(MainActivity14.this, Pause_14.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView r = (ImageView) findViewById(R.id.right);

        // Skipping forward mirrors the natural finish: it speaks the pause phrase plus
        // ejercicioNext and opens Pause_15.
        r.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String nextEx = ejercicioNext;
                    ttsManager.initQueue(pausa + nextEx);
                }

                Intent i = new Intent(MainActivity14.this, Pause_15.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Buttons close and share
        ImageView c2 = (ImageView) findViewById(R.id.buttonClose);
        // The close dialog is built and shown in its constructor, so the instance is not needed
        // afterwards.
        c2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina a = new DialogCerrarRutina(MainActivity14.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView s2 = (ImageView) findViewById(R.id.buttonShare);
        s2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so the shrinking progress value drains from the
        // opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS
        ttsManager = new TTSManager();
        // Initialised before the first timer starts so voice cues requested by listeners or
        // onCountdownFinish have a manager to queue into.
        ttsManager.init(this);

        // Timer
        long totalDuration = duration * 1000;

        // progressBar and textView are assigned above, before this timer starts, because onTick
        // writes to them from the first tick.
        countDownTimer = new CountDownTimer(totalDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows whole seconds by integer division, e.g. 34999 ms shows 34.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Apart from continue replacing it, this is where the first timer stops;
                    // timeRemaining keeps the value from its last running tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    //GIF Animation when starts and stops
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, including after returning
        // from the detail or share screens.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //back button, dialog
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the close dialog and pauses the countdown until
        // the user chooses.
        DialogCerrarRutina a = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Dialog for close the training session

    private class DialogCerrarRutina {
        /**
         * A borderless, transparent-background dialog that the user can cancel by tapping outside
         * it or pressing back.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView closeDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button stop = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button cont = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Dismissing leaves isPaused set, so the countdown stays stopped until the continue
            // button on the main screen is pressed.
            closeDialog.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            stop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the run as cancelled before finishing, so any tick still delivered
                    // stops the timer rather than touching views.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno10.class));
                    dialog.dismiss();
                    finish();
                }
            });

            cont.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Shared end-of-exercise path: clears the bar, optionally whistles and speaks the pause phrase
     * plus the next exercise name, then moves to Pause_15 and finishes this activity.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // Sonido audio
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // TTS
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String nextEx = ejercicioNext;
            ttsManager.initQueue(pausa + nextEx);
        }

        // Same destination as the right arrow, so finishing naturally and skipping ahead lead to
        // the same pause screen.
        Intent i = new Intent(this, Pause_15.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads and displays the Google AdMob banner at the bottom of the screen.
     */
    private void setUpBottomBanner() {

        final String TEST_DEVICE_ID = "90F7571BD35A8779DEA586669D495918";


        // Built with a test-device id so requests from that device are served as test ads.
        AdRequest optAdRequest = new AdRequest.Builder()
                .addTestDevice(TEST_DEVICE_ID)
                .build();
        mBottomBanner.loadAd(optAdRequest);

        // Both listener callbacks are empty, so loading and closing the banner have no effect on
        // the workout state.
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
        // The banner view is null-checked in each lifecycle forward and resumed here after
        // super.onResume.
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
            // Releasing the banner on destroy stops it from holding on to this finished activity.
            mBottomBanner.destroy();
        }
    }
}
