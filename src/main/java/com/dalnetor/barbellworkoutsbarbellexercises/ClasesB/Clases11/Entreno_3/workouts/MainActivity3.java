/*
 * Runs one timed step of a barbell giant-set workout: it shows the exercise title, a GIF read from
 * assets and a 35-second countdown, then hands off to a pause screen. Click handlers and the
 * countdown share the isPaused and isCanceled flags and timeRemaining; a handler stops the clock
 * by setting a flag, and the timer cancels itself on its next tick. The resume control then builds
 * a new timer from timeRemaining. Spoken cues go through TTSManager and the whistle through
 * SoundPool, each gated by a shared preference that defaults to true. A bottom banner and an
 * interstitial ad are loaded alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {
    private ProgressBar progressBar;
    /**
     * Length of the countdown in whole seconds; it also scales the progress value in every onTick.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Checked on every tick; while true the running timer cancels itself, and resuming is left to
     * the continue control.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so any tick still arriving cancels the timer instead of
     * updating views that are being torn down.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue control restarts
     * the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    /**
     * Passed to addTestDevice in both ad requests, for the banner and for the interstitial.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    /**
     * Details of the current exercise, filled in onCreate and used for the title, the GIF, the
     * detail screen extras and the spoken cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the exercise that follows; it is spoken before moving to Pause_4.
     */
    String ejercicioNext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //  ACA PIDO EL STRING ACTUAL Y SIGUIENTE //

        ejercicioName = getResources().getString(R.string.barra_m2_3);
        // The description and the video id are not shown here; they only travel as extras to the
        // detail screen.
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_3);
        // Asset file name read by the GIF loader below and also sent to the detail screen.
        ejercicioGif = "barra_m2_3.gif";
        ejercicioVideo ="HTWaWHZBueY";
        ejercicioNext = getResources().getString(R.string.barra_m2_1);




        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_11);

        //  ACA LE PASO LA INFORMACION AL TAG //
        TextView tagLabel = (TextView) findViewById(R.id.titulo);
        // Uses the title that was resolved just above, so these assignments must stay ahead of
        // this line.
        tagLabel.setText(ejercicioName);

        //  ACA CARGO EL GIF DESDE ASSETS //
        this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory because GifImageView takes raw bytes; if it fails,
            // the view simply stays without an animation.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so the info click listener below can capture them when it builds its
        // Intent.
        final  String titulo=ejercicioName;
        final  String desc=ejercicioDesc;
        final  String gif=ejercicioGif;
        final  String video=ejercicioVideo;

        final ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the animation and pauses the countdown; onStart
                // restarts the GIF on return, but the timer stays paused until continue is tapped.
                gifImageView.stopAnimation();

                isPaused = true;


                Intent intent = new Intent(MainActivity3.this,DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35, so the first timer below runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");






        // ACA INICIO EL DIALOG CON TIPS e INFO DE BARBELL

        final ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;

                // The DialogInfoGiantSet constructor is expected to build and show the dialog
                // itself, which is why the instance is not kept.
                DialogInfoGiantSet nuevoCuadro3 = new DialogInfoGiantSet(MainActivity3.this);
            }
        });


        // ESTE METODO GENERA BANNER Y SU RUTA DE CARGA//

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner has to be found first, because setUpBottomBanner loads the ad into
        // mBottomBanner.
        setUpBottomBanner();

     // ACA EMPIEZA DE NUEVO LA CUENTA OSEA TRABAJAMOS CON LAS RUTINAS EN SI //

        final ImageView reinicio = (ImageView) findViewById(R.id.continuar);
        reinicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded tick; for example, pausing at 20400 ms left
                // restarts a 20400 ms countdown.
                long time = timeRemaining;

                // Any previous timer is cancelled first so that two timers cannot both update the
                // views and both call onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration * 10 gives 100 at the full 35000 ms (35000 /
                            // 350) and 50 at 17500 ms, falling to 0 as time runs out.
                            int prog = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(prog);
                            // Recorded only on ticks that ran, so a later resume starts from this
                            // value.
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Pausing works through this self-cancel: the flag stops the clock on
                            // the next 100 ms tick.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                if (sharedPref.getBoolean("voz", true)){
                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }
            }
        });





        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)){
                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }

                // Only the flag is set here; the timer notices it on its next tick, and
                // timeRemaining keeps the value from the last one.
                isPaused = true;
            }

        });





        // SI VUELVO AL MENU //

        final ImageView pausaVolver = (ImageView) findViewById(R.id.left);
        pausaVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set before leaving so that no late tick fires onCountdownFinish
                // and opens a second screen.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String speech2= ejercicioName;
                    // The pause phrase is joined directly to the exercise name with no separator
                    // in between.
                    ttsManager.initQueue(textToSpeech+speech2);
                }
                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(intent);

                // AQUI LE QUITAMOS LA ANIMACION AL ACTIVITY FINISH //
                overridePendingTransition(0,0);
                // The activity is closed so that going back from Pause_3 does not land on this
                // timer.
                finish();
            }
        });


        final ImageView nextPause = (ImageView) findViewById(R.id.right);
        nextPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String speech2= ejercicioNext;
                    ttsManager.initQueue(textToSpeech+speech2);
                }
                // Skipping ahead takes the same route as a finished countdown, but without the
                // whistle.
                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(intent);

                // AQUI LE QUITAMOS LA ANIMACION AL ACTIVITY FINISH //
                overridePendingTransition(0,0);
                finish();
            }
        });




        // SI QUIERO SALIR DE ENTRENAR //
        final ImageView salir = (ImageView) findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the object builds and shows the exit dialog; the countdown is paused
                // while it is open.
                DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        // PARA COMPARTIR SOLO ABRIMOS LA PLAY STORE//

        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Wraps the plain-text share intent in a chooser so the user picks the app that
                // sends the store link.
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        // METODOS PARA TOMAR ANGULO Y TEXTO//
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The rotation flips the bar, so as the value falls from 100 it drains from the opposite
        // side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // These views and the TTS manager are assigned before the first countdown starts below,
        // because its ticks and the handlers' spoken cues use them.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // METODOS PARA CORRER EL TIMER ,TICK Y ONFINISH//

        long time = duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so the first tick near 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int prog = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(prog);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();



        // The interstitial is created here but only shown when the user quits through the exit
        // dialog.
        mInterstitialAd=new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();

        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Each close loads a fresh ad, so one is ready the next time show is called.
                requestNewInterstitial();

            }
        });

        // Starts the first load, since the listener above only reloads after an ad has been
        // closed.
        requestNewInterstitial();




    }


    // CODIGO PARA DEVOLVER GIF A SU POSICIONDE INICIO //
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the animation runs only while the screen is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back opens the same exit dialog as the close button instead of leaving straight away,
        // and it pauses the countdown.
        DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();

        isPaused = true;
    }
    // CUANDO TERMINE IR A PANTALLA SIGUIENTE //
    private void onCountdownFinish() {
        // Clears the bar explicitly, because the last tick can leave a small non-zero value.
        progressBar.setProgress(0);



        // The "pito" preference controls the whistle; the "voz" preference below separately
        // controls the spoken announcement of the next exercise.
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }



        if (sharedPref.getBoolean("voz", true)){
            String textToSpeech = getResources().getString(R.string.pausa);
            String speech2= ejercicioNext;
            ttsManager.initQueue(textToSpeech+speech2);
        }
        Intent intent = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(intent);

        // AQUI LE QUITAMOS LA ANIMACION AL ACTIVITY FINISH //
        overridePendingTransition(0,0);
        // Removes this screen from the back stack so Pause_4 cannot return to a finished
        // countdown.
        finish();

    }

    private void setUpBottomBanner() {

        // Builds a request flagged for the test device and loads it into the banner that onCreate
        // found.
        AdRequest bottomBannerAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomBannerAdRequest);
        // The listener is attached after loadAd; both callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    // METODOS CALLBACK PARA RESUME, PAUSE Y DESTROY DEL BANNER //

    @Override
    public void onResume() {
        // The banner's lifecycle follows the activity: it resumes here, pauses in onPause and is
        // destroyed in onDestroy.
        super.onResume();
        // Resume the AdView.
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
     * Shows the quit confirmation; its constructor does all the work, so callers only instantiate
     * it.
     */
    private class DialogCerrarRutina  {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog;

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cancelable, so a tap outside or the back key dismisses it just like the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Quitting goes to Clase11ActivityEntreno3, shows the interstitial and
                    // finishes this screen; isCanceled ensures a later tick cannot trigger
                    // onCountdownFinish.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; the countdown stays paused until the continue
                    // control restarts it.
                    dialog.dismiss();
                }
            });



            dialog.show();

        }
    }

    /**
     * Used both at startup and after each ad is closed, always with the same test-device request.
     */
    private void requestNewInterstitial(){
        AdRequest adRequest=new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);

    }
}
