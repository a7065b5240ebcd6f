/*
 * Runs a 10-second countdown before the exercise screen. It shows the exercise title, an animated
 * GIF and a reversed progress bar, then plays a whistle and speaks the exercise name, and opens
 * MainActivity22. The click listeners and timers share three fields. isPaused and isCanceled make
 * a running timer cancel itself on its next tick. timeRemaining keeps the last ticked value so
 * that continuar can restart from it. The left and right arrows jump to MainActivity21 or
 * MainActivity22, and back or close opens a confirmation dialog instead of leaving at once.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Read for the "pito" (whistle) and "voz" (speech) flags; both default to true when unset.
     */
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it also scales the progress value on each tick.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Set by every control that leaves or covers the countdown; a timer that sees it on a tick
     * calls cancel() instead of updating.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left through the arrows or the exit dialog, so a timer still running
     * never reaches onFinish and opens a second screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; continuar starts its new timer from this value,
     * and it is still 0 if no tick has stored anything yet.
     */
    private long timeRemaining = 0;
    private CountDownTimer mCountDownTimer;
    private GifImageView gifImageView;
    /**
     * ejercicio0Name is spoken only when the left arrow goes back to MainActivity21; the other
     * four describe this exercise and go to the detail screen.
     */
    String ejercicio0Name, ejercicioDesc, ejercicioName, ejercicioVideo, ejercicioGif;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m2_5);
        ejercicioName = getResources().getString(R.string.barra_m2_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_12);
        ejercicioGif = "barra_m2_12.gif";
        ejercicioVideo = "o9Fhu6_0WL0";

        TextView titulo  = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        //Gif
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory before the view gets it; on IOException the view
            // is left without an image or animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}
        //Gif

        //Numero Ejercicio
        ImageView ejer = findViewById(R.id.ejer22);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);
        //Numero Ejercicio

        //Numero Nivel
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_02);
        //Numero Nivel

        LinearLayout info  = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here stops the countdown on its next tick, and coming back through
                // onStart only restarts the GIF, so the user must tap continuar to resume.
                isPaused = true;
                String titulo = ejercicioName;
                String desc = ejercicioDesc;
                String gif = ejercicioGif;
                String video = ejercicioVideo;
                //Intent a la vista de detalle del ejercicio
                Intent intent1 = new Intent(Pause_22.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titulo);
                intent1.putExtra("desc", desc);
                intent1.putExtra("gif", gif);
                intent1.putExtra("video", video);
                startActivity(intent1);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        final TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_22.this);

        String stringDuration = "10";
        duration = Integer.parseInt(stringDuration);

        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar is drawn reversed as it drains.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        //we call TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 10 this is 10000 ms; the int product is widened to long after multiplying.
        final long millis = duration * 1000;

        //Info Clases
        ImageView buttonInfoClases = findViewById (R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_22.this);
            }
        });

        // Ticks every 100 ms. Pausing never calls cancel() directly; the next tick sees the flag
        // and cancels, so timeRemaining holds the last value shown.
        mCountDownTimer = new CountDownTimer(millis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, e.g. 9950 ms displays 9.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration*10, so 10000 ms gives 100 and 5000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }
                progressBar.setProgress(0);

                Intent intent22b = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent22b);
                overridePendingTransition(0, 0);
                // Closes this activity and the ones under it in the task, so back from
                // MainActivity22 does not return to this countdown.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById (R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only pauses the countdown; closing it without exiting leaves isPaused
                // set until continuar is tapped.
                new DialogCerrarRutina (Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(myIntent, "Share with"));
            }
        });

        ImageView continuar  = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pausa);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Reads the remaining time before the old timer is cancelled, so the restart picks
                // up where the last tick left off.
                long millisInFuture = timeRemaining;
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Same tick logic as the first timer, but its onFinish plays no whistle and only
                // speaks when "voz" is on.
                mCountDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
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
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String speech = ejercicioName;
                            ttsManager.initQueue(speech);
                        }
                        progressBar.setProgress(0);
                        Intent intent1 = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                mCountDownTimer.start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer stops itself on its next tick.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the running timer cancels on its next tick and cannot also
                // open MainActivity22 from onFinish.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicio0Name;
                    ttsManager.initQueue(speech);
                }

                Intent intent22b = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent22b);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the countdown's finishAffinity.
                finish();
            }
        });

        ImageView right  = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Skips the rest of the countdown; the flags keep the old timer from starting
                // MainActivity22 a second time.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }

                Intent intent22b = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent22b);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop so the GIF animates only while the screen is visible; it does not
        // restart the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back asks for confirmation instead of closing the screen, and
        // the countdown pauses meanwhile.
        new DialogCerrarRutina (Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request is marked with DEVICE_ID as a test device before it is loaded into the
        // bottom banner.
        AdRequest adRequestB = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequestB);
        // Both callbacks are empty, so load and close events change nothing on screen.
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
        // Resume the AdView.
        if (mBottomBanner != null) {
            // The banner's resume, pause and destroy follow the activity's lifecycle, and each is
            // guarded in case the view was not found.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context activity) {
            // Built and shown in the constructor, so creating an instance is enough to display it.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses it like the close button, leaving the countdown
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                    // Marks the countdown as cancelled before finishing, so a timer still running
                    // cannot open MainActivity22 after the user has left.
                    isCanceled = true;
                    finish();
                    // Returns to Clase2ActivityNivel_2, which is started after finish() has been
                    // requested.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_2.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; continuing the countdown still needs the
                    // continuar button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
