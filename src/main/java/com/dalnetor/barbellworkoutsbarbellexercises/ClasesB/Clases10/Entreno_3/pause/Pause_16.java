/*
 * A timed rest screen in a workout sequence, shown between one exercise's screen and the next. It
 * counts down from sixty seconds on a reversed progress bar, then whistles and speaks the next
 * exercise's name if the stored settings allow, and opens that exercise's screen. The isPaused and
 * isCanceled flags are shared by every button and by the timer callbacks: a button only sets a
 * flag, and the timer's next tick cancels itself when it sees one. Resuming builds a new timer
 * from the last saved remaining time. A dialog lets the user leave the routine, and an ad banner
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Runs a one-minute countdown before the next exercise; pausing, resuming, skipping and leaving
 * all go through the shared flags.
 */
public class Pause_16 extends AppCompatActivity {
    /**
     * Name spoken when the back arrow returns to the previous exercise's screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private TextView textView;
    /**
     * Countdown length in whole seconds; it also serves as the divisor that turns remaining
     * milliseconds into a progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    /**
     * Set by pause, info, share, close and back; the running timer cancels itself on its next tick
     * once this is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a tick that still arrives after the screen starts to close
     * stops its timer instead of drawing.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds seen by a tick; the continue button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Passed to the ad request as a test device so that this device gets test ads.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced, which keeps the activity, and so the running timer, from being
        // rebuilt by rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The previous exercise's name, used only by the back arrow.
        ejercicio0Name = getResources().getString(R.string.barra_m9_3);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        TextView titulo = ((TextView)findViewById(R.id.titulo));
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the screen works without an
        // animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ejerNum = (ImageView)findViewById(R.id.ejer16);
        ejerNum.setImageResource(R.drawable.ic_ejercicios);
        // Tints this exercise's marker in the shared layout red, so the row of markers shows the
        // current position.
        ejerNum.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = ((ImageView)findViewById(R.id.image));
        imageView.setImageResource(R.drawable.clases_b_10);

        // Final copies so that the anonymous click listener below can capture them.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        LinearLayout lInfo = (LinearLayout) findViewById(R.id.info);
        lInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting this stops the countdown while the detail screen is open; it stays
                // stopped after returning until continue is pressed.
                isPaused = true;
                Intent i = new Intent(Pause_16.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo2);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        // The banner is found and loaded before the lifecycle methods below call pause, resume and
        // destroy on it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = ((TextView)findViewById(R.id.textPausa));
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds, so the first timer runs for 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar from the other end, so it visibly drains as the
        // progress value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        // int arithmetic is enough here: 60 * 1000 = 60000, far below the int limit.
        long miliseconds = (duration * 1000);

        ImageView btn_Info = (ImageView)findViewById(R.id.buttonInfoClases);
        btn_Info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the info dialog pauses the countdown but does not resume it when the
                // dialog closes.
                new DialogInfoClase10Entreno3(Pause_16.this);
            }
        });

        // Ticks every 100 ms; the text shows whole seconds by integer division, so 59999 ms
        // displays as 59.
        countDownTimer = new CountDownTimer(miliseconds, 100) {
            @Override
            public void onTick(long l) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(l / 1000));

                    // Update the progress bar
                    int progress = (int) (l / (duration * 10));
                    // With duration 60 the divisor is 600: 60000 ms gives 100, 30000 ms gives 50,
                    // 599 ms gives 0.
                    progressBar.setProgress(progress);

                    // Save the remaining time
                    timeRemaining = l;
                } else {
                    // Pausing works through this cancel, so a pause takes effect on the next tick,
                    // up to 100 ms after the button press.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // play sound
                if (sharedPref.getBoolean("pito", true)) SoundPool.playWhistle(getApplicationContext());

                // text to speech
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the exercise whose screen is about to open.
                    String ejer = (ejercicioName);
                    ttsManager.initQueue(ejer);
                }

                progressBar.setProgress(0);

                Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                // Clears this activity and every one below it in the task, so back from the
                // exercise screen does not return to this rest screen.
                finishAffinity(); // add this to close previous activity
            }

        }.start();

        ImageView cerrarC = (ImageView)findViewById(R.id.buttonClose);
        cerrarC.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               new DialogCerrarRutina(Pause_16.this);
               gifImageView.stopAnimation();
               // The dialog is shown first and the timer is then held by the flag; choosing
               // continue in the dialog only closes it, so the countdown stays paused until the
               // continue button on this screen is pressed.
               isPaused = true;
            }
        });

        ImageView compartir = (ImageView)findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed text through the system chooser; the countdown stays paused on
                // return.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView btn_seguir = (ImageView)findViewById(R.id.continuar);
        btn_seguir.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // text to speech
                if (sharedPref.getBoolean("voz", true)) {
                    // Spoken only if the voice setting is on; it defaults to on when the key has
                    // never been stored.
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them and cancel it.
                isPaused = false; // Establece isPaused en false cuando se reanuda el temporizador
                isCanceled = false;

                // Reanuda la cuenta regresiva desde el tiempo restante
                long remainingTime = timeRemaining;
                // Cancels the old timer before replacing it, so two timers never update the same
                // views and pressing continue twice leaves only one running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the saved time, e.g. a pause at 42300 ms starts a new 42300 ms
                // countdown that resumes at 42 seconds and a progress value of 70.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Update the progress bar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Save the remaining time
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one plays no whistle; it only speaks
                    // and moves on.
                    @Override
                    public void onFinish() {

                        // text to speech
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejer = (ejercicioName);
                            ttsManager.initQueue(ejer);
                        }

                        progressBar.setProgress(0);

                        Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(myIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity(); // add this to close previous activity
                    }
                }.start();
            }
        });

        ImageView btn_pausa = (ImageView)findViewById(R.id.pausa);
        btn_pausa.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Only the flag is set here; the running timer sees it on its next tick and
                // cancels itself, and timeRemaining keeps the last value it saved.
                gifImageView.stopAnimation();
                isPaused = true; // Establece isPaused en true cuando se presiona el botón "pause"

                // text to speech
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        ImageView btn_back = (ImageView)findViewById(R.id.left);
        btn_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so that a tick arriving before the screen closes cancels the
                // timer instead of updating the views.
                isPaused = true;
                isCanceled = true;

                // text to speech
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the previous exercise's name, since the back arrow goes to that
                    // exercise's screen.
                    String ejer = (ejercicio0Name);
                    ttsManager.initQueue(ejer);
                }

                Intent myIntent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                // Unlike finishing the countdown, this closes only this activity and leaves
                // earlier ones in the task.
                finish();
            }
        });

        ImageView btn_next = (ImageView)findViewById(R.id.right);
        btn_next.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // text to speech
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = (ejercicioName);
                    ttsManager.initQueue(ejer);
                }

                // Skips the rest and opens the same screen the countdown would open, without the
                // whistle.
                Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation each time the screen becomes visible, even when the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden, e.g. while the detail screen or share
        // chooser is in front.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the close-routine dialog from its constructor, so creating an instance is
     * all a caller needs to do.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the close icon
            // does, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flagging cancel makes any pending tick stop the timer, then this screen
                    // closes and the routine's start screen opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno3.class));
                }
            });

            buttonContinuar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds a request with the test device added and loads it into the banner; the listener
     * callbacks are left empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null checks guard against lifecycle calls that come before onCreate has assigned the
        // banner.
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
        // Destroying the banner with the activity releases the ad view's resources; the timer and
        // speech manager are not stopped here.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
