/*
 * Shows a countdown before an exercise in a superset. onCreate fills the screen with the exercise
 * title, an asset GIF and an image, then starts a 70-second timer that updates a seconds display
 * and a progress bar every 100 ms. Each control that leaves or interrupts the countdown sets the
 * shared isPaused or isCanceled flag instead of stopping the timer. The continue control builds a
 * new timer from timeRemaining, the value the last tick stored. When a timer finishes, or the
 * right arrow is tapped, the screen moves on to MainActivity21, and the left arrow goes back to
 * MainActivity20. Whistle and speech cues follow the "pito" and "voz" preferences, which count as
 * on when the key is missing.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner for every banner request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;

    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Set by every control that leaves or interrupts the countdown. The running timer reads it on
     * its next tick and cancels itself, so these controls never stop the timer directly.
     */
    private boolean isPaused = false;
    /**
     * Set only by the two arrows and the dialog's exit button, which all leave this screen. The
     * ticks treat it the same as isPaused, and continue clears both flags together.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran with neither flag set. Continue restarts from
     * this value, which stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is spoken when the left arrow goes back. ejercicioName is the title and is
     * spoken when a countdown ends or the right arrow moves on.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m8_16);
        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";

        // título
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Imagen Ejercicio
        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole asset into memory for GifImageView. An IOException, such as a missing
        // asset, is swallowed and leaves the view without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // número ejercicio
        ImageView number = findViewById(R.id.ejer21);
        number.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape from its alpha and paints it in the red color resource.
        number.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // imagen
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_05);

        // Final copies so the anonymous listener below can capture them for the detail screen's
        // extras.
        final String titu = ejercicioName, des = ejercicioDesc, g = ejercicioGif, v = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The running timer cancels at its next tick. Coming back from the detail screen
                // does not restart it; only the continue control does.
                isPaused = true;
                Intent i = new Intent(Pause_21.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        // admob banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // A local for the pause label, separate from the timer field that is assigned a few lines
        // below.
        TextView textView = findViewById(R.id.textPausa);
        textView.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The countdown length is fixed at 70 seconds. duration also sets the divisor for the
        // progress value in both timers.
        String time = "70".trim();
        duration = Integer.parseInt(time);

        progressBar = findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar fills from the opposite end and shrinks toward it as
        // progress falls.
        progressBar.setRotation(180);

        this.textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 70 * 1000 gives 70000 ms for the first timer.
        final long time_2 = duration * 1000;

        // BOTON INFO CLASES
        ImageView buttonInfoSuperSet = this.findViewById(R.id.buttonInfoClases);
        buttonInfoSuperSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_21.this);
            }
        });

        // INICIA LA CUENTA REGRESIVA
        countDownTimer = new CountDownTimer(time_2, 100) {
            @Override
            public void onTick(long millisecondsRemaining) {
                // While either flag is set, the tick neither redraws nor stores timeRemaining, so
                // the stored value matches the last number shown.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division floors the seconds; for example, 69950 ms shows 69.
                    Pause_21.this.textView.setText(String.valueOf(millisecondsRemaining / 1000));
                    // Divides by duration * 10 = 700, so 70000 ms gives 100, 35000 gives 50 and
                    // the last 700 ms give 0.
                    int progress = (int) (millisecondsRemaining / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisecondsRemaining;
                }
            }

            @Override
            public void onFinish() {

                // PITO AL TERMINAR EL CONTEO REGRESIVO.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                // NOMBRE DEL EJERCICIO CUANDO TERMINA EL CONTEO REGRESIVO.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // finishAffinity closes this screen and the activities beneath it in the task that
                // share its affinity, so back from MainActivity21 does not return here.
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                // Zero animation resources make the switch to the next screen instant.
                Pause_21.this.overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        // BOTON CERRAR
        ImageView buttonClose = this.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the countdown is paused here, dismissing the dialog leaves it stopped
                // until continue is pressed.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // INTENT COMPARTIR
        ImageView imageButtonShare = this.findViewById(R.id.buttonShare);
        imageButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // The chooser shows the system picker each time, and the flag set above keeps the
                // countdown stopped while the user shares.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // BOTON CONTINUAR
        ImageView buttonContinue = this.findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Speaks the resume cue before the timer is rebuilt, only when "voz" is on.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Takes the remaining time before any cancel. If no tick has stored a value yet,
                // this is 0.
                long time = timeRemaining;
                // Cancelling the old timer keeps two timers from ticking at once when continue is
                // pressed while the countdown is still running. In that case the new timer
                // restarts from the last stored tick.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {

                    @Override
                    public void onTick(long millisecondsRemaining) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            Pause_21.this.textView.setText(String.valueOf(millisecondsRemaining / 1000));
                            // Uses the same 700 divisor as the first timer, since duration is
                            // unchanged, so the bar resumes where it stopped.
                            int progress = (int) (millisecondsRemaining / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisecondsRemaining;
                        }
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        // Same hand-off to MainActivity21 as the first timer's finish.
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        Pause_21.this.overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        // BOTON PAUSA
        ImageView pause = this.findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer stops itself at its next tick and leaves
                // timeRemaining at the last value shown.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        // BOTON CAMBIAR VISTA POR EJERCICIO ANTERIOR
        ImageView left = this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so the timer started in onCreate cancels itself at its next
                // tick rather than count on toward onFinish and its own hand-off.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                Pause_21.this.overridePendingTransition(0, 0);
                // Plain finish closes only this screen, unlike the finishAffinity used when a
                // timer ends.
                finish();
            }
        });

        // BOTON CAMBIAR VISTA POR SIGUIENTE EJERCICIO
        ImageView right = this.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Same flag handling as the left arrow, but this moves on to the exercise the
                // countdown leads to.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                Pause_21.this.overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF runs only while the activity is visible. onStart restarts it even when the
        // countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It asks through the close dialog and stops the countdown
        // meanwhile.
        new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog in the constructor, so callers only create an instance. The exit
     * button writes the enclosing activity's isCanceled.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable lets back dismiss the dialog with the same effect as the close and
            // continue buttons: the countdown stays paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the timer at its next tick so it cannot open MainActivity21 after the
                    // user has left for Clase5ActivityNivel_2.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_2.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /* ------- admob banner ------- */
    private void setUpBottomBanner() {

        // The test-device entry asks the ads library to serve test ads to that device.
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

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded to the AdView so the banner pauses, resumes and frees
        // itself along with the activity. The null checks cover any call made before onCreate has
        // found the banner.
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
