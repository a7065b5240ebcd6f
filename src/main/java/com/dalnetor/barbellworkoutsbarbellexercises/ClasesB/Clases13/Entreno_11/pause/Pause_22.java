/*
 * Runs a timed rest screen between two exercises of a workout. The screen counts 60 seconds down
 * on a progress bar and a number, and shows the title and GIF of the exercise that comes next.
 * When the count ends it can play a whistle and speak the exercise name, then opens
 * MainActivity22. Every button that leaves or covers the screen sets isPaused or isCanceled. The
 * running timer checks those flags on each tick and stops itself. Only the continue button builds
 * a new timer, starting from the last remaining time a tick saved.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {
    
    /**
     * Placeholder test-device ID passed to the ad request builder in setUpBottomBanner.
     */
    public final static String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds, parsed from the constant "60". The progress formula in onTick
     * divides by duration * 10, so changing it rescales the bar as well as the countdown.
     */
    private int duration;
    private GifImageView gifImageView;
    String ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioGif, ejercicio0Name;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that hides or interrupts the countdown. The timer does not stop at once;
     * it cancels itself on its next onTick.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left for good (left, right, or the exit dialog), so a timer
     * still running cancels itself instead of reaching onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick that was not paused. The continue button restarts
     * from it, so progress made after the last tick is lost.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        
        // Name of the previous exercise, spoken only when the left button goes back to
        // MainActivity21.
        ejercicio0Name = getResources().getString(R.string.barra_m9_1);
        
        ejercicioName = getResources().getString(R.string.barra_m9_5);
        
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        
        // GIF asset name. It is read from assets below and also passed to the detail screen.
        ejercicioGif = "barra_m9_5.gif";
        
        ejercicioVideo = "pSS4m5o-L2o";
        
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        
        
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        
        // The whole GIF is read into memory and handed to the view. If the asset cannot be opened,
        // the exception is swallowed and the screen runs with an empty image view.
        try {
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        
        }
        
        
        ImageView ejercicio = (ImageView) findViewById(R.id.ejer22);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(this.getApplicationContext(),
                R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);
        
        
        //Descripciones de los Ejercicios
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        
        
        // Opening the exercise details pauses the rest timer; it stays paused after returning
        // until continue is pressed.
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.info);
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                gifImageView.stopAnimation();
                isPaused = true;
                
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
                
            }
        });
        
        
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        
        
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        
        
        //Establecer opcion audio
        
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String waitingTime = "60";
        
        duration = Integer.parseInt(waitingTime);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn turned 180 degrees, so it is mirrored on screen.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(Pause_22.this);
        
        
        // Converts the 60 s rest to 60000 ms for the timer.
        long longPausa = (duration * 1000);

        
        
        // BOTON INFO
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                
                // Constructing the dialog class shows it; the instance is not kept.
                new DialogInfoClase13Entreno11(Pause_22.this);
            }
        });
        
        // Ticks every 100 ms. A tick either stops the timer (paused or canceled) or updates the
        // seconds label, the bar and timeRemaining. Example with duration 60: at 30000 ms the
        // label shows 30000 / 1000 = 30 and the bar gets 30000 / 600 = 50; at 59999 ms the label
        // shows 59.
        countDownTimer = new CountDownTimer(longPausa, 100) {
            @Override
            public void onTick(final long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }
            
            @Override
            public void onFinish() {
                // "pito" and "voz" default to true, so whistle and voice play unless the user
                // turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                    
                }
                progressBar.setProgress(0);
                
                Intent intent21 = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent21);
                overridePendingTransition(0, 0);
                // Unlike the left/right buttons, which call finish(), this ends every activity of
                // the task with the same affinity, so back does not return to earlier screens.
                finishAffinity();
            
            }
        }.start();
        // BOTON CERRAR
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The dialog's dismiss buttons do not clear isPaused; the countdown stays stopped
                // until continue is pressed.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
       // BOTON SHARE
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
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
        // Resumes the countdown after any pause by discarding the old timer and starting a fresh
        // one for timeRemaining. Pressing it while the timer still runs also restarts from the
        // last saved tick.
        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                
                gifImageView.startAnimation();
                isPaused = false;
                // isCanceled is cleared too, so a resume after the exit dialog's state was set
                // would run again; both flags must be false before the new timer's first tick.
                isCanceled = false;
                
                long i = timeRemaining;
                // Canceling the previous timer keeps two timers from ticking and finishing
                // together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. The bar is still scaled by the full
                // duration, so resuming at 20000 ms shows 20000 / 600 = 33, not a restart at full.
                countDownTimer = new CountDownTimer(i, 100) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // This finish path speaks the exercise name but plays no whistle, unlike the
                    // first timer's onFinish.
                    @Override
                    public void onFinish() {

                                    if (sharedPref.getBoolean("voz", true)) {
                                        String text = ejercicioName;
                                        ttsManager.initQueue(text);
                                    }


                        progressBar.setProgress(0);
                        Intent intent21 = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent21);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });
        // BOTON PAUSA
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag and stops the GIF; the timer notices on its next tick, and
        // timeRemaining keeps the value from the tick before.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                
                gifImageView.stopAnimation();
                isPaused = true;
                
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                
            }
        });
        
        
        //Bot√≥nes Deslizar
        
        // left
        ImageView left = (ImageView) findViewById(R.id.left);
        // Going back a step: both flags are set first so the timer left behind cannot reach
        // onFinish and open MainActivity22 after MainActivity21 has started.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                                        if (sharedPref.getBoolean("voz", true)) {
                                            String text0 = ejercicio0Name;
                                            ttsManager.initQueue(text0);
                                        }
                        Intent intent1 = new Intent(Pause_22.this, MainActivity21.class);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                        finish();

            }
        });
        
        
        // right
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skipping the rest: it jumps straight to MainActivity22 and announces the upcoming
        // exercise, stopping the timer the same way as the left button.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                                        if (sharedPref.getBoolean("voz", true)) {
                                        String text0 = ejercicioName;
                                            ttsManager.initQueue(text0);
                                        }
                      
                        Intent intent3 = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent3);
                        overridePendingTransition(0, 0);
                        finish();
            }
        });


    }
    
    
    @Override
    protected void onStart() {
        
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }
    
    @Override
    protected void onStop() {
        
        super.onStop();
        gifImageView.stopAnimation();
    }
    
    /**
     * super is not called, so Back never closes the screen directly. It pauses the countdown and
     * asks through the exit dialog instead.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
        
    }
    
    /**
     * Loads the bottom banner with the test device registered. The listener callbacks are empty
     * and change nothing on load or close.
     */
    private void setUpBottomBanner() {
        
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

    
    
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that arrive when no banner view was assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    
    /**
     * Exit confirmation dialog. It is built and shown entirely in the constructor, and its buttons
     * act on the enclosing activity's flags.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            
            final Dialog d = new Dialog(context);
            
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            
            // The dialog can be dismissed by tapping outside or by Back, which leaves the
            // countdown paused.
            d.setCancelable(true);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView imageView = (ImageView) d.findViewById(R.id.buttonCerrar);
            Button button = (Button) d.findViewById(R.id.buttonSalir);
            Button button2 = (Button) d.findViewById(R.id.buttonContinuar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the session canceled so a timer that is still ticking stops itself.
                    // The activity finishes and the workout's Clase13ActivityEntreno11 screen
                    // opens.
                    isCanceled = true;
                    
                    finish();
                    Intent i = new Intent(getApplicationContext(), Clase13ActivityEntreno11.class);
                    startActivity(i);
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            
            d.show();
        }
    }
    
}
