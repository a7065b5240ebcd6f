/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's name, its
 * animated gif from the assets and a progress bar, then opening MainActivity21 when the count
 * ends. Timer callbacks and button handlers share three fields: isPaused and isCanceled, which the
 * handlers set and each tick checks so the timer stops itself, and timeRemaining, which each tick
 * updates so a resume can restart from it. Info, share, pause and close halt the gif and set
 * isPaused; only the resume button clears it. Left and right skip straight to the previous or next
 * workout screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.Clase10ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.DialogInfoClase10Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicio0Name;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Rest length in seconds; it is also the base of the progress divisor, so it must not be zero.
     */
    private int duration;
    /**
     * Handlers that halt the rest set this; the next tick sees it and cancels the timer, so a
     * pause takes effect within one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves through left, right or the exit dialog; ticks cancel on it as well.
     * Only the resume button clears it and isPaused.
     */
    private boolean isCanceled = false; // Variable de control
    /**
     * Milliseconds left at the last tick that ran; starts at 0 and is the length given to the
     * timer built on resume.
     */
    private long timeRemaining = 0;
    /**
     * The one reference to the running timer; resume cancels it and replaces it with a new one.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Locking to portrait keeps a rotation from recreating the activity, which would rerun
        // onCreate and start a fresh 60-second count.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is what the left button speaks and ejercicioName what the right button
        // and the timer's end speak; here both read the same string resource.
        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        // Asset file name: opened from the app's assets below and also passed to the detail
        // screen.
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo="E3_Kr-3FZwE";

        TextView desc = (findViewById(R.id.titulo));
        desc.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The whole gif is read into memory and handed to the view as bytes; if the asset cannot
        // be opened or read, the IOException is caught and the view is left without an animation.
        InputStream gifStream = null;
        try {
            gifStream = getAssets().open(ejercicioGif);
            byte[] gifBytes = IOUtils.toByteArray(gifStream);
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // SRC_IN keeps the icon's shape and replaces its colors with colorRojo.
        ImageView circu = findViewById(R.id.ejer21);
        circu.setImageResource(R.drawable.ic_ejercicios);
        circu.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Locals assigned once are effectively final, so the anonymous click listener below can
        // capture them.
        String titulo, gif, desc1, video;

        titulo = ejercicioName;
        desc1 = ejercicioDesc;
         gif = ejercicioGif;
         video = ejercicioVideo;

        LinearLayout ver = findViewById(R.id.info);
        ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // isPaused is set before the details open, so the countdown stops at its next tick
                // while the user reads; it restarts only through the resume button.
                Intent in = new Intent(Pause_21.this,DetailActivityClases.class);
                in.putExtra("titulo", titulo);
                in.putExtra("desc", desc1);
                in.putExtra("gif",gif);
                in.putExtra("video", video);
                startActivity(in);
            }
        });

        //banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        //Carga anuncio
        setUpBottomBanner();

        // Cambiar texto en el TextView mediante una cadena de texto
        TextView texto = (findViewById(R.id.textPausa));
        texto.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at "60", parsed to 60 seconds; sharedPref is read only for the
        // sound preferences.
        String time = "60";
        duration = Integer.parseInt(time);

        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar fills and empties from the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // INIT textToSpeech Manager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, well within int range before widening to long.
        long millisInFuture = duration * 1000;

        ImageView dialog = findViewById(R.id.buttonInfoClases);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gif and countdown are halted before the info dialog opens; the dialog object
                // itself is not kept.
                gifImageView.stopAnimation();
                isPaused = true;

                @SuppressWarnings("unused")
                DialogInfoClase10Entreno15 dialog = new DialogInfoClase10Entreno15(Pause_21.this);
            }
        });

        // Counts 60000 ms with a tick every 100 ms.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                // Pauses work through this check: handlers only set flags, and the tick cancels
                // the timer, leaving timeRemaining at the previous tick's value.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds rounded down: 59999 ms shows 59, 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration * 10 = 600, so 60000 ms gives 100, 30000 gives 50
                    // and 599 gives 0, reading as percent of the full rest left.
                    int progress = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(progress);

                    // Guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Whistle, then the spoken name of the next exercise, each on unless its
                // preference is false.
                if(sharedPref.getBoolean("pito",
                        true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String tetx = ejercicioName;
                    ttsManager.initQueue(tetx);
                }
                progressBar.setProgress(0);

                Intent secondActivity = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(secondActivity);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back from MainActivity21 does not return to earlier screens.
                finishAffinity();
            }
        }.start();

        ImageView dialogclose = findViewById(R.id.buttonClose);
        dialogclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown and the flag is set in the same click, so the timer stops at
                // its next tick either way.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text link through the system chooser; the countdown stays paused
                // when the user comes back.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView reanudar = findViewById(R.id.continuar);
        // Each tap cancels the running timer before starting another, so only one counts.
        reanudar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Announces the resumption before the new timer starts.
                if(sharedPref.getBoolean("voz", true)) {
                    String tetx = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tetx);
                }
                // Iniciar animación, reanudar reproducción, etc.
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer's first tick, or it would cancel
                // itself at once.
                isPaused = false;
                isCanceled = false;

                // Reanudar el CountDownTimer desde el tiempo restante
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // New timer over the saved remainder with the same 100 ms tick; progress still
                // divides by the full duration, so resuming at 30000 ms shows 50, not 100.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(progress);

                            // Guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Same hand-off as the first timer's end: speak the name, empty the bar and
                    // open MainActivity21 with no transition animation.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String tetx = ejercicioName;
                            ttsManager.initQueue(tetx);
                        }
                        progressBar.setProgress(0);

                        Intent secondActivity = new Intent(Pause_21.this, MainActivity21.class);

                        startActivity(secondActivity);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pause only sets the flag; the timer stops at its next tick and can be restarted from
        // timeRemaining by the resume button.
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 gifImageView.stopAnimation();
                    isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String tetx = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tetx);
                }
            }
        });

        // Goes back to the previous workout screen; the flags make the countdown cancel at its
        // next tick instead of running on after this activity finishes.
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acción cuando se hace clic en el botón
                isPaused = true;
                isCanceled = true; // Cancela el temporizador

                if(sharedPref.getBoolean("voz", true)) {
                    String tetx = ejercicio0Name;
                    ttsManager.initQueue(tetx);
                }
                // finish rather than finishAffinity, so only this screen is closed.
                Intent secondActivity = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(secondActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // Skips the rest and opens MainActivity21 at once, the same screen the timer would reach.
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true; // Cancela el temporizador

                if(sharedPref.getBoolean("voz", true)) {
                    String tetx = ejercicioName;
                    ttsManager.initQueue(tetx);
                }
                Intent secondActivity = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(secondActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * The gif starts on every start, including a return from the detail screen, and stops in
     * onStop so it does not animate while hidden.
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
     * Back does not leave; it opens the exit dialog and pauses the same way the close button does.
     */
    @Override
    public void onBackPressed() {

        @SuppressWarnings("unused")
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Builds and shows a borderless dialog with a transparent background in its constructor, so
     * creating an instance is all a caller needs.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap dismisses it like the close and continue
            // buttons; all three leave isPaused set, so the countdown stays stopped until resume.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView no= dialog.findViewById(R.id.buttonCerrar);
            Button yes=dialog.findViewById(R.id.buttonSalir);
            Button continuar=dialog.findViewById(R.id.buttonContinuar);

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Ends the routine: isCanceled stops the timer at its next tick, then this activity
            // finishes and the workout's class screen opens.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set the flag to signal the timer to stop
                    isCanceled = true;

                    // Close the activity
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno15.class);
                    startActivity(intent);
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Loads one banner request, with the device in DEVICE_ID marked as a test device; the listener
     * callbacks do nothing.
     */
    private void setUpBottomBanner(){
        AdRequest adRequest;
        adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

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
     * The banner follows the activity's lifecycle: resumed here, paused in onPause and destroyed
     * in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null) {mBottomBanner.resume();}
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {

        super.onPause();

        if (mBottomBanner != null) {mBottomBanner.pause();}
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if (mBottomBanner != null) {mBottomBanner.destroy();}
    }

}
