/*
 * Runs a 70-second countdown before an exercise in a giant-set routine, showing that exercise's
 * title, its animated GIF from assets and a banner ad. onCreate sets up the whole screen: it
 * starts a CountDownTimer that updates a seconds label and a progress bar, and registers click
 * handlers that share the isPaused, isCanceled and timeRemaining fields with the timer. Pausing
 * only sets a flag, and the running timer cancels itself on its next tick; resuming builds a new
 * timer from the last recorded timeRemaining. When a timer finishes, or the next button is
 * pressed, the screen moves on to MainActivity22; the back button goes to MainActivity21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Title, description, GIF asset name and video id of the exercise shown here; the name is also
     * spoken when leaving for MainActivity22.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken only when the back button returns to MainActivity21.
     */
    String ejercicio0Name;

    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Countdown length in seconds; it is also the divisor base for the progress calculation in
     * onTick.
     */
    private int duration;
    /**
     * Read by every onTick: while either flag is true the timer cancels itself instead of updating
     * the display.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last processed tick, starting at 0; the continue button builds its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Current timer; the continue handler cancels and replaces it.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    private AdView mBottomBanner;

    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m2_8);

        ejercicioName = getResources().getString(R.string.barra_m2_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_6);
        ejercicioGif = "barra_m2_6.gif";
        ejercicioVideo = "5HB0bc4sGpQ";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF is read into a byte array because GifImageView is fed with setBytes;
            // if the asset cannot be opened the exception is swallowed and no animation is shown.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tinting fills the icon's opaque pixels with colorRojo.
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11);

        // Copies of the exercise fields taken at this point, captured by the info listener and
        // sent to DetailActivityClases as extras.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        LinearLayout layout = (LinearLayout) findViewById(R.id.info);

        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the details pauses the countdown, so the timer stops at its next tick
                // and only resumes through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent myIntent = new Intent(Pause_22.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo1);
                myIntent.putExtra("desc", desc1);
                myIntent.putExtra("gif", gif1);
                myIntent.putExtra("video", video1);
                Pause_22.this.startActivity(myIntent);
            }
        });

        //Adsmob-Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 70 seconds, so the first timer runs for 70 * 1000 = 70000 ms.
        duration = Integer.parseInt("70");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees mirrors the bar, so it drains from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // TTS is initialised here, before any timer or button callback queues speech.
        ttsManager.init(this);

        long timerMiliseconds = duration * 1000;

        ImageView information = (ImageView) findViewById(R.id.buttonInfoClases);
        information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialog = new DialogInfoGiantSet(Pause_22.this);
            }
        });

        // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(timerMiliseconds, 100) {

            @Override
            public void onTick(long l) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, e.g. 69950 ms displays 69.
                    textView.setText(String.valueOf(l / 1000));
                    // Maps the remaining milliseconds to 0..100: with duration 70 the divisor is
                    // 700, so 70000 ms gives 100 and 35000 ms gives 50.
                    int progress = ((int) ((l) / (duration * 10)));
                    progressBar.setProgress(progress);
                    // Saved only on ticks that update the display, so after a pause it holds the
                    // time left when the pause took effect.
                    timeRemaining = l;
                } else {
                    // The timer stops itself from inside its own callback; the display keeps its
                    // last values until the continue button starts a new timer.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // The whistle and voice announcement are on unless the "pito" and "voz"
                // preferences have been set to false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textoVoz = ejercicioName;
                    ttsManager.initQueue(textoVoz);
                }

                progressBar.setProgress(0);

                Intent myIntent = new Intent(Pause_22.this, MainActivity22.class);
                Pause_22.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the others below it in the same task,
                // leaving MainActivity22 on top.
                finishAffinity();

            }

        }.start();


        ImageView cancel = (ImageView) findViewById(R.id.buttonClose);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same behaviour as the system back key: pause and ask whether to leave the
                // routine.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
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

                // Plain-text share through the system chooser; the countdown stays paused until
                // continue is pressed.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String textoVoz = (getResources().getString(R.string.sn_weiter));
                    ttsManager.initQueue(textoVoz);
                }

                // Resumes by clearing both flags and starting a new timer for timeRemaining
                // milliseconds, e.g. a pause at 42300 ms restarts a 42300 ms timer.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timerMiliseconds = timeRemaining;
                // The old timer may not have ticked since the pause, so it is cancelled here; once
                // the flags are cleared it would otherwise keep ticking alongside the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timerMiliseconds, 100) {//Countdown-Timer
                    @Override
                    public void onTick(long l) {
                        // Same pause check and progress mapping as the first timer; the progress
                        // still uses the full 70-second duration, so a resumed bar continues from
                        // where it stopped.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            int progress = ((int) ((l) / (duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer, this finish plays no whistle, only the optional
                        // voice announcement.
                        if (sharedPref.getBoolean("voz", true)) {
                            String textoVoz = ejercicioName;
                            ttsManager.initQueue(textoVoz);
                        }
                        progressBar.setProgress(0);

                        Intent myIntent = new Intent(Pause_22.this, MainActivity22.class);
                        Pause_22.this.startActivity(myIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }

                }.start();
            }
        });


        ImageView pauseButton = (ImageView) findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pauses without stopping the timer directly; the running timer sees isPaused and
                // cancels itself on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoVoz = (getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(textoVoz);
                }
            }
        });

        ImageView backButton = (ImageView) findViewById(R.id.left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes the running timer cancel itself, so it cannot finish
                // and open MainActivity22 after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoVoz = ejercicio0Name;
                    ttsManager.initQueue(textoVoz);
                }

                Intent myIntent = new Intent(Pause_22.this, MainActivity21.class);
                Pause_22.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                // Plain finish here, unlike the timer's finishAffinity, so activities below this
                // one in the task are kept.
                finish();
            }
        });


        ImageView nextButton = (ImageView) findViewById(R.id.right);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoVoz = ejercicioName;
                    ttsManager.initQueue(textoVoz);
                }

                Intent myIntent = new Intent(Pause_22.this, MainActivity22.class);
                Pause_22.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible, even if the countdown is paused.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the back key never closes the screen directly; it pauses the
        // countdown and shows the exit dialog.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Building an instance creates and shows the dialog; callers keep no reference to it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Closing the dialog by any route other than the exit button leaves the countdown
            // paused until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer cancelled so it stops at its next tick, then finishes this
                    // screen and opens Clase11ActivityEntreno3.
                    isCanceled = true;
                    Pause_22.this.finish();
                    Pause_22.this.startActivity(new Intent(Pause_22.this.getApplicationContext(), Clase11ActivityEntreno3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // mostrar el cuadro de dialogo
            dialog.show();

        }

    }

    @SuppressWarnings("ConstantConditions")
    private void setUpBottomBanner() {

        // Builds the request with the test device registered and loads it into the bottom banner;
        // the listener callbacks are empty.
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
        // Forwards resume, pause and destroy to the banner so it follows the activity lifecycle;
        // the null checks guard against a missing banner view.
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
