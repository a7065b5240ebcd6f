/*
 * Runs a fixed 60-second rest countdown before an exercise screen. It shows the exercise's title,
 * a looping GIF and a text-and-bar timer, then opens MainActivity23 when the time runs out. The
 * shared flags isPaused and isCanceled are how the buttons stop the timer: each tick checks them
 * and cancels the timer once either is set, leaving the last seen time in timeRemaining. The
 * continuar button starts a fresh timer from that value. The left and right buttons leave early
 * for MainActivity22 or MainActivity23, and the "voz" and "pito" preferences gate the spoken cues
 * and the whistle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {


    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, class info, share, close and back. Only the continuar button clears it,
     * so the countdown stays stopped across leaving and returning to the screen until that button
     * is tapped.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right or the exit dialog's exit button), so a later
     * tick cancels the timer instead of updating the views.
     */
    private boolean isCanceled = false;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continuar button restarts from
     * this value. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * Rest length in seconds. It sets the start time and is also the divisor that maps
     * milliseconds to bar progress.
     */
    private int duration;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request so that this device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    /**
     * Exercise data for this screen. ejercicio0Name is spoken when going back with the left
     * button, and ejercicioName when moving on.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_5);
        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView)findViewById(R.id.gifImageView);

        // If the asset cannot be read, the exception is swallowed and no animation is shown; the
        // rest of onCreate still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer23);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);


        // Final copies so the anonymous click listener below can capture them.
        final String titul = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Passes the title, description, GIF asset name and video id to the detail screen
                // under these keys. The countdown stays paused after returning.
                Intent titulo = new Intent(Pause_23.this, DetailActivityClases.class);
                titulo.putExtra("titulo", titul);
                titulo.putExtra("desc", desc);
                titulo.putExtra("gif", gif);
                titulo.putExtra("video", video);
                startActivity(titulo);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView preparate = (TextView) findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Always 60, so counterPausa below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the fill is drawn from the opposite end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The speech helper is initialised here, before any listener or timer callback queues text
        // on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long counterPausa = (long) (duration * 1000);

        // Opening the class info dialog pauses the timer and the GIF. Closing it does not resume
        // anything; the user must tap continuar.
        ImageView buttonInfoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno6(Pause_23.this);
            }
        });

        // Ticks every 100 ms. The first tick that sees isPaused or isCanceled cancels this timer,
        // so pausing needs no other handle on it.
        countDownTimer = new CountDownTimer(counterPausa, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms shows 59 and the last second shows
                    // 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000)); //Texto del TextView
                    // Progress falls linearly with time. With duration 60 the divisor is 600, so
                    // 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            // Runs only if no tick cancelled the timer. It plays the whistle if "pito" is true or
            // unset, speaks the exercise name if "voz" is true or unset, then moves on.
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String nombreE = ejercicioName;
                    ttsManager.initQueue(nombreE);
                }

                progressBar.setProgress(0);
                Intent ejer = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(ejer);
                overridePendingTransition(0, 0);
                // Closes this activity together with those below it in the same task, so back from
                // MainActivity23 does not lead to this rest screen or earlier ones.
                finishAffinity();
            }
        }.start();

        // Shows the exit dialog and pauses, the same as the back key.
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Sharing pauses the countdown and the animation before opening the system chooser with a
        // plain-text link.
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String string = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, string);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        // Resumes after any pause. It speaks the resume phrase, restarts the GIF, clears both
        // flags and starts a new timer from timeRemaining.
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Shadows the outer final counterPausa, so the new timer counts only the time that
                // was left; for example, paused at 42300 ms, it restarts from 42300.
                long counterPausa = timeRemaining;

                // A new timer is needed because the old one cancelled itself on pause; the old one
                // is cancelled first, so only one timer drives the text and bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(counterPausa, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000)); //Texto del TextView
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Same as the first timer's onFinish except that no whistle is played.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String nombreE = ejercicioName;
                            ttsManager.initQueue(nombreE);
                        }

                        progressBar.setProgress(0);

                        Intent ejer = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(ejer);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        // Only sets the flag. The running timer cancels itself on its next tick, and timeRemaining
        // keeps the last shown value.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }
        });

        // Goes to the previous exercise screen. Both flags are set first, so a later tick of the
        // timer cancels it rather than updating the views.
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nombreE = ejercicio0Name;
                    ttsManager.initQueue(nombreE);
                }

                Intent ejer = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(ejer);
                overridePendingTransition(0, 0);
                // Unlike onFinish, only this activity is finished, so earlier activities in the
                // task remain.
                finish();
            }
        });

        // Skips the rest of the pause and opens MainActivity23 straight away, speaking the
        // exercise name as onFinish does.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nombreE = ejercicioName;
                    ttsManager.initQueue(nombreE);
                }
                Intent ejer = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(ejer);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Restarts the GIF each time the screen becomes visible, and onStop halts it. This affects
     * only the animation, not the countdown.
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
     * Back does not leave directly. It opens the exit dialog and pauses, so leaving goes through
     * the dialog's exit button.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the dialog in its constructor, with no title and a transparent background,
     * so callers only create an instance.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the dialog's continue button both just dismiss it, leaving the
            // countdown paused until the screen's continuar button is tapped.
            buttonCerrar.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // isCanceled makes a later tick cancel the timer. The activity then finishes
                    // and Clase9ActivityEntreno6 opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase9ActivityEntreno6.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds one banner request with the test device marked and loads it. Both listener callbacks
     * are empty.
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
     * onResume, onPause and onDestroy pass the activity's lifecycle on to the banner. The null
     * checks skip this when no banner view was found.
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
