/*
 * Runs one timed barbell exercise screen. It shows the exercise's GIF and title and counts down 35
 * seconds on a text label and a progress bar. It can announce state changes through text-to-speech
 * and a whistle, depending on the "voz" and "pito" preferences. A shared pair of flags, isPaused
 * and isCanceled, is read by every countdown tick. Any action that sets either flag makes the
 * running timer cancel itself on its next tick, and Continue rebuilds a timer from the saved
 * timeRemaining. Leaving goes to Pause_22 (left), to Pause_23 (right or timer end), or to
 * Clase10ActivityEntreno1 (exit dialog).
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Each button, dialog and lifecycle callback talks to the countdown only through the isPaused,
 * isCanceled and timeRemaining fields, never by calling the timer directly.
 */
public class MainActivity22 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView  textView;
    /**
     * Exercise length in whole seconds. It sets the first timer's total and is the divisor that
     * scales remaining milliseconds to progress.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Checked on every tick; when true, the tick cancels the timer instead of updating the UI, so
     * pausing takes effect within one 100 ms step.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a late tick from the old timer cancels instead of
     * touching views or saving time.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by a live tick, in milliseconds; Continue restarts from this value.
     * It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * ejercicioNext is what gets spoken when moving forward (right button or timer end);
     * ejercicioName is spoken when moving back.
     */
    String ejercicioName, ejercicioNext, ejercicioGif, ejercicioVideo, ejercicioDesc;
    /**
     * Registered as a test device in the banner request, so ads on that device are requested in
     * test mode.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait so the layout never switches orientation mid-countdown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // Ejercicio
        ejercicioName = this.getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m8_8);
		// Asset file name under the app's assets folder, read as raw bytes below; the same name is
		// passed to the detail screen.
		ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";
		ejercicioNext = this.getResources().getString(R.string.barra_m8_8);
        // Imagen de entrenamiento
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);
        // Titulo del ejercicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        // GifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Cargamos el gif de ejercicio
        try {
            // The whole GIF is read into memory and handed to the view. A missing or unreadable
            // asset is swallowed, leaving the view without an animation while the rest of the
            // screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        // Detalles del ejercicio
        ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);
        // DetailActivity
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout buttonInfo2 = (LinearLayout) findViewById(R.id.info);
        buttonInfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; the user must press Continue to
                // resume it.
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });
        // Iniciation Shared Preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Timer
        String sec = "35";
        // 35 seconds, so the first timer runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt(sec);
        // Dialog Info
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses like the other info action; the dialog class is constructed only for its
                // side effect.
                new DialogInfoClase10Entreno1(MainActivity22.this);
            }
        });
        // AdView
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        // Button Continue
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        // Continue always resumes from timeRemaining rather than from the full duration, so
        // progress made before a pause is kept.
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Any previous timer is cancelled first, so two timers never tick at once and
                // fight over the label and bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                long milliseconds = timeRemaining;
                countDownTimer = new CountDownTimer(milliseconds, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000L));
                            // Same math as the first timer. With duration 35 the divisor is 350,
                            // so 35000 ms gives 100 and 17500 ms gives 50.
                            int scaleMillis = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(scaleMillis);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // Speech defaults to on when the "voz" preference has never been saved.
                if (sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });
        // Button Pause
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              // Pause only sets the flag; the timer itself stops on its next tick.
                              // timeRemaining keeps the last value that tick saved.
                              gifImageView.stopAnimation();
                              if (sharedPref.getBoolean("voz", true)){
                                  String text = getResources().getString(R.string.sn_pause);
                                  ttsManager.initQueue(text);
                              }
                              isPaused = true;
                          }
                      }
        );
        // Button Left
        ImageView buttonLeft = (ImageView)findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             // Both flags are set before leaving so the running timer cancels
                             // itself and does not call onCountdownFinish after this screen is
                             // gone.
                             isPaused = true;
                             isCanceled = true;
                             if (sharedPref.getBoolean("voz", true)){
                                 String text = getResources().getString(R.string.pausa);
                                 String sn_pause = ejercicioName;
                                 ttsManager.initQueue(text + sn_pause);
                             }
                             Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                             startActivity(intent);
                             // Zero animations make the switch to the rest screen look immediate.
                             overridePendingTransition(0, 0);
                             finish();
                         }
                     }
        );
        // Button Right
        ImageView buttomRight = (ImageView)findViewById(R.id.right);
        buttomRight.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              // Same exit pattern as the left button, but moves forward to
                              // Pause_23 and announces ejercicioNext.
                              isPaused = true;
                              isCanceled = true;
                              if (sharedPref.getBoolean("voz", true)){
                                  String text = getResources().getString(R.string.pausa);
                                  String sn_pause = ejercicioNext;
                                  ttsManager.initQueue(text + sn_pause);
                              }
                              Intent intent2 = new Intent(MainActivity22.this, Pause_23.class);
                              startActivity(intent2);
                              overridePendingTransition(0, 0);
                              finish();
                          }
                      }
        );
        // Button Cerrar
        ImageView buttonCerrar = (ImageView)findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                // The exit dialog is shown and the countdown paused; closing the dialog without
                // exiting leaves it paused until Continue is pressed.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        // Button Share
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share through the system chooser. The countdown is paused first
                // because another app comes to the front.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
        // Init Views
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill from the opposite side, so it drains in that
        // direction as the value drops toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Timer
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Initial timer: 35000 ms total with a 100 ms step. Each tick shows whole seconds left;
        // for example, 17999 / 1000 gives 17.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000L));
                    int scaleMillis = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(scaleMillis);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, but the countdown stays paused
        // until Continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it opens the same confirm dialog as the close button and
     * pauses the countdown.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called by whichever timer reaches the end while not paused or cancelled. It plays the
     * whistle, announces the next exercise and moves on, so it behaves like the right button.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle also defaults to on when "pito" has never been stored.
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)){
            String text = getResources().getString(R.string.pausa);
            String sn_pause = ejercicioNext;
            ttsManager.initQueue(text + sn_pause);
        }
        // Same target as the right button, so finishing naturally and skipping forward lead to the
        // same rest screen.
        Intent intent2 = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent2);
        overridePendingTransition(0, 0);
        finish();
    }

    // Cuadro de dialogo Cerrar Rutina
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog entirely in the constructor; callers create an instance only
         * to display it.
         */
        private DialogCerrarRutina(final Context c) {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like Continue, leaving
            // the countdown paused.
            dialog.setCancelable(true);
            // Transparent window background so only the custom layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonSeguir = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener(){
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener(){
                public void onClick(View arg0) {
                    // Marks the screen as cancelled so no tick from the paused timer can run
                    // onCountdownFinish after exiting.
                    isCanceled = true;
                    // Exit returns to the routine's overview screen and finishes this one.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonSeguir.setOnClickListener(new View.OnClickListener(){
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    // Banner
    private void setUpBottomBanner() {
        // Builds the ad request and loads it into the bottom banner; the listener callbacks are
        // empty and change nothing.
        AdRequest adRequest1 = new AdRequest.Builder()
                                            .addTestDevice(DEVICE_ID)
                                            .build();
        mBottomBanner.loadAd(adRequest1);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }
        });
    }

    // Funciones AdView
    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed and paused together with the activity so it does not keep working
        // while the screen is hidden.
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
        // The banner is destroyed here so its resources are released together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
