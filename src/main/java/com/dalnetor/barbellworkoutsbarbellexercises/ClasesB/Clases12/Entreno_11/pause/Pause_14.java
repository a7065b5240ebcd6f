/*
 * Runs a rest countdown screen that comes before one exercise of a workout. It shows that
 * exercise's title and looping GIF, and counts down 60 seconds on a text label and a progress bar.
 * When the count ends, it can play a whistle and speak the exercise name, then opens
 * MainActivity14 and finishes the earlier screens. The buttons and the running timer share the
 * fields isPaused, isCanceled and timeRemaining. A button sets a flag, the timer's next tick sees
 * the flag and cancels itself, and the continue button starts a fresh timer from the last recorded
 * time. Closing or pressing back opens a confirm dialog, and quitting from it shows an
 * interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_14 extends AppCompatActivity {

    /**
     * The exercise strings are fixed in onCreate. ejercicio0Name is spoken when moving back and
     * ejercicioName when moving forward or finishing, and here both read the same string resource.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TTSManager ttsManager = null;
    /**
     * Last milliseconds-left value seen by a running tick. It stays 0 until the first tick that
     * runs while neither flag is set, and the continue button restarts from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private InterstitialAd mInterstitialAd;
    private ProgressBar progressBar;
    /**
     * Set by every button that leaves or pauses the screen. Any timer that sees this flag or
     * isCanceled on a tick cancels itself, and only the continue button clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Countdown length in seconds. It is used both for the timer length and as the progress
     * divisor, so changing it keeps the bar on the same scale.
     */
    private int duration;
    private AdView mBottomBanner;
    private TextView textView;
    /**
     * Passed as a test device id to both ad requests built in this class.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_6);
        ejercicioName = getResources().getString(R.string.barra_m9_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_6);
        ejercicioGif = "barra_m9_6.gif";
        ejercicioVideo= "r8hVOsK1aas";

        TextView title = (TextView)findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF from the app's assets into memory. A missing or unreadable asset
            // is swallowed, which leaves the view without an animation while the rest of the
            // screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView roundedImageView = findViewById(R.id.ejer14);
        roundedImageView.setImageResource(R.drawable.ic_ejercicios);
        roundedImageView.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView myImage = (ImageView) findViewById(R.id.image);
        myImage.setImageResource(R.drawable.clases_b_12);

        // Final copies that the info listener captures and sends as extras to the detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video =ejercicioVideo;

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent intent = new Intent(Pause_14.this,DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Sixty, parsed from text, gives a 60000 ms countdown below.
        final String parsed = "60";
        duration = Integer.parseInt(parsed);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it shrink from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        //init tts
        ttsManager = new TTSManager();
        // The TTS manager is set up before any timer or button can queue speech through it.
        ttsManager.init(this);

        long millisInfuture = duration * 1000;

        final ImageView im = (ImageView) findViewById(R.id.buttonInfoClases);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno11(Pause_14.this);
            }
        });

        // Second argument 100 is the tick step in milliseconds, so the label and bar update
        // several times a second.
        countDownTimer = new CountDownTimer(millisInfuture,100) {

            public void onTick(long millisUntilFinished) {

                // A pause or cancel only takes effect here, on the next tick. Because the value is
                // not stored in that case, timeRemaining keeps the last time from before the
                // pause.
                if(!isPaused && !isCanceled){

                    // Integer division truncates, so 59950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the time left onto 0 to 100. With duration 60 the divisor is 600, so
                    // 60000 ms gives 100 and 30000 ms gives 50.
                    int s = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(s);
                    timeRemaining = millisUntilFinished;

                }else{
                    cancel();
                }
            }

            public void onFinish() {


                // The "pito" and "voz" preference keys default to true, so the whistle and the
                // speech play until a user turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_14.this.getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String s = ejercicioName;
                    ttsManager.initQueue(s);

                }

                progressBar.setProgress(0);

                final Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                Pause_14.this.startActivity(intent);
                overridePendingTransition(0, 0);
                // Ends this activity and those below it in the task that share its affinity, so
                // back from MainActivity14 does not return to this rest screen.
                finishAffinity();

            }

        }.start();

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing here keeps the countdown from finishing and changing screens while the
                // dialog is open.
                new DialogCerrarRutina(Pause_14.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare2 = (ImageView)findViewById(R.id.buttonShare);
        buttonShare2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses before leaving for the share chooser, so the rest time is not used up
                // while sharing.
                isPaused = true;
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the time recorded by the last running tick, not from the full
                // duration.
                long remainingMillis = timeRemaining;
                // Each press cancels the previous timer and creates a new one, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so a later pause or resume works the same
                // way on this one.
                countDownTimer = new CountDownTimer(remainingMillis,100) {

                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int s = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(s);
                            timeRemaining = millisUntilFinished;

                        }else{
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one checks only the voice preference
                    // and plays no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String s = ejercicioName;
                            ttsManager.initQueue(s);
                        }

                        progressBar.setProgress(0);

                        final Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                        Pause_14.this.startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();

            }

        });

        ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the timer on its next tick. Pressing continue is the only way to start
                // counting again.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(s);

                }

            }

        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled makes the running timer stop on its next tick, so it cannot
                // fire onFinish and open another screen after this one has moved on.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String s = ejercicio0Name;
                    ttsManager.initQueue(s);

                }
                final Intent intent = new Intent(Pause_14.this, MainActivity13.class);
                Pause_14.this.startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the timer's finish path, which
                // clears the earlier screens too.
                finish();

            }

        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String s = ejercicioName;
                    ttsManager.initQueue(s);

                }

                final Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                Pause_14.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }

        });

        //interstitial ad
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // Once an interstitial is closed, a new one starts loading, so a later quit has an ad
        // ready.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again. The timer is not resumed
        // here, because it depends on the pause flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed(){

        // Back does not leave directly. It opens the confirm dialog and pauses, just like the
        // close button.
        new DialogCerrarRutina(Pause_14.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows a confirm dialog as soon as it is constructed, so creating an instance is
     * all a caller needs to do.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final android.app.Dialog dialog = new android.app.Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the workout's class screen and then shows the interstitial over it
                    // before this activity finishes.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno11.class));
                    mInterstitialAd.show();
                    // This only stops the countdown on its next tick.
                    isCanceled = true;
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
     * Each call builds a fresh request and starts loading a new interstitial into the same ad
     * object.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The banner starts loading at once. Its listener callbacks are empty, so load and close
     * events change nothing on screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        if (mBottomBanner != null) {
            // Resumes and pauses the banner along with the activity lifecycle. The null check
            // covers a lifecycle call that comes before onCreate has set the banner.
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
            // Destroys the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }


}
