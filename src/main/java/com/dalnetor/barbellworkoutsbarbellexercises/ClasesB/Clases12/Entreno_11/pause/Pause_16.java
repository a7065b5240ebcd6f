/*
 * A timed rest screen between two exercises of a workout sequence. It counts down a fixed 60
 * seconds, updating a reversed progress bar and a seconds label every 100 ms, then optionally
 * whistles and speaks the next exercise name and opens MainActivity16. The isPaused and isCanceled
 * flags are shared by every button handler and the timer callbacks. Setting either flag makes the
 * next tick cancel the timer, while timeRemaining keeps the last ticked value so the continue
 * button can start a fresh timer from that point. Left and right buttons jump to MainActivity15 or
 * MainActivity16, and close or back opens an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Pause length in seconds; it is also the divisor base that scales remaining milliseconds to
     * progress.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Checked on each tick; when true the tick cancels the timer instead of updating the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last processed tick, read by the continue button to resume the
     * countdown.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    String ejercicioName;
    /**
     * Name spoken when the left button returns to MainActivity15.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name=getResources().getString(R.string.barra_m9_6);
        ejercicioName=getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // Asset file name; it is loaded below and also sent as the "gif" extra to
        // DetailActivityClases.
        ejercicioGif="barra_m9_7.gif";
        ejercicioVideo="SMvzBHcu_UI";

        TextView e = (TextView) findViewById(R.id.titulo);
        e.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array for GifImageView. An IOException is ignored,
        // so the screen still opens without the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView e16 = (ImageView) findViewById(R.id.ejer16);
        e16.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints all of its opaque pixels in colorRojo.
        e16.setColorFilter(ContextCompat.getColor(Pause_16.this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView widerImage = (ImageView) findViewById(R.id.image);
        widerImage.setImageResource(R.drawable.clases_b_12);

        // Final locals are captured by the anonymous listener below and forwarded as extras to the
        // detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout infoClases = (LinearLayout) findViewById(R.id.info);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before leaving makes the running timer cancel on its next tick, so it
                // cannot reach onFinish while the detail screen is open.
                isPaused = true;
                Intent go = new Intent(Pause_16.this, DetailActivityClases.class);
                go.putExtra("titulo", titulo);
                go.putExtra("desc", desc);
                go.putExtra("gif", gif);
                go.putExtra("video", video);
                Pause_16.this.startActivity(go);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPreparate = (TextView) findViewById(R.id.textPausa);
        textPreparate.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed rather than read from sharedPref; the preferences are only used
        // for the "pito" and "voz" switches.
        String durationString = "60";
        duration = Integer.parseInt(durationString);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // A 180 degree rotation makes the bar drain in the opposite direction as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) this.findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(Pause_16.this);
        // The 1000L literal makes the product a long, so 60 seconds gives 60000 ms.
        long timeMillis = duration * 1000L;

        ImageView imgInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown before the info dialog is created; only the continue button
                // clears the flag.
                isPaused = true;
                DialogInfoClase12Entreno11 di = new DialogInfoClase12Entreno11(Pause_16.this);
            }
        });

        // Once the duration of the pause is over go to next exercise
        countDownTimer = new CountDownTimer(timeMillis, 100) {
            @Override
            public void onTick(long millis) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millis / 1000));
                    // Divides remaining ms by duration*10, so with 60 s the divisor is 600: 60000
                    // ms gives 100, 30000 ms gives 50, and progress reaches 0 at the end.
                    int progress = (int) ((millis) / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millis;
                } else {
                    // Cancelling here is how pause and navigation stop the countdown;
                    // timeRemaining keeps the value of the last unpaused tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both switches default to true, so a missing preference still whistles and
                // speaks.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_16.this.getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)){
                    // The spoken name is the one titled on this screen, since MainActivity16 comes
                    // next.
                    String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }
                progressBar.setProgress(0);
                Intent main = new Intent(Pause_16.this, MainActivity16.class);
                Pause_16.this.startActivity(main);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones beneath it in the task, so
                // MainActivity16 is left on top without the earlier screens.
                Pause_16.this.finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina d = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView cont = (ImageView) findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz", true)){
                    // Speaks the sn_weiter string when voice is enabled, before the countdown
                    // restarts.
                    String speak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speak);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copied before the old timer is cancelled and a new one started, so the new
                // countdown begins from the last ticked value.
                long timeRemaining1 = timeRemaining;

                if (countDownTimer != null) {
                    // Ensures that only one timer writes to the shared label, progress bar and
                    // timeRemaining.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining1, 100) {
                    @Override
                    public void onTick(long millis) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millis / 1000));
                            // Uses the full duration as the scale, so a resumed timer continues
                            // from the same bar position, e.g. 24000 ms left still shows 40.
                            int progress = (int) ((millis) / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millis;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer, this finish only checks the voice switch and
                        // plays no whistle.
                        if(sharedPref.getBoolean("voz", true)){
                            String speak = ejercicioName;
                            ttsManager.initQueue(speak);
                        }
                        progressBar.setProgress(0);
                        Intent main = new Intent(Pause_16.this, MainActivity16.class);
                        Pause_16.this.startActivity(main);
                        overridePendingTransition(0, 0);
                        Pause_16.this.finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The flag stops the countdown on its next tick; timeRemaining is left for the
                // continue button.
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)){
                    String speak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speak);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes any pending tick cancel the timer, so its onFinish
                // cannot start MainActivity16 after this navigation.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String speak = ejercicio0Name;
                    ttsManager.initQueue(speak);
                }
                Intent main = new Intent(Pause_16.this, MainActivity15.class);
                Pause_16.this.startActivity(main);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this screen is removed from the
                // task.
                Pause_16.this.finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the remaining pause; the timer is cancelled through the flags and the next
                // exercise opens at once.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }
                Intent main = new Intent(Pause_16.this, MainActivity16.class);
                Pause_16.this.startActivity(main);
                overridePendingTransition(0, 0);
                Pause_16.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation each time the activity becomes visible, independent of isPaused;
        // the countdown itself is not affected.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action: the exit dialog is shown and the countdown paused
        // instead of leaving.
        DialogCerrarRutina d = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog inside its constructor, so creating an instance is enough
     * to display it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Dismissing does not clear isPaused, so the countdown stays stopped until the
            // continue button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the pause as cancelled before leaving this screen and opening the
                    // class activity Clase12ActivityEntreno11.
                    isCanceled = true;
                    Pause_16.this.finish();
                    startActivity(new Intent((Pause_16.this.getApplicationContext()), Clase12ActivityEntreno11.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //now that the dialog is set up, it's time to show it
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Builds the banner request with the test device id, loads it, and registers a listener
        // whose callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is created in onCreate; each lifecycle hook forwards its state to it when it
        // is present.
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
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
