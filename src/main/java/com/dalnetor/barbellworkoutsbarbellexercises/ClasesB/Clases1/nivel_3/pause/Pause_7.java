/*
 * Runs a 70-second rest countdown before the next giant-set exercise, shows that exercise's title,
 * GIF and description, and opens MainActivity7 when time runs out. onCreate sets up the timer and
 * every button. Each tick writes the remaining seconds and the progress bar and records
 * timeRemaining. Pause, info, share, close and back set isPaused, and the next tick then cancels
 * the timer; the continue button builds a fresh timer from timeRemaining. The arrows jump straight
 * to MainActivity6 or MainActivity7, and the lifecycle methods keep the GIF animation and the
 * bottom ad banner in step with the screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_7 extends AppCompatActivity {

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Passed to addTestDevice when the bottom banner's ad request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Rest length in seconds; the start time (duration * 1000 ms) and the progress divisor
     * (duration * 10) both come from it.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Checked on every tick: once true, the running timer cancels itself while timeRemaining keeps
     * the last value for the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the arrows or the exit button of the close dialog, so a
     * timer still ticking stops instead of updating views; continue clears both flags.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; continue restarts the countdown from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by continue, which cancels the previous instance first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Spoken by the left arrow just before it opens MainActivity6.
     */
    String ejercicio0Name;
    /**
     * Used as the title, passed to the info screen, and spoken when moving on to MainActivity7.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getString(R.string.barra_m1_13);

        ejercicioName = getString(R.string.barra_m1_1);
        ejercicioDesc = getString(R.string.Desc_barra_m1_1);
        // The GIF value is an asset file name, and the video value is handed to
        // DetailActivityClases under the key "video".
        ejercicioGif = ("barra_m1_1.gif");
        ejercicioVideo = ("0O0t3Ajkv4A");

        TextView title = (findViewById(R.id.titulo));
        title.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

            // GifImageView takes a byte array, so the whole asset is read into memory; if it
            // cannot be opened the view stays without animation.
            try {
                InputStream is = this.getAssets().open(ejercicioGif);
                byte[] bytes = IOUtils.toByteArray(is);
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException e) {
            }

        ImageView serie = (findViewById(R.id.ejer7));
        serie.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colors with the red color resource,
        // marking the ejer7 icon.
        serie.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = (findViewById(R.id.image));
        imageView.setImageResource(R.drawable.clases_b_01);

        // Copied into final locals so the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (findViewById(R.id.info));
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown stays stopped after returning from the detail screen until
                // continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_7.this, DetailActivityClases.class);
                //put itemDetails in intent
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPause = (findViewById(R.id.textPausa));
        textPause.setText(R.string.preparate);

        // Handlers read "pito" (whistle) and "voz" (spoken text) from here; both default to true
        // when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsing the fixed text gives 70 seconds.
        duration = Integer.parseInt("70");

        progressBar = findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it shrink toward the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Initialised before the timer starts, since the timer and the buttons call initQueue on
        // it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 70 * 1000 = 70000 ms, computed as an int and widened to long.
        long countTime = duration * 1000;

        ImageView info_clases = (findViewById(R.id.buttonInfoClases));
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pausing first means the countdown stays stopped after the info dialog closes.
                new DialogInfoGiantSet(Pause_7.this);
            }
        });

        // A pause or cancel stops the timer only from inside, through the flags, so it may run up
        // to one more 100 ms tick after a flag is set.
        countDownTimer = new CountDownTimer(countTime, 100) {
            @Override
            public void onTick(long milisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34999 ms shows "34" and the final second
                    // shows "0".
                    textView.setText(String.valueOf(milisUntilFinished / 1000));

                    // With duration 70 the divisor is 700, so 70000 ms gives 100 and 35000 ms
                    // gives 50; the bar runs from 100 down to 0.
                    int progress = (int) (milisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Written only on unpaused ticks, so a pause leaves the value from the tick
                    // before it.
                    timeRemaining = milisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // Only this first timer plays the whistle; the timer built by continue skips it.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_7.this, MainActivity7.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so
                // MainActivity7 is left without them behind it.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView buttonClose = (findViewById(R.id.buttonClose));
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the dialog leaves isPaused set; the countdown resumes only through
                // continue.
                new DialogCerrarRutina(Pause_7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (findViewById(R.id.buttonShare));
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView continuar = (findViewById(R.id.continuar));
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Announces the resume before the new timer starts.
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(name);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // resume the countdown from where it was paused
                long countTime = timeRemaining;
                // Cancels whichever timer is current, so pressing continue while the countdown
                // still runs restarts it from the last tick rather than running two timers side by
                // side.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer; its onFinish speaks the exercise name but
                // plays no whistle.
                countDownTimer = new CountDownTimer(countTime, 100) {
                    @Override
                    public void onTick(long milisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(milisUntilFinished / 1000));

                            int progress = (int) (milisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Keeps timeRemaining current so a later pause and continue can resume
                            // again from here.
                            timeRemaining = milisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String name = ejercicioName;
                            ttsManager.initQueue(name);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_7.this, MainActivity7.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Like the first timer, clears the task's lower activities on finishing.
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ImageView pause = (findViewById(R.id.pausa));
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The next tick sees the flag and cancels the timer; timeRemaining keeps the last
                // shown time.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(name);
                }
            }
        });

        ImageView left = (findViewById(R.id.left));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags stop the timer on its next tick; only this activity finishes here,
                // unlike the timers' onFinish, which uses finishAffinity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicio0Name;
                    ttsManager.initQueue(name);
                }
                Intent intent = new Intent(Pause_7.this, MainActivity6.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (findViewById(R.id.right));
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause and opens the next exercise at once, announcing its
                // name.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                Intent intent = new Intent(Pause_7.this, MainActivity7.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, whatever isPaused holds; the
        // countdown itself resumes only through continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden, for example behind the detail screen or
        // the share chooser.
        gifImageView.stopAnimation();
    }

    /**
     * Building an instance creates and shows the close-workout dialog at once; callers discard the
     * instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog estilo = new Dialog(context);
            estilo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses it without touching the flags, so the countdown
            // stays paused.
            estilo.setCancelable(true);
            estilo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            estilo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) estilo.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) estilo.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) estilo.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    estilo.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the timer on its next tick so it cannot open MainActivity7 after the
                    // user has left for Clase1ActivityNivel_3.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    estilo.dismiss();
                }
            });
            estilo.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: asks for confirmation through the close dialog and
        // pauses the countdown meanwhile.
        new DialogCerrarRutina(Pause_7.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request is tagged with DEVICE_ID as a test device before it is built.
        AdRequest adRequestBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBottom);
        // Both callbacks are empty, so loading or closing the ad changes nothing on this screen.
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
        // Forwards the activity's resume to the banner so its ad work restarts with the screen.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the activity's pause to the banner while the screen is not in the foreground.
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the banner together with the activity so it holds no resources afterwards.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
