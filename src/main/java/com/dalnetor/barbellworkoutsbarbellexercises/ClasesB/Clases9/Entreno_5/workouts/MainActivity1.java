/*
 * Runs one timed exercise screen. It shows the exercise name and an animated GIF read from assets,
 * counts down 35 seconds in a text view and a progress bar, and opens Pause_2 when time runs out
 * or Next is pressed. A CountDownTimer started during creation drives the views. Controls that
 * interrupt the exercise set only isPaused or isCanceled; the running timer sees the flag on its
 * next tick, cancels itself and leaves its last remaining time in timeRemaining. Continue clears
 * the flags and starts a new timer from that time. The preferences "voz" and "pito" decide whether
 * TTSManager speaks announcements and whether the final whistle plays, and the exit dialog shows
 * an interstitial ad when the user leaves.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    /**
     * Its animation is stopped by every control that interrupts the exercise, restarted by
     * Continue, and also follows onStart and onStop.
     */
    private GifImageView gifImageView;
    String ejercicioGif;
    private SharedPreferences sharedPref;
    private InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";

    String ejercicioNext;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. The timers convert it to milliseconds, and the progress formula
     * divides by it.
     */
    private int duration;
    private TTSManager ttsManager = null;

    /**
     * Set by the info, pause, close, share, previous and next controls and by the back key. The
     * running timer only reacts to it on its next 100 ms tick, so the display can move once more
     * after a pause.
     */
    private boolean isPaused = false;
    /**
     * Set by previous, next and the exit button in the dialog. Continue clears it again, so the
     * previous control does not prevent resuming.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick of whichever timer ran before, and the starting value of
     * the next timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";
        ejercicioNext = getResources().getString(R.string.barra_m1_4);


        ImageView fondo = findViewById(R.id.image);
        fondo.setImageResource(R.drawable.clases_b_09);

        //Preview barra titulo
        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);

        /** Load a gif from the assets, set image bytes, begin animation. */
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory first, because GifImageView takes raw bytes. If
            // the read throws IOException, the view stays empty and the screen carries on without
            // an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

