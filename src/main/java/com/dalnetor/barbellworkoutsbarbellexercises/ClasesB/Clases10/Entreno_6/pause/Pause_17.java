/*
 * Runs the 60-second rest countdown before exercise 17 of this workout. It shows the upcoming
 * exercise's name and looping GIF, then opens MainActivity17 when time runs out. onCreate wires
 * every control: pause, continue, info, share, close, and the left and right arrows that jump to
 * MainActivity16 or MainActivity17. The controls coordinate through the isPaused and isCanceled
 * flags, which the running timer checks on each tick, and through timeRemaining, from which the
 * continue button builds a fresh timer. Spoken cues and the finish whistle depend on the "voz" and
 * "pito" preferences, both treated as on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when setUpBottomBanner builds the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Set by any control that interrupts the countdown; the timer's next tick sees it and calls
     * cancel() instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the arrows or the close dialog's exit, so a timer still
     * ticking stops updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick; the continue button starts its new timer
     * from this value, so a pause loses at most one 100 ms tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue handler, which cancels the previous instance first.
     */
    private CountDownTimer countDownTimer;

    /**
     * Spoken by the left arrow; it is filled from the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private TTSManager ttsManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // All five exercise values are fixed here and reused by the title, the GIF loader, the
        // detail screen and the spoken announcements.
        ejercicio0Name = getResources().getString(R.string.barra_m8_7);
        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";

        //nombre de ejercicio
        TextView textT = findViewById(R.id.titulo);
        textT.setText(ejercicioName);

        //ejercicio gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for GifImageView; an IOException is swallowed,
            // so the view stays empty while the countdown still runs.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //ejercicios
        ImageView ejercicios = findViewById(R.id.ejer17);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //image tiempo
        ImageView img = findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_10);

        //info ejercicio
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout detalle = (LinearLayout) findViewById(R.id.info);
        detalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing before opening the detail screen keeps the countdown from running out
                // while the user reads; it resumes only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent = new Intent(Pause_17.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                Pause_17.this.startActivity(detailIntent);
            }
        });

        //admod
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //texto preparate
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //comienza temporizdor
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Duración del temporizador
        String defaultValue = "60";
        // Parsed from a fixed "60", so duration2, durationPausa and duration all equal 60 seconds.
        final int duration2 = Integer.parseInt(defaultValue);
        final int durationPausa = duration2;
        final int duration = duration2;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains in the opposite visual direction as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 gives 60000 ms for the first timer.
        final long totalTimeCountInMillis = durationPausa * 1000;

        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno6 infoEj = new DialogInfoClase10Entreno6(Pause_17.this);
            }
        });

        // Ticks every 100 ms for the full 60000 ms.
        countDownTimer = new CountDownTimer(totalTimeCountInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining time to a value from 0 to 100: duration * 10 is 600, so 60000
                    // ms gives 100, 30000 ms gives 50, and 599 ms gives 0 by integer division.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A paused or canceled state stops the timer from inside its own tick;
                    // timeRemaining keeps the last unpaused value for the continue button.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle and the spoken exercise name each play only if their preference is
                // on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                // finishAffinity also finishes the activities below this one in its task that
                // share its affinity, so MainActivity17 starts without the earlier screens behind
                // it.
                Intent ejercicio1 = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(ejercicio1);
                Pause_17.this.overridePendingTransition(0, 0); //quitar animación
                finishAffinity(); //cerrar todos los activitys abiertos
            }
        };
        countDownTimer.start();

        //cerrar rutina
        ImageView cerrarRutina = findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing the dialog is enough to show it. The countdown stays paused even
                // after the dialog is dismissed, until continue is tapped.
                DialogCerrarRutina cerrarDialog = new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //compartir
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the system chooser with a plain-text message holding the app's store page
                // address; the countdown is paused first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //iniciar temporizador
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the resume before restarting the animation and clearing both flags, so
                // the new timer's first tick is not canceled.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                //iniciar temporizador
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining rather than the full duration. A pause after 20 s
                // resumes with about 40000 ms left, and a tap with no pause restarts from the
                // latest tick value.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same mapping as the first timer with duration still 60, so progress
                            // continues smoothly across resumes.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {

                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        // Same hand-off as the first timer: clear the bar, open MainActivity17
                        // with no transition animation, and finish the task's earlier activities.
                        progressBar.setProgress(0);
                        Intent ejercicio1 = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(ejercicio1);
                        Pause_17.this.overridePendingTransition(0, 0); //quitar animación
                        finishAffinity(); //cerrar todos los activitys abiertos
                    }
                }.start();
            }
        });

        //pausar el ejercicio
        ImageView pausar = findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops only the animation and sets the flag; the timer cancels itself on its next
                // tick.
                gifImageView.stopAnimation();
                isPaused = true;

                //voz pausa
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //retroceder un ejercicio
        ImageView retroceder = findViewById(R.id.left);
        retroceder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the current timer stops on its next tick instead of
                // reaching onFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                //voz sinig ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                // Uses finish rather than finishAffinity, so only this screen closes.
                Intent ejercicio = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(ejercicio);
                Pause_17.this.overridePendingTransition(0, 0); //quitar animación
                finish(); //cierra esta actividad
            }
        });

        //adelantar un ejecicio
        ImageView adelantar = findViewById(R.id.right);
        adelantar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause and goes straight to exercise 17.
                isPaused = true;
                isCanceled = true;

                //voz sinig ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent ejercicio = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(ejercicio);
                Pause_17.this.overridePendingTransition(0, 0); //quitar animación
                finish(); //cierra esta actividad
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, and onStop stops it. This does
        // not change isPaused, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the close confirmation instead of leaving, and pauses exactly as the close
        // button does.
        DialogCerrarRutina cerrarDialog = new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // Builds a request that includes the test device, then loads the bottom banner; both
        // listener callbacks are empty.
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
    public void onResume() {
        super.onResume();
        // The banner's lifecycle is forwarded to the AdView in onResume, onPause and onDestroy,
        // each guarded against a null view.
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

    /**
     * Confirmation dialog that is built and shown entirely in its constructor. The close icon and
     * the continue button only dismiss it, leaving the countdown paused.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Transparent window background, so only the layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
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
                    // Setting isCanceled before finishing stops the running timer on its next
                    // tick, so it cannot open MainActivity17 after the user has left for
                    // Clase10ActivityEntreno6.
                    isCanceled = true;
                    finish(); //cierra esta actividad y la regresa a la actividad principal
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno6.class));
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
}
