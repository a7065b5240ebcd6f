/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise's title and animated
 * GIF, counts down 35 seconds with a text readout and a progress bar, and then moves on to the
 * following pause screen. Pausing does not stop the timer directly; it sets flags that the timer's
 * own tick callback checks before cancelling itself. The last remaining time is saved on every
 * tick, and the resume button builds a fresh timer from it. The left and right arrows, countdown
 * completion and the exit dialog each start another activity and finish this one, optionally
 * announcing the change through text-to-speech.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity26 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Read on every timer tick; once true, the next tick cancels the timer instead of updating the
     * display.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so any live timer cancels itself on its next tick rather
     * than reaching its finish step.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, copied from each live tick; the resume button starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Exercise length in seconds. Both the initial timer length and the progress arithmetic depend
     * on it.
     */
    private int duration;
    private CountDownTimer countDownTimer;
    String ejercicioName,ejercicioNext,ejercicioDesc,ejercicioVideo,ejercicioGif;

    //-------------BANNER----------
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1"; // Revisalog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m1_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_2);
        ejercicioGif = "barra_m1_2.gif";
        ejercicioVideo = "Pq9ggVDsro4";
        ejercicioNext = getResources().getString(R.string.barra_m1_5);

        ImageView constraintLayout = (ImageView) findViewById(R.id.image);
        constraintLayout.setImageResource(R.drawable.clases_b_01);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // If the asset cannot be read, the empty catch below leaves the GIF view blank and the
            // screen still works.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // These values are copied into final locals so the anonymous listeners below can capture
        // them.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer26 = (ImageView) findViewById(R.id.ejer26);
        ejer26.setImageResource(R.drawable.ic_tool_8);

        LinearLayout Info = (LinearLayout) findViewById(R.id.info);
        Info.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // This only sets the flag. The running timer cancels on its next tick and stays
                // stopped after returning from the detail screen, until the resume button is
                // pressed.
                isPaused = true;
                Intent newIntent = new Intent(MainActivity26.this, DetailActivityClases.class);
                newIntent.putExtra("titulo",titulo2);
                newIntent.putExtra("desc",desc);
                newIntent.putExtra("gif",gif);
                newIntent.putExtra("video",video);
                startActivity(newIntent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses the constant to 35 seconds, which gives an initial timer of 35 × 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog constructor shows the dialog itself, so the instance is not kept.
                new DialogInfoGiantSet(MainActivity26.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels the previous timer first. Otherwise two timers could run at once, and
                // each could reach onCountdownFinish and start the next screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time onto a 0–100 scale. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50, and the
                            // value falls to 0 near the end.
                            int progress = (int) (millisUntilFinished / ((duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // The "voz" preference, which defaults to true, controls every spoken announcement
                // on this screen.
                if(sharedPref.getBoolean("voz", true)){
                    String wie = getResources().getString(R.string.sn_weiter);
                    String play = wie;
                    ttsManager.initQueue(play);
                }
            }
        });

        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)){
                    String pause = getResources().getString(R.string.sn_pause);
                    String action = pause;
                    ttsManager.initQueue(action);
                }
                // The flag is set after the announcement is queued. Because the timer only checks
                // the flag on its next tick, the display can move forward by one more step before
                // it stops.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set before navigating, so the orphaned timer cancels itself
                // instead of firing onCountdownFinish after this activity has finished.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // Speaks the pause string followed by the current exercise's name.
                    String action = pause + next;
                    ttsManager.initQueue(action);
                }
                Intent intent = new Intent(MainActivity26.this, Pause_26.class);
                startActivity(intent);
                // Passing zeros disables the transition animation, and finish() removes this
                // screen so Back does not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    // Going forward announces the upcoming exercise and opens the same pause
                    // screen that countdown completion opens.
                    String action = pause + next;
                    ttsManager.initQueue(action);
                }
                Intent intent = new Intent(MainActivity26.this, Pause_27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity26.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it visually drain in the opposite direction as the
        // progress value drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created here, after the listeners are attached. This is still before
        // any click can reach them, because clicks are only handled after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long milisegundos = duration * 1000;
        // The first run uses the full duration. Later runs come from the resume button and use
        // timeRemaining.
        countDownTimer = new CountDownTimer(milisegundos, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / ((duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer stops itself here, which is how pausing and cancelling actually
                    // take effect.
                    cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the animation when the activity becomes visible. The countdown stays
        // stopped if isPaused is still set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop () {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * This does not call super, so Back never closes the screen directly. It pauses the exercise
     * and asks for confirmation.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity26.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a confirmation dialog when constructed. Dismissing it does not clear
     * isPaused, so the user must press resume to restart the timer.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With cancelable set to true, tapping outside the dialog or pressing Back dismisses
            // it, just like the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
                    // Setting isCanceled stops any live timer on its next tick, before the
                    // activity returns to the class list screen and finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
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
    /**
     * Called from the timer's finish callback. It resets the bar, optionally plays a whistle (the
     * "pito" preference defaults to true), announces the next exercise, and hands off to the
     * following pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            String action = pause + next;
            ttsManager.initQueue(action);
        }
        // Here, and in the right arrow handler above, this is the only exit from the exercise that
        // moves forward.
        Intent intent = new Intent(MainActivity26.this, Pause_27.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //BANNER
    private void setUpBottomBanner() {
        // Registers the fixed device ID as a test device, so ad requests from that device are
        // served as test ads.
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so banner load and close events have no effect on the
        // workout.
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
        // The null check guards banner lifecycle calls. The banner field is assigned in onCreate
        // and forwarded each lifecycle step here and in the two methods below.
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
            // Releases the ad view's resources when the activity is destroyed. This includes the
            // finish() calls made after every navigation.
            mBottomBanner.destroy();
        }
    }

}
