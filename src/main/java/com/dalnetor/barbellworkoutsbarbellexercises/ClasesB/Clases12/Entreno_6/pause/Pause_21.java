/*
 * Shows a rest screen before the next barbell exercise: it sets the exercise's title, picture,
 * looping GIF and detail link, then runs a 60-second countdown that updates a seconds counter and
 * a reversed progress bar every 100 ms. The flags isPaused and isCanceled are shared by every
 * button handler and by both timers' callbacks, and they are how the running countdown gets
 * stopped from outside. timeRemaining carries the last displayed time, so the continue button can
 * build a new timer from that point. When a countdown ends, or on the right arrow, MainActivity21
 * opens; the left arrow opens MainActivity20, and leaving through the close dialog opens
 * Clase12ActivityEntreno6.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back, and cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set only by left, right and the dialog's exit button, each of which also finishes the
     * activity; the continue button clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Written only inside onTick and starts at 0; the continue button restarts from whatever value
     * the last updating tick left here.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, also used as the progress divisor: remaining ms / (duration ×
     * 10) gives 100 at the full length and falls toward 0, whatever the length.
     */
    private int duration;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // ejercicio0Name is what the left arrow speaks, and ejercicioName is what the right arrow
        // and the timers' endings speak; here both hold the same string resource.
        ejercicio0Name = getResources().getString(R.string.barra_m9_1);
        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        // The GIF is loaded from the app's assets by this file name, and the same name is passed
        // to the detail screen as the "gif" extra.
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The whole asset is read into memory before the view gets it; the empty catch means
            // an unreadable asset just leaves the view with no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer = (ImageView)findViewById((R.id.ejer21));
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colors with the red resource color.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //foto musculo
        ImageView image = (ImageView)findViewById((R.id.image));
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies let the anonymous click listener capture these values.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stopping here halts the countdown before the detail screen opens. On return,
                // onStart restarts only the GIF, so the timer stays stopped until continue is
                // pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //add admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Needs mBottomBanner assigned on the line above, since the method loads an ad into it.
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is a fixed string parsed to 60; sharedPref is read only for the "pito" and
        // "voz" switches.
        String duration_timer = "60";
        duration = Integer.parseInt(duration_timer);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, the bar is drawn mirrored, so as progress drops from 100 it empties
        // from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the timer starts so that button handlers and onFinish can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);

            // 60 × 1000 = 60,000 ms.
            long milis = duration * 1000;

            ImageView info_clases = (ImageView) findViewById(R.id.buttonInfoClases);
            info_clases.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // The reference is not kept; isPaused stays true after this handler, so the
                    // countdown remains stopped until continue.
                    DialogInfoClase12Entreno6 infoClase12Entreno6 = new DialogInfoClase12Entreno6(Pause_21.this);
                }
            });

            countDownTimer = new CountDownTimer(milis, 100) {
                public void onTick(long millisUntilFinished) {
                    // Only continue cancels timers from outside. Pause, close, left and right only
                    // set flags, and the timer cancels itself on its next tick, at most 100 ms
                    // later. Because of this, onFinish never runs after a pause or a navigation.
                    if (!isPaused && !isCanceled) {
                        // Integer division truncates, for example 59,950 ms shows 59, and the
                        // whole last second shows 0.
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Worked example: 45,000 ms / (60 × 10) = 75.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                    } else {
                        cancel();
                    }
                }

                public void onFinish() {
                    // The "pito" and "voz" preferences default to true, so the whistle and the
                    // spoken name both play unless the user has switched them off.
                    if (sharedPref.getBoolean("pito", true)) {
                        SoundPool.playWhistle(getApplicationContext());
                    }
                    if (sharedPref.getBoolean("voz", true)) {
                        String startRunning = ejercicioName;
                        ttsManager.initQueue(startRunning);
                    }
                    progressBar.setProgress(0);
                    Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    // finishAffinity also finishes the activities below this one in the task that
                    // share its affinity, so back from MainActivity21 does not return to this rest
                    // screen or those under it.
                    finishAffinity();
                }
            }.start();

        //button close
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is built and shown in its constructor; isPaused is set either way, so
                // the countdown stops whether the user then exits or stays.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_21.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
            }

        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                final String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, link);
                // The countdown is not resumed after sharing; the user has to press continue.
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String startRunning = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(startRunning);
                }

                    // Clearing both flags before the new timer starts lets its ticks update the
                    // views again.
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;
                    long milis = timeRemaining;
                    // Cancelling any running timer first means that pressing continue while the
                    // countdown is already running does not leave two timers updating the same
                    // views.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(milis, 100) {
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

                        // This ending speaks the exercise name only, and plays no whistle, unlike
                        // the first timer's ending.
                        public void onFinish() {
                            if (sharedPref.getBoolean("voz", true)) {
                                String startRunning = ejercicioName;
                                ttsManager.initQueue(startRunning);
                            }
                            progressBar.setProgress(0);
                            Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finishAffinity();
                        }
                    }.start();
            }
        });

        ImageView buttonPausar = (ImageView) findViewById(R.id.pausa);
        buttonPausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag stops the timer, and timeRemaining keeps the last displayed value
                // for continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String startRunning = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(startRunning);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set because finish() follows; any tick that arrives before the
                // activity goes away cancels instead of updating views.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String startRunning = ejercicio0Name;
                    ttsManager.initQueue(startRunning);
                }
                Intent activity23 = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(activity23);
                overridePendingTransition(0, 0);
                // Plain finish(), unlike finishAffinity in the timers, leaves the activities below
                // this one in place.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String startRunning = ejercicioName;
                    ttsManager.initQueue(startRunning);
                }
                Intent activity23 = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(activity23);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs even while isPaused is true; the GIF then animates although the countdown stays
        // stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it opens the exit dialog
        // and stops the countdown.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A non-static inner class, so its buttons can set isCanceled and call finish on the enclosing
     * activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog just as the close and continue buttons
            // do, leaving isPaused true.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarCuadro = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            cerrarCuadro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set before finishing, so any tick still pending cancels the
                    // timer instead of touching views.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno6.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; isPaused stays true, so the countdown restarts only from the
                    // screen's continue button, at timeRemaining.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Admob methods
     * *******************************************************************************************
     */
    private void setUpBottomBanner() {
        // Builds one request that marks DEVICE_ID as a test device, and loads it into the bottom
        // banner.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty; the listener is attached after loadAd is called.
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
        // The banner follows the activity lifecycle: resumed here, paused in onPause, and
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
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
