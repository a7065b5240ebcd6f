/*
 * Runs a 60-second rest screen that previews the next exercise (title, GIF from assets, picture)
 * and then opens MainActivity20 when the countdown ends. The countdown updates a text label and a
 * progress bar. Two shared flags, isPaused and isCanceled, let any button stop it: the tick after
 * a flag is set cancels the timer, leaving timeRemaining at the last shown value. The continue
 * button rebuilds a timer from timeRemaining, and the arrow buttons jump to MainActivity19 or
 * MainActivity20. The close button or Back opens a dialog that can leave for
 * Clase13ActivityEntreno7, while spoken cues and a whistle depend on the "voz" and "pito"
 * preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * isPaused makes the running timer cancel itself at its next tick while the user stays on this
     * screen. isCanceled is set when leaving, so a timer still running stops the same way.
     */
    private boolean isPaused=false;
    private boolean isCanceled=false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It is the start value for the timer
     * built by the continue button, and it stays 0 until the first tick.
     */
    private long timeRemaining=0;
    private CountDownTimer mCountDown;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m9_10); //ejercicioAnterior
        ejercicioName= getResources().getString(R.string.barra_m9_10);  //proximo Ejercicio
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif="barra_m9_10.gif";
        ejercicioVideo="ochDgxyniyw";


        TextView TitClases = (TextView) findViewById(R.id.titulo);
        TitClases.setText(ejercicioName); //titulo

        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the screen carries on
        // without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif)); //nombre del gif
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex) {
        }

        ImageView nRepes=(ImageView)findViewById(R.id.ejer20);
        nRepes.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints every visible pixel in the red color.
        nRepes.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView foto = (ImageView) findViewById(R.id.image); //foto
        foto.setImageResource(R.drawable.clases_b_13);


        // The info listener below captures these final local copies.
        final String titulo = ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The flag stops the countdown at its next tick, so the rest period does not run
                // out while the detail screen is open. Only the continue button restarts it.
                isPaused=true;
                final Intent i = new Intent(Pause_20.this ,DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView rest= (TextView) findViewById(R.id.textPausa);
        rest.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duration is in seconds, and the same value scales the progress below: 60 gives a 600 ms
        // divisor per progress step.
        duration = Integer.parseInt("60"); //TIEMPO
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees draws the bar mirrored, so it drains from the opposite end as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long start = 1000 * duration;

        //funcion informacion
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown is paused before the info dialog is built, so it waits while the
                // dialog is open.
                isPaused=true;
                DialogInfoClase13Entreno7 cdd=new DialogInfoClase13Entreno7(Pause_20.this);

            }
        });


        // Starts at 60 * 1000 = 60000 ms, with 100 passed as the tick step.
        mCountDown = new CountDownTimer(start, 100) {

            public void onTick(long millisUntilFinished) {  //contador

                // Each tick first checks the flags. Once either is set, the timer cancels itself
                // instead of updating, so the label and timeRemaining keep the last unpaused
                // values.
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Gives the percentage left: 60000 / 600 = 100 at the start, 30000 / 600 = 50
                    // halfway, and 0 at the end.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                    }else
                this.cancel();
            }

            public void onFinish() {

                // Both preferences default to true, so the whistle and voice are on when the keys
                // were never saved.
                if(sharedPref.getBoolean("pito", true))
                {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true))
                {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                final Intent i=new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0,0);
                // finishAffinity also closes the activities beneath this one in the task, so Back
                // from the next exercise does not return to this pause screen.
                finishAffinity();
            }

        }.start();


        //funcion Salir
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only constructing the dialog is needed, since its constructor shows it. The
                // countdown is paused so it cannot run out behind the dialog.
                DialogCerrarRutina aDialog = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        //funcion compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent i=new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i,"Share with"));

            }
        });


        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spoken first so the user hears the resume cue before the timer restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags are cleared, otherwise the new timer would cancel itself on its first
                // tick.
                isCanceled=false;

                // If no tick has run yet, timeRemaining is still 0 and the new timer starts from
                // 0.
                long timer=timeRemaining;

                // Each press builds a new timer from timeRemaining. The earlier timer is
                // cancelled first, so only one runs.
                if (mCountDown != null) {
                    mCountDown.cancel();
                }
                // It uses the same tick rule and the same progress formula as the first timer,
                // with duration still 60. So 45000 ms left shows 45 and progress 75.
                mCountDown = new CountDownTimer(timer, 100) {

                    public void onTick(long l) {
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(l/1000));
                            int progress = (int) (l / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining=l;
                        }else
                            this.cancel();
                    }


                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text =ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent i=new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(i);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }

                }.start();
            }
        });


        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The timer is not cancelled here directly. It cancels itself on its next tick,
                // within one step.
                isPaused=true;


                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left=(ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before navigating so the timer stops instead of reaching
                // onFinish after this screen is gone.
                isPaused=true;
                isCanceled=true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent i=new Intent(Pause_20.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0,0);
                // Unlike onFinish, plain finish() leaves earlier activities in the task in place.
                finish();
            }
        });

        ImageView right=(ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused=true;
                // Skips the rest of the pause and goes straight to the next exercise, with the
                // same flag handling as the previous-exercise arrow.
                isCanceled=true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent i=new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the GIF only animates while the activity is visible. It also
        // resumes the animation after returning from the detail screen.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It shows the exit dialog and pauses the countdown the same
        // way the close button does.
        DialogCerrarRutina aDialog = new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    // clase Dialog
    private  class  DialogCerrarRutina{

        /**
         * The whole dialog is built and shown inside the constructor, and callers do not need to
         * keep the instance.
         */
        private  DialogCerrarRutina (Context context){

            final Dialog dialog=new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView cerrar=(ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing does not clear isPaused, so after the dialog closes the countdown
                    // stays stopped until the continue button is pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // isCanceled is set so a timer still running stops at its next tick rather
                    // than opening the next exercise after the user has left.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase13ActivityEntreno7.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like the close icon, this only dismisses the dialog, and the countdown stays
                    // paused.
                    dialog.dismiss();
                }
            });
            dialog.show();

        }


    }


    //ADS Banner
    private void setUpBottomBanner() {
        // addTestDevice marks the given device ID as a test device for ad requests.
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
        // The null checks guard the banner lifecycle calls in case the view was not found in the
        // layout.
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
