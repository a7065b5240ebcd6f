/*
 * Runs a 60-second rest countdown before an exercise. It shows the exercise title, a looping GIF
 * read from assets, a banner ad and a row of controls, and it can read the exercise name aloud.
 * The timer callbacks and the click handlers share the isPaused and isCanceled flags. Any pausing
 * action sets a flag, and the next onTick sees it and cancels the timer, while timeRemaining keeps
 * the last ticked value. Continue builds a new timer from timeRemaining. When a timer finishes, it
 * opens MainActivity18 and clears the task with finishAffinity, while the left and right arrows
 * jump to MainActivity17 or MainActivity18 at once.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    public final static String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";
    /**
     * Created and initialised in onCreate; every spoken prompt on this screen goes through its
     * initQueue.
     */
    private TTSManager ttsManager = null;
    private  AdView mBottomBanner;
    private  TextView textView;
    private  ProgressBar progressBar;
    /**
     * Rest length in seconds. It sets the timer length (duration * 1000 ms) and the progress
     * divisor (duration * 10).
     */
    private  int duration;
    private  GifImageView gifImageView;
    /**
     * Set by every action that should halt the countdown; cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Marks that the user is leaving the screen, so a running timer stops before its onFinish can
     * open MainActivity18.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last accepted tick; the resumed timer starts from this value. It
     * stays 0 until the first tick has run.
     */
    private long timeRemaining =0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    /**
     * ejercicio0Name is the name spoken when the left arrow is pressed; the other fields are
     * passed to the detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif , ejercicioVideo, ejercicio0Name; 


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name= getResources().getString(R.string.barra_m6_7);
        ejercicioName= getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array before the animation starts; if reading fails,
        // the GIF is simply left out.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // the screen works without the animation
        }

        ImageView imageView = (ImageView) findViewById(R.id.ejer18);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape (its alpha) and replaces every visible pixel with the red
        // colour.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown. On return it stays stopped until
                // the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textView3 =(TextView) this.findViewById(R.id.textPausa);
        textView3.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at "60", so the rest lasts 60 seconds.
        String durationMinutes = "60";
        duration=Integer.parseInt(durationMinutes);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees, so the bar drains in the opposite direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Computed in int arithmetic and then widened: 60 * 1000 = 60000 ms.
        long duration2 = duration*1000;

        ImageView buttonINfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonINfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets isPaused so the countdown stops at its next tick while the info dialog is
                // open; closing the dialog does not resume it.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno9 dialog = new DialogInfoClase13Entreno9(Pause_18.this);

            }
        });

        // First timer, started with the full 60000 ms and 100 as its step.
        countDownTimer = new CountDownTimer(duration2, 100) {

            public void onTick(long millisUntilFinished) {

                // The timer cancels itself from inside onTick once a flag is set, so timeRemaining
                // keeps the value of the previous tick.
                if ((isPaused)||(isCanceled)){
                    cancel();
                }else{
                    // Integer division truncates, e.g. 59950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration * 10 = 600, so 60000 ms gives 100, 30000 ms gives 50 and
                    // 599 ms gives 0.
                    int progress = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }


            }

            public void onFinish() {

                // Both preferences default to true when they have never been stored.
                if (sharedPref.getBoolean("pito", true)) {

                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String miEjercicioName = ejercicioName;
                    ttsManager.initQueue(miEjercicioName);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one with the same
                // affinity in the task, so the back button cannot return into the finished rest
                // screens.
                finishAffinity();

            }
        }.start();


        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog by itself; the instance is not kept.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonCompartir = (ImageView) findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share of the app's store page, offered through a chooser. The
                // countdown pauses while the chooser is open.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        ImageView buttonCountinue = (ImageView) findViewById(R.id.continuar);
        buttonCountinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the resume prompt before the countdown restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String miWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(miWeiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resuming starts a fresh timer from the saved remaining time instead of
                // restarting the old one. The previous timer is cancelled first, so only one
                // runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // If no tick has run yet, timeRemaining is 0 and this timer starts with zero
                // length.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if ((isPaused)||(isCanceled)) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divides by the full duration, so the bar continues from where
                            // it stopped; for example, resuming at 25000 ms gives 41.
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Ends like the first timer: it resets the bar, opens MainActivity18 and
                    // clears the task with finishAffinity.
                    public void onFinish() {
                        String miEjercicioName = ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(miEjercicioName);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();

            }
        });

        ImageView buttonPause = (ImageView)findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing only sets the flag; the running timer stops itself on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String miPausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(miPausa);
                }
            }
        });


        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer stops and can never run its onFinish after this
                // screen has navigated away.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String miEjercicioName = ejercicio0Name;
                    ttsManager.initQueue(miEjercicioName);
                }

                // Goes to MainActivity17. Only this activity is finished, so the screens below it
                // stay on the back stack.
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String miEjercicioName = ejercicioName;
                    ttsManager.initQueue(miEjercicioName);
                }


                // Skips the rest of the pause and opens MainActivity18 directly.
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF each time the screen becomes visible, including after the detail or
        // share screens; the countdown stays paused until continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the exit dialog and pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Exit confirmation. Its constructor builds and shows the dialog, and its buttons write the
     * outer activity's isCanceled flag and call its finish.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closing with the X or with Continuar only dismisses the dialog. isPaused
                    // stays true, so the countdown resumes only through the continue button.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancels the timer first, then finishes this activity and opens
                    // Clase13ActivityEntreno9.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(Pause_18.this.getApplicationContext(),Clase13ActivityEntreno9.class));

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
        // Builds a banner request with a test device registered, loads it, and attaches a listener
        // whose callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("90F7571BD35A8779DEA586669D495918")
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner. Each call is guarded in case the view
        // lookup returned null.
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
