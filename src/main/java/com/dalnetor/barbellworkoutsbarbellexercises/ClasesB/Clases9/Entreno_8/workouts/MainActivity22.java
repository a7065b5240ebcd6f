/*
 * Runs one timed exercise step of a barbell workout. It shows the exercise title and an animated
 * GIF from assets, then counts down 35 seconds with a text timer and a progress bar. When the
 * countdown ends it whistles, speaks an announcement and opens the Pause_23 screen. The play,
 * pause, skip-back and skip-forward buttons share the isPaused, isCanceled and timeRemaining
 * fields with the running CountDownTimer, which checks the flags on each tick and cancels itself.
 * The back key and the close button open an inner confirmation dialog, and a bottom ad banner
 * follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Passed to the ad request as a test device id in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds; it sets the first timer's milliseconds and is also the divisor
     * for the progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * Every control that stops the exercise sets this flag. The timer reads it on its next tick
     * and cancels itself, so the countdown stops within about 100 ms rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left through the skip buttons or the dialog's exit button, so a
     * running timer stops; the play button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Holds the last millisUntilFinished seen by onTick, and the play button restarts from this
     * value. It starts at 0 and only onTick writes it.
     */
    private long timeRemaining = 0L;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    private GifImageView gifImageView;

    /**
     * ejercicioNext is spoken when moving forward or finishing, and ejercicioName when skipping
     * back.
     */
    String ejercicioName, ejercicioVideo, ejercicioGif, ejercicioDesc, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        ImageView imagePrinc = (ImageView) findViewById(R.id.image);
        imagePrinc.setImageResource(R.drawable.clases_b_09);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read from the assets folder into a byte array. If opening or reading
        // fails, the exception is ignored and the view shows no animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous click listener below capture the exercise data and pass
        // it as extras to the detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageEj = (ImageView) findViewById(R.id.ejer22);
        imageEj.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layoutInf = (LinearLayout) findViewById(R.id.info);
        layoutInf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen pauses both the animation and the countdown, and
                // nothing here restarts them; the play button has to be pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The duration is fixed at 35 seconds here; sharedPref is read only for the voz and pito
        // flags.
        String durationStr = "35";
        duration = Integer.parseInt(durationStr);


        ImageView buttonInf = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pauses the animation and the countdown before the info dialog is created.
                gifImageView.stopAnimation();
                isPaused = true;

                // Custom Android Allert Dialog Class
                DialogInfoClase9Entreno8 dialog = new DialogInfoClase9Entreno8(MainActivity22.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resuming replaces the timer rather than restarting it. Any old timer is
                // cancelled, then a new one counts down from timeRemaining with 100 ms ticks, so a
                // pause with 12.4 s left resumes from 12400 ms.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Contador en segundos
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Both flags were cleared just above, so this branch only runs if pause or
                        // a skip is pressed while this timer is running.
                        if (isPaused || isCanceled) {

                            cancel();
                        } else {

                            // Timer en segundos
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Relative progress
                            int value = (int) (millisUntilFinished / (duration * 10));
                            // The progress value is millisUntilFinished divided by duration*10.
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50, and anything under 350 ms gives 0.
                            progressBar.setProgress(value);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Ends through the same routine that the first timer uses.
                        onCountdownFinish();
                    }
                };

                countDownTimer.start();

                // The "voz" preference defaults to true, so speech stays on unless it has been
                // turned off.
                if (sharedPref.getBoolean("voz", true)) {
                    // TTS continuar ejercicio
                    String unterric = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created further down in onCreate. Clicks can only arrive after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(unterric);
                }
            }
        });

        // PAUSA
        ImageView stop = (ImageView) findViewById(R.id.pausa);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    // TTS pausa
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }

                // Only the flag is set here. The running timer notices it on its next tick and
                // cancels, which leaves timeRemaining at the last tick's value for the play
                // button.
                isPaused = true;
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the timer stops at its next tick even though finish()
                // follows. Then the pause screen Pause_22 opens with no transition animation.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    // TTS pausa
                    String title = getResources().getString(R.string.pausa);
                    String ejercicioVoz = ejercicioName;
                    ttsManager.initQueue(title + ejercicioVoz);
                }

                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skipping forward opens Pause_23, the same screen the countdown reaches on
                // finish, and announces ejercicioNext.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    // TTS pausa
                    String title = getResources().getString(R.string.pausa);
                    String ejercicioVoz = ejercicioNext;
                    ttsManager.initQueue(title + ejercicioVoz);
                }

                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Custom Android Allert Dialog Class
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity22.this);
                // The exercise is paused here and stays paused if the dialog is only dismissed.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text link through the system chooser, after pausing the exercise.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as the progress value
        // falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Speech is set up before the first timer starts, so onCountdownFinish can queue its
        // announcement.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 35 this gives 35000 ms for the first countdown.
        long milliseconds = (duration * 1000);

        // Contador en segundos
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Uses the same flag check as the resume timer; the two timers have identical tick
                // logic.
                if (isPaused || isCanceled) {

                    cancel();
                } else {

                    // Timer en segundos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Relative progress
                    int value = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(value);

                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                onCountdownFinish();
            }
        };

        countDownTimer.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop keep the GIF animating only while the activity is visible. Neither
        // one changes isPaused, so the countdown is unaffected.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Custom Android Allert Dialog Class
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {

        // Clears the bar, since the last tick may have left it above 0.
        progressBar.setProgress(0);

        // "pito" defaults to true, so the end whistle plays unless it has been turned off.
        if (sharedPref.getBoolean("pito", true)) {

            // pitidos de final de ejercicio
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            // TTS final de ejercicio
            String title = getResources().getString(R.string.pausa);
            String ejercicioVoz = ejercicioNext;
            ttsManager.initQueue(title + ejercicioVoz);
        }

        // Calling finish() after starting the pause screen removes this exercise from the back
        // stack.
        Intent intent = new Intent(this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // Builds and loads one request that carries the test device id; both listener callbacks
        // are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            public void onAdLoaded() {

            }

            public void onAdClosed() {

            }
        });
    }


    // Boton atras dialogo cerrar rutina
    private class DialogCerrarRutina {

        // Custom Dialog
        private DialogCerrarRutina(final Context context) {

            // Creates a dialog with no title bar and a transparent window background, so only the
            // custom layout shows. It is cancelable, so the back key also dismisses it.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            // boton dialog cerrar
            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            // boton dialog salir rutina
            Button exit = (Button) dialog.findViewById(R.id.buttonSalir);
            // boton dialog continuar rutina
            Button go = (Button) dialog.findViewById(R.id.buttonContinuar);

            // yes: Eventos boton dialog cerrar
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The close and continue buttons only dismiss the dialog, and the exercise
                    // stays paused until play is pressed.
                    dialog.dismiss();
                }
            });

            // yes: Eventos boton dialog salir rutina
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the countdown as cancelled so it stops at its next tick. Then it opens
                    // Clase9ActivityEntreno8 and closes both the dialog and this activity.
                    isCanceled = true;

                    Intent mainIntent = new Intent(getApplicationContext(), Clase9ActivityEntreno8.class);
                    startActivity(mainIntent);
                    dialog.dismiss();
                    finish();
                }
            });

            // yes: Eventos boton dialog continuar rutina
            go.setOnClickListener(new View.OnClickListener() {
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
        // Forwards the lifecycle to the banner so it resumes, pauses and is destroyed along with
        // the activity.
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
