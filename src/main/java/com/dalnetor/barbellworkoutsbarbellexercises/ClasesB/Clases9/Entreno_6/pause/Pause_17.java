/*
 * Runs a 60-second rest countdown before one barbell exercise. The screen shows that exercise's
 * animated GIF, its title, a banner ad, and optional whistle and spoken cues. onCreate fills the
 * screen from string resources and an asset, then starts a CountDownTimer whose ticks write the
 * seconds left and a 0–100 progress value, and record timeRemaining. Pause, info, share, close and
 * back only set isPaused (and stop the GIF), which makes the next tick cancel the timer; only the
 * Continue button builds a new timer from timeRemaining. When a timer finishes, or the right arrow
 * is pressed, MainActivity17 opens; the left arrow opens MainActivity16 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Spoken by the left arrow before it opens MainActivity16; it is loaded from the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;

    String ejercicioName;
    String ejercicioDesc;

    String ejercicioGif;

    /**
     * Countdown length in seconds, set to 60 in onCreate; it also scales the progress value, which
     * keeps the bar in the 0–100 range for any length.
     */
    private int duration;

    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;

    /**
     * isPaused is set by pause, info, close, share and back; isCanceled is set by the arrows and
     * the exit button. Either one makes the next tick cancel the running timer, and only the
     * Continue button clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; Continue starts its new timer
     * from this value. It stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    String ejercicioVideo;


    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_7);


        /**********************ACTIVIT pause*******************************/

        final String titulo;
        final String desc;
        final String gif;
        final String video;

        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // Asset file name read below; ejercicioVideo is only forwarded as the video extra to
        // DetailActivityClases.
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        TextView itemRutinaTitulo = findViewById(R.id.titulo);
        itemRutinaTitulo.setText(ejercicioName);
        titulo = ejercicioName;
        desc = ejercicioDesc;
        gif = ejercicioGif;
        video = ejercicioVideo;

        gifImageView = findViewById(R.id.gifImageView);

        // The whole asset is read into memory because GifImageView takes the GIF as a byte array.
        // If opening or reading fails, the IOException is swallowed and setBytes and
        // startAnimation are skipped, so the rest of the screen still loads.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //iconoEjercicio
        // Pinta el icono con el color rojo(colorRojo)
        final ImageView icon10 = findViewById(R.id.ejer17);
        icon10.setImageResource(R.drawable.ic_ejercicios);
        icon10.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //icono clases
        final int icon;
        icon = R.drawable.clases_b_09;
        ImageView imageE = findViewById(R.id.image);
        imageE.setImageResource(icon);


        //abrir nueva actividad
        LinearLayout mLayInfo = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; coming back does not resume it, only the
        // Continue button does.
        mLayInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        //Anuncio
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //Ejercicio
        final TextView pausaText = findViewById(R.id.textPausa);
        pausaText.setText(R.string.preparate);

        //Voice and Sound
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Timer
        String duracionEjercicio = "60";
        duration = Integer.parseInt(duracionEjercicio);
        progressBar = findViewById(R.id.progressBar);
        // The bar is drawn turned half a round, so it empties from the opposite end as the
        // progress value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Timer length in milliseconds: 60 × 1000 = 60000.
        final long time = duration * 1000;


        //editar nº de ejercicio
        final ImageView left = findViewById(R.id.left);
        final ImageView right = findViewById(R.id.right);

        //info imagen
        ImageView infoView = findViewById(R.id.buttonInfoClases);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno6(Pause_17.this);

            }
        });

        // First countdown, created with a 100 ms interval. Example: at 45300 ms left the text
        // reads 45 (integer division by 1000) and the progress is 45300 / (60 × 10) = 75, so the
        // bar runs from 100 down to 0.
        countDownTimer = new CountDownTimer(time, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int porcentaje = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(porcentaje);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling here, not in the click handlers, is what stops the countdown;
                    // timeRemaining keeps the value from the previous tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String numero = ejercicioName;
                    // Announces the upcoming exercise by its name.
                    ttsManager.initQueue(numero);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen along with the activities beneath it that
                // share its affinity, so back from MainActivity17 does not return here; the arrow
                // buttons use finish() instead.
                finishAffinity();


            }
        };
        countDownTimer.start();


        //Close
        ImageView closeView = findViewById(R.id.buttonClose);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before pausing; the flag only takes effect on the timer's
                // next tick anyway.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView shareView = findViewById(R.id.buttonShare);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;


                // Offers a plain-text app link through the system chooser; the countdown is paused
                // first, so it waits while the user shares.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });


        ImageView buttonContinue = findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the resume cue before the timer is rebuilt.
                if (sharedPref.getBoolean("voz", true)) {
                    String numero = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(numero);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // If no tick ran yet, timeRemaining is still 0 and the new timer finishes almost
                // at once, moving straight on to the exercise. The previous timer is cancelled
                // first, so only one runs.
                long remainingTime = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A new timer is built rather than the old one restarted, so it counts from the
                // saved remaining time. The progress formula still divides by duration * 10, so
                // the bar resumes at the same percentage: 30000 ms left gives 50, not 100.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int porcentaje = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(porcentaje);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String numero = ejercicioName;
                            ttsManager.initQueue(numero);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();


                    }
                };
                countDownTimer.start();


            }
        });

        ImageView pauseView = findViewById(R.id.pausa);
        pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Unlike the other pausing controls, this one also speaks a pause cue.
                if (sharedPref.getBoolean("voz", true)) {
                    String numero = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(numero);
                }
            }
        });


        // Both arrows set isCanceled before leaving, so the running timer's next tick cancels it
        // and its onFinish does not open another exercise screen.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String next0 = ejercicio0Name;
                    ttsManager.initQueue(next0);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String next = ejercicioName;
                    ttsManager.initQueue(next);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even when the countdown is
        // still paused.
        gifImageView.startAnimation();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the GIF stops here; the countdown keeps running while the screen is hidden unless
        // it was already paused.
        gifImageView.stopAnimation();


    }


    /**
     * Back does not leave directly; it opens the exit dialog and pauses, the same as the close
     * icon.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows a borderless exit dialog from its constructor; callers create it and keep
     * no reference. Closing it without exiting leaves the countdown paused until Continue is
     * pressed.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside also dismisses it, with the same effect as
            // the two close buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled stops the countdown at its next tick, so it cannot open
                    // MainActivity17 after the user has returned to Clase9ActivityEntreno6.
                    isCanceled = true;
                    finish();

                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno6.class));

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
     * Requests a banner ad with DEVICE_ID registered as a test device; both listener callbacks are
     * empty, so load results are ignored.
     */
    private void setUpBottomBanner() {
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

    /**
     * The AdView is resumed, paused and destroyed along with the activity; the null checks cover a
     * layout without the banner view.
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

}
