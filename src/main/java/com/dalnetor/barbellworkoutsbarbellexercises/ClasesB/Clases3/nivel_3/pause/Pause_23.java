/*
 * Runs a ten-second rest countdown before the next exercise of a giant-set routine. It shows that
 * exercise's name, an animated GIF from assets and a shrinking progress bar, then opens
 * MainActivity23 when time runs out. A CountDownTimer updates the display and stores the time
 * left. The click handlers never stop the timer directly: they set the shared isPaused and
 * isCanceled flags, and the next tick reads them. The continue button rebuilds the timer from the
 * stored remainder, and other controls lead to the previous exercise, the next one or the level
 * list. Whistle and voice cues follow the "pito" and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause;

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
import android.widget.AdapterView;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {
    /**
     * Filled in onCreate: the upcoming exercise's name, description, GIF file and video id go to
     * the detail screen, while ejercicio0Name is only spoken by the left button.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioGif;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds; it sets the first timer's total (duration * 1000 ms) and is the
     * divisor that turns remaining milliseconds into a 0 to 100 percentage.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every pausing or leaving handler and cleared only by the continue button; a running
     * timer reads it on each tick and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right, or exit in the close dialog), so a timer
     * still running cancels at its next tick instead of reaching onFinish and also opening
     * MainActivity23.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last displayed tick; the continue button starts its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer; the continue button cancels and replaces it, so only the latest one
     * is referenced.
     */
    private CountDownTimer countDownTimer;
    /**
     * Sent with each ad request through addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//para que la actividad quede en vertical siempre
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        /*agregramos el id de nuestro ejercicio el cual querramos poner a funcionar*/
        ejercicio0Name = getResources().getString(R.string.barra_m3_16);
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        // Final local copy so the anonymous listeners can capture it; it shadows the field for the
        // rest of onCreate.
        final String ejercicioName = Pause_23.this.ejercicioName;
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory from assets and given to the view as bytes; if the
        // asset cannot be opened, the IOException is swallowed, no animation appears and onCreate
        // carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_03);

        // Final copies captured by the info listener below and passed as the extras titulo, desc,
        // gif and video.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Only the flag is set; the timer stops on its next tick and stays stopped after
                // returning from the detail screen until continue is pressed.
                isPaused = true;

                Intent i = new Intent(Pause_23.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo2);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at 10 seconds here; sharedPref is read only for the whistle and
        // voice switches.
        String value = "10";
        duration = Integer.parseInt(value);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it shrink from the opposite side as the percentage
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Set up before the timer starts and before any listener exists, since onFinish and the
        // click handlers all queue speech through it.
        ttsManager.init(this);

        // Multiplying by a long gives the total in milliseconds, for example 10 * 1000L = 10000
        // ms.
        long value2 = duration * 1000L;

        ImageView info_ejercicio = (ImageView) findViewById(R.id.buttonInfoClases);
        info_ejercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shows the giant-set info dialog; the rest stays paused after it closes until
                // continue is pressed.
                new DialogInfoGiantSet(Pause_23.this);
            }
        });

        countDownTimer = new CountDownTimer(value2, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing never stops the timer directly; every click handler but continue only
                // sets isPaused or isCanceled, and the next tick, at most 100 ms later, cancels
                // this timer. timeRemaining keeps the last value shown, so the continue button
                // can restart from it.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 9999 ms shows 9 and the last second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 10 the divisor is 100, so 7500 ms gives 75; the remaining time
                    // never exceeds duration * 1000 ms, which keeps the result within 0 to 100.
                    int percent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percent);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true when never set, so whistle and voice are on
                // unless switched off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName = Pause_23.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity finishes this activity together with the activities below it in
                // the task that share its affinity, so Back from MainActivity23 does not lead back
                // to this rest screen.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opening the dialog also pauses; if the dialog is dismissed, the countdown stays
                // stopped until continue is pressed.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share of a store link through the system chooser; pausing first keeps
                // the countdown from running out while the chooser is open.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView isContinue = (ImageView) findViewById(R.id.continuar);
        isContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (sharedPref.getBoolean("voz", true)) {
                    final String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The flags are cleared above before the new timer exists, because with either
                // flag still set its first tick would cancel it at once.
                long time = timeRemaining;

                // Cancelling the old timer keeps two timers from running together when continue is
                // pressed while the countdown is still going.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, restarting from the saved remainder; its
                // onFinish queues the exercise name but plays no whistle.
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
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

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String ejercicioName = Pause_23.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView isPause = (ImageView) findViewById(R.id.pausa);
        isPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Pause only sets the flag and speaks; the time left stays in timeRemaining for
                // the continue button.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }
        });

        ImageView isLeft_ejer = (ImageView) findViewById(R.id.left);
        isLeft_ejer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused = true;
                // Both flags are set so the running timer cancels itself rather than finishing and
                // opening MainActivity23 after this screen has moved on.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicio0Name = Pause_23.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicio0Name);
                }

                // Goes back to MainActivity22 after announcing ejercicio0Name; finish() closes
                // only this activity, unlike the finishAffinity used when the timer ends.
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView isRight_ejer = (ImageView) findViewById(R.id.right);
        isRight_ejer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused = true;
                // Skips the rest of the pause and opens MainActivity23 at once, with the same flag
                // handling as the left button.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName = Pause_23.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }

                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, even while the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back cannot leave directly; it opens the exit
        // dialog and pauses, like the close button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // Builds a request with DEVICE_ID marked as a test device and loads it into the bottom
        // banner; both listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // Each of these three lifecycle methods passes the same step on to the banner when it
        // exists.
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
     * Dialogo cuando el usuario abandona el ejercicio.
     */

    private class DialogCerrarRutina {
        /**
         * Constructing the object builds and shows the dialog at once; setCancelable(true) lets
         * Back or an outside touch dismiss it like the close icon.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog cuadroDialogo = new Dialog(context);
            cuadroDialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cuadroDialogo.setCancelable(true);
            cuadroDialogo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cuadroDialogo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarCuadro = (ImageView) cuadroDialogo.findViewById(R.id.buttonCerrar);
            Button cerrarRutina = (Button) cuadroDialogo.findViewById(R.id.buttonSalir);
            Button continuarRutina = (Button) cuadroDialogo.findViewById(R.id.buttonContinuar);

            cerrarCuadro.setOnClickListener(new AdapterView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cuadroDialogo.dismiss();
                }
            });

            cerrarRutina.setOnClickListener(new AdapterView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops the timer for good before this screen finishes and the
                    // level's class list opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
                }
            });

            continuarRutina.setOnClickListener(new AdapterView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused true, so the rest stays paused until the continue
                    // button is used.
                    cuadroDialogo.dismiss();
                }
            });

            cuadroDialogo.show();
        }
    }
}
