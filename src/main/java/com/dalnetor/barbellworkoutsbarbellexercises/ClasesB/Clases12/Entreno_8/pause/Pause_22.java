/*
 * Runs a 60-second rest countdown before an exercise, showing that exercise's title, GIF and info,
 * and then opens MainActivity22. One CountDownTimer drives the timer text and the progress bar.
 * The pause, info, share, close and back controls all set isPaused, so the next tick cancels the
 * timer, while timeRemaining keeps the last millis it reported. The play control starts a fresh
 * timer from timeRemaining. The left and right buttons set isCanceled and jump straight to
 * MainActivity21 or MainActivity22, and whistle and speech are gated by the "pito" and "voz"
 * preferences.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private GifImageView gifImageView;
    /**
     * Read by every tick; once true, the running timer cancels itself on its next tick, so pausing
     * takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a tick that is still pending cancels the timer instead of
     * updating views that are going away.
     */
    private boolean isCanceled = false;
    /**
     * Last millis reported by a tick that was not paused; play restarts the countdown from here.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by play, which cancels the old instance before starting the new one, so at most one
     * timer keeps running.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Spoken when going back to MainActivity21; the other names describe the exercise that follows
     * this rest.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Locking to portrait avoids recreating the activity on rotation, which would start a
        // second countdown from the full 60 seconds.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = this.getResources().getString(R.string.barra_m6_9);
        ejercicioName = this.getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_10);
        // The asset file name is read below and is also passed to the detail screen as the "gif"
        // extra.
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        TextView textViewTitulo = (TextView)findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        this.gifImageView = (GifImageView) this.findViewById(R.id.gifImageView);
        // If the asset can't be opened, the exception is swallowed and the screen shows no
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejer22 = (ImageView)this.findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        int color = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
        ejer22.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView)this.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        // Final local copies let the anonymous listener below capture the current values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout)this.findViewById(R.id.info);
        // Opening details stops the GIF and pauses the countdown, so it is still stopped when the
        // user returns and continues only after play.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        //Banner adMob

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        TextView textPausa = (TextView) this.findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest length in seconds; everything below, including the progress scale, is derived
        // from it.
        this.duration = Integer.parseInt("60");

        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // Rotated 180 degrees, the shrinking progress value appears to drain from the opposite
        // side.
        this.progressBar.setRotation(180);
        this.textView = (TextView) this.findViewById(R.id.timer);



        this.ttsManager = new TTSManager();
        this.ttsManager.init(this);

        // The cast makes the multiply run in long: 60 * 1000 = 60000 ms.
        final long duracionTiempoMillis = duration * (long) 1000;


        ImageView buttonInfo = (ImageView) this.findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno8(Pause_22.this);

            }
        });



        // Ticks every 100 ms for the full duration; the same tick logic is repeated in the timer
        // that play creates.
        countDownTimer = new CountDownTimer(duracionTiempoMillis, 100) {

            @Override
            public void onTick(long l) {

                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59900 ms shows "59".
                    textView.setText(String.valueOf(l/1000));
                    // Scales millis to 0–100: with duration 60 the divisor is 600, so 60000 gives
                    // 100 and 30000 gives 50.
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }
                else {
                    // Cancelling here is how pausing and leaving actually stop the countdown;
                    // timeRemaining is not updated on this tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // The whistle and the spoken name both default to on when the preference has never
                // been set.
                if(sharedPref.getBoolean("pito", true))
                {SoundPool.playWhistle(getApplicationContext());}

                if(sharedPref.getBoolean("voz", true))
                {
                    String ejercicioName = Pause_22.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so back from MainActivity22 won't return to this rest screen.
                finishAffinity();

            }

        }.start();



        ImageView buttonClose = (ImageView) this.findViewById(R.id.buttonClose);

        // The dialog shows itself from its constructor; the reference is never used again.
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) this.findViewById(R.id.buttonShare);

        // The share chooser takes the user away, so the countdown is paused first and stays paused
        // on return until play.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        ImageView play = (ImageView) this.findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(sharedPref.getBoolean("voz", true))
                {
                    // Announces resuming before the new timer starts.
                    final String strText = Pause_22.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(strText);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Cancels the previous instance so two timers never write to the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer's length is whatever was left at the last counted tick, so
                // progress continues from the same point, e.g. 30000 ms left resumes at progress
                // 50.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {



                    @Override
                    public void onTick(long l) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l/1000));
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }
                        else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's finish, no whistle is played when a resumed
                        // countdown ends.
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioName = Pause_22.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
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

        // Pause only stops the GIF and flags the timer; resuming is done by the separate play
        // control.
        ImageView buttonPlayPause = (ImageView) this.findViewById(R.id.pausa);
        buttonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;


                if(sharedPref.getBoolean("voz", true))
                {
                    String strText = Pause_22.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(strText);
                }

            }
        });



        // Setting both flags before navigating makes any pending tick cancel the timer; finish
        // closes only this screen, unlike the finishAffinity used when the countdown ends.
        ImageView prevWorkout = (ImageView) this.findViewById(R.id.left);
        prevWorkout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true))
                {
                    String ejercicio0Name = Pause_22.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicio0Name);
                }
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();

            }
        });


        // Skips the rest of the pause and opens MainActivity22 at once, speaking the upcoming
        // exercise's name as a normal finish does.
        ImageView nextWorkout = (ImageView) this.findViewById(R.id.right);
        nextWorkout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true))
                {
                    String ejercicioName = Pause_22.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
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
        // Restarts the GIF whenever the activity becomes visible, even if the countdown is still
        // paused; isPaused is left unchanged.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden; the countdown itself keeps running
        // unless it was paused.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back doesn't leave at once: it pauses and asks through the close dialog.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Confirmation dialog for leaving the routine, built and shown entirely in its constructor; it
     * reads and writes the outer activity's flags.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(final Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog, so isPaused stays
            // true and the countdown waits for play.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled makes any pending tick cancel the timer, so the rest countdown
                    // can't finish and open MainActivity22 after the user has left.
                    isCanceled = true;
                    finish();
                    Pause_22.this.startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno8.class));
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
     * Loads the bottom banner; the request marks the constant DEVICE_ID as a test device, and the
     * listener's callbacks do nothing.
     */
    private void setUpBottomBanner()
    {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener()
        {
            public void onAdLoaded()
            {
            }

            public void onAdClosed()
            {
            }
        });
    }

    /**
     * Forwards the activity lifecycle to the banner; the null checks cover the banner view not
     * having been found in the layout.
     */
    public void onResume()
    {
        super.onResume();
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    /**
     * Releases the banner; the TTS manager and the countdown are not touched here.
     */
    public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }


}
