/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise title and an
 * animated GIF from assets, counts down a fixed number of seconds with a text label and a progress
 * bar, and then moves on to a pause screen. The countdown state lives in the isPaused, isCanceled
 * and timeRemaining fields, which the button listeners and each timer's onTick share. Setting a
 * flag makes the running timer cancel itself on its next tick, and the continue button builds a
 * new timer from timeRemaining. Voice prompts through TTSManager and a whistle depend on the "voz"
 * and "pito" preferences, both of which count as on when unset. The back arrow, the forward arrow
 * and the natural end of the countdown each start a pause screen and then finish this activity,
 * while a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * When true, the next onTick cancels the timer instead of updating the display. The pause,
     * info, details, share and close actions set it, and the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left. It is checked together with isPaused in every onTick,
     * so a set flag stops further view updates.
     */
    private boolean isCanceled = false;
    /**
     * The last remaining milliseconds seen by a running tick. The continue button starts its new
     * timer from this value, so a pause keeps the countdown where it stopped, give or take one 100
     * ms tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    /**
     * Length of the countdown in whole seconds. It sets the initial timer and is also the base of
     * the progress percentage.
     */
    private int duration;
    private TextView textView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID ="909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    /**
     * Text and asset names for the current exercise. The first four go to the details screen, and
     * ejercicioNext is spoken before moving to the following pause screen.
     */
    String ejercicioName, ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = (getResources().getString(R.string.barra_m3_19));
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = (getResources().getString(R.string.barra_m3_19)) ;

        ImageView imagen_fondo = findViewById(R.id.image);
        imagen_fondo.setImageResource(R.drawable.clases_b_09);

        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read fully into memory from the assets folder. On an IOException the view is
        // left without an animation, and the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // These are final copies so that the anonymous info listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imagen_tool = findViewById(R.id.ejer17);
        imagen_tool.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details screen also pauses the countdown. The user resumes it with
                // the continue button on return.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity17.this);
        // The countdown length is fixed here at 35 seconds rather than read from sharedPref.
        String BtValue = "35";
        duration = Integer.parseInt(BtValue);

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno3 dialogInfoClase9Entreno3 = new DialogInfoClase9Entreno3(MainActivity17.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming builds a new timer from the last remaining time saved by a tick. The
                // old timer is cancelled first, so only one timer runs at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With a duration of 35 the divisor is 350, so 17500 ms left gives a
                            // progress of 50, and a full 35000 ms gives 100.
                            int timerProgressPercentage = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(timerProgressPercentage);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Announces the resume by voice unless the "voz" preference is switched off. A
                // missing preference counts as on.
                if (sharedPref.getBoolean("voz",true)){
                    String word = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(word);
                }
            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only stops the animation and sets the flag. The timer is cancelled by
                // its own next tick, and timeRemaining keeps the value from the last running tick.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)){
                    String word = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(word);
                }
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that any further tick of the running timer cancels it
                // instead of touching the views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){
                    String word = getResources().getString(R.string.pausa);
                    String voz = ejercicioName;
                    // The spoken text is the pause string joined directly to the exercise name,
                    // with no separator added here.
                    ttsManager.initQueue(word+voz);
                }
                // The back arrow goes to the pause screen Pause_17. Passing 0, 0 to
                // overridePendingTransition switches off the transition animation, and finish()
                // removes this screen from the back stack.
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){
                    String word = getResources().getString(R.string.pausa);
                    String voz = ejercicioNext;
                    ttsManager.initQueue(word+voz);
                }
                // The forward arrow goes to Pause_18, the same destination as the natural end of
                // the countdown in onCountdownFinish.
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close dialog shows itself from its constructor. The countdown stays paused
                // while the dialog is open, and dismissing the dialog does not resume the timer.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown and sends a plain text link through the system
                // chooser.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees mirrors it, so the remaining portion shrinks toward the
        // opposite side from the default.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // TTSManager is created here, after the listeners above that use it. That order works
        // because clicks are only delivered after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity17.this);
        // duration * 1000 is computed as an int and then widened, so 35 gives 35000 ms. The timer
        // ticks every 100 ms.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Shows the whole seconds left, rounded down, so 34999 ms shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // remaining time as a percentage of the full duration
                    int timerProgressPercentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(timerProgressPercentage);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        // The GIF animates only while the activity is visible, and onStop halts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the close confirmation instead of leaving directly, and pauses the countdown
        // while the dialog is shown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a confirmation dialog in its constructor. The instance holds no state, and
     * the dialog's buttons either just dismiss it or leave the workout.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
                public void onClick(View view) {
                    // Setting isCanceled stops the timer.
                    isCanceled = true;
                    // Leaving returns to the workout's overview activity, Clase9ActivityEntreno3,
                    // and finishes this screen.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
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

        /**
         * Called from onFinish of either timer. It empties the progress bar, plays the whistle if
         * "pito" is on, and announces the next exercise if "voz" is on. It then replaces this
         * screen with Pause_18, without animation.
         */
        private void onCountdownFinish() {
            progressBar.setProgress(0);
            if (sharedPref.getBoolean("pito",true)){
                SoundPool.playWhistle(getApplicationContext());
            }
            if (sharedPref.getBoolean("voz",true)){
                String word = getResources().getString(R.string.pausa);
                String voz = ejercicioNext;
                ttsManager.initQueue(word+voz);
            }
            Intent a = new Intent(MainActivity17.this, Pause_18.class);
            startActivity(a);
            overridePendingTransition(0, 0);
            finish();
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device. The
     * listener's callbacks are empty, so load and close events change nothing.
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
        // The banner's resume, pause and destroy follow the activity's own lifecycle calls, each
        // guarded by a null check on the banner.
        if (mBottomBanner != null){
        mBottomBanner.resume();}
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null){
        mBottomBanner.pause();}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null){
        mBottomBanner.destroy();}
    }
}
