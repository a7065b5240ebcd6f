/*
 * Runs one timed exercise of a giant-set routine: it shows the exercise title and an animated GIF
 * loaded from assets, then counts down 35 seconds on a text label and a progress bar, and on
 * finishing or skipping opens a pause screen and closes itself. The countdown and every button
 * listener share the isPaused and isCanceled flags and the timeRemaining value: buttons only set
 * the flags, and the running timer reads them on each tick and cancels itself, so pausing and
 * resuming work by cancelling and rebuilding the timer from timeRemaining. Spoken cues go through
 * TTSManager when the "voz" preference is on, and a whistle plays at the end when "pito" is on. A
 * bottom banner and an interstitial ad are loaded and follow the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {

    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    private TextView textView;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; it starts at 0 and is only
     * updated inside onTick, so a resume uses the value from the last active tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; it sets both the total countdown and the divisor that scales
     * remaining milliseconds to progress.
     */
    private int duration;
    private GifImageView gifImageView;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // The name, description, asset GIF file, video id and next exercise's name here are fixed
        // values, so each exercise screen holds its own data in code.
        ejercicioName= getResources().getString(R.string.barra_m6_1);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m6_1);
        ejercicioGif= "barra_m6_1.gif";
        ejercicioVideo="sZkBV9rtU_k";
        ejercicioNext= getResources().getString(R.string.barra_m6_7);



        /**

         * pals imatges dels binixets

         */
        ImageView imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_07);
