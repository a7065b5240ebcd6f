/*
 * Runs one timed exercise step of a barbell workout. It shows the exercise title, a looping GIF
 * read from assets and a 35-second countdown with a progress bar and seconds label. The info,
 * pause, share, close and back controls stop the GIF and set isPaused. Running timers check
 * isPaused and isCanceled on every tick and cancel themselves, and the continue button starts a
 * fresh timer from timeRemaining. When a timer finishes, or the right arrow is pressed, the
 * activity may whistle and speak (per the "pito" and "voz" preferences), then opens Pause_23 and
 * closes itself; the left arrow opens Pause_22 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One exercise screen. Its timers and click listeners talk to each other only through the shared
 * flag and time fields below, never through direct calls.
 */
public class MainActivity22 extends AppCompatActivity {
    private CountDownTimer countDownTimer;
    /**
     * duration is in seconds. timeRemaining is in milliseconds; the live timer rewrites it on
     * every tick and the continue button resumes from it. ttsManager stays null until the end of
     * onCreate, so the voice branches in the click handlers need onCreate to have finished.
     */
    private SharedPreferences sharedPref; private int duration; private TTSManager ttsManager=null; private ProgressBar progressBar; private TextView textView; private boolean isPaused = false; private boolean isCanceled = false; private long timeRemaining=0; public static final String DEVICE_ID="909C44E06BAB2C488046C83D2BE2CDF1"; private AdView mBottomBanner; private GifImageView gifImageView; String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Set to portrait
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Title, description, GIF asset name and video id are fixed here and passed on unchanged
        // to the title view and the detail screen.
        ejercicioName = this.getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        // ejercicioNext is what the right arrow and the finished countdown announce; here it reads
        // the same string resource as ejercicioName.
        ejercicioNext = this.getResources().getString(R.string.barra_m6_8);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);
        //titulo
        TextView tituloEjercicio = (TextView) findViewById(R.id.titulo);
        tituloEjercicio.setText(ejercicioName);

        // gifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is loaded into memory before the view gets it. If opening or reading
        // fails, the exception is swallowed and the view just shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final local copies let the anonymous click listener below capture the values.
        final String titulo = ejercicioName;
        final String descripcion = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageT = (ImageView) findViewById(R.id.ejer22);
        imageT.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen also pauses the countdown. The flag makes the timer
                // cancel on its next tick, and timeRemaining keeps the last value for the continue
                // button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", descripcion);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds. It sets the first timer's length (35 × 1000 ms) and the progress divisor (35
        // × 10 = 350).
        duration = Integer.parseInt("35");

                                        // ---- BOTON INFO Y BANNER INFERIOR - ENTRENOS ----

        //INFO
        ImageView image1 = (ImageView) findViewById(R.id.buttonInfoClases);
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the pause side effect and the dialog construction happen here; the dialog
                // object is not kept.
                DialogInfoClase12Entreno4 dialogInfo = new DialogInfoClase12Entreno4(MainActivity22.this);
            }
        });

        //BANNER INFERIOR
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // The banner field must be assigned first, because setUpBottomBanner loads the ad into it.
        setUpBottomBanner();

                                        // ---- BOTONES INFERIOR PLAY,PAUSA,ATRAS,ADELANTE - ENTRENOS ----

        //play,continuamos
        ImageView buttonON = (ImageView) findViewById(R.id.continuar);
        buttonON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both flags before the new timer exists is fine: the old timer is
                // cancelled below before the new one starts.
                gifImageView.startAnimation();
                isPaused = false; isCanceled = false;

                // Resumes from the last value a tick stored. If no tick ran yet, this is the
                // initial 0.
                long durationMillis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pause and skip never stop a timer directly. They only set the flags, and
                        // the timer cancels itself on its next tick, at most 100 ms later. An older
                        // timer is cancelled before this one starts, so clearing them here cannot
                        // leave it running alongside this one.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps time left to a percentage: 35000 / 350 = 100 at the start,
                            // 17500 / 350 = 50 at halfway, 0 at the end.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Stored only on live ticks, so after a pause it holds the time from
                            // the last uncancelled tick.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Acciones a realizar cuando el temporizador haya finalizado
                        onCountdownFinish();
                    }
                }.start();
                                                                        // VOZ - preference
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = MainActivity22.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        //palsa
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                                                                    // VOZ - preference
                if (sharedPref.getBoolean("voz", true)) {
                    String pausas = MainActivity22.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausas);
                }

                // The flag is set after the spoken cue is queued; the timer stops at its next
                // tick, at most 100 ms later.
                isPaused = true;
            }
        } );

        //atras
        ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels itself and cannot reach onFinish
                // after this activity has finished.
                isPaused = true; isCanceled = true;
                                                                    // VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String diePause = MainActivity22.this.getResources().getString(R.string.pausa);
                    String ejercicioBase = ejercicioName;
                    String textoVoz= diePause+ejercicioBase;
                    ttsManager.initQueue(textoVoz);
                }

                // Goes to the previous pause screen with no transition animation. finish() removes
                // this activity, so Back on the new screen does not return here.
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //adelante
        ImageView right = (ImageView) findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the left arrow, but it announces ejercicioNext and moves on to Pause_23,
                // the same screen onCountdownFinish opens.
                isPaused = true; isCanceled = true;
                                                                // VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String diePause = MainActivity22.this.getResources().getString(R.string.pausa);
                    String ejercicioBase = ejercicioNext;
                    String textoVoz= diePause+ejercicioBase;
                    ttsManager.initQueue(textoVoz);
                }

                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

                                        // ---- BOTONES SUPERIOR CRUZ,COMPARTIR - ENTRENOS ----
        //CRUZ
        ImageView cruz = (ImageView) findViewById(R.id.buttonClose); // PARA SALIR
        cruz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the GIF and the countdown behind the exit dialog. If the dialog is
                // dismissed, isPaused stays true until the continue button is pressed.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //COMPARTIR
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing pauses the workout the same way as the info screen, then sends a fixed
                // plain-text message through the system chooser.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        } );


                                                // ---- TIMER - ENTRENOS ----

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so as progress drops it shrinks toward the
        // opposite edge.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts; every voice branch in the handlers uses this
        // instance.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // que es el tiempo que dura mi el programa para la actividad(en segundos) pero aqui pongo en milisegundos
        long durationMillis = duration * 1000;
        // con COUNTDOWNTIMER
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The same self-cancelling check as the resumed timer, so pause and skip work the
                // same before and after a resume.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division rounds down: 34999 ms shows as 34, and anything under 1000
                    // ms shows 0.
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
        // Restarts the GIF when the activity becomes visible again. The countdown is not touched;
        // it keeps whatever the flags say.
        gifImageView.startAnimation(); // Inicia la animación
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the animation stops here. A running timer keeps ticking while the activity is not
        // visible.
        gifImageView.stopAnimation(); // Detiene la animación
    }

    @Override
    public void onBackPressed() {
        // Back opens the same exit dialog as the close button instead of leaving directly, and
        // pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from both timers' onFinish.
     */
    private void onCountdownFinish() {
        // Acciones a realizar cuando el temporizador haya finalizado
        progressBar.setProgress(0);

                                            // PITIDO - preference
        if (sharedPref.getBoolean("pito", true)) {
            // Whistles unless the "pito" preference has been saved as false.
            SoundPool.playWhistle(getApplicationContext());
        }

                                            // VOZ - prefetence
        if (sharedPref.getBoolean("voz", true)) {
            String diePause = MainActivity22.this.getResources().getString(R.string.pausa);
            String ejercicioBase = ejercicioNext;
            String textoVoz= diePause+ejercicioBase;
            ttsManager.initQueue(textoVoz);
        }
        // Finishing the countdown moves on exactly like the right arrow, with no transition
        // animation, and this activity is closed.
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

     // DIALOG
    private class DialogCerrarRutina {
        /**
         * The dialog is built and shown at construction. It can be cancelled by touching outside
         * it, and the cross and continue buttons only dismiss it, leaving the workout paused.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cruz = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cruz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled keeps the stopped timer from starting again before the activity
                    // finishes and the workout overview opens.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno4.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // *** METODOS AD BANNER ****
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so load and close events change nothing on the
        // screen.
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
        // The banner is forwarded the activity's resume, pause and destroy events; the null checks
        // guard the case where the field was never assigned.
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
