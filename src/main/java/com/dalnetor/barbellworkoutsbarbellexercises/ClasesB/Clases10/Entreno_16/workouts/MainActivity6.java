/*
 * Runs one timed exercise within a workout sequence. onCreate fills the screen with a fixed
 * exercise title, description and asset GIF, then starts a 35-second countdown that updates a
 * seconds label and a progress bar every 100 ms. The shared flags isPaused and isCanceled are read
 * by every tick, so any button only has to set them and the running timer cancels itself.
 * timeRemaining, written by each tick, is where the play button restarts a fresh timer. When the
 * countdown ends, or the right arrow is used, the activity moves to Pause_7. The left arrow moves
 * to Pause_6. Both routes can speak a prompt, and the activity finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity6 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * All five are set once in onCreate. ejercicioGif is an asset file name, and ejercicioNext is
     * the name spoken when moving on to Pause_7.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;
    private TTSManager ttsManager = null;
    /**
     * Set to true by pause, info, close, share, back and both arrows, and set to false only by the
     * play button. Either timer's onTick cancels that timer when this flag or isCanceled is true.
     */
    private boolean isPaused = false;
    /**
     * Set to true only when leaving the screen (either arrow or the exit button of the dialog), so
     * a later play press would clear it again.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Holds the millisUntilFinished of the last tick that ran unpaused. It is 0 until the first
     * such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TextView textView;
    /**
     * The length of the exercise in seconds. It is also the basis of the progress divisor
     * (duration*10).
     */
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_15);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_15);
        ejercicioGif = "barra_m8_15.gif";
        ejercicioVideo = "rQ8Frwc9Yb8";
        ejercicioNext= getResources().getString(R.string.barra_m8_5);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {

            // Reads the whole GIF into memory. If the asset can't be opened, the view stays empty
            // and onCreate carries on with the timer.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        // These final copies are what the anonymous info listener below captures for the detail
        // intent.
        final String titulo_detail =ejercicioName;
        final String desc =ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView iviTool6 = (ImageView) findViewById(R.id.ejer6);
        iviTool6.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linInfo = (LinearLayout) findViewById(R.id.info);
        // Pausing before leaving lets the running timer cancel itself on its next tick, while
        // timeRemaining keeps the point to resume from with play.
        linInfo .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent intent = new Intent(MainActivity6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_detail);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first timer runs 35000 ms.
        String time = "35";
        duration = Integer.parseInt(time);

        ImageView Iviinfo = (ImageView) this.findViewById(R.id.buttonInfoClases);
        Iviinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown does not resume when this dialog goes away; only the play button
                // restarts it.
                new DialogInfoClase10Entreno16(MainActivity6.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView play = (ImageView) this.findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded tick. For example, a pause at 20400 ms left
                // builds a 20400 ms timer, and its first tick shows about 20.
                long timeInMilliseconds = timeRemaining;
                // Cancels any earlier timer so that only the new one updates the display and
                // reaches onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000L));
                            // The divisor is 350 for 35 seconds. So 35000 ms gives 100, 17500 ms
                            // gives 50, and the bar shrinks toward 0 as time runs out.
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {

                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {onCountdownFinish();
                    }
                }.start();
                // The "voz" preference, which defaults to true, controls every spoken prompt in
                // this activity.
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(string);

                }
            }
        });

        ImageView pause = (ImageView) this.findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag. The timer notices it on its next tick, and timeRemaining
                // keeps the resume point.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }
                isPaused = true;

            }
        });

        ImageView left = (ImageView) this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so that the running timer cancels on its next
                // tick instead of going on to onCountdownFinish later.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.pausa);
                    String title = ejercicioName;
                    // The prompt joins the pausa text and the current exercise name directly, with
                    // no separator added.
                    ttsManager.initQueue(string + title);
                }
                // Moves to the Pause_6 screen without a transition animation, and finish() removes
                // this exercise from the back stack.
                Intent intent5 = new Intent(MainActivity6.this, Pause_6.class);
                startActivity(intent5);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) this.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow takes the same route as a finished countdown: it announces
                // ejercicioNext and opens Pause_7.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.pausa);
                    String title = ejercicioNext;
                    ttsManager.initQueue(string + title);
                }
                Intent intent7 = new Intent(MainActivity6.this, Pause_7.class);
                startActivity(intent7);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView closeWorkout = (ImageView) this.findViewById(R.id.buttonClose);
        closeWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog's continue and close buttons only dismiss it. isPaused
                // stays true, so the countdown stays stopped until play is pressed.
                new DialogCerrarRutina(MainActivity6.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareWorkout = (ImageView) this.findViewById(R.id.buttonShare);
        shareWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers a fixed plain-text message through the system chooser, with the exercise
                // paused while the chooser is open.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar on screen, so the shrinking progress value drains
        // from the opposite side.
        progressBar.setRotation(180.0F);
        textView = (TextView) findViewById(R.id.timer);
        // Initiate TextSpeech class
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // An int product widened to long, 35 × 1000 = 35000 ms.
        long timeInMilliseconds = duration * 1000;

        // The first timer starts at once when the screen is created, with ticks every 100 ms.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled){
                    textView.setText(String.valueOf(millisUntilFinished / 1000L));
                    // Uses the same progress formula as the resumed timer in the play listener.
                    progressBar.setProgress((int) (millisUntilFinished / (duration*10)));
                    timeRemaining = millisUntilFinished;
                }else{
                    // A paused or cancelled timer stops itself on its next tick; pause and exit
                    // only set flags. The flags must therefore stay set until that tick, at most
                    // 100 ms later.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // This is reached only if no tick saw a pause or cancel flag before the time ran
                // out.
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even when isPaused is true. The
        // countdown is still controlled only by the flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back behaves like the close button: it opens the exit confirmation and pauses instead of
        // leaving.
        new DialogCerrarRutina(MainActivity6.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Sets the bar to 0 explicitly, because the last tick can leave it a little above zero.
        progressBar.setProgress(0);
        // The "pito" preference, which defaults to true, controls whether the whistle plays at the
        // end.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String string = getResources().getString(R.string.pausa);
            String title = ejercicioNext;
            ttsManager.initQueue(string + title);
        }
        // A finished exercise always moves to Pause_7, the same screen the right arrow opens.
        Intent intent6 = new Intent(MainActivity6.this, Pause_7.class);
        startActivity(intent6);
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Builds an ad request with the test device and loads it into the banner. The listener
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID) //solo para mi dispositivo de prueba
                .build();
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
        // These checks guard the banner's lifecycle calls, because the banner field is assigned
        // only during onCreate.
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
     * Creating an instance shows the dialog at once. As an inner class it can set isCanceled,
     * start activities and finish this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A fully transparent window background lets the dialog layout draw its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView bCerrarDialogInfo = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button bSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button bContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            bCerrarDialogInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            bSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exiting cancels the timer through the flag, returns to the
                    // Clase10ActivityEntreno16 screen and finishes this exercise.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno16.class));
                    dialog.dismiss();
                    finish();
                }
            });
            bContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continuing only dismisses the dialog and leaves the exercise paused.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


}
