/*
 * Runs the rest screen shown before an exercise in a workout sequence. It shows the upcoming
 * exercise's title and looping GIF, with links to its detail screen, and counts down 60 seconds on
 * a label and a progress bar. When the countdown ends it can whistle and speak the exercise name,
 * then opens MainActivity19 and clears the screens beneath it. Pause, continue, skip, share, info,
 * close and back actions share isPaused, isCanceled, timeRemaining and countDownTimer. Each timer
 * reads the two flags on every tick and cancels itself, so stopping is signalled rather than done
 * directly.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {


    /**
     * Set by the pause, info, detail, share, close and back actions. The running timer checks it
     * on each tick and cancels itself, so the countdown stops within one 100 ms tick rather than
     * at the click itself.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the skip arrows or the exit dialog; like isPaused, it makes the
     * next tick cancel the timer. The continuar button clears both flags.
     */
    private boolean isCanceled = false;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Last millisUntilFinished recorded by an uncanceled tick. Resuming seeds the new timer with
     * it, so time spent paused is not counted; it stays 0 until a tick records it.
     */
    private long timeRemaining = 0;
    /**
     * Only the latest timer is held here, because resuming replaces it; that is why resume cancels
     * the old one before reassigning.
     */
    private CountDownTimer countDownTimer;
    private int duration;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * ejercicio0Name is spoken when stepping back to the previous exercise; ejercicioName is the
     * upcoming exercise, which is shown, spoken and passed to the detail screen.
     */
    String ejercicioName, ejercicio0Name, ejercicioVideo, ejercicioGif, ejercicioDesc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locking to portrait keeps rotation from recreating the activity, which would run
        // onCreate again and restart the countdown from 60.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_7);
        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";



        TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);



        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory and hands the bytes to the view. If the asset
            // cannot be opened, the view stays empty and setup continues.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView iv = (ImageView) findViewById(R.id.ejer19);
        iv.setImageResource(R.drawable.ic_ejercicios);
        iv.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);
        ImageView ivv = (ImageView) findViewById(R.id.image);
        ivv.setImageResource(R.drawable.clases_b_10);

        // Final local copies let the anonymous click listener capture these values as they are at
        // this point.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout btn_c = (LinearLayout) findViewById(R.id.info);
        btn_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen stops the animation and flags the countdown, so it
                // halts on the next tick; it continues only when continuar is tapped.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_19.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is kept as a string and parsed both for millisInFuture and, inside every
        // tick, for the progress divisor, so the two stay consistent.
        final String countdownSeconds = "60";
        duration = Integer.parseInt(countdownSeconds);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar's filled part is drawn from the opposite end as the
        // progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // A single TTS manager is created here and shared by every spoken prompt on this screen.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds becomes 60000 ms.
        final long millisInFuture = Long.parseLong(countdownSeconds) * 1000;

        ImageView btn_info;
        btn_info = (ImageView) findViewById(R.id.buttonInfoClases);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno6(Pause_19.this);
            }
        });

        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled)

                {
                    // Integer division truncates, so 45999 ms left shows 45 and the last second
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is 60 * 10 = 600, so 60000 ms gives 100 and 30000 ms gives 50;
                    // the value falls linearly to 0.
                    int mInterval = (int) (millisUntilFinished / (Integer.parseInt(countdownSeconds) * 10));
                    progressBar.setProgress(mInterval);
                    // Only uncanceled ticks store the remaining time, so the tick that notices a
                    // flag neither updates the views nor overwrites timeRemaining.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true when never set, so the whistle and voice are on
                // until the user turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }
                // Set to 0 explicitly, since the last tick can leave a small value such as 0 or 1
                // depending on its timing.
                progressBar.setProgress(0);


                Intent p = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(p);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so going back from MainActivity19 does not return here.
                finishAffinity();
            }
        }.start();

        ImageView btn_close;
        btn_close = (ImageView) findViewById(R.id.buttonClose);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog's Cerrar and Continuar buttons only dismiss it. The flag set below
                // therefore leaves the countdown stopped until continuar is tapped.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView btn_m;
        btn_m = (ImageView) findViewById(R.id.buttonShare);
        btn_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Wraps the plain-text send intent in a chooser, so the user picks the target app
                // each time.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar;
        continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming announces itself, restarts the GIF and clears both flags before
                // building the new timer, so the new timer's first tick is not cancelled.
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Captured before the old timer is cancelled, so the value cannot change once it
                // is read.
                long remains = timeRemaining;

                // Resuming creates a new timer seeded with the last recorded remaining time. The
                // earlier timer is cancelled first if still running; otherwise two timers would
                // update the same views and both would start MainActivity19.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement timer counts down only the remaining time, but the progress
                // divisor still uses the full 60 seconds. Resuming with 30000 ms left therefore
                // continues the bar at 50 instead of refilling it to 100.
                countDownTimer = new CountDownTimer(remains, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled)

                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int mInterval = (int) (millisUntilFinished / (Integer.parseInt(countdownSeconds) * 10));
                            progressBar.setProgress(mInterval);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {


                        if (sharedPref.getBoolean("voz", true)) {
                            String speech = ejercicioName;
                            ttsManager.initQueue(speech);
                        }


                        // As in the first timer, reaching the end always resets progress and opens
                        // MainActivity19, whatever the voice setting.
                        progressBar.setProgress(0);

                        Intent p = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(p);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }

        });

        ImageView btn_pausa;
        btn_pausa = (ImageView) findViewById(R.id.pausa);
        btn_pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing does not cancel the timer here; it relies on the next tick seeing
                // isPaused, and it keeps timeRemaining from the previous tick.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }

            }
        });

        ImageView btn_left;
        btn_left = (ImageView) findViewById(R.id.left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes the orphaned timer cancel on its next tick instead of
                // later opening MainActivity19. Only this screen is finished, so earlier screens
                // remain in the back stack.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicio0Name;
                    ttsManager.initQueue(speech);
                }

                Intent p = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(p);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView btn_right;
        btn_right = (ImageView) findViewById(R.id.right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest period: this path speaks the upcoming exercise name but plays no
                // whistle, and it leaves with finish() rather than finishAffinity().
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }

                Intent p = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(p);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStop halts it, and onStart
        // restarts it even if the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Replaces default back navigation with the exit dialog and pauses the countdown, as the
        // close button does.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds an ad request that registers DEVICE_ID as a test device, loads the banner, then
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = null;
        adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    @Override
    public void onResume() {
        super.onResume();
        // These three overrides pass the activity's resume, pause and destroy events on to the
        // banner; the null check guards any call made before the banner is bound.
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


    /**
     * As an inner class it can set isCanceled and finish the activity. Its constructor builds and
     * shows the dialog, so new DialogCerrarRutina(...) is the whole call.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is cancelable, tapping outside or pressing back only dismisses it, which
            // leaves the countdown paused just as Cerrar and Continuar do.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView Cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            Cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exiting sets isCanceled so the paused timer cannot resume, finishes this
                    // screen, then opens the workout's Clase10ActivityEntreno6 screen through the
                    // application context.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(Pause_19.this.getApplicationContext(), Clase10ActivityEntreno6.class));
                }
            });

            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
