/*
 * Runs a 60-second rest screen before the next exercise. It shows that exercise's title and GIF,
 * then hands control to MainActivity16. A CountDownTimer ticking every 100 ms writes the remaining
 * seconds and a progress value. It cancels itself on the first tick after the shared isPaused or
 * isCanceled flags are set by the pause, info, share, close, back and navigation handlers.
 * Continue builds a new timer from timeRemaining, the last ticked value. On finish, depending on
 * the "pito" and "voz" preferences, a whistle and spoken exercise name may play before
 * MainActivity16 starts and finishAffinity closes this activity and those below it in the task.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private TextView textView;
    /**
     * ejercicioName is the upcoming exercise, spoken when the rest ends or Right is pressed;
     * ejercicio0Name is the one spoken when Left returns to MainActivity15.
     */
    String ejercicio0Name,ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Timers only read these flags on their next tick, so setting either stops the countdown
     * within about 100 ms rather than instantly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    /**
     * Milliseconds left as of the last tick that ran unpaused; Continue restarts from this value,
     * so it stays 0 until a first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds; it feeds both the timer length and the progress divisor, so changing
     * it keeps the bar scaled.
     */
    private int duration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so a rotation cannot recreate the activity and start a second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_1);
        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo = "bvY1J1KyBLQ";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into a byte array, because GifImageView takes bytes
            // rather than a stream.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer16 = findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN paints colorRojo only where the drawable has pixels, tinting the icon while
        // keeping its shape.
        ejer16.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView fondoFlecha = findViewById(R.id.image);
        fondoFlecha.setImageResource(R.drawable.clases_b_12);

        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the rest; the countdown stays stopped after
                // returning until Continue is pressed.
                isPaused = true;

                // The four extras carry the title, description, GIF asset name and video id to
                // DetailActivityClases.
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent); }
        });

        //inicializar banner inferior
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        final String time = "60";
        // Parsing the constant "60" gives 60 seconds, so temps below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt(time);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as the value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The TTS engine is set up before the timer starts, since finishing or pressing any button
        // may queue speech.
        ttsManager.init(this);
        final long temps = duration * 1000;
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog builds and shows itself inside its constructor, so nothing keeps a
                // reference to it.
                new DialogInfoClase12Entreno5(Pause_16.this); }
        });

        countDownTimer = new CountDownTimer(temps, 100) {

            @Override
            public void onTick(long millisLeft) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisLeft / 1000));
                    // With duration 60 the divisor is 600, so 30000 ms left gives 50 and 60000
                    // gives 100, a percentage of the full rest.
                    int percentage = (int) (millisLeft / (duration * 10));
                    progressBar.setProgress(percentage);
                    timeRemaining = millisLeft;
                } else {
                    // Cancelling from inside the tick is what makes pause take effect;
                    // timeRemaining keeps the value from the last unpaused tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Both cues default to on when the preference has never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_go = ejercicioName;
                    ttsManager.initQueue(sn_go);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the earlier workout screens below this one, so Back
                // from MainActivity16 does not return to this rest.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing this dialog leaves isPaused true, so the timer stays stopped until
                // the on-screen Continue button runs.
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true; }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sharing pauses the countdown and sends the store listing link as plain text
                // through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with")); }
        });

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Continuing speaks the sn_weiter string before the countdown restarts.
                    String sn_go = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_go);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Continuing starts a fresh timer from timeRemaining instead of resuming the old
                // one, which has already cancelled itself. If timeRemaining is still 0 because no
                // tick ran, this timer finishes at once and moves on to MainActivity16. Each press
                // cancels the previous timer before starting another, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisLeft) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisLeft / 1000));
                            int percentage = (int) (millisLeft / (duration * 10));
                            progressBar.setProgress(percentage);
                            timeRemaining = millisLeft;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // This finish path only speaks the exercise name; no whistle is played
                        // here.
                        if (sharedPref.getBoolean("voz", true)) {
                            String sn_go = ejercicioName;
                            ttsManager.initQueue(sn_go);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start(); }
        });

        final ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pause only raises the flag; the running timer cancels itself on its next tick
                // and leaves timeRemaining for Continue.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause); } }
        });

        final ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well keeps a pending tick from drawing before finish()
                // runs; only this activity is finished, not the ones below.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_previous = ejercicio0Name;
                    ttsManager.initQueue(sn_previous);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Right skips the rest of the pause and goes straight to MainActivity16, announcing the
        // upcoming exercise name.
        final ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_next = ejercicioName;
                    ttsManager.initQueue(sn_next);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, even while the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is replaced by the close-routine dialog and pauses the rest instead of leaving the
        // screen.
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inner class so its buttons can set isCanceled and finish this activity; building one shows
     * the dialog at once.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A ColorDrawable of 0 is fully transparent, so only the dialog layout's own shape is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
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
                    // isCanceled ensures any tick still queued cancels the timer rather than
                    // reaching onFinish and opening MainActivity16.
                    isCanceled = true;
                    finish();
                    // Exiting returns to the Clase12ActivityEntreno5 routine screen, started after
                    // this activity is marked finishing.
                    Intent i = new Intent(getApplicationContext(), Clase12ActivityEntreno5.class);
                    startActivity(i);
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
        // The fixed DEVICE_ID is registered as a test device on the request, so ads served to that
        // device are test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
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
        //resume the ad
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //pause the ad
        if (mBottomBanner != null) {
            // The banner is paused and resumed along with the activity and destroyed with it, so
            // it does no work while the screen is hidden.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //destroy the ad
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
