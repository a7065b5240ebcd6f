/*
 * Runs a fixed 60-second rest countdown before the next barbell exercise, showing that exercise's
 * title, an animated GIF from the assets and a progress bar that empties as time runs out. The
 * countdown timers and the button listeners share the isPaused, isCanceled and timeRemaining
 * fields. Pausing only sets a flag that the next timer tick acts on, and Continue builds a new
 * timer from the last stored remainder. When a timer ends, or when the user skips, the screen
 * moves to MainActivity16, or back to MainActivity15. The "pito" and "voz" preferences decide
 * whether a whistle sounds and whether spoken cues play.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; it sets both the timer length in milliseconds and the progress
     * divisor, so changing it rescales both together.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Listeners never cancel the timer directly; they set this flag, and the timer's next onTick
     * sees it and calls cancel() instead of updating the display.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick, which Continue uses as the new timer length;
     * it stays 0 until the first tick runs, so Continue tapped before then starts a zero-length
     * timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Passed to the ad request builder in setUpBottomBanner to register this device as an ad test
     * device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicio0Name;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken when skipping back to MainActivity15, while ejercicioName is
        // the title and is spoken when moving on to MainActivity16.
        ejercicio0Name = getResources().getString(R.string.barra_m9_3);
        ejercicioName = getResources().getString(R.string.barra_m9_7); // Nombre
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7); // Descripcion
        // The GIF name is an asset file read below, and the video id is only forwarded to the
        // detail screen.
        ejercicioGif = "barra_m9_7.gif"; // Imagen
        ejercicioVideo = "SMvzBHcu_UI"; // Video

        // Título
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // GifImageView takes raw bytes, so the whole asset is read into memory first; if opening
        // or reading fails, the IOException is caught and ignored and the view shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Imagen Serie
        ImageView imageViewSerie = (ImageView) findViewById(R.id.ejer16);
        imageViewSerie.setImageResource(R.drawable.ic_ejercicios);
        imageViewSerie.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Imagen
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        // ButtonInfo Action
        final String titleText = ejercicioName;
        final String descText = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout btnOpenDialog = (LinearLayout)findViewById(R.id.info);
        btnOpenDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details halts the GIF and, through isPaused, the countdown; coming
                // back does not resume it, so the user must tap Continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent detailActivity = new Intent(Pause_16.this, DetailActivityClases.class);
                detailActivity.putExtra("titulo", titleText);
                detailActivity.putExtra("desc", descText);
                detailActivity.putExtra("gif", gifName);
                detailActivity.putExtra("video", videoId);
                startActivity(detailActivity);
            }
        });

        // Bottom Banner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest is always 60 seconds here; sharedPref is not read for it.
        int rest = Integer.parseInt("60");
        duration = rest;

        //Initialize
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation makes the bar drain from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Inicializa TextToSpeech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, computed as an int and then widened to long.
        final long timerDuration = duration * 1000;

        // ButtonInfo1
        ImageView btnOpenDialog1 = (ImageView)findViewById(R.id.buttonInfoClases);
        btnOpenDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses first, then constructs DialogInfoClase12Entreno2 with this activity; the
                // listener does nothing more.
                DialogInfoClase12Entreno2 dialogInfoClases = new DialogInfoClase12Entreno2(Pause_16.this);
            }
        });

        //Initialize CountDown Timer pause
        countDownTimer = new CountDownTimer(timerDuration, 100) {

            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Whole seconds are truncated, so 59999 ms shows as "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 maps the remaining time onto 0–100; with 60 s the
                    // divisor is 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {

                // Both preferences default to true when unset; the spoken text is the name of the
                // exercise that follows.
                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    final String pause = ejercicioName;
                    ttsManager.initQueue(pause);
                }
                progressBar.setProgress(0);
                Intent intent;
                intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so Back
                // from MainActivity16 does not return to this rest screen.
                finishAffinity();
            }

        }.start();

        //Button to close workout
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The countdown is paused while the dialog is up and stays paused whichever dialog
                // button is used, except Exit.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Button to share the app
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed plain-text link through the system chooser, after pausing the
                // countdown.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Button Continue
        ImageView imageButtonContinue = (ImageView)findViewById(R.id.continuar);
        // Each tap cancels any running timer before starting a fresh one.
        imageButtonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spoken resume cue plays only when "voz" is on, as with every spoken cue.
                if (sharedPref.getBoolean("voz", true)) {
                final String play = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(play);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the stored remainder; for example, paused at 42300 ms, the new
                // timer runs 42300 ms and the bar restarts at 42300 / 600 = 70.
                long timerDuration = timeRemaining;

                //Initialize CountDown Timer
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timerDuration, 100) {

                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }

                    }

                    // Unlike the first timer's onFinish, this one plays no whistle; the speech and
                    // navigation are the same.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String exState = ejercicioName;
                            ttsManager.initQueue(exState);
                        }
                        progressBar.setProgress(0);
                        Intent intent;
                        intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        ImageView imageButtonPausa = (ImageView) findViewById(R.id.pausa);
        imageButtonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag is set; the running timer cancels itself on its next tick, which
                // leaves timeRemaining at the last shown value.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        ImageView imageButtonLeft = (ImageView) findViewById(R.id.left);
        imageButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any running timer stops at its next tick; finish() ends
                // only this activity, unlike finishAffinity in onFinish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String exState = ejercicio0Name;
                    ttsManager.initQueue(exState);
                }

                Intent intent;
                intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageButtonRight = (ImageView) findViewById(R.id.right);
        imageButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and goes straight to MainActivity16.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String exState = ejercicioName;
                    ttsManager.initQueue(exState);
                }

                Intent intent;
                intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart restarts the GIF even while the countdown is paused; onStart and onStop do not
        // touch the timer.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button, pausing the countdown and asking whether to leave
        // instead of finishing.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the dialog itself, so callers only need to create an
     * instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can be dismissed by tapping outside it; dismissing leaves isPaused true,
            // so the countdown stays halted until Continue.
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
                    // isCanceled makes any still-running timer stop at its next tick before this
                    // activity finishes and Clase12ActivityEntreno2 opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno2.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {

        // Builds an ad request with DEVICE_ID registered as a test device and loads it into the
        // bottom banner; the listener's callbacks are empty.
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
    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle callbacks that run before the banner has been looked up
        // in onCreate.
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
