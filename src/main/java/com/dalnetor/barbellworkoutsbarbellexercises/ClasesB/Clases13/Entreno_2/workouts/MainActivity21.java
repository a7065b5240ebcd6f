/*
 * Runs a 35-second timed barbell exercise screen, showing an animated GIF loaded from assets, a
 * numeric countdown and a progress bar. Two boolean flags, isPaused and isCanceled, are shared by
 * every button handler and by the countdown's tick callback. Setting either flag makes the next
 * tick cancel the timer. Resuming builds a new timer from timeRemaining, the value saved by the
 * last tick that ran. When the timer finishes, or the left or right button is pressed, the screen
 * may speak a cue through TTSManager, opens a pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * One exercise step: its name, description, GIF asset, video id and next-exercise label are fixed
 * in onCreate, and everything else is driven by the countdown and buttons.
 */
public class MainActivity21 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. It is read by both tick callbacks in the progress formula, so it
     * must stay non-zero.
     */
    private  int   duration ;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back. The timer is only stopped at its next tick, not
     * at the moment this flag is set.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving via left, right or exit. Ticks treat it the same as isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick. Resume restarts from this value, so a pause
     * loses at most one 100 ms tick interval.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on every resume. The old instance is cancelled first, so only the latest timer
     * updates the views.
     */
    private CountDownTimer countDownTimer;

    /**
     * Default preferences. The keys "voz" (spoken cues) and "pito" (whistle) are each read with a
     * default of true.
     */
    private SharedPreferences sharedPref ;

    private AdView mBottomBanner;

    /**
     * Passed to AdRequest.Builder.addTestDevice when the bottom banner is requested.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    /**
     * Strings for this step. ejercicioNext is spoken when moving forward, and ejercicioName is
     * spoken when going back.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;



    /**
     * The views, listeners and TTS are all set up before the first timer starts, so every callback
     * can use them safely.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName= getResources().getString(R.string.barra_m3_10);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif= "barra_m3_10.gif";
        ejercicioVideo= "E3_Kr-3FZwE";

        ejercicioNext= getResources().getString(R.string.barra_m3_25);

        ImageView Cabezera = (ImageView) findViewById(R.id.image);
        Cabezera.setImageResource(R.drawable.clases_b_13);

        TextView Titulo = (TextView) findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // A missing or unreadable GIF asset is ignored, and the screen still works without the
        // animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous info listener can capture them.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);

        //info ejercicio
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with this exercise's strings and marks the timer paused. It
        // stays paused until the resume button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }

        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity21.this);
        // Parsed from a literal, so duration is 35 and the first timer runs 35000 ms.
        duration = Integer.parseInt("35");



        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the animation and timer, then constructs the info dialog with this activity.
        // Resuming is left to the continue button.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno2 dialog = new DialogInfoClase13Entreno2(MainActivity21.this);

            }
        });

        // Load an ad into the AdMob banner view.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonReanudar = (ImageView)findViewById(R.id.continuar);
        // Resume restarts the GIF and timer from timeRemaining and may speak a "continue" cue.
        buttonReanudar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                // Clearing isCanceled lets a resume run again after a leave or exit that did not
                // close the screen.
                isCanceled = false;
                // Example: if the last tick before the pause saw 12400 ms left, the new timer runs
                // 12400 ms and the label shows 12 right away.
                long milliseconds = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The tick body matches the one in onCreate, so a resumed timer can itself be
                // paused and resumed again.
                countDownTimer = new CountDownTimer(milliseconds, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time onto 0 to 100: with duration 35, it divides
                            // by 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // ttsManager is created in onCreate before any click can arrive, so it is non-null
                // here.
                if(sharedPref.getBoolean("voz", true)) {
                    String reanudar= getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(reanudar);

                }

            }

        });


        ImageView buttonPausa = (ImageView)findViewById(R.id.pausa);
        // Pause speaks its cue before setting the flag. The running timer then cancels itself on
        // its next tick, keeping timeRemaining.
        buttonPausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)) {
                    String pause= getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);

                }
                isPaused = true;
            }

        });



        //BUTTON IZQUIERDA
        ImageView izquierda = (ImageView) findViewById(R.id.left);
        // Going back: flag the timer to stop, announce the current exercise, and open the
        // preceding pause screen.
        izquierda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String listo= ejercicioName;
                    ttsManager.initQueue(pausa+listo);
                }
                // Passing 0, 0 to overridePendingTransition removes the switch animation. finish()
                // removes this screen from the back stack.
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                MainActivity21.this.overridePendingTransition(0, 0);
                finish();

            }
        });
        //BUTTON DERECHA
        ImageView derecha = (ImageView) findViewById(R.id.right);
        // Skipping forward follows the same path as the timer finishing, except that no whistle
        // plays.
        derecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String listo = ejercicioNext;
                    ttsManager.initQueue(pausa+listo);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                MainActivity21.this.overridePendingTransition(0, 0);
                finish();


            }
        });
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        // Shows the leave-routine dialog and pauses. Both the dialog's continue and close buttons
        // only dismiss it, so the user must press resume to restart the timer.
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }

        });

        //boton compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then offers the store listing text through the system share chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }

        });

        // The bar is rotated 180 degrees, so as progress drops from 100 to 0 it drains from the
        // opposite side.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //setup
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        //TTS
        ttsManager = new TTSManager();
        // Initialised with this activity before any listener can call initQueue on it.
        ttsManager.init(MainActivity21.this);

        //CountDown

        long milliseconds = duration*1000;
        // Ticks every 100 ms. The label shows whole seconds by integer division, so 34999 ms
        // displays 34.
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Uses the same duration * 10 divisor as the resume timer, keeping the bar
                    // scale consistent after a resume.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The first countdown starts as soon as the screen is created.
        countDownTimer.start();

    }

    /**
     * Restarts the GIF whenever the screen becomes visible, even if the timer is paused.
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
     * Back does not leave directly: it pauses and shows the same leave-routine dialog as the close
     * button.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inner class, so its button handlers can set isCanceled and call finish() on this activity.
     */
    private class DialogCerrarRutina {


        /**
         * The constructor builds, wires and shows the dialog. Creating an instance is all a caller
         * needs to do.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets a tap outside dismiss it, with the same effect as continue:
            // the activity stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);



            ImageView buttonC;
            Button buttonS;
            Button buttonCo;




            buttonC=(ImageView)dialog.findViewById(R.id.buttonCerrar);
            buttonS=(Button)dialog.findViewById(R.id.buttonSalir);
            buttonCo=(Button)dialog.findViewById(R.id.buttonContinuar);


            // The close icon only dismisses the dialog and leaves isPaused as set by the caller.
            buttonC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Exit returns to the workout's routine list and finishes this screen, so it cannot be
            // returned to with back.
            buttonS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting sets isCanceled. That is enough to stop the timer.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Continue also only dismisses the dialog. Resuming the countdown is left to the
            // resume button.
            buttonCo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();


        }

    }

    /**
     * Called from either timer's onFinish. It clears the bar, plays the optional whistle and voice
     * cue, then opens the following pause screen.
     */
    private void onCountdownFinish() {
        // The countdown is over
        progressBar.setProgress(0);


        // The whistle is controlled by the "pito" preference, which defaults to on when the key is
        // unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String listo= ejercicioNext;
            ttsManager.initQueue(pausa+listo);
        }
        // Finishing leads to Pause_22, the same target as the right button.
        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(intent);
        MainActivity21.this.overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Requests a banner ad for the bottom AdView. The listener's callbacks are empty.
     */
    private void setUpBottomBanner() {
        // Request for Banner Ads

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // mBottomBanner is assigned from the layout in onCreate just before this method runs.
        mBottomBanner.loadAd(adRequest);

        // Set Ad Listener to use the callbacks below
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
     * Forwards the activity lifecycle to the AdView, guarded against a banner that was never
     * found.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses banner activity while the screen is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
