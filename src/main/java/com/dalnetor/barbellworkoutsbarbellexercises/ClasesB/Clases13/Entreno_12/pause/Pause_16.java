/*
 * Runs a 60-second rest countdown before the next exercise in a workout sequence. The screen shows
 * that exercise's name, a looping GIF, the seconds left and a draining progress bar. One
 * CountDownTimer at a time drives the screen, and it reads the shared flags isPaused and
 * isCanceled on every tick. Buttons stop it by setting a flag rather than calling the timer, and
 * continuar restarts it from the last tick's value in timeRemaining. When the countdown ends, or
 * an arrow is tapped, control moves to a neighbouring workout screen; the close button and Back
 * open a confirmation dialog. Whistle and spoken cues follow the 'pito' and 'voz' preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {
    /**
     * Passed to addTestDevice when setUpBottomBanner builds the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is spoken when the left arrow goes back; the others describe the upcoming
     * exercise and are sent as extras to the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the countdown, and by Back; the next tick sees it and
     * cancels the timer. Only continuar clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and by the dialog's exit button when leaving this screen; it also stops
     * ticks, and continuar resets it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continuar builds its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds, also the base of the progress divisor (duration * 10).
     */
    private int duration;
    private AdView mBottomBanner;

    @Override  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_3);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // If the asset can't be read, the catch does nothing, so the screen still opens without
        // the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ///////  color - iconos
        ImageView bar16 = findViewById(R.id.ejer16);
        // The exercise icon is tinted red with SRC_IN, so its shape keeps and only the colour
        // changes.
        bar16.setImageResource(R.drawable.ic_ejercicios);
        bar16.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        // Copied into final locals so the anonymous listener below can capture them.
        final String titulo0 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details pauses the countdown; it does not resume on return, the user
                // must tap continuar.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo0);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ///////  pause
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Supplies the 'pito' (whistle) and 'voz' (voice) switches; both count as on when never
        // set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Always 60, parsed from a constant literal.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180); //  hora inicia arriba. donde pendiente inicia a la derecha
        textView = findViewById(R.id.timer);

        // Initialised once here; both timers and the buttons queue speech through this one
        // instance.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms for the first timer.
        long milisegundos = duration * 1000;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the class info dialog pauses the countdown the same way the info panel
                // does.
                new DialogInfoClase13Entreno12(Pause_16.this);
            }
        });

        // Ticks every 100 ms. Example: at 45300 ms left the text shows 45 (integer division by
        // 1000) and the bar gets 45300 / 600 = 75, so the bar falls from 100 at the start to 0 at
        // the end.
        countDownTimer = new CountDownTimer(milisegundos, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing happens here: once any button has set a flag, the timer cancels itself
                // on its next tick instead of updating the views, and timeRemaining keeps the last
                // unpaused value.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //  1seg=1000 milisegundos   resto(menos) un segundo
                    int progressValue = (int) (millisUntilFinished / (duration * 10));
                    //  progreso (a la inversa) en porcentaje del tiempo restante
                    progressBar.setProgress(progressValue);
                    timeRemaining = millisUntilFinished;
                } else  //  para pausar
                    cancel();
            }

            // Runs when the full rest elapses: optional whistle, the next exercise's name spoken,
            // then MainActivity16 with no transition animation; finishAffinity also closes the
            // activities beneath this one in the task.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) SoundPool.playWhistle(getApplicationContext());
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_16.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent); overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        // Opens the exit confirmation and pauses the countdown, as Back does.
        buttonClose.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation(); isPaused = true;
        } });

        //  compartir
        ImageView Share = findViewById(R.id.buttonShare);
        Share.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                gifImageView.stopAnimation(); isPaused = true;
                // Sends the app's store page address as plain text through the system chooser; the
                // countdown is paused first.
                Intent share = new Intent(Intent.ACTION_SEND); share.setType("text/plain"); share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
        } });

        //  continuar
        ImageView start = findViewById(R.id.continuar);
        // Resumes: speaks the continue cue if voice is on, restarts the GIF and clears both flags,
        // then replaces the timer with a new one lasting timeRemaining ms.
        start.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            if (sharedPref.getBoolean("voz", true)) {
                String comenzar = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(comenzar);
            }
                gifImageView.startAnimation(); isPaused = false; isCanceled = false;
                // The previous timer is cancelled first, so only one runs.
                long timeRemaining2 = timeRemaining;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Same tick logic as the first timer, and duration is still 60, so the bar
                        // keeps its scale: resuming at 30000 ms continues from 50, not from 100.
                        countDownTimer = new CountDownTimer(timeRemaining2, 100) {
                            public void onTick(long millisUntilFinished) {
                                if (!isPaused && !isCanceled) {
                                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                                    int progressValue = (int) (millisUntilFinished / (duration * 10));
                                    progressBar.setProgress(progressValue);
                                    timeRemaining = millisUntilFinished;
                                } else
                                    cancel();
                            }

                            // Ends by speaking the exercise name if voice is on and opening
                            // MainActivity16, with finishAffinity clearing the activities below.
                            public void onFinish() {
                                if (sharedPref.getBoolean("voz", true)) {
                                    String ejercicioName = Pause_16.this.ejercicioName;
                                    ttsManager.initQueue(ejercicioName);
                                }
                                progressBar.setProgress(0);
                                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                                startActivity(intent); overridePendingTransition(0, 0);
                                finishAffinity();
                            }
                        }.start();
        } });

        //  pausa
        ImageView pausa = findViewById(R.id.pausa);
        // Only sets the flag and stops the GIF; the timer itself stops on its next tick. The
        // spoken cue depends on 'voz'.
        pausa.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                gifImageView.stopAnimation(); isPaused = true;
            if (sharedPref.getBoolean("voz", true)) {
                String pausa = getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(pausa);
            }
        } });

        //  flechas
        ImageView left = findViewById(R.id.left);
        // Goes back to the previous exercise screen and speaks ejercicio0Name; isCanceled makes
        // the running timer cancel itself on its next tick instead of updating views.
        left.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                isPaused = true; isCanceled = true;
            if (sharedPref.getBoolean("voz", true)) {
                String ejercicio0Name = Pause_16.this.ejercicio0Name;
                ttsManager.initQueue(ejercicio0Name);
            }
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0); finish();
        } });
        ImageView right = findViewById(R.id.right);
        // Skips the rest of the pause and opens MainActivity16 straight away; it uses finish()
        // rather than finishAffinity, so only this screen closes.
        right.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                isPaused = true;  isCanceled = true;
            if (sharedPref.getBoolean("voz", true)) {
                String ejercicioName = Pause_16.this.ejercicioName;
                ttsManager.initQueue(ejercicioName);
            }
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0); finish();
        } });
    }

    /**
     * onStart restarts just the GIF; the timer stays as the flags left it.
     */
    @Override protected void onStart() {  super.onStart();  gifImageView.startAnimation();   }
    //  para lifecycle (ciclo de vida, bien)
    @Override protected void onStop() {  super.onStop();  gifImageView.stopAnimation();  }
    /**
     * Back does not leave directly: it pauses and asks for confirmation through
     * DialogCerrarRutina.
     */
    @Override public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation(); isPaused = true;
    }
    /**
     * Built only for its side effect: the constructor creates and shows the dialog, and no
     * reference is kept.
     */
    private class DialogCerrarRutina {  //  cuadro de dialo. cerrar rutina
        private DialogCerrarRutina(Context context) {
            // setCancelable(true) lets Back or an outside tap dismiss the dialog, leaving the
            // countdown paused.
            final Dialog dialog = new Dialog(context); dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            // The close icon and continuar below both only dismiss the dialog; neither resumes the
            // countdown, which needs the screen's own continuar button.
            cerrar.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { dialog.dismiss(); } });
            // Exit sets isCanceled so the timer stops ticking, finishes this screen and opens
            // Clase13ActivityEntreno12.
            salir.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                isCanceled = true;  finish();
                startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno12.class));
            } });
            continuar.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {  dialog.dismiss();  } });
            dialog.show();
        }
    }
    private void setUpBottomBanner() {
        // Requests a banner ad with DEVICE_ID marked as a test device; both listener callbacks are
        // empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
            }
            @Override public void onAdClosed() {
            }
        });
    }
    /**
     * The banner follows the activity's onResume, onPause and onDestroy; the null checks skip a
     * banner view that wasn't found.
     */
    @Override public void onResume() {
        super.onResume();
        if (mBottomBanner != null) { mBottomBanner.resume(); }
    }
    @Override public void onPause() {
        super.onPause();
        if (mBottomBanner != null) { mBottomBanner.pause(); }
    }
    @Override public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) { mBottomBanner.destroy(); }
    }
}
