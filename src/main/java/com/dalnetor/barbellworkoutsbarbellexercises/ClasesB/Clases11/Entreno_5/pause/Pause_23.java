/*
 * Runs a 60-second rest countdown before a barbell exercise. It shows the exercise name, its
 * animated GIF from assets and an ad banner, then opens MainActivity23 when time runs out. The
 * timers and every button handler coordinate through the shared isPaused and isCanceled flags. Any
 * handler that sets one makes the running timer cancel itself on its next tick. timeRemaining,
 * stored on every tick, lets the continue button restart the count from where it stopped. Left and
 * right jump straight to MainActivity22 or MainActivity23, and the close dialog can leave to
 * Clase11ActivityEntreno5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Its fields are shared between onCreate's anonymous listeners and timers, so a flag set in one
 * click handler is seen by whichever timer is currently ticking.
 */
public class Pause_23 extends AppCompatActivity {

    /**
     * ejercicio0Name is spoken when moving left and ejercicioName when moving forward; both are
     * loaded from the same string resource in onCreate.
     */
    String ejercicio0Name; String ejercicioName;
    String ejercicioDesc; String ejercicioGif;
    String ejercicioVideo;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the rest in seconds, also used as the divisor when turning remaining milliseconds
     * into progress.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Cleared only by the continue button; every other handler that sets it leaves the countdown
     * stopped.
     */
    private boolean isPaused = false;       //para pausar el cronometro
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds from the last tick that updated the display; it stays 0 until the
     * first such tick.
     */
    private long timeRemaining = 0;         //para el boton reanudar
    /**
     * Kept as a field so continue can cancel the current timer before replacing it with a new one.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;


    //AdMob
    private AdView mBottomBanner;

    //Test device id
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_8);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif  = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        //titulo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes;
        // If the asset cannot be read, the IOException is swallowed and the GIF view stays empty
        // while the rest of the screen still loads.
        try{
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException e){}


        //nº ejercicio
        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //imagen ejercicio
        ImageView imagenEjer = (ImageView) findViewById(R.id.image);
        imagenEjer.setImageResource(R.drawable.clases_b_11);


        // These final locals capture the current exercise values for the info listener, which
        // passes them to the detail screen as the extras titulo, desc, gif and video.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        //INFO BUTTON DETAIL ACTIVITY
        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown, and it stays paused after
                // returning until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this,DetailActivityClases.class);

                intent.putExtra("titulo",titulo2);
                intent.putExtra("desc",desc2);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);

                startActivity(intent);
            }

        });

        //ADMOB
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //Texto PAUSA
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips the end it fills from, so the bar visibly shrinks
        // toward the other side as the count drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Computed in int arithmetic and then widened: 60 seconds gives 60000 ms.
        long millisInFuture = duration * 1000;

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase11Entreno5(Pause_23.this);
            }
        });

        //cuenta atras de la pausa
        countDownTimer = new CountDownTimer(millisInFuture,100){
            @Override
            public void onTick(long miliisUNtilFinished){
                // When either flag is set, the timer cancels itself instead of updating, which
                // leaves timeRemaining at the last value shown.
                if (!isPaused && !isCanceled) { //pausar el contador
                    textView.setText(String.valueOf(miliisUNtilFinished / 1000));
                    // The divisor is duration*10 = 600, so 60000 ms gives 100, 30000 ms gives 50
                    // and 599 ms gives 0; the text truncates to whole seconds, so 30999 ms shows
                    // 30.
                    int progress = (int) (miliisUNtilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = miliisUNtilFinished;
                } else {
                    cancel();
                }
            }
            @Override
            public void onFinish(){
                // The pito and voz preferences default to true when they have never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so going back from the exercise screen does not return here.
                finishAffinity();
            }
        }.start();


        //BUTTON CERRAR DIALOG
        ImageView btnClose = (ImageView) findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog also pauses the count; dismissing it with either the close or
                // continue button leaves the timer stopped until the screen's continue button is
                // pressed.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //BUTTON SHARE
        ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing sends a plain-text store link through the system chooser and pauses the
                // count like the other buttons.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        //boton continuar
        ImageView btnContinuar = (ImageView) findViewById(R.id.continuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces resumption by voice before restarting the GIF and clearing both
                    // flags.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Starts a fresh countdown from the last recorded remaining time, because the
                // earlier timer was cancelled on its first tick after the pause. Each press of
                // continue cancels the running timer before starting another.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer starts from timeRemaining, so a countdown paused at 30000 ms
                // restarts at 30 seconds with progress 50.
                countDownTimer = new CountDownTimer(timeRemaining,100){

                    @Override
                    public void onTick(long timeRemaining) {
                        if (!isPaused && !isCanceled) { //pausar el contador
                            textView.setText(String.valueOf(timeRemaining / 1000));
                            int progress = (int) (timeRemaining / (duration * 10));
                            progressBar.setProgress(progress);
                            // The callback parameter shadows the field, so the qualified name is
                            // needed to store the value for a later pause and continue.
                            Pause_23.this.timeRemaining = timeRemaining;
                        } else {
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish(){

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();

            }
        });
        //boton PAUSA
        ImageView btnPausa = (ImageView) findViewById(R.id.pausa);
        btnPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only sets the flag; the running timer notices it on its next tick and cancels
                // itself.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Botones
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the timer cancel itself on its next tick while this
                // activity finishes. Left speaks ejercicio0Name and opens MainActivity22.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioO = ejercicio0Name;
                    ttsManager.initQueue(ejercicioO);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right skips the rest of the pause: it speaks ejercicioName and opens
                // MainActivity23 directly, closing only this activity with finish rather than
                // finishAffinity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio4 = ejercicioName;
                    ttsManager.initQueue(ejercicio4);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The GIF animates only while the activity is visible; onStart restarts it even when the
        // countdown itself is still paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the exit confirmation and pauses the countdown.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance creates and shows the dialog immediately; no reference is kept, and the
     * buttons act on the enclosing activity's fields.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside tap dismiss the dialog, which leaves the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            // if button is clicked, close the custom dialog
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled stops any timer that is still ticking. finish only schedules this
                    // activity's close, so startActivity still opens Clase11ActivityEntreno5 from
                    // here.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno5.class));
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


    //ADMOB
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device, and the listener's callbacks below are
        // left empty.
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

    @Override
    public void onResume() {
        super.onResume();
        // The banner's lifecycle mirrors the activity's; the null checks guard against a missing
        // view reference.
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
