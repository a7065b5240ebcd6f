/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise title and an
 * animation loaded from assets, counts down 35 seconds on a text label and a progress bar, and
 * then moves on to a pause screen. The startup code and the resume button share one CountDownTimer
 * field. The pause, info, share, close and back actions set the isPaused flag, and the timer
 * cancels itself on its next tick, while timeRemaining keeps the last remaining time for the
 * resume button to restart from. The side buttons and the end of the countdown replace this
 * activity with a pause screen and announce the change aloud when the voice preference is on. A
 * dialog lets the user leave the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TextView textView;
    /**
     * Length of the exercise in seconds. It is set once in onCreate and used both for the starting
     * timer length and to scale remaining milliseconds into progress.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every action that interrupts the exercise. The timer does not stop at once; it
     * cancels itself on its next tick while this is true, and only the resume button clears the
     * flag.
     */
    private boolean isPaused = false;
    /**
     * Set before leaving for another screen, so any later tick cancels the timer. Only the resume
     * button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It starts at 0 and is the length
     * the resume button gives its new timer.
     */
    private long timeRemaining = 0;
    private AdView mBottomBanner;
    private CountDownTimer countDownTimer;



    /**
     * Texts for the current exercise. The name is used for the title and for speech, the next
     * exercise's name only for speech, and the animation file, video id and description are passed
     * to the detail screen.
     */
    String ejercicioName;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo ="bvY1J1KyBLQ";
        ejercicioNext = getResources().getString(R.string.barra_m8_5);
        ImageView text = (ImageView)findViewById(R.id.image);
        text.setImageResource(R.drawable.clases_b_10);
        TextView title = (TextView)findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView =(GifImageView)findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array because GifImageView is given the GIF as
        // bytes. If opening or reading fails, the exception is caught, setBytes is skipped and
        // onCreate carries on.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] gifByte =  IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(gifByte);
            gifImageView.startAnimation();

        } catch (IOException e) {
            e.getStackTrace();
        }
        // Final copies so the anonymous click listener below can put them into the detail screen's
        // extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif =ejercicioGif;
        final String video =ejercicioVideo;
        ImageView imagenClaseEntreno_10_2 = (ImageView)findViewById(R.id.ejer18);
        imagenClaseEntreno_10_2.setImageResource(R.drawable.ic_tool_8);

        LinearLayout Info = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen pauses the animation and the countdown. On return, onStart
        // restarts only the animation, so the timer stays paused until the resume button is
        // pressed.
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this,DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);

                startActivity(intent);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first timer runs 35 × 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses before creating the info dialog, so the countdown stops on its next tick
                // and stays stopped until resume.
                new DialogInfoClase10Entreno10(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView buttonSiguiente = (ImageView)findViewById(R.id.continuar);
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Método para reiniciar gif
                gifImageView.startAnimation();

                // Clearing both flags lets the new timer's ticks update the screen again.
                isPaused = false;
                isCanceled = false;

                // Define a new countdown timer that subtracts 100ms from the total time
                long remainingTime = MainActivity18.this.timeRemaining;
                // Any earlier timer is cancelled first. Otherwise a timer that is still running,
                // for example when resume is pressed without a pause, would keep ticking next to
                // the new one, and both would write timeRemaining and finish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the saved remainder with the same formulas as the first timer. For
                // example, a tick with 12400 ms left shows 12 and progress 12400 / 350 = 35.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity18.this.timeRemaining = millisUntilFinished;
                        } else {
                            // This cancel is what actually stops the countdown after an
                            // interruption. timeRemaining is not updated on this tick, so it keeps
                            // the last unpaused value.
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The voice preference counts as on when it was never set. The same key guards
                // every spoken prompt in this class.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView buttonPause = (ImageView)findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing leaves the timer object in place; resume later replaces it with one
                // built from timeRemaining.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }

                isPaused = true;
            }
        });


        ImageView imagenLeft = (ImageView)findViewById(R.id.left);
        imagenLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before leaving, so a tick that still arrives cancels the
                // timer instead of updating views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioName = MainActivity18.this.ejercicioName;
                    // Left announces the pause followed by this exercise's own name, while right
                    // and the end of the countdown announce the next exercise's name.
                    ttsManager.initQueue(pausa  + ejercicioName);
                }

                // Left opens Pause_18. finish() removes this screen so back from the pause screen
                // does not return here, and the zero transition arguments switch screens without
                // animation.
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imagenRight = (ImageView)findViewById(R.id.right);
        imagenRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNext = MainActivity18.this.ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioNext);
                }

                // Right opens Pause_19, the same target as the end of the countdown.
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor (see DialogCerrarRutina).
                // The exercise is paused while it is open and stays paused after Continuar or the
                // close icon.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Btn botón compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing pauses the exercise like the other interruptions, and the chooser lets
                // the user pick the app that receives the fixed plain-text message.
                gifImageView.stopAnimation();
                isPaused = true;


                //Aquí el texto a compartir
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn rotated by 180 degrees; its progress falls as time runs out.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Init text to speech
        ttsManager = new TTSManager();
        // The speech manager is created after the button listeners are set; those listeners only
        // use it when clicked.
        ttsManager.init(this);

        // 35 seconds give 35000 ms, with ticks requested every 100 ms.
        long durationInMillis = duration * 1000;
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration × 10 = 350, so 35000 ms left gives 100 and 17500 ms
                    // gives 50. Progress is the percentage of the full exercise time still left.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

    }

    /**
     * Restarts the animation whenever the activity becomes visible again, such as after the detail
     * screen. The countdown is not resumed here.
     */
    protected void onStart() {
        super.onStart();

        //Método para reiniciar gif
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();

        //Método para parar el gif
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. Instead it opens the
        // leave-routine dialog and pauses, like the close button.
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish. It resets the bar, plays the optional whistle and
     * prompt, and always moves on to Pause_19, finishing this screen.
     */
    private void onCountdownFinish() {
        // Reset UI
        progressBar.setProgress(0);

        // Plays the sound
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle has its own preference key, also on by default.
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicioNext = this.ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioNext);
        }

        Intent intent = new Intent(this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();




    }


    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device, so that device receives test ads.
        final AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice(DEVICE_ID)
                        .build();

        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so ad events change nothing on screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdClosed() {

            }
        });
    }


    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    /**
     * Builds and shows the leave-routine dialog entirely in its constructor, so creating an
     * instance is enough. Its buttons use the outer activity's flags and finish().
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {

            final Dialog cuadro = new Dialog(context);

            cuadro.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the close icon and
            // Continuar, leaving the exercise paused.
            cuadro.setCancelable(true);
            cuadro.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            cuadro.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) cuadro.findViewById(R.id.buttonCerrar);
            Button salir = (Button) cuadro.findViewById(R.id.buttonSalir);
            Button continuar = (Button) cuadro.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cuadro.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Salir marks the timer as canceled so pending ticks stop it, opens the
                    // routine's Clase10ActivityEntreno10 screen, dismisses the dialog and finishes
                    // this activity.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno10.class);
                    startActivity(intent);
                    cuadro.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cuadro.dismiss();
                }
            });

            cuadro.show();
        }
    }
}
