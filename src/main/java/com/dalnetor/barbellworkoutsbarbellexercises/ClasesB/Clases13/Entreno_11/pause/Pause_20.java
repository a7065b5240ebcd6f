/*
 * Runs a 60-second rest countdown before the next exercise of a workout sequence, with the
 * exercise title, an animated GIF loaded from assets and a bottom ad banner. A CountDownTimer
 * ticking every 100 ms updates the seconds label and progress bar and saves the remaining time.
 * The pause, info, share, close and back actions stop it by setting isPaused, which the next tick
 * reads before the timer cancels itself. The continue button builds a fresh timer from the saved
 * time and clears both flags. When a timer finishes, or the user taps right, the screen opens
 * MainActivity20; tapping left opens MainActivity19.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner; nothing else in this
     * class reads it.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * ejercicio0Name is queued for speech when moving back with the left arrow, and ejercicioName
     * when the timer ends or on moving forward.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo ;

    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, set to 60 in onCreate; each onTick also uses it to scale the
     * progress value.
     */
    private int duration ;

    private GifImageView gifImageView;

    /**
     * Every onTick checks these flags, and once either is true the running timer cancels itself on
     * its next tick, so setting a flag is how every action here stops the countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the most recent tick. The tick that cancels the timer does not update
     * it, so after a pause it can exceed the real remaining time by up to one 100 ms interval.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same resource, so the left arrow, the right arrow and the timer's
        // end all queue the same text.
        ejercicio0Name = getResources().getString(R.string.barra_m9_1);
        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for GifImageView; if the asset cannot be
            // opened the exception is swallowed, the view shows no animation and the rest of the
            // screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer20 = findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_ejercicios);
        ejer20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo_Intent = ejercicioName;
        final String desc_Intent = ejercicioDesc;
        final String gif_Intent = ejercicioGif;
        final String video_Intent = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opening the detail screen pauses the countdown through the flag; returning does
                // not restart it, only the continue button does.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo_Intent);
                intent.putExtra("desc", desc_Intent);
                intent.putExtra("gif", gif_Intent);
                intent.putExtra("video", video_Intent);

                startActivity(intent);

            }

        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned first, since setUpBottomBanner uses it without a null
        // check.
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses a constant string, so duration is 60 here.
        this.duration = Integer.parseInt("60");

        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //LLeno en vez de vaciado
        progressBar.setRotation(180);

        // Get View Reference:
        this.textView = (TextView) findViewById(R.id.timer);

        // Start TTS
        this.ttsManager = new TTSManager();
        this.ttsManager.init(this);

        // 60 seconds times 1000 gives 60000 ms for the first timer.
        long milisInFuture = this.duration * 1000; // milliseconds

        ImageView infoAbout = findViewById(R.id.buttonInfoClases);

        infoAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog object is created and its reference is not kept.
                DialogInfoClase13Entreno11 dialog = new DialogInfoClase13Entreno11(Pause_20.this);

            }

        });

        // First timer, started at once with a 100 ms interval, so the label and bar update ten
        // times a second.
        countDownTimer = new CountDownTimer(milisInFuture, 100) {

            public void onTick(final long millisUntilFinished) {

                // Cancel if paused
                if (isPaused || isCanceled) {
                    // Stops this timer instance from inside its own tick; timeRemaining keeps the
                    // value from the previous tick.
                    cancel();
                    return;
                }

                // Set TextView
                textView.setText("" + millisUntilFinished / 1000);

                // Set Current Progress
                int progress = (int) (millisUntilFinished / (duration * 10));
                // millisUntilFinished / (duration * 10) with duration 60 divides by 600: 60000 ms
                // gives 100, 30000 gives 50 and 599 gives 0. The label above uses integer
                // division, so 59950 ms shows 59.
                progressBar.setProgress(progress);

                // Save remaining time if pause button is pressed
                timeRemaining = millisUntilFinished;

            }
            // Sound and voice each follow a preference that counts as on when it is unset.
            public void onFinish() {

                // Play "whistle sound" & "ejercicio name" when count down finish
                if (sharedPref.getBoolean("pito", true)) SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = ejercicioName;
                    ttsManager.initQueue(nombre);
                }

                progressBar.setProgress(0);

                // Move on to the next exercise
                Intent pantalla2 = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(pantalla2);
                overridePendingTransition(0, 0);

                // finishAffinity closes this screen together with the activities beneath it in the
                // task that share its affinity, so going back from MainActivity20 does not return
                // here.
                finishAffinity();

            }

        }.start();

        ImageView cerrarRutina = findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Shows the exit confirmation and pauses the countdown; staying via the dialog
                // does not restart the timer, which only the continue button does.
                lanzarDialog();

                gifImageView.stopAnimation();
                isPaused = true;



            }

        });

        ImageView buttonShare = findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Pauses the countdown like the other overlay actions before opening the system
                // chooser for a plain-text message.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }

        });

        ImageView button = findViewById(R.id.continuar);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Announces resumption if voice is on, then restarts the GIF and clears both flags
                // before building the new timer, because the new timer's first tick would
                // otherwise see a set flag and cancel itself.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Initialize Countdown timer with remaining time after pausing
                if (countDownTimer != null) {
                    // Cancels the previous instance so two timers never drive the same views; a
                    // press while the countdown is still running restarts it from the last saved
                    // tick.
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining and keeps dividing by the full duration, so a pause at
                // 42300 ms left resumes the bar at 70 rather than refilling it.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(final long millisUntilFinished) {

                        // Cancel if paused
                        if (isPaused || isCanceled) {
                            cancel();
                            return;
                        }

                        // Set TextView
                        textView.setText("" + millisUntilFinished / 1000);

                        // Set Current Progress
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);

                        // Save remaining time if pause button is pressed
                        timeRemaining = millisUntilFinished;

                    }

                    // This finish path checks only the voice preference and plays no whistle
                    // before moving to MainActivity20.
                    public void onFinish() {

                        // Speak "ejercicio name" when count down finish
                        if (sharedPref.getBoolean("voz", true)) {
                            String nombre = ejercicioName;
                            ttsManager.initQueue(nombre);
                        }

                        progressBar.setProgress(0);

                        // Move on to the next exercise
                        Intent pantalla2 = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(pantalla2);
                        overridePendingTransition(0, 0);

                        // As in the first timer, finishAffinity keeps this screen out of the back
                        // stack after the next exercise opens.
                        finishAffinity();

                    }

                }.start();

            }

        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                // Only sets the flag; the timer cancels itself on its next tick, at most about 100
                // ms later.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }

        });

        ImageView left = findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View view){

            // Setting both flags makes the running timer cancel itself on its next tick, so its
            // onFinish cannot open MainActivity20 after this screen has moved to MainActivity19.
            isPaused = true;
            isCanceled = true;

            Intent intent;

            if (sharedPref.getBoolean("voz", true)) {
                String nombre = ejercicio0Name;
                ttsManager.initQueue(nombre);
            }

            intent = new Intent(Pause_20.this, MainActivity19.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            // finish() rather than finishAffinity(), so only this screen leaves the back stack.
            finish();

        }
        });

        ImageView right = findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View view){

                // Same flag handling as the left arrow; it stops the timer from firing its own
                // navigation after this manual one.
                isPaused = true;
                isCanceled = true;

                Intent intent;

                    if (sharedPref.getBoolean("voz", true)) {
                        String nombre = ejercicioName;
                        ttsManager.initQueue(nombre);
                    }

                    intent = new Intent(Pause_20.this, MainActivity20.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

            }

        });

    }

    private void lanzarDialog() {

        // The dialog shows itself from its constructor, so no reference is kept.
        new DialogCerrarRutina(this);

    }

    @Override
    protected void onStart() {

        super.onStart();

        // Restarts the GIF whenever the screen becomes visible again, such as after returning from
        // the detail or share screen; the countdown is not restarted here.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {

        super.onStop();

        // Stops the GIF while the screen is hidden; the timer is controlled only by the flags, not
        // by this callback.
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {

        // Back does not leave the screen directly; it shows the same exit confirmation as the
        // close button and pauses the countdown.
        lanzarDialog();

        gifImageView.stopAnimation();
        isPaused = true;

    }

    private void setUpBottomBanner() {

        // Registers DEVICE_ID as a test device before the request is loaded into the banner; the
        // listener callbacks below are empty.
        AdRequest testRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(testRequest);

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

        // The banner's resume, pause and destroy follow the activity's own lifecycle, each guarded
        // against a null banner.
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

    /**
     * Builds and shows a title-less confirmation dialog on a transparent background; only the exit
     * button acts on the activity, while the close icon and continue button just dismiss it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Lets back or a tap outside dismiss the dialog, with the same effect as the close
            // icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salirRutina = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuarRutina = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }

            });

            salirRutina.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // isCanceled makes the running timer cancel itself on its next tick so it
                    // cannot navigate after the exit; the activity then finishes and the routine's
                    // screen is started.
                    isCanceled = true;

                    finish();

                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno11.class));

                }

            });

            continuarRutina.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }

            });

            dialog.show();

        }

    }

}
