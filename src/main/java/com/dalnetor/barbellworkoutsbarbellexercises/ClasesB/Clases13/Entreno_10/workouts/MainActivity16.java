/*
 * Runs one timed barbell exercise step. It shows the exercise title, an animated GIF from assets,
 * a 35-second countdown with a progress bar and seconds readout, and optional spoken cues through
 * TTSManager. Pausing works through the shared isPaused and isCanceled flags, which the running
 * CountDownTimer checks on each 100 ms tick. timeRemaining keeps the last ticked value, so the
 * continue control can start a fresh timer from there. When the countdown ends, or the user skips
 * forward or back, the activity plays cues, opens the matching Pause screen and finishes itself; a
 * close dialog offers a way back to the workout screen, and a bottom ad banner follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise; a running timer sees it on its next tick
     * and cancels itself, and only the continue control clears it.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left, so any live timer stops on its next tick; only the
     * continue control resets it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last processed tick; the continue control builds its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in whole seconds; the start time (duration * 1000) and the progress scaling
     * (duration * 10) both derive from it.
     */
    private int duration;
    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the "pausa" string when the step ends or is skipped forward; here it is read
     * from the same string resource as the title.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo = "bvY1J1KyBLQ";
        ejercicioNext = getResources().getString(R.string.barra_m8_14);
        TextView text = (TextView) findViewById(R.id.titulo);
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_13);
        text.setText(ejercicioName);
        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The asset is read fully into a byte array because GifImageView takes raw bytes; if it
        // can't be opened the IOException is swallowed and the view simply shows no animation.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}
        //Información Ejercicio
        final String titulo = ejercicioName;
        // These final copies let the anonymous click listener below capture the exercise values it
        // sends as extras to the detail screen.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView ejercicio = (ImageView) findViewById(R.id.ejer16);
        ejercicio.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the details halts the GIF and flags the timer to pause; onStart restarts the GIF
        // on return, but the countdown stays stopped until continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //Preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Tiempo
        duration = Integer.parseInt("35");
        //Info Clase
        ImageView clase13b_e14 = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog shows itself from its constructor; the timer is flagged to pause first
        // so the countdown does not run behind it.
        clase13b_e14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno10(MainActivity16.this);
            }
        });
        //Google Ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //Continuar
        ImageView start = (ImageView) findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancelling the previous timer keeps two timers from ticking against the same
                // views and timeRemaining, for instance when continue is pressed twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from timeRemaining: pausing at 20,000 ms left restarts a 20-second
                // countdown, while the progress formula still divides by the full duration, so the
                // bar picks up at 20,000 / 350 = 57 where it stopped.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only continue cancels a running timer through countDownTimer; otherwise
                        // it stops itself on its next tick, up to 100 ms later, once either flag
                        // is set.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Spoken cues play unless the "voz" preference has been set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });
        //Pausa
        ImageView stop = (ImageView) findViewById(R.id.pausa);
        // Pause does not cancel the timer itself; setting isPaused makes it cancel on its next
        // tick, which leaves timeRemaining at the last shown value.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });
        //Back to Pause
        ImageView back = (ImageView) findViewById(R.id.left);
        // Both flags are set before leaving so the running timer cancels itself on its next tick
        // once this screen is gone.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String ejer = ejercicioName;
                    ttsManager.initQueue(pause + ejer);
                }
                // Back leads to Pause_16, while forward and natural completion lead to Pause_17;
                // the zero transition makes the switch instant, and finish removes this step from
                // the back stack.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //Forward Next
        ImageView ffrd = (ImageView) findViewById(R.id.right);
        ffrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String ejer = ejercicioNext;
                    ttsManager.initQueue(pause + ejer);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //Cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // The dialog decides whether to leave; the timer is flagged to pause meanwhile, and
        // dismissing the dialog does not resume it.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true; // pausa el timer
            }
        });
        //Compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the exercise and sends the app's store listing address as plain text
        // through the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true; // pausa el timer
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
                startActivity(shareIntent);
            }
        });
        // These views must be bound before the first timer starts, because onTick writes to them;
        // the 180-degree rotation makes the bar drain toward the opposite side.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is created after the listeners are registered, which works because no
        // click can arrive before onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long milliseconds = duration * 1000;
        // The first run counts down 35,000 ms in 100 ms ticks. At 34,999 ms left the text shows 34
        // (integer division by 1000) and progress is 34,999 / 350 = 99, falling toward 0 near the
        // end.
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF whenever the activity becomes visible again; the countdown is not
        // restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted without calling super, so the system back key shows the close dialog
        // instead of leaving.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true; // pausa el timer
    }

    private void onCountdownFinish() {
        // The bar is zeroed here because the last tick may leave it above zero.
        progressBar.setProgress(0);
        // The whistle plays unless the "pito" preference is false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String nextEjercicio = ejercicioNext;
            ttsManager.initQueue(pause + nextEjercicio);
        }
        // Natural completion advances to Pause_17, the same screen the forward control opens.
        startActivity(new Intent(this, Pause_17.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows its dialog from the constructor; callers create it for that effect and keep
     * no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // The close icon and Continuar only dismiss the dialog; neither clears isPaused, so
            // the countdown stays stopped until the continue control is used.
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //Salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled makes any timer still running stop itself on its next
                    // tick once this activity has opened Clase13ActivityEntreno10 and finished.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
                    dialog.dismiss();
                    finish();
                }
            });

            //Continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();


        }

    }

    //region Google Ads
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device; the listener callbacks are empty, so
        // load and close events do nothing here.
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
        // Forwards the resume to the banner; onPause and onDestroy below pass pause and destroy on
        // in the same way.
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
    //endregion
}
