/*
 * Runs one timed exercise step of a workout. It shows a title, an animated GIF from the app assets
 * and a countdown with a bar, then moves to a rest screen when time runs out. onCreate wires every
 * button, then creates the progress bar, timer text and TTSManager, and last starts a 35-second
 * CountDownTimer. All handlers and timers share the isPaused and isCanceled flags: buttons set
 * them, and each tick checks them and cancels its own timer. timeRemaining keeps the last ticked
 * value so the continue button can start a new timer from there.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("ALL")
public class MainActivity16 extends AppCompatActivity {

    /**
     * Exercise data set in onCreate. Name, description, GIF file and video id are also passed to
     * the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the rest cue when the user skips forward or the countdown ends.
     */
    String ejercicioNext;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds. It is read both when the timer starts and by every tick
     * to scale the progress bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Set by any button that interrupts the exercise. A running timer sees it on its next tick and
     * cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a tick that still arrives stops its timer instead of
     * touching the views.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    /**
     * Milliseconds left as of the last tick that ran unpaused. The continue button uses it as the
     * length of the resumed timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @SuppressWarnings("SameParameterValue")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // ejercicioNext is read from the same string resource as ejercicioName.
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = getResources().getString(R.string.barra_m3_19);
        //imagen de seccion clases
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);
        //nombre del ejercicio
        TextView textView = findViewById(R.id.titulo);
        textView.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF asset is read into a byte array for the view. On IOException the error is
        // ignored and no animation is shown.
        InputStream stream = null;
            try {
                stream = getAssets().open(ejercicioGif);
                byte[] bytes = IOUtils.toByteArray(stream);
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException ignored) {
            }
        // Final copies so the anonymous click listener can put them into the detail intent under
        // the keys "titulo", "desc", "gif" and "video".
        final String titu = ejercicioName;
        final String des  = ejercicioDesc;
        final String g    = ejercicioGif;
        final String v    = ejercicioVideo;
        ImageView ejercicio = (ImageView) findViewById(R.id.ejer16);
        ejercicio.setImageResource(R.drawable.ic_tool_8);
        LinearLayout buttonInfoEjercicio = (LinearLayout) findViewById(R.id.info);
        buttonInfoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing before opening the detail screen stops the countdown. The user must
                // press continue to resume it.
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc",   des);
                intent.putExtra("gif",    g);
                intent.putExtra("video",  v);
                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The string parses to 35, so the timer below runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The constructor is expected to build and show the dialog itself. The reference
                // is not kept.
                DialogInfoClase9Entreno3 DialogInfo = new DialogInfoClase9Entreno3(MainActivity16.this);
            }
        });


        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false; // Reanudamos el timer
                isCanceled = false;
                // Resumes from the last ticked value rather than from the full duration.
                long timeToUse = timeRemaining;
                // Any earlier timer is cancelled before its reference is replaced, so no older
                // timer object stays referenced here.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeToUse, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            this.cancel();
                        } else {
                            MainActivity16.this.textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time to a value from 100 down to 0. With duration
                            // 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            MainActivity16.this.progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Guardamos el tiempo restante
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                boolean sonido = sharedPref.getBoolean("voz", true);
                if (sonido) {
                    String Quitar14s = getResources().getString(R.string.sn_weiter);
                    // ttsManager is only created later in onCreate, but clicks happen after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(Quitar14s);
                }
            }
        });
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    boolean sonido = sharedPref.getBoolean("voz", true);
                    if (sonido) {
                        String Lo30s = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(Lo30s);
                    }
                    // Only the flag is set. The timer stops on its next tick, and timeRemaining
                    // holds the value from the last tick before that.
                    isPaused = true;
            }
        });
        ImageView buttonAnterior= (ImageView) findViewById(R.id.left);
        buttonAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any tick still pending cancels its timer after this screen
                // goes away.
                isPaused = true;
                isCanceled = true;
                boolean sonido = sharedPref.getBoolean("voz", true);
                if (sonido) {
                    String Lo30s = getResources().getString(R.string.pausa);
                    String descanse = ejercicioName;
                    ttsManager.initQueue(Lo30s + descanse);
                }
                // Goes back to the rest screen of the previous step. finish removes this screen,
                // and overridePendingTransition(0, 0) turns off the switch animation.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView buttonSiguiente = (ImageView) findViewById(R.id.right);
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean sonido = sharedPref.getBoolean("voz", true);
                if (sonido) {
                    String Lo30s = getResources().getString(R.string.pausa);
                    String descanse = ejercicioNext;
                    ttsManager.initQueue(Lo30s + descanse);
                }
                // Skips ahead to the rest screen that also follows a completed countdown.
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView buttonCerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                // The timer stays paused even if the dialog is dismissed. Only the continue button
                // restarts it.
                isPaused = true;
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND); // Indicates this is a sent action
                sendIntent.setType("text/plain"); // Sets the data type to plain text
                // Shares a fixed plain-text message through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"); // Adds the message to send
                startActivity(Intent.createChooser(sendIntent, "Share with")); // Creates a chooser for selecting the app to use
            }
        });
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain in the opposite direction.
        progressBar.setRotation(180);
        this.textView = this.findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Must exist before any voice cue. The first one comes from a click or from
        // onCountdownFinish.
        ttsManager.init(this);

        // For example, 35 seconds gives 35000 ms, updated every 100 ms. The text shows whole
        // seconds by integer division, so 34999 ms displays as 34.
        long timeToUse = duration * 1000;
        countDownTimer = new CountDownTimer(timeToUse, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    this.cancel();
                } else {
                    MainActivity16.this.textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    MainActivity16.this.progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Guardamos el tiempo restante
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
        // The GIF restarts whenever the screen becomes visible again, even if the countdown is
        // paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It asks through the close dialog and pauses the
        // countdown meanwhile.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Builds and shows a confirm dialog in its constructor. It reads and changes the outer
     * activity's state through the inner-class reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            //Declarando variables para las views
            ImageView   buttonCerrar    = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir     = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon and the continue button only dismiss. isPaused stays true, so
                    // the timer does not resume on its own.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the exercise cancelled before returning to the routine screen and
                    // finishing, so no later tick updates this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno3.class));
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
     * Runs when the full time elapses. It zeroes the bar, plays the whistle and the voice cue
     * according to preferences, then replaces this screen with the next rest screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        boolean pito = sharedPref.getBoolean("pito", true);
        if (pito) {
            SoundPool.playWhistle(getApplicationContext());
        }
        boolean sonido = sharedPref.getBoolean("voz", true);
        if (sonido) {
            String Descansa  = getResources().getString(R.string.pausa);
            String Quitar11s = ejercicioNext;
            ttsManager.initQueue(Descansa + Quitar11s);
        }
        startActivity(new Intent(MainActivity16.this, Pause_17.class));
        overridePendingTransition(0, 0);
        finish();
    }
    @SuppressWarnings("SameParameterValue")
    private void setUpBottomBanner() {
        // DEVICE_ID is registered as a test device for this ad request.
        AdRequest bottomBannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomBannerRequest);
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
        // Each lifecycle hook forwards to the banner. The null check covers a banner view that was
        // not found.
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
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
}
