/*
 * Shows a 60-second rest countdown before the next exercise of a barbell routine, with the
 * exercise title and a looping GIF loaded from assets, and opens MainActivity23 when the countdown
 * reaches zero. onCreate wires everything: a helper CountDownTimer ticking every 100 ms updates
 * the seconds text and a progress bar, and stores the latest remaining time in timeRemaining.
 * Pausing is cooperative: handlers only set isPaused or isCanceled, and the next tick cancels the
 * timer; the continue button then builds a new timer from timeRemaining. Arrow buttons jump to the
 * previous or next workout screen, while the close button and Back open an exit dialog. A bottom
 * banner ad follows the activity's pause, resume and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {
    /**
     * Passed to the ad request as a test device ID, so ads served to that device are test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Exercise text, asset and video values set once in onCreate and read by the listeners and
     * timer callbacks; ejercicio0Name is what the left arrow speaks.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; also the divisor base for the progress value, so the two must
     * stay in step.
     */
    private int duration;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that interrupts the countdown; the next tick sees it and cancels the
     * timer instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Marks the countdown as abandoned because the screen is being left; like isPaused it stops
     * the timer on its next tick, and only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button restarts
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced, not resumed, when the user continues, so handlers must always go through this
     * field rather than a saved reference.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // Portrait is locked so the activity is not recreated on rotation, which would restart
            // the countdown from 60 seconds.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

            ejercicio0Name = getResources().getString(R.string.barra_m9_5);
            ejercicioName = getResources().getString(R.string.barra_m9_5);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
            ejercicioGif = "barra_m9_5.gif";
            ejercicioVideo = "pSS4m5o-L2o";

            TextView titulo = (TextView) findViewById(R.id.titulo);
            titulo.setText(ejercicioName);

            gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            byte[] bytes;
            try {
                // Reads the whole GIF asset into memory; if the asset is missing the IOException
                // is swallowed and the image view stays empty.
                bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException e) {
                // no hay gif

            }

            ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
            ejer23.setImageResource(R.drawable.ic_ejercicios);
            ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

            ImageView image = (ImageView) findViewById(R.id.image);
            image.setImageResource(R.drawable.clases_b_10);

            // Final local copies let the anonymous listener below capture the values.
            final String titulc = ejercicioName;
            final String descr = ejercicioDesc;
            final String gifn = ejercicioGif;
            final String videon = ejercicioVideo;
            LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
            buttonInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    // Opening the detail screen pauses the countdown; it stays paused on return
                    // until the continue button is tapped.
                    isPaused = true;
                    Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                    intent.putExtra("titulo", titulc);
                    intent.putExtra("desc", descr);
                    intent.putExtra("gif", gifn);
                    intent.putExtra("video", videon);
                    startActivity(intent);
                }
            });


            // Must be assigned before setUpBottomBanner, which loads the ad into this view.
            mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
            setUpBottomBanner();

            TextView textPausa = (TextView) findViewById(R.id.textPausa);
            textPausa.setText(R.string.preparate);

            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // Fixed at 60 seconds; sharedPref is read only for the whistle and voice switches.
            duration = Integer.parseInt("60");

            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Rotating the bar by 180 degrees makes it drain from the opposite side as progress
            // falls.
            progressBar.setRotation(180);

            textView = (TextView) findViewById(R.id.timer);


            // Initialised before the timer starts because onFinish and the button handlers queue
            // speech on it.
            ttsManager = new TTSManager();
            ttsManager.init(this);

            // Seconds to milliseconds for the timer: 60 becomes 60000.
            long duration2 = (duration * 1000);

            ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
            info.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    new DialogInfoClase10Entreno11(Pause_23.this);
                }
            });

            // Ticks every 100 ms, so a pause takes effect within about one tick.
            countDownTimer = new CountDownTimer(duration2, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Cancelling from inside the tick keeps timeRemaining at the last shown value,
                    // which is what continue resumes from.
                    if (!isPaused && !isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Converts remaining milliseconds to a 0 to 100 value: with duration 60
                        // the divisor is 600, so 60000 ms gives 100, 30000 ms gives 50 and 599 ms
                        // gives 0.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;

                    } else {
                        this.cancel();

                    }

                }

                @Override
                public void onFinish() {

                    // The whistle and voice switches both default to on when the preference was
                    // never saved.
                    if (sharedPref.getBoolean("pito", true)) {
                        SoundPool.playWhistle(getApplicationContext());

                    }
                    if (sharedPref.getBoolean("voz", true)) {
                        String spokenText = ejercicioName;
                        ttsManager.initQueue(spokenText);
                    }

                    progressBar.setProgress(0);
                    // The next exercise screen opens; finishAffinity then closes this activity
                    // along with those below it in the task, and the zero transition suppresses
                    // the switch animation.
                    Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                    startActivity(intent);

                    overridePendingTransition(0, 0);
                    finishAffinity();
                }
            };
            countDownTimer.start();

            ImageView cerrarImg = (ImageView) findViewById(R.id.buttonClose);
            cerrarImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog shows itself in its constructor; pausing here stops the timer on
                    // its next tick while the user decides.
                    new DialogCerrarRutina(Pause_23.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
                }
            });


            ImageView shareImg = (ImageView) findViewById(R.id.buttonShare);
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // Shares a plain-text link to the app's store page through the system chooser,
                    // after pausing the countdown.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share with"));

                }
            });


            ImageView continuar = (ImageView) findViewById(R.id.continuar);
            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Announces resumption by voice when the voice switch is on, then restarts the
                    // GIF and clears both stop flags.
                    if (sharedPref.getBoolean("voz", true)) {
                        String spokenText = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(spokenText);
                    }
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;
                    // Resumes from the last value recorded by a tick; the old timer is cancelled
                    // first so two timers never update the views at once.
                    long duration2 = timeRemaining;
                    countDownTimer.cancel();
                    // Same tick logic as the first timer; its onFinish speaks and navigates but
                    // does not play the whistle.
                    countDownTimer = new CountDownTimer(duration2, 100) {
                        @Override
                        public void onTick(long millisUntilFinished2) {
                            if (!isPaused && !isCanceled) {
                                textView.setText(String.valueOf(millisUntilFinished2 / 1000));
                                int progress = (int) (millisUntilFinished2 / (duration * 10));
                                progressBar.setProgress(progress);
                                timeRemaining = millisUntilFinished2;

                            } else {
                                this.cancel();

                            }

                        }

                        @Override
                        public void onFinish() {
                            if (sharedPref.getBoolean("voz", true)) {
                                String spokenText = ejercicioName;
                                ttsManager.initQueue(spokenText);
                            }

                            progressBar.setProgress(0);
                            Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                            startActivity(intent);

                            // no transition animation
                            overridePendingTransition(0, 0);
                            finishAffinity();
                        }
                    };
                    countDownTimer.start();

                }
            });


            // Only sets the flag; the running timer stops itself on its next tick and
            // timeRemaining keeps the value to resume from.
            ImageView pausar = (ImageView) findViewById(R.id.pausa);
            pausar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String spokenText = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(spokenText);
                    }
                }
            });

            //left arrow
            ImageView left = (ImageView) findViewById(R.id.left);
            // Goes back to the previous exercise screen; both flags are set so the timer stops on
            // its next tick even before the activity is gone.
            left.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String spokenText = ejercicio0Name;
                        ttsManager.initQueue(spokenText);
                    }


                    // Unlike onFinish, the arrows call finish, which closes only this activity.
                    Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });

            // Skips the rest of the pause and goes straight to the next exercise screen,
            // announcing it by voice when enabled.
            ImageView right = (ImageView) findViewById(R.id.right);
            right.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String spokenText = ejercicioName;
                        ttsManager.initQueue(spokenText);
                    }


                    Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The GIF restarts whenever the activity becomes visible, even when the countdown itself
        // is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops GIF decoding while the activity is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back opens the exit dialog and pauses instead of leaving the screen directly.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    //Banner
    /**
     * Configures and loads the bottom banner ad.
     */
    private void setUpBottomBanner() {

        // Step 1 - Create an AdRequest to describe how and where you'd like the ad to appear.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Step 2 - Load the ad.
        mBottomBanner.loadAd(adRequest);

        // Step 3 - Set up what you'd like to happen when there is an event for the ad.
        mBottomBanner.setAdListener(new AdListener() {
            // The ad listener callbacks are empty; loading and showing need no extra handling
            // here.
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // AdView has to be told about the activity lifecycle; the null check covers a banner that
        // was never assigned.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        // Lets the banner start refreshing again after onPause.
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Releases the banner's resources when the activity goes away.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Exit confirmation dialog; building one shows it, and it changes the activity's isCanceled
     * flag and lifecycle from its buttons.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside dismisses it; like the two dismiss buttons,
            // this leaves the countdown paused until continue is tapped.
            d.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            d.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView BtCerrar = (ImageView) d.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) d.findViewById(R.id.buttonSalir);
            Button BtContinuar = (Button) d.findViewById(R.id.buttonContinuar);

            BtCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stopping the timer before leaving keeps onFinish from opening the next
                    // exercise after the user has exited the routine.
                    isCanceled = true;
                    finish();
                    // Goes back to the routine's overview screen instead of to the previous
                    // activity in the stack.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
                }
            });

            BtContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            // Shown straight from the constructor, so callers only need to create the object.
            d.show();
        }
    }
}
