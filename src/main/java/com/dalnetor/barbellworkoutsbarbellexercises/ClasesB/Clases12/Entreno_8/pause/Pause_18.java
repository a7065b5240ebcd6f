/*
 * Runs a 60-second pause screen before the next workout exercise. It shows that exercise's name,
 * looping GIF and info links, and counts down with a seconds label and a reversed progress bar,
 * then opens the next exercise screen. The info, share, close, pause and back controls set the
 * shared isPaused flag, which a running timer checks on its next tick to cancel itself. Continue
 * builds a fresh timer from the saved timeRemaining, while left and right leave at once with
 * isCanceled also set. Whistle and spoken cues follow the "pito" and "voz" preferences, and the
 * bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by the controls that halt the countdown; a timer only notices it at its next 100 ms tick
     * and then cancels itself, and only continue clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through left, right or the exit dialog, so a timer that is still ticking
     * cancels instead of updating views; continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Countdown length in seconds; it is also the divisor base for the progress value.
     */
    private int duration;
    /**
     * Milliseconds left at the last running tick, which continue uses as the new timer length; it
     * stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Holds the active timer so continue can cancel it before creating a replacement.
     */
    private CountDownTimer countDownTimer;
    String ejercicioName;
    /**
     * Name spoken when going back with the left button; here it is read from the same string as
     * ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    // Test Device
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        // Asset file name read by the GIF loader below and passed to the detail screen.
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";



        TextView getTitulo = findViewById(R.id.titulo);
        getTitulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if opening or reading fails the exception is
            // swallowed, and the view gets no bytes and no animation is started.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // Cambiar el color del imageview
        ImageView imageView = findViewById(R.id.ejer18);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with the red colour.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous click listener can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Datos del ejercicio
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View view) {

                // Halts the GIF and flags the pause before opening the detail screen, so the
                // countdown stops at its next tick and stays stopped until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Get the Shared preferences instance from the context
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsing the literal gives 60, so the first timer runs 60 × 1000 = 60000 ms.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains in the opposite direction as the progress value
        // falls.
        progressBar.setRotation(180); // Invertir la direccion del mismo

        textView = findViewById(R.id.timer);

        // Initialize Text to Speech
        ttsManager = new TTSManager();
        // Must run before any initQueue call made by the cues below.
        ttsManager.init(this);

        long millisInFuture = duration * 1000L;

        // Informacion del ejercicio.
        ImageView imageView2 = findViewById(R.id.buttonInfoClases);
        imageView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase12Entreno8(Pause_18.this);
            }
        });

        // Ticks every 100 ms over 60000 ms; each running tick updates the seconds label, the bar
        // and timeRemaining.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {

                    // Cancelling from inside the tick leaves the last running value in
                    // timeRemaining for continue to resume from.
                    cancel();
                } else {

                    // Integer division truncates, so 59950 ms shows 59.
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));

                    // millis / (60 × 10) = millis / 600, so 60000 ms gives 100 and 30000 ms gives
                    // 50; the bar reads the percent of time left.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // Both cue preferences default to true when the key has never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    //Play Whistle Sound
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {

                    // Announces the exercise that the next screen starts.
                    String text = ejercicioName;

                    //Play Text to Speech
                    ttsManager.initQueue(text);
                }

                // Forces the bar empty wherever the last tick left it.
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so the new screen is left on its own.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The dialog builds and shows itself in its constructor, so the reference is not
                // used further.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_18.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text send intent wrapped in a chooser, so the user picks the target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details" +
                        "?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        // Continuar -------------------------------------------------------------------------------
        ImageView imageView5 = findViewById(R.id.continuar);
        imageView5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Speaks the continue cue only when voice cues are enabled.
                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_weiter);

                    //Play Text to Speech
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the saved time: a pause at 42300 ms gives a new 42300 ms timer, and
                // the bar carries on from 42300 / 600 = 70 because the divisor still uses the full
                // duration.
                long millisInFuture = timeRemaining;
                // Cancels any earlier timer so two timers never drive the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @SuppressLint("SetTextI18n")
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf((millisUntilFinished / 1000)));

                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Same transition as the first timer's finish, except that no whistle is
                    // played here.
                    public void onFinish() {

                        String text = ejercicioName;

                        //Play Text to Speech
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pausa -----------------------------------------------------------------------------------
        ImageView imageView4 = findViewById(R.id.pausa);
        imageView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The flag takes effect at the running timer's next tick; the remaining time is
                // kept for continue.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_pause);

                    //Play Text to Speech
                    ttsManager.initQueue(text);
                }

            }
        });

        // Left ------------------------------------------------------------------------------------
        ImageView imageView6 = findViewById(R.id.left);
        imageView6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Both flags are set so any running timer stops updating and cancels at its next
                // tick once this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String text = ejercicio0Name;

                    //Play Text to Speech
                    ttsManager.initQueue(text);
                }

                // Goes back to the previous exercise screen, announcing ejercicio0Name first.
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the timer's finish, which uses
                // finishAffinity.
                finish();
            }
        });

        // Next ------------------------------------------------------------------------------------
        ImageView imageView7 = findViewById(R.id.right);
        imageView7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String text = ejercicioName;

                    //Play Text to Speech
                    ttsManager.initQueue(text);
                }

                // Skips the rest of the pause and opens the same screen the countdown would have
                // opened.
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        // Restarts the GIF whenever the screen becomes visible again; the countdown itself stays
        // paused until continue is pressed.
        super.onStart();

        // Iniciar la animacion al volver al activity.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Detener la animacion
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of the default back navigation, and pauses the GIF
        // and countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_18.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows an untitled dialog with a transparent window from its constructor; it can
     * be dismissed by tapping outside. The close and continue buttons only dismiss it, so the
     * countdown stays paused until the screen's own continue button is used.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina (Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the screen as cancelled so a timer still ticking stops, then leaves
                    // for the workout's overview screen.
                    isCanceled = true;

                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno8.class);
                    startActivity(intent);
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
        // Registers the test device so requests from it are treated as test traffic.
        AdRequest adBottomRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adBottomRequest);
        // Both callbacks are empty, so loading and closing the ad trigger nothing here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is forwarded the activity's resume, pause and destroy events; the null checks
        // cover a lifecycle call arriving before onCreate assigned it.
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
