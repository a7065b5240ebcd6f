/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise title and animated
 * GIF, then counts down 35 seconds with a progress bar and a seconds label. When the countdown
 * ends it plays a whistle, optionally speaks the next exercise and moves to the next pause screen.
 * Pause, resume, info, share, close and back all set the shared isPaused and isCanceled flags,
 * which the running timer reads on each tick to stop itself. Resuming starts a fresh timer from
 * the last remaining time that was saved.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {
    /**
     * Length of the exercise in whole seconds. It sets both the starting timer length and the
     * divisor that turns the remaining milliseconds into progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;

    private AdView mBottomBanner;

    private SharedPreferences sharedPref;

    /**
     * Both flags are set from click handlers and read by the timers on each 100 ms tick, which is
     * the only way a running timer learns it should stop. isCanceled marks that the screen is
     * being left, not just paused.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled. The resume button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioGif;
    String ejercicioName;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The name, description, GIF asset and video id are fixed here for this one exercise and
        // reused by the info screen and the spoken prompts.
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext = getResources().getString(R.string.barra_m8_1);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_16);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gifview
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory and starts it playing. If the asset cannot be
        // opened, the exception is swallowed and the view simply stays without animation.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Local final copies are captured by the info click listener below, which passes them as
        // extras to the detail screen.
        final String titulo_ejer = ejercicioName;
        final String desc_ejer = ejercicioDesc;
        final String gif_ejer = ejercicioGif;
        final String video_ejer = ejercicioVideo;

        ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown, but it does not resume on return; the
        // user has to press continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_ejer);
                intent.putExtra("desc", desc_ejer);
                intent.putExtra("gif", gif_ejer);
                intent.putExtra("video", video_ejer);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Timer length in seconds, parsed from a fixed string and used below as 35 × 1000 = 35000
        // ms.
        String value = "35";
        duration = Integer.parseInt(value) ;

        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v){
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase16(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView buttonsiguiente = (ImageView) findViewById(R.id.continuar);
        buttonsiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Starts from the last saved remaining time, so a countdown paused at 20400 ms
                // resumes from 20400 ms rather than from 35 seconds.
                long cd = timeRemaining;
                // A new timer is made on each resume, and one that is still running is
                // cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(cd, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A paused or cancelled timer stops on its next tick without touching the
                        // label, bar or timeRemaining, so the saved time stays at the last value
                        // shown.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor is duration × 10 = 350, so 35000 ms gives 100 and 17500
                            // ms gives 50; the bar falls linearly toward 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Spoken prompts are on unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        ImageView buttonpausa = (ImageView) findViewById(R.id.pausa);
        buttonpausa.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing only sets the flag; the running timer cancels itself on its next tick,
                // up to 100 ms later.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before leaving so the old timer stops on its next tick
                // instead of finishing and opening a second pause screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    texto += ejercicio;
                    ttsManager.initQueue(texto);
                }
                // The left arrow goes to the pause screen that comes before this exercise, and the
                // announcement names the current exercise.
                Intent myIntent = new Intent(MainActivity22.this, Pause_22.class);
                MainActivity22.this.startActivity(myIntent);
                MainActivity22.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow skips ahead the same way the countdown does on finishing: it
                // announces ejercicioNext and opens Pause_23.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String siguiente = ejercicioNext;
                    texto += siguiente;
                    ttsManager.initQueue(texto);
                }
                Intent myIntent = new Intent(MainActivity22.this, Pause_23.class);
                MainActivity22.this.startActivity(myIntent);
                MainActivity22.this.overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The dialog shows itself from its constructor, so creating it is enough; the
                // countdown is paused while it is open.
                DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Sharing pauses the countdown first, so it will not run out while the chooser is
                // on screen.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));


            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it drains from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The speech manager must exist before any click handler or onCountdownFinish calls
        // initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 1000 × 35 = 35000 ms total, updated every 100 ms.
        long millisInFuture = 1000  * duration;
        long countDownInterval = 100;

        // The first countdown starts as soon as the screen is created. Its tick logic matches the
        // resume timer, so both update the same label, bar and timeRemaining.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled){
                    cancel();
                }
                else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same mapping as in the resume timer: for example, 7000 ms left gives 7000 /
                    // 350 = 20.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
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
        // Restarts the GIF when the screen becomes visible again. This only affects the animation;
        // the countdown stays paused until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden. The timer is not touched here.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly: it pauses the countdown and asks through the close dialog
        // whether to quit the routine.
        DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Called from either timer's onFinish. It zeroes the bar, optionally whistles ("pito") and
     * speaks the next exercise ("voz"), then replaces this screen with Pause_23 without a
     * transition animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle is on unless the "pito" preference has been stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String texto = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            texto += ejercicio;
            ttsManager.initQueue(texto);
        }
        Intent myIntent = new Intent(MainActivity22.this, Pause_23.class);
        MainActivity22.this.startActivity(myIntent);
        MainActivity22.this.overridePendingTransition(0, 0);
        // finish() removes this screen, so back from the pause screen does not return to a
        // finished exercise.
        finish();
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device. The
     * listener callbacks are empty, so load and close events have no effect here.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks let these lifecycle calls run safely even if the banner was never found
        // in the layout.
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
            // Frees the banner when the activity is destroyed, including after the finish() calls
            // on navigation.
            mBottomBanner.destroy();
        }
    }




    /**
     * Inner class, so its buttons can set isCanceled and call startActivity and finish on the
     * enclosing activity. It keeps no reference to the dialog after building it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back closes the dialog without quitting.
            // In that case, as with the close icon and continue, the countdown stays paused.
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
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling before leaving stops the timer so it cannot open a pause screen
                    // later.
                    isCanceled = true;
                    // Quitting returns to the routine's overview screen and finishes this one.
                    startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class));
                    dialog.dismiss();
                    finish();


                }
            });
            // Continue only dismisses the dialog; the countdown is not restarted until the
            // on-screen continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            dialog.show();
        }

    }
}
