/*
 * Runs one timed exercise screen of a workout. It shows a looping GIF from the assets with a title
 * and a group image, and counts down 35 seconds with a reversed progress bar and a seconds label.
 * A CountDownTimer ticking every 100 ms drives the display and records the time left. The pause,
 * info, share, detail and close controls never touch the timer; they set shared flags, and the
 * timer cancels itself on its next tick. The continue button builds a fresh timer from the
 * recorded time. When the count ends, or next or previous is pressed, whistle and speech cues play
 * as the voz and pito preferences allow, then the activity moves to a pause screen and finishes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.Clase9ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.DialogInfoClase9Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Bottom ad banner, loaded in setUpBottomBanner and forwarded the pause, resume and destroy
     * events below.
     */
    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the pausa text when moving forward; here it is read from the same string
     * resource as ejercicioName.
     */
    String ejercicioNext;

    private GifImageView gifImageView;

    private android.content.SharedPreferences sharedPref;

    private ProgressBar progressBar;

    private TextView textView;

    /**
     * Exercise length in seconds, set once in onCreate; every progress calculation divides by
     * duration * 10, so it must not be zero.
     */
    private int duration;

    private TTSManager ttsManager = null;

    /**
     * Set by each control that stops the workout and cleared only by the continue button; running
     * timers check it on every tick.
     */
    private boolean isPaused = false;

    /**
     * Set when leaving through previous, next or exit, so that a timer still alive cancels instead
     * of updating the views of a finishing activity; continue clears it again.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that was not cancelled; continue restarts from this
     * value. It stays 0 until the first such tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Only the most recent timer is referenced, because continue cancels and replaces whatever
     * instance is stored here.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Fixing portrait means rotating the device does not recreate the activity, which would
        // rerun onCreate and restart the count from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //  Datos del ejercicio

        ejercicioName = getResources().getString(R.string.barra_m3_7);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);

        ejercicioGif = "barra_m3_7.gif";

        ejercicioVideo = "0DKT1f5h0wM";

        ejercicioNext = getResources().getString(R.string.barra_m3_7);

        //  Colocar imagen y título

        ImageView imageGrupo = (ImageView) findViewById(R.id.image);

        imageGrupo.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);

        titulo.setText(ejercicioName);

        //  Gif

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream inputStream = null;

        try {

            // The whole GIF is read into memory and handed to the view as bytes; if the asset
            // cannot be opened, the exception is swallowed and the screen shows no animation.
            inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);

            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        //  Ir a activitys descripción

        final String titu = ejercicioName;

        final String des = ejercicioDesc;

        final String gif = ejercicioGif;

        final String video = ejercicioVideo;

        ImageView imageEjer = (ImageView) findViewById(R.id.ejer16);

        imageEjer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout ejercicioDescripcion = (LinearLayout) findViewById(R.id.info);

        // Pauses before opening the detail screen, so the count does not run while that screen
        // hides it; on return it stays paused until continue is pressed.
        ejercicioDescripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                isPaused = true;

                Intent i = new Intent(MainActivity16.this, DetailActivityClases.class);

                i.putExtra("titulo", titu);

                i.putExtra("desc", des);

                i.putExtra("gif", gif);

                i.putExtra("video", video);

                startActivity(i);

            }
        });

        // Default preferences hold the voz and pito switches read below; getBoolean treats either
        // one as on when it has never been set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String dura = "35";

        // "35" parses to 35, so the first timer runs for 35000 ms.
        this.duration = Integer.parseInt(dura);

        //  Botón de información

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);

        // Stops the animation and pauses the timer before the info dialog is created.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                isPaused = true;

                new DialogInfoClase9Entreno7(MainActivity16.this);

            }
        });

        //  Ads Banner

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        //  Init Continuar

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);

        // Resumes the workout. It clears both flags before the new timer starts, because a timer
        // that sees either flag set cancels itself on its first tick.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();

                isPaused = false;

                isCanceled = false;

                long milisegundos = timeRemaining;

                // Cancelling the old timer first matters when continue is pressed while a timer is
                // still running. Otherwise two timers would update the views, and both could reach
                // onFinish and open Pause_17 twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the stored time. For example, pausing at 20400 ms left gives a new
                // 20400 ms timer, with the label at 20 and the progress at 58.
                countDownTimer = new CountDownTimer(milisegundos, 100) {

                    @Override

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
                }.start();

                // ttsManager is always initialised at the end of onCreate, before any click can
                // reach here.
                if (sharedPref.getBoolean("voz", true)) {

                    String speech = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(speech);

                }

            }
        });

        //  Init Pausa

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);

        // Only sets the flag: the running timer cancels on its next tick, and timeRemaining keeps
        // the value from the tick before.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String speech = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(speech);

                }

                isPaused = true;

            }
        });

        //  Init Prev Activity

        ImageView buttonPrev = (ImageView) findViewById(R.id.left);

        // Setting both flags stops the running timer before this screen finishes. The spoken cue
        // names this exercise, not ejercicioNext.
        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;

                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String pause_next = getResources().getString(R.string.pausa);

                    String ejercicio_next = ejercicioName;

                    ttsManager.initQueue(pause_next + ejercicio_next);
                }

                // Previous goes through Pause_16, while next and the natural end both go to
                // Pause_17. finish removes this screen from the back stack, and
                // overridePendingTransition(0, 0) suppresses the switch animation.
                Intent i = new Intent(MainActivity16.this, Pause_16.class);

                startActivity(i);

                overridePendingTransition(0, 0);

                finish();

            }
        });

        //  Init Next Activity

        ImageView buttonNext = (ImageView) findViewById(R.id.right);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;

                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String pause_next = getResources().getString(R.string.pausa);

                    String ejercicio_next = ejercicioNext;

                    ttsManager.initQueue(pause_next + ejercicio_next);
                }

                Intent i = new Intent(MainActivity16.this, Pause_17.class);

                startActivity(i);

                overridePendingTransition(0, 0);

                finish();
            }
        });

        //  Botón Cerrar

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        // Shows the close dialog and pauses; the dialog decides whether the workout resumes or is
        // left.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new DialogCerrarRutina(MainActivity16.this);

                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        //  Botón Share

        ImageView buttonshare = (ImageView) findViewById(R.id.buttonShare);

        buttonshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                isPaused = true;

                // Pauses, then offers the store link as plain text through the system chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //   ProgressBar

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotated 180 degrees so the bar drains from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        //  E M P E Z A R   E L   contador

        ttsManager = new TTSManager();

        // Must be ready before the timer starts, because onFinish and every button may queue
        // speech through it.
        ttsManager.init(this);

        // int multiplication: 35 * 1000 = 35000, widened to long after the product.
        long milisegundos = this.duration * 1000;

        countDownTimer = new CountDownTimer(milisegundos, 100) {

            @Override

            public void onTick(long millisUntilFinished) {

                // Apart from continue, the buttons cannot stop a running timer directly. They only
                // set these flags, and the timer cancels itself on its next tick, at most 100 ms
                // later.
                if (isPaused || isCanceled) {

                    cancel();

                } else {

                    // Integer division truncates, so 34999 ms shows 34 and the last partial second
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms gives 50,
                    // and 349 ms gives 0.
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

    }

    @Override
    protected void onStart() {

        super.onStart();

        // Restarts the GIF whenever the screen becomes visible again, for example after the detail
        // or share screen. It does not resume the timer, which waits for continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {

        super.onStop();

        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {

        // super is not called, so back never leaves the screen directly; it opens the close dialog
        // and pauses the count.
        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();

        isPaused = true;
    }


    // Interacción de inicio y finish

    private void onCountdownFinish() {

        // Clears the bar, since the last tick can leave it above 0. It then plays the optional
        // whistle, speaks the optional cue, and hands over to the pause screen.
        progressBar.setProgress(0);

        //  Pito

        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        //  Anunciar el siguiente ejercicio

        if (sharedPref.getBoolean("voz", true)) {

            String pause_next = getResources().getString(R.string.pausa);

            String ejercicio_next = ejercicioNext;

            ttsManager.initQueue(pause_next + ejercicio_next);
        }

        //  Activity Pause

        Intent s = new Intent(this, Pause_17.class);

        startActivity(s);

        overridePendingTransition(0, 0);

        finish();
    }


    //  Ads

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device. The listener below has empty
        // callbacks, so ad events change nothing on this screen.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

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

        // The null checks cover a lifecycle call arriving when the banner was never found in the
        // layout.
        if (mBottomBanner != null)

            mBottomBanner.resume();

    }

    @Override
    public void onPause() {

        super.onPause();

        if (mBottomBanner != null)

            mBottomBanner.pause();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (mBottomBanner != null)

            mBottomBanner.destroy();
    }

    //  Dialog


    private class DialogCerrarRutina {

        /**
         * The constructor builds and shows the dialog at once; creating an instance is the whole
         * use of this class.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cancelable, so back or a touch outside dismisses it like the close and continue
            // buttons. None of these resume the count, which stays paused until the screen's
            // continue button.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttoncontinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops any surviving timer, so it cannot fire onCountdownFinish after the
                    // user has chosen to leave for the workout list.
                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno7.class));
                    // Dismissing before finish keeps the dialog window from outliving the activity
                    // that owns it.
                    dialog.dismiss();
                    finish();

                }
            });

            buttoncontinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }
}
