/*
 * Runs the timed rest screen before one exercise of a barbell workout: it shows the exercise's
 * title and looping GIF, then counts down 60 seconds on a text label and progress bar. On
 * finishing it whistles and speaks the exercise name, subject to preferences, and opens
 * MainActivity23. Pause, info, share and close all set the shared isPaused flag, which makes the
 * running CountDownTimer cancel itself on its next tick. The continue button builds a fresh timer
 * from timeRemaining. The previous and next arrows also set isCanceled and jump straight to
 * MainActivity22 or MainActivity23.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.Clase10ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.DialogInfoClase10Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Spoken when the user steps back to the previous exercise; here it reads the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name, loaded into the GIF view and passed to the detail screen.
     */
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Holds the "pito" (whistle) and "voz" (voice) flags; both default to true when absent.
     */
    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds; also the divisor base for progress, so it must be non-zero.
     */
    private int duration;
    /**
     * Read by every onTick; when true the timer cancels itself instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a pending timer stops rather than later firing onFinish and
     * navigating.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the resume timer starts from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    //IDs
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_25);
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";

        //Nombre del ejercicio
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A missing or unreadable asset is swallowed, leaving the GIF view blank while the rest of
        // the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        // Tints the exercises icon with the red color resource using SRC_IN, so only the icon's
        // shape takes the color.
        final ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Cuadro imagen
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);

        // Info ejercicio
        final String title = ejercicioName;
        // Copied into finals so the anonymous click listener below can capture them.
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the exercise details pauses both the animation and the countdown; it resumes
        // only through the continue button.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        //Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, since setUpBottomBanner uses mBottomBanner.
        setUpBottomBanner();

        //Número descanso
        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        // Get the SharedPreferences for the app
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Duración del descanso en segundos
        String timerStr = "60";
        // Parses the fixed string "60", giving duration = 60 and timerDuration = 60000 ms below.
        duration = Integer.parseInt(timerStr);
        //Timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so it drains from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        //Habla
        ttsManager = new TTSManager();
        // TTS is initialised before the timer starts, because onFinish and the buttons queue
        // speech through it.
        ttsManager.init(Pause_23.this);
        //Cuenta atrás
        long timerDuration = duration * 1000;

        final ImageView infoClase10Entreno15 = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClase10Entreno15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the constructor's side effect is used; the instance is not kept.
                DialogInfoClase10Entreno15 cdd = new DialogInfoClase10Entreno15(Pause_23.this);
            }
        });

        /*-----------------------------------------------------------------CUENTA ATRÁS------------------------------------------------------------------------------*/
        countDownTimer = new CountDownTimer(timerDuration, 100) {
            // Ticks every 100 ms; the display keeps its last value once paused because cancel()
            // stops further ticks.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, e.g. 59950 ms left displays "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales remaining time to a 100-to-0 value: with duration 60 the divisor is
                    // 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    int incremento = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(incremento);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Pausing works by cancelling here; timeRemaining is left at the last unpaused
                    // tick so the resume timer can pick it up.
                    cancel();
                }
            }

            public void onFinish() {
                // The whistle plays only on this natural end of the full rest, not on the resume
                // timer's end.
                if ( sharedPref.getBoolean("pito",true))
                    SoundPool.playWhistle(getApplicationContext());
                if ( sharedPref.getBoolean("voz",true)) {
                    String mensaje = ejercicioName;
                    ttsManager.initQueue(mensaje);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity and those below it in the same task, so back from the
                // exercise screen does not return to the rest chain.
                finishAffinity();
            }
        }.start();
        //Para cerrar rutina
        final ImageView salirRutina = (ImageView) findViewById(R.id.buttonClose);
        // The close dialog is created first, then the animation and countdown stop while it is
        // shown.
        salirRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina cdd = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //Para compartir app
        final ImageView share = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the rest; like the other pausing actions, only the continue button
        // restarts it.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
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
        /*AL SIGUIENTE EJERCICIO*/
        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming announces itself by voice before restarting the countdown.
                if ( sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensaje);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any existing timer, so pressing continue while running restarts from
                // timeRemaining instead of running two timers at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A new timer is needed because CountDownTimer cannot be restarted from a
                // cancelled point; it starts at the last recorded remaining time.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same 100-to-0 scale as the first timer, based on the full
                            // duration rather than the remaining time, so the bar continues from
                            // where it stopped.
                            int incremento = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(incremento);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Mirrors the first timer's finish but speaks the exercise name without the
                    // whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String mensaje = ejercicioName;
                            ttsManager.initQueue(mensaje);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        /*PAUSA*/
        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flags the pause; the timer stops itself on its next tick within about 100
                // ms.
                gifImageView.stopAnimation();
                isPaused = true;
                if ( sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }
            }
        });
        /*ANTERIOR*/
        final ImageView anterior = (ImageView) findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick and never
                // reaches onFinish after this screen is gone.
                isPaused = true;
                isCanceled = true;
                if ( sharedPref.getBoolean("voz",true)) {
                    String mensaje = ejercicio0Name;
                    ttsManager.initQueue(mensaje);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike onFinish, only this activity is finished, leaving the rest of the back
                // stack in place.
                finish();
            }
        });
        /*SIGUIENTE*/
        final ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the remaining rest: the timer is stopped the same way as for the previous
                // arrow, and the next exercise opens at once.
                isPaused = true;
                isCanceled = true;
                if ( sharedPref.getBoolean("voz",true)) {
                    String mensaje = ejercicioName;
                    ttsManager.initQueue(mensaje);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, including after returning from
        // the detail screen.
        gifImageView.startAnimation();// will use to display animated .gif
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the activity is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves directly; the close dialog decides, and the
        // countdown stays paused either way.
        DialogCerrarRutina cdd = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /*-----------------------------------------------------------------CUADRO DIÁLOGO RUTINA----------------------------------------------------------------------*/
    private class DialogCerrarRutina {

        /**
         * Builds and immediately shows the dialog; it uses the outer activity's fields, so closing
         * it with the X or continue only dismisses it and leaves isPaused true.
         */
        private DialogCerrarRutina(Context contextp) {
            final Dialog dialog = new Dialog(contextp);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent background lets the custom layout draw its own shape without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown cancelled before finishing, so a tick that is still
                    // pending cannot navigate onward.
                    isCanceled = true;
                    Pause_23.this.finish();
                    // Leaves the workout entirely and opens the class overview screen.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno15.class));
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /*------------------------------------------------------------------ESPACIO PARA ANUNCIOS-------------------------------------------------------------------*/
    private void setUpBottomBanner() {
        // Builds a banner ad request that includes the DEVICE_ID test device, then starts loading
        // into the bottom banner.
        AdRequest mBottomBannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(mBottomBannerRequest);

        // The listener callbacks are empty, so load and close events have no effect on the screen.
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
        // The banner is forwarded through the activity lifecycle; the null checks cover a call
        // before onCreate has assigned it.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is in the background stops its ad work.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the banner releases its resources when the activity ends.
            mBottomBanner.destroy();
        }
    }
}
