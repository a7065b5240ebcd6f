/*
 * Runs one timed superset exercise screen. It shows the exercise title and an animated GIF read
 * from the app assets, counts down 35 seconds with a number label and a progress bar, and speaks
 * cues through a text-to-speech helper while the "voz" preference is on. The info, pause, share
 * and close actions set isPaused, and the running timer cancels itself on its next tick; the
 * continue button then builds a fresh timer from the last remembered remaining time. When the
 * countdown ends, or the right arrow is tapped, the screen opens Pause_4 and finishes; the left
 * arrow opens Pause_3 instead. A bottom banner and an interstitial ad are loaded as well, and the
 * interstitial is shown only when the user exits through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {
    /**
     * Name, description, GIF asset name and video id are handed to the detail screen.
     * ejercicioNext is the name spoken when moving on to Pause_4.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    String ejercicioNext;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Exercise length in seconds. It sets the timer length and is also the divisor that turns
     * remaining milliseconds into progress.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * isPaused stops the current timer at its next tick but still allows a resume. isCanceled is
     * also set when the screen is being left.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. The continue button resumes
     * from this value.
     */
    private long timeRemaining = 0;    private AdView mBottomBanner;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);
        ejercicioName = getResources().getString(R.string.barra_m1_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_2);
        // The GIF file must exist under assets. On IOException the view is left without an image
        // and the rest of the screen still loads.
        ejercicioGif = "barra_m1_2.gif";
        ejercicioVideo = "Pq9ggVDsro4";
        ejercicioNext = getResources().getString(R.string.barra_m1_3);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_01);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            // The whole stream is read into memory because GifImageView takes the animation as a
            // byte array.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Final copies are made so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc  = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        //imagen de herramientas
        ((ImageView) findViewById(R.id.ejer3)).setImageResource(R.drawable.ic_tool_8);
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. Coming back does not restart it;
                // only the continue button does.
                isPaused = true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //Tiempo de inicio del ejercicio
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is a fixed "35", giving 35 seconds. The preferences loaded above are not read
        // for it.
        String time = "35";
        duration = Integer.parseInt(time);
        //Alert dialog informativo
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(MainActivity3.this);
            }
        });
        // Find Id of Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the remaining time, not from the full duration. For example, a
                // pause at 20 400 ms restarts as a 20.4 second timer.
                long duration2 = timeRemaining;
                // Any previous timer is cancelled first, so two timers never drive the same label,
                // bar and finish step.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms. This body matches the initial timer, so any change to the
                // tick or finish logic must be made in both places.
                countDownTimer = new CountDownTimer(duration2, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                           this.cancel();
                        }else {
                            // Integer division truncates, so 20 999 ms is shown as 20.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350. So 35 000 ms gives 100, 17 500
                            // ms gives 50, and the value falls toward 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // The "voz" preference defaults to true, so speech is on until the user turns it
                // off.
                if(sharedPref.getBoolean("voz", true)){
                String continuar = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(continuar);
                }
            }
        });
        //boton de pausa
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)){
                String continuar = getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(continuar);
                }
                isPaused = true;
            }
        });
        //boton para ir a la activity pause3
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer stops before this screen finishes and cannot
                // fire onCountdownFinish and open a second pause screen.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String current = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(current+name);
                }
                Intent i = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(i);
                // Passing 0, 0 disables the transition animation. finish() removes this screen, so
                // Back does not return to it.
                MainActivity3.this.overridePendingTransition(0, 0);
                finish();
            }
        });
        //boton para ir a la activity pause4
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ahead follows the same path as a finished countdown, except that it
                // announces the next exercise without the whistle.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String current = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(current+name);
                }
                Intent i = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(i);
                MainActivity3.this.overridePendingTransition(0, 0);
                finish();
            }
        });
        //Alert dialog para cerrar la rutina
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close action pauses the countdown and the GIF, then lets the dialog decide
                // whether to leave.
                new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //compartir
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String sAux = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                // Shares plain text through the system chooser; the countdown stays paused
                // afterwards.
                sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction as progress
        // falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The speech helper is created here, still inside onCreate, so it exists before any click
        // listener or timer callback can use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 seconds times 1000 gives 35 000 ms for the first run.
        long duration2 = duration * 1000;
        // Initial countdown for the whole exercise; the continue and pause buttons work through
        // the shared isPaused, isCanceled and timeRemaining fields and the countDownTimer field.
        countDownTimer = new CountDownTimer(duration2, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    this.cancel();
                }else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Loading a new ad once one closes keeps an interstitial ready for the next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

        });
        requestNewInterstitial();

    }

    //presentar gif
    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF animation restarts here; the countdown is left as the flags leave it.
        gifImageView.startAnimation();
    }
    //parar gif
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not finish the screen directly. It opens the close dialog and pauses, just
        // like the close button.
        new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of whichever timer is running. The bar is set to 0 because the last
     * tick may have left a small positive value. The whistle follows the "pito" preference, which
     * defaults to true.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)){
        SoundPool.playWhistle(getApplicationContext());}
        if(sharedPref.getBoolean("voz", true)) {
            String current = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(current+name);
        }
        Intent intent = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(intent);
        MainActivity3.this.overridePendingTransition(0, 0);
        finish();
    }
//Banner
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device with the ads library.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events change nothing on screen.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
            public void onAdClosed() {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed, paused and destroyed in step with the activity lifecycle; the
        // null checks cover a call before it was looked up.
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
//Interstitial Fullscreen
    private void requestNewInterstitial(){
        // Builds a request with the same test-device setting as the banner and starts loading into
        // the single shared interstitial.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    //Alert Dialog cerrar rutina
    private class DialogCerrarRutina {private DialogCerrarRutina(Context ctx){
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Since the dialog is cancelable, tapping outside it or pressing Back dismisses it just as
        // continue does.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
        ImageView cerraDialogCerrarRutina_image = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        Button salir2 = (Button) dialog.findViewById(R.id.buttonSalir);
        Button resumir = (Button) dialog.findViewById(R.id.buttonContinuar);
        cerraDialogCerrarRutina_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        salir2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit opens the level screen, shows the interstitial, and marks the run canceled
                // so no later tick updates views. Then it finishes this screen.
                startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_2.class));
                mInterstitialAd.show();
                isCanceled = true;
                dialog.dismiss();
                finish();
            }
        });
        // Continue only dismisses the dialog. isPaused stays true, so the countdown stays stopped
        // until the continue button on the screen is tapped.
        resumir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }}
}
