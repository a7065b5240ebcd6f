/*
 * Runs a timed rest screen before one exercise. It shows the exercise's title and an animated GIF
 * loaded from assets, then counts down 90 seconds on a number label and a flipped progress bar.
 * When the countdown ends it can whistle and speak the exercise name, then opens MainActivity19
 * and closes this activity along with those below it in the task. Pause, info, share, close and
 * back set isPaused, and the running timer cancels itself on its next tick. Continue builds a new
 * timer from timeRemaining, and the arrow buttons leave at once, setting isCanceled. A bottom
 * banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    //AllBanner
    private AdView mBottomBanner;
    /**
     * Registered as a test device in every banner request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Checked on every tick by whichever timer is running, so setting it from any listener stops
     * the countdown within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a timer still ticking cancels itself.
     */
    private boolean isCanceled = false;
    /**
     * Updated only on ticks that are not paused, so it holds the last value shown, which is where
     * Continue restarts from.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is the name spoken by the previous button; here it is loaded from the same
     * string as ejercicioName.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m1_10);
        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";

        TextView Titulo = findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory. If the asset can't be opened, the exception
            // is dropped and the screen works without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer19 = findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and fills it with R.color.colorRojo.
        ejer19.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_01);

        // info click
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout infoMain = findViewById(R.id.info);
        infoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen pauses the timer. Nothing resumes it on return, so the
                // user must press Continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }


        });

        //AllBanner
        // Admobs
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //Admobs


        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        // Default preferences hold the "pito" (whistle) and "voz" (speech) switches read below;
        // both count as on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds, and also the divisor for the progress value in both timers.
        duration = Integer.parseInt("90");

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill from the opposite side as it drains.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // TTS is started here, before the timer, so it is ready for speech at the end of the
        // countdown or on button presses.
        ttsManager.init(this);

        // 90 * 1000 gives 90000 ms; the multiply is done in int before widening to long.
        long millisInFuture = duration * 1000;

        //info
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses first, then shows DialogInfoGiantSet over this activity.
                new DialogInfoGiantSet(Pause_19.this);
            }
        });
        //info

        //cronometro
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, so 89999 ms displays as 89.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration * 10 = 900, so 90000 ms gives 100 and 45000 ms gives
                    // 50, which makes progress a percentage of the full 90 s.
                    final int progressCount = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressCount);
                    //save time remaining
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            public void onFinish() {

                // The whistle plays only when the "pito" preference is true or absent.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }
                progressBar.setProgress(0);

                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                // finishAffinity, not finish, so this activity and those below it in the task are
                // closed, leaving the exercise screen on its own.
                finishAffinity();

            }
        };
        countDownTimer.start();
        //cronometro

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before pausing, and both happen in the same click, so the
                // countdown stops while the dialog is open.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //Share button
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown and sends a plain-text link through the system
                // chooser.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //continuar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The resume phrase is spoken only when "voz" is on or unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
                gifImageView.startAnimation();
                // Both flags are cleared, so the new timer's ticks pass the check below.
                isPaused = false;
                isCanceled = false;
                // A new countdown starts from the last saved remaining time. Any earlier timer is
                // cancelled first, so only one timer updates the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs for the saved timeRemaining with the same 100 ms tick. For
                // example, pausing at 61234 ms resumes a 61234 ms countdown showing 61.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @SuppressLint("SetTextI18n")
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the full duration divisor, not the remaining time, so the bar
                            // carries on from where it stopped, e.g. 61234 / 900 = 68.
                            final int progressCount = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressCount);
                            //save time remaining
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String speech = ejercicioName;
                            ttsManager.initQueue(speech);
                        }

                        progressBar.setProgress(0);

                        // Same exit as the first timer: open the exercise screen without animation
                        // and clear the task.
                        Intent i = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);

                        finishAffinity();

                    }
                };
                countDownTimer.start();
            }
        });

        //pause
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set; the timer cancels itself on its next tick, and
                // timeRemaining keeps the last shown value for Continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }
            }
        });

        //anterior
        ImageView anterior = findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the running timer cancels on its next tick and can't reach
                // onFinish and open MainActivity19 after this screen has moved on.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicio0Name;
                    ttsManager.initQueue(speech);
                }

                // Goes back to MainActivity18. Only this activity is finished, unlike when the
                // timer ends.
                Intent i = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //siguiente
        ImageView siguiente = findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skips the rest of the pause and opens MainActivity19 at once.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }
                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The animation runs only while the activity is visible and is restarted each time it
        // becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Cerrar rutina y volver
    private class DialogCerrarRutina {

        /**
         * Builds and shows the exit confirmation dialog at once; callers don't keep the instance.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing with back or an outside touch leaves the timer paused, as the callers
            // already set isPaused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only dismisses the dialog; the countdown stays paused until Continue
                    // on the main screen.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks the screen canceled so any live timer stops, then finishes this
                    // activity and opens Clase1ActivityNivel_3.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like the close icon, this only dismisses the dialog and does not restart the
                    // timer.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    //Cerrar rutina y volver
    @Override
    public void onBackPressed() {

        // Back is handled here, so leaving the screen needs confirmation through the dialog
        // instead of closing the activity directly.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    //Admobs
    @Override
    public void onResume() {
        // Each lifecycle step is passed on to the banner, if the layout has one, so its ad pauses,
        // resumes and is released with the activity.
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

    private void setUpBottomBanner() {
        // The request lists DEVICE_ID as a test device before being built.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice(DEVICE_ID)
                        .build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd, and its handlers are empty, so ad loading and
        // closing change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

}
