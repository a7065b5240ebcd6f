/*
 * Runs a 60-second rest countdown before an exercise, showing the coming exercise's title and
 * animated GIF, a banner ad, and pause, continue, skip, share and close controls. A countdown
 * timer ticking every 100 ms updates a seconds label and a progress bar, and records the time left
 * in timeRemaining. Two flags, isPaused and isCanceled, are set by the buttons and by the exit
 * dialog; any tick that sees either flag set cancels the timer. Continue builds a new timer from
 * timeRemaining. When a timer finishes, or a skip arrow is tapped, control moves to
 * MainActivity17, or back to MainActivity16, with whistle and voice cues governed by the "pito"
 * and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {


    private GifImageView gifImageView;

    //  ejercicio

    String ejercicioName;
    /**
     * Spoken when the backward arrow is tapped; here it loads the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    // cuenta atras
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in whole seconds; it also scales the progress value computed in each tick.
     */
    private int duration;
    private SharedPreferences sharedPref;


    // android Text to Speech demo
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back. A tick that sees it true cancels the running
     * timer, and only the continue button clears it again.
     */
    private boolean isPaused =false;

    /**
     * Set when leaving through the skip arrows or the dialog's exit button, so any tick still
     * delivered cancels the timer instead of updating views.
     */
    private boolean isCanceled =false;
    /**
     * Milliseconds left at the last tick that ran unpaused. Continue restarts the countdown from
     * this value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue button, which cancels the old instance before creating a new one,
     * so two timers never update the same views.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_1);
        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        // Asset file name of the GIF, also passed to the detail screen.
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        // cargar gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // GifImageView takes the GIF as a byte array, so the asset stream is read fully with
            // IOUtils before the animation starts.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView im = (ImageView) findViewById(R.id.ejer17);
        im.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but replaces its colours with red.
        im.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView i =(ImageView) findViewById(R.id.image);
        i.setImageResource(R.drawable.clases_b_14);

        // Final copies let the anonymous click listener below capture these values.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping the animation and setting isPaused makes the next tick cancel the
                // countdown, so time spent on the detail screen is not counted.
                gifImageView.stopAnimation();
                isPaused=true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                // The keys titulo, desc, gif and video are what the detail screen receives.
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        // LLENAR Y VISUALIZAR LA PUBLICIDAD
        mBottomBanner =(AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // OBTENER VARIABLES INICIALES
        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // CUENTA ATRAS
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String segundos = "60";
        // duration becomes 60, so totalTime below is 60000 ms.
        duration = Integer.parseInt(segundos);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn rotated half a turn.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);

        // android Text to Speech demo
        ttsManager = new TTSManager();
        // The TTS manager is initialised with this activity before any initQueue call from the
        // timers or the buttons.
        ttsManager.init(this);

        // COGER TIEMPO TOTAL PROGRESS BAR
        long totalTime = (long) duration * 1000;


        ImageView I = (ImageView) findViewById(R.id.buttonInfoClases);
        I.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused =true;
                // The dialog is only constructed and no reference is kept. The countdown stays
                // paused until the continue button is tapped.
                DialogInfoClase14 dialog = new DialogInfoClase14(Pause_17.this);

            }
        });

                countDownTimer = new CountDownTimer(totalTime, 100) {
            public void onTick(long millisUntilFinished) {



                // Pause and skip never stop the timer directly; they set flags, and this check
                // cancels the timer the next time it ticks.
                if (!isPaused && !isCanceled){

                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Progress is the percentage of time left. With duration 60, ti is 600, so
                        // 30000 ms left gives 50 and 60000 ms gives 100, while the label shows
                        // 30000 / 1000 = 30.
                        int ti = duration * 10;
                        int progress = (int) (millisUntilFinished / (ti));
                        progressBar.setProgress(progress);

                        // Saved only on unpaused ticks, so continue resumes from the last value
                        // shown.
                        timeRemaining = millisUntilFinished;

                } else {
                    cancel();

                }

            }

            public void onFinish() {


                    // PITO
                    if (sharedPref.getBoolean("pito", true)) {
                        SoundPool.playWhistle(getApplicationContext());
                    }

                    // VOZ
                    if (sharedPref.getBoolean("voz", true)) {
                        String siguiente = ejercicioName;
                        ttsManager.initQueue(siguiente);
                    }

                // VISUALIZAR PROGRESS BAR
                progressBar.setProgress(0);

                // SIGUIENTE ACTIVIDAD
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();



        ImageView i25 = (ImageView) findViewById(R.id.buttonClose);
        i25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the exit dialog and then pauses. The dialog's close and continue buttons
                // only dismiss it, so the countdown stays paused afterwards.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_17.this);

                gifImageView.stopAnimation();
                isPaused=true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Sharing pauses the countdown in the same way as the other overlays.
                isPaused=true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

                String shareBody =  "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));


            }
        });



        // VOZ    VOLVER A CONTINUAR

        ImageView co = (ImageView) findViewById(R.id.continuar);
        co.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the resume cue before the timer restarts.
                    String eje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(eje);
                }

                gifImageView.startAnimation();
                isPaused=false;
                // Both flags are cleared so the new timer's ticks are not cancelled.
                isCanceled =false;

                // The last recorded time left; the replacement timer counts down from here.
                long t = timeRemaining;

                if (countDownTimer != null) {
                    // Cancelling first means only one timer ever writes to the label and the bar.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(t, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled){

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int ti = duration * 10;
                            int progress = (int) (millisUntilFinished / (ti));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer, this finish plays only the voice cue, not the
                    // whistle.
                    public void onFinish() {

                            if (sharedPref.getBoolean("voz", true)) {
                                String siguiente = ejercicioName;
                                ttsManager.initQueue(siguiente);
                            }

                        // VISUALIZAR PROGRESS BAR
                        progressBar.setProgress(0);

                        // SIGUIENTE ACTIVIDAD
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });



        // pausa

        ImageView j = (ImageView) findViewById(R.id.pausa);
        j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                gifImageView.stopAnimation();
                // Only the flag is set here. The running timer cancels itself on its next tick,
                // and timeRemaining keeps the value last shown.
                isPaused=true;


                // VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String eje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(eje);
                }

            }
        });



        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused=true;
                // Both flags make any tick still delivered cancel the timer once this screen has
                // gone.
                isCanceled=true;
                // VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks ejercicio0Name while moving back to MainActivity16.
                    String siguiente = ejercicio0Name;
                    ttsManager.initQueue(siguiente);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike the timer's finish, this closes only this activity.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused=true;
                isCanceled=true;
                // VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente = ejercicioName;
                    ttsManager.initQueue(siguiente);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });




    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible: it starts here and stops in onStop.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back shows the exit dialog and pauses instead of closing the screen.
     */
    public void onBackPressed() {

        DialogCerrarRutina dialo = new DialogCerrarRutina(Pause_17.this);


        gifImageView.stopAnimation();
        isPaused=true;

    }



    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device; both listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener on the AdView to respond to lifecycle events!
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
     * Builds and shows a borderless exit dialog from its constructor, so callers only need to
     * construct it.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(final Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is cancelable, back or an outside tap dismisses it like the close and
            // continue buttons, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar= (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the countdown cancelled so any tick still delivered stops it, then
                    // finishes this screen and opens ClaseB_14Activity.
                    isCanceled =true;

                    finish();
                    Intent mainIntent = new Intent(getApplicationContext(), ClaseB_14Activity.class);
                    startActivity(mainIntent);
                }
            });


            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }


    }



    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
        // in onDestroy.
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
