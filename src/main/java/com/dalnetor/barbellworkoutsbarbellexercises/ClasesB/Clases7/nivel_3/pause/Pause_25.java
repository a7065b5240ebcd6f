/*
 * Runs a 70-second rest countdown before an exercise and then opens the MainActivity25 workout
 * screen. While it counts, it shows the exercise's animated GIF, a countdown in seconds and a
 * reversed progress bar. Shared fields isPaused, isCanceled and timeRemaining link the buttons to
 * the timer: buttons only set flags, and the timer's next tick reads them and cancels itself.
 * Continue builds a new timer from timeRemaining. The left and right arrows jump to MainActivity24
 * or MainActivity25. The close button and the back key open an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_25 extends AppCompatActivity {

    private TextView textView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that stops the countdown and cleared only by Continue; a running timer
     * checks it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left, so a timer still alive after finish() cancels itself
     * instead of reaching onFinish and launching the next screen a second time.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished shown, in ms; it is the start value for the timer that Continue
     * creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Name of the exercise before this one, spoken when the left arrow goes back to
     * MainActivity24.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;
    private com.google.android.gms.ads.AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m6_5);
        ejercicioName = getResources().getString(R.string.barra_m6_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_6);
        ejercicioGif = "barra_m6_6.gif";
        ejercicioVideo = "k17nuDRp2l0";

        TextView txtTitulo6 = (TextView)findViewById(R.id.titulo);
        txtTitulo6.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The GIF is read whole into a byte array for GifImageView. If the asset can't be
            // opened or read, the exception is ignored and the view stays without an animation.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer25 = (ImageView)findViewById(R.id.ejer25);
        ejer25.setImageResource(R.drawable.ic_ejercicios);
        ejer25.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_07);

        // Final local copies so the anonymous click listener below can capture them for the detail
        // screen's extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown, and nothing resets isPaused on
                // return, so the user must press Continue to resume.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_25.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        //Show Admob Bottom Banner Ad
        mBottomBanner = (com.google.android.gms.ads.AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView txtPause = (TextView)findViewById(R.id.textPausa);
        txtPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 70 seconds of rest; timeCount below becomes 70 × 1000 = 70000 ms.
        duration = Integer.parseInt("70");
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain in the opposite direction as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer); //calling out the TextView from XML layout
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long timeCount;
        // duration is an int, so the product is computed in int before widening to long; 70 × 1000
        // fits without overflow.
        timeCount = duration*1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        new DialogInfoGiantSet(Pause_25.this);
                    }
                }
        );

        // Ticks every 100 ms so a flag set by a button stops the countdown within about a tenth of
        // a second.
        countDownTimer = new CountDownTimer(timeCount, 100) {

            public void onTick(long millisUntilFinished) {

                // Only continue cancels the timer from outside; pausing or leaving only sets flags,
                // and the next tick (at most 100 ms later) sees them and cancels itself.
                // timeRemaining keeps the last value shown, so Continue restarts from there.
                if(!isPaused && !isCanceled) {
                    // Integer division truncates, so 69999 ms shows "69" and the last second shows
                    // "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divisor is duration × 10 = 700, which scales the remaining time to 0–100:
                    // 70000 ms gives 100, 35000 ms gives 50, 699 ms gives 0.
                    int seconds = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(seconds);
                    timeRemaining = millisUntilFinished;
                }else{
                    cancel();
                }
            }

            public void onFinish() {
                // Whistle and voice each depend on their own preference, and both default to on
                // when the key has never been saved.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String textToSpeak1 = ejercicioName;
                    ttsManager.initQueue(textToSpeak1);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_25.this, MainActivity25.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and those below it in the task, so back from
                // the workout screen does not return to this rest screen or earlier ones.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_25.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonContinuar = (ImageView)findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the resume before restarting, following the same "voz" preference as
                // the other spoken cues.
                if(sharedPref.getBoolean("voz", true)) {
                    String textToSpeakB2 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeakB2);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copied into a final local because the anonymous timer's constructor argument
                // must be fixed when it is created.
                final long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    // The old timer is cancelled directly because flags alone are not enough. If
                    // Continue is pressed within 100 ms of Pause, the old timer has not yet
                    // ticked; once the flags are cleared it would keep running next to the new
                    // one.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int seconds = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(seconds);
                            timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToSpeak1 = ejercicioName;
                            ttsManager.initQueue(textToSpeak1);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_25.this, MainActivity25.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPausa = (ImageView)findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer cancels itself on its next tick, and
                // timeRemaining keeps the value to resume from.
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String textToSpeakB3 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeakB3);
                }
            }
        });

        ImageView buttonLeftPause = (ImageView)findViewById(R.id.left);
        buttonLeftPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set before finish() so the timer stops on its next tick and
                // cannot also fire onFinish after this screen has gone.
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String textToSpeak1 = ejercicio0Name;
                    ttsManager.initQueue(textToSpeak1);
                }
                // Goes back to the previous exercise's screen. finish() only removes this
                // activity, unlike finishAffinity on the timer's completion.
                Intent intent = new Intent(Pause_25.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonRightPause = (ImageView)findViewById(R.id.right);
        buttonRightPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest and goes straight to the exercise screen that the countdown would
                // otherwise open at zero.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String textToSpeak1 = ejercicioName;
                    ttsManager.initQueue(textToSpeak1);
                }
                Intent intent = new Intent(Pause_25.this, MainActivity25.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    protected void onStart(){
        super.onStart();
        // Restarts only the GIF when the activity becomes visible again; isPaused is untouched, so
        // a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave the screen directly. It pauses the countdown and asks for confirmation
     * through the exit dialog.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_25.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog from its constructor; callers create an instance only for
     * that effect and keep no reference.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(final Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses the dialog. Like the close
            // icon and Continue, this leaves isPaused true, and the countdown waits for the
            // screen's Continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the timer before leaving so its next tick stops it rather than
                    // letting it reach onFinish and open the workout screen.
                    isCanceled = true;
                    finish();
                    // Returns to the level's class list. finish() was called first, so this rest
                    // screen is not kept behind it.
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));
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
        // Registers DEVICE_ID as a test device in the ad request, then starts loading the bottom
        // banner.
        AdRequest adRequestBottom = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBottom);
        // Both listener callbacks are empty, so loading or closing an ad does not affect the
        // countdown.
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
        // The banner is forwarded the activity's resume, pause and destroy events. Each call is
        // guarded in case the banner field is null.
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
