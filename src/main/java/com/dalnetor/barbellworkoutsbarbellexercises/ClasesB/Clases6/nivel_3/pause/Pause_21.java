/*
 * Shows a ten-second rest screen before a barbell exercise in a giant set. It sets the title, an
 * animated GIF from assets and an info link, then runs a countdown that drives a text view and an
 * inverted progress bar. Timer state lives in the isPaused, isCanceled and timeRemaining fields,
 * which the button handlers and both timer instances read or write. Pausing only sets a flag, the
 * running timer's next tick cancels itself, and continuar rebuilds a new timer from timeRemaining.
 * When a timer finishes, the screen speaks the exercise name if enabled and opens MainActivity21;
 * the arrow buttons jump to MainActivity20 or MainActivity21, and a nested dialog opened by the
 * close button or back lets the user leave to Clase6ActivityNivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity{

    /**
     * Used only by the left arrow, which speaks it before moving back; ejercicioName is what the
     * title shows and what the detail screen receives.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name, loaded into the GIF view here and also passed to the detail screen.
     */
    String ejercicioGif;
    String ejercicioVideo;
    //texto a voz
    private TTSManager ttsManager = null;
    // sirve para pausar timer
    private boolean isPaused = false;
    // sirve para cancelar timer
    private boolean isCanceled = false;
    // sirve para almacenar tiempo restante
    private long timeRemaining = 0;
    /**
     * Replaced by continuar with a new instance built from timeRemaining, so it always refers to
     * the most recently started timer.
     */
    private CountDownTimer mCountDownTimer;
    // sirve para poner imagen gif
    private GifImageView gifImageView;
    //declara la publicidad de banner inferior
    private AdView mBottomBanner;
    /**
     * Registered as a test device on the banner request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    //barra de progreso y su duracion
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; the tick handlers divide milliseconds by duration * 10, so the
     * progress value runs from 100 at the start down to 0 at the end.
     */
    private int duration;
    //el texto dentro de la barra de progreso
    private TextView textView;
    //sharedprefs
    private SharedPreferences sharedPref;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so turning the device does not trigger the recreation that would
        // rebuild the timer from ten seconds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);
        ejercicio0Name = getResources().getString(R.string.barra_m9_9);
        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";

        TextView textView2 = (TextView) findViewById(R.id.titulo);
        textView2.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory from assets; on an IOException the view is left
        // without an image and the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView iconEjer = (ImageView) findViewById(R.id.ejer21);
        iconEjer.setImageResource(R.drawable.ic_ejercicios);
        iconEjer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        int imageId = R.drawable.clases_b_06;
        ((ImageView) findViewById(R.id.image)).setImageResource(imageId);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        LinearLayout relInfo = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown by flag only; coming back does not resume
        // it, the user must press continuar.
        relInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });


        //declaring banner adds
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        //setup the bottom banner
        setUpBottomBanner();

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed twice below: once into duration for the progress math and once into
        // millisInFuture1, 10 * 1000 = 10000 ms.
        final String durat = "10";

        duration = Integer.parseInt(durat);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar, whose value counts down from 100, appears mirrored as it
        // empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //pronunciar ejercicio
        ttsManager = new TTSManager();
        // Created once and shared by every spoken prompt on this screen, from both timers and the
        // buttons.
        ttsManager.init(this);

        long millisInFuture1 = Integer.parseInt(durat) * 1000;

        //para saber en que ejerc estamos
        ImageView infoGiantSet = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the giant-set info dialog; like the other overlays, it stops the GIF and pauses
        // the countdown.
        infoGiantSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoGiantSet infoGiantSet = new DialogInfoGiantSet(Pause_21.this);
            }
        });

        // Ticks every 100 ms over the 10000 ms rest.
        mCountDownTimer = new CountDownTimer(millisInFuture1, 100) {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing or canceling elsewhere only flips a flag; the next tick sees it, calls
                // cancel and leaves timeRemaining at the last value recorded, for example 6400 if
                // that was the last tick before the pause.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 9999 ms shows 9 and the final second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 10 the divisor is 100: 7300 ms left gives progress 73.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }


            @Override
            public void onFinish() {
                //pitar
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //pronunciar ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                //cerrar
                progressBar.setProgress(0);
                Intent i = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those beneath it in the task with the
                // same affinity, so back from MainActivity21 does not return here.
                finishAffinity();
            }
        };
        mCountDownTimer.start();


        //close from make a workout
        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Constructing the dialog shows it at once; the reference is not used further.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //share from make a workout
        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share through the system chooser; the countdown stays paused after
                // the chooser closes.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        /**
         * Running timer
         */
        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes from timeRemaining rather than restarting the full ten seconds.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //pronunciar continuar
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts so its first tick is not
                // treated as a pause.
                isPaused = false;
                isCanceled = false;
                // If the timer was never paused, this is the latest tick's value, so pressing
                // continuar while running restarts from almost the same point.
                long millisInFuture = timeRemaining;

                if (mCountDownTimer != null) {
                    // The old timer is canceled so two timers do not tick and navigate at the same
                    // time.
                    mCountDownTimer.cancel();
                }
                // Same tick logic as the first timer; its onFinish speaks the name and navigates
                // but plays no whistle.
                mCountDownTimer = new CountDownTimer(millisInFuture, 100) {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }


                    @Override
                    public void onFinish() {
                        //pronunciar ejercicio
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        //cerrar
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                mCountDownTimer.start();

            }
        });

        /**
         * Pausing timer
         */
        final ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set; the timer keeps running until its next tick sees the flag
                // and cancels itself.
                isPaused = true;

                //pronunciar pausa
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });
        /**
         * revisar ejercicio anterior
         */
        final ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set as well so the next tick of the current timer cancels it
                // instead of recording time after this screen is left.
                isCanceled = true;

                //pronunciar ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    // The left arrow announces the exercise held in ejercicio0Name, matching the
                    // screen it opens.
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent i = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Unlike onFinish, only this activity is finished, so the activities below it stay
                // on the back stack.
                finish();
            }
        });

        /**
         * revisar ejercicio siguiente
         */
        final ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //pronunciar ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    // The right arrow skips the rest and opens the same screen the countdown leads
                    // to.
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent i = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, including after returning from the
        // detail or share screens, even if the countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it opens the leave dialog and pauses the
        // countdown.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * setup bottom banner
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad load and close events trigger no action.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    /**
     * Adds
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep these lifecycle calls from failing if the banner view was not set.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

    /**
     * cuadro cerrar rutina
     */
    @SuppressLint("SetTextI18n")
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog inside the constructor, so creating an instance is enough to
         * display it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back just dismisses it and leaves the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            /**
             * button continue a current workout
             */
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing does not resume the timer; the screen's continuar button does.
                    dialog.dismiss();

                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled makes any pending tick cancel the timer; Clase6ActivityNivel_3
                    // still starts after finish because finish only schedules this activity to
                    // close.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_3.class));

                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same effect as the close icon: the dialog closes and the countdown stays
                    // paused.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }

    }

}
