/*
 * Runs a 60-second rest screen between two workout exercises, showing the next exercise's name,
 * GIF and image while a countdown drives a text label and a progress bar. When the countdown ends
 * it optionally whistles, speaks the next exercise's name and jumps to MainActivity10. The timer
 * and the buttons share the isPaused and isCanceled flags: setting either makes the running timer
 * cancel itself on its next tick, while timeRemaining keeps the last ticked value so continuar can
 * start a fresh timer from there. Left and right skip to the neighbouring screens, and the close
 * icon and back key ask for confirmation through DialogCerrarRutina. Banner and interstitial ads
 * load alongside, and voice and whistle cues follow the "voz" and "pito" default preferences, both
 * on unless set to false.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Both flags are read only inside onTick, so setting one stops the timer at its next tick,
     * roughly within the 100 ms interval, not at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continuar restarts the countdown
     * from this value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Rest length in seconds; also the base of the progress divisor in onTick.
     */
    private int duration;

    /**
     * Passed to addTestDevice in both ad requests, so that device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * ejercicio0Name is the previous exercise and is spoken only by the left button. ejercicioName
     * is the next exercise, used for the title, the info screen, and the spoken cue when the rest
     * ends or right is pressed.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    String ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m7_5);
        ejercicioName = getResources().getString(R.string.barra_m7_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_8);
        // The asset name is read here for the local GIF and passed by name to the detail screen as
        // the "gif" extra.
        ejercicioGif = "barra_m7_8.gif";
        // Passed unchanged as the "video" extra and used nowhere else in this screen.
        ejercicioVideo = "I4uDAyk25nw";

        //TITULO
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF
        gifImageView =(GifImageView)findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //ICON
        ImageView ejer10 = (ImageView)findViewById(R.id.ejer10);
        ejer10.setImageResource(R.drawable.ic_ejercicios);
        ejer10.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //IMAGE
        ImageView imagen = (ImageView)findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);

        //INFO
        final LinearLayout info = (LinearLayout)findViewById(R.id.info);
        final String finalTitulo = ejercicioName;
        final String finalDesc = ejercicioDesc;
        final String finalGif = ejercicioGif;
        final String finalVideo = ejercicioVideo;
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // The flag stops the countdown on its next tick. Returning from the detail screen
                // does not resume it; only continuar does.
                isPaused = true;
                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalTitulo);
                intent.putExtra("desc", finalDesc);
                intent.putExtra("gif", finalGif);
                intent.putExtra("video", finalVideo);
                Pause_10.this.startActivity(intent);
            }
        });

        //BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //TEXTO
        TextView pause = (TextView) findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);

        //preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //TIEMPO PAUSA
        String textDuration = "60";
        // Parsed from a fixed string, so duration is always 60 here and the timer below starts at
        // 60 * 1000 = 60000 ms.
        duration = Integer.parseInt(textDuration);

        progressBar =(ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar run from the opposite side as its value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //contador
        long timeInMilliseconds = duration * 1000;

        //boton tipo
        ImageView infoRutina = (ImageView)findViewById(R.id.buttonInfoClases);
        infoRutina.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its constructor, so the unused local is enough; the
                // countdown stays paused after it closes.
                DialogInfoClase10Entreno9 dialogInfoClase10Entreno9 = new DialogInfoClase10Entreno9(Pause_10.this);
            }
        });

        // The second argument is the tick interval in milliseconds, so the label and bar update
        // about ten times a second.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {

            public void onTick(long untilFinished) {


                // Cancelling from inside the tick is how pausing takes effect; timeRemaining then
                // keeps the value from the previous unpaused tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds rounded down, so 59950 ms displays as
                    // 59.
                    textView.setText(String.valueOf(untilFinished / 1000));

                    // Maps the remaining milliseconds onto 0–100. With duration 60, 60000 / 600 =
                    // 100 at the start, 30000 / 600 = 50 halfway, and anything under 600 ms gives
                    // 0.
                    int decimal = (int) (untilFinished / (duration * 10));
                    progressBar.setProgress(decimal);
                    timeRemaining = untilFinished;
                }
            }

            public void onFinish() {
                // Whistle only if "pito" is unset or true, and the same default applies to "voz"
                // below.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }

                // Cleared explicitly because the last tick may have left the bar above 0.
                progressBar.setProgress(0);

                //CAMBIAR PAGINA
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities beneath it in the task that
                // share its affinity, so backing out of MainActivity10 does not return to this
                // rest screen.
                finishAffinity();
            }
        }.start();

        //boton cerrar rutina
        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Opens the confirmation dialog and pauses. Choosing continue there only dismisses
                // it, so the timer stays paused until continuar is pressed.
                new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //SHARE
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares the app's store listing as plain text through the system chooser; the
                // countdown remains paused afterwards.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener(){
            public void onClick (View arg0){
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speak);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The new timer starts from the last ticked value, for example 42300 ms left
                // restarts at 42300. Pressing continuar while already running restarts from that
                // same point.
                long mTimeRemaining = timeRemaining;

                // If "continuar" is pressed while a timer is still running, the old one is
                // cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer. Its onFinish speaks and navigates
                // the same way but does not check "pito" or play the whistle.
                countDownTimer = new CountDownTimer(mTimeRemaining, 100) {

                    public void onTick(long untilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText(String.valueOf(untilFinished / 1000));
                            // Still divides by the full duration, so a resumed bar continues from
                            // where it stopped rather than refilling to 100.
                            int decimal = (int) (untilFinished / (duration * 10));
                            progressBar.setProgress(decimal);
                            timeRemaining = untilFinished;
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String speak = ejercicioName;
                            ttsManager.initQueue(speak);
                        }
                        progressBar.setProgress(0);

                        //CAMBIAR PAGINA
                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }});

        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener(){
            public void onClick (View arg0){
                gifImageView.stopAnimation();
                // Sets only the flag and the voice cue; the timer cancels on its next tick, and
                // continuar later resumes from timeRemaining.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speak);
                }
            }});

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener(){
            public void onClick (View arg0){
                isPaused = true;
                // Either flag alone makes the timer cancel on its next tick, so it cannot reach
                // onFinish and launch MainActivity10 after this screen has moved to MainActivity9.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = ejercicio0Name;
                    ttsManager.initQueue(speak);
                }

                //CAMBIAR PAGINA
                Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish, unlike the finishAffinity in onFinish, closes only this activity and
                // leaves those beneath it in place.
                finish();
            }});

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener(){
            public void onClick (View arg0){
                isPaused = true;
                // Moves forward to MainActivity10 ahead of the countdown and announces the next
                // exercise, as the timer's end would.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }

                //CAMBIAR PAGINA
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }});

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // After each close a new request is made, so a fresh ad can load for a later show call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Initial load at creation, so an ad may be ready by the time the exit button calls show.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, but not the countdown, which
        // only continuar restarts.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the confirmation dialog instead of leaving; no reference is kept
        // because the dialog shows itself.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * An inner class, so its listeners reach the activity's startActivity, finish, mInterstitialAd
     * and isCanceled directly.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // set the custom dialog components - text, image and button
            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes to the routine screen and cancels the countdown. show() is called even
                    // if no ad has loaded yet.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));
                    mInterstitialAd.show();
                    isCanceled =true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Only dismisses; isPaused stays true, so the user must press continuar to restart the
            // countdown.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds the same test-device request as the banner; runs once at startup and again after each
     * interstitial is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the banner once at creation; both listener callbacks are left empty.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad.
        mBottomBanner.loadAd(adRequest);

        // Set the AdListener.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /*
        Called when leaving the activity
        */
    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a layout without the banner id, where findViewById would have
        // returned null.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /*
        Called when returning to the activity
        */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /*
        Called before the activity is destroyed
    */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
