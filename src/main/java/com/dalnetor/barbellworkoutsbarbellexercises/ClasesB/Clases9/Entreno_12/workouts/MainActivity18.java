/*
 * Runs one timed exercise screen: it shows the exercise title, a looping GIF read from assets, and
 * a 35-second countdown with a progress bar and a seconds label. The countdown is a CountDownTimer
 * with a 100 ms tick that reads the shared isPaused and isCanceled flags. Each control that leaves
 * or interrupts the screen raises a flag, and the play button rebuilds the timer from
 * timeRemaining. When the countdown ends, onCountdownFinish whistles and speaks according to the
 * "pito" and "voz" preferences, then replaces the screen with Pause_19. The side buttons jump to
 * Pause_18 or Pause_19, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it scales both the timer length (duration * 1000 ms) and the
     * progress divisor (duration * 10).
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, dialog, share and navigation controls. Only the play button clears
     * it.
     */
    private boolean isPaused = false;
    /**
     * Raised only when leaving the screen, through the side buttons or the dialog's exit button.
     * It stops the timer the same way isPaused does.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Milliseconds left at the last tick, written only by a running timer. After a pause it holds
     * the point to resume from, and play uses it as the new timer length.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    /**
     * Exercise data fixed in onCreate; ejercicioNext is the name spoken when moving forward or
     * when the countdown finishes.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//bloqueo orientacion
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Load GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF file is read into memory because GifImageView takes a byte array. If
            // the asset cannot be opened, the exception is swallowed and the screen runs without
            // animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies of the exercise fields, captured by the info listener below.
        final String titulo_ = ejercicioName;
        final String desc_ = ejercicioDesc;
        final String gif_ = ejercicioGif;
        final String video_ = ejercicioVideo;

        ImageView sketch = (ImageView) findViewById(R.id.ejer18);
        sketch.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and pauses the countdown. On return, onStart
        // restarts the GIF, but the timer stays stopped until play is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_);
                intent.putExtra("desc", desc_);
                intent.putExtra("gif", gif_);
                intent.putExtra("video", video_);
                startActivity(intent);
            }
        });

        // Get opciones SharedPreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //duracion
        duration = Integer.parseInt("35");


        //dialog informacion
        ImageView botoninfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the animation and the countdown before constructing the info dialog; the dialog
        // object is not kept.
        botoninfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno12(MainActivity18.this);

            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

///BOTONES
        //play
        ImageView btn_play = (ImageView) findViewById(R.id.continuar);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Play resumes from timeRemaining. For example, pausing with about 20400 ms left
                // makes the new timer run about 20.4 s, so the label continues from 20.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Each press starts a fresh timer and cancels the old one first, so only one runs.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This timer repeats the tick logic of the first timer in onCreate, so any change
                // to the display or progress must be made in both places.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Pause, navigation and dialogs only raise these flags. Each timer then
                        // cancels itself on its next tick, up to 100 ms later, before it reaches
                        // onFinish.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // The seconds label truncates, so 4900 ms shows 4.
                            textView.setText("" + (int) (millisUntilFinished / 1000));
                            // Progress is the remaining time in hundredths of the full duration.
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50, and under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();

                    }
                }.start();

                // The spoken cue plays only when "voz" is on; the default is true when the key was
                // never saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String voz_play = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz_play);
                }
            }
        });


        ImageView btn_pause = (ImageView) findViewById(R.id.pausa);
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String voz_Pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz_Pausa);
                }
                // Pause only raises the flag. The GIF stops at once, while timeRemaining keeps the
                // last tick value for play.
                isPaused = true;

            }
        });
//atras
        ImageView btn_atras = (ImageView) findViewById(R.id.left);
        // Back side button: it stops the countdown, speaks the pause text plus this exercise's own
        // name, and replaces this screen with Pause_18 without a transition animation.
        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(next + ejercicioName);
                }

                Intent intent;
                intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                MainActivity18.this.overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView btn_next = (ImageView) findViewById(R.id.right);
        // Forward side button: it takes the same route to Pause_19 as a finished countdown and
        // speaks the next exercise name.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(next + ejercicioNext);
                }

                Intent intent;
                intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                MainActivity18.this.overridePendingTransition(0, 0);
                finish();
            }
        });
//dialog salir,share
        ImageView btn_cerarr;
        btn_cerarr = (ImageView) findViewById(R.id.buttonClose);
        btn_cerarr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon does the same as the system back key: it shows the exit dialog
                // and pauses.
                new MainActivity18.DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
//share
        ImageView btn_share;
        btn_share = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the countdown and sends a fixed text through the system chooser.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

///FIN SHARE
//contador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the opposite side as progress falls from 100.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners are attached but before any click can arrive, so the play,
        // pause and side buttons can use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first run starts automatically with the full 35000 ms, while isPaused and isCanceled
        // are both still false. The tick logic matches the play button's timer.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + (int) (millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();

            }
        }.start();

    }

    // Start Gif
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the screen, including after the detail screen or the share
        // chooser. The countdown is not restarted here.
        gifImageView.startAnimation();
    }

    // Stop Gif
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Overrides back without calling super, so the key never closes the screen directly; the
     * dialog decides instead.
     */
    public void onBackPressed() {
        new MainActivity18.DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /// dialog
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            // The dialog is cancelable, so tapping outside it or pressing back dismisses it, just
            // as the close and continue buttons do. None of these clear isPaused, so the user must
            // press play to resume.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView btnClose_dialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            btnClose_dialog.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //btn salir
            btnSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Leaving cancels the countdown and opens the routine screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));
                    dialog.dismiss();
                    finish();
                }
            });
            //btn Continuar
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    //FIN DIALOG

    private void onCountdownFinish() {
        // Empties the bar regardless of the value left by the last tick.
        progressBar.setProgress(0);

        // The whistle is gated by "pito" and the speech by "voz"; both default to on when unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String next = getResources().getString(R.string.pausa);
            ttsManager.initQueue(next + ejercicioNext);
        }

        Intent intent;
        // Same destination as the forward button. finish removes this screen from the back stack,
        // so going back from Pause_19 does not return here.
        intent = new Intent(this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device. The listener callbacks are empty, so load
        // and close events have no effect.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdClosed() {
            }

            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed with the activity, each call guarded against
        // a null view.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }


}
