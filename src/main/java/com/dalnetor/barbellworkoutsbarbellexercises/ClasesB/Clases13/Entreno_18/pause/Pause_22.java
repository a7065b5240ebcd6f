/*
 * Runs a 60-second rest screen that previews the next exercise with its title and animated GIF,
 * then opens MainActivity22. A countdown timer writes the remaining seconds and progress on each
 * 100 ms tick and saves the time left in timeRemaining. The pause, info, share, close and back
 * actions set isPaused, so the next tick calls cancel() instead of updating. The continue button
 * builds a new timer from timeRemaining. When a timer finishes, the "pito" and "voz" preferences
 * decide whether a whistle plays and whether the exercise name is queued on the TTSManager. The
 * left and right buttons leave early for MainActivity21 or MainActivity22, and a close dialog can
 * exit to Clase13ActivityEntreno18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Rest activity for one fixed place in a routine, with MainActivity21 behind it and MainActivity22
 * ahead of it.
 */
public class Pause_22 extends AppCompatActivity {

    /**
     * Title, description, GIF asset name and video id of the upcoming exercise, set in onCreate
     * and also passed to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the previous exercise, queued for speech only when the left button goes back.
     */
    String ejercicio0Name;


    private TTSManager ttsManager = null;
    private TextView textView;

    /**
     * Rest length in seconds; it sets the timer length and scales the progress value so the bar
     * runs from 100 down to 0.
     */
    private int duration;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;

    /**
     * Every tick checks these flags: once either is true, the running timer calls cancel() on its
     * next tick instead of refreshing the screen, and isCanceled also marks that the screen is
     * being left.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last active tick; continue restarts from this value, so a pause
     * loses at most about one 100 ms tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so that continue can cancel it before starting its replacement.
     */
    private CountDownTimer countDownTimer;

    //Gif

    private GifImageView gifImageView;

    @Override

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // With portrait forced, a rotation does not recreate the activity, which would run
        // onCreate again and start a fresh 60-second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m3_19);//nombre ejercicio anterior


        //Gif
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        // The GIF is read from the app's assets under this file name, and the same name goes to
        // the detail screen as the "gif" extra.
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";

        // Final copies let the anonymous click listener below capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Title
        TextView titulo_ejercicio = findViewById(R.id.titulo);
        titulo_ejercicio.setText(ejercicioName);

