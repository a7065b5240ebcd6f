/*
 * Runs a 60-second rest countdown before an exercise in this routine. It shows the exercise's
 * title and looping GIF, loads a bottom ad banner, and wires the buttons for info, sharing, pause,
 * resume, skipping and closing. The running timer and every click handler share the isPaused and
 * isCanceled flags. Each tick first checks these flags and cancels its own timer once either is
 * set, storing the time left so the continue button can start a fresh timer from that point. When
 * a timer finishes, or the user skips ahead, the next exercise screen opens; the left arrow opens
 * the previous one instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    private TTSManager ttsManager = null;

    /**
     * Rest length in seconds. It is set once in onCreate and used for both the total timer length
     * and the progress divisor in every tick.
     */
    private int duration;
    /**
     * Set by the info, close, share, pause and back actions and cleared only by the continue
     * button. Every tick reads it, so a paused timer stops on its next tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows or the exit dialog) so that any tick still arriving
     * cancels the timer instead of updating views. Only the continue button resets it.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Milliseconds left as of the last tick that ran unpaused. The continue button starts its new
     * timer from this value; it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time the continue button is pressed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Spoken when the left arrow leads back. Here it is loaded from the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private com.felipecsl.gifimageview.library.GifImageView  gifImageView;


    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name= getResources().getString(R.string.barra_m3_11);

        ejercicioName= getResources().getString(R.string.barra_m3_11);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m3_11);
        ejercicioGif= "barra_m3_11.gif";
        ejercicioVideo= "zaeHcX6VDFU";

        TextView txtTitulo = findViewById(R.id.titulo);
        txtTitulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);

        // A missing or unreadable asset is ignored, leaving the GIF view empty while the rest of
        // the screen still sets up.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {

        }

        ImageView ejer21 = findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_ejercicios);
        ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView  imgClase = findViewById(R.id.image);
        imgClase.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture them and pass them as
        // extras to the detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v= ejercicioVideo;
        LinearLayout  lieInfo = findViewById(R.id.info);
        lieInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses both the animation and the countdown. Neither
                // restarts until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused=true;

                Intent info = new Intent(Pause_21.this, DetailActivityClases.class);
                info.putExtra("titulo", titu);
                info.putExtra("desc", des);
                info.putExtra("gif", g);
                info.putExtra("video", v);
                startActivity(info);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView txtDescanso = findViewById(R.id.textPausa);
        txtDescanso.setText(R.string.preparate);

        // The preferences are read only for the "pito" (whistle) and "voz" (spoken cue) switches,
        // both of which default to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String duracion = "60";
        // The rest length is fixed at 60 rather than read from preferences.
        duration = Integer.parseInt(duracion);
        progressBar = findViewById(R.id.progressBar);
        // Rotated half a turn so the bar drains in the opposite direction from its default fill.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Total length in milliseconds: 1 × 60 × 1000 = 60000.
        long time = 1 * (duration*1000);


        ImageView dialogoInfo = findViewById(R.id.buttonInfoClases);
        dialogoInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused=true;

                new DialogInfoClase10Entreno8(Pause_21.this);
            }
        });


        // Ticks every 100 ms. The pause and cancel flags are checked inside onTick rather than by
        // stopping the timer directly from the click handlers.
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused&&!isCanceled){
                    // Integer division truncates: 59950 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining time onto 0..100. With duration 60 the divisor is 600, so
                    // 60000 ms gives 100, 30000 gives 50 and 599 gives 0.
                    final int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else{
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Whistle and voice cues are independent, so either, both or neither may play
                // before moving on.
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String audio= ejercicioName;
                    ttsManager.initQueue(audio);
                }
                progressBar.setProgress(0);
                Intent clase = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(clase);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the ones beneath it in the
                // task, so going back from the next exercise does not return here.
                finishAffinity();
            }
        }.start();

        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the exit dialog also pauses the countdown. Dismissing the dialog leaves
                // it paused until the continue button is pressed.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });


        // Resumes by discarding the current timer and starting a new one from timeRemaining, since
        // a cancelled timer is not restarted. Flags are cleared first so the new timer's ticks are
        // not cancelled straight away.
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(siguiente);}
                gifImageView.startAnimation();

                    isPaused=false;
                    isCanceled=false;

                // Copied before the old timer is cancelled; the new timer's ticks then overwrite
                // the field.
                long timeRemaining2 = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. Its onFinish plays only the voice cue, not
                // the whistle, before opening the next exercise.
                countDownTimer = new CountDownTimer(timeRemaining2, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused&&!isCanceled){
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        final int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String audio= ejercicioName;
                            ttsManager.initQueue(audio);
                        }
                        progressBar.setProgress(0);
                        Intent clase = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(clase);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer is not cancelled here; its next tick sees the flag and cancels itself,
                // keeping timeRemaining at the last unpaused value.
                isPaused=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);}
            }
        });


        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the pending timer cancel itself, so its onFinish cannot
                // open the next screen after this one has closed.
                isPaused=true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String audio = ejercicio0Name;
                    ttsManager.initQueue(audio);
                }
                Intent clase = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(clase);
                overridePendingTransition(0, 0);
                // Unlike a finished countdown, the arrows call only finish(), leaving activities
                // below this one in place.
                finish();

            }
        });

        ImageView rightSiguiente = findViewById(R.id.right);
        rightSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and goes straight to the next exercise,
                // announcing the same name that onFinish would.
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String audio = ejercicioName;
                    ttsManager.initQueue(audio);}
                Intent signientee = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(signientee);
                overridePendingTransition(0, 0);
                finish();


            }
        });

    }

    /**
     * Restarts the GIF whenever the screen becomes visible again, including after returning from
     * the detail or share screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Does not call super, so Back never closes the screen directly. It opens the exit dialog and
     * pauses the countdown instead.
     */
    @Override
    public void onBackPressed() {
          new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
          isPaused=true;
    }

    /**
     * Built purely for its side effect: the constructor configures and shows the dialog, and the
     * instance is not kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside the dialog or pressing Back dismisses it, the same as the close icon
            // and continue button.
            dialog.setCancelable(true);

            // Transparent window background so only the custom layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any further timer ticks before leaving for the routine's main screen.
                    isCanceled=true;
                    finish();
                    // Built from the application context, so the new activity is started from here
                    // rather than from the dialog.
                    Intent volver = new Intent(getApplicationContext(), Clase10ActivityEntreno8.class);
                    startActivity(volver);
                }
            });


            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog. The countdown stays paused until the on-screen
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }


    }



    /**
     * Requests a banner ad for the bottom slot. The listener callbacks are empty, so load and
     * close events have no effect.
     */
    private void setUpBottomBanner() {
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


    /**
     * The banner's resume, pause and destroy calls follow the activity lifecycle. The null checks
     * cover the case where the view was not found in the layout.
     */
    @Override
    public void onResume() {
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
