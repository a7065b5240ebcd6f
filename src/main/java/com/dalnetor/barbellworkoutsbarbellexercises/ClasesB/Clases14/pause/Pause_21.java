/*
 * Runs a rest countdown before an exercise: it shows the exercise's title, looping GIF and a
 * timer, then opens MainActivity21 and clears the task when the count reaches zero. onCreate
 * builds the screen and starts a 60-second CountDownTimer whose ticks update the number and the
 * progress bar and store the time left in timeRemaining. The pause, info, share, close and back
 * actions only set isPaused; the running timer cancels itself on its next tick. Continue starts a
 * new timer from timeRemaining. The previous and next arrows set isCanceled and leave for
 * MainActivity20 or MainActivity21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Activity that owns the countdown, the text-to-speech announcements and the bottom ad banner for
 * this rest step.
 */
public class Pause_21 extends AppCompatActivity {

    /**
     * Default shared preferences, read for the "pito" (whistle) and "voz" (voice) switches; both
     * default to true when unset.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;

    /**
     * Name spoken when the left arrow goes back to the previous step; here it comes from the same
     * string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    private TTSManager ttsManager = null;

    /**
     * Shared by every timer callback and click handler: while either flag is true, the next onTick
     * cancels whichever timer is running.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was shown; Continue rebuilds the timer from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Total rest length in seconds. It is the field, not the local millisecond value in onCreate,
     * that the tick code divides by.
     */
    private int duration;

    //Adview.
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Ejercicio actual a mostrar.
        ejercicio0Name = getResources().getString(R.string.barra_m1_4);

        // The title, description, GIF asset name and video id are fixed for this step and are also
        // passed to DetailActivityClases.
        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Ver gif de la actividad.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if it cannot be opened, the screen simply
            // shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Sin gif si no se puede leer el asset.
        }

        ImageView ejercicios = (ImageView) findViewById(R.id.ejer21);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        // Tints the exercise icon with the red colour resource using SRC_IN, which recolours only
        // its opaque pixels.
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_14);

        //Pantalla para ver descripcion y video de la actividad.-----------------
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the details screen pauses the countdown; the user must press Continue to resume
        // it.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Show banner.-------------------------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, because setUpBottomBanner uses the field
        // directly.
        setUpBottomBanner();

        //Texto pausa------------------------------------------
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int timerDefault = 60;
        // Round-trips 60 through a string, which leaves the value at 60 seconds.
        int timerSeconds = Integer.parseInt(Integer.toString(timerDefault));
        duration = timerSeconds;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180° rotation makes the bar fill from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before any timer starts, so onFinish and the buttons can queue speech.
        ttsManager.init(this);

        // Shadows the duration field for the rest of onCreate; the timer below gets 60 * 1000 =
        // 60000 ms.
        long duration = timerSeconds * 1000;

        //Mostrar dialogo con info de rutina----------------
        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and the GIF, then builds a DialogInfoClase14 with this activity.
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase14 dialogo = new DialogInfoClase14(Pause_21.this);
            }
        });

        // First countdown, created with a 100 ms interval and started at once.
        countDownTimer = new CountDownTimer(duration, 100) {

            public void onTick(long millisUntilFinished) {
                // A pause does not stop the timer directly. The next tick sees the flag and
                // cancels it, so the last saved timeRemaining is where Continue resumes.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining time onto 0–100: with duration 60 the divisor is 600, so
                    // 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (Pause_21.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // At the end of this first timer, the whistle and the spoken exercise name each
                // play only if their preference is on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String voz = ejercicioName;
                    ttsManager.initQueue(voz);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                Pause_21.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so
                // MainActivity21 is left as the screen the user sees.
                Pause_21.this.finishAffinity();
            }

        }.start();

        //Cerrar pausa.----------------
        ImageView boton12 = (ImageView) findViewById(R.id.buttonClose);
        boton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog and pauses the countdown; closing the dialog without
                // exiting leaves the timer paused.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir enlace de la app.-------------------
        ImageView boton13 = (ImageView) findViewById(R.id.buttonShare);
        boton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends the app's store link as plain text through the system chooser; the
                // countdown stays paused afterwards.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // Continue Button.
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the resume before restarting the GIF and clearing both flags, so the
                // new timer's ticks are not cancelled.
                if (sharedPref.getBoolean("voz", true)) {
                    String voz3 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz3);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming creates a fresh timer from the last saved remaining time. The earlier
                // timer is cancelled first, so only one timer runs at a time.
                long timerMilliseconds = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but its onFinish only speaks the name and
                // never plays the whistle.
                countDownTimer = new CountDownTimer(timerMilliseconds, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still uses the original 60-second divisor, so the bar continues from
                            // where it stopped: for example, resuming at 42000 ms shows 70.
                            int progress = (int) (millisUntilFinished / (Pause_21.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String voz = ejercicioName;
                            ttsManager.initQueue(voz);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        Pause_21.this.overridePendingTransition(0, 0);
                        Pause_21.this.finishAffinity();
                    }

                }.start();
            }
        });

        // Stop Button
        ImageView stop = (ImageView) findViewById(R.id.pausa);
        // Only sets the pause flag and optionally says the pause phrase; the timer is cancelled on
        // its next tick, within the 100 ms interval.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String voz3 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz3);
                }
            }
        });

        // botón izquierdo, vuelve al ejercicio anterior-------------------
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isCanceled as well makes sure that any tick arriving before this
                // activity is gone cancels the timer.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String voz2 = ejercicio0Name;
                    ttsManager.initQueue(voz2);
                }
                Intent from = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(from);
                Pause_21.this.overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this screen is closed.
                Pause_21.this.finish();
            }
        });

        // botón de la derecha, salta la pausa y pasa al ejercicio
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips the rest of the pause and goes straight to MainActivity21, announcing the exercise
        // name if voice is enabled.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String voz2 = ejercicioName;
                    ttsManager.initQueue(voz2);
                }
                Intent skip = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(skip);
                Pause_21.this.overridePendingTransition(0, 0);
                Pause_21.this.finish();
            }
        });
    }

    //Reanudar el gif al volver a la pantalla.
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, whatever the pause flag
        // says.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is not visible.
        gifImageView.stopAnimation();
    }

    //Mostrar dialogo para cerrar la rutina al pulsar atrás.
    public void onBackPressed() {
        // The back key does not leave the screen; it opens the exit dialog and pauses the
        // countdown, just like the close button.
        new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog in its constructor, so creating an instance is enough to
     * display it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A cancelable dialog can also be dismissed by tapping outside it, with the same result as
        // the close and continue buttons.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
        Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttonSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the timer cancelled before leaving, so a tick arriving later cannot update
                // this screen.
                isCanceled = true;
                Pause_21.this.finish();
                Intent intent = new Intent(getApplicationContext(), ClaseB_14Activity.class);
                startActivity(intent);
            }
        });
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown after all listeners are attached.
        dialog.show();
    }
}
/**------------Código para administrar anuncios.----------------------------*/

    private void setUpBottomBanner(){
        // Builds the ad request with DEVICE_ID registered as a test device, then loads it into the
        // bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so load and close events change nothing.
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
        // The null check covers lifecycle calls that arrive before onCreate has assigned the
        // banner.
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
        // Releases the banner's resources when the activity is destroyed.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
