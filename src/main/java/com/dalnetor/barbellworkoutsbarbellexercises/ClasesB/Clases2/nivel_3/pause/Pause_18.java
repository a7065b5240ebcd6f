/*
 * Runs a ten-second countdown before the next exercise. The screen shows the exercise name, an
 * animated GIF read from assets, a progress bar and a bottom banner ad. A CountDownTimer ticking
 * every 100 ms updates the seconds, the bar and timeRemaining while the shared isPaused and
 * isCanceled flags are both false; once either is set, the next tick cancels that timer. Pause,
 * info, share, close and back set isPaused, and the continue button builds a fresh timer from
 * timeRemaining. When a timer finishes, or an arrow is tapped, the screen announces an exercise if
 * the preferences allow and opens MainActivity18 or MainActivity17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Passed to the ad request builder in setUpBottomBanner, which is the only code here that
     * reads it.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Created and initialised in onCreate, then used for every spoken announcement: exercise
     * names, pause and continue.
     */
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;

    /**
     * Spoken when the left arrow returns to MainActivity17, while ejercicioName is the title and
     * is spoken when moving on to MainActivity18.
     */
    String ejercicio0Name;
    String ejercicioName;
    /**
     * Description, GIF file name and video id are only forwarded to DetailActivityClases from the
     * info panel; the GIF name also loads the animation below.
     */
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private ProgressBar progressBar;

    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Shared by every timer and button. A tick that finds either flag true cancels its own timer
     * instead of updating the screen, so setting a flag stops the count within about 100 ms.
     * isCanceled is set only when the screen is being left.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Countdown length in seconds, set to 10 in onCreate. It also scales the progress value in
     * both timers.
     */
    private int duration;
    /**
     * Milliseconds left as of the last active tick; it stays 0 until the first such tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // ejercicios de la ruitna

        String name17 = getResources().getString(R.string.barra_m2_4);
        ejercicio0Name = name17;

        String name18 = getResources().getString(R.string.barra_m2_5);
        ejercicioName = name18;

        String desc18 = getResources().getString(R.string.Desc_barra_m2_5);
        ejercicioDesc = desc18;

        String gif = "barra_m2_5.gif";
        ejercicioGif = gif;

        String video = "2e77cHGVTAk";
        ejercicioVideo = video;

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A missing or unreadable asset is caught here, so the screen still loads, just without a
        // GIF.
        try {
            InputStream inputStream = getAssets().open(gif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView viewmode = findViewById(R.id.ejer18);
        viewmode.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints only the icon's opaque pixels with colorRojo.
        viewmode.setColorFilter(ContextCompat.getColor(
                getApplicationContext(),
                R.color.colorRojo),
                PorterDuff.Mode.SRC_IN
        );

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_02);

        LinearLayout info = findViewById(R.id.info);
        // Final copies let the anonymous click listener read these values.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        info.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // The countdown halts while the detail screen is open. Returning does not restart
                // it, because isPaused stays true until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String min = "10";
        // Parses "10", so the pause lasts 10 seconds.
        duration = Integer.parseInt(min);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 10 * 1000 gives 10000 ms for the first timer.
        long a = duration * 1000;

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_18.this);
            }
        });

        // Counts down from 10000 ms and ticks every 100 ms.
        countDownTimer = new CountDownTimer(a, 100) {
            @Override
            public void onTick(long l) {
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(l / 1000));
                    // With duration 10 this is l / 100, so at l = 7500 the text shows 7 and the
                    // bar 75, falling from about 100 toward 0.
                    int val = (int)(l / (duration * 10));

                    progressBar.setProgress(val);
                    // Written only on active ticks, so after a pause it keeps the value from the
                    // last tick before the flag was set.
                    timeRemaining = l;
                }
                else
                {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true when unset: "pito" plays the whistle, "voz"
                // speaks the next exercise name.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }

                progressBar.setProgress(0);
                Intent i = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Opens MainActivity18 with no transition animation, then finishAffinity closes
                // this activity and the ones below it in its task, so Back cannot return to this
                // pause.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the exit confirmation and pauses the countdown and GIF while it is shown.
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /** botón compartir */
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown as well; it resumes only through the continue
                // button.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        /** otón continuar, reaunuda el Progress y el TTs  */
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Says the continue phrase when "voz" is on, then restarts the GIF and clears both
                // flags so the new timer's ticks take effect.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If no active tick has run yet, this is still 0, so the new timer starts with no
                // time left.
                long l = timeRemaining;
                // A new timer replaces the cancelled one, using the time saved on the last active
                // tick. Any timer still running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks like the first timer; when it finishes it speaks the exercise name, zeroes
                // the bar and opens MainActivity18 the same way.
                countDownTimer = new CountDownTimer(l, 100) {
                    @Override
                    public void onTick(long l) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            // Still divides by the original 10-second scale, so resuming at 4300
                            // ms shows 4 seconds and a bar value of 43.
                            int val = (int)(l / (duration * 10));

                            progressBar.setProgress(val);
                            timeRemaining = l;
                        }
                        else
                        {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String name = ejercicioName;
                            ttsManager.initQueue(name);
                        }

                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        /** botón pause */
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The running timer cancels itself on its next tick; timeRemaining keeps the last
                // value for continue.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        /** botón flecha izquierda */
        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes the running timer cancel at its next tick. The screen
                // then announces the previous exercise and goes back to MainActivity17, closing
                // only this activity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicio0Name;
                    ttsManager.initQueue(name);
                }
                Intent i = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        /** botón flecha derecha */
        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause: it stops the timer the same way and goes straight
                // to MainActivity18.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                Intent i = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart () {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF whenever the screen is no longer visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed () {
        // Back opens the exit confirmation instead of leaving, and pauses the countdown.
        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance shows the dialog at once; callers never keep the object.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina (Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside also dismisses it. Closing the dialog in any of
            // these ways leaves isPaused true, so the countdown stays stopped until continue.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the screen canceled so no running timer can fire onFinish, then closes
                    // this activity and opens Clase2ActivityNivel_3.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner () {

        // Builds the ad request with DEVICE_ID registered through addTestDevice.
        AdRequest request = new AdRequest.Builder()
                // Add a test device to show Test Ads
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
        // The listener is attached after loadAd, and both callbacks do nothing.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded () {

            }

            @Override
            public void onAdClosed () {

            }
        });
    }

    /** Called when leaving the activity */
    @Override
    public void onPause () {
        super.onPause();
        // Forwards the activity's pause, resume and destroy to the banner; the null check covers a
        // banner that was never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume () {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
