/*
 * Runs one timed exercise of a workout. It shows the exercise name and an animated GIF, counts
 * down 35 seconds with a number and a progress bar, then opens the Pause_18 screen. Two flags,
 * isPaused and isCanceled, are shared by every button and every timer. Buttons only set these
 * flags, and the running timer reads them on each 100 ms tick and stops itself. The continue
 * button starts a fresh timer from the time saved by the last tick. Spoken cues and a whistle play
 * only when the "voz" and "pito" preferences allow them, and both preferences default to true when
 * unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * The exercise texts are set once in onCreate; name, description, GIF asset and video are also
     * handed to DetailActivityClases.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * ejercicioNext is the name spoken when the timer ends or the right button moves on.
     */
    String ejercicioNext;

    // time
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;

    // option to pause
    private boolean isPaused = false;
    /**
     * isCanceled is set by the left, right and exit actions; the next tick of the running timer
     * then cancels it.
     */
    private boolean isCanceled = false;
    /**
     * Holds the milliseconds left, written only by ticks that run while neither flag is set, and
     * read by the continue button. It starts at 0.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer, so continue can cancel it before starting another and two
     * timers never tick together.
     */
    private CountDownTimer runningTimer;

    // GifImageView
    private GifImageView gifImageView;

    // tts
    private TTSManager ttsManager = null;

    // preferences
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disable rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // set text uebersetzung
        ejercicioName       = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc       = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif        = "barra_m3_7.gif";
        ejercicioVideo      = "0DKT1f5h0wM"; // YouTube video id
        ejercicioNext       = getResources().getString(R.string.barra_m3_7);
        // set image
        ImageView imageHeader = findViewById(R.id.image);
        imageHeader.setImageResource(R.drawable.clases_b_10);

        // header
        TextView clase_name = findViewById(R.id.titulo);
        clase_name.setText(ejercicioName);
        // GifImageView
        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array. If the asset cannot be read, the
        // exception is ignored and the view shows no animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // info dialog
        final String title = ejercicioName;
        // These final copies, with title above, are what the info listener passes as extras.
        final String desc  = ejercicioDesc;
        final String gif   = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView buttonEjer10 = findViewById(R.id.ejer17);
        buttonEjer10.setImageResource(R.drawable.ic_tool_8);

        LinearLayout buttonInfo_ = findViewById(R.id.info);
        buttonInfo_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown, and it does not restart on
                // return; the user resumes it with the continue button.
                isPaused = true;
                Intent i  = new Intent(MainActivity17.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif",  gif);
                i.putExtra("video",  video);
                startActivity(i);

            }
        });

        // get preferences - duration
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length in seconds. The initial timer runs for duration * 1000 = 35000 ms,
        // and the progress formula divides by it too.
        duration = Integer.parseInt("35");
        // info button interne
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Like the other info action, this only sets the flag, so the countdown stops at
                // its next tick and waits for continue.
                isPaused = true;
                final DialogInfoClase10Entreno12 dialogInfoClase = new DialogInfoClase10Entreno12(MainActivity17.this);

            }
        });

        // load banner
        setUpBottomBanner();

        // button continue
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // animation gif
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // progress
                if (runningTimer != null) {
                    runningTimer.cancel();
                }
                // The new timer runs for the time saved by the last tick. If no tick has stored a
                // value yet, timeRemaining is 0, and the timer ends at once and goes on to
                // Pause_18.
                CountDownTimer countdownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {

                        // A timer is stopped from outside only when continue starts a new one; the
                        // pause, left, right, close and info actions only set the flags, and the
                        // next tick cancels it. So up to 100 ms can pass after a pause before the
                        // timer stops.
                        if (!isPaused) {
                            if (!isCanceled) {
                                // progressBar.
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                // Remaining milliseconds scaled to 0–100. For example, 17500 / (35
                                // * 10) = 50, and at the start 35000 / 350 = 100.
                                int progress = (int) (millisUntilFinished / ((long) duration * 10));
                                progressBar.setProgress(progress);
                                // Saving the remaining time on every tick is what lets a later
                                // continue resume from this point rather than from the start.
                                timeRemaining = millisUntilFinished;
                            } else {
                                this.cancel();
                            }
                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                countdownTimer.start();
                runningTimer = countdownTimer;

                // ttsManager is assigned later in onCreate, but clicks can only arrive after
                // onCreate returns, so it is set by then.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        // button pause
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                // The flag is set after the spoken cue starts; the timer notices it at its next
                // tick.
                isPaused = true;
            }
        });
        // button left
        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting both flags makes the running timer cancel itself, even though this
                // activity is finishing, so its onFinish should not also open Pause_18.
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String texto1 = getResources().getString(R.string.pausa);
                    String exName = ejercicioName;
                    ttsManager.initQueue(texto1 + exName);
                }
                // Goes to the preceding pause screen without a transition animation and finishes
                // this activity.
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // button right
        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto1 = getResources().getString(R.string.pausa);
                    // Announces the next exercise, as onCountdownFinish does, and opens the same
                    // Pause_18 screen, skipping the rest of the countdown.
                    String exName = ejercicioNext;
                    ttsManager.initQueue(texto1 + exName);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // button close
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the confirm dialog and pauses the countdown; the dialog's own buttons
                // decide whether to leave.
                final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // button share
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown like the info actions, so the user resumes with
                // continue on return.
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // bar
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain toward the opposite side as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // tts init
        ttsManager = new TTSManager();
        // Created here, after all listeners are attached; the listeners and onCountdownFinish read
        // it only on later events.
        ttsManager.init(this);
        // progress
        CountDownTimer countDownTimer = new CountDownTimer((long)duration * 1000, 100) {

            public void onTick(long millisUntilFinished) {

                if (!isPaused) {
                    if (!isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        int progress = (int) (millisUntilFinished / ((long) duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                    } else {
                        this.cancel();
                    }
                } else {
                    this.cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Started last in onCreate, after progressBar, textView and ttsManager are assigned, so
        // its ticks and finish find them set. Its tick logic matches the continue timer's.
        countDownTimer.start();
        runningTimer = countDownTimer;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, even while the countdown
        // is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // deactivate button and time
    @Override
    public void onBackPressed() {
        // Back never leaves directly; it pauses and asks through the same dialog as the close
        // button.
        final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // DialogCerrarRutina dialog on Back button
    private class DialogCerrarRutina {
        /**
         * Builds and shows a borderless dialog with a transparent background. It is cancelable, so
         * a tap outside or Back dismisses it, just like the close and continue buttons.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar  = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir      = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar  = dialog.findViewById(R.id.buttonContinuar);

            // Cerrar Dialog
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog. The countdown stays paused because the caller set
                    // isPaused, so the user must press continue.
                    dialog.dismiss();
                }
            });
            // Beenden - Menu
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags the running timer to cancel; the dialog is dismissed and this activity
                    // is finished here.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Weitermachen
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // timer finish
    private void onCountdownFinish() {
        // Clears the bar before leaving, since the last tick may have left it a little above 0.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String texto1 = getResources().getString(R.string.pausa);
            String exNext = ejercicioNext;
            ttsManager.initQueue(texto1 + exNext);
        }
        // Ending the countdown leads to the same Pause_18 screen as the right button, with the
        // whistle and spoken cue first.
        startActivity(new Intent(MainActivity17.this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();
    }

    // banner
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private void setUpBottomBanner() {
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // The request marks DEVICE_ID as a test device before the banner loads. The listener
        // attached below has empty callbacks.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The banner's resume, pause and destroy follow the activity lifecycle. The null check
        // covers a layout without the banner view or a lifecycle call before setUpBottomBanner
        // ran.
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
