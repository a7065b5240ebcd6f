/*
 * Runs a 60-second rest countdown before one barbell exercise, showing the exercise name, its
 * looping GIF from assets and a banner ad, then opens the next workout screen when time runs out.
 * All controls share two flags, isPaused and isCanceled. Buttons only set them, and the running
 * timer reads them on its next tick and cancels itself. Resuming builds a fresh timer from
 * timeRemaining, the last value an unpaused tick stored. Finishing or the right arrow opens
 * MainActivity20, the left arrow opens MainActivity19, and the close dialog's exit returns to
 * Clase9ActivityEntreno7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.Clase9ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.DialogInfoClase9Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts or leaves the countdown. A timer only sees it on its
     * next 100 ms tick, then cancels itself. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the close dialog's exit button, and cleared again by
     * continue.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    /***
     * We insert the Device Id of the testing device to have simulated ads.
     ***/
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Name spoken by the left arrow. It is filled from the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Fixed at 60 in onCreate. It is also the divisor in the progress formula, so changing it
     * keeps the bar scaled to 0–100.
     */
    private int duration; //In seconds
    /**
     * Milliseconds left as of the last tick that ran while not paused. It stays 0 until the first
     * such tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each continue press, so it always refers to the newest timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read for the "pito" (whistle) and "voz" (spoken text) switches. Both default to true when
     * unset.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Establecer vista vertical
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE"; //video id de youtube

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        //Metodo para cargar el gif en el ImageView
        try {
            // Reads the whole asset into memory. If opening or reading fails, the exception is
            // swallowed and the GIF view stays blank while the rest of the screen still loads.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer20 = findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_ejercicios);
        // Tints the exercise icon with the red colour resource. SRC_IN keeps the icon's shape and
        // replaces only its colour.
        ejer20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagenRutina =  findViewById(R.id.image);
        imagenRutina.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout linearLayoutClickImagen = (LinearLayout) findViewById(R.id.info);
        linearLayoutClickImagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view){
                // Setting isPaused stops the countdown on its next tick while the detail screen is
                // open. On return the timer stays stopped until continue is pressed, even though
                // onStart restarts the GIF.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        /****
         Read shared preferences
         ****/
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length is fixed at 60 seconds; the preferences object is used only for the sound
        // switches.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees mirrors it, so it drains toward the opposite side as
        // progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Se declara una nueva entrada de Text To Speech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms for the first timer.
        long time = (long) (duration*1000);

        //initalise the info button
        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        //creating new dialog and performing actions inside button listener
        buttonInfoClases.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog instance is not kept. Only isPaused is set, so the countdown stays
                // stopped after the dialog closes until continue is pressed.
                new DialogInfoClase9Entreno7(Pause_20.this);
            }
        });


        // Ticks every 100 ms. Pausing works by cancelling from inside onTick rather than from the
        // buttons, so up to one more tick interval can pass before it stops.
        countDownTimer = new CountDownTimer(time, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds; for example, 59950 ms displays as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millis / (duration * 10) maps the time to 0–100. At the start, 60000 / 600 =
                    // 100; halfway, 30000 / 600 = 50; and in the last 0.6 s, 599 / 600 = 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on unpaused ticks, so continue resumes from the last time shown.
                    timeRemaining = millisUntilFinished;

                }
            }

            public void onFinish() {

                // Both sound steps are independent: with "pito" and "voz" off, the screen simply
                // moves on in silence.
                if (sharedPref.getBoolean("pito", true)) {
                    // Reproducir sonido Pito
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {

                    //Mensaje con el ejercicio que se desea reproducir
                    String calentamiento = ejercicioName;
                    ttsManager.initQueue(calentamiento);

                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class); //Main Rutina Clases

                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and those below it in the task, so pressing
                // back from MainActivity20 does not return to the rest screens.
                finishAffinity();
            }
        }.start();


        //Control de todos los botones
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        ImageView buttonIzquierda = (ImageView) findViewById(R.id.left);
        ImageView buttonDerecha = (ImageView) findViewById(R.id.right);

        buttonClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The constructor builds and shows the dialog itself, so the returned object is
                // not used.
                DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        buttonShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text app link through the system share chooser. The countdown
                // stays stopped afterwards until continue is pressed.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
        buttonContinuar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The spoken "continue" message comes from a string resource and plays only when
                // voice is on.
                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If continue is pressed before the first tick has run, timeRemaining is still 0
                // and the new timer finishes at once. The previous timer is cancelled first, so
                // only one runs.
                long time = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved remainder. For example, pausing with 42300 ms left gives a
                // bar of 42300 / 600 = 70 and a readout of 42.
                countDownTimer = new CountDownTimer(time, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String calentamiento = ejercicioName;
                            ttsManager.initQueue(calentamiento);
                        }
                        // Same exit as the first timer: it clears the bar, opens MainActivity20
                        // and finishes the task's activities.
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class); //Main Rutina Clases
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        // Pause only sets the flag. The timer notices on its next tick, and timeRemaining keeps
        // the value from the tick before.
        pause.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
            }
        });

        buttonIzquierda.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so the current timer cancels itself on its next tick rather
                // than running on after this screen closes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicio0Name;
                    ttsManager.initQueue(ejercicio);
                }

                // Goes to the previous exercise screen. Plain finish leaves the activities below
                // this one in place.
                Intent intent = new Intent(Pause_20.this, MainActivity19.class); //Main Rutina Clases
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
        buttonDerecha.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                // Skips the rest of the pause and opens the same screen the countdown would open.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class); //Main Rutina Clases
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF on every return to the foreground, even while isPaused is still set;
        // only the timer stays stopped.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is taken over: instead of leaving, it shows the close dialog and pauses the
        // countdown.
        DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the confirm-exit dialog entirely inside its constructor, so the instance
     * itself holds no state.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina (Context context) {

            final Dialog mDialog;

            final ImageView buttonCerrar;
            Button buttonSalir;
            Button buttonContinuar;

            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Allow the dialog to be cancelled
            mDialog.setCancelable(true);

            // Transparent window background
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            mDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Gets the Buttons
            buttonCerrar = (ImageView) mDialog.findViewById(R.id.buttonCerrar);
            buttonSalir = (Button) mDialog.findViewById(R.id.buttonSalir);
            buttonContinuar = (Button) mDialog.findViewById(R.id.buttonContinuar);

            // Closing or choosing continue only dismisses the dialog. isPaused stays set, so the
            // countdown resumes only through the screen's own continue button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();

                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Makes the countdown cancel on its next tick, then closes this screen and
                    // opens Clase9ActivityEntreno7.
                    isCanceled = true;

                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno7.class)); // Clase 9

                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });

            mDialog.show();
        }

    }

    private void setUpBottomBanner() {
        // Loads one banner request. The listener's callbacks are empty, so a loaded or closed ad
        // does not change the screen.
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

    /**Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover a layout that has no banner view, since the field comes straight
        // from findViewById.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing the ad view while the activity is in the background mirrors the resume call
        // above.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the ad view here releases it along with the activity.
            mBottomBanner.destroy();
        }
    }

}
