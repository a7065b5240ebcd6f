/*
 * Runs the 10-second get-ready countdown before one exercise of a superset routine, with the
 * exercise title, a looping GIF, a bottom banner ad and controls to pause, continue, go back or
 * forward, share, open details or quit. A helper timer ticks every 100 ms, updating a seconds
 * label and a flipped progress bar. Pausing sets shared flags that make the next tick cancel the
 * timer, and timeRemaining keeps the last tick's value so the continue control can start a fresh
 * timer from it. When a countdown ends, the next exercise screen opens; whistle and voice cues
 * follow the "pito" and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    ////Start Pause
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, set to 10 in onCreate; it is also the base of the divisor that
     * turns milliseconds into a progress value.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * ejercicio0Name is spoken when moving back to the previous exercise; the other strings
     * describe the upcoming exercise and feed the detail screen.
     */
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;
    private TTSManager ttsManager = null;
    /**
     * Every timer tick reads isPaused and isCanceled, and either being true makes the running
     * timer cancel itself; this is how pausing, navigation and quitting stop the countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick; the continue control restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Only one timer is held here; the continue control cancels it before replacing it.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    ////Ads
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Its lifecycle is forwarded from onResume, onPause and onDestroy.
     */
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so turning the device does not recreate the screen and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);
	////Start Pause
	ejercicio0Name = getResources().getString(R.string.barra_m9_4);
        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";

        TextView txt_exer = (TextView) findViewById(R.id.titulo);
        txt_exer.setText(ejercicioName);

        //cargar gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory and given to the view as bytes; if reading
            // throws IOException, the view is left without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }
	////Start Pause

        ImageView imageViewType = (ImageView) findViewById(R.id.ejer16);
        imageViewType.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape from its alpha and fills it entirely with the tint color.
        imageViewType.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView16 = (ImageView) findViewById(R.id.image);
          imageView16.setImageResource(R.drawable.clases_b_06);

        LinearLayout linearLayoutInfo = (LinearLayout) findViewById(R.id.info);
        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting isPaused before opening the detail screen makes the countdown cancel
                // itself on its next tick, so it cannot run out while details are shown.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        ////Ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        ////Start Pause
        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 10 seconds, so millis below becomes 10 * 1000 = 10000.
        duration = Integer.parseInt("10");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn flipped as its value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

	//tts
	ttsManager = new TTSManager();
	// Initialized before the timer starts and before any click, since timer callbacks and most
	// click handlers queue speech on it.
	ttsManager.init(this);
        long millis = duration * 1000;

        ImageView imageViewInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        imageViewInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // After this the countdown stays paused; only the continue control starts a new
                // timer.
                DialogInfoSuperSet dialogInfoSuperSet = new DialogInfoSuperSet(Pause_16.this);
            }
        });

        // Start the countdown timer
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millis, 100) {

            public void onTick(long millisUntilFinished) {
                // Show the remaining seconds
                if (!isPaused && !isCanceled) {
                    // Integer division truncates: 9950 ms shows 9, and the label reads 0 during
                    // the final second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //Update our ProgressBar
                    int progressTime = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressTime);

                    // Store the remaining time
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside the tick stops this timer; timeRemaining keeps the
                    // value from the last unpaused tick.
                    cancel();
                }
            }

            public void onFinish() {

                // Both preferences default to true when they were never stored.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);
                // Jump to icon activity
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Close this activity
                finishAffinity();
            }
        }.start();

        ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Creating the helper shows the quit dialog; the countdown is paused while it is
                // open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });



        ImageView imageViewShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;


            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(intent, "Share with"));
            }
        });




        ImageView imageViewRestart = (ImageView) findViewById(R.id.continuar);
        imageViewRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Announces that the routine continues before the countdown resumes.
            if (sharedPref.getBoolean("voz", true)) {
                String weiter = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(weiter);
            }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last stored tick value rather than from the full 10 seconds.
                long millis = timeRemaining;

                // The old timer is cancelled before it is replaced, so two timers never update the
                // label and progress bar at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millis, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Show the remaining seconds
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //Update our ProgressBar
                            int progressTime = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressTime);

                            // Store the remaining time
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // Ends the same way as the first timer but without the whistle: announce,
                    // clear the bar, open the next exercise and close the task's screens.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);
                        // Jump to icon activity
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Close this activity
                        finishAffinity();
                    }
                }.start();

            }
        });



        ImageView imageViewPausa = (ImageView) findViewById(R.id.pausa);
        imageViewPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping the GIF and setting isPaused freezes the countdown at its next tick;
                // timeRemaining holds where it stopped.
                gifImageView.stopAnimation();
                isPaused = true;

            if (sharedPref.getBoolean("voz", true)) {
                String title = getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(title);
            }
            }
        });


        ImageView imageViewLeft = (ImageView) findViewById(R.id.left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer cancels on its next tick instead of
                // finishing and opening another screen after this one closes.
                isPaused = true;
                isCanceled = true;

              if (sharedPref.getBoolean("voz", true)) {
                // Speaks the previous exercise's name, since that is the screen being opened.
                ttsManager.initQueue(ejercicio0Name);
              }

    		// Jump to previous exercise activity
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);

                // Zero transition animations make the switch instant; unlike onFinish, finish()
                // closes only this screen.
                overridePendingTransition(0, 0);
                // Close this activity
                finish();
            }
        });

        ImageView imageViewRight = (ImageView) findViewById(R.id.right);
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same stop as the back control, but it jumps straight to the upcoming exercise
                // without waiting for the countdown.
                isPaused = true;
                isCanceled = true;

            if (sharedPref.getBoolean("voz", true)) {
                ttsManager.initQueue(ejercicioName);
            }

                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                // Close this activity
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        // Restarts the GIF whenever the screen becomes visible again, pairing with the stop in
        // onStop.
        super.onStart();
        //Start cargar gif
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Stop cargar gif
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so Back opens the quit dialog instead of leaving, and the countdown
        // is paused meanwhile.
        DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device, loads it into the banner and
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Optionally populate the ad request builder.
        adRequestBuilder.addTestDevice(DEVICE_ID);

        // Start loading the ad.
        mBottomBanner.loadAd(adRequestBuilder.build());

        // Set an AdListener.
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

        if (mBottomBanner != null) {
            // The null check covers the banner not having been looked up yet.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            // Pauses the banner while the screen is not in the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the quit-routine dialog entirely in its constructor, so creating an
     * instance is enough to display it. Closing it with either dismiss button leaves the countdown
     * paused; the user resumes it with the continue control.
     */
    private class DialogCerrarRutina {

           private DialogCerrarRutina(Context context) {

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                // A transparent window background lets the dialog layout's own shape show without
                // the default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
                dialog.show();

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            buttonClose.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {

                dialog.dismiss();
              }
            });

                Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
                buttonSalir.setOnClickListener(new View.OnClickListener() {

                   public void onClick(View v) {

                       // Set so a timer still running cancels on its next tick rather than opening
                       // the next exercise after the user has quit.
                       isCanceled = true;

                       Pause_16.this.finish();
                       // Returns to the routine screen after this activity is finished.
                       startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_2.class));
                    }
                });

                Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
                buttonContinuar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Only dismisses; it does not restart the countdown.
                        dialog.dismiss();
                    }
                });
        }
    }

}
