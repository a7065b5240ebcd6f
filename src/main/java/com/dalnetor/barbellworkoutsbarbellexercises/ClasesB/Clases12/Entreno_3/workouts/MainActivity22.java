/*
 * Runs one timed exercise screen of a workout: it shows the exercise GIF from assets, counts down
 * 35 seconds with a progress bar and seconds text, and speaks cues through text-to-speech when the
 * "voz" preference allows. Every control sets the shared isPaused and isCanceled flags, and a
 * running timer stops itself on its next tick once either flag is set. Continue builds a new timer
 * from the saved timeRemaining. Finishing the countdown or pressing next opens Pause_23, and
 * pressing back opens Pause_22; both then finish this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class  MainActivity22 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every pausing control; the timer only sees it on its next 100 ms tick, so it stops
     * itself up to one tick later.
     */
    private boolean isPaused =false;
    /**
     * Set when leaving the screen (previous, next, exit); like isPaused it makes the running timer
     * cancel itself on its next tick.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; it scales both the starting milliseconds and the progress bar
     * value.
     */
    private int duration;
    /**
     * Last millisecond count written by a running tick; continue starts its new timer from this
     * value, so the paused position is kept.
     */
    private long timeRemaining = 0; //in millis
    private CountDownTimer mCountDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";
        ejercicioNext = getResources().getString(R.string.barra_m3_6);

        final ImageView imageViewplan = (ImageView) findViewById(R.id.image);
        imageViewplan.setImageResource(R.drawable.clases_b_12);

        final TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Carga el gif desde assets
        try {
            // If the asset can't be read, the exception is swallowed and the screen runs without
            // an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageviewgif = (ImageView) findViewById(R.id.ejer22);
        imageviewgif.setImageResource(R.drawable.ic_tool_8);

        LinearLayout imageViewInfo = (LinearLayout) findViewById(R.id.info);
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown, and nothing resumes it on
                // return; the user must press continue.
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent intent5 = new Intent( MainActivity22.this, DetailActivityClases.class );
                intent5.putExtra("titulo",titulo);
                intent5.putExtra("desc",desc);
                intent5.putExtra("gif",gif);
                intent5.putExtra("video", video);
                startActivity(intent5);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which gives a 35000 ms countdown below.
        duration = Integer.parseInt("35");

        // Dialog
        ImageView imageViewinfo = (ImageView) findViewById(R.id.buttonInfoClases);
        imageViewinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info dialog pauses the countdown the same way and does not restart it when
                // closed.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno3(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Button continuar
        ImageView imageViewContinuar = (ImageView) findViewById(R.id.continuar);
        imageViewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any earlier timer so two timers never tick together and both write the
                // same views and timeRemaining.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Resumes from the saved position, for example 20400 ms left shows 20 and puts the
                // bar at 20400/350 = 58.
                mCountDownTimer = new CountDownTimer(timeRemaining,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            int i = (int)(millisUntilFinished/(duration*10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }else {
                            cancel();
                        }

                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                mCountDownTimer.start();

                if (sharedPref.getBoolean("voz",true)){
                    String string = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, so it exists by the time any
                    // click arrives.
                    ttsManager.initQueue(string );
                }

            }
        });

        // Button pausa
        ImageView imageViewpausa = (ImageView) findViewById(R.id.pausa);
        imageViewpausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz",true)){
                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string );
                }

                // Only the flag is set; the timer cancels itself on its next tick, leaving
                // timeRemaining at the last ticked value for continue.
                isPaused = true;


            }
        });

        // Button atras
        ImageView imageViewLeft = (ImageView) findViewById(R.id.left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags first makes the running timer stop on its next tick even
                // though this activity is finishing.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String string = getResources().getString(R.string.pausa);
                    String string2 = ejercicioName;
                    ttsManager.initQueue(string + string2 );
                }

                // The zero animations make the switch to the pause screen instant, and finish
                // removes this screen from the back stack.
                Intent intent = new Intent(MainActivity22.this,Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Button siguiente
        ImageView imageViewRight = (ImageView) findViewById(R.id.right);
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String string = getResources().getString(R.string.pausa);
                    String string2 = ejercicioNext;
                    ttsManager.initQueue(string + string2 );
                }

                // Next takes the same route as a finished countdown, announcing the next exercise
                // and opening Pause_23.
                Intent intent = new Intent(MainActivity22.this,Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        // Button Cerrar Rutina
        ImageView imageViewclose = (ImageView) findViewById(R.id.buttonClose);
        imageViewclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the countdown is paused so
                // exercise time does not run while the user decides.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Button compartir
        ImageView imageViewShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent shareIntent2 =new Intent(android.content.Intent.ACTION_SEND);
                shareIntent2.setType("text/plain");
                shareIntent2.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent2,"Share with"));
            }
        });

        //PROGRESS BAR, CONTADOR Y VOZ
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar shrink from the opposite side as the value counts
        // down.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration*1000 converts seconds to milliseconds: 35 * 1000 = 35000.
        long milliseconds = (duration*1000);
        mCountDownTimer = new CountDownTimer(milliseconds,100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled){
                    // Integer division truncates, so the first tick near 34999 ms shows 34 rather
                    // than 35.
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // Dividing by duration*10 maps the remaining time onto a 0 to 100 range:
                    // 35000/350 = 100 at the start, 17500/350 = 50 halfway, 0 at the end.
                    int i = (int)(millisUntilFinished/(duration*10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }else {
                    // Cancelling from inside the tick is how pause and exit stop the timer;
                    // timeRemaining is not updated on this tick.
                    cancel();
                }

            }
            @Override
            public void onFinish() {
                // Only reached when the timer counts all the way down without being cancelled by a
                // flag.
                onCountdownFinish();
            }
        };
        mCountDownTimer.start();
    }

    // GIF
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, even if the countdown is still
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
        // Back does not leave directly; it pauses and asks through the close-routine dialog, so
        // super.onBackPressed is never called.
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation dialog in its constructor, so creating an instance is
     * all a caller does.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            // A cancelable dialog can be dismissed by touching outside it, which, like the close
            // and continue buttons, leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            //Button cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }

            });

            // ButtonSalir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags the timer to stop before returning to the workout list and finishing
                    // this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // ButtonContinuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; isPaused stays true, so the countdown resumes only through
                    // the continue button.
                    dialog.dismiss();

                }
            });

            // muestra pantalla
            dialog.show();
        }
    }

    /**
     * Called from either timer's onFinish; plays the whistle if "pito" is enabled, announces the
     * next exercise if "voz" is enabled, then moves to Pause_23.
     */
    private void onCountdownFinish() {
        // Clears the bar because the final tick may have left a small value above zero.
        progressBar.setProgress(0);

        // Both sound preferences default to on when they have never been saved.
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz",true)){
            String string = getResources().getString(R.string.pausa);
            String string2 = ejercicioNext;
            ttsManager.initQueue(string + string2 );
        }

        Intent intent = new Intent(MainActivity22.this,Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner ad with a request that marks DEVICE_ID as a test device.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                // To get test ads on a physical device, enter your device's hashed ID visible in LogCat
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd and both callbacks are empty, so load and close
        // events have no effect.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdClosed() {

            }

        });
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy all AdViews.
        super.onDestroy();
        // The null checks keep these ad lifecycle calls from failing if the banner view was never
        // found.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

    /** Called when returning to the activity. */
    @Override
    public void onResume() {
        // Resume all AdViews
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    /** Called before the activity is paused in the background. */
    @Override
    public void onPause() {
        // Pause all AdViews
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

}
