/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise title and an
 * animated GIF read from assets, and counts down 35 seconds on a text timer and a progress bar.
 * The countdown state lives in the isPaused, isCanceled and timeRemaining fields, which the click
 * handlers set and the running timer reads on each tick. Once either flag is set, the timer
 * cancels itself. Continue builds a new timer from timeRemaining, and a timer that reaches zero
 * calls onCountdownFinish, which replaces this screen with Pause_17. The arrows jump to Pause_16
 * or Pause_17, and close or back opens a dialog that can leave the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.DialogInfoClase9Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Created and initialised only near the end of onCreate. Its first use comes from a click or
     * from the end of the countdown, which both happen after onCreate returns.
     */
    private TTSManager ttsManager = null;
    String ejercicioName;
    /**
     * Set by pause, info, share, close and back. A running timer only stops on its next tick after
     * this turns true, so the flag must be set before any screen change.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through an arrow or the exit button. A live timer then cancels
     * itself and never reaches onFinish, which would open Pause_17 a second time.
     */
    private boolean isCanceled = false;
    /**
     * The last millisLeft seen by a running timer. Continue restarts from this value, so it starts
     * at 0 and is filled in by the first tick of the initial timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TextView textView;
    /**
     * Exercise length in seconds. The progress formula divides by duration * 10, so this must not
     * be 0.
     */
    private int duration;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private SharedPreferences sharedPref;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        // Asset file name, also passed to the detail screen as the "gif" extra.
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        ejercicioNext = getResources().getString(R.string.barra_m3_18);


        final ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_09);

        final TextView textvTitulo = (TextView) findViewById(R.id.titulo);
        textvTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        //Poner Gif
        try
        {
            // Reads the whole GIF from assets into memory for the view. If the asset can't be
            // opened, the exception is caught and the screen opens without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        }
        catch (final IOException e)
        {

        }

        // Final copies so the anonymous listener below can capture them.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        final ImageView ivejer = (ImageView) findViewById(R.id.ejer16);
        ivejer.setImageResource(R.drawable.ic_tool_8);


        final LinearLayout ljinfo= (LinearLayout) findViewById(R.id.info);
        ljinfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Marks the timer as paused before the detail screen covers this one. When the
                // user returns, onStart restarts only the GIF, and the countdown waits for
                // Continue.
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35, so the timer below runs for 35000 ms.
        duration = Integer.parseInt("35");


        ImageView buttonInfoClases =(ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        gifImageView.stopAnimation();
                        isPaused = true;
                        // The dialog is built and shown in its constructor, so no reference needs
                        // to be kept.
                        new DialogInfoClase9Entreno13(MainActivity16.this);
                    }
                });


        //Funcionamiento Admod
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Fin Admob

        ImageView continuar =(ImageView) findViewById(R.id.continuar);
        // Continue handler: clears both flags before creating the new timer, so that timer's first
        // tick does not cancel it at once.
        continuar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last millisLeft saved by whichever timer was running. Each tap
                // makes a new timer, and the old one is cancelled first. So timeRemaining is only
                // accurate to within one 100 ms tick.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisLeft) {
                        // Pausing only sets the flags, and the running timer sees them here and
                        // cancels itself.
                        if(isPaused || isCanceled) {
                            cancel();

                        } else {
                            textView.setText(String.valueOf(millisLeft / 1000));
                            // Same progress scale as the initial timer: for example, millisLeft
                            // 17500 with duration 35 gives 17500 / 350 = 50.
                            int progress = (int)(millisLeft / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisLeft;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference gates every spoken cue on this screen and defaults to on
                // when it was never saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String voz =getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(voz);
                }

            }
        });


        ImageView pausa =(ImageView) findViewById(R.id.pausa);
        // Pause only stops the GIF, speaks, and sets the flag. The timer object stays in
        // countDownTimer and ends itself on its next tick.
        pausa.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String voz =getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(voz);
                }

                isPaused = true;

            }
        });

        ImageView left =(ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Both flags are raised so the running timer ends without firing onFinish after
                // this screen is gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String voz =getResources().getString(R.string.pausa);
                    String nombre = ejercicioName;

                    // The spoken cue is the pause string followed directly by the exercise name,
                    // with no separator added here.
                    ttsManager.initQueue(voz+nombre);
                }

                Intent nextScreen = new Intent(MainActivity16.this,
                        Pause_16.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                // Finishing removes this exercise from the back stack, so back on the pause screen
                // does not return to it. The zero-length transition above makes the switch
                // instant.
                finish();

            }
        });

        ImageView right =(ImageView) findViewById(R.id.right);
        // Skip-forward handler: goes to the same Pause_17 screen that a finished countdown opens,
        // and announces ejercicioNext instead of ejercicioName.
        right.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String voz =getResources().getString(R.string.pausa);
                    String nombre = ejercicioNext;

                    ttsManager.initQueue(voz+nombre);
                }

                Intent nextScreen = new Intent(MainActivity16.this,
                        Pause_17.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonClose =(ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // Shows the exit dialog, then stops the GIF and the countdown behind it.
                        // Dismissing the dialog does not resume either; the user must tap
                        // Continue.
                        new DialogCerrarRutina(MainActivity16.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
                });


        ImageView buttonShare =(ImageView) findViewById(R.id.buttonShare);

        // Opens the system chooser with a plain-text share and pauses the countdown first, because
        // the chooser covers the screen.
        buttonShare.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        gifImageView.stopAnimation();
                        isPaused = true;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(shareIntent, "Share with"));

                    }
                });



        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn from the opposite end while the progress value
        // falls toward 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 * 1000 = 35000 ms. The int product fits easily for any small duration.
        long duraciones = duration * 1000;

        // The initial timer is stored in countDownTimer, so the first Continue tap can cancel it
        // before starting its own.
        countDownTimer = new CountDownTimer(duraciones, 100) {
            @Override
            public void onTick(long millisLeft) {
                if(isPaused || isCanceled) {
                    cancel();

                } else {
                    textView.setText(String.valueOf(millisLeft / 1000));
                    // Maps the remaining time to 0–100: at the start 35000 / 350 = 100, and at
                    // 3500 ms left the value is 10.
                    int progress = (int) (millisLeft / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisLeft;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    /**
     * Exit confirmation dialog. It is built and shown entirely inside the constructor and uses the
     * outer activity's flags and navigation.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Can be dismissed by back or by tapping outside. That leaves the countdown paused, as
            // the caller already set isPaused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar=(ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir=(Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar=(Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            dialog.dismiss();

                        }
                    });

            buttonSalir.setOnClickListener(
                    new Button.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Set before navigating so the paused timer, if still live, cancels on
                            // its next tick instead of finishing and opening the pause screen.
                            isCanceled = true;

                            Intent startPage = new Intent(
                                    getApplicationContext(),
                                    Clase9ActivityEntreno13.class);
                            startActivity(startPage);
                            dialog.dismiss();
                            // Closes this exercise so the routine list opened above replaces it
                            // rather than sitting on top of it.
                            finish();
                        }
                    });

            buttonContinuar.setOnClickListener(
                    new Button.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

            dialog.show();
        }
    }

    /**
     * Restarts the GIF whenever the screen becomes visible again. The countdown is not restarted
     * here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while hidden. The countdown is not touched here, so it keeps running unless a
     * flag was already set.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    /**
     * Back does not leave directly; it asks through the exit dialog and pauses the countdown
     * meanwhile.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs only when a timer counts down to zero without being cancelled by the flags.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference controls the end whistle and defaults to on.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String voz =getResources().getString(R.string.pausa);
            String nombre = ejercicioNext;

            ttsManager.initQueue(voz+nombre);
        }

        // Same destination as the right arrow, so a finished exercise and a skipped one lead to
        // the same screen.
        Intent nextScreen = new Intent(MainActivity16.this,
                Pause_17.class);
        startActivity(nextScreen);
        overridePendingTransition(0, 0);
        finish();
    }


    //Funcionamiento Admod
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";
    /**
     * Bound in onCreate before setUpBottomBanner is called. The lifecycle methods below check for
     * null before using it.
     */
    private AdView mBottomBanner;

    /**
     * Loads one banner request as soon as the screen is created.
     */
    private void setUpBottomBanner() {

        // Marks one device as a test device in the Mobile Ads builder before building the request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("90F7571BD35A8779DEA586669D495918")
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

    /**
     * Forwards resume, pause and destroy to the banner so it follows the activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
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
    //Fin


}
