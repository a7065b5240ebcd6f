/*
 * Runs a ten-second get-ready countdown before an exercise, showing the exercise's animated GIF,
 * title and a progress bar, then opens MainActivity17 when time runs out. Pause, info, share,
 * close and back all set the shared isPaused flag. The running timer sees that flag on its next
 * 100 ms tick and cancels itself, leaving the last remaining time in timeRemaining. The continue
 * button then builds a fresh timer from that value, so pause and resume work by replacing the
 * timer rather than suspending it. The left and right arrows also set isCanceled and jump to
 * MainActivity16 or MainActivity17, spoken cues and a whistle depend on the "voz" and "pito"
 * preferences, and the bottom banner ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {
    /**
     * Name spoken when the left arrow leads back; here it is read from the same string resource as
     * ejercicioName, so both arrows speak the same text.
     */
    String ejercicio0Name;
    private TTSManager ttsManager = null;
    private int duration;
    /**
     * Set by every control that interrupts or leaves the countdown and cleared only by the
     * continue button; every timer here reads it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen or exiting; like isPaused, it makes a ticking timer
     * cancel itself, and only continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick, which the continue button restarts from; it
     * stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance, not resumed, each time continue is pressed.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request so this device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotating the device does not recreate the activity and start a
        // new countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        /** Here We Have Defined Exercise Data **/
        ejercicio0Name = getResources().getString(R.string.barra_m2_4);
        ejercicioName = getResources().getString(R.string.barra_m2_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_4);
        ejercicioGif = "barra_m2_4.gif";
        ejercicioVideo = "lnQN-X_h2qE";

        /** ------------------------------- **/

        final TextView Titulo = findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory; if it cannot be opened, the exception is dropped
        // and the screen runs with no animation.
        try { byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) { }
        final ImageView ejercicios = findViewById(R.id.ejer17);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and paints it entirely in the red color resource.
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView thumnail = findViewById(R.id.image);
        thumnail.setImageResource(R.drawable.clases_b_11);

        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        final LinearLayout infoButton = findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Passes title, description, GIF file name and video id to the detail screen; the
                // countdown is already flagged as paused and stays so on return until continue is
                // pressed.
                Intent intent = new Intent(Pause_17.this,DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        /** Show Banner Ad **/
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length in seconds; with 10, the timer below runs for 10,000 ms.
        duration = Integer.parseInt("10");
        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar drains in the opposite direction.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // duration * 1000 is computed as an int and then widened to long; 10 gives 10,000.
        final long millisInFuture = duration * 1000;
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_17.this);
            }
        });
        // Ticks every 100 ms, so a pause or cancel takes effect within about one tick.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds left: 9,950 ms shows 9.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration * 10 is 100 for ten seconds, so progress is the remaining time in
                    // hundredths of the total: 10,000 ms gives 100, and 4,300 ms gives 43.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A paused or canceled screen stops this timer here, and timeRemaining keeps
                    // the value from the last unpaused tick.
                    cancel();
                }
            }

            public void onFinish() {
                // Whistle and voice each depend on their own preference, and each counts as on
                // when never set.
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class );
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so going back from MainActivity17 does not return to this
                // countdown.
                finishAffinity();
            }
        }.start();
        final ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Constructing the dialog shows it; the countdown is paused as well, so dismissing
                // the dialog leaves the timer stopped until continue is pressed.
                Pause_17.DialogCerrarRutina cuadroDialogo = new Pause_17.DialogCerrarRutina(Pause_17.this);
                cuadroDialogo.getClass();
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        final ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers the store link as plain text through the system chooser, after pausing
                // the countdown.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        final ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                    if(sharedPref.getBoolean("voz", true)){
                        String text = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(text);
                    }
                // Restarts the animation and clears both flags before the new timer starts, so its
                // first tick is not cancelled straight away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Starts from the last unpaused tick, so seconds already counted are not replayed;
                // if no tick has run yet, this is 0.
                long millisInFuture = timeRemaining;
                // Cancels the old timer in case continue is pressed while it is still running, so
                // one timer drives the bar and text.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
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
                    // Matches the first timer's finish, except that this one plays no whistle and
                    // only speaks the exercise name.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class );
                        startActivity(intent);
                        overridePendingTransition(0,0);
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
               // Only sets the flag; the running timer notices on its next tick and cancels
               // itself, keeping timeRemaining for continue.
               isPaused = true;
               if(sharedPref.getBoolean("voz", true)){
               String text = getResources().getString(R.string.sn_pause);
               ttsManager.initQueue(text);
                }
               }
        });
            ImageView BackEjercicio = findViewById(R.id.left);
            BackEjercicio.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              isPaused = true;
                                              // Both flags stop whichever timer is current at its
                                              // next tick, instead of it later reaching onFinish
                                              // and opening MainActivity17.
                                              isCanceled = true;
                                              if(sharedPref.getBoolean("voz", true)){
                                                  String text = ejercicio0Name;
                                                  ttsManager.initQueue(text);
                                              }
                                              Intent intent = new Intent(Pause_17.this, MainActivity16.class );
                                              startActivity(intent);
                                              overridePendingTransition(0,0);
                                              // Plain finish removes only this screen, unlike the
                                              // timer's finishAffinity.
                                              finish();
                                          }
                                      });
            ImageView NextEjercicio = findViewById(R.id.right);
            NextEjercicio.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              isPaused = true;
                                              // Skips the rest of the countdown; the flags stop
                                              // the timer so it cannot open MainActivity17 a
                                              // second time on finishing.
                                              isCanceled = true;
                                              if(sharedPref.getBoolean("voz", true)){
                                                  String text = ejercicioName;
                                                  ttsManager.initQueue(text);
                                              }
                                              Intent intent = new Intent(Pause_17.this, MainActivity17.class );
                                              startActivity(intent);
                                              overridePendingTransition(0,0);
                                              finish();
                                          }
                                      });
          }
    /**
     * Runs on each return to the foreground; it restarts only the animation, not the countdown,
     * which still waits for continue if paused.
     */
    protected void onStart(){
        super.onStart();
        gifImageView.startAnimation();
    }
    /**
     * Stops the GIF while the screen is hidden; nothing here changes isPaused, so the countdown is
     * not paused by leaving the screen.
     */
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }
    /**
     * Back shows the leave dialog instead of leaving, and pauses the countdown the same way the
     * close button does.
     */
    public void onBackPressed() {
        Pause_17.DialogCerrarRutina cuadroDialogo = new Pause_17.DialogCerrarRutina(Pause_17.this);
        cuadroDialogo.getClass();
        gifImageView.stopAnimation();
        isPaused = true;

    }
    /**
     * Builds and shows the confirm-exit dialog entirely in its constructor, so creating an
     * instance is all a caller needs to do.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside also dismisses it, which, like the close and
            // continue buttons, leaves the countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets only the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button seguir = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            salir.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isCanceled stops the timer at its next tick so it cannot open the
                            // exercise after leaving; the screen then goes to
                            // Clase11ActivityEntreno3.
                            isCanceled = true;
                            finish();
                            // Starting activity
                            startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                        }
                    });
            seguir.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only closes the dialog; despite the button's name, the countdown
                            // stays paused until the continue button on the main screen is
                            // pressed.
                            dialog.dismiss();

                        }
                    });

            dialog.show();

        }
    }
    /**
     * Called once from onCreate after mBottomBanner is looked up, which the later lifecycle
     * methods rely on.
     */
    private void setUpBottomBanner() {

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad load and close events do not touch the countdown or the
        // flags.
        mBottomBanner.setAdListener(new AdListener() {

            public void onAdClosed() {
            }

            public void onAdLoaded() {

            }
        });
    }
    /** Called when returning to the activity **/
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Resumes the banner that onPause paused.
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity **/
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is not in the foreground.
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed **/
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }

    }

}
