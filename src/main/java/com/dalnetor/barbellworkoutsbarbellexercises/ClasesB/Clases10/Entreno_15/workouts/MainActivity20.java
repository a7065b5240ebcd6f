/*
 * Runs one timed exercise step of a workout: it shows the exercise title and an animated GIF from
 * the app assets, and counts down 35 seconds on a seconds label and a progress bar. The screen's
 * controls talk to the countdown only through the isPaused and isCanceled flags. The running
 * CountDownTimer checks these flags on each 100 ms tick, cancels itself when either is set, and
 * otherwise records the time left, so that the continue button can start a new timer from that
 * point. When the countdown ends, or the right arrow is tapped, the screen can whistle and speak,
 * then replaces itself with Pause_21; the left arrow goes to Pause_20 instead. A bottom banner ad
 * is loaded in onCreate and follows the activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.Clase10ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.DialogInfoClase10Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {


    /**
     * Countdown length in seconds. It sets both the starting milliseconds and the progress
     * divisor, so the bar starts at 100 for any value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Created near the end of onCreate. The click handlers that speak run only after onCreate
     * returns, so it is set by then.
     */
    private TTSManager ttsManager = null;
    /**
     * Read on every tick. Setting it stops the running timer at its next tick, up to 100 ms later,
     * not at once.
     */
    private boolean isPaused = false;
    /**
     * Also stops ticks. It is set whenever the screen is being left, so a live timer cancels
     * itself and never reaches onCountdownFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick. Continue restarts the countdown from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * The timer counting now. Continue cancels it before replacing it, so two timers never update
     * the views together.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //aqui datos de cada ejercicio siguiente
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        // Asset file name. It is opened below and also passed to the detail screen.
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";

        // Uses the same string resource as the title, so the left arrow, right arrow and finish
        // announcements all speak the same name.
        ejercicioNext = getResources().getString(R.string.barra_m3_10);
        ImageView imageNext = (ImageView) findViewById(R.id.image);
        imageNext.setImageResource(R.drawable.clases_b_10);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream stream = null;
        try {
            // The whole GIF is read into memory before it is handed to the view. If the asset
            // cannot be read, the IOException is swallowed: the screen still works, just without
            // the animation.
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {
        }

        // Final copies, so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView image = (ImageView) findViewById(R.id.ejer20);
        image.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pausing first makes the countdown stop while the detail screen covers this one.
                isPaused = true;

                Intent detalles = new Intent(MainActivity20.this, DetailActivityClases.class);
                detalles.putExtra("titulo", title);
                detalles.putExtra("desc", description);
                detalles.putExtra("gif", gifName);
                detalles.putExtra("video", videoId);
                startActivity(detalles);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, which is 35000 ms for the first timer.
        duration = Integer.parseInt("35");


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses the countdown while the info dialog is up.
                isPaused = true;

                new DialogInfoClase10Entreno15(MainActivity20.this);

            }
        });


        // Must be assigned before setUpBottomBanner, which loads the ad into this view.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last remaining time saved by a tick, not from the full
                // duration. The earlier timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Apart from continue, cancelling from inside onTick is the only way a
                        // running timer stops, so any pause or leave action must set one of these
                        // flags before the next 100 ms tick.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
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
                }.start();

                // The "voz" preference defaults to true when unset, so speech stays on unless the
                // user turns it off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only sets the flag. The timer cancels itself on its next tick, and timeRemaining
                // keeps the value from the last unpaused tick.
                isPaused = true;
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set before leaving, so the old timer cannot fire
                // onCountdownFinish after this activity is gone.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(text + name);
                }

                final Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen instant.
                overridePendingTransition(0, 0);
                // Finishing keeps this exercise screen off the back stack.
                finish();

            }
        });


        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Same stop as the left arrow, but this one goes to Pause_21 and announces
                // ejercicioNext.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(text + name);
                }

                final Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The constructor builds and shows the dialog itself; the object is not used after
                // that.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses before the share chooser takes over the screen.
                isPaused = true;

                String app_url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, app_url);
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar half a round makes it fill and drain from the opposite end to its
        // default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // int multiplication, 35 * 1000 = 35000, widened to long.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Gives a 0 to 100 scale. With duration 35 the divisor is 350: 35000 ms gives
                    // 100, 17500 gives 50, and 349 gives 0.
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
        }.start();
    }

    /**
     * Passed to addTestDevice, so a device with this id is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF whenever the screen becomes visible again, for example after the
        // detail screen. The countdown stays stopped until continue is tapped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();


    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the exit dialog and pauses the countdown
        // instead of finishing.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity20.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Inner, not static, so its buttons can set isCanceled and call the activity's startActivity
     * and finish.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog customDialog = new Dialog(context);

            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // make the dialog cancelable with a transparent background
            customDialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default frame.
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // is the content of dialog
            customDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // control buttons
            ImageView buttonCerrar = (ImageView) customDialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) customDialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) customDialog.findViewById(R.id.buttonContinuar);

            // to close the dialogue
            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Closes only the dialog. The countdown stays paused until the continue icon
                    // is tapped.
                    customDialog.dismiss();
                }
            });

            // button to leave the routine
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Setting this before finishing makes a still-running timer cancel itself
                    // rather than later open the pause screen.
                    isCanceled = true;
                    // Opens the routine screen.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno15.class));
                    customDialog.dismiss();
                    finish();

                }
            });

            // button to dismiss to the dialog
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Like the close icon, this only dismisses the dialog and leaves isPaused set.
                    customDialog.dismiss();

                }
            });

            customDialog.show();
        }


    }


    /**
     * Called from onFinish of whichever timer reached zero without being cancelled. The last tick
     * can leave the bar slightly above 0, so it is zeroed here explicitly.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle preference "pito" defaults to true, like "voz".
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(text + name);
        }
        // Same destination as the right arrow, so finishing naturally and skipping forward lead to
        // the same pause screen.
        startActivity(new Intent(this, Pause_21.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds a request tagged with the test device, loads it into the banner, and attaches a
     * listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create ad request
        AdRequest adRequest = new AdRequest
                .Builder()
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
        // Guards against findViewById not finding the banner view, which would leave the field
        // null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the AdView with the activity stops its background work while the screen is
            // not in the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the AdView releases its resources when the activity itself is torn down.
            mBottomBanner.destroy();
        }
    }


}
