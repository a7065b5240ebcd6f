/*
 * Runs a 60-second rest countdown before the next exercise of a workout, showing that exercise's
 * title, an animated GIF read from the app's assets and a link to its full description. A custom
 * CountDownTimer ticks every 100 ms, updating a seconds label and a progress bar and storing the
 * time left in timeRemaining. Click handlers never stop the timer directly: they set isPaused or
 * isCanceled, which the timer checks on its next tick. Resuming starts a fresh timer from
 * timeRemaining. The "pito" and "voz" preferences, both defaulting to true, control the whistle
 * and the spoken cues; when the countdown ends, MainActivity24 opens.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen placed between the MainActivity23 and MainActivity24 exercise screens, which the
 * left and right arrows open directly.
 */
public class Pause_24 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private  GifImageView gifImageView;
    /**
     * To stop the running timer, set isPaused or isCanceled, and it cancels itself on its next
     * tick, within about 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled  = false;
    /**
     * The timer last started. The resume button cancels it before starting a new one, so only one
     * runs.
     */
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left as of the last tick that was not cancelled; the resume button restarts
     * from this value.
     */
    private long timeRemaining = 0;

    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // ejercicio0Name is spoken when going back with the left arrow, and ejercicioName when
        // moving forward or when the countdown ends. Both currently come from the same string
        // resource.
        ejercicio0Name = getResources().getString(R.string.barra_m3_14);
        ejercicioName = getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // The whole GIF is read into memory before it is handed to the view. If the asset cannot
        // be opened, the exception is swallowed and the GIF view simply stays empty.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) { }

        ImageView imageView24 = findViewById(R.id.ejer24);
        imageView24.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape (its alpha) and paints it entirely in the red color,
        // marking this exercise's slot in the row of exercise icons.
        imageView24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        //Declaramos constantes para pasar a la actividad Detail Ejercicios
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

            //Informacion ejercicio
        LinearLayout info = findViewById(R.id.info);
        // Opening the details pauses the countdown. Nothing resumes it on return, so the user must
        // press the continue button.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;

                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo1);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);

            }
        });

        // Create an ad request to load the ad to the AdView at the bottom of the layout.
        mBottomBanner=findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textpausa = findViewById(R.id.textPausa);
        textpausa.setText(R.string.preparate);

        //Obtenemos el valor del tick y el duration
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // unit is milliseconds per second and duration is in seconds, so millisInput below is 60 ×
        // 1000 = 60 000 ms.
        int unit = Integer.parseInt("1000");
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180° makes it fill from the opposite side and shrink in the reverse
        // direction.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisInput = duration*unit;

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        // Like the details link, this pauses the countdown and leaves it paused, then creates the
        // info dialog for this workout.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;
                DialogInfoClase10Entreno12 info = new DialogInfoClase10Entreno12(Pause_24.this);
            }
        });

        //Instancia de la clase CountDownTimer
        countDownTimer = new CountDownTimer(millisInput, 100) {

            public void onTick(long millisUntilFinished) {

                // The timer cancels itself here, so a single flag check handles pause, skip and
                // exit alike.
                if (isPaused || isCanceled){
                    cancel();

                }else{
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Gives the percentage of the rest period left: the divisor is duration × 10 =
                    // 600, so 60 000 ms maps to 100, 30 000 ms to 50 and 599 ms to 0.
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);



                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // The whistle and the spoken title are independent, so either, both or neither may
                // play.
                if (sharedPref.getBoolean("pito", true)) {
                    //Si la opción pito esta activada reproducimos el audio
                    //"Whistle"
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)){
                String titulo = ejercicioName;
                ttsManager.initQueue(titulo);}

                progressBar.setProgress(0);

                Intent intent = new Intent ( Pause_24.this , MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this screen along with the activities beneath it in the
                // task, so Back from MainActivity24 does not return to this rest screen or earlier
                // ones.
                finishAffinity();
            }

        }.start();

        /*
        Salir de la pausa
         */
        ImageView buttonSalirPause = findViewById(R.id.buttonClose);
        buttonSalirPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        /*
        Compartir la app desde la pausa
         */

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;
                // Builds a plain-text share of the store link and lets the user choose the target
                // app; the countdown stays paused afterwards.
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                String shareBody ="https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                Pause_24.this.startActivity(Intent.createChooser(myIntent, "Share with"));
            }
        });

        /*
        Boton para continuar
         */

        ImageView btnContinuar = findViewById(R.id.continuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Announces that the workout is continuing before the timer restarts.
                if(sharedPref.getBoolean("voz", true))
                {
                    String sn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn);

                }

                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, otherwise its first tick
                // would see them and cancel it.
                isPaused = false;
                isCanceled = false;

                // If no tick has run yet, timeRemaining is still 0 and the new timer starts with 0
                // ms.
                long millisInput = timeRemaining;

                // Cancelling the previous timer keeps two timers from ticking and both reaching
                // onFinish, which would open MainActivity24 twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInput, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled){
                            cancel();

                        }else{
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer's onFinish, this one only speaks the title and plays
                    // no whistle.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String titulo = ejercicioName;
                            ttsManager.initQueue(titulo);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent ( Pause_24.this , MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }

                }.start();
            }
        });


        /*
        Boton pausa
         */

        ImageView imageView = findViewById(R.id.pausa);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Setting only isPaused keeps timeRemaining as it is, so the continue button can
                // resume from the same point.
                isPaused=true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String sn = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn);

                }
            }
        });

        /*
        Ir al ejercicio anterior
         */

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting isCanceled makes any running timer cancel itself at its next tick
                // instead of reaching onFinish and opening MainActivity24 after the user has
                // navigated away.
                isPaused=true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String titulo = ejercicio0Name;
                    ttsManager.initQueue(titulo);
                }
                Intent intent = new Intent ( Pause_24.this , MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Plain finish(), unlike the finishAffinity in onFinish, leaves the activities
                // below this one in the back stack.
                finish();
            }
        });

        /*
        Ir al siguiente ejercicio
         */

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused=true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String titulo = ejercicioName;
                    ttsManager.initQueue(titulo);
                }
                Intent intent = new Intent ( Pause_24.this , MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    /**
     * Confirm-exit dialog, built and shown entirely in its constructor; callers set isPaused
     * themselves before or after creating it.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            // No title bar and a transparent window background let the layout's own shape act as
            // the dialog's visible frame.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button button = dialog.findViewById(R.id.buttonSalir);
            Button button1 = dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button both only dismiss the dialog. isPaused stays
            // true, so the countdown remains stopped until the screen's continue button is
            // pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the timer before leaving, so it cannot finish later and open the
                    // next exercise on top of the workout overview.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));

                }
            });

            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so Back never leaves directly; it pauses the countdown and asks for
        // confirmation first.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }


    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device, so that device is served test ads.
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Do nothing for now
            }

            @Override
            public void onAdClosed() {
                // Do nothing for now
            }
        });

    }

        @Override
        public void onResume() {
        super.onResume();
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
