/*
 * Runs a ten-second rest between two exercises of a giant set. It shows the next exercise's title
 * and animated gif, counts down with a number and a progress bar, and speaks cues if enabled. When
 * the countdown ends it opens the next exercise screen and clears the task. The click handlers and
 * the timer callbacks share the isPaused and isCanceled flags: a handler sets them, and the
 * running timer cancels itself on its next tick. timeRemaining keeps the last accepted tick so the
 * continue control can start a fresh timer from that point. The close and back controls open a
 * confirmation dialog, and the ad banner follows the activity's lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Identifier that setUpBottomBanner passes to the ad request builder as a test device.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * When set by any handler, the next timer tick cancels that timer instead of updating the
     * display.
     */
    private boolean isPaused = false;
    /**
     * Set by handlers that leave this screen; like isPaused, it makes the next tick cancel the
     * timer.
     */
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds at the last tick that was shown; it starts at 0 and is the starting
     * length for the timer built by the continue control.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * Name of the previous exercise, spoken when the user goes back to it.
     */
    String ejercicio0Name;
    /**
     * Passed unchanged to the detail screen under the "video" extra.
     */
    String ejercicioVideo;
    private int duration;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);


        ejercicio0Name = getResources().getString(R.string.barra_m7_4);
        ejercicioName = getResources().getString(R.string.barra_m7_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_10);
        ejercicioGif = "barra_m7_10.gif";
        ejercicioVideo = "Ai2nNHpF-VI";
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);

        // asignar a imageview la magen del gif
        byte[] bytes = null;
        try {
            // The gif comes from the app's assets; if opening or reading it throws IOException,
            // the error is swallowed and the view simply shows no animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //pintar icono ejercicios
        ImageView ejercicios = findViewById(R.id.ejer18);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Set the image resource for the ImageView
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_04);

        // abrir cuadro de texto con detalles al ejercicio************************************************

        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the rest, so the timer stops on its next tick
                // and waits for the continue control.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                // Put the texts as extras in the Intent
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                // Start the new activity
                startActivity(intent);
            }
        });

        // AdView **********************************************************************************
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Texto pausa
        final TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //TIMER *************************************************************************************

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed here rather than read from preferences, so duration is 10 and
        // millisInFuture below is 10,000 ms.
        String duracionPausa = "10";
        duration = Integer.parseInt(duracionPausa);

        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar fills from the opposite end of its normal direction.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(Pause_18.this);

        // Multiplying by a long literal does the arithmetic in long, so a large duration can't
        // overflow int.
        long millisInFuture = duration * 1000L;
        final ImageView info_gym = findViewById(
                R.id.buttonInfoClases);

        info_gym.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Building the dialog object is enough to show it; the pause flag keeps
                        // the countdown stopped while it is open.
                        DialogInfoGiantSet cdd = new DialogInfoGiantSet(Pause_18.this);
                    }
                });

        // Ticks every 100 ms; l is used as the remaining milliseconds.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long l) {
                if (!isPaused && !isCanceled) {
                    // Update the timer
                    textView.setText(String.valueOf(l / 1000) );
                    // For duration 10 this is l / 100: at l = 7,350 the progress is 73, falling
                    // toward 0 as the rest runs out.
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                } else {
                    // The handler that set a flag doesn't hold the timer, so the timer stops
                    // itself here and timeRemaining keeps the value from the previous tick.
                    this.cancel();
                }
            }

            public void onFinish() {

                // Both sound preferences default to true, so a missing key means the whistle and
                // the voice are on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String txt = ejercicioName;
                    ttsManager.initQueue(txt);
                }


                progressBar.setProgress(0);

                // Start the new activity
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                // No transition animation
                overridePendingTransition(0, 0);

                // Finishes this activity and the ones below it in the task, so back from the next
                // exercise doesn't return to this rest or earlier screens.
                finishAffinity();
            }

        }.start();

        //CERRAR*********************************************************************************************
        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the dialog and pausing go together; the timer stays stopped until the
                // user picks exit or uses the continue control.
                DialogCerrarRutina cdd = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //SHARE*************************************************************************************
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing keeps the rest from running out while the share chooser is in front.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        //CONTINUAR********************************************************************************
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Speaks the resume cue before the countdown restarts.
                        if (sharedPref.getBoolean("voz", true)) {
                            String txt = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(txt);
                        }


                        gifImageView.startAnimation();
                        // Both flags must be cleared before the new timer starts, or its first
                        // tick would see them and cancel it at once.
                        isPaused = false;
                        isCanceled = false;

                        // This restarts the countdown from the last saved tick. Any timer already
                        // running is cancelled first, so only one runs.
                        long millisInFuture = timeRemaining;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Example: after a pause at 6,400 ms, this timer runs 6,400 ms, shows 6,
                        // and the bar resumes at 64 because progress still divides by the full
                        // duration.
                        countDownTimer = new CountDownTimer(millisInFuture, 100) {

                            public void onTick(long l) {
                                if (!isPaused && !isCanceled) {
                                    // Update the timer
                                    textView.setText(String.valueOf(l / 1000));
                                    // Same scaling as the first timer, so the bar continues from
                                    // the same fraction instead of refilling.
                                    int progress = (int) (l / (duration * 10));
                                    progressBar.setProgress(progress);
                                    timeRemaining = l;
                                } else {
                                    this.cancel();
                                }
                            }

                            public void onFinish() {

                                // Only the voice cue is checked here before moving on to the next
                                // exercise.
                                if (sharedPref.getBoolean("voz", true)) {
                                    String txt = ejercicioName;
                                    ttsManager.initQueue(txt);
                                }

                                progressBar.setProgress(0);
                                // Start the new activity
                                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                                startActivity(intent);
                                // No transition animation
                                overridePendingTransition(0, 0);

                                // Clears the task the same way as the first timer's finish.
                                finishAffinity();
                            }

                        }.start();
                    }
                });

        //PAUSA***************************************************************************************
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer isn't cancelled directly; the flag makes it stop on its next tick, and
                // only the continue control starts a new one.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String txt = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(txt);
                }


            }
        });

        //ANTERIOR****************************************************************************************
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isPaused = true;
                                        // Setting both flags stops the running timer on its next
                                        // tick, so it can't also open the next exercise after this
                                        // screen closes.
                                        isCanceled = true;

                                        if (sharedPref.getBoolean("voz", true)) {
                                            // Announces the previous exercise, the one this
                                            // handler returns to.
                                            String txt = ejercicio0Name;
                                            ttsManager.initQueue(txt);
                                        }

                                        Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                                        startActivity(intent);
                                        // No transition animation
                                        overridePendingTransition(0, 0);
                                        // Only this activity is finished here, unlike the timer's
                                        // finishAffinity, so screens below it in the task stay.
                                        finish();
                                    }
                                }
        );

        //SIGUIENTE**************************************************************************************
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause: the flags stop the timer, and the next exercise
                // opens right away.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String txt = ejercicioName;
                    ttsManager.initQueue(txt);
                }

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                // No transition animation
                overridePendingTransition(0, 0);

                // Only this screen is finished, so the task below is left as it is.
                finish();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the gif when the screen becomes visible again; the countdown stays stopped
        // until the continue control is used.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it pauses and asks
        // through the dialog instead.
        DialogCerrarRutina cdd = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // Builds an ad request that marks DEVICE_ID as a test device, then loads it into the
        // bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so loading or closing an ad changes nothing on this
        // screen.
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
        // The banner's pause, resume and destroy follow the activity's own lifecycle callbacks.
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
     * Creating an instance builds and shows the exit confirmation at once; callers don't keep the
     * object.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside also dismisses it, with the same effect as
            // the close and continue buttons.
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing alone doesn't clear isPaused, so the countdown stays stopped
                    // until the continue control is used.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the flag makes a running timer cancel itself on its next tick
                    // instead of opening the next exercise after the user has exited.
                    isCanceled = true; // Stop the countdown
                    finish();
                    // Leaves the workout and opens the level screen; this activity is already set
                    // to finish.
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));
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
}
