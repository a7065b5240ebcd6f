/*
 * Runs a ten-second rest screen before the next exercise and then opens MainActivity18. The screen
 * shows that exercise's name, a looping GIF read from assets and a countdown with a shrinking
 * progress bar. The flags isPaused and isCanceled are shared by every click handler and every
 * timer, and each tick cancels its own timer once either flag is set. Resuming builds a new timer
 * from timeRemaining. Other buttons can leave early for the previous or next workout screen, the
 * detail screen, a share chooser or the level menu, while the lifecycle methods drive the GIF and
 * the banner ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity  {

    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    /**
     * Created and initialised in onCreate before any timer or handler can ask it to speak.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the rest; each timer's onTick reads it on its next tick
     * and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running stops on its next tick rather than
     * updating views of a finished activity.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Name spoken when the left button returns to MainActivity17.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;



    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so rotation never recreates the activity and its running
        // timer.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = this.getResources().getString(R.string.barra_m6_4);
        ejercicioName = this.getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole into memory and handed to the view; if the asset cannot be opened,
        // the rest of onCreate still runs without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejercicio_img = findViewById(R.id.ejer18);
        ejercicio_img.setImageResource(R.drawable.ic_ejercicios);
        ejercicio_img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView background = findViewById(R.id.image);
        background.setImageResource(R.drawable.clases_b_07);

        // Final copies of the fields are what the anonymous listener below puts into the detail
        // intent.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout exercise = findViewById(R.id.info);
        // Tapping the exercise area pauses the countdown and opens DetailActivityClases with
        // title, description, GIF file name and video id as extras.
        exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // Ads
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView preparate = this.findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);

        // Preferences read later: "pito" switches the end whistle and "voz" switches spoken cues,
        // both on by default.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds, here 10.
        duration = Integer.parseInt("10");
        progressBar = findViewById(R.id.progressBar);
        // The bar is drawn rotated by 180 degrees, so it empties in the opposite direction while
        // the count falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 10 seconds times 1000 gives a 10000 ms countdown.
        final long pause = duration * 1000;

        final ImageView buttonInfoGiantSet = (ImageView)findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and builds a DialogInfoGiantSet for this activity; the countdown
        // stays paused until continue is tapped.
        buttonInfoGiantSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet miDialogAlert = new DialogInfoGiantSet(Pause_18.this);
            }
        });

        // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(pause, 100) {
            public void onTick(long millisUntilFinished) {

                if( (!isPaused) && (!isCanceled) ) {

                    // Whole seconds, truncated: 9400 ms shows 9.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Maps milliseconds left onto 0 to 100; with duration 10 the divisor is 100,
                    // so 10000 ms gives 100 and 5000 ms gives 50.
                    int progressPos = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressPos);

                    timeRemaining = millisUntilFinished;
                } else {
                    // Stops this timer. The last remaining time stays in timeRemaining for the
                    // continue button.
                    cancel();
                }
            }

            // Runs when the rest ends unpaused: the cues play as the preferences allow, then the
            // next workout screen opens without an animation. finishAffinity also closes the
            // activities below this one with the same affinity in the task.
            public void onFinish() {

                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();

            }
        }.start();

        final ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        // Pauses the countdown and asks whether to leave the routine.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina miDialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
            
        final ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        // Pauses the countdown and offers a fixed plain-text message through the system share
        // chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        final ImageView continuar = (ImageView)findViewById(R.id.continuar);
        // Resumes after any pause. It speaks a cue, restarts the GIF, clears both flags and starts
        // a new countdown from the last recorded time.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = Pause_18.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // A new timer is built instead of resuming the old one, which is cancelled first
                // and cannot be restarted from where it stopped.
                long tiempo = timeRemaining;

                // Cancelling the old timer first means two timers never run at once, even when
                // continue is tapped while the countdown is already running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(tiempo, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if ((!isPaused) && (!isCanceled)) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Same scale as the first timer, based on the full duration, so the
                            // bar picks up where it stopped and does not refill.
                            int progressPos = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressPos);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Mirrors the first timer's finish: a spoken cue if "voz" is on, then the jump
                    // to MainActivity18 with the task's lower activities closed.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                };

                countDownTimer.start();

            }
        });


        final ImageView pausa = (ImageView)findViewById(R.id.pausa);
        // Only sets the pause flag; the running timer notices it on its next tick. A spoken pause
        // cue follows if "voz" is on.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String sn_pause = Pause_18.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }

            }
        });

        final ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before leaving so the running timer cancels itself instead of
                // reaching onFinish.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicio0Name);
                }

                // Plain finish() here, unlike the timer's finishAffinity, so only this screen is
                // removed.
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        final ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            // Skips the rest of the pause: it stops the timer the same way and goes straight to
            // MainActivity18.
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    /**
     * The GIF restarts whenever the screen becomes visible again, such as on return from the
     * detail or share screens.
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
     * super is not called, so Back does not close the screen. It pauses the countdown and opens
     * the same leave dialog as the close button.
     */
    public void onBackPressed()
    {
        DialogCerrarRutina miDialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog entirely in its constructor, so creating an instance is enough
     * to display it.
     */
    private  class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by the outside area or Back is allowed; the countdown stays paused in
            // that case too.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);


            // Closing or choosing continue only dismisses the dialog. isPaused stays true, so the
            // user must tap the continue arrow to resume the countdown.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer cancelled, then leaves this screen for the level's class
                    // list.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));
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
     * Loads a banner ad with DEVICE_ID registered as a test device. The listener callbacks take no
     * action.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
        });
    }

    /**
     * Lets the banner resume its work while the screen is in front; the null check covers a banner
     * that was never found.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the screen is not in front.
     */
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner's resources with the activity.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
