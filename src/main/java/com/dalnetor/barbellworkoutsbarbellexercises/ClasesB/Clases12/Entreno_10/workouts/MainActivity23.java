/*
 * Runs one timed exercise of a barbell workout: it shows the exercise's animated GIF, title and a
 * 35-second countdown with a progress bar and seconds label, then plays a whistle, optionally
 * speaks the next step and moves on to a pause screen. All timing state lives in the isPaused and
 * isCanceled flags plus timeRemaining; listeners flip the flags and the running timer notices them
 * on its next tick and cancels itself. The Continue button rebuilds the timer from timeRemaining.
 * The arrow buttons, the countdown's end and the exit dialog leave by starting another activity
 * and finishing this one. A bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Registered as a test device on every banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Exercise length in seconds; it sets the initial countdown length and is the divisor that
     * turns remaining milliseconds into a progress value.
     */
    private int duration;

    private AdView mBottomBanner;
    String ejercicioName, ejercicioDesc, ejercicioGif,
            ejercicioVideo, ejercicioNext;

    private TTSManager ttsManager = null;
    /**
     * While true, the next tick of any running timer cancels that timer, so the countdown freezes
     * within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a running timer stops on its next tick.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Milliseconds left as of the last unpaused tick; Continue restarts the countdown from this
     * value. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Holds only the most recent timer, so Continue can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;


    /**
     * Builds the whole screen and wires every button. The timer is created last, after the
     * progress bar, label and TTS manager exist, because its ticks and its finish write to them.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);

        ejercicioGif  = "barra_m3_25.gif";

        ejercicioVideo = "iRocVAoL8Ho";

        String Video = ejercicioVideo;

        String titulo = ejercicioName;
        String desc = ejercicioDesc;

        ejercicioNext = getResources().getString(R.string.barra_m3_25);


        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        TextView texto = findViewById(R.id.titulo);
        texto .setText(ejercicioName);

        /*GIF*/
        final String ruta = ejercicioGif;

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the GIF from assets into a byte array for the GIF view; if the asset cannot be
        // read, the exception is caught and the view is left without an animation.
        try {
            InputStream inputStream = getAssets().open(ruta);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (
                IOException ex) {
        }

        ImageView ejer23 = findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable. ic_tool_8);






        /*Detalle del ejercicio*/
        LinearLayout desc1= findViewById(R.id.info);
        // Opens the exercise detail screen with title, description, GIF path and video id as
        // extras. isPaused is set first, so the countdown stops and stays stopped until Continue
        // is pressed.
        desc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent001 = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent001.putExtra("titulo",titulo);
                intent001.putExtra("desc",desc);
                intent001.putExtra("gif",ruta);
                intent001.putExtra("video", Video);
                startActivity(intent001);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The parsed value is 35, giving a 35000 ms countdown.
        duration   = Integer.parseInt("35");

        final ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The info dialog is shown over a paused countdown; closing it does not resume the
                // timer.
                new DialogInfoClase12Entreno10(MainActivity23.this);

            }
        });

        /*Banner*/
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /*Boton continuar*/
        final ImageView button = findViewById(R.id.continuar);
        // Resumes the countdown by building a new timer from timeRemaining, since a timer stopped
        // by the pause flag is not restarted.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long millis  = timeRemaining;
                // Cancels the previous timer first so two timers never tick at once and overwrite
                // timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis,100) {
                    public void onTick(long millisUntilFinished) {

                        // Once a flag is set, this tick cancels the timer and timeRemaining keeps
                        // its last value.
                        if (!(isPaused || isCanceled))
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Example: with duration 35 the divisor is 350, so 35000 ms gives 100,
                            // 17500 ms gives 50 and 349 ms gives 0. The label shows whole seconds
                            // cut down, so 34900 ms displays 34.
                            int percentage = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(percentage);
                            timeRemaining = millisUntilFinished;

                        }
                        else { cancel(); }

                    }

                    public void onFinish() {

                        onCountdownFinish();

                    }

                }.start();

                // A missing "voz" preference counts as true, so speech is on by default.
                if (sharedPref.getBoolean("voz", true))
                {

                    String tts1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts1);
                }

            }
        });

        /*Boton pausa*/
        final ImageView button2 = findViewById(R.id.pausa);
        // Pausing only stops the animation, speaks the pause phrase and sets the flag; the timer
        // stops itself on its next tick.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true))
                {
                    String tts2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts2);
                }

                isPaused = true;


            }

        });




        /*Flecha izquierda*/
        ImageView button3 = findViewById(R.id.left);
        // Setting both flags before leaving stops the current timer, so its finish handler does
        // not open a second pause screen. The spoken text joins the pause phrase and the exercise
        // name with no separator.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String tts = getResources().getString(R.string.pausa);
                    String exercise = ejercicioName;
                    ttsManager.initQueue(tts+exercise);
                }

                Intent intent1za = new Intent(MainActivity23.this,Pause_23.class);



                startActivity(intent1za);
                overridePendingTransition(0,0);
                finish();

            }
        });

        /*Flecha derecha*/
        ImageView button5 = findViewById(R.id.right);
        // Skips ahead by opening the same pause screen the countdown opens when it ends,
        // announcing ejercicioNext.
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String tts = getResources().getString(R.string.pausa);
                    String exercise = ejercicioNext;
                    ttsManager.initQueue(tts+exercise);
                }

                Intent intent1za = new Intent(MainActivity23.this,Pause_24.class);

                startActivity(intent1za);
                overridePendingTransition(0,0);
                finish();

            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        // Pauses the countdown behind the exit dialog; if the user dismisses the dialog, the timer
        // stays stopped until Continue.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        // Pauses the countdown and hands a plain-text share intent to the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));



            }
        });

        // ProgressBar
        progressBar = findViewById(R.id.progressBar);
        // A 180-degree rotation flips the bar so it fills from the opposite end as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //Text To Speech
        ttsManager = new TTSManager();
        // The TTS manager must exist before any button can call initQueue, and none can be tapped
        // before onCreate returns.
        ttsManager.init(this);

        // Count down

        long millis  = duration*1000;

        // First countdown: 35000 ms with a tick every 100 ms; its tick logic matches the timer
        // that Continue builds.
        countDownTimer = new CountDownTimer(millis,100) {
            public void onTick(long millisUntilFinished) {

                if (!(isPaused || isCanceled))
                {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int percentage = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(percentage);
                    timeRemaining = millisUntilFinished;

                }
                else { cancel(); }

            }

            public void onFinish() {

                onCountdownFinish();

            }

        }.start();

    }

    /**
     * The GIF animates only while the activity is visible and is stopped again in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it pauses and asks for confirmation through the exit dialog.
     */
    @Override
    public void onBackPressed(){
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Its constructor alone builds and shows the exit confirmation dialog; creating the object is
     * the whole call.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside or pressing back dismisses the dialog with the same result as the
            // close icon and Continue: the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            /* Initialize dialog views */
            ImageView buttonCancelar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            /* Attach listners to the button views */
            buttonCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exits the routine: marks the timer canceled, opens the routine overview activity and
            // finishes this one.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                            Intent intent02 = new Intent(getApplicationContext(),Clase12ActivityEntreno10.class);

                            isCanceled = true;
                            startActivity(intent02);
                            dialog.dismiss();
                            finish();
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
     * Runs when the countdown reaches zero. It optionally whistles and speaks the pause phrase
     * plus ejercicioNext, then replaces this screen with the pause screen without a transition
     * animation.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // Like "voz", a missing "pito" preference counts as true.
        if (sharedPref.getBoolean("pito", true))
        {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true))
        {
            String tts = getResources().getString(R.string.pausa);
            String exercise = ejercicioNext;
            ttsManager.initQueue(tts+exercise);
        }

        Intent intent1za02 = new Intent(MainActivity23.this,Pause_24.class);

        startActivity(intent1za02);
        overridePendingTransition(0,0);
        finish();

    }

    /**
     * Loads the bottom banner with this device marked as a test device; the listener's callbacks
     * do nothing.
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

    /**
     * Banner ad resume, pause and destroy are forwarded from the activity lifecycle, guarded
     * against a null banner.
     */
    @Override
    public void onResume() {
        super.onResume();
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
