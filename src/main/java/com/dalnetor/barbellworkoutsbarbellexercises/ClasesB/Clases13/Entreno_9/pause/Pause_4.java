/*
 * Runs a 60 second countdown that leads into the next exercise screen, MainActivity4, showing that
 * exercise's title and an animated GIF read from the app's assets. A CountDownTimer ticking every
 * 100 ms updates a seconds label and a progress bar. Pause, info, share, close and back actions
 * all set the shared isPaused flag, so the next tick cancels the timer, while timeRemaining keeps
 * the last time seen; the continue button builds a new timer from that value. A finished timer, or
 * the forward button, opens MainActivity4, and the back-arrow button opens MainActivity3. Optional
 * whistle and spoken cues follow the "pito" and "voz" preferences, and banner and interstitial ads
 * are loaded with the screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * All handlers below run on the main thread and share these fields; the timers' ticks decide
 * whether to go on by reading isPaused and isCanceled.
 */
public class Pause_4 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;
    /**
     * Countdown length in seconds; both timers divide by duration * 10, so it must stay nonzero.
     */
    private int duration;

    /**
     * ejercicio0Name is only spoken by the back-arrow button; ejercicioName is the title, the
     * forward announcement and the detail screen's "titulo" extra.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;

    /**
     * Set by the pause, info, share, close and back-arrow actions and by the back key; cleared
     * only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set by the back-arrow, forward and exit paths; cleared only by the continue button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; the continue button restarts the countdown from
     * here.
     */
    private long timeRemaining = 0;
    /**
     * Kept so the continue button can cancel the running timer before replacing it.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in both the banner and the interstitial requests.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //ORIENTACIÓN DE PANTALLA
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m7_1);
        ejercicioName = getResources().getString(R.string.barra_m7_15);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_15);
        // Asset file name, read into the GIF view below and sent to the detail screen as the "gif"
        // extra.
        ejercicioGif = "barra_m7_15.gif";
        // Sent unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "E_l9EiQOvlU";

        //TITULO DEL EJERCICIO
        TextView ejercicioTitulo = (TextView) findViewById(R.id.titulo);
        ejercicioTitulo.setText(ejercicioName);

        //GIF o IMAGEN ANIMADA
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try
        {
            // Reads the whole asset into memory; if opening or reading throws, the exception is
            // ignored and the view is left without an animation.
            final byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex) {}

        //MEMBER RED
        ImageView ejercicioImagen4 = (ImageView) findViewById(R.id.ejer4);
        ejercicioImagen4.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN paints the red color only over the icon's opaque pixels, keeping its shape.
        ejercicioImagen4.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //INFO IMAGEN
        ImageView infoImagen = (ImageView) findViewById(R.id.image);
        infoImagen.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous info listener can capture the values these fields hold at
        // this point.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //INFO
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v){
                gifImageView.stopAnimation();
                // Pausing makes the next tick cancel the timer; coming back from the detail screen
                // does not resume it, only the continue button does.
                isPaused = true;

                Intent in = new Intent(Pause_4.this, DetailActivityClases.class);
                in.putExtra("titulo", titulo);
                in.putExtra("desc", desc);
                in.putExtra("gif", gif);
                in.putExtra("video", video);
                startActivity(in);
            }
        });

        //ANUNCIO
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //TEXTO DE PAUSA
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //PREFERENCIAS USUARIO
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //GRAFICO DE PROGRESO
        duration = Integer.parseInt("6" + "0");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turns the bar half way round, reversing the side from which it empties.
        progressBar.setRotation(180); //GIRA EL RELOJ DE PROGRESO
        //textView TEMPORIZADOR
        textView = (TextView) findViewById(R.id.timer);

        //INICIA EL ttsManager
        ttsManager = new TTSManager();
        // Must run before any initQueue call made by the timers or buttons.
        ttsManager.init(this);

        //TIMER
        long millisInFuture = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is created only for what its constructor does; no reference is
                // kept.
                new DialogInfoClase13Entreno9(Pause_4.this);
            }
        });
        
        // Ticks every 100 ms, ten per second.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long l) {
                // A pause is applied on the next tick, up to 100 ms after the click, by cancelling
                // the timer from inside onTick; timeRemaining keeps the value from the last
                // unpaused tick.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59950 ms shows 59.
                    textView.setText(String.valueOf(l / 1000));
                    // l / 600 here: 60000 ms gives 100, 30000 gives 50 and anything under 600
                    // gives 0.
                    int progress = (int) (l / (duration * (10)));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences count as on when they were never stored.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String s = ejercicioName;
                    ttsManager.initQueue(s);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                startActivity(intent);
                Pause_4.this.overridePendingTransition(0, 0); //PARA QUE NO HAYA ANIMACION EN LA TRANSICION ENTRE LAS ACTIVITIES
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, not only this screen.
                finishAffinity();
            }
        }.start();

        //BOTON DE CERRAR LA RUTINA
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {

                // The dialog's close and continue buttons only dismiss it, so the countdown stays
                // paused until the continue button on this screen is pressed.
                new Pause_4.DialogCerrarRutina(Pause_4.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        //BOTON DE COMPATIR APP
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // The chooser lets the user pick the app that receives the text; the countdown
                // stays paused afterwards.
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });


        //BOTON DE SEGUIR
        ImageView seguir = (ImageView) findViewById(R.id.continuar);
        seguir.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s);
                }
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // E.g. paused at 42300 ms, the new timer runs 42300 ms and its first ticks show 42
                // and progress 70.
                long millisInFuture = timeRemaining;

                // Without this, a timer still running when continue is pressed would keep ticking
                // next to the new one and both would finish into MainActivity4.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so later pause and continue cycles work the
                // same way from timeRemaining.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            int progress = (int) (l / (duration * (10)));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String s = ejercicioName;
                            ttsManager.initQueue(s);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                        startActivity(intent);
                        Pause_4.this.overridePendingTransition(0, 0); //PARA QUE NO HAYA ANIMACION EN LA TRANSICION ENTRE LAS ACTIVITIES
                        finishAffinity();
                    }
                }.start();

            }
        });


        //BOTON DE PAUSAR
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the animation and the flag change here; the timer itself stops on its next
                // tick.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(s);
                }
            }
        });


        //BOTON DE PASAR AL EJERCICIO ANTERIOR
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any pending tick cancels the timer; finish closes just
                // this screen, unlike the finishAffinity used when the timer ends.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String s = ejercicio0Name;
                    ttsManager.initQueue(s);
                }
                Intent intent = new Intent(Pause_4.this, MainActivity3.class);
                startActivity(intent);
                Pause_4.this.overridePendingTransition(0, 0); //PARA QUE NO HAYA ANIMACION EN LA TRANSICION ENTRE LAS ACTIVITIES
                finish();
            }
        });


        //BOTON DE PASAR AL EJERCICIO SIGUIENTE
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String s = ejercicioName;
                    ttsManager.initQueue(s);
                }
                // Same target as when the countdown ends.
                Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                startActivity(intent);
                Pause_4.this.overridePendingTransition(0, 0); //PARA QUE NO HAYA ANIMACION EN LA TRANSICION ENTRE LAS ACTIVITIES
                finish();
            }
        });


        //ANUNCIO
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Requests a new ad each time one is closed, so a later show has one loading or ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load starts with the screen; the exit button in the close dialog is where it is
        // shown.
        requestNewInterstitial();
    }


    //INICIA EL GIF
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, e.g. back from the detail
        // screen, but does not resume the countdown.
        gifImageView.startAnimation();
    }

    //PARA EL GIF
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Confirmation dialog for leaving the routine; its constructor builds and shows it, and
     * callers pause the countdown around it.
     */
    private class DialogCerrarRutina {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses it the same way as the close icon.
            dialog.setCancelable(true);
            // Transparent window background so only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // set the custom dialog components
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens Clase13ActivityEntreno9, then shows the interstitial over it.
                    startActivity(new Intent(getApplicationContext(),Clase13ActivityEntreno9.class));
                    mInterstitialAd.show();
                    // Setting isCanceled stops the countdown from moving on to the next exercise
                    // after leaving the routine.
                    isCanceled = true;
                    dialog.dismiss();
                    // Removes this screen so returning from the routine list does not land back on
                    // the paused countdown.
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /** SELECCIONA EL BOTON ATRAS DEL TELEFONO */
    @Override
    public void onBackPressed() {
        // The back key never leaves at once; it asks through the dialog and pauses the countdown.
        new Pause_4.DialogCerrarRutina(Pause_4.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /** ANUNCIO */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)     //AÑADIR SUS DISPOSITIVOS DE PRUEBAS
                .build();

        // The listener set in onCreate reloads after each close, so this runs once per closed ad
        // plus once at start.
        mInterstitialAd.loadAd(adRequest);
    }

    //ANUNCIO DE GOOGLE INFERIOR
    private void setUpBottomBanner() {
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)       //AÑADIR SUS DISPOSITIVOS DE PRUEBAS
                .build();
        mBottomBanner.loadAd(adRequest2);
        // The listener is attached after loadAd and both callbacks do nothing.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();

        // Forwards the screen's lifecycle to the banner; the null check covers calls made before
        // onCreate assigned it.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    /**   Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
