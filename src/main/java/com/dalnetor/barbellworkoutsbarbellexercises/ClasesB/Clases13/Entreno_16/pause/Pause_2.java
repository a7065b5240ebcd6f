/*
 * Runs a 60-second rest countdown before the next barbell exercise, showing the exercise title,
 * its animated GIF and a progress bar that drains as time passes. Every timer built here reads the
 * shared isPaused and isCanceled flags on each tick. Pause-like actions set a flag, the next tick
 * cancels the timer, and the continue button builds a new timer from the saved timeRemaining. When
 * the countdown ends, or the right arrow is tapped, the next workout screen opens; the left arrow
 * opens the previous one. A whistle and spoken cues follow the "pito" and "voz" preferences, and
 * banner and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private TTSManager ttsManager = null;

    /**
     * Shared by the first timer and every resumed one: while either flag is true, the running
     * timer cancels itself on its next tick rather than at the moment of the tap.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the arrows or the exit dialog; only the continue button
     * clears it again, together with isPaused.
     */
    private boolean isCanceled = false;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicio0Name;
    /**
     * Last millisUntilFinished a running tick recorded; the continue button restarts from this
     * value. It stays 0 until the first tick runs.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        // ejercicio0Name is spoken when going back and ejercicioName when going forward or
        // finishing; here both read the same string resource.
        ejercicio0Name=getResources().getString(R.string.barra_m8_1);
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo ="EM6dZSEsgFk" ; // video de youtube


        TextView head=findViewById(R.id.titulo);
        head.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read from assets as raw bytes before animating; if reading fails the view
        // stays empty and setup carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }



        ImageView ejercicios=findViewById(R.id.ejer2);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView exercise=findViewById(R.id.image);
        exercise.setImageResource(R.drawable.clases_b_13);

        // Final copies so the click listener below can put them into the detail intent.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;
        LinearLayout info= findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the GIF and flags the pause before opening the detail screen, so the
                // countdown halts on its next tick; coming back does not unpause it, because only
                // the continue button clears isPaused.
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent5 = new Intent(Pause_2.this, DetailActivityClases.class);
                intent5.putExtra("titulo", titulo);
                intent5.putExtra("desc", desc);
                intent5.putExtra("gif",gif);
                intent5.putExtra("video",video); // video de youtube
                startActivity(intent5);
            }

        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView preparate=findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Duration is in seconds; 60 gives duration2 = 60000 ms further down.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn flipped while its value shrinks.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS is initialised before any listener or timer can queue speech through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long duration2 = duration * 1000;

        ImageView infoClase=findViewById(R.id.buttonInfoClases);
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pause pattern as the info row: stop the GIF and let the next tick cancel
                // the timer.
                gifImageView.stopAnimation();
                isPaused=true;
                DialogInfoClase13Entreno16 dialog = new DialogInfoClase13Entreno16(Pause_2.this);



            }
        });



        // Counts 60000 ms down with a 100 ms step, writing whole seconds to the text view on each
        // tick.
        countDownTimer = new CountDownTimer(duration2, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is millisUntilFinished / (duration * 10), i.e. ms / 600: 60000
                    // gives 100, 30000 gives 50 and anything under 600 gives 0.
                    int progressValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressValue);

                    timeRemaining=millisUntilFinished;
                } else {

                    // Cancelling from inside the tick is how pause and leave take effect;
                    // timeRemaining keeps the value from the last tick before the flag was set.
                    this.cancel();
                }
            }


            public void onFinish() {

                // Whistle and voice both default to on when the preference was never saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(
                            getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsText = ejercicioName;
                    ttsManager.initQueue(ttsText);
                }
                progressBar.setProgress(0);
                // Opens the next workout screen; finishAffinity then closes this activity and
                // those below it in the task with the same affinity, so back does not return here.
                Intent intent = new Intent(Pause_2.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity2.class);
                startActivity(intent);

                // Passing 0, 0 turns off the transition animation between the two screens.
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView x=findViewById(R.id.buttonClose);
        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog builds and shows itself inside its constructor; the pause is flagged
                // right after it appears.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused=true;

            }
        });




        ImageView share=findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;
                // Plain-text share of the store link through the system chooser; the countdown is
                // paused first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ImageView weiter=findViewById(R.id.continuar);
        weiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue speaks its cue, restarts the GIF and clears both flags before building
                // the replacement timer.
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttsText);}

                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;

                // reanudar ejecución timer desde donde se quedó cuando se pausó
                long reanudar=timeRemaining;

                // The old timer is cancelled first so two timers never update the same views at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(reanudar, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progressValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressValue);

                            timeRemaining=millisUntilFinished;
                        } else {

                            this.cancel();
                        }
                    }


                    // This finish path speaks the exercise name and moves on, but plays no
                    // whistle, unlike the first timer.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ttsText = ejercicioName;
                            ttsManager.initQueue(ttsText);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_2.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity2.class);
                        startActivity(intent);

                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });






        ImageView pause=findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing only sets the flag; the running timer cancels itself on its next tick,
                // and the continue button later creates a new one.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ttsText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttsText);
                }


            }
        });



        ImageView left=findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer stops ticking and cannot reach its own onFinish
                // while the previous screen opens.
                isPaused=true;
                isCanceled=true;


                if (sharedPref.getBoolean("voz", true)) {
                    String ttsText = ejercicio0Name;
                    ttsManager.initQueue(ttsText);
                }

                // Goes back to the previous workout screen; finish() closes only this activity.
                Intent intent = new Intent(Pause_2.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity1.class);
                startActivity(intent);


                overridePendingTransition(0, 0);
                finish();

            }
        });



        ImageView right=findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ahead uses the same flags and then opens the screen the countdown would
                // have reached.
                isPaused=true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ttsText = ejercicioName;
                    ttsManager.initQueue(ttsText);
                }

                Intent intent = new Intent(Pause_2.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity2.class);
                startActivity(intent);


                overridePendingTransition(0, 0);
                finish();


            }
        });




        // The interstitial is shown only when the user leaves through the exit dialog.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.isLoaded();

        // After each close, a fresh ad is requested so the next show() has one loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();



    }

    /**
     * Restarting the GIF here does not restart the countdown; isPaused is left as it was.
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
     * Back opens the exit dialog and pauses instead of leaving the screen directly.
     */
    @Override
    public void onBackPressed() {



        DialogCerrarRutina d = new DialogCerrarRutina(Pause_2.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }


    /**
     * Each request registers the DEVICE_ID constant as a test device before loading.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()   // testing ads
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * The banner is loaded once from onCreate; both listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()   // testing ads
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
     * Forwards the activity lifecycle to the banner; the null check covers calls made before the
     * banner was assigned.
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

    /**
     * Its constructor builds and shows the exit dialog, so callers only create it and keep no
     * reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, a tap outside or back dismisses it like the close icon, leaving
            // the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView x =dialog.findViewById(R.id.buttonCerrar);
            Button out = dialog.findViewById(R.id.buttonSalir);
            Button on = dialog.findViewById(R.id.buttonContinuar);

            x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // Leaving opens the class overview screen, shows the interstitial, marks the countdown
            // cancelled so it never resumes, then closes this activity.
            out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno16.class));

                    mInterstitialAd.show();
                    isCanceled=true;
                    dialog.dismiss();
                    finish();

                }
            });


            // Staying only dismisses the dialog; the timer remains paused until the continue
            // button is tapped.
            on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();




                }
            });
            dialog.show();

        }
    }




}
