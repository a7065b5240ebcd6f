/*
 * Runs the rest countdown between two exercises of a barbell superset. It shows the next
 * exercise's title and looping GIF and counts down 70 seconds on a text label and a reversed
 * progress bar. When the count ends it may whistle and speak, then opens MainActivity17. Click
 * handlers share the isPaused, isCanceled and timeRemaining fields with the running timer: pause,
 * share, info, close and back set isPaused so the timer stops itself on its next tick, and
 * continue starts a fresh timer from timeRemaining. The left and right arrows skip straight to the
 * previous or the next exercise screen.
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

// SUPERSET

public class Pause_17 extends AppCompatActivity {
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Rest length in seconds, set once in onCreate; the progress formula and the starting
     * millisecond count are both derived from it.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by every handler that interrupts the countdown; the timer does not stop at once but
     * cancels itself inside its next onTick, so within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen for good (arrows or the exit dialog); unlike isPaused,
     * continue also clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value seen by onTick, so continue can resume from where the count stopped
     * instead of from 70 seconds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    /**
     * Name of the exercise before this rest, spoken only when the left arrow goes back to
     * MainActivity16.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced, so a rotation never recreates the activity and restarts the timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // INICIO DATOS EJERCICIO
        ejercicio0Name = getResources().getString(R.string.barra_m8_1);
        ejercicioName = getResources().getString(R.string.barra_m8_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_4);
        ejercicioGif = "barra_m8_4.gif";
        ejercicioVideo = "MN_4wRthxnE";
        // FIN DATOS EJERCICIO

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from the app assets into a byte array; if the asset can't be
        // opened the view just stays without animation.
        try {
            byte[] bytes2 = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes2);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // CHANGE COLOR IMAGE

        ImageView imageViewIcon = (ImageView) findViewById(R.id.ejer17);
        imageViewIcon.setImageResource(R.drawable.ic_ejercicios);
        imageViewIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView exercise_image = (ImageView) findViewById(R.id.image);
        exercise_image.setImageResource(R.drawable.clases_b_05);

        // Local copies the info listener puts into its Intent extras.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Opening the details screen pauses the countdown; it resumes only through the
                // continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_17.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo1);
                i.putExtra("desc", desc1);
                i.putExtra("gif", gif1);
                i.putExtra("video", video1);

                startActivity(i);

            }

        });

        // The banner field must be set before setUpBottomBanner, which loads an ad into it.
        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // INICIO TIMER

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 70, so millisInFuture below is 70 000 ms.
        duration = Integer.parseInt("70");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Turned 180 degrees so the bar visibly shrinks as the remaining progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // TTS is set up early so it can be ready when the first announcement is queued at the end
        // of the countdown or on a button press.
        ttsManager.init(this);

        long millisInFuture = duration * 1000;

        // INICIO INFO
        ImageView buttonInfoTabata = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoTabata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Besides building the superset info dialog, this pauses the countdown the same
                // way the other interrupting handlers do.
                DialogInfoSuperSet dialog = new DialogInfoSuperSet(Pause_17.this);
            }
        });
        // FIN INFO

        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            // Called about every 100 ms; a paused or cancelled flag makes the timer cancel itself
            // here instead of updating the label.
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Remaining time as a share of the full rest: the divisor is 70 × 10 = 700, so
                    // 70 000 ms gives 100, 35 000 ms gives 50 and 699 ms gives 0.
                    int progress = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved on every tick so a later resume starts from within 100 ms of where the
                    // pause hit.
                    timeRemaining = millisUntilFinished;

                }

            }

            // Reached only if no pause or cancel flag stopped the timer first.
            public void onFinish() {
                // Both "pito" (whistle) and "voz" (voice) preferences default to on when never
                // stored.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = ejercicioName;
                    ttsManager.initQueue(text1);
                }
                progressBar.setProgress(0);
                Intent mainIntent = new Intent(Pause_17.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity17.class);
                Pause_17.this.startActivity(mainIntent);
                Pause_17.this.overridePendingTransition(0, 0);
                // Closes this activity together with the activities below it in the task that
                // share its affinity, so back from MainActivity17 does not return to this rest
                // screen.
                finishAffinity();
            }
        }.start();

        //INICIO BOTONES
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // The exit dialog shows itself from its constructor; the flag set next stops the
                // countdown behind it.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share of the store listing link through the system chooser; the
                // countdown is paused first.
                Intent sendIntent = new Intent();
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }

        });


        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: says the resume phrase if voice is on, restarts the GIF and
        // clears both flags.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text4 = Pause_17.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text4);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // resume the countdown from the time left when paused
                if (countDownTimer != null) {
                    // The old timer is cancelled explicitly so two timers never tick against the
                    // same label and flags.
                    countDownTimer.cancel();
                }
                // New timer for the remaining time only; its onTick uses the same formula, so the
                // bar continues from where it stopped, not from 100.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        }

                    }

                    // Like the first timer's finish, except it speaks the exercise name only and
                    // plays no whistle.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text18 = ejercicioName;
                            ttsManager.initQueue(text18);
                        }

                        progressBar.setProgress(0);
                        Intent mainIntent = new Intent(Pause_17.this, MainActivity17.class);
                        Pause_17.this.startActivity(mainIntent);
                        Pause_17.this.overridePendingTransition(0, 0);
                        finishAffinity();

                    }

                }.start();
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Setting the flag is enough; the running timer sees it on its next tick and
                // cancels itself, keeping timeRemaining for continue.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text3 = Pause_17.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text3);
                }

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the countdown stops and can't reach onFinish and open
                // MainActivity17 after this screen has left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text2 = ejercicio0Name;
                    ttsManager.initQueue(text2);
                }

                Intent mainIntent = new Intent(Pause_17.this, MainActivity16.class);
                Pause_17.this.startActivity(mainIntent);
                Pause_17.this.overridePendingTransition(0, 0);
                // Plain finish, unlike the timer's finishAffinity, so only this activity is
                // removed from the task.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text4 = ejercicioName;
                    ttsManager.initQueue(text4);
                }

                // Skips the rest of the pause and jumps to the next exercise with the same
                // announcement the timer would give.
                Intent mainIntent = new Intent(Pause_17.this, MainActivity17.class);
                Pause_17.this.startActivity(mainIntent);
                Pause_17.this.overridePendingTransition(0, 0);
                finish();
            }
        });
        //FIN BOTONES


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF runs only while the activity is visible; onStop halts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Back does not leave right away; it shows the exit dialog and pauses the countdown instead.
     */
    @Override
    public void onBackPressed() {

        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    // INICIO AD
    //  DELCARATIONS
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Assigned in onCreate and then paused, resumed and destroyed with the activity lifecycle
     * below.
     */
    private com.google.android.gms.ads.AdView mBottomBanner;

    //  AD SETUP

    private void setUpBottomBanner() {
        // Requests are built with the device ID above registered as a test device, so that device
        // receives test ads.
        AdRequest mBottomBannerAdRequest = new AdRequest.Builder().addTestDevice(
                DEVICE_ID).build();

        mBottomBanner.loadAd(mBottomBannerAdRequest);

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

    //  AD LIFECYCLE

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that could come before onCreate has assigned the
        // banner.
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
    // FIN AD


    private class DialogCerrarRutina {

        /**
         * Builds, wires and shows the dialog right in the constructor, so creating an instance is
         * all callers need to do.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back closes the dialog and leaves the
            // countdown paused.
            dialog.setCancelable(true);
            // Clear window background so only the drawn shape of the custom layout is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //INICIO BOTON CERRAR
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; the countdown stays paused until the continue button on the
                    // main screen is pressed.
                    dialog.dismiss();
                }
            });
            //INICIO BOTON SALIR
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel flag stops the paused timer for good before the workout list
                    // activity replaces this screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_2.class));
                }
            });
            //INICIO BOTON CONTINUAR
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Shown last, after all three buttons have their listeners.
            dialog.show();
        }
    }


}
