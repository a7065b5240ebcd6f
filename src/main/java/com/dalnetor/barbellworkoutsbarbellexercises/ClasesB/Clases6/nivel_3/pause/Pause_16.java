/*
 * Runs a 70-second countdown before the next giant-set exercise: it shows the upcoming exercise's
 * title and looping GIF, counts down on a text view and progress bar, and when time runs out it
 * whistles and speaks the exercise name (each gated by a preference), then opens MainActivity16.
 * Pausing, the info screens, sharing, the close dialog and back all set isPaused, and the running
 * timer cancels itself on its next tick. Continue rebuilds the timer from timeRemaining, the last
 * value a live tick stored. The left and right arrows skip the rest, going to MainActivity15 or
 * MainActivity16 after speaking that exercise's name.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    /**
     * These five strings are filled once in onCreate. ejercicioName, ejercicioDesc, ejercicioGif
     * and ejercicioVideo describe the exercise that follows the pause, and ejercicio0Name is the
     * name spoken when going back to MainActivity15.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicio0Name;

    private SharedPreferences sharedPref;
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Shared between the button listeners and every timer's onTick: once true, the next tick
     * cancels that timer instead of updating the display, and only the continue button sets it
     * back to false.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the leave button so a timer still running stops at its next
     * tick while this activity is going away.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    /**
     * Holds the countdown's millisUntilFinished from the last tick that ran unpaused, and is where
     * the continue button restarts from.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is fixed to portrait, so turning the device does not recreate the activity
        // and reset the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        ejercicioName = getResources().getString(R.string.barra_m9_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        ejercicioGif = "barra_m9_8.gif";
        ejercicioVideo = "ZKWJK4TNk4k";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array for GifImageView. If the asset
        // cannot be opened, the exception is swallowed and the screen shows no animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        ImageView ejer = findViewById(R.id.ejer16);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        int color = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
        ejer.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        ImageView imageBackground = findViewById(R.id.image);
        imageBackground.setImageResource(R.drawable.clases_b_06);

        // The exercise strings are copied into final locals so that the anonymous click listener
        // below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen stops the GIF and marks the countdown paused. Nothing resumes
        // it on return, so the user has to press continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detail = new Intent(Pause_16.this, DetailActivityClases.class);
                detail.putExtra("titulo", titu);
                detail.putExtra("desc", des);
                detail.putExtra("gif", g);
                detail.putExtra("video", v);
                startActivity(detail);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        TextView pausa = findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Pause length in seconds. It sets the timer length here and is the divisor for the
        // progress value in every onTick.
        duration = Integer.parseInt("70");
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill from the opposite side, so it visibly drains
        // from the far end as the value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // For example, 70 seconds become 70000 ms for the first timer.
        long millisPausa = duration * 1000L;


        ImageView info_clases = findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog only pauses the countdown and the GIF; resuming is left to the
                // continue button.
                new DialogInfoGiantSet( Pause_16.this);
            }
        });

        // The first timer starts right away in onCreate. The pause button does not stop it
        // directly; the flags do that at the next tick.
        countDownTimer = new CountDownTimer(millisPausa, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works through this check. A paused or canceled state makes the timer
                // cancel itself, and timeRemaining keeps the last unpaused value for the continue
                // button.
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000L));
                    // Maps the remaining time onto the bar. Dividing by duration * 10 = 700 turns
                    // 70000 ms into 100 and 35000 ms into 50, so the value falls from 100 toward
                    // 0.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                } else cancel();
            }

            @Override
            public void onFinish() {

                // Both preferences default to true, so the whistle and the spoken name play unless
                // the user has turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciLeer = ejercicioName;
                    ttsManager.initQueue(ejerciciLeer);
                }

                progressBar.setProgress(0);

                Intent ejercicio = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(ejercicio);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the same task, so
                // going back from MainActivity16 does not return to this pause screen.
                finishAffinity();
            }
        }.start();

        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing shows the confirm dialog and pauses the countdown. The timer is only
                // resumed by continue; dismissing the dialog leaves it paused.
                new DialogCerrarRutina( Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing also pauses the countdown so it does not run out while the share chooser
                // is open.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Resumes after any pause. It clears both flags and replaces the timer with a new one that
        // starts from timeRemaining, because a timer that has canceled itself is not restarted.
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
 		if (sharedPref.getBoolean("voz", true)) {
                    String sonidoContinuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sonidoContinuar);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long milliseconds = timeRemaining;
                // Cancels any timer still referenced, so pressing continue while the countdown is
                // already running does not leave two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milliseconds, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000L));
                            // duration still holds 70, so the progress scale matches the first
                            // timer: 14000 ms left maps to 20.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        } else cancel();
                    }

                    @Override
                    public void onFinish() {

                        // Unlike the first timer's onFinish, this one checks only the voice
                        // preference, so no whistle plays after a resumed countdown.
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejerciciLeer = ejercicioName;
                            ttsManager.initQueue(ejerciciLeer);
                        }
                        progressBar.setProgress(0);
                        Intent ejercicio = new Intent( Pause_16.this, MainActivity16.class);
                        startActivity(ejercicio);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set; the running timer notices it on its next tick and cancels
                // itself. timeRemaining keeps the last value it stored.
                isPaused = true;
		 if (sharedPref.getBoolean("voz", true)) {
                    String sonidoPausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sonidoPausa);
                }
            }
        });

        // Goes back to the previous exercise. Both flags are set first so that this activity's
        // timer cancels itself instead of reaching onFinish and opening MainActivity16.
        ImageView izquierda = findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String First_Name0 = ejercicio0Name;
                    ttsManager.initQueue(First_Name0);
                }
                Intent ejercicio0 = new Intent( Pause_16.this, MainActivity15.class);
                startActivity(ejercicio0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips the rest of the pause and opens MainActivity16 at once. The flags stop the running
        // timer so its onFinish does not start MainActivity16 a second time.
        ImageView derecha = findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String First_Name0 = ejercicioName;
                    ttsManager.initQueue(First_Name0);
                }
                Intent ejercicio = new Intent( Pause_16.this, MainActivity16.class);
                startActivity(ejercicio);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    /**
     * The GIF restarts whenever the activity becomes visible again, but the countdown stays paused
     * until continue is pressed.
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
     * Back is intercepted: instead of leaving, it pauses and asks for confirmation through the
     * same dialog as the close button.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina( Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Loads the bottom banner ad. The listener callbacks are empty, so load and close events cause
     * no change on this screen.
     */
    private void setUpBottomBanner()
    {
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

    /**
     * The banner ad is paused, resumed and destroyed along with the activity. The null checks
     * cover the case where the view was not found.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * A confirm dialog built entirely in its constructor. Creating an instance shows it; the
     * object is not kept afterwards.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means back or a touch outside closes the dialog just like the close and
            // stay buttons. All three leave the countdown paused.
            dialog.setCancelable(true);
            // A transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonLeave = dialog.findViewById(R.id.buttonSalir);
            Button buttonRemain = dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Leaving sets isCanceled so the countdown stops at its next tick, finishes this
            // activity, and opens Clase6ActivityNivel_3.
            buttonLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent( getApplicationContext(), Clase6ActivityNivel_3.class));
                }
            });

            buttonRemain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

}
