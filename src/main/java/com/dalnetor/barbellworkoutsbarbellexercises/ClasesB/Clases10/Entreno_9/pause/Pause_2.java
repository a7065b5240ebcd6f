/*
 * Runs a one-minute "get ready" countdown before a barbell exercise, showing that exercise's name,
 * looping GIF and a progress ring, then moves to MainActivity2 when time runs out. Every click
 * handler, the dialog and the timers share the fields isPaused, isCanceled and timeRemaining. Any
 * handler that covers the screen sets isPaused, and the running timer's next tick sees it and
 * calls cancel() on itself. The continue button resets both flags and builds a fresh timer from
 * timeRemaining. The back and next arrows, and the exit dialog, set isCanceled so the countdown
 * cannot also fire its own navigation. A bottom banner and an interstitial are loaded alongside,
 * and the banner is forwarded the activity lifecycle callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each screen element is wired in onCreate, and the countdown starts immediately there. onStart
 * and onStop only toggle the GIF animation, so leaving and returning does not resume a paused
 * timer.
 */
public class Pause_2 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    /**
     * Total countdown length in seconds. It sets the initial timer span and is also the divisor
     * that turns remaining milliseconds into a 0-100 progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * ejercicio0Name is spoken when going back to MainActivity1, and ejercicioName when moving
     * forward or finishing. Both are loaded from the same string resource in onCreate.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicio0Name, ejercicioVideo;
    /**
     * Set by every handler that interrupts the countdown and cleared only by the continue button.
     * While it is true, each timer cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Marks that the user is leaving this screen, by arrow or by the exit dialog, so a
     * still-running timer stops on its next tick instead of later opening MainActivity2.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count written by a running onTick. It is the starting span of the timer
     * built by the continue button, so a resume picks up within 100 ms of where the pause took
     * effect.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private InterstitialAd mInterstitialAd;
    /**
     * Registered as a test device on every ad request built in requestNewInterstitial and
     * setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m7_1);
        ejercicioName = getResources().getString(R.string.barra_m7_1); // ponemos en un string el contenido del ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_1);
        ejercicioGif = "barra_m7_1.gif";
        ejercicioVideo = "mpffm4_mJKE";
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName); // nombre del ejercicio que le corresponde

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The asset's full bytes are handed to the GIF view. If the file cannot be opened or read,
        // the IOException is swallowed and the view is simply left without an animation.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView icoEjercicio = (ImageView) findViewById(R.id.ejer2);
        // Cambiamos el color del ícono
        icoEjercicio.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but replaces its colour with the red colour resource.
        icoEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView rutinaIcon = (ImageView) findViewById(R.id.image);
        rutinaIcon.setImageResource(R.drawable.clases_b_10);

        // Final local copies let the anonymous click listener below read the exercise data as it
        // stood when the listener was created.
        final String titu = this.ejercicioName;
        final String des = this.ejercicioDesc;
        final String g = this.ejercicioGif;
        final String v = this.ejercicioVideo;

        final LinearLayout desc = (LinearLayout) findViewById(R.id.info);
        // Tapping the info area stops the GIF and pauses the countdown before opening the detail
        // screen. On return, onStart restarts the GIF but the timer stays paused until continue is
        // pressed.
        desc.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        gifImageView.stopAnimation();
                                        isPaused = true;
                                        Intent intent = new Intent(Pause_2.this, DetailActivityClases.class);
                                        intent.putExtra("titulo", titu);
                                        intent.putExtra("desc",des);
                                        intent.putExtra("gif",g);
                                        intent.putExtra("video",v);
                                        startActivity(intent);
                                    }
                                }
        );

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textoTop = (TextView) findViewById(R.id.textPausa);
        textoTop.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60, so timeMillis below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees flips the direction in which it draws its progress.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long timeMillis = duration * 1000;

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the workout info dialog pauses the countdown. Nothing in this class
                // clears isPaused when that dialog closes.
                new DialogInfoClase10Entreno9(Pause_2.this);
            }
        });

        // Timer de 1 min
        countDownTimer = new CountDownTimer(timeMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds left, truncated: 59999 ms shows "59", and 999 ms shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millis / (60 * 10) maps the range onto 0-100. For example, 60000 ms gives
                    // 100, 30000 ms gives 50 and 599 ms gives 0.
                    int percentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percentage);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // The "pito" (whistle) and "voz" (voice) preferences both default to on when they
                // have never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Clears this activity and the ones beneath it in the task, so back from
                // MainActivity2 cannot return to this countdown.
                finishAffinity();
            }
        }.start();


        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The exit dialog pauses the countdown. Its X and continue buttons only dismiss
                // it, so the timer stays stopped until the screen's own continue button is
                // pressed.
                new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing first keeps the countdown from running out while the share chooser
                // covers the screen.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Botón continuar
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Speaks a resume cue when voice is enabled, before restarting the GIF and the
                // countdown.
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Snapshot of the remaining time taken before the new timer starts, because the
                // new timer's ticks will keep overwriting timeRemaining.
                long timeRemaining2 = timeRemaining;
                // Continue starts a new countdown from timeRemaining, because the first timer has
                // already cancelled itself. A second tap while this one runs cancels it first, so
                // only one reaches onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining2, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divides by the full duration rather than by the resumed span,
                            // so the bar continues from where it stopped. For example, resuming at
                            // 24000 ms shows 40.
                            int percentage = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percentage);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Speaks the exercise name and opens MainActivity2 just as the first timer
                    // does when it finishes, and finishAffinity again drops this screen from the
                    // back stack.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String str = ejercicioName;
                            ttsManager.initQueue(str);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Botón pausa
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag and stops the GIF. The timer itself stops on its next
                // tick, and timeRemaining keeps the value that tick left there.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
            }
        });


        // Botón flecha atrás
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting both flags makes the running timer stop on its next tick instead of
                // later launching MainActivity2 over MainActivity1.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicio0Name;
                    ttsManager.initQueue(str);
                }
                Intent intent = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish(); // finaliza y no permite que vuelva en el back.
            }

        });

        // Botón flecha next
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // The forward arrow goes to MainActivity2 right away, so the flags stop the
                // countdown from starting a second copy of MainActivity2 when it would have
                // finished.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish(); // finaliza y no permite que vuelva en el back.
            }

        });

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {

            // Requesting again after each close means the next call to show() in the exit dialog
            // has a freshly loaded ad to display.
            @Override // si cerramos el anuncio cree otro para mostrar en otro momento.
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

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

    // ventana cuadro de dialogo si queremos cerrar
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, which would close the activity, with the exit
        // confirmation. The countdown is paused while the dialog is up.
        new DialogCerrarRutina(Pause_2.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds a request that includes the test device and loads it into the single shared
     * interstitial. It is called once from onCreate and again after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    // Bottom Banner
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

    // cuadro de dialogo si queremos salir a menu principal.
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses the dialog the same way X
            // does and leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            // botón X
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // botón Salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving for the routine screen shows the interstitial, cancels the countdown
                    // so its next tick stops it, and finishes this activity so back does not
                    // return here.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno9.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true; // si salgo, cancelo el contador
                    dialog.dismiss();
                    finish();
                }
            });

            // botón continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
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
        // mBottomBanner is assigned in onCreate; the null checks in onResume, onPause and
        // onDestroy guard these callbacks if that assignment has not happened.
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
