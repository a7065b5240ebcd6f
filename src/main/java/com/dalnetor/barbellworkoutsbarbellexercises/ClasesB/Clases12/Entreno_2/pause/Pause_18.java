/*
 * Shows a 60-second rest screen with the next exercise's name, GIF and an ad banner, while a
 * countdown updates a text view and a flipped progress bar. Every timer tick reads the shared
 * flags isPaused and isCanceled. Any action that sets them makes the running timer cancel itself
 * on its next tick, and the continue button builds a fresh timer from the stored timeRemaining.
 * When a countdown finishes, or the right arrow is tapped, the screen moves on to MainActivity18,
 * and the left arrow goes to MainActivity17. Sound and speech cues depend on the "pito" and "voz"
 * preferences, which both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, share and close actions. Each tick checks it and cancels the timer,
     * so a pause takes effect within one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen by the arrows or the exit dialog, so a timer that is still
     * running cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last tick value in milliseconds, which the continue button restarts from. It stays 0 until
     * the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken when going back with the left arrow. It reads the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // Asset file name, read below through getAssets() and also passed to the detail screen.
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is ignored and the GIF view stays empty while
        // the rest of the screen still loads.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView ejercicioImg = (ImageView) findViewById(R.id.ejer18);
        ejercicioImg.setImageResource(R.drawable.ic_ejercicios);
        ejercicioImg.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView clasesImg = (ImageView) findViewById(R.id.image);
        clasesImg.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo_ej = ejercicioName;
        final String desc_ej = ejercicioDesc;
        final String gif_ej = ejercicioGif;
        final String video_ej = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the details stops the GIF and pauses the timer. On return, onStart restarts the
        // GIF, but the timer stays paused until the continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_ej);
                intent.putExtra("desc", desc_ej);
                intent.putExtra("gif", gif_ej);
                intent.putExtra("video", video_ej);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Pausa
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Cronometro
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds, fixed at 60. Both the timer length and the progress scale derive
        // from it.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipped 180 degrees, so the falling progress value is drawn from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Texto a voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Total rest in milliseconds: 60 * 1000 = 60000.
        long timePause = duration * 1000;

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructed only for its side effect, and the reference is not used again. The
                // timer stays paused afterwards.
                DialogInfoClase12Entreno2 infoB9 = new DialogInfoClase12Entreno2(Pause_18.this);
            }
        });

        // Ticks every 100 ms. The tick value l is used as the milliseconds remaining, shown as
        // whole seconds and as a progress value.
        countDownTimer = new CountDownTimer(timePause, 100) {
            @Override
            public void onTick(long l) {

                // Pausing does not stop the timer directly. It stops here on the next tick, and
                // timeRemaining keeps the value from the previous tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so l = 59900 shows 59.
                    textView.setText(String.valueOf(l / 1000));
                    // Dividing by duration * 10 (600) maps the remaining time to 0–100: l = 60000
                    // gives 100, l = 30000 gives 50 and l = 599 gives 0.
                    int progress = (int) (l /(duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {

                // The whistle and speech play unless the user turned the preference off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String wueber = ejercicioName;
                    // Announces the upcoming exercise before switching to it.
                    ttsManager.initQueue(wueber);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so Back from
                // the next exercise does not return here.
                finishAffinity();

            }
        }.start();

        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating the dialog object shows it. The timer is paused meanwhile, and only the
                // continue button restarts it.
                Pause_18.DialogCerrarRutina miDialogo = new DialogCerrarRutina(Pause_18.this);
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
                // Sharing pauses the timer and GIF like the other leaving actions, and the chooser
                // lets the user pick the receiving app.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // This text is the string which we are sharing
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Title of intent
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String ready = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ready);
                }

                gifImageView.startAnimation();

                // Cronometro resume
                isPaused = false;
                isCanceled = false;
                // Resumes from the last stored tick. If pressed before any tick ran, timeRemaining
                // is 0 and the new timer starts with zero time.
                long time = timeRemaining;

                // The old timer is cancelled first, so it and the new one do not both update the
                // views, for example when continue is pressed while the countdown is running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, on the same 0–100 progress scale. Its
                // onFinish differs only in not playing the whistle.
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long l) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(l / 1000));
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String wueber = ejercicioName;
                            ttsManager.initQueue(wueber);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                gifImageView.stopAnimation();
                // Only pauses, so the timer cancels itself on its next tick and can be resumed
                // with the continue button.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String stop = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(stop);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                isPaused = true;
                // Sets isCanceled as well as isPaused, so the timer stops before this activity
                // moves on.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String wueber = ejercicio0Name;
                    ttsManager.initQueue(wueber);
                }

                // Goes back to the previous exercise screen. finish() rather than finishAffinity
                // leaves earlier activities in place.
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String wueber = ejercicioName;
                    ttsManager.initQueue(wueber);
                }
                // Skips the rest of the pause and starts the next exercise at once.
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, even if the timer is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back shows the exit dialog instead of closing the
        // screen.
        DialogCerrarRutina miDialogo = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device before the banner loads it.
        AdRequest bottomRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bottomRequest);
        // Both callbacks are empty, so ad loading does not affect the workout flow.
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
     * Forwards the activity's resume, pause and destroy to the banner, with null checks in case
     * the AdView was not found.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    /**
     * Non-static inner class, so its listeners can set isCanceled and finish the outer activity.
     * Building an instance shows the dialog at once.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog mDialog = new Dialog(context);

            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back only dismisses it and leaves the
            // timer paused.
            mDialog.setCancelable(true);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) mDialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) mDialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) mDialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses the dialog. The countdown stays paused until the
                    // screen's continue button is pressed.
                    mDialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer cancelled, finishes this screen and opens
                    // Clase12ActivityEntreno2.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno2.class);
                    startActivity(intent);
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing to continue also only dismisses the dialog, without resuming the
                    // timer.
                    mDialog.dismiss();
                }
            });

            // Shown from the constructor, so callers need only create the object.
            mDialog.show();
        }
    }

}
