/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise title, a picture and
 * a looping GIF read from assets, and counts down 35 seconds with a number and a progress bar. The
 * countdown callbacks and the button listeners share the isPaused, isCanceled and timeRemaining
 * fields: buttons only set the flags, and the next tick sees them and cancels the timer, while the
 * resume button builds a new timer from the saved remaining time. When the countdown ends, or the
 * right arrow is tapped, it opens Pause_23 and finishes; the left arrow opens Pause_22 instead.
 * Spoken prompts and the whistle depend on the "voz" and "pito" preferences, and a banner ad
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Text for the current exercise; the first four are passed to the detail screen, and
     * ejercicioNext is spoken when moving on.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Countdown length in seconds, used both for the timer length and as the divisor of the
     * progress value.
     */
    private int duration;
    /**
     * Set by every button that interrupts the exercise; any tick that sees it true cancels the
     * running timer instead of updating the views.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so the timer stops even if isPaused is later cleared;
     * reset only by the resume button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while unpaused; the resume button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // The layout must be set before any findViewById call below, or those calls find no views.
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios); // Cargamos todos los elementos de activity_clase_ejercicio

        ejercicioName =  getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        // Asset file name opened below and also passed to the detail screen as the "gif" extra.
        ejercicioGif =  "barra_m8_2.gif";
        ejercicioVideo = "ePEQpEVbALU";
        ejercicioNext = getResources().getString(R.string.barra_m8_2);

        ImageView image = (ImageView) findViewById(R.id.image);// Declaramos la imagen como un imageView
        image.setImageResource(R.drawable.clases_b_09); // cargamos la imagen asignada para este ejecicio (*.png)

        TextView titulo = (TextView) findViewById(R.id.titulo);//Declaramos el titulo como un TextView.
        titulo.setText(ejercicioName); //Declaramos el titulo
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is ignored and the screen carries on
        // without an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

//****************************************************************************************

        final String titu= ejercicioName;//asgnmos una variable para pasar el ejercicio
        final String des= ejercicioDesc;//descripción del ejercicio
        final String g= ejercicioGif;//gif del ejercicio
        final String v= ejercicioVideo;//video del ejercicio

        ImageView ejer22 = (ImageView)findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown stops on its next tick and
        // stays stopped after returning until the resume button is tapped.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();//para la aplicación / animación gif
                isPaused = true;
                Intent i2 = new Intent(MainActivity22.this, DetailActivityClases.class);
                i2.putExtra("titulo",titu);
                i2.putExtra("desc", des);
                i2.putExtra("gif",g);
                i2.putExtra("video",v);
                startActivity(i2);
            }
        });

//************************************************************************************

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds; with the timer built below this gives 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

//****Dialog Información*****
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and animation before showing the information dialog.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();//para la aplicación / animación gif
                isPaused = true;
                new DialogInfoClase9Entreno5(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is looked up, since it loads the ad into that view.
        setUpBottomBanner();

//****************************************************************************************

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: clears both flags and replaces the timer with a new one lasting
        // timeRemaining, e.g. paused at 12300 ms gives a 12300 ms timer.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();//iniciamos el gif
                isPaused = false;
                isCanceled = false;

                // reanudamos el contador con el tiempo restante
                long timerDuration = timeRemaining;
                // The old timer is cancelled first so two timers cannot both tick and both reach
                // onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timerDuration, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to a percentage: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int i2 = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i2);
                            timeRemaining = millisUntilFinished;
                        }else
                            cancel();
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

//****************************************************************************************

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the timer cancels itself on its next tick, at most one 100 ms
        // interval later, and timeRemaining keeps the last unpaused value.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();//para la aplicación / animación gif
                //voz
                if (sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

//****************************************************************************************

        ImageView left = (ImageView) findViewById(R.id.left);//ibtnAnterior
        // Leaves toward the previous step: both flags stop the timer, the prompt speaks the pausa
        // text followed by the current exercise name, and Pause_22 opens.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String params = ejercicioName;
                    ttsManager.initQueue(text+params);
                }
                Intent r = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(r);
                // Zero resource ids turn off the transition animation between the two screens.
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so back from Pause_22 does
                // not return here.
                finish();
            }
        });

//****************************************************************************************

        ImageView right = (ImageView) findViewById(R.id.right);//ibtnsiguiente
        // Skips ahead exactly as a finished countdown does, opening Pause_23, but without the
        // whistle.
        right.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.pausa);
                    String params =ejercicioNext;//Texto para leer
                    ttsManager.initQueue(text+params);
                }
                Intent next = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(next);
                overridePendingTransition(0, 0);
                finish();
            }
        });

//****************************************************************************************
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Pauses the exercise and asks whether to leave the routine; the paused state holds until
        // the resume button is tapped.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dialop cerrar rutina
                new DialogCerrarRutina(MainActivity22.this);//dialog
                gifImageView.stopAnimation();//para la aplicación / animación gif
                isPaused = true;
            }
        });

//*****************************************************************************************

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then offers a plain-text message through the system share chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();//para la aplicación / animación gif
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType ("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

//*************************************************************************

        progressBar =  (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar half a turn makes it drain from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

//**************************************************************************

        ttsManager = new TTSManager();
        ttsManager.init(this);

//**************************************************************************
        long timerDuration = duration * 1000;
        // First timer of the exercise; its callbacks match the one built by the resume button,
        // ticking every 100 ms.
        countDownTimer = new CountDownTimer(timerDuration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i2 = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i2);
                    timeRemaining = millisUntilFinished;
                }else
                    cancel();
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

    }

//****************************************************************************************

    @Override
    protected void onStart() {
        super.onStart();
        //animacion iniciar
         gifImageView.startAnimation();//inicia la animación del gif
    }

//***************************************************************************************

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();//para la aplicación / animación gif
    }

//***************************************************************************************

    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity22.this);//dialog
        gifImageView.stopAnimation();//para la aplicación / animación gif
        isPaused = true;
    }

//***************************************************************************************

    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());//reproducimos el sonido del pito
        }

        //Voz
        if (sharedPref.getBoolean("voz", true)){
            String text = getResources().getString(R.string.pausa);
            String params =ejercicioNext;//Texto para leer
            ttsManager.initQueue(text+params);
        }
        Intent continuar = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(continuar);
        overridePendingTransition(0, 0);
        finish();
    }

//****************************************************************************************

    private void setUpBottomBanner() {
        // Builds a request that marks DEVICE_ID as a test device and loads it into the banner;
        // both listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest); // mandar el adRequest al AdView

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

//****************************************BANNER*************************************************

    @Override
    public void onResume() {
        // The next three methods pass the activity's resume, pause and destroy states on to the
        // banner view, skipping it when it was never found.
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

//************************************Dialog cerrar rutina*****************************

    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// Le indicamos que NO posee barra de título
            // Cancelable dialogs can also be dismissed with back or an outside tap, which leaves
            // the exercise paused just like the continue button.
            dialog.setCancelable(true);// Si se preciona afuera del cuadro de dialogo podemos salir del cuadro de dialogo
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// Hacemos el fondo transparente dentro del cuadro de dialogo
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);//Le asignamos el contenido con el diseño realizado

            // These views come from the dialog's own layout, so the lookups must follow
            // setContentView above.
            ImageView buttonCerrar= (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);
            // The close icon and the continue button both only dismiss; the countdown resumes only
            // through the screen's own resume button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the routine as canceled so the countdown stops before the routine
                    // screen opens.
                    isCanceled = true;
                    // Opens the routine screen, then dismisses the dialog and finishes this
                    // activity so it leaves the back stack.
                    Intent interStartIntent = new Intent(getApplicationContext(), Clase9ActivityEntreno5.class);
                    startActivity(interStartIntent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Shown last, after every button in it has a listener.
            dialog.show();
        }
    }

}
