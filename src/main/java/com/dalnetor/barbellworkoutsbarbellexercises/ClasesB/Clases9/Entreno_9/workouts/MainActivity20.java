/*
 * Runs one timed exercise step of a workout. It shows a title, an animated GIF read from the app's
 * assets and a 35-second countdown that starts as soon as the screen is created. A CountDownTimer
 * ticking every 100 ms updates a seconds label and a rotated progress bar, and records
 * timeRemaining. Pausing only sets flags, and continuing builds a fresh timer from timeRemaining.
 * When the countdown ends or the user skips, the screen opens Pause_21 and finishes, while the
 * left button opens Pause_20. Voice prompts and the whistle follow the "voz" and "pito"
 * preferences, both on by default, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("all")
public class MainActivity20 extends AppCompatActivity{

    /**
     * Stays null until near the end of onCreate, where it is created and initialised; the click
     * handlers that use it can only run after onCreate returns.
     */
    private TTSManager ttsManager                       =null;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Length of the step in seconds. It sets the initial timer length in milliseconds and also the
     * progress divisor, so changing it keeps both in step.
     */
    private int duration;
    /**
     * Both flags make the running timer cancel itself on its next tick. isPaused is cleared again
     * by the continue button, while isCanceled is set whenever the screen is being left.
     */
    private boolean isPaused                            = false;
    private boolean isCanceled                          = false;
    private AdView mBottomBanner;
    public static final String DEVICE_ID                = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Milliseconds left as of the last tick that ran while not paused; the continue button starts
     * its new timer from this value.
     */
    private long timeRemaining                          = 0;
    private CountDownTimer timer;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo= "E_YTRdNN9Z8";
        ejercicioNext = getResources().getString(R.string.barra_m2_10);

        ImageView imageClase = (ImageView) findViewById(R.id.image);
        imageClase.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory. If the asset cannot be opened or read, the exception
        // is swallowed and the view shows no animation while the countdown still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ex){ }

        // These final copies capture the four values at this point, and the info listener sends
        // these copies as intent extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        //Imagenes con los ejercicios que vas a hacer
        ImageView testejer20 = (ImageView)findViewById(R.id.ejer20);
        testejer20.setImageResource(R.drawable.ic_tool_8);
        //Empezamos con los botones
        LinearLayout image = (LinearLayout)findViewById(R.id.info);
        // Opening the details screen pauses the step. The countdown stops within one tick and
        // stays stopped after returning until continue is pressed.
        image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the initial timer below runs 35 × 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoClase9Entreno9(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner view must be looked up first, because setUpBottomBanner loads the ad into
        // mBottomBanner.
        setUpBottomBanner();

        ImageView startButton = (ImageView) findViewById(R.id.continuar);
        startButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;
                // Without this, pressing continue while already running would leave the old timer,
                // whose flags are now false, updating the same views and timeRemaining alongside
                // the new one.
                if (timer != null) {
                    timer.cancel();
                }
                // Resumes from the last recorded value: paused with 12400 ms left, the new timer
                // starts at 12400 ms and the label shows 12.
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only continue cancels the running timer from outside, so pausing,
                        // skipping and closing work only through these flags: the timer cancels
                        // itself on its next tick, at most about 100 ms later.
                        if(isPaused || isCanceled){
                            cancel();
                        }else{
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the time left onto 0 to 100. With duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            int degrees = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(degrees);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The spoken prompt is queued after the timer has started, so speech does not
                // delay the countdown.
                if (sharedPref.getBoolean("voz", true)) {
                    String textCount = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textCount);
                }
            }
        });

        ImageView pauseButton = (ImageView) findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textCount = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textCount);
                }
                // The animation stops at once, but the timer only stops on its next tick, and
                // timeRemaining keeps the value from the last tick before the flag was seen.
                isPaused=true;

            }
        });

        ImageView previousButton = (ImageView) findViewById(R.id.left);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel itself on its next tick, so it
                // does not keep running behind the next screen.
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textCount = getResources().getString(R.string.pausa);
                    // The prompt text is joined directly to the exercise name with no separator
                    // added here.
                    textCount = textCount + ejercicioName;
                    ttsManager.initQueue(textCount);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                MainActivity20.this.startActivity(intent);
                // Called right after startActivity to turn off the transition animation, so the
                // switch to the pause screen looks instant.
                overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });

        ImageView skipButton = (ImageView) findViewById(R.id.right);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textCount = getResources().getString(R.string.pausa);
                    textCount = textCount + ejercicioNext;
                    ttsManager.initQueue(textCount);
                }
                // Skipping leads to the same Pause_21 screen that a finished countdown opens.
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                MainActivity20.this.startActivity(intent);
                overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Continue button in this dialog only dismisses it. The timer stays paused
                // until the screen's own continue button is pressed.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                gifImageView.stopAnimation();
                isPaused=true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips the direction in which it drains as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // This first timer runs the full 35000 ms from creation. It uses the same flag check as
        // the continue timer and hands off to onCountdownFinish when it ends.
        timer = new CountDownTimer((duration* 1000),100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled){
                    cancel();
                }else{
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int degrees = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(degrees);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation is tied to visibility: it restarts whenever the screen becomes visible and
        // stops in onStop.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly. It shows the close dialog and pauses, so leaving requires
        // the dialog's exit button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused=true;
    }


    /**
     * The constructor builds and shows the dialog itself. Callers only create an instance and keep
     * no reference to it.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or a tap outside dismisses it like the close
            // icon and leaves the step paused.
            dialog.setCancelable(true);
            // A transparent window background lets only the shape drawn by the layout show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView icono = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button exit2 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            icono.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { dialog.dismiss();
                }
            });
            exit2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting cancels the timer through the flag, returns to
                    // Clase9ActivityEntreno9, and finishes this screen so it is not left in the
                    // back stack.
                    isCanceled=true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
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
     * Forces the bar to 0, because the last tick can land up to 100 ms before the end and leave it
     * at 1, for example 400 / 350.
     */
    private void onCountdownFinish(){
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference is off, and the voice prompt unless "voz"
        // is off. Each one is checked independently.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String textCount = getResources().getString(R.string.pausa);
            textCount = textCount + ejercicioNext;
            ttsManager.initQueue(textCount);
        }
        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {

        // Requests sent with this test device ID are served test ads on the matching device.
        AdRequest adRequest = new AdRequest.Builder()
                //Your test device ID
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
        // The null checks keep these lifecycle callbacks from failing if the banner view was never
        // found. Each call forwards the activity's state to the ad view.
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
