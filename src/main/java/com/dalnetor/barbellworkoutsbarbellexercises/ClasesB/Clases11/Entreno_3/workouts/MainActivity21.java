/*
 * Runs one timed exercise of a giant-set workout. On create it shows the exercise title, an
 * animated GIF loaded from assets and a bottom ad banner, then starts a 35-second countdown. The
 * start, pause, previous, next, info, tutorial, share and close controls all work through the
 * shared isPaused, isCanceled and timeRemaining fields. A running timer reads the two flags on
 * each tick and cancels itself once either is set. When the countdown ends, or the user skips
 * forward, the screen can whistle and speak, then opens Pause_22 and finishes; going back opens
 * Pause_21 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    /**
     * The exercise strings are fixed in onCreate. Name, description, GIF and video go to the info
     * screen, while ejercicioNext is only spoken when moving on to Pause_22.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It also sets the progress divisor, so changing it rescales both
     * the start time and the bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    //Voz
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, tutorial, share, close and back. A timer that sees it true on a tick
     * cancels itself, leaving timeRemaining at the last counted tick.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen, and cleared only by the start control. It is checked in
     * the same tick test as isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last un-paused tick, and the start control builds its new timer
     * from this value. It stays 0 until the first tick, so pressing start before any tick makes a
     * zero-length timer that goes straight to onCountdownFinish.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    // Admob
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);
        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        ejercicioNext = getResources().getString(R.string.barra_m2_6);

        //El ejercicio
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);
        //Titulo ejercicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //GIF del ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The exception is swallowed, so a missing asset leaves the GIF empty while the rest of
        // the screen still builds.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Final copies let the anonymous click listener below read them into the intent extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        //Imagen material ejercicio
        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);
        //Imagen info ejercicio
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown halts on its next tick. Coming back from the detail screen does
                // not restart it; the user must press the start control.
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }

        });
        //Para activar o desactivar el sonido del pito al terminar el contador
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity21.this);
        // Fixed 35-second duration for this exercise.
        duration = Integer.parseInt("35");

        //Para el tutorial de ejercicios
        ImageView tutorial = (ImageView) findViewById(R.id.buttonInfoClases);
        tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity21.this);

            }

        });
        // Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //Para iniciar el contador
        ImageView iniciar = (ImageView) findViewById(R.id.continuar);
        iniciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resume path: any earlier timer is cancelled first, so two timers never tick
                // together and both reach onCountdownFinish.
                long countdownDuration = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(countdownDuration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is remaining time scaled by the full duration. With
                            // duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and the last ticks give 0. Because a resumed timer starts
                            // at timeRemaining, the bar carries on from where it stopped.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                        } else {
                            // cancel() ends this timer on the first tick after a pause or leave,
                            // which keeps onFinish from running; timeRemaining is not updated on
                            // this tick.
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                //Para la voz
                if (sharedPref.getBoolean("voz", true)) {
                    String speach = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speach);
                }
            }

        });
        //Para pausar el contador
        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String speach = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speach);
                }
                // Only the flag changes here, so the timer actually stops at its next tick, up to
                // 100 ms later.
                isPaused = true;
            }

        });

        //Para la clase anterior
        ImageView anterior = (ImageView) findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set along with isPaused so a timer still alive after finish()
                // cancels on its next tick instead of continuing.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speachH = getResources().getString(R.string.pausa);
                    // Going back announces this exercise's own name, while the forward paths
                    // announce ejercicioNext.
                    String nextExercisesName = ejercicioName;
                    ttsManager.initQueue(speachH + nextExercisesName);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() drops this screen so the pause screen replaces it.
                // overridePendingTransition(0, 0) removes the switch animation.
                finish();
            }

        });
        //Pasar
        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speachH = getResources().getString(R.string.pausa);
                    String nextExercisesName = ejercicioNext;
                    ttsManager.initQueue(speachH + nextExercisesName);
                }
                Intent start = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(start);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //Cerrar entrenamiento
        ImageView salir = (ImageView) findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built and shown inside its constructor, so no reference needs to
                // be kept.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }

        });
        //Compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }

        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        //voz para entrenos
        ttsManager = new TTSManager();
        ttsManager.init(this);
        //Activar el contador
        long countdownDuration = duration * 1000;
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(countdownDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                } else {
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    //Activar el Gif
    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts on return. The countdown stays stopped if isPaused was set before
        // leaving.
        gifImageView.startAnimation();
    }
    //Pausar el Gif
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Confirmation dialog for leaving the workout. Its close and continue buttons only dismiss it,
     * while salir goes to the workout list.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the timer cancelled stops it from moving on to Pause_22 while the
                    // workout list opens.
                    isCanceled = true;
                    // getApplicationContext() reaches the activity's method from inside the inner
                    // class; finish() then closes this exercise behind the list.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing does not clear isPaused, so the timer stays stopped until the
                    // start control is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }


    }
    /**
     * Back does not leave directly. It shows the close dialog and pauses the countdown and GIF,
     * like the close button.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Shared end step for both timers. It empties the bar, whistles when "pito" (default true) is
     * on, speaks the pause text plus the next exercise name, then opens Pause_22 with no animation
     * and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String speachH = getResources().getString(R.string.pausa);
            String nextExercisesName = ejercicioNext;
            ttsManager.initQueue(speachH + nextExercisesName);
        }
        Intent start = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(start);
        overridePendingTransition(0, 0);
        finish();

    }
    // Administra b Google AdMob
    private void setUpBottomBanner() {
        // 2 Cargamos nuestro request con el test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // 3. Cargamos el anuncio
        mBottomBanner.loadAd(adRequest);
        // 4. Asignamos el listener para hacer el sguimiento a los mensajes.
        mBottomBanner.setAdListener(new AdListener() {

            // Both callbacks are empty, so loading or closing the ad triggers nothing in this
            // activity.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    //Resumen
    @Override
    public void onResume() {
        super.onResume();
        // The banner is passed the activity's resume, pause and destroy events so its work follows
        // the screen's lifecycle. The null checks skip this when the field was never set.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the banner here is separate from the workout countdown, which is not paused by
        // leaving the screen.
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
