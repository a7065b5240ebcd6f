/*
 * Runs one timed exercise step of a workout. It shows the exercise title, an animated GIF read
 * from the app assets, a circular progress bar and a seconds counter over a 35-second countdown,
 * then moves on to a pause screen. The flags isPaused and isCanceled are shared between the click
 * handlers and the timer's tick callback, which cancels itself once either is set. Each tick saves
 * the time left in timeRemaining, and the continue button starts a new timer from that value.
 * Spoken cues and a whistle play only when the "voz" and "pito" preferences are on, and the bottom
 * banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It also sets the scale of the progress bar, because each tick
     * divides the milliseconds left by duration * 10.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Read by every onTick. Setting it does not stop the timer at once; the timer cancels itself
     * on its next tick, up to 100 ms later.
     */
    private boolean isPaused = false;
    /**
     * Set together with isPaused when the user leaves the screen, so a timer that is still running
     * stops updating views and cancels on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    /**
     * Appended to the spoken pause cue before moving forward, both from the right arrow and when
     * the countdown ends.
     */
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //block autorotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = getResources().getString(R.string.barra_m3_19);


        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView tituloView = (TextView) findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory, because GifImageView is given the GIF as a byte
            // array rather than a stream.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // the gif is optional; the screen works without it
        }


        // Local copies that the info click listener below captures when it builds its Intent
        // extras.
        String titulo = ejercicioName;
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;

        ImageView imgEjer = (ImageView) findViewById(R.id.ejer20);
        imgEjer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses the countdown; isCanceled stays false, so the continue button can resume
                // the timer after the detail screen closes.
                isPaused = true;

                //open the exercise details with titulo, descripcion, gif and video
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        //read the preference
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Gives a 35-second step: 35 * 1000 = 35000 ms for the first timer, and a progress divisor
        // of 35 * 10 = 350.
        duration = Integer.parseInt("35");


        //for dialog info member

        ImageView imageViewInfoClasesButton = (ImageView) this.findViewById(R.id.buttonInfoClases);
        imageViewInfoClasesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is created while isPaused is set, so the countdown halts until the
                // user presses continue.
                new DialogInfoClase10Entreno18(MainActivity20.this);
            }
        });


        //setting up the bottom banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would see a flag still set and cancel it straight away.
                isCanceled = false;


                // Resuming builds a fresh timer from the stored remaining time rather than
                // restarting the old one; a timer that is still running is cancelled first.
                long timeToCount = timeRemaining;

                if (countDownTimer != null) {
                    // Cancels a timer that is still running so that two timers never tick into the
                    // same views at once.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeToCount, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Maps the time left onto a range of 0 to 100. For example, with 17500
                            // ms left, 17500 / 350 gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // store the remaining time
                        } else {
                            // A paused timer is thrown away rather than held; the continue button
                            // builds a new one from timeRemaining.
                            cancel(); // cancel the timer when paused or canceled
                        }

                    }

                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String cont = getResources().getString(R.string.sn_weiter);
                    // The TTS manager is set up later in onCreate, but this handler runs only on a
                    // click after onCreate has returned, so the manager exists by then.
                    ttsManager.initQueue(cont);
                }
            }
        });


        ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                // The flag is set after the spoken cue is queued; the timer stops at its next
                // tick.
                isPaused = true;
            }
        });


        ImageView imageViewLeft = (ImageView) this.findViewById(R.id.left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the old timer cancels on its next tick instead of running
                // on after the activity finishes.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String txtTts = getResources().getString(R.string.pausa);
                    txtTts = txtTts + ejercicioName;
                    ttsManager.initQueue(txtTts);
                }


                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation, so the switch to the pause
                // screen happens without an animation.
                MainActivity20.this.overridePendingTransition(
                        0, 0);
                //finish this activity when leaving it
                MainActivity20.this.finish();
            }
        });


        ImageView imageViewRigth = (ImageView) this.findViewById(R.id.right);
        imageViewRigth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Same steps as the left arrow, but it announces ejercicioNext and opens Pause_21
                // instead of Pause_20.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String txtTts = getResources().getString(R.string.pausa);
                    txtTts = txtTts + ejercicioNext;
                    ttsManager.initQueue(txtTts);
                }


                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                MainActivity20.this.overridePendingTransition(
                        0, 0);
                //finish this activity when leaving it
                MainActivity20.this.finish();
            }
        });


        ImageView imageViewClose = (ImageView) this.findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                /**
                 * instantiating DialogCerrarRutina
                 */

                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView imageViewShare = (ImageView) this.findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Pauses the countdown while the share chooser is open; it resumes only through
                // the continue button.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        //get the progressBar (circle)
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // rotate progressBar circle 180°
        progressBar.setRotation(180);


        //get the textView, timer
        textView = (TextView) findViewById(R.id.timer);

        //for voice instruction
        ttsManager = new TTSManager();
        // Created after all the click listeners are registered, but before any of them can fire.
        ttsManager.init(this);

        //Create new countdown timer

        //length of the countdown in milliseconds
        long currentTime = duration * 1000;

        // Started once per onCreate with 100 ms ticks; its onTick matches the one in the continue
        // handler, so pausing and resuming behave the same for both timers.
        countDownTimer = new CountDownTimer(currentTime, 100) {

            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // store the remaining time
                } else {
                    cancel(); // cancel the timer when paused or canceled
                }

            }

            public void onFinish() {

                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF is started again each time the activity becomes visible and stopped in onStop,
        // so it does not animate while the screen is hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        /**
         * instantiating DialogCerrarRutina class when user has pressed Back button
         */

        new DialogCerrarRutina(this);
        // Back does not leave at once; it pauses the countdown and leaves the choice to
        // DialogCerrarRutina.
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Called from onFinish of either timer. It resets the bar, plays the whistle and cue as the
     * preferences allow, then replaces this screen with Pause_21.
     */
    private void onCountdownFinish() {

        // Sets the bar to 0 because the last tick may have shown a small value above zero.
        progressBar.setProgress(0); // Reset the progress to 0%

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(MainActivity20.this.getApplicationContext()); // make a sound
        }


        if (sharedPref.getBoolean("voz", true)) {
            String txtTts = getResources().getString(R.string.pausa);
            txtTts = txtTts + ejercicioNext;
            ttsManager.initQueue(txtTts);
        }


        // The finished countdown leads to the same screen as the right arrow.
        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        MainActivity20.this.overridePendingTransition(
                0, 0);
        //finish this activity when leaving it
        MainActivity20.this.finish();


    }


    /**
     * dialog box asking whether to leave the routine
     */

    private class DialogCerrarRutina {

        /**
         * Builds the dialog and shows it at once, so each new instance puts up one dialog. Its
         * buttons reach the activity's fields and methods through the enclosing instance.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can also be closed by back or by a touch outside it; like the close icon,
            // this leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the countdown as cancelled before going back to the routine screen and
                    // finishing this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno18.class));
                    dialog.dismiss();
                    finish();
                }

            });

            buttonContinuar.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses the dialog; the timer stays paused until the continue button
                    // is pressed.
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }


    /**
     * bottom banner (admod)
     */


    private void setUpBottomBanner() {

        // The request is built with DEVICE_ID as a test device and loaded into the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad events do not change the screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner may be null if onCreate did not reach the point where it is found; the same
        // null check guards onPause and onDestroy.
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
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
