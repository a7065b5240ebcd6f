/*
 * Runs a 60-second rest countdown before the next exercise and opens MainActivity24 when it ends.
 * The screen shows the exercise name, its animated GIF, a seconds counter and a progress bar. A
 * CountDownTimer ticking every 100 ms updates the display and timeRemaining, while every button
 * that stops the countdown only sets isPaused or isCanceled for the timer to check. The continue
 * button builds a fresh timer from timeRemaining, the arrows jump to MainActivity23 or
 * MainActivity24, and close or back opens a dialog that can leave for ClaseB_14Activity. Whistle
 * and spoken cues follow the "pito" and "voz" preferences, both on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Countdown length in whole seconds; it also scales the progress value computed on each tick.
     */
    private int duration;
    /**
     * Seconds display. onCreate declares a local of the same name, so this field is only set
     * through this.textView.
     */
    private TextView textView;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by every action that stops the countdown and cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen; the continue button also clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick, which is where continue restarts. It stays 0 until
     * the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * ejercicio0Name is what the left button speaks before going back; here it is read from the
     * same string resource as ejercicioName.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m7_4);
        ejercicioName = getResources().getString(R.string.barra_m7_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_4);
        // Read from the app's assets by this file name; the name is also passed to the detail
        // screen.
        ejercicioGif = "barra_m7_4.gif";
        ejercicioVideo = "Cav2_2N9-d8";

        TextView tv_title = (TextView) findViewById(R.id.titulo);
        tv_title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // A missing or unreadable asset leaves the view without an animation instead of failing
        // onCreate.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView imageFragment = (ImageView) findViewById(R.id.ejer24);
        imageFragment.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and paints its visible pixels in the red color.
        imageFragment.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageFragment2 = (ImageView) findViewById(R.id.image);
        imageFragment2.setImageResource(R.drawable.clases_b_14);

        // Copied into finals so the anonymous listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout relativeLayout;

        relativeLayout = (LinearLayout) findViewById(R.id.info);

        // The countdown is paused before the detail screen opens, and on return it stays paused
        // until continue is pressed.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                Pause_24.this.startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // This local hides the field; it only sets the "get ready" label.
        TextView textView = (TextView) findViewById(R.id.textPausa);
        textView.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 60, so the rest lasts 60 seconds.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn flipped end to end.
        progressBar.setRotation(180);

        this.textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000L = 60000 ms; the long literal keeps the product in long arithmetic.
        long tiempo = duration * 1000L;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and passes this activity to the info dialog's constructor.
                DialogInfoClase14 dialog = new DialogInfoClase14(Pause_24.this);
            }
        });

        countDownTimer = new CountDownTimer(tiempo, 100) {
            public void onTick(long millisUntilFinished) {

                // Only continue stops a running timer from outside; every pause, skip or exit only
                // sets a flag, and the timer cancels itself on its next tick, at most 100 ms
                // later.
                if (isPaused || isCanceled) {
                    this.cancel();
                    return;
                }

                // Integer division truncates, so 59950 ms shows "59" and the final second shows
                // "0".
                Pause_24.this.textView.setText(String.valueOf(millisUntilFinished / 1000));

                // With duration 60 the divisor is 600: 60000 ms gives 100, 30000 gives 50 and 599
                // gives 0. The result is the percentage of the rest still left.
                int progress = (int) (millisUntilFinished / (duration * 10));

                progressBar.setProgress(progress);

                // Saved on every tick, so a pause loses at most the time since the last tick.
                timeRemaining = millisUntilFinished;
            }

            public void onFinish() {

                // getBoolean falls back to true, so a user who never changed the settings hears
                // both cues.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciotts = ejercicioName;
                    ttsManager.initQueue(ejerciciotts);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                Pause_24.this.startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so back
                // from the next screen does not return here.
                Pause_24.this.finishAffinity();
            }
        }.start();

        ImageView mButtonClose = (ImageView) findViewById(R.id.buttonClose);
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, and the running timer stops on its next tick once
                // isPaused is set.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView mButtonShare = (ImageView) findViewById(R.id.buttonShare);
        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Hands a plain-text share link to a chooser; the countdown is paused first.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView mButtonContinuar = (ImageView) findViewById(R.id.continuar);
        mButtonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }

                // The GIF restarts and the spoken cue is queued before the new timer starts.
                gifImageView.startAnimation();

                // Both flags are cleared first, or the new timer would cancel itself on its first
                // tick.
                isPaused = false;
                isCanceled = false;

                long milliseconds = timeRemaining;

                // The old timer stops only when it sees a flag, and the flags were just cleared.
                // Without this cancel, a timer that was still running would keep ticking next to
                // the new one, and both would finish and open MainActivity24.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved time. For example, a pause at 42300 ms restarts at 42300,
                // with the progress bar at 70.
                countDownTimer = new CountDownTimer(milliseconds, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                            return;
                        }

                        Pause_24.this.textView.setText(String.valueOf(millisUntilFinished / 1000));

                        int progress = (int) (millisUntilFinished / (duration * 10));

                        progressBar.setProgress(progress);

                        timeRemaining = millisUntilFinished;
                    }

                    // A resumed countdown speaks the exercise name on finishing but plays no
                    // whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejerciciotts = ejercicioName;
                            ttsManager.initQueue(ejerciciotts);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        Pause_24.this.startActivity(intent);
                        overridePendingTransition(0, 0);
                        Pause_24.this.finishAffinity();
                    }
                }.start();
            }
        });

        ImageView mButtonPause = (ImageView) findViewById(R.id.pausa);
        mButtonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer stops on its next tick, and timeRemaining keeps the value to resume
                // from.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer cancels on its next tick instead of firing
                // onFinish after this screen has gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio0 = ejercicio0Name;
                    ttsManager.initQueue(ejercicio0);
                }

                // Goes back to MainActivity23 with finish() only, so earlier activities in the
                // task stay.
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                Pause_24.this.startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_24.this.finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciotts = ejercicioName;
                    ttsManager.initQueue(ejerciciotts);
                }

                // Skips the rest of the pause and opens the next exercise at once.
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                Pause_24.this.startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_24.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after returning
        // from the detail screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks first through the dialog and pauses the countdown.
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog in the constructor, so callers only create it and keep no
     * reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout draw its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Close and continue only dismiss the dialog; the countdown stays paused until the
            // screen's own continue button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag stays set, so the timer cannot restart before this activity is
                    // gone.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), ClaseB_14Activity.class));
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

    private void setUpBottomBanner() {
        // Requests from the device with DEVICE_ID are marked as test requests.
        AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(DEVICE_ID);
        AdRequest adRequest = builder.build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad load and close events change nothing on this
        // screen.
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
        // The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
        // in onDestroy.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the AdView stops its ad work while the screen is in the background.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the AdView releases its resources along with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
