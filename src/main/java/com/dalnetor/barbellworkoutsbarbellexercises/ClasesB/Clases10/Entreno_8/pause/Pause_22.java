/*
 * Runs a timed rest screen between two exercises. It shows the upcoming exercise's title and
 * animated GIF and counts down a fixed pause. When the pause ends it can whistle and speak the
 * exercise name, then opens MainActivity22. Every button handler and both timers share the
 * isPaused and isCanceled flags: a timer checks them on each tick and cancels itself when either
 * is set. timeRemaining keeps the last tick's value so the continue button can rebuild a timer
 * from that point. A bottom banner ad follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The timers and listeners are anonymous inner classes that read and write this activity's fields,
 * so all countdown coordination goes through the shared flags below.
 */
public class Pause_22 extends AppCompatActivity {

    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Pause length in seconds, set once in onCreate. The tick handlers divide by duration*10 to
     * turn milliseconds into a 0–100 progress value.
     */
    private int duration;
    public final static String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Set by the info, pause, share, close, back and arrow actions. A running timer cancels itself
     * on its next tick while this is true, and only the continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves through an arrow or the dialog's exit button. It stops a timer
     * exactly like isPaused does, and continue resets it to false.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the most recent tick. Continue uses it as the full length of the new
     * timer it builds.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance on each tap of continue.
     */
    private CountDownTimer countDownTimer;


    /**
     * Spoken only by the left arrow; every forward transition speaks ejercicioName instead.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc ;
    String ejercicioGif;
    String ejercicioVideo;

    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so a rotation never recreates the activity while a
        // timer runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_11);

        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        // Asset file name, loaded into the GIF view below and also passed to the detail screen as
        // the "gif" extra.
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";



        //Calling widgets
        //TextView titulo
        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        //GifImageView
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array, which GifImageView takes. If the asset cannot
        // be read, the exception is swallowed and only the GIF stays blank.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}



        ImageView numero_ejercicio =(ImageView) findViewById(R.id.ejer22);
        numero_ejercicio.setImageResource(R.drawable.ic_ejercicios);
        numero_ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image =(ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Copied into final locals so the anonymous listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen also pauses the countdown, so the user comes back to a
                // stopped timer and must tap continue.
                isPaused = true;
                Intent intent = new Intent(Pause_22.this,DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textViewPausa =(TextView) findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing the literal gives 60 seconds. Changing it changes both the countdown length and
        // the progress scaling in the tick handlers.
        duration = Integer.parseInt("60"); // Aquí el tiempo de la Pausa !!!
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees, so the bar's fill is drawn from the opposite end.
        progressBar.setRotation(180);
        textView =(TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Initialised before any timer or button can queue speech through it.
        ttsManager.init(this);
        // Timer length in milliseconds: 60 * 1000 = 60000.
        long duration0 = duration * 1000;


        ImageView imageViewInfoCLases =(ImageView) findViewById(R.id.buttonInfoClases);
        imageViewInfoCLases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the class info pauses the countdown, and it stays paused until continue
                // is tapped.
                new DialogInfoClase10Entreno8(Pause_22.this);

            }
        });

        // Ticks every 100 ms. Each tick either cancels the timer because a flag is set, or updates
        // the seconds label, the bar and timeRemaining.
        countDownTimer = new CountDownTimer(duration0,100){
            @Override
            public void onTick(long millisUntilFinished)
            {

                if (isPaused || isCanceled)
                {
                    cancel();
                } else
                {
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives
                    // 50 and 599 ms gives 0, since integer division truncates.
                    int progress = (int) ((millisUntilFinished /(duration*10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish()
            {
                // Both preferences default to true when never stored, so without a saved setting
                // the screen whistles and speaks.
                if (sharedPref.getBoolean("pito", true))
                {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true))
                {
                    String string = ejercicioName;
                    ttsManager.initQueue(string);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity, so back from MainActivity22 does not return to this pause.
                finishAffinity();
            }
        }.start();

        final ImageView imageViewClose =(ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the exit confirmation, and the pause flag holds the countdown while the
                // dialog is up.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        final ImageView imageViewShare =(ImageView) findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing also pauses the countdown, so the timer does not run out while the
                // chooser is open.
                isPaused = true;



                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                Pause_22.this.startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        ImageView imageView =(ImageView) findViewById(R.id.continuar);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Announces the resume before restarting the GIF and clearing both flags.
                if (sharedPref.getBoolean("voz", true))
                {
                    String resString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resString);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copy of the last recorded value. For example, pausing at 42.3 s leaves about
                // 42300 ms, which becomes the new timer's full length.
                long remaining = timeRemaining;
                // Each tap on continue starts a fresh timer from timeRemaining. A timer that is
                // still running is cancelled first, so only one calls onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining,100)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        if (isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else
                        {
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // Progress still divides by the original duration. A timer resumed at
                            // 42300 ms therefore starts at 70 on the bar rather than at 100.
                            int progress = (int) ((millisUntilFinished /(duration*10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish()
                    {

                        // Unlike the first timer's onFinish, this one plays no whistle; it only
                        // speaks the name when the "voz" preference is on.
                        if (sharedPref.getBoolean("voz", true)) {
                            String string = ejercicioName;
                            ttsManager.initQueue(string);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        final ImageView imageViewPausa =(ImageView) findViewById(R.id.pausa);
        imageViewPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Only pauses the countdown. The last timeRemaining is kept for continue, and the
                // spoken cue depends on "voz".
                isPaused = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }

            }
        });

        // This view, R.id.left, goes back to the previous exercise.
        final ImageView left =(ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels on its next tick instead of
                // counting on after this screen is gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String string = ejercicio0Name;
                    ttsManager.initQueue(string);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Plain finish() closes only this activity, unlike the finishAffinity used when
                // the timer runs out.
                finish();
            }
        });


        final ImageView right =(ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the rest of the pause and goes straight to MainActivity22, stopping the
                // timer the same way as the left arrow.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String string = ejercicioName;
                    ttsManager.initQueue(string);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, matching the stop in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly: it shows the exit confirmation and pauses the countdown.
        new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation from its constructor. As an inner class, its buttons
     * can set isCanceled and finish the enclosing activity.
     */
    private class DialogCerrarRutina
    {

        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed with back or an outside touch, which leaves the
            // countdown paused.
            dialog.setCancelable(true);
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
                    // isCanceled stops the timer on its next tick, so it does not open
                    // MainActivity22 after the user has chosen to exit to Clase10ActivityEntreno8.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno8.class));
                }
            });

            // Only dismisses the dialog. The timer stays paused until the screen's continue view
            // is tapped.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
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
        // Each lifecycle call checks for null before forwarding to the banner's matching resume,
        // pause or destroy.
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
