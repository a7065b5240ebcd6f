/*
 * Runs one timed exercise screen: it shows an animated GIF read from assets, counts down 35
 * seconds in a text view and a progress bar, and then moves to the next pause screen. The flags
 * isPaused and isCanceled are shared by every button handler and the running timer. A handler only
 * sets a flag, and the timer cancels itself on its next tick. Resuming builds a fresh timer from
 * timeRemaining, the last value a tick recorded. When the countdown ends, or the user skips or
 * goes back, spoken cues and a whistle follow the "voz" and "pito" preferences, a pause activity
 * opens and this one finishes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    //titulo del ejercicio
    String ejercicioName;

    //descripcion del ejercicio
    String ejercicioDesc;

    //gif asset
    String ejercicioGif;

    //url video
    String ejercicioVideo;

    /**
     * Spoken after the pause word when moving forward; here it is read from the same string
     * resource as the title.
     */
    String ejercicioNext;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Countdown length in whole seconds, set once in onCreate; it also sets the divisor that
     * scales remaining milliseconds to progress.
     */
    private int duration = 0;
    private TextView textView;
    /**
     * Set by every handler that should stop the countdown; the timer does not stop at once but
     * cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Marks that the countdown was abandoned by navigation or exit; only the continue button
     * clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds written by a running tick, used as the starting length
     * when the countdown resumes.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device so that device gets test ads; the value is used as
     * given.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Dar nombre al Ejercicio
        ejercicioName = getResources().getString(R.string.barra_m1_8);

        //desc del del Ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);

        //gif
        ejercicioGif = "barra_m1_8.gif";

        //url del video
        ejercicioVideo = "X7-hLipTyZY";

        //Ejercicio que se hara
        ejercicioNext = getResources().getString(R.string.barra_m1_8);



        //imagen de cabecera
        final ImageView logoAño = (ImageView) findViewById(R.id.image);
        logoAño.setImageResource(R.drawable.clases_b_09);

        //titulo del ejercicio
        final TextView Titulo = (TextView) findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // loading GIF from assets folder

        try {
            // If the asset cannot be opened or read, the IOException is swallowed and the view is
            // left without an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // error on reading from assets
        }

        final String titleText = ejercicioName;
        final String descText = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        //IMAGEVIEW DEL EJERCICIO
        final ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);

        //imagen i
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; returning does not resume it, only the
        // continue button does.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titleText);
                intent.putExtra("desc", descText);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);

                startActivity(intent);
            }
        });

        //preferencias de voz y sonido
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // duracion de la cuenta regresiva en segundos
        String mseconds = "35";


        // Parsed from the literal, so duration is 35 and the first timer runs for 35000 ms.
        duration = Integer.parseInt(mseconds);

        // parte imagen ayuda Dialog
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // The help dialog also pauses the countdown by setting the flag the running timer checks.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase9Entreno14(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);


        setUpBottomBanner();




        //BOTONES ABAJO

        //CONTINUAR
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: it clears both flags, cancels the old timer if there is one,
        // and starts a new one for the stored remaining time.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long remaining = timeRemaining;

                // reanuda la cuenta regresiva desde el tiempo restante
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer's length is the remaining time, but progress is still divided by
                // the full duration, so the bar continues where it stopped. For example, 12000 ms
                // left gives 12000 / 350 = 34.
                countDownTimer = new CountDownTimer(remaining, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when it was never saved, so cues are
                // spoken by default.
                if (sharedPref.getBoolean("voz", true)) {

                    String wSiguiente = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(wSiguiente);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing sets only isPaused, leaving isCanceled false, and announces the pause if voice
        // is on.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    //anunciar la pausa por voz
                    String wpausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(wpausa);
                }

                //button is pressed now tell the counter to pause
                isPaused = true;
            }
        });


        //anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        // Goes back to the previous pause screen. It sets both flags so the old timer cancels
        // itself, and overridePendingTransition(0, 0) removes the switch animation.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String wpausa = getResources().getString(R.string.pausa);
                    String volver = ejercicioName;

                    // The pause word and the exercise name are joined with no separator before
                    // queuing.
                    ttsManager.initQueue(wpausa + volver);
                }

                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                MainActivity22.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        //siguiente
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips ahead to the same pause screen that the natural end of the countdown opens, but
        // without the whistle.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String wpausa = getResources().getString(R.string.pausa);
                    String volver = ejercicioNext;

                    ttsManager.initQueue(wpausa + volver);

                }

                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                MainActivity22.this.overridePendingTransition(0, 0);
                finish();

            }
        });

        //Boton tache
        ImageView buttonTache = (ImageView) findViewById(R.id.buttonClose);
        // The close button opens the exit dialog and pauses the countdown. Choosing to continue in
        // the dialog only dismisses it.
        buttonTache.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //tache
                new DialogCerrarRutina(MainActivity22.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //compartir enlace de la app

                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Shares the app's store link as plain text through a chooser, after pausing the
                // countdown.
                MainActivity22.this.startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated half a turn, so its filled part is drawn from the opposite end as the
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        //text to speech
        ttsManager = new TTSManager();
        // ttsManager is created here, after the listeners that use it are registered; those
        // listeners only run on later clicks.
        ttsManager.init(this);

        // duration * 1000 is computed as an int and then widened to long; 35 * 1000 = 35000 fits
        // easily.
        long sLongMillis = (duration * 1000);

        //inicia la cuenta regresiva del ejercicio
        countDownTimer = new CountDownTimer(sLongMillis, 100) {

            public void onTick(long millisUntilFinished) {


                // A tick updates the display only while neither flag is set. Otherwise it cancels
                // the timer, so onFinish does not run for a stopped countdown.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Maps the remaining milliseconds to a 0 to 100 scale: with duration 35 the
                    // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }


            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    /**
     * Restarts only the GIF when the activity becomes visible; a paused countdown stays stopped
     * until continue is pressed.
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
     * Back never leaves directly because super is not called; it shows the exit dialog and pauses
     * the countdown instead.
     */
    @Override
    public void onBackPressed() {
        //tache
        new DialogCerrarRutina(MainActivity22.this);

        gifImageView.stopAnimation();
        isPaused = true;
        return;
    }

    /**
     * Builds and shows the dialog in its constructor. Callers do not keep the instance, and its
     * buttons act on the enclosing activity's flags and lifecycle.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exiting sets isCanceled so the pending timer cancels itself, opens the routine
            // screen and finishes this activity.
            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels the countdown before opening the routine screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Reached only from a timer's onFinish, so it runs once the countdown reaches zero without
     * being cancelled. It empties the bar, plays the whistle if "pito" is on (default true),
     * speaks the next exercise if "voz" is on, and then replaces this screen with the next pause
     * screen.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String wpausa = getResources().getString(R.string.pausa);
            String volver = ejercicioNext;

            ttsManager.initQueue(wpausa + volver);
        }

        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        this.overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Loads a single banner request when the activity is created; the listener callbacks are empty
     * and change nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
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
     * Forwards the lifecycle to the banner; the null check covers the case where the view was
     * never assigned.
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

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Releases the banner's resources when the activity is destroyed.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
