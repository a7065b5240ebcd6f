/*
 * Runs a 60-second rest countdown before one barbell exercise, showing its title, a looping GIF, a
 * draining progress bar and an ad banner. onCreate starts the first countdown and wires the
 * buttons. Pause, info, share, close and back all set isPaused, so the running timer cancels
 * itself on its next tick, and continue builds a new timer from timeRemaining. A finished
 * countdown or the right arrow moves on to MainActivity20, and the left arrow returns to
 * MainActivity19. The whistle and the spoken cues depend on the "pito" and "voz" preferences,
 * which are both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.DialogInfoClase10Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    /**
     * Exercise data set in onCreate; the title, description, GIF asset name and video id are
     * passed to the detail screen, and the name is spoken on transitions.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * isPaused and isCanceled are shared by every countdown this screen starts. Only continue
     * stops a timer from outside: otherwise each tick checks the flags and cancels its own timer
     * once either is set.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded by a running tick, and the length of the countdown that
     * continue starts, so paused time is not counted. It stays 0 until the first tick.
     */
    private  long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Length of the rest in seconds. It sets the first timer's total and also scales the progress
     * bar in every tick.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    private AdView mBottomBanner;
    public final static String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking portrait avoids the recreation a rotation would cause, which would run onCreate
        // again and start a fresh 60-second countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read from assets into memory; if the asset can't be opened, the
        // IOException is swallowed and the view stays empty.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open( ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {
        }

        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN replaces the icon's colour with the tint while keeping its transparency.
        ejer20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Final copies captured by the info listener below.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pausing first means the countdown is stopped when the detail screen returns;
                // only the continue button restarts it.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_20.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 60 seconds, so duracion below is 60,000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains in the opposite direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Inicializar TTS
        ttsManager = new TTSManager();
        // Initialised before any countdown callback or button can queue speech.
        ttsManager.init(this);

        int duracion = duration * 1000;

        ImageView info_entreno = (ImageView) findViewById(R.id.buttonInfoClases);
        info_entreno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog object is not kept; the countdown and GIF are paused before it opens.
                DialogInfoClase10Entreno4 dialogInfoClase10Entreno4 = new DialogInfoClase10Entreno4(Pause_20.this);
            }
        });

        // Ticks every 100 ms, so the pause flags are seen within about a tenth of a second.
        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    // Integer division truncates, so 59,950 ms displays as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 (600) gives 100 at 60,000 ms, 50 at 30,000 ms and
                    // falls toward 0.
                    int pro = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(pro);

                    // Recorded only while running, so after a pause it holds the value from the
                    // last running tick.
                    timeRemaining = millisUntilFinished;

                } else {
                    // Cancels the instance that is ticking, which may differ from the
                    // countDownTimer field.
                    this.cancel();
                }

            }

            @Override
            public void onFinish() {

                // Only this first countdown plays the whistle on finishing.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejecicio = ejercicioName;
                    ttsManager.initQueue(ejecicio);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the task that
                // share its affinity, so back from MainActivity20 does not return here.
                finishAffinity();
            }
        }.start();

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog builds and shows itself in its constructor.
                new DialogCerrarRutina(Pause_20.this);

                gifImageView.stopAnimation();
                // The dialog's Continuar button only dismisses it, so the countdown stays stopped
                // until the on-screen continue button is pressed.
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });

        ImageView resume = (ImageView) findViewById(R.id.continuar);
        resume.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String resume = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resume);
                }

                gifImageView.startAnimation();

                // Both flags are cleared before the new timer starts so that its first tick is not
                // cancelled.
                isPaused = false;
                isCanceled = false;

                // Snapshot taken because the new timer's ticks overwrite timeRemaining.
                final long timeRemaining10=timeRemaining;

                // Cancelling the old timer keeps two timers from updating the views at once. If
                // continue is pressed while running, the countdown restarts from the last recorded
                // time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The progress bar still divides by the full duration, so it resumes where it
                // stopped: 25,000 ms left gives 41.
                countDownTimer = new CountDownTimer(timeRemaining10, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int pro = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(pro);

                            timeRemaining = millisUntilFinished;

                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // This path speaks the next exercise but plays no whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejecicio = ejercicioName;
                            ttsManager.initQueue(ejecicio);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The running timer cancels itself on its next tick, and timeRemaining keeps the
                // last shown value for continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
            }
        });

        ImageView ejercicio_back = (ImageView) findViewById(R.id.left);
        ejercicio_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops any running timer before it can reach onFinish.
                // finish() closes only this screen, unlike the finishAffinity used on completion.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejecicio = ejercicio0Name;
                    ttsManager.initQueue(ejecicio);
                }

                Intent ejercicio1 = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(ejercicio1);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView ejercicio_skip = (ImageView) findViewById(R.id.right);
        ejercicio_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as a finished countdown, but without the whistle and closing only this
                // screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejecicio = ejercicioName;
                    ttsManager.initQueue(ejecicio);
                }

                Intent ejercicio = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(ejercicio);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF on return from another screen, while the countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed () {

        // super is not called, so back never leaves directly. It opens the confirmation dialog and
        // pauses instead.
        new DialogCerrarRutina(Pause_20.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {

        // The request is built with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty.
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
        // Forwards the activity lifecycle to the ad view; the null checks cover a banner that was
        // never set.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

    /**
     * Inner class so its listeners can set isCanceled and call this activity's finish and
     * startActivity; all the work happens in the constructor.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses it, leaving the countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own background shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marking the timer cancelled stops it on its next tick instead of letting it
                    // finish and open MainActivity20 after the user has left.
                    isCanceled = true;

                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno4.class));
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
}
