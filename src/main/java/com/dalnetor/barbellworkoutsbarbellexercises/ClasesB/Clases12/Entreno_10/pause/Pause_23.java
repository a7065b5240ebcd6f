/*
 * Runs a one-minute get-ready countdown before an exercise. It shows the exercise title, an
 * animated GIF read from assets and a banner ad, then counts down from 60 seconds, refreshing a
 * text timer and a progress bar every 100 ms. Pause, info, share, close and back set the shared
 * isPaused flag, and the running timer then cancels itself on its next tick while timeRemaining
 * keeps the last value. Continue starts a fresh timer from that value. Finishing the countdown or
 * tapping the right arrow opens MainActivity23, and the left arrow opens MainActivity22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Shared by every timer and listener: while true, the next onTick cancels the running timer
     * instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen (arrows or the exit dialog) so a timer still ticking stops on
     * its next tick; continue resets it to false.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick, so a paused countdown can restart from where
     * it stopped; it is never written while paused.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; also the divisor that scales progress to 0..100.
     */
    private int duration;
    private  GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;
    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner is requested.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so a rotation never recreates the activity and starts a second
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken when going back and ejercicioName when moving forward; both
        // load the same string resource here.
        ejercicio0Name = getResources().getString(R.string.barra_m3_25);
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";

        TextView titulo =(TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory, because GifImageView takes raw bytes rather
            // than a stream.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // The animation is optional; ignore a missing or unreadable asset
        }

        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image2 = (ImageView) findViewById(R.id.image);
        image2.setImageResource(R.drawable.clases_b_12);

        // Final local copies for the info listener to put into the detail intent.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info =(LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the details pauses the countdown; it stays paused after returning until
                // continue is tapped.
                isPaused = true;

                Intent I = new Intent(Pause_23.this, DetailActivityClases.class);

                // DetailActivityClases reads these four extra keys, so renaming one breaks the
                // detail screen.
                I.putExtra("titulo",titulo2);
                I.putExtra("desc",desc);
                I.putExtra("gif",gif);
                I.putExtra("video",video);

                startActivity(I);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textoPausa = (TextView) findViewById(R.id.textPausa);
                textoPausa.setText(R.string.preparate);

                // Update Preferences
                sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

                // Fixed at 60 seconds, giving duration2 = 60 * 1000 = 60000 ms below.
                duration = Integer.parseInt("60");

                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                // Turned 180 degrees so the bar drains from the opposite side as the progress
                // value falls.
                progressBar.setRotation(180);
                textView = (TextView) findViewById(R.id.timer);

                ttsManager = new TTSManager();
                // Initialised before any timer or button can call initQueue on it.
                ttsManager.init(this);

                long duration2 = duration * 1000;

                ImageView btninfo = (ImageView) findViewById(R.id.buttonInfoClases);
                btninfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Constructing the dialog class shows it; the countdown is paused while it
                        // is open.
                        new DialogInfoClase12Entreno10(Pause_23.this);
                    }
                });

                // Ticks every 100 ms across the full 60000 ms; the timer starts as soon as it is
                // built, so the countdown runs the moment the screen appears.
                countDownTimer = new CountDownTimer(duration2, 100) {

                    public void onTick(long millisUntilFinished) {

                        // Pausing cannot stop this timer directly, so each tick checks the flags
                        // and cancels itself once either is set.
                        if (!isPaused && !isCanceled) {
                            // Whole seconds left, truncated: 59900 ms shows "59".
                            String secondsLeft = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(secondsLeft);

                            // Maps remaining time onto 0..100: with duration 60 the divisor is
                            // 600, so 60000 ms gives 100, 30000 ms gives 50 and under 600 ms gives
                            // 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {cancel();}

                    }

                    public void onFinish() {

                        // "pito" and "voz" default to true, so a missing preference still plays
                        // the whistle and speaks the next exercise name.
                        if (sharedPref.getBoolean("pito", true)) {
                            SoundPool.playWhistle(getApplicationContext());
                        }

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        // Cleared explicitly because the last tick can leave a small value on the
                        // bar.
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // finishAffinity also closes the activities below this one in the task
                        // that share its affinity, so going back from the next exercise does not
                        // land on this countdown.
                        finishAffinity();
                    }
                }.start();


                ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
                buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogCerrarRutina cuadro;
                // Close opens the confirm dialog and pauses the countdown; dismissing the dialog
                // leaves it paused until continue is tapped.
                cuadro = new DialogCerrarRutina(Pause_23.this);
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

                // Sends the store link as plain text through the system chooser; the countdown
                // stays paused afterwards.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
            }
                });

                ImageView continuar = (ImageView) findViewById(R.id.continuar);
                continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks a resume cue before restarting the animation and the countdown.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;
                        // Restarts from the last recorded tick: a pause at 42300 ms starts a new
                        // 42300 ms timer, and progress still uses duration, so the bar resumes at
                        // 70.
                        long duration2 = timeRemaining;
                        // Each tap on continue cancels the previous timer before starting another,
                        // so only one runs.
                        if (countDownTimer != null) {
                            // Stops the earlier timer at once instead of waiting for it to notice
                            // the cleared flags, so two timers never tick together.
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(duration2, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            String secondsLeft = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(secondsLeft);

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {cancel();}
                    }

                    // Unlike the first countdown, the resumed timer's finish only speaks the name
                    // and plays no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
                });

                // Pause only stops the animation and raises the flag; the live timer cancels
                // itself on its next tick, and timeRemaining keeps the value for continue.
                ImageView pausa = (ImageView) findViewById(R.id.pausa);
                pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
                });


                ImageView backarrow = (ImageView) findViewById(R.id.left);
                backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the timer still running cancels on its next tick and
                // cannot fire onFinish after this screen has moved on.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish here, unlike the countdown end, so only this activity is closed.
                finish();
            }
                });

                ImageView arrow = (ImageView) findViewById(R.id.right);
                arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation is tied to visibility: it restarts whenever the screen becomes visible and
        // stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Overridden without calling super, so Back opens the exit dialog and pauses rather than
     * leaving directly.
     */
    @Override
    public void onBackPressed() {

        DialogCerrarRutina cuadro;
        cuadro = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows the exit confirmation as soon as it is constructed; the instance holds no
     * state of its own.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context){

            final Dialog cerrarRutina = new Dialog(context);
            cerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it just like the close
            // icon and the continue button.
            cerrarRutina.setCancelable(true);
            // A transparent window background so only the rounded layout of the dialog content
            // shows.
            cerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) cerrarRutina.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) cerrarRutina.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) cerrarRutina.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cerrarRutina.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flags the countdown as cancelled before leaving so that no pending tick or
                    // finish can open the next exercise.
                    isCanceled = true;
                    finish();
                    // Returns to the workout screen Clase12ActivityEntreno10, using the
                    // application context to start it.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno10.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cerrarRutina.dismiss();
                }
            });
            cerrarRutina.show();
        }

    }

    private void setUpBottomBanner() {
        // Loads the bottom banner; its listener callbacks are empty, so load and close events
        // change nothing here.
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
        // Banner lifecycle calls are forwarded only when the view was found in onCreate.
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
