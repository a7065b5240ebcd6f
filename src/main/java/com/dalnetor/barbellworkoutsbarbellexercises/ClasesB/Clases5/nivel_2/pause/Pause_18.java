/*
 * Runs the rest countdown shown before one exercise of a superset. The screen shows that
 * exercise's name and looping GIF, counts down 10 seconds as a number and a progress bar, then may
 * whistle, speaks the exercise name and opens MainActivity18 while finishing this task's
 * activities. Every button and the back key share the isPaused and isCanceled flags with the
 * running CountDownTimer. A timer that sees either flag on a tick cancels itself. The continue
 * button starts a new timer from timeRemaining, the value saved on the last unpaused tick. The
 * previous and next buttons leave early for MainActivity17 or MainActivity18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Rest activity locked to portrait; all timer, voice and navigation wiring happens in onCreate,
 * and the lifecycle methods only drive the GIF and the ad banner.
 */
public class Pause_18 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;
    private TextView textView;
    /**
     * Countdown length in whole seconds; it is the base both for the timer length and for scaling
     * remaining milliseconds to the progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicio0Name;
    private ProgressBar progressBar;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share and close actions; a running timer reads it on each tick and
     * cancels itself while it is true.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen (previous, next, exit); cleared again by the continue
     * button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; the continue button uses it as the length of
     * the replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds the currently running timer so the continue button can cancel it before starting a new
     * one.
     */
    private CountDownTimer countDownTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // The previous exercise's name, spoken only by the previous button; ejercicioName is the
        // upcoming exercise, spoken when the rest ends or is skipped.
        ejercicio0Name = getResources().getString(R.string.barra_m8_4);
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //----------------------------------------------- Visualización de Ejercicios-----------------------------------------------------//

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into a byte array for GifImageView; if opening or reading
        // fails the exception is swallowed and the view shows nothing.
        InputStream stream = null;
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer18 = findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        // Tints this screen's position marker so it appears highlighted.
        ejer18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_05);

//----------------------------------------------- Visualización del Dialogo Info-----------------------------------------------------//
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; the timer stops itself on its
                // next tick and only the continue button restarts it.
                isPaused = true;
                Intent mIntent = new Intent(Pause_18.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titu);
                mIntent.putExtra("desc", des);
                mIntent.putExtra("gif", g);
                mIntent.putExtra("video", v);
                startActivity(mIntent);

            }
        });

        //----------------------------------------------- BANNER -----------------------------------------------//

        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //----------------------------------------------- Comienza el Timer-----------------------------------------------------//
        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 10 seconds, so milliInFuture below is 10 × 1000 = 10000 ms.
        duration = Integer.parseInt("10");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips its drawing direction, so the shrinking progress
        // empties from the opposite side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is set up before the timer starts, since later ticks and buttons queue
        // speech through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long milliInFuture = duration * 1000;

        //----------------------------------------------- Visualización del Dialogo Info-----------------------------------------------------//
        final ImageView info_clases_default = (ImageView) findViewById(R.id.buttonInfoClases);
        info_clases_default.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is created for its side effect; the timer stays paused after it
                // closes until continue is pressed.
                new DialogInfoSuperSet(Pause_18.this);
            }
        });

        // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(milliInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                // The flags are read here rather than cancelling from the buttons, so pausing
                // needs no timer reference; once either is set, the timer cancels itself and the
                // display keeps its last value.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 7350 ms left shows as "7".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Divides by duration × 10 to get a percentage: with duration 10, 7350 / 100 =
                    // 73, and the full 10000 ms gives 100.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // Whistle and voice preferences both default to true when never set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //Decir el nombre del ejercicio antes de entrar al siguiente
                if(sharedPref.getBoolean("voz",true)){
                    // The upcoming exercise's name is both the text spoken and the utterance id
                    // handed to initQueue.
                    String utteranceId = ejercicioName;
                    ttsManager.initQueue(utteranceId);
                }
                progressBar.setProgress(0);

                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, so the workout screen that follows opens without earlier
                // screens behind it.
                Intent mIntent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(mIntent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        //--------------------------------- BOTON CERRAR ---------------------------------//

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the exit confirmation and pauses; dismissing the dialog does not resume,
                // the user must press continue.
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //--------------------------------- BOTON SHARE ---------------------------------//
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text message through the system chooser, pausing the timer first.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(
                        Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
        //--------------------------------- BOTON CONTINUAR ---------------------------------//

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks the resume cue before the countdown restarts.
                if(sharedPref.getBoolean("voz",true)){
                    String utteranceId = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(utteranceId);
                }
                gifImageView.startAnimation();
                // Both flags are cleared, or the new timer would cancel itself on its first tick.
                isPaused = false;
                isCanceled = false;

                // Starts a fresh countdown from the saved remainder. Any timer still running is
                // cancelled first, so only one runs. duration is unchanged, so the progress stays
                // on the same 0–100 scale as before the pause.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    // Same tick logic as the first timer, so timeRemaining keeps updating and a
                    // later pause and resume work again.
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Ends the rest the same way as the first timer, opening MainActivity18 and
                    // finishing this task's activities.
                    public void onFinish() {
                        //Decir el nombre del ejercicio antes de entrar al siguiente
                        if(sharedPref.getBoolean("voz",true)){
                            String utteranceId = ejercicioName;
                            ttsManager.initQueue(utteranceId);
                        }

                        progressBar.setProgress(0);
                        Intent mIntent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(mIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //--------------------------------- BOTON PAUSA ---------------------------------//

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set; the running timer notices it on its next tick and cancels
                // itself, keeping timeRemaining for the continue button.
                isPaused = true;
                if(sharedPref.getBoolean("voz",true)){
                    String utteranceId = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(utteranceId);
                }
            }
        });

        //--------------------------------- BOTON PREVIOUS ---------------------------------//

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer stops on its next tick instead of later
                // reaching onFinish and opening another screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String utteranceId = ejercicio0Name;
                    ttsManager.initQueue(utteranceId);
                }

                // Returns to the previous exercise's screen; only this activity is finished,
                // unlike the end of the countdown.
                Intent mIntent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(mIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //--------------------------------- BOTON NEXT ---------------------------------//


        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String utteranceId = ejercicioName;
                    ttsManager.initQueue(utteranceId);
                }

                // Skips the rest of the countdown and goes straight to the upcoming exercise.
                Intent mIntent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(mIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF is restarted whenever the activity becomes visible again and stopped in onStop,
        // so it does not animate off-screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

//----------------------------------------------- BACK KEY -----------------------------------------------------//

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation through the exit dialog instead of closing the
        // screen, and pauses the countdown meanwhile.
        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //----------------------------------------------- DIALOGO Cerrar Rutina -----------------------------------------------------//

    private class DialogCerrarRutina {

        /**
         * Building this object shows the dialog at once; callers discard the instance and use it
         * only for that effect.
         */
        private DialogCerrarRutina(Context mContext) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog like the close and continue
            // buttons; none of them clears isPaused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Setting isCanceled stops the paused timer for good before the activity
                    // finishes and the class screen opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_2.class));
                }
            });

            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //banner
    private void setUpBottomBanner() {
        // The builder registers DEVICE_ID as a test device, so that device is served test ads
        // instead of live ones.
        AdRequest adRequest = new AdRequest
                .Builder().addTestDevice(Pause_18.DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so a loaded or closed ad changes nothing on this screen.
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
        // The banner is forwarded the activity's resume, pause and destroy calls; the null checks
        // cover the case where the view was never found.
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

    /* Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
