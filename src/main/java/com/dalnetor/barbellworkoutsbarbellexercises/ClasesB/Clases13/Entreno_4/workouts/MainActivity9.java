/*
 * Runs one timed exercise screen in a barbell routine: it shows the exercise title, an animated
 * GIF from assets and a 35-second countdown with a progress bar, with optional voice and whistle
 * cues. Control moves through the shared isPaused, isCanceled and timeRemaining fields. Pausing or
 * opening a dialog sets a flag that stops the running timer on its next tick, and the continue
 * button restarts a fresh timer from the saved remaining milliseconds. When the countdown ends, or
 * on the next arrow, the screen opens Pause_10. The previous arrow opens Pause_9. A banner and an
 * interstitial ad are loaded, and the interstitial is shown when the user leaves the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity9 extends AppCompatActivity {

    /**
     * Exercise length in seconds, set from "35" in onCreate; the tick handlers use it as the
     * divisor that scales milliseconds into a progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the continue button starts its new timer
     * from this value, so a pause at 12400 ms resumes with 12400 ms.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private InterstitialAd mInterstitialAd;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FORZAR ORIENTACIÓN VERTICAL //
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // INSTANCIA Y VINCULACIÓN LAYOUT 'XML' //
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // TITULO EJERCICIO //
        ejercicioName = getResources().getString(R.string.barra_m7_5);
        // DESCRIPCIÓN //
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_5);
        // GIF //
        ejercicioGif = "barra_m7_5.gif";
        // VIDEO //
        ejercicioVideo = "uzgmDpCYrDU";
        // SIGUIENTE EJERCICIO //
        ejercicioNext = getResources().getString(R.string.barra_m7_8);

        // CARGAR IMAGEN PORTADA RUTINA //
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // TITULO EJERCICIO //
        TextView tituloEjercicio = (TextView) findViewById(R.id.titulo);
        tituloEjercicio.setText(ejercicioName);

        // ANIMACIÓN //
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The file name in ejercicioGif is opened from the app's assets, read fully into bytes
            // and handed to the GIF view.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies of the exercise fields, captured by the info button's anonymous listener
        // and sent as extras to the detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String  v= ejercicioVideo;

        // CARGAR IMAGEN EQUIPAMIENTO NECESARIO //
        ImageView tools1 = (ImageView) findViewById(R.id.ejer9);
        tools1.setImageResource(R.drawable.ic_tool_8);

        // IR A DETALLES EJERCICIO //
        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting isPaused stops the countdown on its next tick while the user views the
                // details; the timer only restarts when continue is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // AJUSTE VOZ Y PITO //
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // CARGAR DURACIÓN EJERCICIO //
        String preparation = "35";
        // Duration is held in seconds here; the first timer below multiplies it by 1000, so 35
        // becomes 35000 ms.
        duration = Integer.parseInt(preparation);

        // VENTANA INFORMATIVA RUTINA //
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // MUESTRA CUADRO DE DIALOGO  //
                new DialogInfoClase13Entreno4(MainActivity9.this);
            }
        });

        // ANUNCIO GOOGLE ADMOB //
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // ARRANCAR CRONOMETRO //
        findViewById(R.id.continuar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This local takes the field's value when the button is pressed, so the new timer
                // covers only the time that was left at the last unpaused tick.
                long timeRemaining = MainActivity9.this.timeRemaining;
                // Any earlier timer is cancelled first, so two timers never both update the text
                // and progress bar or both reach onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick checks the flags and cancels the timer itself, so setting
                        // isPaused or isCanceled ends the running timer within one 100 ms tick.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration is in seconds, so this gives about 100 at the start: 35000
                            // / (35 * 10) = 100, falling to 50 at 17500 ms and to 0 at the end.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity9.this.timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // VOZ CONTINUAR EJERCICIO //
                if (sharedPref.getBoolean("voz", true)) {
                    String details = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, after this listener is
                    // registered, but clicks only arrive once onCreate has returned, so it is set
                    // by then.
                    ttsManager.initQueue(details);
                }
            }
        });

        // PAUSAR CRONOMETRO //
        findViewById(R.id.pausa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // VOZ PAUSAR EJERCICIO //
                if (sharedPref.getBoolean("voz", true)) {
                    String desc = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(desc);
                }
                // The flag is set after the voice cue is queued; the running timer then cancels
                // itself on its next tick and leaves timeRemaining at the last shown value.
                isPaused = true;
            }
        });

        // IR A EJERCICIO ANTERIOR //
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // isCanceled as well as isPaused is set, so the timer stops and cannot fire
                // onCountdownFinish while this screen is being replaced.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String desc = getResources().getString(R.string.pausa);
                    String desc2 = ejercicioName;
                    // The voice says the pause text followed by the current exercise's name,
                    // joined with no separator.
                    ttsManager.initQueue(desc + desc2);
                }
                Intent intent = new Intent(MainActivity9.this, Pause_9.class);
                startActivity(intent);
                // Passing 0 for both animations turns off the activity transition, and finish()
                // removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // IR A EJERCICIO SIGUIENTE //
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String desc3 = getResources().getString(R.string.pausa);
                    String desc4= ejercicioNext;
                    // Unlike the previous arrow, this announces the next exercise's name, the same
                    // phrase onCountdownFinish speaks.
                    ttsManager.initQueue(desc3 + desc4);
                }
                Intent intent = new Intent(MainActivity9.this, Pause_10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // CERRAR RUTINA //
        findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MUESTRA CUADRO DE DIALOGO  //
                new DialogCerrarRutina(MainActivity9.this);
                // The dialog is already showing when the animation and timer are paused; closing
                // it with close or continue leaves isPaused set until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // COMPARTIR APLICACIÓN //
        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        // ANIMACIÓN CUENTA ATRAS //
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips its fill direction on screen.
        progressBar.setRotation(180);

        // progressBar and textView are assigned here, after the listeners above, and are first
        // used by timer ticks and clicks that come later.
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // This local, in milliseconds, hides the field in seconds, so the tick code below must use
        // MainActivity9.this.duration for the progress divisor.
        int duration = this.duration * 1000;

        // The first countdown starts as soon as the screen is created. It uses the same
        // flag-checked tick logic as the continue button's timer, so pause and resume work on
        // either one.
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (MainActivity9.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


        // ANUNCIO INTERSTICIAL GOOGLE ADMOB //
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        // Defines the ad unit ID.
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Checks whether an ad is already loaded.
        mInterstitialAd.isLoaded();
        // After each interstitial is closed a new one is requested, so a loaded ad is ready the
        // next time the exit button calls show().
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next interstitial.
                requestNewInterstitial();
            }
        });
        // The first interstitial is requested during creation, well before the user can reach the
        // exit button.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, for example on return from
        // the detail screen or the share chooser.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    // CERRAR RUTINA //
    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it shows the same exit dialog as the close
        // button and pauses the countdown.
        new DialogCerrarRutina(MainActivity9.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // FINALIZAR TEMPORIZADOR //
    private void onCountdownFinish() {
        // The last tick may have left a small value on the bar, so the bar is set to 0 explicitly
        // before moving on.
        progressBar.setProgress(0);
        // The "pito" and "voz" preferences both default to true, so the whistle and the voice play
        // unless the user has turned them off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String desc = getResources().getString(R.string.pausa);
            String desc2 = ejercicioNext;
            ttsManager.initQueue(desc + desc2);
        }
        // Reaching the end of the countdown leads to the same Pause_10 screen as the next arrow.
        Intent intent = new Intent(this, Pause_10.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // SETUP //
    private void setUpBottomBanner() {
        // Ad requests register the DEVICE_ID constant as a test device; requestNewInterstitial
        // builds its request the same way.
        AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(DEVICE_ID);
        AdRequest request = builder.build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    public void onResume() {
        super.onResume();
        // The banner field is null-checked before being resumed, paused and destroyed, and each
        // call follows the matching super call.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    // CARGAR ANUNCIO INTERSTICIAL GOOGLE ADMOB //
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    // CUADRO DIALOGO //
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            // CUADRO DE DIALOGO //
            final Dialog dialog = new Dialog(context);

            // QUITAR TITULO CUADRO DE DIALOGO //
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // PERMITIR CANCELAR AL HACER CLICK FUERA //
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // INSTANCIA Y VINCULACIÓN LAYOUT 'XML' //
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // VITULOS AL ID CUADRO DE DIALOGO //
            ImageView bottonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // BOTON CERRAR //
            bottonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // BOTON SALIR //
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Exit starts the routine's overview screen, shows the interstitial, sets
                    // isCanceled so the running timer cancels on its next tick, and finishes this
                    // activity.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno4.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // BOTON CONTINUAR //
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Continue only dismisses the dialog; the timer stays paused until the
                    // continue button on the screen is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
