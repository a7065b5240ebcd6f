/*
 * Runs a 60-second rest screen before the next exercise of a workout sequence. It shows that
 * exercise's name, GIF and detail link, and counts down with a text readout and a flipped progress
 * bar. When the countdown ends it plays optional whistle and voice cues and opens MainActivity10.
 * The isPaused and isCanceled flags are shared by the button handlers and the timer: handlers only
 * set them, the timer cancels itself on its next tick, and timeRemaining keeps the value to resume
 * from. Banner and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {

    private AdView mBottomBanner; // banner
    private InterstitialAd mInterstitialAd; //interstitial
    /**
     * Null until onCreate creates and initialises it; every spoken cue goes through its initQueue.
     */
    private TTSManager ttsManager = null; // manejo de la api de voz

    // ejercicio0
    String ejercicio0Name ;
    // // ejercicio a realizar
    String ejercicioName;
    /**
     * Description, GIF asset name and video id of the exercise that follows this pause. They are
     * set in onCreate and forwarded to the detail screen.
     */
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private SharedPreferences sharedPref; // preferencias

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Pause length in whole seconds. It also sets the scale of the progress bar, since progress =
     * millisUntilFinished / (duration * 10).
     */
    private int duration;

    private GifImageView gifImageView;

    // paused:
    private boolean isPaused = false;
    // cacnceled:
    private boolean isCanceled = false;
    // time remaining:
    private long timeRemaining = 0;
    /**
     * On resume this timer is replaced, not restarted, and the older instance is cancelled first.
     */
    private CountDownTimer countDownTimer;

    // CONSTANT DEVICE ID's:
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forcing portrait means rotating the device does not recreate the activity, so the
        // countdown is not restarted from 60.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // orientation picturem fijamos orientacion
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // string del ejercicio 0
        ejercicio0Name = getResources().getString(R.string.barra_m7_5);

        // string del ejercicio 1 u0 2 u 3.. => exerciseName+exerciseDesc+exerciseGif+exerciseVideo
        ejercicioName = getResources().getString(R.string.barra_m7_8);
        // descripcion del ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_8);
        // nombre gif imagen
        ejercicioGif = "barra_m7_8.gif";
        // video
        ejercicioVideo = "I4uDAyk25nw";

        // nombre ejercicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // gif con la tecnica del ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        //load gif from assets
        try {
            // A GIF asset that cannot be opened is ignored, leaving the view empty; the rest of
            // onCreate still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // imageview ejercicio da da su numero de orden
        ImageView ejercicioImage = (ImageView) findViewById(R.id.ejer10);
        ejercicioImage.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN recolours the icon's opaque pixels with colorRojo to mark the ejer10 indicator.
        ejercicioImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN );

        // imagen de la serie de ejercicios
        ImageView image1 = (ImageView) findViewById(R.id.image);
        image1.setImageResource(R.drawable.clases_b_13);

        // final variables to send intent in DetailActivityClases.class
        final String titulo_final = ejercicioName;
        final String desc_final = ejercicioDesc;
        final String gif_final = ejercicioGif;
        final String video_final = ejercicioVideo;

        // info del ejercicio de cada cuadro de ejercicios
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details pauses the countdown: the next tick sees isPaused and
                // cancels the timer. On return, onStart restarts the GIF but not the timer; only
                // continuar restarts it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_final);
                intent.putExtra("desc", desc_final);
                intent.putExtra("gif", gif_final);
                intent.putExtra("video", video_final);
                startActivity(intent);

            }
        });


        // banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner is loaded before the countdown starts, and its pause, resume and destroy
        // calls follow the activity lifecycle below.
        setUpBottomBanner();

        // frase prepararte
        final TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        // preferencias pito y voz
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // init variables
        duration = Integer.parseInt("60"); // integer (45,60,etc..)
        progressBar = (ProgressBar) findViewById(R.id.progressBar); // progress bar
        // A 180-degree rotation flips the bar, so it fills and empties from the opposite end.
        progressBar.setRotation(180.0f); // rotación
        textView = (TextView) findViewById(R.id.timer);  // text view
        ttsManager = new TTSManager(); // tts manager
        ttsManager.init(this);
        // duration * 1000 is computed in int and widened to long afterwards; at 60 seconds this
        // gives 60000.
        long millisInFuture = duration * 1000;  // seconds into milliseconds

        // info clases
        ImageView buttonInfoRutina = (ImageView) findViewById(R.id.buttonInfoClases); // buttonInfoclases
        buttonInfoRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself in its constructor. The pause set just before stops the
                // timer while the dialog is open, and closing the dialog does not resume it.
                new DialogInfoClase13Entreno4(Pause_10.this);
            }
        });


        // pause until first exercise...
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                // Pausing is cooperative: handlers only set the flags, and the timer cancels
                // itself on its next tick. timeRemaining then keeps the last value written in the
                // else branch.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 42300 ms shows as 42.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600: 60000 ms gives 100, 42300 ms gives 70,
                    // and anything under 600 ms gives 0, so the value runs from 100 down to 0.
                    final int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // pito
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // voz
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = ejercicioName;
                    // Announces the exercise that is about to start.
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent mainIntent = new Intent(Pause_10.this, MainActivity10.class);
                Pause_10.this.startActivity(mainIntent);
                Pause_10.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and any activities below it in the task that
                // share its affinity, so pressing back from MainActivity10 does not return here.
                finishAffinity();

            }
        }.start();

        // boton cerrar rutina
        ImageView buttonCerrarRutina = (ImageView) findViewById(R.id.buttonClose); // button close
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the exit dialog pauses the timer. The dialog's continue and close
                // buttons only dismiss it, so the countdown stays stopped until continuar is
                // pressed.
                new DialogCerrarRutina(Pause_10.this); // llama al dialogo de salida
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // botón de compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown in the same way, then sends the app link as plain
                // text through the system chooser.
                isPaused = true;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                shareIntent.setType("text/plain");
                Pause_10.this.startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // continuar
        final ImageView continuar = (ImageView) findViewById(R.id.continuar); // pulsamos continuar
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play a message if voice is enabled.
                if (sharedPref.getBoolean("voz",true)) {
                    final String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation(); // gif se reanuda
                isPaused = false;
                // Both flags must be false before the new timer starts; otherwise its first tick
                // would cancel it again.
                isCanceled = false;

                // The countdown resumes from the last value written on a tick. For example, if it
                // was paused at 42300 ms, the new timer runs 42300 ms and progress still uses the
                // 60-second scale, so the bar continues from 70.
                long millisInFuture = timeRemaining;
                // mostramos el pause...
                if (countDownTimer != null) {
                    // Cancelling the current timer first stops two timers from driving the same
                    // views, and from both reaching onFinish, if continuar is pressed while one is
                    // still running.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            final int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Ends through the voice cue, resetting the bar to 0, opening MainActivity10
                    // and closing with finishAffinity.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            final String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent mainIntent = new Intent(Pause_10.this, MainActivity10.class);
                        Pause_10.this.startActivity(mainIntent);
                        Pause_10.this.overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();


            }
        });

        // boton pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa); // button pause
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag, so the timer stops on its next tick; the sn_pause
                // message is spoken if voice is on.
                isPaused = true;
                // Play a message if voice is enabled.
                if (sharedPref.getBoolean("voz",true)) {
                    final String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        // left button
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // volvemos al ejercicio anterior:
                isPaused = true;
                // Setting both flags makes a running timer cancel on its next tick instead of
                // reaching onFinish and opening MainActivity10 after this screen has already left.
                isCanceled = true;
                // Play a message if voice is enabled.
                if (sharedPref.getBoolean("voz",true)) {
                    final String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Goes back to the previous exercise screen. finish, not finishAffinity, closes
                // only this activity.
                Intent mainIntent = new Intent(Pause_10.this, MainActivity9.class);
                Pause_10.this.startActivity(mainIntent);
                Pause_10.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        // right
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Skips the rest of the pause: it goes to the same screen the timer's finish
                // opens, but at once, after stopping the timer through the flags.
                isCanceled = true;
                // Play a message if voice is enabled.
                if (sharedPref.getBoolean("voz",true)) {
                    final String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                // ejercicio/serie siguiente
                Intent mainIntent = new Intent(Pause_10.this, MainActivity10.class);
                Pause_10.this.startActivity(mainIntent);
                Pause_10.this.overridePendingTransition(0, 0);
                finish();
            }
        });


        // interstitial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // id del interstitial
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
        // check if the interstitial ad is loaded:
        mInterstitialAd.isLoaded();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading after each close keeps an ad ready for the next time the leave button
                // is used.
                requestNewInterstitial(); // al cerrar, pedimos otro interstitial
            }
        });
        //Request new intertitial...
        requestNewInterstitial();
    }

    /** @see android.app.Activity#onStart() */
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; the countdown is not
        // restarted here.
        gifImageView.startAnimation();
    }

    /** @see android.app.Activity#onStop() */
    @Override
    protected void onStop() {
        super.onStop();
        // Only the GIF is stopped when the screen is hidden; the timer keeps counting unless a
        // handler set isPaused first.
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // The back key opens the exit dialog instead of leaving, and pauses the timer the same way
        // the close button does.
        new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Request a new Interstitial ad to be loaded.
     */
    private void requestNewInterstitial() {
        // The builder marks DEVICE_ID as a test device; setUpBottomBanner builds its request the
        // same way.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Pause_10.DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Set up banner ad and load an ad.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Pause_10.DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // The load has already started; both listener callbacks do nothing.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }
            @Override
            public void onAdClosed() { }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps these lifecycle calls from failing if the banner view was never
        // assigned.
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
     * Dialog when click Backbutton
     */

    private class DialogCerrarRutina {

        /**
         * Declared as an inner class so its buttons can reach the activity's interstitial, its
         * flags and finish(). Like the info dialog, it does all its work in the constructor and
         * shows itself at the end.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // set the custom dialog components - text, image and button
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // dialog items:
            // button cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // button salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaves the workout for Clase13ActivityEntreno4. The interstitial is shown
                    // over it, and isCanceled makes the timer cancel itself on its next tick.
                    Intent mainIntent = new Intent(getApplicationContext(), Clase13ActivityEntreno4.class);
                    Pause_10.this.startActivity(mainIntent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // button continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continuing only closes the dialog. isPaused stays true, so the user must
                    // press continuar to restart the countdown.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

}