// Ejercicio

        final String titulo = ejercicioName;
        // Final copies taken here are what the info listener's Intent extras carry.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer1 = findViewById(R.id.ejer1);
        ejer1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linear = findViewById(R.id.info);//hacemos control del boton
        linear.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                gifImageView.stopAnimation();//se para el gif

                // Opening the detail screen pauses the countdown, so the user must press Continue
                // to resume it.
                isPaused =true;
                //aquí se prepara la nueva actividad desde el clavibutton con el intent.

                Intent instructionsIntent = new Intent(MainActivity1.this, DetailActivityClases.class);
                // The detail activity receives the values under the keys "titulo", "desc", "gif"
                // and "video".
                instructionsIntent.putExtra("titulo", titulo);
                instructionsIntent.putExtra("desc", desc);
                instructionsIntent.putExtra("gif", gif);
                instructionsIntent.putExtra("video", video);
                startActivity(instructionsIntent);//aqui se da paso a la nueva actividad
            }
            /** end onClick*/
        });


        /** Get Preferences*/
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        /** Exercise duration in seconds */
        int valueStr = Integer.parseInt("35");
        // The string "35" parses to 35, giving a 35000 ms countdown.
        duration = valueStr;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                gifImageView.stopAnimation();//se para el gif
                isPaused =true;
                // Building the info dialog object is enough to show it. Only isPaused is set, so
                // the timer stops until Continue.
                new DialogInfoClase9Entreno5(MainActivity1.this);
            }
        });

        // Load a banner in the bottom
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ////boton Continuar
        ImageView boton2 = findViewById(R.id.continuar);
        boton2.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();//se reanuda el gif

                isPaused = false;
                isCanceled = false;

                // Resuming starts a fresh timer from timeRemaining, the last value stored by
                // whichever timer ran before; the old timer is cancelled first, so only one timer
                // updates the views at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A paused or cancelled timer cancels itself from inside onTick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The formula maps remaining time to 100 down to 0. For 35 s, duration
                            // * 10 is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms
                            // gives 0.
                            int jump = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(jump);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when it was never saved. ttsManager is
                // assigned later in onCreate, which still works because clicks are handled only
                // after onCreate returns.
                if (sharedPref.getBoolean("voz", true)) {
                    String pause1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pause1);
                }
            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                gifImageView.stopAnimation();//se para el gif
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    // The pause announcement is queued before the flag is set. The timer stops at
                    // its next tick.
                    ttsManager.initQueue(pause);
                }
                isPaused =true;
            }

        });

        /** Button previous */
        ImageView buttonPrevious = findViewById(R.id.left);
        buttonPrevious.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // Constructing DialogCerrarRutina shows the exit dialog. Both flags are set, so
                // the countdown stays stopped whether the user leaves or dismisses the dialog.
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

        /** Button Next */
        ImageView buttonNext = findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String s1 = getResources().getString(R.string.pausa);
                    String s2 =ejercicioNext;
                    // The announcement is the pause string followed directly by the next
                    // exercise's name, with no separator added here.
                    ttsManager.initQueue(s1 + s2);
                }

                // Unlike onCountdownFinish, this path does not call finish, so this activity is
                // not closed here.
                Intent intent = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

        });

        // The close control differs from previous: it sets only isPaused and leaves isCanceled as
        // it was.
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();//se para el gif
                isPaused =true;
            }

        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                gifImageView.stopAnimation();//se para el gif
                isPaused =true;

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick any app that accepts ACTION_SEND with plain text.
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }

        });

        /** Progressbar */
        progressBar = findViewById(R.id.progressBar);
        // The 180-degree rotation makes the falling progress value shrink the bar from the
        // opposite end.
        progressBar.setRotation(180);
        /** Text */
        textView = findViewById(R.id.timer);
        /** TTS*/
        ttsManager = new TTSManager();
        // TTSManager must be initialised with this activity before any initQueue call from the
        // listeners or onCountdownFinish.
        ttsManager.init(MainActivity1.this);
        // duration in milliseconds
        long timerDuration = duration * 1000;
        // This timer starts as soon as the activity is created, before any button is pressed;
        // pressing Continue before any tick would cancel it and start a new timer from
        // timeRemaining of 0.
        countDownTimer = new CountDownTimer(timerDuration, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Cancelling leaves timeRemaining at the previous tick's value. Continue
                    // resumes from that value.
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int jump = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(jump);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


        // Instantiate an InterstitialAd object.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        //check if ad is loaded
        mInterstitialAd.isLoaded();
        // Each time the interstitial is dismissed, a new one is requested, so it can be shown
        // again later.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //this method will be called when ad is dismissed and the app  return to the activity
                requestNewInterstitial();
            }
        });
        //request for ad
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation();//comienza el Gif
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The GIF stops when the activity leaves the screen. The countdown is stopped only by the
        // flags.
        gifImageView.stopAnimation();//se para el gif
    }

    @Override
    public void onBackPressed() {
        // The back key shows the exit dialog and pauses instead of leaving immediately.
        new DialogCerrarRutina(MainActivity1.this);
        gifImageView.stopAnimation();//se para el gif
        isPaused =true;
    }

    /**
     * Plays the whistle and announcement, then starts the pause activity
     */
    private void onCountdownFinish() {
        // The progress is set to 0 explicitly, because the last tick can leave a value above zero.
        progressBar.setProgress(0);
        // The "pito" preference decides whether the whistle plays and defaults to true.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String s1 = getResources().getString(R.string.pausa);
            String s2 = ejercicioNext;
            ttsManager.initQueue(s1 + s2);
        }
        Intent intent = new Intent(MainActivity1.this, Pause_2.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // finish closes this exercise screen once Pause_2 has been started, so its countdown is
        // not shown again.
        finish();
    }

    /**
     * All work happens in the constructor, which builds and shows the dialog. Callers just
     * instantiate it and drop the reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so a tap outside it or the back key closes it like the X
            // and Continue buttons. The pause flags stay set, so the timer does not resume until
            // the screen's Continue control is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button contin = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    // The workout list is started, the interstitial is shown over it, the timer is
                    // cancelled, and this screen is closed.
                    startActivity(new Intent(MainActivity1.this.getApplicationContext(), Clase9ActivityEntreno5.class));
                    mInterstitialAd.show();//para que se muestre el intersticial
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            contin.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Every banner request is built with the DEVICE_ID test device added.
        AdRequest.Builder adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID);
        mBottomBanner.loadAd(adRequest.build());
        // The listener's callbacks are empty, so banner load and close events have no effect here.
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
        // onResume, onPause and onDestroy forward the activity lifecycle to the banner. The null
        // check skips this if the banner view was not found.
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
     * Called once during creation and again after each dismissal, so the interstitial loads ahead
     * of the exit dialog's show call.
     */
    private void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("90F7571BD35A8779DEA586669D495918")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
