/*
 * Runs one timed exercise of a giant-set workout: it shows the exercise name and an animated GIF
 * from the assets, counts down 35 seconds with a progress bar and a seconds label, then moves on
 * to a pause screen. The shared flags isPaused and isCanceled are checked on every 100 ms tick.
 * When either flag is set, the timer cancels itself and timeRemaining keeps the last value it
 * reached, so the resume button can start a fresh timer from that point. Spoken prompts through
 * TTSManager and a whistle depend on the "voz" and "pito" preferences, both on by default. Closing
 * or pressing back opens a confirmation dialog, and a bottom banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    /**
     * Exercise data filled in onCreate; ejercicioNext holds the name of the following exercise,
     * which is spoken when moving forward.
     */
    String ejercicioName ,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    /**
     * Passed to the ad request builder as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Exercise length in seconds; it is also the base of the progress divisor in both onTick
     * methods.
     */
    private int duration;
    /**
     * Set by the info, pause, close, share and back actions, and cleared only by Continuar; any
     * tick that sees it cancels its timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a still-running timer stops instead of finishing and opening
     * Pause_25 a second time.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last live tick, used as the start of a resumed timer; it stays 0
     * until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);


        ejercicioName =  getResources().getString(R.string.barra_m2_8);

        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m2_8);

        ejercicioGif = "barra_m2_8.gif";

        ejercicioVideo = "4O2HCJJOR-8";

        ejercicioNext =  getResources().getString(R.string.barra_m2_6);

        ImageView Ejercicio = (ImageView) findViewById(R.id.image);
        Ejercicio.setImageResource(R.drawable.clases_b_02);


        TextView Titulo = (TextView) findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory; if it cannot be opened, the exception is
            // ignored and the view shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final local copies that the anonymous info listener captures for the detail screen
        // extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v =ejercicioVideo;

        ImageView i24 = (ImageView) findViewById(R.id.ejer24);
        i24.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                // Pauses the countdown before the detail screen opens; after returning, the user
                // must press Continuar to resume.
                isPaused = true;

                Intent intent = new Intent(MainActivity24.this,DetailActivityClases.class);

                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);


                MainActivity24.this.startActivity(intent);
            }

        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at "35", so duration is 35 and the first timer runs 35000 ms; the divisor duration
        // * 10 is therefore never zero.
        String time = "35";
        duration = Integer.parseInt(time);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                isPaused = true;

                new DialogInfoGiantSet(MainActivity24.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView Continuar = (ImageView) findViewById(R.id.continuar);

        Continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Cancels any timer still held, so two timers never tick together and both call
                // onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the stored time, for example 12340 ms if the pause came at that
                // tick; a value of 0 makes the new timer finish at once.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives the share of time left in percent, for example 17500 / 350 =
                            // 50 halfway through a 35-second run.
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


                // Speaks the resume prompt only when the "voz" preference is on, which is the
                // default when the key is absent.
                if(sharedPref.getBoolean("voz",true)){

                    String temp = (getResources().getString(R.string.sn_weiter));
                    ttsManager.initQueue(temp);

                }
            }


        });

        ImageView Pausa = (ImageView) findViewById(R.id.pausa);

        Pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz",true)){

                    String temp = (getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(temp);

                }

                // Only the flag is set here; the running timer notices it within one 100 ms tick
                // and cancels, leaving timeRemaining at the paused value.
                isPaused = true;

            }


        });



        ImageView left = (ImageView) findViewById(R.id.left);

        left .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                isPaused = true;
                // Both flags stop the running timer before this screen finishes, so its onFinish
                // cannot also start a pause screen.
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)){

                    String temp = (getResources().getString(R.string.pausa));

                    String temp2 = ejercicioName;

                    // The prompt and the exercise name are joined with no separator between them.
                    ttsManager.initQueue(temp+temp2);

                }


                // The left arrow opens Pause_24, and the right arrow and natural finish open
                // Pause_25.
                Intent intent = new Intent(MainActivity24.this,Pause_24.class);
                MainActivity24.this.startActivity(intent);
                // A zero transition switches screens without animation, and finish removes this
                // screen from the back stack.
                MainActivity24.this.overridePendingTransition(0,0);
                finish();
            }


        });



        ImageView Sec = (ImageView) findViewById(R.id.right);

        Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)){

                    String temp = (getResources().getString(R.string.pausa));
                    String temp2 = ejercicioNext;
                    ttsManager.initQueue(temp+temp2);

                }


                // Skips the remaining time and goes straight to the same pause screen that a
                // natural finish opens.
                Intent intent = new Intent(MainActivity24.this,Pause_25.class);
                MainActivity24.this.startActivity(intent);
                MainActivity24.this.overridePendingTransition(0,0);
                finish();
            }

        });

        ImageView Close = (ImageView) findViewById(R.id.buttonClose);

        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opens the leave confirmation and pauses; the dialog's close and continue buttons
                // only dismiss it, so the timer stays paused.
                new MainActivity24.DialogCerrarRutina(MainActivity24.this);

                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        ImageView Share = (ImageView) findViewById(R.id.buttonShare);

        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Fixed store-page text handed to the system share chooser as plain text.
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A half-turn makes the bar run from the opposite end as it drains.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before onCreate returns, so it exists before any click listener above can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final int millis = duration * 1000;

        // A 100 ms interval means a pause or cancel takes effect at most one tick later.
        countDownTimer = new CountDownTimer(millis, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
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

        // Restarts the GIF whenever the screen becomes visible again; isPaused is unchanged, so
        // the countdown still waits for Continuar.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {

        // Back never leaves directly; it shows the confirmation and pauses the countdown.
        new MainActivity24.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows the leave-confirmation dialog when constructed; the instance itself is not
     * kept. Only the exit button leaves the workout, while the close icon and the continue button
     * just dismiss the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks the countdown as cancelled before leaving, so any timer still running
                    // stops at its next tick.
                    isCanceled=true;

                    // Returns to the level screen and then finishes this one, so back does not
                    // reopen the exercise.
                    Intent intent = new Intent(getApplicationContext(), Clase2ActivityNivel_3.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();


                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });

            dialog.show();
        }

    }

    /**
     * Shared end step for both the first timer and any resumed timer: it empties the bar, plays
     * the whistle if "pito" is on, announces the next exercise if "voz" is on, then replaces this
     * screen with Pause_25 without animation.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito",true)){

            SoundPool.playWhistle(getApplicationContext());

        }

        if(sharedPref.getBoolean("voz",true)){

            String temp = (getResources().getString(R.string.pausa));
            String temp2 = ejercicioNext;
            ttsManager.initQueue(temp+temp2);

        }


        Intent intent = new Intent(MainActivity24.this,Pause_25.class);
        MainActivity24.this.startActivity(intent);
        MainActivity24.this.overridePendingTransition(0,0);
        finish();



    }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener callbacks do nothing.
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
        super.onResume(); // Always call the superclass method first
        // Keeps the banner's own pause and resume in step with the activity lifecycle.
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

        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



}
