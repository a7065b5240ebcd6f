/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise name, an animated
 * GIF read from assets, a 35-second countdown with a progress bar and a bottom ad banner. A timer
 * ticking every 100 ms updates the text and the bar and records timeRemaining. The isPaused and
 * isCanceled fields are shared with every button handler, and whichever of them is set makes the
 * next tick cancel the timer. The continue button builds a fresh timer from timeRemaining. When
 * time runs out or the right arrow is tapped, the screen plays optional whistle and speech cues,
 * opens Pause_16 and finishes; the left arrow opens Pause_15 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Exercise length in whole seconds, set once in onCreate; both timers also use it as the base
     * of the progress divisor.
     */
    private int duration;
    private TextView textView;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioName;
    String ejercicioNext;
    private SharedPreferences sharedPref;
    /**
     * Set by pause, info, close, share and back, and cleared only by the continue button; a tick
     * that sees it true cancels the running timer.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left (arrows or the dialog's exit button); like isPaused it
     * stops the timer on its next tick, and continue resets it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; a resumed timer is built with this
     * length, so time spent paused is not counted.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);

        //img exerc
        ImageView ejercicioImagen = findViewById(R.id.image);
        ejercicioImagen.setImageResource(R.drawable.clases_b_01);

        //set exerc name

        final TextView exerc_name = findViewById(R.id.titulo);
        exerc_name.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream inputStream = null;
        byte[] bytes = null;

        // The whole asset is read into a byte array because GifImageView takes bytes; if the file
        // cannot be opened the view stays empty and the screen still works.
        try {
            inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // nothing
        }

        // Snapshot of the exercise data that the info listener passes to DetailActivityClases as
        // the extras "titulo", "desc", "gif" and "video".
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //info Superset
        ImageView toolSet = findViewById(R.id.ejer15);
        toolSet.setImageResource(R.drawable.ic_tool_8);

        LinearLayout selectExercice = findViewById(R.id.info);
        selectExercice.setOnClickListener(new View.OnClickListener() {
            // The countdown halts while details are shown; onStart restarts the GIF on return, but
            // isPaused stays true, so the timer waits for the continue button.
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which gives a first timer of 35000 ms.
        duration = Integer.parseInt("35");

        //button info DialogInfoSuperSet

        ImageView show_info = findViewById(R.id.buttonInfoClases);

        show_info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way; closing it does not resume
                // anything.
                new DialogInfoSuperSet(MainActivity15.this);
            }
        });

        // bottom Banner

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView boton_continuar = findViewById(R.id.continuar);
        boton_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resuming starts a fresh timer from the saved timeRemaining instead of restarting
                // the old one, which is cancelled first.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Whole seconds, truncated: 34999 ms shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Divides by duration * 10 = 350, so 35000 ms gives 100 and 17500 ms
                            // gives 50, the percentage of time left.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // Spoken cues are on unless the "voz" preference is stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String prefix = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(prefix);
                }
            }
        });

        ImageView boton_pausa = findViewById(R.id.pausa);
        boton_pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String prefix = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(prefix);
                }
                // Only the flag is set; the timer cancels itself on its next tick, up to 100 ms
                // later, and timeRemaining keeps the value from the last active tick.
                isPaused = true;
            }
        });

        ImageView boton_izquierda = findViewById(R.id.left);
        boton_izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so a tick that still arrives cancels the timer
                // instead of updating a finishing screen. The spoken cue names the current
                // exercise, not the next one.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String prefix = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(prefix + next);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                MainActivity15.this.finish();
            }
        });

        ImageView boton_derecha = findViewById(R.id.right);
        boton_derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the countdown ending: announce the next exercise and go to Pause_16
                // with no transition animation.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String prefix = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(prefix + next);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                MainActivity15.this.finish();
            }
        });

        // close exc btn

        ImageView close_exc = findViewById(R.id.buttonClose);

        close_exc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog object is created only for its side effect of showing itself; the
                // countdown is paused while it is open.
                DialogCerrarRutina cerrar_rutina = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // share exc btn

        ImageView share_exc = findViewById(R.id.buttonShare);

        share_exc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text message through the system chooser; the workout stays paused
                // afterwards.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain toward the opposite side as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners are set, but no click can run before onCreate returns, so
        // the handlers always see it initialised.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 is computed as an int and then widened to long.
        long duration_milis = (duration * 1000);

        timer = new CountDownTimer(duration_milis, 100) {

            public void onTick(long millisUntilFinished) {
                // Same tick logic as the timer built by the continue button; a change to one
                // should be mirrored in the other.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the screen becomes visible again; the countdown state is left
        // as it was.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it opens the close-workout dialog and pauses instead.
        DialogCerrarRutina cerrar_rutina = new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The last tick can leave a small non-zero value, so the bar is cleared explicitly.
        progressBar.setProgress(0);
        // The whistle plays unless the "pito" preference is stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String prefix = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(prefix + next);
        }
        // Always moves on to Pause_16 and finishes, so this screen is not left on the back stack.
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition( 0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds the banner request with DEVICE_ID registered as a test device, then starts
        // loading the ad.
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
        // The banner is looked up in onCreate, so these null checks only guard lifecycle calls
        // made before that lookup.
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
     * Its constructor builds, wires and shows the exit-confirmation dialog; there is no other use
     * of an instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by back or by tapping outside leaves the countdown paused, like the close
            // icon and the continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button cerrar = (Button) dialog.findViewById(R.id.buttonSalir);
            Button seguir = (Button) dialog.findViewById(R.id.buttonContinuar);

            //close btn

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //salir btn

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled is set so any pending tick cancels the timer before the activity
                    // returns to Clase1ActivityNivel_2 and finishes.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase1ActivityNivel_2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    MainActivity15.this.finish();
                }
            });

            //continue btn

            seguir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; the countdown resumes when the screen's own
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            //dialog open

            dialog.show();
        }
    }
}
