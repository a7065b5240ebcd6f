/*
 * Shows a one-minute countdown before a barbell exercise, with the exercise name, an animated GIF
 * from assets and a banner ad on screen, and counts 60 s down on a text view and a progress bar.
 * The shared flags isPaused and isCanceled are checked by the running timer on each tick, and the
 * timer cancels itself when either is set. timeRemaining keeps the last ticked value, so the
 * continue button can build a new timer from that point. When a countdown finishes, the exercise
 * name is spoken if the "voz" preference allows and MainActivity24 is started. The arrow, info,
 * share, close and back controls all pause the countdown before they open or leave for another
 * screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * GIF view shared by onCreate, the listeners and onStart/onStop, which start and stop its
     * animation.
     */
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; each tick also uses it as the divisor for the progress value.
     */
    private int duration;

    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;


    private TTSManager ttsManager = null;

    /**
     * Default shared preferences, read at each cue for the "pito" and "voz" switches, each treated
     * as true when unset.
     */
    private SharedPreferences sharedPref;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Spoken by the left arrow; it is set from the same string resource as ejercicioName.
     */
    String ejercicio0Name;

    private TextView textView;

    /**
     * Set by every control that halts the countdown, and the next tick sees it and cancels the
     * timer. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through an arrow or the exit button of the close dialog; it also stops the
     * timer at its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last live tick, starting at 0. The continue button starts its new
     * timer from this value: if paused with 42350 ms left, the new timer runs for 42350 ms.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new timer on each press of the continue button.
     */
    private CountDownTimer countDownTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Se crean los Strings con el nombre del ejercicio, descripcion, el gif y el video del mismo
        ejercicio0Name = getResources().getString(R.string.barra_m3_6);
        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif"; //Nombre del GIF
        ejercicioVideo = "NIODZmelDQI"; //Nombre del VIDEO


        //Codigo para que se muestre el nombre del ejercicio
        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);


        //Codigo para que se reproduzca el GIF del ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory for the GIF view; an IOException is caught and
            // ignored, so the screen goes on without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }


        //Codigo para que se ponga el icono de ejercicio
        ImageView imageViewLogo = (ImageView) findViewById(R.id.ejer24);
        imageViewLogo.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape, filled with colorRojo.
        imageViewLogo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        //Codigo para que se ponga la imagen de la clase
        ImageView imageView1 = (ImageView) findViewById(R.id.image);
        imageView1.setImageResource(R.drawable.clases_b_12);


        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Boton Info que abre el detalle del ejercicio
        final LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.info);
        layoutInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stopping the GIF and setting isPaused before leaving makes the countdown cancel
                // at its next tick; it restarts only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }

        });

        /* CODIGO PARA BANNER PUBLICITARIO  */

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner view must be looked up before this call, which loads an ad into it.
        setUpBottomBanner();



        //Textos que salen debajo del reloj
        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        // Declaracion del Reloj
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_24.this);
        // Parses a fixed "60", so the countdown lasts 60 seconds.
        duration = Integer.parseInt("60");// Tiempo del Reloj

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar shrinks toward the other end as the value falls.
        progressBar.setRotation(180f);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, computed as an int and widened to long.
        long durationInMillis = duration * 1000;

        //Boton info
        ImageView imageViewInfoClase12 = (ImageView) findViewById(R.id.buttonInfoClases);
        imageViewInfoClase12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its constructor; closing it does not restart the
                // countdown.
                new DialogInfoClase12Entreno3(Pause_24.this);
            }
        });

        // Started at once with a 100 ms tick interval; the continue button's timer repeats the
        // same tick logic.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {

            public void onTick(long millisUntilFinished) {

                // Pausing works by cancelling from inside the tick, so timeRemaining keeps the
                // value from the previous live tick.
                if (isPaused || isCanceled) {
                    //cancel timer
                    cancel();
                } else {

                    // Whole seconds, truncated: 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Maps the remaining time to 0 to 100 as millis / (60 * 10): 60000 gives 100,
                    // 30000 gives 50, 599 gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                }

            }

            @Override
            public void onFinish() {

                // Whistle only when "pito" is on or unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String sTextToSpeak = ejercicioName;
                    ttsManager.initQueue(sTextToSpeak);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so going back from MainActivity24 does not land here; the transition
                // override above removes the switch animation.
                finishAffinity();

            }

        }.start();

        final ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers exit or stay, and the countdown is paused either way until
                // continue is pressed.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView imageViewShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sends a fixed store link as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Spoken resume cue, given before the timer restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String sTextToSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sTextToSpeak);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Shadows the outer durationInMillis, so the countdown resumes from the last
                // ticked remaining time instead of the full minute.
                long durationInMillis = timeRemaining;

                // Cancels any running timer first, so a press while already counting does not
                // leave two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationInMillis, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            //cancel timer
                            cancel();
                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Still divides by the full duration, so the bar continues from where
                            // it stopped instead of refilling.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }

                    }

                    @Override
                    public void onFinish() {

                        // Unlike the first timer's finish, only the "voz" cue is given here.
                        if (sharedPref.getBoolean("voz", true)) {
                            String sTextToSpeak = ejercicioName;
                            ttsManager.initQueue(sTextToSpeak);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }

                }.start();

            }

        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only sets the flag; the tick handler performs the cancel.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sTextToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sTextToSpeak);
                }
            }

        });

        //Flecha izquierda
        ImageView imageViewLeft = (ImageView) findViewById(R.id.left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer cancels at its next tick even before finish
                // takes effect.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sTextToSpeak = ejercicio0Name;
                    ttsManager.initQueue(sTextToSpeak);
                }

                // Opens MainActivity23; finish() closes only this activity, unlike the
                // finishAffinity used on timeout.
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //Flecha Derecha
        ImageView imageViewRight = (ImageView) findViewById(R.id.right);
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sTextToSpeak = ejercicioName;
                    ttsManager.initQueue(sTextToSpeak);
                }

                // Skips the rest of the countdown and opens MainActivity24, the same target the
                // timer opens when it finishes.
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart and onStop drive only the GIF; the countdown state is not touched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the close dialog instead of leaving, and pauses the countdown.
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //codigo banner publicitario
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad events cause no action.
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
        // Forwards the activity lifecycle to the ad view; onPause and onDestroy do the same below.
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


    /**
     * Builds and shows a title-less dialog from its constructor, and the caller keeps no reference
     * to it. The close icon and the continue button only dismiss it; the exit button ends this
     * screen and opens Clase12ActivityEntreno3.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses it like the close icon.
            dialog.setCancelable(true);
            // Transparent window background so only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView imageViewCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            imageViewCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled makes any tick that still runs cancel the timer while
                    // this activity finishes.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno3.class));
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

}
