/*
 * Runs one timed exercise screen. It shows an exercise name, a gif loaded from assets and a
 * 35-second countdown with a text readout and a progress bar, then moves to Pause_22 when time
 * runs out. Pause, info, share and close actions only raise isPaused. The running timer sees that
 * flag on its next tick and stops, leaving the last remaining time in timeRemaining, and the
 * continue button builds a fresh timer from that value. Spoken cues go through TTSManager and a
 * whistle through SoundPool, each gated by a preference that defaults to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner and read nowhere else in this
     * class.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * Raised by every control that interrupts or leaves the countdown. A ticking timer that sees
     * it cancels itself, and only the continue button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Raised when leaving through the left or right buttons or the close dialog's exit button;
     * continue clears it along with isPaused.
     */
    private boolean isCanceled = false;

    /**
     * Last millisUntilFinished written by an unpaused tick and used as the starting length on
     * resume. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TextView textView;
    /**
     * Exercise length in seconds. It also sets the progress divisor, so progress reads 100 at the
     * full length.
     */
    private int duration ;
    private GifImageView gifImageView;

    private ProgressBar progressBar;

    private AdView mBottomBanner;

    /**
     * Filled once in onCreate. The name titles the screen and is spoken before Pause_21, the first
     * four go to DetailActivityClases, and ejercicioNext is spoken before Pause_22.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array for GifImageView. If opening or reading fails,
        // the exception is dropped and the screen runs without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies so the anonymous listener below can capture them; they are read at click
        // time.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown, and it stays paused after
                // returning until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 35, so duration is 35 and the first timer runs 35000 ms.
        String strSecs = "35";

        duration = Integer.parseInt(strSecs);

        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the same way as the info area before building the class info dialog.
                isPaused = true;
                new DialogInfoClase9Entreno12(MainActivity21.this);
            }
        });

        // AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the stored time. For example, a pause at 20400 ms left starts the
                // new timer at 20400, and the readout shows 20 again.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A paused or canceled timer cancels itself on its next tick; each resume
                        // cancels the old timer before starting a new one, so only one updates
                        // timeRemaining.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Integer progress as a percentage of time left. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 gives 50, and anything
                            // under 350 gives 0.
                            int progres= (int) (millisUntilFinished/(duration *10));
                            progressBar.setProgress(progres);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A resume click cancels the old timer first, so only one runs.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The resume cue is spoken after the new timer has started, whenever "voz" is true
                // or unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String Training = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(Training);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is not cancelled here directly; it cancels itself on its next tick, so
                // the readout freezes at the previous tick's value.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String Pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Pause);
                }
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised before finish() so the timer still running cancels itself
                // on its next tick instead of writing to this screen's views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String Pause = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    // The pausa string and the current exercise name are joined with no separator.
                    ttsManager.initQueue(Pause + name);
                }

                // Pasa al Ejercicio anterior en la Rutina
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                MainActivity21.this.startActivity(intent);
                // Passing zeros turns off the transition animation, so the pause screen replaces
                // this one instantly.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skipping ahead goes to the same screen as onCountdownFinish, but without the
                // whistle or the progress reset.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String Pause = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(Pause + name);
                }

                // Pasa al Ejercicio siguiente en la Rutina
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                MainActivity21.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cerrar la rutina dialog
                new DialogCerrarRutina(MainActivity21.this);
                // Pauses after the dialog is shown; the dialog's buttons then decide whether to
                // leave.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses, then offers a fixed plain-text message through the system chooser.
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                String strShareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intentShare.putExtra(Intent.EXTRA_TEXT, strShareBody);
                startActivity(Intent.createChooser(intentShare, "Share with"));
            }
        });

        // These views and ttsManager are assigned after the listeners but before the first timer
        // starts, because onTick writes to textView and progressBar. The listeners only read them
        // when clicked.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipped 180 degrees so the bar drains from the opposite end as progress falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first countdown starts as soon as setup ends, without waiting for continue. Its tick
        // logic matches the resumed timer's.
        long millisInFuture = duration*1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progres= (int) (millisUntilFinished/(duration *10));
                    progressBar.setProgress(progres);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        // The animation restarts whenever the screen becomes visible, whatever the value of
        // isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Does not call super.onBackPressed, so back never finishes the activity directly. It pauses
     * and asks through DialogCerrarRutina instead.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of whichever timer reaches zero. It clears the bar, whistles if "pito"
     * is true or unset, speaks the next exercise if "voz" is true or unset, and replaces this
     * screen with Pause_22.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String Pause = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(Pause + name);
        }

        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        MainActivity21.this.startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /*
     ************** CUADRO DE DIALOG CERRAR RUTINA *******************
     */
    private class DialogCerrarRutina {

        /**
         * The constructor builds and shows the dialog itself, so callers create an instance only
         * for that effect. The close button, the continue button and a back or outside cancel only
         * dismiss it, leaving isPaused as the caller set it, so the countdown stays stopped until
         * the screen's continue button is pressed.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets only the layout's own shapes show around the
            // content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Raises isCanceled so the still-ticking timer stops, then opens
                    // Clase9ActivityEntreno12 and finishes this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));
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

    private void setUpBottomBanner() {

        // Builds a request with DEVICE_ID registered as a test device and loads it into the bottom
        // banner before attaching a listener.
        AdRequest adRequest =
                new AdRequest.Builder()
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
        // Forwards the activity's resume to the banner, as onPause and onDestroy below do for
        // pause and destroy.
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
