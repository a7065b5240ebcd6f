/*
 * Runs a 60-second rest countdown before an exercise, showing the exercise title, an animated GIF
 * and a draining progress bar, then opens the next workout screen when time runs out. The info,
 * pause, share and close actions set the shared isPaused flag. The running CountDownTimer checks
 * that flag on each tick, cancels itself and leaves the last remaining time in timeRemaining. The
 * continue button builds a fresh timer from that saved time, while the left and right buttons set
 * isCanceled and jump straight to the neighbouring screens. Whistle and speech cues follow the
 * "pito" and "voz" preferences, and the bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Created in onCreate, so onStart and onStop rely on onCreate having run first.
     */
    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken when the left button returns to the previous screen. Here it holds the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;

    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;

    /**
     * Written by the button handlers and read by each timer tick; a true value makes the next tick
     * cancel the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set by the left, right and exit actions, and cleared by continue; like isPaused, it stops
     * the timer on its next tick.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that ran while not paused; continue uses it as the length
     * of the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Countdown length in seconds, used both to build the timer and to scale the progress bar.
     */
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotation never recreates the activity and starts a second
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m8_8);
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";


        final TextView t2 = (TextView)findViewById(R.id.titulo);
        t2.setText(ejercicioName);

        //GIF ASSET
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The whole GIF asset is read into memory because the view takes raw bytes. On an
            // IOException the view stays empty and the screen carries on without animation.
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView imgEjercicios = (ImageView) findViewById(R.id.ejer23);
        imgEjercicios.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints it entirely in colorRojo.
        imgEjercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_12);



        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        // INFO
        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gifImageView.stopAnimation();
                // Pausing here lets the countdown stop on its next tick while the detail screen is
                // open; it resumes only through the continue button.
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo );
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        final TextView t9 = (TextView)findViewById(R.id.textPausa);
        t9.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String time = "60";
        // Fixed at 60 seconds; sharedPref is loaded just above but not read for the length.
        duration = Integer.parseInt(time);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees draws it mirrored, so the filled part shrinks from the
        // opposite side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);



        ttsManager = new TTSManager();
        ttsManager.init(this);


        // For example, 60 * 1000 = 60000 ms; the int product stays far below overflow for any sane
        // duration.
        long millisInFuture = duration * 1000;


        // BOTÓN INFO CLASES
        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno1 dialog = new DialogInfoClase12Entreno1(Pause_23.this);

            }
        });




        // Ticks every 100 ms, so the display and the stored remaining time are at most about a
        // tenth of a second out of date when a pause takes effect.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {



                if (!isPaused  && !isCanceled) {




                    // Integer division shows whole seconds, rounded down: 59950 ms displays as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int millisUntilFinishedInt = (int) (millisUntilFinished);

                    // Scales the remaining time to 0–100. With duration 60 the divisor is 600, so
                    // 30000 ms gives progress 50 and 60000 ms gives 100.
                    progressBar.setProgress(millisUntilFinishedInt / (duration * 10));
                    timeRemaining = millisUntilFinished;

                } else {
                    // Pausing works by cancellation: the timer stops itself from inside its own
                    // tick, and timeRemaining keeps the value from the previous tick.
                    cancel();
                }



            }


            public void onFinish() {
                // Both preference checks default to true, so the cues play unless the user has
                // switched them off.
                if (sharedPref.getBoolean("pito", true)) {
                    //  pito
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    //  voz
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent newActivity = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(newActivity);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it with the same affinity,
                // so back from the next screen does not return to this pause.
                finishAffinity();
            }



        }.start();
        // END COUNTDOWN


        // BOTÓN CERRAR
        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The constructor builds and shows the dialog itself; no reference is kept.
                // Dismissing it does not clear isPaused, so the countdown stays stopped until
                // continue is pressed.
                DialogCerrarRutina dCerrarRutina = new DialogCerrarRutina(Pause_23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // BOTÓN COMPARTIR
        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown so the time does not run out while the chooser is
                // open.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        // CONTINUE
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    //  voz
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                // Both flags must be false before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Restarts from the last recorded tick rather than from the full duration, so time
                // already spent is not given back.
                long millisInFuture = timeRemaining;

                // The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This replacement mirrors the first timer, except that its onFinish speaks the
                // exercise name but plays no whistle.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {


                        if (!isPaused && !isCanceled) {





                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int millisUntilFinishedInt = (int) (millisUntilFinished);

                            // Same 0–100 scale as the first timer, still based on the full
                            // duration, so the bar continues from where it stopped.
                            progressBar.setProgress(millisUntilFinishedInt / (duration * 10));
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }

                    }


                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        Intent newActivity = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(newActivity);
                        overridePendingTransition(0, 0);
                        // Same exit as the first timer: the next workout screen opens with no
                        // transition, and the stack beneath is cleared.
                        finishAffinity();

                    }


                }.start();
            }
        });


        // BUTTON PAUSE
        final ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                gifImageView.stopAnimation();
                // Only sets the flag; the timer notices it within 100 ms and cancels itself, and
                // continue later rebuilds it.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    //  voz
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });





        // BUTTON LEFT
        final ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                isPaused = true;
                // isCanceled makes any tick that still arrives before the activity closes cancel
                // the timer instead of updating the views.
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    //  voz
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent newActivity = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(newActivity);
                overridePendingTransition(0, 0);
                // Unlike the timer's exit, plain finish closes only this activity and leaves the
                // rest of the stack in place.
                finish();

            }
        });




        // BUTTON RIGHT
        final ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    //  voz
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }



                // Skips the rest of the pause and opens the same screen the countdown would have
                // opened on finishing.
                Intent newActivity = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(newActivity);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, matching the stop in onStop.
        gifImageView.startAnimation(); }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {

        // Back does not leave the screen directly; it opens the same confirm dialog as the close
        // button and pauses the countdown.
        DialogCerrarRutina dCerrarRutina = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();

        isPaused = true;

    }


    /**
     * Builds, wires and shows the exit confirmation in its constructor, using the enclosing
     * activity's flags and navigation.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context mContext) {


            // INSTANCIAR DIALOG En assets mContext
            final Dialog dialog = new Dialog(mContext);
            // Quitar TÃ­tulo
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be closed with back or an outside touch, which has the
            // same effect as the close icon: it dismisses and stays paused.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            // Custom Dialog
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // CERRAR
            ImageView salir = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            // SALIR
            Button salir2 = (Button) dialog.findViewById(R.id.buttonSalir);
            // CONTINUAR
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            salir2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marked canceled before finishing, so a tick arriving during teardown cancels
                    // the timer rather than touching the views.
                    isCanceled = true;

                    finish();
                    Intent i = new Intent(getApplicationContext(),
                            Clase12ActivityEntreno1.class);
                    // The routine's overview screen is started after finish, replacing this pause
                    // screen.
                    startActivity(i);

                }
            });


            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();


        }
    }



    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Builds an ad request registered with DEVICE_ID as a test device and starts loading the
     * banner; the listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(DEVICE_ID)
                    .build();


        // Start loading the ad for the banner
            mBottomBanner.loadAd(adRequest);


        // Set an AdListener for the banner
            mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {

        super.onPause();
        // The null check covers a pause before onCreate has assigned the banner.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {

        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Destroying the AdView releases its resources once the activity ends; the check mirrors
        // the one in onPause.
        super.onDestroy();
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }




}
