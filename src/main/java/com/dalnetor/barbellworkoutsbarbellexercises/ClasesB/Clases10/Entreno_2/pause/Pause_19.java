/*
 * Runs a rest countdown between two exercises of a workout: it shows an exercise title, a looping
 * gif, an info link and a bottom ad, then counts down 60 seconds and opens MainActivity19. The
 * timers, the buttons and the dialog share the flags isPaused and isCanceled and the value
 * timeRemaining. A button pauses by setting a flag, and the running timer cancels itself on its
 * next tick. Continue builds a fresh timer from timeRemaining. The left and right buttons jump to
 * the previous or next exercise screen, and the ad view follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Passed to the ad request as a test device, so that device receives test ads instead of live
     * ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Sets both the length of the first timer and the divisor used to turn remaining milliseconds
     * into a progress percent.
     */
    private int duration; //in seconds
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by every interrupting action. A running timer only stops when its next tick sees this
     * flag, which is at most about 100 ms later.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a timer still ticking stops instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Written only by ticks that are not paused. Continue restarts from this value, so it holds
     * the last displayed point of the countdown.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    private AdView mBottomBanner;

    /**
     * The left button speaks ejercicio0Name. The right button and both finish paths speak
     * ejercicioName. The other three strings are sent to the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_7);
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is ignored and the screen runs without the
        // animation.
        try {
            byte[] gifbytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifbytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView ejer19 = findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_ejercicios);
        ejer19.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN );

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout infoEjercicios = this.<LinearLayout>findViewById(R.id.info);
        infoEjercicios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown stays paused while details are shown. Returning here restarts only
                // the gif, and the timer resumes only through the continue button.
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        mBottomBanner = this.<AdView>findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length is 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flips the bar so that it drains toward the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Spoken cues go through this manager and are only queued when the "voz" preference is
        // true (default true).
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms for the first timer.
        long MILLIS_IN_FUTURE = duration * 1000;

        //boton informacion
        ImageView botonInfo= (ImageView) findViewById(R.id.buttonInfoClases);
        botonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and the gif before opening the info dialog.
                DialogInfoClase10Entreno2 DialogInfoClase10Entreno2 = new DialogInfoClase10Entreno2(Pause_19.this);
            }
        });

        // Ticks every 100 ms, so the seconds text and the bar update several times per second.
        countDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing works by letting the timer cancel itself here rather than cancelling it
                // from the button.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Integer division maps remaining time onto a 0–100 scale: with 45000 ms left,
                    // 45000 / (60 * 10) = 75.
                    int percent = (int) ((millisUntilFinished / (duration * 10)));
                    progressBar.setProgress(percent);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // The whistle plays unless the "pito" preference is false.
                if (sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz",true)){
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }

                progressBar.setProgress(0);

                Intent next = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(next);
                overridePendingTransition(0, 0);
                // Closes this activity and those below it in the task, so back from the next
                // screen does not return to this rest screen.
                finishAffinity();
            }
        };
        countDownTimer.start();


        //boton cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the exit confirmation and pauses the countdown behind it.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, and it stays paused after the chooser returns.
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz",true)){
                    // Speaks the resume cue before the countdown restarts.
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Each press builds a new timer from timeRemaining. Any earlier timer still
                // running is cancelled first, so only this one drives the text and the bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer starts from the saved point, but percent still divides by the full
                // duration, so the bar continues where it stopped. For example, 30000 ms left
                // gives 30000 / 600 = 50.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same 0–100 mapping as the first timer.
                            int percent = (int) ((millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(percent);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String speech = ejercicioName;
                            ttsManager.initQueue(speech);
                        }

                        progressBar.setProgress(0);

                        // Same transition as the first timer: open MainActivity19 without
                        // animation and clear the task below.
                        Intent next = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(next);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here, and timeRemaining keeps the value from the last
                // unpaused tick for the continue button.
                isPaused = true;
                if (sharedPref.getBoolean("voz",true)){
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }
            }
        });

        //boones anterio, siguiente
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer stops on its next tick after this screen
                // closes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String speech = ejercicio0Name;
                    ttsManager.initQueue(speech);
                }

                // Goes back to the previous exercise screen. finish() closes only this activity,
                // unlike the finish paths that use finishAffinity().
                Intent next = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(next);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }

                // Skips the rest and opens the next exercise at once.
                Intent next = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(next);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the gif whenever the screen becomes visible again. The timer state is not
        // touched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back button
     */
    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the exit confirmation and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Cuadro dialogo cerrar rutina
     */
    private class DialogCerrarRutina {
        /**
         * The constructor builds, wires and shows the dialog itself, so callers create it and keep
         * no reference.
         */
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap dismisses it. The countdown then stays paused
            // until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog. The countdown remains paused.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the screen as left so a ticking timer stops, then closes it and opens
                    // Clase10ActivityEntreno2.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno2.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses without resuming. The on-screen continue button restarts the
                    // timer.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Bottom Google Ad.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Requests the banner ad using the test device above.
        mBottomBanner.loadAd(adRequest);

        // Setting AdListener so the activity is notified of particular events.
        mBottomBanner.setAdListener(new AdListener() {
            /**
             * Called when an ad is loaded.
             */
            @Override
            public void onAdLoaded() {
                // Only forwards the loaded event to the default handling.
                super.onAdLoaded();
            }

            /**
             * Called when the ad has been closed.
             */
            @Override
            public void onAdClosed() {
                // Only forwards the closed event to the default handling.
                super.onAdClosed();
            }
        });
    }

    /**
     * Resume the AdView when the activity comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Guards each ad lifecycle call against a missing banner view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pause the AdView while the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner whenever the activity leaves the foreground.
            mBottomBanner.pause();
        }
    }

    /**
     * Perform AdView cleanup when the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
