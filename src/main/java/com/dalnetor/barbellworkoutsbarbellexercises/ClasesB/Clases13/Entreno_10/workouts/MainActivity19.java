/*
 * Runs one timed barbell exercise screen. It shows the exercise title and an animated GIF read
 * from assets, counts down 35 seconds with a text readout and a progress bar, and then hands off
 * to the next pause screen. The countdown state is held in isPaused, isCanceled and timeRemaining.
 * Click handlers set the flags, each tick of the running CountDownTimer reads them and cancels the
 * timer when either is set, and Continue builds a fresh timer from the saved remaining time.
 * Spoken cues and a whistle are gated by the "voz" and "pito" shared preferences, and a bottom
 * banner ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Created and initialised near the end of onCreate. Handlers that speak only run after
     * onCreate returns, so it is set by the time they use it.
     */
    private TTSManager ttsManager = null;

    String ejercicioName; // nombre del ejercicio
    /**
     * Spoken after the pause cue when leaving forward or when time runs out. Here it is loaded
     * from the same string resource as ejercicioName.
     */
    String ejercicioNext;
    String ejercicioDesc;
    /**
     * Asset file name, used both to load the on-screen GIF and as the "gif" extra for the detail
     * screen.
     */
    String ejercicioGif;
    /**
     * Passed unchanged to the detail screen as the "video" extra.
     */
    String ejercicioVideo;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    /**
     * Set by every handler that interrupts the exercise. The next timer tick sees it and cancels
     * the timer, and only Continue clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, or Salir in the exit dialog) so a pending tick
     * cancels instead of updating views. Continue also clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, written on each active tick so Continue can restart the countdown where
     * it stopped instead of from the full duration.
     */
    private long timeRemaining = 0;
    /**
     * Continue cancels the previous timer before replacing it, so only the newest one is meant to
     * tick.
     */
    private CountDownTimer timer;
    /**
     * Exercise length in seconds. It also sets the progress divisor, duration * 10.
     */
    private int duration;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when setUpBottomBanner builds the ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
        ejercicioGif = "barra_m8_5.gif";
        ejercicioVideo = "1mcKbZd7SlA";
        ejercicioNext = getResources().getString(R.string.barra_m8_5);

        ImageView banner = (ImageView) findViewById(R.id.image);
        banner.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        /*Image Show*/
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into a byte array and handed to the view. If the asset cannot be
        // opened, the exception is ignored and the rest of onCreate, including the countdown,
        // still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        /*Click Shownormal*********************************************************************************/
        final String titu = ejercicioName;
        // Final copies are what the info listener captures and sends as extras.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        ImageView Shownormal = (ImageView) findViewById(R.id.ejer19);
        Shownormal.setImageResource(R.drawable.ic_tool_8);  // setea Icono de Herramienta


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            // Pauses the countdown before opening the detail screen, and the timer cancels itself
            // on its next tick. Returning here does not restart it; the user has to press
            // Continue.
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);

            }
        });

        /*Countdown setup*********************************************************************************/
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The value is parsed from a fixed string, so duration is always 35. The first timer
        // therefore starts at 35000 ms, and progress divides by 350.
        duration = Integer.parseInt("35");   //Aqui sirve para que la cuenta regresiva se pare en el tiemp

        /*Click Button to Open Custom Dialog*********************************************************************************/
        ImageView buttonTipItemDayDialog = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonTipItemDayDialog.setOnClickListener(new View.OnClickListener() {

            // Stops the animation and pauses the countdown while the info dialog is shown. Closing
            // that dialog does not resume the timer.
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno10(MainActivity19.this);

            }
        });
        /*AD*********************************************************************************/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /*Continue*********************************************************************************/

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // Both flags are cleared before the new timer exists, so its first tick is not
                // cancelled straight away.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Get the remaining time
                long timeRemaining = MainActivity19.this.timeRemaining;

                // Create a new countdown timer

                if (timer != null) {
                    // Cancelling the old timer first keeps two timers from ticking at once and
                    // both reaching onCountdownFinish.
                    timer.cancel();
                }
                // Starts from timeRemaining, not duration. After pausing at 20400 ms left, the new
                // timer runs 20400 ms with 100 ms ticks.
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinish) {
                        if (!isPaused && !isCanceled) {
                            // Shows whole seconds, truncated: 34999 ms displays 34.
                            textView.setText(String.valueOf(millisUntilFinish / 1000));
                            // With duration 35, 35000 ms gives 35000 / 350 = 100, 17500 ms gives
                            // 50, and anything under 350 ms gives 0 because of integer division.
                            int progress = (int) (millisUntilFinish / (duration * 10));
                            progressBar.setProgress(progress);

                            // Update the remaining time
                            MainActivity19.this.timeRemaining = millisUntilFinish;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                // Start the countdown timer
                timer.start();

                // Voice cues default to on when "voz" has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity19.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pausa);

                }
            }
        });
        /*Pause*********************************************************************************/

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {

            // Only sets the flag and speaks. The timer keeps running until its next tick, where it
            // cancels itself, and timeRemaining keeps the last value written before that.
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity19.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);

                }
                isPaused = true;
            }
        });

        /*izquierdA  atrasPausa*********************************************************************************/

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // Both flags are set so a tick still delivered cancels the timer instead of
                // writing to the views of a finishing activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String pausa = MainActivity19.this.getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(pausa + name);

                }


                // Goes back to the previous pause screen with no transition animation. Calling
                // finish keeps this exercise from staying in the back stack.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }
        });
               /*Rechts Right Pause*********************************************************************************/

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String pausa = MainActivity19.this.getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(pausa + next);

                }

                // Same destination as onCountdownFinish, so skipping ahead and running out of time
                // both lead to Pause_20.
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }
        });


        /*Icons to Close and Share*********************************************************************************/
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so the reference is never
                // used afterwards.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the system chooser with a plain-text message holding the store link.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        /*Progress and timer views*********************************************************************************/

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar shrink from the opposite side as progress falls.
        progressBar.setRotation(180);  // Gira el ProgressBar en sentido contrario
        // These views must be found before the timer below starts, because its onTick writes to
        // them.
        textView = (TextView) findViewById(R.id.timer);
        /*TTS*********************************************************************************/
        ttsManager = new TTSManager();
        // Must run before any handler queues speech through initQueue.
        ttsManager.init(this);


        /*CountdownTimer*********************************************************************************/
        long startTime = duration * 1000;
        // The first timer runs the full 35000 ms with 100 ms ticks and stores each tick's value in
        // timeRemaining.
        timer = new CountDownTimer(startTime, 100) {
            @Override
            public void onTick(long millisUntilFinish) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinish / 1000));
                    int progress = (int) (millisUntilFinish / (duration * 10));
                    progressBar.setProgress(progress);

                    // Update the remaining time
                    timeRemaining = millisUntilFinish;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        // Start the countdown timer
        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Animation runs only while the activity is visible. It is stopped again in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It pauses the countdown and asks through the exit dialog
        // instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /*DialogCerrar Rutina*/
    private class DialogCerrarRutina {

        /**
         * Builds and shows a title-less exit dialog on a transparent background. The close icon
         * and Continuar only dismiss it, leaving the countdown paused until Continue is pressed.
         * Salir marks the run canceled, opens Clase13ActivityEntreno10 and finishes this activity.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);   //Delete Title  Bar
            // Because the dialog is cancelable, back or an outside tap dismisses it the same way
            // as the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   //Para Fondo transparente
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Get the ImageView button and add a click listener to close the dialog
            ImageView exitButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            // Leave the routine when this button is clicked
            Button SalirButton = (Button) dialog.findViewById(R.id.buttonSalir);


            Button ContinuarButton = (Button) dialog.findViewById(R.id.buttonContinuar);

            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            SalirButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before leaving so a pending tick cancels the timer instead of reaching
                    // onCountdownFinish and opening a pause screen over Clase13ActivityEntreno10.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
                    dialog.dismiss();
                    finish();

                }
            });
            ContinuarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /*countdown.......................*/
    private void onCountdownFinish() {
        // Reset the progress bar to zero
        progressBar.setProgress(0);
        // Play the whistle sound
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle defaults to on when "pito" has never been saved.
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            // Queues the pause phrase followed directly by the next exercise name, with no
            // separator added.
            String pausa = MainActivity19.this.getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(pausa + name);
        }
        // Jump to the next pause activity
        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        // Opens the next pause screen without animation. Calling finish means the exercise screen
        // is not on the back stack behind it.
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }



    /*AD...............................................*/
    private void setUpBottomBanner() {
        // Builds a request that marks DEVICE_ID as a test device and starts loading. The
        // listener's callbacks are empty, so load and close events have no effect here.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad.
        mBottomBanner.loadAd(adRequest);

        // Set the AdListener.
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
        // The null check guards the banner call if the field was never assigned. The same pattern
        // is used in onPause and onDestroy.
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
