/*
 * Runs the rest countdown before the next barbell exercise in a fixed sequence. It shows that
 * exercise's title and animated GIF, then counts down 60 seconds with a label and a progress bar.
 * When the countdown ends, it plays a whistle and spoken cue as the preferences allow, opens
 * MainActivity23 and clears the task's activity stack. The timer callbacks and the click handlers
 * share three fields: isPaused, isCanceled and timeRemaining. Most buttons stop the countdown by
 * setting a flag that the timer checks on its next tick, and the continue button starts a new
 * timer from the last recorded remaining time.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {
    /**
     * Countdown length in seconds, used both for the timer's total milliseconds and as the divisor
     * that scales progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by pause, info, share, close and back; only the continue button clears it, and each
     * timer checks it on every tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the skip buttons or the exit dialog, so a running timer
     * stops instead of finishing.
     */
    private boolean isCanceled = false;
    private TTSManager ttsManager = null;
    /**
     * Last millisUntilFinished seen by a running timer; it stays 0 if no tick has happened yet.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is only spoken by the left button.
     */
    String ejercicioName, ejercicioGif, ejercicioDesc, ejercicio0Name, ejercicioVideo;
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder as a test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same string resource, so the left and right buttons speak identical
        // text.
        ejercicio0Name=getResources().getString(R.string.barra_m6_8);
        ejercicioName=getResources().getString(R.string.barra_m6_8);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m6_8);
        // Asset file name for the GIF, also handed to the detail screen as the "gif" extra.
        ejercicioGif="barra_m6_8.gif";
        // Sent to the detail screen unchanged as the "video" extra.
        ejercicioVideo="w8tq3-9aLWc";

        final TextView titulo= (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // An IOException is swallowed, so a missing asset leaves the GIF view empty while the
        // countdown still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView im = (ImageView) findViewById(R.id.ejer23);
        im.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with the red color.
        im.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final local copies so the anonymous listener below can capture them.
        final String titulo1=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        LinearLayout linearInfo = (LinearLayout) findViewById(R.id.info);
        linearInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown, and coming back does not resume
                // it until the continue button is pressed.
                isPaused=true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Muestra "Preparate"
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing the constant gives 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees mirrors it, so the falling progress value empties it from
        // the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 seconds times 1000 gives 60000 ms, the span of the first timer.
        final long millis = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;

                new DialogInfoClase12Entreno12(Pause_23.this);

            }
        });

        // Ticks every 100 ms; a tick that sees a flag set calls cancel() and leaves the label, bar
        // and timeRemaining at their last values.
        countDownTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds are truncated, so 59999 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration*10 = 600, which maps 60000 ms to 100 and 30000 ms to 50.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    // Saved so the continue button can restart from this point.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // The "pito" and "voz" preferences default to true when they have never been set.
                if (sharedPref.getBoolean("pito", true)==true) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)==true) {
                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_23.this,MainActivity23.class);
                startActivity(intent);
                Pause_23.this.overridePendingTransition(0, 0);
                // finishAffinity also closes the earlier activities of this task, so back from
                // MainActivity23 does not return through the workout screens.
                Pause_23.this.finishAffinity();
            }
        }.start();

        ImageView bt_close = (ImageView) findViewById(R.id.buttonClose);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown and the countdown paused; only the dialog's exit button
                // leaves the screen.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView bt_share = (ImageView) findViewById(R.id.buttonShare);
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Shares the store link as plain text through a system chooser, pausing the
                // countdown first.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String urlToShare = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //Botón continuar
        ImageView bt_continuar = (ImageView) findViewById(R.id.continuar);
        bt_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sharedPref.getBoolean("voz", true)==true) {
                    // Announces the resume cue before the new timer starts.
                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Resumes from the saved value. For example, after pausing at 42300 ms the new
                // timer runs for 42300 ms and the bar restarts at 42300/600 = 70.
                long millis = timeRemaining;

                // Any earlier timer is cancelled before the field is replaced, so the one being
                // dropped can no longer update the UI or finish the screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same 600 divisor as the first timer because duration is
                            // unchanged, so the bar continues from where it stopped.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish handler speaks the exercise name and opens the next exercise
                        // like the first one, but has no whistle step.
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToSpeech = ejercicioName;
                            ttsManager.initQueue(textToSpeech);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_23.this,MainActivity23.class);
                        startActivity(intent);
                        Pause_23.this.overridePendingTransition(0, 0);
                        Pause_23.this.finishAffinity();

                    }
                }.start();
            }
        });


        //Botón pausa
        ImageView bt_pausa = (ImageView) findViewById(R.id.pausa);
        bt_pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set; the timer stops at its next tick, so timeRemaining can lag
                // the displayed time by up to 100 ms.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }
            }
        });


        //Botón start izquierdo
        ImageView bt_left = (ImageView) findViewById(R.id.left);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Setting both flags stops the running timer on its next tick, so it cannot open
                // MainActivity23 after this screen has moved on.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String textToSpeech = ejercicio0Name;
                    ttsManager.initQueue(textToSpeech);
                }

                Intent intent = new Intent(Pause_23.this,MainActivity22.class);
                startActivity(intent);
                Pause_23.this.overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so activities below this one stay on the
                // stack, unlike when the countdown ends.
                Pause_23.this.finish();

            }
        });


        //Botón start derecho
        ImageView bt_right = (ImageView) findViewById(R.id.right);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest: it stops the countdown and goes straight to MainActivity23.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }
                Intent intent = new Intent(Pause_23.this,MainActivity23.class);
                startActivity(intent);
                Pause_23.this.overridePendingTransition(0, 0);
                Pause_23.this.finish();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, even while isPaused is set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of leaving, and pauses the countdown.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Builds and shows the exit dialog inside its constructor; callers discard the instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it; the countdown stays
            // paused until the screen's continue button is used.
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
                    // Stops the timer before closing, then opens Clase12ActivityEntreno12.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno12.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; it does not resume the countdown.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Loads one banner request that lists DEVICE_ID as a test device; both listener callbacks do
     * nothing.
     */
    private void setUpBottomBanner() {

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
        // Forwards the resume event to the banner; the null check covers a banner that was not
        // found.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause event to the banner while the activity is not in the foreground.
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
