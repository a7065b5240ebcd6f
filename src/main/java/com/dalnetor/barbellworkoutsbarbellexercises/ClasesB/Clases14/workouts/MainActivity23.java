/*
 * Runs one timed exercise screen: it shows a title, an animated GIF read from assets and a
 * circular countdown of 35 seconds, with optional spoken cues. Two countdown timers built from the
 * same pattern share the isPaused, isCanceled and timeRemaining fields, so every control that
 * pauses only sets a flag, and the play control rebuilds a timer from the last remaining time.
 * When the countdown ends, or when the right arrow is tapped, the screen moves to Pause_24 and
 * finishes; the left arrow goes to Pause_23 instead. Back and close open a confirmation dialog,
 * and the banner ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Length of the countdown in seconds; it sets the starting time and is also the base of the
     * progress divisor, so changing it rescales both.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last live tick; the play button restarts from this value, so it is
     * only as fresh as the most recent 100 ms tick.
     */
    private long timeRemaining = 0;
    /**
     * Kept so the play button can cancel the running timer before starting a new one, so two
     * timers do not both drive the views.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Each chained assignment fills both a field and a local; ejercicioNext is read from the
        // same string resource as the title, and it is what the voice says before moving to
        // Pause_24.
        String title = ejercicioName = getResources().getString(R.string.barra_m7_4);
        String desc = ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_4);
        String gif = ejercicioGif = "barra_m7_4.gif";
        String video = ejercicioVideo = "Cav2_2N9-d8";
        ejercicioNext = getResources().getString(R.string.barra_m7_4);

        ImageView coverImageView = findViewById(R.id.image);
        coverImageView.setImageResource(R.drawable.clases_b_14);

        //titulo del ejercicio
        TextView tv = findViewById(R.id.titulo);
        tv.setText(title);

        //gif del ejercicio
        gifImageView = findViewById(R.id.gifImageView);
        //Obtenemos el gif desde los assets
        try {
            // The whole GIF is read into a byte array before the view animates it; if opening or
            // reading fails, the empty catch leaves the view without an animation and setup goes
            // on.
            InputStream inputStream = getAssets().open(gif);

            //Metodo para obtener el byte array del archivo gif

            byte[] gifBytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        //El string del dialogo informativo del ejercicio
        final String titu = ejercicioName;
        // These final locals, with titu above, let the anonymous listener read the values; tapping
        // the card stops the GIF and sets isPaused before opening DetailActivityClases with four
        // extras.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // imagen small del ejercicio
        ImageView ivDialog = findViewById(R.id.ejer23);
        ivDialog.setImageResource(R.drawable.ic_tool_8);

        LinearLayout cardView = findViewById(R.id.info);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });


        // Default shared preferences hold the voz and pito flags, both read with a default of
        // true, so sound stays on until a setting turns it off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 35 seconds, which becomes the 35 000 ms start of the first timer below.
        duration = Integer.parseInt("35");


        final ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase14(MainActivity23.this);
            }
        });


        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming clears both flags and builds a fresh timer from timeRemaining, because
                // a timer that cancelled itself is not restarted; the previous timer is cancelled
                // first so it stops.
                long timeInMilliseconds = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timeInMilliseconds, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops a timer from outside here. It checks the flags on
                        // each 100 ms tick and cancels itself, so stopping can lag by up to one
                        // tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division shows whole seconds rounded down, so 34 999 ms
                            // reads 34.
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress is a share of the full duration, not of the resumed span:
                            // with duration 35 the divisor is 350, so 35 000 ms gives 100, 17 500
                            // ms gives 50 and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The voz preference gates every spoken cue in this class and counts as on when
                // unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }


            }
        });

        final ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause only sets the flag; the running timer sees it on its next tick and cancels
                // itself, leaving timeRemaining at the last value shown.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        final ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the timer cancel itself on its next tick instead of
                // writing to views of a finishing screen; the speech names the current exercise
                // before Pause_23 replaces this screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(text + next);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Zero for both animations turns off the transition, and finish removes this
                // activity from the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        final ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as the left arrow, but it announces ejercicioNext and opens
                // Pause_24, the same target the end of the countdown uses.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(text + next);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        final ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before pausing; its exit button sets isCanceled and returns
                // to ClaseB_14Activity.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        final ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        //progress bar circular
        progressBar = findViewById(R.id.progressBar);
        // progressBar and textView are assigned after the listeners above are created; this works
        // because the listeners and timer callbacks read these fields only when they run, after
        // this point.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);


        //voz activity
        ttsManager = new TTSManager();
        // TTS is set up before the first timer starts and before any click can happen, since the
        // play, pause, arrow and finish paths all call initQueue on it.
        ttsManager.init(this);

        // 35 * 1000 gives 35 000 ms, counted down with a tick every 100 ms.
        long timeInMilliseconds = duration * 1000;

        // This first timer mirrors the one the play button builds; keep both onTick bodies in
        // step, as each does the flag check and writes timeRemaining.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timeInMilliseconds, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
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

    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, started here and stopped in onStop,
        // whatever the timer flags say.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //dialogo para cerrar la rutina
    private class DialogCerrarRutina {
        /**
         * Creating an instance shows the dialog at once and the object is not kept; the close and
         * continue buttons only dismiss it, leaving isPaused set so the countdown stays stopped.
         */
        private DialogCerrarRutina(final Context context) {


            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // settting custom layout to dialog
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);


            buttonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // isCanceled is set before leaving so any timer still ticking cancels itself
                    // rather than reaching onCountdownFinish after the user has quit.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), ClaseB_14Activity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.show();

        }
    }

    //al terminar el tiempo del progress bar
    private void onCountdownFinish() {

        // Reached only when a timer runs out with no paused or cancelled tick stopping it; the bar
        // is set to 0 directly because the last tick can come before zero.
        progressBar.setProgress(0);

        // sonido
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle is gated by the pito preference, on by default.
            com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(text + next);
        }

        // The natural end leads to Pause_24, the same screen as the right arrow.
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Registered as a test device in the ad request built below.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private void setUpBottomBanner() {

        // The request is loaded first and the listener attached afterwards; both callbacks are
        // empty, so nothing waits on the ad loading.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Callbacks are only necessary if you're doing something special like waiting to show the
        // bottom banner until the ad is loaded.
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
    public void onBackPressed() {
        // Back is overridden to show the confirmation dialog instead of closing, and it pauses the
        // timer and GIF in the meantime.
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed, paused and destroyed along with the activity, so it stops its
        // work while the screen is hidden or gone.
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
