/*
 * Runs a 60-second rest countdown before the next barbell exercise, showing that exercise's title,
 * animated GIF and info, with a bottom banner ad. One CountDownTimer at a time drives the text and
 * progress bar, and the shared flags isPaused and isCanceled let the click handlers stop it: the
 * timer checks them on each tick and cancels itself. Continue rebuilds the timer from
 * timeRemaining, the last value a tick saw. When the countdown ends, or the left or right arrow is
 * pressed, the screen moves to a neighbouring workout activity. Back and close open an in-class
 * confirmation dialog instead of leaving at once.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    private TTSManager ttsManager = null;

    /**
     * Exercise data set in onCreate; ejercicio0Name is spoken by the left arrow, ejercicioName by
     * the right arrow and at the end, though here both come from the same string resource.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Read by every tick; setting it true stops the running timer on its next tick, within about
     * 100 ms, without touching timeRemaining.
     */
    private boolean isPaused = false;
    /**
     * Set only by the left, right and exit actions; like isPaused it makes the next tick cancel
     * the timer, so onFinish cannot start MainActivity21 after the screen is left.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran; stays 0 until the first tick, and is the
     * starting length when Continue rebuilds the timer.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a fresh instance on each Continue, so it always points at the most recently
     * started timer.
     */
    private CountDownTimer countDownTimer;


    /**
     * Loads an ad built with DEVICE_ID into mBottomBanner; it must run after mBottomBanner is
     * looked up in onCreate, and both listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            public void onAdClosed() {

            }
        });
    }

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        this.ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        this.ejercicioName = getResources().getString(R.string.barra_m6_10);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        this.ejercicioGif = "barra_m6_10.gif";
        this.ejercicioVideo = "2UcTzFrPGJ0";

        ((TextView) Pause_21.this.findViewById(R.id.titulo)).setText(ejercicioName);

        // Kept in a field because onStart, onStop and the click handlers start and stop its
        // animation.
        gifImageView = Pause_21.this.findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into a byte array, which the view needs before
            // startAnimation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        ImageView mIcon = findViewById(R.id.ejer21);
        mIcon.setImageResource(R.drawable.ic_ejercicios);
        mIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView images = findViewById(R.id.image);
        images.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout layout = findViewById(R.id.info);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses both the GIF and the countdown; the user
                // resumes with Continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds; it is also the divisor base for the progress value in every
        // tick.
        duration = Integer.parseInt("60");

        progressBar =  (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees draws it mirrored, so it drains from the opposite side as
        // the value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, well within int range before widening to long.
        long duration_mills = duration * 1000;

        ImageView infoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pausing happens before the dialog is built so the countdown stops while the info
                // is open.
                isPaused = true;

                DialogInfoClase13Entreno17 dialogInfo = new DialogInfoClase13Entreno17(Pause_21.this);

            }
        });

        // Ticks every 100 ms; the displayed seconds are millisUntilFinished / 1000, so 45999 ms
        // shows 45.
        countDownTimer = new CountDownTimer(duration_mills, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                } else {
                    // A pause or cancel is applied here, by stopping this timer from inside its
                    // own tick.
                    cancel();
                }
            }

            public void onFinish() {

                // Both the whistle and voice preferences default to true when the user never set
                // them.
                boolean pito = sharedPref.getBoolean("pito", true);
                if(pito){
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ejercicioName = Pause_21.this.ejercicioName;
                    // Announces the upcoming exercise's name through the text-to-speech manager
                    // created in onCreate.
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                Pause_21.this.overridePendingTransition(0,0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so the next exercise starts without a back stack of rests.
                Pause_21.this.finishAffinity();
            }

        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the dialog shows it; the countdown and GIF are paused at the same time.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Sharing also pauses the countdown, so it does not run out while the chooser is
                // open.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Spoken cue for resuming, gated by the same voice preference as the other
                // announcements.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String text = Pause_21.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last tick's value; if Continue is pressed before any tick, this
                // is still 0.
                long millis = timeRemaining;

                if (countDownTimer != null) {
                    // The old timer is cancelled first so two timers never tick together and both
                    // call onFinish.
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but the progress still divides by the full
                // duration, so the bar continues from where it stopped rather than refilling.
                countDownTimer = new CountDownTimer(millis, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one plays no whistle, only the voice
                    // cue.
                    public void onFinish() {

                        boolean voz = sharedPref.getBoolean("voz", true);
                        if (voz) {
                            String ejercicioName = Pause_21.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        Pause_21.this.overridePendingTransition(0,0);
                        Pause_21.this.finishAffinity();
                    }

                }.start();
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only the flag changes here; the running timer notices it on its next tick and
                // cancels itself.
                isPaused = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String text = Pause_21.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer dies on its next tick and cannot also launch
                // MainActivity21.
                isPaused = true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ejercicioName = Pause_21.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicioName);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                Pause_21.this.overridePendingTransition(0,0);
                // Uses finish rather than finishAffinity, so activities below this one in the task
                // stay in place.
                Pause_21.this.finish();
            }
        });

        ImageView buttonRight1 = (ImageView) findViewById(R.id.right);
        buttonRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skipping forward by hand also blocks the timer's own onFinish from starting
                // MainActivity21 a second time.
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ejercicioName = Pause_21.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                Pause_21.this.overridePendingTransition(0,0);
                Pause_21.this.finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF is tied to visibility, but only the animation restarts here; the countdown stays
        // paused until Continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves directly; it opens the confirm dialog and
        // pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shows its dialog from the constructor; the object itself is never kept, and all work is in
     * the dialog's listeners.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling by tapping outside just dismisses, leaving isPaused true, so the user
            // must press Continue to restart the countdown.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialogButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonCancelar = (Button) dialog.findViewById(R.id.buttonContinuar);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks the countdown cancelled so a tick that is still pending stops the
                    // timer instead of updating or finishing.
                    isCanceled = true;

                    finish();
                    // Exiting returns to Clase13ActivityEntreno17 instead of going back through
                    // earlier activities.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno17.class));
                }
            });

            buttonCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is forwarded the activity lifecycle: resumed here, paused in onPause and
        // destroyed in onDestroy.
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
