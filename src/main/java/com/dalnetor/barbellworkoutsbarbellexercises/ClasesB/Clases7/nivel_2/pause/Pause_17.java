/*
 * Shows a rest countdown before an exercise, with that exercise's name, its animated GIF read from
 * assets, a 70-second timer with a progress bar, spoken cues and a whistle. Buttons never stop the
 * timer directly: they set the shared flags isPaused and isCanceled, and each onTick cancels its
 * own timer when it sees either one set. Continue builds a fresh timer from timeRemaining. When
 * the count ends or the right arrow is pressed, MainActivity17 opens, and the left arrow opens
 * MainActivity16. Close and back show a dialog that can leave for Clase7ActivityNivel_2, and the
 * ad banner pauses, resumes and is destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Set by the details, info, share, pause and close buttons and by back; a running timer reads
     * it on its next tick (at most 100 ms later) and cancels itself, so those handlers never touch
     * the timer object.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog, and checked in onTick the same way
     * as isPaused; only Continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished from a live tick; Continue starts the replacement timer from this
     * value, so a pause keeps the count where the last tick left it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Length of the rest in seconds; used both for the starting milliseconds and as the scale of
     * the progress bar.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //pantalla vertical
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // ejercicio0Name is announced by the left arrow, which goes back to MainActivity16;
        // ejercicioName is shown, announced on finish and on the right arrow.
        ejercicio0Name = getResources().getString(R.string.barra_m6_9);
        ejercicioName = getResources().getString(R.string.barra_m6_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_4);
        // Asset file name, read for the GIF below and also passed to the detail screen.
        ejercicioGif = "barra_m6_4.gif";
        ejercicioVideo = "gOW7JYrP3xw";

        //NOMBRE DE RUTINA
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // If the asset can't be read, the IOException is swallowed and the screen works
            // without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //ICONO EJERCICIO
        ImageView ejerciciosImage = (ImageView)findViewById(R.id.ejer17);
        ejerciciosImage.setImageResource(R.drawable.ic_ejercicios);
        ejerciciosImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //IMAGEN RUTINA
        ImageView imagenRutina = (ImageView)findViewById(R.id.image);
        imagenRutina.setImageResource(R.drawable.clases_b_07);

        //DETALLES DE RUTINA
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout detalles = (LinearLayout) findViewById(R.id.info);
        detalles.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the details sets isPaused, so the countdown stops instead of finishing
                // and jumping to the next screen while the details are shown.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //CARGAR BANNER
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //PREPARATE
        TextView texto = findViewById(R.id.textPausa);
        texto.setText(R.string.preparate);

        //CONST
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 70 seconds, so milis below becomes 70 * 1000 = 70000 ms.
        duration = Integer.parseInt("70");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar drains from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long milis;
        milis = (duration * 1000);

        //BOTON INFO
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_17.this);
            }
        });

        // CRONOMETRO
        countDownTimer = new CountDownTimer(milis, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 69999 ms remaining shows "69".
                    textView.setText("" + millisUntilFinished / 1000);
                    // With duration 70 this is millis / 700: 70000 gives 100, 35000 gives 50, so
                    // progress is a percentage of the full rest even for a resumed timer.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // Both preferences default to true when never set, so whistle and voice are on
                // until the user turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName2 = ejercicioName;
                    ttsManager.initQueue(ejercicioName2);
                }

                progressBar.setProgress(0);

                Intent i;
                i = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the same task, so back
                // from MainActivity17 does not land here.
                finishAffinity();
            }
        }.start();

        //BOTON SALIR
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown before the flag is set; order doesn't matter because the
                // timer only sees the flag on its next tick.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BOTON COMPARTIR
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //BOTON CONTINUAR
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks the resume cue first, then restarts the GIF and clears both flags before
                // the new timer starts, so its first tick isn't cancelled.
                if (sharedPref.getBoolean("voz", true)) {
                    final String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long milis;
                milis = timeRemaining;

                // Each resume starts a new timer from timeRemaining, and the old one has already
                // cancelled itself on seeing isPaused. The previous timer is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement timer repeats the same tick logic, so any number of pause and
                // continue cycles behave alike and keep updating timeRemaining.
                countDownTimer = new CountDownTimer(milis, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // On this path the finish only speaks the exercise name; no whistle is played
                    // here.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            final String ejercicioName2 = ejercicioName;
                            ttsManager.initQueue(ejercicioName2);
                        }

                        progressBar.setProgress(0);

                        Intent i;
                        i = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //BOTON PAUSE
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pause only sets the flag; timeRemaining keeps the value from the last tick,
                // which Continue resumes from.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }
        });

        //BOTON IZQUIERDA
        ImageView previous = (ImageView) findViewById(R.id.left);
        previous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick and can't fire
                // onFinish and open a second screen after this one has been left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName2 = ejercicio0Name;
                    ttsManager.initQueue(ejercicioName2);
                }

                Intent i;
                i = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the finishAffinity used when the
                // timer runs out.
                finish();
            }
        });

        //BOTON DERECHA
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName2 = ejercicioName;
                    ttsManager.initQueue(ejercicioName2);
                }

                Intent i;
                i = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the activity becomes visible, even if the timer is
        // paused; the timer stays stopped until Continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Builds and shows the exit dialog entirely inside its constructor, so callers just create it
     * and drop the reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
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
                    // Setting isCanceled stops the timer on its next tick, so it won't open
                    // MainActivity17 after the user has chosen to exit.
                    isCanceled = true;
                    finish();
                    // The intent is addressed with the application context but started through
                    // this activity's startActivity, after finish() has been requested.
                    final Context c = getApplicationContext();
                    startActivity(new Intent(c, Clase7ActivityNivel_2.class));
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

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it shows the exit dialog and pauses the countdown and
        // animation.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Guarded because the banner field is only assigned partway through onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds an ad request that names DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener's callbacks are empty.
     */
    private void setUpBottomBanner() {
        // Add a test device to show Test Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Loading starts before the listener is attached, so the listener may not see events from
        // this load.
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { }

            @Override
            public void onAdLoaded() { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null) {
            // Banner resumes with the activity, matching the pause in onPause.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        if (mBottomBanner != null) {
            // Banner is paused whenever the activity leaves the foreground, including while the
            // detail screen or share chooser is open.
            mBottomBanner.pause();
        }
    }

}
