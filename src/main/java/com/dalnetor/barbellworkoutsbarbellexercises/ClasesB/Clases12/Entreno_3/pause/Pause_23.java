/*
 * Runs a fixed 60-second countdown screen for one barbell exercise, showing its title, an animated
 * GIF loaded from the app assets, a countdown number and a progress bar, and then opens
 * MainActivity23. The button listeners and the timers share the isPaused, isCanceled and
 * timeRemaining fields: buttons only set the flags, and the ticking timer reads them and cancels
 * itself. Continue builds a fresh timer from the last remembered remaining time. Previous and next
 * buttons jump straight to the neighbouring screens, and the inner close dialog can leave the
 * routine for Clase12ActivityEntreno3.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it sets the timer length and is also the divisor that turns
     * remaining milliseconds into progress.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that should halt the countdown; the timer sees it on its next tick and
     * cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running cancels itself instead of later
     * opening MainActivity23.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by a tick, in milliseconds; Continue restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same string resource, so the previous and next buttons announce the
        // same text.
        ejercicio0Name = getResources().getString(R.string.barra_m3_6);
        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);

        try
        {
            // Reads the whole GIF asset into memory, because the GIF view is fed raw bytes rather
            // than a file path.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch(IOException ex)
        {
        }

        ImageView texto = (ImageView)findViewById(R.id.ejer23);
        texto.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints only the drawn pixels of the icon, keeping its shape with the red colour.
        texto.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imagenFondo = (ImageView)findViewById(R.id.image);
        imagenFondo.setImageResource(R.drawable.clases_b_12);

        // Final copies are needed because the anonymous click listener below can only capture
        // final locals.
        final String titulo_ = ejercicioName;
        final String desc_ = ejercicioDesc;
        final String gif_ = ejercicioGif;
        final String video_ = ejercicioVideo;

        //Mostrar información de rutina
        LinearLayout buttoninfo = (LinearLayout) findViewById(R.id.info);
        buttoninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the pause flag before leaving for the detail screen. onStart restarts the
                // GIF on return, but the countdown stays stopped until Continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_);
                intent.putExtra("desc", desc_);
                intent.putExtra("gif", gif_);
                intent.putExtra("video", video_);
                startActivity(intent);

            }
        });


        // Find AdView in the inflated XML.
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);

        // Start loading the ad in the background.
        setUpBottomBanner();

        TextView pausa = (TextView)findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        // The duration is always 60 seconds here, so durationMillis below is 60 * 1000 = 60000.
        // The int product fits easily before it is widened to long.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as the value falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        ttsManager =new TTSManager();
        ttsManager.init(this);

        long durationMillis = duration * 1000;



        //MOSTRAR DIALOGO
        ImageView ayuda = (ImageView)findViewById(R.id.buttonInfoClases);
        ayuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno3(Pause_23.this);

            }
        });


        // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division floors the seconds, so 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Maps remaining time onto a 0–100 scale by dividing by duration * 10 = 600.
                    // For example, 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int time = (int)(millisUntilFinished/(duration*10));
                    progressBar.setProgress(time);

                    timeRemaining = millisUntilFinished;
                }
                else {
                    // Once paused or cancelled, this timer stops for good; timeRemaining keeps the
                    // value of the last normal tick.
                    cancel();

                }

            }

            @Override
            public void onFinish() {

                // Both the "pito" and "voz" settings default to true when they were never saved,
                // so the whistle and the voice play by default.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String individualText = ejercicioName;
                    ttsManager.initQueue(individualText);
                }
                progressBar.setProgress(0);
                Intent i = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so Back
                // from MainActivity23 does not return through earlier screens.
                finishAffinity();

            }

        }.start();

        //Cerrar rutina
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog by itself, so the returned object is
                // not used further.
                DialogCerrarRutina dialogF = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //Compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the app's store address, offered through the system chooser.
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Continuar
        ImageView play = (ImageView)findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String individualText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(individualText);
                }

                gifImageView.startAnimation();

                // Clearing both flags before the new timer starts lets its ticks update the UI at
                // once.
                isPaused = false;
                isCanceled = false;

                // A new timer is started on every Continue, since the old one cancelled itself on
                // pause. Any timer still running is cancelled first, so only one runs.
                long remainingMillis = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The countdown restarts from the remembered time, but progress still divides by
                // the full duration, so the bar resumes where it stopped. For example, 30000 ms
                // left gives 50 again.
                countDownTimer = new CountDownTimer(remainingMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int time = (int)(millisUntilFinished/(duration*10));
                            progressBar.setProgress(time);

                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            cancel();

                        }

                    }

                    @Override
                    public void onFinish() {


                        if (sharedPref.getBoolean("voz", true)) {
                            String individualText = ejercicioName;
                            ttsManager.initQueue(individualText);
                        }

                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }

                }.start();

            }
        });


        //Pausar
        ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only the flag changes here; the running timer notices it on its next tick and
                // cancels, leaving timeRemaining at that tick's value.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String individualText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(individualText);
                }

            }
        });

        //IR EJERCICIO ANTERIOR
        ImageView izquierda = (ImageView)findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Setting both flags makes the old timer cancel on its next tick after this screen
                // has finished.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String individualText = ejercicio0Name;
                    ttsManager.initQueue(individualText);
                }

                Intent i = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this screen closes before
                // MainActivity22 opens.
                finish();
            }
        });

        //IR EJERCICIO SIGUIENTE
        ImageView next = (ImageView)findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Same as the previous button, but it opens MainActivity23, the screen the
                // countdown would reach by itself.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String individualText = ejercicioName;
                    ttsManager.initQueue(individualText);
                }
                Intent i = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });



    }

    /**
     * The GIF runs only while the activity is visible, starting in onStart and stopping in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Animate when activity starts.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves directly; it pauses the countdown and asks
        // through the close dialog instead.
        DialogCerrarRutina dialogB = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }




    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading the banner.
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
    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // The banner's pause, resume and destroy are forwarded from the activity lifecycle. The
        // null checks cover a layout that lacks the banner view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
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
            mBottomBanner.destroy();
        }
    }



    /**
     * Inner (non-static) class, so its buttons can set the activity's isCanceled and call finish
     * and startActivity directly.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialogC = new Dialog(context);
            dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogC.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialogC.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogC.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar1 = (ImageView)dialogC.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialogC.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialogC.findViewById(R.id.buttonContinuar);

            cerrar1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused true, so the countdown stays stopped until the
                    // Continue button on the screen is pressed.
                    dialogC.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancels the countdown so it cannot open MainActivity23 after leaving. finish
                    // only schedules closing, so the startActivity call below still runs from this
                    // context.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno3.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Like the close icon, this only hides the dialog; it does not resume the
                    // timer or the GIF.
                    dialogC.dismiss();

                }
            });
            dialogC.show();

        }

    }

}
