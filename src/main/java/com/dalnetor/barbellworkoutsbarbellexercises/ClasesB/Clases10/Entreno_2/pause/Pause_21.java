/*
 * Runs a 60-second rest countdown before the next exercise screen and shows that exercise's title,
 * animated GIF and a link to its details. A CountDownTimer ticks every 100 ms, updating the
 * seconds text and the progress bar and recording timeRemaining. Pause-style actions only set
 * isPaused, so the next tick cancels the timer; the play button builds a fresh timer from
 * timeRemaining. When a timer finishes, or the right arrow is tapped, the screen moves on to
 * MainActivity21; the left arrow goes to MainActivity20, and the exit dialog opens
 * Clase10ActivityEntreno2. The stored "pito" and "voz" preferences decide whether the whistle and
 * spoken cues play, and a bottom banner ad follows the activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity{

    private TTSManager ttsManager = null;
    /**
     * Set by every pause-like action. While it is true, the next tick of whichever timer is
     * running cancels that timer instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows, exit dialog) so pending ticks stop touching the
     * UI. Only the play button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick, which play resumes from. It stays 0 until
     * the first tick records a value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Pause length in seconds. It sets the first timer's length and is also the divisor for the
     * progress value in both timers.
     */
    private int duration;

    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    String ejercicio0Name;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Spoken when the left arrow returns to the previous exercise screen.
        ejercicio0Name = getResources().getString(R.string.barra_m3_10);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        // The GIF is read from the app's assets by this file name, not from the drawable
        // resources.
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        String titulo = ejercicioName;
        TextView nombreEjercicio = (TextView) findViewById(R.id.titulo);
        nombreEjercicio.setText(titulo);
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        byte[] bytes;
        try
        {
            // The whole asset is read into memory because GifImageView is given raw bytes. On an
            // IOException no animation is set and setup carries on with the rest of the screen.
            InputStream inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex)
        {

        }
        ImageView circulo = (ImageView) findViewById(R.id.ejer21);
        circulo.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colours with red, marking this step in
        // the row of exercise markers.
        circulo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture them.
        final String ejerTitulo = ejercicioName;
        final String ejerDesc = ejercicioDesc;
        final String ejerGif = ejercicioGif;
        final String ejerVideo = ejercicioVideo;
        LinearLayout linea = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown. Coming back does not resume it, because
        // onStart only restarts the GIF, so the user has to press play.
        linea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", ejerTitulo);
                intent.putExtra("desc", ejerDesc);
                intent.putExtra("gif", ejerGif);
                intent.putExtra("video", ejerVideo);
                startActivity(intent);
            }
        });

        // Lookup the advertisement view
        mBottomBanner =  findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds, so the first timer below runs for 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long milliseconds = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoClase10Entreno2(Pause_21.this);
            }
        });

        // A 100 ms tick keeps the bar smooth. The text shows whole seconds by integer division, so
        // 59900 ms is displayed as 59.
        countDownTimer = new CountDownTimer(milliseconds, 100) {

            public void onTick(long millisUntilFinished) {
                if(!isPaused&&!isCanceled)
                {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // percentage of the pause still left
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives
                    // 50 and anything under 600 ms gives 0.
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    // The timer cancels itself from inside its own tick. timeRemaining keeps the
                    // value stored on the previous tick, up to 100 ms earlier.
                    cancel();
                }
            }

            public void onFinish() {

                // Both preferences default to true when never set, so the whistle and voice are on
                // unless the user turned them off.
                if (sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());}

                if (sharedPref.getBoolean("voz",true)){
                    String voz = ejercicioName;
                    ttsManager.initQueue(voz);}

                progressBar.setProgress(0);
                Intent p = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(p);
                Pause_21.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity. The next exercise screen is then left at the bottom, and back cannot
                // return to this pause.
                finishAffinity();
            }
        }.start();

        ImageView buttonCerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so the reference is not used
                // afterwards.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Sharing pauses the countdown and passes the app's store link, as plain text, to
                // the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ImageView buttonPlay = (ImageView) findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz",true)){
                    String voz= getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz);}

                gifImageView.startAnimation();
                isPaused=false;
                isCanceled = false;
                long milliseconds = timeRemaining;
                // Each press of play starts a new timer from timeRemaining; the old one is
                // cancelled first, so only one ticks at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement timer starts at timeRemaining, not at the full duration.
                // Progress is still divided by the full duration, so the bar continues from where
                // it stopped; for example, 30000 ms left resumes at 50.
                countDownTimer = new CountDownTimer(milliseconds, 100) {

                    public void onTick(long millisUntilFinished) {
                        if(!isPaused&&!isCanceled)
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            cancel();
                        }

                    }

                    // Unlike the first timer, this finish path plays no whistle.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz",true)){
                            String voz = ejercicioName;
                            ttsManager.initQueue(voz);}
                        progressBar.setProgress(0);
                        Intent p = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(p);
                        Pause_21.this.overridePendingTransition(0, 0);
                        // As in the first timer, this removes the pause screen and the activities
                        // beneath it with the same affinity.
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here. The running timer is actually cancelled on its next
                // tick, at most 100 ms later.
                isPaused=true;
                if (sharedPref.getBoolean("voz",true))
                {
                    String voz= getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz);
                }
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the current timer cancel itself on its next tick
                // instead of updating the screen during navigation.
                isPaused=true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true))
                {
                    String voz= ejercicio0Name;
                    ttsManager.initQueue(voz);
                }
                // A plain finish() here, unlike the timers' finishAffinity, so activities below
                // this one stay in the back stack.
                Intent myIntent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(myIntent);
                Pause_21.this.overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true))
                {
                    String voz= ejercicioName;
                    ttsManager.initQueue(voz);
                }
                // Skips the rest of the pause and opens the next exercise screen straight away.
                Intent myIntent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(myIntent);
                Pause_21.this.overridePendingTransition(0, 0);
                finish();
            }
        });

    }
    /**
     * Confirmation dialog for leaving the routine. It is built and shown entirely in the
     * constructor. The close icon and the continue button only dismiss it and leave the countdown
     * paused; the exit button cancels ticks, finishes this screen and opens
     * Clase10ActivityEntreno2.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the rounded or shaped layout show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonCancel = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled = true;
                    // finish() only schedules the close, so the startActivity call that follows
                    // still runs.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno2.class));
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Restarts the GIF whenever the screen becomes visible again, whatever state the countdown is
     * in.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden. The countdown is not touched here.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed(){
        // Back never leaves the screen directly. It pauses the countdown and asks for confirmation
        // through the dialog instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Builds an ad request with DEVICE_ID registered as a test device and starts loading it into
     * the banner. The listener's callbacks take no action.
     */
    private void setUpBottomBanner(){
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Start loading the ad.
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
        // Forwards the activity's lifecycle to the banner, so ad refresh stops while the screen is
        // paused and the view's resources are released on destroy. The null checks cover a layout
        // without the banner view.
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
