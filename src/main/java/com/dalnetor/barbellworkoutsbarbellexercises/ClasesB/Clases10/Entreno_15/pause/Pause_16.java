/*
 * Runs a 60-second rest countdown before the next exercise: it shows that exercise's title,
 * looping GIF and info, and then opens the next exercise screen. A CountDownTimer ticks every 100
 * ms, updates a seconds label and a progress bar, and records the remainder in timeRemaining.
 * Pausing actions never cancel the timer directly; they set isPaused, and the timer cancels itself
 * on its next tick. Continue clears the flags and starts a fresh timer from timeRemaining. When a
 * timer finishes, the first one may whistle and either may speak the next exercise's name,
 * depending on preferences, and then it starts MainActivity16 and finishes the task's affinity
 * stack. The arrow buttons jump to MainActivity15 or MainActivity16 at once, and the ad banner
 * follows the activity lifecycle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    /**
     * Started in onStart, stopped in onStop, and stopped by every action that pauses the
     * countdown; continue starts it again.
     */
    private GifImageView gifImageView;

    /**
     * Polled by each timer tick rather than acted on directly, so a pause takes effect within one
     * 100 ms tick and the running timer cancels itself then.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through an arrow or the exit dialog, so a timer still running stops at its
     * next tick instead of reaching onFinish and opening another screen.
     */
    private boolean isCanceled = false;

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Pause length in seconds; besides building the timer length it is the divisor that turns
     * milliseconds into a 0–100 progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Last remainder in milliseconds written by a tick, and the length continue gives its new
     * timer; it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Spoken when the left arrow goes back to MainActivity15, while ejercicioName is the exercise
     * shown here and announced when moving on to MainActivity16.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The next exercise's name, description, GIF asset and video id are fixed here and later
        // handed to the detail screen by the info button.
        ejercicio0Name = getResources().getString(R.string.barra_m3_4);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory for the GIF view; if it cannot be opened or
            // read, the IOException is swallowed and the view stays without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView imageView = findViewById(R.id.ejer16);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but replaces its colours with colorRojo, which marks this
        // step in the row of exercise icons.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView2 = findViewById(R.id.image);
        int image = R.drawable.clases_b_10 ;
        imageView2.setImageResource(image);

        // The click listener below builds its extras from these captured copies.
        final String finalNameEjercicio = ejercicioName;
        final String finalejercicioDesc = ejercicioDesc;
        final String finalejercicioGif = ejercicioGif;
        final String finalejercicioVideo = ejercicioVideo;


        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen only pauses the countdown; coming back does not restart it,
        // the continue button must be tapped.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalNameEjercicio);
                intent.putExtra("desc", finalejercicioDesc);
                intent.putExtra("gif", finalejercicioGif);
                intent.putExtra("video",finalejercicioVideo);
                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa =  findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Preferences are read again at every finish and button press, so changes to "pito" or
        // "voz" made while paused still apply; a missing key counts as enabled.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // With "60" the pause lasts 60 s, giving durationMs 60000 and a progress divisor of 600.
        String duracion = "60";
        duration = Integer.parseInt(duracion);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees mirrors the bar, so as the progress value falls from 100 to 0 it
        // empties from the other side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(Pause_16.this);
        // int arithmetic: 60 * 1000 = 60000, which is then widened to long.
        final long durationMs = duration * 1000;

 ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Building the dialog object shows it; the countdown is paused before it appears.
                new DialogInfoClase10Entreno15(Pause_16.this);
            }
        });
        countDownTimer = new CountDownTimer(durationMs, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59999 ms shows "59" and the final partial
                    // second shows "0".
                    textView.setText("" + (millisUntilFinished / 1000));
                    // remaining time as a percentage of the whole pause
                    int progress = (int) (millisUntilFinished / (duration*10));
                    // For example 30000 ms left gives 30000 / 600 = 50, half the bar.
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }


            // The whistle and the voice are each controlled by their own preference; after that
            // the next exercise opens with no transition animation.
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String textcb = ejercicioName;
                    ttsManager.initQueue(textcb);
                }

                progressBar.setProgress(0);
                Intent nextActivity = new Intent(Pause_16.this, MainActivity16.class);
                Pause_16.this.startActivity(nextActivity);
                Pause_16.this.overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so back from the next exercise does not return to this
                // pause.
                Pause_16.this.finishAffinity();
            }

        }.start();


        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor, and the countdown stays paused
                // whether it is dismissed or not.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_16.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text ACTION_SEND offered through a chooser; the countdown is paused first
                // so it does not expire while another app is in front.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping continue while the timer is running also works: the old timer is
                // cancelled and the new one starts from the last recorded remainder.
                if(sharedPref.getBoolean("voz", true)){
                    String textcb = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textcb);
                }


                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them and cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Resuming always builds a fresh timer from the saved remainder. The old one is
                // cancelled first, so only one timer runs.
                long local = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(local , 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + (millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    // Unlike the first timer, this finish only speaks the exercise name and plays
                    // no whistle.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent nextActivity = new Intent(Pause_16.this, MainActivity16.class);
                        Pause_16.this.startActivity(nextActivity);
                        Pause_16.this.overridePendingTransition(0, 0);
                        Pause_16.this.finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only sets the flag; the running timer cancels itself on its next tick, and
                // timeRemaining keeps the value from the last tick before that.
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)){
                    String textcb = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textcb);
                }

            }
        });

        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the current timer cancels itself, and finish removes only
                // this screen before moving back.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent nextActivity = new Intent(Pause_16.this, MainActivity15.class);

                Pause_16.this.startActivity(nextActivity);
                Pause_16.this.overridePendingTransition(0, 0);
                Pause_16.this.finish();
            }
        });

        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the rest of the pause; unlike the timer's own finish this uses finish, not
                // finishAffinity.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent nextActivity = new Intent(Pause_16.this, MainActivity16.class);

                Pause_16.this.startActivity(nextActivity);
                Pause_16.this.overridePendingTransition(0, 0);
                Pause_16.this.finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so the GIF animates again even while the
        // countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it pauses the countdown and asks through the close dialog
        // instead.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_16.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A constructor-only helper: creating it builds and shows the dialog, and its buttons read and
     * write the outer activity's flags.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){

            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses the dialog just like the close and continue
            // buttons, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops any timer still running before this screen finishes
                    // and the class overview activity opens.
                    isCanceled = true;

                    Pause_16.this.finish();
                    Pause_16.this.startActivity(new Intent(Pause_16.this.getApplicationContext(), Clase10ActivityEntreno15.class));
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

    private void setUpBottomBanner() {
        // The banner request lists DEVICE_ID as a test device, then loads into the view found in
        // onCreate.
        AdRequest adRequest = new AdRequest.Builder()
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
        // Each lifecycle step is passed on to the AdView so that it pauses while the screen is
        // hidden and releases its resources on destroy; the null checks skip this if the banner
        // view was not found.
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

}
