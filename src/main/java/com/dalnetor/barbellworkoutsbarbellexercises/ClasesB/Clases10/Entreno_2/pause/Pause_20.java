/*
 * Runs the rest screen shown before one exercise in a workout sequence. It shows the exercise
 * title and its looping animation from assets, then counts down 60 seconds with a progress bar. At
 * zero it may whistle and speak the exercise name, then opens MainActivity20 and finishes this
 * activity and those below it in the task. The info, pause, share, close and back controls set the
 * shared isPaused flag, and the arrows and the exit button set isCanceled. Each timer's onTick
 * checks these flags, and the continue control builds a new timer from the last recorded
 * timeRemaining. A bottom banner ad is loaded in onCreate and follows the activity's resume, pause
 * and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Spoken by the left arrow before it opens MainActivity19. ejercicioName is spoken when the
     * countdown finishes and by the right arrow.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * isPaused and isCanceled are read by whichever timer is running. Once either is true, that
     * timer cancels itself at its next tick. Only the continue control clears them.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * The last millisUntilFinished seen by a tick. It stays 0 until the first tick runs, and
     * continue uses it as the length of the new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It sets the timer's total milliseconds and is also the divisor
     * that scales the progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF is read into memory. If the asset cannot be opened, the IOException is
            // swallowed and the view shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // .GIF file not found
        }



        ImageView ejercicio = (ImageView) findViewById(R.id.ejer20);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);





        // These final local copies are what the anonymous info listener captures and passes as
        // extras to DetailActivityClases.
        final String titulo0 = ejercicioName;
        final String desc0 = ejercicioDesc;
        final String gif0 = ejercicioGif;
        final String video0 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown stops at its next tick and does not restart when the user returns;
                // the continue control must be pressed.
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo0);
                intent.putExtra("desc", desc0);
                intent.putExtra("gif", gif0);
                intent.putExtra("video", video0);
                startActivity(intent);
            }
        });




        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView pauseText = (TextView) findViewById(R.id.textPausa);
        pauseText.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // With 60 here, the timer below runs for 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill and drain from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long milliseconds = duration * 1000;



        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
               // Building the dialog object shows it. The countdown stays paused after the dialog
               // closes.
               new DialogInfoClase10Entreno2(Pause_20.this);

            }

        });


        // The timer runs for milliseconds with a 100 ms interval argument, and is started as soon
        // as it is built.
        countDownTimer = new CountDownTimer(milliseconds, 100) {


            public void onTick(long millisUntilFinished) {

                // The timer cancels itself inside onTick, so a flag set by any control stops it
                // within one tick. Skipped ticks do not update timeRemaining.
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // The divisor is duration * 10 = 600, so 60000 ms gives 100, 30000 gives 50
                    // and 599 gives 0. The bar runs from 100 down to 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);


                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // The "pito" and "voz" preferences both default to true when unset, so the whistle
                // and the speech play unless they are switched off.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String e = ejercicioName;
                    ttsManager.initQueue(e);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                Pause_20.this.startActivity(intent);
                overridePendingTransition(0, 0);
                // The next screen is started before the finish call, and this activity is closed
                // along with those below it in the task.
                finishAffinity();

            }

        }.start();





        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog appears and the countdown pauses whichever dialog button is chosen
                // later. Only the exit button leaves the screen.
                new DialogCerrarRutina(Pause_20.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Sends the store link as plain text through the system chooser, with the
                // countdown paused while the chooser is open.
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String ez = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ez);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // A fresh timer is needed because the old one is cancelled. It starts from the
                // last recorded tick, so up to 100 ms of the pause can be lost.
                long milliseconds = timeRemaining;
                // If continue is pressed while the old timer is still running, cancelling it here
                // keeps two timers from updating the label and the bar together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // If continue is pressed before any tick has run, timeRemaining is still 0, so
                // this timer starts from 0 ms.
                countDownTimer = new CountDownTimer(milliseconds, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Progress is still scaled by the full duration, so a resumed
                            // countdown picks up at the same bar position, e.g. 45000 ms gives 75.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);


                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Finishes the same way as the first timer, except that no whistle is played.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String e = ejercicioName;
                            ttsManager.initQueue(e);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        Pause_20.this.startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }

                }.start();
            }
        });


        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag. The running timer cancels itself at its next tick,
                // and timeRemaining keeps the last value shown.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ez = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ez);
                }

            }
        });


        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel at its next tick instead of
                // reaching onFinish and opening MainActivity20 after this screen is gone. finish()
                // closes only this activity, unlike finishAffinity() in onFinish.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String e0 = ejercicio0Name;
                    ttsManager.initQueue(e0);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                Pause_20.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });
        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen the countdown would open, without waiting, and stops the
                // timer through the flags just as the left arrow does.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String e = ejercicioName;
                    ttsManager.initQueue(e);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                Pause_20.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility, so it restarts on return even while the countdown is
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
        // Back does not leave the screen directly. It shows the exit dialog and pauses the
        // countdown.
        new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;



    }

    /**
     * Each instance builds and shows its dialog in the constructor, and the instance is not kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {


            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed by tapping outside it, and the countdown stays
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonX = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Setting isCanceled stops the timer before this activity finishes, so
                    // onFinish cannot open MainActivity20 afterwards. Clase10ActivityEntreno2 is
                    // opened instead.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno2.class));
                }
            });


            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog. The countdown resumes only through the screen's
                    // continue control.
                    dialog.dismiss();
                }
            });

            dialog.show();


        }
    }



    /**
     * Builds an ad request with DEVICE_ID added as a test device and loads it into the bottom
     * banner. The listener is attached after loading starts, and its callbacks are empty.
     */
    private void setUpBottomBanner() {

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
        // The banner is looked up by id in onCreate, and this check skips the call if that lookup
        // returned null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed, after the superclass call.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
