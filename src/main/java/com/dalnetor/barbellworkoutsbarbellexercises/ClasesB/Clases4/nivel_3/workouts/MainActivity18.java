/*
 * Runs one timed exercise in a workout sequence. It shows the exercise title, a GIF loaded from
 * assets and a 35-second countdown with a progress bar, and it speaks prompts through TTSManager
 * while the "voz" preference is on. Pausing relies on two shared flags, isPaused and isCanceled.
 * The timer checks them on each 100 ms tick and cancels itself once either is set, while
 * timeRemaining keeps the last running value so that Continue can start a fresh timer from it.
 * When the countdown ends, or the right arrow is pressed, the screen opens Pause_19 and finishes;
 * the left arrow opens Pause_18. The close button and Back both show a confirmation dialog whose
 * exit button returns to Clase4ActivityNivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from that device are flagged as
     * test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. It sets the first timer's length and also scales ticks into the
     * 0–100 progress range.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by the pause, info, detail, share, close and skip actions and by Back. A running timer
     * cancels itself on its next tick once this flag or isCanceled is true.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick. Continue builds its new timer from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Per-exercise texts filled at the top of onCreate. ejercicioNext is the name announced when
     * moving on to Pause_19.
     */
    String ejercicioName;String ejercicioDesc;String ejercicioGif;String ejercicioVideo;String ejercicioNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //region: String
        ejercicioName=getResources().getString(R.string.barra_m7_10);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m7_10);
        ejercicioGif="barra_m7_10.gif";
        ejercicioVideo="Ai2nNHpF-VI";
        ejercicioNext=getResources().getString(R.string.barra_m7_16);
        //endregion

        //region: set
        ImageView placeImg = (ImageView) findViewById(R.id.image);
        placeImg.setImageResource(R.drawable.clases_b_04);
        TextView tvTitle = (TextView) findViewById(R.id.titulo);
        tvTitle.setText(ejercicioName);
        //endregion

        //region: Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory because GifImageView takes the animation as a byte
            // array.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // the screen still works without the animation
        }
        //endregion

        //region: Detail
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        // Reuses placeImg for a second, unrelated image view.
        placeImg = (ImageView) findViewById(R.id.ejer18);
        placeImg.setImageResource(R.drawable.ic_tool_8);
        LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.info);
        layoutInfo.setOnClickListener(new View.OnClickListener() {// behavior when user clicks on the info area
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing keeps the countdown from running out while the detail screen is in
                // front.
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);// send data to new activity
                i.putExtra("desc", desc);// send data to new activity
                i.putExtra("gif", gif);// send data to new activity
                i.putExtra("video", video);// send data to new activity
                startActivity(i);// start the new activity
            }
        });
        //endregion

        //region: Preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35, which gives countdownTime 35000 ms and a progress divisor of 350.
        duration = Integer.parseInt("35");
        //endregion

        //region: Dialog Info
        final ImageView exerciseInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        exerciseInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The timer and the GIF are halted before the info dialog is built, so the
                // Continue button is needed afterwards to resume.
                DialogInfoGiantSet cdd = new DialogInfoGiantSet(MainActivity18.this);
            }
        });
        //endregion

        //region: Banner
        // Find the bottom banner ad.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, since setUpBottomBanner uses it directly.
        setUpBottomBanner();
        //endregion

        //region: Buttons
        //region: Continue
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels the previous instance so it does not keep ticking next to the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from timeRemaining, not the full duration. For example, paused at 20340
                // ms, the new timer runs about 20.3 s and the bar restarts at 20340/350 = 58.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Same body as the first timer, so a resumed run also calls
                        // onCountdownFinish at zero.
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + Long.toString(millisUntilFinished / 1000));
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        MainActivity18.this.onCountdownFinish();
                    }
                }.start();
                // "voz" defaults to true when it was never stored, so speech stays on unless the
                // user turned it off.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });
        //endregion
        //region: Pause
        final ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // Only the flag is set here. The timer stops itself on its next tick, within about
                // 100 ms, and timeRemaining keeps its last value.
                isPaused = true;
            }
        });
        //endregion
        //region: Skip Left
        final ImageView bLeft = (ImageView) findViewById(R.id.left);
        bLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags stop the current timer before this activity finishes.
                isPaused= true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.pausa);
                    String next=ejercicioName;
                    // Going back announces the current exercise name after the pause string.
                    ttsManager.initQueue(weiter + next);
                }
                Intent i = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(i);
                // Must follow startActivity to suppress the transition for this switch.
                overridePendingTransition(0, 0);// turn off default animation
                MainActivity18.this.finish();
            }
        });
        //endregion
        //region: Skip Right
        final ImageView bRight = (ImageView) findViewById(R.id.right);
        bRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused= true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.pausa);
                    // Matches onCountdownFinish without the whistle: same announcement and same
                    // target, Pause_19.
                    String next=ejercicioNext;
                    ttsManager.initQueue(weiter + next);
                }
                Intent i = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition(0, 0);// turn off default animation
                MainActivity18.this.finish();
            }
        });
        //endregion
        //region: Close
        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself in its constructor, so creating it is enough. The timer
                // is paused right after.
                DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //endregion
        //region: Share
        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a plain-text store link through the system chooser while the timer is
                // paused.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });
        //endregion
        //endregion

        //region: ProgresBar and Countdown
        progressBar = (ProgressBar) findViewById(R.id.progressBar); // initiate the progress bar
        // Rotating by 180 degrees mirrors the bar, so it drains from the opposite side as progress
        // falls.
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer); // initiate the text view
        // Created before onCreate returns, so it exists before any click handler can run and
        // speak.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 = 35000 ms.
        long countdownTime = duration * 1000; // counting down the exercise duration
        countDownTimer = new CountDownTimer(countdownTime, 100) {// create a count down timer
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + Long.toString(millisUntilFinished / 1000));// every passing second the value gets decreased by 1
                    // At 35000 ms this gives 35000/350 = 100, and at 17500 ms it gives 50. Integer
                    // division already reaches 0 below 350 ms.
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));// gradually decrease the progress bar
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            public void onFinish() {
                MainActivity18.this.onCountdownFinish();
            }
        }.start();// start the count down timer
        //endregion
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the animation when the screen becomes visible. The countdown is not
        // affected.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    //region: onBackPressed
    @Override
    public void onBackPressed() {
        // super is not called, so Back does not leave the screen. Only the dialog's exit button
        // finishes it, and the timer stays paused meanwhile.
        DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //endregion
    //region: onCountDownFinish
    private void onCountdownFinish() {
        // Forces an empty bar, because the last tick may have left a small value.
        progressBar.setProgress(0);
        // "pito" defaults to true and controls the end whistle independently of speech.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String weiter = getResources().getString(R.string.pausa);
            String next=ejercicioNext;
            ttsManager.initQueue(weiter + next);
        }
        // Finishing after the launch removes this screen, so Back from Pause_19 does not return to
        // a finished countdown.
        Intent i = new Intent(this, Pause_19.class);
        startActivity(i);
        overridePendingTransition(0, 0);// turn off default animation
        finish();// close this activity
    }
    //endregion
    //region: Banner
    private void setUpBottomBanner() {
        // The request is built and loaded once per activity creation. The listener callbacks are
        // empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
            public void onAdClosed() {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the AdView, so the banner pauses, resumes and is
        // destroyed along with the screen.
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
    //endregion
    //region: DialogCerrarRutina
    private class DialogCerrarRutina {
        /**
         * The constructor builds, wires and shows the dialog. As an inner class, its listeners can
         * set isCanceled and finish the activity.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside the dialog dismisses it just like the close icon. On
            // every path that only dismisses, the timer stays paused until Continue.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the timer, so onCountdownFinish cannot open
                    // Pause_19 after the user has left.
                    isCanceled=true;
                    Intent i=new Intent(getApplicationContext(),Clase4ActivityNivel_3.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });
            // Only dismisses. Resuming the countdown still needs the screen's own Continue button.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    //endregion
}
