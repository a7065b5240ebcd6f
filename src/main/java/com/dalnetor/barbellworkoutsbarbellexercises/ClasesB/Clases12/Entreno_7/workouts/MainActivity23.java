/*
 * Runs one timed barbell exercise screen. It shows the exercise title, an animated GIF from assets
 * and a 35-second countdown that drives a text view and a progress bar. Every button shares the
 * `isPaused` and `isCanceled` flags, and the running timer cancels itself on its next tick when
 * either is set. Continuing rebuilds the timer from `timeRemaining`. When time runs out, or the
 * user goes left or right, the screen optionally speaks a cue through `TTSManager` and replaces
 * itself with a pause screen; `onCountdownFinish` can also play a whistle first.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    /**
     * Countdown length in seconds. It is converted to milliseconds for the first timer and also
     * serves as the progress divisor, so changing it rescales the bar automatically.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set when the user pauses, opens info, shares or opens the close dialog. Only the Continue
     * button clears it.
     */
    private boolean isPaused =false;
    /**
     * Set when leaving the screen, so a tick that arrives after navigation cancels instead of
     * updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining milliseconds seen by a tick. It starts at 0 and changes only in onTick, so a
     * resumed timer restarts from the last tick value, not the exact pause instant.
     */
    private long timeRemaining =0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    //AD
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner ad is requested.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    String ejercicioGif;
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioVideo;
    private GifImageView gifImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked before the layout is inflated, so the screen is always built in
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";

        // Text spoken after the "pausa" prefix when moving forward, whether from the right arrow
        // or at countdown end.
        ejercicioNext = getResources().getString(R.string.barra_m3_14);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);
        TextView tittle = (TextView)findViewById(R.id.titulo);
        tittle.setText(ejercicioName);

        gifImageView=(GifImageView)findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the exception is swallowed and the GIF view stays
        // empty while the rest of the screen works normally.
        try {
            InputStream inputStream=getAssets().open(ejercicioGif);
            byte[] bytes= IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ex){}

        // Final copies let the anonymous click listener below read the exercise data as extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //imagen
        final ImageView ejercicio = (ImageView) findViewById(R.id.ejer23);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        //Intent Info
        final LinearLayout infoDesc = (LinearLayout) findViewById(R.id.info);

        //ON CLICK
        infoDesc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent (MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, which becomes 35000 ms for the initial timer.
        duration = Integer.parseInt("35");
        // INFO DIALOG
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the GIF and the countdown before the info dialog is created, so time does not run
        // while it is open.
        buttonInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();  // parar gif
                isPaused = true;

                DialogInfoClase12Entreno7 dialog=new DialogInfoClase12Entreno7(MainActivity23.this);
            }
        });

        //AD BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Continuar
        final ImageView hecho = (ImageView) findViewById(R.id.continuar);
        // Continue resumes a paused workout. It clears both flags first; otherwise the new timer's
        // first tick would see isPaused and cancel itself at once.
        hecho.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long currentTime = timeRemaining;

                // Resume from the remaining time in milliseconds
                long durationInMillis = currentTime;
                // Cancels any timer still alive so two timers never tick and update the views at
                // the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationInMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same tick logic as the initial timer, but the progress still divides by
                        // duration*10, so the bar resumes at the matching percentage. For example,
                        // 17500 ms left gives 17500/350 = 50.
                        if(!isPaused&&!isCanceled){
                            // Update timer view with remaining time
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Update progress bar with the remaining time progress
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);

                            // Save the remaining time
                            timeRemaining = millisUntilFinished;

                        }else{
                            cancel();
                        }

                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so the spoken cue plays unless the user
                // turned voice off.
                if(sharedPref.getBoolean("voz",true)) {

                    String despues=getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(despues);

                }
            }

        });

        //Pausa
        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pause only raises the flag. The running timer cancels itself on its next tick, about 100
        // ms later, and timeRemaining keeps the value for Continue.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz",true)) {

                    String despues=getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(despues);
                }
                isPaused = true;
            }
        });

        //Left
        final ImageView prev = (ImageView) findViewById(R.id.left);
        // Going back marks the screen canceled so pending ticks stop, then speaks "pausa" plus the
        // current exercise name. It replaces this screen with Pause_23 without animation.
        prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String ejer=getResources().getString(R.string.pausa);
                    String ejer2=ejercicioName;
                    ttsManager.initQueue(ejer+ejer2);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //Right
        final ImageView next = (ImageView) findViewById(R.id.right);
        // Going forward mirrors onCountdownFinish without the whistle: it cancels, speaks the next
        // cue and replaces this screen with Pause_24.
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String ejer=getResources().getString(R.string.pausa);
                    String ejer2=ejercicioNext;
                    ttsManager.initQueue(ejer+ejer2);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //CERRAR
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Pauses the workout and asks for confirmation. The dialog shows itself from its
        // constructor, so the local reference is not needed.
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();  // parar gif
                isPaused = true;
            }
        });

        //SHARE
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the workout first, because the chooser takes the user away from the
        // countdown.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();  // parar gif
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees flips the bar so it shrinks from the opposite side as progress
        // falls toward 0.
        progressBar.setRotation( 180 );
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is created after the listeners are registered. That is safe because the
        // listeners only use it when clicked, which happens after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Convert duration to milliseconds
        long durationInMillis = (long) duration * 1000;
        // The initial countdown ticks every 100 ms.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // While running, the text shows whole seconds by integer division, so 34999 ms
                // shows 34. Progress is ms/(duration*10), so 35000 ms gives 100 and the bar falls
                // to 0 at the end.
                if(!isPaused&&!isCanceled){
                    // Update timer view with remaining time
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Update progress bar with the remaining time progress
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);

                    // Save the remaining time
                    timeRemaining = millisUntilFinished;
                }else{
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    /**
     * The GIF resumes whenever the activity becomes visible again, even if the countdown is still
     * paused.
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
     * Back does not leave directly; it pauses and opens the same confirmation dialog as the close
     * button.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog=new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();  // parar gif
        isPaused = true;
    }

    /**
     * Called when a timer ends. The bar is zeroed explicitly because the last tick may have left
     * it slightly above 0. The "pito" preference, on by default, plays a whistle before the
     * optional spoken cue, then the screen moves to Pause_24.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz",true)) {
            String ejer=getResources().getString(R.string.pausa);
            String ejer2=ejercicioNext;
            ttsManager.initQueue(ejer+ejer2);
        }
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Builds and shows the close-confirmation dialog as a side effect of its constructor. It is an
     * inner class so its buttons can set the activity's flags and finish it.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Without a transparent window background, the layout's own drawable would sit on the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // transparente
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close dialog
                    dialog.dismiss();
                }
            });


            // Exit cancels the countdown, returns to the workout list screen and finishes this
            // activity. The dialog is dismissed before finish so its window does not outlive the
            // activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    Intent intent = new Intent (getApplicationContext(), Clase12ActivityEntreno7.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only dismisses the dialog. The workout stays paused until the on-screen
            // Continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close dialog
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /*-------------------------------------------------------------------------------------*/
    //TECH
    /*-------------------------------------------------------------------------------------*/

    /**
     * Sets up listener and requests new ad for the bottom banner.
     */
    private void setUpBottomBanner() {
        // Builds the banner request and registers the test device before loading.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // The listener callbacks are empty, so ad load and close events have no effect on the
        // workout.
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
     * Resumes the banner along with the activity. The null check covers a banner view that was not
     * found.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses banner activity while the screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Releases the banner's resources when the activity is destroyed.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
