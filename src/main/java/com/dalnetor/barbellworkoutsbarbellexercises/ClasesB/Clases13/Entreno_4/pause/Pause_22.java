/*
 * Runs a 60-second rest countdown, showing a title and a looping GIF loaded from assets while a
 * text timer counts down and a progress bar drains. onCreate wires every control and starts the
 * first timer. The timers, the click handlers and the close dialog share isPaused, isCanceled and
 * timeRemaining, so any handler that sets a flag makes the running timer cancel itself on its next
 * tick. Pressing continue builds a new timer from timeRemaining. When a timer finishes it opens
 * MainActivity22 and calls finishAffinity, while the arrow buttons jump straight to MainActivity21
 * or MainActivity22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Used as the screen title and spoken when a timer finishes or the forward arrow is pressed.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * Spoken only by the back arrow before it opens MainActivity21.
     */
    String ejercicio0Name;
    String ejercicioVideo;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * Whole seconds of the pause, used to build the first timer and as the divisor that scales
     * every tick to a progress value.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Set by any handler that stops the countdown; onTick checks it and cancels the timer, and
     * only the continue button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a still-running timer stops on its next tick instead
     * of carrying on.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick, kept so the continue button can rebuild a timer from
     * where the count stopped.
     */
    private long timeRemaining = 0;
    /**
     * The current timer; the continue button cancels it and replaces it with a new one.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // Nombre Ejercicios
        ejercicio0Name =getResources().getString(R.string.barra_m6_10);
        ejercicioName =getResources().getString(R.string.barra_m6_8);

        // Final locals so the anonymous info listener can capture the values it puts into the
        // detail intent.
        final String titulo = ejercicioName;
        ejercicioDesc =getResources().getString(R.string.Desc_barra_m6_8);
        final String desc = ejercicioDesc;

        ejercicioGif ="barra_m6_8.gif";
        final String gif = ejercicioGif;

        ejercicioVideo ="w8tq3-9aLWc";
        final String video = ejercicioVideo;




        // Poner Gif en activity
        gifImageView =  findViewById(R.id.gifImageView);

        // If the asset cannot be opened, the IOException is swallowed and the view is left without
        // GIF bytes.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ignored) {
        }


        // Poner Titulo en el action menu bar
        TextView textViewTitulo = findViewById(R.id.titulo);
        textViewTitulo.setText(titulo);

        // Poner imagen de icono lista ejercicios en el TOOL BAR
        ImageView imageList = findViewById(R.id.ejer22);
        imageList.setImageResource(R.drawable.ic_ejercicios);
        imageList.setColorFilter(ContextCompat.getColor(
                getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Poner foto degradada de fondo en el TOOL BAR
        ImageView imageDegradada = findViewById(R.id.image);
        imageDegradada.setImageResource(R.drawable.clases_b_13);

        // Layout Info
        LinearLayout layoutInfo = findViewById(R.id.info);
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent intentDetail = new Intent(Pause_22.this, DetailActivityClases.class);
                intentDetail.putExtra("titulo",titulo);
                intentDetail.putExtra("desc", desc);
                intentDetail.putExtra("gif", gif);
                intentDetail.putExtra("video", video);
                startActivity(intentDetail);
            }
        });



        // ANUNCIOS
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // TIMER

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed pause duration in seconds.
        String seconds = "60";
        // Parses the fixed text, so duration becomes 60.
        duration = Integer.parseInt(seconds);

        // Get progress bar ready for display
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the filled part sits at the opposite end from the default.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Setup text-to-speech for voice commands.

        ttsManager = new TTSManager();

        ttsManager.init(this);

        // Computed in int arithmetic and then widened: 60 * 1000 gives 60000, well inside the int
        // range.
        long durationMilli = duration * 1000;

        // ImageView Info, al hacer click se muestra un cuadro de informacion
        ImageView imageInfo = findViewById(R.id.buttonInfoClases);
        // Shows the info dialog and raises isPaused, so the countdown halts until continue is
        // pressed.
        imageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno4(Pause_22.this);

            }
        });

        // The first timer, built from the full duration and started as soon as onCreate reaches
        // this point.
        countDownTimer = new CountDownTimer(durationMilli, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Desvincula el timer si se cancela la pausa del entreno.
                if (isPaused || isCanceled) {
                    cancel();
                }
                else {
                    // If the pause is not canceled, run the timer animation and update textView
                    // for seconds.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int nii;
                    // Scales the remaining time to a 0-100 value: with duration 60 the divisor is
                    // 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    nii = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(nii);
                    // Only updated while running, so after a pause it holds the value from the
                    // last tick before the cancel.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays unless the pito preference has been stored as false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioSigName = ejercicioName;
                    ttsManager.initQueue(ejercicioSigName);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Ends this activity together with the activities below it that share its
                // affinity, so back from MainActivity22 does not return to this pause.
                finishAffinity();
            }
                    }.
                            start();

        //CERRAR RUTINA
        ImageView imageClose = findViewById(R.id.buttonClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog shows itself from its constructor, so the reference is never used.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // SHARE APP
        ImageView imageShare = findViewById(R.id.buttonShare);
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView imageviewContinuar = findViewById(R.id.continuar);
        // Resumes a paused countdown by announcing the resume phrase and starting a new timer from
        // the saved remaining time.
        imageviewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioSigName = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejercicioSigName);
                }

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags are cleared before the new timer starts; otherwise its first onTick
                // would cancel it at once.
                isCanceled = false;

                // Copied before the old timer is cancelled, because a late tick from that timer
                // could still write timeRemaining.
                long remaining = timeRemaining;

                // A fresh timer replaces the cancelled one. The previous timer is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same progress formula with the original duration, so the bar picks up
                // at the same point: 24000 ms left gives 24000 / 600 = 40.
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int nii;
                            nii = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(nii);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioSigName = ejercicioName;
                            ttsManager.initQueue(ejercicioSigName);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pausing only raises the flag; the timer stops on its next tick, and timeRemaining keeps
        // the value from the tick before.
        ImageView imageviewPause = findViewById(R.id.pausa);
        imageviewPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioSigName = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejercicioSigName);

                }

            }
        });

        // Back ejercicio
        ImageView imageViewLeft = findViewById(R.id.left);
        // Both flags are set so the timer cancels itself on its next tick rather than finishing
        // after this screen has been left.
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioSigName = ejercicio0Name;
                    ttsManager.initQueue(ejercicioSigName);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this activity is removed from
                // the stack.
                finish();
            }
        });


        // Forward ejercicio
        ImageView imageViewRight = findViewById(R.id.right);
        // Skips the rest of the pause and goes straight to MainActivity22, announcing the same
        // title a finished timer would.
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioSigName = ejercicioName;
                    ttsManager.initQueue(ejercicioSigName);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    //STOP GIF CUANDO LA ACTIVITY NO ESTA VISIBLE
    @Override
    protected void onStart() {
        // Restarts the GIF each time the activity becomes visible, whether or not the countdown is
        // paused.
        super.onStart();
        gifImageView.startAnimation();
    }
    @Override
    protected  void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    // AL APRETAR BACK
    @Override
    public void onBackPressed() {

        // super is not called, so back never leaves the screen directly; it opens the close dialog
        // and halts the countdown instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }



    //CUADRO CERRAR RUTINA
    private class DialogCerrarRutina {
        /**
         * Builds and shows the confirmation dialog in one step; creating an instance is all a
         * caller needs to do.
         */
        private DialogCerrarRutina(Context context){
            final Dialog dialog;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Lets the back key dismiss the dialog without choosing either button.
            dialog.setCancelable(true);
            // A transparent window background lets the shape of the dialog's own layout show
            // through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar =  dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir =  dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar =  dialog.findViewById(R.id.buttonContinuar);

            // Dismissing leaves isPaused true, so the countdown stays stopped until the continue
            // button on the screen is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set before leaving, so any timer still running cancels itself
                    // on its next tick.
                    isCanceled = true;
                    finish();
                    // Opens Clase13ActivityEntreno4 after finish has been called on this activity.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno4.class));
                }

            });

            // boton CONTINUAR
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }


    // BANNER DE ANUNCIOS
    private void setUpBottomBanner() {
        // The request registers the DEVICE_ID constant as a test device before loading the ad into
        // the bottom banner.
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
        // Passes each lifecycle stage on to the banner, so it is resumed, paused and destroyed
        // along with the activity.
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
