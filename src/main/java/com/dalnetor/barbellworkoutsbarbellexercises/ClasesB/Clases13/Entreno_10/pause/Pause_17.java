/*
 * Runs a 60-second rest countdown inside a workout sequence, showing the next exercise's title,
 * animated GIF and description, then opens MainActivity17 when time runs out. onCreate wires every
 * control and starts a CountDownTimer whose ticks update a seconds label and a progress bar. The
 * shared flags isPaused and isCanceled are how the pause, navigation and dialog handlers stop that
 * timer, since each tick cancels it once either flag is set. Resuming builds a new timer from
 * timeRemaining, the last value a live tick stored. Voice and whistle cues depend on the "voz" and
 * "pito" default preferences, both treated as on when absent.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Created and initialised in onCreate; its queued speech announces exercise names and the
     * pause and resume cues.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken when moving back to MainActivity16; it holds the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;
    private GifImageView gifImageView;
    /**
     * Checked on every tick: when either flag is true the running timer cancels itself, so setting
     * one stops the countdown within about one 100 ms tick. isCanceled marks leaving the screen,
     * isPaused a user or dialog pause.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not cancelled; the continue button restarts the
     * countdown from this value.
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

        ejercicio0Name=getResources().getString(R.string.barra_m8_14);
        ejercicioName=getResources().getString(R.string.barra_m8_14);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif="barra_m8_14.gif";
        ejercicioVideo="bvY1J1KyBLQ";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // The GIF is read whole from the assets folder into memory and handed to the view; if the
        // asset can't be opened the exception is swallowed and the screen still works, just
        // without animation.
        byte[] bytes;
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        ImageView ejer02Image = findViewById(R.id.ejer17);
        ejer02Image.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colour with colorRojo.
        ejer02Image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);
        ImageView imageDesc = findViewById(R.id.image);
        imageDesc.setImageResource(R.drawable.clases_b_13);

        // Effectively final copies so the anonymous click listener below can capture them.
        final String finalTitulo = ejercicioName;
        final String finalDesc = ejercicioDesc;
        final String finalGif = ejercicioGif;
        final String finalEjercicioVideo = ejercicioVideo;

        LinearLayout detailClases = findViewById(R.id.info);
        detailClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is open; it resumes only through the
                // continue button.
                isPaused = true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                // The detail activity receives the keys titulo, desc, gif and video; gif carries
                // the asset file name, not the bytes.
                intent.putExtra("titulo", finalTitulo);
                intent.putExtra("desc", finalDesc);
                intent.putExtra("gif", finalGif);
                intent.putExtra("video", finalEjercicioVideo);
                startActivity(intent);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView texto = findViewById(R.id.textPausa);
        texto.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed here at 60 seconds; sharedPref is kept for the cue preferences,
        // not for this value.
        String secondsString = "60";

        duration = Integer.parseInt(secondsString);

        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar mirrored, so as progress falls it empties from the
        // opposite end.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(Pause_17.this);

        // The int product is widened to long: 60 * 1000 = 60000 ms.
        long millisInFuture = duration * 1000;

        ImageView buttonInfoI = findViewById(R.id.buttonInfoClases);
        buttonInfoI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoClase13Entreno10(Pause_17.this);

            }
        });

        // Ticks every 100 ms so a pause takes effect quickly, even though the label changes only
        // once per second.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused||isCanceled){
                    cancel();
                }else{
                    // Integer division truncates: 59950 ms shows 59, and the label reads 0 during
                    // the final second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Dividing by duration * 10 (600) maps the remaining time onto 0 to 100: 60000
                    // ms gives 100, 30000 ms gives 50, and 5999 ms gives 9.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }

            }

            @Override
            public void onFinish() {
                // Both cues default to on when the preference was never saved.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_17.this.getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }
                progressBar.setProgress(0);
                //next activity
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in its task with the same
                // affinity, so pressing back in MainActivity17 does not return to this rest
                // screen.
                finishAffinity();
            }
        }.start();

        ImageView cerraaar = findViewById(R.id.buttonClose);
        cerraaar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The dialog only asks; the pause below takes effect right away, whatever the user
                // picks.
                new DialogCerrarRutina(Pause_17.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused=true;

                // Sends a fixed text through the system chooser; the timer stays paused after the
                // user returns.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }

        });

        ImageView continuar =  findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if(sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;
                //start timer
                long millisInFuture = timeRemaining;
                // Cancelling the old timer first keeps two timers from driving the same label and
                // bar at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isPaused||isCanceled){
                            cancel();
                        }else{
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }

                    }

                    @Override
                    public void onFinish() {
                        // When this restarted timer finishes it speaks the name but plays no
                        // whistle, unlike the first timer.
                        if(sharedPref.getBoolean("voz", true)) {
                            String texto = ejercicioName;
                            ttsManager.initQueue(texto);
                        }
                        progressBar.setProgress(0);
                        //next activity
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }

        });

        ImageView pause =  findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Only flags the pause; the running timer notices it on its next tick and cancels
                // itself, leaving timeRemaining at that tick's value.
                isPaused=true;

                if(sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }

            }

        });

        ImageView left =  findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused=true;
                // Setting both flags stops the countdown, so its onFinish cannot also launch an
                // exercise screen after this navigation.
                isCanceled=true;

                if(sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicio0Name;
                    ttsManager.initQueue(texto);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this activity, unlike the timer's finishAffinity.
                finish();

            }

        });

        ImageView next =  findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused=true;
                isCanceled=true;

                if(sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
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
        // Restarts only the animation when the activity becomes visible again; isPaused is not
        // cleared, so the countdown stays stopped until continue is tapped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed(){

        // Back does not leave the screen; it shows the close dialog and pauses instead.
        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused=true;

    }

    private void setUpBottomBanner() {

        // Ad requests from the listed test device are marked as test traffic.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so loaded and closed events change nothing on screen.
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
     * A non-static inner class, so its button handlers can set isCanceled and call finish and
     * startActivity on the enclosing activity. The constructor builds and shows the dialog, and
     * the instance itself is not kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is cancelable, back or a tap outside dismisses it and leaves the timer
            // paused as the caller left it.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // Closing and continuing both just dismiss; neither resumes the countdown, which needs
            // the screen's continue button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops any running timer before the activity goes away, so it cannot finish
                    // into the next exercise.
                    isCanceled=true;
                    finish();

                    // The intent is built on the application context, and the exit screen opens
                    // after this activity is asked to finish.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno10.class);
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

    public void onResume() {

        super.onResume();

        // The null checks in these three lifecycle methods guard against the layout lacking the
        // banner view, and each forwards the activity's state to the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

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
