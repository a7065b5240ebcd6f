/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, an animated GIF read
 * from assets and a 35-second circular countdown whose label and progress bar change on each tick.
 * Pausing works through the shared flags isPaused and isCanceled: each control that halts or
 * leaves the exercise sets one or both, the running timer cancels itself on its next tick, and
 * timeRemaining keeps the last ticked value so the continue control can start a fresh timer from
 * there. When the countdown ends, or the right control is pressed, a spoken cue plays if enabled
 * and the screen hands over to Pause_18; the left control hands over to Pause_17. Exiting through
 * the close dialog opens Clase9ActivityEntreno2 instead. The bottom ad banner is paused, resumed
 * and destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Exercise length in seconds, set to 35 in onCreate; it sets the first timer's length and
     * scales tick values into a 0 to 100 progress range.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;

    private TTSManager ttsManager = null;

    /**
     * Set by every control that halts the exercise; the timer only sees it on its next tick, so
     * the stop lands within one 100 ms interval, not at once.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left, so a timer that is still running cancels itself at
     * its next tick instead of carrying on.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last tick that ran while not paused; the continue control builds
     * its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Kept so continue can cancel the old timer before replacing it; without that cancel two
     * timers could tick and both write to the label and bar.
     */
    private CountDownTimer countDownTimer;

    String ejercicioVideo;
    String ejercicioGif;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        /*llamar ejercicios*/
        String ejer22 = getResources().getString(R.string.barra_m9_7);
        String ejer19 = getResources().getString(R.string.Desc_barra_m9_7);
        // This local shadows the field of the same name, which is why the field is assigned
        // through this below.
        String ejercicioGif = "barra_m9_7.gif";
        String ejercicioVideo = "SMvzBHcu_UI";
        // Reads the same resource as the exercise name, so the cue spoken when moving on names
        // this same exercise.
        String ejer23 = getResources().getString(R.string.barra_m9_7);

        ejercicioName = ejer22;
        ejercicioDesc = ejer19;
        this.ejercicioGif = ejercicioGif;
        this.ejercicioVideo = ejercicioVideo;
        ejercicioNext = ejer23;

        ImageView muscleName = findViewById(R.id.image);
        muscleName.setImageResource(R.drawable.clases_b_09);
        TextView muscle_name = findViewById(R.id.titulo);
        muscle_name.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] b = null;
        try {
            // Reads the whole GIF asset into memory before handing it to the view; if the asset
            // can't be opened the catch does nothing and no animation is shown.
            b = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(b);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // Final copies so the anonymous info listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        /*llamar imagenes*/
        ImageView image = findViewById(R.id.ejer17);
        image.setImageResource(R.drawable.ic_tool_8);


        LinearLayout botton2 = findViewById(R.id.info);
        botton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Halts the GIF and the timer before opening the detail screen with the four
                // extras; the timer only starts again through the continue control.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which gives the first timer 35000 ms.
        duration = Integer.parseInt("35");


        ImageView botton3 = findViewById(R.id.buttonInfoClases);
        botton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno2 alert = new DialogInfoClase9Entreno2(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

/*//////////////////////////BOTONES DE SIGUIENTE PARTE///////////////////////////////////////*/
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both flags first, because a new timer whose ticks saw either flag still
                // set would cancel itself at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved remainder; for example, 20000 ms left gives a first tick
                // showing 20 and a progress of 20000 / 350 = 57.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34999 ms shows 34.
                            textView.setText("" + millisUntilFinished / 1000);
                            // Divides by duration * 10 to get a percentage: with 35 s the divisor
                            // is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelling here leaves timeRemaining at the last unpaused value,
                            // which the continue control resumes from.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" setting defaults to true, so cues are spoken unless it has been turned
                // off.
                if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pauseText);
                }
            }
        });

        ImageView botton = findViewById(R.id.pausa);
        botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not cancel the timer itself; setting isPaused makes the timer stop at its
                // next tick.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(pauseText);
                }
                isPaused = true;
            }
        });

        ImageView buttonL = findViewById(R.id.left);
        buttonL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets both flags so the running timer stops at its next tick, speaks the pause
                // cue with this exercise's name, then opens Pause_17 with no transition and
                // finishes this screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(pauseText + name);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonR = findViewById(R.id.right);
        buttonR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the left control, but the cue uses ejercicioNext and Pause_18 is
                // opened, matching what happens when the countdown ends.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(pauseText + name);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });
        /*////////////BOTONES DE SIGUIENTE PARTE//////////////////////////////////////*/

        ImageView botton5 = findViewById(R.id.buttonClose);
        botton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog and pauses; if the dialog is dismissed without exiting,
                // everything stays paused until continue is pressed.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView botton6 = findViewById(R.id.buttonShare);
        botton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers the app's store link as plain text through the system share chooser; the
                // exercise is paused first.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String sAux = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        /*rotar circulo*/
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners that use it, but clicks can only arrive after onCreate
        // returns, so it is set by then.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        long millisecondsPerExercise = (duration * 1000);
        // The first timer uses the same tick logic as the one the continue control creates, but
        // starts from the full exercise length.
        countDownTimer = new CountDownTimer(millisecondsPerExercise, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        // Restarts the GIF each time the screen becomes visible; the timer and its flags are not
        // touched.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Does not call super, so Back never closes the screen directly; it shows the exit dialog and
     * pauses instead.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the dialog; no reference to it is kept, and its buttons act
     * on the enclosing activity's flags.
     */
    private class  DialogCerrarRutina{
        private  DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside dismisses it like the close icon, and the
            // exercise stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialogButtonDialogClose =  dialog.findViewById(R.id.buttonCerrar);
            Button dialogButtonExit =  dialog.findViewById(R.id.buttonSalir);
            Button dialogButtonCont =  dialog.findViewById(R.id.buttonContinuar);


            dialogButtonDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    dialog.dismiss();
                }
            });
            dialogButtonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Cancels the countdown and opens the routine screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno2.class));
                    dialog.dismiss();
                    // Finishing keeps this screen from staying under the routine screen in the
                    // back stack.
                    finish();

                }
            });
            dialogButtonCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // continue
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    /**
     * Runs when a timer reaches zero: it clears the bar, plays the whistle if "pito" is on
     * (default true), speaks the next-exercise cue if "voz" is on, then opens Pause_18 with no
     * transition and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pauseText = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(pauseText + name);
        }

        Intent intent = new Intent(MainActivity17.this,Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }



    /**
     * Passed to the ad request as a test device id; nothing else in this class reads it.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    private void setUpBottomBanner() {

        // Builds a request that marks this device as a test device and starts loading the banner
        // at once.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Attached after loadAd is called; both callbacks are empty, so load and close events have
        // no effect.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // it's ok to show banner
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the banner calls in these lifecycle methods; onResume and onPause
        // forward the activity's state so the banner only runs while the screen is in front.
        if (mBottomBanner != null) mBottomBanner.resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed, after the superclass call.
        if (mBottomBanner != null) mBottomBanner.destroy();

    }

}
