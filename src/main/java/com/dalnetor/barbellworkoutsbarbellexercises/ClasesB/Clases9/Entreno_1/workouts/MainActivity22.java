/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title and an
 * animated GIF, then counts down a fixed duration with a text readout and a progress bar. The
 * pause, info, share and close controls set the shared isPaused or isCanceled flags, and the
 * running timer cancels itself on its next tick when it sees either flag. The continue control
 * builds a fresh timer from the saved timeRemaining. When the count ends, or the user skips back
 * or forward, the screen optionally speaks a cue, opens a pause screen without animation and
 * finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The countdown state lives in the fields: isPaused and isCanceled are read by every tick, and
 * timeRemaining is updated on each tick so that continue can resume from it.
 */
public class MainActivity22 extends AppCompatActivity {

    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Back does not call super, so it never closes the screen directly. It only opens the
     * close-routine dialog and pauses the countdown, which cancels on its next tick.
     */
    @Override
    public void onBackPressed() {

        // The dialog shows itself inside its constructor, so only the constructor's side effect
        // matters here and the reference is not used again.
        DialogCerrarRutina builder = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext is read from the same string resource as ejercicioName, so the spoken cue
        // for the next step says this same text.
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";

        ejercicioNext = getResources().getString(R.string.barra_m8_8);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array for the view. On an IOException the
        // view stays empty and the rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // These final copies give the click listener below the values as they are at this point,
        // so they can be passed as extras to the detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer22 =  (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);
        LinearLayout openInfo = (LinearLayout) findViewById(R.id.info);
        openInfo.setOnClickListener(new View.OnClickListener() {
            // Opening the detail screen pauses the countdown but does not resume it, so the user
            // has to press continue when they come back.
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity22.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity22.this);
        // The duration is in seconds (35). It sets the initial timer length and also the divisor
        // that turns the remaining milliseconds into a percentage.
        duration = Integer.parseInt("35");
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno1 builder = new DialogInfoClase9Entreno1(MainActivity22.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Aquí iniciamos el countdown
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resuming restarts the GIF and clears both flags before the new timer starts. Otherwise
        // the new timer would cancel itself on its first tick.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This starts a fresh timer from the last saved remaining time instead of
                // restarting the old one. The previous timer is cancelled first, so only one runs.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // millis / (duration * 10) equals millis * 100 / (duration * 1000),
                            // which gives the percentage still remaining. For example, 17500 ms
                            // left of 35 s gives 17500 / 350 = 50, and the text shows "17".
                            int seconds = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(seconds);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelling from inside the tick is how pause, skip and exit stop
                            // this timer. timeRemaining keeps the last value written before the
                            // flag was set.
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                };
                countDownTimer.start();
                // The "voz" preference defaults to true, so the spoken cue plays unless the user
                // has turned it off.
                if (sharedPref.getBoolean("voz", true)) {
                    final String myString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(myString);
                }
            }
        });


        // Aquí pausamos el countdown
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag. The timer cancels itself on its next tick, within about 100
        // ms, and that leaves timeRemaining at the last value shown.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    final String myString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(myString);
                }
                isPaused = true;

            }
        });



        // Aquí vamos para atrás
        ImageView back = (ImageView) findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Setting both flags makes sure the timer cancels on its next tick instead of
                // counting down to zero. At zero it would open the following pause screen as well.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String myString = getResources().getString(R.string.pausa);
                    String textoName = ejercicioName;
                    // The spoken text is the pause string followed directly by the exercise name,
                    // with nothing added between them.
                    ttsManager.initQueue(myString+textoName);
                }

                Intent mainIntent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(mainIntent);
                // Passing zero for both animations swaps screens with no transition. finish() then
                // removes this screen from the back stack, so back from Pause_22 does not return
                // here.
                MainActivity22.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        // Aquí vamos para adelante
        ImageView nexte = (ImageView) findViewById(R.id.right);
        // Skipping forward goes to the same Pause_23 screen that the natural end of the countdown
        // opens, but it cancels the timer first so that screen is only opened once.
        nexte.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String myString = getResources().getString(R.string.pausa);
                    String textoNext = ejercicioNext;
                    ttsManager.initQueue(myString+textoNext);
                }

                Intent mainIntent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(mainIntent);
                MainActivity22.this.overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView close =  (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // This works like the back button: it shows the dialog and pauses. Dismissing the
                // dialog leaves the timer paused until continue is pressed.
                DialogCerrarRutina builder = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView share =  (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This shares plain text through the system chooser. The countdown stays paused
                // after the user returns.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // The progress bar, timer text and TTS manager are assigned after the listeners are
        // registered but before the first timer starts. The tick and finish handlers need all
        // three.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it draws mirrored as the percentage falls from 100 to
        // 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Convert duration from seconds to milliseconds
        long millisInFuture = duration * 1000;

        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int seconds = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(seconds);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        };
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it restarts in onStart and stops in onStop. These
        // calls do not touch the countdown flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Este método es llamado cuando el contador llega a cero
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            final String myString  = getResources().getString(R.string.pausa);
            String textoNext = ejercicioNext;
            ttsManager.initQueue(myString+textoNext);
        }
        Intent mainIntent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(mainIntent);
        MainActivity22.this.overridePendingTransition(0, 0);
        finish();
    }




    /**
     * This is a private inner class, so its buttons can set the activity's isCanceled flag and
     * call startActivity and finish directly.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by back or an outside touch, which behaves
            // like the close and continue buttons: the screen stays open and the timer stays
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The timer is cancelled on its next tick so it cannot start the next pause
                    // screen after leaving.
                    isCanceled = true;
                    // Exiting returns to Clase9ActivityEntreno1. The dialog is dismissed before
                    // finish() so it is not left attached to a finishing activity.
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno1.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remover el mensaje de cerrar rutina y continuar
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }


    /**
     * The banner request registers DEVICE_ID as a test device. The attached listener's callbacks
     * are empty, so loading and closing the ad change nothing on this screen.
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
        // The banner is found in onCreate, so it is normally set by now. The null checks guard the
        // resume, pause and destroy calls if that lookup returned nothing.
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
        // Destroying the AdView releases its resources once the activity is gone. The countdown
        // timer and TTS manager are not released here.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
