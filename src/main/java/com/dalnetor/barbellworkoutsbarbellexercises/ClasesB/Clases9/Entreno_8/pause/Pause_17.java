/*
 * Runs a rest countdown screen shown between two exercises of a workout. It shows a fixed exercise
 * title, an animated GIF read from the assets folder and a 60-second countdown on a text view and
 * a progress bar. When the countdown ends, it opens MainActivity17 and closes the task's stack.
 * The click handlers share the isPaused, isCanceled and timeRemaining fields with the timer, which
 * cancels itself on the first tick after either flag is set. The continue button then starts a new
 * timer from the saved remaining time. The preference keys "pito" and "voz" decide whether a
 * whistle and spoken cues are played.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Has no state besides its fields; every listener is wired inside onCreate and works on the same
 * views, flags and timer.
 */
public class Pause_17 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when building the banner request, so the device with this identifier
     * is served test ads.
     */
    public static final String DEVICE_ID ="909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Created and initialised in onCreate; the timers and buttons use it to queue speech.
     */
    private TTSManager ttsManager = null;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Pause length in seconds; the timers also divide by it to scale the progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;

    /**
     * Set by info, share, pause, close and back; a running timer sees it on its next tick and
     * cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set by the left, right and exit actions; it stops the timer the same way isPaused does, and
     * continuar clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value a running timer reported; continuar starts its new timer from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last; continuar cancels it before replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Spoken by the left button before MainActivity16 opens.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        // Name of the asset file that is loaded into the GIF view below and sent to the detail
        // screen.
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        final TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText (ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole asset into memory before handing it to the view; if opening or
            // reading fails, the exception is swallowed and no animation is set.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView textViewEjercicios = (ImageView) findViewById(R.id.ejer17);
        textViewEjercicios.setImageResource(R.drawable.ic_ejercicios);
        textViewEjercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView Image = (ImageView) findViewById(R.id.image);
        Image.setImageResource(R.drawable.clases_b_09);

        // These final locals are what the info listener captures and sends as extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayoutInfo = (LinearLayout) findViewById(R.id.info);
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops the GIF and marks the pause, so the countdown halts while the detail
                // screen is open and waits for continuar.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent( Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        // set Ad Banner
        this.mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        this.setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // The default preferences hold the "pito" and "voz" switches; both are read with a default
        // of true, so a missing key counts as enabled.
        sharedPref = PreferenceManager.getDefaultSharedPreferences( Pause_17.this);

        String dura = "60";
        // The fixed string gives duration = 60.
        duration = Integer.parseInt(dura);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it visually empty from the opposite end as the
        // progress value falls.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);

        // TTS
        ttsManager = new TTSManager();
        ttsManager.init( Pause_17.this);


        // 60 * 1000 = 60000 ms; the product is computed as int and then widened to long.
        final long milisUntilFinish = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno8 dialogInfoClase9Entreno8 =
                        new DialogInfoClase9Entreno8( Pause_17.this);

            }
        });

        // start CountDownTimer counting the duration of the pause
        countDownTimer = new CountDownTimer(milisUntilFinish, 100) {
            @Override
            public void onTick(long l) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(l / 1000));
                    // Progress is l / (duration * 10), which is l / 600 here: 60000 ms gives 100,
                    // 30000 gives 50 and values below 600 give 0, so the bar drains from 100 to 0.
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    // the remaining time is needed to resume the countdown
                    timeRemaining = l;
                }else{
                    // Cancelling from inside onTick is what makes the flags work; the last saved
                    // timeRemaining is kept for continuar.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle and the spoken exercise name are checked separately, so either one
                // can be switched off alone.
                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent( Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so going
                // back from the next exercise does not return to this rest screen.
                finishAffinity();
            }
        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Its constructor builds and shows the exit confirmation itself; the countdown is
                // paused while the confirmation is open.
                DialogCerrarRutina dialogCerrarRutina =
                        new DialogCerrarRutina( Pause_17.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a fixed plain-text message through the system chooser; the countdown stays
                // paused afterwards until continuar is pressed.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String str =
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT,str);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Speaks the resume cue only when "voz" is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);
                }

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would cancel it again.
                isPaused = false;
                isCanceled = false;

                // Each resume builds a fresh CountDownTimer from timeRemaining because a cancelled
                // one cannot be restarted. The previous timer is cancelled first, so only one runs.
                long milisUntilFinish = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milisUntilFinish, 100) {
                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            // Uses the same scaling as the first timer, so the bar carries on from
                            // where it stopped, e.g. timeRemaining 42000 resumes at 70.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }else{
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String message = ejercicioName;
                            ttsManager.initQueue(message);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent( Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Leaves the same way as the first timer: it opens MainActivity17 with no
                        // transition and clears the task.
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Only the flag and the GIF are changed here; the timer itself stops on its next
                // tick, with timeRemaining holding the last shown value.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set before navigating, so the countdown cannot fire onFinish and
                // open MainActivity17 after this screen has gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicio0Name;
                    ttsManager.initQueue(message);
                }

                Intent intent = new Intent( Pause_17.this, MainActivity16.class);

                startActivity(intent);

                overridePendingTransition(0, 0);

                // Plain finish, unlike the timer's finishAffinity, so the activities below this
                // one stay in the task.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the pause: it stops the countdown the same way and opens
                // MainActivity17 straight away.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);
                }

                Intent intent = new Intent( Pause_17.this, MainActivity17.class);

                startActivity(intent);

                overridePendingTransition(0, 0);

                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Ties the GIF to visibility: it starts when the screen becomes visible and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it shows the exit confirmation and pauses the
        // countdown.
        DialogCerrarRutina dialogCerrarRutina =
                new DialogCerrarRutina( Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog entirely in the constructor, so creating an instance is enough
     * to display it; it uses the outer activity's flags and lifecycle methods.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or Back dismisses the dialog without changing any flag.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Stops the timer before leaving; finish only schedules the close, so the
                    // activity can still start Clase9ActivityEntreno8 afterwards.
                    isCanceled = true;
                    finish();

                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno8.class);
                    startActivity(intent);
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only dismisses; isPaused stays true, so the countdown stays halted until the
                    // screen's own continuar button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Configures and loads the {@code AdView}s.
     */
    private void setUpBottomBanner() {

        // The request is built once per onCreate and marks the given device identifier as a test
        // device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        this.mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events have no effect on the screen.
        this.mBottomBanner.setAdListener(new AdListener() {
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
        // Resumes, pauses and destroys the banner in step with the activity's lifecycle; each call
        // checks for null in case the banner view was not found.
        super.onResume();
        // Resume the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        // Pause the AdView.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        super.onDestroy();
        // Releases the banner when the activity is destroyed; the timer and speech objects are not
        // touched here.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }
}
