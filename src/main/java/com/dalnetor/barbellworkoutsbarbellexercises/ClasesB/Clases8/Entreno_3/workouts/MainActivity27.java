/*
 * Runs one timed exercise screen of a barbell routine. It shows the exercise name and an animated
 * GIF read from the assets, and starts a countdown as soon as the screen is created. The countdown
 * works through shared state: timeRemaining, isPaused, isCanceled and isFinished are written both
 * by the timer ticks and by the buttons. Pausing only sets a flag that the next tick acts on, and
 * play builds a fresh timer from the last saved remainder. When the count reaches zero,
 * onCountdownFinish marks the exercise finished, which blocks any restart, and may whistle and
 * speak. Buttons open the detail screen, the Pause_27 screen, a share chooser or a close dialog
 * that returns to Clase8ActivityEntreno3, while banner and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity27 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, set to 35 in onCreate. It gives the total time in milliseconds
     * and is also the divisor that turns remaining milliseconds into a 0 to 100 progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by every button that interrupts the exercise. The running timer checks it on each tick
     * and cancels itself, so the countdown stops within one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the left button or the close dialog. Like isPaused, it makes the
     * next tick cancel the timer, and play clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran. Play restarts the countdown from this value,
     * so a pause loses at most one tick interval.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Becomes true only in onCountdownFinish and is never cleared, so play does nothing once the
     * countdown has ended.
     */
    private boolean isFinished = false;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_5);
        // Asset file name read below, also passed to the detail screen.
        ejercicioGif = "barra_m3_5.gif";
        ejercicioVideo = "_aokq5sk1fw";

        final TextView ejercicio = (TextView) findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        final ImageView preview = (ImageView) findViewById(R.id.image);
        preview.setImageResource(R.drawable.clases_b_08);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes;
        InputStream stream;
        AssetManager assets = getAssets();
        try {
            // The whole GIF is read into memory because GifImageView is fed a byte array rather
            // than a stream.
            stream = assets.open(
                    ejercicioGif);
            bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // the exercise is shown without animation if the gif can't be read
        }

        // Final copies let the anonymous click listener below capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            // Opening the details pauses the countdown. Nothing restarts the timer on return, so
            // the user resumes it with play.
            public void onClick(View view) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity27.this);
                isPaused = true;
                Intent intent = new Intent(MainActivity27.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        final ImageView ejercicio27 = (ImageView) findViewById(R.id.ejer27);
        ejercicio27.setImageResource(R.drawable.ic_tool_8);

        // Get preferences; exercise length in seconds
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is fixed at 35 seconds for this exercise.
        duration = Integer.parseInt("35");

        final ImageView button2 = (ImageView) findViewById(R.id.buttonInfoClases);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the dialog's constructor is called, with this activity as context. The
                // timer and animation are paused beforehand.
                DialogInfoGiantSet dialogT = new DialogInfoGiantSet(MainActivity27.this);
            }
        });


        // Initialize Ad display
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // After the countdown has ended, the exercise cannot be restarted from here.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Any previous timer is cancelled before a new one is made, so two timers never
                // write into the same views at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the saved remainder rather than the full duration. For example, if
                // paused at 12400 ms left, the new timer runs 12.4 s more.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                            return;
                        }
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Converts to a percentage of the whole. With duration 35 the divisor is
                        // 350, so 35000 ms gives 100 and 17500 ms gives 50.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Text to speech if enabled
                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken prompt is queued only when the "voz" preference is on, which it
                    // is by default.
                    String queue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(queue);
                }
            }
        });

        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String queue = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(queue);
                }
                // Only a flag is set. The running timer sees it on its next tick and cancels
                // itself, leaving timeRemaining at the last shown value.
                isPaused = true;
            }
        });

        final ImageView izq = (ImageView) findViewById(R.id.left);
        izq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                // Both flags stop the timer, because this screen finishes right after starting the
                // pause screen.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken text is the pause label followed directly by the exercise name,
                    // with no separator added here.
                    String queue = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(queue);
                }

                Intent intent = new Intent(MainActivity27.this, Pause_27.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen immediate.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        final ImageView der = (ImageView) findViewById(R.id.right);
        // This screen offers no next-exercise button.
        der.setVisibility(View.GONE);


        final ImageView button = (ImageView) findViewById(R.id.buttonClose);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog shows itself from its constructor, and the timer is paused while it
                // is open.
                DialogCerrarRutina dialogY = new DialogCerrarRutina(MainActivity27.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonS = (ImageView) findViewById(R.id.buttonShare);
        buttonS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the workout and offers a plain-text share through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));


            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees reverses the side it fills from as progress falls from
        // 100 toward 0.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The TTS manager is created before the first timer starts, so it exists before any button
        // can call initQueue on it.
        ttsManager.init(this);
        // duration * 1000 is an int product that is then widened, so 35 gives 35000 ms.
        final long totalTime = duration * 1000;
        // Create and start CountDownTimer
        countDownTimer = new CountDownTimer(totalTime, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                    return;
                }
                textView.setText(String.valueOf(millisUntilFinished / 1000));
                int progress = (int) (millisUntilFinished / (duration * 10));
                progressBar.setProgress(progress);
                timeRemaining = millisUntilFinished;
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.isLoaded();

        // load a new interstitial whenever the current one is closed
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load, so an ad can be ready by the time the close dialog's exit button calls show.
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts each time the screen becomes visible, whether or not the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not call the default handler, so it never closes the screen directly. It opens
        // the close dialog and pauses instead.
        new DialogCerrarRutina(MainActivity27.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of whichever timer is running. It puts the bar at zero and shows the
     * end text in place of the seconds.
     */
    private void onCountdownFinish() {
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();

        // play sound when timer finished
        // get boolean preference
        if (sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());

        // Text to speech if enabled
        if (sharedPref.getBoolean("voz", true)) {
            String queue = getResources().getString(R.string.end);
            ttsManager.initQueue(queue);
        }
    }

    /**
     * Attaches the test device ID to each request. Called once at creation and again whenever an
     * interstitial closes.
     */
    private void requestNewInterstitial() {
        // Create ad request
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Begin loading your interstitial
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the banner once from onCreate. The listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create ad request
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Begin loading the banner
        mBottomBanner.loadAd(adRequest2);

        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    // Close-routine dialog
    private class DialogCerrarRutina {
        /**
         * Builds and shows the close confirmation dialog from the constructor, so creating the
         * object is enough to display it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView btnBack = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinue = (Button) dialog.findViewById(R.id.buttonContinuar);
            //if button is clicked, close the custom dialog
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until play is
                    // pressed.
                    dialog.dismiss();
                }
            });
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // volvemos a Clase8ActivityEntreno3
                    Intent myIntent = new Intent(getApplicationContext(), Clase8ActivityEntreno3.class);
                    // The routine screen is started before the interstitial is shown over it.
                    // isCanceled stops the timer, and finish removes this screen from the back
                    // stack.
                    startActivity(myIntent);
                    // Show ads when returning to Clase8ActivityEntreno3
                    mInterstitialAd.show();
                    // Stop timer
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continue only closes the dialog, and resuming the timer still needs play.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume ad displays
        if (mBottomBanner != null) {
            // Keeps the banner in step with the activity's resume and pause.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause ad displays
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy ad displays
        if (mBottomBanner != null) {
            // The banner is destroyed together with the activity.
            mBottomBanner.destroy();
        }
    }


}
