/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and an animated GIF
 * read from the app assets, then counts down 35 seconds, updating a seconds label and a progress
 * bar every 100 ms. When the count ends, it plays a whistle and speaks a prompt if the preferences
 * allow, then opens Pause_17. The isPaused and isCanceled flags are shared by the click handlers
 * and whichever timer is running; every tick checks them and cancels itself. The continue button
 * rebuilds the timer from timeRemaining, the value saved by the last tick. The left and right
 * arrows, the close icon and the back key leave the screen or ask before leaving, and the banner
 * ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {
    private SharedPreferences sharedPref;

    private int duration;
    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share and close actions; only the continue button clears it, so the
     * countdown stays stopped until the user presses continue.
     */
    private boolean isPaused = false;

    /**
     * Set when the screen is being left, so a timer still alive after finish() cancels itself
     * instead of running onCountdownFinish and opening another screen.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left, as of the last tick that ran while not paused; it stays 0 until the first
     * such tick.
     */
    private long timeRemaining;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private AdView mBottomBanner;

    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked, so a rotation does not recreate the activity and restart the 35 s
        // count.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The values are fixed for this screen: the GIF name must match a file in assets, and the
        // video value is only forwarded to the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);


        ImageView titlebarImagen = (ImageView) findViewById(R.id.image);
        titlebarImagen.setImageResource(R.drawable.clases_b_10);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the IOException is ignored and the view is left
        // without an animation.
        try {

            InputStream copy_of_stream = getAssets().open(ejercicioGif);

            // The whole GIF is read into memory, because GifImageView takes its data as a byte
            // array.
            byte[] ahoraPlay = IOUtils.toByteArray(copy_of_stream);
            gifImageView.setBytes(ahoraPlay);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ((ImageView) findViewById(R.id.ejer16)).setImageResource(R.drawable.ic_tool_8);

        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Raising the flag stops the countdown at its next tick; returning from the detail
                // screen does not resume it.
                isPaused = true;
                Intent detailIntent = new Intent(MainActivity16.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titu);
                detailIntent.putExtra("desc", des);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                startActivity(detailIntent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Length in seconds; it is used both for the start value (35 × 1000 ms) and as the divisor
        // in the progress formula.
        duration = Integer.parseInt("35");

        findViewById(R.id.buttonInfoClases).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno16(MainActivity16.this);
            }
        });



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        findViewById(R.id.continuar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Tick period in ms; it bounds how late a pause takes effect.
                long countDownInterval = 100;
                // The flags are reset just above, so an old timer would no longer cancel itself;
                // cancelling it here keeps two timers from updating the views at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the saved value; for example, a pause at 20400 ms gives a new
                // timer that counts 20400 ms down to onFinish.
                countDownTimer = new CountDownTimer(timeRemaining, countDownInterval) {
                    public void onTick(long timeRemaining) {
                        // Only continue stops the timer from outside; each tick checks the flags
                        // and cancels itself, so pausing takes effect on the next 100 ms tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(timeRemaining / 1000));
                            // Maps the time left to a 0–100 scale: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (timeRemaining / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity16.this.timeRemaining = timeRemaining;
                        }

                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The voice preference "voz" is treated as on when it has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });


        findViewById(R.id.pausa).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // The timer is not cancelled here; its own tick sees the flag within 100 ms.
                isPaused = true;
            }
        });












        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving, so the running timer dies on its next tick
                // rather than finishing later and opening Pause_17.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textEjercicioActual = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(textEjercicioActual);
                }
                // Opens Pause_16 with no transition animation; finish() removes this screen from
                // the back stack.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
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
                if (sharedPref.getBoolean("voz", true)) {
                    String textEjercicioActual = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(textEjercicioActual);
                }
                // The right arrow leads to the same Pause_17 screen that onCountdownFinish opens.
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog pauses the count; its close and continue buttons only dismiss it, so
                // the timer stays stopped until the screen's continue button is pressed.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // The views are looked up after the listeners are set, but before the first timer starts,
        // because onTick writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS is created before the countdown starts, so onCountdownFinish and the buttons can
        // queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity16.this);



        long countDownFrom = duration * 1000;

        long countDownInterval = 100;

        countDownTimer = new CountDownTimer(countDownFrom, countDownInterval) {

            // Same tick logic as the timer made by the continue button: it checks the flags, then
            // shows whole seconds (for example, 12900 ms shows "12").
            public void onTick(long timeRemaining) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(timeRemaining / 1000));
                    int progress = (int) (timeRemaining / (duration * 10));
                    progressBar.setProgress(progress);
                    MainActivity16.this.timeRemaining = timeRemaining;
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
        // The GIF animates only while the activity is visible; onStop halts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // The back key asks for confirmation instead of leaving, and it pauses the count while the
        // dialog is open.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog in the constructor; as an inner class it can set isCanceled and
     * finish the enclosing activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by back or an outside touch, which, like
            // the close and continue buttons, leaves the count paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Stops any running timer before leaving for the workout's overview screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(),Clase10ActivityEntreno16.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });


            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Runs only from a timer's onFinish, which happens only if no tick saw a raised flag; the
     * whistle preference "pito" defaults to on.
     */
    private void onCountdownFinish() {
        // The final tick may leave the bar above zero, so it is cleared explicitly.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String textEjercicioActual = text + ejercicioNext;
            ttsManager.initQueue(textEjercicioActual);
        }

        // The count reaching zero and the right arrow both move on to Pause_17.
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds one request with DEVICE_ID marked as a test device and loads it into the banner; both
     * listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        adRequestBuilder.addTestDevice(DEVICE_ID);

        AdRequest topAdRequest = adRequestBuilder.build();

        mBottomBanner.loadAd(topAdRequest);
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
    public void onPause() {
        super.onPause();
        // The null checks cover the banner not having been looked up yet.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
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
