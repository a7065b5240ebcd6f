/*
 * Runs a 60-second rest countdown that shows one exercise's title, looping GIF and a banner ad,
 * then opens MainActivity17 when time runs out. The countdown is drawn both as whole seconds in a
 * text view and as a progress bar. The isPaused and isCanceled flags are shared between the button
 * handlers and the timer's onTick, which cancels the timer as soon as either is set, so pausing
 * takes effect on the next 100 ms tick. Resuming builds a new timer from timeRemaining, the last
 * value a running tick stored. The arrow buttons jump straight to MainActivity16 or
 * MainActivity17, while Back and the close button open an exit dialog instead of leaving.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Every view, listener and timer is wired up inside onCreate. The lifecycle overrides only start
 * or stop the GIF and forward pause, resume and destroy to the banner ad.
 */
public class Pause_17 extends AppCompatActivity {

    //call gifImageView
    private GifImageView gifImageView;
    //banner ad
    private AdView mBottomBanner;
    //call timer
    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Seconds of rest; this sets the first timer's length and is also the divisor behind the
     * progress percentage, including for resumed timers.
     */
    private int duration;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that halts or leaves the screen and cleared only by the continue
     * button; while it is true, the next tick cancels the timer.
     */
    private boolean isPaused = false;
    /**
     * Set when navigating away so that any tick still arriving cancels the timer; continue clears
     * it again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick, used by continue as the new timer length;
     * it is 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned by the continue button, which cancels the old instance before starting a new one.
     */
    private CountDownTimer countDownTimer;
    /*****Call DetailActivity*****/
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //prohibits the screen to rotate
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        /*****Call DetailActivity*****/
        ejercicio0Name = getResources().getString(R.string.barra_m3_7);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        // Asset file name, used both to load the GIF here and as the gif extra sent to the detail
        // screen.
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";


        final TextView titleTextView = (TextView) findViewById(R.id.titulo);
        titleTextView.setText(ejercicioName);

