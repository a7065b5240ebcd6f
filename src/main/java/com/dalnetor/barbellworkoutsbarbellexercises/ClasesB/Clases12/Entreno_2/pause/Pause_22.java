/*
 * Runs a one-minute rest countdown before the next exercise in a fixed workout sequence, showing
 * that exercise's name and looping animation plus a bottom banner ad. onCreate wires everything: a
 * countdown ticking every 100 ms updates a seconds label and a progress bar, and when it ends it
 * may whistle and speak the exercise name, then opens MainActivity22 and clears the task. The
 * isPaused and isCanceled flags are shared by the timer and the buttons: pause, info, share, close
 * and back set isPaused so the next tick stops the timer, while continue builds a new timer from
 * timeRemaining. The left and right arrows leave at once for MainActivity21 or MainActivity22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Rest length in seconds, set to 60 in onCreate; it sets the first timer's length and is also
     * the divisor for every progress value, including after a resume.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read on every tick: if either is true the running timer stops itself. Continue clears both;
     * leaving the screen sets isCanceled.
     */
    private boolean isPaused = false, isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; continue restarts from this value, so
     * only accepted ticks may overwrite it.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so continue can cancel it before creating a replacement.
     */
    private CountDownTimer countDownTimer;

    /**
     * ejercicioName is spoken when the rest ends and on the right arrow; ejercicio0Name is spoken
     * on the left arrow.
     */
    String ejercicioName,ejercicio0Name, ejercicioGif, ejercicioVideo, ejercicioDesc;
    private GifImageView gifImageView;

    private AdView mBottomBanner;

    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixing portrait keeps a rotation from recreating the activity, which would run onCreate
        // again and start a second countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_10);

        ejercicioName = getResources().getString(R.string.barra_m9_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        // The animation is read from the app's assets by this file name, and the same name is
        // passed to the detail screen.
        ejercicioGif = "barra_m9_8.gif";
        ejercicioVideo = "ZKWJK4TNk4k";

        final TextView textViewTitulo = findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The whole asset is read into memory and handed to the view; if it cannot be opened the
        // exception is swallowed and no animation is shown.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);


        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isPaused halts the countdown before the detail screen opens; it stays
                // halted after returning until continue is pressed, even though onStart restarts
                // the animation.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Supplies the "pito" and "voz" flags read later; each counts as true when it has never
        // been stored.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Sixty seconds, so the timer below is 60 × 1000 = 60000 ms.
        duration = Integer.parseInt("60");

        progressBar =  findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees draws it mirrored, so it drains from the opposite end.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Created once here; every later callback only queues phrases on this instance.
        ttsManager.init(Pause_22.this);

        long timer = duration * 1000;

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno2(Pause_22.this);

            }
        });



        // Ticks every 100 ms; the label uses integer division, so 59999 ms left shows 59.
        countDownTimer = new CountDownTimer(timer, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // With duration 60 the divisor is 600, so 45000 ms left gives 75 and 30000 ms
                    // gives 50.
                    progressBar.setProgress(progress);
                    // Saved on each accepted tick so a later resume continues from what was last
                    // shown.
                    timeRemaining = millisUntilFinished;
                } else {
                    // When a flag is set the tick updates neither the display nor timeRemaining
                    // and calls cancel(), so continue resumes from the last value shown.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }


                if (sharedPref.getBoolean("voz", true)) {
                    String msgEnglish = ejercicioName;
                    ttsManager.initQueue(msgEnglish);
                }

                progressBar.setProgress(0);

                // finishAffinity closes this activity together with those beneath it in the task
                // that share its affinity, so back from MainActivity22 does not return here; zero
                // transition animations make the switch instant.
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The exit dialog opens with the countdown halted; its continue button only
                // dismisses it, so the timer resumes only through the on-screen continue button.
                new Pause_22.DialogCerrarRutina(Pause_22.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed plain-text store link through the system chooser; the countdown
                // is halted first, as with the other overlays.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The spoken confirmation is queued before the timer restarts, and only when the
                // "voz" flag is on.
                if (sharedPref.getBoolean("voz", true)) {
                    String msgEnglish = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(msgEnglish);
                }

                gifImageView.startAnimation();

                // Both flags must be cleared, or the new timer's first tick would see them and
                // cancel itself.
                isPaused = false;
                isCanceled = false;

                // Each resume builds a fresh timer from the saved time. Any timer still running is
                // cancelled first, so only one runs.
                long temp = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement runs only for the saved time, but progress still divides by the
                // full duration, so the bar continues where it stopped: 30000 ms left resumes at
                // 50.
                countDownTimer = new CountDownTimer(temp, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String msgEnglish = ejercicioName;

                            ttsManager.initQueue(msgEnglish);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);

                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag takes effect on the running timer's next tick, at most about 100 ms
                // later.
                gifImageView.stopAnimation();

                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String msgEnglish = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(msgEnglish);
                }

            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the old timer cancels on its next tick instead of reaching
                // onFinish and opening MainActivity22 after this screen has closed.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String msgEnglish = ejercicio0Name;
                    ttsManager.initQueue(msgEnglish);
                }


                // Goes back to the previous exercise. Only finish() is used here, so activities
                // beneath this one in the task stay.
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the pause; the flags stop the old timer so it cannot launch
                // MainActivity22 a second time.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String msgEnglish = ejercicioName;
                    ttsManager.initQueue(msgEnglish);
                }


                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();

            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: started here and stopped in onStop. The countdown is
        // not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly; it shows the exit confirmation and halts the countdown, as
        // the close button does.
        new Pause_22.DialogCerrarRutina(Pause_22.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A non-static inner class so its listeners can set isCanceled and call finish and
     * startActivity on the enclosing activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, back or a tap outside closes the dialog, the same as the close
            // icon and the continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            final ImageView salirX = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            salirX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes the timer stop on its next tick, so it cannot open the next
                    // exercise after the user has left for the workout screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno2.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }
    /**
     * Builds an ad request that includes the test-device id, loads it into the banner, then
     * attaches a listener whose two callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest bottomRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bottomRequest);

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
    public  void onResume(){
        super.onResume();
        // Forwards the activity lifecycle to the banner; the null check covers a banner that was
        // never found in the layout.
        if (mBottomBanner!= null){
            mBottomBanner.resume();
        }
    }
    @Override
    public  void onPause(){
        super.onPause();
        if (mBottomBanner!= null){
            // Pausing the banner here pairs with the resume in onResume each time the activity
            // leaves the foreground.
            mBottomBanner.pause();
        }
    }
    @Override
    public  void onDestroy(){
        super.onDestroy();
        if (mBottomBanner!= null){
            // Destroying the banner releases the ad view when the activity goes away.
            mBottomBanner.destroy();
        }
    }



}
