/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and a looping
 * GIF, counts 35 seconds down on a text view and a progress bar, and speaks cues through
 * TTSManager while the "voz" preference is on. The timer started in onCreate updates the views ten
 * times a second. Pause, info, close and back handlers do not cancel that timer; they set
 * isPaused, and the timer cancels itself on its next tick, while continuar builds a new timer from
 * timeRemaining. Finishing the countdown or tapping right opens Pause_21, tapping left opens
 * Pause_20, and the close dialog can return to Clase1ActivityNivel_2; each of these finishes this
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;


    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * isPaused stops view updates and makes the running timer cancel itself; isCanceled is also
     * set when the screen is being left. Both are cleared again only by the continuar handler.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Exercise length in seconds. The tick handlers divide by it to scale the progress bar, so it
     * must stay above 0.
     */
    private int duration;
    /**
     * Milliseconds left at the last tick that ran while not paused; continuar restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Keeps the latest timer so continuar can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    // AdMob
    private AdView mBottomBanner;

    // ID for the test device
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so a rotation never recreates the activity and starts a second
        // timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.activity_clase_ejercicio_superset);


        // Per-screen content: the title, description and next exercise come from string resources,
        // the GIF is a file name in assets, and the video value is passed on only as an extra.
        ejercicioName = getResources().getString(R.string.barra_m1_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_11);
        ejercicioGif = "barra_m1_11.gif";
        ejercicioVideo = "QUvr8_RHHno";
        ejercicioNext = getResources().getString(R.string.barra_m1_10);


        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_01);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array for GifImageView. On IOException the view
        // stays empty and the rest of onCreate still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Send data from intent to DetailActivity
        final String titulo = ejercicioName;
        // These final locals, with titulo above, let the anonymous listener below capture the
        // values.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Pauses the GIF and the timer, then opens DetailActivityClases with the four extras.
        // Coming back does not restart the countdown; the user must tap continuar.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;


                Intent i = new Intent(MainActivity20.this, DetailActivityClases.class);

                // Send data from intent to DetailActivity
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);

                // Start DetailActivity
                MainActivity20.this.startActivity(i);
            }
        });

        // Default preferences; "voz" (speech) and "pito" (whistle) are both read with true as the
        // default.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, which becomes 35000 ms for the first timer further down.
        duration = Integer.parseInt("35");

        ImageView buttonDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The timer is paused before the dialog is created, and nothing in this handler
                // resumes it.
                new DialogInfoSuperSet(MainActivity20.this);
            }
        });

        // AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, because setUpBottomBanner calls loadAd on it.
        setUpBottomBanner();

        ImageView cont = (ImageView) findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both flags before building the timer matters: otherwise the first tick
                // would see them set and cancel the new timer at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long msLeft = timeRemaining;

                // Resuming starts a new timer from the last saved remaining time. The earlier
                // timer is canceled here first, so only one timer updates the views. If continuar
                // is tapped before any tick has saved a
                // value, timeRemaining is still 0 and the timer finishes at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(msLeft, 100) {

                    @Override
                    public void onTick(long msUntilFinished) {
                        // Pausing never calls countDownTimer.cancel(), so each tick checks the
                        // flags and the timer cancels itself. A paused timer therefore stops within
                        // one 100 ms tick and never reaches onFinish.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(msUntilFinished / 1000));
                            int mDuration = duration;
                            // Scales the remaining time to the bar. With duration 35 the divisor
                            // is 350, so 35000 ms gives 100 and 17500 ms gives 50, while the text
                            // shows 17500 / 1000 = 17.
                            int setTo = (int) (msUntilFinished / (mDuration * 10));
                            // updates progress bar position 10x per second
                            progressBar.setProgress(setTo);
                            timeRemaining = msUntilFinished;
                        } else {
                            // paused or canceled, stop the countdown
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // Play sound
                if (sharedPref.getBoolean("voz", true)) {
                    String queueMsg = getResources().getString(R.string.sn_weiter);
                    // start tts
                    ttsManager.initQueue(queueMsg);
                }
            }
        });

        // Button action to stop countdown
        final ImageView pause_icon = (ImageView) findViewById(R.id.pausa);
        // Only sets isPaused and stops the GIF. The timer finds the flag on its next tick and
        // cancels itself, and timeRemaining keeps the value continuar will resume from.
        pause_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Play sound
                if (sharedPref.getBoolean("voz", true)) {
                    String queueMsg = getResources().getString(R.string.sn_pause);
                    // start tts
                    ttsManager.initQueue(queueMsg);
                }
                isPaused = true;
            }
        });

        // Left
        ImageView left = (ImageView) findViewById(R.id.left);
        // Leaves for Pause_20. Setting isCanceled along with isPaused keeps a pending tick from
        // writing to the views after finish.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                isPaused = true;
                isCanceled = true;

                // play current exercise name
                if (sharedPref.getBoolean("voz", true)) {
                    String queueMsg = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // start tts
                    ttsManager.initQueue(queueMsg + next);
                }
                // Close Class and go to Pause_20
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation, and finish removes this screen
                // so Back cannot return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Right
        ImageView right = (ImageView) findViewById(R.id.right);
        // Mirrors the left handler but announces ejercicioNext and opens Pause_21, the same target
        // the countdown reaches when it runs out.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                // play next exercise name
                if (sharedPref.getBoolean("voz", true)) {
                    String queueMsg = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    // start tts
                    ttsManager.initQueue(queueMsg + next);
                }
                // Close Class and go to Pause_21
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });


        // Close routine
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before the flags are set. The timer reads the flags only on
                // its next tick, so this order does not change how it stops.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // Share
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed text through the system chooser. The timer is paused first and
                // stays paused when the user returns.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT,
                        shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });

        // set up progress bar and timer text
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill and drain from the opposite side, so it
        // shrinks as setProgress values fall toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // create a new TextToSpeech object
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //make and start a new countdown (durantion * 1000 = milliseconds)
        long mUntilFinished = duration * 1000;
        countDownTimer = new CountDownTimer(mUntilFinished, 100) {

            @Override
            public void onTick(long msUntilFinished) {
                // The first timer uses the same flag check as the continuar timer, so pausing
                // stops it too, and only continuar starts counting again.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(msUntilFinished / 1000));
                    int mDuration = duration;
                    int setTo = (int) (msUntilFinished / (mDuration * 10));
                    // updates progress bar position 10x per second
                    progressBar.setProgress(setTo);
                    timeRemaining = msUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Started last because onTick writes to progressBar and textView, and both are assigned
        // only a few lines above.
        countDownTimer.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after
        // DetailActivityClases closes, even though the timer stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops GIF playback while the screen is hidden; the countdown is not affected here.
        gifImageView.stopAnimation();
    }

    /**
     * Builds and shows the close-routine dialog entirely in its constructor; callers keep no
     * reference to the instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context c) {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // ColorDrawable(0) is fully transparent, so only the custom layout is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Dismissing through cancelar or continuar leaves isPaused as the caller set it, so
            // the countdown stays stopped until the continuar icon on the screen is tapped.
            cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sets isCanceled so a pending tick cancels the timer, then returns to the
                    // class overview and finishes this activity.
                    isCanceled = true;
                    // Go back to the class overview
                    Intent intent = new Intent(getApplicationContext(), Clase1ActivityNivel_2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour: instead of closing, it shows the close dialog and
        // pauses the GIF and timer.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish, which fires only if no tick has cancelled it. It clears
     * the bar, plays the whistle and speech when enabled, and moves to Pause_21.
     */
    private void onCountdownFinish() {

        // Delete progress
        progressBar.setProgress(0);

        // Play sound
        if (sharedPref.getBoolean("pito", true)) {
            // Runs only while the "pito" preference is on, and by default it is.
            SoundPool.playWhistle(getApplicationContext());
        }
        // played next exercise name
        if (sharedPref.getBoolean("voz", true)) {
            String queueMsg = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            // start tts
            ttsManager.initQueue(queueMsg + next);
        }

        // Go to Pause_21 when progress finish
        startActivity(new Intent(MainActivity20.this, Pause_21.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Requests a banner ad, marking DEVICE_ID as a test device. The listener callbacks are empty,
     * so load results do not change this screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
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

    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Banner lifecycle calls follow the activity's. The null checks cover a lifecycle call
            // made before onCreate assigned mBottomBanner.
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the ad view along with the activity; the countdown keeps running, because
            // only the flags stop it.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
