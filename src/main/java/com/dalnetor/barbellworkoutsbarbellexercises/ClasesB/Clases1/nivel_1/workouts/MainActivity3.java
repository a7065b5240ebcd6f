/*
 * Runs one timed exercise screen. It shows the exercise title, an image and an animated GIF from
 * the assets. It starts a 35-second countdown that drives a text counter and a progress bar. When
 * the time runs out or an arrow is pressed, it leaves for a pause screen. Pausing, resuming and
 * exiting share two flags, isPaused and isCanceled, which each timer tick checks before touching
 * the views, plus timeRemaining, which lets the continue button start a new timer where the last
 * one stopped. Spoken prompts and a whistle depend on the "voz" and "pito" preferences, and a
 * banner and an interstitial ad load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.Clase1ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    /**
     * Countdown length in seconds, read by both the start time and the progress formula in every
     * timer.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Set by each action that pauses or leaves the countdown. The running timer cancels itself on
     * its next tick when it sees this flag, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left by an arrow or by the exit dialog, so a timer still
     * ticking stops without updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick, written only inside onTick. The continue button
     * starts its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently in use, kept so the continue button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Sent as a test device with the banner's ad request.
     */
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);


        // datos
        ejercicioName= getResources().getString(R.string.barra_m1_1);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif= "barra_m1_1.gif";
        ejercicioVideo= "0O0t3Ajkv4A";
        // Holds the same string resource as ejercicioName. It is the text announced by the right
        // arrow and by a finished countdown.
        ejercicioNext= getResources().getString(R.string.barra_m1_1);

        // Configurar nombre del ejercicio
        TextView tituloView = (TextView) findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        // cargar imagen
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_01);

        // cargar GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into a byte array and handed to the view. If the asset
            // cannot be opened, no animation shows and setup still continues.
            InputStream inputStream = this.getAssets().open(ejercicioGif); //aqui se carga el gif
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies captured by the listener below and sent as the four extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);
        LinearLayout ejercicio = (LinearLayout) findViewById(R.id.info);
        // Opening the details screen pauses the countdown. On return the countdown stays stopped
        // until continue is pressed, though onStart restarts the GIF.
        ejercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity3.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video",video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Thirty-five seconds. The progress formula below divides by duration * 10, so this value
        // also scales the bar.
        duration = Integer.parseInt("35"); //aqui se ingresan los seg de duracion para el reloj

        // Listener para info
        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and GIF, then creates DialogInfoWeider with this activity.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoWeider dialog = new DialogInfoWeider(MainActivity3.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Control de uso
        ImageView iButton = (ImageView) findViewById(R.id.continuar);
        iButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuar

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Resumes from the last value saved by onTick, so a pause at 20400 ms shown as 20
                // restarts from 20400.
                long timeRemaining2 = timeRemaining;
                // Each continue starts a fresh timer. The earlier one is cancelled first, so two
                // timers never update the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining2, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division gives whole seconds, so 12900 ms shows as 12.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Turns the remaining milliseconds into a share of the full run. With
                            // 35 seconds the divisor is 350, so 35000 ms gives 100 and 17500 ms
                            // gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView iButton2 = (ImageView) findViewById(R.id.pausa);
        iButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausar animacion
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The flag is read on the timer's next tick, which cancels the timer and leaves
                // timeRemaining at the last shown value.
                isPaused = true;
            }
        });

        // control de tiempo
        ImageView ltime = (ImageView) findViewById(R.id.left);
        // Left arrow sets both flags so the timer stops for good. It announces the pausa string
        // followed by the current exercise name, then opens Pause_3 with no transition before this
        // screen finishes.
        ltime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausar ejercicio
                isPaused = true;
                isCanceled = true;

                // voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String texto1 = ejercicioName;
                    ttsManager.initQueue(text+texto1);
                }
                Intent intent3 = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(intent3);
                overridePendingTransition(0, 0);
                MainActivity3.this.finish();
            }
        });

        ImageView rtime = (ImageView) findViewById(R.id.right);
        // Right arrow does the same but announces ejercicioNext and opens Pause_4, the same screen
        // a finished countdown leads to.
        rtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausar ejercicio
                isPaused = true;
                isCanceled = true;

                // voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String texto1 = ejercicioNext;
                    ttsManager.initQueue(text+texto1);
                }

                Intent intent3 = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(intent3);
                overridePendingTransition(0, 0);
                MainActivity3.this.finish();
            }
        });

        ImageView ibutton3 = (ImageView) findViewById(R.id.buttonClose);
        ibutton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cerrar ventana con confirmacion
                DialogCerrarRutina dcr = new MainActivity3.DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView ibutton4 = (ImageView) findViewById(R.id.buttonShare);
        ibutton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses like the other buttons, then offers a fixed plain-text message through
                // the system chooser.
                gifImageView.stopAnimation();
                isPaused = true;
                // Compartir con amigos
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // These views must be found before the first timer starts below, because onTick writes to
        // them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar shrinks toward the opposite end from its default
        // direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before any button can be pressed, since every click handler and
        // onCountdownFinish call initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first run starts from the full length, 35 * 1000 = 35000 ms. Its onTick does the
        // same work as the continue button's timer.
        long timeRemaining2 = duration * 1000;
        countDownTimer = new CountDownTimer(timeRemaining2, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

        // Interstitial
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.isLoaded();
        // After each close a fresh interstitial is requested, so one can be loading for the next
        // exit through the close dialog.
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){
                requestNewInterstitial();
            }
        });
        // Starts loading the first interstitial as soon as the screen is built.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again. The countdown stays as it
        // was.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the same exit confirmation as the close button
        // and pauses the countdown.
        DialogCerrarRutina dcr = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached when the countdown runs to zero. It empties the bar, plays the whistle if "pito" is
     * on (default on), announces the next exercise if "voz" is on, then replaces this screen with
     * Pause_4 with no transition.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // voz
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String texto1 = ejercicioNext;
            ttsManager.initQueue(text+texto1);
        }

        Intent intent3 = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(intent3);
        overridePendingTransition(0, 0);
        MainActivity3.this.finish();
    }

    private void setUpBottomBanner() {
        // The banner request marks DEVICE_ID as a test device. The listener's callbacks are empty.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The banner is found in onCreate, and each lifecycle call is skipped if it is null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is in the background matches the resume call
            // above.
            mBottomBanner.pause();
        }
    }

    /** Called right before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

    //publicidad
    private void requestNewInterstitial(){
        // Builds a request with the same test device as the banner and loads it into the
        // interstitial. It is called once at setup and again after each ad closes.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("90F7571BD35A8779DEA586669D495918")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Builds and shows the exit confirmation in its constructor. The close icon and the continue
     * button only dismiss it, leaving isPaused set, so the countdown stays stopped until the
     * screen's continue button is pressed.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a back press or a touch outside also just dismisses it.
            dialog.setCancelable(true);
            // A transparent window background lets only the inflated layout's own drawing show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving opens Clase1ActivityNivel_1 and shows the interstitial. It also sets
                    // isCanceled so any timer still ticking stops, then dismisses the dialog and
                    // finishes this activity.
                    Intent intent = new Intent(getApplicationContext(), Clase1ActivityNivel_1.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    MainActivity3.this.finish();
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
