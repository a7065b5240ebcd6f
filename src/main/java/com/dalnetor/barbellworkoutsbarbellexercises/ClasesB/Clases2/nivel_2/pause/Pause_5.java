/*
 * Runs a 70-second rest countdown between two exercises of a superset. It shows the next
 * exercise's title and an animated demo loaded from assets, and a timer text and progress bar that
 * drain as the countdown runs. When the countdown ends it can whistle and speak the next exercise
 * name, then opens MainActivity5 and clears the task. Buttons pause it, resume it, skip back to
 * MainActivity4 or forward to MainActivity5, share, open exercise details, or ask to quit. All
 * buttons coordinate the timer through the shared isPaused, isCanceled and timeRemaining fields: a
 * tick that sees either flag set cancels its own timer, and Continue replaces it with a new timer
 * built from timeRemaining.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_5 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds; it also scales the progress bar, so changing it changes both the
     * countdown and the percentage math.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set by pause, info, share, close and back; the next tick then cancels the running timer and
     * keeps the last remaining time.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving via the arrows or the quit dialog; Continue clears it again together with
     * isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still left, written on every unpaused tick and read by Continue to size the
     * replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so Continue can cancel it before starting another and only
     * one counts down.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    String ejercicio0Name, ejercicioDesc, ejercicioVideo, ejercicioName, ejercicioGif;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // The previous exercise's name, spoken only by the left arrow; ejercicioName below is the
        // upcoming one, used by the title, the finish announcement and the right arrow.
        ejercicio0Name = getResources().getString(R.string.barra_m2_3);

        ejercicioName = getResources().getString(R.string.barra_m2_2);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_2);

        ejercicioGif = "barra_m2_2.gif";

        ejercicioVideo = "MEdbLbPm65E";

        TextView t0 = (TextView) findViewById(R.id.titulo);
        t0.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory; an IOException is swallowed, leaving the
            // view without an animation while the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ejercicio5 = (ImageView) findViewById(R.id.ejer5);
        ejercicio5.setImageResource(R.drawable.ic_ejercicios);
        ejercicio5.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView ClasesNivelImg = (ImageView) findViewById(R.id.image);
        ClasesNivelImg.setImageResource(R.drawable.clases_b_02);

        // Final copies captured by the info click listener and passed as extras to the detail
        // screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Leaving for the details screen pauses first, so the timer stays cancelled on
                // return until Continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_5.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });

        //BANNER

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView t3 = (TextView) findViewById(R.id.textPausa);
        t3.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 70 seconds, giving a first timer of 70 * 1000 = 70000 ms.
        duration = Integer.parseInt("70");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn mirrored as it empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Convert duration from seconds to milliseconds
        long durationInMilliseconds = duration * 1000;

        ImageView buttonInfoAlert5 = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoAlert5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Constructing the dialog shows it; the rest pauses while it is open and resumes
                // only through Continue.
                new DialogInfoSuperSet(Pause_5.this);
            }
        });

        // Ticks every 100 ms, so the label and bar update ten times per second.
        countDownTimer = new CountDownTimer(durationInMilliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer seconds, e.g. 45900 ms shows "45".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Divides by duration * 10 = 700 to give a percentage: 70000 ms gives 100,
                    // 35000 ms gives 50, 699 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Saved only while running, so a later pause leaves the value from the last
                    // unpaused tick for Continue to resume from.
                    timeRemaining = millisUntilFinished;

                } else {
                    // Once paused or cancelled, the timer stops itself on its next tick rather
                    // than at the click.
                    cancel();
                }
            }

            public void onFinish() {
                // Play finished sound
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // Read exercise name aloud
                if (sharedPref.getBoolean("voz", true)) {
                    // Use exercise translation
                    String exerciseName = ejercicioName;
                    ttsManager.initQueue(exerciseName);
                }
                // Reset progress bar
                progressBar.setProgress(0);
                // Clase activity Launcher
                Intent intent = new Intent(Pause_5.this, MainActivity5.class);
                // Moves on to the next exercise with no transition animation; finishAffinity also
                // closes the activities beneath this one in the task, so Back cannot return to the
                // finished rest.
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView buttonCloseAlert5 = (ImageView) findViewById(R.id.buttonClose);
        buttonCloseAlert5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back and this close button both open the same quit confirmation and pause the
                // rest behind it.
                new DialogCerrarRutina(Pause_5.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonCompartirAlert5 = (ImageView) findViewById(R.id.buttonShare);
        buttonCompartirAlert5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Sharing also pauses; the rest does not resume by itself when the chooser
                // returns.
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ImageView buttonComenzar = (ImageView) findViewById(R.id.continuar);
        buttonComenzar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    //Read translation sound
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Local copy read once here; the new timer's ticks write back to the field, not to
                // this copy.
                long timeRemaining = Pause_5.this.timeRemaining;

                // A cancelled timer cannot restart, so Continue builds a fresh one from the
                // remaining time. Any timer already running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so a later pause and Continue repeat this
                // cycle any number of times.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Actualiza el tiempo restante
                            Pause_5.this.timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one plays no whistle; it only speaks
                    // the name and moves on to MainActivity5.
                    public void onFinish() {
                        // Read exercise name aloud
                        if (sharedPref.getBoolean("voz", true)) {
                            // Use exercise translation
                            String exerciseName = ejercicioName;
                            ttsManager.initQueue(exerciseName);
                        }

                        // Reset progress bar
                        progressBar.setProgress(0);
                        // Actividad launcher for the Clases
                        Intent intent = new Intent(Pause_5.this, MainActivity5.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Only the voice preference is checked here; the cancellation itself happens on
                // the next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    //Read translation sound
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so any running timer cancels on its next tick instead of
                // firing its finish and opening a second activity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String exerciseName = ejercicio0Name;
                    ttsManager.initQueue(exerciseName);
                }

                Intent intent = new Intent(Pause_5.this, MainActivity4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish here, unlike the timer finish, so earlier activities in the task
                // stay below the new one.
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String exerciseName = ejercicioName;
                    ttsManager.initQueue(exerciseName);
                }

                // Same destination as the timer's finish, reached early; the upcoming exercise
                // name is announced as on finish.
                Intent intent = new Intent(Pause_5.this, MainActivity5.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
    //Cargar gif
    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the demo animation whenever the screen becomes visible, independent of
        // isPaused, so it can loop while the countdown stays stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Builds and shows the quit confirmation as a side effect of construction; no reference is
     * kept because its buttons capture the dialog and the outer activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Eliminar el marco original
            dialog.setCancelable(true); //se puede o no se puede cancelar
            // Transparent window background lets the layout's own rounded shape show instead of
            // the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //Convertir a transparente Los bordes redondos de fondo
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnX = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnPositive = (Button) dialog.findViewById(R.id.buttonContinuar);

            btnX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Closing with X only dismisses; the rest remains paused until Continue is
                    // pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the rest as cancelled so the stopped timer cannot be resumed by a
                    // stray tick before the activity goes away.
                    isCanceled = true;
                    Pause_5.this.finish(); //Destruir compelete la actividad
                    // Returns to the level screen after finishing this activity; the dialog is not
                    // dismissed explicitly and goes with its activity.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_2.class));

                }
            });

            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Same as X: dismissal only, leaving the countdown paused.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so leaving by Back always goes through the quit
        // confirmation and pauses the rest first.
        new DialogCerrarRutina(Pause_5.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device for the ads library before loading into
        // the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad loading and closing do not affect the countdown or the
        // screen.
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
        // The banner is forwarded the activity's resume, pause and destroy; each call is guarded
        // against a null view.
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
