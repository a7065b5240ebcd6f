/*
 * Runs a ten-second "get ready" countdown before the next exercise of a giant set, showing that
 * exercise's title, a looping GIF read from assets and a banner ad. A countdown timer updates a
 * seconds label and a draining progress bar. When it runs out, it can whistle and speak the
 * exercise name, then opens MainActivity23 and clears the task. The buttons and the timer share
 * the isPaused and isCanceled flags: a button that sets them makes the next tick cancel the timer,
 * and the continue button builds a new timer from timeRemaining. The "pito" and "voz" preferences
 * turn the whistle and the voice on or off, and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Speaks exercise names and pause/continue prompts; initialised in onCreate before any
     * listener can use it.
     */
    private TTSManager ttsManager = null;
    /**
     * Read by every tick; while either flag is true, the next tick cancels the running timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick, and the length of the timer that continue
     * rebuilds; it stays 0 until a tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds, also the divisor base for the progress percentage.
     */
    private  int duration;

    private AdView mBottomBanner;
    /**
     * Registered as a test device in the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    /**
     * Name of the previous exercise, spoken when the left button goes back.
     */
    String ejercicio0Name;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);
        ejercicio0Name = getResources().getString(R.string.barra_m1_10);
        ejercicioName = getResources().getString(R.string.barra_m1_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_2);
        ejercicioGif = "barra_m1_2.gif";
        ejercicioVideo = "Pq9ggVDsro4";
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the GIF asset cannot be read, the exception is swallowed and the view stays empty
        // while the countdown still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}
        ImageView ejercicios = (ImageView) findViewById ( R.id.ejer23 );
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        // Tints this workout's marker in the exercise strip red with SRC_IN, so only its shape
        // keeps the colour.
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView) findViewById ( R.id.image );
        image.setImageResource(R.drawable.clases_b_01);
        // Final copies captured by the info listener below and passed as extras to the detail
        // screen.
        final String titulo= ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;
        LinearLayout infoBtn = (LinearLayout) findViewById(R.id.info);
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Stops the countdown at its next tick while the detail screen is open; the user
                // resumes with the continue button.
                isPaused = true;
                Intent intent = new Intent (Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ((TextView)findViewById(R.id.textPausa)).setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 10 seconds; the preferences object read above is not consulted for it.
        String tiempo = "10";
        duration = Integer.parseInt(tiempo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite end as progress falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 10 seconds times 1000 gives 10000 ms.
        final long millisInFuture = duration * 1000;
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the timer and the GIF before the giant-set info dialog is built.
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(Pause_23.this);
            }
        });

        // Ticks every 100 ms so the bar moves smoothly while the label changes once per second.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Integer division floors the seconds, so 7350 ms shows "7".
                    textView.setText("" + millisUntilFinished / 1000);
                    // progress runs from 100 down to 0 over the duration
                    int progress = (int) ((millisUntilFinished / (duration *10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside the tick stops the timer without reaching onFinish,
                    // so a pause never starts the next screen.
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                // The whistle plays only when "pito" is true; it defaults to on if unset.
                boolean playWhistle = sharedPref.getBoolean("pito", true);
                if(playWhistle) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean value = sharedPref.getBoolean("voz", true);
                if(value == true){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the task, so
                // Back from the workout cannot return here.
                finishAffinity();
            }
        };
        countDownTimer.start();
        ImageView cerrar = (ImageView)findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused= true;
            }
        });
        ImageView share = (ImageView) findViewById ( R.id.buttonShare );
        share.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused= true;
                String share= "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sendIntent = new Intent();
                sendIntent.setAction ( Intent.ACTION_SEND);
                sendIntent.putExtra ( Intent.EXTRA_TEXT,share);
                sendIntent.setType ( "text/plain" );
                startActivity ( Intent.createChooser ( sendIntent, "Share with" ) );
            }
        });
        ImageView continueItem = (ImageView)findViewById(R.id.continuar);
        continueItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the continue prompt only when "voz" is enabled.
                boolean value = sharedPref.getBoolean("voz", true);
                if(value == true){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The new timer runs only for the time left at the last unpaused tick; for
                // example, pausing at 6400 ms resumes a 6400 ms countdown.
                final long millisInFuture = timeRemaining;
                // Cancels any timer still running, so pressing continue while not paused does not
                // leave two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Still divides by duration times 10, so the bar resumes from the same
                            // percentage where it stopped.
                            int progress = (int) ((millisUntilFinished / (duration *10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The flag alone stops the timer at its next tick; the remaining time stays in
                // timeRemaining for continue.
                isPaused = true;
                boolean value = sharedPref.getBoolean("voz", true);
                if(value == true){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes any still-running tick cancel the timer instead of
                // updating views of a closing screen.
                isPaused = true;
                isCanceled = true;
                boolean value = sharedPref.getBoolean("voz", true);
                if(value == true){
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses plain finish, unlike the timeout path, so earlier activities in the task
                // stay.
                finish();
            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags stop the countdown before the workout opens early, so the timer
                // cannot start it a second time.
                isCanceled = true;
                boolean value = sharedPref.getBoolean("voz", true);
                if(value == true){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ties the GIF to visibility: it plays from onStart and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: super is not called, so Back opens the
        // close-routine dialog and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the close-routine dialog from its constructor; callers create it only for
     * this side effect.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context motherContext) {
            final Dialog dialog = new Dialog(motherContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside dismisses the dialog; the countdown stays
            // paused until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // Closing the dialog does not resume the timer; the screen stays paused.
                      dialog.dismiss();
                  }
              });
            salir.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // Marks the timer cancelled so a pending tick stops it rather than letting
                      // onFinish open the workout after leaving.
                      isCanceled = true;
                      finish();
                      // Leaves the routine for the level-3 class screen, created with the
                      // application context.
                      Intent intent = new Intent(getApplicationContext(), Clase1ActivityNivel_3.class);
                      startActivity(intent);
                  }
              });
            continuar.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      dialog.dismiss();
                  }
              });
            dialog.show();
        }
    }

    /**
     * Loads the bottom banner with a request that registers the test device; the listener's
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest1);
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
        // Forwards the lifecycle to the AdView; the null checks guard calls made before the banner
        // is looked up.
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

    @Override
    public void onDestroy() {
        // Destroys the banner ad when the activity ends.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