        /*****Call gifImageView*****/
        gifImageView = (GifImageView) findViewById(R.id.gifImageView); // animation imageview gif file
        //load gif images from assets(folder)
        try {
            // If the asset cannot be read, the empty catch swallows the IOException and the screen
            // continues without an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }
        /*****Call gifImageView*****/

        /*****Call Clases Ejercicios*****/
        ImageView imageViewA = (ImageView) findViewById(R.id.ejer17);
        imageViewA.setImageResource(R.drawable.ic_ejercicios);
        imageViewA.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Pauses the countdown and opens DetailActivityClases, passing the title, description, GIF
        // name and video value under the keys titulo, desc, gif and video.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation(); // method of gifImageView to stop animation
                // Without this the countdown would keep running out while the detail screen is in
                // front.
                isPaused = true;
                Intent myIntent = new Intent(Pause_17.this,
                        DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gifName);
                myIntent.putExtra("video", videoId);
                startActivity(myIntent);
            }
        });
        /*****Call Clases Ejercicios*****/

        /*****Call banner ad*****/
        //initialize and create the image banner ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /*****Call timer*****/

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //create a sharedpreference
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60, so the countdown lasts 60 seconds.
        duration = Integer.parseInt("60");

        //first, create a progressbar from 100 to 0
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        //rotate progressbar up to down
        progressBar.setRotation(180);

        //get textview as the ticker (5,4,3,2,1)
        textView = (TextView) findViewById(R.id.timer);

        // Created before the timer starts so that onFinish and the buttons can queue speech on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //duration in seconds (a) times 1000 (b) gives the countdown length in milliseconds
        long a = duration;
        long b = 1000;
        // With duration 60 this gives 60000 ms.
        long duracion = a * b;

        /*****Information Activity*****/
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno10 mensaje = new DialogInfoClase12Entreno10(Pause_17.this);
            }
        });

        //countdown over the whole duration, ticking every 100 milliseconds
        countDownTimer = new CountDownTimer(duracion, 100) {

            // Runs about every 100 ms, and only refreshes the display and timeRemaining while the
            // countdown is neither paused nor canceled.
            public void onTick(long millisUntilFinished) {
                // Here you can control the ticker interval
                if (!isPaused && !isCanceled) {
                    // Integer division rounds down, so 59999 ms shows as 59, and the last second
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // duration * 10 is 600, so 60000 ms gives 100, 30000 ms gives 50 and anything
                    // under 600 ms gives 0.
                    progressBar.setProgress(progress);

                    // Stored so that continue can restart the countdown from this point.
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer cancels itself instead of skipping the tick, so a paused countdown
                    // stops completely and continuing it needs a new timer.
                    cancel();
                }
            }

            // The whistle and the spoken exercise name each depend on their own preference ("pito"
            // and "voz", both defaulting to true), after which the next exercise opens with no
            // transition animation.
            public void onFinish() {
                //When the time is up a whistle sound will play
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //Then a voice will announce you start the round
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                //it's very important initialize the timer at 0
                progressBar.setProgress(0);
                //go to the next exercise
                Intent intent = new Intent(
                        Pause_17.this,
                        MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one that share its task
                // affinity, so the next exercise screen does not return here on Back.
                finishAffinity();
            }
        }.start();

        /*****Salir Activity*****/
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Shows the exit confirmation and pauses the countdown while it is open.
                DialogCerrarRutina mensaje = new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        /*****Share Activity*****/
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        /*****Continuar Activity*****/
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        //resume the countdown from the remaining time
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //Then a voice will announce you start the round
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the resume text if voice is enabled.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Captured before the old timer is canceled, because that cancellation happens
                // only after this value is read.
                long timeToResume = timeRemaining;
                if (countDownTimer != null) {
                    // Canceling any running timer keeps two timers from writing to the same text
                    // view and progress bar.
                    countDownTimer.cancel();
                }
                // Progress is still divided by the full duration * 10, so the bar continues from
                // where it stopped; for example, 42000 ms remaining shows 70.
                countDownTimer = new CountDownTimer(timeToResume, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Here you can control the ticker interval
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //remaining time as a percentage of the full duration
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one checks only the voice preference
                    // and plays no whistle before moving on.
                    public void onFinish() {
                        {
                            if (sharedPref.getBoolean("voz", true)) {
                                String text = ejercicioName;
                                ttsManager.initQueue(text);
                            }
                        }
                        //it's very important initialize the timer at 0
                        progressBar.setProgress(0);
                        //go to the next exercise
                        Intent intent = new Intent(
                                Pause_17.this,
                                MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        /*****Pausa Activity*****/
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag, and the running timer cancels itself on its next
                // tick.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });
        /*****Flecha Izquierda Activity*****/
        ImageView buttonIzquierda = (ImageView) findViewById(R.id.left);
        //go back to the previous exercise
        buttonIzquierda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                isPaused = true;
                // Both flags are set so that a tick arriving before the activity is gone cancels
                // the timer instead of updating views.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, whereas the countdown's own onFinish calls
                // finishAffinity.
                finish();
            }
        });
        /*****Flecha Derecha Activity*****/
        ImageView buttonDerecha = (ImageView) findViewById(R.id.right);
        //skip ahead to the next exercise
        buttonDerecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    //the gifImageView will start playing the animation when the activity is started
    @Override
    protected void onStart() {
        super.onStart();
        // Also runs when returning from the detail or share screens; it restarts the GIF but
        // leaves isPaused untouched, so the countdown stays halted until continue is pressed.
        gifImageView.startAnimation();
    }
    //the gifImageView will stop playing the animation when the activity is stopped
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it shows the exit confirmation and pauses the
        // countdown.
        DialogCerrarRutina mensaje = new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the exit dialog, and no reference to it is kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets Back or an outside tap dismiss the dialog; dismissing it in
            // any way leaves isPaused set, so the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView closeButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown canceled before finishing, so no late tick updates
                    // views, then opens Clase12ActivityEntreno10.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno10.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    //banner ad
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the ad is loaded.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so loading or closing the ad triggers nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }
    //resume banner ad
    public void onResume() {
        super.onResume();
        // The null check covers the case where the banner view was never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    //pause banner ad
    public void onPause() {
        super.onPause();
        // Pausing the ad here is separate from the countdown: isPaused is not changed, so the
        // timer keeps ticking while the activity is in the background.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    //destroy banner ad
    public void onDestroy() {
        super.onDestroy();
        // Destroying the banner frees its ad resources together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
