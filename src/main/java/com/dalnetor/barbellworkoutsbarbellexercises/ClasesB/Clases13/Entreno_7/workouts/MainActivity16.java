/*
 * Runs one timed exercise screen. It shows the exercise title, an animated GIF read from assets,
 * and a 35-second countdown drawn as a progress bar and a seconds label, with optional spoken cues
 * and a whistle. The handlers and timers share the isPaused, isCanceled and timeRemaining fields:
 * handlers set the flags, the running timer cancels itself on its next tick, and the resume button
 * starts a new timer from timeRemaining. When the countdown ends, or the right arrow is pressed,
 * the screen moves to Pause_17; the left arrow moves to Pause_16, and each of these finishes this
 * activity. Closing or pressing back opens a confirm dialog whose exit button returns to
 * Clase13ActivityEntreno7, and a bottom banner ad follows the activity's resume, pause and destroy
 * calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Passed to the ad request in setUpBottomBanner as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, set once in onCreate. It gives both the start time (duration *
     * 1000 ms) and the progress divisor (duration * 10), so changing it changes both.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, share, close and back handlers and cleared only by the resume
     * button. A running timer does not stop at once; it cancels itself on its next 100 ms tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as recorded by the last running tick; the resume button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    String ejercicioName, ejercicioGif, ejercicioNext, ejercicioVideo, ejercicioDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the orientation fixed, turning the device does not recreate the activity, which
        // would run onCreate again and start a fresh full countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView ic = (ImageView) findViewById(R.id.image);
        ic.setImageResource(R.drawable.clases_b_13);
        TextView titu = (TextView) findViewById(R.id.titulo);
        titu.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole into memory before it is handed to the view. If the asset cannot
        // be read, the view is left without a GIF and the rest of onCreate still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu2 = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView img1 = (ImageView) findViewById(R.id.ejer16);
        img1.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown. Coming back does not resume it;
                // the user has to press the resume button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity16.this, DetailActivityClases.class);
                i.putExtra("titulo", titu2);
                i.putExtra("desc", des);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The countdown length here is 35 seconds.
        duration = Integer.parseInt("35");
        ImageView btnInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        btnInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The countdown is paused while the info dialog is shown, and closing that dialog
                // does not restart it.
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase13Entreno7 info = new DialogInfoClase13Entreno7(MainActivity16.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView btnContinuar = (ImageView) findViewById(R.id.continuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long time = timeRemaining;

                // Resuming starts a fresh timer from the last remaining time recorded by a tick.
                // The earlier timer is cancelled first, so only this one keeps updating the
                // views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs for the saved remaining milliseconds and ticks every 100 ms,
                // with the same tick logic as the first timer.
                countDownTimer = new CountDownTimer(time, 100) {


                    public void onTick(long millisUntilFinished) {
                        // Each timer checks the shared flags on every 100 ms tick and stops
                        // itself, so setting isPaused or isCanceled is how every other
                        // handler halts the countdown.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates the seconds shown, so with 17500 ms left
                            // the label shows 17 and progress is 17500 / 350 = 50.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when it was never saved, so voice cues are
                // on unless the user turned them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });


        ImageView btnPausa = (ImageView) findViewById(R.id.pausa);
        btnPausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // The pause cue is queued before the flag is set. The timer stops on its next
                // tick, and timeRemaining keeps the last value recorded by a running tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;

            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Both flags are set before leaving so that the running timer cancels itself on
                // its next tick instead of counting on after this screen is closed.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String dos = ejercicioName;
                    // The spoken text is the pausa string joined directly to the exercise name,
                    // with no separator added.
                    ttsManager.initQueue(text + dos);
                }


                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // Zero animation resources, so the switch to the pause screen has no transition
                // animation.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // This follows the same path as onCountdownFinish, skipping the whistle and the
                // progress reset.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String dos = ejercicioNext;
                    ttsManager.initQueue(text + dos);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView btnClose = (ImageView) findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is shown while the countdown is paused. Dismissing it with its close
                // or continue button does not resume the countdown.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown and sends a fixed plain-text message through the
                // system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //Progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned half a turn, so as progress falls the filled part shrinks from the
        // opposite end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created inside onCreate, before any listener above can fire, since
        // clicks are only delivered after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //timer method


        final long time = (duration * 1000);

        // The first timer starts as soon as the screen is created, before the user taps anything.
        countDownTimer = new CountDownTimer(time, 100) {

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


            public void onFinish() {
                onCountdownFinish();
            }

        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop only start and stop the GIF. They leave the countdown flags
        // untouched, so the timer is not paused by them.
        gifImageView.startAnimation();
    }

    ;

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    ;

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: it pauses the countdown and asks for confirmation
        // instead of leaving right away.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    // ------------------------------------------------------------------
    // HASTA AQUÍ CONEXIÓN TEMPORIZADOR

    private class DialogCerrarRutina {


        /**
         * The dialog is built, wired and shown entirely in this constructor, so callers do not
         * need to keep the instance.
         */
        private DialogCerrarRutina(Context c) {

            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed with back or an outside tap,
            // which leaves the countdown paused like the close button does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // y luego cerramos el cuadro
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // isCanceled makes any still-running timer cancel itself on its next tick
                    // before this activity finishes and the workout screen opens.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // y luego cerramos el cuadro
                    dialog.dismiss();
                }
            });


            dialog.show();
        }


    }


    /**
     * Called from the timers' onFinish when the countdown reaches zero without being paused. It
     * clears the bar, plays the whistle if the "pito" preference (default true) allows, queues the
     * voice cue, then replaces this screen with Pause_17.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String dos = ejercicioNext;
            ttsManager.initQueue(text + dos);
        }

        startActivity(new Intent(MainActivity16.this, Pause_17.class));
        overridePendingTransition(0, 0);
        finish();
    } // onCountdownFinish

//            ----------------------------------------------------------------
//            ANUNCIOS

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device, so that device gets test ads.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);

        // The listener is attached after loadAd has been called, and both of its callbacks are
        // empty.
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
        // The null checks keep these lifecycle calls from failing if the banner view was not found
        // or assigned.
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

//              HASTA AQUI TODO SOBRE ANUNCIOS
//            ----------------------------------------------------------------
}
