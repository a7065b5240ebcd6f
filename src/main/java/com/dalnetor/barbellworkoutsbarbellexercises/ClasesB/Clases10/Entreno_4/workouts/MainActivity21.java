/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, an animated
 * GIF read from assets, a countdown with a progress bar and a banner ad. A 35-second timer started
 * in onCreate ticks every 100 ms. When it runs out, it plays a whistle and speaks the next
 * exercise if the saved preferences allow, then opens Pause_22. The isPaused and isCanceled flags
 * are shared by all click handlers and by whichever timer is running: buttons set them and the
 * timer cancels itself on its next tick, while the resume button builds a fresh timer from
 * timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts;

import android.app.Dialog;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.DialogInfoClase10Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    /**
     * Details of the exercise on screen, set once in onCreate and read by the info intent, the
     * title and the spoken announcements.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; it sets the first timer's length and also scales the progress
     * value so the bar runs from 100 down to 0.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Read on every tick by the running timer; true makes that timer cancel itself without leaving
     * the screen.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so the old timer cancels on its next tick instead of reaching
     * onCountdownFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the resume button starts its new timer from
     * this value. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the resume button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Default preferences. The keys "voz" and "pito" enable spoken cues and the whistle, and both
     * count as true when never saved.
     */
    private SharedPreferences sharedPref;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);


        ImageView img_face = (ImageView) findViewById(R.id.image);
        img_face.setImageResource(R.drawable.clases_b_10);

        TextView txtTitulo = (TextView) findViewById(R.id.titulo);
        txtTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole asset is read into memory and handed to the view as bytes; if it cannot be
        // opened, the screen runs without animation.
        try {
            InputStream gifInputStream = getAssets().open(ejercicioGif);
            byte[] gifByteArray = IOUtils.toByteArray(gifInputStream);
            gifImageView.setBytes(gifByteArray);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        // Final copies let the anonymous listener below capture the exercise details for the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown through the flag. Nothing clears the flag
        // on return, so the countdown stays stopped until the resume button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives the first timer 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        // Boton info tablas de clases
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno4(MainActivity21.this);
            }
        });


        // Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both flags before the new timer starts so its ticks are not cancelled at
                // once. It cancels any timer still held so that two timers never update the
                // display together.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last recorded tick; for example, paused with 20400 ms left, it
                // restarts at 20400 and shows 20 seconds.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pause does not stop a timer from outside, so each tick checks the flags
                        // and cancels itself. Pause therefore takes effect within one 100 ms tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer: millisUntilFinished divided by
                            // duration * 10.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Only the spoken cue depends on the preference; the countdown has already
                // restarted either way.
                if (sharedPref.getBoolean("voz", true)) {
                    String firstSentence = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(firstSentence);
                }
            }
        });



        // Boton pausar
        ImageView buttonPausa = findViewById(R.id.pausa);
        // Only sets the flag. The timer stops itself on its next tick, and timeRemaining keeps the
        // value from the tick before for resuming.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String firstSentence = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(firstSentence);
                }
                isPaused = true;
            }
        });


        // Boton izquierdo
        ImageView buttonIzq = findViewById(R.id.left);
        // Goes back to Pause_21, announcing the current exercise name, and finishes this screen
        // without waiting for the countdown.
        buttonIzq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String Text = getResources().getString(R.string.pausa);
                    String Siguiente = ejercicioName;
                    ttsManager.initQueue(Text + Siguiente);
                }
                Intent i = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Boton derecho
        ImageView buttonDer = findViewById(R.id.right);
        // Skips ahead to Pause_22, the same target onCountdownFinish uses, but without the whistle
        // and with no wait.
        buttonDer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String Text = getResources().getString(R.string.pausa);
                    String Siguiente = ejercicioNext;
                    ttsManager.initQueue(Text + Siguiente);
                }
                Intent i = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Boton Cerrar
        ImageView buttonClose = findViewById(R.id.buttonClose);
        // Shows the confirmation dialog and pauses. Choosing to stay leaves the countdown stopped
        // until the resume button is used.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina();
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton Compartir
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar drains from the opposite side as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts. The click handlers call initQueue on it and can
        // only run after onCreate returns, so they find it set.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First run over the full 35000 ms with 100 ms ticks; each live tick stores timeRemaining
        // so a later resume can continue from there.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Integer division with a divisor of 35 * 10 = 350: 35000 ms gives 100, 17500
                    // gives 50 and anything under 350 gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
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
        // Restarts only the GIF when the screen becomes visible again; the countdown keeps
        // whatever paused state it had.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it opens the close dialog and pauses the
        // countdown.
        DialogCerrarRutina();
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached only when a timer runs to zero without being cancelled. It sets the bar to 0 because
     * the last tick may have left it above that. It plays the whistle and speaks the next exercise
     * when enabled, then replaces this screen with Pause_22 with no transition animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String Text = getResources().getString(R.string.pausa);
            String Siguiente = ejercicioNext;
            ttsManager.initQueue(Text + Siguiente);
        }
        Intent i = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    // Cuadro de dialogo para cerrar la rutina
    private void DialogCerrarRutina() {
        // Cancelable dialog with a transparent window background so only the custom layout's own
        // shape shows.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

        ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
        Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

        // The close icon and the stay button only dismiss the dialog; neither clears isPaused, so
        // the countdown remains stopped.
        close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        salir.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Stops the timer before leaving so the finish callback does not also start
                // Pause_22.
                isCanceled = true;
                // Uses the application context to open the workout list, then finish removes this
                // screen from the back stack.
                startActivity(new Intent(MainActivity21.this.getApplicationContext(), Clase10ActivityEntreno4.class));
                dialog.dismiss();
                finish();
            }
        });
        continuar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    // Banner
    private void setUpBottomBanner() {
        // Builds a banner ad request that marks the given device as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so a failed or closed ad has no effect on the exercise screen.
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
        // Passes the activity lifecycle on to the banner so its ad work pauses and resumes along
        // with the screen.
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
            // Releases the ad view when the activity is destroyed; the null check covers a view
            // that was never found.
            mBottomBanner.destroy();
        }
    }
}
