/*
 * Runs a 60-second rest countdown that shows the next exercise's title, looping GIF and an ad
 * banner, then opens MainActivity18 when time runs out. onCreate wires everything: it loads the
 * GIF from assets, starts a CountDownTimer that updates a text counter and a progress bar, and
 * attaches click handlers for pause, resume, info, share, close and skipping left or right. Those
 * handlers talk to the running timer only through the shared flags isPaused and isCanceled and the
 * saved timeRemaining. A resume builds a fresh timer from timeRemaining. Whistle and spoken cues
 * depend on the "pito" and "voz" default preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Portrait-only activity whose lifecycle callbacks keep the GIF animation and the ad banner in
 * step with visibility.
 */
public class Pause_18 extends AppCompatActivity {

    // AD
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    // Propiedades
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Default preferences, read when the timer finishes and whenever a button may speak; both keys
     * default to true when unset.
     */
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds, also the divisor for the progress percentage, so it must not be
     * zero.
     */
    private int duration;
    /**
     * Set by every button that interrupts the countdown; the timer's next tick sees it and cancels
     * itself rather than updating the UI.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves this screen, so a tick that is still pending stops the timer
     * instead of drawing.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that drew the UI; resume restarts from here, and it keeps
     * its value while paused because paused ticks do not write it.
     */
    private long timeRemaining = 0;
    /**
     * The most recently started timer; resume cancels this one before it replaces it.
     */
    private CountDownTimer countDownTimer;


    // Variables de ejecución
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    /**
     * Bottom ad view, null-checked in the lifecycle methods before pause, resume or destroy is
     * forwarded.
     */
    private AdView mBottomBanner;

    // Metodo principal
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait before the layout is inflated, so the view tree is not rebuilt for
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Captura de variables
        ejercicio0Name = getResources().getString(R.string.barra_m2_7);

        // ejercicio0Name and ejercicioName hold the same string; the left button speaks the first
        // and the other paths speak the second.
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";


        // Captura de variables fin


