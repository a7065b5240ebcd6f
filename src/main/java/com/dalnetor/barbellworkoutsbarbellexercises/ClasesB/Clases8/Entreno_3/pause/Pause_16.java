/*
 * Shows a timed rest screen in a giant-set routine. It loads the exercise title, description and
 * animated GIF, then starts a 70-second countdown. When the countdown ends it plays an optional
 * whistle, optionally speaks the exercise name and opens MainActivity16. The countdown, the pause,
 * continue, info, share and close controls share the isPaused, isCanceled and timeRemaining
 * fields. Any control that sets a flag makes the next tick cancel the timer, and Continue builds a
 * new timer from the last remaining time. Previous and next buttons jump to MainActivity15 or
 * MainActivity16, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("deprecation")
public class Pause_16 extends AppCompatActivity {

    //Dispositivo de pruebas para anuncios
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Rest length in seconds; it sets the first timer's span (duration * 1000 ms) and the divisor
     * duration * 10 that maps remaining milliseconds onto progress.
     */
    private int duration;
    /**
     * Set by the info, share, close, pause, previous, next and back controls and checked on every
     * tick so the running timer cancels itself; only the Continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through previous, next or the close dialog's exit, so a timer still running
     * stops on its next tick; Continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time, in milliseconds, seen by a tick while running; Continue starts its new
     * timer from this value. It starts at 0 and only ticks write it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Name of the exercise before this one, spoken when the previous button leads back.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m3_10);

        ejercicioName = getResources().getString(R.string.barra_m3_20);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_20);
        ejercicioGif = "barra_m3_20.gif";
        ejercicioVideo = "1FDYUAsPMV8";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        //Carga Gif Ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read from the assets folder into a byte array for GifImageView; if
        // opening or reading throws IOException, it is swallowed and no animation is set.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // SRC_IN keeps the icon's alpha shape and paints it entirely in the red color.
        ImageView ejerciciosActuales = (ImageView) findViewById(R.id.ejer16);
        ejerciciosActuales.setImageResource(R.drawable.ic_ejercicios);
        ejerciciosActuales.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView ejerciciosIconos = (ImageView) findViewById(R.id.image);
        ejerciciosIconos.setImageResource(R.drawable.clases_b_08);

        // Final copies so the anonymous click listener can read them.
        final String titleText = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        // Opening the details screen pauses the countdown, and it stays paused after returning:
        // onStart restarts only the GIF, and only Continue clears isPaused.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titleText);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Mensaje personalizado
        TextView mensaje = (TextView) findViewById(R.id.textPausa);
        mensaje.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds: 70 gives a 70000 ms countdown.
        duration = Integer.parseInt("70");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees draws the bar mirrored, so it shrinks from the opposite side as
        // progress drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Initialised here, before the timer and buttons that queue speech through it are created.
        ttsManager.init(this);

        //Tiempo
        long milliseconds = duration * 1000;
        // Tick interval in milliseconds, shared by the first timer and every timer built by
        // Continue.
        final long tiempo = 100;

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(Pause_16.this);
            }
        });

        //Temporizador de la pausa
        countDownTimer = new CountDownTimer(milliseconds, tiempo) {

            public void onTick(long millisUntilFinished) {
                // Each running tick shows whole seconds left (69950 ms shows 69) and progress as
                // millis / (duration * 10): 70000 / 700 = 100 at the start, 35000 gives 50, below
                // 700 gives 0. Once either flag is set, the tick cancels this timer instead,
                // leaving timeRemaining at the last running value.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelar el temporizador cuando se hace clic en "Pausa"
                    cancel();
                }
            }

            // The "pito" and "voz" preferences default to true when missing, so the whistle and
            // the spoken exercise name are on unless turned off.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                //Voz al entrar
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, not just this pause screen.
                finishAffinity();
            }
        }.start();

        //Metodo para cerrar pausa
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close dialog shows itself from its constructor; the countdown and GIF stay
                // paused while it is open and after it closes.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView buttonCompartir = (ImageView) findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the system chooser with a plain-text store link; the countdown stays
                // paused afterwards until Continue.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String playStoreLink = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, playStoreLink);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        //Boton de Continuar
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resume speaks the continue phrase when voice is on, clears both flags and starts
                // a new timer from timeRemaining; pausing at 42300 ms resumes showing 42.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling first ensures no earlier timer keeps ticking next to the new one,
                // writing timeRemaining or opening MainActivity16 a second time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, tiempo) {

                    // Same tick logic as the first timer. It scales by the original duration, so
                    // the progress bar continues from where it stopped instead of refilling.
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelar el temporizador cuando se hace clic en "Pausa"
                            cancel();
                        }
                    }

                    // This finish checks only the voice preference, with no whistle, then clears
                    // the bar and opens MainActivity16 with finishAffinity like the first timer.
                    public void onFinish() {
                        //Voz al entrar
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(myIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Pausa
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause only sets the flag; the timer itself is cancelled on its next tick, which
                // leaves timeRemaining at the value Continue will use.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
            }
        });

        //Boton de Anterior
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags make the running timer cancel itself on its next tick, so it cannot
                // reach onFinish and open MainActivity16 after this screen has left.
                isPaused = true;
                isCanceled = true;

                //Voz al entrar
                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicio0Name;
                    ttsManager.initQueue(str);
                }

                // Goes back to the previous exercise screen; plain finish() removes only this
                // activity, unlike the finishAffinity used when the countdown ends.
                Intent myIntent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        //Boton de Siguiente
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Skips the rest: the next exercise opens at once without the whistle, and only
                // this activity is finished.
                isPaused = true;
                isCanceled = true;

                //Voz al entrar
                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }

                Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);

                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again, such as after returning
        // from the details screen; the countdown is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is not visible.
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly: it shows the close dialog and pauses, as the close button
     * does.
     */
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // addTestDevice marks requests from that device as test ad requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the banner, resuming it here, pausing it in onPause and
        // destroying it in onDestroy; the null checks cover an onCreate that never reached
        // findViewById.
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
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the exit confirmation from its constructor, so callers only create an
     * instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            // Custom Alert Dialog
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove Title.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Click cancel to dismiss android custom dialog box
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Dismissing leaves isPaused true, so the countdown resumes only through the Continue
            // button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            // Exit sets isCanceled so a timer still running cancels itself on its next tick, then
            // finishes this activity and opens the Clase8ActivityEntreno3 screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno3.class));
                }
            });

            // Like the close icon, this only dismisses and keeps the countdown paused.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
}
