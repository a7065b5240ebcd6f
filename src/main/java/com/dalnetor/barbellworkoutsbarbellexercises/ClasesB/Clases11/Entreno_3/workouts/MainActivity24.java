/*
 * Runs one timed exercise screen of a guided barbell workout. It shows the exercise title, an
 * animated GIF read from assets and a 35-second countdown that updates a text view and a progress
 * bar. When the countdown finishes, or the forward button is pressed, it moves on to Pause_25. The
 * back button leads to Pause_24. The button handlers and the running timer share three fields:
 * isPaused, isCanceled and timeRemaining. Each tick checks the flags and cancels the timer once
 * either is set. Resuming builds a fresh timer from the saved timeRemaining. Spoken prompts and
 * the whistle depend on the "voz" and "pito" preferences, and the bottom banner ad follows the
 * activity lifecycle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private int duration;

    /**
     * ejercicioNext holds the name of the following exercise. It is spoken before moving forward,
     * both on the forward button and when the countdown finishes.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    public final static String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    private TTSManager ttsManager = null;

    /**
     * Neither flag stops a timer directly. The running timer reads them on its next tick and
     * cancels itself, so a pause takes effect within one 100 ms interval.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. The continue button reads
     * it to build a timer that picks up from that point.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        ejercicioNext = getResources().getString(R.string.barra_m2_6);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11);

        TextView textTitulo = findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory and handed to the view as bytes. On an
        // IOException the view is left without an animation and the screen otherwise works as
        // normal.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // These final locals let the anonymous click listener below capture the exercise values as
        // they stand at this point.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imagenInfo = (ImageView) findViewById(R.id.ejer24);
        imagenInfo.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layoutTitulo = (LinearLayout) findViewById(R.id.info);
        layoutTitulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //con esto paro el gif cuando cambio de actividad
                gifImageView.stopAnimation();
                // Setting isPaused stops the countdown while the detail screen is open. onStart
                // only restarts the GIF, so the timer stays stopped until the continue button is
                // pressed.
                isPaused = true;

                Intent intent = new Intent(MainActivity24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The exercise length is in seconds. It sets the initial timer length (35 × 1000 = 35000
        // ms) and is also the divisor in the progress calculation.
        duration = Integer.parseInt("35");

        ImageView imageViewInfoSet = (ImageView) findViewById(R.id.buttonInfoClases);
        imageViewInfoSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown stays paused while the giant-set info dialog is open. Only the
                // continue button starts it again.
                isPaused = true;

                DialogInfoGiantSet alert = new DialogInfoGiantSet(MainActivity24.this);


            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imageViewContinuar = (ImageView) findViewById(R.id.continuar);
        imageViewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The local copies the field at click time, so the new timer starts from the last
                // recorded tick. Example: a pause with 20340 ms saved resumes at 20340 ms, which
                // shows "20".
                long timeRemaining = MainActivity24.this.timeRemaining;
                // Any existing timer is cancelled first so that two timers never tick at once.
                // Without this, pressing continue while a timer is already running would start a
                // second one writing to the same views.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled){
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration × 10 = 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            // The bar therefore falls linearly from 100 as time runs out.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Only ticks that run while not paused update the field. After a pause
                            // it keeps the value from the last active tick.
                            MainActivity24.this.timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String iniciar = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned near the end of onCreate. This works because the
                    // listener reads the field only when clicked, after onCreate has completed.
                    ttsManager.initQueue(iniciar);
                }
            }
        });

        ImageView imageViewPausa = (ImageView) findViewById(R.id.pausa);
        imageViewPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }

                // The flag is set after the voice prompt is queued. The timer notices it on its
                // next tick, cancels itself, and keeps the remaining time for the continue button.
                isPaused = true;
            }
        });

        ImageView imageViewAtras = findViewById(R.id.left);
        imageViewAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is also set, so any tick that arrives before the activity is gone
                // cancels the timer instead of updating views.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicio);
                }

                // Going back leads to Pause_24 and going forward leads to Pause_25.
                // onCountdownFinish also goes to Pause_25, the same as the forward button.
                Intent intent2 = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent2);
                // Passing 0, 0 turns off the transition animation, so the switch to the pause
                // screen appears immediately.
                overridePendingTransition(0, 0);
                // finish removes this screen from the back stack, so going back from the pause
                // screen does not return to a stale countdown.
                finish();
            }
        });

        ImageView imageViewSiguiente = findViewById(R.id.right);
        imageViewSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    // The spoken text is the "pausa" string joined directly with the next exercise
                    // name, with no separator added here.
                    ttsManager.initQueue(pausa + ejercicio);
                }

                Intent intent3 = new Intent(MainActivity24.this, Pause_25.class);
                startActivity(intent3);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor, so the instance is never
                // stored. Pausing here keeps the countdown still while the user decides.
                DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageViewShare = findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share sheet is passed a plain-text store link. Starting it pauses the
                // countdown in the same way as the other buttons.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips the direction its fill runs, which suits a value
        // that decreases.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);


        //TTS
        ttsManager = new TTSManager();
        // TTS is initialised before the first timer starts. The speaking handlers and
        // onCountdownFinish all use this instance.
        ttsManager.init(this);


        // This local shadows the field. The field stays 0 until the first tick writes the real
        // remaining time.
        long timeRemaining = duration * 1000;
        timer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This is the same tick logic as in the continue handler. The two copies must stay
                // in step for pausing and resuming to behave the same.
                if (isPaused || isCanceled){
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    MainActivity24.this.timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();

    } // on Creat

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts here. The countdown's state is controlled entirely by isPaused and
        // the continue button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the screen directly. It
        // pauses the countdown and asks for confirmation through the dialog.
        DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows a dialog with three controls. The close icon and the
     * continue button only dismiss it and leave the countdown paused. The exit button cancels the
     * countdown, opens the workout overview activity and finishes this screen.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // A cancelable dialog also closes on back or an outside tap, with the same result as
            // the close icon.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageViewButtonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonButtonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonButtonContinuar = dialog.findViewById(R.id.buttonContinuar);

            imageViewButtonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonButtonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled guarantees that a tick arriving before finish takes effect cannot
                    // touch the views.
                    isCanceled = true;

                    Intent intent01 = new Intent(getApplicationContext(), Clase11ActivityEntreno3.class);
                    startActivity(intent01);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonButtonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void onCountdownFinish() {
        // The last onTick can leave a small non-zero value behind, because ticks come every 100
        // ms. Setting 0 here shows the bar empty at the end.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicio);
        }
        // This leads to the same destination as the forward button, with the same transition and
        // finish handling.
        Intent intent4 = new Intent(MainActivity24.this, Pause_25.class);
        startActivity(intent4);
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading the banner. The listener
        // callbacks below take no action.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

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
        // The null checks guard against the banner field never being assigned. The resume, pause
        // and destroy calls pass the activity's lifecycle on to the ad view.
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
