/*
 * Shows a 60-second rest countdown before one barbell exercise, with the exercise title, an
 * animated GIF and a bottom banner ad, and opens MainActivity19 when the time runs out. A
 * CountDownTimer ticks every 100 ms. Each tick updates a seconds label and a progress bar and
 * stores the time left in timeRemaining. Every control shares the isPaused and isCanceled flags,
 * which each tick checks before it goes on. Resuming builds a fresh timer from timeRemaining. The
 * arrows jump to MainActivity18 or MainActivity19, and the close button and back key open a dialog
 * for leaving to Clase10ActivityEntreno9. Spoken cues and a whistle depend on the "voz" and "pito"
 * preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Rest length in seconds. It sets the timer length and the divisor that scales the remaining
     * milliseconds onto the progress bar.
     */
    private int duration;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    /**
     * True once the info, share, pause, close, back, arrow or exit-dialog controls are used. Only
     * the resume button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the dialog's exit button. It is cleared only by resume, together with
     * isPaused.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    /**
     * Milliseconds left at the last tick that ran unpaused. Resume starts its new timer from this
     * value, so time that passes while paused is not lost.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer that is running. Resume replaces it, cancelling the old one first so that
     * two timers never drive the same label and bar.
     */
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is spoken by the left arrow before MainActivity18 opens. The other four
     * strings describe the exercise this rest leads into.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioGif;

    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = this.getResources().getString(R.string.barra_m6_7);
        ejercicioName = this.getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_10);
        // Asset file name read into bytes just below. The same name is passed on to the detail
        // screen.
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory, because GifImageView takes raw bytes rather than
            // a stream.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Without the GIF asset the screen works without animation
        }

        ImageView ejercIcon;
        // Tints this icon with colorRojo using SRC_IN, which keeps the icon's shape and replaces
        // its colours.
        ejercIcon = (ImageView)findViewById(R.id.ejer19);
        ejercIcon.setImageResource(R.drawable.ic_ejercicios);
        ejercIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image;
        image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);


        // Final copies captured by the info listener, so the detail screen gets the values set
        // above.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details pauses the rest. The timer stays stopped after the user
                // returns until continue is tapped.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(Pause_19.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo1);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                startActivity(myIntent);
            }
        });


        // BottomBanner Code Starts here
        // ==================================================================================
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner right after the view is looked up, so mBottomBanner is set before the
        // onResume, onPause and onDestroy checks.
        setUpBottomBanner();
        // ==================================================================================
        // BottomBanner Code Ends here

        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Always gives 60 seconds, which becomes 60 000 ms for the first timer.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turns the bar half a round, so it drains from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The TTS manager is set up once here. Every spoken cue in this activity then goes through
        // initQueue on it.
        ttsManager.init(this);

        long timeCountInMilliSeconds = (long) duration * 1000;


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and shows the class info dialog. As with the other
                // controls, continue must be tapped to go on.
                new DialogInfoClase10Entreno9(Pause_19.this);
            }
        });

        // Temporizador
        // ==================================================================================

        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing never stops the timer directly. Every control except continue only sets
                // a flag, and the timer cancels itself on its next tick, within 100 ms. A paused
                // or canceled timer never reaches onFinish, so it cannot open the next screen.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59 999 ms left shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600. At 60 000 ms the bar gets 100, at 30
                    // 000 ms it gets 50, and near the end it gets 0.
                    int count = (int) ((millisUntilFinished ) / ((duration*10)));
                    progressBar.setProgress(count);
                    // Records the time left only while running, so a paused timer keeps the value
                    // from its last active tick for resume.
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }

            }
            public void onFinish() {
                // Both preferences default to true, so the whistle and the voice both play when
                // the user has never set them.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());}

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                Intent myIntent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so going
                // back from MainActivity19 does not return to the rest screens.
                finishAffinity();
            }
        }.start();

        // ===================================================================================
        // Temporizador

        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit dialog and pauses. Dismissing the dialog leaves the countdown
                // stopped until continue is tapped.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses before the share chooser opens, so the countdown does not run out while
                // the user is in another app.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // ==================================================================================
        // ImageView Resume

        ImageView resume = (ImageView) findViewById(R.id.continuar);

        resume.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                // Restarts the GIF that the pause, info, share and close controls stopped.
                gifImageView.startAnimation();

                // Both flags are cleared before the new timer starts. Otherwise its first tick
                // would cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Starts the new timer from the last recorded time left. For example, a pause with
                // 23 400 ms left resumes showing 23.
                long timeCountInMilliSeconds = timeRemaining;
                if (countDownTimer != null) {
                    // Cancels the earlier timer in case it has not yet seen the pause flag and
                    // cancelled itself.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 100) {
                    // Uses the same tick logic as the first timer, so pausing again after a resume
                    // works the same way.
                    public void onTick(long millisUntilFinished) {

                    if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int count = (int) ((millisUntilFinished ) / ((duration*10)));
                    progressBar.setProgress(count);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }

            }

                // Unlike the first timer's finish, this one checks only the "voz" setting and
                // plays no whistle. It then opens MainActivity19 and closes the task the same way.
                public void onFinish() {
                    if (sharedPref.getBoolean("voz", true)) {
                        String ejercicio = ejercicioName;
                        ttsManager.initQueue(ejercicio);
                    }

                    progressBar.setProgress(0);
                    Intent myIntent = new Intent(Pause_19.this, MainActivity19.class);
                    startActivity(myIntent);
                    overridePendingTransition(0, 0);
                    finishAffinity();
                }
            }.start();
        }
    });

        // ImageView Resume
        // ==================================================================================

        // =================================================================================
        // ImageView Pause Sonido

        ImageView pause = (ImageView) findViewById(R.id.pausa);

        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only sets the flag. The running timer stops itself on its next tick, and
                // timeRemaining keeps the last value for resume.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String Textpausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Textpausa);
                }
            }
        });
        // ImageView Pause Sonido
        // =================================================================================

        // =================================================================================
        // ImageView Left
        ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags stop the running timer before it can finish and open MainActivity19
                // on top of MainActivity18.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String name0 = ejercicio0Name;
                    ttsManager.initQueue(name0);
                }

                Intent myIntent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                // Uses finish, not finishAffinity, so only this activity closes and the ones below
                // it stay in the task.
                finish();
            }
        });

        // ==================================================================================
        // ImageView Right
        ImageView next = (ImageView) findViewById(R.id.right);

        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                // Skips the rest of the countdown. It opens the same screen the timer would open
                // when it ends, but closes only this activity.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }

                Intent myIntent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF stopped in onStop starts again when the activity becomes visible, even when the
        // countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave at once. Like the close button, it opens the exit dialog and
        // pauses the countdown.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds, wires up and shows its dialog in the constructor. Callers create it only for that
     * side effect and keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key or a tap outside closes the dialog and leaves the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();}
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer as cancelled, so its next tick stops it before this
                    // activity's finish can be undone by onFinish starting MainActivity19.
                    isCanceled = true;
                    finish();
                    // Goes back to the class screen for this workout instead of moving on to the
                    // next exercise.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();}
            });
            dialog.show();
        }
    }


    // ==================================================================================
    // Banner Code Starts here
    private void setUpBottomBanner() {

        // Each request is built with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID) // Device ID For Test Ads
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so the banner has no effect on the countdown or navigation.
        mBottomBanner.setAdListener(new AdListener(){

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
        // The null check covers a layout that has no banner view. In that case mBottomBanner stays
        // null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the ad view while the activity is in the background. onResume resumes it.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
    // ==================================================================================
    // Banner Code Ends here
}
