/*
 * A timed exercise screen for one step of a barbell routine. On creation it shows the exercise
 * name, image and looping GIF, then starts a 35-second countdown that updates a numeric label and
 * a progress bar. It can also announce events by voice and play a whistle, depending on the stored
 * "voz" and "pito" preferences. The pause, continue, info, share and close controls all stop
 * progress through the shared isPaused and isCanceled flags, which the timer checks on every tick.
 * Back goes to Pause_7, while next or the end of the countdown goes to Pause_8. A bottom banner
 * and an interstitial shown on leaving the routine are loaded alongside.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Holds the single countdown state for this screen: timeRemaining keeps the last ticked value so a
 * paused count can be rebuilt from it, and the two flags tell the running timer to cancel itself
 * on its next tick.
 */
public class MainActivity7 extends AppCompatActivity {
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;

    private ProgressBar progressBar;
    private TextView textView;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private int duration;
    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        // The texts, GIF asset name and video id set here describe this exercise and are passed on
        // unchanged to the detail screen and the voice announcements.
        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";
        ejercicioNext = getResources().getString(R.string.barra_m1_4);

        ImageView image_clase = findViewById(R.id.image);
        image_clase.setImageResource(R.drawable.clases_b_01);

        TextView tituloView = findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read whole from the app's assets into bytes before being handed to the view;
        // if the asset cannot be opened the exception is swallowed and the screen runs without
        // animation.
        try {
            InputStream in = getAssets().open(ejercicioGif);
            byte[] source = IOUtils.toByteArray(in);
            gifImageView.setBytes(source);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //Guarda en variables los valores para transmitirlos a nueva Activity
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        //Imagen de cada ejercicio
        ImageView ejer;
        ejer = findViewById(R.id.ejer7);
        ejer.setImageResource(R.drawable.ic_tool_8);

        //Abre informacion de ejercicio
        LinearLayout texto = findViewById(R.id.info);
        texto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The detail screen receives the exercise data under the keys "titulo", "desc",
                // "gif" and "video"; the countdown is marked paused first, so its next tick
                // cancels it while that screen is shown.
                Intent i = new Intent(MainActivity7.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", description);
                i.putExtra("gif", gifName);
                i.putExtra("video", videoId);
                startActivity(i);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Countdown length in seconds, used both for the initial timer (35 * 1000 ms) and as the
        // divisor base in the progress calculation.
        duration = Integer.parseInt("35");

        //Boton con informacion de la rutina
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                // Only the flag and GIF are changed here; the info dialog's own code decides what
                // it shows, and resuming the count still requires the continue button.
                isPaused = true;

                DialogInfoWeider cdd;
                cdd = new DialogInfoWeider(MainActivity7.this);
            }

        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Boton continuar ejercicio
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resumes from the stored timeRemaining rather than the full duration, so a count
                // paused at 20400 ms restarts at 20400 ms.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The previous timer is cancelled first so that two timers never update the same
                // label and bar at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused == false && isCanceled == false) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // The divisor is duration * 10 = 350, giving a percentage of time
                            // left: 35000 ms maps to 100, 17500 ms to 50, and 349 ms to 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is only created further down in onCreate, which is fine because
                    // this listener cannot run until onCreate has returned.
                    ttsManager.initQueue(text);
                }
            }
        });

        //Boton Pausar ejercicio
        ImageView pausar = findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // The timer is not cancelled directly; its next onTick sees the flag and cancels
                // itself, leaving timeRemaining at the last displayed value.
                isPaused = true;
            }
        });

        //Boton back ejercicio
        ImageView back = findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes any running timer cancel itself on its next tick
                // instead of counting on after this screen is left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // The announcement is the "pausa" string followed directly by the exercise
                    // name, with nothing in between.
                    String text = getResources().getString(R.string.pausa);
                    text = text + ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Moving back opens the rest screen before this exercise (Pause_7); the zero
                // transition animations make the switch instant, and finish removes this screen
                // from the back stack.
                Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(intent);
                MainActivity7.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        //Boton next ejercicio
        ImageView next = findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    text = text + ejercicioNext;
                    ttsManager.initQueue(text);
                }

                // Moving forward opens Pause_8, the same destination the countdown reaches when it
                // runs out.
                Intent intent = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(intent);
                MainActivity7.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        //Boton cerrar rutina
        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing the dialog is enough to show it, because its constructor calls
                // show; the local reference is not used again.
                DialogCerrarRutina cdd;
                cdd = new DialogCerrarRutina(MainActivity7.this);

                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        //Boton compartir app
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                isPaused = true;

                // Shares a fixed plain-text message through the system chooser, after pausing the
                // count so it does not run while the other app is open.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,   "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // The bar and label are looked up here, after the listeners are registered but before the
        // first timer starts, because every tick writes to them.
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees draws it mirrored, so it empties from the opposite end
        // as the percentage falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first run always starts from the full duration; later runs started by the continue
        // button use timeRemaining instead.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused == false && isCanceled == false) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();

        //Prepara ventana de publicidad cada vez que se sale de la rutina
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Requesting a new ad whenever one is closed keeps an interstitial loading for the next
        // time the routine is left.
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
        // The GIF is restarted here and stopped in onStop, so it only animates while the screen is
        // visible; the countdown is not affected by either.
        this.gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The system back action is replaced entirely: super is never called, so leaving only
        // happens through the close dialog's exit button.
        DialogCerrarRutina cdd;
        cdd = new DialogCerrarRutina(MainActivity7.this);

        gifImageView.stopAnimation();

        isPaused = true;
    }

    private void onCountdownFinish() {
        // The bar is set to 0 explicitly, because the last tick can leave it above zero.
        progressBar.setProgress(0);

        // The whistle and the voice announcement are controlled separately; each preference
        // defaults to enabled when it has never been set.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            text = text + ejercicioNext;
            ttsManager.initQueue(text);
        }

        // This repeats the next button's transition, so finishing the count and pressing next both
        // lead to Pause_8.
        Intent intent = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(intent);
        MainActivity7.this.overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // The banner request registers the configured test device before loading into the bottom
        // view.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so banner loading and closing trigger no extra behaviour.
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
        // The banner is paused, resumed and destroyed together with the activity; the null checks
        // cover lifecycle calls made before onCreate has assigned it.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

    private void requestNewInterstitial() {
        // Each call builds a new request with the same test device and loads it into the single
        // interstitial instance created in onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    //Dialogos

    private class DialogCerrarRutina {

        /**
         * Builds and shows a borderless, transparent-background confirmation dialog that can be
         * dismissed by tapping outside it; only the exit button leaves the screen.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon and the continue button only dismiss the dialog; the count
                    // stays paused until the continue control on the screen is used.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Cierra la rutina
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_1.class));

                    //Muestra ventana de publicidad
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
