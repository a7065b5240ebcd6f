/*
 * Runs a 60-second rest countdown before the next barbell exercise, showing that exercise's title
 * and animated GIF with a banner ad, then opens the next exercise screen when the count ends. A
 * CountDownTimer ticks every 100 ms and reads the shared isPaused and isCanceled flags on each
 * tick. Pausing only sets a flag, so the running timer cancels itself, and resuming starts a new
 * timer from timeRemaining. The arrow buttons jump to the previous or next exercise screen, while
 * the close button and Back open a confirmation dialog. The whistle and the spoken cues depend on
 * the "pito" and "voz" preferences, which default to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.DialogInfoClase10Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Everything is wired in onCreate, and each click listener and timer callback shares the same
 * fields.
 */
public class Pause_22 extends AppCompatActivity {


    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built, so this device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is spoken when moving back; ejercicioName is the title and the name spoken
     * when the rest ends; the description, GIF asset name and video id are forwarded to the detail
     * screen.
     */
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView; private int duration; private TTSManager ttsManager = null;
    /**
     * Set by the click handlers and read by onTick; if either is true, the running timer cancels
     * itself on its next tick. Only continuar clears them.
     */
    private boolean isPaused = false; private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen while the timer was running, and 0 before the first tick; it
     * is the length of the timer created on resume.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the resume handler can cancel it before starting another.
     */
    private CountDownTimer countDownTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name= getResources().getString(R.string.barra_m6_10);
        ejercicioName= getResources().getString(R.string.barra_m6_8);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo="w8tq3-9aLWc";

        TextView textTitulo =(TextView)findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array for the GIF view; on IOException the view
        // stays empty and the screen carries on without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView imageView= (ImageView)findViewById(R.id.ejer22);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and fills it with the red color.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageEjercicio= (ImageView)findViewById(R.id.image);
        imageEjercicio.setImageResource(R.drawable.clases_b_10);

        // Final copies captured by the listener below; the detail screen receives the values as
        // they were when the listener was created.
        final String titulo= ejercicioName;
        final String desc= ejercicioDesc;
        final String gif= ejercicioGif;
        final String video= ejercicioVideo;
        LinearLayout infoEjercicio =(LinearLayout)findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the GIF and the countdown. On return, onStart restarts the GIF but the
                // countdown stays paused until continuar is tapped.
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent= new Intent(Pause_22.this,DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textView1=(TextView)findViewById(R.id.textPausa);
        textView1.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest lasts 60 seconds, so milis is 60000.
        duration = Integer.parseInt("60");
        progressBar =(ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar shrinks from the other end as progress falls.
        progressBar.setRotation(180);
        textView =(TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager(); ttsManager.init(Pause_22.this);
        long milis = duration*1000;

        ImageView info= (ImageView)findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Pauses the countdown before the dialog opens, and nothing in this class resumes
                // it when the dialog closes.
                new DialogInfoClase10Entreno4(Pause_22.this);
            }
        });

        countDownTimer = new CountDownTimer(milis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A set flag makes the tick cancel the timer instead of updating the screen. A
                // pause therefore takes hold within one 100 ms tick, and timeRemaining keeps the
                // last running value.
                if(!isPaused&&!isCanceled){
                    // Integer division drops the fraction, so 59950 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // duration*10 is 600, so 60000 ms gives 100 and 30000 ms gives 50: the
                    // percentage of the full rest still left.
                    int progress=(int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else {this.cancel();}
            }
            @Override
            public void onFinish() {


                // Whistle, then the upcoming exercise name, each only when its preference allows.
                if(sharedPref.getBoolean("pito",true)){SoundPool.playWhistle(getApplicationContext());}
                if(sharedPref.getBoolean("voz",true)){
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        // finishAffinity closes this activity and those below it with the same
                        // affinity. The next exercise screen then stands alone, unlike the arrow
                        // buttons, which only call finish.
                        finishAffinity();
            }
        }.start();

        ImageView cerrar= (ImageView)findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the dialog pauses the countdown; dismissing it leaves the countdown
                // paused.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });


        ImageView share= (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Pauses the countdown, then offers a plain-text share through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });


        ImageView continuar= (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the resume cue when voice is on.
                if(sharedPref.getBoolean("voz",true)) {
                    String text=getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);}

                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;


                // A new timer is started for the remaining time each resume, since the previous
                // one cancelled itself. A timer that is still running is cancelled first, so
                // only one opens the next screen.
                long timeRota = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts down from timeRemaining, and progress still divides by the full duration,
                // so the bar resumes where it stopped. For example, 24000 ms left shows 40.
                countDownTimer = new CountDownTimer(timeRota, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused&&!isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            int progress=(int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else {this.cancel();}
                    }

                    @Override
                    public void onFinish() {

                            // When voice is on, this speaks the exercise name before moving on to
                            // the same next screen as the first timer.
                            if (sharedPref.getBoolean("voz", true)) {
                                String ejercicio = ejercicioName;
                                ttsManager.initQueue(ejercicio);
                            }
                            progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_22.this,MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausar= (ImageView)findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer keeps running until its next tick sees the flag.
                isPaused=true;
                if(sharedPref.getBoolean("voz",true)) {
                    String text=getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);}
            }
        });

        ImageView atras= (ImageView)findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the live timer cancels itself instead of opening the next
                // screen after this one has gone. The previous exercise's name is spoken.
                isPaused=true;
                isCanceled=true;
                if(sharedPref.getBoolean("voz",true)){
                    String ejercicio = ejercicio0Name;
                    ttsManager.initQueue(ejercicio);}
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView mas= (ImageView)findViewById(R.id.right);
        mas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and goes straight to the next exercise,
                // cancelling the timer the same way.
                isPaused=true;
                isCanceled=true;
                if(sharedPref.getBoolean("voz",true)){
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);}
                Intent intent = new Intent(Pause_22.this,MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, whether or not the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour, so Back always asks through the dialog and pauses
        // the countdown.
        new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Loads the banner with the test-device request; both listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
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
        // Forwards the activity's lifecycle to the ad view. These methods pass it on as resume,
        // pause and destroy.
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
     * The constructor builds and shows the dialog, and its handlers reach the outer activity's
     * isCanceled, finish and startActivity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing Back only dismisses it, like the close icon and the
            // continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                    // Marks the screen as left so any live timer cancels itself, then closes it
                    // and opens the routine screen.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno4.class));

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


}
