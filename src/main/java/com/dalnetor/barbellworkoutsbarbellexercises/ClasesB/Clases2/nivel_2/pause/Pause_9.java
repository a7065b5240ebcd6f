/*
 * Runs a 70-second rest countdown before a barbell exercise. The screen shows the exercise title,
 * its looping GIF from assets, a draining progress bar, a seconds readout and a bottom ad banner.
 * A timer built in onCreate updates these views on each tick. The shared flags isPaused and
 * isCanceled are set by the pause, info, share, close, back and arrow controls, and the timer
 * cancels itself on the next tick that sees either flag. The continue button starts a fresh timer
 * from timeRemaining. A finished countdown or the right arrow opens MainActivity9, the left arrow
 * opens MainActivity8, and the "voz" and "pito" preferences switch the spoken cues and whistle on
 * or off.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_9 extends AppCompatActivity {

    /**
     * Null until onCreate calls init; init runs before the timer starts and before any handler can
     * queue speech, so every initQueue call here comes after it.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in whole seconds; it sets the first timer's total and is the divisor that
     * turns remaining milliseconds into progress.
     */
    private int duration;

    private SharedPreferences sharedPref;

    /**
     * Pause and cancel are only requested through these flags, which a running timer checks on
     * each tick; isPaused stays true until continue clears it.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining time recorded by a tick, in milliseconds, used as the total for the timer
     * that continue creates; it is 0 until the first tick stores a value.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last, so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    String ejercicioName, ejercicio0Name,
            ejercicioDesc, ejercicioGif, ejercicioVideo;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        //orientation-portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m2_9);
        ejercicioName = getResources().getString(R.string.barra_m2_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_9);
        // Asset file name, read below for the animation and also passed to the detail screen with
        // the video id.
        ejercicioGif = "barra_m2_9.gif";
        ejercicioVideo = "hd8D9jtXcjM";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Loads the whole GIF into memory and starts it; on an IOException the view is left
        // without an animation and the countdown still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejerIcon;
        ejerIcon = (ImageView) findViewById(R.id.ejer9);
        ejerIcon.setImageResource(R.drawable.ic_ejercicios);
        ejerIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageSeries;
        imageSeries = (ImageView) findViewById(R.id.image);
        imageSeries.setImageResource(R.drawable.clases_b_02);

        // Final local copies that the detail-screen click listener captures when it builds its
        // extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen halts the countdown; when this activity starts again,
                // onStart restarts the GIF but the timer stays stopped until continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        //SETUP BOTTOM BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Read with a default of true for both "pito" and "voz", so cues play unless a saved
        // preference turns them off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String tiempo = "70";
        // 70 seconds, so the first timer runs 70 * 1000 = 70000 ms.
        duration = Integer.parseInt(tiempo);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar is drawn reversed as progress falls.
        progressBar.setRotation(180f);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        final int time = duration * 1000;

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Only the dialog object is created here; setting isPaused makes the countdown
                // stop at its next tick.
                DialogInfoSuperSet dialog = new DialogInfoSuperSet(Pause_9.this);
            }
        });

        //TIMER
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // A tick that sees either flag cancels the timer without touching the views, so
                // the readout and timeRemaining keep the last running values.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration * 10 is 700 for 70 seconds, so 70000 ms gives 100, 35000 ms gives
                    // 50 and 0 ms gives 0, a percentage of the full rest.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {

                // End of rest: the whistle and the exercise name are queued before the next screen
                // opens.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String speak_text = ejercicioName;
                    ttsManager.initQueue(speak_text);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_9.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the same task, so back
                // from MainActivity9 does not return to this pause.
                finishAffinity();
            }
        }.start();

        final ImageView close;
        close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the close-routine dialog and pauses the countdown; closing the dialog
                // without leaving does not resume it.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_9.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView share;
        share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing before the share chooser stops the countdown from running out while the
                // user is in another app.
                gifImageView.stopAnimation();
                isPaused = true;

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        final ImageView continuar;
        continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue speaks its cue, restarts the GIF and clears both flags before building
                // the new timer, so its first tick is not cancelled.
                if (sharedPref.getBoolean("voz", true)) {
                    String speak_text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speak_text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Every press of continue starts a new timer from timeRemaining. Any timer still
                // running is cancelled first, so only one timer drives the text and bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The progress divisor still uses duration, so a restart from 35000 ms draws the
                // bar from 50 and not from full.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This timer's finish path queues the exercise name and then leaves
                        // exactly as the first timer does.
                        if (sharedPref.getBoolean("voz", true)) {
                            String speak_text = ejercicioName;
                            ttsManager.initQueue(speak_text);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_9.this, MainActivity9.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        final ImageView pausa;
        pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pause only sets the flag; the running timer sees it within one tick and cancels
                // itself, and timeRemaining keeps the value from before the press.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speak_text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speak_text);
                }
            }
        });

        final ImageView left;
        left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so any tick that arrives before this activity goes away
                // cancels the timer instead of updating views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speak_text = ejercicio0Name;
                    ttsManager.initQueue(speak_text);
                }

                Intent intent = new Intent(Pause_9.this, MainActivity8.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike a finished countdown, the arrows call plain finish, so only this activity
                // is closed.
                finish();
            }
        });

        final ImageView right;
        right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speak_text = ejercicioName;
                    ttsManager.initQueue(speak_text);
                }

                Intent intent = new Intent(Pause_9.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GIF playback follows visibility: it starts here and stops in onStop, with no effect on
        // the countdown flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly; it shows the close-routine dialog and pauses, like the
        // close button.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_9.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog entirely in the constructor, so creating an instance is enough
     * to display it.
     */
    private class DialogCerrarRutina {

        //Dialog to close the routine
        private DialogCerrarRutina(final Context context) {

            final Dialog dialogPause = new Dialog(context);
            dialogPause.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it; like cerrar and continuar, that
            // leaves isPaused set.
            dialogPause.setCancelable(true);
            dialogPause.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogPause.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView cerrar;
            final Button salir, continuar;
            cerrar = (ImageView) dialogPause.findViewById(R.id.buttonCerrar);
            salir = (Button) dialogPause.findViewById(R.id.buttonSalir);
            continuar = (Button) dialogPause.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialogPause.dismiss();

                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the countdown as cancelled before leaving for the level screen, so a
                    // late tick does not update views.
                    isCanceled = true;

                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_2.class));
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialogPause.dismiss();

                }
            });
            dialogPause.show();
        }
    }

    private void setUpBottomBanner() {
        // The request names DEVICE_ID as a test device before loading the banner; the listener
        // callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
        // Banner pause, resume and destroy follow the activity lifecycle, each guarded against a
        // null banner.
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
