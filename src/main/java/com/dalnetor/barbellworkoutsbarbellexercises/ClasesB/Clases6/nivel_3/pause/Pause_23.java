/*
 * Runs a 10-second rest countdown between two workout screens, showing the coming exercise's name,
 * a looping GIF from assets and a banner ad. When the countdown ends it can whistle and speak the
 * exercise name, depending on preferences, then opens MainActivity23 and closes the task's other
 * activities. Most buttons stop the countdown by setting the shared isPaused flag; the timer then
 * cancels itself on its next tick and leaves the remaining time in timeRemaining. The continue
 * button builds a new timer from that value. The left and right arrows skip straight to
 * MainActivity22 or MainActivity23.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Read only for the "pito" (whistle) and "voz" (speech) flags, both treated as on when the key
     * is absent.
     */
    private SharedPreferences sharedPref;
    /**
     * Length of the pause in seconds. It sets the first timer's start and is also the divisor for
     * the progress percentage, so a resumed timer is still measured against the full pause.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set by every control that interrupts the countdown; the running timer checks it on each tick
     * and cancels itself when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen, so a timer that is still running stops on its next tick
     * instead of updating the UI.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; continuar restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so continuar can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;
    String ejercicioName;
    /**
     * Spoken when the left arrow goes back to MainActivity22, while ejercicioName is spoken when
     * moving on to MainActivity23.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m9_6);
        ejercicioName = getResources().getString(R.string.barra_m9_9);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_9);
        ejercicioGif = "barra_m9_9.gif";
        ejercicioVideo = "Jg9cQ-UTT_w";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory, because GifImageView takes the raw bytes
            // rather than a stream.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView imagenEjercicio2 = (ImageView) findViewById(R.id.ejer23);
        imagenEjercicio2.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN replaces the icon's opaque pixels with the red colour and keeps its alpha, so
        // only the shape is tinted.
        imagenEjercicio2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagenEjercicioPause = (ImageView) findViewById(R.id.image);
        imagenEjercicioPause.setImageResource(R.drawable.clases_b_06);


        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Stops the countdown before opening the detail screen. The extras carry the exercise's
        // title, description, GIF asset name and video value.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Preferences are loaded before the timer starts, because onFinish reads them.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String duracion = "10";
        duration = Integer.parseInt(duracion);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it empties from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 10 seconds gives 10 * 1000 = 10000 ms. The product is computed as an int and then
        // widened to long.
        long startMillis = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_23.this);

            }
        });

        // Ticks every 100 ms. Ticks that arrive while isPaused or isCanceled is set call cancel()
        // instead of updating, so timeRemaining keeps the last unpaused value.
        countDownTimer = new CountDownTimer(startMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division rounds down, so 9950 ms shows "9" and the final second
                    // shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 gives the share of the full pause in hundredths.
                    // With duration 10 and 7500 ms left, 7500 / 100 = 75.
                    int percent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percent);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // The whistle sounds only in this first timer's onFinish; the timer built in
                // continuar speaks the name but has no whistle step.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent main_activity = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(main_activity);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so the
                // workout screen opened here is left on its own.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the quit dialog and stops the countdown. Dismissing the dialog leaves
                // isPaused true, so the count stays stopped until continuar is tapped.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Stops the countdown and opens the system chooser with a plain-text share
                // message.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both flags before starting the new timer; otherwise its first tick would
                // see a flag still set and cancel it at once.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The replacement starts from the last recorded remaining time, not from duration,
                // so the pause resumes where it stopped.
                long startMillis2 = timeRemaining;

                // A new timer is started from timeRemaining because the first one has already
                // cancelled itself. If it is still running, it is cancelled first, so only one
                // runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startMillis2, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int percent = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percent);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        Intent main_activity = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(main_activity);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Stops the GIF and, through isPaused, makes the timer cancel itself on its next tick.
        // timeRemaining keeps the value for continuar.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });


        // ELEGIR EJERCIOS

        ImageView botonLeft = (ImageView) findViewById(R.id.left);
        // Sets both flags so the running timer stops instead of reaching onFinish and opening
        // MainActivity23 after this screen has moved to MainActivity22. Only this activity is
        // finished here, unlike the finishAffinity call in onFinish.
        botonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    isPaused = true;
                    isCanceled = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = ejercicio0Name;
                        ttsManager.initQueue(text);
                    }
                    Intent main1Activity = new Intent(Pause_23.this, MainActivity22.class);
                    startActivity(main1Activity);
                    overridePendingTransition(0, 0);
                    finish();
                }
        });

        ImageView botonRight = (ImageView) findViewById(R.id.right);
        // Skips the rest of the pause and goes straight to MainActivity23. The flags keep the old
        // timer from launching that screen a second time.
        botonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    isPaused = true;
                    isCanceled = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = ejercicioName;
                        ttsManager.initQueue(text);
                    }
                    Intent main21Activity = new Intent(Pause_23.this, MainActivity23.class);
                    startActivity(main21Activity);
                    overridePendingTransition(0, 0);
                    finish();
                }

        });
    }

    @Override
    protected void onStart() {
        // Restarts the GIF on every return to the screen, for example from the detail view.
        // isPaused is not reset here, so the countdown stays stopped until continuar is tapped.
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        // Stops the GIF while the screen is hidden; the timer is governed only by the flags.
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the quit dialog and pauses the countdown instead of leaving the screen.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // Builds an ad request for the banner; addTestDevice marks the listed device to receive
        // test ads.
        AdRequest adRequestBnner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequestBnner);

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

        // Forwards the activity's lifecycle to the AdView, as the ads library expects; onPause and
        // onDestroy do the same.
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }



    //PERSONALIZAR DIALOG
    private class DialogCerrarRutina {

        /**
         * Shows the dialog as a side effect of construction, so callers just write new
         * DialogCerrarRutina(...). Its three buttons close the dialog, continue, or quit the
         * routine.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets only the custom layout's own shape show around
            // the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            // Closing the dialog does not resume the countdown; isPaused set by the caller remains
            // true.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops the timer on its next tick so it cannot reach onFinish after the
                    // routine is left.
                    isCanceled = true;

                    finish();
                    // Opens the level 3 screen of Clases6 after this activity is finished.
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_3.class));


                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Until show() is called, the listeners above are wired but nothing appears.
            dialog.show();
        }

    }
}
