/*
 * A one-minute rest screen shown between two workout exercises: it displays the upcoming
 * exercise's title, description link and looping GIF, counts down 60 seconds on a text label and
 * progress bar, then optionally whistles and speaks the exercise name before replacing the task
 * with MainActivity20. Pause, info, share, close and back all set isPaused, which the timer's next
 * tick sees and uses to cancel itself; continue rebuilds a timer from timeRemaining. The arrow
 * buttons set both flags and jump to MainActivity19 or MainActivity20. DialogCerrarRutina offers
 * leaving the routine back to Clase13ActivityEntreno1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    /**
     * Spoken by the left arrow when moving back to MainActivity19; the other ejercicio fields
     * describe the exercise shown here and are passed to the detail screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private TTSManager ttsManager = null;

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it also scales the progress value, so changing it keeps the bar
     * in step with the timer.
     */
    private int duration;
    /**
     * Shared with every click handler and both timers; true makes the running timer cancel itself
     * on its next tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining milliseconds seen by a tick; it stays 0 until the first tick runs, and
     * continue resumes from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Previous exercise
        ejercicio0Name = getResources().getString(R.string.barra_m8_10);

        // Current exercise
        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";

        TextView textTitulo = findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        //gif image LOAD otherwise won't see Gif image!!!
        InputStream inputStreamGif;
        // The asset bytes are read whole and handed to the GIF view, which animates from memory.
        try {
            inputStreamGif = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStreamGif);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Without the asset the screen works without the animation
        }

        // Highlights this step's marker in the routine strip with the red tint.
        ImageView imageView = findViewById (R.id.ejer20);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        imageView.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageViewCabecera = findViewById (R.id.image);
        imageViewCabecera.setImageResource(R.drawable.clases_b_13);

        {//Constants that are sent to the detail workout activity
            // Final copies so the anonymous listener can read the values when clicked.
            final String titulo = ejercicioName;
            final String desc = ejercicioDesc;
            final String gif = ejercicioGif;
            final String video = ejercicioVideo;

            //DETAIL / INFO CLASES WIKI
            LinearLayout lvInfo = (LinearLayout) findViewById (R.id.info);
            lvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stopping the GIF and pausing before opening the detail screen leaves the
                    // countdown frozen until continue is pressed; onStart restarts the GIF on
                    // return, but not the timer.
                    gifImageView.stopAnimation();
                    isPaused = true;

                    Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                    intent.putExtra("titulo", titulo);
                    intent.putExtra("desc", desc);
                    intent.putExtra("gif", gif);
                    intent.putExtra("video", video);
                    startActivity(intent);
                }
            });
        }

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pause = findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);

        // Holds the "pito" (whistle) and "voz" (voice) switches; both default to on when never
        // set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duration for counters
        duration = Integer.parseInt("60");

        // With duration 60 the countdown runs over 60000 ms.
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar flipped, so it empties from the opposite side.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Seconds to milliseconds: 60 * 1000 = 60000.
        long duracion = duration * 1000;

        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Opening the info dialog pauses the countdown the same way as the pause button.
                DialogInfoClase13Entreno1 pop = new DialogInfoClase13Entreno1( Pause_20.this);
            }
        });

        // Ticks every 100 ms so the label and bar update smoothly and a pause is noticed quickly.
        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only continue stops the timer object from outside, so every tick checks the
                // flags and the timer cancels itself; a pause or a leave takes effect within one
                // 100 ms tick, not at once.
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds: 59950 ms shows 59, and the last second
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 maps the time to 100 down to 0: 60000 / 600 = 100,
                    // 30000 / 600 = 50, 599 / 600 = 0.
                    int progreso = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progreso);
                    timeRemaining = millisUntilFinished; // Remaining counter time
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle and the spoken name both start before the activity switch, using the
                // application context for the sound so it is not tied to this screen.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext()); //SONIDO PITIDO AL FINALIZAR LA EJECUCION
                }
                if (sharedPref.getBoolean("voz", true)) { // Si la preferencia voz esta activada.
                    String text = ejercicioName; //nombre del ejercicio
                    ttsManager.initQueue(text); //info ejercicio
                }

                progressBar.setProgress(0);

                // finishAffinity closes this activity and those below it in the task, so back from
                // the next exercise does not return to this rest screen.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();

            }
        }.start();

        // The close icon shows the same leave-routine dialog as the back key and pauses the
        // countdown behind it.
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina pop = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text share through the system chooser; the countdown stays paused
                // until continue is pressed.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView button = findViewById(R.id.continuar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue also works as a restart after any pausing action, since it clears both
                // flags.
                if (sharedPref.getBoolean("voz", true)) { // Si la preferencia voz esta activada.
                    String voz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz); //voz
                }

                gifImageView.startAnimation();
                isPaused = false;
                // isCanceled must be cleared too, or the new timer would cancel itself on its
                // first tick.
                isCanceled = false; // Block unnecessary timer

                long duracion;
                // If no tick has run yet, this is 0, the value timeRemaining starts with.
                duracion = timeRemaining;
                // Resuming builds a fresh timer for the saved remaining time, because the paused
                // one has already cancelled itself. If "continue" is pressed while the timer still
                // runs, the old one is cancelled first, so only one updates the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duracion, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scale as the first timer, based on the full duration, so the
                            // bar continues from where it stopped rather than refilling.
                            int progreso = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progreso);
                            timeRemaining = millisUntilFinished; // Remaining counter time
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish path speaks the name when voice is on but has no whistle
                        // step.
                        if (sharedPref.getBoolean("voz", true)) { // Si la preferencia voz esta activada.
                            String text = ejercicioName; //nombre del ejercicio
                            ttsManager.initQueue(text); //info ejercicio
                        }

                        progressBar.setProgress(0);

                        // Same hand-off as the first timer: next screen without animation,
                        // clearing the task below it.
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flags the pause; the timer object stops itself on its next tick, within
                // about 100 ms.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) { // Si la preferencia voz esta activada.
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so this timer cancels and never reaches
                // onFinish, which would otherwise open MainActivity20 a second time.
                isPaused = true;
                isCanceled = true; // Block unnecessary timer
                if (sharedPref.getBoolean("voz", true)) { // Si la preferencia voz esta activada.
                    String text = ejercicio0Name; //nombre del ejercicio
                    ttsManager.initQueue(text); //info ejercicio
                }

                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish here, unlike onFinish, so activities lower in the task stay in
                // place.
                finish();
            }
        });
        ImageView right = findViewById (R.id.right);
        right.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true; //Pause so that the counter stops and doesn't get executed twice
                isCanceled = true; // Block unnecessary timer
                if (sharedPref.getBoolean("voz", true)) { //Si la preferencia voz esta activada.
                    String text = ejercicioName; //nombre del ejercicio
                    ttsManager.initQueue(text); //info ejercicio
                }

                // Skips the rest and goes straight to the exercise that onFinish would open.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF on every return to the screen, even while the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes the screen directly; the dialog decides, and
        // the countdown is paused meanwhile.
        DialogCerrarRutina pop = new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Bottom banner ad
    private void setUpBottomBanner() {
        // Requests are marked as test requests for the device with the ID in DEVICE_ID.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    // Called when leaving the activity
    @Override
    public void onPause() {
        super.onPause();
        // The banner's pause, resume and destroy follow the activity lifecycle; the null checks
        // cover the case where the view was not found.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the dialog in its constructor, so creating an instance is all a caller
     * does; it needs the activity's state, hence an inner class.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means tapping outside or back dismisses it, leaving the countdown paused
            // like the close and continue buttons do.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageView = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes the timer cancel on its next tick, so it cannot open MainActivity20
                    // after the routine is left.
                    isCanceled = true; // Block unnecessary timer
                    finish();
                    // The routine screen is started after finish, from the application context, as
                    // the next screen.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno1.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the countdown stays paused until the continue button
                    // on the screen is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
