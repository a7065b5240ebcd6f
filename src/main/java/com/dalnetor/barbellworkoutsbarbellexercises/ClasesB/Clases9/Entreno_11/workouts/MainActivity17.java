/*
 * Runs one timed barbell exercise screen: it loads the exercise's title and description from
 * string resources, plays its GIF from assets, and counts down 35 seconds on a text label and a
 * rotated progress bar. When the countdown ends, it optionally whistles and speaks, then replaces
 * itself with Pause_18. The timers and click handlers share the isPaused and isCanceled flags and
 * timeRemaining: the buttons only set the flags, each 100 ms tick cancels the timer when either
 * flag is set, and continue starts a new timer from timeRemaining. Leaving through the arrows, the
 * close dialog or the end of the countdown always calls finish(), and a bottom ad banner follows
 * the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {


    /**
     * Animated exercise demo; its animation is stopped by every button that pauses the countdown
     * and by onStop.
     */
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back; a running timer sees it on its next tick and
     * cancels itself, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a timer still ticking cancels instead of writing to
     * views.
     */
    private boolean isCanceled = false;
    //Shared preferences
    private SharedPreferences sharedPref;
    //Timer duration in seconds
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran; the continue button uses it as the new
     * timer's length.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    private AdView mBottomBanner;


    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * ejercicioNext is the name spoken before moving on to Pause_18, both from the right arrow and
     * when the countdown ends.
     */
    String  ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName  = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc  = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif   = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";



        ejercicioNext  = getResources().getString(R.string.barra_m9_7);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_09);
        TextView titulo   = (TextView)   findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be read, the IOException is swallowed and the view keeps no GIF; the
        // countdown still runs.
        byte[] bytes = new byte[0];
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous info listener below can capture them.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;

        ImageView ejercicientos = (ImageView) findViewById(R.id.ejer17);
        ejercicientos.setImageResource(R.drawable.ic_tool_8);






        LinearLayout linearInfo = (LinearLayout) findViewById(R.id.info);
        // Pauses the countdown and opens the detail screen with the title, description, GIF asset
        // name and video id as extras; this activity stays on the back stack.
        linearInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);
            }
        });


        //Shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Set timer interval in seconds
        int time = Integer.parseInt("35");
        //Defining timer interval in second
        this.duration = time;







        //INFO rutina
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog builds and shows itself in its constructor, so the object is not
                // kept.
                new DialogInfoClase9Entreno11(MainActivity17.this);
            }
        });


        //**********ADS*****************************************************
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Request for Ads
        setUpBottomBanner();



        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: clears both flags, cancels any timer still alive so two never
        // tick together, and starts a new one for timeRemaining ms. Example: paused at 20400 ms
        // left, continue runs a 20400 ms timer, whose first ticks show "20" and progress 20400/350
        // = 58.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Same scaling as the first timer, always against the full duration,
                            // so a resumed timer keeps the bar where it left off.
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
                //Text to Speech
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts);
                }
            }
        });

        //Button Pause
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the timer cancels itself on its next tick, up to 100 ms later, and
        // timeRemaining keeps that tick's value.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                //Text to Speech
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }
                isPaused = true;
            }
        });

        //Button left
        ImageView buttonPrevious = (ImageView) findViewById(R.id.left);
        // Goes back to Pause_17. Both flags are set first so the old timer cancels at its next
        // tick, and the speech is the pause string followed by this exercise's name.
        buttonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //Text to Speech
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(tts+ejercicio);
                }


                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Zero animations make the switch to the next screen instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Button right
        ImageView buttonNext = (ImageView) findViewById(R.id.right);
        // Goes forward to Pause_18, the same target the countdown uses on finish, announcing
        // ejercicioNext.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //Text to Speech
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(tts+ejercicio);
                }


                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Button Close
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit dialog and pauses; dismissing the dialog does not clear isPaused, so the
        // countdown stays stopped until continue is pressed.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Button Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then offers the app's store page as plain text through the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String txt="https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //Display Progresbar
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar's fill shrink from the other side as progress falls.
        progressBar.setRotation(180);
        //Display Text
        textView = (TextView) findViewById(R.id.timer);
        //TextToSpeech
        ttsManager = new TTSManager();
        // Must be created before any click handler calls initQueue.
        ttsManager.init(MainActivity17.this);

        //Get duration
        int durationInMillis = this.duration * 1000;
        // Starts as soon as onCreate runs: 35 × 1000 = 35000 ms, ticking every 100 ms. Integer
        // division gives the label, so 34950 ms shows "34".
        countDownTimer = new CountDownTimer(durationInMillis,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Apart from continue, the timer is not stopped from outside, so it checks the
                // flags on each 100 ms tick and cancels itself. timeRemaining then keeps the value
                // from the last tick that ran.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    //Progressbaranpassung, wo der Countdown einmal um den Kreis rundheruml√§f
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Runs only if no tick cancelled the timer first, so pausing or leaving stops the
                // transition.
                onCountdownFinish();
            }
        }.start();


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, including after returning from
        // the detail screen, even if the countdown is still paused.
        this.gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * On finish launch next activity
     */
    private void onCountdownFinish(){
        // Clears the bar because the last tick may have left a small value.
        progressBar.setProgress(0);
        //Notification tone
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(MainActivity17.this.getApplicationContext());
        }
        //Text to Speech
        if (sharedPref.getBoolean("voz", true)) {
            String tts = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(tts+ejercicio);
        }
        // Moves to Pause_18 with no animation and finishes, so back from the pause screen does not
        // return here.
        startActivity(new Intent(MainActivity17.this,Pause_18.class));
        overridePendingTransition(0, 0);
        finish();




    }


    /**
     * Inner class so its listeners can set isCanceled and call startActivity and finish on the
     * enclosing activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable: tapping outside or back dismisses it like the close icon, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            // Transparent background lets the layout's own shape show instead of the default
            // dialog frame.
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
            // Exits the routine to Clase9ActivityEntreno11 and finishes this screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the countdown before the routine screen opens.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Only dismisses; the user still has to press the screen's continue button to resume
            // the countdown.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }









    //**********ADS*****************************************************

    private void setUpBottomBanner() {
        // Builds a request with DEVICE_ID registered as a test device, loads it into the banner,
        // then attaches a listener whose callbacks do nothing.
        AdRequest adRequestBanner = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequestBanner);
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
        // The null checks guard calls made before onCreate has found the banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is in the background; onResume resumes it.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed, which follows every
            // finish() call above.
            mBottomBanner.destroy();
        }
    }


}
