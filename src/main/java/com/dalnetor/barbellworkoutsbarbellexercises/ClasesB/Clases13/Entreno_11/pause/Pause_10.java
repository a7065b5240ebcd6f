/*
 * This is a rest screen between two exercises. It displays the upcoming exercise (barra_m2_2) with
 * its GIF and counts down 60 seconds on a reversed progress bar. When the countdown ends, it plays
 * the whistle and speaks the exercise name, if the preferences allow, then opens MainActivity10
 * and clears the task. The click listeners and timers share the isPaused, isCanceled,
 * timeRemaining and countDownTimer fields. Pausing sets a flag that the running timer checks on
 * its next tick to cancel itself, and the continue icon starts a new timer from the saved
 * remaining time. The left and right arrows jump to MainActivity9 or MainActivity10, while the
 * close icon and the back key open an exit dialog that returns to Clase13ActivityEntreno11 and
 * shows an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {

    /**
     * The interstitial is shown only from the exit dialog's leave button, and it is reloaded after
     * each close.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    /**
     * This id is passed as the test device to both the banner and the interstitial requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is spoken when moving back with the left arrow, and ejercicioName is spoken
     * when the rest ends or the right arrow is pressed.
     */
    String ejercicioName, ejercicioGif, ejercicioVideo, ejercicioDesc, ejercicio0Name;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * The rest length in seconds. It is used both to build the timer's milliseconds and to scale
     * the progress.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * A timer does not stop the moment either flag is set; it sees the flag and cancels itself on
     * its next tick, at most 100 ms later.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the last milliseconds value seen by a tick, and continue restarts from it. It stays 0
     * if the user pauses before the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The previous exercise (barra_m2_3) and the next one (barra_m2_2) are rows 3 and 4 of the
        // list in DialogInfoClase13Entreno11.
        ejercicio0Name = getResources().getString(R.string.barra_m2_3);
        ejercicioName = getResources().getString(R.string.barra_m2_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_2);
        ejercicioGif = "barra_m2_2.gif";
        // Passed unchanged as the "video" extra to DetailActivityClases.
        ejercicioVideo = "MEdbLbPm65E";

        TextView textViewE = (TextView) findViewById(R.id.titulo);
        textViewE.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView imageColors = findViewById(R.id.ejer10);
        imageColors.setImageResource(R.drawable.ic_ejercicios);
        imageColors.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imageColor = findViewById(R.id.image);
        imageColor.setImageResource(R.drawable.clases_b_13);

        // These final locals are captured by the info listener, which sends them as extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout info = findViewById(R.id.info);
        View.OnClickListener listenerI = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer stays paused after the detail screen closes. onStart restarts the GIF,
                // but the countdown waits for the continue icon.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        };
        info.setOnClickListener(listenerI);

        // BOTTOM BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner view must be assigned before setUpBottomBanner, which calls loadAd on it.
        setUpBottomBanner();


        TextView textViewPause = (TextView) findViewById(R.id.textPausa);
        textViewPause.setText(R.string.preparate);

        //SharedPreferences for whistle and voice
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A fixed 60-second rest, parsed from a literal.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Reverse Progressbar
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // For example, 60 * 1000 gives 60000 ms for the first timer.
        long duration02 = duration * 1000;

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its constructor, and setting isPaused stops the
                // countdown while the list is open.
                DialogInfoClase13Entreno11 dialogo = new DialogInfoClase13Entreno11(Pause_10.this);
            }
        });


        // starting Countdown Timer
        countDownTimer = new CountDownTimer(duration02, 100) {
            // The timer ticks every 100 ms, so a pause takes effect within one tick and
            // timeRemaining is accurate to about 100 ms.
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Cancelling from inside onTick stops this timer without running onFinish, and
                    // timeRemaining keeps the last value written.
                    cancel();
                } else {
                    // Integer division truncates, so 59999 ms displays as 59.
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));
                    // The progress value is millisUntilFinished / (60 * 10) = ms / 600, so 60000
                    // ms maps to 100 and 30000 ms maps to 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Speichern der verbleibenden Zeit
                }
            }

            @Override
            public void onFinish() {
                // Both "pito" and "voz" default to true when the preference has never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String string = ejercicioName;
                    ttsManager.initQueue(string);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so
                // pressing back in MainActivity10 does not return here.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the same exit confirmation that onBackPressed opens, and it also pauses
                // the countdown.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens a chooser for a plain-text ACTION_SEND carrying the app's store page.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView weiter = (ImageView) findViewById(R.id.continuar);
        weiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(string);
                }
                // Resuming clears both flags before the new timer starts; otherwise its first tick
                // would cancel it.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long remaining = timeRemaining; // Fortsetzen der verbleibenden Zeit

                // Each press starts a new timer; the previous one is cancelled first, so only one
                // runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer counts only the saved remaining time. For example, a pause at
                // 42300 ms restarts with 42300. When it finishes it speaks the exercise name but
                // plays no whistle; only the first timer plays one.
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused ||isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf((millisUntilFinished / 1000)));
                            // Progress is still scaled by the full duration, not by the remaining
                            // time, so the bar continues from where it stopped.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Speichern der verbleibenden Zeit
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String string = ejercicioName;
                            ttsManager.initQueue(string);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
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
                // The GIF and the countdown both stop, and the continue icon undoes both.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the timer still running cancels itself instead of firing
                // onFinish after navigation. finish() closes only this activity, unlike
                // finishAffinity in onFinish.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String string = ejercicio0Name;
                    ttsManager.initQueue(string);
                }
                // MainActivity9 is the exercise before this rest, so its name is the one spoken.
                Intent intent = new Intent(Pause_10.this,MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        };
        left.setOnClickListener(listener);

        final ImageView right = (ImageView) findViewById(R.id.right);
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String string = ejercicioName;
                    ttsManager.initQueue(string);
                }
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        };
        right.setOnClickListener(listener1);


        // The ad is created with the application context and is shown later from the exit dialog.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // Reloading after each close keeps an ad ready for the next show call.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // The first load happens here, at creation, so an ad can be ready by the time the user
        // leaves.
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on first start and again after returning from the detail screen, share chooser
        // or another activity. The pause flags decide whether the countdown runs.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of closing the activity. Because super is not
        // called, the back key alone never leaves this screen.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds a request marked with DEVICE_ID and loads it into the interstitial. It is used at
     * creation and after every ad close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequestInterstitial = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequestInterstitial);
    }

    /**
     * Voltar a pagina ppal y Mostrar anuncios
     **/

    private class DialogCerrarRutina {

        /**
         * As a non-static inner class, the dialog reads mInterstitialAd and sets the activity's
         * isCanceled directly.
         */
        private DialogCerrarRutina(Context c) {

            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView winCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // if button is clicked, close the custom dialog
            winCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // if button is clicked, go back to the routine page and show an ad
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes back to the routine page.
                    Intent intent01 = new Intent(getApplicationContext(), Clase13ActivityEntreno11.class); //pagina anterior
                    // The previous page is opened first and the interstitial is shown over it.
                    // isCanceled stops any timer still running before the activity finishes.
                    startActivity(intent01);
                    mInterstitialAd.show(); //anuncios
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // if button is clicked, close the custom dialog
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses the dialog. The countdown stays paused until the continue
                    // icon is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The request is marked with the same test device as the interstitial. The listener set
        // below has empty callbacks.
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
        // The null check guards every lifecycle call. The banner's pause, resume and destroy
        // follow the activity's onPause, onResume and onDestroy.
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
