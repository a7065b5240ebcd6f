/*
 * Shows a 60-second rest screen before the next barbell exercise, with the exercise title, an
 * animated GIF from assets, and a countdown that updates a seconds label and a rotated progress
 * bar every 100 ms. Pause, info, share, close and back stop the countdown only by setting the
 * shared isPaused flag, which each timer tick checks before it cancels itself. Continuar builds a
 * new timer from the last remaining time the ticks recorded. When a countdown ends it opens
 * MainActivity19 and clears the task; left and right jump straight to MainActivity18 or
 * MainActivity19.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * State shared by the listeners and timers lives in the fields below, because the anonymous
 * classes read it on every tick or click.
 */
public class Pause_19 extends AppCompatActivity {

    /**
     * Created and initialised in onCreate before any listener can queue speech through it.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every control that should stop the countdown; the running timer reads it on its next
     * tick and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer that is still ticking after finish() cancels instead
     * of updating the views.
     */
    private boolean isCanceled = false;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Rest length in seconds; both the timer length and the progress scaling derive from it.
     */
    private int duration;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;

    //Cronometro
    private TextView textView;
    /**
     * Last millisecond value a tick reported, which continuar restarts from; it stays 0 until the
     * first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    //Gif
    private GifImageView gifImageView;
    String ejercicioGif;
    String ejercicioVideo;

    //AdMobs
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is only spoken when going back, while the name, description and GIF
        // describe the exercise that follows this rest.
        ejercicio0Name = getResources().getString(R.string.barra_m8_7);
        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        // Passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "rfYorR_LMs4";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The whole asset is read into memory because the GIF view takes raw bytes; if the asset
        // cannot be opened the exception is swallowed, the view stays blank and the rest of the
        // screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer = findViewById(R.id.ejer19);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints it entirely in the red colour.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Final copies so the info click listener can capture them.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout imagen = findViewById(R.id.info);
        imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the animation and setting isPaused halts the countdown before the
                // detail screen opens; only the continuar button resumes it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView descanso = findViewById(R.id.textPausa);
        descanso.setText(R.string.preparate);

        // Timers and buttons read "pito" for the whistle and "voz" for speech; both default to
        // true when the key is absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The parsed constant gives 60, so the rest lasts 60 seconds.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar so it empties from the opposite side as the value
        // falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 s × 1000 = 60000 ms for the first countdown.
        long mTimeLeftInMillis = (duration * 1000);

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is constructed only for its side effect of being shown; the countdown
                // stays paused afterwards.
                new DialogInfoClase10Entreno1(Pause_19.this);

            }
        });

        // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(mTimeLeftInMillis, 100) {
            public void onTick(long millisUntilFinished) {

                // Pausing does not stop the timer from outside, so each tick checks the flags and
                // cancels itself. Any listener that pauses only has to set isPaused, and the timer
                // stops on its next 100 ms tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59999 ms shows 59 and the final second shows
                    // 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration × 10 = 600 scales the remaining time to 0–100: 60000 ms
                    // gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int bar = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(bar);
                    // Recorded on every tick that is not paused, so the resume button can continue
                    // from here.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // The whistle and the speech each depend on their own preference, so both can
                // play.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                // Moves on to the next exercise; finishAffinity then closes this activity and
                // those below it in the task, so back cannot return to the rest screen.
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finishAffinity();
            }
        };
        countDownTimer.start();


        //Cerrar Entrenamiento y mostrar AlertDialog
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing continue in the dialog only dismisses it, so the timer stays stopped
                // until continuar is pressed.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses first because the chooser covers the screen.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Reanudar la cuenta atras con el tiempo restante
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would see isPaused and cancel it at once.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last ticked value: pausing with 42350 ms left restarts at 42350
                // ms, and because the bar keeps the 600 divisor it continues from 70 instead of
                // refilling.
                long mTimeLeftInMillis = timeRemaining;
                // Each press of continuar cancels the previous timer before starting another, so
                // only one timer runs at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(mTimeLeftInMillis, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();

                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int bar = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(bar);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends the same way as the first timer, except that no whistle is played.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        //Siguiente Activity
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);

                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        //Pausar Entrenamiento
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pausing only sets the flag; the timer object is kept until continuar replaces
                // it.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Ir al ejercicio anterior.
        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // isCanceled is set as well, so the timer cancels on its next tick while the
                // activity is finishing.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                // finish() closes only this screen, unlike the finishAffinity used when the
                // countdown ends.
                finish();
            }
        });

        //Ir al siguiente ejercicio.
        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Skipping forward opens the same next screen that a finished countdown would.
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, whether or not isPaused is set;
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
        // Back never closes the screen directly because super is not called; it opens the close
        // dialog and pauses instead.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a dialog from its constructor; both the close button and back create it,
     * and no reference to it is kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            // eliminar title
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cancelable, so tapping outside the dialog or pressing back dismisses it just as the
            // close and continue buttons do, and the countdown stays paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Inflate y crear el cuadro de dialogo
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            //Cerrar el dialogo
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //Salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer as cancelled before leaving, then replaces this screen with
                    // the workout's activity.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),
                            Clase10ActivityEntreno1.class));
                }
            });

            //Continuar Entrenamiento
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

        // Builds an ad request marked for a test device and loads it into the bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so load and close events trigger nothing.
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
        // The null checks guard these lifecycle forwards; the banner is assigned in onCreate.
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
