/*
 * Runs one timed exercise screen within a workout sequence. It shows the exercise title and an
 * animated GIF read from the app's assets, counts down 35 seconds on a text view and a rotated
 * progress bar, and then opens the next rest screen. Two flags, isPaused and isCanceled, are
 * shared by the button handlers and whichever countdown is current: handlers set them, and the
 * timer checks them on each tick and stops itself. The resume button builds a new timer from the
 * saved timeRemaining. Spoken cues go through TTSManager and a whistle through SoundPool, each
 * gated by a "voz" or "pito" preference that defaults to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity for a single exercise. Leaving by either arrow, by the countdown ending, or by ending
 * the routine in the close dialog finishes it.
 */
public class MainActivity20 extends AppCompatActivity {

    /**
     * Filled once in onCreate. ejercicioGif is an asset file name, and ejercicioVideo is only
     * forwarded to the detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It sets both the timer length (times 1000) and the divisor that
     * maps remaining milliseconds to a 0–100 progress value.
     */
    private int duration;

    /**
     * Set by the handlers and read inside onTick; the running timer stops on its next tick once
     * either flag is true.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false ;
    /**
     * Overwritten on every tick, so the resume button restarts from the last value seen before the
     * pause.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer. The resume button replaces it, and the arrow handlers stop it
     * only through the flags.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait for the whole activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The title, description and next-exercise texts come from string resources, while the GIF
        // and video values are literals.
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        /**
         * ************************************************
         * IMAGE SOURCE
         * ************************************************
         */
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_11);

        TextView textTitulo = (TextView) findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        /**
         * ************************************************
         * GIF VIEW INFORMATION
         * ************************************************
         */
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The asset's full contents are read into memory and handed to the GIF view. If opening or
        // reading the asset throws IOException, the view gets no bytes and no animation starts.
        byte[] bytes = null;
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final locals so the info click listener can capture them for the detail intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        /**
         * ************************************************
         * IMAGEN CIRCULO IZQUIERDO CON ICONO DE PESO
         * ************************************************
         */
        ImageView imagenCirculo = (ImageView) findViewById(R.id.ejer20);
        imagenCirculo.setImageResource(R.drawable.ic_tool_8);

        /**
         * ************************************************
         * DETALLE DEL EJERCICIO
         * ************************************************
         */
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Stops the GIF and sets isPaused before opening the detail screen, so the countdown
        // cancels itself on its next tick. It does not resume when the user comes back.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                // These extra keys ("titulo", "desc", "gif", "video") are what the detail screen
                // receives.
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the countdown starts at 35000 ms.
        duration = Integer.parseInt("35");

        ImageView btn_info_entreno_clases = (ImageView) findViewById(R.id.buttonInfoClases);
        btn_info_entreno_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the animation and the countdown before the info dialog appears.
                new DialogInfoClase11Entreno5(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both flags first so the new timer's first tick is not cancelled straight
                // away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Copies timeRemaining before building the replacement, because the new timer's
                // ticks overwrite the field.
                long save_timeRemaining = timeRemaining;
                if (countDownTimer != null) {
                    // Cancels the previous timer so that two timers cannot update the same views
                    // at once.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(save_timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Check if the countdown timer has been paused
                        if (isPaused || isCanceled) {
                            // When a flag is set, the timer stops itself here, and the view keeps
                            // whatever the last normal tick wrote.
                            cancel(); // Cancel the current timer
                            return;
                        }

                        // Update the TextView with the remaining time
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Update the progress bar based on the remaining time
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        // Same scaling as the first timer. With duration 35, 21000 ms left gives
                        // 21000 / 350 = 60.
                        progressBar.setProgress(progress);

                        // Save the remaining time so the timer can be resumed
                        timeRemaining = millisUntilFinished;
                    }
                    public void onFinish() {
                        onCountdownFinish();

                    }
                }.start();

                /**
                 * VOZ TEXTO TO SPEECH
                 */
                Boolean voce = sharedPref.getBoolean("voz", true);
                // The spoken resume cue runs only if the "voz" preference is true, which is the
                // default when it is unset.
                if (voce) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    final String message = weiter;
                    ttsManager.initQueue(message);
                }
            }
        });


        ImageView button_pausa = (ImageView) findViewById(R.id.pausa);
        button_pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                /**
                 * VOZ TEXTO TO SPEECH
                 */
                Boolean voce = sharedPref.getBoolean("voz", true);
                if (voce) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    final String message = pausa;
                    ttsManager.initQueue(message);
                }

                // The timer stops on its next tick after this, so timeRemaining keeps the value
                // from the last tick before the pause.
                isPaused = true;
            }
        });

        ImageView button_anterior = (ImageView) findViewById(R.id.left);
        button_anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause the countdown timer
                isPaused = true;
                // Setting isCanceled as well stops the running timer even though this activity is
                // about to finish.
                isCanceled = true;

                /**
                 * VOZ TEXTO TO SPEECH
                 */

                Boolean voce = sharedPref.getBoolean("voz", true);
                if (voce) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioname = ejercicioName;

                    final String message = pausa + ejercicioname;
                    ttsManager.initQueue(message);
                }

                // Goes to the Pause_20 screen with no transition animation, then finishes this
                // screen so it is not left on the back stack.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView button_siguiente = (ImageView) findViewById(R.id.right);
        button_siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause the countdown timer
                isPaused = true;
                isCanceled = true;

                /**
                 * VOZ TEXTO TO SPEECH
                 */

                Boolean voce = sharedPref.getBoolean("voz", true);
                if (voce) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejerciciosiguiente = ejercicioNext;

                    final String message = pausa + ejerciciosiguiente;
                    ttsManager.initQueue(message);
                }

                // Same flow as the left arrow, but it opens Pause_21, the same screen that opens
                // when the countdown ends.
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        /**
         * ************************************************
         * BOTON CERRAR
         * ************************************************
         */
        ImageView btn_close_entreno = (ImageView) findViewById(R.id.buttonClose);
        btn_close_entreno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the confirmation dialog and pauses, so the countdown is stopped while the
                // dialog is open.
                new MainActivity20.DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        /**
         * ************************************************
         * BOTON SHARE
         * ************************************************
         */
        ImageView btn_compartir_entreno = (ImageView) findViewById(R.id.buttonShare);
        btn_compartir_entreno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                /**
                 * Share with
                 */
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Sends the store address as plain text through the system chooser, after pausing
                // the GIF and the countdown.
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        /**
         * ************************************************
         * PRGRESSBAR (BARRA DE PROGRESO)
         * ************************************************
         */
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Set the progress bar to rotate
        progressBar.setRotation(180);
        // textView and progressBar must be assigned before the timer below starts, because onTick
        // writes to both.
        textView = (TextView) findViewById(R.id.timer);

        // Created after the click listeners are attached. This is safe only because those
        // listeners cannot run until onCreate has returned.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        /**
         * START TIMER ON CREATE SCREEN
         */
        // Create a countdown timer based on the duration
        int duration_tiempo = duration * 1000;
        // For example, 35 * 1000 = 35000 ms. A tick at 34900 ms shows 34900 / 1000 = 34 and sets
        // progress to 34900 / 350 = 99. Near 0 ms, both values reach 0.
        countDownTimer = new CountDownTimer(duration_tiempo, 100) {
            public void onTick(long millisUntilFinished) {
                // Check if the countdown timer has been paused
                if (isPaused || isCanceled) {
                    cancel(); // Cancel the current timer
                    return;
                }

                // Update the TextView with the remaining time
                textView.setText(String.valueOf(millisUntilFinished / 1000));
                // Update the progress bar based on the remaining time
                int progress = (int) (millisUntilFinished / (duration * 10));
                // The bar is rotated 180 degrees, so it drains from the opposite side as this
                // value falls from 100 toward 0.
                progressBar.setProgress(progress);

                // Save the remaining time so the timer can be resumed
                timeRemaining = millisUntilFinished;
            }

            public void onFinish() {
               // Also the route to the next screen for any resumed timer, since the resume timer
               // calls the same method.
               onCountdownFinish();
            }
        }.start();

    }

    /**********************************************************************
     *                      TRACK LIFE CYCLE
     ************************************************************************/
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, but the countdown stays paused
        // until resume is pressed.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the activity is not visible. The countdown is not affected.
        gifImageView.stopAnimation();
    }
    /**********************************************************************
     *                      METHOS BOTON ATRAS
     ************************************************************************/
    @Override
    public void onBackPressed() {
        // Back opens the confirmation dialog instead of leaving, and pauses the countdown the same
        // way the close button does.
        new MainActivity20.DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**********************************************************************
     *                     METHOS COUNTDOWN TIME
     ************************************************************************/

    private void onCountdownFinish() {
        // Update the ProgressBar to indicate the end of the countdown
        progressBar.setProgress(0);

        /**
         * PREFERENCIA PITO
         */
        Boolean pito = sharedPref.getBoolean("pito", true);
        // The whistle plays unless the "pito" preference is set to false.
        if (pito) {
            SoundPool.playWhistle(getApplicationContext());
        }


        /**
         * VOZ TEXTO TO SPEECH
         */
        Boolean voce = sharedPref.getBoolean("voz", true);
        if (voce) {
            String pausa = getResources().getString(R.string.pausa);
            String ejerciciosiguiente = ejercicioNext;

            final String message = pausa + ejerciciosiguiente;
            ttsManager.initQueue(message);
        }

        // When the countdown ends, the user is sent to Pause_21 with no transition, and this
        // screen is finished.
        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**********************************************************************
     *                      ADMOB AD BANNER
     ************************************************************************/
    private void setUpBottomBanner(){
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // Set an AdListener on the AdView to respond to lifecycle events for the banner ad.
        mBottomBanner.setAdListener(new AdListener() {
            // Both callbacks are empty, so banner load and close events cause no change on this
            // screen.
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the case where the banner was never found. Resume, pause and
        // destroy are forwarded to the AdView to match the activity's lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    /**********************************************************************
     *                  WINDOW CUSTOM DIALOG CERRAR ENTRENO
     ************************************************************************/
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog in the constructor. No reference is kept, so each back press
         * or close tap creates a new dialog.
         */
        private DialogCerrarRutina(Context c) {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so tapping outside it or pressing back also dismisses it,
            // with the same effect as the X button.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btn_cerrar_ventana =(ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btn_terminar =(Button) dialog.findViewById(R.id.buttonSalir);
            Button btn_continuar =(Button) dialog.findViewById(R.id.buttonContinuar);

            btn_cerrar_ventana.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btn_terminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel the countdown timer
                    isCanceled = true;

                    // Sets isCanceled first so the current timer stops, then opens the
                    // Clase11ActivityEntreno5 screen and finishes this one.
                    Intent intent = new Intent(getApplicationContext(), Clase11ActivityEntreno5.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            btn_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    // Dismissing here leaves isPaused true, so the countdown stays stopped until
                    // the resume button is pressed.
                    dialog.dismiss();
                }
            });



            // The listeners above must be attached before the dialog is shown.
            dialog.show();
        }
    }

}