/**

 * pals imatges dels binixets

 */
        final TextView titulo  = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if the asset can't be opened the IOException
            // is swallowed and the screen keeps working without an animation.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // Local final copies of the exercise data, captured by the info listener below and sent to
        // the detail screen as intent extras.
        final String titu=ejercicioName;
        final String des =ejercicioDesc;
        final String gifName=ejercicioGif;
        final String videoId =ejercicioVideo;

        /**

         * pals imatges dels binixets

         */
        ImageView ej7 = (ImageView)findViewById(R.id.ejer7);
        ej7.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.info);linearLayout.setOnClickListener(new View.OnClickListener()
        {@Override  public void onClick(View v) {
            // Setting isPaused stops the countdown on its next tick, so the timer stays halted
            // while the detail screen is shown until the continue button is pressed.
            gifImageView.stopAnimation();              isPaused = true;
            Intent intent = new Intent(MainActivity7.this, DetailActivityClases.class);
            intent.putExtra("titulo", titu);intent.putExtra("desc", des);intent.putExtra("gif", gifName);intent.putExtra("video", videoId);
            startActivity(intent);}});



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, so the first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView imageViewInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog's constructor builds and shows it; pausing first keeps the countdown
                // from running behind the dialog.
                new DialogInfoGiantSet (MainActivity7.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView imageViewContinuar  = (ImageView)findViewById(R.id.continuar);
        imageViewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resumes by cancelling any existing timer and starting a fresh one from
                // timeRemaining, because a cancelled CountDownTimer is not restarted here;
                // clearing both flags first lets the new timer's ticks run.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timerValue = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms, so a pause takes effect within about one tick.
                countDownTimer = new CountDownTimer(timerValue, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // A paused or abandoned timer cancels itself on its next tick. Resuming
                        // cancels the previous timer before building a new one, so only one runs.
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates to whole seconds, for example 34999 ms
                            // shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Scales remaining time to a 0 to 100 range: duration * 10 is 350, so
                            // 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) ((millisUntilFinished)/(duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The preference defaults to true, so speech is on until the user turns it off.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToBeSpoken = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToBeSpoken);
                }
            }
        });


                /**

                 Listener pausa

                 */

                final ImageView imageViewPausa  = (ImageView)findViewById(R.id.pausa);
                imageViewPausa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToBeSpoken = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(textToBeSpoken);
                        }
                        // Only the flag is set; the running timer cancels itself on its next tick
                        // while timeRemaining keeps the last active value for a later resume.
                        isPaused = true;
                    }
                });
                /**

                 Listener repetir

                 */
                final ImageView left  = (ImageView)findViewById(R.id.left);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting both flags stops the countdown before this screen finishes, so
                        // it can't later call onCountdownFinish and open a second pause screen.
                        isPaused=true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToBeSpoken = getResources().getString(R.string.pausa);
                            // Going back announces this exercise's own name and opens Pause_7,
                            // while the right button and a finished countdown announce the next
                            // exercise and open Pause_8.
                            String nextNone = ejercicioName;
                            textToBeSpoken = textToBeSpoken + nextNone;
                            ttsManager.initQueue(textToBeSpoken);
                        }
                        Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                        startActivity(intent);
                        // Turns off the transition animation, and finish removes this screen so
                        // Back from the pause screen doesn't return to a stopped timer.
                        overridePendingTransition(0, 0);
                        finish();
                    }
                });
        /**

         Listener info Derecha

         */
        final ImageView imageViewDerecha  = (ImageView)findViewById(R.id.right);
        imageViewDerecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToBeSpoken = getResources().getString(R.string.pausa);
                    String nextNone = ejercicioNext;
                    textToBeSpoken = textToBeSpoken + nextNone;
                    ttsManager.initQueue(textToBeSpoken);
                }
                Intent intent = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        final ImageView imageViewClose = (ImageView)findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the countdown while the close dialog is up; only its exit button ends the
                // routine, so dismissing it leaves the timer paused until continue is pressed.
                new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });



        /*
         * Share button
         */


        final ImageView imageViewShare = (ImageView)findViewById(R.id.buttonShare);
        // Pauses the timer and GIF, then opens the system chooser to share a text link to the app.
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });







        // The bar and label must be found before the timer is started below, because every tick
        // writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction as the progress
        // value falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        // Created after the listeners are set, but those listeners can only fire after onCreate
        // returns, so ttsManager is ready by the time any of them speaks.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The product is computed in int and then widened to long: 35 * 1000 = 35000 ms.
        long totalMillis = duration * 1000;

        // The first countdown starts as soon as the screen is created, with the same tick logic as
        // the one rebuilt by the continue button.
        countDownTimer = new CountDownTimer(totalMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) ((millisUntilFinished)/(duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();



        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        boolean adloaded = mInterstitialAd.isLoaded();
        // After each interstitial is closed a new one is requested, so a later exit can show
        // another ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });

        requestNewInterstitial();


    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, even if the countdown is still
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
        // Does not call super, so Back shows the confirm dialog instead of leaving, and pauses the
        // timer and GIF like the close button.
        new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Runs once when the countdown reaches zero: it empties the bar, plays the whistle and speaks
     * the next exercise name if each is enabled, then moves to Pause_8 and finishes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

            if (sharedPref.getBoolean("voz", true)) {
                String textToBeSpoken = getResources().getString(R.string.pausa);
                String nextNone = ejercicioNext;
                textToBeSpoken = textToBeSpoken + nextNone;
                ttsManager.initQueue(textToBeSpoken);
            }



        Intent intent = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request that marks DEVICE_ID as a test device; the listener
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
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
        // The null checks guard the banner calls in the lifecycle methods; resume, pause and
        // destroy are passed on to the banner along with the activity's own state.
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

    /**
     * Confirm dialog for leaving the routine; constructing it builds and shows the dialog at once,
     * and it is created as a new instance on each close or Back press.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            // quitar el título por defecto
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);
            // insertamos luego el layout custom
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = ((ImageView)dialog.findViewById(R.id.buttonCerrar));
            Button buttonExit = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinue = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exit returns to the level's routine list, shows the interstitial, sets isCanceled so
            // the countdown stops, and finishes this screen.
            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue and the close icon only dismiss the dialog; the timer stays paused until
            // the screen's continue button is pressed.
            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds an ad request with DEVICE_ID marked as a test device and loads it into the
     * interstitial; it is called once at creation and again after each close.
     */
    private void requestNewInterstitial() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID) // mi dispositivo
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
