/*
 * An exercise screen in a workout sequence: it shows one exercise's title and a looping GIF from
 * assets, runs a 35-second countdown on a text view and progress bar, and then moves on to a pause
 * screen and finishes itself. Buttons and the countdown share state through isPaused, isCanceled
 * and timeRemaining: a button sets a flag, the running timer cancels itself on its next tick, and
 * the continue button starts a fresh timer from timeRemaining. Spoken prompts through TTSManager
 * and a whistle play only when the "voz" and "pito" preferences are true or unset. A banner ad
 * follows the activity lifecycle, and a confirmation dialog lets the user leave the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.DialogInfoClase9Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;

    /**
     * Any handler that leaves the countdown stopped sets this flag: pause, info, details, share,
     * close and back. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows or the dialog's exit button), so the running timer
     * cancels itself instead of continuing in the background.
     */
    private boolean isCanceled = false;
    /**
     * Last milliseconds left, written only on ticks that are not paused. It starts at 0 and is the
     * starting length of the timer the continue button creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds, read both when building the first timer and when scaling the
     * progress value on every tick.
     */
    private int duration;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    private AdView mBottomBanner;
    //DATOS DEL EJERCICIO ACTUAL
    String ejercicioName,ejercicioDesc,ejercicioGif, ejercicioVideo, ejercicioNext;

    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //COLOCAR DATOS A ACTUAL EJERCICIO
        //NOMBRE -GIF
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = getResources().getString(R.string.barra_m3_19);
        //IMAGEN DE CABECERA
        ImageView headerImage = findViewById(R.id.image);
        headerImage.setImageResource(R.drawable.clases_b_09);
        //TITULO EJERCICIO
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory before being handed to the view. If the asset cannot
        // be opened, the exception is dropped and the screen runs without the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}


        //IR A DETALLES
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView image =  findViewById(R.id.ejer19);
        image.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layout = findViewById(R.id.info);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Stops the countdown while the details screen is shown. onStart restarts only the
                // GIF, so the user must press continue to resume timing.
                isPaused = true;
                Intent i = new Intent(MainActivity19.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which gives a 35000 ms first timer at the end of onCreate.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The dialog is created and shown by its constructor; the instance is not kept.
                isPaused = true;
                new DialogInfoClase9Entreno13(MainActivity19.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView startContinue = findViewById(R.id.continuar);
        startContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long milis = timeRemaining;
                // Resumes from the last stored timeRemaining, not from the full duration. The old
                // timer is cancelled first, so only one timer updates the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milis, 100L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing works by setting isPaused or isCanceled. The next tick, within
                        // 100 ms, then cancels the timer and leaves timeRemaining at the last shown
                        // value.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            // Integer division truncates, so 34999 ms shows "34" and the last 999
                            // ms show "0".
                            textView.setText("" + millisUntilFinished / 1000);

                            // Maps the remaining time to a 0–100 scale. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // getBoolean defaults to true, so speech is on until the "voz" preference is
                // explicitly false.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // The timer is not cancelled here. The flag makes the next tick cancel it, which
                // keeps timeRemaining at the last displayed value for the continue button.
                isPaused = true;
            }
        });

        //ANTERIOR PAUSAS
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so this screen's timer cancels itself on its
                // next tick rather than running on after finish().
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // The spoken text is the pause string followed directly by the current
                    // exercise name.
                    ttsManager.initQueue(pausa + next);
                }
                // Goes back to the previous pause screen, with the transition animation turned
                // off, and removes this screen from the back stack.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                finish();
            }
        });

        //SIGUIENTE PAUSA
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(pausa + next);
                }
                // Goes forward to the same pause screen that onCountdownFinish opens, so skipping
                // and waiting out the timer lead to the same place.
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                finish();
            }
        });

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows first; the timer is only flagged to stop and keeps ticking
                // until its next tick sees isPaused.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the countdown before the system chooser opens; coming back does not
                // restart it.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar so that it drains from the opposite end as
        // progress drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First run starts from the full duration: 35 × 1000 = 35000 ms, ticking every 100 ms.
        // This runs after the text view, progress bar and TTSManager are assigned, so the first
        // tick can use them.
        long milis = (long) (duration * 1000);
        countDownTimer = new CountDownTimer(milis, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    textView.setText("" + millisUntilFinished / 1000);

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts when the screen becomes visible again; the countdown stays stopped
        // until the continue button is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //DETECTAR BOTON ATRAS
    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly, because super.onBackPressed is not called. It
        // pauses the countdown and asks through the dialog instead.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The last tick can still show a small non-zero value because ticks come every 100 ms, so
        // the bar is cleared explicitly.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(pausa + next);
        }
        // Reached only when a timer runs to the end without seeing a pause or cancel flag; it
        // opens the next pause screen and finishes this one.
        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0); //0 for no animation
        finish();

    }

    private void setUpBottomBanner() {
        // Builds the request with DEVICE_ID registered as a test device, then loads it. The
        // listener callbacks take no action.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // mBottomBanner is assigned in onCreate. The null check covers a layout without that view,
        // so the lifecycle calls never touch a missing banner.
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

    //DIALOGO SI PULSA ATRAS
    private class DialogCerrarRutina {
        /**
         * Builds and shows a transparent, untitled dialog with three buttons. Only the exit button
         * changes activity state; the cross and continue buttons just dismiss it.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back also dismisses the dialog. As with the cross and
            // continue buttons, the countdown stays paused until continue is pressed on the main
            // screen.
            dialog.setCancelable(true);

            // Fondo transparente del cuadro de diálogo
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCross = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinua = (Button) dialog.findViewById(R.id.buttonContinuar);

            //CERRAR CUADRO DE DIALOGO
            buttonCross.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //SALIR DEL ENTRENAMIENTO
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks the timer as cancelled before returning to the routine screen and
                    // finishing, so the countdown stops on its next tick instead of reaching
                    // onFinish and opening a pause screen.
                    isCanceled = true;
                    Intent i = new Intent(getApplicationContext(),
                            Clase9ActivityEntreno13.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });

            //CONTINUAR EL ENTRENAMIENTO
            buttonContinua.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismissing alone does not resume timing. isPaused stays true, so the user
                    // still has to press the continue button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
