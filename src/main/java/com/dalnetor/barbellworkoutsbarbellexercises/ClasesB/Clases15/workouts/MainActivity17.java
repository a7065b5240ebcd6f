/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise title, a GIF loaded
 * from assets, a countdown text, a progress bar and a bottom ad banner. Two CountDownTimer
 * instances share the fields isPaused, isCanceled and timeRemaining. The buttons only flip the
 * flags, and the running timer cancels itself on its next tick; continue then starts a fresh timer
 * from the saved remaining time. When the countdown ends, or the user skips forward or back,
 * optional whistle and speech cues play and the activity replaces itself with the neighbouring
 * pause screen, while closing goes through a confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise data set once in onCreate. ejercicioName and ejercicioNext feed the spoken cues,
     * and titulo, desc, gif and video are copied from the other three for the detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    private TTSManager ttsManager = null;

    /**
     * Checked by each tick of whichever timer is running. Since ticks come every 100 ms, setting
     * it true stops the countdown within about that time, and the last timeRemaining is kept for a
     * resume.
     */
    private boolean isPaused = false;
    /**
     * Set together with isPaused when leaving the screen; the continue button clears both.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still left, written on each uncanceled tick and 0 before the first one. The
     * continue button builds its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds, also used as the scale of the progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks portrait so that rotating the device does not recreate the activity, which would
        // rerun onCreate and start a new countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //nombre del ejercicio
        ejercicioName = getResources().getString(R.string.barra_m3_19);

        //descricion del ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);

        //gif del ejercicio
        ejercicioGif = "barra_m3_19.gif";

        //video del ejercicio
        ejercicioVideo = "y5LfrMt0UP0";

        //siguiente  del siguiente ejercicio
        ejercicioNext   = getResources().getString(R.string.barra_m3_19);

        //imagen del ejercicio
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_15);

        //nombre del ejercicio
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        // gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into a byte array for setBytes. If the asset cannot be
            // opened, the exception is swallowed and the view shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (  IOException ex) {
            // TODO handle exception
        }

        //info
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //imagen del ejercicio siguien
        ((ImageView) findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);

        //info del ejercicios
        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and raises isPaused so the countdown halts while the detail screen
                // is shown. The countdown resumes only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent (MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Default preferences hold the "voz" and "pito" switches used by the cue code; each is
        // read with a default of true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //duracion en segundos de cada circito de seguir
        duration =  Integer.parseInt("35");

            //info
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase15 dialog15 = new DialogInfoClase15(MainActivity17.this);
            }

        });

        // The banner field is declared further down the class and must be assigned here before
        // setUpBottomBanner loads an ad into it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //continuar
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes by clearing both flags and replacing any old timer with a new one that
                // counts down from timeRemaining. For example, a pause with 20000 ms left restarts
                // a 20-second countdown.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling first keeps two timers from ticking and writing timeRemaining at the
                // same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Check if the activity has been paused or canceled
                        if (isPaused || isCanceled) {
                            cancel();
                        }else {

                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress is scaled by the full duration, not by the resumed length,
                            // so the bar continues where it stopped. With duration 35, 20000 ms
                            // left gives 20000 / 350 = 57.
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

                // Speaks the resume cue only when "voz" is on. ttsManager is created at the end of
                // onCreate, before any click can reach this listener.
                boolean isSound = sharedPref.getBoolean("voz", true);
                if (isSound) {
                    String uttern = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(uttern);
                }
            }
        });

        //pausa
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag. The running timer cancels itself on its next tick and keeps
                // the last timeRemaining for the continue button.
                gifImageView.stopAnimation();
                boolean isSound = sharedPref.getBoolean("voz", true);
                if (isSound) {
                    String uttern = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(uttern);
                }
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags stop the timer before the previous pause screen opens. finish removes
                // this screen from the back stack, and the zero transition skips the animation.
                isPaused = true;
                isCanceled = true;
                boolean isSound = sharedPref.getBoolean("voz", true);
                if (isSound) {
                    String uttern = getResources().getString(R.string.pausa);
                    String uttern2 = ejercicioName;
                    ttsManager.initQueue(uttern+uttern2);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the left button but going forward: it announces ejercicioNext and
                // opens Pause_18, the same target as a finished countdown.
                isPaused = true;
                isCanceled = true;
                boolean isSound = sharedPref.getBoolean("voz", true);
                if (isSound) {
                    String uttern = getResources().getString(R.string.pausa);
                    String uttern2 = ejercicioNext;
                    ttsManager.initQueue(uttern+uttern2);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(final View v) {
                // The confirmation dialog shows itself from its constructor, so the object is not
                // kept. Pausing here holds the countdown while the user decides.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share through the system chooser. The countdown stays paused when the
                // user comes back.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });
        // The bar and timer text must be assigned before the timer below starts, because its first
        // tick writes to them.
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees draws it mirrored, so it shrinks from the opposite end
        // as the progress value falls.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms. With duration * 10 = 350, the first tick shows a progress
        // of about 100, and the value falls toward 0 at the end.
        long timerDuration = duration * 1000; // covert to miliseconds
        countDownTimer = new CountDownTimer(timerDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Check if the activity has been paused or canceled
                if (isPaused || isCanceled) {
                    // Cancelling from inside onTick is how pause and exit take effect.
                    // timeRemaining keeps the value from the last uncanceled tick.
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
        // Restarts the GIF whenever the screen becomes visible again, for example after the detail
        // or share screen; onStop stops it while the screen is hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. It asks for confirmation through the dialog and
        // pauses the countdown in the meantime.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * End step shared by both timers. It empties the bar and plays the whistle and the spoken cue
     * when their switches are on. It then swaps to Pause_18 without animation and finishes this
     * screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        boolean isWhistle = sharedPref.getBoolean("pito", true);
        if (isWhistle) {
            SoundPool.playWhistle(getApplicationContext());
        }
        boolean isSound = sharedPref.getBoolean("voz", true);
        if (isSound) {
            String uttern = getResources().getString(R.string.pausa);
            String uttern2 = ejercicioNext;
            ttsManager.initQueue(uttern+uttern2);
        }
        Intent intent = new Intent(this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Builds, wires and shows the close-confirmation dialog entirely in its constructor. As an
     * inner class it can set the activity's flags and call finish.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses the dialog just as the close icon does, and
            // isPaused stays true either way.
            dialog.setCancelable(true);
            // A transparent background lets the layout's own shape show around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // The close and continue buttons only dismiss the dialog. The countdown stays paused
            // until the activity's continue button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This stops the countdown on its next tick before opening the class screen.
                    isCanceled = true;
                    // Opens the class screen and then finishes this one, so the workout screen is
                    // left for good rather than kept underneath.
                    startActivity(new Intent(getApplicationContext(), ClaseB_15Activity.class));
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

    // Identifier van geraet
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Bottom ad view, assigned in onCreate. The lifecycle methods below forward calls to it only
     * when it is set.
     */
    private AdView mBottomBanner;

    // Banner hinunaeder
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading. Both listener callbacks
        // below are empty, so load results have no further effect.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // Forwards resume, pause and destroy to the banner, in step with the activity, so the ad
        // view follows the screen's lifecycle. The null check guards against an unassigned view.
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
