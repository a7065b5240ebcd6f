/*
 * Runs a 60-second rest countdown between two workout steps, with a looping exercise GIF, a
 * progress bar, optional whistle and spoken cues, and a bottom banner ad. onCreate wires the
 * controls and starts a CountDownTimer. The timers and click handlers share the isPaused,
 * isCanceled and timeRemaining fields: pausing only sets a flag and the next tick cancels the
 * timer, while resuming builds a fresh timer from the saved remaining time. When a countdown ends,
 * or the right arrow is pressed, the screen moves to MainActivity20. The left arrow goes to
 * MainActivity19, and leaving through the exit dialog opens Clase10ActivityEntreno18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    private AdView mBottomBanner;
    /**
     * Registered as a test device on every banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private SharedPreferences sharedPref;

    private TTSManager ttsManager;

    private TextView textView;

    private ProgressBar progressBar;

    /**
     * Countdown length in seconds; it also sets the divisor that turns remaining milliseconds into
     * a progress value.
     */
    private int duration;

    /**
     * Set by any action that interrupts the countdown; the running timer checks it on its next
     * tick and cancels itself.
     */
    private boolean isPaused;

    /**
     * Set when the user navigates away or exits; like isPaused it stops the timer at its next
     * tick, and only the play handler clears it.
     */
    private boolean isCanceled;

    /**
     * Milliseconds left as of the latest tick; the play handler restarts the countdown from this
     * value.
     */
    private long timeRemaining;

    /**
     * Reassigned on each resume, so it refers to the latest timer started.
     */
    private CountDownTimer countDownPause;

    private GifImageView gifImageView;

    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    /**
     * Starts with the countdown neither paused nor canceled and no time recorded; the TTS manager
     * is created later in onCreate.
     */
    public Pause_20() {
        this.ttsManager = null;
        this.isPaused = false;
        this.isCanceled = false;
        this.timeRemaining = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names come from the same string resource; the left-arrow handler speaks
        // ejercicio0Name, while the finish and right-arrow handlers speak ejercicioName.
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        final String gif = ejercicioGif;
        // The GIF is read whole from the app assets into a byte array; if the asset cannot be
        // opened, the IOException is swallowed and the view is left without an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(gif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        ImageView ejer = findViewById(R.id.ejer20);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first, then passes the title,
        // description, GIF asset name and video id as extras.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent mIntent = new Intent(Pause_20.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titulo1);
                mIntent.putExtra("desc", desc);
                mIntent.putExtra("gif", gif1);
                mIntent.putExtra("video", video1);
                startActivity(mIntent);
            }

        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        TextView pausa = findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed 60-second rest; multiplied by m = 1000, the first timer runs for 60000 ms.
        this.duration = Integer.parseInt("60");

        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, which mirrors the direction in which the bar fills and empties.
        this.progressBar.setRotation(180);

        this.textView = (TextView) findViewById(R.id.timer);

         /*tts*/
        this.ttsManager = new TTSManager();
        // Initialised before any timer callback or button handler can queue speech through it.
        this.ttsManager.init(this);
        long m = 1000;

        ImageView imageView0 = findViewById(R.id.buttonInfoClases);
        imageView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno18(Pause_20.this);
            }
        });

        // Ticks every 100 ms; the flags are checked inside onTick because the click handlers only
        // set flags rather than cancelling the timer themselves.
        countDownPause = new CountDownTimer(m * this.duration, 100) {
            @Override
            public void onTick(long l) {
                if (Pause_20.this.isPaused || Pause_20.this.isCanceled ) {
                    cancel();
                } else {
                    // Shows whole seconds, truncated by integer division: 59999 ms displays 59.
                    Pause_20.this.textView.setText(String.valueOf(l / 1000));
                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives
                    // 50 and 599 ms gives 0.
                    int progress = (int) (l / (Pause_20.this.duration * 10));
                    Pause_20.this.progressBar.setProgress(progress);
                    Pause_20.this.timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {
                /*Sounds*/
                if(Pause_20.this.sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(Pause_20.this.sharedPref.getBoolean("voz", true)){
                    String string = Pause_20.this.ejercicioName;
                    Pause_20.this.ttsManager.initQueue(string);
                }

                Pause_20.this.progressBar.setProgress(0);
                Intent w = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(w);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one with the same
                // affinity, so going back from MainActivity20 does not return to this rest screen.
                finishAffinity();
            }
        };
        countDownPause.start();

        ImageView imageView = findViewById(R.id.buttonClose);

       imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is built and shown by its constructor; the countdown stays stopped
                // after the dialog is dismissed until the play button is pressed.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageViewShare = findViewById(R.id.buttonShare);

        imageViewShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                Pause_20.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView btnPlay = findViewById(R.id.continuar);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(Pause_20.this.sharedPref.getBoolean("voz", true)){
                    String string = Pause_20.this.getResources().getString(R.string.sn_weiter);
                    Pause_20.this.ttsManager.initQueue(string);
                }

                // Resuming clears both flags; a timer that is still running is cancelled before the
                // new one starts.
                gifImageView.startAnimation();
                Pause_20.this.isPaused = false;
                Pause_20.this.isCanceled = false;
                // Resumes from the last tick value, so up to one tick interval (100 ms) can be
                // counted again.
                long m = Pause_20.this.timeRemaining;

                if (countDownPause != null) {
                    countDownPause.cancel();
                }
                countDownPause = new CountDownTimer(m, 100) {
                    @Override
                    public void onTick(long  l) {
                        if (Pause_20.this.isPaused || Pause_20.this.isCanceled) {
                            cancel();
                        } else {
                            Pause_20.this.textView.setText(String.valueOf(l / 1000));
                            int progress = (int) (l / (Pause_20.this.duration * 10));
                            Pause_20.this.progressBar.setProgress(progress);
                            Pause_20.this.timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // On this path only the voice cue plays when time runs out; the whistle
                        // preference is not read here.
                        String string = Pause_20.this.ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            Pause_20.this.ttsManager.initQueue(string);
                        }

                        Pause_20.this.progressBar.setProgress(0);
                        Intent w = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(w);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownPause.start();
            }
        });



        ImageView btnPause = findViewById(R.id.pausa);
        btnPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                Pause_20.this.isPaused = true;

                if(Pause_20.this.sharedPref.getBoolean("voz", true)){
                    String string = Pause_20.this.getResources().getString(R.string.sn_pause);
                    Pause_20.this.ttsManager.initQueue(string);
                }
            }
        });

        ImageView btnL = findViewById(R.id.left);
        btnL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of later firing onFinish and opening MainActivity20 over the previous step.
                Pause_20.this.isPaused = true;
                Pause_20.this.isCanceled = true;
                if(Pause_20.this.sharedPref.getBoolean("voz", true)){
                    String string = Pause_20.this.ejercicio0Name;
                    Pause_20.this.ttsManager.initQueue(string);
                }

                Intent w = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(w);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView btnR = findViewById(R.id.right);
        btnR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same shutdown as the left arrow, but it goes straight to MainActivity20;
                // finish() removes only this screen from the task.
                Pause_20.this.isPaused = true;
                Pause_20.this.isCanceled = true;
                if(Pause_20.this.sharedPref.getBoolean("voz", true)){
                    String string = Pause_20.this.ejercicioName;
                    Pause_20.this.ttsManager.initQueue(string);
                }

                Intent w = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(w);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    protected void onStart() {
        super.onStart();
        // The animation follows visibility: it restarts whenever the activity becomes visible and
        // stops in onStop.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed(){
      // Back does not leave directly; like the close button, it opens the exit confirmation and
      // pauses the countdown.
      new DialogCerrarRutina(this);
      gifImageView.stopAnimation();
      this.isPaused = true;
    }
    /**
     * Builds and shows the exit confirmation in its constructor; instances are created only for
     * that side effect and are never stored.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses the dialog without changing the pause state.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                 @Override
                    public void onClick(View v) {
                     // isCanceled keeps any timer still running from firing onFinish after the
                     // class screen has been opened.
                     Pause_20.this.isCanceled = true;
                     Pause_20.this.finish();
                        startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno18.class));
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

    private void setUpBottomBanner() {
        // Each request is built with DEVICE_ID registered as a test device before the banner loads
        // it.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so loading or closing an ad has no effect on the screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    public void onResume() {
        super.onResume();
        // The banner's resume, pause and destroy follow the activity lifecycle and are skipped if
        // the banner view was not found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

}
