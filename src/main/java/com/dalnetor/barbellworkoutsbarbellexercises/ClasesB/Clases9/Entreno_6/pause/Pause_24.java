/*
 * Shows a 60-second rest countdown before one exercise in a workout sequence, with the exercise
 * name, a looping GIF and a bottom ad banner. onCreate fills the screen and then starts a
 * CountDownTimer. Its ticks update a text counter and a progress bar while the shared isPaused and
 * isCanceled flags are both false, and the first tick that finds either flag set cancels the
 * timer. The pause, info, share, close and back-key actions set isPaused, and the continue action
 * builds a fresh timer from timeRemaining, the last value a tick recorded. When a countdown ends,
 * or the previous or next arrow is tapped, the activity opens the neighbouring workout screen and
 * closes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * Used only as the argument to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    /**
     * ejercicio0Name and ejercicioName are loaded from the same string resource; ejercicio0Name is
     * what gets spoken when going back, and ejercicioName is spoken when moving forward or when
     * the countdown finishes.
     */
    String ejercicioName, ejercicio0Name, ejercicioGif, ejercicioVideo, ejercicioDesc;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private boolean isPaused=false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while neither paused nor canceled; it starts at
     * 0 and only ticks change it, and it is the start value for a resumed countdown.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned by the continue action; keeping the reference lets that action cancel the running
     * timer before starting another.
     */
    private CountDownTimer countDownTimer;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locking to portrait keeps rotation from recreating the activity, which would rerun
        // onCreate and start a fresh 60-second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name =getResources().getString(R.string.barra_m9_5);
        ejercicioName =getResources().getString(R.string.barra_m9_5);
        ejercicioDesc =getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";

        TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try
        {
            // The whole GIF is read from assets into memory and handed to the view as bytes; if
            // the asset can't be opened, the IOException is swallowed and the view stays without
            // an animation.
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e)
        {

        }

        ImageView ejer = (ImageView) findViewById(R.id.ejer24);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN paints colorRojo over only the icon's opaque pixels, so the shape stays and its
        // colour changes.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageEntrenamiento = (ImageView) findViewById(R.id.image);
        imageEntrenamiento.setImageResource(R.drawable.clases_b_09);


        // Final copies so the anonymous click listener below can capture them.
        final String titu =ejercicioName;
        final String des =ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout descripEjercicio = (LinearLayout) findViewById(R.id.info);

        descripEjercicio.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Opening the details screen stops the GIF and sets isPaused, so the countdown
                // cancels on its next tick and stays stopped until continue is tapped after
                // returning.
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textoPausa = (TextView) findViewById(R.id.textPausa);
        textoPausa.setText(R.string.preparate);

        // obtain the shared Preference
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds; it sets both the starting time (60 gives 60000 ms) and the
        // divisor in the progress formula, so the two stay in step.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill from the opposite end, so it drains the
        // other way as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // Text-to-speech is set up before any timer callback or button can queue speech through
        // it.
        ttsManager = new TTSManager();
        ttsManager.init(Pause_24.this);



        long timerLong = duration * 1000;
        //info dialog
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoClase9Entreno6(Pause_24.this);

            }
        });

        // Ticks arrive about every 100 ms; each running tick refreshes the counter, the bar and
        // timeRemaining.
        countDownTimer = new CountDownTimer(timerLong, 100) {

            @Override
            public void onTick(long timerLong) {
                if(!isPaused && !isCanceled){
                    textView.setText(String.valueOf(timerLong/1000));
                    // duration*10 is 600 for a 60-second rest, so 60000 ms gives 100, 30000 gives
                    // 50 and 599 gives 0; the bar shows the remaining percentage.
                    int i = (int) (timerLong/(duration*10));
                    progressBar.setProgress(i);
                    timeRemaining = timerLong;
                }else{
                    // Pausing never stops the timer directly; the next tick sees the flag and
                    // cancels, so timeRemaining keeps the value from the tick before.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Preference "pito" controls the whistle and "voz" the spoken name; both count as
                // on when never set.
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)){
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so back from
                // the next screen doesn't land on this rest.
                finishAffinity();
            }

        }.start();
        //close dialog
        ImageView buttonClose= (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the dialog pauses the count; closing it with its own buttons doesn't
                // resume, only the continue action does.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView startIc = (ImageView) findViewById(R.id.continuar);
        startIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz", true)){
                    String comienza = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(comienza);
                }
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled = false;
                // resume the countdown from where it was paused
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused at 42300 ms, the new timer starts from 42300 and the bar resumes
                // at 70; if tapped before any tick has run, timeRemaining is still 0 and the new
                // timer starts from 0.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long timerLong) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(timerLong / 1000));
                            int i = (int) (timerLong / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = timerLong;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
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

        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                if(sharedPref.getBoolean("voz", true)){
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }




            }
        });

        ImageView backbutton = (ImageView) findViewById(R.id.left);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flags makes any running timer cancel on its next tick instead of
                // reaching onFinish and opening another screen after this one has closed.
                isPaused=true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String ejer = ejercicio0Name;
                    ttsManager.initQueue(ejer);
                }

                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this activity, unlike finishAffinity at the end of a
                // countdown.
                finish();
            }
        });

        ImageView forwardbutton = (ImageView) findViewById(R.id.right);
        forwardbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isPaused=true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String e = ejercicioName;
                    ttsManager.initQueue(e);
                }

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
        // Restarts the GIF whenever the activity becomes visible again, whatever isPaused holds;
        // the countdown itself stays stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the leave-routine confirmation instead of leaving, and pauses the
        // countdown the same way the close button does.
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Everything happens in the constructor, which builds, wires and shows the dialog; the created
     * object itself is never kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed with back or an outside tap,
            // which, like cerrar and ok, leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);

            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button ok = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // isCanceled makes any still-running timer cancel on its next tick rather than
                    // finishing and opening the next exercise after the routine has been left.
                    isCanceled = true;
                    finish();
                    // Starting an activity after finish still works, because finish only schedules
                    // this activity to close.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno6.class));
                }
            });
            ok.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID registered as a test device, then loaded straight
        // into the banner.
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        // Both listener callbacks are empty, so ad loading and closing change nothing on this
        // screen.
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
        // The banner follows the activity lifecycle: paused in onPause, resumed here, and
        // destroyed in onDestroy.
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