        TextView title = (TextView) findViewById(R.id.titulo);

        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Cargar gif desde los Assets de la app
        InputStream inputStream = null;
        // Reads the whole asset into memory and hands the bytes to the GIF view; if the asset
        // cannot be opened, the view stays empty and the screen still works.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (final IOException e) {

        }

        // Inicio Styling

        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        // Tints the icon red with SRC_IN, so only its non-transparent pixels take the color.
        ejer18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView ejerGif = (ImageView) findViewById(R.id.image);
        ejerGif.setImageResource(R.drawable.clases_b_09);


        // Inicio intent a detailActivity

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opens the exercise detail screen with title, description, GIF file name and video id as
        // extras, and pauses first so the countdown does not expire while the user reads.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // No timer is restarted on return; onStart restarts only the GIF, and the
                // countdown stays stopped until the resume button is pressed.
                isPaused = true;
                Intent intentDetailsActivity = new Intent(Pause_18.this, DetailActivityClases.class);
                intentDetailsActivity.putExtra("titulo", titulo);
                intentDetailsActivity.putExtra("desc", desc);
                intentDetailsActivity.putExtra("gif", gif);
                intentDetailsActivity.putExtra("video", video);
                Pause_18.this.startActivity(intentDetailsActivity);

            }

        });

        // Fin intent a detailActivity

        // timer



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner early so the ad request runs in parallel with the rest of setup.
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Seconds parsed from a literal: 60 gives duration2 = 60 * 1000 = 60,000 ms below.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar 180 degrees makes it draw from the opposite edge, so it visibly empties
        // as the progress value drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long duration2 = duration * 1000;

        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info icon pauses the countdown and the GIF before it builds the info dialog.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno9 dialogInfoClase9Entreno9 = new DialogInfoClase9Entreno9(Pause_18.this);
            }
        });


        // Ticks every 100 ms for the full duration2 milliseconds and starts at once; the timer is
        // built inline so that its callbacks can read the activity's flags and views.
        countDownTimer = new CountDownTimer(duration2, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the time left to a 0–100 scale of the 60-second duration: with 45,000
                    // ms left, 45000 / (60 * 10) = 75, and the text above shows 45000 / 1000 = 45.
                    int progress1 = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress1);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Stopping from inside onTick ends this timer without reaching onFinish, so a
                    // pause never triggers the move to the next activity.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Only this first timer plays the whistle; the timer that resume builds has just
                // the voice cue.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String txtvoz = ejercicioName;
                    ttsManager.initQueue(txtvoz);
                }

                progressBar.setProgress(0);
                Intent activity = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(activity);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so back from MainActivity18 does not return to this rest screen.
                finishAffinity();
            }
        }.start();

        // timer fin

        // close
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the close-routine confirmation and pauses; choosing continue in that dialog only
        // dismisses it, so the countdown stays paused.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // fin close


        // share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses and then offers a plain-text share chooser with the app's store address as the
        // message body.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        // fin share

        // continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resume: it clears both flags and builds a new timer from timeRemaining. Each press
        // starts another timer, even when nothing is paused.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String txtvoz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(txtvoz);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // With 32,400 ms saved, the new timer counts from 32,400, so the text shows 32 and
                // the bar starts at 32400 / 600 = 54.
                long duration2 = timeRemaining;


                // Cancels only the timer referenced by the field; any self-cancelled timer is
                // already stopped.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but it counts from the saved remainder;
                // progress is still divided by the full duration, so the bar continues from where
                // it stopped and does not jump back to full.
                countDownTimer = new CountDownTimer(duration2, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress1 = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress1);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Each press of `continuar` creates a new timer. Earlier ones are
                        // cancelled first, so only the newest one reaches onFinish.
                        if (sharedPref.getBoolean("voz", true)) {
                            String txtvoz = ejercicioName;
                            ttsManager.initQueue(txtvoz);
                        }

                        progressBar.setProgress(0);
                        Intent activity = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(activity);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });
        // fin continuar

        // pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Sets the pause flag, so the running timer cancels itself within one tick of 100 ms;
        // timeRemaining keeps the last value drawn.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String txtvoz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(txtvoz);
                }
            }
        });
        // fin pausa


        // salto left
        ImageView left = (ImageView) findViewById(R.id.left);
        // Skips back to MainActivity17. Both flags are set first, so that any tick still pending
        // cancels the timer rather than updating the UI of an activity that is finishing.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String txtvoz = ejercicio0Name;
                    ttsManager.initQueue(txtvoz);
                }
                Intent activity = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(activity);
                overridePendingTransition(0, 0);
                // Plain finish here, not finishAffinity, so earlier activities in the task stay on
                // the back stack.
                finish();
            }
        });
        // fin salto left

        // salto rigth
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and opens MainActivity18 at once, announcing the same
        // name the timer's onFinish speaks.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String txtvoz = ejercicioName;
                    ttsManager.initQueue(txtvoz);
                }
                Intent activity = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(activity);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // fin salto rigth

        //fin Styling
    }

    // Metodos intrinsecos de la actividad
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again, which includes the return
        // from the detail screen or the share chooser.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is hidden; the countdown is governed only by isPaused
        // and is not touched here.
        gifImageView.stopAnimation();
    }

    // Evento Boton atras
    @Override

    public void onBackPressed() {//Funcion de retroceder
        // Back does not leave the screen; it asks for confirmation through the close dialog and
        // pauses meanwhile.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the banner so it resumes its ad refresh when the activity
        // returns to the foreground.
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

    // Dialogo para cerrar la rutina
    private class DialogCerrarRutina {

        /**
         * Building an instance shows the dialog at once; callers keep no reference, and the dialog
         * can also be dismissed with back or an outside tap because it is cancelable.
         */
        private DialogCerrarRutina(Context context) { //Constructor que arma y muestra el dialogo
            final Dialog dialog = new Dialog(context);

            //Con esta funcion removemos el Titulo del dialogo
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //Con esta funcion indicamos que el dialogo se puede cancelar (elemento true o false)
            dialog.setCancelable(true);
            //Con esta funcion indicamos que el dialogo se remueva el color por defecto
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //Con esta funcion asigno mi cuadro de texto que voy a utilizar y le indico el layout que contendra
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the countdown canceled before finishing, so a pending tick stops the
                    // timer instead of drawing on a finished activity.
                    isCanceled = true;

                    // Finishes this screen and returns to Clase9ActivityEntreno9 without clearing
                    // the rest of the task.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));

                }
            });


            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closes the dialog only; the countdown stays paused until the resume button
                    // is pressed.
                    dialog.dismiss();

                }
            });


            //Con esta funcion muestro el dialogo
            dialog.show();

        }

    }


}
