/*
 * Shows a 60-second rest screen before exercise 20 of the routine, with that exercise's animated
 * GIF and title and a countdown shown as whole seconds and as a progress bar. A CountDownTimer
 * drives the display. Pause, info, share, close and back only set the shared isPaused and
 * isCanceled flags, and the next tick reads them and cancels itself; the play button builds a new
 * timer from timeRemaining. When the countdown ends, or the right arrow is tapped, the screen
 * opens MainActivity20, and the left arrow opens MainActivity19. The whistle and spoken cues
 * depend on the "pito" and "voz" preferences, which count as true when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    private GifImageView gifImageView;
    /**
     * Set by every control that interrupts the rest; only the play button clears it again, so
     * after any interruption the countdown waits for play.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right, or the exit button in the close dialog), so
     * a pending tick cancels the timer; cleared only by play.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded by a running tick, and the length of the timer that play
     * builds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    /**
     * ejercicio0Name is spoken when going back with the left arrow, and ejercicioName when moving
     * on; both are loaded from the same string resource below.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    /**
     * Pause length in seconds; the ticks use it as the divisor that turns remaining milliseconds
     * into a percentage.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(com.dalnetor.barbellworkoutsbarbellexercises.R.string.barra_m3_11);
        ejercicioName = getResources().getString(com.dalnetor.barbellworkoutsbarbellexercises.R.string.barra_m3_11);
        ejercicioDesc = getResources().getString(com.dalnetor.barbellworkoutsbarbellexercises.R.string.Desc_barra_m3_11);
        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory; on an IOException the view stays empty and
            // the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer = findViewById(R.id.ejer20);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), com.dalnetor.barbellworkoutsbarbellexercises.R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // These final snapshots are what the detail screen receives when the info row is tapped.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here keeps the rest from running out while the detail screen is open; on
                // return the user must press play.
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView descanso = findViewById(R.id.textPausa);
        descanso.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // This local shadows the duration field; it is parsed twice below, once for milliseconds
        // and once for the field.
        final String duration = "60";

        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // "60" gives 60 * 1000 = 60000 ms; the 100 passed to the timer below is the tick interval
        // in milliseconds.
        long millisInTheFuture = Integer.parseInt(duration) * 1000;
        this.duration = Integer.parseInt(duration);

        ImageView info2 = findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno3(Pause_20.this);
            }
        });

        countDownTimer = new CountDownTimer(millisInTheFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pause, cancel and navigation never stop the timer from outside; they only set
                // flags, and the next tick (within 100 ms) notices them and cancels itself.
                // timeRemaining therefore keeps the last value seen before the flag was set.
                if (!isPaused && !isCanceled) {
                    // Integer division drops the fraction, so 59999 ms shows 59 and the last
                    // second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // remaining time as a percentage of the whole pause
                    int progress = (int) (millisUntilFinished / (Pause_20.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_20.this.getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String test = ejercicioName;
                    ttsManager.initQueue(test);
                }
                progressBar.setProgress(0);
                Intent intent1 = new Intent(Pause_20.this, MainActivity20.class);
                Pause_20.this.startActivity(intent1);
                Pause_20.this.overridePendingTransition(0, 0);

                // finishAffinity closes this screen and the activities under it with the same
                // affinity, so back from MainActivity20 does not return to this rest.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown and the timer paused; its close and continue buttons only
                // dismiss it, so the countdown stays paused until play is pressed.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Opens the system chooser with a plain-text message; the timer stays paused while
                // the user shares.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView play = findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spoken cue is queued before the countdown resumes.
                if (sharedPref.getBoolean("voz", true)) {
                    String test = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(test);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A fresh timer is built from the saved remaining time because the cancelled one
                // cannot be resumed. Any timer still running is cancelled first, so only one runs.
                long aux = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused with 42300 ms left, the new timer runs 42300 ms and its first
                // tick shows 42 and a progress of 42300 / 600 = 70.
                countDownTimer = new CountDownTimer(aux, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (Pause_20.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String test = ejercicioName;
                            ttsManager.initQueue(test);
                        }
                        progressBar.setProgress(0);
                        Intent intent1 = new Intent(Pause_20.this, MainActivity20.class);
                        Pause_20.this.startActivity(intent1);
                        Pause_20.this.overridePendingTransition(0, 0);

                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The running timer is not cancelled here; its next onTick sees isPaused and
                // cancels itself, leaving timeRemaining at the last shown value.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String test = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(test);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the old timer cancels on its next tick, and finish()
                // removes this screen so back from MainActivity19 does not land here.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String test = ejercicio0Name;
                    ttsManager.initQueue(test);
                }

                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the left arrow, but it skips the rest and opens the next
                // exercise at once.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String test = ejercicioName;
                    ttsManager.initQueue(test);
                }

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Restarts the GIF each time the screen becomes visible again, for example after the info or
     * share screens, but does not clear isPaused, so the countdown still waits for play.
     */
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

    /**
     * Back does not leave directly; it asks through the close dialog and pauses the countdown
     * meanwhile.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the dialog and the instance is not kept; being an inner
     * class lets its buttons set isCanceled and finish this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed by back or an outside tap, which
            // leaves the countdown paused as with the close button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled makes the next tick cancel the timer, so its onFinish does not
                    // open MainActivity20 after the user chose to leave.
                    isCanceled = true;
                    finish();
                    // Returns to the routine overview screen instead of the next exercise.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // addTestDevice asks for test ads on the device whose ID matches DEVICE_ID.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty; the banner simply shows whatever loads.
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
        // The banner is forwarded the activity lifecycle; the null check covers a layout without
        // the banner view.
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
        // Destroying the banner releases its resources together with this screen.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
