/*
 * Runs one timed barbell exercise screen. It shows the exercise title and an animated GIF loaded
 * from assets, counts down a fixed 35 seconds with a progress bar and a seconds label, and then
 * moves to the Pause_3 screen. Most controls and the back key set the shared isPaused or
 * isCanceled flags, and the running timer cancels itself on its next tick once either is set. The
 * continue button rebuilds a timer from the last recorded timeRemaining. Spoken cues go through
 * TTSManager and a whistle through SoundPool, each switched by a shared preference that defaults
 * to on.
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.Clase1ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity {
    /**
     * Identifier passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Read on every timer tick. While it is true, the next tick cancels the timer instead of
     * updating the views, so pausing takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set together with isPaused when leaving the screen. It stops any tick that still arrives
     * from updating views of a finishing activity.
     */
    private boolean isCanceled = false;
    /**
     * Countdown length in whole seconds. The progress formula divides by duration * 10, so a full
     * countdown maps to progress 100 and the end maps to 0.
     */
    private int duration;
    /**
     * Milliseconds left at the last tick that ran unpaused. The continue button restarts from this
     * value. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider);
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        // Spoken after the "pausa" string when the screen moves forward, on the right button or
        // when the countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m1_1);
        //nombre ejercicio
        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_01);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        // gif seteado
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;
        // Reads the whole asset into memory because GifImageView takes raw bytes. If the read
        // throws IOException, the view is left without a GIF and the rest of the screen still
        // loads.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }


        // Copies captured by the info click listener below and sent to DetailActivityClases as
        // intent extras.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        //--------------------------------------------------------------------siguiente
        ImageView img2 = (ImageView) findViewById(R.id.ejer2);
        img2.setImageResource(R.drawable.ic_tool_8);
        //--------------------------------------------------------------------

        //onclick gav
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first. Returning does not resume it; the
        // user must tap continue.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity2.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                MainActivity2.this.startActivity(intent);
            }

        });


        //Obtener datos del cronometro
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The countdown length is fixed here rather than read from sharedPref, even though the
        // preferences are loaded just above.
        String duracion = "35";

        duration = Integer.parseInt(duracion);


//--------------------------------------------------------------------Dialog info

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        // The dialog shows itself from its constructor, so the local reference is never used. Only
        // the pause flag and the stopped GIF carry over.
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoWeider dialog = new DialogInfoWeider(MainActivity2.this);
            }
        });


// agregar adsense----------------------------------------------
        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
//---------------------------------------------------------------------------- continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes from timeRemaining by replacing any old timer with a new one. Example: paused at
        // 20,000 ms, the new timer starts at 20,000, so the label reads 20 and the progress is
        // 20000 / 350 = 57.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                long remaining = timeRemaining;
                if (countDownTimer != null) {
                    // Cancels the previous timer so two timers never tick against the same flags
                    // and views.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }

                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // The "voz" preference is read on each click, so a change made elsewhere applies
                // at once.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // Safe to call here because ttsManager is created later in onCreate, before
                    // any click can arrive.
                    ttsManager.initQueue(text);
                }

            }
        });

//----------------------------------------------------------------------------pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag is set here. The timer stops itself on its next tick and leaves
                // timeRemaining at the last unpaused value.
                isPaused = true;
            }

        });
//----------------------------------------------------------------------------left
        ImageView previo = (ImageView) findViewById(R.id.left);
        previo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before finish() so that a tick arriving after this point
                // cancels instead of touching the views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(text + ejercicioName);
                }

                Intent intent = new Intent(MainActivity2.this, Pause_2.class);
                MainActivity2.this.startActivity(intent);
                // Passing 0, 0 removes the transition animation, so the switch to the pause screen
                // is instant.
                MainActivity2.this.overridePendingTransition(0, 0);
                finish();
            }

        });
//----------------------------------------------------------------------------right
        ImageView proximo = (ImageView) findViewById(R.id.right);
        proximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(text + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity2.this, Pause_3.class);
                MainActivity2.this.startActivity(intent);
                MainActivity2.this.overridePendingTransition(0, 0);
                finish();
            }

        });
//----------------------------------------------------------------------------cerrar rutina
        ImageView btnsalir2 = (ImageView) findViewById(R.id.buttonClose);
        btnsalir2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the back key, this pauses the countdown while the confirm dialog is open.
                // Dismissing the dialog does not clear isPaused.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
//----------------------------------------------------------------------------compartir
        ImageView btnshareapp = (ImageView) findViewById(R.id.buttonShare);
        btnshareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends the app's store page address as plain text through the system chooser,
                // after pausing the exercise.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" +
                                "com.dalnetor.barbellworkoutsbarbellexercises");
                MainActivity2.this.startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
        // These views must be assigned before the timer starts below, because onTick writes to
        // them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so that the falling progress value looks like a bar draining from
        // the other side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        //run CountDownTimer

        long duration2 = duration * 1000;
        countDownTimer = new CountDownTimer(duration2, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millisUntilFinished / (duration * 10) scales the remaining time to 0–100.
                    // For example, 17,500 ms / 350 gives 50. The label truncates, so 34,999 ms
                    // shows "34".
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }

            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

    }

    //reanudar gif
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, regardless of isPaused. The
        // countdown itself is not affected.
        gifImageView.startAnimation();
    }

    //parar gif
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //cerrar rutina presionando el boton de detras del dispositivo
    @Override
    public void onBackPressed() {
        // Replaces the default back action, so the activity is not finished here. Leaving happens
        // only through the dialog's exit button.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows the close-routine confirmation from its constructor. Its close and continue
     * buttons only dismiss it, which leaves the countdown paused. Its exit button cancels the
     * countdown and opens the level screen.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the rounded shape of the custom layout show
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir2 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar2 = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the countdown for good, then opens the level screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_1.class));
                    dialog.dismiss();
                    finish();
                }
            });
            continuar2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Runs when a countdown timer reaches its end. It zeroes the bar, plays the whistle if "pito"
     * is on, and speaks the next exercise if "voz" is on. It then moves to Pause_3 and finishes
     * this activity.
     */
    private void onCountdownFinish() {
        //parar barra de progreso
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            ttsManager.initQueue(text + ejercicioNext);
        }
        Intent intent = new Intent(MainActivity2.this, Pause_3.class);
        MainActivity2.this.startActivity(intent);
        MainActivity2.this.overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {
        // Each load carries the test device identifier. The listener callbacks below are empty, so
        // ad load and close events change nothing on this screen.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The null check protects the ad lifecycle calls in case the banner view was not found in
        // the layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses ad refresh while the activity is not in the foreground. onResume above
            // resumes it.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed, for example after finish() on
            // any of the navigation paths.
            mBottomBanner.destroy();
        }

    }
}
