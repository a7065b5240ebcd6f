/*
 * Runs one timed barbell exercise screen. It shows the exercise title, an animated GIF from assets
 * and a 35-second countdown with a text readout and a progress bar, then moves on to a rest
 * screen. Two flags, isPaused and isCanceled, are shared by every button handler and by each
 * timer's onTick, which cancels the timer on the first tick that sees either flag set. Continue
 * builds a fresh timer from timeRemaining, the value saved on the last active tick, so a pause and
 * resume keeps the count. Voice prompts and the end whistle depend on the voz and pito
 * preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20  extends AppCompatActivity {

    /**
     * Passed to addTestDevice, so ad requests from the device with this ID are served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;
    private TextView textView;
    /**
     * Exercise length in seconds; it also scales the progress bar, because duration * 10 ms is one
     * percent of the full count.
     */
    private int duration;
    /**
     * Set to true by the pause, info, share and close buttons, by the arrows and by back; cleared
     * only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and by the dialog's exit button just before the screen goes away,
     * and cleared by continue. A tick that sees it cancels the timer, just as with isPaused.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;


    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Text the voice appends to its prompt when the countdown ends or the next arrow is pressed.
     */
    String ejercicioNext;

    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so a rotation does not recreate the activity and restart the
        // countdown in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);




        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        // Asset file name; it is read as raw bytes below and also passed to the detail screen.
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo = "E_YTRdNN9Z8";
        ejercicioNext = getResources().getString(R.string.barra_m2_10);


        ImageView ImageView = (ImageView) findViewById(R.id.image);
        ImageView.setImageResource(R.drawable.clases_b_10);

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory because GifImageView plays from a byte array. If
            // the file cannot be opened, the exception is swallowed and the view stays without
            // animation while the rest of the screen still loads.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies, so the anonymous info listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView imageViewImage1 = (ImageView) findViewById(R.id.ejer20);
        imageViewImage1.setImageResource(R.drawable.ic_tool_8);


        // BOTON INFO EJERCICIO
        LinearLayout layoutButtonInfo = (LinearLayout) findViewById(R.id.info);
        layoutButtonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and pauses the countdown before the detail screen covers this one.
                // The count stays stopped on return until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });




        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed 35-second length. A full 35000 ms gives a progress of 35000 / (35 * 10) = 100.
        duration = Integer.parseInt("35");


        // BOTON INFO REPETICIONE
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the constructor's work is used; the reference is not kept.
                DialogInfoClase10Entreno14 alert = new DialogInfoClase10Entreno14(MainActivity20.this);
            }
        });

        // ADMOB
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // BOTON CONTINUAR
        ImageView cont = (ImageView) findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the value saved on the last active tick. For example, pausing with
                // 12400 ms left starts a 12400 ms timer that first shows 12.
                long durationMillis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A paused or leaving screen stops the running timer on its next tick;
                        // continue cancels the previous timer first, so only the timer started last
                        // keeps counting.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + (millisUntilFinished / 1000));

                            // Integer division maps the remaining milliseconds onto 0..100. With
                            // duration 35, 17500 ms gives 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Hands over to the same finish step the first timer uses.
                        onCountdownFinish();
                    }
                }.start();

                // Voice prompts default to on when the voz preference has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String entiemcont = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(entiemcont); // Usar la instancia de TTSManager
                }
            }
        });

        // BOTON PAUSA
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag. The timer actually stops on its next tick, within
                // one 100 ms interval.
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa); // Usar la instancia de TTSManager
                }
                isPaused = true;
            }
        });

        // BOTON IR AL ANTERIOR EJERCICIO BARRA
        ImageView buttAtras = (ImageView) findViewById(R.id.left);
        buttAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before the new screen starts, so the running timer cancels
                // itself on its next tick even though this activity is finishing.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String proximo = ejercicioName;
                    ttsManager.initQueue(pausa + proximo); // Usar la instancia de TTSManager
                }
                // Goes to Pause_20, while the next arrow and the end of the countdown go to
                // Pause_21. The zero transition and finish() swap screens without animation and
                // keep this one off the back stack.
                Intent mainIntent = new Intent(MainActivity20.this, Pause_20.class);
                MainActivity20.this.startActivity(mainIntent);
                overridePendingTransition(0, 0);
                MainActivity20.this.finish();


            }
        });

        // BOTON IR EL PROXIMO EJERCICIO BARRA
        ImageView buttSiguiente = (ImageView) findViewById(R.id.right);
        buttSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String proximo = ejercicioNext;
                    ttsManager.initQueue(pausa + proximo); // Usar la instancia de TTSManager
                }
                Intent mainIntent = new Intent(MainActivity20.this, Pause_21.class);
                MainActivity20.this.startActivity(mainIntent);
                overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });


        ImageView imageViewButtonClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor. The pause below holds whether the
                // user then exits or stays.
                DialogCerrarRutina alert = new DialogCerrarRutina(
                        MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir con los Amigos
        ImageView imageViewButtonShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share through the system chooser. The countdown stays paused
                // afterwards until continue is pressed.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // Both views are looked up before the first timer starts, because every onTick writes to
        // them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar shrinks from the opposite side as the progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        //AUDIO
        ttsManager = new TTSManager();
        // Created before the first timer starts. The handlers and onCountdownFinish call it for
        // voice prompts.
        ttsManager.init(this);




        // The first run starts at once with the full 35 * 1000 = 35000 ms. Later runs are built by
        // continue from timeRemaining.
        long durationMillis = duration * 1000;
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds, rounded down: 34999 ms shows 34, and the last second shows 0.
                    textView.setText("" + (millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }



    /**
     * Remaining milliseconds from the latest tick that ran while not paused. It starts at 0 and is
     * read only by the continue button.
     */
    private long timeRemaining = 0;
    /**
     * The timer started last. Continue cancels it and replaces it.
     */
    private CountDownTimer countDownTimer;

    //FUNCIONES PARA PAUSAR GIF
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, whatever the pause flag
        // says.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the GIF stops here. The countdown flags are untouched, so a running count keeps
        // going while the screen is hidden.
        gifImageView.stopAnimation();
    }


    ////CUADRO DE DIALOGO   --------------   ATRAS
    @Override
    public void onBackPressed() {
        // Mostrar el cuadro de diálogo DialogCerrarRutina
        DialogCerrarRutina alert = new DialogCerrarRutina(
                MainActivity20.this);

        // Back is overridden without calling super, so it never leaves directly. The dialog
        // decides, and the countdown is paused meanwhile.
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //CUADRO DE DIALOGO  ---------- x

    private class DialogCerrarRutina
    {

        /**
         * Builds, wires and shows the dialog entirely inside the constructor, so creating an
         * instance is enough to display it.
         */
        private DialogCerrarRutina(final Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it like the close and continue buttons do,
            // leaving the countdown paused.
            dialog.setCancelable(true);

            // Transparent window background, so only the custom layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            // set the custom dialog components - image and buttons
            ImageView imageButtonCerrar = (ImageView) dialog
                    .findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog
                    .findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog
                    .findViewById(R.id.buttonContinuar);

            imageButtonCerrar.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Dismisses only. isPaused stays true, so the count restarts only when
                    // continue is pressed on the screen.
                    dialog.dismiss();
                }

            });

            buttonSalir.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Stops any timer that is still running before the routine screen opens.
                    isCanceled = true;
                    // Opens the routine screen, then dismisses the dialog and finishes this
                    // activity so it is not left on the back stack.
                    Intent i5 = new Intent(getApplicationContext(),
                            Clase10ActivityEntreno14.class);
                    startActivity(i5);
                    dialog.dismiss();
                    finish();
                }

            });

            buttonContinuar.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Like the close icon, this leaves the countdown paused; the screen's continue
                    // button resumes it.
                    dialog.dismiss();
                }

            });

            dialog.show();

        };

    };


    //final de la cuenta regresiva
    private void onCountdownFinish() {
        // Clears the bar because the last tick can leave it just above 0.
        progressBar.setProgress(0);
        // The whistle defaults to on when the pito preference has never been saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext()); // Usar ApplicationContext
        }

        if (sharedPref.getBoolean("voz", true)) {
            String proximo = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(proximo + next); // Usar la instancia de TTSManager
        }

        // Same hand-off as the next arrow, but without touching the flags, since the timer has
        // already ended.
        Intent mainIntent = new Intent(MainActivity20.this, Pause_21.class);
        MainActivity20.this.startActivity(mainIntent);
        overridePendingTransition(0, 0);
        MainActivity20.this.finish();
    }

    //ADMOB
    private void setUpBottomBanner() {
        // Add a test device to show Test Ads
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Loaded once from onCreate. The listener callbacks below do nothing.
        mBottomBanner.loadAd(adRequest);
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

        // Resume Banner Ad
        if (mBottomBanner != null) {
            // Keeps the banner in step with the activity lifecycle by resuming it whenever the
            // screen returns to the foreground.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause Banner Ad
        if (mBottomBanner != null) {
            // Pauses the banner whenever the screen leaves the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroy Banner Ad
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

    //ADMOB FINAL


}
