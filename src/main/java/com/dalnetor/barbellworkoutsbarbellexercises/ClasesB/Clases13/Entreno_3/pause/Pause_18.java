/*
 * Runs the one-minute rest screen shown before exercise 18 of this workout: it loads the
 * exercise's GIF from assets, shows a countdown with a progress bar, and moves on to
 * MainActivity18 when the time runs out. A shared pair of flags, isPaused and isCanceled, is set
 * by the click handlers and read on every timer tick, so the running timer cancels itself at its
 * next tick. The continue button then starts a fresh timer from timeRemaining, the value saved at
 * the last running tick. The skip buttons, the close dialog and the back key all set those flags
 * before they leave or pause the screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Plays the exercise GIF; the lifecycle methods and every pause or resume action start and
     * stop its animation.
     */
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    /**
     * The exercise's title, description, GIF asset name and video id are used for the on-screen
     * title, the detail screen extras and the spoken announcement.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * The rest length in seconds. It is also the divisor base that scales the remaining
     * milliseconds to a progress value.
     */
    private int duration;

    /**
     * Set by pause, info, share, close, back and skip. When a running timer's tick sees either
     * flag, it cancels that timer instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left, either through skip or exit, so the old timer stops and
     * cannot finish and launch MainActivity18 later.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that ran while neither flag was set. The continue button
     * resumes from this value. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Holds the "pito" (whistle) and "voz" (voice) switches. Both are read with a default of true,
     * so sound and speech are on when the user never set them.
     */
    private SharedPreferences sharedPref;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * The name spoken when stepping back to the previous exercise. It is read from the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_7);


        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try
        {
            // The GIF is read into memory as a byte array because GifImageView takes raw bytes. If
            // the asset cannot be opened, the IOException is swallowed and the view simply shows
            // no animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ignored)
        {

        }

        ImageView iconoEjercicio = (ImageView) findViewById(R.id.ejer18);
        iconoEjercicio.setImageResource(R.drawable.ic_ejercicios);
        // Tints the exercise icon red by drawing the color only where the icon's pixels are.
        iconoEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final copies are taken so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                // Opens the detail screen with the extras keys "titulo", "desc", "gif" and
                // "video". The countdown is left paused until the user presses continue.
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                Pause_18.this.startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The string parses to 60, so the rest lasts 60 seconds.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated half a turn so that it drains in the opposite direction as progress
        // falls toward 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);


        ttsManager = new TTSManager();
        ttsManager.init(this);
        // The product is computed in int and then widened: 60 * 1000 gives 60000 ms.
        long l = duration * 1000;


        ImageView buttonInfoClases;
        buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno3(Pause_18.this);
            }
        });




        // Ticks every 100 ms. Each tick that runs while not paused or canceled updates the text,
        // the bar and timeRemaining. Any other tick cancels this timer.
        countDownTimer = new CountDownTimer(l, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Shows whole seconds, truncated; for example, 59950 ms left shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining time onto 0 to 100. With duration 60 the divisor is 600,
                    // so 60000 ms gives 100 and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;


                } else {
                    cancel();

                }
            }

            public void onFinish() {
                // When the rest ends, it whistles and announces the next exercise, each according
                // to its preference. It then opens MainActivity18 without a transition animation.
                // finishAffinity closes this activity together with those below it in the same
                // affinity.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext()

                    );
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_18.this.ejercicioName;

                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();



        ImageView buttonClose;
        buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The constructor builds and shows the dialog itself, so the returned object is
                // not needed.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_18.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a plain-text share intent whose text is the store page address for this
                // app's package id. A chooser titled "Share with" is shown, and the countdown is
                // paused meanwhile.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));


            }
        });



        ImageView got_it = (ImageView) findViewById(R.id.continuar);
        got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resumes after a pause: it announces the resume if voice is on, restarts the GIF,
                // clears both flags and replaces the timer.
                if(sharedPref.getBoolean("voz", true)) {
                    String aText = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(aText);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;

                // Replacement timer that resumes the countdown from the time saved at the last
                // running tick. The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The same 0 to 100 mapping is used as in the first timer, so the bar
                            // continues from where it stopped.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The replacement timer's finish announces the next exercise if voice is
                        // on and moves to MainActivity18. This finish path has no whistle.
                        String ejercicioName = Pause_18.this.ejercicioName;


                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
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


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Pausing only sets the flag. The timer itself is cancelled on its next tick, at
                // most 100 ms later, and timeRemaining keeps the last running value for continue.
                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String aText = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(aText);
                }


            }
        });



        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Setting both flags stops the timer on its next tick, so it cannot also launch
                // MainActivity18 after this screen has moved to the previous exercise.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_18.this.ejercicio0Name;

                    ttsManager.initQueue(ejercicioName);
                }

                Intent intent = new Intent(Pause_18.this, MainActivity17.class);

                startActivity(intent);
                overridePendingTransition(0, 0);

                // It uses finish rather than finishAffinity, so only this screen is closed when
                // stepping back.
                finish();

            }
        });


        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Skips the rest of the pause and goes straight to MainActivity18. The flags stop
                // the pending timer from launching it a second time.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_18.this.ejercicioName;

                    ttsManager.initQueue(ejercicioName);
                }

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);

                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();


            }
        });


    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The animation restarts whenever the activity becomes visible again, even if the
        // countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly. It pauses and
        // asks through the dialog instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    private void setUpBottomBanner(){
        // Builds the banner request with DEVICE_ID registered as a test device, then loads it into
        // the bottom AdView. The attached listener's callbacks are empty.
        AdRequest bottomBannerRequest = new AdRequest.Builder().addTestDevice(Pause_18.DEVICE_ID).build();
        mBottomBanner.loadAd(bottomBannerRequest);

        mBottomBanner.setAdListener(new AdListener(){
            public void onAdLoaded(){
            }

            @Override
            public void onAdClosed(){
            }
        });
    }
    /**
     * A confirmation dialog with a transparent background and no title. Its close and continue
     * buttons only dismiss it, leaving the countdown paused until the continue button on the
     * screen is pressed.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
                    // Exiting sets isCanceled so that the stopped timer stays stopped. It then
                    // closes this screen and opens the workout's Clase13ActivityEntreno3 screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno3.class));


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
    @Override
    public void onResume()
    {
        super.onResume();
        // The banner's own pause, resume and destroy calls are tied to the activity lifecycle. The
        // null check guards the case where the view was not found.
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }


}
