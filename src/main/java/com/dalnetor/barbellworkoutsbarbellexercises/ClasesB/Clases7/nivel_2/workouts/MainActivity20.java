/*
 * Runs one timed exercise of a superset workout: it shows the exercise title and looping GIF,
 * counts down 35 seconds with a progress bar and a seconds label, and can speak cues and play a
 * whistle. onCreate wires every button and starts the first timer. Pause, info, close and share
 * only set isPaused, and the running timer cancels itself on its next tick; continue builds a new
 * timer from timeRemaining, the value saved by the last tick. When the count ends or the user
 * skips, the screen opens a pause activity and finishes, while the bottom ad banner follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    /**
     * Texts for the current exercise plus the name of the following one, which is what the
     * skip-forward and finish announcements speak.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private int duration;
    private GifImageView gifImageView;
    private TextView textView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Shared by the buttons and by whichever timer is running: a tick that sees either flag set
     * cancels that timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as recorded by the latest tick, and the starting length for the timer
     * built by the continue button; it stays 0 until a first tick stores a value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m6_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_6);
        // Asset file name, read from the app's assets below and also passed to the detail screen.
        ejercicioGif = "barra_m6_6.gif";
        ejercicioVideo = "k17nuDRp2l0";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        ImageView clasesB = (ImageView) findViewById(R.id.image);
        clasesB.setImageResource(R.drawable.clases_b_07);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream stream = null;
        try {
            // The whole asset is read into memory and handed to the GIF view; on an IOException
            // the view gets no animation and the screen carries on.
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final local copies that the info listener captures for the detail screen's extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView grupo = (ImageView) findViewById(R.id.ejer20);
        grupo.setImageResource(R.drawable.ic_tool_8);
        LinearLayout infoButton = (LinearLayout) findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting isPaused stops the countdown at its next tick, and returning from the
                // detail screen does not resume it; only the continue button does.
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds: the first timer runs for duration * 1000 ms and the progress
        // formula divides by duration * 10.
        duration = Integer.parseInt("35");

        ImageView infoNivel = (ImageView) findViewById(R.id.buttonInfoClases);
        infoNivel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the dialog also stops the GIF and pauses the countdown until continue is
                // pressed.
                new DialogInfoSuperSet(MainActivity20.this);
            }
        });

        //Ads
        mBottomBanner= (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonCon = (ImageView) findViewById(R.id.continuar);
        buttonCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If a tick has already recorded time, the new timer resumes from that value, so a
                // pause at 12400 ms continues from 12400 ms rather than from 35 seconds.
                long timeRemaining1 = timeRemaining;
                // Each press of this button starts a fresh timer; the previous one is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining1, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A pause or exit stops the timer only on its next tick, up to 100 ms
                        // later.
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

                // The "voz" preference, true when unset, gates every spoken cue in this screen.
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 =  getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned near the end of onCreate, before any click can reach
                    // this line.
                    ttsManager.initQueue(text1);
                }
            }
        });

        ImageView buttonPau = (ImageView) findViewById(R.id.pausa);
        buttonPau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The GIF stops at once, but the timer goes on until its next tick sees the flag.
                isPaused = true;

            }
        });

        ImageView buttonEx = (ImageView) findViewById(R.id.left);
        buttonEx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags first makes any running timer cancel on its next tick instead
                // of reaching onFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejer = ejercicioName;
                    // Going back announces the current exercise name, while skipping forward
                    // announces the next one.
                    ttsManager.initQueue(pausa + ejer);
                }
                // Previous step: Pause_20; the next button and a finished countdown both go to
                // Pause_21.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                // Passing 0, 0 removes the transition animation, so the pause screen replaces this
                // one without a visible change.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonNext = (ImageView) findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejer = ejercicioNext;
                    ttsManager.initQueue(pausa + ejer);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the dialog leaves isPaused set after it closes, except through its exit
                // button, so the countdown stays stopped until continue is pressed.
                new DialogCerrarRutina(MainActivity20.this);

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
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        // progressBar and textView are assigned here, before the first timer below starts ticking.
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(MainActivity20.this);

        long timeRemaining1 = duration * 1000;
        // Ticks every 100 ms. Each tick shows whole seconds (34999 ms shows 34) and a progress of
        // millis / (duration * 10): 35000 / 350 = 100 at the start, 17500 / 350 = 50 halfway, so
        // the bar runs from 100 down to 0.
        countDownTimer = new CountDownTimer(timeRemaining1, 100) {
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

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop so the GIF animates only while the activity is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves directly; it shows the same exit dialog as the
        // close button and pauses the workout.
        new DialogCerrarRutina(MainActivity20.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached through onFinish of whichever timer runs out; it sets the bar to 0 in case the last
     * tick left a small value, optionally whistles ("pito", true when unset), announces the next
     * exercise, then moves on to Pause_21.
     */
    private void onCountdownFinish(){

        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejer = ejercicioNext;
            ttsManager.initQueue(pausa + ejer);
        }

        startActivity(new Intent(MainActivity20.this, Pause_21.class));
        overridePendingTransition(0, 0);
        // Finishing removes this screen from the back stack, so Back on the pause screen does not
        // return to a finished exercise.
        finish();
    }

    /**
     * Builds and shows the exit confirmation as soon as it is constructed; callers keep no
     * reference to it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or Back closes the dialog just as the close icon and
            // continue button do, leaving the workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // The three views come from cuadro_dialogo_cerrar_rutina; if the layout lacks one of
            // these ids, findViewById returns null and setting its listener fails.
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonClose = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //set up buttons
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the workout cancelled so no timer tick carries on, then opens the
                    // level screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_2.class));
                    dialog.dismiss();
                    // Finishing after starting the level screen removes this workout step from the
                    // back stack.
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //now that the dialog is set up, it's time to show it
            dialog.show();


        }
    }

    /**
     * Builds one request with DEVICE_ID registered as a test device and loads it into the bottom
     * banner; the listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard these lifecycle calls on the banner field.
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
        // Releases the banner's resources when the activity is destroyed, after the skip, finish
        // or exit paths call finish().
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
