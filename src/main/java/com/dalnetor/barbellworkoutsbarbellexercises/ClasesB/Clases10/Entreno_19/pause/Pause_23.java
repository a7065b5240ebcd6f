/*
 * Runs a 60-second rest countdown before the next barbell exercise, showing that exercise's title,
 * an animated GIF read from the app assets, a circular progress bar and a banner ad. A single
 * helper CountDownTimer drives the seconds text and the bar; the on-screen controls never stop it
 * directly but set isPaused or isCanceled, which the next tick checks before it cancels the timer.
 * Resuming builds a fresh timer from timeRemaining. When a timer finishes, or the user skips
 * ahead, the app moves to MainActivity23, and the left arrow returns to MainActivity22. The
 * whistle and the spoken cues depend on the "pito" and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Shows the whole seconds left, refreshed on every tick.
     */
    private TextView textView;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds; it is also the divisor that turns the remaining milliseconds into a
     * progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;

    /**
     * Set by every control that interrupts the rest; the running timer cancels itself on its next
     * tick once this is true.
     */
    private boolean isPaused = false;
    /**
     * Set by navigation and by the exit dialog so that a leftover timer cannot finish later and
     * open the next screen.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count seen by a tick, and the starting length of the timer created on
     * resume; it starts at 0.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Spoken when the user goes back to the previous screen; here it holds the same string as
     * ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Passed to the ad request so this device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;



    /**
     * Builds the screen, wires every control and starts the first countdown, all in one pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait so rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //VARIABLES
        ejercicio0Name = getResources().getString(R.string.barra_m1_8);
        // Used as the title, in the detail screen and in the cue spoken when the rest ends.
        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";

        TextView textView3 = findViewById(R.id.titulo);
        textView3.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);


        // GifImageView takes raw bytes, so the whole asset is read into memory first; if the asset
        // cannot be read, the GIF area stays empty and the rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }



        ImageView imagenEjer2 = findViewById(R.id.ejer23);
        imagenEjer2.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but replaces its colours with the red tint.
        imagenEjer2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);


        //INFO EJERCICIO
        final String titulo = ejercicioName;
        // These are copied into final locals so the anonymous click listener can use them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        // Opening the details pauses the countdown. Coming back restarts only the GIF (onStart),
        // so the timer waits until the resume button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vg) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent toDetail = new Intent(Pause_23.this, DetailActivityClases.class);
                toDetail.putExtra("titulo", titulo);
                toDetail.putExtra("desc", desc);
                toDetail.putExtra("gif", gif);
                toDetail.putExtra("video", video);
                startActivity(toDetail);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView text = findViewById(R.id.textPausa);
        text.setText(R.string.preparate);


        // Both flags read from here, "pito" for the whistle and "voz" for speech, default to on
        // when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationParam = "60";
        duration = Integer.parseInt(durationParam); //pause duration

        progressBar = findViewById(R.id.progressBar);
        // The rotation flips the bar so it fills and empties from the opposite side.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // Initialize text to speech module.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 60 * 1000L gives 60000 ms; the long literal keeps the multiplication out of int range.
        Long timerDuration = duration * 1000L;

        ImageView infoClase = findViewById(R.id.buttonInfoClases);
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno19(Pause_23.this);

            }
        });

        // The timer is asked for a 100 ms tick interval so the text and bar update smoothly.
        countDownTimer = new CountDownTimer(timerDuration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // This is the only place a running timer stops itself. The last value saved in
                // timeRemaining is where a resume starts from.
                if(isPaused || isCanceled)
                {
                    cancel();
                }
                else {
                    // Integer division floors the value, so 42750 ms shows "42".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millis / (duration * 10) is millis / 600 here: 60000 gives 100, 30000 gives
                    // 50 and 599 gives 0, so the bar shows the percentage of rest left.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }


            }

            @Override
            public void onFinish() {


                // When the rest ends, the whistle plays first, then the voice names the coming
                // exercise.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones beneath it in the task, so
                // pressing back from the next screen does not return to this rest.
                finishAffinity();

            }
        }.start();

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit dialog opens and the countdown pauses behind it.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The share chooser also pauses the rest; the user resumes it by hand afterwards.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView resume = findViewById(R.id.continuar);
        resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the resume phrase before the countdown continues.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // The old timer is cancelled before it is replaced, so two timers never update the
                // same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs only for the saved remainder, but the progress formula still
                // divides by the full duration. Resuming at 42300 ms puts the bar back at 70
                // rather than restarting it.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if(isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Ends the rest the same way as the first timer: it speaks the next
                        // exercise, clears the bar and moves to MainActivity23.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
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

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing stops the GIF and raises the flag; the timer then stops itself on its
                // next tick.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }


            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are raised so that the timer still running here cannot finish after
                // the user has left and open MainActivity23.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent2 = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                // Only this activity is finished, unlike a normal finish of the rest, which uses
                // finishAffinity.
                finish();

            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the countdown and goes straight to the next exercise,
                // MainActivity23.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent2 = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, matching the stop in onStop.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }



    /**
     * Builds and shows the dialog inside its constructor, so no instance is kept. As an inner
     * class, its buttons can set isCanceled and finish this activity.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the dialog layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView bttnCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button bttnSalir= dialog.findViewById(R.id.buttonSalir);
            Button bttnAceptar = dialog.findViewById(R.id.buttonContinuar);

            bttnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            bttnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown as cancelled before leaving, then returns to the class
                    // screen Clase10ActivityEntreno19.
                    isCanceled= true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase10ActivityEntreno19.class));
                }
            });

            // Continuing only closes the dialog; the countdown stays paused until the resume
            // button is pressed.
            bttnAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.show();

        }

    }



    @Override
    public void onBackPressed() {
        // The back button asks for confirmation instead of closing the activity, and pauses the
        // rest meanwhile.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }




    private void setUpBottomBanner() {
        // The request carries the test device id so test ads are served to that device.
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
        // Each lifecycle call is passed on to the banner so it pauses, resumes and frees itself
        // along with the activity.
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroying the banner here releases its resources when the activity goes away.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
