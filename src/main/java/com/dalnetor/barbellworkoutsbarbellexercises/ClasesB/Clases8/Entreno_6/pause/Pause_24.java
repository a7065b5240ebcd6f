/*
 * Runs a 60-second rest screen before a workout exercise. It shows that exercise's title and
 * looping GIF, counts down in text and on a progress bar, then sounds a whistle and speaks the
 * exercise name (each according to a preference) and opens MainActivity24. The pause, info, share
 * and close actions only set the isPaused flag, and the timer cancels itself on its next tick.
 * Because timeRemaining keeps the last ticked value, the continue button can start a fresh timer
 * from there. The side arrows jump to MainActivity23 or MainActivity24, and a bottom banner ad
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Both countdown timers read the shared flags and timeRemaining, and write timeRemaining, so any
 * click handler can stop a timer or resume it.
 */
public class Pause_24 extends AppCompatActivity {
    /**
     * Rest length in seconds. It also serves as the divisor basis for the progress percentage in
     * both timers.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share and close. A running timer checks it on each tick and cancels
     * itself, so the countdown stops within about one 100 ms tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the arrows or the exit dialog, so any timer still
     * running stops on its next tick instead of finishing and opening another activity.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value seen by a tick, stored only while running. It stays 0 until the first
     * tick arrives.
     */
    private long timeRemaining = 0;
    /**
     * Holds the live timer so that continue can cancel it before building a replacement.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built, so requests from that device are
     * flagged as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";



    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so the countdown is not restarted by a rotation recreating
        // the activity.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // ejercicio0Name and ejercicioName read the same string resource. So the back arrow and
        // the forward arrow announce the same text.
        ejercicio0Name = getResources().getString(R.string.barra_m3_6);
        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";



        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        byte[] bytes = new byte[0];
        try {
            // Reads the whole GIF asset into memory, because GifImageView is fed raw bytes instead
            // of a stream.
            bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes (bytes);
            gifImageView.startAnimation ();
        } catch (IOException e) {
        }

        ImageView mail = findViewById (R.id.ejer24);
        mail.setImageResource(R.drawable.ic_ejercicios);
        // Tints the current-exercise icon red with SRC_IN, so only its opaque pixels take the
        // colour.
        mail.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView fotodetras = findViewById (R.id.image);
        fotodetras.setImageResource(R.drawable.clases_b_10);


        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info =(LinearLayout)findViewById(R.id.info);
        // Opening the detail screen pauses the countdown and GIF. Returning does not resume them;
        // only the continue button does.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation ();
                isPaused = true;
                Intent activity_detalle = new Intent(Pause_24.this, DetailActivityClases.class);
                activity_detalle.putExtra("titulo", titulo);
                activity_detalle.putExtra("desc", desc);
                activity_detalle.putExtra("gif", gif);
                activity_detalle.putExtra("video", video);
                startActivity(activity_detalle);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView txtPausa = (TextView)findViewById(R.id.textPausa);
        txtPausa.setText(R.string.preparate);

        // Obtain the default shared preferences to read the user's settings.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed pause duration in seconds
        duration = Integer.parseInt("60");

        // Obtain the reference of progress bar that's stored in layout.
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill and drain from the opposite side.
        progressBar.setRotation(180);

        // Obtain reference of the TextView that's stored in layout.
        textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The multiplication 60 * 1000 = 60000 is done in int and then widened to long.
        long progressMilliseconds = duration*1000;

        ImageView info2 =(ImageView)findViewById (R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation ();
                isPaused = true;

                DialogInfoClase8Entreno6 mensaje = new DialogInfoClase8Entreno6(Pause_24.this);
            }
        });



        // Ticks every 100 ms, so the seconds label and bar update ten times a second.
        countDownTimer = new CountDownTimer(progressMilliseconds, 100) {


            @Override
            public void onTick (final long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, for example 59950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress in percent of the full duration
                    int progress = (int)( (millisUntilFinished) / (duration*10) );
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both sound preferences default to true when never set.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext()); }

                if(sharedPref.getBoolean("voz", true)) {
                    String song = ejercicioName;
                    ttsManager.initQueue(song); }

                progressBar.setProgress(0);

                Intent activity_main = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(activity_main);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back from the exercise screen does not return to this pause.
                finishAffinity(); }
        }.start();




        ImageView cerrar =(ImageView)findViewById (R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The exit dialog shows itself from its constructor. The countdown is paused at
                // the same time, and closing the dialog leaves it paused.
                DialogCerrarRutina mensaje = new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation ();
                isPaused = true;
            }
        });


        ImageView share =(ImageView)findViewById (R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation ();
                isPaused = true;
                // Shares a plain-text store link through the system chooser. The countdown is
                // paused first.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        ImageView continuar =(ImageView)findViewById (R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resumes by announcing, restarting the GIF, clearing both flags and then building
                // a new timer from the saved remaining time.
                if(sharedPref.getBoolean("voz", true)) {
                    String anuncio = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(anuncio); }
                gifImageView.startAnimation ();
                isPaused = false;
                isCanceled = false;


                // Example: pausing at 42300 ms restarts a 42300 ms timer. Progress is still
                // measured against the full 60 s, so the bar continues from about 70 percent.
                long progressMilliseconds = timeRemaining;

                // Resume the countdown from the remaining time
                if (countDownTimer != null) {
                    // Cancelling the previous timer first keeps two timers from ticking and
                    // finishing at once.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(progressMilliseconds, 100) {

                    @Override
                    public void onTick(final long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();} else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int)( (millisUntilFinished) / (duration*10) );
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }}

                    // Unlike the first timer, this one only speaks the exercise name and plays no
                    // whistle.
                    @Override
                    public void onFinish() {
                        if(sharedPref.getBoolean("voz", true)) {
                            String song = ejercicioName;
                            ttsManager.initQueue(song); }

                        progressBar.setProgress(0);

                        // Starting the main activity class
                        Intent activity_main =
                                new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(activity_main);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation ();
                // Pausing keeps timeRemaining from the last tick. The voice announcement is
                // skipped when the "voz" preference is off.
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String anuncio = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(anuncio); }
            }
        });


        ImageView back = (ImageView)findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags stops any running timer on its next tick, so it cannot fire
                // onFinish after this activity has moved on.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);}

                Intent activity_main =
                        new Intent(Pause_24.this, MainActivity23.class);
                startActivity(activity_main);
                overridePendingTransition(0, 0);
                // Here only this activity is finished, unlike the timer's finishAffinity.
                finish();
            }
        });


        // Skips the rest of the pause and goes straight to the exercise screen that the timer
        // would open.
        ImageView mas_30 = (ImageView)findViewById(R.id.right);
        mas_30.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);}

                Intent activity_main =
                        new Intent(Pause_24.this, MainActivity24.class);
                startActivity(activity_main);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation ();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation ();
    }

    @Override
    public void onBackPressed() {

        // Back shows the exit dialog instead of leaving, and pauses the countdown just like the
        // close icon.
        DialogCerrarRutina mensaje = new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation ();
        isPaused = true;
    }

    /**
     * An inner class, so its buttons can set isCanceled and call finish and startActivity on the
     * enclosing activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or an outside touch also dismisses it. Like
            // the close and continue buttons, this leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            buttonSalir .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the timer as cancelled before leaving, so its next tick stops it
                    // instead of letting it finish.
                    isCanceled = true;

                    finish();

                    // The workout overview screen is started after finish; the finished activity
                    // can still launch it.
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno6.class));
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
     * Builds a request flagged for the test device and loads it into the banner. The listener
     * overrides only call through to the superclass.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }


        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards the banner pause, resume and destroy calls in case the view was
        // not found.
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
