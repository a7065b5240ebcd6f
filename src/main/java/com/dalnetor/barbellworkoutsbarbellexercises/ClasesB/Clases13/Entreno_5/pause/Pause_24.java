/*
 * Runs a 60-second "get ready" countdown before an exercise, showing its name, an animated GIF
 * from assets, a shrinking progress bar and a bottom ad banner. When the countdown ends it
 * optionally whistles and speaks the exercise name, then opens MainActivity24 and clears the
 * task's earlier screens. Every button shares two flags with the timer: isPaused and isCanceled.
 * Setting either one makes the next tick cancel the timer. The continue button then builds a fresh
 * timer from timeRemaining, the last tick's value. Back and next buttons jump straight to
 * MainActivity23 or MainActivity24, and the close dialog leads to Clase13ActivityEntreno5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. It also scales the progress calculation in both onTick methods.
     */
    private int duration;

    /**
     * When true, the next timer tick cancels the timer, freezing the display at the last value.
     * The continue button clears it and restarts the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left, so that a timer still running stops at its next tick
     * instead of launching MainActivity24 later.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the latest tick. This is the starting length of the timer the continue
     * button builds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Holds the same string resource as ejercicioName. Only the back button speaks it, before
     * launching MainActivity23.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;


    /**
     * Builds the whole screen, wires every button and starts the first countdown. All shared state
     * above is set here, and later handlers read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_12);
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";

        TextView tituloEjercicio = (TextView)findViewById(R.id.titulo);
        tituloEjercicio.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into a byte array for GifImageView. If the asset can't be
        // opened, the exception is swallowed and the screen shows no animation.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
            // the exercise animation is optional; ignore a missing asset
        }
        
        // Tints the exercise icon red with SRC_IN, so only its opaque pixels take the colour.
        ImageView imageView24 = (ImageView) findViewById(R.id.ejer24);
        imageView24.setImageResource(R.drawable.ic_ejercicios);
        imageView24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView iconClase = (ImageView)findViewById(R.id.image);
        iconClase.setImageResource(R.drawable.clases_b_13);

        // Final copies of the exercise details for the info click handler, which passes them to
        // DetailActivityClases as the extras "titulo", "desc", "gif" and "video".
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Opening the details stops the GIF and pauses the countdown. The user resumes it with the
        // continue button on return.
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Looks up the banner view before setUpBottomBanner runs, because that method loads an ad
        // into it directly.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textViewPausa = (TextView)findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);



        // Default preferences, read for the "pito" (whistle) and "voz" (voice) flags. Both default
        // to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a fixed "60", so the countdown always lasts 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotates the bar 180 degrees, so as progress drops the bar empties from the opposite
        // side.
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Total length in milliseconds: 60 × 1000 = 60000.
        final long time = duration * 1000;


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Showing the info dialog pauses the countdown the same way the pause button does.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno5(Pause_24.this);

            }
        });


        // Ticks every 100 ms, treating l as milliseconds left. The visible text is whole seconds,
        // so l = 59900 shows "59".
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long l) {
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(l / 1000));
                    // Divides by duration × 10 = 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    // The bar therefore shrinks linearly from 100 to 0.
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                } else {
                    // Pausing doesn't stop the timer directly. The next tick sees the flag and
                    // cancels it, leaving timeRemaining at the last running value.
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                // The whistle and the spoken exercise name are each controlled by their own
                // preference.
                if(sharedPref.getBoolean("pito", true)){ SoundPool.playWhistle(getApplicationContext());}
                if(sharedPref.getBoolean("voz", true)){
                    String utteranceId = ejercicioName;
                    ttsManager.initQueue(utteranceId);}
                progressBar.setProgress(0);
                Intent next = new Intent(Pause_24.this, MainActivity24.class );
                startActivity(next);
                overridePendingTransition( 0, 0);
                // finishAffinity closes this activity and those below it in the task. Back from
                // MainActivity24 then won't return here or to earlier screens.
                finishAffinity();
            }
        }.start();



        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Opens the close dialog and pauses the countdown. It stays paused whether the dialog is
        // dismissed or not.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the countdown before opening a plain-text share chooser for the store link.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });



        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes the countdown. It speaks the sn_weiter string if voice is on, restarts the GIF
        // and clears both flags so ticks run again.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz", true)){
                    String utteranceId = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(utteranceId);}
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Snapshot of the remaining time. For example, pausing at l = 42300 restarts a
                // 42300 ms timer, which first shows "42".
                final long timeRemaining = Pause_24.this.timeRemaining;

                // resume the countdown from where it was paused
                if (countDownTimer != null) {
                    // Cancels the current timer even if it is still running, so that only one
                    // timer updates the text, the bar and timeRemaining.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        // Uses the same flag checks and the same 600-per-unit progress scale as
                        // the first timer, so pausing and resuming work the same way again.
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            Pause_24.this.timeRemaining = l;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        String utteranceId = ejercicioName;


                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(utteranceId);
                        }
                        progressBar.setProgress(0);
                        Intent next = new Intent(Pause_24.this, MainActivity24.class );
                        startActivity(next);
                        overridePendingTransition( 0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });



        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        // Pauses the countdown and the GIF, and speaks the sn_pause string if voice is on. Only
        // the continue button resumes.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)){
                    String utteranceId = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(utteranceId);}

            }
        });



        ImageView buttonBack = (ImageView) findViewById(R.id.left);
        // Sets both flags so the timer stops at its next tick, then replaces this screen with
        // MainActivity23. Plain finish() leaves the screens below in place.
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String utteranceId = ejercicio0Name;
                    ttsManager.initQueue(utteranceId);}

                Intent next = new Intent(Pause_24.this, MainActivity23.class );
                startActivity(next);
                overridePendingTransition( 0, 0);
                finish();
            }
        });



        ImageView buttonNext = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown. It stops the timer the same way and goes to
        // MainActivity24 without calling finishAffinity.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String utteranceId = ejercicioName;
                    ttsManager.initQueue(utteranceId);}

                Intent next = new Intent(Pause_24.this, MainActivity24.class );
                startActivity(next);
                overridePendingTransition( 0, 0);
                finish();
            }
        });



    }

    /**
     * Restarts the GIF each time the activity becomes visible. onStop halts it while hidden.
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
     * A confirmation dialog that is built and shown entirely by its constructor. Callers just
     * instantiate it and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Sets isCanceled so the timer can't later open MainActivity24, then closes this
            // screen and opens Clase13ActivityEntreno5.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno5.class));
                }
            });

            // Only dismisses the dialog. The countdown stays paused until the activity's continue
            // button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Replaces the default back action, which would just close the screen, with the same close
     * dialog and pause as the close button. super is never called.
     */
    @Override
    public void onBackPressed() {

    {
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    }
    /**
     * Builds an ad request registered with DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClosed() {}
        });
    }

    /**
     * Forwards the activity's resume to the banner. The null check covers a call before onCreate
     * has assigned it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner along with the activity.
     */
    @Override
    public void onPause() {

        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Destroys the banner when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
