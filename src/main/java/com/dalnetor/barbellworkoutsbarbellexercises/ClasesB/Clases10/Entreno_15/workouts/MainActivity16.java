/*
 * A timed exercise screen for one barbell exercise: it shows the exercise title, an animated GIF
 * loaded from assets, a 35-second countdown with a progress bar, and a bottom banner ad. The
 * running countdown stops only when a button sets the shared isPaused or isCanceled flag. Continue
 * builds a new timer from timeRemaining, which the last unpaused tick wrote. When the countdown
 * ends, or the left or right arrow is pressed, the screen may play a whistle and speak a cue, then
 * starts the matching pause screen and finishes itself. The "voz" and "pito" preferences, both
 * true by default, turn the spoken cues and the whistle on or off.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.Clase10ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.DialogInfoClase10Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    private TTSManager ttsManager = null;

    /**
     * Passed to the ad request builder as a test device, so ads served to that device are test
     * ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Both flags are read on every timer tick. Setting either one makes the running CountDownTimer
     * cancel itself on its next tick, so pausing never stops the timer directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Countdown length in seconds; also the divisor base that turns remaining milliseconds into a
     * progress value.
     */
    private int duration;
    /**
     * Milliseconds left as of the last unpaused tick; the continue button restarts from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * Only the newest timer is held here; a replaced timer keeps ticking until it reads a set
     * flag.
     */
    private CountDownTimer countDownTimer;
    /**
     * ejercicioNext holds the name the right arrow and the finish handler speak.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo,ejercicioNext;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";
        ejercicioNext = getResources().getString(R.string.barra_m3_7);

        ImageView thumbnail= (ImageView)this.findViewById(R.id.image);
        thumbnail.setImageResource(R.drawable.clases_b_10);

        TextView textView1= (TextView)this.findViewById(R.id.titulo);
        textView1.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF bytes are read whole from assets; on an IOException the view is left without
            // an animation and the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // Final copies so the anonymous info listener can put them into the detail Intent.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer16= (ImageView)this.findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_tool_8);


        LinearLayout linearLayout2 = (LinearLayout)this.findViewById(R.id.info);
        linearLayout2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the details pauses the countdown; it resumes only through the continue
                // button.
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo",title);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Yields 35, so the first timer runs 35000 ms.
        duration = Integer.parseInt("35");

        final ImageView imageButton = (ImageView) this.findViewById(R.id.buttonInfoClases);
        imageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is not kept; the countdown stays paused after it closes until
                // continue is pressed.
                new DialogInfoClase10Entreno15(MainActivity16.this);
            }
        });

        // Banner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        final ImageView imageButton2 = (ImageView) this.findViewById(R.id.continuar);
        imageButton2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Clearing both flags before the new timer starts keeps its first tick from
                // cancelling it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The old timer is cancelled here so two timers never update the same text and
                // progress bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time to a 0 to 100 scale: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Written on each tick, so a later pause resumes from within 100 ms of
                            // where it stopped.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();
                // ttsManager is set up later in onCreate, but before any click can reach this
                // handler.
                if (sharedPref.getBoolean("voz",true))
                {
                    String text1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text1);
                }

            }
        });

        final ImageView imageButton3 = (ImageView) this.findViewById(R.id.pausa);
        imageButton3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Sets only the flag; the timer cancels itself on its next tick, at most 100 ms
                // later.
                isPaused = true;
            }
        });


        final ImageView imageButton4 = (ImageView) this.findViewById(R.id.left);
        imageButton4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                isPaused = true;
                // isCanceled is also set so the timer stops ticking after finish() and never
                // reaches onCountdownFinish.
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text1 = ejercicioName;
                    ttsManager.initQueue(text+text1);
                }
                // The left arrow goes to Pause_16, while the right arrow and a finished countdown
                // both go to Pause_17.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // Zero animation ids make the swap to the next screen instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        final ImageView imageButton5 = (ImageView) this.findViewById(R.id.right);
        imageButton5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text1 = ejercicioNext;
                    ttsManager.initQueue(text+text1);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        final ImageView imageButtonClose = (ImageView)this.findViewById(R.id.buttonClose);
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Building the dialog object shows the dialog; it does not need to be stored.
                DialogCerrarRutina dialogcerrarrutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // Share
        final ImageView buttonShare = (ImageView)this.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Code here executes on main thread after user presses button
                gifImageView.stopAnimation();
                isPaused = true;

                // A plain-text ACTION_SEND shown through a chooser, so the user picks the app that
                // receives the store link.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);

                i.setType("text/plain");

                i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar shrinks toward the opposite side as progress drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created before the first timer starts, because later taps and onCountdownFinish call
        // initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // duration is an int, so the product is computed in int and then widened to long; 35 gives
        // 35000.
        long startTime = duration * 1000;

        // Start countdown timer
        countDownTimer = new CountDownTimer(startTime, 100) {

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
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it starts here and stops in onStop.
        gifImageView.startAnimation();

    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    // Dialog close training
    @Override
    public void onBackPressed() {
        // The back key does not leave at once; it pauses and asks through the close dialog.
        DialogCerrarRutina dialogcerrarrutina = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;


    }

    /**
     * The constructor does all the work: it builds, wires and shows a title-less dialog, and the
     * instance is never used afterwards.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog like the close icon; the
            // countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));  // round box or hallowed box

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView imageButtonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir =(Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar= (Button) dialog.findViewById(R.id.buttonContinuar);

            imageButtonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before finish() so the orphaned timer cancels itself on its next tick.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno15.class);
                    // Exits to the workout's overview screen rather than to the previous activity.
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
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

    /**
     * Runs from onFinish of whichever timer reached zero; isCanceled is not set here, since a
     * finished timer raises no more ticks.
     */
    private void onCountdownFinish() {
        // The last tick can leave a small nonzero value, so the bar is cleared to 0 here.
        progressBar.setProgress(0);

        // The whistle and the spoken cue are independent; either, both or neither may play.
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)) {
            String text = getResources().getString(R.string.pausa);
            String text1 = ejercicioNext;
            ttsManager.initQueue(text+text1);
        }
        // A completed exercise leads to the same pause screen as the right arrow.
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    // Cargar anucio del banner
    private void setUpBottomBanner() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Begin loading the banner.
        mBottomBanner.loadAd(adRequest);

        // Set the AdListener.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The null check guards the lifecycle callbacks in case the banner view was not found in
        // the layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the AdView's resources; the GIF and the TTS manager are not released here.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
