/*
 * A ten-second rest countdown screen shown before one exercise of a giant-set routine. It shows
 * the exercise title and animated GIF, runs a countdown that updates a timer label and progress
 * bar, and when it ends plays a whistle and speaks the exercise name (each if enabled in
 * preferences), then opens MainActivity27. The buttons and the countdown share the isPaused and
 * isCanceled flags: buttons set them, and each timer tick reads them and cancels its own timer.
 * timeRemaining, saved on every running tick, lets the continue button rebuild a timer from where
 * the last one stopped. A bottom banner ad follows the activity's resume, pause and destroy
 * callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/******************************* RUTINA ****************************************************/
public class Pause_27 extends AppCompatActivity {

    /******************************* PARÁMETROS CONTROL *********************************/
    String ejercicio0Name;
    /**
     * Filled from string resources in onCreate; shown as the title, sent to the detail screen, and
     * spoken before MainActivity27 opens, while ejercicio0Name is spoken only by the left button.
     */
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name, read into the GIF view in onCreate and passed to the detail screen as the
     * "gif" extra.
     */
    String ejercicioGif;
    /**
     * Passed unchanged to the detail screen as the "video" extra; nothing else here reads it.
     */
    String ejercicioVideo;

    /**
     * Read at each event rather than cached: "pito" turns the whistle on and "voz" turns speech
     * on, both defaulting to true when unset.
     */
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it also scales the progress value computed in each tick.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by the buttons, read by every tick; either being true makes the running timer cancel
     * itself at its next tick, within about 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by a running tick, so after a pause it holds the value from just
     * before it; stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    /**
     * The current timer; the continue button replaces it, cancelling the old one first.
     */
    private CountDownTimer countDownTimer;
    /****************************************************************************************/

    /***GIF***/
    private GifImageView gifImageView;
    /*********/

    private AdView mBottomBanner;
    /**
     * Only passed to addTestDevice when building the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m6_9);
        ejercicioName = getResources().getString(R.string.barra_m6_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_5);
        ejercicioGif = "barra_m6_5.gif";
        ejercicioVideo = "m0ehlaZL1TM";

        TextView name = findViewById(R.id.titulo);
        name.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF view takes raw bytes, so the whole asset is read into an array before
            // animating; on IOException nothing is shown but the screen and countdown still work.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Iconos ejercicios
        ImageView icono = (ImageView) findViewById(R.id.ejer27);
        icono.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and paints it entirely in the red color resource.
        icono.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_07);

        // Final locals so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Boton Info
        final LinearLayout btInfo = findViewById(R.id.info);
        btInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the GIF and pauses the countdown before leaving for the detail screen; on
                // return it stays paused until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_27.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        /************************************************/

        //AD
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        /************************************************/

        /******************************* TEXTO PAUSA *****************************************/
        final TextView textView0 = (TextView) findViewById(R.id.textPausa);
        textView0.setText(R.string.preparate);
        /*************************************************************************************/
        /************************************** CRONOMETRO ***********************************/
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Ten seconds, so milliSeconds below becomes 10 × 1000 = 10000.
        duration = Integer.parseInt("10");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees, so the bar empties from the opposite end as the value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised here so later initQueue calls from the timer and buttons have an engine to
        // speak with.
        ttsManager.init(this);
        long milliSeconds = duration * 1000;

        /*****************************ESPECIFICACIONES DEL EJERCICIO ***************************/

        final ImageView informacion = findViewById(R.id.buttonInfoClases);
        informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and GIF the same way as the other info button.
                DialogInfoGiantSet build = new DialogInfoGiantSet(Pause_27.this);
            }
        });

        /********************************** INICIO CRONOMETRO ********************************/
        countDownTimer = new CountDownTimer(milliSeconds, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds, truncated: 4500 ms remaining shows "4".
                    textView.setText("" + String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration × 10, which is 100 for ten seconds: 10000 ms gives 100,
                    // 2500 ms gives 25, so the bar starts full and runs down toward 0.
                    int ptime = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(ptime);
                    // Saved only while running, which is what the continue button resumes from.
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer cancels itself from inside its own tick once a button has set a
                    // flag.
                    cancel();
                }
            }

            public void onFinish() {
                //SONIDO PITOS FINAL
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //SONIDO NOMBRE EJERCICIO
                if (sharedPref.getBoolean("voz", true)) {
                    String milliSeconds = ejercicioName;
                    ttsManager.initQueue(milliSeconds);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so going back from MainActivity27 does not return to this rest screen.
                finishAffinity();
            }
        }.start();
        /*************************** FIN CRONOMETRO ******************************************/

        /*******************************BOTON CERRAR *************************************/
        final ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens while the countdown is paused; dismissing it does not resume
                // the countdown.
                DialogCerrarRutina build = new DialogCerrarRutina(Pause_27.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        /***********************************************************************************/
        /********************************** BOTON COMPARTIR ************************************/
        final ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing also pauses, so the countdown does not finish behind the share chooser.
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
        /**************************************************************************************/
        /****************************** BOTON CONTINUAR ***************************************/
        final ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the resume phrase before the countdown restarts.
                    String pause = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pause);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A fresh timer is built from the saved remaining time because the first one
                // cancelled itself. The previous timer is cancelled first, so only one runs.
                long milliSeconds = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, continuing from timeRemaining; for example,
                // a pause at 6300 ms resumes showing "6" and progress 63.
                countDownTimer = new CountDownTimer(milliSeconds, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + String.valueOf(millisUntilFinished / 1000));
                            int ptime = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(ptime);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String milliSeconds = ejercicioName;
                            ttsManager.initQueue(milliSeconds);
                        }
                        // Zeroes the bar before leaving, as the first timer does.
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        /**************************************************************************************/
        /****************************** BOTON PAUSA *******************************************/
        final ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown stops at its next tick, not immediately; the pause phrase is
                // spoken if speech is on.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });
        /**************************************************************************************/

        /*********************************BOTON IZQUIERDA***************************************/
        final ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops the current countdown at its next tick, so it cannot
                // reach onFinish and open MainActivity27 after the user has moved away.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String milliSeconds = ejercicio0Name;
                    ttsManager.initQueue(milliSeconds);
                }
                // Goes back to the previous exercise screen and finishes only this activity.
                Intent intent = new Intent(Pause_27.this, MainActivity26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        /*********************************BOTON DERECHA***************************************/
        final ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String milliSeconds = ejercicioName;
                    ttsManager.initQueue(milliSeconds);
                }
                // Skips the rest and opens the same next screen as onFinish, announcing the same
                // name but closing only this activity.
                Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        /**************************************************************************************/
    }

    /***************************** GIF ****************************/
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStart restarts it even if the
        // countdown is paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    /**************************************************************/
    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly; it pauses and
        // asks through the dialog instead.
        DialogCerrarRutina build = new DialogCerrarRutina(Pause_27.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /****************************** CUADRO DIALOGO CERRAR RUTINA *****************************/
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the close icon and the continue button only dismiss; the countdown
                    // stays paused until the screen's continue button is pressed.
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags the countdown to cancel at its next tick, then leaves this screen for
                    // the level's class screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));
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
    /**************************************************************************/
    /************************** BANNER ************************************/
    private void setUpBottomBanner() {
        // Load an ad.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Loads the banner once; the listener callbacks set below do nothing.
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

    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard the banner calls in resume, pause and destroy.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner along with the activity.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }



}
/************************************** FIN RUTINA **********************************************/
