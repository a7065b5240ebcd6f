/*
 * Shows a 60-second get-ready countdown before the upcoming barbell exercise, with its animated
 * gif, text and progress bar, plus voice and whistle cues. When the countdown runs out it moves on
 * to MainActivity4, and the arrow buttons jump to MainActivity3 or MainActivity4 at once. The
 * countdown is controlled by the shared isPaused, isCanceled and timeRemaining fields. Every
 * button handler only sets these flags, and the next timer tick reads them and stops. The
 * continuar button builds a new timer from timeRemaining. Leaving through the close dialog shows
 * an interstitial ad, and a bottom banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_4 extends AppCompatActivity {

    /**
     * Test device id added to every ad request built by requestNewInterstitial and
     * setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private InterstitialAd mInterstitialAd;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;

    /**
     * ejercicio0Name is spoken when stepping back with the left arrow. ejercicioName and the
     * description, gif and video fields describe the upcoming exercise shown here and passed to
     * the detail screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    /**
     * Both flags are read by every countdown tick. isCanceled is set only when leaving (the arrow
     * buttons or Salir), and continuar clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused; continuar uses it as the start value
     * of the timer it builds.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m2_1);

        ejercicioName = getResources().getString(R.string.barra_m2_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_2);
        // Asset file name, read from the assets folder below and also sent to the detail screen as
        // the "gif" extra.
        ejercicioGif = "barra_m2_2.gif";
        ejercicioVideo = "MEdbLbPm65E";

        TextView titulo_ejercicio = findViewById(R.id.titulo);
        titulo_ejercicio.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        byte[] decodedString = null;
        // An IOException is swallowed, so the GifImageView just stays without animation and the
        // rest of the screen still sets up.
        try {
            decodedString = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(decodedString);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        ImageView imagen_ejercicio = findViewById(R.id.ejer4);
        imagen_ejercicio.setImageResource(R.drawable.ic_ejercicios);
        imagen_ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen_lv = findViewById(R.id.image);
        imagen_lv.setImageResource(R.drawable.clases_b_12);

        // Final copies so that the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Opens the exercise detail screen
        LinearLayout layout = findViewById(R.id.info);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stop action
                gifImageView.stopAnimation();
                // The flag makes the next tick cancel the countdown, so the timer cannot finish
                // and navigate away while the detail screen is open; the user resumes with
                // continuar.
                isPaused = true;

                Intent intent = new Intent(Pause_4.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        // Create the Banner.
        this.mBottomBanner = findViewById(R.id.av_bottom_banner);
        Pause_4.this.setUpBottomBanner();

        TextView txtpausa = findViewById(R.id.textPausa);
        txtpausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_4.this);
        String valor_duration = ("60");
        // Duration is fixed at 60 seconds; sharedPref is not consulted for it.
        duration = Integer.parseInt(valor_duration);
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so the shrinking progress empties from the
        // opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, computed as an int and then widened to long.
        final long millisInFuture = duration * 1000; // in milli seconds

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop action
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase12Entreno14(Pause_4.this);
            }
        });

        // Ticks every 100 ms. Example: with 45000 ms left, the text shows 45 and the progress is
        // 45000 / (10 * 60) = 75, so the value runs from 100 at the start down to 0.
        timer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                // A tick that sees a flag cancels without writing timeRemaining, so continuar
                // resumes from the previous tick's value, at most about 100 ms older.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59999 ms shows as 59.
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (10 * duration));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            // Reached only if no tick cancelled the timer first. The whistle and the voice each
            // play unless the "pito" or "voz" preference is stored as false.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    // Spricht den Namen des nächsten Exercise //
                    String nextEx = ejercicioName;
                    ttsManager.initQueue(nextEx);

                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                Pause_4.this.startActivity(intent);
                Pause_4.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the ones below it in the task,
                // so going back from MainActivity4 does not return to this pause screen or the
                // screens beneath it.
                Pause_4.this.finishAffinity();
            }
        };
        timer.start();

        //Button Close
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown from DialogCerrarRutina's constructor. Its dismiss paths
                // leave isPaused set, so the countdown stays stopped until continuar is pressed
                // here.
                new DialogCerrarRutina(Pause_4.this);
                // Stop action
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        //Button Share
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop action
                gifImageView.stopAnimation();
                // Pausing keeps the countdown from navigating away while the share chooser is
                // open.
                isPaused = true;

                //Compartir
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        //continuar
        ImageView button = findViewById(R.id.continuar);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Announces the resume with the sn_weiter string when voice cues are enabled.
                if(sharedPref.getBoolean("voz", true)) {
                    final Resources res = getResources();
                    String snweiter = res.getString(R.string.sn_weiter);
                    ttsManager.initQueue(snweiter);
                }
                // Start action
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Read once before the new timer starts. Example: paused at 31200 ms, the new
                // timer starts from 31200, showing 31 with progress 31200 / 600 = 52.
                long timein = timeRemaining;

                // Cancelling the old timer first keeps two timers from ticking and both reaching
                // onFinish, which would start MainActivity4 twice. Pressing continuar while the
                // countdown is running also restarts it from timeRemaining.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timein, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished / (10 * duration));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // This replacement onFinish speaks the next exercise name and has no whistle
                    // branch, unlike the first timer's onFinish.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            // Spricht den Namen des nächsten Exercise //
                            String nextEx = ejercicioName;
                            ttsManager.initQueue(nextEx);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                        Pause_4.this.startActivity(intent);
                        Pause_4.this.overridePendingTransition(0, 0);
                        Pause_4.this.finishAffinity();
                    }
                };
                timer.start();
            }
        });

        //pausar
        ImageView button2 = findViewById(R.id.pausa);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Stop action
                gifImageView.stopAnimation();
                // Besides pausing, this handler speaks the sn_pause cue when "voz" is enabled.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final Resources res = getResources();
                    String snpause = res.getString(R.string.sn_pause);
                    ttsManager.initQueue(snpause);
                }
            }
        });


        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes any later tick cancel the timer, so its onFinish cannot
                // start MainActivity4 after this screen has gone back to MainActivity3. Plain
                // finish() leaves the activities below this one in place.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nextEx = ejercicio0Name;
                    ttsManager.initQueue(nextEx);
                }

                Intent intent = new Intent(Pause_4.this, MainActivity3.class);
                Pause_4.this.startActivity(intent);
                Pause_4.this.overridePendingTransition(0, 0);
                Pause_4.this.finish();
            }
        });

        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the pause: the flags stop the countdown, the upcoming exercise
                // name is spoken, and MainActivity4 starts at once.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nextEx = ejercicioName;
                    ttsManager.initQueue(nextEx);
                }

                Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                Pause_4.this.startActivity(intent);
                Pause_4.this.overridePendingTransition(0, 0);
                Pause_4.this.finish();
            }
        });

        //Loads anuncio intersticial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Pause_4.this.requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Only the animation restarts; isPaused is untouched, so a paused countdown stays paused
        // after returning from the detail screen or share chooser until continuar is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {

        super.onStop();
        // Stops the gif while the activity is not visible; the countdown itself is not affected
        // here.
        gifImageView.stopAnimation();

    }


    @Override
    public void onBackPressed() {
        // Back opens the close-routine dialog instead of finishing; the dialog's Salir button is
        // the way out.
        new DialogCerrarRutina(Pause_4.this);
        // Stop action
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Helper whose constructor builds and shows a title-less dialog on a transparent background.
     * The instance is not kept; the listeners hold the dialog they dismiss.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context currentContext) {
            final Dialog dialog = new Dialog(currentContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed with back or an outside touch,
            // which has the same effect as buttonCerrar and buttonContinuar: the countdown stays
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Leaving starts Clase12ActivityEntreno14 and shows the interstitial. isCanceled makes
            // sure the countdown cannot navigate on its own afterwards.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno14.class);
                    startActivity(intent);

                    Pause_4.this.mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }//DialogCerrarRutina

    /**
     * Builds a request tagged with the test device and loads the interstitial. It is called once
     * from onCreate and again each time the ad is closed.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Loads the bottom banner with the same kind of test-device request; both listener callbacks
     * are empty, so banner events cause no action.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        this.mBottomBanner.loadAd(adRequest);

        this.mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

// AD //

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner so it pauses while the screen is hidden,
        // resumes on return and is released on destroy.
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
