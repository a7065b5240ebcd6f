/*
 * Runs a 60-second countdown screen that shows one exercise's title and looping GIF, then opens
 * MainActivity19 when the countdown ends. Depending on two boolean preferences, it plays a whistle
 * and speaks the exercise name at that point. Every click handler pauses the countdown by setting
 * the shared flags isPaused or isCanceled; the timer's tick checks these flags and cancels itself,
 * while timeRemaining keeps the last ticked value. The continue icon then builds a fresh timer
 * from timeRemaining, so pause and resume work without the timer itself being suspended. Side
 * buttons jump to MainActivity18 or MainActivity19, the close icon and back key open a
 * confirmation dialog, and a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.DialogInfoClase10Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import static android.graphics.Color.TRANSPARENT;

public class Pause_19 extends AppCompatActivity {

    /**
     * Started in onStart and stopped in onStop, and also stopped whenever a click pauses the
     * countdown, so the animation tracks both visibility and pause state.
     */
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it sets the timer's starting milliseconds and is also the
     * divisor in the progress formula used by both timers.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read on every tick; once it is true, the next tick cancels the running timer instead of
     * updating the UI, so a pause takes effect within one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (side buttons, exit in the dialog) so any still-running timer
     * cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue icon starts its
     * replacement timer from this value, and it stays 0 until a first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    /**
     * Title of the neighbouring exercise, spoken only when the left button leads to
     * MainActivity18.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Registered as a test device on each ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Resource strings and asset names are set first because the title, the GIF loader, the
        // info screen and the spoken cues all read these fields.
        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        // Final copies let the anonymous info click listener below put these values into the
        // intent extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        TextView exercise1 = findViewById(R.id.titulo);
        exercise1.setText(ejercicioName);


        gifImageView = this.findViewById(R.id.gifImageView);

        // The GIF asset is read fully into memory and handed to the view; if it cannot be opened
        // the exception is swallowed, so the screen still runs its countdown without an animation.
        byte[] bytes;
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        // Highlights the marker for this screen's position in the exercise strip by tinting its
        // icon red.
        ImageView selected19 = findViewById(R.id.ejer19);
        selected19.setImageResource(R.drawable.ic_ejercicios);
        selected19.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);


        //*********** CLICK EN LA INFO, INICIO VIDEO ***********//
        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown stops at its next tick and
        // waits for the continue icon.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //FIN INFO**********************************************//

        //*********** 200DP AdBanner Google ***********//
        mBottomBanner = findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();
        //FIN 200DP AdBanner Google****************************//


        TextView textoPause = this.findViewById(R.id.textPausa);
        textoPause.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds, so miliseg below is 60000 and the timer ticks every 100 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar's fill direction as progress falls from full to
        // empty.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The speech manager is initialised here, ahead of the countdown, because onFinish and the
        // click handlers queue text on it.
        ttsManager.init(this);
        long miliseg = (duration * 1000);


        //*********** CLICK EN EL CUADRO DE INFORMACION ***********//
        ImageView v6 = findViewById(R.id.buttonInfoClases);
        v6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is shown while the countdown is paused; closing it does not
                // resume anything, because isPaused stays true until the continue icon is pressed.
                new DialogInfoClase10Entreno4(Pause_19.this);
            }
        });
        //FIN INFO CLASE****************************************//


        countDownTimer = new CountDownTimer(miliseg, 100) {

            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000L));
                    // duration * 10 is 600, so 60000 ms gives 100, 30000 ms gives 50 and anything
                    // under 600 ms gives 0; this maps the remaining time onto a 0 to 100 progress
                    // scale.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on unpaused ticks, so a later resume continues from the last
                    // shown value.
                    timeRemaining = millisUntilFinished;

                } else {
                    // The timer is never suspended; pausing cancels it outright, and resuming
                    // replaces it with a new one.
                    cancel();
                }
            }

            public void onFinish() {

                // The whistle and the spoken cue are each controlled by a preference, and each is
                // on when its preference has never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the same task, so the
                // next exercise screen starts without the earlier screens beneath it.
                finishAffinity();
            }
        };
        countDownTimer.start();
        //FIN COUNTDOWN TIMER**********************************//



        //*********** CLICK EN LA X PARA CERRAR RUTINA ***********//
        ImageView v2 = findViewById(R.id.buttonClose);
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens first and the countdown is then paused; the dialog's exit
                // button sets isCanceled before finishing.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //FIN X CLOSE***********************************************//


        //*********** CLICK EN ICONO SHARE ***********//
        ImageView v3 = findViewById(R.id.buttonShare);
        v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown before the share chooser opens, so the rest period does not
                // run out while another app is in front.
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"
                );
                // Shares a fixed plain-text message through the system chooser.
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        //FIN SHARE*****************************************//


        //*********** CLICK EN CONTINUAR *************************//
        ImageView v4 = findViewById(R.id.continuar);
        v4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String textC = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textC);
                }
                // Resuming restarts the GIF and clears both flags before the new timer exists, so
                // its first tick does not immediately cancel it.
                gifImageView.startAnimation();
                // Both flags are cleared so the new timer's ticks are not cancelled.
                isPaused = false;
                isCanceled = false;
                long miliReProg = timeRemaining;

                if (countDownTimer != null) {
                    // The old timer is cancelled explicitly in case it is still running, for
                    // example when continue is pressed without a pause, so two timers never drive
                    // the same views.
                    countDownTimer.cancel();
                }
                // The replacement timer has the same tick logic as the first one and starts from
                // the saved remaining time; for example, a pause at 42300 ms resumes with 42
                // seconds shown and the bar at 70.
                countDownTimer = new CountDownTimer(miliReProg, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000L));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // When the resumed timer ends, it speaks the exercise name if voice is enabled
                    // and navigates exactly like the original timer, but it plays no whistle.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }

                };
                countDownTimer.start();

            }
        });
        //FIN CLICK CONTINUAR**************************************//


        //*********** CLICK EN PAUSA **************//
        ImageView v5 = findViewById(R.id.pausa);
        v5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the running timer sees it on its next tick and
                // cancels itself, and timeRemaining keeps the value from the tick before.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textP = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textP);
                }
            }
        });
        //FIN CLICK PAUSA***********************************//

        //*********** CLICK BOTON IZQUIERDA *******************//
        ImageView ejercicio0 = findViewById(R.id.left);
        ejercicio0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the running timer cancels itself on its next tick, before
                // finish() ends this screen and it could fire onFinish and navigate a second time.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String prevEjercicio = ejercicio0Name;
                    ttsManager.initQueue(prevEjercicio);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish() rather than finishAffinity(), so screens earlier in the task
                // remain below MainActivity18.
                finish();
            }
        });
        //FIN CLICK BOTON IZQUIERDA ****************************//

        //*********** CLICK BOTON DERECHA *******************//
        ImageView ejercicio20 = findViewById(R.id.right);
        ejercicio20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skips the rest of the countdown: it announces the exercise name and opens
                // MainActivity19 directly, cancelling the running timer via the flags.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextEjercicio = ejercicioName;
                    ttsManager.initQueue(nextEjercicio);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //FIN CLICK BOTON DERECHA****************************//


    }
    //FIN ONCREATE********************************************//


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF is restarted whenever the activity becomes visible, even if the countdown itself
        // is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key is replaced by the close confirmation, which also pauses the countdown, so
        // leaving needs an explicit choice in the dialog.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //*********** AdBanner Google ***********//
    private void setUpBottomBanner() {
        // Builds one ad request with the test device added and loads it into the banner; the
        // listener's callbacks are left empty.
        final AdRequest adRequest = new AdRequest.Builder()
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

    @Override
    public void onResume() {
        super.onResume();

        // The banner is null-checked in each lifecycle method below before being resumed, paused
        // or destroyed.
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
    //*********** FIN AdBanner Google *******************//


    //*********** DIALOGO TERMINAR O CONTINUAR ***********//
    private class DialogCerrarRutina {

        /**
         * A borderless dialog with a transparent background; the X and continue buttons only
         * dismiss it, so the countdown stays paused until the continue icon on the screen.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView xCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            xCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set before finishing so any still-running timer cancels on its
                    // next tick instead of navigating onward.
                    isCanceled = true;
                    finish();
                    // After finish(), the activity is replaced by Clase10ActivityEntreno4, which
                    // ends the routine.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno4.class));
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog becomes visible as soon as it is constructed, so callers only need to
            // create a DialogCerrarRutina.
            dialog.show();
        }
    }

}
