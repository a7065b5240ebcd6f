/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and an
 * animated GIF read from assets, counts down 35 seconds on a progress bar and a seconds label, and
 * then moves on to the following pause screen. A CountDownTimer ticking every 100 ms drives the
 * display. The isPaused and isCanceled flags, shared by every click handler, make the running
 * timer cancel itself on its next tick, and the continue button starts a fresh timer from
 * timeRemaining. Spoken cues go through TTSManager and a whistle through SoundPool, gated by the
 * "voz" and "pito" preferences, while a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {



    /**
     * Exercise data, set once in onCreate. The name and next name feed the title and spoken cues;
     * the name, description, GIF asset file and video id are passed to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    /**
     * Exercise length in seconds, set to 35 in onCreate. It is also the base that maps remaining
     * milliseconds onto the 0 to 100 progress scale.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Every timer tick reads these flags. Setting either one makes the current timer stop itself
     * within one 100 ms tick instead of being cancelled directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. The continue button starts its new
     * timer from this value, so it stays 0 until a first tick has written it.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently driving the views; the continue button replaces it after cancelling the
     * old one.
     */
    private CountDownTimer countDownTimer;

    //Ad
    private AdView mBottomBanner;

    /**
     * Registered as a test device in the ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held in portrait because a rotation would recreate the activity, and onCreate would then
        // start a new full-length countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        // Text spoken after the pause cue when moving forward; it reads the same string resource
        // as the title.
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        byte[] bytes = null;
        // The whole GIF is read into a byte array before the view can animate it. If the asset
        // cannot be opened, the exception is swallowed and the animation is simply not started,
        // while the countdown still runs.
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous listener below can capture them as the detail screen's
        // extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;




        ImageView barra = findViewById(R.id.ejer22);
        barra.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen stops the GIF and sets isPaused, so the countdown halts on its
        // next tick and waits for the continue button after the user returns.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                isPaused = true;

                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);

                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        duration = Integer.parseInt("35");

        //*******************************Botton Info
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                isPaused = true;

                // The dialog is created only for its side effect of appearing; the countdown is
                // paused first so the exercise cannot run out while it is open.
                new DialogInfoClase11Entreno5(MainActivity22.this);
            }
        });



            //*********************Ad*************************************************************
        mBottomBanner = findViewById(R.id.av_bottom_banner);

        // Loads the banner as soon as its view is found, before any timer starts.
        setUpBottomBanner();
        //*********************Ad*************************************************************

        //*******************************Botton Continuar/start
        final ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;


                // Cancels the previous timer so that pressing continue twice never leaves two
                // timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the saved remaining time rather than the full duration; its tick
                // and finish logic mirror the initial timer below.
                countDownTimer = new CountDownTimer(timeRemaining,100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            //millisUntilFinished    The amount of time until finished.

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time to a 0 to 100 scale. With duration 35, 17500 ms
                            // left gives 17500 / 350 = 50. Because the division is integer, the
                            // bar steps down once every 350 ms.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            // A set flag ends this timer, while timeRemaining keeps the last value
                            // written while it was running.
                            cancel();
                        }
                    }

                    public void onFinish() {

                        onCountdownFinish();
                    }

                }.start();


                // Speaks the resume cue unless voice is turned off; the preference counts as on
                // when it has never been set.
                if (sharedPref.getBoolean("voz", true)) {

                    String string = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(string);

                }
            }
        });

        //*******************************Botton Pausa
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }

                // Only the flag is set here; the timer cancels itself on its next tick, up to 100
                // ms later.
                isPaused = true;
            }
        });

        //*******************************Botton Prev
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes this screen's timer cancel itself on its next tick
                // instead of counting on behind the next screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String cue1 = getResources().getString(R.string.pausa);
                    String cue2 = ejercicioName;

                    final String text = cue1 + cue2;

                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // Drops the transition animation so the swap looks immediate; finish removes this
                // exercise from the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //*******************************Botton right
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String cue1 = getResources().getString(R.string.pausa);
                    String cue2 = ejercicioNext;

                    final String text = cue1 + cue2;

                    ttsManager.initQueue(text);
                }

                // Skipping forward opens the same pause screen that the natural end of the
                // countdown opens in onCountdownFinish.
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //*******************************Botton Close
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Constructing the dialog is enough to show it. The countdown is paused while the
                // user decides.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity22.this);

                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        //*******************************Botton Share
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                isPaused = true;

                // Shares a plain-text store link through the system chooser after pausing the
                // exercise.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotated so that the bar drains from the opposite end as progress falls from 100 to 0.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // Created after the listeners are registered, but listeners only run after onCreate
        // returns, so the manager exists before any cue is queued.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // The 35 seconds become 35000 ms for the first timer, which ticks every 100 ms and starts
        // at once.
        final long timeInMilliseconds = duration * 1000;

        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    //millisUntilFinished    The amount of time until finished.

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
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

        // These lifecycle calls touch only the GIF, not the countdown flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // A back press does not leave directly. It opens the exit dialog and pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity22.this);

        gifImageView.stopAnimation();

        isPaused = true;
    }

    /**
     * Called from either timer's onFinish once time runs out. It zeroes the bar, since the final
     * tick need not land on zero, plays the whistle unless "pito" is off, announces the next
     * exercise, then replaces this screen with the following pause screen.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String cue1 = getResources().getString(R.string.pausa);
            String cue2 = ejercicioNext;

            final String text = cue1 + cue2;

            ttsManager.initQueue(text);
        }

        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);

        overridePendingTransition(0, 0);

        finish();
    }

    /**
     * Exit confirmation that builds and shows itself in its constructor. Closing or resuming only
     * dismisses it; isPaused stays true, so the user must press continue to restart the countdown.
     * Leaving sets isCanceled, opens Clase11ActivityEntreno5 and finishes this activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets only the custom layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonResume = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops this screen's timer on its next tick so it cannot keep counting after
                    // the activity finishes.
                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase11ActivityEntreno5.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    /**
     * Builds a request that marks DEVICE_ID as a test device and loads it into the banner before
     * attaching the listener.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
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

        // Forwards the lifecycle to the banner so the ad view pauses, resumes and is destroyed
        // along with the activity; each call is guarded against a missing view.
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




}