        //GifImageView
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory because GifImageView takes its frames as a byte
            // array; if the asset cannot be opened, the view is left with no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Info
        final ImageView info_ejercicio = findViewById(R.id.ejer22);
        info_ejercicio.setImageResource(R.drawable.ic_ejercicios);
        // Tints the info icon red; SRC_IN keeps the icon's shape and replaces its colours.
        info_ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Imagen
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);


        //to open screen to read more about exercise details//
        LinearLayout mGifImage = findViewById(R.id.info);
        // Opening the details sets isPaused, so the countdown stops on its next tick and does not
        // move on while the user reads; it resumes only through the continue button.
        mGifImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent=new Intent(Pause_22.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                startActivity(detailIntent);
            }

        });

        // Must be assigned before setUpBottomBanner, which calls loadAd on it.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner(); // Gets ad request and loads the ad.

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // The bar is drawn rotated by half a turn, so its fill shrinks toward the opposite end
        // from the default.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Set up here, before any listener or timer callback can queue speech.
        ttsManager.init(this);

        // Timer length in milliseconds: 60 × 1000 = 60000.
        long ttsRate = duration * 1000;

        //InfoclasesDialog
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        // Opens the info dialog and pauses the countdown in the same way as the other overlay
        // actions.
        buttonInfoClases.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                final DialogInfoClase13Entreno18 dialog =  new DialogInfoClase13Entreno18(Pause_22.this);

            }
        });


        // Ticks every 100 ms over 60000 ms; start() is chained on, so the countdown begins as soon
        // as the screen is created.
        countDownTimer = new CountDownTimer(ttsRate, 100) {

            public void onTick(long millisUntilFinished) {
                // A paused or cancelled state makes the tick call cancel() instead of refreshing,
                // and this is how every pause action stops this timer.
                if (!isPaused && !isCanceled) {
                    // Integer division floors the value, for example 45900 ms shows 45.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration × 10 = 600, so 60000 ms gives 100 and 30000 ms gives 50, which
                    // matches a ProgressBar's default maximum of 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else cancel();
            }

            public void onFinish() {
                // Both preferences default to true, so sound and voice stay on until the user
                // turns them off.
                boolean soundOn = sharedPref.getBoolean("pito", true);
                if (soundOn) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean MensajesOn = sharedPref.getBoolean("voz", true);
                if (MensajesOn) {
                    ejercicioName = Pause_22.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                // Zeroes the bar before leaving, then opens the next exercise with no transition
                // animation.
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the same task, so
                // pressing back from the next exercise does not return here or to earlier screens.
                finishAffinity();
            }
        }.start();

        //Barra Superior Buttons close,share,

        ImageView buttonClose = findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Creating DialogCerrarRutina shows the dialog at once. The countdown is paused
                // behind it and stays paused after the dialog is dismissed, until continue is
                // pressed.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        ImageView buttonShare = findViewById(R.id.buttonShare);


        // Sharing pauses the countdown so the rest does not run out while the chooser is open,
        // then sends a fixed plain-text message through the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_SEND);
               sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
               sendIntent.setType("text/plain");
               startActivity(Intent.createChooser(sendIntent, "Share with"));


            }
        });

        //continue

        ImageView continuar = findViewById(R.id.continuar);//button continuar

        // Resumes the rest by replacing the timer, so the stored timeRemaining becomes the new
        // length; for example, if paused at 42300 ms, the new timer runs 42300 ms and the display
        // goes on from 42.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean MensajesOn = sharedPref.getBoolean("voz", true);
                if (MensajesOn) {
                    String CountDownText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(CountDownText);
                }

                // resume the countdown from the remaining time
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts, or its first tick would find
                // them set and call cancel() at once.
                isPaused = false;
                isCanceled = false;
                // A new timer starts from the last saved remaining time. The previous timer is
                // cancelled first, so only one runs.
                long pause = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(pause, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scale as the first timer: 42300 / 600 gives 70.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else cancel();
                    }

                    // Unlike the first timer's finish, this one checks only the "voz" preference
                    // and plays no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            ejercicioName = Pause_22.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();

            }
        });

        //pausa

        ImageView pausa = findViewById(R.id.pausa);//button pausa

        // Pausing only raises the flag; the running timer calls cancel() on its next tick, and
        // timeRemaining keeps the value from the last active tick.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                boolean MensajesOn = sharedPref.getBoolean("voz", true);
                if (MensajesOn) {
                    String CountDownText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(CountDownText);
                }


            }
        });

        //left

        final ImageView left = findViewById(R.id.left);//button izquierda

        // Both flags are set first so the running timer stops updating the views of an activity
        // that is finishing.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;//aqui boton izquierdo

                boolean MensajesOn = sharedPref.getBoolean("voz", true);
                if (MensajesOn) {
                    // The previous exercise's name is queued because that is the screen being
                    // opened.
                    ejercicio0Name = Pause_22.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicio0Name);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);//no transition animation
                // Uses finish(), not finishAffinity, so only this rest screen closes and the
                // earlier back stack stays.
                finish();


            }
        });

        //right

        final ImageView right = findViewById(R.id.right);//button derecha

        // Skips the rest of the pause and opens the next exercise at once, announcing it like a
        // normal finish.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                isPaused = true;
                isCanceled = true;

                boolean MensajesOn = sharedPref.getBoolean("voz", true);
                if (MensajesOn) {
                    ejercicioName = Pause_22.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }



                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);//no transition animation
                finish();
            }
        });
    }


    /**
     * The GIF animation follows visibility: it starts when the activity becomes visible and stops
     * in onStop. onStart restarts it even while the countdown is still paused.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it opens the close dialog and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        final DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Does all its work in the constructor, which builds, wires and shows the dialog, so callers
     * only need to create an instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it just as the close and continue buttons do,
            // leaving the countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes any timer still running call cancel() on its next tick, so
                    // it cannot open the next exercise after the user has left.
                    isCanceled = true;
                    finish();
                    // Leaves the routine for Clase13ActivityEntreno18.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno18.class));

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

    //Banner

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Builds the ad request with the test device registered and loads it into the bottom banner;
     * both listener callbacks are empty.
     */
    private void setUpBottomBanner(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * The banner's resume, pause and destroy calls follow the activity lifecycle, and the null
     * checks skip them if the banner view was never found.
     */
    @Override
    public void onResume() {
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
