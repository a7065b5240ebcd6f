/*
 * A portrait screen that counts down a fixed 60-second break while showing the upcoming exercise's
 * title, looping GIF and a bottom banner ad. When the time runs out it opens MainActivity22 and
 * clears the task. All controls share three pieces of state: isPaused and isCanceled, which the
 * running timer checks on every tick to stop itself, and timeRemaining, which each tick saves so
 * the continue button can start a fresh timer from where the last one stopped. Info, share, close,
 * pause and back set isPaused. Previous and next set both flags and jump to MainActivity21 or
 * MainActivity22. Spoken cues go through TTSManager when the "voz" preference is on, which is the
 * default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Silences deprecation warnings, such as those from the framework PreferenceManager used below to
 * load settings.
 */
@SuppressWarnings("deprecation")
public class Pause_22 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device, so that device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    /**
     * Name of the previous exercise, spoken only by the previous button.
     */
    String ejercicio0Name;
    /**
     * Title shown on screen, spoken when the break ends or next is pressed, and sent to the detail
     * screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name, read into gifImageView and also passed to the detail screen as the "gif"
     * extra.
     */
    String ejercicioGif;
    String ejercicioVideo;
    private ProgressBar progressBar;
    /**
     * Full break length in seconds, set once in onCreate; every progress percentage, including the
     * continue timer's, divides by it.
     */
    private int duration;
    private TextView textView;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not cancelled; 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Read for the "pito" and "voz" switches, both of which default to true when never stored.
     */
    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m9_1);
        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = ("barra_m9_5.gif");
        ejercicioVideo = ("pSS4m5o-L2o");

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF
        gifImageView = findViewById(R.id.gifImageView);

        // The whole GIF is read into memory before animating; if the asset can't be opened, the
        // view stays without an image and the screen carries on.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and paints only its visible pixels with the red color.
        ejer22.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView exercise = findViewById(R.id.image);
        exercise.setImageResource(R.drawable.clases_b_12);

//TRASLADA A LA ACTIVIDAD DE INFORMACION
        final String titulo2 = ejercicioName;
        // Local final copies for the listener below, so the extras carry the values as they were
        // when onCreate ran.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer stops itself on its next tick, and only the continue button starts it
                // again.
                isPaused = true;
                Intent myIntent = new Intent(Pause_22.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo2);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                Pause_22.this
                        .startActivity(myIntent);
            }
        });
        //ANUNCIOS
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned first, since setUpBottomBanner calls loadAd on it.
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        //LOAD PREFERENCES
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String defaultTime = "60";
        // The break length is fixed here; e.g. "60" gives duration 60 and a 60000 ms timer.
        int defaultTimeInt = Integer.parseInt(defaultTime);
        duration = defaultTimeInt;

        //PROGRESS BAR
        progressBar = findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar fill from the opposite end.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);
        //TTS
        ttsManager = new TTSManager();
        // Must run before any initQueue call made by the timer or the buttons.
        ttsManager.init(this);

        // Multiplied as int, then widened to long: 60 * 1000 = 60000 ms.
        long duration2 = duration * 1000;
        //INFO
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno6 dialog = new DialogInfoClase12Entreno6(Pause_22.this);
            }
        });
        //COUNT DOWN
        countDownTimer = new CountDownTimer(duration2, 100) {

            public void onTick(long millisUntilFinished) {
                // Apart from continue, a timer is never cancelled from outside. It stops itself on
                // its next tick (within 100 ms) once a flag is set, so any code that wants to halt
                // the countdown must set isPaused or isCanceled.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59950 ms left shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on ticks that were not cancelled, so it holds the last value
                    // shown when a pause took effect.
                    timeRemaining = millisUntilFinished;
                }

            }

            public void onFinish() {
                // Only this first timer's finish checks the whistle setting.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textoEjercicio = ejercicioName;
                    ttsManager.initQueue(textoEjercicio);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one in the task, so
                // pressing back from MainActivity22 won't return to the break.
                finishAffinity();

            }
        };
        // The countdown begins as soon as the screen is created, before any button is pressed.
        countDownTimer.start();


        //EVENT LISTENER
        //CLOSE

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog with its X or continue button leaves the break paused; the
                // timer resumes only through the continue button on the screen.
                DialogCerrarRutina dialog_cerrar_rutina = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //SHARE
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing first keeps the break from ending while the chooser or the target app is
                // open.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Shares a plain-text store page address through the system chooser.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //CONTINUE
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String textoWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textoWeiter);
                }
                // Restarts the GIF that pause, info, close, share or back stopped.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Continue starts a new timer from the saved remaining time. The old timer has
                // already cancelled itself because isPaused was true. The flags are cleared before
                // this, so the new timer is not cancelled on its first tick. Any timer still
                // running is cancelled first, so only one runs.
                long duration = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Pause_22.this is needed because the local duration (milliseconds)
                            // shadows the field (seconds); with the field, 30000 ms left gives
                            // 30000 / 600 = 50.
                            int progress = (int) (millisUntilFinished / (Pause_22.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }

                    }

                    // Same hand-off as the first timer's finish, but with no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textoEjercicio = ejercicioName;
                            ttsManager.initQueue(textoEjercicio);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();

            }
        });

        //PAUSE

        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The running timer cancels itself within one tick, leaving the last shown value
                // in timeRemaining for continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoPause);
                }


            }
        });

        //PREVIOUS

        ImageView buttonAtras = findViewById(R.id.left);
        buttonAtras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags make the running timer cancel itself on its next tick instead of
                // reaching onFinish and opening MainActivity22 after this screen has moved on.
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the exercise being returned to, not the one on this screen.
                    String textoEjercicio = ejercicio0Name;
                    ttsManager.initQueue(textoEjercicio);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this screen, unlike the timer's finishAffinity.
                finish();
            }
        });
        //NEXT

        ImageView buttonSiguiente = findViewById(R.id.right);
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //TTS

                if (sharedPref.getBoolean("voz", true)) {
                    String textoEjercicio = ejercicioName;
                    // Announces the exercise shown here, which MainActivity22 follows with.
                    ttsManager.initQueue(textoEjercicio);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    //ON START - Called before the activity is visible to the user
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the screen becomes visible again, e.g. after the detail
        // screen; the countdown stays paused until continue.
        gifImageView.startAnimation();
    }

    //ON STOP - Called when the activity is no longer visible
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    //BACK PRESSED
    @Override
    public void onBackPressed() {
        // Replaces the default back action: the screen stays open behind a confirmation dialog and
        // the countdown pauses.
        DialogCerrarRutina dialog_cerrar_rutina = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;


    }

    //DIALOGO CUADRO CERRAR RUTINA
    private class DialogCerrarRutina {
        /**
         * Built only for its side effect: the constructor sets up the dialog without a title and
         * with a transparent window background, wires its three buttons and shows it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses it too, leaving the break paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrarDialog = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled stops the timer on its next tick so it can't open MainActivity22
                    // after the routine screen Clase12ActivityEntreno6 is opened.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(Pause_22.this                            .getApplicationContext(), Clase12ActivityEntreno6.class));
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    //ADD ANUNCIO INFERIOR
    private void setUpBottomBanner() {

        // Marks DEVICE_ID as a test device for this request.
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
        // Each lifecycle step is forwarded to the banner, as the ads library expects; the null
        // check covers a banner that was never found.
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
            // Releases the banner's resources when the activity goes away.
            mBottomBanner.destroy();
        }
    }

}
