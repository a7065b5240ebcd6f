/*
 * Runs a 90-second countdown screen for the exercise in ejercicioName, showing its title, looping
 * GIF and a timer drawn as seconds and a rotated progress bar. When the countdown ends, it
 * optionally whistles and speaks the name, then opens MainActivity19 and closes itself with
 * finishAffinity. Click handlers and the timer share only the flags isPaused and isCanceled and
 * the field timeRemaining: handlers set a flag, and the timer's next tick sees it and cancels
 * itself, keeping the last remaining time. Continuing discards that timer and starts a new one
 * from timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Set by each handler that halts the countdown; onTick reads it and cancels the running timer,
     * so the countdown stops at the next tick, not at once. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrow buttons, exit in the close dialog) so any timer
     * still running cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while neither flag was set; the continue button
     * builds its new timer from this value, which is still 0 if no such tick has happened yet.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it also scales the progress value, so changing it changes both
     * the timer and the bar.
     */
    private int duration;
    private ProgressBar progressBar;
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;
    private TextView textView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);


        // Used only when the left arrow speaks the name of the exercise it goes back to.
        ejercicio0Name = getResources().getString(R.string.barra_m8_10);
        ejercicioName = getResources().getString(R.string.barra_m8_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_16);
        // Asset file name, read below for the animation and also handed to the detail screen.
        ejercicioGif = "barra_m8_16.gif";
        ejercicioVideo = "oa1nVvMlWwk";



        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory because GifImageView takes the GIF as a byte
            // array.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Without the GIF the screen works on without animation
        }

        // Tints this screen's marker icon with colorRojo using SRC_IN, so only the icon's shape
        // takes the colour.
        ImageView ejer = (ImageView) findViewById(R.id.ejer19);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView img_ej_0 = (ImageView) findViewById(R.id.image);
        img_ej_0.setImageResource(R.drawable.clases_b_05);

        // Final local copies of the exercise data for the anonymous listener to put into the
        // detail screen's extras.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing before leaving stops the countdown at its next tick; on return it stays
                // stopped until the continue button is pressed.
                isPaused = true;

                Intent i = new Intent(Pause_19.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo1);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);


                startActivity(i);
            }
        });



        //CAST THE AD VIEW
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        //START LOADING BANNERS
        setUpBottomBanner();

        TextView preparate = (TextView) findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 90 seconds, giving timeStart = 90 * 1000 = 90000 ms below.
        duration = Integer.parseInt("90");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar half a turn makes it fill and drain from the opposite end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        // The product is computed as an int and then widened to long, which holds for durations up
        // to about 2.1 million seconds.
        final long timeStart = duration * 1000;



        //CONSEJOS DIALOGO
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the tips dialog built from DialogInfoGiantSet is
                // open.
                isPaused = true;

                //DIALOGO CONSEJOS
                DialogInfoGiantSet dialog = new DialogInfoGiantSet(Pause_19.this);

            }
        });

        // The starting countdown; its onFinish is the only one that checks the pito preference
        // before the voz one.
        countDownTimer = new CountDownTimer(timeStart, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 89950 ms shows as 89 and the last second
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining time onto 0..100: with duration 90, 90000 / 900 = 100, 45000
                    // / 900 = 50, and anything under 900 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else {
                    // Once either flag is set this timer stops for good; timeRemaining keeps the
                    // value from the previous tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both pito and voz default to true when the preference has never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String Text = ejercicioName;
                    ttsManager.initQueue(Text);
                }
                progressBar.setProgress(0);
                Intent a = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(a);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so MainActivity19 is left alone in the task.
                finishAffinity();

            }
        }.start();

        ImageView dialog = (ImageView) findViewById(R.id.buttonClose);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog object builds and shows its window inside its constructor, so the
                // reference is not used afterwards.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BUTTON SHARE
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Pauses first because the chooser covers the screen; the countdown stays stopped
                // after it closes.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //BUTTON CONTINUAR
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the sn_weiter string before the countdown restarts when the voz
                // preference is on.
                if(sharedPref.getBoolean("voz", true)) {
                    String Text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(Text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A fresh timer is started from the saved time instead of resuming the old one,
                // which has already cancelled itself. If it is still running, it is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused at 45000 ms, the new timer counts 45000 ms down, and because
                // progress is still divided by duration * 10 the bar continues from 50, not from
                // 100.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When this resumed timer runs out it speaks the name if voz is on, opens
                        // MainActivity19 and closes the task's activities as the first timer does.
                        if (sharedPref.getBoolean("voz", true)) {
                            String Text = ejercicioName;
                            ttsManager.initQueue(Text);
                        }
                        progressBar.setProgress(0);
                        Intent b = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(b);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        //BUTTON PAUSA
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Pausing only sets the flag; the countdown stops at its next tick and resumes
                // only through the continue button.
                if(sharedPref.getBoolean("voz", true)) {
                    String Text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Text);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the timer stops before MainActivity18 is opened.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String Text = ejercicio0Name;
                    ttsManager.initQueue(Text);
                }
                Intent b = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(b);
                overridePendingTransition(0, 0);
                // Uses finish, not finishAffinity, so earlier activities in the task stay open,
                // unlike the end of the countdown.
                finish();

            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Skips the rest of the countdown and goes straight on to MainActivity19.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String Text = ejercicioName;
                    ttsManager.initQueue(Text);
                }
                Intent b = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(b);
                overridePendingTransition(0, 0);
                finish();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the screen is visible; onStop halts it, and onStart restarts
        // it even when the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back shows the close dialog and pauses rather than calling super, so the back key never
        // leaves the screen directly.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }




    //DIALOGO CERRAR
    private class DialogCerrarRutina {

        /**
         * Builds a borderless, title-less dialog on a transparent background; tapping outside, the
         * close icon or continue only dismiss it.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {

                    // Stops the timer at its next tick before the screen closes, so it cannot open
                    // MainActivity19 afterwards.
                    isCanceled = true;

                    finish();
                    // Opens Clase5ActivityNivel_3 after this activity has been told to finish.
                    startActivity(new Intent(getApplicationContext(),Clase5ActivityNivel_3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {

                    // Dismissing does not clear isPaused, so the countdown remains stopped until
                    // the screen's continue button is used.
                    dialog.dismiss();

                }
            });

            dialog.show();

        }

    }




    //ADMOB
    private void setUpBottomBanner() {

        // Builds one ad request that registers DEVICE_ID as a test device and loads it into the
        // bottom banner.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd and both callbacks are empty, so ad events have no
        // effect on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdClosed() {
            }

            public void onAdLoaded() {
            }
        });
    }


    // ADMOB ON RESUME, PAUSE, DESTROY
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's lifecycle to the banner; the null check covers calls made before
        // the banner is found in onCreate.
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
