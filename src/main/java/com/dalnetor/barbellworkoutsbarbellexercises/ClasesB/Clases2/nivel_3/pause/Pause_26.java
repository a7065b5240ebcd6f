/*
 * Runs the ten-second rest countdown before exercise 26 of the level 3 giant set. It shows the
 * upcoming exercise's name and looping GIF, counts down on a text view and a flipped progress bar,
 * then opens MainActivity26. The first timer and any timer made by Continuar share isPaused,
 * isCanceled and timeRemaining. Pausing sets a flag that the running timer reads on its next tick
 * to cancel itself, and resuming builds a new timer from the last remaining time. Previous and
 * next jump at once, the close icon and back key open an exit dialog, and speech and whistle
 * follow the "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_26 extends AppCompatActivity {
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Countdown length in seconds, set to 10 in onCreate; also scales the progress value in both
     * onTick methods.
     */
    private int duration;
    private ProgressBar progressBar;
    /**
     * ejercicio0Name is spoken when going back to MainActivity25; ejercicioName is the upcoming
     * exercise, shown as the title and spoken on finish or on next.
     */
    String ejercicioName,ejercicio0Name,ejercicioDesc,ejercicioGif,ejercicioVideo;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that leaves or interrupts the rest; a timer only sees it on its next
     * tick, so up to 100 ms may pass before it stops.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen so a timer still running after finish() cancels on its next
     * tick instead of reaching onFinish and opening MainActivity26 again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count seen by a live tick; Continuar restarts from this value, so pausing
     * loses at most one tick interval.
     */
    private long timeRemaining = 0;
    /**
     * Replaced with a new instance each time Continuar is pressed.
     */
    private CountDownTimer countDownTimer;

    /**
     * Test device id
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Resource strings are read before any view is touched so the click listeners below can
        // capture them.
        ejercicio0Name  = getResources().getString(R.string.barra_m2_6);

        ejercicioName   = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc   = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif    = "barra_m2_8.gif";
        ejercicioVideo  = "4O2HCJJOR-8";

        TextView titulo = (TextView) findViewById(R.id.titulo);

        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Loads the whole GIF asset into memory; if the asset can't be opened, the view is
            // left without an image.
            byte[] bytes = IOUtils.toByteArray( getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ImageView ejer = (ImageView) findViewById(R.id.ejer26);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_02);
        // Final copies let the anonymous info listener capture these values.
        final String titulo1    = ejercicioName;
        final String desc       = ejercicioDesc;
        final String gif        = ejercicioGif;
        final String video      = ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving for the detail screen pauses the rest; returning does not resume it,
                // only Continuar does.
                gifImageView.stopAnimation();
                isPaused = true ;
                Intent intent = new Intent(Pause_26.this,DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        // Ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner field must be assigned before setUpBottomBanner, which calls it directly.
        setUpBottomBanner();
        TextView textPreparate = (TextView) findViewById(R.id.textPausa);
        textPreparate.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed rest of 10 seconds.
        duration = Integer.parseInt("10");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips its fill direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The TTS engine is set up here, before any listener or timer can queue speech.
        ttsManager.init(this);
        // 10 seconds times 1000 gives a 10,000 ms timer.
        final long millisOfOverallTimer = (duration) * 1000;
        // Clases Ejercicios
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        //Boton show Dialog
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true ;
                // Opening the giant set info also leaves the countdown paused until Continuar is
                // pressed.
                DialogInfoGiantSet  cdd = new DialogInfoGiantSet(Pause_26.this);

            }
        });
        // Ticks every 100 ms, so the text and bar refresh ten times a second.
        countDownTimer = new CountDownTimer(millisOfOverallTimer, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 7,500 ms left shows "7".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 10 the divisor is 100: 10,000 ms gives 100, 7,500 ms gives 75,
                    // falling to 0 at the end.
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    // Saved only on live ticks, so after a pause it holds the value from just
                    // before the flag was seen.
                    timeRemaining = millisUntilFinished;
                } else {
                    // Stops this timer so onFinish never runs for it; resuming needs a new timer.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle marks the end of the rest unless the "pito" preference is off.
                boolean check = sharedPref.getBoolean("pito", true);
                if(check){
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean checkV = sharedPref.getBoolean("voz", true);
                if(checkV){
                    final String ejercicio2 = ejercicioName;
                    ttsManager.initQueue(ejercicio2);
                }
                // Empties the bar since the last tick may have left it above zero.
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_26.this,MainActivity26.class);
                startActivity(intent);
                overridePendingTransition( 0,  0);
                // Closes this activity and those below it in the task, so back from the exercise
                // does not return to this pause.
                finishAffinity();
            }
        }.start();
        //Boton Cerrar actividad
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina  cdd =new DialogCerrarRutina(Pause_26.this);
                gifImageView.stopAnimation();
                isPaused = true ;
            }
        });
        //Boton Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true ;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        // CONTINUAR
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming announces itself by voice when "voz" is on, then clears both flags
                // before the new timer starts, or its first tick would cancel it.
                boolean checkV = sharedPref.getBoolean("voz", true);
                if(checkV){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                //Retomar CountDown
                long retomarContador=timeRemaining;
                // Resume starts a fresh timer from timeRemaining, because the first one cancelled
                // itself. If Continuar is pressed without a pause first, the running timer is
                // cancelled first, so only one counts.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Runs the same tick logic from the saved time; its finish speaks the exercise
                // name if "voz" is on and then moves to MainActivity26 the same way.
                countDownTimer = new CountDownTimer(retomarContador, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String ejercicio2 = ejercicioName;
                            ttsManager.initQueue(ejercicio2);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_26.this,MainActivity26.class);
                        startActivity(intent);
                        overridePendingTransition( 0,  0);
                        finishAffinity();
                    }
                }.start();

            }// END ONCLICK
        });
        // PAUSAR
        ImageView buttonPausar = (ImageView) findViewById(R.id.pausa);
        buttonPausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing stops the GIF and sets the flag the running timer checks; the remaining
                // time stays in timeRemaining for Continuar.
                gifImageView.stopAnimation();
                isPaused = true ;
                boolean checkV = sharedPref.getBoolean("voz", true);
                if(checkV){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });
        // Previous Exercice
        ImageView previous = (ImageView) findViewById(R.id.left);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer left running cancels on its next tick rather
                // than later opening MainActivity26.
                isPaused = true;
                isCanceled = true;
                boolean checkV = sharedPref.getBoolean("voz", true);
                if(checkV){
                    final String ejercicio = ejercicio0Name;
                    ttsManager.initQueue(ejercicio);
                }
                // Goes back to exercise 25 with no transition animation, finishing only this
                // activity.
                Intent intent = new Intent(Pause_26.this,MainActivity25.class);
                startActivity(intent);
                overridePendingTransition( 0,  0);
                finish();
            }
        });
        // Next exercice
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest: same flag handling as previous, then opens MainActivity26
                // directly without waiting for the timer.
                isPaused = true;
                isCanceled = true;

                boolean checkV = sharedPref.getBoolean("voz", true);
                if(checkV){
                    final String ejercicio2 = ejercicioName;
                    ttsManager.initQueue(ejercicio2);
                }
                Intent intent = new Intent(Pause_26.this,MainActivity26.class);
                startActivity(intent);
                overridePendingTransition( 0,  0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, even while the countdown stays
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while hidden.
        gifImageView.stopAnimation();
    }

    /**
     * Does not call super, so the back key never closes the screen directly; it pauses and asks
     * through the exit dialog.
     */
    public void onBackPressed() {
        DialogCerrarRutina  cdd =new DialogCerrarRutina(Pause_26.this);
        gifImageView.stopAnimation();
        isPaused = true ;
    }



    private void setUpBottomBanner() {
        // The request is built with the DEVICE_ID test device.
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        // Both listener callbacks are empty, so load and close events change nothing here.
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

        // The banner is forwarded the activity's resume, pause and destroy so it tracks the
        // lifecycle.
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

    /**
     * Builds and shows the exit dialog in its constructor, so creating an instance is all callers
     * do.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog, leaving the countdown paused.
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
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer canceled before leaving so it cannot still open
                    // MainActivity26.
                    isCanceled = true;
                    finish();
                    // Returns to the level 3 class list after finishing this screen.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
                }
            });
            // Continuar in the dialog only dismisses it; the countdown stays paused until the
            // screen's own Continuar is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}// END FINAL CLASS
