/*
 * Runs one timed exercise of a workout: it shows the exercise title, a looping GIF from assets and
 * a 35-second countdown with a progress bar, and speaks cues by text-to-speech when the "voz"
 * preference is on. The pause, continue, previous, next and close controls share the isPaused and
 * isCanceled flags and the timeRemaining field. The running timer checks those flags on each tick
 * and cancels itself, and continue starts a fresh timer from the saved remaining time. When the
 * countdown ends, or next is tapped, it opens Pause_10 and finishes; previous opens Pause_9. A
 * bottom banner and an interstitial ad are loaded, and the interstitial is shown when the user
 * confirms leaving through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity9 extends AppCompatActivity
 {
    // GIF
    private GifImageView gifImageView;

    // BANNER
    private AdView mBottomBanner;
    /**
     * Registered as a test device on both ad requests, the banner's and the interstitial's.
     */
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";

    //INTERSTICIAL
    private InterstitialAd mInterstitialAd;

    /**
     * The progress bar and timer text are only looked up near the end of onCreate, but both timers
     * touch them only from onTick, which runs after onCreate has returned.
     */
    private ProgressBar progressBar;
    private TextView textView;
   /**
    * These five values describe the current exercise; ejercicioNext is the name spoken when moving
    * on to the following exercise.
    */
   String ejercicioName;
   String ejercicioDesc;
   String ejercicioGif;
   String ejercicioVideo;
   String ejercicioNext;
    private TTSManager ttsManager = null;

    // EL TIEMPO DEL PROGRESS (EN NUMEROS ENTEROS SIN S)
    private int duration;

    // PARA CUANDO PAUSO
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen (previous, next or confirmed exit), so any timer still
     * queued cancels itself on its next tick instead of updating views of a finished activity.
     */
    private boolean isCanceled = false;

    // SI HA SALIDO, PARA DESPUES CONTINUAR
    private long timeRemaining = 0;
    /**
     * Holds the most recently started timer, so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    // preferences, PARA LOS SONIDOS
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bloquear verticalmente
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The title, description, GIF file name and video value are also passed to
        // DetailActivityClases when the info area is tapped.
        ejercicioName =(getResources().getString(R.string.barra_m7_5));
        ejercicioDesc =(getResources().getString(R.string.Desc_barra_m7_5));
        ejercicioGif =("barra_m7_5.gif");
        ejercicioVideo =("uzgmDpCYrDU");
        ejercicioNext =(getResources().getString(R.string.barra_m7_8));

        // CARGA LA IMAGEN PRINCIPAL
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);

        //TITULO DEL EJERCICIO
        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // CARGA EL GIF
        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the view stays without a
        // GIF, while the rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // ESTOS VALORES SON TODOS PARA "DetailActivity"
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // ICONO DEL EJERCICIO EN LA BARRA
        ImageView ejer9 = (ImageView) findViewById(R.id.ejer9);
        ejer9.setImageResource(R.drawable.ic_tool_8);

        //  SI SE CLICKA EL LAYOUT INFO ENTRA EN EL LAYOUT INFOMATION (DetailActivity)
        final LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen only stops the GIF and sets isPaused, so the countdown halts
        // on its next tick and resumes only when continue is tapped.
        layout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // DEFINIR PREFERENCEMANAGER
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // DURACION DEL EJERCICIO EN SEGUNDOS
        duration = Integer.parseInt("35");

        // DIALOG INFO SOBRE LOS EJERCICIOS
        ImageView info1 = (ImageView)findViewById(R.id.buttonInfoClases);
        // The info dialog pauses the exercise in the same way, by stopping the GIF and setting
        // isPaused.
        info1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno12(MainActivity9.this);
            }
        });

        // CARGA EL BANNER
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

              /////////////////////////// ONCLICKLISTENER /////////////////////////////
        //CONTINUAR
        ImageView boton_siguiente = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause by building a new timer from timeRemaining, the last value saved
        // by onTick. Copying timeRemaining first keeps the start value fixed while the new timer's
        // ticks overwrite the field.
        boton_siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeRemainingCopy = timeRemaining;
                // Cancelling the previous timer first keeps two timers from counting down together
                // when continue is tapped more than once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemainingCopy, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The pause check sits inside the tick because the flags are the only link
                        // between the buttons and the running timer: a set flag cancels the timer,
                        // and timeRemaining keeps the value from the tick before.
                        if (isPaused || isCanceled) {
                            cancel();
                        }
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same formula as the first timer: the remaining milliseconds divided
                            // by duration*10, so 35000 ms gives 100 and 17500 ms gives 50.
                            int k = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(k);

                            // SI HAY QUE PARAR LO GUARDA AQUI
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {onCountdownFinish();}
                }.start();
                // DICE SIGUIENTE SI SE CLICKA EN CONTINUAR
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        //PAUSA
        ImageView boton_pausa = (ImageView) findViewById(R.id.pausa);
        // Pause only sets the flag; the timer notices it on its next tick, up to 100 ms later, and
        // cancels itself.
        boton_pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // DICE PAUSA SI SE CLICKA EN PAUSE
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                isPaused = true;
            }
        });
        // BOTON PARA DESPLAZARSE AL EJERCICIO ANTERIOR
        ImageView izquierda2 = (ImageView) findViewById(R.id.left);
        // Leaving sets both flags so the running timer cancels itself, then replaces this activity
        // with Pause_9. The zero-animation transition and finish() keep this exercise off the back
        // stack.
        izquierda2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // DICE PAUSE + EJERCICIO ACTUAL (TEXTTOSPEECH)
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String locho = ejercicioName;
                    ttsManager.initQueue(pause+locho);
                }

                Intent intent = new Intent(MainActivity9.this, Pause_9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // BOTON DE DESPLAZARSE AL EJERCICIO SIGUIENTE
        ImageView right = (ImageView) findViewById(R.id.right);
        // Same as the timer finishing, except there is no whistle: the next exercise name is
        // spoken and Pause_10 replaces this activity.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // DICE PAUSE + SIGUIENTE EJERCICIO (TEXTTOSPEECH)
                if (sharedPref.getBoolean("voz", true)) {
                    String pause2 = getResources().getString(R.string.pausa);
                    String locho2 = ejercicioNext;
                        ttsManager.initQueue(pause2+locho2);
                }

                Intent intent = new Intent(MainActivity9.this, Pause_10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //CERRAR LA RUTINA
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        // Constructing DialogCerrarRutina shows the dialog at once; the countdown is paused while
        // it is open.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity9.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // SHARE
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the exercise, then sends a plain-text message through the system chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        /////////////////////////// FIN ONCLICKLISTENER /////////////////////////////


        // INICIA EL PROGRESS
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // INICIA TEXTTOSPEAK
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // PASA LA DURACION A MILISEGUNDOS
        long durationCopy = duration * 1000;

        // INICIA EL TEMPORIZADOR; AL LLEGAR A 0 PASA A LA PAUSA SIGUIENTE
        countDownTimer = new CountDownTimer(durationCopy, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                }
                else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int k = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(k);

                    // SI HAY QUE PARAR LO GUARDA AQUI
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {onCountdownFinish();}
        }.start();

        // INICIA EL BANNER INTERSTIALAD
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF is started and stopped with the activity's visibility; onStart also restarts it
        // after returning from the detail screen, even though the timer stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //SI SE CLICKA EL BACK (CIERRA LA RUTINA)
    @Override
    public void onBackPressed() {
        // Back opens the close dialog instead of leaving, and pauses the countdown like the close
        // button does.
        DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity9.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // CUANDO TERMINA EL TEMPORIZADOR
    private void onCountdownFinish () {
        // Sets the bar to 0 explicitly, because the last tick can leave it slightly above zero.
        progressBar.setProgress(0);
        // Plays the whistle unless the "pito" preference is saved as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        // DICE PAUSE + SIGUIENTE EJERCICIO (TEXTTOSPEECH)
        if (sharedPref.getBoolean("voz", true)) {
            String pause2 = getResources().getString(R.string.pausa);
            String locho2 = ejercicioNext;
            ttsManager.initQueue(pause2+locho2);
        }

        // CAMBIA AL EJERCICIO SIGUIENTE
        Intent intent = new Intent(this, Pause_10.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // CARGA EL BANNER
    private void setUpBottomBanner() {
        // The banner is loaded once from onCreate; the lifecycle methods below pause, resume and
        // destroy it with the activity.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the banner calls in the lifecycle methods.
        if(mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner!=null){mBottomBanner.pause();}
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mBottomBanner!=null){mBottomBanner.destroy();}
    }

    // CARGA UN NUEVO INTERSTICIAL
    private void requestNewInterstitial() {
        // A fresh request is built each time, because every shown interstitial needs a new load.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("90F7571BD35A8779DEA586669D495918").build();

        mInterstitialAd.loadAd(adRequest);
    }

    // DIALOGO PARA CERRAR LA RUTINA
    private class DialogCerrarRutina {
        /**
         * Everything happens in the constructor, which builds and shows the dialog; callers keep
         * no reference to the instance.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it, like the close icon
            // and the continue button. All three leave isPaused true, so the user must tap
            // continue on the main screen to restart the timer.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cancel_button = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Exiting opens the workout's overview activity, shows the interstitial if one has
            // loaded, sets isCanceled so no paused timer can resume, and finishes this activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno12.class));
                    mInterstitialAd.show();
                    isCanceled = true;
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
            dialog.show();
        }
    }
}
