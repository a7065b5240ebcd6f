/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's title, an
 * animated GIF from assets, a progress bar and a banner ad. Every timer callback reads two flags,
 * isPaused and isCanceled, and the buttons set them, so a pause takes effect at the next 100 ms
 * tick, when the timer cancels itself. Continuing builds a fresh timer from timeRemaining. When
 * the countdown ends, or the right arrow is tapped, MainActivity16 opens; the left arrow opens
 * MainActivity15. The close button and the back key both open an in-class confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private TextView textView;
    /**
     * Countdown length in seconds. It is used twice: multiplied by 1000 to get the timer's
     * milliseconds, and multiplied by 10 to scale the progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private AdView mBottomBanner;
    /**
     * Registered as a test device in every banner ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;
    /**
     * Set by the info, share, close, pause and back actions; cleared only by the continue button.
     * The next timer tick sees it and cancels the timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving toward another screen, so a tick that still arrives cancels the timer
     * instead of writing to the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick. Continue restarts the countdown from this
     * value, so the time shown when the pause began is kept.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance on each continue; the old one is cancelled first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the sound options: the "pito" key switches the whistle and the "voz" key switches
     * speech. A missing key counts as on, because both reads default to true.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep screen portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //RECUPERAR NOMBRE SUPERSERTS Y DESCRIPCION
        ejercicio0Name = getResources().getString(R.string.barra_m2_3);
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        // Asset file name, used both to load the GIF here and as an extra for the detail screen.
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be read, the IOException is swallowed, the view is left without an
        // animation, and the rest of setup carries on.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer = (ImageView) findViewById(R.id.ejer16);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // The detail screen opens with the countdown paused; when the user returns, it
                // stays paused until continue is tapped.
                isPaused = true;

                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //BANNER PUBLICIDAD
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //VOZ Y PITO
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //TIMMER
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees, so the bar is drawn mirrored as it empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 × 1000 = 60000 ms, computed as an int and then widened to long.
        long currentTime = duration * 1000;

        //BOTON INFO
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;
                DialogInfoClase12Entreno9 dialogInfoClase12Entreno9 = new DialogInfoClase12Entreno9(Pause_16.this);
            }
        });

        // Ticks every 100 ms, so a pause stops the countdown within about one tick.
        countDownTimer = new CountDownTimer(currentTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing depends on this check: once either flag is set, the next tick cancels
                // the timer instead of updating the views, and timeRemaining keeps the last value
                // shown.
                if (!isPaused && !isCanceled) {
                    // Whole seconds by integer division, so 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millis / (60 × 10) gives a percentage of the full time: 60000 → 100, 30000 →
                    // 50, 599 → 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer is paused or has been canceled
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays at the natural end of the countdown, and only while "pito" is
                // on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity, so MainActivity16 starts with no back stack.
                // Passing 0, 0 removes the transition animation.
                Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                Pause_16.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finishAffinity();

            }
        }.start();

        //SALIR
        ImageView buttonClose = (ImageView) Pause_16.this.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing the dialog is enough to show it, because its constructor calls
                // show(). The countdown pauses behind it.
                final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        //COMPARTIR
        ImageView buttonShare = (ImageView) Pause_16.this.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;
                // The share chooser sends a plain-text link, and the countdown pauses while it is
                // open.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //CONTINUUE
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resuming does four things: it speaks a cue, restarts the GIF, clears both flags
                // and builds a new timer from the saved remaining time.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                long currentTime = timeRemaining;

                // The old timer is cancelled before a new one replaces it, so two timers never
                // update the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(currentTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is still scaled by the full duration, so the bar carries on
                            // from where it stopped: 24000 ms left gives 40.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            // The timer is paused or has been canceled
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends the same way as the first timer: the exercise name is spoken if
                        // "voz" is on, then MainActivity16 opens with the back stack cleared.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);


                        Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                        Pause_16.this.startActivity(myIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });


        //PAUSA
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Only the flag changes here. The running timer cancels itself on its next tick,
                // and the last value stays on screen.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });

        //Ejercicio anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that any tick still pending cancels the timer. finish()
                // closes only this activity, unlike finishAffinity at the natural end.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent myIntent = new Intent(Pause_16.this, MainActivity15.class);
                Pause_16.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Ejercicio posterior
        ImageView right = (ImageView) Pause_16.this.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips whatever is left of the countdown and goes straight to the exercise that
                // would follow it.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                Pause_16.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts each time the screen becomes visible, including after the detail
        // screen. The countdown is not restarted here and stays paused until continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The animation stops while the activity is hidden.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the close dialog and pauses the countdown. super.onBackPressed() is
        // not called, so the screen does not close by itself.
        final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();

        isPaused = true;
    }

    //BANNER PUBLICIDAD
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device, and the banner loads it once, during
        // onCreate.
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

    //BANNER PUBLICIDAD SIGUIENTES FUNCIONES

    @Override
    public void onResume() {
        super.onResume();
        // Banner lifecycle calls are guarded against a null field; onCreate assigns it before
        // these run.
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

    //DIALOGO CERRAR RUTINA
    private class DialogCerrarRutina {

        /**
         * The constructor builds the dialog, wires its buttons and shows it. The instance keeps no
         * state, so callers only need to construct it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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

            // Leaving sets isCanceled so that any pending tick cancels the countdown, then closes
            // this screen and opens the class screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;

                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno9.class));

                }
            });

            // Like the close icon, this only dismisses the dialog. The countdown stays paused
            // until the main continue button is tapped.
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
