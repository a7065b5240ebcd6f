/*
 * Runs one timed barbell exercise screen: it shows the exercise's animated GIF and a 35-second
 * countdown, and on completion moves on to the Pause_20 screen. The countdown runs on a 100 ms
 * tick and shares the flags isPaused and isCanceled and the field timeRemaining with the button
 * handlers. Pause, info, share and close only set isPaused, and the next tick cancels the timer.
 * Continue builds a fresh timer from the saved remaining time. Voice announcements and the whistle
 * are gated by the "voz" and "pito" default preferences, and the bottom ad banner follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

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
import android.widget.Button;
import android.widget.ImageView;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; it is both the countdown start and the divisor that scales
     * remaining milliseconds into progress-bar units.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Read by the timer on every tick; setting it true stops the countdown at the next tick
     * instead of right away.
     */
    private boolean isPaused = false;
    /**
     * Set by the navigation handlers and the exit dialog so that no further tick updates the views
     * once the screen is being left.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count seen by a running tick, so Continue can restart from where the pause
     * took effect rather than from the full duration.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;

    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //AD EJERCICIO
        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        ejercicioNext = getResources().getString(R.string.barra_m9_1);

        ImageView ima = (ImageView) findViewById(R.id.image);
        ima.setImageResource(R.drawable.clases_b_13);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        // Local final copies fix the values handed to the detail screen at creation time for the
        // anonymous click listener below.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        int imgResource = R.drawable.ic_tool_8;
        ImageView img = (ImageView) findViewById(R.id.ejer19);
        img.setImageResource(imgResource);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from the assets folder into a byte array for GifImageView; if the
        // asset can't be read, the exception is swallowed and the view is left without frames
        // while the rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        (findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen freezes both the animation and, through isPaused, the
                // countdown; only the Continue button resumes them.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity19.this,
                        DetailActivityClases.class);
                Bundle extras = new Bundle();
                extras.putString("titulo", title);
                extras.putString("desc", description);
                extras.putString("gif", gif);
                extras.putString("video", video);
                i.putExtras(extras);
                startActivity(i);
            }
        });

        //preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed at 35 seconds, so the full countdown is 35000 ms.
        duration = Integer.parseInt("35");

        //info
        (findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only constructing the dialog object matters here; the instance itself isn't
                // kept.
                DialogInfoClase13Entreno3 universalDialog = new DialogInfoClase13Entreno3(MainActivity19.this);
            }
        });

        //banner inferior
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //continue
        (findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the remaining time recorded by the last tick before the pause, for
                // example 20400 ms if the pause landed at about 20 seconds left.
                long millisInFuture = timeRemaining;

                // Any previous timer is cancelled first so two timers never update the same views
                // at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Remaining milliseconds divided by duration * 10 gives a value from 0
                            // to 100: 35000 / 350 = 100 at the start and 17500 / 350 = 50 halfway.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();
                // ttsManager is assigned later in onCreate, but a click can only arrive after
                // onCreate has returned, so it is set by the time this runs.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        //boton pausa
        (findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The flag is set after the announcement; the running timer then cancels itself at
                // its next tick, up to 100 ms later.
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                isPaused = true;
            }
        });

        //boton izquierda
        (findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised before leaving, so a tick that is still queued cancels the
                // timer instead of touching views of a finishing activity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    String pausaejercicio = pausa + ejercicio;
                    ttsManager.initQueue(pausaejercicio);
                }
                // Going left opens Pause_19 with no transition animation and finishes this screen,
                // so back navigation doesn't return to a stopped countdown.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //boton derecha
        (findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    String pausaejercicio = pausa + ejercicio;
                    ttsManager.initQueue(pausaejercicio);
                }
                // Going right opens the same Pause_20 screen that the natural end of the countdown
                // opens.
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //boton close
        (findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown from its constructor; the countdown stays paused after it is
                // dismissed until Continue is pressed.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BOTON COMPARTIR
        (findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // The share action pauses the workout and hands plain text to whatever apps the
                // system chooser lists.
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        //Progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink toward the opposite side as the
        // remaining-time value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity19.this);

        // The first countdown starts from the full 35000 ms; later restarts from Continue use
        // timeRemaining instead.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                // Stopping is cooperative: pausing only sets a flag, and this check cancels the
                // timer from inside its own tick, leaving timeRemaining at the last value written.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds remaining, so 34950 ms displays as 34.
                    textView.setText("" + millisUntilFinished / 1000);
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the GIF only animates while the activity is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it shows the exit dialog
        // and pauses the countdown instead.
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when the countdown reaches zero: it empties the bar, optionally whistles and announces
     * the next exercise, then replaces this screen with Pause_20.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // Both preferences default to true, so sound and voice are on until the user turns them
        // off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(MainActivity19.this.getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            String pausaejercicio = pausa + ejercicio;
            ttsManager.initQueue(pausaejercicio);
        }
        startActivity(new Intent(MainActivity19.this, Pause_20.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener callbacks do nothing.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(DEVICE_ID).
                build();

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
        // The null checks guard the lifecycle calls below in case the banner was never looked up.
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
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

    /**
     * Exit confirmation dialog shown as a side effect of construction; it uses the outer
     * activity's fields and methods to leave the workout.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            // The title feature must be requested before setContentView, or the window rejects it.
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it the same way the close
            // icon does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialogButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button dialogButton2 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button dialogButton3 = (Button) dialog.findViewById(R.id.buttonContinuar);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the screen as cancelled before returning to the workout's overview
                    // activity and finishing, so the paused timer never resumes here.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), (Clase13ActivityEntreno3.class)));
                    dialog.dismiss();
                    finish();
                }
            });

            dialogButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not restart the countdown; the user still has to press the
                    // Continue button on the main screen.
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }
}
