/*
 * Shows a sixty-second rest countdown before the next exercise, with that exercise's title, a GIF
 * read from assets and a bottom ad banner. onCreate wires every control. A timer ticks every 100
 * ms, updating the seconds text and the progress bar and recording timeRemaining. When it
 * finishes, it announces the exercise and opens MainActivity19. The info, dialog, share, pause and
 * back actions set isPaused, which makes the running timer cancel itself on its next tick, and the
 * continue button builds a fresh timer from timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Loaded once in setUpBottomBanner, then paused, resumed and destroyed along with the activity
     * lifecycle.
     */
    private AdView mBottomBanner;
    /**
     * Added as a test device to the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * These four values are passed as extras to DetailActivityClases when the info area is tapped.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private TTSManager ttsManager = null;
    /**
     * Rest length in seconds. It gives both the timer's total milliseconds and the divisor used to
     * turn remaining time into progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;

    private GifImageView gifImageView;

    /**
     * Title of the preceding exercise, spoken when the left button goes back to MainActivity18.
     */
    String ejercicio0Name;

    /**
     * Both timers read these flags on every tick, and either one being true makes the timer cancel
     * itself. Only the continue button sets them back to false.
     */
    private boolean isPaused =false;
    private boolean isCanceled = false;
    /**
     * The last millisUntilFinished seen by a tick, which is where a resumed timer starts. It stays
     * 0 until the first tick runs.
     */
    private long timeRemaining =0;
    private CountDownTimer countDownTimer;

    /**
     * Holds the "pito" (whistle) and "voz" (voice) switches, both read with a default of true.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_14);
        ejercicioName = getResources().getString(R.string.barra_m8_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
        ejercicioGif = "barra_m8_5.gif";
        ejercicioVideo = "1mcKbZd7SlA";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory for GifImageView.setBytes. If the read throws
            // IOException, the screen carries on without an animation.
            byte[] data = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(data);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        ImageView imageView = (ImageView) findViewById(R.id.ejer19);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's alpha shape and replaces its colour with the red tint.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final copies captured by the info listener below.
        final String titulo4 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearID = (LinearLayout) findViewById(R.id.info);
        linearID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and pauses the countdown before opening the detail screen, so the
                // rest does not run out while the user reads.
                gifImageView.stopAnimation();
                isPaused= true;
                Intent i = new Intent(Pause_19.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo4);
                i.putExtra("desc", desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView t0 = (TextView) findViewById(R.id.textPausa);
        t0.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar makes it drain in the opposite direction as progress falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Text-to-speech is initialised here so it is ready before the first announcement at the
        // end of the countdown.
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, computed in int, well within range.
        long ttsMillis = duration * 1000;

        (findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused= true;
                // The info dialog runs while the countdown is paused, and only the continue button
                // restarts it.
                new DialogInfoClase13Entreno10(Pause_19.this);
            }
        });

        // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(ttsMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled){
                    cancel();
                }else {
                    // For example, millisUntilFinished = 30000 shows "30" and gives progress 30000
                    // / (60 * 10) = 50. A full rest of 60000 gives 100.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // The whistle is played only from this first timer's onFinish.
                if(sharedPref.getBoolean("pito",true))SoundPool.playWhistle(getApplicationContext());
                if(sharedPref.getBoolean("voz",true)) {
                    String title = ejercicioName;
                    ttsManager.initQueue(title);
                }
                progressBar.setProgress(0);

                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Closes this activity and the others below it in the task, so the workout
                // continues from MainActivity19 alone.
                finishAffinity();
            }
        }.start();

        (findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close dialog opens over a paused countdown, so dismissing it leaves the
                // timer stopped.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused= true;
            }
        });

        (findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused= true;
                // Shares plain text through the system chooser, pausing the countdown first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        (findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the resume phrase before restarting.
                if(sharedPref.getBoolean("voz",true)) {
                    String title = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(title);
                }

                gifImageView.startAnimation();
                isPaused= false;
                isCanceled = false;

                // Resume the countdown from where it was paused
                if (countDownTimer != null) {
                    // Cancels the old timer before replacing it, so two timers never drive the
                    // same text and progress bar.
                    countDownTimer.cancel();
                }
                // Starts from the saved remainder. Pausing at 42300 ms resumes from 42300 ms and
                // the bar continues at 42300 / 600 = 70.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled){
                            cancel();
                        }else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Ends the same way as the first timer (voice, empty bar, MainActivity19), but
                    // without the whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String title = ejercicioName;
                            ttsManager.initQueue(title);
                        }
                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(i);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        (findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Setting the flag is enough to stop the timer, which cancels itself on its next
                // tick, while timeRemaining keeps the point reached.
                isPaused= true;

                if(sharedPref.getBoolean("voz",true)) {
                    String title = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(title);
                }
            }
        });

        (findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCanceled stops the running timer so its onFinish cannot also launch
                // MainActivity19 after this screen has navigated away.
                isPaused =true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String title = ejercicio0Name;
                    ttsManager.initQueue(title);
                }

                // Unlike onFinish, this uses finish(), which closes only this activity.
                Intent i = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        (findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest and goes straight to MainActivity19, announcing the same exercise
                // the countdown would have.
                isPaused =true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String title = ejercicioName;
                    ttsManager.initQueue(title);
                }

                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, whether or not the countdown is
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
        // Back opens the close confirmation instead of leaving, and pauses the countdown behind
        // it.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused= true;
    }

    /**
     * All the work happens in the constructor, which builds, wires and shows the dialog, so
     * callers create an instance and discard it.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by back or an outside tap, like the close and continue buttons, only
            // hides the dialog and leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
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
                    // Marks the countdown as cancelled, closes this screen and returns to
                    // Clase13ActivityEntreno10.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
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

    private void setUpBottomBanner() {
        // Builds the request with DEVICE_ID as a test device and loads it into the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events change nothing on screen.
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
    public void onResume(){
        super.onResume();
        // The null guards cover calls that might run before onCreate has assigned the banner.
        if(mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (mBottomBanner!=null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner!=null){
            mBottomBanner.destroy();
        }
    }
}
