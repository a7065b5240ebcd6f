/*
 * Runs one timed barbell exercise screen: it loads the exercise text and an asset GIF, then counts
 * down 35 seconds while updating a number and a progress bar. When the count ends it can whistle
 * and speak, then moves to Pause_23. The arrow buttons jump to Pause_22 or Pause_23 instead. Every
 * click handler and the timer ticks share the isPaused and isCanceled flags and timeRemaining.
 * Pausing only sets a flag, and the continue button builds a new timer from the last recorded
 * remaining time.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TTSManager ttsManager;
    private boolean isPaused;
    private boolean isCanceled;
    private GifImageView gifImageView;
    private long timeRemaining;
    private CountDownTimer countDownTimer;
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private AdView mBottomBanner;
    /**
     * Registered as a test device in the banner's ad request in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Filled once in onCreate. Name, description, GIF and video go to the detail screen;
     * ejercicioNext is spoken when leaving toward Pause_23.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;



    /**
     * Starts unpaused and uncanceled with no time recorded. If continue is pressed before any tick
     * has stored a value, its timer is built with 0 ms.
     */
    public MainActivity22() {
        this.ttsManager = null;
        this.isPaused = false;
        this.isCanceled = false;
        this.timeRemaining = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // GET NAME & DESC FROM STRING.XML, GIF & VIDEO
        ejercicioName = getResources().getString(R.string.barra_m7_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_4);
        ejercicioGif = "barra_m7_4.gif"; // get gif from assets
        // Passed unchanged to the detail screen under the "video" extra.
        ejercicioVideo = "Cav2_2N9-d8";
        ejercicioNext = getResources().getString(R.string.barra_m7_4);

        // SET IMAGE, TITLE
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_14);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // Reads the whole asset into memory. If it is missing, the view gets no bytes, but the
            // later start and stop calls on it still run.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Sin GIF en assets: se continúa sin animación
        }
        // Copied into final locals so the anonymous listener below can capture them. The intent
        // extras then carry the values as set at this point.
        final String titleText = ejercicioName;
        final String descText = ejercicioDesc;
        final String gifFile = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView image_ejer = (ImageView) findViewById(R.id.ejer22);
        image_ejer.setImageResource(R.drawable.ic_tool_8);
        LinearLayout detalles = (LinearLayout) findViewById(R.id.info);
        detalles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running timer cancels itself on its next tick. timeRemaining keeps the last
                // recorded value, so continue resumes from there.
                gifImageView.stopAnimation(); //Parar GIF
                isPaused = true;//PAUSAR CUENTA
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titleText);
                intent.putExtra("desc", descText);
                intent.putExtra("gif", gifFile);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Seconds for one exercise. It gives a total of 35000 ms and a progress divisor of 350.
        duration = Integer.parseInt("35");

        /** SETEAR IMAGEVIEW QUE ABRA DIALOGO INFO DE CLASE._-_-_-_-_-_-_-_-_-_-_-_-_-_-_-**/

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation(); //Parar GIF
                isPaused = true; //PAUSAR CUENTA
                // Only the constructor call is made and no reference is kept. The count stays
                // stopped until the continue button is pressed.
                new DialogInfoClase14(MainActivity22.this); //LLAMAMOS DIALOGO QUE SE ENCUENTRA EN CARPETA SUPERIOR
            }
        });
        
        /** TERMINA DIALOGO INFO CLASE ################-################-################-############**/



        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner); //poner banner

        // Must run after mBottomBanner is looked up, because it loads the ad into that view.
        setUpBottomBanner(); //poner banner


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both flags first. Otherwise the new timer would cancel itself on its
                // first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Example: pausing with 20400 ms left builds a new timer of 20400 ms, ticking
                // every 100 ms.
                long totalTime = timeRemaining;
                final int interval = 100;
                // The old timer is cancelled because the flags are now false, so it would no
                // longer stop itself. Without this, two timers would update the same text and bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(totalTime, interval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops a running timer from outside, so each tick checks the
                        // flags and cancels itself; pause, info, share and close only set
                        // isPaused.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates, so 20400 ms shows "20".
                            long secondsUntilFinished = millisUntilFinished / 1000;
                            textView.setText(String.valueOf(secondsUntilFinished));

                            // Example with duration 35: 35000 / 350 = 100 at the start, 17500 /
                            // 350 = 50 halfway and under 350 ms gives 0. The bar drains from 100
                            // to 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            //Record remaining time
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when never set, so speech is on unless
                // turned off.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }

                // Set after speaking. The timer sees it on its next tick, up to one 100 ms
                // interval later.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer stops before this screen finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String title = ejercicioName;
                    // Speaks the pause string joined directly to the current exercise name.
                    ttsManager.initQueue(pause + title);
                }

                Intent leftScreen = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(leftScreen);
                // Zero resources turn off the transition animation. finish() removes this screen
                // so Back does not return to a stopped countdown.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // GET NEXT EXERCISE
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String nextTitle = ejercicioNext;
                    // Announces ejercicioNext, the same text the countdown end speaks, since both
                    // routes open Pause_23.
                    ttsManager.initQueue(pause + nextTitle);
                }

                Intent rightScreen = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(rightScreen);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog's continue button only dismisses it. The count stays stopped until
                // the on-screen continue button is pressed.
                new MainActivity22.DialogCerrarRutina(MainActivity22.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens a system chooser to share a plain-text store link.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });




        // Assigned after the listeners but before the first timer starts. Ticks are the first code
        // that touches these views.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar is drawn mirrored as the progress value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // Created before the timer starts. The listeners above only call it when clicked, so their
        // earlier setup is fine.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 s × 1000 = 35000 ms, checked every 100 ms.
        long totalTime = duration * 1000;
        final int interval = 100;

        // Same tick logic as the continue timer, but it starts from the full duration. It records
        // timeRemaining on each tick so a pause can resume from it.
        countDownTimer = new CountDownTimer(totalTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    long secondsUntilFinished = millisUntilFinished / 1000;
                    textView.setText(String.valueOf(secondsUntilFinished));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        // Started last so textView, progressBar and ttsManager all exist before the first tick.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ties the GIF to the screen's visibility. Returning from the detail screen restarts the
        // GIF without clearing isPaused, so the number stays frozen until continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back action with the close-routine dialog and pauses the count.
        new MainActivity22.DialogCerrarRutina(MainActivity22.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    private void onCountdownFinish() {
        // Forced to 0 because the last tick can leave a small value: 400 ms left gives 1.
        progressBar.setProgress(0);

        // The "pito" preference defaults to true when never set.
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)){
            String pause = getResources().getString(R.string.pausa);
            String nextTitle = ejercicioNext;
            ttsManager.initQueue(pause + nextTitle);
        }

        // Leads to the same screen as the right arrow. No flags are set here because the countdown
        // has already ended.
        Intent intent = new Intent(this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);// sin animación de transición
        finish();
    }

    /**
     * Inner, non-static class, so its listeners can set isCanceled and call startActivity and
     * finish on the activity. Its constructor builds and shows the dialog, and callers keep no
     * instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses it like the close icon does, leaving the count
            // paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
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
                    // Stops any timer still scheduled before leaving for ClaseB_14Activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), ClaseB_14Activity.class));
                    // Dismissed before finish() so the dialog window is not left attached to a
                    // finishing activity.
                    dialog.dismiss();
                    finish();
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
            // The request names the test device constant. The listener callbacks below take no
            // action.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
    public void onResume() { //PARA ONDA LOS BANEERS
        // Resumes the banner's ad refresh while the screen is visible.
        super.onResume();
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() { //PARA ONDA LOS BANEERS
        super.onPause();
        // Pauses the banner's ad refresh while the screen is not in front.
        if(mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() { //PARA ONDA LOS BANEERS
        super.onDestroy();
        // Releases the banner view's ad resources when the activity is destroyed.
        if(mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
