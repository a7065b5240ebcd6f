/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise name and an animated
 * GIF loaded from assets, plus a countdown that drives a seconds label and a progress bar. Every
 * pausing control sets isPaused, and the running timer then cancels itself on its next tick; the
 * resume button builds a fresh timer from timeRemaining. When the countdown ends, or the right
 * arrow is pressed, the next exercise is announced and Pause_4 replaces this screen; the left
 * arrow goes to Pause_3. Spoken prompts and the whistle follow the "voz" and "pito" preferences,
 * and banner and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    /**
     * Passed as a test device on every ad request built in setUpBottomBanner and
     * requestNewInterstitial.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Read by every timer on each tick: when true, the timer cancels itself instead of updating
     * the label and bar.
     */
    private boolean isPaused = false;
    /**
     * Set before leaving the screen or quitting, so a timer that is still ticking cancels itself
     * rather than updating this activity's views.
     */
    private boolean isCanceled = false;
    private TextView textView;
    private AdView mBottomBanner;
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private InterstitialAd mInterstitialAd;

    private int duration;
    /**
     * Milliseconds left at the last displayed tick; the resume button starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Only the latest timer is kept here; the resume handler cancels it before replacing it.
     */
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m7_1); // Coloca nombre del ejercicio aqui
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_1); // Coloca descripcion bien explicada del ejercicio
        ejercicioGif = "barra_m7_1.gif"; // Coloca el gif del ejercicio
        ejercicioVideo = "mpffm4_mJKE";   // Pon el ID del video del ejercicio
        // Pon el nombre del ejercicio que va en la pausa de adelante
        ejercicioNext = getResources().getString(R.string.barra_m7_15); // Coloca nombre del ejercicio aqui



        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11); // Pon la imagen de fondo que va en cada ejercicio

        final TextView txtTitulo = (TextView)findViewById(R.id.titulo);
        txtTitulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);


        try {
            // Reads the whole GIF asset into memory for the view; if the asset cannot be opened,
            // the exception is swallowed and the screen runs without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }


        // Final copies let the anonymous info listener capture the exercise values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8); // Pon el equipo que se uso en el ejercicio


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Halts the countdown while the detail screen is open; it restarts only when the
                // resume button is pressed.
                isPaused = true;

                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String limitr = "35"; // Coloca tiempo del ejercicio en segundos

        // With "35" the first countdown runs 35000 ms, and the progress formula divides by
        // duration * 10 = 350.
        duration = Integer.parseInt(limitr);


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase11Entreno5(MainActivity3.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continua = (ImageView) findViewById(R.id.continuar);
        continua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // The previous timer is cancelled first so that two timers never write to the
                // label and bar at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millis) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millis / 1000));
                            // Remaining ms divided by duration * 10 gives 100 at the start and
                            // falls to 0, e.g. 17500 / 350 = 50 halfway through.
                            int barWidth = (int) (millis / (duration * 10));
                            progressBar.setProgress(barWidth);

                            timeRemaining = millis;
                        } else {
                            // Paused or canceled: stop this timer.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                if (sharedPref.getBoolean("voz", true)) {

                    final String textspeechvoz = ((MainActivity3.this).getResources().getString(R.string.sn_weiter));
                    ttsManager.initQueue(textspeechvoz);

                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    final String textspeechvoz = ((MainActivity3.this).getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(textspeechvoz);

                }

                // The flag is seen on the next tick, within about 100 ms, when the timer cancels
                // itself; timeRemaining keeps the last shown value for resuming.
                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags make the timer's next tick cancel it instead of updating views of an
                // activity that is finishing.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String textspeechvoz = ((MainActivity3.this).getResources().getString(R.string.pausa));
                    final String textspeechvoz2 = ejercicioName;
                    // Speaks the pause prompt followed by this exercise's name, whereas the right
                    // arrow and the finish path use ejercicioNext.
                    ttsManager.initQueue(textspeechvoz+textspeechvoz2);

                }

                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen instant; finish removes this
                // exercise from the back stack.
                overridePendingTransition(0, 0);
                finish();


            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String textspeechvoz = ((MainActivity3.this).getResources().getString(R.string.pausa));
                    final String textspeechvoz2 = ejercicioNext;
                    ttsManager.initQueue(textspeechvoz+textspeechvoz2);

                }

                // Same destination as onCountdownFinish, so skipping ahead acts like finishing
                // early, but without the whistle or the progress reset.
                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quit confirmation; isPaused stays true even if the user chooses to
                // continue, so the countdown waits for the resume button.
                new DialogCerrarRutina(MainActivity3.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));


            }
        });


        // The bar and label must be assigned before the first timer starts below, because its
        // onTick writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, which mirrors the direction in which the bar shrinks as the
        // progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // Created after the listeners are attached, which works because they use ttsManager only
        // when clicked, after onCreate has returned.
        ttsManager = new TTSManager();
        ttsManager.init(this);


            // With duration 35 this is 35000 ms, ticking every 100 ms; the label shows millis /
            // 1000, so 34900 ms displays as 34.
            final long millis = duration * 1000;
            countDownTimer = new CountDownTimer(millis, 100) {
                @Override
                public void onTick(long millis) {
                    if (!isPaused && !isCanceled) {
                        textView.setText(String.valueOf(millis / 1000));
                        int progress = (int) (millis / (duration * 10));
                        progressBar.setProgress(progress);

                        timeRemaining = millis;
                    } else {
                        // Paused or canceled: stop this timer.
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    onCountdownFinish();
                }

            }.start();

            // The listener below loads a new ad each time one is closed, so a later show() from
            // the quit dialog has fresh content.
            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            mInterstitialAd.isLoaded();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });

        // Loads the first interstitial; every later load comes from onAdClosed.
        requestNewInterstitial();


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, regardless of isPaused.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly: it opens the same quit dialog as the close button and
        // pauses the countdown.
        new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Common end of the countdown. It plays the whistle if "pito" is true and speaks the pause
     * prompt plus ejercicioNext if "voz" is true, with both defaulting to true when unset. It then
     * replaces this screen with Pause_4.
     */
    private void onCountdownFinish() {

        // Forces the bar to empty before the screen changes.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            final String textspeechvoz = ((MainActivity3.this).getResources().getString(R.string.pausa));
            final String textspeechvoz2 = ejercicioNext;
            ttsManager.initQueue(textspeechvoz+textspeechvoz2);

        }

        Intent intent = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }


    /**
     * Builds and shows the quit dialog inside its constructor, so callers only instantiate it; it
     * uses the activity's interstitial and isCanceled directly.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Closing and continuing both only dismiss the dialog, so the countdown stays paused
            // until the resume button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the workout's class screen, shows the interstitial over it, then
                    // finishes this activity; isCanceled makes any timer still ticking cancel
                    // itself.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno5.class));

                    mInterstitialAd.show();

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
     * Called once from onCreate; onResume, onPause and onDestroy then forward the activity
     * lifecycle to the banner.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);


        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }

        });

    }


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
     * Builds a new request for each load; it runs once at startup and again after every closed
     * interstitial.
     */
    private void requestNewInterstitial() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


}
