/*
 * Runs a 60-second rest countdown before the next exercise of a barbell routine. onCreate shows
 * the upcoming exercise's title, animated GIF and body image, then starts a timer that updates a
 * numeric label and a progress bar. When the timer runs out it can play a whistle and speak the
 * exercise name, then opens MainActivity2. Pausing works through shared flags rather than by
 * stopping the timer directly: handlers set isPaused or isCanceled, the next tick sees the flag
 * and cancels, and the continue button builds a new timer from timeRemaining. Side buttons jump to
 * MainActivity1 or MainActivity2, the close button and the back key open an exit dialog, and a
 * banner and an interstitial ad are loaded alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {

    /**
     * Shown when the user leaves through the exit dialog; its listener reloads it after each close
     * so a later show has a fresh ad.
     */
    private InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Rest length in seconds; both timers also use it as the progress-bar divisor, so they must
     * read the same value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * isPaused is set by every control that interrupts the rest and cleared only by the continue
     * button. isCanceled marks that the screen is being left and is also cleared by continue.
     * Either flag makes the next tick cancel its timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set; the continue
     * button restarts from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue handler; the cancel() inside onTick acts on whichever instance is
     * ticking.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        // ejercicio0Name is spoken when going back to MainActivity1, and ejercicioName when moving
        // on to MainActivity2; here both read the same string resource.
        ejercicio0Name = getResources().getString(R.string.barra_m2_1);
        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        // Asset file name, read from the assets folder below and also passed to the detail screen.
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";

        /////////TITULO DE EJERCICIO////////////
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        ////////GIF DE EJERCICIO///////////
        gifImageView = findViewById(R.id.gifImageView);
        // GifImageView takes raw bytes, so the whole asset is read into memory; if it cannot be
        // opened the view stays empty and the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ix) {
        }

        /////////ENLACE A EJERCICIO 1, 2 O 3///////////
        ImageView imageEjercicio = findViewById(R.id.ejer2);
        imageEjercicio.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with colorRojo.
        imageEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        /////////IMAGEN DE CUERPO///////////
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        /////////////////////INFO CLASES EJERCICIO////////////////////
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen pauses the rest. The countdown stops on its next tick and
        // stays stopped after returning, until continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent info = new Intent(Pause_2.this, DetailActivityClases.class);
                info.putExtra("titulo", titu);
                info.putExtra("desc", des);
                info.putExtra("gif", g);
                info.putExtra("video", v);
                startActivity(info);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //TIIMER
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the shrinking fill is drawn from the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Every spoken cue below goes through this one instance's initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 s × 1000 = 60000 ms for the whole countdown.
        long duracion = duration * 1000;
        //////////////INFO ENTRENAMIENTO/////////
        ImageView buttonEjercicio = findViewById(R.id.buttonInfoClases);
        buttonEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the training info also pauses the countdown through the flag set just
                // before.
                new DialogInfoClase10Entreno3(Pause_2.this);
            }
        }) ;


        // Ticks are requested every 100 ms so the label and bar refresh smoothly.
        countDownTimer = new CountDownTimer(duracion, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The button handlers never stop this timer themselves; the first tick after a
                // flag is set cancels it, which leaves timeRemaining at its last active value.
                if(!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration*10 = 600, which maps the remaining ms onto 0..100:
                    // 60000 gives 100, 30000 gives 50, and 599 gives 0.
                    int i = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished; // actualizar el tiempo restante
                }
                else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true when never set, so the whistle and the voice
                // are on unless switched off.
                if(sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz",true))
                {
                    String siguiente = ejercicioName;
                    ttsManager.initQueue(siguiente);
                }
                progressBar.setProgress(0);
                Intent ejercicio = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(ejercicio);
                overridePendingTransition(0, 0);
                // finishAffinity finishes this activity and those below it in the task with the
                // same affinity, so back from MainActivity2 does not return here.
                finishAffinity();

            };
        };
        countDownTimer.start();

        //anuncios de cierre
        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close opens the exit dialog and pauses. Choosing continue in the dialog only
                // dismisses it, so the countdown still waits for the continue button.
                new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;



            }
        });

        //BOTON COMPARTIR
        ImageView buttonCompartir =(ImageView) findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        }
        );

        //BOTON CONTINUAR EJERCICIO
        ImageView buttonPlay = (ImageView) findViewById(R.id.continuar);
        // Continue restarts the countdown from timeRemaining with a fresh timer instead of
        // resuming the old one.
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz",true))
                {
                    String siguiente = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(siguiente);
                }
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it.
                isPaused = false;
                isCanceled = false;
                long tiempoRestante = timeRemaining; // obtener el valor del tiempo restante almacenado
                // Cancelling first keeps two timers from ticking at once when continue is pressed
                // while the original one is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer. Progress stays relative to the full
                // 60 s, so resuming at 30000 ms shows 50, not 100.
                countDownTimer = new CountDownTimer(tiempoRestante, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished; // actualizar el tiempo restante
                        }
                        else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String siguiente = ejercicioName;
                            ttsManager.initQueue(siguiente);
                        }
                        progressBar.setProgress(0);
                        Intent ejercicio = new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(ejercicio);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    };
                };
                countDownTimer.start();
            }
        }) ;


        //BOTON PAUSA
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        // Pause only stops the GIF and sets the flag; the timer cancels itself on its next tick.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz",true))
                {
                    String siguiente = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(siguiente);
                }
            }
        }) ;

        //BOTON ANTERIOR EJERCICIO
        ImageView buttonRetrasar = (ImageView) findViewById(R.id.left);
        buttonRetrasar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags before leaving makes the next tick cancel the timer, so it
                // does not keep counting after this screen closes.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true))
                {
                    String siguiente = ejercicio0Name;
                    ttsManager.initQueue(siguiente);
                }
                Intent ejercicio = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(ejercicio);
                overridePendingTransition(0, 0);
                // finish() closes only this screen, unlike the finishAffinity used when the timer
                // runs out.
                finish();
            }
        }) ;

        //BOTON SIGUIENTE EJERCICIO
        ImageView buttonAdelantar = (ImageView) findViewById(R.id.right);
        // Skips the rest of the pause and goes straight to MainActivity2.
        buttonAdelantar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true))
                {
                    String siguiente = ejercicioName;
                    ttsManager.initQueue(siguiente);

                }
                Intent ejercicio = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(ejercicio);
                overridePendingTransition(0, 0);
                finish();

            }
        }) ;

        // Loaded at the end of onCreate so it can be ready before the exit dialog's leave button
        // calls show().
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        //anuncios de cierre
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Cargar la siguiente intersticial.
                requestNewInterstitial();
            }
        });


        requestNewInterstitial();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible. isPaused is not cleared here, so a
        // paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted: instead of closing, it shows the exit dialog and pauses, just like
        // the close button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //Dialog Cerrar Rutina
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back just dismisses it, like the X and
            // continue buttons do.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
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
                    // Leaving returns to Clase10ActivityEntreno3 and shows the interstitial. It
                    // also marks the timer canceled so its next tick stops it, then closes this
                    // screen.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno3.class));
                    mInterstitialAd.show();
                    isCanceled = true;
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

    /**
     * Builds a request that registers DEVICE_ID as a test device; it is used for the first load
     * and after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Loads the banner once from onCreate; the listener's callbacks are left empty.
     */
    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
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
        // The banner is given resume, pause and destroy so it follows the activity's lifecycle;
        // the null check skips this if the banner view was never found.
        if (mBottomBanner != null) {mBottomBanner.resume();}
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {mBottomBanner.pause();}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {mBottomBanner.destroy();}
    }




}
