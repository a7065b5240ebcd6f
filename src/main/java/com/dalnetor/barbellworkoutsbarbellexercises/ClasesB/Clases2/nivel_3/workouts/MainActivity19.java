/*
 * Runs one timed exercise of a giant-set routine. It shows the exercise's title, an animated GIF
 * read from the app assets, and a 35-second countdown that updates a text timer and a progress bar
 * every 100 ms. The timer callbacks and the button listeners share the isPaused, isCanceled and
 * timeRemaining fields. Pausing only sets a flag and the next tick cancels the timer, while
 * continuing builds a new timer from the saved remaining time. When time runs out, or the right
 * arrow is tapped, the screen can speak the next exercise's name and then hands over to Pause_20;
 * the left arrow goes to Pause_19 instead. A banner ad follows the activity's resume, pause and
 * destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the exercise that follows; it is spoken with the pause prefix before Pause_20 opens,
     * both from the right arrow and when the countdown ends.
     */
    String ejercicioNext;

    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise and checked on each tick; once true, the
     * running timer cancels itself at its next tick, within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows or the exit dialog) so that a timer still ticking
     * stops instead of updating views.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Last millisUntilFinished recorded by a tick while running; the continue button uses it as
     * the length of the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer mCountDown;
    /**
     * Exercise length in whole seconds; it is multiplied by 1000 for the timer and by 10 for the
     * progress divisor.
     */
    private int duration;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Restarts only the GIF when the activity becomes visible again; the countdown stays as it
     * was.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Does not call super, so Back never closes the screen directly; it opens the exit dialog and
     * pauses the timer and animation instead.
     */
    public void onBackPressed()	{
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //-----------------------------------------------------------------------------------------------//

        ejercicioName = getResources().getString(R.string.barra_m2_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_6);
        ejercicioGif = "barra_m2_6.gif"; //BD:barra_m2_6 ICON:tool_8
        ejercicioVideo = "5HB0bc4sGpQ";
        ejercicioNext = getResources().getString(R.string.barra_m2_8);

        ImageView imageChange = (ImageView)findViewById(R.id.image);
        imageChange.setImageResource(R.drawable.clases_b_02);

        TextView text = (TextView) findViewById(R.id.titulo);
        text.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory because GifImageView is fed a byte array; if the
        // read throws, the screen carries on without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        // Snapshots of the exercise fields that the info listener sends as extras to the detail
        // screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView icon = (ImageView) findViewById(R.id.ejer19);
        icon.setImageResource(R.drawable.ic_tool_8);

        // Manage Button
        LinearLayout buttonEjercicio = (LinearLayout) findViewById(R.id.info);
        // Pauses before opening the detail screen; on return the timer stays stopped until
        // continue is tapped.
        buttonEjercicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity19.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

//-----------------------------------------------------------------------------------------------//

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String duration_preference = "35";
        duration = Integer.parseInt(duration_preference);

        // Image button info
        final ImageView bInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        bInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoGiantSet(MainActivity19.this);
            }
        });

        // Ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

//-----------------------------------------------------------------------------------------------//

        // Manage continuar button
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Cancels any existing timer before creating a new one, so two timers never write to the
        // same fields at once. Example: pausing with 20400 ms left starts a fresh 20400 ms timer.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (mCountDown != null) {
                    mCountDown.cancel();
                }
                mCountDown = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        // This cancel-on-tick check is the only thing that makes pausing work,
                        // since the pause button never cancels the timer itself.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Yields the percentage of the exercise still left: duration*10 is 350
                            // for 35 s, so 17500 ms left gives 50 and 35000 gives 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                mCountDown.start();
                // The "voz" preference defaults to true, so speech is on unless it has been turned
                // off.
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);
                }
            }
        });

        // Manage pausa button
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Only flags the pause. timeRemaining keeps the value from the last completed tick, and
        // continue resumes from there.
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(message);
                }
                isPaused = true;
            }
        });

        // Pause Left
        ImageView arrowLeft = (ImageView) findViewById(R.id.left);
        // Sets both flags so the old timer stops on its next tick, then announces the current
        // exercise and opens Pause_19 with no transition animation. finish() removes this screen
        // from the back stack.
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String exName = ejercicioName;
                    ttsManager.initQueue(pause + exName);
                }

                Intent i  = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

        // Pause Right
        ImageView arrowRight = (ImageView) findViewById(R.id.right);
        // Same as the left arrow, but it announces the following exercise and moves forward to
        // Pause_20.
        arrowRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String exName = ejercicioNext;
                    ttsManager.initQueue(pause + exName);
                }

                Intent i  = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(i);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

//-----------------------------------------------------------------------------------------------//

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        // Behaves exactly like Back: it opens the exit dialog and pauses.
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then offers the store link as plain text through the system chooser.
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

//-----------------------------------------------------------------------------------------------//

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn flipped as the value falls from full to zero.
        progressBar.setRotation(180);

        // Text
        textView = (TextView) findViewById(R.id.timer);

        // Speaker
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Countdown & progress bar
        int duration_load = duration * 1000;
        // First run of the countdown for duration_load ms with 100 ms ticks. It uses the same tick
        // logic as the continue button's timer, and it starts only after textView and progressBar
        // are assigned, because its ticks write to them.
        mCountDown = new CountDownTimer(duration_load, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        mCountDown.start();
    }

//-----------------------------------------------------------------------------------------------//

    private class DialogCerrarRutina {

        /**
         * Builds a title-less dialog on a transparent background and shows it on construction; the
         * object itself is not kept by the caller.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside closes only the dialog; the timer stays paused
            // until continue is tapped.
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

            // Leaves the routine for the class screen and closes this activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer as canceled so it stops on its next tick, then opens the
                    // class screen.
                    isCanceled = true;

                    Intent i  = new Intent(getApplicationContext(), Clase2ActivityNivel_3.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });

            // Only dismisses the dialog; the countdown is resumed by the screen's own continue
            // button, not here.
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
     * Called from onFinish of whichever timer ran out. The bar is zeroed because the last tick can
     * leave a small non-zero value.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The whistle is controlled by the "pito" preference, which defaults to true.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String exName = ejercicioNext;
            ttsManager.initQueue(pause + exName);
        }

        // Leaving for Pause_20 without animation and finishing matches what the right arrow does.
        Intent i  = new Intent(this, Pause_20.class);
        startActivity(i);
        overridePendingTransition( 0, 0);
        finish();
    }

    /**
     * Builds a request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener callbacks are empty, so load and close events have no effect.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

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

    @Override
    public void onResume() {
        super.onResume();

        // The null checks guard calls made before or without the banner lookup in onCreate.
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
// Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
