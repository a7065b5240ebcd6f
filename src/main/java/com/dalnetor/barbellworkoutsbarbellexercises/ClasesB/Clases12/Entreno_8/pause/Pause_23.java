/*
 * Runs a 60-second countdown screen that shows an exercise title, its animated GIF from assets,
 * the remaining seconds and a progress bar, then moves on to MainActivity23. A helper
 * CountDownTimer drives the display, and the isPaused and isCanceled fields are shared between the
 * click handlers and the timer callbacks: setting either makes the running timer cancel itself on
 * its next tick. The timeRemaining field lets the continue button start a new timer from where the
 * last one stopped. When a timer finishes, it may whistle and speak the exercise name, depending
 * on the "pito" and "voz" preferences. The arrow buttons jump straight to MainActivity22 or
 * MainActivity23, while the close button and Back open a dialog that can quit to
 * Clase12ActivityEntreno8. A bottom banner ad is paused, resumed and destroyed along with the
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * Holds the same string resource as ejercicioName; only the left-arrow handler speaks it.
     */
    String ejercicio0Name;
    /**
     * Passed unchanged to DetailActivityClases as the "video" extra.
     */
    String ejercicioVideo;




    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so the ad request marks that
     * device as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;

    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it is also the divisor base for the progress calculation in
     * both timers' onTick.
     */
    private int duration;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an active tick; it stays at 0 until the first tick runs,
     * and the continue handler uses it as the length of the new timer.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by each press of continue, so this always refers to the most recently started
     * timer.
     */
    private CountDownTimer countDownTimer;

    private com.google.android.gms.ads.AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";



        TextView title = (TextView)findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory before it is handed to the view. If opening or
        // reading fails, the IOException is caught and no bytes are set, so the screen shows no
        // animation.
        try {
            byte[] mGif = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(mGif);
            gifImageView.startAnimation();


        } catch (IOException ex) {
        }

        ImageView ejercicios = (ImageView)findViewById(R.id.ejer23);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView entrenamiento = (ImageView)findViewById(R.id.image);
        entrenamiento.setImageResource(R.drawable.clases_b_12);



        // These are final locals so that the anonymous click listener below can capture them.
        final String titulo =  ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the GIF and flags the pause before leaving for the detail screen, so the
                // countdown halts on its next tick instead of finishing behind the detail
                // activity.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Read later in the timer and click callbacks for the "pito" and "voz" flags, both of
        // which default to true when unset; the countdown length itself comes from the fixed
        // string below.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_23.this);
        String time_preparation = "60";

        duration = Integer.parseInt(time_preparation);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration * 1000 is computed in int and then widened, so 60 seconds gives 60000 ms; ticks
        // arrive about every 100 ms.
        long millisInFuture = duration*1000;
        long countDownInterval = 100;

        ImageView infoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pauses the countdown before the dialog is constructed; only the continue button
                // clears isPaused again.
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase12Entreno8(Pause_23.this);
            }
        });


        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            public void onTick(long millisUntilFinished) {

                // The flags are checked on every tick because, apart from continue, the click
                // handlers do not stop a timer. Once isPaused or isCanceled is set, the next tick
                // cancels this timer, and onFinish never runs.
                if (!isPaused && !isCanceled) {

                    // Integer division truncates the value, so 59999 ms left shows "59" and the
                    // display reaches "0" during the last second.
                    textView.setText("" + (millisUntilFinished / 1000));

                    // The divisor is duration * 10 = 600 for 60 seconds, so 60000 ms left gives
                    // 100, 30000 gives 50 and 599 gives 0, which is the remaining share in
                    // percent.
                    int i = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(i);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }

            }

            public void onFinish() {

                // The whistle plays only on this first timer's finish; the timer created by
                // continue goes straight to speech.
                if (sharedPref.getBoolean("pito", true)) {

                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {

                    String next_exercise = ejercicioName;
                    ttsManager.initQueue(next_exercise);
                }

                progressBar.setProgress(0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so MainActivity23 is left without the earlier screens behind it.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView buttonCerrar = (ImageView)findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built and shown inside its constructor; stopping the GIF and
                // setting isPaused afterwards halts the countdown whether the user leaves or
                // stays.
                new DialogCerrarRutina(Pause_23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView compartir = (ImageView)findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown before the share chooser opens over this screen.
                isPaused = true;


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sonido
                if (sharedPref.getBoolean("voz", true)) {

                    String next_exercise = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(next_exercise);
                }

                // reanudar el GIF y la cuenta atrás
                gifImageView.startAnimation();
                // Both flags are cleared so that the new timer's ticks update the display;
                // clearing isCanceled also revives a countdown after an arrow press had set it.
                isPaused = false;
                isCanceled = false;


                // Restarts from the last recorded tick rather than from the full duration, so
                // pausing at 42 s left resumes at 42 s.
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;

                // The previous timer is cancelled first. If continue is pressed while that timer
                // is still running, with both flags now false, two timers would tick together and
                // both would reach onFinish, starting MainActivity23 twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);

                            // This uses the same formula as the first timer and is still based on
                            // the full duration, so the bar continues from the level it had
                            // reached rather than refilling.
                            int i = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(i);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausar = (ImageView)findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Sets only isPaused and leaves isCanceled alone, so continue can resume from
                // timeRemaining; the running timer cancels itself on its next tick.
                isPaused = true;
                // Sonido
                if (sharedPref.getBoolean("voz", true)) {

                    String pause = (getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(pause);
                }

            }
        });
        // Eventos
        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Setting both flags makes the still-running timer cancel itself on its next tick,
                // before this activity is gone, so its onFinish cannot also launch MainActivity23.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {


                    ttsManager.initQueue(ejercicio0Name);
                }


               Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                // Here finish() is used instead of finishAffinity(), so only this screen is
                // removed and the activities beneath it stay in the task.
                finish();
            }

        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    ttsManager.initQueue(ejercicioName);
                }

                // Goes to the same screen the countdown would reach at zero, but at once, without
                // the whistle.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }

        });

    }




    @Override
    protected void onStart() {
        super.onStart();

        // This restarts the GIF each time the activity becomes visible again. It does not touch
        // isPaused, so a paused countdown stays paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {

        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {

        // Back never finishes the activity directly; leaving happens only through the dialog's
        // salir button, and the countdown is paused in every case.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds, wires and shows the dialog entirely in its constructor, so callers just create an
     * instance and keep no reference to it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, tapping outside it or pressing Back dismisses it,
            // the same as the close and continue buttons do; in each of these cases isPaused stays
            // true, so the countdown resumes only through the activity's continue button.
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

                    // Sets isCanceled so that a timer still ticking cancels itself instead of
                    // reaching onFinish and opening MainActivity23 after the user has quit.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno8.class));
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


    private void setUpBottomBanner() {
        //Eventos para anuncio de banner

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // A new request is loaded each time the activity is created; the listener attached below
        // leaves both of its callbacks empty.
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

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the case where the view lookup in onCreate returned nothing; in
        // that case the ad calls are skipped throughout the lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources together with the activity; this runs after
            // super.onDestroy().
            mBottomBanner.destroy();
        }
    }
}
