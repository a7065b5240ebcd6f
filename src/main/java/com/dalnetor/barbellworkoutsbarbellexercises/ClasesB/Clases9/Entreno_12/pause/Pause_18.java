/*
 * Runs the rest interval before exercise 18 of the routine. It shows the coming exercise's title
 * and animated GIF, counts 60 seconds down on a text view and a reversed progress bar, then opens
 * MainActivity18, with a whistle and the spoken name if the preferences allow them. The buttons
 * and the timer callbacks share the isPaused and isCanceled flags. A button that pauses only sets
 * a flag, and the next tick cancels the timer while timeRemaining keeps the last time shown. The
 * continue button starts a fresh timer from timeRemaining, and the arrows leave for the previous
 * or the next exercise screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen shown before the exercise of MainActivity18. It counts down a fixed rest, then opens
 * MainActivity18; the arrows go back to MainActivity17 or skip ahead. The running CountDownTimer is
 * kept in countDownTimer so that continue can cancel it. Otherwise it is stopped only through
 * isPaused and isCanceled, which each tick checks.
 */
public class Pause_18 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private GifImageView gifImageView;
    /**
     * ejercicio0Name and ejercicioName are set to the same string below. The left arrow speaks
     * ejercicio0Name while going to MainActivity17; the right arrow and the end of the timer speak
     * ejercicioName.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;

    /**
     * Read by every tick of both timers. Pause, info, share, close and back set it to true, and
     * only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and by the dialog's exit button, so that a timer still running after the
     * screen is left cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * The millisecond count of the last tick that updated the views. Continue restarts from it, so
     * it stays 0 until that first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);




        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);


        // If the asset can't be read, the IOException is swallowed and the view stays without
        // animation while the rest of the screen still loads.
        try {

            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        ImageView imagenIndicador = (ImageView) findViewById(R.id.ejer18);
        imagenIndicador.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints it fully in the red color, marking this
        // position in the row of indicators.
        imagenIndicador.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagetaChange = (ImageView) findViewById(R.id.image);
        imagetaChange.setImageResource(R.drawable.clases_b_09);


        // Copied into final locals so that the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout btnInfo = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the title, description, GIF file name and video id as
        // extras. It pauses the countdown, and nothing on return resumes it, so the user has to
        // press continue.
        btnInfo.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          gifImageView.stopAnimation();
                                          isPaused = true;

                                          Intent in = new Intent(Pause_18.this, DetailActivityClases.class);
                                          in.putExtra("titulo", title);
                                          in.putExtra("desc", desc);
                                          in.putExtra("gif", gif);
                                          in.putExtra("video", video);

                                          startActivity(in);
                                      }
                                  }
        );


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest is fixed at 60 seconds, and duration also scales the progress value computed in
        // every tick.
        String rest = "60";
        duration = Integer.parseInt(rest);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the other side as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long startTime = duration;

        // 60 seconds becomes 60000 ms for the timer.
        final long millis = startTime * 1000;


        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);

        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog is built and shown inside its constructor, so the instance needn't be
                // kept.
                DialogInfoClase9Entreno12 infoClase9Entreno12 = new DialogInfoClase9Entreno12(Pause_18.this);

            }
        });


        // Timer of 60000 ms with a 100 ms interval. Each tick shows whole seconds, l / 1000, and
        // progress as l / (duration * 10): at l = 60000 that is 60000 / 600 = 100, at 30000 it is
        // 50, and below 600 it is 0. A tick that finds either flag set cancels this timer instead
        // of updating, so timeRemaining keeps the last value shown.
        countDownTimer = new CountDownTimer(millis,100){
            @Override
            public void onTick(long l) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(l / 1000));
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                } else {
                    cancel(); // Cancelar el temporizador actual si se pausa o cancela
                }
            }

            @Override
            public void onFinish() {
                // The "pito" and "voz" preferences count as true when never set, so the whistle
                // and the speech play unless turned off.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String text=ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so going back from MainActivity18 doesn't return to this rest screen.
                finishAffinity();

            }
        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown before the flag is set. Either way, the timer stops on its
                // next tick.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends the store listing text through a system chooser after pausing the
                // countdown.
                Intent compartir = new Intent(android.content.Intent.ACTION_SEND);
                compartir.setType("text/plain");
                compartir.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(compartir, "Share with"));
            }
        });


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz", true)) {
                    String text=getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                // Reanudar el temporizador desde el tiempo restante
                isCanceled = false;


                // Iniciar un nuevo temporizador con el tiempo restante
                long remainingTime = timeRemaining;
                long countdownInterval = 100;

                // The old timer is cancelled even if it is still running, so pressing continue
                // without a pause doesn't leave two timers writing to the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer, so the countdown can be paused and
                // resumed again any number of times.
                countDownTimer = new CountDownTimer(remainingTime, countdownInterval) {
                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        } else {
                            cancel(); // Cancelar el temporizador actual si se pausa o cancela
                        }
                    }

                    @Override
                    public void onFinish() {
                        {

                            String text=ejercicioName;
                            if (sharedPref.getBoolean("voz", true)) {
                                ttsManager.initQueue(text);
                            }

                            progressBar.setProgress(0);
                            Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                            finishAffinity();

                        }
                        }
                }.start();

            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the flag is set here; the running timer cancels itself at its next tick,
                // and then the spoken pause cue is queued.
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text=getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before leaving, so a pending tick cancels the timer rather
                // than reaching onFinish. finish removes only this screen, unlike the
                // finishAffinity used when the timer ends.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String text=ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();


            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String text=ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();


            }
        });

    }

    /**
     * Confirmation dialog that is built and shown entirely by its constructor. The close and
     * continue buttons only dismiss it and leave isPaused set, so the countdown stays stopped
     * until the continue arrow is pressed. The exit button sets isCanceled, finishes this screen
     * and opens Clase9ActivityEntreno12. Because setCancelable(true) is used, back or a touch
     * outside dismisses it like close.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background shows only the layout's own shape, without the
            // default dialog frame.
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
                    // isCanceled makes any timer that is still running cancel itself on its next
                    // tick, so it never reaches onFinish and opens MainActivity18.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));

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
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, whether or not the countdown
        // is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't leave the screen. It opens the close dialog and pauses the countdown, just
        // like the close button.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Passed to addTestDevice so that ad requests from the device with this id are marked as test
     * requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener is attached after loadAd is called, and both of its callbacks are empty.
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
        // The banner's resume, pause and destroy are forwarded from the matching activity
        // lifecycle callbacks.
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
