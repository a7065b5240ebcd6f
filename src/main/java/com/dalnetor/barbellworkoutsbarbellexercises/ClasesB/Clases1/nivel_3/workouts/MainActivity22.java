/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF read from
 * assets, counts down 35 seconds on a text view and a progress bar, and then opens the next pause
 * screen. The two flags isPaused and isCanceled are shared between the click handlers and the
 * timer's tick handler. Handlers only set the flags, and the running timer cancels itself on its
 * next tick. timeRemaining is written on each tick and read by the continue button, which starts a
 * new timer from that value. Spoken cues and the whistle are gated by the "voz" and "pito"
 * preferences, both read at the moment of use and both defaulting to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Values for this exercise; ejercicioNext is the name announced when moving forward to the
     * next pause screen, and the name, description, GIF and video values are handed to the detail
     * screen.
     */
    String ejercicioName,ejercicioDesc,ejercicioVideo,ejercicioGif,ejercicioNext;
    private int duration;
    /**
     * isPaused is set by every control that covers or leaves the screen, while isCanceled is set
     * only when leaving it; either one makes the next tick cancel the timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last completed tick. It stays 0 until the first tick runs, and
     * it is the starting length of any timer created by the continue button.
     */
    private long timeRemaining = 0;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;
    /**
     * Replaced with a new instance each time continue is pressed; the old instance is cancelled
     * first.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif= "barra_m1_10.gif";
        ejercicioVideo="yeTtpNDL0k8";
        ejercicioNext= getResources().getString(R.string.barra_m1_2);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_01);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // loading a GIF from the assets folder
        InputStream inputStream = null;
        // The whole GIF asset is read into memory before being handed to the view. On an
        // IOException the view is left without an image, and the rest of onCreate still runs, so
        // the timer works without the animation.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so that the anonymous info listener can capture them.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer22)).setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only pauses. Coming back from the detail screen does not restart the timer; the
                // user has to press continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this,DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length in seconds. The timer runs for duration * 1000 = 35000 ms, and the
        // progress divisor is duration * 10 = 350.
        String textito=("35");
        duration = Integer.parseInt(textito);

        ImageView imageButton = (ImageView) findViewById(R.id.buttonInfoClases);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialog = new DialogInfoGiantSet(MainActivity22.this);
            }
        });

        // Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Configurar el botón de continuar
        ImageView reiniciar = (ImageView) findViewById(R.id.continuar);
        reiniciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the remainder saved by the last tick of the previous timer, not
                // from the full duration. Any earlier timer is cancelled before the new one is
                // started.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Whole seconds rounded down, so 34999 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives the percent of time left, 0 to 100. For example, 17500 ms /
                            // 350 = 50 and 35000 / 350 = 100; integer division rounds down, so 349
                            // ms or less shows 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // The "weiter" cue is spoken only after the new timer has already started.
                if (sharedPref.getBoolean("voz", true)) {
                    String sntext = getResources().getString(R.string.sn_weiter);
                    final String text = sntext;
                    ttsManager.initQueue(text);
                }
            }
        });

        // Configurar el botón de pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does not cancel the timer directly. Setting isPaused makes the next tick,
                // at most 100 ms later, cancel it, and timeRemaining keeps that tick's value for
                // continue.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sntext = getResources().getString(R.string.sn_pause);
                    final String text = sntext;
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        ImageView buttonRetroceder = (ImageView) findViewById(R.id.left);
        buttonRetroceder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel itself on its next tick
                // instead of updating views on a finished screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sntext = getResources().getString(R.string.pausa);
                    final String ctext = ejercicioName;
                    final String text = sntext + ctext;
                    ttsManager.initQueue(text);
                }

                // Backward goes to Pause_22. Forward and the natural end of the countdown both go
                // to Pause_23.
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // Añadir transición
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonAvanzar = (ImageView) findViewById(R.id.right);
        buttonAvanzar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // The announcement is the pausa string immediately followed by the next
                    // exercise's name, with no separator added here.
                    String sntext = getResources().getString(R.string.pausa);
                    final String ctext = ejercicioNext;
                    final String text = sntext + ctext;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                // Añadir transición
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the helper shows the dialog; the object itself is not kept. The timer
                // is paused while the dialog is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina( MainActivity22.this );
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonCompartir = (ImageView) findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Drawing the bar rotated by 180 degrees makes it empty from the opposite end as the
        // progress value falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Inicializar el TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first run uses the full duration, with a tick every 100 ms. Its tick body matches
        // the one used by the continue button, so any change to the display logic must be made in
        // both places.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF each time the screen becomes visible. It does not touch the flags or
        // the timer.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it opens the close dialog
        // and pauses instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina( MainActivity22.this );
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds, wires and shows the close-routine dialog entirely from its constructor. Only the
     * exit button leaves the screen. The close icon, the continue button and any outside-touch or
     * back dismissal just close the dialog and leave the timer stopped.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with Back or an outside touch; this has
            // the same effect as Continuar.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialogButtonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button dialogButtonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button dialogButtonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            dialogButtonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogButtonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This stops the timer and opens the level screen.
                    isCanceled = true;
                    // The application context is used for the intent because this code runs inside
                    // the dialog's listener.
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            dialogButtonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Called from either timer's onFinish. It finishes this screen and opens Pause_23, the same
     * destination as the forward button.
     */
    private void onCountdownFinish() {
        // Clears whatever value the last tick left, since ticks come only every 100 ms.
        progressBar.setProgress(0);
        // "pito" controls the whistle and "voz" controls speech; each is checked separately, so
        // either, both or neither can play.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String sntext = getResources().getString(R.string.pausa);
            final String ctext = ejercicioNext;
            final String text = sntext + ctext;
            ttsManager.initQueue(text);
        }
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        // Añadir transición
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad events do not change the screen or the timer.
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
        // Each ad lifecycle call is guarded against a null banner.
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
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
