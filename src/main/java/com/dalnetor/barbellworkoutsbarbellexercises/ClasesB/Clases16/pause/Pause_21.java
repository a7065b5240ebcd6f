/*
 * Runs a 60-second rest countdown that shows the upcoming exercise's title and looping GIF, a
 * banner ad and a row of controls, then opens MainActivity21 when the time runs out. onCreate
 * loads the exercise data, wires every button and starts a CountDownTimer that ticks every 100 ms.
 * The handlers and the timer share isPaused, isCanceled and timeRemaining. A handler stops the
 * countdown by setting a flag, and the next tick cancels the timer. The continue button starts a
 * fresh timer from timeRemaining. The arrow buttons, the close dialog and the timer's own finish
 * each leave this screen for another activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /*ANUNCIOS*/
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /*PREFERENCIES*/
    private SharedPreferences sharedPref;

    /**
     * The five exercise values are filled from resources and literals in onCreate. ejercicioName
     * is spoken when moving forward, and ejercicio0Name is spoken by the back arrow.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;

    /*TTS*/
    private TTSManager ttsManager = null;

    /*PROGRESSBAR*/
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Pause length in seconds. It also sets the progress scale, because each tick divides the
     * remaining milliseconds by duration * 10.
     */
    private int duration;
    /**
     * Checked on every tick. When it is true, the running timer cancels itself at the next tick,
     * within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen. It makes any still-running timer cancel at its next tick
     * instead of reaching onFinish.
     */
    private boolean isCanceled = false;
    /**
     * The last millisUntilFinished seen while the timer was running. The continue button restarts
     * the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /*GIF*/
    private GifImageView gifImageView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // These locals hold the same values as the fields. They are copied into final variables
        // further down so the anonymous click listener can capture them.
        String titu,desc,g,v;
        /*EJERCICIO ACTUAL*/
        ejercicio0Name = getResources().getString(R.string.barra_m2_1);
        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";
        titu=ejercicioName;
        desc=ejercicioDesc;
        g=ejercicioGif;
        v=ejercicioVideo;

        /*GIF*/
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read from the assets folder as one byte array. If opening or reading it
        // throws IOException, the view is left without an image and the rest of the screen still
        // loads.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //ICONOS TITULO
        ImageView setImage = (ImageView) findViewById(R.id.ejer21);
        setImage.setImageResource(R.drawable.ic_ejercicios);
        setImage.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView setImage2 = (ImageView) findViewById(R.id.image);
        setImage2.setImageResource(R.drawable.clases_b_16);

        /*BOTON INFO EJERCICIO*/
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        final String finalTitu = titu;
        final String finalDesc = desc;
        final String finalG = g;
        final String finalV = v;
        // Opening the exercise detail also pauses the countdown. It stays stopped after returning
        // until the continue button is tapped.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(getApplicationContext(), DetailActivityClases.class);
                intent.putExtra("titulo", finalTitu);
                intent.putExtra("desc", finalDesc);
                intent.putExtra("gif", finalG);
                intent.putExtra("video", finalV);
                startActivity(intent);
            }
        });

        /*ANUNCIOS*/
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /*PAUSA*/
        TextView textoPausaInfo = findViewById(R.id.textPausa);
        textoPausaInfo.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        /*PROGRESSBAR*/
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction. It starts full
        // because progress is computed from the remaining time.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The TTS engine is created before any handler or timer callback can call initQueue on it.
        this.ttsManager = new TTSManager();
        ttsManager.init(this);

        final long time21 = duration*1000;

        //INFO CLASES
        ImageView dialogoInfo = findViewById(R.id.buttonInfoClases);
        // Showing the class info dialog pauses the countdown in the same way as the pause button.
        dialogoInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase16(Pause_21.this);
            }
        });

        // The first timer runs the full 60000 ms with a tick every 100 ms. Its onFinish is the
        // normal way forward to the next exercise.
        countDownTimer = new CountDownTimer(time21, 100) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division drops the fraction, so 59999 ms remaining shows as 59.
                    textView.setText("" + millisUntilFinished / 1000);
                    // now progressBar is reversed, initially it will show full

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Pausing and cancelling both stop the timer here, from inside its own tick.
                    // timeRemaining keeps the value from the last unpaused tick.
                    cancel();
                }
            }

            public void onFinish() {
                // Both the "pito" and "voz" preferences default to true when they have never been
                // set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                //TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0); // Reset progress
                Intent i21 = new Intent(getApplicationContext(), MainActivity21.class);
                startActivity(i21);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the activities below it in the
                // task. MainActivity21 is then what remains.
                finishAffinity();
            }
        }.start();

        /*CERRAR RUTINA*/
        ImageView botonCerrar = findViewById(R.id.buttonClose);
        // Closing opens the confirmation dialog and pauses the countdown. Dismissing the dialog
        // does not clear isPaused.
        botonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /*COMPARTIR*/
        ImageView botonShare = findViewById(R.id.buttonShare);
        // Sharing pauses the countdown before the system chooser opens. The shared text is a store
        // link to this app.
        botonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //CONTINUAR ESE EJERCICIO
        ImageView playContinuar = findViewById(R.id.continuar);
        // This button is the only place that clears isPaused. It resumes the GIF and the countdown
        // together.
        playContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                final long milisSegundos = timeRemaining;
                // The old timer is cancelled first so two timers never tick at once and both write
                // timeRemaining and the progress bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer is a copy of the first one that starts from the saved remaining
                // time. The timing and progress arithmetic stay the same, so with 25000 ms left
                // the bar resumes at 41.
                countDownTimer = new CountDownTimer(milisSegundos, 100) { // adjust the milli seconds here

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // now progressBar is reversed, initially it will show full

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one plays no whistle. It then speaks
                    // and navigates to MainActivity21 the same way.
                    public void onFinish() {
                        //TTS
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0); // Reset progress
                        Intent i21 = new Intent(getApplicationContext(), MainActivity21.class);
                        startActivity(i21);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        /*BOTON PAUSAR*/
        ImageView pausa = findViewById(R.id.pausa);
        // Pausing only sets the flag and stops the GIF. The timer itself cancels on its next tick.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView back = findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before navigating. The running timer then cancels instead of
                // later firing onFinish and opening MainActivity21 over MainActivity20.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent i20 = new Intent(getApplicationContext(), MainActivity20.class);
                startActivity(i20);
                overridePendingTransition(0, 0);
                // Plain finish closes only this activity, unlike the finishAffinity that the
                // timers use.
                finish();
            }
        });

        ImageView next = findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ahead stops the timer with both flags and goes straight to
                // MainActivity21 without waiting for the countdown.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent i21 = new Intent(getApplicationContext(), MainActivity21.class);
                startActivity(i21);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /*GIF*/
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows the activity's visibility. It restarts on every onStart,
        // whatever state isPaused is in.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /*PAUSE*/
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key cannot close the screen directly.
        // It shows the close confirmation and pauses the countdown instead.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /*CERRAR RUTINA*/
    private class DialogCerrarRutina {
        /**
         * The whole dialog is built and shown inside the constructor. Callers only create an
         * instance and keep no reference they need to use.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, tapping outside it or pressing back dismisses it
            // just as the close icon and continue button do. The countdown stays paused in every
            // one of these cases.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*SALIR DEL EJERCICIO*/
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class));
                }

            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /*ANUNCIOS*/
    private void setUpBottomBanner() {
        // Each call builds one request that registers the test device and loads it into the
        // banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)         //Testgerät
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener's callbacks are empty, so loading or closing an ad has no effect on the
        // countdown.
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
        // The three lifecycle methods below forward resume, pause and destroy to the banner. The
        // null check skips the call if the view was never assigned.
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
