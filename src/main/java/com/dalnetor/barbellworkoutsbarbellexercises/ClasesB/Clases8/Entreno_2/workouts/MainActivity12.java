/*
 * Runs one timed exercise screen of a workout sequence. It shows a looping GIF loaded from the app
 * assets and counts down a fixed number of seconds on a text label and a progress bar. It can
 * speak cues through text-to-speech and play a whistle, and it leaves for a neighbouring pause
 * screen by swipe buttons or when time runs out. The two flags isPaused and isCanceled are shared
 * by every button handler and both timer instances. Handlers only set these flags, and the running
 * timer reads them on its next tick to stop itself, keeping the time left in timeRemaining so
 * "continue" can rebuild a timer from that point.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity12 extends AppCompatActivity {
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by every handler that halts the exercise, and cleared only by the continue button; while
     * true, the next timer tick cancels the timer.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left, so a timer still ticking cancels itself instead of
     * updating views of a finished activity.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continue builds its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in whole seconds; both progress formulas divide by a value derived from it,
     * so it must stay above zero.
     */
    private int duration;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken when moving forward either by the right button or
     * when the countdown ends.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);
        // The exercise title, description, asset GIF name, video id and next-exercise name are
        // fixed for this screen; the info button passes the first four on.
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";
        ejercicioNext = getResources().getString(R.string.barra_m2_12);

        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_08);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        byte[] bytes = null;
        try {
            // Reads the whole GIF asset into memory; if the asset can't be opened, the exception
            // is swallowed and the view simply shows no animation while the timer still runs.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies let the anonymous click listener below hand the current exercise data to
        // the detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView)findViewById(R.id.ejer12)).setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Halts the countdown while the detail screen is open; coming back does not resume
                // it, the user has to press continue.
                isPaused = true;

                Intent myIntent = new Intent(MainActivity12.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu);
                myIntent.putExtra("desc", des);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                MainActivity12.this.startActivity(myIntent);
            }
        });

            // Prepare preference settings
            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Initialize the duration of the timer
        duration = Integer.parseInt("35");

        (findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is shown by its own constructor, so creating it is enough; the timer
                // is halted as with the other overlays.
                new DialogInfoWeider(MainActivity12.this);
            }
        });

            // Prepare the Banner ads
            mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
            // Loads the banner now; onResume, onPause and onDestroy later forward the lifecycle to
            // the same view.
            setUpBottomBanner();

            (findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;
                    // This local shadows the field of the same name and holds milliseconds, not
                    // seconds. If continue is pressed before any tick has stored a value,
                    // timeRemaining is still 0 and the new timer finishes at once.
                    final long duration = timeRemaining;

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(duration, 100) {
                        public void onTick(long millisUntilFinished) {
                            // Only continue stops a timer from outside; pausing or cancelling
                            // only sets the flags, and the timer cancels itself on its next tick,
                            // at most 100 ms later.
                            if (!isPaused && !isCanceled) {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                // Dividing by duration*10 turns milliseconds into percent of the
                                // full run; with 35 seconds the divisor is 350, so 17500 ms left
                                // gives 50.
                                int i = (int) (millisUntilFinished / (MainActivity12.this.duration * 10));
                                progressBar.setProgress(i);
                                timeRemaining = millisUntilFinished;
                            } else {
                                cancel();
                            }
                        }

                        public void onFinish() {
                            onCountdownFinish();
                        }
                    }.start();

                    // Voice cues default to on when the "voz" preference has never been written.
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(text);
                    }
                }
            });

            // Initialize the controls
            (findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();

                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(text);
                    }
                    // The flag is set after the spoken cue is queued; the timer keeps ticking for
                    // up to one more interval before it sees the flag.
                    isPaused = true;
                }
            });

            (findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPaused = true;
                    // Both flags are raised before finish so the still-running timer cancels on
                    // its next tick instead of firing onFinish and starting a second pause screen.
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String ejercicio = getResources().getString(R.string.pausa);
                        String desc = ejercicioName;
                        ttsManager.initQueue(ejercicio + desc);
                    }

                    // Goes back to the pause screen that precedes this exercise, with no
                    // transition animation, and closes this one.
                    Intent intent = new Intent(MainActivity12.this, Pause_12.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });

            (findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String ejercicio = getResources().getString(R.string.pausa);
                        String desc = ejercicioNext;
                        ttsManager.initQueue(ejercicio + desc);
                    }

                    // Moves forward to the same pause screen that onCountdownFinish opens when
                    // time runs out.
                    Intent intent = new Intent(MainActivity12.this, Pause_13.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });

            (findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only pauses here; the dialog's exit button is what actually leaves the
                    // routine.
                    new DialogCerrarRutina(MainActivity12.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
                }
            });

            (findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    startActivity(Intent.createChooser(shareIntent, "Share with")); // share dialog
                }
            });

            // Prepare the progress bar
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Rotating the bar by 180 degrees makes it empty toward the opposite side as the
            // progress value drops.
            progressBar.setRotation(180f);
            textView = (TextView) findViewById(R.id.timer);

            // Init the text-to-speech comp
            ttsManager = new TTSManager();
            ttsManager.init(this);

            // Start the timer
            final long duration = MainActivity12.this.duration * 1000;
            countDownTimer = new CountDownTimer(duration, 100){
                // Run for every 100 milliseconds
                public void onTick(long millisUntilFinished){
                    if(!isPaused && !isCanceled) {
                        // Update the remaining and countdown progress bar
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Here duration is the local millisecond total, so duration/100 is 350 for
                        // 35 seconds; 35000 ms left gives 100 and 3500 ms left gives 10.
                        int i = (int) (millisUntilFinished / (duration / 100));
                        progressBar.setProgress(i);
                        // Save the remaining seconds for future resume
                        timeRemaining = millisUntilFinished;
                    }else{
                        cancel();
                    }
                }

                @Override
                public void onFinish(){
                    onCountdownFinish();
                }
            }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts only the GIF on each return to the foreground; a timer paused by isPaused stays
        // halted until continue is pressed.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();

    }

    public void onBackPressed() {
        // Back does not leave directly; it asks for confirmation through the close dialog and
        // pauses meanwhile.
        new DialogCerrarRutina(MainActivity12.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private class DialogCerrarRutina {
        /**
         * Building and showing happen in the constructor; callers keep no reference, and the
         * dialog lives until one of its buttons or a cancel touch dismisses it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the screen as cancelled so a pending tick stops the timer rather than
                    // letting onFinish open the next pause screen after exiting.
                    isCanceled = true;
                    // Returns to the routine's overview screen and finishes this activity; the
                    // close and continue buttons only dismiss, leaving the timer paused.
                    Intent i = new Intent(getApplicationContext(), Clase8ActivityEntreno2.class);
                    startActivity(i);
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
     * Reached only from a timer's onFinish, which fires when the countdown runs out; after a
     * cancel it does not fire.
     */
    private void onCountdownFinish() {
        // Reset the progress bar
        progressBar.setProgress(0);

        // Play the whistle if enabled
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle also defaults to on when the "pito" preference is missing.
            SoundPool.playWhistle(getApplicationContext());
        }

        // Play the voice prompt if enabled
        if (sharedPref.getBoolean("voz", true)) {
            String ejercicio = getResources().getString(R.string.pausa);
            String desc = ejercicioNext;
            ttsManager.initQueue(ejercicio + desc);
        }

        // Proceed to the next exercise automatically
        Intent intent = new Intent(this, Pause_13.class);
        // Advances to the next pause screen automatically and closes this one, so pressing back
        // there does not return to a finished exercise.
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Registers DEVICE_ID as a test device on the ad request; the listener's callbacks are empty
     * and change nothing.
     */
    private void setUpBottomBanner(){
        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID);
        // Start loading the ad.
        mBottomBanner.loadAd(adRequestBuilder.build());

        // Set the adListener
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
    public void onResume()
    {  // After a pause OR at startup
        super.onResume();
        // The null check covers lifecycle callbacks that arrive before the banner view has been
        // found.
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity  */
    @Override
    public void onPause()
    {
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed  */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Frees the banner's resources; the countdown timer and the text-to-speech manager are not
        // stopped here.
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

}
