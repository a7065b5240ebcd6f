/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's title, looping
 * GIF and an ad banner, then opens MainActivity18 when time runs out. Pause, info, share, close
 * and back set the shared isPaused flag, and the running timer cancels itself on its next tick.
 * The continue button replaces it with a new timer that starts from timeRemaining, the last value
 * stored by a tick. The arrow buttons jump to the previous or next workout screen, and the close
 * dialog can leave the routine. Whistle and voice cues depend on the "pito" and "voz" preferences,
 * which both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {
    /**
     * Both names hold the same string resource here. The left arrow speaks ejercicio0Name, and the
     * timers and right arrow speak ejercicioName.
     */
    String ejercicioName, ejercicio0Name, ejercicioGif, ejercicioVideo, ejercicioDesc;
    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read by every timer tick. When either flag is true, the tick cancels the timer instead of
     * updating the display, so setting a flag is how the countdown is stopped.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left, as stored by the last tick that ran while not paused. It stays at 0 until
     * the first such tick, and the continue button restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned by the continue button, so cancel() always targets the most recent timer.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

         ejercicio0Name = getResources().getString(R.string.barra_m2_7);
         ejercicioName = getResources().getString(R.string.barra_m2_7);
         ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
         ejercicioGif = "barra_m2_7.gif";
         ejercicioVideo = "vrF4ay46-Mu";
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is read whole from the app assets into memory before it is handed to the
            // view.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView b1 = (ImageView) findViewById(R.id.ejer18);
        b1.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints every opaque pixel in the red colour.
        b1.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView b2 = (ImageView) findViewById(R.id.image);
        b2.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout click = (LinearLayout) findViewById(R.id.info);
        click.setOnClickListener(new View.OnClickListener() {
            // Stops the animation and pauses the countdown before opening the detail screen, so
            // the rest time does not run out while it is shown.
            public void onClick(View v2) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i2 = new Intent(Pause_18.this, DetailActivityClases.class);
                i2.putExtra("titulo",titulo);
                i2.putExtra("desc",desc);
                i2.putExtra("gif",gif);
                i2.putExtra("video",video);
                startActivity(i2);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((TextView)findViewById(R.id.textPausa)).setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds. With the value 60, duracion below is 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar half a turn makes it fill and drain in the opposite visual direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(Pause_18.this);
        final long duracion = duration * 1000;

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the info dialog is open, and the timer stays paused
                // until the continue button is pressed.
                isPaused = true;
                new DialogInfoClase10Entreno14(Pause_18.this);
            }
        });

        // Ticks every 100 ms over duracion.
        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Integer division floors the seconds, so 59999 ms shows as "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration*10, which is 600, so progress is the percentage of time
                    // left. For example, 60000 ms gives 100 and 30000 ms gives 50.
                    int i = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }else{
                    // Pausing does not stop the timer at once. The first tick after the flag is
                    // set calls cancel(), so timeRemaining keeps the value from the tick before
                    // the pause.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle and the spoken name are separate settings, and each defaults to on
                // when never saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciotts = ejercicioName;
                    ttsManager.initQueue(ejerciciotts);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Clears this activity and those below it in the task, so going back from the next
                // exercise does not return to this rest screen.
                finishAffinity();
            }
        }.start();

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the constructor is used. It builds and shows the dialog itself, and the
                // countdown is paused while the dialog is up.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing here keeps the rest time from expiring while the share chooser is open.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the "continue" cue first, then resumes the GIF and clears both flags so
                // the new timer's ticks are not cancelled.
                if (sharedPref.getBoolean("voz", true)) {
                    String nachsttts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nachsttts);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long time = timeRemaining;
                if (countDownTimer != null) {
                    // Cancels the old timer in case it is still running, for example when continue
                    // is pressed without a pause, so two timers never drive the display together.
                    countDownTimer.cancel();
                }
                // Starts from the remaining time, not the full duration. The progress formula
                // still divides by the full 600, so a resume at 30000 ms shows 50.
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejerciciotts = ejercicioName;
                            ttsManager.initQueue(ejerciciotts);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The voice cue is spoken, but the timer stops only at its next tick.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciotts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejerciciotts);
                }
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Setting both flags makes any tick that still arrives cancel the timer, so it
                // cannot open MainActivity18 after this screen has moved on.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciotts0 = ejercicio0Name;
                    ttsManager.initQueue(ejerciciotts0);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish(), not finishAffinity(), so only this activity closes and the rest
                // of the back stack stays.
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Skips the rest of the countdown and opens the same screen the timer would open
                // at zero.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciotts2 = ejercicioName;
                    ttsManager.initQueue(ejerciciotts2);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * The GIF runs while the activity is visible, whether or not the countdown is paused.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //CERRAR RUTINA ENTERA
    private class DialogCerrarRutina {
        /**
         * Builds and shows a cancelable dialog with a transparent window background and no title
         * bar. The close and continue buttons only dismiss it, so the countdown stays paused until
         * the screen's continue button is pressed.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog customDialog = new Dialog(context);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setCancelable(true);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            customDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView close = (ImageView) customDialog.findViewById(R.id.buttonCerrar);
            final Button salir = (Button) customDialog.findViewById(R.id.buttonSalir);//boton salir entrenamiento
            final Button cont = (Button) customDialog.findViewById(R.id.buttonContinuar);//boton continuar
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer cancelled before leaving, so a late tick stops it instead of
                    // opening the next exercise.
                    isCanceled = true;
                    finish();
                    // Uses the application context to start the routine screen after finish(),
                    // since this activity is already ending.
                    final Intent i = new Intent(getApplicationContext(), Clase10ActivityEntreno14.class);
                    startActivity(i);
                }
            });
            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It pauses the countdown and the GIF and asks for
        // confirmation through the dialog.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request registers the placeholder id as a test device, and the ad is loaded into the
        // banner from the layout.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events have no effect here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    public void onResume() {
        super.onResume();
        // The banner is set in onCreate, so this check only matters if the lifecycle runs before
        // that assignment.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ad view along with the activity, matching resume() above.
        if (mBottomBanner != null) {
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
            // Frees the ad view's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
