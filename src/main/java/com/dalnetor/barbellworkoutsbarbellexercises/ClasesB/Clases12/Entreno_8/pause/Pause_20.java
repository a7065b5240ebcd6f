/*
 * Runs a 60-second rest countdown before an exercise, showing that exercise's title, animated GIF,
 * icons and an ad banner. Each timer tick updates a seconds label and a reversed progress bar and
 * saves the remaining milliseconds in timeRemaining. Pause, info, share, close and back set
 * isPaused, so the next tick cancels the timer. Continue then builds a fresh timer from
 * timeRemaining. When a timer finishes, or the user skips with the arrow buttons, the activity can
 * whistle and speak the exercise name according to preferences, then opens the previous or next
 * workout screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests made from the matching device
     * are served as test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Name spoken when the user goes back to the previous screen; ejercicioName is spoken when
     * moving forward or when the countdown ends.
     */
    String ejercicio0Name;
    String ejercicioName;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Read by every tick of the current timer; once true, the next tick cancels that timer, which
     * is how the countdown pauses.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the dialog's exit button so the running timer stops on its next
     * tick while the activity is left.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick; the continue button starts a new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced, not reused, on each resume so that only one timer is running.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation does not recreate the activity and start a
        // second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // ---------------------------------------------------------------------------------------------------------------------------------------------------Datos

        ejercicio0Name = getResources().getString(R.string.barra_m6_9);
        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";
        // ---------------------------------------------------------------------------------------------------------------------------------------------------GIF

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory for GifImageView. On an IOException the error is
        // ignored and the view simply shows no animation.
        try {
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        // ---------------------------------------------------------------------------------------------------------------------------------------------------Iconolos

        ImageView image = findViewById(R.id.ejer20);
        image.setImageResource(R.drawable.ic_ejercicios );
        // SRC_IN tints every opaque pixel of the icon with the red color, keeping only the icon's
        // shape.
        image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imager = findViewById(R.id.image);
        imager.setImageResource( R.drawable.clases_b_12);
        // ---------------------------------------------------------------------------------------------------------------------------------------------------Version Completa

        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // Sets isPaused before opening the detail screen, so the countdown stops on
                    // its next tick and stays stopped until continue is pressed.
                    Intent myIntent = new Intent(Pause_20.this, DetailActivityClases.class);
                    myIntent.putExtra("titulo", titu);
                    myIntent.putExtra("desc", des);
                    myIntent.putExtra("gif", gif);
                    myIntent.putExtra("video", video);
                    Pause_20.this.startActivity(myIntent);																																		}
            });

    // Ad ------------------------------------------------------------------------------------------------------------------------------------------------------Ad

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Builds and loads the banner and attaches its listener; mBottomBanner must already be
        // assigned, or loadAd would be called on null.
        setUpBottomBanner();

        // ------------------------------------------------------------------------------------------------------ Pause ---------------------------------------------

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Default preferences hold the "pito" (whistle) and "voz" (voice) switches read below;
        // both are treated as on when never set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds. It is also the divisor base for the progress value in every
        // tick.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it drains from the opposite side as the
        // progress value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //-------------------------------------------------------------------------------------------------------Sound-------------------------------------
        ttsManager = new TTSManager();
        // The text-to-speech manager is created once here and shared by every spoken prompt in the
        // listeners and timers.
        ttsManager.init(this);

        // -------------------------------------------------------------------------------------------------------Timer-------------------------------------
        final long milisecondes = duration * 1000;

        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Constructing the info dialog shows it. The countdown has already been paused, so
                // it stays paused until continue is pressed.
                new DialogInfoClase12Entreno8(Pause_20.this);

            }
        });

        // Ticks every 100 ms, so the label and bar refresh about ten times per second.
        countDownTimer = new CountDownTimer(milisecondes, 100) {
            public void onTick(long millisUntilFinished) {


                // A pause is made by cancelling from inside onTick. timeRemaining is not updated
                // on this cancelled tick, so it keeps the value from the last active tick.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates: 45900 ms left shows "45".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With a 60-second duration the divisor is 600, so 60000 ms gives 100 and
                    // 45000 ms gives 75. The bar runs from 100 down toward 0.
                    int per = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(per);

                    timeRemaining = millisUntilFinished;

                } else {

                    // Cancelling does not call onFinish, so no sound plays and no next screen
                    // opens while paused.
                    this.cancel();
                }
            }

            public void onFinish() {

                // The whistle plays only in this first timer's onFinish; the resumed timer's
                // onFinish speaks but does not whistle.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String contactsSF_str = ejercicioName;
                    ttsManager.initQueue(contactsSF_str);															}

                progressBar.setProgress(0);
                // The next exercise screen opens with no transition animation. finishAffinity
                // closes this activity and the activities below it in the task, so back cannot
                // return to this rest screen.
                Intent myIntent = new Intent(Pause_20.this, MainActivity20.class);
                Pause_20.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finishAffinity();

            }
        }.start();
        //-------------------------------------------------------------------------------------------------------------------------------------------------------------
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing DialogCerrarRutina shows it at once. Its cancel buttons only
                // dismiss the dialog, so the countdown stays paused.
                DialogCerrarRutina cerrar = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sends plain text through the system chooser. The countdown is paused first, so
                // time does not run out while the user shares.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                Pause_20.this.startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // ---------------------------------------------------------------------------------------------------------------------------------------------------Continuar

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Speaks the resume prompt before restarting, when voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String contactsSF_str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(contactsSF_str);															}

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // Reads the saved time before any new tick can overwrite it. For example, pausing
                // at 32400 ms left resumes with a 32400 ms timer.
                final long milisecondesTimeRemaining = timeRemaining;

                // Cancels any previous timer so two timers never tick and finish at the same time,
                // which would open the next screen twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milisecondesTimeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {


                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the full duration as the base, not the resumed length, so the
                            // bar resumes where it stopped: 32400 / 600 gives 54.
                            int per = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(per);

                            timeRemaining = millisUntilFinished;

                        } else {

                            this.cancel();
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String contactsSF_str = ejercicioName;
                            ttsManager.initQueue(contactsSF_str);																				// TTSManager
                        }

                        progressBar.setProgress(0);
                        Intent myIntent = new Intent(Pause_20.this, MainActivity20.class);
                        Pause_20.this.startActivity(myIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        // ---------------------------------------------------------------------------------------------------------------------------------------------------Pausa

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing only sets the flag and stops the GIF. The timer object itself is
                // cancelled on its next tick, within about 100 ms.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String contactsSF_str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(contactsSF_str);										}

            }
        });

        // ---------------------------------------------------------------------------------------------------------------------------------------------------Hacia a tras

        ImageView regular = findViewById(R.id.left);
        regular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the running timer cancels itself and cannot fire onFinish
                // after this screen has moved on.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String contactsSF_str = ejercicio0Name;
                    ttsManager.initQueue(contactsSF_str);											}


                // Goes back to the previous exercise screen. Only this activity is finished,
                // unlike the timer's finishAffinity path.
                Intent myIntent = new Intent(Pause_20.this, MainActivity19.class);
                Pause_20.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // ---------------------------------------------------------------------------------------------------------------------------------------------------Siguinete

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the countdown: the timer is stopped and the same next screen
                // that onFinish would open is started now.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String contactsSF_str = ejercicioName;
                    ttsManager.initQueue(contactsSF_str);										}


                Intent myIntent = new Intent(Pause_20.this, MainActivity20.class);
                Pause_20.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }



    // GIF -----------------------------------------------------------------------------------------------------------------------------------------------------GIF
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again and stops in onStop, so it
        // does not animate off screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

        // Dialog -----------------------------------------------------------------------------------------------------------------------------------------------------Cerrar

    public void onBackPressed() {

            // Back does not leave the screen directly. It shows the close dialog and pauses the
            // countdown, and only the dialog's exit button leaves.
            DialogCerrarRutina cerrar = new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;

        }
    /**
     * An inner class, so its buttons can write isCanceled and call finish and startActivity on the
     * enclosing activity. Creating an instance builds and shows the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            // The title bar and background are removed so only the custom layout's own shape is
            // visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so touching outside or pressing back dismisses the dialog, with the same
            // effect as the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);


            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops the timer on its next tick, then leaves this screen and opens the
                    // workout's main screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno8.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closing the dialog does not resume the countdown; the user must still press
                    // the continue button.
                    dialog.dismiss();
                }
            });

            dialog.show();




        }
    }

   // Ad ------------------------------------------------------------------------------------------------------------------------------------------------------Ad
    private void setUpBottomBanner()
    {



        // Request test Ads and build the AdRequest
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Load Ads into Banner Ads
        mBottomBanner.loadAd(adRequest);


        // The listener is attached after loadAd is called, and its callbacks have empty bodies.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner. The null check covers the case where
        // setup failed before the banner was assigned.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the activity is not in the foreground; it is resumed again in
        // onResume.
        if (mBottomBanner != null)
            mBottomBanner.pause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

}
