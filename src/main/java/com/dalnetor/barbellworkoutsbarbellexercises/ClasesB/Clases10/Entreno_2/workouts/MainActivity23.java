/*
 * Runs one timed step of a barbell workout: it shows the exercise name, an animated GIF loaded
 * from assets and a 35-second countdown with a progress bar, and can speak prompts through
 * text-to-speech. The isPaused and isCanceled flags are shared by every button handler and timer.
 * A handler only sets a flag, and the running timer cancels itself on its next tick. The Continue
 * button builds a fresh timer from the saved timeRemaining. Finishing the countdown or pressing
 * Next opens Pause_24, Back opens Pause_23, and leaving the routine opens Clase10ActivityEntreno2;
 * each of these also finishes this screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity{

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;
    /**
     * Countdown length in seconds, set to 35 in onCreate; the timer runs for duration * 1000 =
     * 35000 ms.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by every handler that should halt the countdown; the timer sees it on its next tick and
     * cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left; like isPaused it stops tick updates, and only the
     * Continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished written by a tick while running, so Continue can resume from where
     * the countdown stopped.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer; Continue replaces it, cancelling the old one first so that two
     * timers never drive the same views.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from the matching device are
     * marked as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so a rotation does not recreate the activity and restart
        // the countdown.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The exercise name is used both as the title and as the titulo extra for the detail
        // screen.
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";
        // The phrase spoken before moving on is read from this string by the Next button and
        // onCountdownFinish.
        ejercicioNext = getResources().getString(R.string.barra_m3_25);

        // Set image
        ImageView ejer = (ImageView) findViewById(R.id.image);
        ejer.setImageResource(R.drawable.clases_b_10);

        // Set name
        TextView nombre = (TextView) findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        // Set gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory, because GifImageView takes the GIF as a byte
            // array.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // The screen works without the animation if the asset can't be read
        }

        // Final name,desc,gif,video params
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ejer = (ImageView) findViewById(R.id.ejer23);
        ejer.setImageResource(R.drawable.ic_tool_8);

        // Intent to Detail Exercise
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // The listener uses the final copies above, since an anonymous class can only capture
        // final locals here.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Freezes the GIF and the timer while the detail screen is on top; the Continue
                // button restarts both.
                gifImageView.stopAnimation();

                // Set pause timer
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);

                // The detail screen receives the titulo, desc, gif and video extras under these
                // keys.
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
                }
            });

        // Preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Timer
        duration = Integer.parseInt("35");

        // Clases Info Dialog
        ImageView Clase = (ImageView) findViewById(R.id.buttonInfoClases);
        Clase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // Set pause timer
                isPaused = true;

                // Dialog Info Clase Entreno 2
                new DialogInfoClase10Entreno2(MainActivity23.this);
                }
            });

        // Ad View
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        // Loads the bottom banner; the AdView is also paused, resumed and destroyed by the
        // lifecycle methods at the end of this file.
        setUpBottomBanner();

        ///// CONTINUAR /////

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: it clears both flags, restarts the GIF and starts a new timer
        // from the saved timeRemaining.
        continuar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                //  Play GIF
                gifImageView.startAnimation();

                //  Start Timer
                isPaused = false;
                isCanceled = false;

                // This local hides the field with the same name, so the field is written through
                // MainActivity23.this inside onTick.
                long timeRemaining = MainActivity23.this.timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The timer gets the remaining milliseconds and a 100 ms tick step; its ticks and
                // finish are handled the same way as in the first timer in onCreate.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity23.this.timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // End Timer

                // Start Voice
                if (sharedPref.getBoolean("voz", true)) {
                    String Message = getResources().getString(R.string.sn_weiter);
                    // Speaks only when the voz preference is on, which is the default when the key
                    // is missing.
                    ttsManager.initQueue(Message);

                }
            }
        });
        ///////////////////////

        ////// PAUSA //////

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets isPaused. The timer notices it at its next tick, so the countdown
        // stops within about 100 ms and timeRemaining keeps the last shown value.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The GIF stops at once, while the timer only stops at its next tick.
                gifImageView.stopAnimation();

                // Start Voice
                if (sharedPref.getBoolean("voz", true)) {
                    String Message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Message);
                }

                // Set pause timer
                isPaused = true;
            }
        });
        ///////////////////////

        ////// Back Exercise //////

        ImageView back = (ImageView) findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Set pause timer
                isPaused = true;
                // isCanceled stops the running timer from updating views after this activity
                // finishes.
                isCanceled = true;

                // Start Voice
                if (sharedPref.getBoolean("voz", true)) {
                    String Message = getResources().getString(R.string.pausa);
                    String Exercise = ejercicioName;
                    ttsManager.initQueue(Message + Exercise);
                }

                // New Intent
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                // Back always goes to Pause_23 and Next always goes to Pause_24.
                startActivity(intent);

                // Passing 0 for both animations switches off the transition, so the next screen
                // replaces this one without a visible change.
                overridePendingTransition(0, 0);

                // Removes this step from the back stack, so system Back does not return to an
                // already-finished exercise.
                finish();
            }
        });
        ///////////////////////

        ////// Next Exercise //////

        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Set pause timer
                isPaused = true;
                isCanceled = true;

                // Start Voice
                if (sharedPref.getBoolean("voz", true)) {
                    String Message = getResources().getString(R.string.pausa);
                    String Exercise = ejercicioNext;
                    ttsManager.initQueue(Message + Exercise);
                }

                // New Intent
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                // Shows the same Pause_24 screen that onCountdownFinish opens when time runs out.
                startActivity(intent);

                overridePendingTransition(0, 0);

                finish();
            }
        });
        ///////////////////////

        ///// CERRAR /////

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        // Opens the leave-routine dialog and pauses. If the user keeps the routine, the timer
        // stays stopped until Continue is pressed.
        cerrar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                //  Cerrar Rutina
                new DialogCerrarRutina(MainActivity23.this);

                // Stop GIF
                gifImageView.stopAnimation();

                // Set pause timer
                isPaused = true;
            }
        });
        ///////////////////////

        //////////////////////////////

        ///// SHARE APP /////

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        // Pauses before the chooser opens, so the countdown does not run out while the user is
        // sharing the app.
        share.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                //  Stop GIF
                gifImageView.stopAnimation();

                // Set pause timer
                isPaused = true;

                //  Share App
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });
        ///////////////////////

        /////// Timer ///////

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it drains toward the opposite end as the progress
        // value falls.
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The speech manager is created here, before any click can reach a handler that calls
        // initQueue.
        ttsManager.init(this);

        // Initialize and start the timer
        long timeRemaining = duration * 1000;
        // This first timer starts as soon as the screen is created, running from 35000 ms with a
        // 100 ms step.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            public void onTick(long millisUntilFinished) {
                // A paused or cancelled timer cancels itself here instead of updating the views,
                // so no update arrives after a pause.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // This gives the share of the full duration left, as a percentage. With
                    // duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms gives 50, and
                    // under 350 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    MainActivity23.this.timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
                }
            };

        // Starting it here means the countdown begins without waiting for the user to press
        // Continue.
        countDownTimer.start();
        // End Timer
    }

    /**
     * The GIF restarts each time the activity becomes visible again, for example after returning
     * from the detail screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //  Play GIF
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stop GIF
        gifImageView.stopAnimation();
    }

    // Back Pressed
    public void onBackPressed() {
        //  Cerrar Rutina
        new DialogCerrarRutina(MainActivity23.this);

        // Stop GIF
        gifImageView.stopAnimation();

        // Set pause timer
        isPaused = true;
    }

    // Close Rutine
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog itself, so creating the object is enough to
         * open it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is cancelable, system Back or a touch outside closes the dialog just like
            // its close icon.
            dialog.setCancelable(true);
            // A transparent window background lets the rounded or custom shape of the layout show
            // without the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Referencia de los controles
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            // Salir
            Button boton_salir = (Button) dialog.findViewById(R.id.buttonSalir);

            // Continuar
            Button boton_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Funcionalidad de cada control

            cerrar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Leaving the routine cancels the timer, opens the routine's exercise list and
            // finishes this step.
            boton_salir.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Cancel timer
                    isCanceled = true;

                    // Activity Exercise
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only closes the dialog. The timer and GIF stay stopped until the activity's
            // own Continue button is pressed.
            boton_continuar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs when a timer reaches zero without being cancelled. It clears the bar, plays the whistle
     * and speaks the next-exercise phrase, each only when its preference allows, then moves on to
     * Pause_24.
     */
    private void onCountdownFinish() {

        // Reset progress bar
        progressBar.setProgress(0);

        // Start whistle
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle depends on the pito preference, which defaults to on.
            SoundPool.playWhistle(this.getApplicationContext());
        }

        // Start Voice
        if (sharedPref.getBoolean("voz", true)) {
            String Message = getResources().getString(R.string.pausa);
            String Exercise = ejercicioNext;
            ttsManager.initQueue(Message + Exercise);
        }

        // New Intent
        Intent intent = new Intent(MainActivity23.this, Pause_24.class
        );
        startActivity(intent);

        overridePendingTransition(0, 0);

        // Finishing here means the step does not stay below the pause screen.
        finish();
    }

    ////// Ads /////

    private void setUpBottomBanner() {

        // The request is built with the test device registered before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // The listener's callbacks are empty, so loading or closing an ad does not change the
        // workout state.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    /**
     * Each lifecycle method checks for null because the banner field is only set during onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    /**
     * Destroying the AdView here releases the banner's resources when the activity ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
