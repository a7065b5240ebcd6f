/*
 * Shows one timed exercise of a workout routine: its name, an animated GIF from the assets, a
 * countdown with a progress bar and optional spoken cues. The countdown is a pair of flags plus a
 * remaining-time field. Pause-like actions set isPaused or isCanceled, and the next tick cancels
 * the timer. Continuing builds a new timer from timeRemaining. When the countdown ends,
 * onCountdownFinish locks the screen against restarts and plays the end cues. A bottom banner and
 * an interstitial ad are loaded here, and the interstitial is shown only when the user leaves
 * through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {
    private ProgressBar progressBar;

    /**
     * Exercise length in seconds. It sets the first timer's length and is the divisor base for the
     * progress bar.
     */
    private int duration;
    /**
     * Title, description, asset GIF file name and video id for this exercise, passed unchanged to
     * the detail screen.
     */
    String ejercicioName; String ejercicioDesc; String ejercicioGif; String ejercicioVideo;
    private TextView textView;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private com.google.android.gms.ads.AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPref;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Set by every action that stops the countdown or covers the screen; a running timer notices
     * it only on its next tick and cancels itself there.
     */
    private boolean isPaused =false;
    /**
     * Set when the user leaves toward another screen; like isPaused, it makes the next tick cancel
     * the timer.
     */
    private boolean isCanceled =false;
    /**
     * Milliseconds left at the last tick shown, so a resume continues from what the user last saw
     * rather than from the full duration.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;
    /**
     * Once true, the continue button does nothing, so a finished exercise cannot be restarted from
     * zero remaining time.
     */
    private boolean isFinished = false;



    /**
     * Builds the whole screen and wires every button before starting the first countdown. The
     * views the timer writes to are looked up before that timer starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        this.ejercicioName = getResources().getString(R.string.barra_m8_1);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        this.ejercicioGif = "barra_m8_1.gif";
        this.ejercicioVideo = "EM6dZSEsgFk";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_16);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the GIF asset can't be read, the exception is swallowed and the screen stays up
        // without animation.
        byte[] gifData = null;
        try {
            gifData = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifData);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; it resumes only through the continue
        // button.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                isPaused = true;

                Intent i = new Intent(MainActivity24.this, DetailActivityClases.class);

                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);

                startActivity(i);
            }
        });


        ImageView icon = (ImageView) findViewById(R.id.ejer24);
        icon.setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String ejer_1_2 ="35";

        // With "35" this gives 35 seconds, so the first timer runs 35000 ms.
        duration =Integer.parseInt(ejer_1_2);

        ImageView buttonInfoClases =  (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase16(MainActivity24.this);
            }
        });


        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView logo = (ImageView)findViewById(R.id.continuar);
        // Resume handler. It replaces any existing timer with a fresh one that starts at
        // timeRemaining, because a cancelled timer is not restarted.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against resuming after onCountdownFinish, where timeRemaining would no
                // longer describe a real remaining time.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused =false;
                isCanceled =false;
                // Copied before the new timer is built so its start length is the value from the
                // last tick before pausing.
                long duet = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick and finish logic as the first timer in onCreate; a change to one
                // should be mirrored in the other.
                countDownTimer = new CountDownTimer(duet, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress as a percentage of the full exercise. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;



                        } else
                            cancel();
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Spoken cues are on unless the "voz" preference is stored as false.
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });


        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        // Pauses by flag only; the timer keeps the last timeRemaining and stops itself on its next
        // tick.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused =true;
            }
        });
        ImageView left = (ImageView)findViewById(R.id.left);
        // Leaves for the rest screen. Both flags are set first so the timer of this finishing
        // activity cannot tick on and update the views.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused =true;
                isCanceled =true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    ttsManager.initQueue(text + text2);
                }
                Intent pause = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
                // There is no forward step from this exercise, so the next-exercise button is
                // hidden.
                right.setVisibility(View.GONE);

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Opens the exit confirmation and pauses; choosing to keep going in the dialog does not
        // restart the timer, which needs the continue button.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity24.this);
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
                Intent shareIntent   = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });



        // Rotated 180 degrees, the bar empties in the opposite direction as progress falls toward
        // zero.
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        // Created after the click listeners, which only use it when clicked, but before the first
        // timer so the finish cue can speak.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Initial countdown over the full duration. If it is paused before its first tick,
        // timeRemaining stays 0 and a resume starts a zero-length timer.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
                } else
                    cancel();
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();



        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();


        // Each time the interstitial is closed a new one is requested, so a later exit can show an
        // ad again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    /**
     * The GIF runs while the activity is visible and stops in onStop, matching the visibility
     * lifecycle.
     */
    @Override
    protected void onStart() {
        super.onStart();
                gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it shows the same exit confirmation as the close button and
     * pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new MainActivity24.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer reaches zero without being cancelled. It sets the end state and plays the
     * whistle and the spoken end cue.
     */
    private void onCountdownFinish(){

        // Set first so that any later continue click returns at once.
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        // The whistle plays unless the "pito" preference is stored as false, following the same
        // default-on rule as "voz".
        if( sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.end);
            ttsManager.initQueue(text);
        }
    }


    /**
     * Both ad requests add DEVICE_ID as a test device.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mInterstitialAd.loadAd(adRequest);
    }



    /**
     * Exit confirmation dialog. It is built and shown as a side effect of its constructor, so
     * callers only construct it. Closing it or choosing to continue just dismisses it and leaves
     * the countdown paused.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Tapping outside or pressing back dismisses it like the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar =  (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Confirms leaving the routine.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the routine screen and then shows the interstitial over it.
                    Intent startSalir = new Intent(getApplicationContext(),ClaseB_16Activity.class);
                    startActivity(startSalir);
                    mInterstitialAd.show();


                    // Stops any timer still running on its next tick, since the activity is
                    // finishing.
                    isCanceled = true;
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
     * Loads the banner once at creation; its listener callbacks do nothing.
     */
    private void setUpBottomBanner() {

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


    /**
     * Resumes the banner with the activity; the null check covers a lifecycle call before onCreate
     * assigned it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the activity is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner!=null){
            mBottomBanner.pause();
        }
    }

    /**
     * Destroys the banner with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner!=null){
            mBottomBanner.destroy();
        }
    }

}
