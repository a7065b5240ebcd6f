/*
 * Shows the rest screen that comes before an exercise: it fills in the exercise title, an animated
 * gif read from assets and an image, then runs a 60-second countdown on a text view and a progress
 * bar. When the countdown ends it can whistle and speak the exercise name, depending on the "pito"
 * and "voz" preferences, then opens MainActivity21. The flags isPaused and isCanceled and the
 * field timeRemaining link the button listeners to the running timer. A pausing action sets a
 * flag, the next tick cancels the timer, and the continue button builds a new timer from
 * timeRemaining. The left and right arrows jump to MainActivity20 or MainActivity21, while back
 * and close ask for confirmation in a dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity for this rest step; it keeps no state across configuration changes, and portrait
 * orientation is forced at the start of onCreate.
 */
public class Pause_21 extends AppCompatActivity {

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Created and initialised in onCreate before any listener can run, so every initQueue call
     * below sees an initialised manager.
     */
    private TTSManager ttsManager = null;
    String ejercicioName;
    /**
     * Spoken by the left arrow; here it is set from the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /* AdMob */
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built, so that device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set by every action that halts the screen (info, close, share, pause, back, arrows); the
     * running timer checks it on each tick and cancels itself when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows, exit from the dialog), so the timer stops on its
     * next tick instead of updating views or navigating again; continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen while running; it stays at that value after a pause and is the
     * length of the timer created by continue.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it also scales the progress value, as shown in the tick
     * handler.
     */
    private int duration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No cambiar la orientación
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names come from one string resource, so the left and right arrows speak the same
        // text.
        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        TextView textViewTitulo = findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Leer el archivo
        InputStream inputStream;
        // A missing or unreadable asset is ignored, which leaves the gif view empty while the rest
        // of the screen still works.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        ImageView ejer21 = findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_ejercicios);
        ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Imagen
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        // Abrir la página con la información del ejercicio
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        // The values captured above are passed to the detail screen as the extras "titulo",
        // "desc", "gif" and "video"; the countdown is paused first so it does not run out while
        // the detail screen is open.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausar gif
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intentInfo = new Intent(Pause_21.this, DetailActivityClases.class);
                intentInfo.putExtra("titulo", titulo);
                intentInfo.putExtra("desc", desc);
                intentInfo.putExtra("gif", gif);
                intentInfo.putExtra("video", video);
                startActivity(intentInfo);
            }
        });

        // Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Must come after mBottomBanner is assigned, because setUpBottomBanner uses the field
        // directly.
        setUpBottomBanner();

        // Texto
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing the literal gives 60, so durationInMillis below is 60 * 1000L = 60000.
        duration = Integer.parseInt("60");

        progressBar =  findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar fill from the opposite side, so it visibly shrinks as
        // progress drops from 100 toward 0.
        progressBar.setRotation(180);
        textView =  findViewById(R.id.timer);

        // TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The 1000L literal does the multiplication in long arithmetic.
        final long durationInMillis = duration * 1000L;

        // Info
        ImageView imageViewInfo = findViewById(R.id.buttonInfoClases);
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only pauses; nothing in this listener resumes the countdown, so the user resumes
                // it with the continue button.
                new DialogInfoClase10Entreno16(Pause_21.this);

            }
        });


        // Cuenta atrás; al terminar pasa al siguiente ejercicio
        countDownTimer = new CountDownTimer(durationInMillis, 100) {

            // Runs every 100 ms; while running it updates the seconds text, the progress bar and
            // timeRemaining, and once a flag is set it cancels the timer instead.
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division rounds down, e.g. 59999 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 = 600 maps 60000 ms to 100 and 30000 ms to 50,
                    // giving the remaining time as a percentage.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // timeRemaining is not touched here, so it keeps the value from the last
                    // unpaused tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true when they have never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_21.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity and the ones beneath it in the task with the same affinity,
                // so going back from the next exercise does not return to this rest screen.
                finishAffinity();
            }
        }.start();

        // Cerrar
        ImageView imageViewCerrar = findViewById(R.id.buttonClose);
        imageViewCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only appears; the flag set below stops the timer on its next tick
                // while the user decides.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir
        ImageView imageViewCompartir = findViewById(R.id.buttonShare);
        imageViewCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses before the share chooser opens, so the countdown does not finish in the
                // background.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        // Continuar
        ImageView imageViewContinuar = findViewById(R.id.continuar);
        imageViewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Texto a voz
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(string);
                }
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts, or its first tick would
                // cancel it straight away.
                isPaused = false;
                isCanceled = false;

                // Continuar donde se quedó el progress bar
                if (countDownTimer != null) {
                    // Cancels any previous timer that may still be scheduled, so two timers never
                    // drive the same views.
                    countDownTimer.cancel();
                }
                // Restarts from the saved remaining time rather than the full duration; progress
                // uses the same formula, so the bar carries on from where it stopped.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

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
                        // Unlike the first timer, the finish handler of this resumed timer speaks
                        // only and plays no whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioName = Pause_21.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_21.this,
                                MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pausar
        ImageView imageViewPausa = findViewById(R.id.pausa);
        imageViewPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The running timer cancels itself on its next tick; timeRemaining keeps the value
                // to continue from.
                isPaused = true;

                // Texto a voz
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }
            }
        });

        // left
        ImageView imageViewLeft = findViewById(R.id.left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags stop the old timer before this activity finishes, so it does not tick
                // against views that are gone or start MainActivity21 too.
                isPaused = true;
                isCanceled = true;

                // Texto a voz
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_21.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicioName);
                }

                Intent intent = new Intent(Pause_21.this,
                        MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish() rather than finishAffinity(), so activities below this one in the
                // task stay open.
                finish();
            }
        });

        // Right
        ImageView imageViewRight = findViewById(R.id.right);
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // Texto a voz
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_21.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }

                // Skips the remaining rest and opens the same exercise screen that the countdown
                // would have opened.
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    // Ciclo de vida gif
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the gif whenever the activity becomes visible, whatever isPaused holds; only
        // the continue button restarts the countdown.
        gifImageView.startAnimation ();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the gif while the activity is not visible.
        gifImageView.stopAnimation();
    }

    // Al darle "atrás" queda en pausa y se muestra el diálogo para cerrar la rutina
    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it pauses and asks through the dialog, whose exit button
        // is the way out.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Dialog cerrar rutina
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog inside the constructor, so creating an instance is enough;
         * the close and continue buttons only dismiss it and leave the countdown paused.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back also dismisses the dialog, like the close and
            // continue buttons.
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
                    // Marks the screen canceled so the paused timer cannot resume or navigate,
                    // then finishes and opens the routine screen Clase10ActivityEntreno16.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno16.class);
                    startActivity(intent);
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

    // Anuncios
    private void setUpBottomBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so nothing happens when the banner loads or closes.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }
    // Anuncios
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Forwards the activity lifecycle to the ad view; the null check covers a layout that
            // has no banner view.
            mBottomBanner.resume();
        }
    }
    // Anuncios
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner's activity while this screen is not in the foreground.
            mBottomBanner.pause();
        }
    }
    // Anuncios
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Frees the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
