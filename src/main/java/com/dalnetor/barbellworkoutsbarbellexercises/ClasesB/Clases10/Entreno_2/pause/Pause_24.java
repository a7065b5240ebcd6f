/*
 * Runs one timed rest screen in a guided barbell workout: it shows the next exercise's title,
 * looping GIF and description link, then counts down 60 seconds before opening that exercise's
 * screen. The countdown is a helper timer that ticks every 100 ms and updates a number and a
 * rotated progress bar, sharing the isPaused, isCanceled and timeRemaining fields with every
 * button handler. Pause, info, share and close buttons only raise isPaused, and the timer cancels
 * itself on its next tick; the continue button builds a fresh timer from the last saved
 * timeRemaining. The arrows, the exit dialog and the timer's finish all leave this screen for a
 * neighbouring workout screen, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * Default preferences, read for the "pito" (whistle) and "voz" (voice) switches; both default
     * to true when unset.
     */
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it also scales the progress value in each onTick.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that must halt the countdown; the running timer sees it on its next
     * tick and cancels itself, so stopping lags by up to one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen, so a timer still ticking cancels itself instead of
     * carrying on; the continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran; the continue button restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is live, either the first one or the one last built by the continue
     * button, so that button can cancel it before replacing it.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;

    /**
     * Spoken when the back arrow is pressed; here it is loaded from the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Title, description, asset GIF name and video id of the upcoming exercise; they feed the
        // header, the detail screen and the spoken cue at the end.
        ejercicio0Name = getResources().getString(R.string.barra_m3_25);
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";

        //estableciendo titulo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        // estableciendo gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read fully into memory and handed to the view as bytes; a failed asset read
        // is swallowed, so the screen still opens, just without animation.
        try {

            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // estableciendo numero de ejercicio
        ImageView numero = (ImageView) findViewById(R.id.ejer24);
        numero.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints the exercise icon with the red colour resource while keeping its shape.
        numero.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        // estableciendo imagen de icono
        ImageView icono = (ImageView) findViewById(R.id.image);
        icono.setImageResource(R.drawable.clases_b_10);



        // linea de informacion del ejercicio
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and pauses the countdown, which stays halted on
        // return until the continue button is tapped.
        info.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        gifImageView.stopAnimation();
                        isPaused = true;

                        Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titulo1);
                        intent.putExtra("desc", desc1);
                        intent.putExtra("gif", gif1);
                        intent.putExtra("video", video1);
                        startActivity(intent);
                    }
                });


        //Banner------------------------------------------------------------------------------------
        mBottomBanner  = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner field must be assigned before setUpBottomBanner, which loads an ad into it.
        setUpBottomBanner();



        // preparate-----------------------------------------------------------------------------
        TextView preparate = (TextView) findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);


        // pito  cronometro  voz  --------------------------------------------------------------------
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 60 seconds; parsing the literal yields the same int.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain in the opposite direction as the progress
        // falls.
        progressBar.setRotation(180);  //rotando cronometro


        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 seconds becomes 60000 ms, the first timer's start value.
        long millisInFuture = duration * 1000;


        //info boton de comenzar
        ImageView info_comenzar = (ImageView) findViewById(R.id.buttonInfoClases);
        // Opens the routine info dialog, pausing the GIF and countdown first.
        info_comenzar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        gifImageView.stopAnimation();
                        isPaused = true;

                        new DialogInfoClase10Entreno2(Pause_24.this);

                    }
                });



        // comienza el evento cronometro-----------------------------------------------------------
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, 100) {

            // Each tick either cancels the timer, when a handler has asked it to stop, or
            // refreshes the display and saves the time left.
            public void onTick(long millisUntilFinished) {


                // Cancelling here, not in the handlers, is what stops the countdown; timeRemaining
                // keeps the value of the previous tick.
                if (isPaused || isCanceled) {
                    cancel();

                } else {


                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 maps the time left onto 0..100: 60000 / 600 = 100 at
                    // the start, 30000 / 600 = 50 halfway, 0 at the end.
                    int mProgress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(mProgress);
                    // Saved so the continue button can resume from here, e.g. 42300 ms left
                    // restarts a 42300 ms timer.
                    timeRemaining = millisUntilFinished;

                }

            }

            // At natural expiry the whistle and the spoken exercise name play if enabled, then the
            // screen for that exercise is opened.
            public void onFinish() {


                // Only this first timer plays the whistle; the resumed timer's onFinish speaks the
                // name only.
                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)){

                    final String ejercicio1 = ejercicioName;
                    ttsManager.initQueue(ejercicio1);

                }


                // Zeroes the bar, since the last tick can leave it a few units above zero.
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                Pause_24.this.overridePendingTransition(0, 0);
                // finishAffinity, rather than finish, closes this activity and every activity
                // below it in the same task, leaving the next exercise screen alone.
                finishAffinity();

            }

        }.start();



        //close ----------------------------------------------------------------------------------
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog is shown from its constructor; the countdown stops on the
                        // next tick and stays stopped if the dialog is dismissed.
                        new DialogCerrarRutina(Pause_24.this);

                        gifImageView.stopAnimation();
                        isPaused = true;

                    }
                });


        //share -------------------------------------------------------------------------------------
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Plain-text share of a fixed store link through the system chooser,
                        // pausing the countdown first.
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(intent, "Share with"));
                    }
                });


        //continuar---------------------------------------------------------------------------------
        ImageView Onclickcontinuar = (ImageView) findViewById(R.id.continuar);
        Onclickcontinuar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Speaks the "continue" cue before the countdown restarts, if voice is
                        // enabled.
                        if (sharedPref.getBoolean("voz", true)){

                            final String ejercicio1 = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(ejercicio1);

                        }


                        // Both flags must be cleared before the new timer starts, or its first
                        // tick would cancel it straight away.
                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;

                        // Resumes from the last saved tick, not from the full 60 seconds.
                        long millisInFuture = timeRemaining;

                        // Cancels the previous timer first, so a second tap or a timer not yet
                        // halted cannot run beside the new one.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Same tick logic as the first timer; progress still divides by
                        // duration*10, so a timer resumed at 30000 ms shows the bar at 50.
                        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, 100) {

                            public void onTick(long millisUntilFinished) {


                                if (isPaused || isCanceled) {
                                    cancel();

                                } else {


                                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                                    int mProgress = (int) (millisUntilFinished / (duration * 10));
                                    progressBar.setProgress(mProgress);
                                    timeRemaining = millisUntilFinished;

                                }

                            }

                            // Unlike the first timer's finish, no whistle plays here; only the
                            // name is spoken if voice is enabled.
                            public void onFinish() {

                                if (sharedPref.getBoolean("voz", true)) {
                                    final String ejercicio1 = ejercicioName;
                                    ttsManager.initQueue(ejercicio1);
                                }

                                progressBar.setProgress(0);
                                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                                startActivity(intent);
                                Pause_24.this.overridePendingTransition(0, 0);
                                finishAffinity();

                            }

                        }.start();

                    }
                });



        //pausa -------------------------------------------------------------------------------------
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Stops the GIF and flags the pause; the spoken "pause" cue plays if voice
                        // is enabled.
                        gifImageView.stopAnimation();
                        isPaused = true;

                        if (sharedPref.getBoolean("voz", true)){

                            final String ejercicio1 = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(ejercicio1);

                        }

                    }
                });



        //atras -------------------------------------------------------------------------------------
        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both flags are raised so the timer cancels itself on its next tick while
                        // this activity finishes.
                        isPaused = true;
                        isCanceled = true;


                        if (sharedPref.getBoolean("voz", true)){

                            final String ejercicio1 = ejercicio0Name;
                            ttsManager.initQueue(ejercicio1);

                        }

                        // Goes back to the previous exercise's screen; finish() closes only this
                        // rest screen.
                        Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                        startActivity(intent);
                        Pause_24.this.overridePendingTransition(0, 0);
                        finish();
                    }
                });


        //adelante -------------------------------------------------------------------------------------
        ImageView adelante = (ImageView) findViewById(R.id.right);
        adelante.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Skips the rest: raising both flags halts the timer so its onFinish
                        // cannot open the next screen a second time.
                        isPaused = true;
                        isCanceled = true;

                        if (sharedPref.getBoolean("voz", true)){

                            final String ejercicio1 = ejercicioName;
                            ttsManager.initQueue(ejercicio1);

                        }

                        // Opens the same screen the countdown would have opened at expiry.
                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        Pause_24.this.overridePendingTransition(0, 0);
                        finish();

                    }
                });




    }



    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again; the countdown is not
        // restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is not visible; the timer state is left unchanged.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back press does not leave directly; it shows the exit dialog and pauses the countdown,
        // the same as the close button.
        new DialogCerrarRutina(Pause_24.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Inner class so its buttons can set isCanceled and finish the enclosing activity.
     */
    private class DialogCerrarRutina {

        /**
         * Builds and shows a borderless, transparent-background dialog with close, exit and
         * continue buttons.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or back also dismisses it, with the countdown still
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Dismissing only hides the dialog; the countdown stays halted until the continue
            // button on the screen is used.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the timer as cancelled before finishing, so it cannot open the next
                    // exercise after the user leaves for the workout screen.
                    isCanceled = true;
                    Pause_24.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno2.class));
                }
            });

            // Closes the dialog like the close icon; it does not resume the countdown.
            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Requests an ad for the bottom banner and attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device with the ads library.
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);


        // The listener is attached after loadAd is called; onAdLoaded and onAdClosed have empty
        // bodies.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdClosed() {

            }
        });
    }


    // Called when leaving the activity
    @Override
    public void onPause() {
        super.onPause();

        // Pauses the banner while the activity is in the background; the null check guards against
        // it not being set.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();

        // Resumes the banner that onPause paused.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
