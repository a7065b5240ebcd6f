/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise title, an image and
 * an animated GIF read from assets, and counts down 35 seconds on a progress bar and a seconds
 * label. Each CountDownTimer reads the shared isPaused and isCanceled flags that the buttons set;
 * once either flag is true, the next tick cancels that timer. timeRemaining keeps the last
 * remaining milliseconds, so the continue button can start a new timer from there. When the
 * countdown finishes, or the right button is pressed, the screen moves to Pause_23; the left
 * button moves to Pause_22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Stays null until the end of onCreate, but every handler that uses it runs on a click, after
     * onCreate has assigned it.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, detail, share and close actions. Every onTick checks it, so a
     * running timer is cancelled on its next tick instead of being stopped directly.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left for another workout step or the routine is exited, so a timer
     * still ticking after finish() cancels itself instead of updating views or reaching onFinish.
     */
    private boolean isCanceled = false;
    private int duration;
    /**
     * The last millisUntilFinished seen on a tick that was not paused. It starts at 0, so a
     * continue press before any tick builds a timer of length 0.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    String ejercicioName,ejercicioDesc,ejercicioNext,ejercicioGif,ejercicioVideo;
    /**
     * Passed to the AdRequest builder in setUpBottomBanner as the test device.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        //Valores para esta actividad
        ejercicioName= getResources().getString(R.string.barra_m9_6);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m9_6);
        ejercicioGif="barra_m9_6.gif";
        ejercicioVideo="r8hVOsK1aas";
        ejercicioNext= getResources().getString(R.string.barra_m9_10);


        //Imagen del ejercicio
        ImageView image=(ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_06);
        //Titulo de ejercicio
        TextView title=(TextView)findViewById(R.id.titulo);
        title.setText(ejercicioName);
        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory and handed to the view as bytes. An IOException is
        // swallowed, so the view stays empty while the timer and buttons still work.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // aqui se pasan las cosas a la actividad de detalle
        final String  titu = ejercicioName;
        final String  des = ejercicioDesc;
        final String  g = ejercicioGif;
        final String  v = ejercicioVideo;

        ImageView infoEj =(ImageView)findViewById(R.id.ejer22);
        infoEj.setImageResource(R.drawable.ic_tool_8);
        LinearLayout infoDescripcion = (LinearLayout) findViewById(R.id.info);
        infoDescripcion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown before the detail screen opens. Returning does not resume
                // it; the user must press continue.
                isPaused = true;
                Intent intent = new Intent( MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Length of the exercise in seconds. It sets the first timer to 35000 ms and scales the
        // progress value on every tick.
        duration = Integer.parseInt("35");

        /* Info button */

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoSuperSet(MainActivity22.this);

            }
        });


        //  ************ << BANNER  >> ************

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //  ************ << /BANNER  >> ************

        /* Continue button */
        ImageView continuar = (ImageView ) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from where the last unpaused tick left off rather than from the full
                // duration.
                long t=timeRemaining;
                // Cancels the old timer first, so two timers never update the label and bar at the
                // same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(t,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled){
                            cancel();
                        }else{
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divides by duration * 10, here 350, which maps remaining time onto 0
                            // to 100: 35000 ms gives 100, 17500 ms gives 50, 349 ms gives 0.
                            int toSeconds =(int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(toSeconds);
                            timeRemaining=millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // "voz" defaults to true, so spoken prompts stay on until the preference is stored
                // as false.
                if(sharedPref.getBoolean("voz", true)){
                    String text=getResources().getString(R.string.sn_weiter);//CONTINUAR//
                    ttsManager.initQueue(text);
                }
            }
        });
        /* Pause button */
        ImageView pausa = (ImageView ) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)){
                    String text=getResources().getString(R.string.sn_pause);//PAUSA//
                    ttsManager.initQueue(text);
                }
                // Only raises the flag, so the countdown stops on its next tick rather than at
                // once.
                isPaused = true;
            }
        });





        /* Left button */
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Raising both flags makes the still-running timer cancel itself on its next tick
                // after this activity finishes, so it cannot also reach onCountdownFinish and open
                // Pause_23.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String text=getResources().getString(R.string.pausa)+ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // Turns off the transition animation between workout screens.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        /* Right button */
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same exit as onCountdownFinish, except the whistle is skipped and the running
                // timer is stopped through the flags.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String text=getResources().getString(R.string.pausa)+ejercicioNext;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        /* Close button */
        ImageView closeBtn = (ImageView ) findViewById(R.id.buttonClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity22.DialogCerrarRutina cdd=new MainActivity22.DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        /* Share button */
        ImageView shareBtn = (ImageView ) findViewById(R.id.buttonShare);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        // Flipped so the bar drains in the opposite direction as progress falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Created after the listeners are attached but still inside onCreate, before any click can
        // reach it.
        ttsManager.init(this);

        // duration in milliseconds, 35 * 1000 = 35000, starting the countdown as soon as the
        // screen is built.
        long t=duration*1000;
        countDownTimer = new CountDownTimer(t,100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled){
                    cancel();
                }else{
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int toSeconds =(int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(toSeconds);
                    timeRemaining=millisUntilFinished;
                }
            }


            @Override
            public void onFinish() {

                onCountdownFinish();

            }
        }.start();

    }


    @Override
    protected void onStart(){
//Empezar el GIf
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, for example after the detail
        // or share screen, even though the countdown stays paused until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
//Para Detener el GIf
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the exit confirmation and pauses the countdown
        // while it is shown.
        MainActivity22.DialogCerrarRutina cdd=new MainActivity22.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance shows the dialog at once; callers never keep the reference. The close
     * icon and the stay button only dismiss it, leaving the countdown paused. The exit button
     * cancels the countdown, opens Clase6ActivityNivel_2 and finishes this screen.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {
            final Dialog Acabo =new Dialog(context);
            Acabo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a back press or outside tap dismisses the dialog the same way as the
            // close icon.
            Acabo.setCancelable(true);
            Acabo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Acabo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView Cerrar = (ImageView)Acabo.findViewById(R.id.buttonCerrar);
            Button Salir = (Button)Acabo.findViewById(R.id.buttonSalir);
            Button Continuar = (Button)Acabo.findViewById(R.id.buttonContinuar);
            /* CERRAR */
            Cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Acabo.dismiss();
                }
            });
            /* Salirse */
            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the cancel flag before finishing, so the timer ends on its next tick.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase6ActivityNivel_2.class);
                    startActivity(intent);
                    Acabo.dismiss();
                    finish();
                }
            });
            /* Quedarse */
            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Acabo.dismiss();
                }
            });
            Acabo.show();
        }
    }


    /**
     * Shared end point of both timers' onFinish. It zeroes the bar, plays the whistle if "pito" is
     * set (default true), announces the next exercise if "voz" is set, then replaces this screen
     * with Pause_23.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(text);
        }
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // Loads the bottom banner once in onCreate, with the request built around DEVICE_ID.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

        // Set an AdListener.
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
        // Forwards the activity's resume, pause and destroy events to the banner so its ad
        // lifecycle follows the screen.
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
