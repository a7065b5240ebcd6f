/*
 * Runs a 60-second rest countdown before one exercise of a barbell routine. It shows that
 * exercise's name, looping GIF and image, then opens the next exercise screen when time runs out.
 * A CountDownTimer ticking every 100 ms writes the seconds and progress into the views and stores
 * timeRemaining. The isPaused and isCanceled flags are set by the pause, info, share, close, skip
 * and back actions, and they make the next tick cancel the timer. The continue button builds a
 * fresh timer from timeRemaining, so pause and resume is a cancel-then-recreate cycle. Speech and
 * the whistle depend on the "voz" and "pito" preferences, and the ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Single-screen activity whose timer and navigation logic is all wired in onCreate through
 * anonymous listeners that share the fields below.
 */
public class Pause_24 extends AppCompatActivity {

   /**
    * Registered as a test device in the banner's ad request built in setUpBottomBanner.
    */
   public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    /**
     * Exercise data set once in onCreate. ejercicioName is spoken on finish and on skip forward,
     * and the four values are passed to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken when jumping back to the previous screen; here it holds the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;
    private TTSManager ttsManager = null;


    private AdView mBottomBanner;

    /**
     * Full rest length in seconds and also the divisor base for progress, so a resumed timer still
     * measures progress against the whole 60 seconds.
     */
    private int duration;

    /**
     * Set by every pausing action and cleared only by the continue button; a tick that finds it
     * true cancels the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (skip or exit). Like isPaused, it stops the timer at its
     * next tick, and continue clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick, and the starting point of the timer built by
     * the continue button. Stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each continue press, so listeners must go through this field rather than hold on
     * to an earlier timer.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotating the device does not recreate the activity and run
        // onCreate again with a new countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_15);
        ejercicioName = getResources().getString(R.string.barra_m3_15);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_15);
        ejercicioGif = "barra_m3_15.gif";
        ejercicioVideo = "2kt9o2PNYZ0";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is read whole from the assets folder into memory before being handed to the
            // view.
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (final IOException e) {
            // Without the asset no animation is shown
        }

        ImageView ejer = findViewById(R.id.ejer24);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and paints it in the red color.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_15);

        // Final copies so the anonymous info listener can capture the values.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout Informacion = (LinearLayout) findViewById(R.id.info);
        Informacion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // This pause is not undone on return from the detail screen; the user must press
                // continue.
                isPaused = true;

                Intent i = new Intent(Pause_24.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo2);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length is fixed at 60 seconds, so milliseconds below becomes 60000.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar is drawn flipped as it empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The speech engine is set up before the countdown so the finish and button callbacks can
        // queue text.
        ttsManager.init(this);

        long milliseconds = duration*1000;

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase15(Pause_24.this);

            }
        });

        // Ticks every 100 ms over 60000 ms.
        countDownTimer = new CountDownTimer(milliseconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Both flags are checked because skip and exit set isCanceled while pause sets
                // only isPaused. Either one ends this timer and leaves timeRemaining at its last
                // value. Seconds use integer division, so 59950 ms shows 59.
                if (!isPaused && !isCanceled) {
                    /**here you can display the progress*/
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    /**here you can update your progress bar*/
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // Progress is millisUntilFinished / 600 here: 60000 ms gives 100, 30000 ms
                    // gives 50, and anything under 600 ms gives 0.
                    progressBar.setProgress(progress);

                    // Store the time remaining
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer cancels itself from within its own tick; resuming needs a new
                    // timer from the continue button.
                    cancel();
                }
            }


            @Override
            public void onFinish() {

                // Both preferences default to true when never set, so the whistle and speech are
                // on unless turned off.
                if (sharedPref.getBoolean("pito",true)) {

                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz",true)) {

                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // finished
                progressBar.setProgress(0);
                // Moves on to the next exercise screen with no transition animation.
                Intent i = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so back from the next screen does not return here.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor builds and shows the dialog itself; the reference is not used
                // afterwards.
                DialogCerrarRutina mensaje = new DialogCerrarRutina(Pause_24.this);

                // Stop the gifImageView
                gifImageView.stopAnimation();

                // Set isPaused to true to stop the timer
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Sharing pauses the countdown too, and it stays paused when the chooser closes.
                isPaused = true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speech is queued only when the "voz" preference is on, default true.
                if (sharedPref.getBoolean("voz",true)) {
                    // Speak "GO ON"
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // Start the gifImageView
                gifImageView.startAnimation();

                // Set isPaused to false to continue the timer
                isPaused = false;
                // Both flags must be false, or the new timer would cancel itself on its first
                // tick.
                isCanceled = false;

                /** Create a new CountDownTimer starting from timeRemaining */
                long timeRemainingLocal = timeRemaining;
                // The old timer is cancelled first so a press while already running leaves only
                // one timer ticking into the views. For example, paused at 42000 ms, the new timer
                // restarts at 42000 and shows progress 70.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // If no tick has run yet, timeRemaining is still 0 and this timer starts from
                // zero.
                countDownTimer = new CountDownTimer(timeRemainingLocal, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            /**here you can display the progress*/
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            /**here you can update your progress bar*/
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Store the time remaining
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // This finish speaks the name but plays no whistle, unlike the first
                        // timer's finish.
                        if (sharedPref.getBoolean("voz",true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);

                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Stop the gifImageView
                gifImageView.stopAnimation();

                // Set isPaused to true to stop the timer
                isPaused = true;

                // The pause is announced only when the "voz" preference is on.
                if (sharedPref.getBoolean("voz",true)) {
                    // Speak "PAUSE"
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Set isPaused to true to stop the timer
                isPaused = true;
                // isCanceled makes the current timer stop at its next tick before this screen
                // finishes.
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                // Goes back to the previous exercise screen. Plain finish removes only this
                // activity from the back stack.
                Intent i = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Set isPaused to true to stop the timer
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Skips the rest of the pause and opens the next exercise at once.
                Intent i = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly; it pauses the countdown and asks through the close dialog.
        DialogCerrarRutina mensaje = new DialogCerrarRutina(this);

        // Stop the gifImageView
        gifImageView.stopAnimation();

        // Set isPaused to true to stop the timer
        isPaused = true;
    }


    /**
     * Builds a request that marks DEVICE_ID as a test device, loads the banner and attaches a
     * listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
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
        // Null checks guard the banner calls; the field is assigned in onCreate.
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

    /**
     * Confirm-exit dialog that is shown as soon as it is constructed. It uses the outer activity's
     * flags and methods.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(Context context) {

            Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it with the countdown
            // still paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView exit = dialog.findViewById(R.id.buttonCerrar);
            Button exit2 = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);


            exit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closing only dismisses the dialog; the timer and GIF stay stopped until the
                    // continue button on the main screen.
                    dialog.dismiss();
                }
            });

            exit2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Flags the timer to stop, finishes this screen and opens ClaseB_15Activity.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), ClaseB_15Activity.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same as closing: dismissing does not resume the countdown.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

}
