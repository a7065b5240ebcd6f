/*
 * Runs one timed exercise screen of a barbell workout. It shows the exercise title and an animated
 * GIF from assets, counts down 35 seconds on a text label and a rotated progress bar, and then
 * opens the next pause screen. Two flags, isPaused and isCanceled, are shared by every button and
 * by the timer: a tick that sees either flag set cancels the timer. timeRemaining keeps the last
 * ticked value so that play can restart from it. Spoken cues come from TTSManager and a whistle
 * from SoundPool, gated by the voz and pito preferences, and a banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Passed to the ad request as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; also the divisor that maps remaining milliseconds onto the
     * progress bar.
     */
    private int duration;
    private GifImageView gifImageView;
    /**
     * ejercicioNext is the name spoken when leaving forward or when time runs out; ejercicioGif is
     * an asset file name, not a drawable resource.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;




    /**
     * Set by pause, both info controls, close, back, share and both arrows; cleared only by play.
     * The timer does not stop at once: its next tick sees the flag and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and by exit from the close dialog, all of which leave the screen; play
     * clears it.
     */
    private boolean isCanceled = false;
    /**
     * Starts at 0 and is written only by ticks that run while neither flag is set, so it holds the
     * remaining milliseconds at the last such tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each play press; the instance created at the end of onCreate is the first one.
     */
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        // Read from the assets folder below, so it must match an asset file name exactly.
        ejercicioGif = "barra_m9_1.gif";
        // Passed unchanged to the detail screen as the video extra.
        ejercicioVideo = "BcYNMC6P5To";
        ejercicioNext = getResources().getString(R.string.barra_m9_1);


        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_16);


        TextView tituloEjercicio = (TextView) findViewById(R.id.titulo);
        tituloEjercicio.setText(ejercicioName);



        gifImageView =  (GifImageView) findViewById(R.id.gifImageView);


        // The whole asset is read into memory before the GIF view gets it; an IOException is
        // ignored, so the view is left without frames and setup goes on.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }



        // Final copies let the anonymous click listener below read the exercise data.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView icono = (ImageView) findViewById(R.id.ejer16);
        icono.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the title, description, GIF name and video id under the
        // keys titulo, desc, gif and video. onStart restarts the GIF on return, but the count
        // stays stopped until play is pressed.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this,DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });



        // obtener la duracion asignada a esta actividad
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is a fixed 35 seconds; sharedPref is only read later for the voz and pito
        // switches.
        String segundos = "35";
        duration = Integer.parseInt(segundos);




        // div. Info

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its constructor; the countdown stays paused after
                // it closes.
                new DialogInfoClase16(MainActivity16.this);
            }
        });



        // div. AdMob

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        // div. Botones de acción

        // play
        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Play always starts a new timer from the last saved remaining time. A timer that
                // is already running is cancelled first.
                long millisInFuture = timeRemaining;
                // crear un nuevo temporizador con la duración restante
                if (timer != null) {
                    timer.cancel();
                }
                // Same tick and finish logic as the first timer in onCreate, so a change to one
                // must be made to both.
                timer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // actualizar el temporizador con el tiempo restante
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time onto a 0 to 100 scale: with duration 35, 35000
                            // ms gives 35000 / 350 = 100 and 17500 ms gives 50, while the label
                            // shows 17500 / 1000 = 17. Integer division truncates both.
                            int progress = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(progress);
                            // guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            // cancelar el temporizador si el usuario hace clic en pausa
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                // iniciar el temporizador
                timer.start();
                // ttsManager is created near the end of onCreate, and clicks only arrive after
                // onCreate returns, so it is set by then.
                if (sharedPref.getBoolean("voz", true)) {
                    String desc = MainActivity16.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(desc);
                }
            }
        });

        // pause


        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String desc = MainActivity16.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(desc);
                }
                // Only the flag is set; the running timer cancels itself on its next tick, and
                // timeRemaining keeps the value for play.
                isPaused = true;
            }
        });




        // div. Navegar

        // atras - left
        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any further tick cancels the timer before this screen
                // finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the pausa string followed directly by this exercise's name, with no
                    // separator added.
                    String desc = ""+getResources().getString(R.string.pausa)+""+ejercicioName;
                    ttsManager.initQueue(desc);
                }
                // Back goes to Pause_16, while forward and timeout go to Pause_17; the zero
                // transition and finish replace this screen without animation.
                Intent i = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });




        // delante- right
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String desc = ""+getResources().getString(R.string.pausa)+""+ejercicioNext+"";
                    ttsManager.initQueue(desc);
                }
                Intent n = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(n);
                overridePendingTransition(0,0);
                finish();
            }
        });




        //div. Cerrar - share

        // cerrar
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the GIF stops; close and back open the same dialog.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        // share
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares the store listing link as plain text through the system chooser; the
                // countdown stays paused after returning.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                MainActivity16.this.startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });




        // temporizador

        // progressBar
        progressBar =  (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the filled part is drawn from the opposite end as progress falls
        // toward 0.
        progressBar.setRotation(180F);
        textView = (TextView) findViewById(R.id.timer);

        // ttsManager
        ttsManager = new TTSManager();
        // Must be set up before any click or timeout reaches initQueue.
        ttsManager.init(this);


        // crear y empezar el temporizador
        timer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // actualizar el temporizador con el tiempo restante
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same mapping as in the play handler's timer: 35000 ms left gives 100, and 0
                    // ms gives 0.
                    int progress = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(progress);
                    // guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    // cancelar el temporizador si el usuario hace clic en pausa
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again without touching isPaused, so
        // the countdown does not resume with it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // dialog box "salir"
    @Override
    public void onBackPressed() {
        // hago referencia al dialog "salir rutina"
        new DialogCerrarRutina(MainActivity16.this);
        // Back never leaves directly; it opens the exit dialog and pauses the countdown.
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Called by either timer's onFinish. Empties the bar, plays the whistle if pito is on and
     * announces the next exercise if voz is on. It then opens Pause_17 and finishes this activity.
     */
    private void onCountdownFinish() {
        // actualizar el estado del ejercicio
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String desc = ""+getResources().getString(R.string.pausa)+""+ejercicioNext+"";
            ttsManager.initQueue(desc);
        }
        Intent intent = new Intent(this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }




    // admob


    // instanciar el anuncio
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device; the listener's callbacks do nothing.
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
        // Forwards the activity lifecycle to the banner, guarded in case the field was never set.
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


    // dialog

    private class DialogCerrarRutina {
        /**
         * Builds and shows the exit dialog from its constructor, so creating an instance is
         * enough. The close icon and continue button only dismiss it, and neither resumes the
         * countdown, which waits for play.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back can also dismiss it with the timer still paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit cancels the countdown so no later tick or finish navigates away. It
                    // then opens ClaseB_16Activity.
                    isCanceled = true;
                    // Uses the application context for the intent; finish closes this screen after
                    // the dialog is dismissed.
                    Intent i = new Intent(getApplicationContext(), ClaseB_16Activity.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();

        }

    }
}
