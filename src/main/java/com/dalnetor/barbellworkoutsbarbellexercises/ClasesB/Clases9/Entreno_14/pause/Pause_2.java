/*
 * Runs a 60-second rest countdown that shows one exercise's name, looping GIF and a draining
 * progress bar, then opens MainActivity2 when time runs out. The timers and the click handlers
 * coordinate through shared fields: handlers set isPaused or isCanceled, the next timer tick sees
 * the flag and cancels itself, and the resume handler starts a new timer from the remainder the
 * last tick saved in timeRemaining. Whistle and speech cues depend on the "pito" and "voz"
 * preferences, which both default to true, and speech goes through TTSManager. A bottom banner
 * follows the activity's lifecycle, and an interstitial ad is preloaded and shown when the user
 * leaves through the exit button of the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {

    /**
     * Every AdRequest built here registers this value as a test device, for both the banner and
     * the interstitial.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private TextView textView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * The countdown length in seconds. It also sets the progress divisor, so that the bar runs
     * from 100 down to 0 whatever the length.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by the info, dialog-info, share, close, back, pause and skip handlers, and cleared only
     * by the continuar handler. While it is true, each tick cancels its own timer instead of
     * updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through a skip arrow or the dialog's exit button. The continuar handler
     * clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the display, used as the length of a resumed
     * timer. It stays 0 until the first such tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Holds the live timer so that the continuar handler can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

            /*
            RELLENADO DE DATOS PARA DETAIL ACTIVITY
            */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both skip arrows speak a name on leaving: the left one speaks this value and the right
        // one speaks ejercicioName. Here both come from the same string resource.
        ejercicio0Name =  getResources().getString(R.string.barra_m2_1);


            ejercicioName =  getResources().getString(R.string.barra_m2_1);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
            ejercicioGif = "barra_m2_1.gif";
            ejercicioVideo =  "yrEfR4WEiRk";


        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        /*DESIGN GIF*/
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream imputStream = null;
        try {
            // The whole GIF asset is read into a byte array and handed to the view. If opening or
            // reading throws IOException, the exception is caught and the view is left with no
            // animation.
            imputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(imputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }
        ImageView weight = (ImageView) findViewById(R.id.ejer2);
        weight.setImageResource(R.drawable.ic_ejercicios);
        weight.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView imageClases = (ImageView) findViewById(R.id.image);
        imageClases.setImageResource(R.drawable.clases_b_09);

        // These are final copies so that the anonymous click listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String titulo = ejercicioName;
        final String video = ejercicioVideo;

        LinearLayout ver = (LinearLayout) findViewById(R.id.info);
        ver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The countdown stays frozen after returning from the detail screen until
                // continuar is pressed. onStart restarts only the GIF, not the timer.
                isPaused = true;

                Intent intent = new Intent(Pause_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                Pause_2.this.startActivity(intent);

            }
        });

        /*AdMob BANNER*/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        /*
        * TIMER
        * */

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Obtain preferences.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Get duration and set it to countDownTimer
        String durationStr = "60";

        duration = Integer.parseInt(durationStr);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the view by 180 degrees reverses the direction in which its fill is drawn.
        progressBar.setRotation(180);

        // Initialize Text-To-Speech object.
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // TTS is initialised here, before any timer or handler calls initQueue on it.
        ttsManager.init(Pause_2.this);

        // With duration 60 this is 60 * 1000 = 60000 ms, the length of the first timer. It ticks
        // every 100 ms.
        long timeForCountDownInMilliSeconds = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Creating the dialog is all that is needed to show it, and the countdown stays
                // paused afterwards.
                new DialogInfoClase9Entreno14(Pause_2.this);
            }
        });

        /*COUNT DOWN TIMER*/
        countDownTimer = new CountDownTimer(timeForCountDownInMilliSeconds, 100) {

            // Every tick redraws both the seconds text and the bar from the remaining
            // milliseconds, as long as neither flag is set.
            public void onTick(long millisUntilFinished) {
                // Pausing works by having the next tick see the flag and cancel itself; until then
                // the display keeps its last value.
                if (!isPaused && !isCanceled) {

                    textView.setText("" + millisUntilFinished / 1000);
                    // duration * 10 is 600 for 60 seconds, so 60000 ms gives 100. For example,
                    // 45300 ms left shows "45" (45300 / 1000) and a progress of 75 (45300 / 600),
                    // both rounded down by integer division.
                    int progressValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressValue);
                    // The remainder is saved only on ticks that update the display, so a resumed
                    // timer starts from the value the user last saw.
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            // When the time runs out, the whistle and speech cues play if enabled, the bar is
            // emptied and MainActivity2 opens with no transition animation.
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true))
                {

                    String get = ejercicioName;
                    ttsManager.initQueue(get);

                }

                progressBar.setProgress(0);

                Intent intent =new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                // finishAffinity also finishes the activities beneath this one in the task that
                // share its affinity, so pressing back in MainActivity2 does not return to this
                // countdown.
                finishAffinity();

            }

        }.start();

        /*FIN TIMER*/

        /*
        * BUTTON CLOSE
        * */
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The constructor builds and shows the dialog, and the reference is not used
                // again. The timer is paused whichever dialog button is chosen, and only the exit
                // button leaves the screen.
                DialogCerrarRutina dialogConfirm = Pause_2.this.new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The share sheet offers a plain-text store link. It pauses the countdown like the
                // other handlers that leave the screen.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resume speaks a cue, restarts the GIF and replaces the timer with one sized to
                // the saved remainder.
                if (sharedPref.getBoolean("voz", true))
                {
                    // Get text to speak.
                    String get = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(get);

                }

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them and cancel it.
                isCanceled = false;
                // A fresh timer is started from the saved remainder; the earlier one is cancelled
                // first.
                if (countDownTimer != null) {
                    // Cancelling first means that at most one timer held in countDownTimer is
                    // running at a time.
                    countDownTimer.cancel();
                }
                // This timer uses the same 100 ms tick as the first one. If resume is pressed
                // before any tick has saved a remainder, timeRemaining is still 0 and the timer
                // starts with no time left.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText("" + millisUntilFinished / 1000);
                            int progressValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressValue);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // The end of the time follows the same path as the first timer, except that no
                    // whistle is played.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String get = ejercicioName;
                            ttsManager.initQueue(get);
                        }

                        progressBar.setProgress(0);

                        Intent intent =new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);

                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The flag takes effect at the running timer's next tick, which cancels that
                // timer.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    // Get text to speak.
                    String get = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(get);
                }
            }
        });

        ImageView onLeft = (ImageView) findViewById(R.id.left);
        onLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so that the running timer cancels itself at its next tick.
                // This handler calls finish rather than finishAffinity, so the activities beneath
                // this one stay in the back stack.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    // Get text to speak.
                    String get = ejercicio0Name;
                    ttsManager.initQueue(get);
                }

                Intent intent =new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }

        });

        ImageView onRight = (ImageView) findViewById(R.id.right);
        onRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This arrow moves forward to MainActivity2 before the time runs out, using the
                // same flag and finish handling as the left arrow.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    // Get text to speak.
                    String get = ejercicioName;
                    ttsManager.initQueue(get);
                }

                Intent intent =new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }

        });

        /*
        * ADMOB INTERSTICIAL
        * */
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        final String ID_AD_INTERSTICIAL_RENFERIR = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        mInterstitialAd.setAdUnitId(ID_AD_INTERSTICIAL_RENFERIR);

        mInterstitialAd.isLoaded();

        // Each time an interstitial is closed, a new one is requested so that a loaded ad is ready
        // for the next show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // This first request preloads the interstitial that the close dialog's exit button shows.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, whatever the value of
        // isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {

        // The back key opens the close-routine dialog and pauses the countdown, instead of
        // finishing the activity directly.
        DialogCerrarRutina dialogConfirm = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Load a new interstitial Ad.
     */

    private void requestNewInterstitial()
    {
        // Each call builds a new request and starts loading a new interstitial into the same
        // InterstitialAd instance.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
            mInterstitialAd.loadAd(adRequest);
    }

    /**
         * Set up the bottom banner.
    */
        private void setUpBottomBanner()
        {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // The banner starts loading as soon as onCreate calls this method, before the countdown
        // starts.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener()
        {
            public void onAdClosed()
            {
            }

            public void onAdLoaded()
            {
            }
        });
    }

        public void onResume()
        {
            super.onResume();

        // Pause, resume and destroy are forwarded to the AdView so that the banner follows the
        // activity's lifecycle.
        if (mBottomBanner != null)
        {
            mBottomBanner.resume();
        }
    }

        public void onPause()
        {
        super.onPause();

        if (mBottomBanner != null)
        {
            mBottomBanner.pause();
        }
    }

        public void onDestroy()
        {
        super.onDestroy();

        if (mBottomBanner != null)
        {
            mBottomBanner.destroy();
        }
    }

     /**
      * This is an inner class rather than a static one, so its handlers can reach mInterstitialAd,
      * isCanceled and the activity's startActivity and finish.
      */
     private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or a tap outside dismisses it just as the
            // close icon does, and the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The close icon only dismisses the dialog, so the countdown stays paused
                    // until the continuar control on the screen is pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The exit button opens Clase9ActivityEntreno14 and shows the preloaded
                    // interstitial. It then sets isCanceled, so that any tick still pending
                    // cancels its timer, and finishes this activity.
                    startActivity(new Intent(getApplicationContext(),
                            Clase9ActivityEntreno14.class));

                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's continue button only dismisses it and does not clear isPaused,
                    // so the timer stays paused until the continuar control is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
