/*
 * Runs one timed exercise screen. It loads an animated GIF from the assets, shows a 35-second
 * countdown as a number and a progress bar, and speaks voice cues through TTSManager when the
 * "voz" preference allows it. isPaused, isCanceled, timeRemaining and countDownTimer are shared
 * between the button listeners and the timer callbacks. Pausing only raises a flag, and the
 * running timer cancels itself on its next tick. Resuming builds a new timer from timeRemaining.
 * The left arrow opens Pause_17, while the right arrow and a finished countdown both open Pause_18
 * and close this screen. A bottom banner ad follows the activity's resume, pause and destroy
 * calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private int duration;

    private TextView textView;

    /**
     * Only the timers' onTick reads these two flags. Setting either one stops the running timer at
     * its next tick, not at once, so the display can lag by up to one tick after a pause or
     * cancel.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the last millisecond value shown by a tick, and resume uses it as the new timer's
     * length. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * These are filled from resources in onCreate. ejercicioNext is the name spoken when moving
     * forward to Pause_18.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Your device id
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        ejercicioNext = getResources().getString(R.string.barra_m6_7);



        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView ejercicio1 = (TextView)findViewById(R.id.titulo);
        ejercicio1.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);


        // The whole asset is read into memory before it reaches the view. If it cannot be opened,
        // the IOException is swallowed and the screen carries on without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // These are final copies so the anonymous info listener can capture them as intent extras.
        final String title= ejercicioName;
        final String description=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        //Inicializa y determina la foto
        ImageView ejer17 = (ImageView)findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout botonInfo = (LinearLayout) findViewById(R.id.info);
        botonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details screen pauses the countdown. onStart restarts only the GIF
                // when the user returns, so the timer stays stopped until the resume icon is
                // pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The exercise lasts 35 seconds. This value sets both the first timer's length and the
        // divisor used for the progress bar.
        int durationInt = Integer.parseInt("35");
        duration = durationInt;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno12(MainActivity17.this);
            }
        });

        /** Find the AdView */

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);

        /** Request the ad */
        setUpBottomBanner();

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resuming starts a fresh timer from the last remaining time saved by a tick.
                // The previous timer is cancelled first, so only one runs.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The tick logic is the same as the initial timer's, so a resumed countdown keeps
                // updating text, progress and timeRemaining in the same way.
                countDownTimer = new CountDownTimer(millisInFuture,100){

                    @Override
                    public void onTick(long l) {
                        if (isPaused || isCanceled) {
                            cancel();

                        } else {
                            textView.setText("" + l / 1000);
                            // Progress is milliseconds divided by duration*10, which is 350 here.
                            // For example, 35000 ms gives 100, 17500 gives 50 and 349 gives 0.
                            int progress = (int) (l/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // "voz" is treated as on when the preference has never been stored, and the same
                // default applies to every voice cue.
                if (sharedPref.getBoolean("voz", true)){
                    String sWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sWeiter);
                }
            }
        });



        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The GIF stops at once, but the timer keeps going until its next tick sees
                // isPaused. timeRemaining keeps the value from the last tick that was shown.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String sPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sPause);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving so the old timer cancels itself instead of
                // updating views. Pause_17 is then opened with no transition animation, and this
                // activity is finished so it leaves the back stack.
                isPaused = true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)){
                    String Pausa = getResources().getString(R.string.pausa);
                    String Ejercicio = ejercicioName;
                    ttsManager.initQueue(Pausa+Ejercicio);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This leads to Pause_18, the same screen a completed countdown opens, and it
                // announces ejercicioNext.
                isPaused = true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)){
                    String Pausa = getResources().getString(R.string.pausa);
                    String Ejercicio = ejercicioNext;
                    ttsManager.initQueue(Pausa+Ejercicio);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the close dialog also pauses the countdown. Dismissing the dialog with
                // its close or continue buttons leaves it paused.
                new DialogCerrarRutina(MainActivity17.this);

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

            // This sends a plain-text link through the system chooser. The countdown is paused
            // before the share sheet appears.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
         sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
         startActivity(Intent.createChooser(sharingIntent,"Share with"));
        }
    });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The bar is drawn turned by 180 degrees, so it empties from the opposite end as the
        // progress value falls.
        progressBar.setRotation(180);

        textView = (TextView)findViewById(R.id.timer);

        // TTS is set up before the first timer starts. The speaking listeners can only fire after
        // onCreate returns, by which time ttsManager is non-null.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // With duration at 35 this is 35000 ms, and the timer is built with 100 passed as the tick
        // interval.
        long millisInFuture = duration*1000;
        countDownTimer = new CountDownTimer(millisInFuture,100){

            @Override
            public void onTick(long l) {
                if (isPaused || isCanceled) {
                    cancel();

                } else {
                    // Integer division floors the seconds shown. For example, 34950 ms displays
                    // "34".
                    textView.setText("" + l / 1000);
                    int progress = (int) (l/(duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity17.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The bar is forced to 0 because the last tick can leave it above zero. A whistle plays if
     * "pito" is on or unset, the next exercise is announced, and the same Pause_18 navigation as
     * the right arrow follows.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)){
            String Pausa = getResources().getString(R.string.pausa);
            String Ejercicio = ejercicioNext;
            ttsManager.initQueue(Pausa+Ejercicio);
        }

        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        MainActivity17.this.finish();

    }

    /**
     * The constructor builds and shows the dialog itself. The created object is never kept, since
     * the dialog's buttons carry all of its behaviour.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, Back or a touch outside dismisses it and leaves
            // the countdown paused.
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving cancels the countdown on its next tick.
                    isCanceled=true;
                    // Exit returns to Clase9ActivityEntreno12 and finishes this activity, and
                    // isCanceled makes sure a pending tick does not keep counting.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));
                    dialog.dismiss();
                    finish();

                }
            });

            // Continue only closes the dialog. The timer stays paused until the resume icon starts
            // a new one.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }

            });
            dialog.show();
        }
    }
    private void setUpBottomBanner() {
        // The ad request registers DEVICE_ID as a test device, and the listener's callbacks do
        // nothing.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The null guard covers lifecycle calls made when the banner was never found.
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
