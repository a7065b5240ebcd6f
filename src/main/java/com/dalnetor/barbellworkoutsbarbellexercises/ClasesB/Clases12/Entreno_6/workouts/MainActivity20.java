/*
 * Runs one timed exercise screen: it shows a looping GIF read from the assets and counts down 35
 * seconds on a text view and a progress bar. Every button that pauses, opens info, sharing or the
 * close dialog sets isPaused. The running CountDownTimer sees that flag on its next 100 ms tick,
 * cancels itself and leaves timeRemaining at the last ticked value, so Continuar can start a new
 * timer from there. Voice cues and the whistle depend on the "voz" and "pito" preferences, both on
 * by default. The arrow buttons and the timer's end each start a rest screen and finish this
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device id for the banner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;
    /**
     * Exercise length in seconds, set to 35 in onCreate; it gives both the timer length (duration
     * * 1000 ms) and the divisor that scales the progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Checked on every timer tick; once it is true the timer cancels itself, which is how each
     * pausing button stops the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen; it stops the timer the same way isPaused does, and only
     * Continuar clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; Continuar builds its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    //Share preferences
    private SharedPreferences sharedPref;

    //Variables strings
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the "pausa" string when moving forward, both by the right arrow and by
     * onCountdownFinish.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // request force portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Nombre ejercicio
        ejercicioName = getResources().getString(R.string.barra_m9_1);

        //Desc ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);

        //Gif ejercicio
        ejercicioGif = "barra_m9_1.gif";

        //Video
        ejercicioVideo = "BcYNMC6P5To";

        //Ejercicio Next
        ejercicioNext = getResources().getString(R.string.barra_m9_1);

        //Poner nombre de ejercicio actual en titulo
        ImageView headerIV = (ImageView) findViewById(R.id.image);
        headerIV.setImageResource(R.drawable.clases_b_12);
        TextView tituloTV = (TextView) findViewById(R.id.titulo);
        tituloTV.setText(ejercicioName);

        //Metodo para mostrar gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The view takes raw bytes, so the whole asset is read into memory; if opening or reading
        // fails the exception is ignored, the view shows no animation and the rest of the screen
        // still works.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can pass them as extras to the detail
        // screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoGif = (LinearLayout) findViewById(R.id.info);
        infoGif.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer stops itself on its next tick and resumes
                // later through Continuar.
                isPaused = true;

                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        //Sound on/off
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Contador
        duration = Integer.parseInt("35");

        //INFO - Abrir dialog ejercicios clases
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The countdown stays paused while this dialog is open and after it closes, until
                // Continuar is pressed.
                new DialogInfoClase12Entreno6(MainActivity20.this);
            }
        });

        //Poner Layout Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Continuar
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any earlier timer so two timers never tick at once, for example when
                // Continuar is pressed twice without a pause in between.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: after a pause with 12,340 ms left, the new timer starts at 12,340 ms,
                // so the text shows 12 and the bar about 35 (12340 / 350).
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35,000 ms gives 100, 17,500
                            // ms gives 50, and anything under 350 ms gives 0.
                            int progressVal = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressVal);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The listener only runs after onCreate has returned, so ttsManager, which is
                // created near the end of onCreate, is set by then.
                if (sharedPref.getBoolean("voz", true)) {
                    String nextStr = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nextStr);
                }
            }
        });

        //Pausa
        ImageView playPause = (ImageView) findViewById(R.id.pausa);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String nextStr1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nextStr1);
                }
                // The voice cue is queued before the flag is set; speech does not wait on the
                // timer.
                isPaused = true;
            }
        });


        //Ejercicio anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled too makes the old timer cancel on its next tick; if it kept
                // running it could reach onFinish after this screen is gone and start Pause_21 a
                // second time.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextStr2 = getResources().getString(R.string.pausa);
                    String nextEx = ejercicioName;
                    ttsManager.initQueue(nextStr2 + nextEx);
                }
                // The back arrow goes to Pause_20, while the forward arrow and the timer's end go
                // to Pause_21; overridePendingTransition(0, 0) switches with no animation, and
                // finish removes this screen from the back stack.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Siguiente ejercicio
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextStr2 = getResources().getString(R.string.pausa);
                    String nextEx = ejercicioNext;
                    ttsManager.initQueue(nextStr2 + nextEx);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Close
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Abrir boton finish() dialog
                new DialogCerrarRutina(MainActivity20.this);
                // The dialog only reacts to later clicks, so pausing here still takes effect
                // before the user picks an option.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends plain text through the system chooser; when the user returns, the
                // countdown stays paused until Continuar is pressed.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String sendText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Empezar dibujo del progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so that, as the value drops with the time left, the bar empties from
        // the opposite end to the default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Start the initialization of the TTS engine
        ttsManager = new TTSManager();
        // Created before the first timer starts; every voice cue on this screen goes through this
        // instance.
        ttsManager.init(this);

        // The first countdown starts as soon as the screen is created, with 100 ms ticks; its tick
        // logic is the same as that of the timer Continuar builds.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division drops the fraction, so 34,999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressVal = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressVal);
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
        // The animation restarts each time the activity becomes visible, even while the countdown
        // is paused; onStop halts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // custom dialog
    private class DialogCerrarRutina {

        /**
         * Builds a title-less dialog with a transparent window background and shows it at the end
         * of the constructor, so creating an instance is all a caller does; because it is
         * cancelable, tapping outside it or pressing back dismisses it like the close icon and
         * leaves the countdown paused.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button quitHome = (Button) dialog.findViewById(R.id.buttonSalir);

            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            quitHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag stops the timer before leaving for the workout screen.
                    isCanceled = true;
                    // The finish call below belongs to the outer activity, so the exercise screen
                    // closes and the workout screen takes its place.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        //Abrir boton finish() dialog
        new DialogCerrarRutina(this);
        // super.onBackPressed is never called, so back never closes the screen directly; it opens
        // the close dialog and pauses instead.
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The last tick can leave a small value such as 1 behind (for example at 400 ms left), so
        // the bar is cleared explicitly.
        progressBar.setProgress(0);
        // "pito" defaults to true, so the whistle plays unless the user has turned it off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            //Ejercicio Next
            String nextStr2 = getResources().getString(R.string.pausa);
            String nextEx = ejercicioNext;
            ttsManager.initQueue(nextStr2 + nextEx);
        }
        startActivity(new Intent(MainActivity20.this, Pause_21.class));
        overridePendingTransition(0, 0);
        finish();
    }

    //Setup Banner
    private void setUpBottomBanner() {
        // addTestDevice marks requests from the device with this id as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd, and both of its callbacks do nothing.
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
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused, resumed and destroyed along with the activity; each null check
        // skips the call if the view lookup in onCreate returned null.
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
