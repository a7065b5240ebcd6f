/*
 * Shows a timed rest screen before the next barbell exercise. It loads the exercise's title,
 * description and animated GIF, then counts down 60 seconds on a text label and a progress bar.
 * When the countdown ends, or the user taps the forward arrow, it opens MainActivity21; the back
 * arrow opens MainActivity20 instead. Pause, info, share, close and the back key all set the
 * shared isPaused flag, which makes the running timer cancel itself on its next tick, and Play
 * builds a fresh timer from the time the last tick stored. Spoken cues go through TTSManager and a
 * whistle through SoundPool, each gated by a preference ("voz", "pito") that defaults to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {
    /**
     * ejercicio0Name is spoken when the back arrow is tapped, and ejercicioName is spoken when the
     * timer finishes or the forward arrow is tapped; here both are read from the same string
     * resource.
     */
    String ejercicio0Name, ejercicioName,ejercicioDesc, ejercicioGif, ejercicioVideo;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * isPaused and isCanceled are read on every tick of whichever timer is running, and if either
     * is true that timer cancels itself instead of updating the display. Only Play sets both back
     * to false.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private int duration;
    /**
     * Milliseconds left as of the last tick that updated the display. It starts at 0 and becomes
     * the starting length of the timer that Play creates.
     */
    private long timeRemaining = 0;
    /**
     * Holds the first timer and later each timer that Play puts in its place, so Play can cancel
     * the previous one.
     */
    private CountDownTimer yourCountDownTimer;
    private TextView textView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // NOMBRES
        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);

        // GIF
        ejercicioGif = "barra_m6_10.gif";

        //VIDEO
        ejercicioVideo = "2UcTzFrPGJ0";

        // These are final copies so the info click listener, an anonymous class, can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // NOMBRE EJERCICIOS
        TextView tejer = (TextView) findViewById(R.id.titulo);
        tejer.setText(ejercicioName);

        // GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // The GIF stays empty if the asset can't be read
        }

        // DINBUJO
        ImageView image = (ImageView) findViewById(R.id.ejer21);
        image.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with colorRojo.
        image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // IMAGEN
        ImageView head = (ImageView) findViewById(R.id.image);
        head.setImageResource(R.drawable.clases_b_13);

        // Información
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Tapping info stops the GIF and the countdown, then opens DetailActivityClases with four
        // extras. When the user returns, the countdown stays stopped until Play is tapped.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent mIntent = new Intent(Pause_21.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titulo);
                mIntent.putExtra("desc", desc);
                mIntent.putExtra("gif",gif);
                mIntent.putExtra("video",video);
                startActivity(mIntent);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        this.setUpBottomBanner();

        // TEXTO PAUSA
        TextView tpause = (TextView) findViewById(R.id.textPausa);
        tpause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The duration is 60 seconds. Values below derive from it: millisForCounter becomes 60000
        // and the progress divisor becomes 600.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips it, so it drains from the other side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTSManager is initialised with this activity before any initQueue call in the timers or
        // buttons can run.
        ttsManager = new TTSManager();
        ttsManager.init(Pause_21.this);

        // 60 * 1000 = 60000 is computed as an int, then widened to long.
        long millisForCounter = duration * 1000;


        // BOTON INFORMACIÓN CLASES //
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Like the other overlays, this only sets isPaused, and the running timer notices it on
        // its next tick.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno9 information = new DialogInfoClase13Entreno9(Pause_21.this);
            }
        });

        // The first countdown starts at once from 60000 ms, with no user action needed.
        yourCountDownTimer = new CountDownTimer(millisForCounter, 100) {

            public void onTick(long millisUntilFinished) {

                // Pausing is cooperative: buttons only set flags, and the tick that sees them
                // cancels this timer. timeRemaining keeps the last displayed value.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Worked example: with 30000 ms left, the label shows 30000 / 1000 = 30 and
                    // the bar gets 30000 / (60 * 10) = 50. The bar value starts at 100 and falls
                    // toward 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int per = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(per);
                    // timeRemaining is stored only while the timer is running, so Play resumes
                    // from the last shown second.
                    timeRemaining = millisUntilFinished;
                }
            }

            // On completion the timer may play a whistle and may speak the exercise name, then
            // empties the bar and opens MainActivity21 without a transition animation.
            // finishAffinity also closes the activities beneath this one in the task that share
            // its affinity.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    final String text_to_play = ejercicioName;
                    ttsManager.initQueue(text_to_play);
                }
                progressBar.setProgress(0);
                Intent mIntent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(mIntent);
                overridePendingTransition( 0, 0);
                finishAffinity();
            }
        }.start();

        // BOTON CERRAR //
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor, so the reference is not
                // needed afterwards.
                DialogCerrarRutina cerrarDialog = new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // BOTON COMPARTIR //
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The share text goes out through a system chooser; the countdown was stopped
                // first, so it cannot run out while the chooser is open.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // BOTON PLAY
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The resume cue is spoken before the new timer is built.
                if (sharedPref.getBoolean("voz", true)) {
                    String text_to_play = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text_to_play);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the value the last tick stored. For example, after a pause at 42300
                // ms, the new timer starts at 42300 and the label shows 42.
                long counterTime = timeRemaining;
                // Play cancels the first timer before starting a second one, so only one runs.
                if (yourCountDownTimer != null) {
                    yourCountDownTimer.cancel();
                }
                // Ticks work as in the first timer, so pausing again behaves the same. On finish
                // this timer speaks the exercise name and plays no whistle.
                yourCountDownTimer = new CountDownTimer(counterTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {

                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int per = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(per);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String text_to_play = ejercicioName;
                            ttsManager.initQueue(text_to_play);
                        }
                        progressBar.setProgress(0);
                        Intent mIntent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(mIntent);
                        overridePendingTransition( 0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //BOTON PAUSA
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pause leaves the timer object alive; it cancels itself on its next tick because
                // isPaused is now true.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text_to_play = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text_to_play);
                }
            }
        });

        // BOTON ATRAS
        ImageView buttonleft = (ImageView) findViewById(R.id.left);
        buttonleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags stops the current timer, so its onFinish cannot later open
                // MainActivity21 after this screen has moved to MainActivity20. This path leaves
                // with finish() alone.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String text_to_play = ejercicio0Name;
                    ttsManager.initQueue(text_to_play);
                }
                Intent mIntent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(mIntent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

        // BOTON SIGUIENTE
        ImageView buttonright = (ImageView) findViewById(R.id.right);
        buttonright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This path sets the same flags as the back arrow, then goes to MainActivity21 and
                // leaves with finish() alone, unlike timer completion.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String text_to_play = ejercicioName;
                    ttsManager.initQueue(text_to_play);
                }
                Intent mIntent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(mIntent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

    }

    /**
     * The constructor builds and shows the close-routine dialog, so creating an instance is
     * enough. As an inner class, its buttons can set isCanceled and finish this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView img_cross = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            // The cross and Continue only dismiss the dialog. isPaused stays true, so the
            // countdown stays stopped until Play is tapped.
            img_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit cancels the countdown, finishes this activity and opens
                    // Clase13ActivityEntreno9.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno9.class));
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, for example after returning
        // from the detail screen, even while the countdown stays paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The GIF stops whenever the screen is no longer visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the close dialog instead of leaving, and pauses the countdown.
        DialogCerrarRutina cerrarDialog = new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // BANNER //
    private void setUpBottomBanner() {
        // The built request registers the device id held in DEVICE_ID as a test device.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed only if it was found, and it follows the activity's lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // The banner is paused alongside the activity.
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // The banner is destroyed with the activity.
            mBottomBanner.destroy();
        }
    }

}
