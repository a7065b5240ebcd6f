/*
 * A timed exercise screen that shows one barbell exercise as an animated GIF from assets and
 * counts down 35 seconds with a number and a progress bar. Pause, continue, info, share and close
 * all toggle the shared isPaused and isCanceled flags, which the running CountDownTimer checks on
 * each tick to stop itself, while timeRemaining carries the stopped position into the next timer.
 * When the countdown ends, or the previous or next arrow is tapped, the screen optionally speaks
 * through TTSManager, opens Pause_21 or Pause_22 without a transition, and finishes itself. A
 * close dialog can instead return to Clase10ActivityEntreno8, and a bottom banner ad follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device id in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise texts and asset names filled once in onCreate; ejercicioNext is the name spoken
     * when moving on to Pause_22.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Length of the countdown in whole seconds; also the divisor base that turns remaining
     * milliseconds into a progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    /**
     * Set by pause, info, share, close and the arrows; a running timer that sees it on a tick
     * cancels itself, so pausing takes effect on the next 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so a timer still ticking stops; cleared only by the continue
     * button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran; starts at 0 and is only written inside
     * onTick, so resuming depends on at least one tick having run.
     */
    private long timeRemaining = 0;
    /**
     * Holds the live timer so the continue button can cancel it before starting a new one.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is fixed to portrait, so rotation never recreates the activity and resets the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //------------------------------------GIF-inicio------------------------------------------//

        ejercicioName = getResources().getString(R.string.barra_m3_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);

        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";
        ejercicioNext = getResources().getString(R.string.barra_m3_6);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_10);

        TextView nameEx = (TextView) findViewById(R.id.titulo);
        nameEx.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory and handed to the view; on an IOException the
        // catch does nothing, so the screen opens without an animation but the timer still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies captured by the info listener, which sends them to
        // DetailActivityClases as the titulo, desc, gif and video extras.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        //------------------------------------GIF-final-------------------------------------------//

        //------------------------------------Foto ejercicio inicio-------------------------------//

        ImageView imgPhoto = (ImageView) findViewById(R.id.ejer21);
        imgPhoto.setImageResource(R.drawable.ic_tool_8);

        //------------------------------------Foto ejercicio final--------------------------------//

        //------------------------------------Info-Video-Ejercicio--inicio------------------------//

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening details stops the animation and sets isPaused, so the countdown halts and stays
        // halted until continue is tapped on return.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);
                i.putExtra("titulo",title);
                i.putExtra("desc",desc);
                i.putExtra("gif",gifName);
                i.putExtra("video",videoId);
                startActivity(i);

            }
        });

        //------------------------------------Info-Video-Ejercicio--final-------------------------//

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The fixed string "35" parses to 35 seconds, giving a 35000 ms countdown below.
        String str = "35";
        duration = Integer.parseInt(str);

        ImageView buttonInfoDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the timer first; closing that dialog does not clear
                // isPaused, so only the continue button restarts counting.
                new DialogInfoClase10Entreno8(MainActivity21.this);
            }
        });

        //------------------------------------Banner-anuncio--inicio------------------------------//

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //------------------------------------Banner-anuncio--final-------------------------------//

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Continue clears both flags and starts a fresh timer from timeRemaining rather than
        // resuming the old one, since a paused timer has already cancelled itself.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Start timer when continue button is clicked
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) { // Use timeRemaining to resume from where it left off
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Remaining milliseconds divided by duration*10 gives a 0 to 100
                            // scale: with 35 s, 35000/350 = 100 at the start and 17500/350 = 50
                            // halfway.
                            int progress = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Store remaining time
                        }
                    }

                    public void onFinish() {
                        // Execute onCountdownFinish method
                        onCountdownFinish();
                    }
                }.start();

                // Read text when continue button is clicked
                boolean vozPause = sharedPref.getBoolean("voz", true);
                if (vozPause) {
                    String text1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text1);
                }
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Pause only sets the flag; the timer stops itself on its next tick and keeps the last
        // timeRemaining for continue.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                boolean vozPause = sharedPref.getBoolean("voz", true);
                if (vozPause) {
                    String text1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text1);
                }
                isPaused = true;
            }
        });


        //------------------------------------Previus-Next-------inicio---------------------------//

        ImageView buttonPrevius = (ImageView) findViewById(R.id.left);
        // Both flags are set before leaving so the running timer cancels on its next tick instead
        // of reaching onFinish after this screen is gone.
        buttonPrevius.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean vozPause = sharedPref.getBoolean("voz", true);
                if (vozPause) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    // Speaks the pause word followed by this exercise's own name, while the next
                    // arrow speaks ejercicioNext.
                    ttsManager.initQueue(text1 + text2);
                }
                // Puedes pasar cualquier dato adicional si es necesario
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen instant; finish removes this
                // screen so back from Pause_21 does not return here.
                overridePendingTransition(0, 0);
                finish(); // Cierra esta actividad
            }
        });

        ImageView buttonNext = (ImageView) findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean vozPause = sharedPref.getBoolean("voz", true);
                if (vozPause) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioNext;
                    ttsManager.initQueue(text1 + text2);
                }
                // Puedes pasar cualquier dato adicional si es necesario
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish(); // Cierra esta actividad
            }
        });

        //------------------------------------Previus-Next---------final---------------------------//

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown and the timer paused; cancelling or continuing in the dialog
                // leaves it paused.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown like the other screen-leaving actions, and it stays
                // paused after returning.
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //------------------------------------Timer nuevo-temporizador----inicio------------------//

        // Configurar el ProgressBar para comenzar desde la parte superior
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A 180 degree turn makes the bar drain in the opposite direction to its default fill.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // The speech manager is created only after the listeners above are set; they use it only
        // when clicked, by which time it exists.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Iniciar temporizador
        long millisInFuture = duration * 1000; // convertir segundos a milisegundos
        // First timer, started as soon as the screen is created; its tick body matches the one the
        // continue button builds.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Store remaining time
                }
            }

            public void onFinish() {
                // Execute onCountdownFinish method
                onCountdownFinish();
            }
        }.start();

        //------------------------------------Timer nuevo-temporizador----final-------------------//
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation starts and stops with visibility, independent of the isPaused flag that
        // controls the timer.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves directly; it opens the close dialog and pauses
        // the countdown.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs only from a timer's onFinish, so the flags were clear for the whole run; it zeroes the
     * bar because the last tick may have left a small value.
     */
    private void onCountdownFinish() {
        // Cambiar el valor del ProgressBar a 0
        progressBar.setProgress(0);

        // Reproducir un efecto de sonido cuando finalice el temporizador
        boolean pitoAmbulancia = sharedPref.getBoolean("pito", true);
        if (pitoAmbulancia) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Leer texto
        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String text1 = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text1 + text2);
        }
        // Ir a la ventana Pause_22
        Intent pauseIntent = new Intent(this, Pause_22.class);
        startActivity(pauseIntent);

        // Desactivar la animación de la transición
        overridePendingTransition(0, 0);

        // Cerrar la clase
        finish();
    }

    //------------------------------------------------------------------------------------------//
    //------------------------------------Dialog-inicio---------------------------------------//
    private class DialogCerrarRutina {
        /**
         * Builds and shows a borderless, title-less dialog in its constructor, so creating the
         * object is all callers do; it can be dismissed by tapping outside.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The three views below are looked up inside this layout, not the activity layout.
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button both only dismiss, leaving the activity's
            // timer paused until its own continue button is tapped.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // isCanceled stops the timer if it was still ticking, then the workout list
                    // opens and this screen finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno8.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    //------------------------------------Dialog-final---------------------------------------//
    //------------------------------------------------------------------------------------------//

    //------------------------------------------------------------------------------------------//
    //-----------------------------Banner-anuncio-inicio----------------------------------------//
    // setup banner method
    private void setUpBottomBanner(){
        // The request is built with the test device id and loaded right away into the banner found
        // in onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // The listener is attached with empty callbacks, so ad load and close events change
        // nothing on screen.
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
        // Banner resume, pause and destroy mirror the activity lifecycle; the null checks cover a
        // banner that was never found.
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
    //----------------------------------Banner-anuncio-final-----------------------------------//
    //------------------------------------------------------------------------------------------//
}
