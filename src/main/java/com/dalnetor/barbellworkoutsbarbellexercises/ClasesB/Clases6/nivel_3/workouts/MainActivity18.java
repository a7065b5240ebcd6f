/*
 * Runs one timed exercise step of a giant-set routine. It shows the exercise title and a looping
 * GIF, then counts down 35 seconds on a text timer and a progress bar. When time runs out it
 * whistles, speaks the next exercise's name and opens the Pause_19 screen. The pause, info, help,
 * share, close and back controls set isPaused, which the running timer checks on each tick and
 * answers by cancelling itself; continue then builds a fresh timer from timeRemaining. The arrows
 * jump straight to Pause_18 or Pause_19, spoken cues and the whistle follow the "voz" and "pito"
 * preferences (both on by default), and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;

    /**
     * Length of the step in seconds; it sets both the first timer's length and the divisor that
     * scales the remaining time to the progress bar.
     */
    private int duration;
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, by the arrows or the exit button; continue clears it
     * along with isPaused.
     */
    private boolean isCanceled = false;



    /**
     * Only ticks that run while not paused or cancelled write this, so after a pause it holds the
     * value from the last such tick, up to one 100 ms interval behind.
     */
    private long timeRemaining = 0; //Variable, um die verbleibende Zeit zu speichern
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        // Name of the following exercise, spoken by the right arrow and at the end of the
        // countdown.
        ejercicioNext = getResources().getString(R.string.barra_m9_6);

        ImageView imageview2 = findViewById(R.id.image);
        imageview2.setImageResource(R.drawable.clases_b_06);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // cannot be read, the view stays empty and the rest of the screen still works.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // Final copies so the anonymous info listener below can capture them and pass them to the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView herramienta = findViewById(R.id.ejer18);
        herramienta.setImageResource(R.drawable.ic_tool_8);


        LinearLayout infoEjercicio = findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Pausing here makes the timer cancel itself on its next tick, so the user must
                // press continue after coming back from the detail screen.
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds for this exercise.
        duration = Integer.parseInt("35");


        //AYUDA
        ImageView buttonAyuda = findViewById(R.id.buttonInfoClases);
        buttonAyuda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The instance isn't kept; the listener's own work is only stopping the GIF and
                // setting the pause flag.
                DialogInfoGiantSet alert = new DialogInfoGiantSet(MainActivity18.this);


            }
        });


        //ADMOB BOTTOM BANNER***

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //ADMOB BANNER END***

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Countdown starten, wenn Continue-Button geklickt wird
                long remainingTime = timeRemaining; // Verbleibende Zeit bis zum Ablauf des Countdowns
                // Ticks every 100 ms, the same interval as the first timer, so the seconds text
                // and the progress bar update smoothly.
                long interval = 100;


                // Each resume starts a new timer from timeRemaining. Any timer still running is
                // cancelled first, so only one runs. timeRemaining starts at 0 until a tick has
                // run.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, interval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to 0–100: at 17500 ms left, 17500 / (35 *
                            // 10) = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel(); // Stoppe den Countdown, wenn er pausiert oder abgebrochen wurde
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();


                // Announces the resume only when voice cues are on.
                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(siguiente);
                }
            }
        });


        ImageView pausa = findViewById(R.id.pausa);

        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sigue = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sigue);
                }

                // The timer is not stopped here; its next tick, within 100 ms, sees the flag,
                // cancels, and leaves timeRemaining at its last value.
                isPaused = true;

            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags before leaving makes any tick still pending cancel the timer
                // instead of writing to this screen's views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String previousText = getResources().getString(R.string.pausa);
                    String ejercicioName = MainActivity18.this.ejercicioName;
                    ttsManager.initQueue(previousText + ejercicioName);
                }

                // Left goes to the pause screen before this exercise, right to the one after it.
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this step from the back stack, so back from the pause screen
                // doesn't return to a stopped timer.
                finish();

            }
        });


        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String previousText = getResources().getString(R.string.pausa);
                    String ejercicioNext = MainActivity18.this.ejercicioNext; // Accessing the class-level variable named ejercicioNext
                    ttsManager.initQueue(previousText + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });




        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog builds and shows itself in its constructor; pausing happens right
                // after, while it is on screen.
                DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Shared as plain text through the system chooser.
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // Both views must be found before the first timer starts below, because its onTick writes
        // to them.
        progressBar = findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it drain from the opposite end as progress falls
        // toward zero.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);




        // Created before the first timer starts because onCountdownFinish speaks through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // 35 * 1000 = 35000 ms; the product is computed as an int and then widened to long.
        long initialDuration = duration * 1000; // Converts seconds to milliseconds
        countDownTimer = new CountDownTimer(initialDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel(); // Stoppe den Countdown, wenn er pausiert oder abgebrochen wurde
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
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't leave the screen; it asks for confirmation through the close dialog and
        // pauses the timer and GIF.
        DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end point of the first timer and every timer that continue creates; it runs the same
     * announcement and move to Pause_19 as the right arrow, plus the optional whistle.
     */
    private void onCountdownFinish() {
        // Hier kannst du den Code ausführen, der nach Ablauf des Countdowns ausgeführt werden soll.

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());

        }

        if (sharedPref.getBoolean("voz", true)) {
            String previousText = getResources().getString(R.string.pausa);
            String ejercicioNext = MainActivity18.this.ejercicioNext; // Accessing the class-level variable named ejercicioNext
            ttsManager.initQueue(previousText + ejercicioNext);
        }

        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();


    }


    /**
     * Confirmation dialog for leaving the routine, opened from the close button and from back; the
     * activity is already paused when it appears.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back closes it just like the close icon,
            // leaving the timer paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);

            Button salir = dialog.findViewById(R.id.buttonSalir);

            Button continuar = dialog.findViewById(R.id.buttonContinuar);


            // Closing or continuing only dismisses the dialog; the timer stays paused until the
            // continue button on the screen is pressed.
            cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks the step as cancelled, then opens the routine's level screen and
                    // finishes this activity so it is not left underneath.
                    isCanceled = true;
                    Intent salir = new Intent(getApplicationContext(), Clase6ActivityNivel_3.class);
                    startActivity(salir);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    //*** ADMOB BANNER BOTTOM***

    private void setUpBottomBanner() {
        // The listed device receives test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad events change nothing on this screen.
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
        // The null checks guard the banner calls if a lifecycle callback runs when the banner
        // field was never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner with the activity stops its work while the screen is hidden;
            // onResume restarts it.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
