/*
 * Drives a timed rest screen for one exercise: onCreate fills in its title, GIF and detail link,
 * then starts a countdown whose ticks update a number and a progress bar and record the time left
 * in timeRemaining. Each control writes isPaused or isCanceled, which every timer reads on each
 * tick, and continue builds a fresh timer from timeRemaining. Spoken cues go through TTSManager
 * and a whistle through SoundPool, each gated by a shared preference that defaults to true.
 * Navigation leads to MainActivity20 (back arrow), MainActivity21 (next arrow or timeout) or
 * Clase11ActivityEntreno3 (confirmed exit), and the ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen shown before the exercise run by MainActivity21: a 10 second countdown with the
 * exercise GIF, then the app moves on to MainActivity21 by itself. Apart from continue, which
 * cancels it directly, a running timer stops only by seeing isPaused or isCanceled on its next
 * tick, so every control that leaves or pauses sets those flags first.
 */
public class Pause_21 extends AppCompatActivity {

    /**
     * Animation is stopped by each pausing control and by onStop, and restarted by onStart and by
     * continue, independently of the countdown flags.
     */
    private com.felipecsl.gifimageview.library.GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Rest length in seconds; it sets the first timer's length and is also the divisor base in the
     * progress formula, so both stay in step if it changes.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by the details, info, share, close, pause and system back controls; only continue clears
     * it, so dismissing a dialog or returning from another screen leaves the countdown stopped.
     */
    private boolean isPaused = false;
    /**
     * Set by the back and next arrows and by the exit dialog's leave button, and cleared again by
     * continue.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; continue uses it as the length of the
     * new timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName, ejercicio0Name, ejercicioGif, ejercicioDesc, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);


        // Both names come from the same resource; ejercicio0Name is spoken by the back arrow,
        // ejercicioName by the next arrow and on timeout.
        ejercicio0Name = getResources().getString(R.string.barra_m2_8); //NOMBRE 0
        ejercicioName = getResources().getString(R.string.barra_m2_8); //NOMBRE 1
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8); //DESCRIPCIÓN
        ejercicioGif = "barra_m2_8.gif"; //GIF
        ejercicioVideo = "4O2HCJJOR-8";

        TextView nameEjercicio = (TextView) findViewById(R.id.titulo);
        nameEjercicio.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The GIF is read whole from assets into memory; on an IOException the view is left
            // without an image and the screen works as before.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // do nothing
        }

        ImageView ejrec = (ImageView) findViewById(R.id.ejer21);
        ejrec.setImageResource(R.drawable.ic_ejercicios);
        ejrec.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView imageViewMixtas = (ImageView) findViewById(R.id.image);
        imageViewMixtas.setImageResource(R.drawable.clases_b_11);

        // Local copies capture the values as they are now, for the details listener to put into
        // the intent.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout linearDetails = (LinearLayout) findViewById(R.id.info);
        linearDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown; when the user returns, onStart
                // restarts the GIF but the timer stays stopped until continue is tapped.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 10 seconds.
        duration = Integer.parseInt("10");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar is drawn flipped as it empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 10 seconds times 1000 gives 10000 ms for the first timer.
        final long dur = duration * 1000;

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Showing the info dialog pauses the countdown; closing that dialog does not
                // resume it.
                isPaused = true;
                new DialogInfoGiantSet(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this);
            }
        });

        // Ticks every 100 ms, so a pause or cancel flag takes effect within about one tick.
        countDownTimer = new CountDownTimer(dur, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Si se cancela con el botón
                if (isPaused || isCanceled) {
                    // Stopping here leaves timeRemaining at the previous tick's value, which is
                    // where continue picks up.
                    cancel();
                } else {
                    // Integer division floors the shown seconds, for example 7300 ms shows 7.
                    long time = millisUntilFinished / 1000;
                    textView.setText(String.valueOf(time));
                    // With duration 10 the divisor is 100, so 7300 ms gives progress 73 and 10000
                    // ms gives 100, keeping the value proportional to the time left.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // The whistle plays unless the pito preference has been set to false; the voice
                // announcement has its own voz preference.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext()); // Pito
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = "" + ejercicioName;
                    ttsManager.initQueue(toSpeak);  // Voz
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity, so backing out of MainActivity21 does not return to this rest
                // screen.
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this.finishAffinity();
            }

        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit dialog opens first, but isPaused is set in the same click, so the timer
                // stops on its next tick whatever the user picks in the dialog.
                new DialogCerrarRutina(Pause_21.this);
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
                // Sharing pauses the countdown, then hands a plain-text link to the system
                // chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Starts a new timer from timeRemaining. The old timer is cancelled first, so only
        // the new one keeps running.
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Spoken only when the voz preference is true or unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = "" + getResources().getString(R.string.sn_weiter );
                    ttsManager.initQueue(toSpeak);
                }

                // EMPEZAR
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded tick, for example 7300 ms if the pause came
                // during the eighth second.
                long time = timeRemaining;

                // The old timer is cancelled explicitly because it may still be running if
                // continue is tapped without a pause first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Si se cancela con el botón
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            long time = millisUntilFinished / 1000;
                            textView.setText(String.valueOf(time));
                            // Same formula as the first timer, still based on the original
                            // duration, so the bar continues from where it stopped rather than
                            // restarting at full.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Ends the same way as the first timer, announcing the exercise and moving on
                    // to MainActivity21, but this path plays no whistle.
                    public void onFinish() {
                        String toSpeak = "" + ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(toSpeak);  // Voz
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this.finishAffinity();
                    }

                }.start();
            }

        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only the flag stops the countdown; the timer cancels itself on its next tick,
                // and continue resumes from timeRemaining.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = "" + getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak); // Voz
                }
            }
        });

        ImageView back = (ImageView) findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the timer cancels on its next tick and cannot reach
                // onFinish and start MainActivity21 after this screen has moved to MainActivity20.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = "" + ejercicio0Name;
                    ttsManager.initQueue(toSpeak);  // Voz
                }

                Intent intent = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish removes only this screen, unlike the timeout path, which uses
                // finishAffinity.
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this.finish();
            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the rest of the countdown; setting the flags keeps the timer from starting
                // MainActivity21 a second time through onFinish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = "" + ejercicioName;
                    ttsManager.initQueue(toSpeak);  // Voz
                }

                Intent intent = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, without touching the
        // countdown flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops GIF decoding while the screen is not visible.
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // System back asks for confirmation instead of leaving, and pauses the countdown while the
        // dialog is open.
        new DialogCerrarRutina(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation as a side effect of construction; callers create it
     * with new and keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the close and
            // continue buttons; in each of these cases isPaused stays true.
            dialog.setCancelable(true);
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
                    // isCanceled is set before finishing so the stopped timer cannot later fire
                    // onFinish and open MainActivity21 on top of the routine screen.
                    isCanceled = true;
                    com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this.finish();
                    // The routine screen is started after finish has been requested; finish takes
                    // effect later, so the start still runs from this activity.
                    startActivity(new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21.this.getApplicationContext(), Clase11ActivityEntreno3.class));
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
        // Each banner request registers DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            // Both listener methods only call super, so ad events cause no change on this screen.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed, paused and destroyed along with the activity; the null checks
        // cover lifecycle calls that arrive when the banner was never assigned.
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

    /**
     * Test device identifier passed to every banner AdRequest built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

}
