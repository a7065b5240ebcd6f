/*
 * Runs a 60-second countdown screen before an exercise, then opens the next workout screen on its
 * own when time runs out. A CountDownTimer ticking every 100 ms updates a seconds label and a
 * reversed progress bar and stores the remaining milliseconds in timeRemaining. Other controls
 * never stop the timer directly: they set the shared isPaused or isCanceled flag, and the next
 * tick cancels the timer. Resuming builds a fresh timer from timeRemaining. Further controls open
 * exercise details, an info dialog, sharing and an exit confirmation, or jump to the previous or
 * next screen, with spoken cues following the "voz" preference.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause;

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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, fixed at 60 in onCreate; it also scales the progress
     * computation in both timers.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read only inside onTick, so a pause takes effect at the next tick rather than at the moment
     * it is set.
     */
    private boolean isPaused = false;
    /**
     * Marks the countdown as abandoned by navigation away or exit; only the resume button clears
     * it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick, used as the starting point when resuming, so
     * time spent paused is not counted. If a pause lands before the first tick it is still 0.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Announced when moving back to the previous screen, while ejercicioName is announced when
     * moving forward or when the countdown ends.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;
    /**
     * Added as a test device to every ad request built in this class.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_5);
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        // The same asset name loads the GIF here and is passed unchanged to the detail screen.
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";

        TextView ejercicio = (TextView) findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // A missing or unreadable asset is swallowed and leaves the view empty; the timer and
            // controls are set up regardless.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejerView = (ImageView) findViewById(R.id.ejer10);
        ejerView.setImageResource(R.drawable.ic_ejercicios);
        ejerView.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView gifView = (ImageView) findViewById(R.id.image);
        gifView.setImageResource(R.drawable.clases_b_09);

        // Copied into final locals so the anonymous listener captures the values as they are here.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening details pauses the countdown, and it stays paused on return until the
                // resume button is pressed, because onStart restarts only the GIF.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_10.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pausa = (TextView)findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        // Obtener la instancia de las preferencias compartidas por defecto
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing this constant always yields 60, so durationMillis below is 60000.
        duration = Integer.parseInt("60");

        // Obtener la referencia de los objetos de TextView, ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it drain from the other end as progress falls toward
        // 0.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        // Inicializar el TTS
        ttsManager = new TTSManager();
        // Speech is initialised before the timer starts or any button can queue text.
        ttsManager.init(Pause_10.this);

        // Duracion del CountdownTimer en milisegundos
        // 1 sec = 1000 ms
        final long durationMillis = duration * 1000;

        //Informacion de la clase
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog constructor shows itself; pausing keeps the countdown from finishing
                // behind it.
                new DialogInfoClase9Entreno11(Pause_10.this);
            }
        });

        // Crear el objeto de CountdownTimer
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            // Each tick either refreshes the display or, once either flag is set, cancels this
            // timer, so setting a flag is the only way to stop it. The label uses integer
            // division: 45300 ms shows 45.
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600, mapping 60000 ms to 100 and 0 ms to 0;
                    // for example 45300 ms gives 75.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on unpaused ticks, so it holds the last displayed time when a
                    // pause arrives.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // Reached only if no flag stopped the timer first: optional whistle, spoken name of
            // the next exercise, then navigation to the next screen.
            @Override
            public void onFinish() {
                // Verificar el pito
                if (sharedPref.getBoolean("pito", true)) {
                    // Playar el sonido de pito
                    SoundPool.playWhistle(getApplicationContext());
                }
                // Verificar la voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    // Decir ejercicio
                    ttsManager.initQueue(text);
                }
                // Reset el valor de progresbar
                progressBar.setProgress(0);

                // Navegar a la proxima actividad
                Intent intent = new Intent (Pause_10.this, MainActivity10.class);
                startActivity (intent);
                overridePendingTransition (0, 0);
                // finishAffinity also closes the activities beneath this one in the task that
                // share its affinity, so Back from the next screen does not return here.
                finishAffinity ();
            }
        }.start(); // Start the CountdownTimer


        ImageView salir = (ImageView) findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ImageView resumirButton = (ImageView) findViewById(R.id.continuar);
        resumirButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would cancel it at once.
                isCanceled = false;
                // Copied before the old timer is cancelled. A pause at 45300 ms resumes from
                // 45300, so the label continues at 45 instead of restarting at 60.
                long Time = timeRemaining;
                // The previous timer is cancelled so the old and new timers do not both update the
                // same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(Time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one checks only the voice setting and
                    // plays no whistle.
                    @Override
                    public void onFinish() {
                        String text = ejercicioName;
                        // Decir ejercicio
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(text);
                        }
                        // Reset el valor de progresbar
                        progressBar.setProgress(0);
                        // Navegar a la proxima actividad
                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity ();
                    }
                }.start(); // Start the CountdownTimer
            }
        });

        //Pausar
        ImageView pausaButton = (ImageView) findViewById(R.id.pausa);
        pausaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only sets the flag; the running timer cancels itself on its next tick, and
                // timeRemaining keeps the value to resume from.
                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String text =getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Izquierda
        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the current timer cancels itself on its next tick instead
                // of firing its own navigation after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    // Decir ejercicio
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent (Pause_10.this, MainActivity9.class);
                startActivity (intent);
                overridePendingTransition (0, 0);
                // Plain finish, unlike the timer's finishAffinity, leaves the activities below
                // this one in place.
                finish ();
            }
        });

        //Derecha
        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    // Decir ejercicio
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent (Pause_10.this, MainActivity10.class);
                startActivity (intent);
                overridePendingTransition (0, 0);
                finish ();
            }
        });

        // The interstitial is loaded at creation and reloaded after every close, so the exit
        // dialog can show an ad once a load has completed.
        mInterstitialAd = new InterstitialAd (getApplicationContext());
        mInterstitialAd.setAdUnitId ("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded ();
        mInterstitialAd.setAdListener (new AdListener () {
            @Override
            public void onAdClosed () {
                requestNewInterstitial ();
            }
        });
        requestNewInterstitial ();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF animation; the countdown is untouched, so a paused timer stays
        // paused when the screen returns.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses the countdown and asks for confirmation through
        // the exit dialog.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void requestNewInterstitial () {
        AdRequest adRequest = new AdRequest.Builder ()
                .addTestDevice (DEVICE_ID)
                .build ();
        mInterstitialAd.loadAd (adRequest);
    }

    private void setUpBottomBanner () {
        AdRequest adRequest = new AdRequest.Builder ()
                .addTestDevice (DEVICE_ID)
                .build ();
        mBottomBanner.loadAd (adRequest);
        mBottomBanner.setAdListener (new AdListener () {
            @Override
            public void onAdClosed () {
            }

            @Override
            public void onAdLoaded () {
            }
        });
    }

    /**
     * Inner, non-static class so its listeners can start activities, show the outer interstitial
     * and set isCanceled on the enclosing screen; like the info dialog, it shows itself from its
     * constructor.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves the caller's isPaused set to true, so the countdown
                    // continues only through the resume button.
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit opens the workout's screen, shows the interstitial, marks the countdown
                    // cancelled and finishes this activity.
                    startActivity(new Intent(getApplicationContext(),Clase9ActivityEntreno11.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's resume, pause and destroy follow the activity's lifecycle; each call is
        // skipped if the banner reference is null.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

}
