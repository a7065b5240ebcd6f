/*
 * Runs a rest countdown before the exercise named by ejercicioName, showing a GIF preview, a
 * countdown text, a progress bar and optional spoken cues, then starts MainActivity10. onCreate
 * wires everything: a CountDownTimer updates the text, the bar and timeRemaining on each tick, and
 * when it finishes it may whistle and speak the exercise name before moving on. Handlers never
 * stop the timer directly; they set isPaused or isCanceled, and the timer's next tick calls
 * cancel(). The play button then builds a fresh timer from timeRemaining. Left and right jump to
 * MainActivity9 or MainActivity10, while the close button and the back key open an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity{

    /**
     * DEVICE_ID is passed to addTestDevice in both ad requests below.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * ejercicio0Name is spoken when the left button goes to MainActivity9. ejercicioName is both
     * this screen's title and the name spoken when moving forward.
     */
    String ejercicio0Name;
    private SharedPreferences sharedPref;
    private ProgressBar mProgressBar;
    /**
     * duration is the rest length in seconds and also scales the bar: millisUntilFinished /
     * (duration * 10) is 100 at the start and 0 at the end.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    private InterstitialAd mInterstitialAd;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Both flags are read by whichever timer is running, and either one being true makes its next
     * tick cancel it without touching the views. isCanceled is set only on the paths that leave
     * this screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * timeRemaining is the last millisUntilFinished stored by an active tick; the play button
     * starts its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m7_5);
        ejercicioName = getResources().getString(R.string.barra_m7_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_8);
        ejercicioGif = "barra_m7_8.gif";
        ejercicioVideo = "I4uDAyk25nw";

        TextView texto =(TextView) findViewById(R.id.titulo);
        texto.setText(ejercicioName);

        // As in the info dialog, an unreadable asset leaves this view without animation, and
        // onCreate carries on.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ej10 = (ImageView) findViewById(R.id.ejer10);
        ej10.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but replaces its colour with colorRojo.
        ej10.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_12);

        // The anonymous listener below captures these final local copies.
        final String titulo = ejercicioName;
        final String desc =  ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout lay_lay_11 = (LinearLayout) findViewById(R.id.info);
        lay_lay_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details screen pauses the rest. On return, onStart restarts the GIF,
                // but the countdown stays stopped until play is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa =(TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at "60" here rather than read from sharedPref; sharedPref is
        // consulted only for the "pito" and "voz" switches.
        String timepref = "60";
        duration = Integer.parseInt(timepref);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips its fill direction, so the filled part shrinks
        // toward the other end as the value falls.
        mProgressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // init receives this activity before any initQueue call in the listeners below.
        ttsManager.init(this);

        // With duration 60, this is 60 * 1000 = 60000 ms.
        int millisInFuture = duration * 1000;

        ImageView btnInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        btnInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The info dialog holds no link back to this activity, so closing it leaves the
                // countdown paused until play is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno4(Pause_10.this);
            }
        });

        // The second argument, 100, is the tick interval in milliseconds, so the text and bar
        // refresh up to ten times a second.
        countDownTimer = new CountDownTimer(millisInFuture,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused &&!isCanceled){
                    // Integer division truncates: 59950 ms shows "59", and the last second before
                    // finishing shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Worked example with duration 60: 60000 / 600 = 100, 30000 / 600 = 50, and
                    // 599 / 600 = 0.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    mProgressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
                else{
                    // This is the only place pausing actually stops a timer; timeRemaining keeps
                    // the value from the last active tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both "pito" and "voz" default to true when unset. The order is whistle, then
                // speak the exercise name, then open MainActivity10.
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)){
                    String storyText = ejercicioName;
                    ttsManager.initQueue(storyText);
                }
                mProgressBar.setProgress(0);
                final Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, unlike the left and right buttons, which call only finish().
                finishAffinity();
            }
        }.start();

        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaving asks first: the exit dialog opens while the countdown is paused behind
                // it.
                new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text message through the system chooser; the countdown stays
                // paused while the chooser is open.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Play always starts a new timer, cancelling any still running, so only one updates
                // the views.
                if (sharedPref.getBoolean("voz", true)){
                    String storyText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(storyText);
                }

                // Both flags are cleared before the new timer starts, because otherwise its first
                // tick would cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // resume the countdown from where it was paused
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks still divide by duration * 10, so progress stays on the same scale;
                // resuming at 30000 ms starts the bar at 50, not 100.
                countDownTimer = new CountDownTimer(millisInFuture,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused &&!isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) (millisUntilFinished / (duration * 10));
                            mProgressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                        else{
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)){
                            String storyText = ejercicioName;
                            ttsManager.initQueue(storyText);
                        }
                        mProgressBar.setProgress(0);
                        final Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The timer stops at its next tick and keeps timeRemaining, so play resumes from
                // the same point.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)){
                    String storyText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(storyText);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting isCanceled as well as isPaused means that any further tick of the
                // running timer cancels it instead of updating views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String storyText = ejercicio0Name;
                    ttsManager.initQueue(storyText);
                }
                final Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This goes to the same destination as a finished countdown and skips the rest of
                // the rest.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String storyText = ejercicioName;
                    ttsManager.initQueue(storyText);
                }
                final Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // The interstitial is loaded here so the exit button has an ad to show, and onAdClosed
        // requests another after each close.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows visibility: it starts in onStart and stops in onStop, independent of the
        // countdown flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never leaves directly; it opens the same exit
        // dialog as the close button.
        new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * This is an inner, non-static class, so its listeners can reach mInterstitialAd, isCanceled
     * and finish() on the activity. Like the info dialog, constructing it shows it.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(final Context context){
            final android.app.Dialog dialog = new android.app.Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView aButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button dButton = (Button) dialog.findViewById(R.id.buttonSalir);
            Button cButton = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and Continue only dismiss the dialog; isPaused stays true, so the
            // countdown stays stopped until play is pressed.
            aButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exit: sets isCanceled so the countdown never reaches onFinish and opens the next
            // exercise.
            dButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno4.class);
                    startActivity(intent);
                    // The interstitial is shown after Clase12ActivityEntreno4 has been started,
                    // and finish() closes only this activity.
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            cButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds a fresh AdRequest on each call; it is called once from onCreate and again after every
     * closed ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading the banner has no effect on the countdown.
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
        // The banner follows the activity's lifecycle, being resumed, paused and destroyed along
        // with it.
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
